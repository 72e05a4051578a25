/*
 * Gives typed access to the views of the dialog_pin_admin layout: two MaterialButtons, a
 * NoKeyboardEditText, four TextViews bound as pinCircle1 to pinCircle4, and the TextViews
 * tvMensajePin and tvTituloPin. The inflate overloads build the layout and pass its root to bind.
 * bind resolves all nine ids in a fixed order and then calls the private constructor, so every
 * public field of a returned binding is set. The first id that cannot be found ends binding with a
 * NullPointerException naming it.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

public final class DialogPinAdminBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAceptarPin;

  @NonNull
  public final MaterialButton btnCancelarPin;

  @NonNull
  public final NoKeyboardEditText etPinDisplay;

  /**
   * The four pinCircle fields are separate views with separate ids; bind checks each one, so a
   * layout with fewer than four fails instead of leaving a null field.
   */
  @NonNull
  public final TextView pinCircle1;

  @NonNull
  public final TextView pinCircle2;

  @NonNull
  public final TextView pinCircle3;

  @NonNull
  public final TextView pinCircle4;

  @NonNull
  public final TextView tvMensajePin;

  @NonNull
  public final TextView tvTituloPin;

  /**
   * Private so instances come only from bind, after every argument has been checked for null.
   */
  private DialogPinAdminBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAceptarPin, @NonNull MaterialButton btnCancelarPin,
      @NonNull NoKeyboardEditText etPinDisplay, @NonNull TextView pinCircle1,
      @NonNull TextView pinCircle2, @NonNull TextView pinCircle3, @NonNull TextView pinCircle4,
      @NonNull TextView tvMensajePin, @NonNull TextView tvTituloPin) {
    this.rootView = rootView;
    this.btnAceptarPin = btnAceptarPin;
    this.btnCancelarPin = btnCancelarPin;
    this.etPinDisplay = etPinDisplay;
    this.pinCircle1 = pinCircle1;
    this.pinCircle2 = pinCircle2;
    this.pinCircle3 = pinCircle3;
    this.pinCircle4 = pinCircle4;
    this.tvMensajePin = tvMensajePin;
    this.tvTituloPin = tvTituloPin;
  }

  /**
   * Returns the root as LinearLayout rather than View, matching the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPinAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; without a parent the root's layout_ attributes are not applied as layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPinAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind gets the layout root; a true attachToParent then calls
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pin_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPinAdminBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run btnAceptarPin, btnCancelarPin, etPinDisplay, pinCircle1 to pinCircle4,
    // tvMensajePin, tvTituloPin; if pinCircle3 and tvTituloPin are both missing, the message names
    // pinCircle3, since the first null breaks out with id still set.
    missingId: {
      id = R.id.btnAceptarPin;
      MaterialButton btnAceptarPin = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptarPin == null) {
        break missingId;
      }

      id = R.id.btnCancelarPin;
      MaterialButton btnCancelarPin = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarPin == null) {
        break missingId;
      }

      id = R.id.etPinDisplay;
      NoKeyboardEditText etPinDisplay = ViewBindings.findChildViewById(rootView, id);
      if (etPinDisplay == null) {
        break missingId;
      }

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

      id = R.id.tvMensajePin;
      TextView tvMensajePin = ViewBindings.findChildViewById(rootView, id);
      if (tvMensajePin == null) {
        break missingId;
      }

      id = R.id.tvTituloPin;
      TextView tvTituloPin = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloPin == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new DialogPinAdminBinding((LinearLayout) rootView, btnAceptarPin, btnCancelarPin,
          etPinDisplay, pinCircle1, pinCircle2, pinCircle3, pinCircle4, tvMensajePin, tvTituloPin);
    }
    // id holds the failed lookup's id; getResourceName gives its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
