/*
 * Binds the content_ventas_tablet_venta layout, whose root must be a ConstraintLayout, to eleven
 * required views and two optional ones. Unlike the two tab bindings, inflate here creates a
 * separate root, attaches it to a parent only when asked, and binds that root. bind checks the
 * required ids in order and throws a NullPointerException naming the first one absent.
 * btnPrevVenta and tvNumero2 are allowed to come back null without failing.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belnerel.express.R;

public final class ContentVentasTabletVentaBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it, and getRoot returns this narrower
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTVCliente;

  @NonNull
  public final LottieAnimationView btnNuevoCliente;

  /**
   * Left null whenever the lookup finds nothing, so callers must check it before use; the same
   * holds for tvNumero2.
   */
  @Nullable
  public final Button btnPrevVenta;

  @NonNull
  public final ConstraintLayout constraintTotal;

  @NonNull
  public final TextView labelDetalle;

  @NonNull
  public final ConstraintLayout layoutDetalle;

  @NonNull
  public final ConstraintLayout layoutEncabezado;

  @NonNull
  public final ConstraintLayout layoutRvDetalle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewTotalMontoResumen;

  @NonNull
  public final TextView textViewTotalTexto;

  /**
   * Held as a plain View, so callers need a cast to use any widget-specific methods of the view
   * found under R.id.tilMenu.
   */
  @NonNull
  public final View tilMenu;

  @Nullable
  public final TextView tvNumero2;

  private ContentVentasTabletVentaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTVCliente,
      @NonNull LottieAnimationView btnNuevoCliente, @Nullable Button btnPrevVenta,
      @NonNull ConstraintLayout constraintTotal, @NonNull TextView labelDetalle,
      @NonNull ConstraintLayout layoutDetalle, @NonNull ConstraintLayout layoutEncabezado,
      @NonNull ConstraintLayout layoutRvDetalle, @NonNull RecyclerView recyclerView,
      @NonNull TextView textViewTotalMontoResumen, @NonNull TextView textViewTotalTexto,
      @NonNull View tilMenu, @Nullable TextView tvNumero2) {
    this.rootView = rootView;
    this.autoCompleteTVCliente = autoCompleteTVCliente;
    this.btnNuevoCliente = btnNuevoCliente;
    this.btnPrevVenta = btnPrevVenta;
    this.constraintTotal = constraintTotal;
    this.labelDetalle = labelDetalle;
    this.layoutDetalle = layoutDetalle;
    this.layoutEncabezado = layoutEncabezado;
    this.layoutRvDetalle = layoutRvDetalle;
    this.recyclerView = recyclerView;
    this.textViewTotalMontoResumen = textViewTotalMontoResumen;
    this.textViewTotalTexto = textViewTotalTexto;
    this.tilMenu = tilMenu;
    this.tvNumero2 = tvNumero2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent; the root comes back detached and must be added to a view hierarchy by
   * the caller before it can be shown.
   */
  @NonNull
  public static ContentVentasTabletVentaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentVentasTabletVentaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate never attaches on its own; attaching happens only through
    // the explicit addView below. With attachToParent true and a null parent, that addView fails
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.content_ventas_tablet_venta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentVentasTabletVentaBinding bind(@NonNull View rootView) {
    // Tracks the required id being looked up so a failure can report it after the labelled block.
    int id;
    // Any failed required lookup breaks out of this block, so the constructor runs only when all
    // eleven required views are found.
    missingId: {
      id = R.id.autoCompleteTVCliente;
      AutoCompleteTextView autoCompleteTVCliente = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTVCliente == null) {
        break missingId;
      }

      id = R.id.btnNuevoCliente;
      LottieAnimationView btnNuevoCliente = ViewBindings.findChildViewById(rootView, id);
      if (btnNuevoCliente == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      Button btnPrevVenta = ViewBindings.findChildViewById(rootView, R.id.btnPrevVenta);

      // The optional lookup just above passes its id directly instead of through id, so a miss
      // neither breaks out nor changes which id a later failure reports.
      id = R.id.constraintTotal;
      ConstraintLayout constraintTotal = ViewBindings.findChildViewById(rootView, id);
      if (constraintTotal == null) {
        break missingId;
      }

      id = R.id.labelDetalle;
      TextView labelDetalle = ViewBindings.findChildViewById(rootView, id);
      if (labelDetalle == null) {
        break missingId;
      }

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

      id = R.id.layoutRvDetalle;
      ConstraintLayout layoutRvDetalle = ViewBindings.findChildViewById(rootView, id);
      if (layoutRvDetalle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.tilMenu;
      View tilMenu = ViewBindings.findChildViewById(rootView, id);
      if (tilMenu == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      TextView tvNumero2 = ViewBindings.findChildViewById(rootView, R.id.tvNumero2);

      // The cast throws a ClassCastException if rootView is not a ConstraintLayout, even when
      // every id was found.
      return new ContentVentasTabletVentaBinding((ConstraintLayout) rootView, autoCompleteTVCliente,
          btnNuevoCliente, btnPrevVenta, constraintTotal, labelDetalle, layoutDetalle,
          layoutEncabezado, layoutRvDetalle, recyclerView, textViewTotalMontoResumen,
          textViewTotalTexto, tilMenu, tvNumero2);
    }
    // Example: with autoCompleteTVCliente present but btnNuevoCliente absent, id equals
    // R.id.btnNuevoCliente and the message names it; an absent btnPrevVenta or tvNumero2 never
    // leads here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
