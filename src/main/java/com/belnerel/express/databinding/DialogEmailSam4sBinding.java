/*
 * Gives typed access to the views of the dialog_email_sam4s layout: two buttons, a
 * NoKeyboardEditText and the LinearLayout root. The inflate overloads build the layout and pass
 * its root to bind, which looks up all three child views and only then calls the private
 * constructor, so no field of a returned binding is null.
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

public final class DialogEmailSam4sBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final Button btnEnviar;

  @NonNull
  public final NoKeyboardEditText editTextEmail;

  private DialogEmailSam4sBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancelar,
      @NonNull Button btnEnviar, @NonNull NoKeyboardEditText editTextEmail) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnEnviar = btnEnviar;
    this.editTextEmail = editTextEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEmailSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEmailSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView after inflation rather than by the inflater, so bind always
    // sees the layout root itself; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_email_sam4s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEmailSam4sBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go btnCancelar, btnEnviar, editTextEmail; the first null breaks out with id still
    // set to that view's id, which the code below turns into its resource name.
    missingId: {
      id = R.id.btnCancelar;
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btnEnviar;
      Button btnEnviar = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviar == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      NoKeyboardEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException.
      return new DialogEmailSam4sBinding((LinearLayout) rootView, btnCancelar, btnEnviar,
          editTextEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
