/*
 * Wraps the views of the content_cierre_de_caja layout in typed final fields so callers reach them
 * without repeated lookups. Both inflate overloads end in bind. bind looks each id up under the
 * given root in a fixed order and keeps optional views even when the lookup returns null. It stops
 * at the first required view that is missing and throws a NullPointerException that names its id.
 * The private constructor only stores what bind found, so a built instance holds every non-null
 * field, and getRoot hands back the same root view that was bound.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NumericEditText;

/**
 * Implements ViewBinding so code written against that interface can call getRoot. The return type
 * is narrowed to LinearLayout because bind casts the root to that type.
 */
public final class ContentCierreDeCajaBinding implements ViewBinding {
  /**
   * Set once from the view passed to bind. The cast in bind means a root that is not a
   * LinearLayout fails with a ClassCastException before this field can be set.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * May be null: bind stores whatever the lookup returned without checking it, so code that uses
   * this button must test it first when the inflated layout has no view with this id.
   */
  @Nullable
  public final Button buttonACredito;

  @NonNull
  public final Button buttonAceptar;

  @NonNull
  public final Button buttonMercadoPago;

  @NonNull
  public final Button buttonTarjetas;

  @NonNull
  public final Button buttonTransferencia;

  /**
   * Optional like cardPlantado below; a missing card leaves the field null instead of failing the
   * bind.
   */
  @Nullable
  public final MaterialCardView cardIngresos;

  @Nullable
  public final MaterialCardView cardPlantado;

  /**
   * None of the divider views is checked in bind, so any of them, from divider7 through
   * divider100, can be null.
   */
  @Nullable
  public final View divider10;

  @Nullable
  public final View divider100;

  @Nullable
  public final View divider11;

  @Nullable
  public final View divider12;

  @Nullable
  public final View divider7;

  @Nullable
  public final View divider8;

  @Nullable
  public final View divider9;

  /**
   * Required. Its type is the app's NumericEditText, so the view with this id must be that class
   * or a subclass, or the typed assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final NumericEditText editTextTotalEnBilletes;

  @Nullable
  public final ImageView imageView12;

  @Nullable
  public final LinearLayout layoutACredito;

  @NonNull
  public final LinearLayout layoutEfectivo;

  @NonNull
  public final LinearLayout layoutMercadoPago;

  @NonNull
  public final LinearLayout layoutMovimientosDeCaja;

  @NonNull
  public final LinearLayout layoutSaldoDeCaja;

  @NonNull
  public final LinearLayout layoutSaldoInicial;

  @NonNull
  public final LinearLayout layoutTarjetas;

  @NonNull
  public final LinearLayout layoutTransferencia;

  @NonNull
  public final LinearLayout layoutVentas;

  @Nullable
  public final LinearLayout linearSuperficie;

  @Nullable
  public final TextView numericImporte;

  /**
   * Chart view from the MPAndroidChart library. It is nullable, so chart data can only be set
   * after checking that the view was found.
   */
  @Nullable
  public final PieChart pieIngresos;

  /**
   * Required, and so is scrollView; bind fails if the layout lacks either id.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Optional switch; listeners can only be attached after a null check.
   */
  @Nullable
  public final Switch switchCierreZ;

  @Nullable
  public final TextView textViewACredito;

  @Nullable
  public final TextView textViewACreditoTitulo;

  @NonNull
  public final TextView textViewEfectivo;

  @NonNull
  public final TextView textViewEfectivoTitulo;

  @NonNull
  public final TextView textViewFecha;

  @Nullable
  public final TextView textViewFechaTitulo;

  @Nullable
  public final TextView textViewHora;

  @NonNull
  public final TextView textViewMercadoPago;

  @NonNull
  public final TextView textViewMercadoPagoTitulo;

  @NonNull
  public final TextView textViewMovimientosDeCaja;

  @NonNull
  public final TextView textViewMovimientosDeCajaTitulo;

  @NonNull
  public final TextView textViewNombre;

  @Nullable
  public final TextView textViewOperador;

  @Nullable
  public final TextView textViewOperadorTitulo;

  @NonNull
  public final TextView textViewPOS;

  @Nullable
  public final TextView textViewPOSTItulo;

  @NonNull
  public final TextView textViewSaldoDeCaja;

  @NonNull
  public final TextView textViewSaldoDeCajaTitulo;

  @NonNull
  public final TextView textViewSaldoInicial;

  @NonNull
  public final TextView textViewSaldoInicialTitulo;

