/*
 * Binds a list-item layout whose LinearLayout root holds three image views and two text views, all
 * required. inflate creates the row and passes it to bind, which looks up the five children in a
 * fixed order. bind either returns a binding with every field set or throws naming the first id it
 * failed to find. Each binding holds only references into its own view tree.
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

public final class RecyclerviewProductoGridItemBinding implements ViewBinding {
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

  private RecyclerviewProductoGridItemBinding(@NonNull LinearLayout rootView,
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

  /**
   * Returns the root that bind received, the top of the tree that holds all five child views.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewProductoGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewProductoGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent so it gets that parent's layout params, but it is not
    // attached, so inflate returns the row root that bind casts. addView attaches it afterwards
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recyclerview_producto_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewProductoGridItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so the error names the one that is missing.
    int id;
    // The lookup order decides which id is reported. With both imageViewMenu and textViewPrecio
    // missing, the break after imageViewMenu fires first and the message names only that id.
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

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new RecyclerviewProductoGridItemBinding((LinearLayout) rootView, imageViewCart,
          imageViewMenu, imageViewProduct, textViewNombre, textViewPrecio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
