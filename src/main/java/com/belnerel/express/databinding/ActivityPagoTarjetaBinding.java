/*
 * Binds the views of the activity_pago_tarjeta layout to typed, non-null public fields, following
 * the same steps as ActivityPacksBinding but with a LinearLayout root. Callers get an instance
 * either from an inflate method, which inflates the layout and passes its root to bind, or by
 * calling bind on a view tree they already hold. bind looks up the 26 required children by id and
 * constructs the binding only when every one is found. Otherwise it throws with the resource name
 * of the first id that is missing, and getRoot hands back the root LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.belnerel.express.R;

public final class ActivityPagoTarjetaBinding implements ViewBinding {
  /**
   * Root of the layout, exposed only through getRoot; it must be a LinearLayout because bind casts
   * the root view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All public fields from here on are final and non-null, since the constructor runs only after
   * bind found a view for each of them.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LottieAnimationView animationView2;

  @NonNull
  public final Button button0;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button button9;

  @NonNull
  public final Button buttonAceptar;

  @NonNull
  public final Button buttonAceptar1;

  @NonNull
  public final Button buttonBorrar;

  @NonNull
  public final Button buttonBorrar1;

  @NonNull
  public final LinearLayout paso1;

  @NonNull
  public final LinearLayout paso2;

  @NonNull
  public final LinearLayout paso3;

  @NonNull
  public final LinearLayout paso4;

  /**
   * Unlike the other fields, its name does not match its id: bind fills it from
   * R.id.signature_pad, so renaming the id in the layout means changing that lookup, not this
   * field.
   */
  @NonNull
  public final SignaturePad signaturePad;

  @NonNull
  public final TextView textViewHint;

  @NonNull
  public final TextView textViewHint2;

  @NonNull
  public final TextView textViewHint3;

  @NonNull
  public final TextView textViewImporte;

  @NonNull
  public final TextView textViewTotal;

  /**
   * Private and positional; bind passes the 26 children in exactly this order, and because most
   * parameters are Button or TextView, a reordered argument list would still compile but bind the
   * wrong views.
   */
  private ActivityPagoTarjetaBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull LottieAnimationView animationView2,
      @NonNull Button button0, @NonNull Button button1, @NonNull Button button2,
      @NonNull Button button3, @NonNull Button button4, @NonNull Button button5,
      @NonNull Button button6, @NonNull Button button7, @NonNull Button button8,
      @NonNull Button button9, @NonNull Button buttonAceptar, @NonNull Button buttonAceptar1,
      @NonNull Button buttonBorrar, @NonNull Button buttonBorrar1, @NonNull LinearLayout paso1,
      @NonNull LinearLayout paso2, @NonNull LinearLayout paso3, @NonNull LinearLayout paso4,
      @NonNull SignaturePad signaturePad, @NonNull TextView textViewHint,
      @NonNull TextView textViewHint2, @NonNull TextView textViewHint3,
      @NonNull TextView textViewImporte, @NonNull TextView textViewTotal) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.animationView2 = animationView2;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonAceptar = buttonAceptar;
    this.buttonAceptar1 = buttonAceptar1;
    this.buttonBorrar = buttonBorrar;
    this.buttonBorrar1 = buttonBorrar1;
    this.paso1 = paso1;
    this.paso2 = paso2;
    this.paso3 = paso3;
    this.paso4 = paso4;
    this.signaturePad = signaturePad;
    this.textViewHint = textViewHint;
    this.textViewHint2 = textViewHint2;
    this.textViewHint3 = textViewHint3;
    this.textViewImporte = textViewImporte;
    this.textViewTotal = textViewTotal;
  }

  /**
   * Returns the root handed to bind, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attachment, so the caller must
   * attach the returned root.
   */
  @NonNull
  public static ActivityPagoTarjetaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since it is used for addView.
   */
  @NonNull
  public static ActivityPagoTarjetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to the
    // parent while keeping inflate's return value the layout's own root, which is the view bind
    // needs; the attach, if any, happens next through addView.
    View root = inflater.inflate(R.layout.activity_pago_tarjeta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds these ids, but the final cast also requires the root to be a
   * LinearLayout, or a ClassCastException is thrown.
   */
  @NonNull
  public static ActivityPagoTarjetaBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id set for the error below.
    int id;
    missingId: {
      // If button5 and textViewTotal were both absent, the seven lookups before button5 succeed,
      // id stops at R.id.button5, and textViewTotal is never checked, so only button5 is named in
      // the error.
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.animationView2;
      LottieAnimationView animationView2 = ViewBindings.findChildViewById(rootView, id);
      if (animationView2 == null) {
        break missingId;
      }

      id = R.id.button0;
      Button button0 = ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      Button button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      Button button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      Button button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      Button button9 = ViewBindings.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.buttonAceptar;
      Button buttonAceptar = ViewBindings.findChildViewById(rootView, id);
      if (buttonAceptar == null) {
        break missingId;
      }

      id = R.id.buttonAceptar1;
      Button buttonAceptar1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonAceptar1 == null) {
        break missingId;
      }

      id = R.id.buttonBorrar;
      Button buttonBorrar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBorrar == null) {
        break missingId;
      }

      id = R.id.buttonBorrar1;
      Button buttonBorrar1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonBorrar1 == null) {
        break missingId;
      }

      id = R.id.paso1;
      LinearLayout paso1 = ViewBindings.findChildViewById(rootView, id);
      if (paso1 == null) {
        break missingId;
      }

      id = R.id.paso2;
      LinearLayout paso2 = ViewBindings.findChildViewById(rootView, id);
      if (paso2 == null) {
        break missingId;
      }

      id = R.id.paso3;
      LinearLayout paso3 = ViewBindings.findChildViewById(rootView, id);
      if (paso3 == null) {
        break missingId;
      }

      id = R.id.paso4;
      LinearLayout paso4 = ViewBindings.findChildViewById(rootView, id);
      if (paso4 == null) {
        break missingId;
      }

      // The id name here is signature_pad, so an error for this view reports signature_pad rather
      // than the field name signaturePad.
      id = R.id.signature_pad;
      SignaturePad signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.textViewHint;
      TextView textViewHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewHint == null) {
        break missingId;
      }

      id = R.id.textViewHint2;
      TextView textViewHint2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewHint2 == null) {
        break missingId;
      }

      id = R.id.textViewHint3;
      TextView textViewHint3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewHint3 == null) {
        break missingId;
      }

      id = R.id.textViewImporte;
      TextView textViewImporte = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporte == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      // Runs only when all 26 lookups succeeded; the root is cast only now, so a root of the wrong
      // type surfaces after every child id has been found.
      return new ActivityPagoTarjetaBinding((LinearLayout) rootView, animationView, animationView2,
          button0, button1, button2, button3, button4, button5, button6, button7, button8, button9,
          buttonAceptar, buttonAceptar1, buttonBorrar, buttonBorrar1, paso1, paso2, paso3, paso4,
          signaturePad, textViewHint, textViewHint2, textViewHint3, textViewImporte, textViewTotal);
    }
    // id still holds the value from the failed lookup, and getResourceName turns it into a
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps every field non-null and makes a layout without a
    // required view fail at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
