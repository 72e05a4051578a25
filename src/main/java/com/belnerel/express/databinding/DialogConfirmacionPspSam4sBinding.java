/*
 * Gives code typed access to the views of the dialog_confirmacion_psp_sam4s layout, whose root
 * must be a ConstraintLayout. The inflate overloads create the tree and pass its root to bind.
 * bind resolves seven required descendants by id (two MaterialButtons, an ImageView, a
 * LinearLayout and three TextViews) and returns them in one holder whose fields never change. Any
 * absent id stops binding with a NullPointerException that names it.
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

public final class DialogConfirmacionPspSam4sBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose ConstraintLayout return type narrows the View
   * that ViewBinding declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancelarPSP;

  @NonNull
  public final MaterialButton btnGuardarPSP;

  @NonNull
  public final ImageView ivIconoPSP;

  @NonNull
  public final LinearLayout layoutBotonesPSP;

  @NonNull
  public final TextView tvHintPSP;

  @NonNull
  public final TextView tvMensajePSP;

  @NonNull
  public final TextView tvTituloPSP;

  /**
   * Arguments are positional and the three TextViews share a type, so a reordered call in bind
   * would still compile while binding the wrong views.
   */
  private DialogConfirmacionPspSam4sBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancelarPSP, @NonNull MaterialButton btnGuardarPSP,
      @NonNull ImageView ivIconoPSP, @NonNull LinearLayout layoutBotonesPSP,
      @NonNull TextView tvHintPSP, @NonNull TextView tvMensajePSP, @NonNull TextView tvTituloPSP) {
    this.rootView = rootView;
    this.btnCancelarPSP = btnCancelarPSP;
    this.btnGuardarPSP = btnGuardarPSP;
    this.ivIconoPSP = ivIconoPSP;
    this.layoutBotonesPSP = layoutBotonesPSP;
    this.tvHintPSP = tvHintPSP;
    this.tvMensajePSP = tvMensajePSP;
    this.tvTituloPSP = tvTituloPSP;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmacionPspSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent the root gets no layout params from one, and the caller
    // must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmacionPspSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, if given, only supplies layout params, and
    // addView below does the attaching, so a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_confirmacion_psp_sam4s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmacionPspSam4sBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then names it.
    int id;
    missingId: {
      id = R.id.btnCancelarPSP;
      // findChildViewById is generic, so a view with this id that is not a MaterialButton fails at
      // this assignment with ClassCastException rather than with the missing-view message.
      MaterialButton btnCancelarPSP = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarPSP == null) {
        break missingId;
      }

      id = R.id.btnGuardarPSP;
      MaterialButton btnGuardarPSP = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarPSP == null) {
        break missingId;
      }

      id = R.id.ivIconoPSP;
      ImageView ivIconoPSP = ViewBindings.findChildViewById(rootView, id);
      if (ivIconoPSP == null) {
        break missingId;
      }

      id = R.id.layoutBotonesPSP;
      LinearLayout layoutBotonesPSP = ViewBindings.findChildViewById(rootView, id);
      if (layoutBotonesPSP == null) {
        break missingId;
      }

      id = R.id.tvHintPSP;
      TextView tvHintPSP = ViewBindings.findChildViewById(rootView, id);
      if (tvHintPSP == null) {
        break missingId;
      }

      id = R.id.tvMensajePSP;
      TextView tvMensajePSP = ViewBindings.findChildViewById(rootView, id);
      if (tvMensajePSP == null) {
        break missingId;
      }

      id = R.id.tvTituloPSP;
      TextView tvTituloPSP = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloPSP == null) {
        break missingId;
      }

      return new DialogConfirmacionPspSam4sBinding((ConstraintLayout) rootView, btnCancelarPSP,
          btnGuardarPSP, ivIconoPSP, layoutBotonesPSP, tvHintPSP, tvMensajePSP, tvTituloPSP);
    }
    // Reached only through a break. With btnCancelarPSP present but btnGuardarPSP absent, id still
    // holds R.id.btnGuardarPSP, so that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
