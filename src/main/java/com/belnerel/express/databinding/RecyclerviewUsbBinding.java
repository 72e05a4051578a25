/*
 * Binds the recyclerview_usb layout to typed fields. inflate builds the view tree and passes its
 * root to bind, which looks up the two TextViews by id and stores them with the LinearLayout root
 * in one holder whose fields cannot be reassigned. Callers can inflate a new tree or call bind on
 * a view they already have. Both paths end in the same lookup, so a layout lacking either id fails
 * the same way.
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

public final class RecyclerviewUsbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewNombre;

  /**
   * Private, so an instance can only come from bind, and only after both children have been found.
   */
  private RecyclerviewUsbBinding(@NonNull LinearLayout rootView, @NonNull TextView textView,
      @NonNull TextView textViewNombre) {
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
  public static RecyclerviewUsbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewUsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it only supplies layout params; attaching
    // happens separately below. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.recyclerview_usb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewUsbBinding bind(@NonNull View rootView) {
    // Resolve each required child in order; the first missing one is reported by id.
    int id;
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textViewNombre;
      TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
      if (textViewNombre == null) {
        break missingId;
      }

      return new RecyclerviewUsbBinding((LinearLayout) rootView, textView, textViewNombre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
