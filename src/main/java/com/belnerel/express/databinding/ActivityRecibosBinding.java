/*
 * Binds the activity_recibos layout, a ConstraintLayout root, to an AppBarLayout, a
 * FragmentContainerView and a MaterialToolbar. Inflation leads into bind. bind resolves the three
 * ids in field order and returns a binding only when all of them are found; otherwise it throws
 * NullPointerException naming the first absent id. Instances hold only these view references, so
 * getRoot and the fields always point into the same inflated tree.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;

public final class ActivityRecibosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FragmentContainerView fragmentRecibos;

  @NonNull
  public final MaterialToolbar topAppBarVentas;

  private ActivityRecibosBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FragmentContainerView fragmentRecibos, @NonNull MaterialToolbar topAppBarVentas) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fragmentRecibos = fragmentRecibos;
    this.topAppBarVentas = topAppBarVentas;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecibosBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns the layout root unattached, with no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecibosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's own root, since an
    // attaching inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_recibos, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecibosBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fragmentRecibos;
      // The lookup only resolves the container view; what it hosts is decided by whatever code
      // uses it, not by this binding.
      FragmentContainerView fragmentRecibos = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRecibos == null) {
        break missingId;
      }

      id = R.id.topAppBarVentas;
      MaterialToolbar topAppBarVentas = ViewBindings.findChildViewById(rootView, id);
      if (topAppBarVentas == null) {
        break missingId;
      }

      // Argument order matches the constructor's parameters; the cast throws ClassCastException
      // unless the view passed to bind is a ConstraintLayout.
      return new ActivityRecibosBinding((ConstraintLayout) rootView, appBar, fragmentRecibos,
          topAppBarVentas);
    }
    // id holds the value of the lookup that returned null, so the message names exactly one
    // missing view, the first one in order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
