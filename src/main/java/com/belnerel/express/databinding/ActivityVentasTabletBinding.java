/*
 * Wraps the view hierarchy of R.layout.activity_ventas_tablet in one object whose final fields
 * point straight at its views, so callers do not have to look views up by id. The two inflate
 * methods build the hierarchy and then hand its root to bind; bind can also be called directly on
 * a hierarchy that already exists. bind searches under the root for each id in a fixed order. It
 * stops with an exception that names the first required view it cannot find, and it leaves
 * optional views null. The finished object shares the view instances with the hierarchy, so any
 * change made through a field shows in the layout itself.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.belnerel.express.R;
import com.reginald.editspinner.EditSpinner;

public final class ActivityVentasTabletBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind fills it by casting the passed view to
   * CoordinatorLayout, so the hierarchy's root must be of that class or bind fails.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Required: bind throws rather than return a binding without it, so any instance a caller holds
   * has a real view here and needs no null check.
   */
  @NonNull
  public final ConstraintLayout animacion;

  /**
   * Required, like the other three animacion containers; they are checked one after another in
   * that order.
   */
  @NonNull
  public final ConstraintLayout animacionError;

  @NonNull
  public final ConstraintLayout animacionImprimir;

  @NonNull
  public final ConstraintLayout animacionOK;

  /**
   * The only Lottie animation view among the animation group that bind requires; the numbered,
   * error, print and OK variants below may be absent.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @Nullable
  public final LottieAnimationView animationView2;

  @Nullable
  public final LottieAnimationView animationView3;

  @Nullable
  public final LottieAnimationView animationView4;

  @Nullable
  public final LottieAnimationView animationViewError;

  @Nullable
  public final LottieAnimationView animationViewImprimir;

  @Nullable
  public final LottieAnimationView animationViewOK;

  /**
   * Required; its AutoCompleteTextView type is enforced when bind assigns the lookup result, so a
   * view of another class under this id fails with ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView autoCompleteTVCliente;

  @NonNull
  public final ImageButton btnEditarRubro;

  /**
   * btnLimpiar and btnLimpiarLand have separate ids and are each nullable on their own. A layout
   * may supply one, both or neither, and bind accepts every one of those cases.
   */
  @Nullable
  public final Button btnLimpiar;

  @Nullable
  public final Button btnLimpiarLand;

  /**
   * Typed as LottieAnimationView, not Button, even though it is required like the push buttons.
   * Code that wires its clicks works through the View API that LottieAnimationView inherits.
   */
  @NonNull
  public final LottieAnimationView btnMenu;

  @NonNull
  public final LottieAnimationView btnNuevoCliente;

  /**
   * The three btnPrev fields have separate ids and are all optional, so any mix of them can be
   * null at the same time.
   */
  @Nullable
  public final Button btnPrevLand;

  @Nullable
  public final Button btnPrevPago;

  @Nullable
  public final Button btnPrevVenta;

  /**
   * button0 through button9 are ten separate required fields with their own ids, not an array.
   * Code that treats them as a group has to gather them itself, and a missing digit fails bind
   * with that digit's id.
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

  /**
   * Required, like buttonBorrar below; both are checked after the ten digit buttons.
   */
  @NonNull
  public final Button buttonAgregar;

  @NonNull
  public final Button buttonBorrar;

  /**
   * buttonContinuar and buttonContinuarLand are independent optional lookups, so either or both
   * may be null.
   */
  @Nullable
  public final Button buttonContinuar;

  @Nullable
  public final Button buttonContinuarLand;

  /**
   * Bound from the id circle_one. The ids circle_one, circle_two, circle_three, line_one and
   * line_two use underscores, and their fields use camel case.
   */
  @Nullable
  public final MaterialButton circleOne;

  @Nullable
  public final MaterialButton circleThree;

  @Nullable
  public final MaterialButton circleTwo;

  /**
   * Held as a LinearLayoutCompat, so code that uses it must go by that type rather than by the
   * field name.
   */
  @Nullable
  public final LinearLayoutCompat constraintBotones;

  @Nullable
  public final ConstraintLayout constraintEncabezado;

  @Nullable
  public final LinearLayoutCompat constraintNetoPortrait;

  @Nullable
  public final LinearLayoutCompat constraintTaxPortrait;

  /**
   * Required, and checked between optional lookups in bind, so its absence still stops binding
   * even though its neighbours may be null.
   */
  @NonNull
  public final ConstraintLayout constraintTotal;

  @Nullable
  public final LinearLayoutCompat constraintTotalPortrait;

  /**
   * contentTabs and contentVenta are optional containers; bind does not require either of them to
   * exist.
   */
  @Nullable
  public final ConstraintLayout contentTabs;

  @Nullable
  public final ConstraintLayout contentVenta;

  /**
   * Typed as EditSpinner from the editspinner library. The layout must declare that exact class,
   * or a subclass, under this id, or the assignment in bind fails.
   */
  @NonNull
  public final EditSpinner editSpinnerRubros;

  /**
   * Required together with imageViewBorrarItemDescuento; bind checks the two in that order.
   */
  @NonNull
  public final ImageView imageViewAgregarDescuento;

  @NonNull
  public final ImageView imageViewBorrarItemDescuento;

  /**
   * Required label; labelDetalle, labelMedios2, labelNeto, labelTax and labelTotal must all exist
   * for bind to succeed.
   */
  @NonNull
  public final TextView labelDetalle;

  @NonNull
  public final TextView labelMedios2;

  @NonNull
  public final TextView labelNeto;

  @NonNull
  public final TextView labelTax;

  @NonNull
  public final TextView labelTotal;

  /**
   * Required, while the numbered, error, print and OK variants of layoutAnimation that follow are
   * optional.
   */
  @NonNull
  public final LinearLayout layoutAnimation;

  @Nullable
  public final LinearLayout layoutAnimation2;

  @Nullable
  public final LinearLayout layoutAnimation3;

  @Nullable
  public final LinearLayout layoutAnimation4;

  @Nullable
  public final LinearLayout layoutAnimationError;

  @Nullable
  public final LinearLayout layoutAnimationImprimir;

  @Nullable
  public final LinearLayout layoutAnimationOK;

  /**
   * layoutBottom and layoutBottomLand have different types, LinearLayout and ConstraintLayout, and
   * are looked up independently; neither is required.
   */
  @Nullable
  public final LinearLayout layoutBottom;

  @Nullable
  public final ConstraintLayout layoutBottomLand;

  /**
   * Required container; bind checks layoutDetalle, layoutEncabezado, layoutPago, layoutPrecio and
   * layoutRvDetalle in that order.
   */
  @NonNull
  public final ConstraintLayout layoutDetalle;

  @NonNull
  public final ConstraintLayout layoutEncabezado;

  @NonNull
  public final LinearLayout layoutPago;

  @NonNull
  public final LinearLayout layoutPrecio;

  @NonNull
  public final ConstraintLayout layoutRvDetalle;

  /**
   * Optional; it sits between required layout fields in bind but is never checked.
   */
  @Nullable
  public final ConstraintLayout layoutStepper;

  @NonNull
  public final LinearLayout layoutTabs;

  @NonNull
  public final LinearLayout layoutTabsImporte;

  @Nullable
  public final LinearLayout layoutVenta;

  /**
   * Typed only as View, so no widget-specific method is available without a cast.
   */
  @Nullable
  public final View lineOne;

  @Nullable
  public final View lineTwo;

  @Nullable
  public final LinearLayout linearChange;

  @Nullable
  public final LinearLayout linearDescuento;

  @Nullable
  public final LinearLayout linearPayments;

  @Nullable
  public final LinearLayout linearRV;

  /**
   * Not looked up by id. bind passes the root itself here, so this field and getRoot return the
   * same object for any binding that bind creates.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  /**
   * Optional LinearLayout with its own id; unrelated to mainLayout, which is the root.
   */
  @Nullable
  public final LinearLayout mainLinearLayout;

  /**
   * Both progress bars are required, so code that shows or hides them may skip a null check.
   */
  @NonNull
  public final ProgressBar progressBarSincro;

  @NonNull
  public final ProgressBar progressUpdateVentas;

  /**
   * recyclerTarjetasList and recyclerView are both required; neither has an adapter or layout
   * manager set here, so those are up to the caller.
   */
  @NonNull
  public final RecyclerView recyclerTarjetasList;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AutoCompleteTextView rubrosAutoCompleteTV;

  @NonNull
  public final TextView textViewDescuentoMonto;

  @NonNull
  public final TextView textViewDescuentoTexto;

  @NonNull
  public final TextView textViewImporte;

  @NonNull
  public final TextView textViewImporteDecimales;

  @NonNull
  public final TextView textViewImporteSimbolo;

  @NonNull
  public final TextView textViewPagosMonto;

  @NonNull
  public final TextView textViewPagosTexto;

  @NonNull
  public final TextView textViewTotalMonto;

  @NonNull
  public final TextView textViewTotalMontoResumen;

  @NonNull
  public final TextView textViewTotalTexto;

  /**
   * textViewTotalTextoB and textViewTotalTextob are bound to two distinct ids that differ only in
   * letter case. Each is looked up separately and each may be null.
   */
  @Nullable
  public final TextView textViewTotalTextoB;

  @Nullable
  public final TextView textViewTotalTextob;

  @NonNull
  public final TextView textViewVueltoMonto;

  @NonNull
  public final TextView textViewVueltoTexto;

  /**
   * tilMenu and tilMenuB are both required TextInputLayout fields with separate ids.
   */
  @NonNull
  public final TextInputLayout tilMenu;

  @NonNull
  public final TextInputLayout tilMenuB;

  @NonNull
  public final TextView tvClientes;

  /**
   * tvNetoLand, tvTaxLand and tvTotalLand are required even though several related containers are
   * optional.
   */
  @NonNull
  public final TextView tvNetoLand;

  /**
   * tvNumero1 and tvNumero2 are optional and may be null independently.
   */
  @Nullable
  public final TextView tvNumero1;

  @Nullable
  public final TextView tvNumero2;

  @Nullable
  public final TextView tvOne;

  /**
   * Required, unlike the other popup text views, which bind looks up without a check.
   */
  @NonNull
  public final TextView tvPopupText;

  @Nullable
  public final TextView tvPopupText2;

  @Nullable
  public final TextView tvPopupText3;

  @Nullable
  public final TextView tvPopupText4;

  @Nullable
  public final TextView tvPopupTextError;

  @Nullable
  public final TextView tvPopupTextImprimir;

  @Nullable
  public final TextView tvPopupTextOK;

  @NonNull
  public final TextView tvTaxLand;

  /**
   * tvOne, tvTwo and tvThree are all optional, like the circle buttons and lines bound from
   * underscored ids.
   */
  @Nullable
  public final TextView tvThree;

  @NonNull
  public final TextView tvTotalLand;

  @Nullable
  public final TextView tvTwo;

  /**
   * Private, so instances come only from bind. It stores each reference as given with no checks
   * and relies on bind to have already rejected missing required views. The order of its
   * parameters must match the argument order in bind's return statement exactly. Many neighbouring
   * parameters share a type, so a swap would still compile and would silently bind the wrong view.
   */
  private ActivityVentasTabletBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout animacion, @NonNull ConstraintLayout animacionError,
      @NonNull ConstraintLayout animacionImprimir, @NonNull ConstraintLayout animacionOK,
      @NonNull LottieAnimationView animationView, @Nullable LottieAnimationView animationView2,
      @Nullable LottieAnimationView animationView3, @Nullable LottieAnimationView animationView4,
      @Nullable LottieAnimationView animationViewError,
      @Nullable LottieAnimationView animationViewImprimir, @Nullable LottieAnimationView animationViewOK,
      @NonNull AutoCompleteTextView autoCompleteTVCliente, @NonNull ImageButton btnEditarRubro,
      @Nullable Button btnLimpiar, @Nullable Button btnLimpiarLand,
      @NonNull LottieAnimationView btnMenu, @NonNull LottieAnimationView btnNuevoCliente,
      @Nullable Button btnPrevLand, @Nullable Button btnPrevPago, @Nullable Button btnPrevVenta,
      @NonNull Button button0, @NonNull Button button1, @NonNull Button button2,
      @NonNull Button button3, @NonNull Button button4, @NonNull Button button5,
      @NonNull Button button6, @NonNull Button button7, @NonNull Button button8,
      @NonNull Button button9, @NonNull Button buttonAgregar, @NonNull Button buttonBorrar,
      @Nullable Button buttonContinuar, @Nullable Button buttonContinuarLand,
      @Nullable MaterialButton circleOne, @Nullable MaterialButton circleThree,
      @Nullable MaterialButton circleTwo, @Nullable LinearLayoutCompat constraintBotones,
      @Nullable ConstraintLayout constraintEncabezado,
      @Nullable LinearLayoutCompat constraintNetoPortrait,
      @Nullable LinearLayoutCompat constraintTaxPortrait, @NonNull ConstraintLayout constraintTotal,
      @Nullable LinearLayoutCompat constraintTotalPortrait, @Nullable ConstraintLayout contentTabs,
      @Nullable ConstraintLayout contentVenta, @NonNull EditSpinner editSpinnerRubros,
      @NonNull ImageView imageViewAgregarDescuento,
      @NonNull ImageView imageViewBorrarItemDescuento, @NonNull TextView labelDetalle,
      @NonNull TextView labelMedios2, @NonNull TextView labelNeto, @NonNull TextView labelTax,
      @NonNull TextView labelTotal, @NonNull LinearLayout layoutAnimation,
      @Nullable LinearLayout layoutAnimation2, @Nullable LinearLayout layoutAnimation3,
      @Nullable LinearLayout layoutAnimation4, @Nullable LinearLayout layoutAnimationError,
      @Nullable LinearLayout layoutAnimationImprimir, @Nullable LinearLayout layoutAnimationOK,
      @Nullable LinearLayout layoutBottom, @Nullable ConstraintLayout layoutBottomLand,
      @NonNull ConstraintLayout layoutDetalle, @NonNull ConstraintLayout layoutEncabezado,
      @NonNull LinearLayout layoutPago, @NonNull LinearLayout layoutPrecio,
      @NonNull ConstraintLayout layoutRvDetalle, @Nullable ConstraintLayout layoutStepper,
      @NonNull LinearLayout layoutTabs, @NonNull LinearLayout layoutTabsImporte,
      @Nullable LinearLayout layoutVenta, @Nullable View lineOne, @Nullable View lineTwo,
      @Nullable LinearLayout linearChange, @Nullable LinearLayout linearDescuento,
      @Nullable LinearLayout linearPayments, @Nullable LinearLayout linearRV,
      @NonNull CoordinatorLayout mainLayout, @Nullable LinearLayout mainLinearLayout,
      @NonNull ProgressBar progressBarSincro, @NonNull ProgressBar progressUpdateVentas,
      @NonNull RecyclerView recyclerTarjetasList, @NonNull RecyclerView recyclerView,
      @NonNull AutoCompleteTextView rubrosAutoCompleteTV,
      @NonNull TextView textViewDescuentoMonto, @NonNull TextView textViewDescuentoTexto,
      @NonNull TextView textViewImporte, @NonNull TextView textViewImporteDecimales,
      @NonNull TextView textViewImporteSimbolo, @NonNull TextView textViewPagosMonto,
      @NonNull TextView textViewPagosTexto, @NonNull TextView textViewTotalMonto,
      @NonNull TextView textViewTotalMontoResumen, @NonNull TextView textViewTotalTexto,
      @Nullable TextView textViewTotalTextoB, @Nullable TextView textViewTotalTextob,
      @NonNull TextView textViewVueltoMonto, @NonNull TextView textViewVueltoTexto,
      @NonNull TextInputLayout tilMenu, @NonNull TextInputLayout tilMenuB,
      @NonNull TextView tvClientes, @NonNull TextView tvNetoLand, @Nullable TextView tvNumero1,
      @Nullable TextView tvNumero2, @Nullable TextView tvOne, @NonNull TextView tvPopupText,
      @Nullable TextView tvPopupText2, @Nullable TextView tvPopupText3,
      @Nullable TextView tvPopupText4, @Nullable TextView tvPopupTextError,
      @Nullable TextView tvPopupTextImprimir, @Nullable TextView tvPopupTextOK,
      @NonNull TextView tvTaxLand, @Nullable TextView tvThree, @NonNull TextView tvTotalLand,
      @Nullable TextView tvTwo) {
    // Stored apart from mainLayout, even though bind supplies the same instance for both.
    this.rootView = rootView;
    this.animacion = animacion;
    this.animacionError = animacionError;
    this.animacionImprimir = animacionImprimir;
    this.animacionOK = animacionOK;
    this.animationView = animationView;
    this.animationView2 = animationView2;
    this.animationView3 = animationView3;
    this.animationView4 = animationView4;
    this.animationViewError = animationViewError;
    this.animationViewImprimir = animationViewImprimir;
    this.animationViewOK = animationViewOK;
    this.autoCompleteTVCliente = autoCompleteTVCliente;
    this.btnEditarRubro = btnEditarRubro;
    this.btnLimpiar = btnLimpiar;
    this.btnLimpiarLand = btnLimpiarLand;
    this.btnMenu = btnMenu;
    this.btnNuevoCliente = btnNuevoCliente;
    this.btnPrevLand = btnPrevLand;
    this.btnPrevPago = btnPrevPago;
    this.btnPrevVenta = btnPrevVenta;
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
    this.buttonContinuar = buttonContinuar;
    this.buttonContinuarLand = buttonContinuarLand;
    this.circleOne = circleOne;
    this.circleThree = circleThree;
    this.circleTwo = circleTwo;
    this.constraintBotones = constraintBotones;
    this.constraintEncabezado = constraintEncabezado;
    this.constraintNetoPortrait = constraintNetoPortrait;
    this.constraintTaxPortrait = constraintTaxPortrait;
    this.constraintTotal = constraintTotal;
    this.constraintTotalPortrait = constraintTotalPortrait;
    this.contentTabs = contentTabs;
    this.contentVenta = contentVenta;
    this.editSpinnerRubros = editSpinnerRubros;
    this.imageViewAgregarDescuento = imageViewAgregarDescuento;
    this.imageViewBorrarItemDescuento = imageViewBorrarItemDescuento;
    this.labelDetalle = labelDetalle;
    this.labelMedios2 = labelMedios2;
    this.labelNeto = labelNeto;
    this.labelTax = labelTax;
    this.labelTotal = labelTotal;
    this.layoutAnimation = layoutAnimation;
    this.layoutAnimation2 = layoutAnimation2;
    this.layoutAnimation3 = layoutAnimation3;
    this.layoutAnimation4 = layoutAnimation4;
    this.layoutAnimationError = layoutAnimationError;
    this.layoutAnimationImprimir = layoutAnimationImprimir;
    this.layoutAnimationOK = layoutAnimationOK;
    this.layoutBottom = layoutBottom;
    this.layoutBottomLand = layoutBottomLand;
    this.layoutDetalle = layoutDetalle;
    this.layoutEncabezado = layoutEncabezado;
    this.layoutPago = layoutPago;
    this.layoutPrecio = layoutPrecio;
    this.layoutRvDetalle = layoutRvDetalle;
    this.layoutStepper = layoutStepper;
    this.layoutTabs = layoutTabs;
    this.layoutTabsImporte = layoutTabsImporte;
    this.layoutVenta = layoutVenta;
    this.lineOne = lineOne;
    this.lineTwo = lineTwo;
    this.linearChange = linearChange;
    this.linearDescuento = linearDescuento;
    this.linearPayments = linearPayments;
    this.linearRV = linearRV;
    this.mainLayout = mainLayout;
    this.mainLinearLayout = mainLinearLayout;
    this.progressBarSincro = progressBarSincro;
    this.progressUpdateVentas = progressUpdateVentas;
    this.recyclerTarjetasList = recyclerTarjetasList;
    this.recyclerView = recyclerView;
    this.rubrosAutoCompleteTV = rubrosAutoCompleteTV;
    this.textViewDescuentoMonto = textViewDescuentoMonto;
    this.textViewDescuentoTexto = textViewDescuentoTexto;
    this.textViewImporte = textViewImporte;
    this.textViewImporteDecimales = textViewImporteDecimales;
    this.textViewImporteSimbolo = textViewImporteSimbolo;
    this.textViewPagosMonto = textViewPagosMonto;
    this.textViewPagosTexto = textViewPagosTexto;
    this.textViewTotalMonto = textViewTotalMonto;
    this.textViewTotalMontoResumen = textViewTotalMontoResumen;
    this.textViewTotalTexto = textViewTotalTexto;
    this.textViewTotalTextoB = textViewTotalTextoB;
    this.textViewTotalTextob = textViewTotalTextob;
    this.textViewVueltoMonto = textViewVueltoMonto;
    this.textViewVueltoTexto = textViewVueltoTexto;
    this.tilMenu = tilMenu;
    this.tilMenuB = tilMenuB;
    this.tvClientes = tvClientes;
    this.tvNetoLand = tvNetoLand;
    this.tvNumero1 = tvNumero1;
    this.tvNumero2 = tvNumero2;
    this.tvOne = tvOne;
    this.tvPopupText = tvPopupText;
    this.tvPopupText2 = tvPopupText2;
    this.tvPopupText3 = tvPopupText3;
    this.tvPopupText4 = tvPopupText4;
    this.tvPopupTextError = tvPopupTextError;
    this.tvPopupTextImprimir = tvPopupTextImprimir;
    this.tvPopupTextOK = tvPopupTextOK;
    this.tvTaxLand = tvTaxLand;
    this.tvThree = tvThree;
    this.tvTotalLand = tvTotalLand;
    this.tvTwo = tvTwo;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers get the
   * concrete root type without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's layout_width and layout_height are
   * then not resolved against any container, so the caller decides where the root goes.
   */
  @NonNull
  public static ActivityVentasTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the three-argument path never calls
    // addView here.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must not be null, because parent.addView is
   * called on it directly. When attachToParent is false, parent may be null or non-null.
   */
  @NonNull
  public static ActivityVentasTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so LayoutInflater returns the layout's own root and
    // not the parent. A non-null parent still lets the inflater build LayoutParams of the parent's
    // kind for that root. For example, with a FrameLayout parent the root gets
    // FrameLayout.LayoutParams sized from its layout attributes.
    View root = inflater.inflate(R.layout.activity_ventas_tablet, parent, false);
    // Attaching after inflation, instead of through the inflater, keeps root as the value handed
    // to bind in both branches. It also means addView runs before any view is checked, so a
    // missing required view throws after root is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any exception from bind propagates unchanged to the caller of inflate.
    return bind(root);
  }

  /**
   * Looks up each id under rootView in a fixed order and keeps the results in locals. It builds
   * the binding only if every required lookup returned a view; otherwise it throws. No view is
   * modified, so a failed bind leaves the hierarchy exactly as it was.
   */
  @NonNull
  public static ActivityVentasTabletBinding bind(@NonNull View rootView) {
    // Views absent from some layout variants are looked up without a check;
    // the first missing required view leaves the block with its id.
    int id;
    // Labelled block: a break jumps past the return and reaches the throw with id still holding
    // the failed id. The normal path cannot fall through to the throw, because the block ends in
    // return.
    missingId: {
      // id is reassigned right before every required lookup and never before an optional one. At a
      // break it therefore names exactly the view that came back null.
      id = R.id.animacion;
      // findChildViewById returns null when nothing under rootView carries this id. Assigning the
      // result to a typed local inserts a cast, so a view of the wrong class raises
      // ClassCastException instead of the missing-view error.
      ConstraintLayout animacion = ViewBindings.findChildViewById(rootView, id);
      if (animacion == null) {
        // Checks run in declaration order, so the first missing required view decides the message.
        // With both animacion and button0 absent, the exception names animacion.
        break missingId;
      }

      id = R.id.animacionError;
      ConstraintLayout animacionError = ViewBindings.findChildViewById(rootView, id);
      if (animacionError == null) {
        break missingId;
      }

      id = R.id.animacionImprimir;
      ConstraintLayout animacionImprimir = ViewBindings.findChildViewById(rootView, id);
      if (animacionImprimir == null) {
        break missingId;
      }

      id = R.id.animacionOK;
      ConstraintLayout animacionOK = ViewBindings.findChildViewById(rootView, id);
      if (animacionOK == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // Optional lookups pass the id inline without touching id. A null result is kept as is and
      // passed on to the constructor.
      LottieAnimationView animationView2 = ViewBindings.findChildViewById(rootView, R.id.animationView2);

      LottieAnimationView animationView3 = ViewBindings.findChildViewById(rootView, R.id.animationView3);

      LottieAnimationView animationView4 = ViewBindings.findChildViewById(rootView, R.id.animationView4);

      LottieAnimationView animationViewError = ViewBindings.findChildViewById(rootView, R.id.animationViewError);

      LottieAnimationView animationViewImprimir = ViewBindings.findChildViewById(rootView, R.id.animationViewImprimir);

      LottieAnimationView animationViewOK = ViewBindings.findChildViewById(rootView, R.id.animationViewOK);

      // Required again after the run of optional Lottie views; this check still uses the updated
      // id.
      id = R.id.autoCompleteTVCliente;
      AutoCompleteTextView autoCompleteTVCliente = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTVCliente == null) {
        break missingId;
      }

      id = R.id.btnEditarRubro;
      ImageButton btnEditarRubro = ViewBindings.findChildViewById(rootView, id);
      if (btnEditarRubro == null) {
        break missingId;
      }

      Button btnLimpiar = ViewBindings.findChildViewById(rootView, R.id.btnLimpiar);

      Button btnLimpiarLand = ViewBindings.findChildViewById(rootView, R.id.btnLimpiarLand);

      // Required even though the buttons looked up just before it are optional.
      id = R.id.btnMenu;
      LottieAnimationView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnNuevoCliente;
      LottieAnimationView btnNuevoCliente = ViewBindings.findChildViewById(rootView, id);
      if (btnNuevoCliente == null) {
        break missingId;
      }

      Button btnPrevLand = ViewBindings.findChildViewById(rootView, R.id.btnPrevLand);

      Button btnPrevPago = ViewBindings.findChildViewById(rootView, R.id.btnPrevPago);

      Button btnPrevVenta = ViewBindings.findChildViewById(rootView, R.id.btnPrevVenta);

      // Required digit lookups run from button0 to button9. If button3 is missing, id holds
      // R.id.button3 when the block is left.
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

      // Optional lookups for the continue buttons, circles, constraintBotones and the portrait
      // containers below, apart from constraintTotal, which is checked.
      Button buttonContinuar = ViewBindings.findChildViewById(rootView, R.id.buttonContinuar);

      Button buttonContinuarLand = ViewBindings.findChildViewById(rootView, R.id.buttonContinuarLand);

      // Uses R.id.circle_one; the resource id keeps its underscore, and only the local and field
      // names switch to camel case.
      MaterialButton circleOne = ViewBindings.findChildViewById(rootView, R.id.circle_one);

      MaterialButton circleThree = ViewBindings.findChildViewById(rootView, R.id.circle_three);

      MaterialButton circleTwo = ViewBindings.findChildViewById(rootView, R.id.circle_two);

      LinearLayoutCompat constraintBotones = ViewBindings.findChildViewById(rootView, R.id.constraintBotones);

      ConstraintLayout constraintEncabezado = ViewBindings.findChildViewById(rootView, R.id.constraintEncabezado);

      LinearLayoutCompat constraintNetoPortrait = ViewBindings.findChildViewById(rootView, R.id.constraintNetoPortrait);

      LinearLayoutCompat constraintTaxPortrait = ViewBindings.findChildViewById(rootView, R.id.constraintTaxPortrait);

      // The one checked lookup in this stretch of optional containers; a missing constraintTotal
      // stops binding here.
      id = R.id.constraintTotal;
      ConstraintLayout constraintTotal = ViewBindings.findChildViewById(rootView, id);
      if (constraintTotal == null) {
        break missingId;
      }

      LinearLayoutCompat constraintTotalPortrait = ViewBindings.findChildViewById(rootView, R.id.constraintTotalPortrait);

      ConstraintLayout contentTabs = ViewBindings.findChildViewById(rootView, R.id.contentTabs);

      ConstraintLayout contentVenta = ViewBindings.findChildViewById(rootView, R.id.contentVenta);

      // Checked lookup; the EditSpinner type is enforced at this assignment.
      id = R.id.editSpinnerRubros;
      EditSpinner editSpinnerRubros = ViewBindings.findChildViewById(rootView, id);
      if (editSpinnerRubros == null) {
        break missingId;
      }

      id = R.id.imageViewAgregarDescuento;
      ImageView imageViewAgregarDescuento = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAgregarDescuento == null) {
        break missingId;
      }

      id = R.id.imageViewBorrarItemDescuento;
      ImageView imageViewBorrarItemDescuento = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBorrarItemDescuento == null) {
        break missingId;
      }

      id = R.id.labelDetalle;
      TextView labelDetalle = ViewBindings.findChildViewById(rootView, id);
      if (labelDetalle == null) {
        break missingId;
      }

      id = R.id.labelMedios2;
      TextView labelMedios2 = ViewBindings.findChildViewById(rootView, id);
      if (labelMedios2 == null) {
        break missingId;
      }

      id = R.id.labelNeto;
      TextView labelNeto = ViewBindings.findChildViewById(rootView, id);
      if (labelNeto == null) {
        break missingId;
      }

      id = R.id.labelTax;
      TextView labelTax = ViewBindings.findChildViewById(rootView, id);
      if (labelTax == null) {
        break missingId;
      }

      id = R.id.labelTotal;
      TextView labelTotal = ViewBindings.findChildViewById(rootView, id);
      if (labelTotal == null) {
        break missingId;
      }

      // Required; the animation layouts that follow it are looked up without checks.
      id = R.id.layoutAnimation;
      LinearLayout layoutAnimation = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnimation == null) {
        break missingId;
      }

      LinearLayout layoutAnimation2 = ViewBindings.findChildViewById(rootView, R.id.layoutAnimation2);

      LinearLayout layoutAnimation3 = ViewBindings.findChildViewById(rootView, R.id.layoutAnimation3);

      LinearLayout layoutAnimation4 = ViewBindings.findChildViewById(rootView, R.id.layoutAnimation4);

      LinearLayout layoutAnimationError = ViewBindings.findChildViewById(rootView, R.id.layoutAnimationError);

      LinearLayout layoutAnimationImprimir = ViewBindings.findChildViewById(rootView, R.id.layoutAnimationImprimir);

      LinearLayout layoutAnimationOK = ViewBindings.findChildViewById(rootView, R.id.layoutAnimationOK);

      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, R.id.layoutBottom);

      ConstraintLayout layoutBottomLand = ViewBindings.findChildViewById(rootView, R.id.layoutBottomLand);

      // Start of the required layout containers; layoutStepper, looked up after them, is optional.
      id = R.id.layoutDetalle;
      ConstraintLayout layoutDetalle = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetalle == null) {
        break missingId;
      }

      id = R.id.layoutEncabezado;
      ConstraintLayout layoutEncabezado = ViewBindings.findChildViewById(rootView, id);
      if (layoutEncabezado == null) {
        break missingId;
      }

      id = R.id.layoutPago;
      LinearLayout layoutPago = ViewBindings.findChildViewById(rootView, id);
      if (layoutPago == null) {
        break missingId;
      }

      id = R.id.layoutPrecio;
      LinearLayout layoutPrecio = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrecio == null) {
        break missingId;
      }

      id = R.id.layoutRvDetalle;
      ConstraintLayout layoutRvDetalle = ViewBindings.findChildViewById(rootView, id);
      if (layoutRvDetalle == null) {
        break missingId;
      }

      ConstraintLayout layoutStepper = ViewBindings.findChildViewById(rootView, R.id.layoutStepper);

      id = R.id.layoutTabs;
      LinearLayout layoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = R.id.layoutTabsImporte;
      LinearLayout layoutTabsImporte = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabsImporte == null) {
        break missingId;
      }

      // Optional run covering layoutVenta, both lines, the linear containers and mainLinearLayout;
      // each may be null in the resulting binding.
      LinearLayout layoutVenta = ViewBindings.findChildViewById(rootView, R.id.layoutVenta);

      View lineOne = ViewBindings.findChildViewById(rootView, R.id.line_one);

      View lineTwo = ViewBindings.findChildViewById(rootView, R.id.line_two);

      LinearLayout linearChange = ViewBindings.findChildViewById(rootView, R.id.linearChange);

      LinearLayout linearDescuento = ViewBindings.findChildViewById(rootView, R.id.linearDescuento);

      LinearLayout linearPayments = ViewBindings.findChildViewById(rootView, R.id.linearPayments);

      LinearLayout linearRV = ViewBindings.findChildViewById(rootView, R.id.linearRV);

      // Looked up by its own id. mainLayout is never looked up here, because the root is used for
      // it.
      LinearLayout mainLinearLayout = ViewBindings.findChildViewById(rootView, R.id.mainLinearLayout);

      // Required progress bars, then both recycler views, each checked in turn.
      id = R.id.progressBarSincro;
      ProgressBar progressBarSincro = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSincro == null) {
        break missingId;
      }

      id = R.id.progressUpdateVentas;
      ProgressBar progressUpdateVentas = ViewBindings.findChildViewById(rootView, id);
      if (progressUpdateVentas == null) {
        break missingId;
      }

      id = R.id.recyclerTarjetasList;
      RecyclerView recyclerTarjetasList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTarjetasList == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Required; this and the text views that follow up to textViewTotalTexto must all exist.
      id = R.id.rubrosAutoCompleteTV;
      AutoCompleteTextView rubrosAutoCompleteTV = ViewBindings.findChildViewById(rootView, id);
      if (rubrosAutoCompleteTV == null) {
        break missingId;
      }

      id = R.id.textViewDescuentoMonto;
      TextView textViewDescuentoMonto = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescuentoMonto == null) {
        break missingId;
      }

      id = R.id.textViewDescuentoTexto;
      TextView textViewDescuentoTexto = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescuentoTexto == null) {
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

      id = R.id.textViewPagosMonto;
      TextView textViewPagosMonto = ViewBindings.findChildViewById(rootView, id);
      if (textViewPagosMonto == null) {
        break missingId;
      }

      id = R.id.textViewPagosTexto;
      TextView textViewPagosTexto = ViewBindings.findChildViewById(rootView, id);
      if (textViewPagosTexto == null) {
        break missingId;
      }

      id = R.id.textViewTotalMonto;
      TextView textViewTotalMonto = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalMonto == null) {
        break missingId;
      }

      id = R.id.textViewTotalMontoResumen;
      TextView textViewTotalMontoResumen = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalMontoResumen == null) {
        break missingId;
      }

      id = R.id.textViewTotalTexto;
      TextView textViewTotalTexto = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalTexto == null) {
        break missingId;
      }

      // Two separate optional lookups for ids that differ only in case; each result may be null
      // independently.
      TextView textViewTotalTextoB = ViewBindings.findChildViewById(rootView, R.id.textViewTotalTextoB);

      TextView textViewTotalTextob = ViewBindings.findChildViewById(rootView, R.id.textViewTotalTextob);

      // Required change and menu views; tilMenu and tilMenuB are checked in that order after them.
      id = R.id.textViewVueltoMonto;
      TextView textViewVueltoMonto = ViewBindings.findChildViewById(rootView, id);
      if (textViewVueltoMonto == null) {
        break missingId;
      }

      id = R.id.textViewVueltoTexto;
      TextView textViewVueltoTexto = ViewBindings.findChildViewById(rootView, id);
      if (textViewVueltoTexto == null) {
        break missingId;
      }

      id = R.id.tilMenu;
      TextInputLayout tilMenu = ViewBindings.findChildViewById(rootView, id);
      if (tilMenu == null) {
        break missingId;
      }

      id = R.id.tilMenuB;
      TextInputLayout tilMenuB = ViewBindings.findChildViewById(rootView, id);
      if (tilMenuB == null) {
        break missingId;
      }

      id = R.id.tvClientes;
      TextView tvClientes = ViewBindings.findChildViewById(rootView, id);
      if (tvClientes == null) {
        break missingId;
      }

      id = R.id.tvNetoLand;
      TextView tvNetoLand = ViewBindings.findChildViewById(rootView, id);
      if (tvNetoLand == null) {
        break missingId;
      }

      // Optional number and label lookups; none of them updates id.
      TextView tvNumero1 = ViewBindings.findChildViewById(rootView, R.id.tvNumero1);

      TextView tvNumero2 = ViewBindings.findChildViewById(rootView, R.id.tvNumero2);

      TextView tvOne = ViewBindings.findChildViewById(rootView, R.id.tvOne);

      // The only checked popup text lookup; the other popup texts below are optional.
      id = R.id.tvPopupText;
      TextView tvPopupText = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupText == null) {
        break missingId;
      }

      TextView tvPopupText2 = ViewBindings.findChildViewById(rootView, R.id.tvPopupText2);

      TextView tvPopupText3 = ViewBindings.findChildViewById(rootView, R.id.tvPopupText3);

      TextView tvPopupText4 = ViewBindings.findChildViewById(rootView, R.id.tvPopupText4);

      TextView tvPopupTextError = ViewBindings.findChildViewById(rootView, R.id.tvPopupTextError);

      TextView tvPopupTextImprimir = ViewBindings.findChildViewById(rootView, R.id.tvPopupTextImprimir);

      TextView tvPopupTextOK = ViewBindings.findChildViewById(rootView, R.id.tvPopupTextOK);

      // Checked between two optional lookups; tvTotalLand is the last required view, so a binding
      // that gets past it will be built.
      id = R.id.tvTaxLand;
      TextView tvTaxLand = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxLand == null) {
        break missingId;
      }

      TextView tvThree = ViewBindings.findChildViewById(rootView, R.id.tvThree);

      id = R.id.tvTotalLand;
      TextView tvTotalLand = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLand == null) {
        break missingId;
      }

      // Last lookup, also optional; after it every local is assigned and the constructor can run.
      TextView tvTwo = ViewBindings.findChildViewById(rootView, R.id.tvTwo);

      // Casts rootView to CoordinatorLayout twice, once for the root and once for mainLayout. A
      // root of another class passes every lookup above and then fails here with
      // ClassCastException, not the missing-view error.
      return new ActivityVentasTabletBinding((CoordinatorLayout) rootView, animacion, animacionError,
          animacionImprimir, animacionOK, animationView, animationView2, animationView3,
          animationView4, animationViewError, animationViewImprimir, animationViewOK,
          autoCompleteTVCliente, btnEditarRubro, btnLimpiar, btnLimpiarLand, btnMenu, btnNuevoCliente,
          btnPrevLand, btnPrevPago, btnPrevVenta, button0, button1, button2, button3, button4,
          button5, button6, button7, button8, button9, buttonAgregar, buttonBorrar, buttonContinuar,
          buttonContinuarLand, circleOne, circleThree, circleTwo, constraintBotones,
          constraintEncabezado, constraintNetoPortrait, constraintTaxPortrait, constraintTotal,
          constraintTotalPortrait, contentTabs, contentVenta, editSpinnerRubros,
          imageViewAgregarDescuento, imageViewBorrarItemDescuento, labelDetalle, labelMedios2, labelNeto,
          labelTax, labelTotal, layoutAnimation, layoutAnimation2, layoutAnimation3, layoutAnimation4,
          layoutAnimationError, layoutAnimationImprimir, layoutAnimationOK, layoutBottom,
          layoutBottomLand, layoutDetalle, layoutEncabezado, layoutPago, layoutPrecio, layoutRvDetalle,
          layoutStepper, layoutTabs, layoutTabsImporte, layoutVenta, lineOne, lineTwo, linearChange,
          linearDescuento, linearPayments, linearRV, (CoordinatorLayout) rootView, mainLinearLayout,
          progressBarSincro, progressUpdateVentas, recyclerTarjetasList, recyclerView, rubrosAutoCompleteTV,
          textViewDescuentoMonto, textViewDescuentoTexto, textViewImporte, textViewImporteDecimales,
          textViewImporteSimbolo, textViewPagosMonto, textViewPagosTexto, textViewTotalMonto,
          textViewTotalMontoResumen, textViewTotalTexto, textViewTotalTextoB, textViewTotalTextob,
          textViewVueltoMonto, textViewVueltoTexto, tilMenu, tilMenuB, tvClientes, tvNetoLand, tvNumero1,
          tvNumero2, tvOne, tvPopupText, tvPopupText2, tvPopupText3, tvPopupText4, tvPopupTextError,
          tvPopupTextImprimir, tvPopupTextOK, tvTaxLand, tvThree, tvTotalLand, tvTwo);
    }
    // Reached only through a break. getResourceName returns the full resource name in
    // package:type/entry form, so a missing button3 gives a name ending in id/button3 after the
    // package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view with a NullPointerException whose message is the fixed prefix
    // joined by concat to that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
