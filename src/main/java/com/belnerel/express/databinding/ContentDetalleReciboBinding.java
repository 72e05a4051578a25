/*
 * Binds the content_detalle_recibo layout: inflate builds the view tree, and bind checks for nine
 * required children (two buttons, a RecyclerView and six TextViews) before the private constructor
 * stores them with the LinearLayout root. There is no setter and all fields are final, so the
 * views a binding exposes are fixed for its life. If the layout lacks any of the nine, bind throws
 * instead of returning a partial binding.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

@SuppressWarnings("unused")
public final class ContentDetalleReciboBinding implements ViewBinding {
  /**
   * Private, so callers reach it only through getRoot, which narrows the ViewBinding return type
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonReembolsar;

  @NonNull
  public final Button buttonReimprimir;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textViewFecha;

  @NonNull
  public final TextView textViewNumero;

  @NonNull
  public final TextView textViewTotal;

  @NonNull
  public final TextView textViewTotalFinal;

  @NonNull
  public final TextView textViewTotalTitulo;

  @NonNull
  public final TextView textViewTotalTituloFinal;

  /**
   * Only bind calls this, after every lookup succeeded, so each argument is non-null.
   */
  private ContentDetalleReciboBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonReembolsar, @NonNull Button buttonReimprimir,
      @NonNull RecyclerView recyclerview, @NonNull TextView textViewFecha,
      @NonNull TextView textViewNumero, @NonNull TextView textViewTotal,
      @NonNull TextView textViewTotalFinal, @NonNull TextView textViewTotalTitulo,
      @NonNull TextView textViewTotalTituloFinal) {
    this.rootView = rootView;
    this.buttonReembolsar = buttonReembolsar;
    this.buttonReimprimir = buttonReimprimir;
    this.recyclerview = recyclerview;
    this.textViewFecha = textViewFecha;
    this.textViewNumero = textViewNumero;
    this.textViewTotal = textViewTotal;
    this.textViewTotalFinal = textViewTotalFinal;
    this.textViewTotalTitulo = textViewTotalTitulo;
    this.textViewTotalTituloFinal = textViewTotalTituloFinal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the root comes back unattached and without layout
   * params from any container.
   */
  @NonNull
  public static ContentDetalleReciboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDetalleReciboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching goes through addView below, so bind
    // always receives the inflated root itself, not parent.
    View root = inflater.inflate(R.layout.content_detalle_recibo, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDetalleReciboBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a break skips the return it holds the id of the
    // first absent view in this order. A later missing view such as textViewTotalTituloFinal is
    // reported only once all eight before it are found.
    missingId: {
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

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.textViewFecha;
      TextView textViewFecha = ViewBindings.findChildViewById(rootView, id);
      if (textViewFecha == null) {
        break missingId;
      }

      id = R.id.textViewNumero;
      TextView textViewNumero = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumero == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      id = R.id.textViewTotalFinal;
      TextView textViewTotalFinal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalFinal == null) {
        break missingId;
      }

      id = R.id.textViewTotalTitulo;
      TextView textViewTotalTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalTitulo == null) {
        break missingId;
      }

      id = R.id.textViewTotalTituloFinal;
      TextView textViewTotalTituloFinal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalTituloFinal == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a root of a different class throws
      // ClassCastException.
      return new ContentDetalleReciboBinding((LinearLayout) rootView, buttonReembolsar,
          buttonReimprimir, recyclerview, textViewFecha, textViewNumero, textViewTotal,
          textViewTotalFinal, textViewTotalTitulo, textViewTotalTituloFinal);
    }
    // A missing child is reported by its qualified name, e.g. "Missing required view with ID:
    // com.belnerel.express:id/buttonReembolsar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
