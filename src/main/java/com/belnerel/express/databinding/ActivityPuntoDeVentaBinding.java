/*
 * Binds the activity_punto_de_venta layout, a LinearLayout root holding a button, an
 * AutoCompleteTextView and a TextView, to final fields. Both inflate overloads inflate without
 * attaching, optionally add the root to the parent, and then call bind. bind checks the three ids
 * in field order and either returns a complete binding or throws NullPointerException naming the
 * first id it could not find.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivityPuntoDeVentaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAceptar;

  @NonNull
  public final AutoCompleteTextView dropdownPV;

  @NonNull
  public final TextView textViewSeleccionarPV;

  private ActivityPuntoDeVentaBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAceptar, @NonNull AutoCompleteTextView dropdownPV,
      @NonNull TextView textViewSeleccionarPV) {
    this.rootView = rootView;
    this.buttonAceptar = buttonAceptar;
    this.dropdownPV = dropdownPV;
    this.textViewSeleccionarPV = textViewSeleccionarPV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPuntoDeVentaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the returned root is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPuntoDeVentaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout's root, which bind needs, even when
    // a parent is supplied.
    View root = inflater.inflate(R.layout.activity_punto_de_venta, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this line throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPuntoDeVentaBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.buttonAceptar;
      Button buttonAceptar = ViewBindings.findChildViewById(rootView, id);
      if (buttonAceptar == null) {
        break missingId;
      }

      id = R.id.dropdownPV;
      // A view found with this id but not of type AutoCompleteTextView causes ClassCastException
      // at this assignment, not the missing-view exception.
      AutoCompleteTextView dropdownPV = ViewBindings.findChildViewById(rootView, id);
      if (dropdownPV == null) {
        break missingId;
      }

      id = R.id.textViewSeleccionarPV;
      TextView textViewSeleccionarPV = ViewBindings.findChildViewById(rootView, id);
      if (textViewSeleccionarPV == null) {
        break missingId;
      }

      // Field order and constructor order match, so each argument lands in the field of the same
      // name; the cast requires a LinearLayout root.
      return new ActivityPuntoDeVentaBinding((LinearLayout) rootView, buttonAceptar, dropdownPV,
          textViewSeleccionarPV);
    }
    // getResourceName converts the numeric id of the first failed lookup into a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
