/*
 * Inflates the activity_reembolsar layout, or takes an inflated root, and binds its toolbar, its
 * app bar and an included sub-layout. The included view is wrapped in a ContentReembolsarBinding,
 * so its children are reached through that nested object. Lookups run in order in bind, and the
 * first missing id ends in a NullPointerException that names it.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;

public final class ActivityReembolsarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A binding for the included layout rather than a view. Its root is the view found under
   * R.id.reembolsar_include.
   */
  @NonNull
  public final ContentReembolsarBinding reembolsarInclude;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final AppBarLayout topBar;

  private ActivityReembolsarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentReembolsarBinding reembolsarInclude, @NonNull MaterialToolbar topAppBar,
      @NonNull AppBarLayout topBar) {
    this.rootView = rootView;
    this.reembolsarInclude = reembolsarInclude;
    this.topAppBar = topAppBar;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReembolsarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReembolsarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reembolsar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReembolsarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still in "id".
    int id;
    missingId: {
      id = R.id.reembolsar_include;
      // Looked up as a plain View and checked for null before the nested bind, so a missing
      // include is reported here under its own id.
      View reembolsarInclude = ViewBindings.findChildViewById(rootView, id);
      if (reembolsarInclude == null) {
        break missingId;
      }
      // Runs before topAppBar and topBar are looked up, so any exception from the nested bind
      // leaves this method first.
      ContentReembolsarBinding binding_reembolsarInclude = ContentReembolsarBinding.bind(reembolsarInclude);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // topBar is the AppBarLayout and topAppBar is the MaterialToolbar, despite the similar
      // names.
      id = R.id.topBar;
      AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, the type that getRoot returns.
      return new ActivityReembolsarBinding((CoordinatorLayout) rootView, binding_reembolsarInclude,
          topAppBar, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
