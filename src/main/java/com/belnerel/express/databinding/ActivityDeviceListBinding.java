/*
 * Binds the views of the activity_device_list layout to typed, final fields, so callers can use
 * them without looking them up again. inflate creates the layout and passes its root to bind. bind
 * finds all seven required views by id, in a fixed order, and builds an instance only when every
 * one is present. If any view is absent, bind throws a NullPointerException that names the first
 * missing id, so any instance it returns has every field set.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;

public final class ActivityDeviceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonScan;

  @NonNull
  public final AppBarLayout materialAppBar;

  @NonNull
  public final ListView newDevices;

  @NonNull
  public final ListView pairedDevices;

  @NonNull
  public final TextView titleNewDevices;

  @NonNull
  public final TextView titlePairedDevices;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the fields are
   * final and stay fixed afterwards.
   */
  private ActivityDeviceListBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonScan,
      @NonNull AppBarLayout materialAppBar, @NonNull ListView newDevices,
      @NonNull ListView pairedDevices, @NonNull TextView titleNewDevices,
      @NonNull TextView titlePairedDevices, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.buttonScan = buttonScan;
    this.materialAppBar = materialAppBar;
    this.newDevices = newDevices;
    this.pairedDevices = pairedDevices;
    this.titleNewDevices = titleNewDevices;
    this.titlePairedDevices = titlePairedDevices;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the inflater has no container to derive the
   * root's layout params from.
   */
  @NonNull
  public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of parent, and that
    // root is what bind needs; attaching is done by hand afterwards. Passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the absent view. If
    // new_devices and topAppBar are both missing, new_devices is checked first and is the one
    // reported.
    missingId: {
      id = R.id.button_scan;
      Button buttonScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonScan == null) {
        break missingId;
      }

      id = R.id.materialAppBar;
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBar == null) {
        break missingId;
      }

      id = R.id.new_devices;
      ListView newDevices = ViewBindings.findChildViewById(rootView, id);
      if (newDevices == null) {
        break missingId;
      }

      id = R.id.paired_devices;
      ListView pairedDevices = ViewBindings.findChildViewById(rootView, id);
      if (pairedDevices == null) {
        break missingId;
      }

      id = R.id.title_new_devices;
      TextView titleNewDevices = ViewBindings.findChildViewById(rootView, id);
      if (titleNewDevices == null) {
        break missingId;
      }

      id = R.id.title_paired_devices;
      TextView titlePairedDevices = ViewBindings.findChildViewById(rootView, id);
      if (titlePairedDevices == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new ActivityDeviceListBinding((ConstraintLayout) rootView, buttonScan, materialAppBar,
          newDevices, pairedDevices, titleNewDevices, titlePairedDevices, topAppBar);
    }
    // Reached only through a break; getResourceName turns the saved id into its full
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
