/*
 * Binds the status_icons layout: nine ImageViews and one TextView under a LinearLayout root.
 * inflate builds the tree and passes its root to bind. bind looks up all ten children by id in a
 * fixed order. It returns a holder only if every one is found, and otherwise throws a
 * NullPointerException naming the first id that was absent.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class StatusIconsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView batteryCharging;

  @NonNull
  public final ImageView batteryNormal;

  @NonNull
  public final TextView batteryTxt;

  @NonNull
  public final ImageView bluetoothOFF;

  @NonNull
  public final ImageView bluetoothON;

  @NonNull
  public final ImageView card123;

  @NonNull
  public final ImageView cardCapsLock;

  @NonNull
  public final ImageView cardQwerty;

  @NonNull
  public final ImageView wifiOFF;

  @NonNull
  public final ImageView wifiON;

  /**
   * Private, so an instance exists only after bind has found all ten children. The public final
   * fields then give direct access with no further lookups.
   */
  private StatusIconsBinding(@NonNull LinearLayout rootView, @NonNull ImageView batteryCharging,
      @NonNull ImageView batteryNormal, @NonNull TextView batteryTxt,
      @NonNull ImageView bluetoothOFF, @NonNull ImageView bluetoothON, @NonNull ImageView card123,
      @NonNull ImageView cardCapsLock, @NonNull ImageView cardQwerty, @NonNull ImageView wifiOFF,
      @NonNull ImageView wifiON) {
    this.rootView = rootView;
    this.batteryCharging = batteryCharging;
    this.batteryNormal = batteryNormal;
    this.batteryTxt = batteryTxt;
    this.bluetoothOFF = bluetoothOFF;
    this.bluetoothON = bluetoothON;
    this.card123 = card123;
    this.cardCapsLock = cardCapsLock;
    this.cardQwerty = cardQwerty;
    this.wifiOFF = wifiOFF;
    this.wifiON = wifiON;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusIconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusIconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation. The addView below attaches the root
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.status_icons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusIconsBinding bind(@NonNull View rootView) {
    // Resolve each required child in order; the first missing one is reported by id.
    int id;
    missingId: {
      id = R.id.batteryCharging;
      ImageView batteryCharging = ViewBindings.findChildViewById(rootView, id);
      if (batteryCharging == null) {
        break missingId;
      }

      id = R.id.batteryNormal;
      ImageView batteryNormal = ViewBindings.findChildViewById(rootView, id);
      if (batteryNormal == null) {
        break missingId;
      }

      // batteryTxt is the only TextView in the chain; every other child here is looked up as an
      // ImageView.
      id = R.id.batteryTxt;
      TextView batteryTxt = ViewBindings.findChildViewById(rootView, id);
      if (batteryTxt == null) {
        break missingId;
      }

      id = R.id.bluetoothOFF;
      ImageView bluetoothOFF = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothOFF == null) {
        break missingId;
      }

      id = R.id.bluetoothON;
      ImageView bluetoothON = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothON == null) {
        break missingId;
      }

      id = R.id.card123;
      ImageView card123 = ViewBindings.findChildViewById(rootView, id);
      if (card123 == null) {
        break missingId;
      }

      id = R.id.cardCapsLock;
      ImageView cardCapsLock = ViewBindings.findChildViewById(rootView, id);
      if (cardCapsLock == null) {
        break missingId;
      }

      id = R.id.cardQwerty;
      ImageView cardQwerty = ViewBindings.findChildViewById(rootView, id);
      if (cardQwerty == null) {
        break missingId;
      }

      id = R.id.wifiOFF;
      ImageView wifiOFF = ViewBindings.findChildViewById(rootView, id);
      if (wifiOFF == null) {
        break missingId;
      }

      id = R.id.wifiON;
      ImageView wifiON = ViewBindings.findChildViewById(rootView, id);
      if (wifiON == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException after all ten lookups have passed.
      return new StatusIconsBinding((LinearLayout) rootView, batteryCharging, batteryNormal,
          batteryTxt, bluetoothOFF, bluetoothON, card123, cardCapsLock, cardQwerty, wifiOFF, wifiON);
    }
    // id still holds the failing id. If cardQwerty were absent, the seven earlier lookups succeed,
    // the eighth breaks out, and wifiOFF and wifiON are never checked. getResourceName then turns
    // that id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
