/*
 * Inflates the activity_recibos_tablet layout, or takes an inflated root, and binds only its app
 * bar and toolbar by id. inflate calls bind, which checks each lookup and builds the binding
 * through the private constructor. A missing view ends in a NullPointerException that names its
 * id.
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

public final class ActivityRecibosTabletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialToolbar topAppBarVentas;

  private ActivityRecibosTabletBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialToolbar topAppBarVentas) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.topAppBarVentas = topAppBarVentas;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecibosTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecibosTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand after inflation, so passing attachToParent as true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_recibos_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecibosTabletBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still in "id".
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Checked after appBar, so when both views are absent, the error names appBar.
      id = R.id.topAppBarVentas;
      MaterialToolbar topAppBarVentas = ViewBindings.findChildViewById(rootView, id);
      if (topAppBarVentas == null) {
        break missingId;
      }

      // Reached only when both lookups found a view. The root must be a ConstraintLayout, or the
      // cast throws.
      return new ActivityRecibosTabletBinding((ConstraintLayout) rootView, appBar, topAppBarVentas);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
