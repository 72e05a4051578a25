/*
 * Binds the views of the activity_resetear_pin layout to typed fields, so callers reach them
 * without their own findViewById calls. Either inflate overload builds the view tree and hands it
 * to bind. bind looks up each required child by id in a fixed order and passes all of them to the
 * private constructor. A failed lookup stops bind at that view and throws, so an instance exists
 * only when every field holds a view. The root ConstraintLayout is kept privately and exposed
 * through getRoot.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

/**
 * Instances never change after construction, and each public field refers to a view inside the
 * tree returned by getRoot.
 */
public final class ActivityResetearPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAceptarResetPin;

  @NonNull
  public final MaterialButton btnCancelarResetPin;

  @NonNull
  public final ImageView card123;

  @NonNull
  public final ImageView cardCapsLock;

  @NonNull
  public final ImageView cardQwerty;

  @NonNull
  public final NoKeyboardEditText etPassword;

  @NonNull
  public final NoKeyboardEditText etUsuario;

  /**
   * This field is not looked up by id. bind casts the root itself into it, so main and getRoot()
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView pinCircle1;

  @NonNull
  public final TextView pinCircle2;

  @NonNull
  public final TextView pinCircle3;

  @NonNull
  public final TextView pinCircle4;

  @NonNull
  public final LinearLayout pinContainer;

  @NonNull
  public final LinearLayout tilPassword;

  @NonNull
  public final LinearLayout tilUsuario;

  @NonNull
  public final TextView tvSubtituloResetPin;

  @NonNull
  public final TextView tvTituloPIN;

  @NonNull
  public final TextView tvTituloResetPin;

  /**
   * Only bind calls this, and only after every lookup has returned a view, which is what makes the
   * NonNull annotations on these arguments hold.
   */
  private ActivityResetearPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAceptarResetPin, @NonNull MaterialButton btnCancelarResetPin,
      @NonNull ImageView card123, @NonNull ImageView cardCapsLock, @NonNull ImageView cardQwerty,
      @NonNull NoKeyboardEditText etPassword, @NonNull NoKeyboardEditText etUsuario,
      @NonNull ConstraintLayout main, @NonNull TextView pinCircle1, @NonNull TextView pinCircle2,
      @NonNull TextView pinCircle3, @NonNull TextView pinCircle4,
      @NonNull LinearLayout pinContainer, @NonNull LinearLayout tilPassword,
      @NonNull LinearLayout tilUsuario, @NonNull TextView tvSubtituloResetPin,
      @NonNull TextView tvTituloPIN, @NonNull TextView tvTituloResetPin) {
    this.rootView = rootView;
    this.btnAceptarResetPin = btnAceptarResetPin;
    this.btnCancelarResetPin = btnCancelarResetPin;
    this.card123 = card123;
    this.cardCapsLock = cardCapsLock;
    this.cardQwerty = cardQwerty;
    this.etPassword = etPassword;
    this.etUsuario = etUsuario;
    this.main = main;
    this.pinCircle1 = pinCircle1;
    this.pinCircle2 = pinCircle2;
    this.pinCircle3 = pinCircle3;
    this.pinCircle4 = pinCircle4;
    this.pinContainer = pinContainer;
    this.tilPassword = tilPassword;
    this.tilUsuario = tilUsuario;
    this.tvSubtituloResetPin = tvSubtituloResetPin;
    this.tvTituloPIN = tvTituloPIN;
    this.tvTituloResetPin = tvTituloResetPin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetearPinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets default layout params and stays detached until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetearPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent is still passed so LayoutInflater can
    // give the root LayoutParams suited to that parent. Because of this, the call returns the
    // layout root rather than the parent, and any attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_resetear_pin, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetearPinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any lookup that returns null jumps past the return to the throw below, with id still holding
    // that view's id. For example, if etPassword is missing, the five views before it are found,
    // the later ones are never searched, and the message names etPassword.
    missingId: {
      id = R.id.btnAceptarResetPin;
      MaterialButton btnAceptarResetPin = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptarResetPin == null) {
        break missingId;
      }

      id = R.id.btnCancelarResetPin;
      MaterialButton btnCancelarResetPin = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarResetPin == null) {
        break missingId;
      }

      id = R.id.card123;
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

      id = R.id.etPassword;
      NoKeyboardEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUsuario;
      NoKeyboardEditText etUsuario = ViewBindings.findChildViewById(rootView, id);
      if (etUsuario == null) {
        break missingId;
      }

      // The root is cast, not searched for. A root that is not a ConstraintLayout fails here with
      // a ClassCastException, after the first seven lookups have already succeeded.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.pinCircle1;
      TextView pinCircle1 = ViewBindings.findChildViewById(rootView, id);
      if (pinCircle1 == null) {
        break missingId;
      }

      id = R.id.pinCircle2;
      TextView pinCircle2 = ViewBindings.findChildViewById(rootView, id);
      if (pinCircle2 == null) {
        break missingId;
      }

      id = R.id.pinCircle3;
      TextView pinCircle3 = ViewBindings.findChildViewById(rootView, id);
      if (pinCircle3 == null) {
        break missingId;
      }

      id = R.id.pinCircle4;
      TextView pinCircle4 = ViewBindings.findChildViewById(rootView, id);
      if (pinCircle4 == null) {
        break missingId;
      }

      id = R.id.pinContainer;
      LinearLayout pinContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinContainer == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      LinearLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tilUsuario;
      LinearLayout tilUsuario = ViewBindings.findChildViewById(rootView, id);
      if (tilUsuario == null) {
        break missingId;
      }

      id = R.id.tvSubtituloResetPin;
      TextView tvSubtituloResetPin = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtituloResetPin == null) {
        break missingId;
      }

      id = R.id.tvTituloPIN;
      TextView tvTituloPIN = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloPIN == null) {
        break missingId;
      }

      id = R.id.tvTituloResetPin;
      TextView tvTituloResetPin = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloResetPin == null) {
        break missingId;
      }

      // The same root object is passed twice: once as the private rootView and once, through main,
      // as a public field.
      return new ActivityResetearPinBinding((ConstraintLayout) rootView, btnAceptarResetPin,
          btnCancelarResetPin, card123, cardCapsLock, cardQwerty, etPassword, etUsuario, main,
          pinCircle1, pinCircle2, pinCircle3, pinCircle4, pinContainer, tilPassword, tilUsuario,
          tvSubtituloResetPin, tvTituloPIN, tvTituloResetPin);
    }
    // This runs only after a lookup failed. getResourceName turns the numeric id into its full
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