  @NonNull
  public final TextView textViewTarjetasTitulo;

  @NonNull
  public final TextView textViewTransferencia;

  @NonNull
  public final TextView textViewTransferenciaTitulo;

  @NonNull
  public final TextView textViewVentas;

  @NonNull
  public final TextView textViewVentasTitulo;

  @Nullable
  public final TextView tvSuperficie;

  /**
   * Private, so bind is the only way to build an instance, and every instance has passed its
   * required-view checks. Many parameters share the type TextView or LinearLayout, so passing two
   * of them in swapped order would compile and silently wire the wrong views. The call in bind
   * must keep the same order.
   */
  private ContentCierreDeCajaBinding(@NonNull LinearLayout rootView, @Nullable Button buttonACredito,
      @NonNull Button buttonAceptar, @NonNull Button buttonMercadoPago,
      @NonNull Button buttonTarjetas, @NonNull Button buttonTransferencia,
      @Nullable MaterialCardView cardIngresos, @Nullable MaterialCardView cardPlantado,
      @Nullable View divider10, @Nullable View divider100, @Nullable View divider11,
      @Nullable View divider12, @Nullable View divider7, @Nullable View divider8,
      @Nullable View divider9, @NonNull NumericEditText editTextTotalEnBilletes,
      @Nullable ImageView imageView12, @Nullable LinearLayout layoutACredito,
      @NonNull LinearLayout layoutEfectivo, @NonNull LinearLayout layoutMercadoPago,
      @NonNull LinearLayout layoutMovimientosDeCaja, @NonNull LinearLayout layoutSaldoDeCaja,
      @NonNull LinearLayout layoutSaldoInicial, @NonNull LinearLayout layoutTarjetas,
      @NonNull LinearLayout layoutTransferencia, @NonNull LinearLayout layoutVentas,
      @Nullable LinearLayout linearSuperficie, @Nullable TextView numericImporte,
      @Nullable PieChart pieIngresos, @NonNull RecyclerView recyclerview,
      @NonNull ScrollView scrollView, @Nullable Switch switchCierreZ,
      @Nullable TextView textViewACredito, @Nullable TextView textViewACreditoTitulo,
      @NonNull TextView textViewEfectivo, @NonNull TextView textViewEfectivoTitulo,
      @NonNull TextView textViewFecha, @Nullable TextView textViewFechaTitulo,
      @Nullable TextView textViewHora, @NonNull TextView textViewMercadoPago,
      @NonNull TextView textViewMercadoPagoTitulo, @NonNull TextView textViewMovimientosDeCaja,
      @NonNull TextView textViewMovimientosDeCajaTitulo, @NonNull TextView textViewNombre,
      @Nullable TextView textViewOperador, @Nullable TextView textViewOperadorTitulo,
      @NonNull TextView textViewPOS, @Nullable TextView textViewPOSTItulo,
      @NonNull TextView textViewSaldoDeCaja, @NonNull TextView textViewSaldoDeCajaTitulo,
      @NonNull TextView textViewSaldoInicial, @NonNull TextView textViewSaldoInicialTitulo,
      @NonNull TextView textViewTarjetasTitulo, @NonNull TextView textViewTransferencia,
      @NonNull TextView textViewTransferenciaTitulo, @NonNull TextView textViewVentas,
      @NonNull TextView textViewVentasTitulo, @Nullable TextView tvSuperficie) {
    // Plain assignments only. No view is looked up or validated here, which is why construction is
    // left to bind.
    this.rootView = rootView;
    this.buttonACredito = buttonACredito;
    this.buttonAceptar = buttonAceptar;
    this.buttonMercadoPago = buttonMercadoPago;
    this.buttonTarjetas = buttonTarjetas;
    this.buttonTransferencia = buttonTransferencia;
    this.cardIngresos = cardIngresos;
    this.cardPlantado = cardPlantado;
    this.divider10 = divider10;
    this.divider100 = divider100;
    this.divider11 = divider11;
    this.divider12 = divider12;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.editTextTotalEnBilletes = editTextTotalEnBilletes;
    this.imageView12 = imageView12;
    this.layoutACredito = layoutACredito;
    this.layoutEfectivo = layoutEfectivo;
    this.layoutMercadoPago = layoutMercadoPago;
    this.layoutMovimientosDeCaja = layoutMovimientosDeCaja;
    this.layoutSaldoDeCaja = layoutSaldoDeCaja;
    this.layoutSaldoInicial = layoutSaldoInicial;
    this.layoutTarjetas = layoutTarjetas;
    this.layoutTransferencia = layoutTransferencia;
    this.layoutVentas = layoutVentas;
    this.linearSuperficie = linearSuperficie;
    this.numericImporte = numericImporte;
    this.pieIngresos = pieIngresos;
    this.recyclerview = recyclerview;
    this.scrollView = scrollView;
    this.switchCierreZ = switchCierreZ;
    this.textViewACredito = textViewACredito;
    this.textViewACreditoTitulo = textViewACreditoTitulo;
    this.textViewEfectivo = textViewEfectivo;
    this.textViewEfectivoTitulo = textViewEfectivoTitulo;
    this.textViewFecha = textViewFecha;
    this.textViewFechaTitulo = textViewFechaTitulo;
    this.textViewHora = textViewHora;
    this.textViewMercadoPago = textViewMercadoPago;
    this.textViewMercadoPagoTitulo = textViewMercadoPagoTitulo;
    this.textViewMovimientosDeCaja = textViewMovimientosDeCaja;
    this.textViewMovimientosDeCajaTitulo = textViewMovimientosDeCajaTitulo;
    this.textViewNombre = textViewNombre;
    this.textViewOperador = textViewOperador;
    this.textViewOperadorTitulo = textViewOperadorTitulo;
    this.textViewPOS = textViewPOS;
    this.textViewPOSTItulo = textViewPOSTItulo;
    this.textViewSaldoDeCaja = textViewSaldoDeCaja;
    this.textViewSaldoDeCajaTitulo = textViewSaldoDeCajaTitulo;
    this.textViewSaldoInicial = textViewSaldoInicial;
    this.textViewSaldoInicialTitulo = textViewSaldoInicialTitulo;
    this.textViewTarjetasTitulo = textViewTarjetasTitulo;
    this.textViewTransferencia = textViewTransferencia;
    this.textViewTransferenciaTitulo = textViewTransferenciaTitulo;
    this.textViewVentas = textViewVentas;
    this.textViewVentasTitulo = textViewVentasTitulo;
    this.tvSuperficie = tvSuperficie;
  }

