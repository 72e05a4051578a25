/*
 * Binds the item_editar_cajero layout, a LinearLayout with three TextViews, to typed fields.
 * inflate creates the views and gives the root to bind, which finds all three children before
 * calling the private constructor.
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

public final class ItemEditarCajeroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEstadoCajero;

  @NonNull
  public final TextView tvNombreCajero;

  @NonNull
  public final TextView tvNumeroCajero;

  private ItemEditarCajeroBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEstadoCajero,
      @NonNull TextView tvNombreCajero, @NonNull TextView tvNumeroCajero) {
    this.rootView = rootView;
    this.tvEstadoCajero = tvEstadoCajero;
    this.tvNombreCajero = tvNombreCajero;
    this.tvNumeroCajero = tvNumeroCajero;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditarCajeroBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditarCajeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is attached by the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_editar_cajero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditarCajeroBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // A break anywhere in this block skips the return and reaches the throw with id set to the
    // lookup that failed.
    missingId: {
      id = R.id.tvEstadoCajero;
      TextView tvEstadoCajero = ViewBindings.findChildViewById(rootView, id);
      if (tvEstadoCajero == null) {
        break missingId;
      }

      id = R.id.tvNombreCajero;
      TextView tvNombreCajero = ViewBindings.findChildViewById(rootView, id);
      if (tvNombreCajero == null) {
        break missingId;
      }

      id = R.id.tvNumeroCajero;
      TextView tvNumeroCajero = ViewBindings.findChildViewById(rootView, id);
      if (tvNumeroCajero == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even after all
      // three children were found.
      return new ItemEditarCajeroBinding((LinearLayout) rootView, tvEstadoCajero, tvNombreCajero,
          tvNumeroCajero);
    }
    // getResourceName gives the id in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
