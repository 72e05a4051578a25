/*
 * Binds a list-row layout whose LinearLayout root holds three required text views and two optional
 * plain views. bind checks the text views in order and reports the first one missing. The plain
 * views are looked up only afterwards and are stored even when null. Both inflate overloads go
 * through bind, so these rules hold for every binding built here.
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

public final class RecyclerviewInformesItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewCantidadInforme;

  @NonNull
  public final TextView textViewNombreInforme;

  @NonNull
  public final TextView textViewTotalInforme;

  /**
   * Null when the layout has no child with this id. Unlike the text views, its absence does not
   * stop binding.
   */
  @Nullable
  public final View view;

  @Nullable
  public final View view2;

  private RecyclerviewInformesItemListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewCantidadInforme, @NonNull TextView textViewNombreInforme,
      @NonNull TextView textViewTotalInforme, @Nullable View view, @Nullable View view2) {
    this.rootView = rootView;
    this.textViewCantidadInforme = textViewCantidadInforme;
    this.textViewNombreInforme = textViewNombreInforme;
    this.textViewTotalInforme = textViewTotalInforme;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewInformesItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewInformesItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params but not attached, so inflate returns the row
    // root for bind. addView attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_informes_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewInformesItemListBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so the error names the one that is missing.
    int id;
    // The three text views are checked in order. When more than one is missing, only the first,
    // counting from textViewCantidadInforme, appears in the exception.
    missingId: {
      id = R.id.textViewCantidadInforme;
      TextView textViewCantidadInforme = ViewBindings.findChildViewById(rootView, id);
      if (textViewCantidadInforme == null) {
        break missingId;
      }

      id = R.id.textViewNombreInforme;
      TextView textViewNombreInforme = ViewBindings.findChildViewById(rootView, id);
      if (textViewNombreInforme == null) {
        break missingId;
      }

      id = R.id.textViewTotalInforme;
      TextView textViewTotalInforme = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalInforme == null) {
        break missingId;
      }

      // The divider views are optional.
      View view = ViewBindings.findChildViewById(rootView, R.id.view);
      // These lookups run only once all three required views are found, so a missing required view
      // throws before they are tried.
      View view2 = ViewBindings.findChildViewById(rootView, R.id.view2);

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new RecyclerviewInformesItemListBinding((LinearLayout) rootView,
          textViewCantidadInforme, textViewNombreInforme, textViewTotalInforme, view, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
