/*
 * Wraps the content_mesas layout, whose root is a CoordinatorLayout; it exposes no child views, so
 * bind only checks and casts the root.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerel.express.R;

@SuppressWarnings("unused")
public final class ContentMesasBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private ContentMesasBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMesasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMesasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root, not parent.
    View root = inflater.inflate(R.layout.content_mesas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMesasBinding bind(@NonNull View rootView) {
    // No child lookup dereferences rootView here, so this check is what turns a null argument into
    // a NullPointerException instead of a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException.
    return new ContentMesasBinding((CoordinatorLayout) rootView);
  }
}
