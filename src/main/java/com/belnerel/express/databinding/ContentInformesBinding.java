/*
 * Binds the content_informes layout: a LinearLayout root with six required children (a button, a
 * RecyclerView, a Spinner and three TextViews). inflate creates the tree and forwards it to bind,
 * which resolves every child by id before calling the private constructor, so a returned binding
 * never has an unset field. The first child not found stops the lookups and ends in an exception.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

@SuppressWarnings("unused")
public final class ContentInformesBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonImprimirInformes;

  @NonNull
  public final RecyclerView recyclerViewInformes;

  @NonNull
  public final Spinner spinnerReports;

  @NonNull
  public final TextView textViewTituloCantidad;

  @NonNull
  public final TextView textViewTituloNombre;

  @NonNull
  public final TextView textViewTituloTotal;

  private ContentInformesBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonImprimirInformes, @NonNull RecyclerView recyclerViewInformes,
      @NonNull Spinner spinnerReports, @NonNull TextView textViewTituloCantidad,
      @NonNull TextView textViewTituloNombre, @NonNull TextView textViewTituloTotal) {
    this.rootView = rootView;
    this.buttonImprimirInformes = buttonImprimirInformes;
    this.recyclerViewInformes = recyclerViewInformes;
    this.spinnerReports = spinnerReports;
    this.textViewTituloCantidad = textViewTituloCantidad;
    this.textViewTituloNombre = textViewTituloNombre;
    this.textViewTituloTotal = textViewTituloTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, leaving the caller to place getRoot() in a
   * hierarchy.
   */
  @NonNull
  public static ContentInformesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentInformesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this layout's root; parent, if given, only
    // shapes the layout params.
    View root = inflater.inflate(R.layout.content_informes, parent, false);
    // Requires a non-null parent when true, as addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentInformesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. For example, if
    // buttonImprimirInformes and recyclerViewInformes resolve but spinnerReports does not, id is
    // left at R.id.spinnerReports and the three TextViews are never searched.
    missingId: {
      id = R.id.buttonImprimirInformes;
      Button buttonImprimirInformes = ViewBindings.findChildViewById(rootView, id);
      if (buttonImprimirInformes == null) {
        break missingId;
      }

      id = R.id.recyclerViewInformes;
      RecyclerView recyclerViewInformes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewInformes == null) {
        break missingId;
      }

      id = R.id.spinnerReports;
      Spinner spinnerReports = ViewBindings.findChildViewById(rootView, id);
      if (spinnerReports == null) {
        break missingId;
      }

      id = R.id.textViewTituloCantidad;
      TextView textViewTituloCantidad = ViewBindings.findChildViewById(rootView, id);
      if (textViewTituloCantidad == null) {
        break missingId;
      }

      id = R.id.textViewTituloNombre;
      TextView textViewTituloNombre = ViewBindings.findChildViewById(rootView, id);
      if (textViewTituloNombre == null) {
        break missingId;
      }

      id = R.id.textViewTituloTotal;
      TextView textViewTituloTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTituloTotal == null) {
        break missingId;
      }

      // The root has to be a LinearLayout, or this cast throws ClassCastException.
      return new ContentInformesBinding((LinearLayout) rootView, buttonImprimirInformes,
          recyclerViewInformes, spinnerReports, textViewTituloCantidad, textViewTituloNombre,
          textViewTituloTotal);
    }
    // getResourceName turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
