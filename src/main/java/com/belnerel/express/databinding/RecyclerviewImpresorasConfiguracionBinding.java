/*
 * Binds a list-row layout whose LinearLayout root holds two required text views. inflate passes
 * the new row to bind, which looks up the views in a fixed order inside a labeled block. bind
 * returns from inside the block on success and falls out to a single throw when any lookup returns
 * null.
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

public final class RecyclerviewImpresorasConfiguracionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewNombre;

  private RecyclerviewImpresorasConfiguracionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textView, @NonNull TextView textViewNombre) {
    this.rootView = rootView;
    this.textView = textView;
    this.textViewNombre = textViewNombre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewImpresorasConfiguracionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewImpresorasConfiguracionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root the parent's layout params while
    // inflate still returns the row that bind needs. addView then attaches it and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_impresoras_configuracion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewImpresorasConfiguracionBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so the error names the one that is missing.
    int id;
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        // The break skips the return and reaches the throw with id still equal to R.id.textView.
        break missingId;
      }

      id = R.id.textViewNombre;
      TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
      if (textViewNombre == null) {
        break missingId;
      }

      return new RecyclerviewImpresorasConfiguracionBinding((LinearLayout) rootView, textView,
          textViewNombre);
    }
    // Example: textView is found but textViewNombre is absent. id was last set to
    // R.id.textViewNombre, so the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
