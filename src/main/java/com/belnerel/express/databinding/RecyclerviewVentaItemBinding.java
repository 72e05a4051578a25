/*
 * Binds the recyclerview_venta_item layout: an ImageView, four TextViews and a plain View, all
 * under a LinearLayout root. inflate builds the tree and hands the root to bind. bind looks up
 * each child by id in a fixed order and builds the holder only when all six are present. Callers
 * then reach the children through the public fields without further lookups.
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

public final class RecyclerviewVentaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewBorrarItem;

  @NonNull
  public final TextView textViewCantidad;

  @NonNull
  public final TextView textViewLetras;

  @NonNull
  public final TextView textViewNombre;

  @NonNull
  public final TextView textViewPrecio;

  @NonNull
  public final View view5;

  /**
   * Private, so every instance is built by bind from views it has already checked for null.
   */
  private RecyclerviewVentaItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewBorrarItem, @NonNull TextView textViewCantidad,
      @NonNull TextView textViewLetras, @NonNull TextView textViewNombre,
      @NonNull TextView textViewPrecio, @NonNull View view5) {
    this.rootView = rootView;
    this.imageViewBorrarItem = imageViewBorrarItem;
    this.textViewCantidad = textViewCantidad;
    this.textViewLetras = textViewLetras;
    this.textViewNombre = textViewNombre;
    this.textViewPrecio = textViewPrecio;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewVentaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewVentaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. The addView below attaches the root
    // when asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.recyclerview_venta_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewVentaItemBinding bind(@NonNull View rootView) {
    // Resolve each required child in order; the first missing one is reported by id.
    int id;
    missingId: {
      id = R.id.imageViewBorrarItem;
      ImageView imageViewBorrarItem = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBorrarItem == null) {
        break missingId;
      }

      id = R.id.textViewCantidad;
      TextView textViewCantidad = ViewBindings.findChildViewById(rootView, id);
      if (textViewCantidad == null) {
        break missingId;
      }

      id = R.id.textViewLetras;
      TextView textViewLetras = ViewBindings.findChildViewById(rootView, id);
      if (textViewLetras == null) {
        break missingId;
      }

      id = R.id.textViewNombre;
      TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
      if (textViewNombre == null) {
        break missingId;
      }

      id = R.id.textViewPrecio;
      TextView textViewPrecio = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrecio == null) {
        break missingId;
      }

      // view5 is typed as a plain View, so a view of any kind with that id passes; only its
      // absence fails.
      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      return new RecyclerviewVentaItemBinding((LinearLayout) rootView, imageViewBorrarItem,
          textViewCantidad, textViewLetras, textViewNombre, textViewPrecio, view5);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than a number. If textViewLetras were missing, the search stops there, and
    // textViewNombre, textViewPrecio and view5 are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
