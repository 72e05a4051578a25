/*
 * Gives typed access to the views of the activity_serial layout: two buttons, one EditText and two
 * TextViews under a LinearLayout root. inflate creates the view tree and calls bind. bind looks up
 * the five views in order and either builds the binding with all of them or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivitySerialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancelarSerial;

  @NonNull
  public final Button buttonIngresarSerial;

  @NonNull
  public final EditText editTextSerial;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  /**
   * Reached only from bind after all five lookups succeeded, so none of these arguments is null.
   */
  private ActivitySerialBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancelarSerial, @NonNull Button buttonIngresarSerial,
      @NonNull EditText editTextSerial, @NonNull TextView textView14, @NonNull TextView textView15) {
    this.rootView = rootView;
    this.buttonCancelarSerial = buttonCancelarSerial;
    this.buttonIngresarSerial = buttonIngresarSerial;
    this.editTextSerial = editTextSerial;
    this.textView14 = textView14;
    this.textView15 = textView15;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySerialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself because attachToRoot is false. Attaching, when requested, is
    // done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySerialBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If editTextSerial is missing, both buttons are found first and the exception names
    // editTextSerial. The two TextViews are not searched.
    missingId: {
      id = R.id.buttonCancelarSerial;
      Button buttonCancelarSerial = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelarSerial == null) {
        break missingId;
      }

      id = R.id.buttonIngresarSerial;
      Button buttonIngresarSerial = ViewBindings.findChildViewById(rootView, id);
      if (buttonIngresarSerial == null) {
        break missingId;
      }

      id = R.id.editTextSerial;
      EditText editTextSerial = ViewBindings.findChildViewById(rootView, id);
      if (editTextSerial == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, after every lookup, so a root of another type
      // throws a ClassCastException at this point.
      return new ActivitySerialBinding((LinearLayout) rootView, buttonCancelarSerial,
          buttonIngresarSerial, editTextSerial, textView14, textView15);
    }
    // id still holds the value set just before the failed lookup, which keeps the message tied to
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
