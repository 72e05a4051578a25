/*
 * Binds the activity_editor_comentario layout: two buttons, a comment text field and a text label
 * become typed final fields of one instance tied to one view tree. The inflate overloads load the
 * layout and pass its root to bind. bind looks up each required child by id, then either builds
 * the instance or throws a NullPointerException naming the first child it could not find.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivityEditorComentarioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAceptar;

  @NonNull
  public final Button buttonCancelar;

  @NonNull
  public final EditText editComentario;

  @NonNull
  public final TextView textView6;

  private ActivityEditorComentarioBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAceptar, @NonNull Button buttonCancelar,
      @NonNull EditText editComentario, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.buttonAceptar = buttonAceptar;
    this.buttonCancelar = buttonCancelar;
    this.editComentario = editComentario;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditorComentarioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditorComentarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params. Attaching happens in the next
    // step, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_editor_comentario, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditorComentarioBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and a null result skips to the throw below with id still
    // naming the failed lookup. For example, a missing editComentario is reported even though both
    // buttons were found, and textView6 is never looked up.
    missingId: {
      id = R.id.buttonAceptar;
      Button buttonAceptar = ViewBindings.findChildViewById(rootView, id);
      if (buttonAceptar == null) {
        break missingId;
      }

      id = R.id.buttonCancelar;
      Button buttonCancelar = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelar == null) {
        break missingId;
      }

      id = R.id.editComentario;
      EditText editComentario = ViewBindings.findChildViewById(rootView, id);
      if (editComentario == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      return new ActivityEditorComentarioBinding((LinearLayout) rootView, buttonAceptar,
          buttonCancelar, editComentario, textView6);
    }
    // getResourceName turns the int id into its package-qualified entry name, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
