/*
 * Binds the three views of the activity_print_preview layout to typed, non-null fields under a
 * ConstraintLayout root. The inflate methods inflate the layout and pass its root to bind, which
 * builds the binding only when all three ids are found and otherwise throws with the first missing
 * one.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivityPrintPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView ticketImageView;

  /**
   * Private, so instances come only from bind after all three lookups have succeeded.
   */
  private ActivityPrintPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeButton, @NonNull ScrollView scrollView,
      @NonNull ImageView ticketImageView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.scrollView = scrollView;
    this.ticketImageView = ticketImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens separately below, so bind
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_print_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, and each of the three ids must exist beneath it.
   */
  @NonNull
  public static ActivityPrintPreviewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id set for the error below.
    int id;
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.ticketImageView;
      ImageView ticketImageView = ViewBindings.findChildViewById(rootView, id);
      if (ticketImageView == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root of the wrong type is reported only once
      // closeButton, scrollView and ticketImageView have all been found.
      return new ActivityPrintPreviewBinding((ConstraintLayout) rootView, closeButton, scrollView,
          ticketImageView);
    }
    // id is left at the failed lookup, so if closeButton is absent, the message names closeButton
    // and the other two ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
