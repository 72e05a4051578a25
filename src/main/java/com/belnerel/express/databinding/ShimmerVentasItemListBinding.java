/*
 * Binds the shimmer_ventas_item_list layout: a plain View, an ImageView and four TextViews under a
 * LinearLayout root. inflate builds the view tree and passes its root to bind. bind resolves each
 * child by id in a fixed order and returns a holder only when all six are found. Otherwise it
 * throws a NullPointerException naming the first id that was missing.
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

import com.belnerel.express.R;

public final class ShimmerVentasItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so the lookup accepts any view type carrying this id.
   */
  @NonNull
  public final View colorIndicator;

  @NonNull
  public final ImageView imageViewIconoDelivery;

  @NonNull
  public final TextView textViewCliente;

  @NonNull
  public final TextView textViewFechayHora;

  @NonNull
  public final TextView textViewNumero;

  @NonNull
  public final TextView textViewTotal;

  private ShimmerVentasItemListBinding(@NonNull LinearLayout rootView,
      @NonNull View colorIndicator, @NonNull ImageView imageViewIconoDelivery,
      @NonNull TextView textViewCliente, @NonNull TextView textViewFechayHora,
      @NonNull TextView textViewNumero, @NonNull TextView textViewTotal) {
    this.rootView = rootView;
    this.colorIndicator = colorIndicator;
    this.imageViewIconoDelivery = imageViewIconoDelivery;
    this.textViewCliente = textViewCliente;
    this.textViewFechayHora = textViewFechayHora;
    this.textViewNumero = textViewNumero;
    this.textViewTotal = textViewTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerVentasItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerVentasItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the parent only provides layout params. The addView below attaches
    // the root when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.shimmer_ventas_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerVentasItemListBinding bind(@NonNull View rootView) {
    // Resolve each required child in order; the first missing one is reported by id.
    int id;
    missingId: {
      id = R.id.colorIndicator;
      // This check is the first in the chain, so a layout without colorIndicator is reported by
      // that id even if other children are missing too.
      View colorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (colorIndicator == null) {
        break missingId;
      }

      id = R.id.imageViewIconoDelivery;
      ImageView imageViewIconoDelivery = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIconoDelivery == null) {
        break missingId;
      }

      id = R.id.textViewCliente;
      TextView textViewCliente = ViewBindings.findChildViewById(rootView, id);
      if (textViewCliente == null) {
        break missingId;
      }

      id = R.id.textViewFechayHora;
      TextView textViewFechayHora = ViewBindings.findChildViewById(rootView, id);
      if (textViewFechayHora == null) {
        break missingId;
      }

      id = R.id.textViewNumero;
      TextView textViewNumero = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumero == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here,
      // after all six lookups have succeeded.
      return new ShimmerVentasItemListBinding((LinearLayout) rootView, colorIndicator,
          imageViewIconoDelivery, textViewCliente, textViewFechayHora, textViewNumero,
          textViewTotal);
    }
    // getResourceName gives the package:type/name form of the failing id. If textViewFechayHora
    // were absent, three lookups succeed, the fourth breaks out, and textViewNumero and
    // textViewTotal are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
