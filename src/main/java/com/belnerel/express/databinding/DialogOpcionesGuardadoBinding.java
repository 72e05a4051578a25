/*
 * Gives typed access to the three buttons of the dialog_opciones_guardado layout, btnCancelar,
 * btnEnviarEmail and btnGuardarDescargas, plus its LinearLayout root. Both inflate overloads end
 * in bind, which builds the object only when all three buttons are found and otherwise throws a
 * NullPointerException naming the first missing id.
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

public final class DialogOpcionesGuardadoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final Button btnEnviarEmail;

  @NonNull
  public final Button btnGuardarDescargas;

  /**
   * Private so that only bind, after its null checks, can create an instance.
   */
  private DialogOpcionesGuardadoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelar, @NonNull Button btnEnviarEmail,
      @NonNull Button btnGuardarDescargas) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnEnviarEmail = btnEnviarEmail;
    this.btnGuardarDescargas = btnGuardarDescargas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpcionesGuardadoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpcionesGuardadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it when asked, and then parent must not be
    // null.
    View root = inflater.inflate(R.layout.dialog_opciones_guardado, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpcionesGuardadoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order decides which id is reported: with btnEnviarEmail and btnGuardarDescargas both
    // missing, the message names btnEnviarEmail.
    missingId: {
      id = R.id.btnCancelar;
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btnEnviarEmail;
      Button btnEnviarEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarEmail == null) {
        break missingId;
      }

      id = R.id.btnGuardarDescargas;
      Button btnGuardarDescargas = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarDescargas == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new DialogOpcionesGuardadoBinding((LinearLayout) rootView, btnCancelar,
          btnEnviarEmail, btnGuardarDescargas);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
