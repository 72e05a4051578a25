/*
 * Binds the views of the activity_montos layout to typed fields, so callers don't have to look
 * them up one by one. Both inflate overloads build the view tree and pass it to bind, which
 * resolves each id under the root and builds the binding. The toolbar is required and its absence
 * throws, while the included content section is optional and stays null when its id is not found.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivityMontosBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Null when no view with the montos_include id exists under the root; otherwise it wraps that
   * view in its own nested binding.
   */
  @Nullable
  public final ContentActivityMontosBinding montosInclude;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMontosBinding(@NonNull CoordinatorLayout rootView,
      @Nullable ContentActivityMontosBinding montosInclude, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.montosInclude = montosInclude;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMontosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMontosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies layout params; attaching
    // happens below, and only on request. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_montos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMontosBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    missingId: {
      View montosInclude;
      montosInclude = ViewBindings.findChildViewById(rootView, R.id.montos_include);
      ContentActivityMontosBinding binding_montosInclude;
      // A missing include is not an error here, unlike the toolbar below, so this branch leaves
      // the field null instead of leaving the block.
      if (montosInclude == null) {
        binding_montosInclude = null;
      } else {
        binding_montosInclude = ContentActivityMontosBinding.bind(montosInclude);
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; any other root type fails here
      // with a ClassCastException.
      return new ActivityMontosBinding((CoordinatorLayout) rootView, binding_montosInclude, toolbar
          );
    }
    // Only reached after a break, so id holds R.id.toolbar, and getResourceName turns it into the
    // full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
