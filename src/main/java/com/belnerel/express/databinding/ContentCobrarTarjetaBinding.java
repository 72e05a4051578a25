/*
 * Holds typed references to the views of the content_cobrar_tarjeta layout, whose root is a
 * LinearLayout. Either inflate overload inflates that layout, optionally adds it to a parent, and
 * hands the root to bind; bind can also be called directly on a view inflated elsewhere. bind
 * searches the root's descendants by id in a fixed order, requires all but three of the views, and
 * throws a NullPointerException naming the first required id it cannot find. Once built, the
 * object only stores the references it was given, so it reflects whatever views existed at bind
 * time.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ContentCobrarTarjetaBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same view passed to bind, cast to LinearLayout, so the
   * layout's top element has to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMas;

  @NonNull
  public final Button button0;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button100;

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
  public final Button button50;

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
  public final Button buttonBorrar;

  @NonNull
  public final Button buttonCobrar;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider4;

  /**
   * Looked up without a null check, so this stays null when the inflated layout has no view with
   * this id; test it before use.
   */
  @Nullable
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout linearLayoutBotonesCobrar;

  @NonNull
  public final LinearLayout linearLayoutInformacion;

  @NonNull
  public final LinearLayout linearViewDescuentos;

  @NonNull
  public final LinearLayout linearViewImpuestos;

  @NonNull
  public final LinearLayout linearViewSubtotal;

  @NonNull
  public final ProgressBar progressBarCobrar;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final Spinner spinnerCuotas;

  @NonNull
  public final Spinner spinnerTarjeta;

  /**
   * Like imageView3, this field and textView5 come from unchecked lookups and may be null.
   */
  @Nullable
  public final TextView textView;

  @Nullable
  public final TextView textView5;

  @NonNull
  public final TextView textViewCuotas;

  @NonNull
  public final TextView textViewDescuento;

  @NonNull
  public final TextView textViewDescuentoText;

  @NonNull
  public final TextView textViewImporteRecibido;

  @NonNull
  public final TextView textViewImpuestos;

  @NonNull
  public final TextView textViewImpuestosText;

  @NonNull
  public final TextView textViewSeleccionarCliente;

  @NonNull
  public final TextView textViewSubtotal;

  @NonNull
  public final TextView textViewSubtotalText;

  @NonNull
  public final TextView textViewTarjeta;

  @NonNull
  public final TextView textViewTotal;

  @NonNull
  public final TextView textViewTotal2;

  @NonNull
  public final TextView textViewVuelto;

  /**
   * Private, so bind is the only way to create a binding; it performs no lookups and just stores
   * the references, and its parameter order must match the argument order at the call in bind
   * because many parameters share a type and a swap would still compile.
   */
  private ContentCobrarTarjetaBinding(@NonNull LinearLayout rootView, @NonNull Button btnMas,
      @NonNull Button button0, @NonNull Button button1, @NonNull Button button100,
      @NonNull Button button2, @NonNull Button button200, @NonNull Button button3,
      @NonNull Button button4, @NonNull Button button5, @NonNull Button button50,
      @NonNull Button button500, @NonNull Button button6, @NonNull Button button7,
      @NonNull Button button8, @NonNull Button button9, @NonNull Button buttonBorrar,
      @NonNull Button buttonCobrar, @NonNull View divider, @NonNull View divider4,
      @Nullable ImageView imageView3, @NonNull LinearLayout linearLayoutBotonesCobrar,
      @NonNull LinearLayout linearLayoutInformacion, @NonNull LinearLayout linearViewDescuentos,
      @NonNull LinearLayout linearViewImpuestos, @NonNull LinearLayout linearViewSubtotal,
      @NonNull ProgressBar progressBarCobrar, @NonNull RecyclerView recyclerview,
      @NonNull Spinner spinnerCuotas, @NonNull Spinner spinnerTarjeta, @Nullable TextView textView,
      @Nullable TextView textView5, @NonNull TextView textViewCuotas,
      @NonNull TextView textViewDescuento, @NonNull TextView textViewDescuentoText,
      @NonNull TextView textViewImporteRecibido, @NonNull TextView textViewImpuestos,
      @NonNull TextView textViewImpuestosText, @NonNull TextView textViewSeleccionarCliente,
      @NonNull TextView textViewSubtotal, @NonNull TextView textViewSubtotalText,
      @NonNull TextView textViewTarjeta, @NonNull TextView textViewTotal,
      @NonNull TextView textViewTotal2, @NonNull TextView textViewVuelto) {
    this.rootView = rootView;
    this.btnMas = btnMas;
    this.button0 = button0;
    this.button1 = button1;
    this.button100 = button100;
    this.button2 = button2;
    this.button200 = button200;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button50 = button50;
    this.button500 = button500;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonBorrar = buttonBorrar;
    this.buttonCobrar = buttonCobrar;
    this.divider = divider;
    this.divider4 = divider4;
    this.imageView3 = imageView3;
    this.linearLayoutBotonesCobrar = linearLayoutBotonesCobrar;
    this.linearLayoutInformacion = linearLayoutInformacion;
    this.linearViewDescuentos = linearViewDescuentos;
    this.linearViewImpuestos = linearViewImpuestos;
    this.linearViewSubtotal = linearViewSubtotal;
    this.progressBarCobrar = progressBarCobrar;
    this.recyclerview = recyclerview;
    this.spinnerCuotas = spinnerCuotas;
    this.spinnerTarjeta = spinnerTarjeta;
    this.textView = textView;
    this.textView5 = textView5;
    this.textViewCuotas = textViewCuotas;
    this.textViewDescuento = textViewDescuento;
    this.textViewDescuentoText = textViewDescuentoText;
    this.textViewImporteRecibido = textViewImporteRecibido;
    this.textViewImpuestos = textViewImpuestos;
    this.textViewImpuestosText = textViewImpuestosText;
    this.textViewSeleccionarCliente = textViewSeleccionarCliente;
    this.textViewSubtotal = textViewSubtotal;
    this.textViewSubtotalText = textViewSubtotalText;
    this.textViewTarjeta = textViewTarjeta;
    this.textViewTotal = textViewTotal;
    this.textViewTotal2 = textViewTotal2;
    this.textViewVuelto = textViewVuelto;
  }

  /**
   * Returns the root passed to bind, the view a caller adds to a window or container; every child
   * field points into this view's tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root is inflated without a parent to supply layout
   * parameters, and its own layout_ attributes that need a parent are not applied.
   */
  @NonNull
  public static ContentCobrarTarjetaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses the parent only as a source of layout parameters during inflation, then adds the root to
   * it when attachToParent is true; that case needs a non-null parent. Example: inflate(inflater,
   * container, true) returns a binding whose root is already the last child of container.
   */
  @NonNull
  public static ContentCobrarTarjetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than the parent,
    // which is the view bind must receive; attaching is done by hand below.
    View root = inflater.inflate(R.layout.content_cobrar_tarjeta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each view by id among rootView's descendants, in field order, and stops at the first
   * required one that is missing. Example: if the layout lacks button100, the lookups of btnMas,
   * button0 and button1 succeed, button100 yields null, control breaks out of the block, and the
   * exception message ends with the resource name for id/button100.
   */
  @NonNull
  public static ContentCobrarTarjetaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every break leaves this labeled block and lands on the throw below; the block itself can
    // only end by returning, so reaching the throw always means a required view was absent.
    missingId: {
      // id is assigned before each required lookup so that, after a break, it still holds the id
      // of the view that failed; the error message is built from it.
      id = R.id.btnMas;
      // The result is cast to the local's declared type, so a view with this id but a different
      // class fails with a ClassCastException here rather than with the missing-view exception.
      Button btnMas = ViewBindings.findChildViewById(rootView, id);
      if (btnMas == null) {
        break missingId;
      }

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

      id = R.id.button50;
      Button button50 = ViewBindings.findChildViewById(rootView, id);
      if (button50 == null) {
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

      id = R.id.buttonBorrar;
      Button buttonBorrar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBorrar == null) {
        break missingId;
      }

      id = R.id.buttonCobrar;
      Button buttonCobrar = ViewBindings.findChildViewById(rootView, id);
      if (buttonCobrar == null) {
        break missingId;
      }

      // Declared as plain View, so any kind of view carrying this id passes the lookup.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, R.id.imageView3);

      // The optional lookup just above did not touch id, which does no harm because it can never
      // break; id is set afresh here for the next required view.
      id = R.id.linearLayoutBotonesCobrar;
      LinearLayout linearLayoutBotonesCobrar = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBotonesCobrar == null) {
        break missingId;
      }

      id = R.id.linearLayoutInformacion;
      LinearLayout linearLayoutInformacion = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutInformacion == null) {
        break missingId;
      }

      id = R.id.linearViewDescuentos;
      LinearLayout linearViewDescuentos = ViewBindings.findChildViewById(rootView, id);
      if (linearViewDescuentos == null) {
        break missingId;
      }

      id = R.id.linearViewImpuestos;
      LinearLayout linearViewImpuestos = ViewBindings.findChildViewById(rootView, id);
      if (linearViewImpuestos == null) {
        break missingId;
      }

      id = R.id.linearViewSubtotal;
      LinearLayout linearViewSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (linearViewSubtotal == null) {
        break missingId;
      }

      id = R.id.progressBarCobrar;
      ProgressBar progressBarCobrar = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCobrar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.spinnerCuotas;
      Spinner spinnerCuotas = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCuotas == null) {
        break missingId;
      }

      id = R.id.spinnerTarjeta;
      Spinner spinnerTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTarjeta == null) {
        break missingId;
      }

      // Optional views: may be absent in some layout variants
      TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);

      // No break follows this lookup, so a null textView5 is handed to the constructor as is.
      TextView textView5 = ViewBindings.findChildViewById(rootView, R.id.textView5);

      id = R.id.textViewCuotas;
      TextView textViewCuotas = ViewBindings.findChildViewById(rootView, id);
      if (textViewCuotas == null) {
        break missingId;
      }

      id = R.id.textViewDescuento;
      TextView textViewDescuento = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescuento == null) {
        break missingId;
      }

      id = R.id.textViewDescuentoText;
      TextView textViewDescuentoText = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescuentoText == null) {
        break missingId;
      }

      id = R.id.textViewImporteRecibido;
      TextView textViewImporteRecibido = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporteRecibido == null) {
        break missingId;
      }

      id = R.id.textViewImpuestos;
      TextView textViewImpuestos = ViewBindings.findChildViewById(rootView, id);
      if (textViewImpuestos == null) {
        break missingId;
      }

      id = R.id.textViewImpuestosText;
      TextView textViewImpuestosText = ViewBindings.findChildViewById(rootView, id);
      if (textViewImpuestosText == null) {
        break missingId;
      }

      id = R.id.textViewSeleccionarCliente;
      TextView textViewSeleccionarCliente = ViewBindings.findChildViewById(rootView, id);
      if (textViewSeleccionarCliente == null) {
        break missingId;
      }

      id = R.id.textViewSubtotal;
      TextView textViewSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtotal == null) {
        break missingId;
      }

      id = R.id.textViewSubtotalText;
      TextView textViewSubtotalText = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtotalText == null) {
        break missingId;
      }

      id = R.id.textViewTarjeta;
      TextView textViewTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (textViewTarjeta == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      id = R.id.textViewTotal2;
      TextView textViewTotal2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal2 == null) {
        break missingId;
      }

      id = R.id.textViewVuelto;
      TextView textViewVuelto = ViewBindings.findChildViewById(rootView, id);
      if (textViewVuelto == null) {
        break missingId;
      }

      // All required lookups succeeded; the cast to LinearLayout throws ClassCastException if the
      // view passed in is some other layout type, and the nullable views are passed through as
      // found.
      return new ContentCobrarTarjetaBinding((LinearLayout) rootView, btnMas, button0, button1,
          button100, button2, button200, button3, button4, button5, button50, button500, button6,
          button7, button8, button9, buttonBorrar, buttonCobrar, divider, divider4, imageView3,
          linearLayoutBotonesCobrar, linearLayoutInformacion, linearViewDescuentos,
          linearViewImpuestos, linearViewSubtotal, progressBarCobrar, recyclerview, spinnerCuotas,
          spinnerTarjeta, textView, textView5, textViewCuotas, textViewDescuento,
          textViewDescuentoText, textViewImporteRecibido, textViewImpuestos, textViewImpuestosText,
          textViewSeleccionarCliente, textViewSubtotal, textViewSubtotalText, textViewTarjeta,
          textViewTotal, textViewTotal2, textViewVuelto);
    }
    // getResourceName turns the numeric id into a package:type/entry string so the message names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, not a resource error, when the layout and this class
    // disagree about which views exist.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
