/*
 * Gives typed access to the views of the dialog_update layout: two MaterialButtonSound buttons, a
 * guideline, an image, a progress bar and two text views under a ConstraintLayout root. The
 * inflate overloads build the layout and pass its root to bind. bind looks up each view by ID in
 * field order and returns an instance only if all seven are found; otherwise it throws, naming the
 * first missing ID.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;
import com.belnerel.express.componentes.MaterialButtonSound;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButtonSound btnAcceptUpdate;

  @NonNull
  public final MaterialButtonSound btnCancelarUpdate;

  /**
   * Held like the other views, so removing this guideline from the layout also makes bind fail.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView ivIcono;

  @NonNull
  public final ProgressBar progressBarUpdate;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitulo;

  private DialogUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButtonSound btnAcceptUpdate,
      @NonNull MaterialButtonSound btnCancelarUpdate, @NonNull Guideline guideline1,
      @NonNull ImageView ivIcono, @NonNull ProgressBar progressBarUpdate,
      @NonNull TextView tvMessage, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnAcceptUpdate = btnAcceptUpdate;
    this.btnCancelarUpdate = btnCancelarUpdate;
    this.guideline1 = guideline1;
    this.ivIcono = ivIcono;
    this.progressBarUpdate = progressBarUpdate;
    this.tvMessage = tvMessage;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the attachToParent check,
    // which requires parent to be non-null when it is true.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its ID.
    int id;
    // On each failed lookup the break skips the constructor with id still set to that lookup's ID.
    // For instance, a layout lacking progressBarUpdate stops right after ivIcono is found, and
    // tvMessage and tvTitulo are never checked.
    missingId: {
      id = R.id.btnAcceptUpdate;
      MaterialButtonSound btnAcceptUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptUpdate == null) {
        break missingId;
      }

      id = R.id.btnCancelarUpdate;
      MaterialButtonSound btnCancelarUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarUpdate == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.ivIcono;
      ImageView ivIcono = ViewBindings.findChildViewById(rootView, id);
      if (ivIcono == null) {
        break missingId;
      }

      id = R.id.progressBarUpdate;
      ProgressBar progressBarUpdate = ViewBindings.findChildViewById(rootView, id);
      if (progressBarUpdate == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even after all lookups passed.
      return new DialogUpdateBinding((ConstraintLayout) rootView, btnAcceptUpdate, btnCancelarUpdate,
          guideline1, ivIcono, progressBarUpdate, tvMessage, tvTitulo);
    }
    // Converts the remembered ID to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
