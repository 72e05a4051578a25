/*
 * Gives typed access to the three views of content_total_tarjetas: editText, recyclerview and
 * spinnerFiltro. The inflate overloads build the view tree and delegate to bind. bind finds each
 * view by id in that order and only then constructs the binding, so every field is non-null. A
 * missing view ends the search early and throws a NullPointerException naming its resource.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnerel.express.R;

/**
 * View binding for the layout content_total_tarjetas.
 */
public final class ContentTotalTarjetasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final Spinner spinnerFiltro;

  private ContentTotalTarjetasBinding(@NonNull LinearLayout rootView, @NonNull EditText editText, @NonNull RecyclerView recyclerview, @NonNull Spinner spinnerFiltro) {
    this.rootView = rootView;
    this.editText = editText;
    this.recyclerview = recyclerview;
    this.spinnerFiltro = spinnerFiltro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTotalTarjetasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTotalTarjetasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; attaching happens just below
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_total_tarjetas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTotalTarjetasBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out on the first null skips the return and falls through to the error, with id
    // still set to the view that failed.
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.spinnerFiltro;
      Spinner spinnerFiltro = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFiltro == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ContentTotalTarjetasBinding((LinearLayout) rootView, editText, recyclerview, spinnerFiltro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
