/*
 * Binds the item_cliente_gestion layout, a MaterialCardView root with a LinearLayout, an ImageView
 * and three TextViews, to typed fields. inflate creates the views and passes the root to bind.
 * bind looks up the five children in order and calls the private constructor only when all are
 * found, so a built binding never holds a null view. getRoot returns the card itself.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

/**
 * Instances come only from bind, reached through inflate or called directly on an existing view.
 */
public final class ItemClienteGestionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout containerCliente;

  @NonNull
  public final ImageView ivEstadoCliente;

  @NonNull
  public final TextView tvDescripcionCliente;

  @NonNull
  public final TextView tvNombreCliente;

  @NonNull
  public final TextView tvTipoCliente;

  private ItemClienteGestionBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout containerCliente, @NonNull ImageView ivEstadoCliente,
      @NonNull TextView tvDescripcionCliente, @NonNull TextView tvNombreCliente,
      @NonNull TextView tvTipoCliente) {
    this.rootView = rootView;
    this.containerCliente = containerCliente;
    this.ivEstadoCliente = ivEstadoCliente;
    this.tvDescripcionCliente = tvDescripcionCliente;
    this.tvNombreCliente = tvNombreCliente;
    this.tvTipoCliente = tvTipoCliente;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClienteGestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClienteGestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root layout params from it without attaching; the addView
    // below attaches it, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_cliente_gestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClienteGestionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // Lookup order decides which id is reported when several are missing: if containerCliente and
    // tvTipoCliente are both absent, containerCliente is the one named.
    missingId: {
      id = R.id.containerCliente;
      LinearLayout containerCliente = ViewBindings.findChildViewById(rootView, id);
      if (containerCliente == null) {
        break missingId;
      }

      id = R.id.ivEstadoCliente;
      ImageView ivEstadoCliente = ViewBindings.findChildViewById(rootView, id);
      if (ivEstadoCliente == null) {
        break missingId;
      }

      id = R.id.tvDescripcionCliente;
      TextView tvDescripcionCliente = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcionCliente == null) {
        break missingId;
      }

      id = R.id.tvNombreCliente;
      TextView tvNombreCliente = ViewBindings.findChildViewById(rootView, id);
      if (tvNombreCliente == null) {
        break missingId;
      }

      id = R.id.tvTipoCliente;
      TextView tvTipoCliente = ViewBindings.findChildViewById(rootView, id);
      if (tvTipoCliente == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; any other root type makes this cast throw
      // ClassCastException.
      return new ItemClienteGestionBinding((MaterialCardView) rootView, containerCliente,
          ivEstadoCliente, tvDescripcionCliente, tvNombreCliente, tvTipoCliente);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
