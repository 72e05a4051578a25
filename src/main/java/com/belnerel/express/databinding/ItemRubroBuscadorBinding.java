/*
 * Binds the item_rubro_buscador layout, a LinearLayout with one TextView, to typed fields. inflate
 * creates the views and passes the root to bind, which finds the TextView and builds the binding,
 * with containerRubro set to the root itself.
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

public final class ItemRubroBuscadorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerRubro;

  @NonNull
  public final TextView tvNombreRubro;

  private ItemRubroBuscadorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerRubro, @NonNull TextView tvNombreRubro) {
    this.rootView = rootView;
    this.containerRubro = containerRubro;
    this.tvNombreRubro = tvNombreRubro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRubroBuscadorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRubroBuscadorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the root is attached by the addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_rubro_buscador, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRubroBuscadorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      // Not looked up by id: the root itself is cast, so containerRubro and getRoot return the
      // same LinearLayout, and any other root type throws ClassCastException.
      LinearLayout containerRubro = (LinearLayout) rootView;

      id = R.id.tvNombreRubro;
      TextView tvNombreRubro = ViewBindings.findChildViewById(rootView, id);
      if (tvNombreRubro == null) {
        break missingId;
      }

      return new ItemRubroBuscadorBinding((LinearLayout) rootView, containerRubro, tvNombreRubro);
    }
    // With only one lookup, id here is always R.id.tvNombreRubro.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
