/*
 * Gives typed access to the 22 required views of the content_ventas_tablet_tabs_importe layout:
 * button0 to button9, buttonAgregar, buttonBorrar, a LottieAnimationView, a Material
 * TextInputLayout, an EditSpinner, an AutoCompleteTextView, two LinearLayouts and several
 * TextViews. inflate adds the layout's views to a required parent and passes that parent to bind.
 * bind looks up each id in a fixed order and constructs the binding only if every one is present.
 * A missing view aborts with a NullPointerException naming the first absent id, so callers never
 * get a partly filled binding.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputLayout;
import com.belnerel.express.R;
import com.reginald.editspinner.EditSpinner;

public final class ContentVentasTabletTabsImporteBinding implements ViewBinding {
  /**
   * This is the view given to bind; after inflate it is the caller's parent, which is why it is
   * typed only as View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton btnEditarRubro;

  /**
   * Declared as a LottieAnimationView, so the view under R.id.btnMenu must be that class or a
   * subclass; the generic lookup in bind assigns it without a prior check, and a mismatch surfaces
   * there as a ClassCastException.
   */
  @NonNull
  public final LottieAnimationView btnMenu;

  /**
   * button0 through button9 are separate fields rather than an array, so code that wires them up
   * must name each one, and bind requires all ten.
   */
  @NonNull
  public final Button button0;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button button9;

  @NonNull
  public final Button buttonAgregar;

  @NonNull
  public final Button buttonBorrar;

  @NonNull
  public final EditSpinner editSpinnerRubros;

  @NonNull
  public final LinearLayout layoutPrecio;

  @NonNull
  public final LinearLayout layoutTabsImporte;

  @NonNull
  public final AutoCompleteTextView rubrosAutoCompleteTV;

  @NonNull
  public final TextView textViewImporte;

  @NonNull
  public final TextView textViewImporteDecimales;

  @NonNull
  public final TextView textViewImporteSimbolo;

  /**
   * Typed here as TextInputLayout, whereas ContentVentasTabletVentaBinding holds its tilMenu only
   * as a View.
   */
  @NonNull
  public final TextInputLayout tilMenu;

  /**
   * The argument order must match the call at the end of bind. Many parameters share the Button
   * type, so swapping two of them in either place would still compile but bind the wrong views.
   */
  private ContentVentasTabletTabsImporteBinding(@NonNull View rootView,
      @NonNull ImageButton btnEditarRubro, @NonNull LottieAnimationView btnMenu,
      @NonNull Button button0, @NonNull Button button1, @NonNull Button button2,
      @NonNull Button button3, @NonNull Button button4, @NonNull Button button5,
      @NonNull Button button6, @NonNull Button button7, @NonNull Button button8,
      @NonNull Button button9, @NonNull Button buttonAgregar, @NonNull Button buttonBorrar,
      @NonNull EditSpinner editSpinnerRubros, @NonNull LinearLayout layoutPrecio,
      @NonNull LinearLayout layoutTabsImporte, @NonNull AutoCompleteTextView rubrosAutoCompleteTV,
      @NonNull TextView textViewImporte, @NonNull TextView textViewImporteDecimales,
      @NonNull TextView textViewImporteSimbolo, @NonNull TextInputLayout tilMenu) {
    this.rootView = rootView;
    this.btnEditarRubro = btnEditarRubro;
    this.btnMenu = btnMenu;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonAgregar = buttonAgregar;
    this.buttonBorrar = buttonBorrar;
    this.editSpinnerRubros = editSpinnerRubros;
    this.layoutPrecio = layoutPrecio;
    this.layoutTabsImporte = layoutTabsImporte;
    this.rubrosAutoCompleteTV = rubrosAutoCompleteTV;
    this.textViewImporte = textViewImporte;
    this.textViewImporteDecimales = textViewImporteDecimales;
    this.textViewImporteSimbolo = textViewImporteSimbolo;
    this.tilMenu = tilMenu;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is mandatory because the two-argument LayoutInflater.inflate attaches to it; a null
   * parent is rejected before inflating, with the message "parent".
   */
  @NonNull
  public static ContentVentasTabletTabsImporteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent before any lookup, so if bind then throws, parent keeps the
    // views that were just added.
    inflater.inflate(R.layout.content_ventas_tablet_tabs_importe, parent);
    return bind(parent);
  }

  @NonNull
  public static ContentVentasTabletTabsImporteBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up; a failed lookup leaves it holding that id for the error
    // message after the block.
    int id;
    // Any failed lookup breaks out of this block, so the constructor runs only when all 22 views
    // were found.
    missingId: {
      id = R.id.btnEditarRubro;
      ImageButton btnEditarRubro = ViewBindings.findChildViewById(rootView, id);
      if (btnEditarRubro == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      LottieAnimationView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      // The ten buttons are checked in ascending order, so when several are missing the
      // lowest-numbered one is the one reported.
      id = R.id.button0;
      Button button0 = ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      Button button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      Button button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      Button button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      Button button9 = ViewBindings.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.buttonAgregar;
      Button buttonAgregar = ViewBindings.findChildViewById(rootView, id);
      if (buttonAgregar == null) {
        break missingId;
      }

      id = R.id.buttonBorrar;
      Button buttonBorrar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBorrar == null) {
        break missingId;
      }

      id = R.id.editSpinnerRubros;
      EditSpinner editSpinnerRubros = ViewBindings.findChildViewById(rootView, id);
      if (editSpinnerRubros == null) {
        break missingId;
      }

      id = R.id.layoutPrecio;
      LinearLayout layoutPrecio = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrecio == null) {
        break missingId;
      }

      id = R.id.layoutTabsImporte;
      LinearLayout layoutTabsImporte = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabsImporte == null) {
        break missingId;
      }

      id = R.id.rubrosAutoCompleteTV;
      AutoCompleteTextView rubrosAutoCompleteTV = ViewBindings.findChildViewById(rootView, id);
      if (rubrosAutoCompleteTV == null) {
        break missingId;
      }

      id = R.id.textViewImporte;
      TextView textViewImporte = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporte == null) {
        break missingId;
      }

      id = R.id.textViewImporteDecimales;
      TextView textViewImporteDecimales = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporteDecimales == null) {
        break missingId;
      }

      id = R.id.textViewImporteSimbolo;
      TextView textViewImporteSimbolo = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporteSimbolo == null) {
        break missingId;
      }

      id = R.id.tilMenu;
      TextInputLayout tilMenu = ViewBindings.findChildViewById(rootView, id);
      if (tilMenu == null) {
        break missingId;
      }

      return new ContentVentasTabletTabsImporteBinding(rootView, btnEditarRubro, btnMenu, button0,
          button1, button2, button3, button4, button5, button6, button7, button8, button9,
          buttonAgregar, buttonBorrar, editSpinnerRubros, layoutPrecio, layoutTabsImporte,
          rubrosAutoCompleteTV, textViewImporte, textViewImporteDecimales, textViewImporteSimbolo,
          tilMenu);
    }
    // Example: if every view up to button4 exists but button5 does not, the break leaves id equal
    // to R.id.button5, the 14 later lookups are skipped, and the message ends with the resource
    // name for button5.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
