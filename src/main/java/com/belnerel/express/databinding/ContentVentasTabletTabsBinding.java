/*
 * Binds the content_ventas_tablet_tabs layout, whose root must be a ConstraintLayout, to typed
 * fields. Both inflate overloads create the layout without attaching it, optionally add it to a
 * parent, and then call bind on the new root. bind looks up thirty-one child views by id. It
 * requires six of them (btnLimpiarLand, layoutPago, layoutTabs, tvNetoLand, tvTaxLand and
 * tvTotalLand) and leaves the other twenty-five null when they are absent. Only after every
 * required view is found does it cast the root and build the instance, whose fields never change.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belnerel.express.R;

public final class ContentVentasTabletTabsBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it is given, so getRoot returns that
   * concrete type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Optional: null whenever the bound hierarchy has no child with this id, as with every Nullable
   * view field in this class.
   */
  @Nullable
  public final Button btnLimpiar;

  /**
   * Required: bind throws before construction if this view is absent, so it is never null on an
   * instance.
   */
  @NonNull
  public final Button btnLimpiarLand;

  @Nullable
  public final Button buttonContinuar;

  @Nullable
  public final Button buttonContinuarLand;

  @Nullable
  public final Button buttonPagarLand;

  @Nullable
  public final MaterialButton circleOne;

  @Nullable
  public final MaterialButton circleThree;

  @Nullable
  public final MaterialButton circleTwo;

  @Nullable
  public final LinearLayoutCompat constraintBotones;

  @Nullable
  public final LinearLayoutCompat constraintNetoPortrait;

  @Nullable
  public final LinearLayoutCompat constraintTaxPortrait;

  @Nullable
  public final LinearLayoutCompat constraintTotalPortrait;

  @Nullable
  public final TextView labelNeto;

  @Nullable
  public final TextView labelTax;

  @Nullable
  public final TextView labelTotal;

  @Nullable
  public final LinearLayout layoutBottom;

  @Nullable
  public final ConstraintLayout layoutBottomLand;

  @NonNull
  public final LinearLayout layoutPago;

  @Nullable
  public final ConstraintLayout layoutStepper;

  @NonNull
  public final LinearLayout layoutTabs;

  @Nullable
  public final LinearLayout layoutVenta;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @Nullable
  public final View lineOne;

  @Nullable
  public final View lineTwo;

  @NonNull
  public final TextView tvNetoLand;

  @Nullable
  public final TextView tvNumero0;

  @Nullable
  public final TextView tvNumero1;

  @Nullable
  public final TextView tvOne;

  @NonNull
  public final TextView tvTaxLand;

  @Nullable
  public final TextView tvThree;

  @NonNull
  public final TextView tvTotalLand;

  @Nullable
  public final TextView tvTwo;

  /**
   * Private; bind calls it only after all six required views have been found.
   */
  private ContentVentasTabletTabsBinding(@NonNull ConstraintLayout rootView,
      @Nullable Button btnLimpiar, @NonNull Button btnLimpiarLand, @Nullable Button buttonContinuar,
      @Nullable Button buttonContinuarLand, @Nullable Button buttonPagarLand,
      @Nullable MaterialButton circleOne, @Nullable MaterialButton circleThree,
      @Nullable MaterialButton circleTwo, @Nullable LinearLayoutCompat constraintBotones,
      @Nullable LinearLayoutCompat constraintNetoPortrait,
      @Nullable LinearLayoutCompat constraintTaxPortrait,
      @Nullable LinearLayoutCompat constraintTotalPortrait, @Nullable TextView labelNeto,
      @Nullable TextView labelTax, @Nullable TextView labelTotal, @Nullable LinearLayout layoutBottom,
      @Nullable ConstraintLayout layoutBottomLand, @NonNull LinearLayout layoutPago,
      @Nullable ConstraintLayout layoutStepper, @NonNull LinearLayout layoutTabs,
      @Nullable LinearLayout layoutVenta, @Nullable View lineOne, @Nullable View lineTwo,
      @NonNull TextView tvNetoLand, @Nullable TextView tvNumero0, @Nullable TextView tvNumero1,
      @Nullable TextView tvOne, @NonNull TextView tvTaxLand, @Nullable TextView tvThree,
      @NonNull TextView tvTotalLand, @Nullable TextView tvTwo) {
    this.rootView = rootView;
    this.btnLimpiar = btnLimpiar;
    this.btnLimpiarLand = btnLimpiarLand;
    this.buttonContinuar = buttonContinuar;
    this.buttonContinuarLand = buttonContinuarLand;
    this.buttonPagarLand = buttonPagarLand;
    this.circleOne = circleOne;
    this.circleThree = circleThree;
    this.circleTwo = circleTwo;
    this.constraintBotones = constraintBotones;
    this.constraintNetoPortrait = constraintNetoPortrait;
    this.constraintTaxPortrait = constraintTaxPortrait;
    this.constraintTotalPortrait = constraintTotalPortrait;
    this.labelNeto = labelNeto;
    this.labelTax = labelTax;
    this.labelTotal = labelTotal;
    this.layoutBottom = layoutBottom;
    this.layoutBottomLand = layoutBottomLand;
    this.layoutPago = layoutPago;
    this.layoutStepper = layoutStepper;
    this.layoutTabs = layoutTabs;
    this.layoutVenta = layoutVenta;
    this.lineOne = lineOne;
    this.lineTwo = lineTwo;
    this.tvNetoLand = tvNetoLand;
    this.tvNumero0 = tvNumero0;
    this.tvNumero1 = tvNumero1;
    this.tvOne = tvOne;
    this.tvTaxLand = tvTaxLand;
    this.tvThree = tvThree;
    this.tvTotalLand = tvTotalLand;
    this.tvTwo = tvTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentVentasTabletTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentVentasTabletTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the parent, if any, only
    // supplies layout parameters, and the returned view is the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.content_ventas_tablet_tabs, parent, false);
    // The view is attached by hand after inflation; passing true for attachToParent requires a
    // non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not parent, so the id lookups stay inside this layout.
    return bind(root);
  }

  @NonNull
  public static ContentVentasTabletTabsBinding bind(@NonNull View rootView) {
    // Optional views may stay null; a missing required view leaves the block with its id.
    int id;
    // Any required lookup that fails jumps straight to the error code below with id still holding
    // the failed id, and the lookups after it are skipped.
    missingId: {
      id = R.id.btnLimpiar;
      Button btnLimpiar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnLimpiarLand;
      Button btnLimpiarLand = ViewBindings.findChildViewById(rootView, id);
      if (btnLimpiarLand == null) {
        break missingId;
      }

      id = R.id.buttonContinuar;
      Button buttonContinuar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buttonContinuarLand;
      Button buttonContinuarLand = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buttonPagarLand;
      Button buttonPagarLand = ViewBindings.findChildViewById(rootView, id);

      // The layout id is circle_one while the field is circleOne, so searching for the field name
      // will not find the layout id; circle_two, circle_three, line_one and line_two follow the
      // same pattern.
      id = R.id.circle_one;
      MaterialButton circleOne = ViewBindings.findChildViewById(rootView, id);

      id = R.id.circle_three;
      MaterialButton circleThree = ViewBindings.findChildViewById(rootView, id);

      id = R.id.circle_two;
      MaterialButton circleTwo = ViewBindings.findChildViewById(rootView, id);

      id = R.id.constraintBotones;
      LinearLayoutCompat constraintBotones = ViewBindings.findChildViewById(rootView, id);

      id = R.id.constraintNetoPortrait;
      LinearLayoutCompat constraintNetoPortrait = ViewBindings.findChildViewById(rootView, id);

      id = R.id.constraintTaxPortrait;
      LinearLayoutCompat constraintTaxPortrait = ViewBindings.findChildViewById(rootView, id);

      id = R.id.constraintTotalPortrait;
      LinearLayoutCompat constraintTotalPortrait = ViewBindings.findChildViewById(rootView, id);

      id = R.id.labelNeto;
      TextView labelNeto = ViewBindings.findChildViewById(rootView, id);

      id = R.id.labelTax;
      TextView labelTax = ViewBindings.findChildViewById(rootView, id);

      id = R.id.labelTotal;
      TextView labelTotal = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutBottomLand;
      ConstraintLayout layoutBottomLand = ViewBindings.findChildViewById(rootView, id);

      // Required lookups are mixed in with optional ones in field order, so the reported id is the
      // first missing required view in that order. For example, if btnLimpiarLand exists but both
      // layoutPago and layoutTabs are absent, the message names layoutPago.
      id = R.id.layoutPago;
      LinearLayout layoutPago = ViewBindings.findChildViewById(rootView, id);
      if (layoutPago == null) {
        break missingId;
      }

      id = R.id.layoutStepper;
      ConstraintLayout layoutStepper = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutTabs;
      LinearLayout layoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = R.id.layoutVenta;
      LinearLayout layoutVenta = ViewBindings.findChildViewById(rootView, id);

      id = R.id.line_one;
      View lineOne = ViewBindings.findChildViewById(rootView, id);

      id = R.id.line_two;
      View lineTwo = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvNetoLand;
      TextView tvNetoLand = ViewBindings.findChildViewById(rootView, id);
      if (tvNetoLand == null) {
        break missingId;
      }

      id = R.id.tvNumero0;
      TextView tvNumero0 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvNumero1;
      TextView tvNumero1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvOne;
      TextView tvOne = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvTaxLand;
      TextView tvTaxLand = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxLand == null) {
        break missingId;
      }

      id = R.id.tvThree;
      TextView tvThree = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvTotalLand;
      TextView tvTotalLand = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLand == null) {
        break missingId;
      }

      id = R.id.tvTwo;
      TextView tvTwo = ViewBindings.findChildViewById(rootView, id);

      // The cast runs only after every required view has been found; a root that is not a
      // ConstraintLayout fails here with a ClassCastException instead of the missing-view error.
      return new ContentVentasTabletTabsBinding((ConstraintLayout) rootView, btnLimpiar,
          btnLimpiarLand, buttonContinuar, buttonContinuarLand, buttonPagarLand, circleOne,
          circleThree, circleTwo, constraintBotones, constraintNetoPortrait, constraintTaxPortrait,
          constraintTotalPortrait, labelNeto, labelTax, labelTotal, layoutBottom, layoutBottomLand,
          layoutPago, layoutStepper, layoutTabs, layoutVenta, lineOne, lineTwo, tvNetoLand,
          tvNumero0, tvNumero1, tvOne, tvTaxLand, tvThree, tvTotalLand, tvTwo);
    }
    // Converts the recorded id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
