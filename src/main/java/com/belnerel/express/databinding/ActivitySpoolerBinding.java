/*
 * Binds activity_spooler, a ConstraintLayout containing an app bar and toolbar, a RecyclerView, a
 * LinearLayout, a Button, a Barrier and three TextViews, to public fields. inflate inflates the
 * layout and passes it to bind. bind finds the nine children in field order and throws a
 * NullPointerException naming the first one absent, so a constructed binding never holds null.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;

public final class ActivitySpoolerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button Remover;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * The Barrier is a ConstraintLayout helper view, yet bind still requires it like any other
   * child. Removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView bluetoothStatus;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextView warningTextView;

  @NonNull
  public final TextView wifiStatus;

  /**
   * Called only by bind, after all nine lookups returned views.
   */
  private ActivitySpoolerBinding(@NonNull ConstraintLayout rootView, @NonNull Button Remover,
      @NonNull AppBarLayout appbar, @NonNull Barrier barrier, @NonNull TextView bluetoothStatus,
      @NonNull RecyclerView recyclerview, @NonNull LinearLayout statusLayout,
      @NonNull MaterialToolbar topAppBar, @NonNull TextView warningTextView,
      @NonNull TextView wifiStatus) {
    this.rootView = rootView;
    this.Remover = Remover;
    this.appbar = appbar;
    this.barrier = barrier;
    this.bluetoothStatus = bluetoothStatus;
    this.recyclerview = recyclerview;
    this.statusLayout = statusLayout;
    this.topAppBar = topAppBar;
    this.warningTextView = warningTextView;
    this.wifiStatus = wifiStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpoolerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpoolerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, which bind needs. parent, when
    // given, only shapes its layout params.
    View root = inflater.inflate(R.layout.activity_spooler, parent, false);
    if (attachToParent) {
      // The root is added here only when requested, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpoolerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If barrier is missing, Remover and appbar are found, the exception names barrier, and the
    // six later views are not searched.
    missingId: {
      id = R.id.Remover;
      Button Remover = ViewBindings.findChildViewById(rootView, id);
      if (Remover == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The layout ids bluetooth_status and wifi_status map to the camelCase fields
      // bluetoothStatus and wifiStatus. Error messages show the snake_case ids.
      id = R.id.bluetooth_status;
      TextView bluetoothStatus = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothStatus == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.warningTextView;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      id = R.id.wifi_status;
      TextView wifiStatus = ViewBindings.findChildViewById(rootView, id);
      if (wifiStatus == null) {
        break missingId;
      }

      // The root is cast after all lookups, so a root that is not a ConstraintLayout fails with a
      // ClassCastException only once every child was found.
      return new ActivitySpoolerBinding((ConstraintLayout) rootView, Remover, appbar, barrier,
          bluetoothStatus, recyclerview, statusLayout, topAppBar, warningTextView, wifiStatus);
    }
    // getResourceName runs only on failure and gives the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
