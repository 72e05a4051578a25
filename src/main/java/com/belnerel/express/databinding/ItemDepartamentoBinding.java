/*
 * Binds the item_departamento layout, a MaterialCardView with six TextViews, to typed fields.
 * inflate builds the views and passes the root to bind, which looks each TextView up in a fixed
 * order and creates the binding only once all six are found. cardDepartamento is the root card
 * itself, so it and getRoot return the same object.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ItemDepartamentoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Set in bind from the root cast, not from a lookup by id.
   */
  @NonNull
  public final MaterialCardView cardDepartamento;

  @NonNull
  public final TextView tvEstado;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvImpuestoInterno;

  @NonNull
  public final TextView tvIva;

  @NonNull
  public final TextView tvMontoMaximo;

  @NonNull
  public final TextView tvNombre;

  private ItemDepartamentoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardDepartamento, @NonNull TextView tvEstado, @NonNull TextView tvId,
      @NonNull TextView tvImpuestoInterno, @NonNull TextView tvIva, @NonNull TextView tvMontoMaximo,
      @NonNull TextView tvNombre) {
    this.rootView = rootView;
    this.cardDepartamento = cardDepartamento;
    this.tvEstado = tvEstado;
    this.tvId = tvId;
    this.tvImpuestoInterno = tvImpuestoInterno;
    this.tvIva = tvIva;
    this.tvMontoMaximo = tvMontoMaximo;
    this.tvNombre = tvNombre;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDepartamentoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root element do not become layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDepartamentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the root take layout params from parent; the
    // addView below does the attaching, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_departamento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDepartamentoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      // This cast runs first, so a root of another type throws ClassCastException instead of the
      // missing-view error.
      MaterialCardView cardDepartamento = (MaterialCardView) rootView;

      // The six lookups run in field order; the first null breaks out, so later ones are not tried
      // and only that one id is named.
      id = R.id.tvEstado;
      TextView tvEstado = ViewBindings.findChildViewById(rootView, id);
      if (tvEstado == null) {
        break missingId;
      }

      id = R.id.tvId;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvImpuestoInterno;
      TextView tvImpuestoInterno = ViewBindings.findChildViewById(rootView, id);
      if (tvImpuestoInterno == null) {
        break missingId;
      }

      id = R.id.tvIva;
      TextView tvIva = ViewBindings.findChildViewById(rootView, id);
      if (tvIva == null) {
        break missingId;
      }

      id = R.id.tvMontoMaximo;
      TextView tvMontoMaximo = ViewBindings.findChildViewById(rootView, id);
      if (tvMontoMaximo == null) {
        break missingId;
      }

      id = R.id.tvNombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      return new ItemDepartamentoBinding((MaterialCardView) rootView, cardDepartamento, tvEstado,
          tvId, tvImpuestoInterno, tvIva, tvMontoMaximo, tvNombre);
    }
    // For example, if tvIva is missing, id was last set to R.id.tvIva, and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
