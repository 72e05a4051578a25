/*
 * Gives code typed access to the fifteen required views of the dialog_descuento_recargo layout
 * under a LinearLayout root. The inflate overloads build the tree and always end in bind, which
 * resolves each view by id in declaration order and stops at the first absent one. Otherwise it
 * returns a holder whose public final fields and getRoot stay fixed for that tree. The holder only
 * references the views; reading and writing their text or state is left to callers.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

public final class DialogDescuentoRecargoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAplicar;

  @NonNull
  public final MaterialButton btnCancelar;

  /**
   * Field name and id differ: it is looked up as R.id.help_bar, so a search for helpBar in the
   * layout will not find it.
   */
  @NonNull
  public final MaterialCardView helpBar;

  @NonNull
  public final ImageView ivTipoOperacion;

  /**
   * Typed as NoKeyboardEditText although its name starts like the TextView fields; bind requires
   * the view with this id to be that class or a subclass.
   */
  @NonNull
  public final NoKeyboardEditText tvDialogoImporte;

  @NonNull
  public final TextView tvDialogoTitulo;

  @NonNull
  public final TextView tvInfoCantidad;

  @NonNull
  public final TextView tvInfoMontoAplicado;

  @NonNull
  public final TextView tvInfoPrecioFinal;

  @NonNull
  public final TextView tvInfoPrecioOriginal;

  @NonNull
  public final TextView tvLabelMontoAplicado;

  @NonNull
  public final TextView tvOpcionMonto;

  @NonNull
  public final TextView tvOpcionPorcentaje;

  @NonNull
  public final TextView tvSimboloMoneda;

  @NonNull
  public final TextView tvSimboloPorcentaje;

  /**
   * Takes the root and fifteen views positionally, and ten are plain TextView. Swapping two of
   * those in bind's call compiles and binds each field to the other's view.
   */
  private DialogDescuentoRecargoBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAplicar, @NonNull MaterialButton btnCancelar,
      @NonNull MaterialCardView helpBar, @NonNull ImageView ivTipoOperacion,
      @NonNull NoKeyboardEditText tvDialogoImporte, @NonNull TextView tvDialogoTitulo,
      @NonNull TextView tvInfoCantidad, @NonNull TextView tvInfoMontoAplicado,
      @NonNull TextView tvInfoPrecioFinal, @NonNull TextView tvInfoPrecioOriginal,
      @NonNull TextView tvLabelMontoAplicado, @NonNull TextView tvOpcionMonto,
      @NonNull TextView tvOpcionPorcentaje, @NonNull TextView tvSimboloMoneda,
      @NonNull TextView tvSimboloPorcentaje) {
    this.rootView = rootView;
    this.btnAplicar = btnAplicar;
    this.btnCancelar = btnCancelar;
    this.helpBar = helpBar;
    this.ivTipoOperacion = ivTipoOperacion;
    this.tvDialogoImporte = tvDialogoImporte;
    this.tvDialogoTitulo = tvDialogoTitulo;
    this.tvInfoCantidad = tvInfoCantidad;
    this.tvInfoMontoAplicado = tvInfoMontoAplicado;
    this.tvInfoPrecioFinal = tvInfoPrecioFinal;
    this.tvInfoPrecioOriginal = tvInfoPrecioOriginal;
    this.tvLabelMontoAplicado = tvLabelMontoAplicado;
    this.tvOpcionMonto = tvOpcionMonto;
    this.tvOpcionPorcentaje = tvOpcionPorcentaje;
    this.tvSimboloMoneda = tvSimboloMoneda;
    this.tvSimboloPorcentaje = tvSimboloPorcentaje;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use it as one without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDescuentoRecargoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching; the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDescuentoRecargoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a non-null parent only lends layout params to the root, and
    // addView below attaches it. So attachToParent true needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_descuento_recargo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDescuentoRecargoBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then names it.
    int id;
    missingId: {
      // Steps follow the field order. With both btnAplicar and tvInfoCantidad absent, this first
      // step breaks and only btnAplicar is reported.
      id = R.id.btnAplicar;
      MaterialButton btnAplicar = ViewBindings.findChildViewById(rootView, id);
      if (btnAplicar == null) {
        break missingId;
      }

      id = R.id.btnCancelar;
      MaterialButton btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.help_bar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.ivTipoOperacion;
      ImageView ivTipoOperacion = ViewBindings.findChildViewById(rootView, id);
      if (ivTipoOperacion == null) {
        break missingId;
      }

      id = R.id.tvDialogoImporte;
      // Because findChildViewById is generic, a view with this id of a class other than
      // NoKeyboardEditText throws ClassCastException on this assignment instead of producing the
      // missing-view error.
      NoKeyboardEditText tvDialogoImporte = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogoImporte == null) {
        break missingId;
      }

      id = R.id.tvDialogoTitulo;
      TextView tvDialogoTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogoTitulo == null) {
        break missingId;
      }

      id = R.id.tvInfoCantidad;
      TextView tvInfoCantidad = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoCantidad == null) {
        break missingId;
      }

      id = R.id.tvInfoMontoAplicado;
      TextView tvInfoMontoAplicado = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoMontoAplicado == null) {
        break missingId;
      }

      id = R.id.tvInfoPrecioFinal;
      TextView tvInfoPrecioFinal = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoPrecioFinal == null) {
        break missingId;
      }

      id = R.id.tvInfoPrecioOriginal;
      TextView tvInfoPrecioOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoPrecioOriginal == null) {
        break missingId;
      }

      id = R.id.tvLabelMontoAplicado;
      TextView tvLabelMontoAplicado = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelMontoAplicado == null) {
        break missingId;
      }

      id = R.id.tvOpcionMonto;
      TextView tvOpcionMonto = ViewBindings.findChildViewById(rootView, id);
      if (tvOpcionMonto == null) {
        break missingId;
      }

      id = R.id.tvOpcionPorcentaje;
      TextView tvOpcionPorcentaje = ViewBindings.findChildViewById(rootView, id);
      if (tvOpcionPorcentaje == null) {
        break missingId;
      }

      id = R.id.tvSimboloMoneda;
      TextView tvSimboloMoneda = ViewBindings.findChildViewById(rootView, id);
      if (tvSimboloMoneda == null) {
        break missingId;
      }

      id = R.id.tvSimboloPorcentaje;
      TextView tvSimboloPorcentaje = ViewBindings.findChildViewById(rootView, id);
      if (tvSimboloPorcentaje == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. The arguments follow the constructor's parameter
      // order exactly, so keep both in step when adding or removing a view.
      return new DialogDescuentoRecargoBinding((LinearLayout) rootView, btnAplicar, btnCancelar,
          helpBar, ivTipoOperacion, tvDialogoImporte, tvDialogoTitulo, tvInfoCantidad,
          tvInfoMontoAplicado, tvInfoPrecioFinal, tvInfoPrecioOriginal, tvLabelMontoAplicado,
          tvOpcionMonto, tvOpcionPorcentaje, tvSimboloMoneda, tvSimboloPorcentaje);
    }
    // getResourceName turns the int id into package:id/name text. When the help bar is absent this
    // gives package:id/help_bar, since the layout id, not the field name, is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
