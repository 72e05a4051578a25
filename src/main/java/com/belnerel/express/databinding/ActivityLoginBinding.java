/*
 * Binds the views of R.layout.activity_login to typed fields, including a nested binding for the
 * included status_icons_include view. inflate builds the tree and passes its root to bind, which
 * walks the ids in field order and stops at the first missing required view with a
 * NullPointerException naming it. Four of the lookups skip the null check, so their fields keep
 * whatever was found, possibly null. The included view is first found as a plain View and then
 * handed to StatusIconsBinding.bind. getRoot returns the ConstraintLayout root given to bind.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belnerel.express.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot; the public fields are views found inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout animacion;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Button btnConectarse;

  @NonNull
  public final TextView buttonIngresarCodigo;

  @NonNull
  public final CheckBox checkBoxRememberLogin;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final EditText edtUsuario;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Can be null when the inflated layout has no frame_container2, so callers must check before
   * use.
   */
  @Nullable
  public final FrameLayout frameContainer2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivTogglePassword;

  /**
   * Typed as plain View, so callers get only View methods here unless they cast.
   */
  @NonNull
  public final View layoutLogin;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Can be null when the layout has no scrollView5 view.
   */
  @Nullable
  public final ScrollView scrollView5;

  /**
   * Nested binding built in bind from the view with id status_icons_include, rather than a raw
   * view reference.
   */
  @NonNull
  public final StatusIconsBinding statusIconsInclude;

  /**
   * Can be null, like textView4 below, when the layout lacks that view.
   */
  @Nullable
  public final TextView textView3;

  @Nullable
  public final TextView textView4;

  @NonNull
  public final TextView textViewVersionNumber;

  /**
   * Private, so only bind creates instances, after its required checks have passed.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout animacion,
      @NonNull LottieAnimationView animationView, @NonNull Button btnConectarse,
      @NonNull TextView buttonIngresarCodigo, @NonNull CheckBox checkBoxRememberLogin,
      @NonNull EditText edtPassword, @NonNull EditText edtUsuario,
      @NonNull FrameLayout frameContainer, @Nullable FrameLayout frameContainer2,
      @NonNull ImageView imageView, @NonNull ImageView imageView2,
      @NonNull ImageView ivTogglePassword, @NonNull View layoutLogin,
      @NonNull ProgressBar progressBar, @Nullable ScrollView scrollView5,
      @NonNull StatusIconsBinding statusIconsInclude, @Nullable TextView textView3,
      @Nullable TextView textView4, @NonNull TextView textViewVersionNumber) {
    this.rootView = rootView;
    this.animacion = animacion;
    this.animationView = animationView;
    this.btnConectarse = btnConectarse;
    this.buttonIngresarCodigo = buttonIngresarCodigo;
    this.checkBoxRememberLogin = checkBoxRememberLogin;
    this.edtPassword = edtPassword;
    this.edtUsuario = edtUsuario;
    this.frameContainer = frameContainer;
    this.frameContainer2 = frameContainer2;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.ivTogglePassword = ivTogglePassword;
    this.layoutLogin = layoutLogin;
    this.progressBar = progressBar;
    this.scrollView5 = scrollView5;
    this.statusIconsInclude = statusIconsInclude;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textViewVersionNumber = textViewVersionNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is left detached.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params, and attaching happens in addView below. That
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names that view.
    // frameContainer2, scrollView5, textView3 and textView4 are optional and may be null.
    int id;
    // Example of the ordering: if both edtPassword and progressBar are missing, the break occurs
    // at edtPassword, so the message names edtPassword alone.
    missingId: {
      id = R.id.animacion;
      LinearLayout animacion = ViewBindings.findChildViewById(rootView, id);
      if (animacion == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.btnConectarse;
      Button btnConectarse = ViewBindings.findChildViewById(rootView, id);
      if (btnConectarse == null) {
        break missingId;
      }

      id = R.id.buttonIngresarCodigo;
      TextView buttonIngresarCodigo = ViewBindings.findChildViewById(rootView, id);
      if (buttonIngresarCodigo == null) {
        break missingId;
      }

      id = R.id.checkBoxRememberLogin;
      CheckBox checkBoxRememberLogin = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxRememberLogin == null) {
        break missingId;
      }

      id = R.id.edtPassword;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edtUsuario;
      EditText edtUsuario = ViewBindings.findChildViewById(rootView, id);
      if (edtUsuario == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // Uses the id directly instead of assigning it to id, so a missing frame_container2 leaves
      // id at R.id.frame_container and can never trigger the exception.
      FrameLayout frameContainer2 = ViewBindings.findChildViewById(rootView, R.id.frame_container2);

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.ivTogglePassword;
      ImageView ivTogglePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivTogglePassword == null) {
        break missingId;
      }

      id = R.id.layoutLogin;
      View layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A missing scrollView5 only leaves the field null; id still holds R.id.progressBar until
      // the next assignment.
      ScrollView scrollView5 = ViewBindings.findChildViewById(rootView, R.id.scrollView5);

      id = R.id.status_icons_include;
      // Looked up as a plain View first so its absence is reported under status_icons_include
      // before any nested binding is attempted.
      View statusIconsView = ViewBindings.findChildViewById(rootView, id);
      if (statusIconsView == null) {
        break missingId;
      }
      StatusIconsBinding statusIconsInclude = StatusIconsBinding.bind(statusIconsView);

      // textView3 and textView4 are fetched without touching id, so their absence never changes
      // which name an exception reports.
      TextView textView3 = ViewBindings.findChildViewById(rootView, R.id.textView3);

      TextView textView4 = ViewBindings.findChildViewById(rootView, R.id.textView4);

      id = R.id.textViewVersionNumber;
      TextView textViewVersionNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionNumber == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other root
      // type.
      return new ActivityLoginBinding((ConstraintLayout) rootView, animacion, animationView,
          btnConectarse, buttonIngresarCodigo, checkBoxRememberLogin, edtPassword, edtUsuario,
          frameContainer, frameContainer2, imageView, imageView2, ivTogglePassword, layoutLogin,
          progressBar, scrollView5, statusIconsInclude, textView3, textView4, textViewVersionNumber);
    }
    // Reached only when a required lookup broke out; id still holds that lookup's value, which
    // getResourceName turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
