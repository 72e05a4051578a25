/*
 * Holds typed references to the views of the activity_cierre_caja_sam4s layout, whose root is a
 * ConstraintLayout. Either inflate overload builds the view tree and hands its root to bind, or a
 * caller passes an already inflated tree straight to bind. bind looks up each required descendant
 * by id in a fixed order and stops at the first one absent, throwing a NullPointerException that
 * names it. If all are found, it passes every view to the private constructor. The resulting
 * object only stores those references and returns the root from getRoot; it keeps no other state
 * and does not touch the views' contents.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnerel.express.R;

/**
 * Every field is final and set only by the private constructor, so instances come only from bind,
 * either directly or through inflate, and cannot be half filled.
 */
public final class ActivityCierreCajaSam4sBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot; it is the very object also stored in main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAceptar;

  @NonNull
  public final Button buttonMercadoPago;

  @NonNull
  public final Button buttonTarjetas;

  @NonNull
  public final Button buttonTransferencia;

  @NonNull
  public final MaterialCardView cardPlantado;

  @NonNull
  public final FloatingActionButton favReport;

  /**
   * Bound from the layout id help_bar; the field carries the camelCase form of that id, so
   * searching the layout for helpBar finds nothing.
   */
  @NonNull
  public final MaterialCardView helpBar;

  @NonNull
  public final LinearLayout layoutEfectivo;

  @NonNull
  public final LinearLayout layoutMercadoPago;

  @NonNull
  public final LinearLayout layoutMovimientosDeCaja;

  @NonNull
  public final MaterialCardView layoutSaldoDeCaja;

  @NonNull
  public final MaterialCardView layoutSaldoInicial;

  @NonNull
  public final LinearLayout layoutTarjetas;

  @NonNull
  public final LinearLayout layoutTransferencia;

  @NonNull
  public final LinearLayout layoutVentas;

  @NonNull
  public final LinearLayout linearSuperficie;

  /**
   * Not found by id lookup: bind casts the root itself into this field, so main and getRoot() give
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView numericImporte;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewEfectivo;

  @NonNull
  public final TextView textViewEfectivoTitulo;

  @NonNull
  public final TextView textViewFecha;

  @NonNull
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

  @NonNull
  public final TextView textViewPOS;

  @NonNull
  public final TextView textViewSaldoDeCaja;

  @NonNull
  public final TextView textViewSaldoDeCajaTitulo;

  @NonNull
  public final TextView textViewSaldoInicial;

  @NonNull
  public final TextView textViewSaldoInicialTitulo;

  /**
   * Unlike the other payment sections, the tarjetas section has only this title TextView here; no
   * matching value TextView is bound.
   */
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

  @NonNull
  public final MaterialToolbar toolbarCierreZ;

  @NonNull
  public final AppBarLayout topApp;

  @NonNull
  public final TextView tvPendienteCAEA;

  @NonNull
  public final TextView tvSuperficie;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each argument is non-null. The
   * parameter order must match the argument list at the end of bind exactly: many parameters share
   * a type, so two swapped arguments would still compile and silently bind the wrong views.
   */
  private ActivityCierreCajaSam4sBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonAceptar, @NonNull Button buttonMercadoPago,
      @NonNull Button buttonTarjetas, @NonNull Button buttonTransferencia,
      @NonNull MaterialCardView cardPlantado, @NonNull FloatingActionButton favReport,
      @NonNull MaterialCardView helpBar, @NonNull LinearLayout layoutEfectivo,
      @NonNull LinearLayout layoutMercadoPago, @NonNull LinearLayout layoutMovimientosDeCaja,
      @NonNull MaterialCardView layoutSaldoDeCaja, @NonNull MaterialCardView layoutSaldoInicial,
      @NonNull LinearLayout layoutTarjetas, @NonNull LinearLayout layoutTransferencia,
      @NonNull LinearLayout layoutVentas, @NonNull LinearLayout linearSuperficie,
      @NonNull ConstraintLayout main, @NonNull TextView numericImporte,
      @NonNull RecyclerView recyclerview, @NonNull ScrollView scrollView,
      @NonNull TextView textViewEfectivo, @NonNull TextView textViewEfectivoTitulo,
      @NonNull TextView textViewFecha, @NonNull TextView textViewHora,
      @NonNull TextView textViewMercadoPago, @NonNull TextView textViewMercadoPagoTitulo,
      @NonNull TextView textViewMovimientosDeCaja, @NonNull TextView textViewMovimientosDeCajaTitulo,
      @NonNull TextView textViewNombre, @NonNull TextView textViewPOS,
      @NonNull TextView textViewSaldoDeCaja, @NonNull TextView textViewSaldoDeCajaTitulo,
      @NonNull TextView textViewSaldoInicial, @NonNull TextView textViewSaldoInicialTitulo,
      @NonNull TextView textViewTarjetasTitulo, @NonNull TextView textViewTransferencia,
      @NonNull TextView textViewTransferenciaTitulo, @NonNull TextView textViewVentas,
      @NonNull TextView textViewVentasTitulo, @NonNull MaterialToolbar toolbarCierreZ,
      @NonNull AppBarLayout topApp, @NonNull TextView tvPendienteCAEA,
      @NonNull TextView tvSuperficie) {
    this.rootView = rootView;
    this.buttonAceptar = buttonAceptar;
    this.buttonMercadoPago = buttonMercadoPago;
    this.buttonTarjetas = buttonTarjetas;
    this.buttonTransferencia = buttonTransferencia;
    this.cardPlantado = cardPlantado;
    this.favReport = favReport;
    this.helpBar = helpBar;
    this.layoutEfectivo = layoutEfectivo;
    this.layoutMercadoPago = layoutMercadoPago;
    this.layoutMovimientosDeCaja = layoutMovimientosDeCaja;
    this.layoutSaldoDeCaja = layoutSaldoDeCaja;
    this.layoutSaldoInicial = layoutSaldoInicial;
    this.layoutTarjetas = layoutTarjetas;
    this.layoutTransferencia = layoutTransferencia;
    this.layoutVentas = layoutVentas;
    this.linearSuperficie = linearSuperficie;
    this.main = main;
    this.numericImporte = numericImporte;
    this.recyclerview = recyclerview;
    this.scrollView = scrollView;
    this.textViewEfectivo = textViewEfectivo;
    this.textViewEfectivoTitulo = textViewEfectivoTitulo;
    this.textViewFecha = textViewFecha;
    this.textViewHora = textViewHora;
    this.textViewMercadoPago = textViewMercadoPago;
    this.textViewMercadoPagoTitulo = textViewMercadoPagoTitulo;
    this.textViewMovimientosDeCaja = textViewMovimientosDeCaja;
    this.textViewMovimientosDeCajaTitulo = textViewMovimientosDeCajaTitulo;
    this.textViewNombre = textViewNombre;
    this.textViewPOS = textViewPOS;
    this.textViewSaldoDeCaja = textViewSaldoDeCaja;
    this.textViewSaldoDeCajaTitulo = textViewSaldoDeCajaTitulo;
    this.textViewSaldoInicial = textViewSaldoInicial;
    this.textViewSaldoInicialTitulo = textViewSaldoInicialTitulo;
    this.textViewTarjetasTitulo = textViewTarjetasTitulo;
    this.textViewTransferencia = textViewTransferencia;
    this.textViewTransferenciaTitulo = textViewTransferenciaTitulo;
    this.textViewVentas = textViewVentas;
    this.textViewVentasTitulo = textViewVentasTitulo;
    this.toolbarCierreZ = toolbarCierreZ;
    this.topApp = topApp;
    this.tvPendienteCAEA = tvPendienteCAEA;
    this.tvSuperficie = tvSuperficie;
  }

  /**
   * Returns the same instance that was passed to bind, typed as the layout's root class rather
   * than plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent: the root gets no layout params from a parent
   * and is not attached to anything.
   */
  @NonNull
  public static ActivityCierreCajaSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCierreCajaSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout's own root
    // rather than the parent, and bind receives the right view. A non-null parent here only
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_cierre_caja_sam4s, parent, false);
    // parent must be non-null whenever attachToParent is true; the view is appended to parent's
    // children before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // From here the path is the same as a caller invoking bind on a view inflated elsewhere.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout and a ConstraintLayout; the lookups search beneath it
   * in declaration order, so the first absent id decides the error.
   */
  @NonNull
  public static ActivityCierreCajaSam4sBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: any break jumps past the return to the error path at the end, with id still
    // holding the id that was not found. For example, if help_bar is absent, the six lookups
    // before it succeed, id is R.id.help_bar at the break, and the message names help_bar.
    missingId: {
      id = R.id.buttonAceptar;
      // findChildViewById searches the children of rootView, not rootView itself. Its generic
      // result is assigned to the declared type without a written cast, so a view of another class
      // under this id fails with ClassCastException here rather than at a later use.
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

      id = R.id.cardPlantado;
      MaterialCardView cardPlantado = ViewBindings.findChildViewById(rootView, id);
      if (cardPlantado == null) {
        break missingId;
      }

      id = R.id.favReport;
      FloatingActionButton favReport = ViewBindings.findChildViewById(rootView, id);
      if (favReport == null) {
        break missingId;
      }

      // The one id in this layout that uses an underscore; only the field name is camelCased.
      id = R.id.help_bar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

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
      MaterialCardView layoutSaldoDeCaja = ViewBindings.findChildViewById(rootView, id);
      if (layoutSaldoDeCaja == null) {
        break missingId;
      }

      id = R.id.layoutSaldoInicial;
      MaterialCardView layoutSaldoInicial = ViewBindings.findChildViewById(rootView, id);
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
      if (linearSuperficie == null) {
        break missingId;
      }

      // The root is used directly for main because the lookup searches only descendants. The cast
      // throws ClassCastException if rootView is not a ConstraintLayout, but only after the
      // sixteen lookups above have all succeeded, so a wrong root may first show up as a
      // missing-view error instead.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.numericImporte;
      TextView numericImporte = ViewBindings.findChildViewById(rootView, id);
      if (numericImporte == null) {
        break missingId;
      }

      // Only the reference is bound; no adapter or layout manager is set on it here.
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

      id = R.id.textViewHora;
      TextView textViewHora = ViewBindings.findChildViewById(rootView, id);
      if (textViewHora == null) {
        break missingId;
      }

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

      id = R.id.textViewPOS;
      TextView textViewPOS = ViewBindings.findChildViewById(rootView, id);
      if (textViewPOS == null) {
        break missingId;
      }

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

      id = R.id.toolbarCierreZ;
      MaterialToolbar toolbarCierreZ = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCierreZ == null) {
        break missingId;
      }

      id = R.id.topApp;
      AppBarLayout topApp = ViewBindings.findChildViewById(rootView, id);
      if (topApp == null) {
        break missingId;
      }

      id = R.id.tvPendienteCAEA;
      TextView tvPendienteCAEA = ViewBindings.findChildViewById(rootView, id);
      if (tvPendienteCAEA == null) {
        break missingId;
      }

      // Last of the 42 lookups; reaching the return below means every required view was found.
      id = R.id.tvSuperficie;
      TextView tvSuperficie = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperficie == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so rootView and main end up as two fields
      // for the same view.
      return new ActivityCierreCajaSam4sBinding((ConstraintLayout) rootView, buttonAceptar,
          buttonMercadoPago, buttonTarjetas, buttonTransferencia, cardPlantado, favReport, helpBar,
          layoutEfectivo, layoutMercadoPago, layoutMovimientosDeCaja, layoutSaldoDeCaja,
          layoutSaldoInicial, layoutTarjetas, layoutTransferencia, layoutVentas, linearSuperficie,
          main, numericImporte, recyclerview, scrollView, textViewEfectivo, textViewEfectivoTitulo,
          textViewFecha, textViewHora, textViewMercadoPago, textViewMercadoPagoTitulo,
          textViewMovimientosDeCaja, textViewMovimientosDeCajaTitulo, textViewNombre, textViewPOS,
          textViewSaldoDeCaja, textViewSaldoDeCajaTitulo, textViewSaldoInicial,
          textViewSaldoInicialTitulo, textViewTarjetasTitulo, textViewTransferencia,
          textViewTransferenciaTitulo, textViewVentas, textViewVentasTitulo, toolbarCierreZ, topApp,
          tvPendienteCAEA, tvSuperficie);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // string ending in id/ followed by the layout's name for that id, and throws
    // Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning null means a caller never gets a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
