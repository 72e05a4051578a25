/*
 * Holds typed references to the views of the content_ventas_tablet_tabs_catalogo_numerico layout.
 * inflate puts the layout's views straight into a parent the caller must supply. bind then
 * searches that parent for seven required ids in a fixed order and builds the binding only if all
 * of them are found. A missing view ends the call with a NullPointerException naming the first id
 * not found, and getRoot returns the parent itself rather than a separate inflated root.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;
import com.reginald.editspinner.EditSpinner;

public final class ContentVentasTabletTabsCatalogoNumericoBinding implements ViewBinding {
  /**
   * This is the view given to bind; after inflate it is the caller's parent, so its type is a
   * plain View rather than a specific layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton btnActivarnum;

  @NonNull
  public final ImageButton btnEditaTecladonum;

  @NonNull
  public final EditSpinner editSpinnerRubrosnum;

  @NonNull
  public final LinearLayout layoutTabsCatalogoNumerico;

  @NonNull
  public final TextView textViewImporteDecimalesnum;

  @NonNull
  public final TextView textViewImporteSimbolonum;

  @NonNull
  public final TextView textViewImportenum;

  /**
   * Private, so instances come only from bind, which passes a view here only after finding it.
   */
  private ContentVentasTabletTabsCatalogoNumericoBinding(@NonNull View rootView,
      @NonNull ImageButton btnActivarnum, @NonNull ImageButton btnEditaTecladonum,
      @NonNull EditSpinner editSpinnerRubrosnum,
      @NonNull LinearLayout layoutTabsCatalogoNumerico,
      @NonNull TextView textViewImporteDecimalesnum, @NonNull TextView textViewImporteSimbolonum,
      @NonNull TextView textViewImportenum) {
    this.rootView = rootView;
    this.btnActivarnum = btnActivarnum;
    this.btnEditaTecladonum = btnEditaTecladonum;
    this.editSpinnerRubrosnum = editSpinnerRubrosnum;
    this.layoutTabsCatalogoNumerico = layoutTabsCatalogoNumerico;
    this.textViewImporteDecimalesnum = textViewImporteDecimalesnum;
    this.textViewImporteSimbolonum = textViewImporteSimbolonum;
    this.textViewImportenum = textViewImportenum;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attachToParent flag: handing parent to the two-argument LayoutInflater.inflate
   * attaches the new views to it, so parent is mandatory and a null one is rejected at once with
   * the message "parent".
   */
  @NonNull
  public static ContentVentasTabletTabsCatalogoNumericoBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The value returned by inflate is ignored; binding runs on parent because the new children
    // now sit beneath it.
    inflater.inflate(R.layout.content_ventas_tablet_tabs_catalogo_numerico, parent);
    return bind(parent);
  }

  @NonNull
  public static ContentVentasTabletTabsCatalogoNumericoBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the labelled block knows which one
    // to report when a lookup fails.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor call; the method
    // returns from inside the block only when all seven views are found.
    missingId: {
      id = R.id.btnActivarnum;
      ImageButton btnActivarnum = ViewBindings.findChildViewById(rootView, id);
      if (btnActivarnum == null) {
        break missingId;
      }

      id = R.id.btnEditaTecladonum;
      ImageButton btnEditaTecladonum = ViewBindings.findChildViewById(rootView, id);
      if (btnEditaTecladonum == null) {
        break missingId;
      }

      id = R.id.editSpinnerRubrosnum;
      EditSpinner editSpinnerRubrosnum = ViewBindings.findChildViewById(rootView, id);
      if (editSpinnerRubrosnum == null) {
        break missingId;
      }

      id = R.id.layoutTabsCatalogoNumerico;
      LinearLayout layoutTabsCatalogoNumerico = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabsCatalogoNumerico == null) {
        break missingId;
      }

      id = R.id.textViewImporteDecimalesnum;
      TextView textViewImporteDecimalesnum = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporteDecimalesnum == null) {
        break missingId;
      }

      id = R.id.textViewImporteSimbolonum;
      TextView textViewImporteSimbolonum = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporteSimbolonum == null) {
        break missingId;
      }

      id = R.id.textViewImportenum;
      TextView textViewImportenum = ViewBindings.findChildViewById(rootView, id);
      if (textViewImportenum == null) {
        break missingId;
      }

      return new ContentVentasTabletTabsCatalogoNumericoBinding(rootView, btnActivarnum,
          btnEditaTecladonum, editSpinnerRubrosnum, layoutTabsCatalogoNumerico,
          textViewImporteDecimalesnum, textViewImporteSimbolonum, textViewImportenum);
    }
    // Reached only through a break. Example: if btnActivarnum and btnEditaTecladonum are found but
    // editSpinnerRubrosnum is not, id still equals R.id.editSpinnerRubrosnum, its resource name
    // goes into the message, and the four later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
