/*
 * Binds a list-row layout whose LinearLayout root holds a nested LinearLayout and two text views,
 * all required. The inflate overloads hand the new row to bind, which fetches the three children
 * in order and throws on the first absent one. A returned binding therefore never has a null
 * field.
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

public final class RecyclerviewMesaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child container typed as LinearLayout. bind assigns the lookup result to this type, so a
   * view with this id of another type fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutMesas;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewMonto;

  private RecyclerviewMesaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutMesas, @NonNull TextView textView,
      @NonNull TextView textViewMonto) {
    this.rootView = rootView;
    this.layoutMesas = layoutMesas;
    this.textView = textView;
    this.textViewMonto = textViewMonto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewMesaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewMesaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recyclerview_mesa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewMesaBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so the error names the one that is missing.
    int id;
    missingId: {
      id = R.id.layoutMesas;
      LinearLayout layoutMesas = ViewBindings.findChildViewById(rootView, id);
      if (layoutMesas == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textViewMonto;
      TextView textViewMonto = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonto == null) {
        // Example: layoutMesas and textView are present but textViewMonto is absent. id holds
        // R.id.textViewMonto when the break runs, so the message names that id.
        break missingId;
      }

      return new RecyclerviewMesaBinding((LinearLayout) rootView, layoutMesas, textView,
          textViewMonto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
