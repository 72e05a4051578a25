/*
 * Binds the tables screen to typed fields; its root CoordinatorLayout also serves as the field
 * mesasLayout. bind requires only the RecyclerView recyclerview. The three LinearLayouts
 * mesasSw1080dp, mesasSw600dp and mesasSw720dp are looked up but may be null, so callers must
 * check them before use. inflate builds R.layout.activity_mesas and passes its root through bind
 * the same way.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivityMesasBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout mesasLayout;

  /**
   * Null when the inflated layout has no view with ID mesas_sw1080dp; the same holds for the two
   * fields below.
   */
  @Nullable
  public final LinearLayout mesasSw1080dp;

  @Nullable
  public final LinearLayout mesasSw600dp;

  @Nullable
  public final LinearLayout mesasSw720dp;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivityMesasBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout mesasLayout, @Nullable LinearLayout mesasSw1080dp,
      @Nullable LinearLayout mesasSw600dp, @Nullable LinearLayout mesasSw720dp,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.mesasLayout = mesasLayout;
    this.mesasSw1080dp = mesasSw1080dp;
    this.mesasSw600dp = mesasSw600dp;
    this.mesasSw720dp = mesasSw720dp;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMesasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMesasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.activity_mesas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout, because it is cast at once for mesasLayout, before any
   * lookup.
   */
  @NonNull
  public static ActivityMesasBinding bind(@NonNull View rootView) {
    // The screen-size specific layouts are optional; only the recycler view is required.
    int id;
    missingId: {
      CoordinatorLayout mesasLayout = (CoordinatorLayout) rootView;

      id = R.id.mesas_sw1080dp;
      LinearLayout mesasSw1080dp = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mesas_sw600dp;
      LinearLayout mesasSw600dp = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mesas_sw720dp;
      LinearLayout mesasSw720dp = ViewBindings.findChildViewById(rootView, id);

      // id is reassigned before each lookup, so a break always leaves it holding
      // R.id.recyclerview, the only view that is checked. For example, a layout with none of the
      // LinearLayouts but with recyclerview still binds.
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      return new ActivityMesasBinding((CoordinatorLayout) rootView, mesasLayout, mesasSw1080dp,
          mesasSw600dp, mesasSw720dp, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
