/*
 * Binds the seven views of the content_ventas_tablet_tabs_catalogo layout, all of them required,
 * to typed fields. inflate attaches the layout to a parent the caller supplies and binds that
 * parent, so every field is looked up under parent. bind throws on the first absent view, so every
 * instance has all seven fields non-null.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;
import com.reginald.editspinner.EditSpinner;

public final class ContentVentasTabletTabsCatalogoBinding implements ViewBinding {
  /**
   * Holds the view that was passed to bind, which after inflate is the caller's parent group.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditSpinner editSpinnerBuscar;

  @NonNull
  public final LinearLayout layoutTabsCatalogo;

  @NonNull
  public final LinearLayout layoutTotal;

  @NonNull
  public final RecyclerView rvProductos;

  @NonNull
  public final TextView textViewImporteDecimalesTotal;

  @NonNull
  public final TextView textViewImporteSimboloTotal;

  @NonNull
  public final TextView textViewImporteTotal;

  private ContentVentasTabletTabsCatalogoBinding(@NonNull View rootView,
      @NonNull EditSpinner editSpinnerBuscar, @NonNull LinearLayout layoutTabsCatalogo,
      @NonNull LinearLayout layoutTotal, @NonNull RecyclerView rvProductos,
      @NonNull TextView textViewImporteDecimalesTotal,
      @NonNull TextView textViewImporteSimboloTotal, @NonNull TextView textViewImporteTotal) {
    this.rootView = rootView;
    this.editSpinnerBuscar = editSpinnerBuscar;
    this.layoutTabsCatalogo = layoutTabsCatalogo;
    this.layoutTotal = layoutTotal;
    this.rvProductos = rvProductos;
    this.textViewImporteDecimalesTotal = textViewImporteDecimalesTotal;
    this.textViewImporteSimboloTotal = textViewImporteSimboloTotal;
    this.textViewImporteTotal = textViewImporteTotal;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentVentasTabletTabsCatalogoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout is attached to it and bind searches it; null is
    // rejected before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this inflate overload attaches the views to parent, and its returned
    // view is ignored in favour of parent.
    inflater.inflate(R.layout.content_ventas_tablet_tabs_catalogo, parent);
    return bind(parent);
  }

  @NonNull
  public static ContentVentasTabletTabsCatalogoBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id.
    int id;
    // Each failed lookup breaks out of this block with id set to that view's id. For example, if
    // rvProductos is absent, the three text-view lookups after it never run and the message names
    // rvProductos.
    missingId: {
      id = R.id.editSpinnerBuscar;
      EditSpinner editSpinnerBuscar = ViewBindings.findChildViewById(rootView, id);
      if (editSpinnerBuscar == null) {
        break missingId;
      }

      id = R.id.layoutTabsCatalogo;
      LinearLayout layoutTabsCatalogo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabsCatalogo == null) {
        break missingId;
      }

      id = R.id.layoutTotal;
      LinearLayout layoutTotal = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotal == null) {
        break missingId;
      }

      id = R.id.rvProductos;
      RecyclerView rvProductos = ViewBindings.findChildViewById(rootView, id);
      if (rvProductos == null) {
        break missingId;
      }

      id = R.id.textViewImporteDecimalesTotal;
      TextView textViewImporteDecimalesTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporteDecimalesTotal == null) {
        break missingId;
      }

      id = R.id.textViewImporteSimboloTotal;
      TextView textViewImporteSimboloTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporteSimboloTotal == null) {
        break missingId;
      }

      id = R.id.textViewImporteTotal;
      TextView textViewImporteTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporteTotal == null) {
        break missingId;
      }

      return new ContentVentasTabletTabsCatalogoBinding(rootView, editSpinnerBuscar,
          layoutTabsCatalogo, layoutTotal, rvProductos, textViewImporteDecimalesTotal,
          textViewImporteSimboloTotal, textViewImporteTotal);
    }
    // Resolves the failed id to its resource name so the exception text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
