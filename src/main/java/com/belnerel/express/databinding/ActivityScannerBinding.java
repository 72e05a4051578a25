/*
 * Binds the activity_scanner layout, whose LinearLayout root must hold a child with id
 * layoutCamara. inflate builds the tree, and bind checks for that one child before constructing
 * the binding.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivityScannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutCamara;

  private ActivityScannerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutCamara) {
    this.rootView = rootView;
    this.layoutCamara = layoutCamara;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. A true attachToParent adds it to parent afterwards, which
    // then must be non-null.
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block. The id is fixed, so a miss reports
    // layoutCamara directly.
    LinearLayout layoutCamara = ViewBindings.findChildViewById(rootView, R.id.layoutCamara);
    if (layoutCamara == null) {
      String missingId = rootView.getResources().getResourceName(R.id.layoutCamara);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast last, so a root that is not a LinearLayout throws a ClassCastException even
    // when layoutCamara was found.
    return new ActivityScannerBinding((LinearLayout) rootView, layoutCamara);
  }
}
