/*
 * Binds the item_cliente_sam4s layout, a MaterialCardView with an ImageView and two TextViews, to
 * typed fields. inflate creates the views and hands the root to bind, which checks every child and
 * only then builds the binding. getRoot and cardCliente return the same card.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ItemClienteSam4sBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Not a child: bind sets it to the root view, so it is the same object getRoot returns.
   */
  @NonNull
  public final MaterialCardView cardCliente;

  @NonNull
  public final ImageView ivSelectionIndicator;

  @NonNull
  public final TextView tvInfoAdicional;

  @NonNull
  public final TextView tvNombreCliente;

  private ItemClienteSam4sBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardCliente, @NonNull ImageView ivSelectionIndicator,
      @NonNull TextView tvInfoAdicional, @NonNull TextView tvNombreCliente) {
    this.rootView = rootView;
    this.cardCliente = cardCliente;
    this.ivSelectionIndicator = ivSelectionIndicator;
    this.tvInfoAdicional = tvInfoAdicional;
    this.tvNombreCliente = tvNombreCliente;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClienteSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClienteSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is left to the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_cliente_sam4s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClienteSam4sBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a MaterialCardView throws ClassCastException
      // before a missing child could be reported.
      MaterialCardView cardCliente = (MaterialCardView) rootView;

      id = R.id.ivSelectionIndicator;
      // findChildViewById searches below the root, not the root itself, which is why cardCliente
      // comes from the cast above.
      ImageView ivSelectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectionIndicator == null) {
        break missingId;
      }

      id = R.id.tvInfoAdicional;
      TextView tvInfoAdicional = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoAdicional == null) {
        break missingId;
      }

      id = R.id.tvNombreCliente;
      TextView tvNombreCliente = ViewBindings.findChildViewById(rootView, id);
      if (tvNombreCliente == null) {
        break missingId;
      }

      return new ItemClienteSam4sBinding((MaterialCardView) rootView, cardCliente,
          ivSelectionIndicator, tvInfoAdicional, tvNombreCliente);
    }
    // Reached only through a break; id is the child that was not found, for example
    // tvInfoAdicional when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
