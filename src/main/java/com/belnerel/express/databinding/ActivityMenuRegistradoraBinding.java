/*
 * Binds the register menu screen to typed final fields. inflate builds
 * R.layout.activity_menu_registradora, and bind looks up twenty-five child views by ID, then
 * passes them with the root to the private constructor. The root is a ScrollView, and the field
 * main is set from that same root object rather than from a child, so rootView and main are always
 * identical. The lookups cover six MaterialCardViews, cardClientes through cardWifi, whose names
 * match six of the ImageViews and the six label TextViews, plus a header, two Guidelines and
 * status icons. bind throws a NullPointerException naming the first view it cannot find.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ActivityMenuRegistradoraBinding implements ViewBinding {
  /**
   * Typed as ScrollView because the layout's root is one; getRoot returns it with that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCardView cardClientes;

  @NonNull
  public final MaterialCardView cardConfiguracion;

  @NonNull
  public final MaterialCardView cardImpresora;

  @NonNull
  public final MaterialCardView cardOtros;

  @NonNull
  public final MaterialCardView cardRubros;

  @NonNull
  public final MaterialCardView cardWifi;

  @NonNull
  public final ConstraintLayout constraintEncabezado;

  /**
   * Guidelines are views too, so they are found by ID like the rest, and a layout without them
   * fails bind.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView iconoBateria;

  @NonNull
  public final ImageView iconoImpresora;

  @NonNull
  public final ImageView ivClientes;

  @NonNull
  public final ImageView ivConfiguracion;

  @NonNull
  public final ImageView ivImpresora;

  @NonNull
  public final ImageView ivOtros;

  @NonNull
  public final ImageView ivRubros;

  @NonNull
  public final ImageView ivVolver;

  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final TextView labelClientes;

  /**
   * Found by R.id.labelConfigguracion, so the layout must declare the ID under exactly that name
   * for bind to succeed.
   */
  @NonNull
  public final TextView labelConfigguracion;

  @NonNull
  public final TextView labelImpresora;

  @NonNull
  public final TextView labelOtros;

  @NonNull
  public final TextView labelRubros;

  @NonNull
  public final TextView labelWifi;

  /**
   * Same object as rootView: bind sets it from the root itself, not from a child lookup, so it can
   * never be the cause of a missing-view error.
   */
  @NonNull
  public final ScrollView main;

  @NonNull
  public final TextView tvHora;

  /**
   * Receives the root twice, once as rootView and once as main; only bind calls it, after every
   * lookup has succeeded.
   */
  private ActivityMenuRegistradoraBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCardView cardClientes, @NonNull MaterialCardView cardConfiguracion,
      @NonNull MaterialCardView cardImpresora, @NonNull MaterialCardView cardOtros,
      @NonNull MaterialCardView cardRubros, @NonNull MaterialCardView cardWifi,
      @NonNull ConstraintLayout constraintEncabezado, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull ImageView iconoBateria,
      @NonNull ImageView iconoImpresora, @NonNull ImageView ivClientes,
      @NonNull ImageView ivConfiguracion, @NonNull ImageView ivImpresora,
      @NonNull ImageView ivOtros, @NonNull ImageView ivRubros, @NonNull ImageView ivVolver,
      @NonNull ImageView ivWifi, @NonNull TextView labelClientes,
      @NonNull TextView labelConfigguracion, @NonNull TextView labelImpresora,
      @NonNull TextView labelOtros, @NonNull TextView labelRubros, @NonNull TextView labelWifi,
      @NonNull ScrollView main, @NonNull TextView tvHora) {
    this.rootView = rootView;
    this.cardClientes = cardClientes;
    this.cardConfiguracion = cardConfiguracion;
    this.cardImpresora = cardImpresora;
    this.cardOtros = cardOtros;
    this.cardRubros = cardRubros;
    this.cardWifi = cardWifi;
    this.constraintEncabezado = constraintEncabezado;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.iconoBateria = iconoBateria;
    this.iconoImpresora = iconoImpresora;
    this.ivClientes = ivClientes;
    this.ivConfiguracion = ivConfiguracion;
    this.ivImpresora = ivImpresora;
    this.ivOtros = ivOtros;
    this.ivRubros = ivRubros;
    this.ivVolver = ivVolver;
    this.ivWifi = ivWifi;
    this.labelClientes = labelClientes;
    this.labelConfigguracion = labelConfigguracion;
    this.labelImpresora = labelImpresora;
    this.labelOtros = labelOtros;
    this.labelRubros = labelRubros;
    this.labelWifi = labelWifi;
    this.main = main;
    this.tvHora = tvHora;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach; the caller places the returned root.
   */
  @NonNull
  public static ActivityMenuRegistradoraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; passing the parent lets the inflater build the root's
   * layout params. addView runs afterwards only when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static ActivityMenuRegistradoraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_menu_registradora, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView. A root of another type that contains all the earlier views
   * throws ClassCastException at the cast for main.
   */
  @NonNull
  public static ActivityMenuRegistradoraBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Lookups run in field order, and a break jumps to the throw with id holding the last ID
    // tried. For example, with both cardOtros and labelWifi absent, only cardOtros is reported.
    missingId: {
      id = R.id.cardClientes;
      MaterialCardView cardClientes = ViewBindings.findChildViewById(rootView, id);
      if (cardClientes == null) {
        break missingId;
      }

      id = R.id.cardConfiguracion;
      MaterialCardView cardConfiguracion = ViewBindings.findChildViewById(rootView, id);
      if (cardConfiguracion == null) {
        break missingId;
      }

      id = R.id.cardImpresora;
      MaterialCardView cardImpresora = ViewBindings.findChildViewById(rootView, id);
      if (cardImpresora == null) {
        break missingId;
      }

      id = R.id.cardOtros;
      MaterialCardView cardOtros = ViewBindings.findChildViewById(rootView, id);
      if (cardOtros == null) {
        break missingId;
      }

      id = R.id.cardRubros;
      MaterialCardView cardRubros = ViewBindings.findChildViewById(rootView, id);
      if (cardRubros == null) {
        break missingId;
      }

      id = R.id.cardWifi;
      MaterialCardView cardWifi = ViewBindings.findChildViewById(rootView, id);
      if (cardWifi == null) {
        break missingId;
      }

      id = R.id.constraintEncabezado;
      ConstraintLayout constraintEncabezado = ViewBindings.findChildViewById(rootView, id);
      if (constraintEncabezado == null) {
        break missingId;
      }

      // The Guideline lookups go through the same null check, so a layout whose guidelines carry
      // other IDs fails here.
      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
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

      id = R.id.ivClientes;
      ImageView ivClientes = ViewBindings.findChildViewById(rootView, id);
      if (ivClientes == null) {
        break missingId;
      }

      id = R.id.ivConfiguracion;
      ImageView ivConfiguracion = ViewBindings.findChildViewById(rootView, id);
      if (ivConfiguracion == null) {
        break missingId;
      }

      id = R.id.ivImpresora;
      ImageView ivImpresora = ViewBindings.findChildViewById(rootView, id);
      if (ivImpresora == null) {
        break missingId;
      }

      id = R.id.ivOtros;
      ImageView ivOtros = ViewBindings.findChildViewById(rootView, id);
      if (ivOtros == null) {
        break missingId;
      }

      id = R.id.ivRubros;
      ImageView ivRubros = ViewBindings.findChildViewById(rootView, id);
      if (ivRubros == null) {
        break missingId;
      }

      id = R.id.ivVolver;
      ImageView ivVolver = ViewBindings.findChildViewById(rootView, id);
      if (ivVolver == null) {
        break missingId;
      }

      id = R.id.ivWifi;
      ImageView ivWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivWifi == null) {
        break missingId;
      }

      id = R.id.labelClientes;
      TextView labelClientes = ViewBindings.findChildViewById(rootView, id);
      if (labelClientes == null) {
        break missingId;
      }

      id = R.id.labelConfigguracion;
      TextView labelConfigguracion = ViewBindings.findChildViewById(rootView, id);
      if (labelConfigguracion == null) {
        break missingId;
      }

      id = R.id.labelImpresora;
      TextView labelImpresora = ViewBindings.findChildViewById(rootView, id);
      if (labelImpresora == null) {
        break missingId;
      }

      id = R.id.labelOtros;
      TextView labelOtros = ViewBindings.findChildViewById(rootView, id);
      if (labelOtros == null) {
        break missingId;
      }

      id = R.id.labelRubros;
      TextView labelRubros = ViewBindings.findChildViewById(rootView, id);
      if (labelRubros == null) {
        break missingId;
      }

      id = R.id.labelWifi;
      TextView labelWifi = ViewBindings.findChildViewById(rootView, id);
      if (labelWifi == null) {
        break missingId;
      }

      // main needs no lookup or null check: it is the root cast to ScrollView, and id is left
      // unchanged, so this step can never be what the exception names.
      ScrollView main = (ScrollView) rootView;

      // tvHora comes after main to keep the field order. A missing tvHora still reports tvHora,
      // because id is set just before the lookup.
      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      // All twenty-five children passed their checks; the root is passed twice, first as rootView
      // and later as main.
      return new ActivityMenuRegistradoraBinding((ScrollView) rootView, cardClientes,
          cardConfiguracion, cardImpresora, cardOtros, cardRubros, cardWifi, constraintEncabezado,
          guideline1, guideline2, iconoBateria, iconoImpresora, ivClientes, ivConfiguracion,
          ivImpresora, ivOtros, ivRubros, ivVolver, ivWifi, labelClientes, labelConfigguracion,
          labelImpresora, labelOtros, labelRubros, labelWifi, main, tvHora);
    }
    // The message carries the full resource name, such as "com.belnerel.express:id/labelWifi",
    // with the package and type.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is the only failure result, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
