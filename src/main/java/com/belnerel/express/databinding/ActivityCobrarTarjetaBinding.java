/*
 * Binds the activity_cobrar_tarjeta layout, whose only field besides the CoordinatorLayout root is
 * the binding of one included layout. Unlike the other bindings in this package, bind checks no
 * required views and throws no missing-id error. It returns a binding whose include field is null
 * when the layout lacks that view.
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

import com.belnerel.express.R;

public final class ActivityCobrarTarjetaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nullable, so code using it must test for null before reaching the included views.
   */
  @Nullable
  public final ContentCobrarTarjetaBinding cobrarTarjetaInclude;

  private ActivityCobrarTarjetaBinding(@NonNull CoordinatorLayout rootView,
      @Nullable ContentCobrarTarjetaBinding cobrarTarjetaInclude) {
    this.rootView = rootView;
    this.cobrarTarjetaInclude = cobrarTarjetaInclude;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCobrarTarjetaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCobrarTarjetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cobrar_tarjeta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCobrarTarjetaBinding bind(@NonNull View rootView) {
    // The include is optional: a missing view leaves the binding null.
    View cobrarTarjetaInclude = ViewBindings.findChildViewById(rootView, R.id.cobrar_tarjeta_include);
    ContentCobrarTarjetaBinding binding_cobrarTarjetaInclude = cobrarTarjetaInclude != null
        ? ContentCobrarTarjetaBinding.bind(cobrarTarjetaInclude) : null;

    // The cast still requires a CoordinatorLayout root even though no child view is required.
    return new ActivityCobrarTarjetaBinding((CoordinatorLayout) rootView,
        binding_cobrarTarjetaInclude);
  }
}