  /**
   * Returns the root given to bind, typed as LinearLayout; this is the top of the bound hierarchy,
   * the view a caller attaches to the screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Without a parent, the inflater does not apply the
   * layout_ attributes of the root.
   */
  @NonNull
  public static ContentCierreDeCajaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, which skips the addView branch, so the null parent
    // is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null, the inflater uses it to build layout params for the new root.
   * attachToParent decides whether the root is also added as a child.
   */
  @NonNull
  public static ContentCierreDeCajaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching, because inflate with true returns the parent instead
    // of the new root. bind would then look up ids under the parent and cast it to LinearLayout.
    View root = inflater.inflate(R.layout.content_cierre_de_caja, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly; a null parent
    // here throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional addView, so a missing required view throws after the root
    // is already attached to the parent.
    return bind(root);
  }

  /**
   * Can be used on a root inflated elsewhere, as long as it is a LinearLayout holding every
   * required id. Each lookup result is assigned to a typed local variable, so a view of the wrong
   * class throws a ClassCastException at that line.
   */
  @NonNull
  public static ContentCierreDeCajaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // A labeled block; every break jumps past the return to the throw below, with id still holding
    // the value that was just looked up.
    missingId: {
      // id is set before every lookup, optional ones included. Only required lookups can break,
      // and each one sets id immediately before its check, so the reported id is always the one
      // that failed.
      id = R.id.buttonACredito;
      // No null check follows, so a missing buttonACredito is passed on as null.
      Button buttonACredito = ViewBindings.findChildViewById(rootView, id);

      // First required view. Lookups run in this order, so when several required views are
      // missing, the earliest one here is reported. For example, with both buttonAceptar and
      // textViewVentas absent, the message names buttonAceptar.
      id = R.id.buttonAceptar;
      Button buttonAceptar = ViewBindings.findChildViewById(rootView, id);
      if (buttonAceptar == null) {
        break missingId;
      }

      id = R.id.buttonMercadoPago;
      Button buttonMercadoPago = ViewBindings.findChildViewById(rootView, id);
      if (buttonMercadoPago == null) {
        break missingId;
      }

      id = R.id.buttonTarjetas;
      Button buttonTarjetas = ViewBindings.findChildViewById(rootView, id);
      if (buttonTarjetas == null) {
        break missingId;
      }

      id = R.id.buttonTransferencia;
      Button buttonTransferencia = ViewBindings.findChildViewById(rootView, id);
      if (buttonTransferencia == null) {
        break missingId;
      }

      id = R.id.cardIngresos;
      MaterialCardView cardIngresos = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cardPlantado;
      MaterialCardView cardPlantado = ViewBindings.findChildViewById(rootView, id);

      id = R.id.divider10;
      View divider10 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.divider100;
      View divider100 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.divider11;
      View divider11 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.divider12;
      View divider12 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.divider8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.divider9;
      View divider9 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.editTextTotalEnBilletes;
      // Where a missing editTextTotalEnBilletes stops the bind; views looked up before it are
      // discarded along with the failed bind.
      NumericEditText editTextTotalEnBilletes = ViewBindings.findChildViewById(rootView, id);
      if (editTextTotalEnBilletes == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutACredito;
      LinearLayout layoutACredito = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutEfectivo;
      LinearLayout layoutEfectivo = ViewBindings.findChildViewById(rootView, id);
      if (layoutEfectivo == null) {
        break missingId;
      }

      id = R.id.layoutMercadoPago;
      LinearLayout layoutMercadoPago = ViewBindings.findChildViewById(rootView, id);
      if (layoutMercadoPago == null) {
        break missingId;
      }

      id = R.id.layoutMovimientosDeCaja;
      LinearLayout layoutMovimientosDeCaja = ViewBindings.findChildViewById(rootView, id);
      if (layoutMovimientosDeCaja == null) {
        break missingId;
      }

      id = R.id.layoutSaldoDeCaja;
      LinearLayout layoutSaldoDeCaja = ViewBindings.findChildViewById(rootView, id);
      if (layoutSaldoDeCaja == null) {
        break missingId;
      }

      id = R.id.layoutSaldoInicial;
      LinearLayout layoutSaldoInicial = ViewBindings.findChildViewById(rootView, id);
      if (layoutSaldoInicial == null) {
        break missingId;
      }

      id = R.id.layoutTarjetas;
      LinearLayout layoutTarjetas = ViewBindings.findChildViewById(rootView, id);
      if (layoutTarjetas == null) {
        break missingId;
      }

      id = R.id.layoutTransferencia;
      LinearLayout layoutTransferencia = ViewBindings.findChildViewById(rootView, id);
      if (layoutTransferencia == null) {
        break missingId;
      }

      id = R.id.layoutVentas;
      LinearLayout layoutVentas = ViewBindings.findChildViewById(rootView, id);
      if (layoutVentas == null) {
        break missingId;
      }

      id = R.id.linearSuperficie;
      LinearLayout linearSuperficie = ViewBindings.findChildViewById(rootView, id);

      id = R.id.numericImporte;
      TextView numericImporte = ViewBindings.findChildViewById(rootView, id);

      id = R.id.pieIngresos;
      PieChart pieIngresos = ViewBindings.findChildViewById(rootView, id);

      // The RecyclerView must be present; its adapter and layout manager are not set here.
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switchCierreZ;
      Switch switchCierreZ = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textViewACredito;
      TextView textViewACredito = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textViewACreditoTitulo;
      TextView textViewACreditoTitulo = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textViewEfectivo;
      TextView textViewEfectivo = ViewBindings.findChildViewById(rootView, id);
      if (textViewEfectivo == null) {
        break missingId;
      }

      id = R.id.textViewEfectivoTitulo;
      TextView textViewEfectivoTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewEfectivoTitulo == null) {
        break missingId;
      }

      id = R.id.textViewFecha;
      TextView textViewFecha = ViewBindings.findChildViewById(rootView, id);
      if (textViewFecha == null) {
        break missingId;
      }

      id = R.id.textViewFechaTitulo;
      TextView textViewFechaTitulo = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textViewHora;
      TextView textViewHora = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textViewMercadoPago;
      TextView textViewMercadoPago = ViewBindings.findChildViewById(rootView, id);
      if (textViewMercadoPago == null) {
        break missingId;
      }

      id = R.id.textViewMercadoPagoTitulo;
      TextView textViewMercadoPagoTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewMercadoPagoTitulo == null) {
        break missingId;
      }

