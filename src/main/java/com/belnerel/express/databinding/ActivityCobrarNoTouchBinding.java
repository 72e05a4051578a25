/*
 * Binds the activity_cobrar_no_touch layout, whose ConstraintLayout root is exposed through twenty
 * looked-up views plus main, which is the root itself. The views are four MaterialCardView fields,
 * five ConstraintLayout fields (main included), two Guidelines, three ImageViews and seven
 * TextViews. Both inflate overloads end in bind, which resolves every required view in a fixed
 * order. bind either returns a fully populated binding or throws on the first id it cannot find.
 * The fields are public and final, so callers read views straight from the binding and nothing is
 * looked up again.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ActivityCobrarNoTouchBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same object in main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardEfvo;

  @NonNull
  public final MaterialCardView cardQR;

  @NonNull
  public final MaterialCardView cardTarjeta;

  @NonNull
  public final MaterialCardView cardTotal;

  @NonNull
  public final ConstraintLayout constraintEfvo;

  @NonNull
  public final ConstraintLayout constraintQR;

  @NonNull
  public final ConstraintLayout constraintTarjeta;

  /**
   * Guidelines are required like any other field, so a layout without one makes bind throw.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView ivEfectivo;

  @NonNull
  public final ImageView ivQR;

  @NonNull
  public final ImageView ivTarjeta;

  /**
   * Holds the root view, not a child: bind casts rootView instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvCliente;

  @NonNull
  public final TextView tvEfectivo;

  @NonNull
  public final TextView tvQR;

  @NonNull
  public final TextView tvTarjeta;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvTotalLabel;

  private ActivityCobrarNoTouchBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardEfvo, @NonNull MaterialCardView cardQR,
      @NonNull MaterialCardView cardTarjeta, @NonNull MaterialCardView cardTotal,
      @NonNull ConstraintLayout constraintEfvo, @NonNull ConstraintLayout constraintQR,
      @NonNull ConstraintLayout constraintTarjeta, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull ImageView ivEfectivo, @NonNull ImageView ivQR,
      @NonNull ImageView ivTarjeta, @NonNull ConstraintLayout main,
      @NonNull ConstraintLayout topBar, @NonNull TextView tvCliente, @NonNull TextView tvEfectivo,
      @NonNull TextView tvQR, @NonNull TextView tvTarjeta, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalAmount, @NonNull TextView tvTotalLabel) {
    this.rootView = rootView;
    this.cardEfvo = cardEfvo;
    this.cardQR = cardQR;
    this.cardTarjeta = cardTarjeta;
    this.cardTotal = cardTotal;
    this.constraintEfvo = constraintEfvo;
    this.constraintQR = constraintQR;
    this.constraintTarjeta = constraintTarjeta;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.ivEfectivo = ivEfectivo;
    this.ivQR = ivQR;
    this.ivTarjeta = ivTarjeta;
    this.main = main;
    this.topBar = topBar;
    this.tvCliente = tvCliente;
    this.tvEfectivo = tvEfectivo;
    this.tvQR = tvQR;
    this.tvTarjeta = tvTarjeta;
    this.tvTitle = tvTitle;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalLabel = tvTotalLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCobrarNoTouchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, leaving that to the caller, for example by
    // passing getRoot() to an activity's setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCobrarNoTouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root rather than parent, while parent, when given,
    // still supplies layout params.
    View root = inflater.inflate(R.layout.activity_cobrar_no_touch, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCobrarNoTouchBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id before searching, so breaking out of this block leaves id set to the
    // view that was not found.
    missingId: {
      // Lookups run in alphabetical order of field name, and that decides which id is reported
      // when several are missing. With both cardQR and tvQR absent, the error names cardQR.
      id = R.id.cardEfvo;
      // The generic return type assigns each result to its declared widget type with no written
      // cast. A view of a different type under this id would fail with ClassCastException at the
      // assignment.
      MaterialCardView cardEfvo = ViewBindings.findChildViewById(rootView, id);
      if (cardEfvo == null) {
        break missingId;
      }

      id = R.id.cardQR;
      MaterialCardView cardQR = ViewBindings.findChildViewById(rootView, id);
      if (cardQR == null) {
        break missingId;
      }

      id = R.id.cardTarjeta;
      MaterialCardView cardTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (cardTarjeta == null) {
        break missingId;
      }

      id = R.id.cardTotal;
      MaterialCardView cardTotal = ViewBindings.findChildViewById(rootView, id);
      if (cardTotal == null) {
        break missingId;
      }

      id = R.id.constraintEfvo;
      ConstraintLayout constraintEfvo = ViewBindings.findChildViewById(rootView, id);
      if (constraintEfvo == null) {
        break missingId;
      }

      id = R.id.constraintQR;
      ConstraintLayout constraintQR = ViewBindings.findChildViewById(rootView, id);
      if (constraintQR == null) {
        break missingId;
      }

      id = R.id.constraintTarjeta;
      ConstraintLayout constraintTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (constraintTarjeta == null) {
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

      id = R.id.ivEfectivo;
      ImageView ivEfectivo = ViewBindings.findChildViewById(rootView, id);
      if (ivEfectivo == null) {
        break missingId;
      }

      id = R.id.ivQR;
      ImageView ivQR = ViewBindings.findChildViewById(rootView, id);
      if (ivQR == null) {
        break missingId;
      }

      id = R.id.ivTarjeta;
      ImageView ivTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (ivTarjeta == null) {
        break missingId;
      }

      // Cast rather than searched for. A root that is not a ConstraintLayout throws
      // ClassCastException here, before topBar and the TextViews are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvCliente;
      TextView tvCliente = ViewBindings.findChildViewById(rootView, id);
      if (tvCliente == null) {
        break missingId;
      }

      id = R.id.tvEfectivo;
      TextView tvEfectivo = ViewBindings.findChildViewById(rootView, id);
      if (tvEfectivo == null) {
        break missingId;
      }

      id = R.id.tvQR;
      TextView tvQR = ViewBindings.findChildViewById(rootView, id);
      if (tvQR == null) {
        break missingId;
      }

      id = R.id.tvTarjeta;
      TextView tvTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (tvTarjeta == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tvTotalLabel;
      TextView tvTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLabel == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and main end up as the same
      // reference.
      return new ActivityCobrarNoTouchBinding((ConstraintLayout) rootView, cardEfvo, cardQR,
          cardTarjeta, cardTotal, constraintEfvo, constraintQR, constraintTarjeta, guideline1,
          guideline2, ivEfectivo, ivQR, ivTarjeta, main, topBar, tvCliente, tvEfectivo, tvQR,
          tvTarjeta, tvTitle, tvTotalAmount, tvTotalLabel);
    }
    // getResourceName gives the package:type/entry form, for example
    // "com.belnerel.express:id/tvQR".
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no try block. The message is the
    // fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
