/*
 * Wraps the activity_editor_cantidades layout so callers reach its four buttons, its quantity text
 * field and two linear layouts through typed final fields instead of repeated id lookups. Callers
 * either inflate the layout, which ends in bind, or pass an already inflated tree straight to
 * bind. bind resolves every required child in a fixed order and builds the instance only when all
 * of them are present. The private constructor sets the fields once, and they never change, so
 * each instance stays tied to one view tree.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivityEditorCantidadesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAceptar;

  @NonNull
  public final Button buttonCancelar;

  @NonNull
  public final Button buttonMas;

  @NonNull
  public final Button buttonMenos;

  @NonNull
  public final EditText editCantidad;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout linearLayoutInformacion;

  private ActivityEditorCantidadesBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAceptar, @NonNull Button buttonCancelar, @NonNull Button buttonMas,
      @NonNull Button buttonMenos, @NonNull EditText editCantidad, @NonNull LinearLayout layout,
      @NonNull LinearLayout linearLayoutInformacion) {
    this.rootView = rootView;
    this.buttonAceptar = buttonAceptar;
    this.buttonCancelar = buttonCancelar;
    this.buttonMas = buttonMas;
    this.buttonMenos = buttonMenos;
    this.editCantidad = editCantidad;
    this.layout = layout;
    this.linearLayoutInformacion = linearLayoutInformacion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditorCantidadesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tree: with no parent, no layout params are generated for the root
    // and it is added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditorCantidadesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only supplies layout
    // params here. The explicit addView below does the attaching, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_editor_cantidades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditorCantidadesBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id being looked
    // up, so the code after the block can say exactly which view is absent. Only the first missing
    // id in this order is ever reported.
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

      id = R.id.buttonMas;
      Button buttonMas = ViewBindings.findChildViewById(rootView, id);
      if (buttonMas == null) {
        break missingId;
      }

      id = R.id.buttonMenos;
      Button buttonMenos = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenos == null) {
        break missingId;
      }

      id = R.id.editCantidad;
      EditText editCantidad = ViewBindings.findChildViewById(rootView, id);
      if (editCantidad == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // No lookup here: this reuses the root, so it is the same object as the rootView field and
      // can never be the missing view.
      LinearLayout linearLayoutInformacion = (LinearLayout) rootView;

      return new ActivityEditorCantidadesBinding((LinearLayout) rootView, buttonAceptar,
          buttonCancelar, buttonMas, buttonMenos, editCantidad, layout,
          linearLayoutInformacion);
    }
    // Reached only after a break. For example, if buttonAceptar through buttonMenos are found but
    // editCantidad is not, id still equals R.id.editCantidad and the message names that id's
    // package-qualified resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
