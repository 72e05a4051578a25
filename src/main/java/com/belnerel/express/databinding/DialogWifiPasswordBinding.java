/*
 * Holds typed references to the views of the dialog_wifi_password layout: cancel and connect
 * buttons, a NoKeyboardEditText for the password and two text views. Instances come only from
 * bind, which the inflate overloads call on the newly built root. bind resolves the five IDs in
 * field order and constructs the object only when all of them exist, so no field is ever null. The
 * root must be a LinearLayout.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

public final class DialogWifiPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final Button btnConectar;

  /**
   * Typed as NoKeyboardEditText, so the view with ID editPassword must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final NoKeyboardEditText editPassword;

  @NonNull
  public final TextView tvNombreRed;

  @NonNull
  public final TextView tvTeclado;

  private DialogWifiPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancelar,
      @NonNull Button btnConectar, @NonNull NoKeyboardEditText editPassword,
      @NonNull TextView tvNombreRed, @NonNull TextView tvTeclado) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnConectar = btnConectar;
    this.editPassword = editPassword;
    this.tvNombreRed = tvNombreRed;
    this.tvTeclado = tvTeclado;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the root is added to parent only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_wifi_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiPasswordBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its ID.
    int id;
    // If, say, btnCancelar and btnConectar are found but editPassword is not, id still equals
    // R.id.editPassword at the break, and the exception names it.
    missingId: {
      id = R.id.btnCancelar;
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btnConectar;
      Button btnConectar = ViewBindings.findChildViewById(rootView, id);
      if (btnConectar == null) {
        break missingId;
      }

      id = R.id.editPassword;
      NoKeyboardEditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.tvNombreRed;
      TextView tvNombreRed = ViewBindings.findChildViewById(rootView, id);
      if (tvNombreRed == null) {
        break missingId;
      }

      id = R.id.tvTeclado;
      TextView tvTeclado = ViewBindings.findChildViewById(rootView, id);
      if (tvTeclado == null) {
        break missingId;
      }

      return new DialogWifiPasswordBinding((LinearLayout) rootView, btnCancelar, btnConectar,
          editPassword, tvNombreRed, tvTeclado);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
