/*
 * Binds the dialogo_sam4s layout, which has a title, a message, an icon and accept and cancel
 * buttons under a LinearLayout root. inflate creates the view tree and hands its root to bind.
 * bind finds the five children in order and builds the holder, or throws on the first absent one.
 * Unlike the edittext variant, this layout has no input field and no guideline, and its root is a
 * LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belnerel.express.R;

public final class DialogoSam4sBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as the same LinearLayout that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAceptar;

  @NonNull
  public final MaterialButton btnCancelar;

  @NonNull
  public final ImageView ivIcono;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitulo;

  /**
   * Private; only bind calls it, so all five child fields are non-null in any instance.
   */
  private DialogoSam4sBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnAceptar,
      @NonNull MaterialButton btnCancelar, @NonNull ImageView ivIcono, @NonNull TextView tvMessage,
      @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.btnCancelar = btnCancelar;
    this.ivIcono = ivIcono;
    this.tvMessage = tvMessage;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogoSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container provides layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogoSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root, not the parent that
    // bind cannot use.
    View root = inflater.inflate(R.layout.dialogo_sam4s, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogoSam4sBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      // If several views are absent, only the first in this order is reported; a layout missing
      // both ivIcono and tvTitulo reports ivIcono.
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

      // The cast throws ClassCastException for a non-LinearLayout root.
      return new DialogoSam4sBinding((LinearLayout) rootView, btnAceptar, btnCancelar, ivIcono,
          tvMessage, tvTitulo);
    }
    // getResourceName turns the failed ID into package:type/name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
