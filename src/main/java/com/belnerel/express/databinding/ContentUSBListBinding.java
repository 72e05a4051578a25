/*
 * Wraps a content_u_s_b_list view tree that the caller has already inflated, and exposes its
 * RecyclerView through one field.
 */
package com.belnerel.express.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

import android.widget.LinearLayout;

/**
 * Binding of content_u_s_b_list, the list of USB devices included in activity_u_s_b_list.
 */
public final class ContentUSBListBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final RecyclerView rvList;

  private ContentUSBListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentUSBListBinding bind(@NonNull View rootView) {
    // Only one view is required, so a single null check stands in for a labeled block; the error
    // names rvList by its resource name.
    RecyclerView rvList = ViewBindings.findChildViewById(rootView, R.id.rvList);
    if (rvList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rvList)));
    }
    // Requires the passed view to be a LinearLayout, else ClassCastException.
    return new ContentUSBListBinding((LinearLayout) rootView, rvList);
  }
}
