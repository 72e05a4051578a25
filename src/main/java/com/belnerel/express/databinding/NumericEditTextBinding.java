/*
 * Binds the single EditText of numeric_edit_text. inflate adds the layout's views to the given
 * parent and then binds the parent itself. getRoot therefore returns that parent rather than a
 * newly created view.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

/**
 * Binds R.layout.numeric_edit_text, a merge layout: its views are inflated straight into the
 * given parent, which becomes the root.
 */
public final class NumericEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText input;

  private NumericEditTextBinding(@NonNull View rootView, @NonNull EditText input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly despite @NonNull because Java callers can still pass null, and the merged
    // views need a parent to go into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.numeric_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static NumericEditTextBinding bind(@NonNull View rootView) {
    int id = R.id.input;
    // The search covers all of the root's children, so if the parent already held another view
    // with id input, the first one found is the one bound.
    EditText input = ViewBindings.findChildViewById(rootView, id);
    if (input == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new NumericEditTextBinding(rootView, input);
  }
}
