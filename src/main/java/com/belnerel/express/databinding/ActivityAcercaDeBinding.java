/*
 * Holds typed references to the views of the activity_acerca_de layout, so callers reach them
 * without repeated ID lookups. Both inflate overloads build the view tree from that resource and
 * then hand it to bind. bind can also be called directly on a tree that already exists. bind
 * either returns an instance with every view filled in or throws, naming the first ID it could not
 * find. getRoot returns the top ConstraintLayout that the other views sit in.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;

public final class ActivityAcercaDeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView2;

  @NonNull
  public final Button btnClearData;

  @NonNull
  public final Button btnLogs;

  @NonNull
  public final LinearLayout layoutBotones;

  @NonNull
  public final AppBarLayout materialAppBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewAboutHardID;

  @NonNull
  public final TextView textViewAboutRazonSocial;

  @NonNull
  public final TextView textViewOEM;

  @NonNull
  public final TextView textViewVersionActual;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextView tvLogs;

  private ActivityAcercaDeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView2, @NonNull Button btnClearData,
      @NonNull Button btnLogs, @NonNull LinearLayout layoutBotones,
      @NonNull AppBarLayout materialAppBar, @NonNull ScrollView scrollView,
      @NonNull TextView textViewAboutHardID, @NonNull TextView textViewAboutRazonSocial,
      @NonNull TextView textViewOEM, @NonNull TextView textViewVersionActual,
      @NonNull MaterialToolbar topAppBar, @NonNull TextView tvLogs) {
    this.rootView = rootView;
    this.animationView2 = animationView2;
    this.btnClearData = btnClearData;
    this.btnLogs = btnLogs;
    this.layoutBotones = layoutBotones;
    this.materialAppBar = materialAppBar;
    this.scrollView = scrollView;
    this.textViewAboutHardID = textViewAboutHardID;
    this.textViewAboutRazonSocial = textViewAboutRazonSocial;
    this.textViewOEM = textViewOEM;
    this.textViewVersionActual = textViewVersionActual;
    this.topAppBar = topAppBar;
    this.tvLogs = tvLogs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAcercaDeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the layout_ attributes on the root element and
    // attaches nothing.
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, so the parent only supplies layout
   * parameters. The root is then added by hand, which keeps bind working on the layout's own top
   * view instead of on the parent that an attaching inflate would return. When attachToParent is
   * true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityAcercaDeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_acerca_de, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAcercaDeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID into id before searching, so a null result breaks out with id
    // naming that view. The checks run in constructor-parameter order and stop at the first miss.
    // Example: if btnLogs is absent, animationView2 and btnClearData pass, id becomes
    // R.id.btnLogs, and control jumps straight past the block.
    missingId: {
      id = R.id.animationView2;
      LottieAnimationView animationView2 = ViewBindings.findChildViewById(rootView, id);
      if (animationView2 == null) {
        break missingId;
      }

      id = R.id.btnClearData;
      Button btnClearData = ViewBindings.findChildViewById(rootView, id);
      if (btnClearData == null) {
        break missingId;
      }

      id = R.id.btnLogs;
      Button btnLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnLogs == null) {
        break missingId;
      }

      id = R.id.layoutBotones;
      LinearLayout layoutBotones = ViewBindings.findChildViewById(rootView, id);
      if (layoutBotones == null) {
        break missingId;
      }

      id = R.id.materialAppBar;
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textViewAboutHardID;
      TextView textViewAboutHardID = ViewBindings.findChildViewById(rootView, id);
      if (textViewAboutHardID == null) {
        break missingId;
      }

      id = R.id.textViewAboutRazonSocial;
      TextView textViewAboutRazonSocial = ViewBindings.findChildViewById(rootView, id);
      if (textViewAboutRazonSocial == null) {
        break missingId;
      }

      id = R.id.textViewOEM;
      TextView textViewOEM = ViewBindings.findChildViewById(rootView, id);
      if (textViewOEM == null) {
        break missingId;
      }

      id = R.id.textViewVersionActual;
      TextView textViewVersionActual = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionActual == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.tvLogs;
      TextView tvLogs = ViewBindings.findChildViewById(rootView, id);
      if (tvLogs == null) {
        break missingId;
      }

      // This is reached only when all twelve views were found. The cast requires the root itself
      // to be a ConstraintLayout; otherwise a ClassCastException is thrown here instead of the
      // missing-view error.
      return new ActivityAcercaDeBinding((ConstraintLayout) rootView, animationView2, btnClearData,
          btnLogs, layoutBotones, materialAppBar, scrollView, textViewAboutHardID,
          textViewAboutRazonSocial, textViewOEM, textViewVersionActual, topAppBar, tvLogs);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so in the btnLogs
    // case the message ends with the resource package followed by :id/btnLogs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
