/*
 * Inflates R.layout.activity_configurar_fuente and collects its 15 child views, with the root cast
 * to ConstraintLayout, into final fields. Both inflate overloads finish in bind, which finds each
 * view by id in a fixed order and builds the binding only when all are present. Otherwise bind
 * throws NullPointerException naming the first absent id. The class holds no state beyond these
 * view references.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

/**
 * A private constructor and final fields make bind the only source of instances, each with every
 * reference non-null.
 */
public final class ActivityConfigurarFuenteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same class as the root but a separate descendant looked up by its own id; getRoot, not this
   * field, returns the top view.
   */
  @NonNull
  public final ConstraintLayout constraintEncabezado;

  /**
   * A Guideline is a layout helper that is not drawn; this reference lets callers move it at
   * runtime, for example through setGuidelinePercent.
   */
  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final MaterialCardView helpBar;

  @NonNull
  public final ImageView iconoBateria;

  @NonNull
  public final ImageView iconoImpresora;

  @NonNull
  public final ImageView ivVolver;

  @NonNull
  public final LinearLayout panelPreview;

  @NonNull
  public final RadioButton radioButtonGrande;

  @NonNull
  public final RadioButton radioButtonMediano;

  @NonNull
  public final RadioButton radioButtonMuyGrande;

  @NonNull
  public final RadioButton radioButtonPequeno;

  @NonNull
  public final RadioGroup radioGroupFontSize;

  @NonNull
  public final TextView textViewSample;

  /**
   * Typed MaterialButton, so button members are reachable without a cast.
   */
  @NonNull
  public final MaterialButton tvCashTend;

  @NonNull
  public final TextView tvHora;

  /**
   * Arguments are positional, and the four RadioButtons and three ImageViews share types, so a
   * swap in bind's call compiles silently and wires the wrong views.
   */
  private ActivityConfigurarFuenteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintEncabezado, @NonNull Guideline guidelineVertical,
      @NonNull MaterialCardView helpBar, @NonNull ImageView iconoBateria,
      @NonNull ImageView iconoImpresora, @NonNull ImageView ivVolver,
      @NonNull LinearLayout panelPreview, @NonNull RadioButton radioButtonGrande,
      @NonNull RadioButton radioButtonMediano, @NonNull RadioButton radioButtonMuyGrande,
      @NonNull RadioButton radioButtonPequeno, @NonNull RadioGroup radioGroupFontSize,
      @NonNull TextView textViewSample, @NonNull MaterialButton tvCashTend,
      @NonNull TextView tvHora) {
    this.rootView = rootView;
    this.constraintEncabezado = constraintEncabezado;
    this.guidelineVertical = guidelineVertical;
    this.helpBar = helpBar;
    this.iconoBateria = iconoBateria;
    this.iconoImpresora = iconoImpresora;
    this.ivVolver = ivVolver;
    this.panelPreview = panelPreview;
    this.radioButtonGrande = radioButtonGrande;
    this.radioButtonMediano = radioButtonMediano;
    this.radioButtonMuyGrande = radioButtonMuyGrande;
    this.radioButtonPequeno = radioButtonPequeno;
    this.radioGroupFontSize = radioGroupFontSize;
    this.textViewSample = textViewSample;
    this.tvCashTend = tvCashTend;
    this.tvHora = tvHora;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigurarFuenteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes attachToParent as false, so the null parent is never used for attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigurarFuenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root rather than parent, which is the
    // view bind must receive.
    View root = inflater.inflate(R.layout.activity_configurar_fuente, parent, false);
    // A true flag requires a non-null parent, and the root stays attached even if bind then
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout; it searches only the views beneath
   * rootView, so rootView itself is not matched by id.
   */
  @NonNull
  public static ActivityConfigurarFuenteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.constraintEncabezado;
      ConstraintLayout constraintEncabezado = ViewBindings.findChildViewById(rootView, id);
      if (constraintEncabezado == null) {
        break missingId;
      }

      // The resource id is guideline_vertical while the field is guidelineVertical; anything
      // looking this view up by id must use the underscored form.
      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      // In the same way, help_bar is the id behind the helpBar field.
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

      id = R.id.panelPreview;
      LinearLayout panelPreview = ViewBindings.findChildViewById(rootView, id);
      if (panelPreview == null) {
        break missingId;
      }

      id = R.id.radioButtonGrande;
      RadioButton radioButtonGrande = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonGrande == null) {
        break missingId;
      }

      id = R.id.radioButtonMediano;
      RadioButton radioButtonMediano = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonMediano == null) {
        break missingId;
      }

      id = R.id.radioButtonMuyGrande;
      RadioButton radioButtonMuyGrande = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonMuyGrande == null) {
        break missingId;
      }

      id = R.id.radioButtonPequeno;
      RadioButton radioButtonPequeno = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPequeno == null) {
        break missingId;
      }

      id = R.id.radioGroupFontSize;
      RadioGroup radioGroupFontSize = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupFontSize == null) {
        break missingId;
      }

      id = R.id.textViewSample;
      TextView textViewSample = ViewBindings.findChildViewById(rootView, id);
      if (textViewSample == null) {
        break missingId;
      }

      id = R.id.tvCashTend;
      MaterialButton tvCashTend = ViewBindings.findChildViewById(rootView, id);
      if (tvCashTend == null) {
        break missingId;
      }

      // Last lookup; passing it means all 15 views were found.
      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      // rootView is cast only after every lookup succeeds, so a root of another class throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityConfigurarFuenteBinding((ConstraintLayout) rootView,
          constraintEncabezado, guidelineVertical, helpBar, iconoBateria, iconoImpresora, ivVolver,
          panelPreview, radioButtonGrande, radioButtonMediano, radioButtonMuyGrande,
          radioButtonPequeno, radioGroupFontSize, textViewSample, tvCashTend, tvHora);
    }
    // Only the first missing id in lookup order is named, for example
    // com.belnerel.express:id/constraintEncabezado. Ids checked after it are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Full message example when help_bar is the first absent view: Missing required view with ID:
    // com.belnerel.express:id/help_bar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
