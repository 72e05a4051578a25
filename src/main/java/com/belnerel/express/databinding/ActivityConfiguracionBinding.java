/*
 * Binds the activity_configuracion layout. It has the same shape as
 * ActivityConfiguracionBalanzaBinding, but with a CoordinatorLayout root and a toolbar under the
 * toolbarConfiguracion id in place of topAppBar. bind looks up the app bar, the settings include
 * and the toolbar in that order. It throws a NullPointerException naming the first one missing,
 * and both inflate overloads hand their result to bind.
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

public final class ActivityConfiguracionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout materialAppBar;

  /**
   * Holds the nested settings binding, so the settings views are reached through its own fields.
   */
  @NonNull
  public final ContentConfiguracionBinding settingsContainer;

  @NonNull
  public final MaterialToolbar toolbarConfiguracion;

  private ActivityConfiguracionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout materialAppBar,
      @NonNull ContentConfiguracionBinding settingsContainer,
      @NonNull MaterialToolbar toolbarConfiguracion) {
    this.rootView = rootView;
    this.materialAppBar = materialAppBar;
    this.settingsContainer = settingsContainer;
    this.toolbarConfiguracion = toolbarConfiguracion;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the inflated root, not parent, which bind needs to cast to
    // CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_configuracion, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and reaches the error path with id still
    // set to the failed lookup.
    missingId: {
      id = R.id.materialAppBar;
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBar == null) {
        break missingId;
      }

      id = R.id.settings_container;
      View settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }
      ContentConfiguracionBinding binding_settingsContainer = ContentConfiguracionBinding.bind(settingsContainer);

      id = R.id.toolbarConfiguracion;
      MaterialToolbar toolbarConfiguracion = ViewBindings.findChildViewById(rootView, id);
      if (toolbarConfiguracion == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with ClassCastException, after all three
      // children were found.
      return new ActivityConfiguracionBinding((CoordinatorLayout) rootView, materialAppBar,
          binding_settingsContainer, toolbarConfiguracion);
    }
    // With materialAppBar missing, for example, id still equals R.id.materialAppBar and the
    // settings and toolbar lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
