/*
 * Wraps the dialogo_alerta layout, a ConstraintLayout holding accept and cancel MaterialButtons, a
 * guideline, an icon image and title and message text views. Callers inflate it, with or without a
 * parent, or bind an existing view; both paths end in bind. bind finds the six child views by ID
 * in field order and builds the object only when each one is present; otherwise it throws, naming
 * the first missing ID.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belnerel.express.R;

public final class DialogoAlertaBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ConstraintLayout, so callers can use it without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAceptar;

  @NonNull
  public final MaterialButton btnCancelar;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView ivIcono;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitulo;

  private DialogoAlertaBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAceptar, @NonNull MaterialButton btnCancelar,
      @NonNull Guideline guideline1, @NonNull ImageView ivIcono, @NonNull TextView tvMessage,
      @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.btnCancelar = btnCancelar;
    this.guideline1 = guideline1;
    this.ivIcono = ivIcono;
    this.tvMessage = tvMessage;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogoAlertaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogoAlertaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.dialogo_alerta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogoAlertaBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its ID.
    int id;
    // The IDs btnAceptar and btnCancelar are also used by DialogoEdittextBinding. Each class looks
    // them up only inside its own root, so the same IDs in both layouts do not clash.
    missingId: {
      id = R.id.btnAceptar;
      MaterialButton btnAceptar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptar == null) {
        break missingId;
      }

      id = R.id.btnCancelar;
      MaterialButton btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.ivIcono;
      ImageView ivIcono = ViewBindings.findChildViewById(rootView, id);
      if (ivIcono == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // ClassCastException here means the root of the bound view is not a ConstraintLayout.
      return new DialogoAlertaBinding((ConstraintLayout) rootView, btnAceptar, btnCancelar,
          guideline1, ivIcono, tvMessage, tvTitulo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
