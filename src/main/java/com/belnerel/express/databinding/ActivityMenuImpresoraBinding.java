/*
 * Binds the printer menu layout's views to typed final fields, so callers reach each one without
 * repeated lookups. Both inflate methods build the view tree from R.layout.activity_menu_impresora
 * and hand its root to bind. bind finds eleven child views by ID and passes them, with the root,
 * to the private constructor. If any view is absent, bind throws a NullPointerException naming the
 * first one, so a binding is never built with a missing field. Every field is set once in the
 * constructor and holds no other state.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ActivityMenuImpresoraBinding implements ViewBinding {
  /**
   * The inflated root is kept private and exposed only through getRoot, which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintEncabezado;

  @NonNull
  public final MaterialCardView helpBar;

  @NonNull
  public final ImageView iconoBateria;

  @NonNull
  public final ImageView iconoImpresora;

  @NonNull
  public final ImageView ivVolver;

  @NonNull
  public final LinearLayout layoutEstadoImpresora;

  @NonNull
  public final LinearLayout layoutImprimirComprobante;

  @NonNull
  public final Switch switchImprimirComprobante;

  @NonNull
  public final TextView tvEstadoImpresora;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvSwitch;

  private ActivityMenuImpresoraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintEncabezado, @NonNull MaterialCardView helpBar,
      @NonNull ImageView iconoBateria, @NonNull ImageView iconoImpresora, @NonNull ImageView ivVolver,
      @NonNull LinearLayout layoutEstadoImpresora, @NonNull LinearLayout layoutImprimirComprobante,
      @NonNull Switch switchImprimirComprobante, @NonNull TextView tvEstadoImpresora,
      @NonNull TextView tvHora, @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.constraintEncabezado = constraintEncabezado;
    this.helpBar = helpBar;
    this.iconoBateria = iconoBateria;
    this.iconoImpresora = iconoImpresora;
    this.ivVolver = ivVolver;
    this.layoutEstadoImpresora = layoutEstadoImpresora;
    this.layoutImprimirComprobante = layoutImprimirComprobante;
    this.switchImprimirComprobante = switchImprimirComprobante;
    this.tvEstadoImpresora = tvEstadoImpresora;
    this.tvHora = tvHora;
    this.tvSwitch = tvSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to a window or view itself.
   */
  @NonNull
  public static ActivityMenuImpresoraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, so the parent only supplies layout params for the
   * root, and addView attaches it afterwards. When attachToParent is true, parent must be
   * non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityMenuImpresoraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_menu_impresora, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants for each ID in a fixed order and returns a binding only when
   * all eleven are found. rootView must itself be a ConstraintLayout, or the cast at construction
   * throws a ClassCastException.
   */
  @NonNull
  public static ActivityMenuImpresoraBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Any break leaves this block past the return, so control reaches the throw with id still set
    // to the ID just tried. For example, a layout lacking help_bar stops at the second lookup and
    // the exception names help_bar, even if later views are missing too.
    missingId: {
      id = R.id.constraintEncabezado;
      ConstraintLayout constraintEncabezado = ViewBindings.findChildViewById(rootView, id);
      if (constraintEncabezado == null) {
        break missingId;
      }

      id = R.id.help_bar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.iconoBateria;
      ImageView iconoBateria = ViewBindings.findChildViewById(rootView, id);
      if (iconoBateria == null) {
        break missingId;
      }

      id = R.id.iconoImpresora;
      ImageView iconoImpresora = ViewBindings.findChildViewById(rootView, id);
      if (iconoImpresora == null) {
        break missingId;
      }

      id = R.id.ivVolver;
      ImageView ivVolver = ViewBindings.findChildViewById(rootView, id);
      if (ivVolver == null) {
        break missingId;
      }

      id = R.id.layoutEstadoImpresora;
      LinearLayout layoutEstadoImpresora = ViewBindings.findChildViewById(rootView, id);
      if (layoutEstadoImpresora == null) {
        break missingId;
      }

      id = R.id.layoutImprimirComprobante;
      LinearLayout layoutImprimirComprobante = ViewBindings.findChildViewById(rootView, id);
      if (layoutImprimirComprobante == null) {
        break missingId;
      }

      id = R.id.switchImprimirComprobante;
      Switch switchImprimirComprobante = ViewBindings.findChildViewById(rootView, id);
      if (switchImprimirComprobante == null) {
        break missingId;
      }

      id = R.id.tvEstadoImpresora;
      TextView tvEstadoImpresora = ViewBindings.findChildViewById(rootView, id);
      if (tvEstadoImpresora == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      id = R.id.tvSwitch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root is cast rather than looked up,
      // because it is the view passed in.
      return new ActivityMenuImpresoraBinding((ConstraintLayout) rootView, constraintEncabezado,
          helpBar, iconoBateria, iconoImpresora, ivVolver, layoutEstadoImpresora,
          layoutImprimirComprobante, switchImprimirComprobante, tvEstadoImpresora, tvHora,
          tvSwitch);
    }
    // The message carries the full resource name, such as "com.belnerel.express:id/tvSwitch", so
    // the layout variant lacking that view can be found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of inflate and bind get either a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
