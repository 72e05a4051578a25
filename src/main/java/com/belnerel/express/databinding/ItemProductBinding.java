/*
 * Binds the item_product layout, a RelativeLayout root holding a LinearLayout, two plain Views and
 * two TextViews, to typed fields. inflate builds the views and passes the root to bind, which
 * checks every child in order and only then calls the private constructor. containerItemTecla is
 * the root itself, so it and getRoot return the same RelativeLayout.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ItemProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerItemTecla;

  /**
   * divider and selectionIndicator are typed as plain View, so only View methods are available on
   * them without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout productItemContainer;

  @NonNull
  public final View selectionIndicator;

  @NonNull
  public final TextView textViewImporte;

  @NonNull
  public final TextView textViewTecla;

  private ItemProductBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerItemTecla, @NonNull View divider,
      @NonNull LinearLayout productItemContainer, @NonNull View selectionIndicator,
      @NonNull TextView textViewImporte, @NonNull TextView textViewTecla) {
    this.rootView = rootView;
    this.containerItemTecla = containerItemTecla;
    this.divider = divider;
    this.productItemContainer = productItemContainer;
    this.selectionIndicator = selectionIndicator;
    this.textViewImporte = textViewImporte;
    this.textViewTecla = textViewTecla;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching gives the root layout params from it; the addView below
    // does the attaching, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      // Taken from the root by cast rather than found by id, since findChildViewById only searches
      // below the root; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout containerItemTecla = (RelativeLayout) rootView;

      // Five lookups follow in this order; the first null breaks out, so a missing divider is
      // reported even if textViewTecla is also absent.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.productItemContainer;
      LinearLayout productItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (productItemContainer == null) {
        break missingId;
      }

      id = R.id.selectionIndicator;
      View selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      id = R.id.textViewImporte;
      TextView textViewImporte = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporte == null) {
        break missingId;
      }

      id = R.id.textViewTecla;
      TextView textViewTecla = ViewBindings.findChildViewById(rootView, id);
      if (textViewTecla == null) {
        break missingId;
      }

      return new ItemProductBinding((RelativeLayout) rootView, containerItemTecla, divider,
          productItemContainer, selectionIndicator, textViewImporte, textViewTecla);
    }
    // Only reached through a break; id is the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
