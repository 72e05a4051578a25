/*
 * Binds the activity_cierre_de_caja layout: four views found under the ConstraintLayout root plus
 * an included section wrapped in its own ContentCierreDeCajaBinding. inflate builds the tree and
 * calls bind; bind looks up each id in order, throws a NullPointerException naming the first one
 * missing, and otherwise builds an object that only holds the references.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnerel.express.R;

public final class ActivityCierreDeCajaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a View; the included section's views are reached through
   * this object.
   */
  @NonNull
  public final ContentCierreDeCajaBinding contentLayout;

  @NonNull
  public final FloatingActionButton favReport;

  @NonNull
  public final MaterialToolbar toolbarCierreZ;

  @NonNull
  public final AppBarLayout topApp;

  @NonNull
  public final TextView tvPendienteCAEA;

  private ActivityCierreDeCajaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentCierreDeCajaBinding contentLayout,
      @NonNull FloatingActionButton favReport, @NonNull MaterialToolbar toolbarCierreZ,
      @NonNull AppBarLayout topApp, @NonNull TextView tvPendienteCAEA) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.favReport = favReport;
    this.toolbarCierreZ = toolbarCierreZ;
    this.topApp = topApp;
    this.tvPendienteCAEA = tvPendienteCAEA;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCierreDeCajaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCierreDeCajaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root, not the parent; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cierre_de_caja, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCierreDeCajaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.contentLayout;
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      // The included view is found as a plain View and handed to the nested bind before the four
      // remaining lookups, so anything that call raises comes ahead of their checks.
      ContentCierreDeCajaBinding binding_contentLayout = ContentCierreDeCajaBinding.bind(contentLayout);

      id = R.id.favReport;
      FloatingActionButton favReport = ViewBindings.findChildViewById(rootView, id);
      if (favReport == null) {
        break missingId;
      }

      id = R.id.toolbarCierreZ;
      MaterialToolbar toolbarCierreZ = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCierreZ == null) {
        break missingId;
      }

      id = R.id.topApp;
      AppBarLayout topApp = ViewBindings.findChildViewById(rootView, id);
      if (topApp == null) {
        break missingId;
      }

      id = R.id.tvPendienteCAEA;
      TextView tvPendienteCAEA = ViewBindings.findChildViewById(rootView, id);
      if (tvPendienteCAEA == null) {
        break missingId;
      }

      return new ActivityCierreDeCajaBinding((ConstraintLayout) rootView, binding_contentLayout,
          favReport, toolbarCierreZ, topApp, tvPendienteCAEA);
    }
    // id holds whichever of the five ids failed; for example, a missing favReport after
    // contentLayout was bound gives a message ending in id/favReport.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
