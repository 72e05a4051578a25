/*
 * Binds the recyclerview_venta_item_informacion layout, two TextViews under a LinearLayout root.
 * Either inflate overload ends in bind, which finds both children by id and stores them with the
 * root. A layout missing either id makes bind throw rather than return a holder with null fields.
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

public final class RecyclerviewVentaItemInformacionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewNombre;

  @NonNull
  public final TextView textViewTotal;

  private RecyclerviewVentaItemInformacionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewNombre, @NonNull TextView textViewTotal) {
    this.rootView = rootView;
    this.textViewNombre = textViewNombre;
    this.textViewTotal = textViewTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewVentaItemInformacionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewVentaItemInformacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation with attach set to false lets the parent set layout params without adding the
    // view. The optional addView follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_venta_item_informacion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewVentaItemInformacionBinding bind(@NonNull View rootView) {
    // Resolve each required child in order; the first missing one is reported by id.
    int id;
    missingId: {
      id = R.id.textViewNombre;
      TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
      if (textViewNombre == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      return new RecyclerviewVentaItemInformacionBinding((LinearLayout) rootView, textViewNombre,
          textViewTotal);
    }
    // id holds the first id that failed: if textViewNombre is missing, textViewTotal is never
    // checked. The id is converted to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
