/*
 * Binds the activity_fiscal layout into typed final fields. Its root is a CoordinatorLayout
 * holding an app bar, a toolbar and three buttons. inflate loads the layout and passes the root to
 * bind. bind looks up the five children by id in field order, then either builds the instance or
 * throws a NullPointerException naming the first one it could not find.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.belnerel.express.R;

public final class ActivityFiscalBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnCierreX;

  @NonNull
  public final Button btnCierreZ;

  @NonNull
  public final Button btnReimprimirCierreZ;

  /**
   * Typed as the AppCompat Toolbar, so the view under this id must be that class or a subclass.
   * Otherwise the assignment of the lookup's result fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityFiscalBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnCierreX, @NonNull Button btnCierreZ,
      @NonNull Button btnReimprimirCierreZ, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnCierreX = btnCierreX;
    this.btnCierreZ = btnCierreZ;
    this.btnReimprimirCierreZ = btnReimprimirCierreZ;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFiscalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFiscalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here. Attaching is done explicitly below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_fiscal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFiscalBinding bind(@NonNull View rootView) {
    int id;
    // The lookups stop at the first null. For example, if appbar and btnCierreX are found but
    // btnCierreZ is not, the break leaves id at R.id.btnCierreZ, and btnReimprimirCierreZ and
    // toolbar are never looked up.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnCierreX;
      Button btnCierreX = ViewBindings.findChildViewById(rootView, id);
      if (btnCierreX == null) {
        break missingId;
      }

      id = R.id.btnCierreZ;
      Button btnCierreZ = ViewBindings.findChildViewById(rootView, id);
      if (btnCierreZ == null) {
        break missingId;
      }

      id = R.id.btnReimprimirCierreZ;
      Button btnReimprimirCierreZ = ViewBindings.findChildViewById(rootView, id);
      if (btnReimprimirCierreZ == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so the layout's top element must be one, or this
      // throws ClassCastException after all lookups pass.
      return new ActivityFiscalBinding((CoordinatorLayout) rootView, appbar, btnCierreX, btnCierreZ,
          btnReimprimirCierreZ, toolbar);
    }
    // getResourceName expands the failing int id into its package-qualified name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
