/*
 * Binds the activity_configuracion_impresoras layout. inflate creates the view tree and passes its
 * root to bind, which looks up the app bar, the settings container and the top toolbar. bind wraps
 * the container in its own ContentConfiguracionBinding and returns all of them together with the
 * root ConstraintLayout. A missing view stops bind with a NullPointerException that names its
 * resource.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;

public final class ActivityConfiguracionImpresorasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout materialAppBar;

  /**
   * Holds a nested binding rather than a View, so the container's own views are reached through
   * that binding's fields.
   */
  @NonNull
  public final ContentConfiguracionBinding settingsContainer;

  @NonNull
  public final MaterialToolbar topAppBar;

  private ActivityConfiguracionImpresorasBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout materialAppBar, @NonNull ContentConfiguracionBinding settingsContainer,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.materialAppBar = materialAppBar;
    this.settingsContainer = settingsContainer;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionImpresorasBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionImpresorasBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand only when attachToParent is true, and that requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_configuracion_impresoras, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionImpresorasBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, R.id.materialAppBar);
      if (materialAppBar == null) {
        id = R.id.materialAppBar;
        break missingId;
      }
      // The checks run in a fixed order, and the first missing id is the one reported; for
      // example, if both the container and topAppBar are absent, the message names
      // settings_container.
      View settingsContainer = ViewBindings.findChildViewById(rootView, R.id.settings_container);
      if (settingsContainer == null) {
        id = R.id.settings_container;
        break missingId;
      }
      // The nested binding is built before topAppBar is looked up, so it is created even when that
      // later lookup fails and the whole bind throws.
      ContentConfiguracionBinding settingsContainerBinding = ContentConfiguracionBinding.bind(settingsContainer);
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, R.id.topAppBar);
      if (topAppBar == null) {
        id = R.id.topAppBar;
        break missingId;
      }
      // The cast expects the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityConfiguracionImpresorasBinding((ConstraintLayout) rootView, materialAppBar,
          settingsContainerBinding, topAppBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
