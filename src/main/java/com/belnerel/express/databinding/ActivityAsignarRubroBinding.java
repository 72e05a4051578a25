/*
 * Turns the view tree of the activity_asignar_rubro layout into one object with a typed, non-null
 * field for each required view, so callers reach views through fields instead of repeated id
 * lookups. The inflate overloads build the tree from the layout resource, optionally add it to a
 * parent, and then pass the root to bind. bind looks up every required id under the root and
 * either builds the binding through the private constructor or throws, naming the first id it
 * could not find. Every field is final and set once, so an instance never holds a partial set of
 * views. The layout supplies twelve numbered cards, twelve label and twelve tv text views, three
 * linear columns, four guidelines, a nested header layout, three image views and tvHora.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

/**
 * Instances come only from bind, directly or through inflate, so holding one means every lookup
 * below succeeded and each public field refers to a live view in the same tree.
 */
public final class ActivityAsignarRubroBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind passes the same object it also stores in main,
   * so both refer to one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The numbered fields follow string order of their ids (1, 10, 11, 12, 2, …), and the
   * constructor parameters, the assignments and the arguments in bind all use that same order, so
   * a new view must be inserted at the matching place in all four.
   */
  @NonNull
  public final MaterialCardView cardPLU1;

  @NonNull
  public final MaterialCardView cardPLU10;

  @NonNull
  public final MaterialCardView cardPLU11;

  @NonNull
  public final MaterialCardView cardPLU12;

  @NonNull
  public final MaterialCardView cardPLU2;

  @NonNull
  public final MaterialCardView cardPLU3;

  @NonNull
  public final MaterialCardView cardPLU4;

  @NonNull
  public final MaterialCardView cardPLU5;

  @NonNull
  public final MaterialCardView cardPLU6;

  @NonNull
  public final MaterialCardView cardPLU7;

  @NonNull
  public final MaterialCardView cardPLU8;

  @NonNull
  public final MaterialCardView cardPLU9;

  /**
   * A ConstraintLayout found by id below the root, so it is a different object from main and
   * rootView.
   */
  @NonNull
  public final ConstraintLayout constraintEncabezado;

  /**
   * Guidelines are views in the tree like any other, so they are looked up and required the same
   * way even though they draw nothing.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageView iconoBateria;

  @NonNull
  public final ImageView iconoImpresora;

  @NonNull
  public final ImageView ivVolver;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label10;

  @NonNull
  public final TextView label11;

  @NonNull
  public final TextView label12;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final TextView label8;

  @NonNull
  public final TextView label9;

  @NonNull
  public final LinearLayout linearPrimeraColumna;

  @NonNull
  public final LinearLayout linearSegundaColumna;

  @NonNull
  public final LinearLayout linearTerceraColumna;

  /**
   * Not found by id: bind fills it by casting the root itself, so main and getRoot() always return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv10;

  @NonNull
  public final TextView tv11;

  @NonNull
  public final TextView tv12;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv8;

  @NonNull
  public final TextView tv9;

  @NonNull
  public final TextView tvHora;

  private ActivityAsignarRubroBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardPLU1, @NonNull MaterialCardView cardPLU10,
      @NonNull MaterialCardView cardPLU11, @NonNull MaterialCardView cardPLU12,
      @NonNull MaterialCardView cardPLU2, @NonNull MaterialCardView cardPLU3,
      @NonNull MaterialCardView cardPLU4, @NonNull MaterialCardView cardPLU5,
      @NonNull MaterialCardView cardPLU6, @NonNull MaterialCardView cardPLU7,
      @NonNull MaterialCardView cardPLU8, @NonNull MaterialCardView cardPLU9,
      @NonNull ConstraintLayout constraintEncabezado, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull ImageView iconoBateria, @NonNull ImageView iconoImpresora,
      @NonNull ImageView ivVolver, @NonNull TextView label1, @NonNull TextView label10,
      @NonNull TextView label11, @NonNull TextView label12, @NonNull TextView label2,
      @NonNull TextView label3, @NonNull TextView label4, @NonNull TextView label5,
      @NonNull TextView label6, @NonNull TextView label7, @NonNull TextView label8,
      @NonNull TextView label9, @NonNull LinearLayout linearPrimeraColumna,
      @NonNull LinearLayout linearSegundaColumna, @NonNull LinearLayout linearTerceraColumna,
      @NonNull ConstraintLayout main, @NonNull TextView tv1, @NonNull TextView tv10,
      @NonNull TextView tv11, @NonNull TextView tv12, @NonNull TextView tv2, @NonNull TextView tv3,
      @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tv6, @NonNull TextView tv7,
      @NonNull TextView tv8, @NonNull TextView tv9, @NonNull TextView tvHora) {
    // Plain field assignment in parameter order; with this many same-typed parameters, a swapped
    // argument in bind would compile and bind the wrong view, so the order in bind is the only
    // guard.
    this.rootView = rootView;
    this.cardPLU1 = cardPLU1;
    this.cardPLU10 = cardPLU10;
    this.cardPLU11 = cardPLU11;
    this.cardPLU12 = cardPLU12;
    this.cardPLU2 = cardPLU2;
    this.cardPLU3 = cardPLU3;
    this.cardPLU4 = cardPLU4;
    this.cardPLU5 = cardPLU5;
    this.cardPLU6 = cardPLU6;
    this.cardPLU7 = cardPLU7;
    this.cardPLU8 = cardPLU8;
    this.cardPLU9 = cardPLU9;
    this.constraintEncabezado = constraintEncabezado;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.iconoBateria = iconoBateria;
    this.iconoImpresora = iconoImpresora;
    this.ivVolver = ivVolver;
    this.label1 = label1;
    this.label10 = label10;
    this.label11 = label11;
    this.label12 = label12;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.linearPrimeraColumna = linearPrimeraColumna;
    this.linearSegundaColumna = linearSegundaColumna;
    this.linearTerceraColumna = linearTerceraColumna;
    this.main = main;
    this.tv1 = tv1;
    this.tv10 = tv10;
    this.tv11 = tv11;
    this.tv12 = tv12;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv8 = tv8;
    this.tv9 = tv9;
    this.tvHora = tvHora;
  }

  /**
   * Returns the ConstraintLayout at the top of the inflated tree, the view to give to
   * setContentView or to add to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a tree with no parent: with a null parent, LayoutInflater gives the root no
   * layout params taken from a parent, and nothing is attached.
   */
  @NonNull
  public static ActivityAsignarRubroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, since the view is added to it by a
   * direct addView call; when it is false the parent may be null and only shapes the root's layout
   * params.
   */
  @NonNull
  public static ActivityAsignarRubroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; bind needs that root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_asignar_rubro, parent, false);
    if (attachToParent) {
      // Attaching happens before binding, so if bind then throws, the partly usable view is
      // already in the parent.
      parent.addView(root);
    }
    // A tree that lacks any required id makes this call throw instead of returning.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all required ids; the root must also be a ConstraintLayout,
   * or the cast that fills main throws ClassCastException, which is not reported through the
   * missing-id message.
   */
  @NonNull
  public static ActivityAsignarRubroBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Labeled block: every failed lookup breaks out of it, skipping the return, so control reaches
    // the throw at the end with id still holding the id that failed.
    missingId: {
      id = R.id.cardPLU1;
      // findChildViewById is generic in its return type, so the cast to MaterialCardView happens
      // at this assignment; a view of another class under this id throws ClassCastException here
      // rather than being reported as missing.
      MaterialCardView cardPLU1 = ViewBindings.findChildViewById(rootView, id);
      if (cardPLU1 == null) {
        break missingId;
      }

      id = R.id.cardPLU10;
      MaterialCardView cardPLU10 = ViewBindings.findChildViewById(rootView, id);
      if (cardPLU10 == null) {
        break missingId;
      }

      id = R.id.cardPLU11;
      MaterialCardView cardPLU11 = ViewBindings.findChildViewById(rootView, id);
      if (cardPLU11 == null) {
        break missingId;
      }

      id = R.id.cardPLU12;
      MaterialCardView cardPLU12 = ViewBindings.findChildViewById(rootView, id);
      if (cardPLU12 == null) {
        break missingId;
      }

      id = R.id.cardPLU2;
      MaterialCardView cardPLU2 = ViewBindings.findChildViewById(rootView, id);
      if (cardPLU2 == null) {
        break missingId;
      }

      id = R.id.cardPLU3;
      MaterialCardView cardPLU3 = ViewBindings.findChildViewById(rootView, id);
      if (cardPLU3 == null) {
        break missingId;
      }

      id = R.id.cardPLU4;
      MaterialCardView cardPLU4 = ViewBindings.findChildViewById(rootView, id);
      if (cardPLU4 == null) {
        break missingId;
      }

      id = R.id.cardPLU5;
      MaterialCardView cardPLU5 = ViewBindings.findChildViewById(rootView, id);
      if (cardPLU5 == null) {
        break missingId;
      }

      id = R.id.cardPLU6;
      MaterialCardView cardPLU6 = ViewBindings.findChildViewById(rootView, id);
      if (cardPLU6 == null) {
        break missingId;
      }

      id = R.id.cardPLU7;
      MaterialCardView cardPLU7 = ViewBindings.findChildViewById(rootView, id);
      if (cardPLU7 == null) {
        break missingId;
      }

      id = R.id.cardPLU8;
      MaterialCardView cardPLU8 = ViewBindings.findChildViewById(rootView, id);
      if (cardPLU8 == null) {
        break missingId;
      }

      id = R.id.cardPLU9;
      MaterialCardView cardPLU9 = ViewBindings.findChildViewById(rootView, id);
      if (cardPLU9 == null) {
        break missingId;
      }

      // The header is required like the cards; a layout variant without it fails here even if
      // every card exists.
      id = R.id.constraintEncabezado;
      ConstraintLayout constraintEncabezado = ViewBindings.findChildViewById(rootView, id);
      if (constraintEncabezado == null) {
        break missingId;
      }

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

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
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

      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label10;
      TextView label10 = ViewBindings.findChildViewById(rootView, id);
      if (label10 == null) {
        break missingId;
      }

      id = R.id.label11;
      TextView label11 = ViewBindings.findChildViewById(rootView, id);
      if (label11 == null) {
        break missingId;
      }

      id = R.id.label12;
      TextView label12 = ViewBindings.findChildViewById(rootView, id);
      if (label12 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.label5;
      TextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.label6;
      TextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.label7;
      TextView label7 = ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = R.id.label8;
      TextView label8 = ViewBindings.findChildViewById(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      id = R.id.label9;
      TextView label9 = ViewBindings.findChildViewById(rootView, id);
      if (label9 == null) {
        break missingId;
      }

      id = R.id.linearPrimeraColumna;
      LinearLayout linearPrimeraColumna = ViewBindings.findChildViewById(rootView, id);
      if (linearPrimeraColumna == null) {
        break missingId;
      }

      id = R.id.linearSegundaColumna;
      LinearLayout linearSegundaColumna = ViewBindings.findChildViewById(rootView, id);
      if (linearSegundaColumna == null) {
        break missingId;
      }

      id = R.id.linearTerceraColumna;
      LinearLayout linearTerceraColumna = ViewBindings.findChildViewById(rootView, id);
      if (linearTerceraColumna == null) {
        break missingId;
      }

      // The root is not searched for by id; it is cast directly, and id is left at the previous
      // value, so this step can only fail by ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // Example: if the tree has every id except tv5, lookups through tv4 succeed, id becomes
      // R.id.tv5, the lookup returns null, the break skips the return, and the exception names
      // tv5.
      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv10;
      TextView tv10 = ViewBindings.findChildViewById(rootView, id);
      if (tv10 == null) {
        break missingId;
      }

      id = R.id.tv11;
      TextView tv11 = ViewBindings.findChildViewById(rootView, id);
      if (tv11 == null) {
        break missingId;
      }

      id = R.id.tv12;
      TextView tv12 = ViewBindings.findChildViewById(rootView, id);
      if (tv12 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv7;
      TextView tv7 = ViewBindings.findChildViewById(rootView, id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tv8;
      TextView tv8 = ViewBindings.findChildViewById(rootView, id);
      if (tv8 == null) {
        break missingId;
      }

      id = R.id.tv9;
      TextView tv9 = ViewBindings.findChildViewById(rootView, id);
      if (tv9 == null) {
        break missingId;
      }

      // Last lookup; only when it succeeds does control reach the return, so all 48 looked-up
      // views plus main are non-null at that point.
      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      // The root is cast again for the first argument and passed once more as main, so the private
      // rootView and the public main field share one object; argument order must match the
      // constructor exactly.
      return new ActivityAsignarRubroBinding((ConstraintLayout) rootView, cardPLU1, cardPLU10,
          cardPLU11, cardPLU12, cardPLU2, cardPLU3, cardPLU4, cardPLU5, cardPLU6, cardPLU7,
          cardPLU8, cardPLU9, constraintEncabezado, guideline1, guideline2, guideline3, guideline4,
          iconoBateria, iconoImpresora, ivVolver, label1, label10, label11, label12, label2, label3,
          label4, label5, label6, label7, label8, label9, linearPrimeraColumna, linearSegundaColumna,
          linearTerceraColumna, main, tv1, tv10, tv11, tv12, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9,
          tvHora);
    }
    // getResourceName gives the package:type/entry form of the failing id, for example a name
    // ending in id/tv5, which is more useful in a crash log than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so callers of bind and inflate never
    // receive a partly filled binding and need no null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
