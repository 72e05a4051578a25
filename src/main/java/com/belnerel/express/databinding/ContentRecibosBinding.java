/*
 * Binds the content_recibos layout: a LinearLayout root with six required children (two buttons, a
 * TextInputEditText, a RecyclerView, a ShimmerFrameLayout and a Spinner). Both inflate overloads
 * end in bind, which finds each child by id and only then calls the private constructor, so every
 * field of a returned binding is set.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.belnerel.express.R;

@SuppressWarnings("unused")
public final class ContentRecibosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonFechaFin;

  @NonNull
  public final Button buttonFechaInicio;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final Spinner spinner2;

  /**
   * Private, so bind is the only way to obtain an instance, and it does so only with all six views
   * present.
   */
  private ContentRecibosBinding(@NonNull LinearLayout rootView, @NonNull Button buttonFechaFin,
      @NonNull Button buttonFechaInicio, @NonNull TextInputEditText editText,
      @NonNull RecyclerView recyclerview, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull Spinner spinner2) {
    this.rootView = rootView;
    this.buttonFechaFin = buttonFechaFin;
    this.buttonFechaInicio = buttonFechaInicio;
    this.editText = editText;
    this.recyclerview = recyclerview;
    this.shimmerLayout = shimmerLayout;
    this.spinner2 = spinner2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRecibosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRecibosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning parent, so bind always gets this layout's root;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.content_recibos, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRecibosBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. If the two buttons and editText resolve but recyclerview
    // does not, id stays R.id.recyclerview and shimmerLayout and spinner2 are never searched.
    missingId: {
      id = R.id.buttonFechaFin;
      Button buttonFechaFin = ViewBindings.findChildViewById(rootView, id);
      if (buttonFechaFin == null) {
        break missingId;
      }

      id = R.id.buttonFechaInicio;
      Button buttonFechaInicio = ViewBindings.findChildViewById(rootView, id);
      if (buttonFechaInicio == null) {
        break missingId;
      }

      id = R.id.editText;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // R.id.recyclerview is an app-wide id also used by other bindings; the search covers only
      // this rootView's descendants, so views with that id elsewhere do not match.
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.spinner2;
      Spinner spinner2 = ViewBindings.findChildViewById(rootView, id);
      if (spinner2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ContentRecibosBinding((LinearLayout) rootView, buttonFechaFin, buttonFechaInicio,
          editText, recyclerview, shimmerLayout, spinner2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
