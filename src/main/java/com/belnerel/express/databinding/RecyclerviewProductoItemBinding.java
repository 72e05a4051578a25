/*
 * Binds a list-row layout whose LinearLayout root must contain three image views and two text
 * views. The two inflate overloads build the row and delegate to bind, which resolves each child
 * by id in a fixed order. bind constructs the binding only after all five are found. Any absent
 * child ends binding with a NullPointerException carrying that child's resource name, so no field
 * of a returned binding is null.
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

public final class RecyclerviewProductoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewCart;

  @NonNull
  public final ImageView imageViewMenu;

  @NonNull
  public final ImageView imageViewProduct;

  @NonNull
  public final TextView textViewNombre;

  @NonNull
  public final TextView textViewPrecio;

  private RecyclerviewProductoItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewCart, @NonNull ImageView imageViewMenu,
      @NonNull ImageView imageViewProduct, @NonNull TextView textViewNombre,
      @NonNull TextView textViewPrecio) {
    this.rootView = rootView;
    this.imageViewCart = imageViewCart;
    this.imageViewMenu = imageViewMenu;
    this.imageViewProduct = imageViewProduct;
    this.textViewNombre = textViewNombre;
    this.textViewPrecio = textViewPrecio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewProductoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewProductoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root the parent's layout params while
    // inflate still returns the row itself, which bind needs. Attaching happens through addView
    // below, and only with a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_producto_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewProductoItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so the error names the one that is missing.
    int id;
    missingId: {
      id = R.id.imageViewCart;
      ImageView imageViewCart = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCart == null) {
        break missingId;
      }

      id = R.id.imageViewMenu;
      ImageView imageViewMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMenu == null) {
        break missingId;
      }

      id = R.id.imageViewProduct;
      ImageView imageViewProduct = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProduct == null) {
        // Example: the cart and menu images are found but the product image is missing. The break
        // leaves id at R.id.imageViewProduct, both text views go unchecked, and the message names
        // the product image id.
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

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new RecyclerviewProductoItemBinding((LinearLayout) rootView, imageViewCart,
          imageViewMenu, imageViewProduct, textViewNombre, textViewPrecio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
