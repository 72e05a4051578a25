/*
 * Wraps the views of the content_ventas_tablet_pago layout in typed fields, so callers do not
 * repeat id lookups. inflate adds the layout to a parent the caller supplies and then hands that
 * parent to bind. bind looks up each view by id and passes the results to the private constructor.
 * Thirteen views must exist, and bind throws as soon as one of them is absent. The other seven
 * fields can be null and must be checked before use, and no field changes after construction.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ContentVentasTabletPagoBinding implements ViewBinding {
  /**
   * Holds the view that was passed to bind; when the binding is built through inflate, this is the
   * caller's parent group and not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Optional: bind stores null here when no child has this id, so every use of this field and of
   * the other Nullable view fields needs a null check.
   */
  @Nullable
  public final Button btnPrevLand;

  @Nullable
  public final Button btnPrevPago;

  @Nullable
  public final ConstraintLayout constraintEncabezado;

  /**
   * Required: bind never builds an instance without this view, so this field and the other NonNull
   * view fields can be used without null checks.
   */
  @NonNull
  public final ImageView imageViewAgregarDescuento;

  @NonNull
  public final ImageView imageViewBorrarItemDescuento;

  @NonNull
  public final TextView labelMedios2;

  @Nullable
  public final LinearLayout linearChange;

  @Nullable
  public final LinearLayout linearDescuento;

  @Nullable
  public final LinearLayout linearPayments;

  @Nullable
  public final LinearLayout linearRV;

  @NonNull
  public final RecyclerView recyclerTarjetasList;

  @NonNull
  public final TextView textViewDescuentoMonto;

  @NonNull
  public final TextView textViewDescuentoTexto;

  @NonNull
  public final TextView textViewPagosMonto;

  @NonNull
  public final TextView textViewPagosTexto;

  @NonNull
  public final TextView textViewTotalMonto;

  @NonNull
  public final TextView textViewTotalTexto;

  @NonNull
  public final TextView textViewVueltoMonto;

  @NonNull
  public final TextView textViewVueltoTexto;

  @NonNull
  public final TextView tvClientes;

  /**
   * Private, so bind is the only way to build an instance, and bind only calls it once every
   * required view has been found.
   */
  private ContentVentasTabletPagoBinding(@NonNull View rootView, @Nullable Button btnPrevLand,
      @Nullable Button btnPrevPago, @Nullable ConstraintLayout constraintEncabezado,
      @NonNull ImageView imageViewAgregarDescuento, @NonNull ImageView imageViewBorrarItemDescuento,
      @NonNull TextView labelMedios2, @Nullable LinearLayout linearChange,
      @Nullable LinearLayout linearDescuento, @Nullable LinearLayout linearPayments,
      @Nullable LinearLayout linearRV, @NonNull RecyclerView recyclerTarjetasList,
      @NonNull TextView textViewDescuentoMonto, @NonNull TextView textViewDescuentoTexto,
      @NonNull TextView textViewPagosMonto, @NonNull TextView textViewPagosTexto,
      @NonNull TextView textViewTotalMonto, @NonNull TextView textViewTotalTexto,
      @NonNull TextView textViewVueltoMonto, @NonNull TextView textViewVueltoTexto,
      @NonNull TextView tvClientes) {
    this.rootView = rootView;
    this.btnPrevLand = btnPrevLand;
    this.btnPrevPago = btnPrevPago;
    this.constraintEncabezado = constraintEncabezado;
    this.imageViewAgregarDescuento = imageViewAgregarDescuento;
    this.imageViewBorrarItemDescuento = imageViewBorrarItemDescuento;
    this.labelMedios2 = labelMedios2;
    this.linearChange = linearChange;
    this.linearDescuento = linearDescuento;
    this.linearPayments = linearPayments;
    this.linearRV = linearRV;
    this.recyclerTarjetasList = recyclerTarjetasList;
    this.textViewDescuentoMonto = textViewDescuentoMonto;
    this.textViewDescuentoTexto = textViewDescuentoTexto;
    this.textViewPagosMonto = textViewPagosMonto;
    this.textViewPagosTexto = textViewPagosTexto;
    this.textViewTotalMonto = textViewTotalMonto;
    this.textViewTotalTexto = textViewTotalTexto;
    this.textViewVueltoMonto = textViewVueltoMonto;
    this.textViewVueltoTexto = textViewVueltoTexto;
    this.tvClientes = tvClientes;
  }

  /**
   * Returns the view bind received; after inflate, that is the caller's parent rather than a
   * freshly inflated view.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentVentasTabletPagoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because bind is given parent, not the value that inflate returns; a
    // null parent is rejected before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the layout's views to parent and
    // returns parent, so its return value is not needed and bind searches parent for the ids.
    inflater.inflate(R.layout.content_ventas_tablet_pago, parent);
    return bind(parent);
  }

  @NonNull
  public static ContentVentasTabletPagoBinding bind(@NonNull View rootView) {
    // Optional views may stay null; a missing required view leaves the block with its id.
    int id;
    // Each required lookup that returns null breaks out of this block with id still set to that
    // view's id, and the lookups after it are skipped. For example, if imageViewAgregarDescuento
    // is found but imageViewBorrarItemDescuento is not, id holds R.id.imageViewBorrarItemDescuento
    // and the exception names that view.
    missingId: {
      id = R.id.btnPrevLand;
      Button btnPrevLand = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnPrevPago;
      Button btnPrevPago = ViewBindings.findChildViewById(rootView, id);

      id = R.id.constraintEncabezado;
      ConstraintLayout constraintEncabezado = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.labelMedios2;
      TextView labelMedios2 = ViewBindings.findChildViewById(rootView, id);
      if (labelMedios2 == null) {
        break missingId;
      }

      id = R.id.linearChange;
      LinearLayout linearChange = ViewBindings.findChildViewById(rootView, id);

      id = R.id.linearDescuento;
      LinearLayout linearDescuento = ViewBindings.findChildViewById(rootView, id);

      id = R.id.linearPayments;
      LinearLayout linearPayments = ViewBindings.findChildViewById(rootView, id);

      id = R.id.linearRV;
      LinearLayout linearRV = ViewBindings.findChildViewById(rootView, id);

      id = R.id.recyclerTarjetasList;
      RecyclerView recyclerTarjetasList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTarjetasList == null) {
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

      id = R.id.textViewTotalTexto;
      TextView textViewTotalTexto = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalTexto == null) {
        break missingId;
      }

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

      id = R.id.tvClientes;
      TextView tvClientes = ViewBindings.findChildViewById(rootView, id);
      if (tvClientes == null) {
        break missingId;
      }

      // Reached only when all thirteen required lookups succeeded; any of the seven optional views
      // may still be null here.
      return new ContentVentasTabletPagoBinding(rootView, btnPrevLand, btnPrevPago,
          constraintEncabezado, imageViewAgregarDescuento, imageViewBorrarItemDescuento,
          labelMedios2, linearChange, linearDescuento, linearPayments, linearRV,
          recyclerTarjetasList, textViewDescuentoMonto, textViewDescuentoTexto, textViewPagosMonto,
          textViewPagosTexto, textViewTotalMonto, textViewTotalTexto, textViewVueltoMonto,
          textViewVueltoTexto, tvClientes);
    }
    // Turns the numeric id into its full resource name, in the package:id/name form, so the
    // message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a hierarchy that lacks a required view, using the resource name resolved above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
