/*
 * Binds the item_cliente layout, a LinearLayout holding a RadioButton and a TextView, to typed
 * fields. inflate builds the view tree and hands it to bind, which finds each child by id and only
 * then calls the private constructor, so any instance holds all of its views.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ItemClienteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbSeleccionado;

  @NonNull
  public final TextView tvNombreCliente;

  private ItemClienteBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbSeleccionado,
      @NonNull TextView tvNombreCliente) {
    this.rootView = rootView;
    this.rbSeleccionado = rbSeleccionado;
    this.tvNombreCliente = tvNombreCliente;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClienteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so layout_ attributes on
    // the root element are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cliente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClienteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // A labeled block: any break skips the return and falls through to the throw, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.rbSeleccionado;
      RadioButton rbSeleccionado = ViewBindings.findChildViewById(rootView, id);
      if (rbSeleccionado == null) {
        break missingId;
      }

      id = R.id.tvNombreCliente;
      TextView tvNombreCliente = ViewBindings.findChildViewById(rootView, id);
      if (tvNombreCliente == null) {
        break missingId;
      }

      return new ItemClienteBinding((LinearLayout) rootView, rbSeleccionado, tvNombreCliente);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
