/*
 * Gives typed access to the views of the dialog_fecha_sam4s layout: two buttons and three
 * NoKeyboardEditText fields bound as editTextAnio, editTextDia and editTextMes. Inflating goes
 * through bind, which resolves every id before the private constructor runs. A missing view ends
 * binding with a NullPointerException that names its id, so no field of a returned binding is
 * null.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

public final class DialogFechaSam4sBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAceptar;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final NoKeyboardEditText editTextAnio;

  @NonNull
  public final NoKeyboardEditText editTextDia;

  @NonNull
  public final NoKeyboardEditText editTextMes;

  private DialogFechaSam4sBinding(@NonNull LinearLayout rootView, @NonNull Button btnAceptar,
      @NonNull Button btnCancelar, @NonNull NoKeyboardEditText editTextAnio,
      @NonNull NoKeyboardEditText editTextDia, @NonNull NoKeyboardEditText editTextMes) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.btnCancelar = btnCancelar;
    this.editTextAnio = editTextAnio;
    this.editTextDia = editTextDia;
    this.editTextMes = editTextMes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFechaSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; without a parent the root's layout_ attributes are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFechaSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent is handled by addView below and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fecha_sam4s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFechaSam4sBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run btnAceptar, btnCancelar, editTextAnio, editTextDia, editTextMes; if editTextDia
    // and editTextMes are both missing, only editTextDia is named, because the first null ends the
    // block with id still holding its id.
    missingId: {
      id = R.id.btnAceptar;
      Button btnAceptar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptar == null) {
        break missingId;
      }

      id = R.id.btnCancelar;
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.editTextAnio;
      NoKeyboardEditText editTextAnio = ViewBindings.findChildViewById(rootView, id);
      if (editTextAnio == null) {
        break missingId;
      }

      id = R.id.editTextDia;
      NoKeyboardEditText editTextDia = ViewBindings.findChildViewById(rootView, id);
      if (editTextDia == null) {
        break missingId;
      }

      id = R.id.editTextMes;
      NoKeyboardEditText editTextMes = ViewBindings.findChildViewById(rootView, id);
      if (editTextMes == null) {
        break missingId;
      }

      // Reached only when all five views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new DialogFechaSam4sBinding((LinearLayout) rootView, btnAceptar, btnCancelar,
          editTextAnio, editTextDia, editTextMes);
    }
    // id still holds the id of the lookup that failed, and getResourceName gives its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
