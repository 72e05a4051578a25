/*
 * Binds the shimmer_cliente_item layout, which has no child views. inflate builds the tree, and
 * bind only wraps its MaterialCardView root.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ShimmerClienteItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  private ShimmerClienteItemBinding(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerClienteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerClienteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.shimmer_cliente_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerClienteItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookups happen. The only checks are the null test above and this cast, which throws
    // ClassCastException for a root that is not a MaterialCardView.
    return new ShimmerClienteItemBinding((MaterialCardView) rootView);
  }
}
