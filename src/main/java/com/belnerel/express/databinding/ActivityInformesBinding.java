/*
 * Binds the reports screen: a CoordinatorLayout root holding an app bar, a toolbar and an included
 * content section. The content section is exposed as its own ContentInformesBinding rather than as
 * a plain view. inflate leads to bind, and bind finds each view by id and fails on the first one
 * that is missing.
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

public final class ActivityInformesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding for the included content layout: its views are reached through this object,
   * as in contentInformes.someField, not as fields of this class.
   */
  @NonNull
  public final ContentInformesBinding contentInformes;

  @NonNull
  public final AppBarLayout materialAppBar;

  @NonNull
  public final MaterialToolbar topAppBar;

  private ActivityInformesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentInformesBinding contentInformes, @NonNull AppBarLayout materialAppBar,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.contentInformes = contentInformes;
    this.materialAppBar = materialAppBar;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInformesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInformesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_informes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInformesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.contentInformes;
      // Found as a plain View, because only its id is checked here; the typed access comes from
      // the nested binding below.
      View contentInformes = ViewBindings.findChildViewById(rootView, id);
      if (contentInformes == null) {
        break missingId;
      }
      // The nested bind runs as soon as the include is found, before materialAppBar and topAppBar
      // are looked up.
      ContentInformesBinding binding_contentInformes = ContentInformesBinding.bind(contentInformes);

      id = R.id.materialAppBar;
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBar == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The nested binding is stored in place of the raw include view, so callers never get the
      // included root as a field of this class.
      return new ActivityInformesBinding((CoordinatorLayout) rootView, binding_contentInformes,
          materialAppBar, topAppBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
