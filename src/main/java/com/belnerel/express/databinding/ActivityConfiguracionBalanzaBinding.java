/*
 * Binds the activity_configuracion_balanza layout to an object holding its ConstraintLayout root,
 * an app bar, a toolbar and the binding of a nested settings layout. Each inflate overload
 * produces the view tree and passes it to bind. bind requires all three children and throws a
 * NullPointerException naming the first one it cannot find. The nested part has the same
 * ContentConfiguracionBinding type as in ActivityConfiguracionBinding, so code that works on its
 * fields can serve either screen.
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

public final class ActivityConfiguracionBalanzaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout materialAppBar;

  /**
   * A binding, not a View: bind finds the settings_container view first and then hands it to
   * ContentConfiguracionBinding.bind.
   */
  @NonNull
  public final ContentConfiguracionBinding settingsContainer;

  @NonNull
  public final MaterialToolbar topAppBar;

  private ActivityConfiguracionBalanzaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout materialAppBar,
      @NonNull ContentConfiguracionBinding settingsContainer,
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
  public static ActivityConfiguracionBalanzaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionBalanzaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root instead of parent, while parent can still
    // provide layout params.
    View root = inflater.inflate(R.layout.activity_configuracion_balanza, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionBalanzaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.materialAppBar;
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBar == null) {
        break missingId;
      }

      // This include's binding is built before topAppBar is checked, so a missing toolbar discards
      // an already built nested binding.
      id = R.id.settings_container;
      View settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }
      ContentConfiguracionBinding binding_settingsContainer = ContentConfiguracionBinding.bind(settingsContainer);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // A root of any other type than ConstraintLayout throws ClassCastException here, after all
      // three children were found.
      return new ActivityConfiguracionBalanzaBinding((ConstraintLayout) rootView, materialAppBar,
          binding_settingsContainer, topAppBar);
    }
    // id still holds the lookup that failed, giving a message such as "Missing required view with
    // ID: com.belnerel.express:id/topAppBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
