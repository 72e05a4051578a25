/*
 * Gives typed access to the dialogo_edittext layout under a ConstraintLayout root. It has the same
 * title, message, icon, guideline and two MaterialButton IDs as the alert layout, plus an EditText
 * with ID etConcepto. Both inflate overloads build the layout and delegate to bind, which resolves
 * seven IDs in field order and returns an instance only when all of them are found. A missing one
 * raises NullPointerException carrying its resource name.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class DialogoEdittextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAceptar;

  @NonNull
  public final MaterialButton btnCancelar;

  @NonNull
  public final EditText etConcepto;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView ivIcono;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitulo;

  private DialogoEdittextBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAceptar, @NonNull MaterialButton btnCancelar,
      @NonNull EditText etConcepto, @NonNull Guideline guideline1, @NonNull ImageView ivIcono,
      @NonNull TextView tvMessage, @NonNull TextView tvTitulo) {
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
  public static DialogoEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching; the caller is responsible for placing the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogoEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params, while attaching stays under the
    // attachToParent check; true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialogo_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogoEdittextBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its ID.
    int id;
    // Order decides which ID is reported. With btnAceptar, btnCancelar and etConcepto present but
    // guideline1 absent, the break leaves id at R.id.guideline1, and ivIcono, tvMessage and
    // tvTitulo are never looked up.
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
      EditText etConcepto = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only after all seven lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new DialogoEdittextBinding((ConstraintLayout) rootView, btnAceptar, btnCancelar,
          etConcepto, guideline1, ivIcono, tvMessage, tvTitulo);
    }
    // getResourceName gives the package:type/name form of the ID, so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
