/*
 * Binds a list-item layout made of a single button inside a LinearLayout root. inflate builds the
 * row and passes it to bind, which requires the button and throws if it is absent. A returned
 * binding therefore always holds both views.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class RecyclerviewFamiliasVentasItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  private RecyclerviewFamiliasVentasItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewFamiliasVentasItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewFamiliasVentasItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached, so bind receives
    // the row itself. addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_familias_ventas_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewFamiliasVentasItemBinding bind(@NonNull View rootView) {
    Button button = ViewBindings.findChildViewById(rootView, R.id.button);
    // A missing button ends binding with a NullPointerException whose message adds the id's full
    // resource name.
    if (button == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.button)));
    }

    return new RecyclerviewFamiliasVentasItemBinding((LinearLayout) rootView, button);
  }
}
