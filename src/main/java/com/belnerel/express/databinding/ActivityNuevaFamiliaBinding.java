/*
 * Binds the views of the activity_nueva_familia layout to typed, non-null fields: an app bar with
 * its toolbar, a name text field and its label, a switch, three images, a container and a save
 * button. The inflate overloads create the view tree and hand it to bind, which looks up every id
 * under the root in a fixed order. The instance is built only when all ten are found; the first
 * missing one ends the lookup and is named in a NullPointerException.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;

public final class ActivityNuevaFamiliaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch activa;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView card123;

  @NonNull
  public final ImageView cardCapsLock;

  @NonNull
  public final ImageView cardQwerty;

  @NonNull
  public final ConstraintLayout linearLayout3;

  @NonNull
  public final AppBarLayout materialAppBar;

  @NonNull
  public final EditText nombre;

  @NonNull
  public final TextView textViewNombre;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private so instances come only from bind, after every view has been found.
   */
  private ActivityNuevaFamiliaBinding(@NonNull ConstraintLayout rootView, @NonNull Switch activa,
      @NonNull Button buttonSave, @NonNull ImageView card123, @NonNull ImageView cardCapsLock,
      @NonNull ImageView cardQwerty, @NonNull ConstraintLayout linearLayout3,
      @NonNull AppBarLayout materialAppBar, @NonNull EditText nombre,
      @NonNull TextView textViewNombre, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.activa = activa;
    this.buttonSave = buttonSave;
    this.card123 = card123;
    this.cardCapsLock = cardCapsLock;
    this.cardQwerty = cardQwerty;
    this.linearLayout3 = linearLayout3;
    this.materialAppBar = materialAppBar;
    this.nombre = nombre;
    this.textViewNombre = textViewNombre;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNuevaFamiliaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNuevaFamiliaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it only supplies layout params and the
    // layout's own root is returned; attaching, when asked for, needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_nueva_familia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNuevaFamiliaBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    // The lookup order decides which id is reported. If both nombre and topAppBar are absent, the
    // search stops at nombre, so only nombre appears in the message.
    missingId: {
      id = R.id.activa;
      Switch activa = ViewBindings.findChildViewById(rootView, id);
      if (activa == null) {
        break missingId;
      }

      // The resource id is button_save while the field is buttonSave; a change to the id in the
      // layout has to be made here as well.
      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.card123;
      // The assignment casts the result to ImageView, so a view of another type under this id
      // throws a ClassCastException instead of taking the missing-view path.
      ImageView card123 = ViewBindings.findChildViewById(rootView, id);
      if (card123 == null) {
        break missingId;
      }

      id = R.id.cardCapsLock;
      ImageView cardCapsLock = ViewBindings.findChildViewById(rootView, id);
      if (cardCapsLock == null) {
        break missingId;
      }

      id = R.id.cardQwerty;
      ImageView cardQwerty = ViewBindings.findChildViewById(rootView, id);
      if (cardQwerty == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      ConstraintLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.materialAppBar;
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBar == null) {
        break missingId;
      }

      id = R.id.nombre;
      EditText nombre = ViewBindings.findChildViewById(rootView, id);
      if (nombre == null) {
        break missingId;
      }

      id = R.id.textViewNombre;
      TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
      if (textViewNombre == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; getRoot later returns that
      // same cast view.
      return new ActivityNuevaFamiliaBinding((ConstraintLayout) rootView, activa, buttonSave,
          card123, cardCapsLock, cardQwerty, linearLayout3, materialAppBar, nombre, textViewNombre,
          topAppBar);
    }
    // Only reached through a break, so id is always the first id whose lookup returned null;
    // getResourceName gives the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
