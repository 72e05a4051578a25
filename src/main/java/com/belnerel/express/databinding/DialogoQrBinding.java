/*
 * Binds the dialogo_qr layout to an ImageView and an error TextView under a ConstraintLayout root.
 * inflate builds the tree and passes its root to bind, which requires both children. If either
 * child is absent, bind throws a NullPointerException that names the missing ID.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class DialogoQrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivQR;

  @NonNull
  public final TextView tvError;

  /**
   * Private; only bind creates instances, after both lookups are non-null.
   */
  private DialogoQrBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivQR,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.ivQR = ivQR;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogoQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogoQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the ConstraintLayout instead of the
    // parent; the parent is joined by hand below if requested.
    View root = inflater.inflate(R.layout.dialogo_qr, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogoQrBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.ivQR;
      ImageView ivQR = ViewBindings.findChildViewById(rootView, id);
      if (ivQR == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogoQrBinding((ConstraintLayout) rootView, ivQR, tvError);
    }
    // id is the ID of the lookup that failed, e.g. the tvError ID when ivQR was found but tvError
    // was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
