/*
 * Binds the dialogo_edittext_sam4s layout to typed view references. inflate builds the view tree
 * from the layout resource and hands its root to bind. bind finds each required child by ID and
 * builds a holder whose fields never change after construction. The root must be a
 * ConstraintLayout, because bind casts it. Callers reach the two buttons, the NoKeyboardEditText,
 * the icon and both text views through the public final fields.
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
import com.belnerel.express.componentes.NoKeyboardEditText;

public final class DialogoEdittextSam4sBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object bind received, only cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAceptar;

  @NonNull
  public final MaterialButton btnCancelar;

  @NonNull
  public final NoKeyboardEditText etConcepto;

  /**
   * Stored and required like the visible views, so a layout variant without this guideline makes
   * bind throw, even though a guideline draws nothing.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView ivIcono;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitulo;

  /**
   * Only bind calls this private constructor, and bind passes only non-null lookups, so every
   * field is set once an instance exists.
   */
  private DialogoEdittextSam4sBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAceptar, @NonNull MaterialButton btnCancelar,
      @NonNull NoKeyboardEditText etConcepto, @NonNull Guideline guideline1,
      @NonNull ImageView ivIcono, @NonNull TextView tvMessage, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.btnCancelar = btnCancelar;
    this.etConcepto = etConcepto;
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
  public static DialogoEdittextSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout params, so the root's own XML layout
    // attributes are not turned into params; use the three-argument form when a parent exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogoEdittextSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false on purpose: with true, LayoutInflater returns the parent
    // instead of the inflated layout, and bind needs the layout root. The parent still supplies
    // layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialogo_edittext_sam4s, parent, false);
    if (attachToParent) {
      // Reached with a null parent, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogoEdittextSam4sBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by ID.
    int id;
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

      id = R.id.etConcepto;
      NoKeyboardEditText etConcepto = ViewBindings.findChildViewById(rootView, id);
      if (etConcepto == null) {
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

      // The cast throws ClassCastException if bind was given a root of another type, even after
      // every child was found.
      return new DialogoEdittextSam4sBinding((ConstraintLayout) rootView, btnAceptar, btnCancelar,
          etConcepto, guideline1, ivIcono, tvMessage, tvTitulo);
    }
    // id still holds the lookup that failed, so if only etConcepto is absent, the message names
    // that entry in getResourceName's package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
