/*
 * Binds the item_plu layout, a LinearLayout with two TextViews, to typed fields. inflate creates
 * the views and passes the root to bind, which requires both children before building the binding.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ItemPluBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvImporteItem;

  @NonNull
  public final TextView tvPLU;

  private ItemPluBinding(@NonNull LinearLayout rootView, @NonNull TextView tvImporteItem,
      @NonNull TextView tvPLU) {
    this.rootView = rootView;
    this.tvImporteItem = tvImporteItem;
    this.tvPLU = tvPLU;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPluBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPluBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only; attaching happens in the addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_plu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPluBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      // tvImporteItem is looked up first, so when both children are missing the error names it
      // rather than tvPLU.
      id = R.id.tvImporteItem;
      TextView tvImporteItem = ViewBindings.findChildViewById(rootView, id);
      if (tvImporteItem == null) {
        break missingId;
      }

      id = R.id.tvPLU;
      TextView tvPLU = ViewBindings.findChildViewById(rootView, id);
      if (tvPLU == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException here.
      return new ItemPluBinding((LinearLayout) rootView, tvImporteItem, tvPLU);
    }
    // id holds the lookup that returned null, shown in package:type/name form by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
