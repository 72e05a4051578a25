/*
 * Binds the row layout recyclerview_total_tarjetas to ten final TextView fields plus its
 * LinearLayout root. inflate builds the view tree and passes the root to bind. bind searches the
 * ten ids in a fixed order and calls the private constructor only once all of them have been
 * found. The first id not found ends binding with a NullPointerException that names it. A layout
 * that drops or renames one of these views therefore fails when the row is bound, not later when a
 * field is used.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnerel.express.R;

/**
 * View binding for the layout recyclerview_total_tarjetas.
 */
public final class RecyclerviewTotalTarjetasBinding implements ViewBinding {
  /**
   * getRoot returns this. Because bind casts the root, the layout's top element must be a
   * LinearLayout, or a ClassCastException is thrown.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewCliente;

  @NonNull
  public final TextView textViewFecha;

  @NonNull
  public final TextView textViewImpuestos;

  @NonNull
  public final TextView textViewNeto;

  @NonNull
  public final TextView textViewNumero;

  @NonNull
  public final TextView textViewPV;

  @NonNull
  public final TextView textViewPromDesc;

  @NonNull
  public final TextView textViewSaldo;

  @NonNull
  public final TextView textViewTipo;

  @NonNull
  public final TextView textViewTotal;

  private RecyclerviewTotalTarjetasBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewCliente, @NonNull TextView textViewFecha, @NonNull TextView textViewImpuestos, @NonNull TextView textViewNeto, @NonNull TextView textViewNumero, @NonNull TextView textViewPV, @NonNull TextView textViewPromDesc, @NonNull TextView textViewSaldo, @NonNull TextView textViewTipo, @NonNull TextView textViewTotal) {
    this.rootView = rootView;
    this.textViewCliente = textViewCliente;
    this.textViewFecha = textViewFecha;
    this.textViewImpuestos = textViewImpuestos;
    this.textViewNeto = textViewNeto;
    this.textViewNumero = textViewNumero;
    this.textViewPV = textViewPV;
    this.textViewPromDesc = textViewPromDesc;
    this.textViewSaldo = textViewSaldo;
    this.textViewTipo = textViewTipo;
    this.textViewTotal = textViewTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewTotalTarjetasBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewTotalTarjetasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. When attachToParent is set, the root is added by hand below, so
    // bind always receives the row's root instead of the parent that an attaching inflate would
    // return.
    View root = inflater.inflate(R.layout.recyclerview_total_tarjetas, parent, false);
    // When attachToParent is true the parent must be non-null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewTotalTarjetasBinding bind(@NonNull View rootView) {
    int id;
    // The id is updated before each lookup so that after a break it holds the failing one. Lookups
    // run in order, so if textViewNeto and textViewSaldo are both missing, the message names
    // textViewNeto.
    missingId: {
      id = R.id.textViewCliente;
      TextView textViewCliente = ViewBindings.findChildViewById(rootView, id);
      if (textViewCliente == null) {
        break missingId;
      }

      id = R.id.textViewFecha;
      TextView textViewFecha = ViewBindings.findChildViewById(rootView, id);
      if (textViewFecha == null) {
        break missingId;
      }

      id = R.id.textViewImpuestos;
      TextView textViewImpuestos = ViewBindings.findChildViewById(rootView, id);
      if (textViewImpuestos == null) {
        break missingId;
      }

      id = R.id.textViewNeto;
      TextView textViewNeto = ViewBindings.findChildViewById(rootView, id);
      if (textViewNeto == null) {
        break missingId;
      }

      id = R.id.textViewNumero;
      TextView textViewNumero = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumero == null) {
        break missingId;
      }

      id = R.id.textViewPV;
      TextView textViewPV = ViewBindings.findChildViewById(rootView, id);
      if (textViewPV == null) {
        break missingId;
      }

      id = R.id.textViewPromDesc;
      TextView textViewPromDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewPromDesc == null) {
        break missingId;
      }

      id = R.id.textViewSaldo;
      TextView textViewSaldo = ViewBindings.findChildViewById(rootView, id);
      if (textViewSaldo == null) {
        break missingId;
      }

      id = R.id.textViewTipo;
      TextView textViewTipo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTipo == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned a view.
      return new RecyclerviewTotalTarjetasBinding((LinearLayout) rootView, textViewCliente, textViewFecha, textViewImpuestos, textViewNeto, textViewNumero, textViewPV, textViewPromDesc, textViewSaldo, textViewTipo, textViewTotal);
    }
    // Turns the int id into its resource name (package:type/entry) for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
