/*
 * Binds the receipt-detail fragment layout to typed fields: inflate loads fragment_detalle_recibo
 * and hands the root to bind, which resolves every required child by ID and passes them all to the
 * private constructor. Callers get either a binding whose public view fields are all non-null, or
 * a NullPointerException that names the first ID bind could not find. Nothing is shared between
 * instances, and nothing is cached. Each call creates a new binding over the given view tree, and
 * the binding does no setup on those views (no listeners, adapters or text).
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

/**
 * Instances exist only through bind (directly or via inflate), so every field has passed a null
 * check before the constructor runs.
 */
public final class FragmentDetalleReciboBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so the ViewBinding contract has a typed root; it is
   * the same object that was passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonInformar;

  @NonNull
  public final Button buttonReembolsar;

  @NonNull
  public final Button buttonReimprimir;

  @NonNull
  public final CardView cardDetalle;

  @NonNull
  public final CardView cardEncabezado;

  @NonNull
  public final CardView cardMontos;

  @NonNull
  public final CardView cardPago;

  @NonNull
  public final CardView cardTotal;

  @NonNull
  public final TextView labelDescuentos;

  @NonNull
  public final TextView labelDocumento;

  @NonNull
  public final TextView labelDomicilio;

  @NonNull
  public final TextView labelIVA;

  @NonNull
  public final TextView labelRazonSocial;

  @NonNull
  public final TextView labelSubTotal;

  @NonNull
  public final TextView labelTotal;

  @NonNull
  public final ConstraintLayout layoutEditar;

  @NonNull
  public final ConstraintLayout layoutEncabezado;

  @NonNull
  public final ConstraintLayout layoutSeleccionar;

  @NonNull
  public final LinearLayout linearBotones;

  @NonNull
  public final LinearLayout linearDocumento;

  @NonNull
  public final LinearLayout linearDomicilio;

  /**
   * Only the view reference is held; any adapter and layout manager must be set by the code using
   * this binding.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textViewCondPago;

  @NonNull
  public final TextView textViewCondVenta;

  @NonNull
  public final TextView textViewFechayHora;

  @NonNull
  public final TextView textViewNumero;

  @NonNull
  public final TextView textViewTipoP;

  @NonNull
  public final TextView textViewTotalFinal;

  @NonNull
  public final TextView tvCAEAInformado;

  @NonNull
  public final TextView tvCondicionIva;

  @NonNull
  public final TextView tvDescuentos;

  @NonNull
  public final TextView tvDocumento;

  @NonNull
  public final TextView tvDomicilio;

  @NonNull
  public final TextView tvIVA;

  @NonNull
  public final TextView tvRazonSocial;

  @NonNull
  public final TextView tvSeleccionar;

  @NonNull
  public final TextView tvSubTotal;

  /**
   * Arguments are taken positionally in the same order as the field declarations. Many
   * neighbouring parameters share a type (TextView especially), so swapping two of them in the
   * call from bind would still compile but wire the wrong widget to a field.
   */
  private FragmentDetalleReciboBinding(@NonNull FrameLayout rootView, @NonNull Button buttonInformar,
      @NonNull Button buttonReembolsar, @NonNull Button buttonReimprimir,
      @NonNull CardView cardDetalle, @NonNull CardView cardEncabezado, @NonNull CardView cardMontos,
      @NonNull CardView cardPago, @NonNull CardView cardTotal, @NonNull TextView labelDescuentos,
      @NonNull TextView labelDocumento, @NonNull TextView labelDomicilio,
      @NonNull TextView labelIVA, @NonNull TextView labelRazonSocial,
      @NonNull TextView labelSubTotal, @NonNull TextView labelTotal,
      @NonNull ConstraintLayout layoutEditar, @NonNull ConstraintLayout layoutEncabezado,
      @NonNull ConstraintLayout layoutSeleccionar, @NonNull LinearLayout linearBotones,
      @NonNull LinearLayout linearDocumento, @NonNull LinearLayout linearDomicilio,
      @NonNull RecyclerView recyclerview, @NonNull ScrollView scrollView,
      @NonNull TextView textView19, @NonNull TextView textView34, @NonNull TextView textView38,
      @NonNull TextView textViewCondPago, @NonNull TextView textViewCondVenta,
      @NonNull TextView textViewFechayHora, @NonNull TextView textViewNumero,
      @NonNull TextView textViewTipoP, @NonNull TextView textViewTotalFinal,
      @NonNull TextView tvCAEAInformado, @NonNull TextView tvCondicionIva,
      @NonNull TextView tvDescuentos, @NonNull TextView tvDocumento, @NonNull TextView tvDomicilio,
      @NonNull TextView tvIVA, @NonNull TextView tvRazonSocial, @NonNull TextView tvSeleccionar,
      @NonNull TextView tvSubTotal) {
    this.rootView = rootView;
    this.buttonInformar = buttonInformar;
    this.buttonReembolsar = buttonReembolsar;
    this.buttonReimprimir = buttonReimprimir;
    this.cardDetalle = cardDetalle;
    this.cardEncabezado = cardEncabezado;
    this.cardMontos = cardMontos;
    this.cardPago = cardPago;
    this.cardTotal = cardTotal;
    this.labelDescuentos = labelDescuentos;
    this.labelDocumento = labelDocumento;
    this.labelDomicilio = labelDomicilio;
    this.labelIVA = labelIVA;
    this.labelRazonSocial = labelRazonSocial;
    this.labelSubTotal = labelSubTotal;
    this.labelTotal = labelTotal;
    this.layoutEditar = layoutEditar;
    this.layoutEncabezado = layoutEncabezado;
    this.layoutSeleccionar = layoutSeleccionar;
    this.linearBotones = linearBotones;
    this.linearDocumento = linearDocumento;
    this.linearDomicilio = linearDomicilio;
    this.recyclerview = recyclerview;
    this.scrollView = scrollView;
    this.textView19 = textView19;
    this.textView34 = textView34;
    this.textView38 = textView38;
    this.textViewCondPago = textViewCondPago;
    this.textViewCondVenta = textViewCondVenta;
    this.textViewFechayHora = textViewFechayHora;
    this.textViewNumero = textViewNumero;
    this.textViewTipoP = textViewTipoP;
    this.textViewTotalFinal = textViewTotalFinal;
    this.tvCAEAInformado = tvCAEAInformado;
    this.tvCondicionIva = tvCondicionIva;
    this.tvDescuentos = tvDescuentos;
    this.tvDocumento = tvDocumento;
    this.tvDomicilio = tvDomicilio;
    this.tvIVA = tvIVA;
    this.tvRazonSocial = tvRazonSocial;
    this.tvSeleccionar = tvSeleccionar;
    this.tvSubTotal = tvSubTotal;
  }

  /**
   * Returns the FrameLayout bind received, which a fragment would typically hand back as its
   * content view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater generates no LayoutParams for the root, so the root's layout_
   * attributes only take effect once some container adds it.
   */
  @NonNull
  public static FragmentDetalleReciboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is honoured by an explicit addView rather than by the inflater; when it is
   * true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentDetalleReciboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: LayoutInflater then returns the inflated view itself (not
    // parent) while still using parent, if given, to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_detalle_recibo, parent, false);
    if (attachToParent) {
      // Adding after inflation keeps root pointing at the new view tree, which is what bind needs
      // to search.
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout containing a view for each ID checked below; otherwise this
   * throws (ClassCastException or NullPointerException) instead of returning null or a partial
   * binding.
   */
  @NonNull
  public static FragmentDetalleReciboBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the block is left with the ID of the first missing one.
    int id;
    // Success returns from inside the labelled block, so the code after the block runs only after
    // a break, with id holding the ID whose lookup returned null.
    missingId: {
      // id is set before each lookup, not after, so that when the check below breaks out it still
      // holds the ID that failed.
      id = R.id.buttonInformar;
      Button buttonInformar = ViewBindings.findChildViewById(rootView, id);
      // Checks run in declaration order; if both cardPago and tvIVA were absent, the break happens
      // at cardPago and only that name is reported.
      if (buttonInformar == null) {
        break missingId;
      }

      id = R.id.buttonReembolsar;
      Button buttonReembolsar = ViewBindings.findChildViewById(rootView, id);
      if (buttonReembolsar == null) {
        break missingId;
      }

      id = R.id.buttonReimprimir;
      Button buttonReimprimir = ViewBindings.findChildViewById(rootView, id);
      if (buttonReimprimir == null) {
        break missingId;
      }

      id = R.id.cardDetalle;
      CardView cardDetalle = ViewBindings.findChildViewById(rootView, id);
      if (cardDetalle == null) {
        break missingId;
      }

      id = R.id.cardEncabezado;
      CardView cardEncabezado = ViewBindings.findChildViewById(rootView, id);
      if (cardEncabezado == null) {
        break missingId;
      }

      id = R.id.cardMontos;
      CardView cardMontos = ViewBindings.findChildViewById(rootView, id);
      if (cardMontos == null) {
        break missingId;
      }

      id = R.id.cardPago;
      CardView cardPago = ViewBindings.findChildViewById(rootView, id);
      if (cardPago == null) {
        break missingId;
      }

      id = R.id.cardTotal;
      CardView cardTotal = ViewBindings.findChildViewById(rootView, id);
      if (cardTotal == null) {
        break missingId;
      }

      id = R.id.labelDescuentos;
      TextView labelDescuentos = ViewBindings.findChildViewById(rootView, id);
      if (labelDescuentos == null) {
        break missingId;
      }

      id = R.id.labelDocumento;
      TextView labelDocumento = ViewBindings.findChildViewById(rootView, id);
      if (labelDocumento == null) {
        break missingId;
      }

      id = R.id.labelDomicilio;
      TextView labelDomicilio = ViewBindings.findChildViewById(rootView, id);
      if (labelDomicilio == null) {
        break missingId;
      }

      id = R.id.labelIVA;
      TextView labelIVA = ViewBindings.findChildViewById(rootView, id);
      if (labelIVA == null) {
        break missingId;
      }

      id = R.id.labelRazonSocial;
      TextView labelRazonSocial = ViewBindings.findChildViewById(rootView, id);
      if (labelRazonSocial == null) {
        break missingId;
      }

      id = R.id.labelSubTotal;
      TextView labelSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (labelSubTotal == null) {
        break missingId;
      }

      id = R.id.labelTotal;
      TextView labelTotal = ViewBindings.findChildViewById(rootView, id);
      if (labelTotal == null) {
        break missingId;
      }

      id = R.id.layoutEditar;
      ConstraintLayout layoutEditar = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditar == null) {
        break missingId;
      }

      id = R.id.layoutEncabezado;
      ConstraintLayout layoutEncabezado = ViewBindings.findChildViewById(rootView, id);
      if (layoutEncabezado == null) {
        break missingId;
      }

      id = R.id.layoutSeleccionar;
      ConstraintLayout layoutSeleccionar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeleccionar == null) {
        break missingId;
      }

      id = R.id.linearBotones;
      LinearLayout linearBotones = ViewBindings.findChildViewById(rootView, id);
      if (linearBotones == null) {
        break missingId;
      }

      id = R.id.linearDocumento;
      LinearLayout linearDocumento = ViewBindings.findChildViewById(rootView, id);
      if (linearDocumento == null) {
        break missingId;
      }

      id = R.id.linearDomicilio;
      LinearLayout linearDomicilio = ViewBindings.findChildViewById(rootView, id);
      if (linearDomicilio == null) {
        break missingId;
      }

      // The lookup is typed by the local variable; a view found under this ID must be a
      // RecyclerView or the implicit cast fails.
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

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = ViewBindings.findChildViewById(rootView, id);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.id.textViewCondPago;
      TextView textViewCondPago = ViewBindings.findChildViewById(rootView, id);
      if (textViewCondPago == null) {
        break missingId;
      }

      id = R.id.textViewCondVenta;
      TextView textViewCondVenta = ViewBindings.findChildViewById(rootView, id);
      if (textViewCondVenta == null) {
        break missingId;
      }

      id = R.id.textViewFechayHora;
      TextView textViewFechayHora = ViewBindings.findChildViewById(rootView, id);
      if (textViewFechayHora == null) {
        break missingId;
      }

      id = R.id.textViewNumero;
      TextView textViewNumero = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumero == null) {
        break missingId;
      }

      id = R.id.textViewTipoP;
      TextView textViewTipoP = ViewBindings.findChildViewById(rootView, id);
      if (textViewTipoP == null) {
        break missingId;
      }

      id = R.id.textViewTotalFinal;
      TextView textViewTotalFinal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalFinal == null) {
        break missingId;
      }

      id = R.id.tvCAEAInformado;
      TextView tvCAEAInformado = ViewBindings.findChildViewById(rootView, id);
      if (tvCAEAInformado == null) {
        break missingId;
      }

      id = R.id.tvCondicionIva;
      TextView tvCondicionIva = ViewBindings.findChildViewById(rootView, id);
      if (tvCondicionIva == null) {
        break missingId;
      }

      id = R.id.tvDescuentos;
      TextView tvDescuentos = ViewBindings.findChildViewById(rootView, id);
      if (tvDescuentos == null) {
        break missingId;
      }

      id = R.id.tvDocumento;
      TextView tvDocumento = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumento == null) {
        break missingId;
      }

      id = R.id.tvDomicilio;
      TextView tvDomicilio = ViewBindings.findChildViewById(rootView, id);
      if (tvDomicilio == null) {
        break missingId;
      }

      id = R.id.tvIVA;
      TextView tvIVA = ViewBindings.findChildViewById(rootView, id);
      if (tvIVA == null) {
        break missingId;
      }

      id = R.id.tvRazonSocial;
      TextView tvRazonSocial = ViewBindings.findChildViewById(rootView, id);
      if (tvRazonSocial == null) {
        break missingId;
      }

      id = R.id.tvSeleccionar;
      TextView tvSeleccionar = ViewBindings.findChildViewById(rootView, id);
      if (tvSeleccionar == null) {
        break missingId;
      }

      // Last check; reaching the constructor call means all 41 lookups returned a view.
      id = R.id.tvSubTotal;
      TextView tvSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTotal == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so its type is checked only here; a
      // non-FrameLayout root fails with ClassCastException even when every child exists.
      return new FragmentDetalleReciboBinding((FrameLayout) rootView, buttonInformar,
          buttonReembolsar, buttonReimprimir, cardDetalle, cardEncabezado, cardMontos, cardPago,
          cardTotal, labelDescuentos, labelDocumento, labelDomicilio, labelIVA, labelRazonSocial,
          labelSubTotal, labelTotal, layoutEditar, layoutEncabezado, layoutSeleccionar,
          linearBotones, linearDocumento, linearDomicilio, recyclerview, scrollView, textView19,
          textView34, textView38, textViewCondPago, textViewCondVenta, textViewFechayHora,
          textViewNumero, textViewTipoP, textViewTotalFinal, tvCAEAInformado, tvCondicionIva,
          tvDescuentos, tvDocumento, tvDomicilio, tvIVA, tvRazonSocial, tvSeleccionar,
          tvSubTotal);
    }
    // Converts the numeric ID into its package:type/entry form, for example
    // com.belnerel.express:id/tvSubTotal when that last lookup was the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception rather than a null return means callers never need a null check on the binding
    // or on its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
