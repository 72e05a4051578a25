/*
 * Wraps the views of the dialog_selector_cajeros layout so callers reach them through typed fields
 * instead of repeated ID lookups. An instance comes from either inflate overload, which builds the
 * layout and hands its root to bind, or from calling bind directly on a view that already exists.
 * bind fetches the two buttons, the nine radio buttons, the radio group and the scroll view in a
 * fixed order. It constructs the object only when every one of them is present, so each public
 * field is set once and is never null afterwards. The root must be a LinearLayout, because bind
 * casts it to that type.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belnerel.express.R;

public final class DialogSelectorCajerosBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its LinearLayout type so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancelar;

  @NonNull
  public final MaterialButton buttonSeleccionar;

  @NonNull
  public final RadioButton radioCajero1;

  @NonNull
  public final RadioButton radioCajero2;

  @NonNull
  public final RadioButton radioCajero3;

  @NonNull
  public final RadioButton radioCajero4;

  @NonNull
  public final RadioButton radioCajero5;

  @NonNull
  public final RadioButton radioCajero6;

  @NonNull
  public final RadioButton radioCajero7;

  @NonNull
  public final RadioButton radioCajero8;

  @NonNull
  public final RadioButton radioCajero9;

  @NonNull
  public final RadioGroup radioGroupCajeros;

  @NonNull
  public final ScrollView scrollViewCajeros;

  /**
   * Private, so the only way to get an instance is through bind, which has already found every
   * argument before it calls this.
   */
  private DialogSelectorCajerosBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCancelar, @NonNull MaterialButton buttonSeleccionar,
      @NonNull RadioButton radioCajero1, @NonNull RadioButton radioCajero2,
      @NonNull RadioButton radioCajero3, @NonNull RadioButton radioCajero4,
      @NonNull RadioButton radioCajero5, @NonNull RadioButton radioCajero6,
      @NonNull RadioButton radioCajero7, @NonNull RadioButton radioCajero8,
      @NonNull RadioButton radioCajero9, @NonNull RadioGroup radioGroupCajeros,
      @NonNull ScrollView scrollViewCajeros) {
    this.rootView = rootView;
    this.buttonCancelar = buttonCancelar;
    this.buttonSeleccionar = buttonSeleccionar;
    this.radioCajero1 = radioCajero1;
    this.radioCajero2 = radioCajero2;
    this.radioCajero3 = radioCajero3;
    this.radioCajero4 = radioCajero4;
    this.radioCajero5 = radioCajero5;
    this.radioCajero6 = radioCajero6;
    this.radioCajero7 = radioCajero7;
    this.radioCajero8 = radioCajero8;
    this.radioCajero9 = radioCajero9;
    this.radioGroupCajeros = radioGroupCajeros;
    this.scrollViewCajeros = scrollViewCajeros;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectorCajerosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectorCajerosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so attaching happens only in the step below; the
    // parent is still used to build layout params for the root. Passing true for attachToParent
    // needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_selector_cajeros, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so a layout that lacks a required
    // ID fails here.
    return bind(root);
  }

  @NonNull
  public static DialogSelectorCajerosBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its ID.
    int id;
    // id always holds the ID of the lookup in progress, so on break it names the view that was not
    // found. For example, if radioCajero1 to radioCajero4 are found and radioCajero5 is not, the
    // message carries the resource name of radioCajero5, and no later IDs are checked.
    missingId: {
      id = R.id.buttonCancelar;
      MaterialButton buttonCancelar = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelar == null) {
        break missingId;
      }

      id = R.id.buttonSeleccionar;
      MaterialButton buttonSeleccionar = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeleccionar == null) {
        break missingId;
      }

      id = R.id.radioCajero1;
      RadioButton radioCajero1 = ViewBindings.findChildViewById(rootView, id);
      if (radioCajero1 == null) {
        break missingId;
      }

      id = R.id.radioCajero2;
      RadioButton radioCajero2 = ViewBindings.findChildViewById(rootView, id);
      if (radioCajero2 == null) {
        break missingId;
      }

      id = R.id.radioCajero3;
      RadioButton radioCajero3 = ViewBindings.findChildViewById(rootView, id);
      if (radioCajero3 == null) {
        break missingId;
      }

      id = R.id.radioCajero4;
      RadioButton radioCajero4 = ViewBindings.findChildViewById(rootView, id);
      if (radioCajero4 == null) {
        break missingId;
      }

      id = R.id.radioCajero5;
      RadioButton radioCajero5 = ViewBindings.findChildViewById(rootView, id);
      if (radioCajero5 == null) {
        break missingId;
      }

      id = R.id.radioCajero6;
      RadioButton radioCajero6 = ViewBindings.findChildViewById(rootView, id);
      if (radioCajero6 == null) {
        break missingId;
      }

      id = R.id.radioCajero7;
      RadioButton radioCajero7 = ViewBindings.findChildViewById(rootView, id);
      if (radioCajero7 == null) {
        break missingId;
      }

      id = R.id.radioCajero8;
      RadioButton radioCajero8 = ViewBindings.findChildViewById(rootView, id);
      if (radioCajero8 == null) {
        break missingId;
      }

      id = R.id.radioCajero9;
      RadioButton radioCajero9 = ViewBindings.findChildViewById(rootView, id);
      if (radioCajero9 == null) {
        break missingId;
      }

      id = R.id.radioGroupCajeros;
      RadioGroup radioGroupCajeros = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCajeros == null) {
        break missingId;
      }

      id = R.id.scrollViewCajeros;
      ScrollView scrollViewCajeros = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewCajeros == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new DialogSelectorCajerosBinding((LinearLayout) rootView, buttonCancelar,
          buttonSeleccionar, radioCajero1, radioCajero2, radioCajero3, radioCajero4, radioCajero5,
          radioCajero6, radioCajero7, radioCajero8, radioCajero9, radioGroupCajeros,
          scrollViewCajeros);
    }
    // getResourceName turns the numeric ID into its package:type/name string, so the error names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
