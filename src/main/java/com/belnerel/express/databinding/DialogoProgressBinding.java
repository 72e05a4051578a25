/*
 * Binds the dialogo_progress layout to its ProgressBar and message TextView. inflate builds the
 * tree from the layout resource and passes the root to bind. bind requires both children and a
 * LinearLayout root, and throws on the first absence.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class DialogoProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvMensajeProgress;

  /**
   * Private; reached only through bind, so both children are non-null once an instance exists.
   */
  private DialogoProgressBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView tvMensajeProgress) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvMensajeProgress = tvMensajeProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogoProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogoProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated LinearLayout as the returned view, which bind needs;
    // attaching to the parent is done manually.
    View root = inflater.inflate(R.layout.dialogo_progress, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogoProgressBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvMensajeProgress;
      TextView tvMensajeProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMensajeProgress == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind receives a root of another type.
      return new DialogoProgressBinding((LinearLayout) rootView, progressBar, tvMensajeProgress);
    }
    // id holds the failed lookup, so a missing tvMensajeProgress yields a message naming that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