      id = R.id.textViewMovimientosDeCaja;
      TextView textViewMovimientosDeCaja = ViewBindings.findChildViewById(rootView, id);
      if (textViewMovimientosDeCaja == null) {
        break missingId;
      }

      id = R.id.textViewMovimientosDeCajaTitulo;
      TextView textViewMovimientosDeCajaTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewMovimientosDeCajaTitulo == null) {
        break missingId;
      }

      id = R.id.textViewNombre;
      TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
      if (textViewNombre == null) {
        break missingId;
      }

      id = R.id.textViewOperador;
      TextView textViewOperador = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textViewOperadorTitulo;
      TextView textViewOperadorTitulo = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textViewPOS;
      TextView textViewPOS = ViewBindings.findChildViewById(rootView, id);
      if (textViewPOS == null) {
        break missingId;
      }

      // Optional; only the textViewPOS value above it is required.
      id = R.id.textViewPOSTItulo;
      TextView textViewPOSTItulo = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textViewSaldoDeCaja;
      TextView textViewSaldoDeCaja = ViewBindings.findChildViewById(rootView, id);
      if (textViewSaldoDeCaja == null) {
        break missingId;
      }

      id = R.id.textViewSaldoDeCajaTitulo;
      TextView textViewSaldoDeCajaTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewSaldoDeCajaTitulo == null) {
        break missingId;
      }

      id = R.id.textViewSaldoInicial;
      TextView textViewSaldoInicial = ViewBindings.findChildViewById(rootView, id);
      if (textViewSaldoInicial == null) {
        break missingId;
      }

      id = R.id.textViewSaldoInicialTitulo;
      TextView textViewSaldoInicialTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewSaldoInicialTitulo == null) {
        break missingId;
      }

      id = R.id.textViewTarjetasTitulo;
      TextView textViewTarjetasTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTarjetasTitulo == null) {
        break missingId;
      }

      id = R.id.textViewTransferencia;
      TextView textViewTransferencia = ViewBindings.findChildViewById(rootView, id);
      if (textViewTransferencia == null) {
        break missingId;
      }

      id = R.id.textViewTransferenciaTitulo;
      TextView textViewTransferenciaTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTransferenciaTitulo == null) {
        break missingId;
      }

      id = R.id.textViewVentas;
      TextView textViewVentas = ViewBindings.findChildViewById(rootView, id);
      if (textViewVentas == null) {
        break missingId;
      }

      id = R.id.textViewVentasTitulo;
      TextView textViewVentasTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewVentasTitulo == null) {
        break missingId;
      }

      // The last lookup is optional, so reaching the return means every required check passed.
      id = R.id.tvSuperficie;
      TextView tvSuperficie = ViewBindings.findChildViewById(rootView, id);

      // The cast succeeds only for a LinearLayout root; any other root type throws a
      // ClassCastException here after all lookups have succeeded.
      return new ContentCierreDeCajaBinding((LinearLayout) rootView, buttonACredito, buttonAceptar,
          buttonMercadoPago, buttonTarjetas, buttonTransferencia, cardIngresos, cardPlantado,
          divider10, divider100, divider11, divider12, divider7, divider8, divider9,
          editTextTotalEnBilletes, imageView12, layoutACredito, layoutEfectivo, layoutMercadoPago,
          layoutMovimientosDeCaja, layoutSaldoDeCaja, layoutSaldoInicial, layoutTarjetas,
          layoutTransferencia, layoutVentas, linearSuperficie, numericImporte, pieIngresos,
          recyclerview, scrollView, switchCierreZ, textViewACredito, textViewACreditoTitulo,
          textViewEfectivo, textViewEfectivoTitulo, textViewFecha, textViewFechaTitulo,
          textViewHora, textViewMercadoPago, textViewMercadoPagoTitulo, textViewMovimientosDeCaja,
          textViewMovimientosDeCajaTitulo, textViewNombre, textViewOperador,
          textViewOperadorTitulo, textViewPOS, textViewPOSTItulo, textViewSaldoDeCaja,
          textViewSaldoDeCajaTitulo, textViewSaldoInicial, textViewSaldoInicialTitulo,
          textViewTarjetasTitulo, textViewTransferencia, textViewTransferenciaTitulo,
          textViewVentas, textViewVentasTitulo, tvSuperficie);
    }
    // Reached only through a break. getResourceName returns the full name. For example, a missing
    // buttonAceptar gives "com.belnerel.express:id/buttonAceptar", so the message reads "Missing
    // required view with ID: com.belnerel.express:id/buttonAceptar".
    String missingId = rootView.getResources().getResourceName(id);
    // Uses an unchecked exception, so a layout that does not match this binding crashes at bind
    // time, before any caller reads a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
