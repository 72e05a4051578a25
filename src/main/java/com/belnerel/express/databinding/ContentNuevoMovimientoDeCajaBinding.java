/*
 * Binds the content_nuevo_movimiento_de_caja layout: a ConstraintLayout root with nine required
 * children (a button, a Switch, the app's NumericEditText, an EditText, a Spinner and four
 * TextViews). inflate builds the tree, and bind resolves each child by id in field order before
 * the private constructor stores them all in final fields. If any one is absent, bind throws and
 * no binding is created.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;
import com.belnerel.express.componentes.NumericEditText;

@SuppressWarnings("unused")
public final class ContentNuevoMovimientoDeCajaBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAceptar;

  @NonNull
  public final Switch chkImprimir;

  @NonNull
  public final NumericEditText editTextMonto;

  @NonNull
  public final EditText editTextObservacion;

  @NonNull
  public final Spinner spinnerTiposMovCaja;

  @NonNull
  public final TextView textViewFecha;

  @NonNull
  public final TextView textViewMontoTitulo;

  @NonNull
  public final TextView textViewObservacionTitulo;

  @NonNull
  public final TextView textViewTipoTitulo;

  /**
   * Reached only from bind, once all nine lookups have returned non-null views.
   */
  private ContentNuevoMovimientoDeCajaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonAceptar, @NonNull Switch chkImprimir,
      @NonNull NumericEditText editTextMonto, @NonNull EditText editTextObservacion,
      @NonNull Spinner spinnerTiposMovCaja, @NonNull TextView textViewFecha,
      @NonNull TextView textViewMontoTitulo, @NonNull TextView textViewObservacionTitulo,
      @NonNull TextView textViewTipoTitulo) {
    this.rootView = rootView;
    this.buttonAceptar = buttonAceptar;
    this.chkImprimir = chkImprimir;
    this.editTextMonto = editTextMonto;
    this.editTextObservacion = editTextObservacion;
    this.spinnerTiposMovCaja = spinnerTiposMovCaja;
    this.textViewFecha = textViewFecha;
    this.textViewMontoTitulo = textViewMontoTitulo;
    this.textViewObservacionTitulo = textViewObservacionTitulo;
    this.textViewTipoTitulo = textViewTipoTitulo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the root's XML layout params are not applied and the
   * caller must add getRoot() to a container.
   */
  @NonNull
  public static ContentNuevoMovimientoDeCajaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentNuevoMovimientoDeCajaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout's own root; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.content_nuevo_movimiento_de_caja, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentNuevoMovimientoDeCajaBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the code after the block with id left at the failing view. If the
    // first four resolve but spinnerTiposMovCaja does not, that id is reported and the four
    // TextViews are never searched.
    missingId: {
      id = R.id.buttonAceptar;
      Button buttonAceptar = ViewBindings.findChildViewById(rootView, id);
      if (buttonAceptar == null) {
        break missingId;
      }

      id = R.id.chkImprimir;
      Switch chkImprimir = ViewBindings.findChildViewById(rootView, id);
      if (chkImprimir == null) {
        break missingId;
      }

      id = R.id.editTextMonto;
      // The generic lookup is cast to NumericEditText on assignment, so a view of another class
      // under this id throws ClassCastException here rather than reaching the null check.
      NumericEditText editTextMonto = ViewBindings.findChildViewById(rootView, id);
      if (editTextMonto == null) {
        break missingId;
      }

      id = R.id.editTextObservacion;
      EditText editTextObservacion = ViewBindings.findChildViewById(rootView, id);
      if (editTextObservacion == null) {
        break missingId;
      }

      id = R.id.spinnerTiposMovCaja;
      Spinner spinnerTiposMovCaja = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTiposMovCaja == null) {
        break missingId;
      }

      id = R.id.textViewFecha;
      TextView textViewFecha = ViewBindings.findChildViewById(rootView, id);
      if (textViewFecha == null) {
        break missingId;
      }

      id = R.id.textViewMontoTitulo;
      TextView textViewMontoTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewMontoTitulo == null) {
        break missingId;
      }

      id = R.id.textViewObservacionTitulo;
      TextView textViewObservacionTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewObservacionTitulo == null) {
        break missingId;
      }

      id = R.id.textViewTipoTitulo;
      TextView textViewTipoTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTipoTitulo == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other class fails this cast.
      return new ContentNuevoMovimientoDeCajaBinding((ConstraintLayout) rootView, buttonAceptar,
          chkImprimir, editTextMonto, editTextObservacion, spinnerTiposMovCaja, textViewFecha,
          textViewMontoTitulo, textViewObservacionTitulo, textViewTipoTitulo);
    }
    // getResourceName gives the qualified name, e.g. com.belnerel.express:id/chkImprimir when that
    // switch is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only after a break, so the message names exactly one missing view, the first in
    // lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
