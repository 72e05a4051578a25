/*
 * Holds typed references to the views of the activity_agregar layout, most of them buttons plus
 * three text views. Both inflate overloads inflate that resource and pass the result to bind,
 * which can also be called directly on an existing tree. bind requires twenty-two views and aborts
 * with a NullPointerException naming the first one absent. It accepts five others, a
 * ConstraintLayout and four Guidelines, as missing and stores null for them. Code using this
 * binding can therefore rely on every @NonNull field but must check the @Nullable ones before use.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivityAgregarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnVolver;

  @NonNull
  public final Button button0;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button100;

  @NonNull
  public final Button button1000;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button200;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button500;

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

  /**
   * This may be null, since bind does not fail when the layout lacks this view, so any access
   * needs a null check first.
   */
  @Nullable
  public final ConstraintLayout constraintEncabezado;

  @NonNull
  public final Button descuentoMonetario;

  @NonNull
  public final Button descuentoPorcentual;

  /**
   * Each of the four guidelines may be null independently of the others; bind looks them up
   * without a failure branch.
   */
  @Nullable
  public final Guideline guideline1;

  @Nullable
  public final Guideline guideline2;

  @Nullable
  public final Guideline guideline3;

  @Nullable
  public final Guideline guideline4;

  @NonNull
  public final TextView textViewImporte;

  @NonNull
  public final TextView textViewImporteDecimales;

  @NonNull
  public final TextView textViewImporteSimbolo;

  private ActivityAgregarBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnVolver,
      @NonNull Button button0, @NonNull Button button1, @NonNull Button button100,
      @NonNull Button button1000, @NonNull Button button2, @NonNull Button button200,
      @NonNull Button button3, @NonNull Button button4, @NonNull Button button5,
      @NonNull Button button500, @NonNull Button button6, @NonNull Button button7,
      @NonNull Button button8, @NonNull Button button9, @NonNull Button buttonAgregar,
      @NonNull Button buttonBorrar, @Nullable ConstraintLayout constraintEncabezado,
      @NonNull Button descuentoMonetario, @NonNull Button descuentoPorcentual,
      @Nullable Guideline guideline1, @Nullable Guideline guideline2, @Nullable Guideline guideline3,
      @Nullable Guideline guideline4, @NonNull TextView textViewImporte,
      @NonNull TextView textViewImporteDecimales, @NonNull TextView textViewImporteSimbolo) {
    this.rootView = rootView;
    this.btnVolver = btnVolver;
    this.button0 = button0;
    this.button1 = button1;
    this.button100 = button100;
    this.button1000 = button1000;
    this.button2 = button2;
    this.button200 = button200;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button500 = button500;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonAgregar = buttonAgregar;
    this.buttonBorrar = buttonBorrar;
    this.constraintEncabezado = constraintEncabezado;
    this.descuentoMonetario = descuentoMonetario;
    this.descuentoPorcentual = descuentoPorcentual;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.textViewImporte = textViewImporte;
    this.textViewImporteDecimales = textViewImporteDecimales;
    this.textViewImporteSimbolo = textViewImporteSimbolo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgregarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes of the root element are ignored and the
    // result stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * The LayoutInflater call always passes false, so the parent is used only to build layout
   * parameters. The root is attached by hand afterwards, so bind receives the layout's own root
   * and not the parent. Passing attachToParent as true requires a non-null parent, because addView
   * is invoked on it.
   */
  @NonNull
  public static ActivityAgregarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_agregar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgregarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block is the only way to reach the exception below, and id at
    // that moment holds the ID of the view whose lookup just returned null. Example: if button100
    // is missing, btnVolver, button0 and button1 pass, id is set to R.id.button100, and the break
    // skips every later lookup and the constructor.
    missingId: {
      id = R.id.btnVolver;
      Button btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      // The checks follow constructor-parameter order, not the order the digits or amounts appear
      // on screen. When several views are missing, only the first one in this order is reported.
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

      id = R.id.button100;
      Button button100 = ViewBindings.findChildViewById(rootView, id);
      if (button100 == null) {
        break missingId;
      }

      id = R.id.button1000;
      Button button1000 = ViewBindings.findChildViewById(rootView, id);
      if (button1000 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button200;
      Button button200 = ViewBindings.findChildViewById(rootView, id);
      if (button200 == null) {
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

      id = R.id.button500;
      Button button500 = ViewBindings.findChildViewById(rootView, id);
      if (button500 == null) {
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

      // Optional view: not present in every layout variant
      ConstraintLayout constraintEncabezado = ViewBindings.findChildViewById(rootView, R.id.constraintEncabezado);

      // The optional lookup just before this line leaves id untouched, still holding
      // R.id.buttonBorrar. That stale value never matters, because no break follows an optional
      // lookup, and id is overwritten here before the next required check.
      id = R.id.descuentoMonetario;
      Button descuentoMonetario = ViewBindings.findChildViewById(rootView, id);
      if (descuentoMonetario == null) {
        break missingId;
      }

      id = R.id.descuentoPorcentual;
      Button descuentoPorcentual = ViewBindings.findChildViewById(rootView, id);
      if (descuentoPorcentual == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, R.id.guideline1);

      // A null result here is stored and passed into the constructor as is; with no break after
      // it, a missing guideline can never trigger the exception.
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, R.id.guideline2);

      Guideline guideline3 = ViewBindings.findChildViewById(rootView, R.id.guideline3);

      Guideline guideline4 = ViewBindings.findChildViewById(rootView, R.id.guideline4);

      // Required checks resume here, so a missing text view still aborts the bind even when all
      // the optional views were absent.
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

      // This point is reached only after all twenty-two required views were found. The root must
      // itself be a ConstraintLayout, or this cast throws ClassCastException rather than the
      // missing-view error.
      return new ActivityAgregarBinding((ConstraintLayout) rootView, btnVolver, button0, button1,
          button100, button1000, button2, button200, button3, button4, button5, button500, button6,
          button7, button8, button9, buttonAgregar, buttonBorrar, constraintEncabezado,
          descuentoMonetario, descuentoPorcentual, guideline1, guideline2, guideline3, guideline4,
          textViewImporte, textViewImporteDecimales, textViewImporteSimbolo);
    }
    // id still holds the failing view's ID, which getResourceName expands to package:type/entry.
    // For the button100 case above, the message ends with :id/button100.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
