/*
 * Binds the views of the activity_confirmar_mercado_pago layout, whose root must be a
 * CoordinatorLayout, to typed public fields. Both inflate overloads inflate the layout and pass
 * its root to bind. bind looks up each required child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. One child is an included layout: bind
 * finds its root view and hands it to ContentConfirmarMercadoPagoBinding.bind, storing the nested
 * binding rather than the raw view. Anything that nested call throws propagates out of this bind
 * unchanged.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;

public final class ActivityConfirmarMercadoPagoBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the view given to bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout animacion;

  @NonNull
  public final LinearLayout animacionError;

  @NonNull
  public final LinearLayout animacionImprimir;

  @NonNull
  public final LinearLayout animacionOK;

  /**
   * Found by id like the rest; loading and playing the animation is up to the code that holds the
   * binding.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LottieAnimationView animationView2;

  @NonNull
  public final LottieAnimationView animationView3;

  @NonNull
  public final LottieAnimationView animationView4;

  /**
   * Holds a nested binding, not a view, so callers reach the included layout's children through
   * this object's own fields.
   */
  @NonNull
  public final ContentConfirmarMercadoPagoBinding contentConfirmarMercadoPago;

  @NonNull
  public final MaterialToolbar topAppBarMP;

  @NonNull
  public final TextView tvPopupText;

  @NonNull
  public final TextView tvPopupText2;

  @NonNull
  public final TextView tvPopupText3;

  @NonNull
  public final TextView tvPopupText4;

  /**
   * Private; only bind constructs it, after checking every lookup, including the included layout's
   * root view, against null.
   */
  private ActivityConfirmarMercadoPagoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout animacion, @NonNull LinearLayout animacionError,
      @NonNull LinearLayout animacionImprimir, @NonNull LinearLayout animacionOK,
      @NonNull LottieAnimationView animationView, @NonNull LottieAnimationView animationView2,
      @NonNull LottieAnimationView animationView3, @NonNull LottieAnimationView animationView4,
      @NonNull ContentConfirmarMercadoPagoBinding contentConfirmarMercadoPago,
      @NonNull MaterialToolbar topAppBarMP, @NonNull TextView tvPopupText,
      @NonNull TextView tvPopupText2, @NonNull TextView tvPopupText3,
      @NonNull TextView tvPopupText4) {
    this.rootView = rootView;
    this.animacion = animacion;
    this.animacionError = animacionError;
    this.animacionImprimir = animacionImprimir;
    this.animacionOK = animacionOK;
    this.animationView = animationView;
    this.animationView2 = animationView2;
    this.animationView3 = animationView3;
    this.animationView4 = animationView4;
    this.contentConfirmarMercadoPago = contentConfirmarMercadoPago;
    this.topAppBarMP = topAppBarMP;
    this.tvPopupText = tvPopupText;
    this.tvPopupText2 = tvPopupText2;
    this.tvPopupText3 = tvPopupText3;
    this.tvPopupText4 = tvPopupText4;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmarMercadoPagoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller receives a detached root to place
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmarMercadoPagoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root; any attaching happens
    // manually below.
    View root = inflater.inflate(R.layout.activity_confirmar_mercado_pago, parent, false);
    if (attachToParent) {
      // No null check on parent: attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    // The root is already in parent when bind runs, so a failed lookup throws with the view left
    // attached.
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmarMercadoPagoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break anywhere in this labeled block goes straight to the error path, with id holding the
    // failed lookup's id.
    missingId: {
      id = R.id.animacion;
      LinearLayout animacion = ViewBindings.findChildViewById(rootView, id);
      if (animacion == null) {
        break missingId;
      }

      id = R.id.animacionError;
      LinearLayout animacionError = ViewBindings.findChildViewById(rootView, id);
      if (animacionError == null) {
        break missingId;
      }

      id = R.id.animacionImprimir;
      LinearLayout animacionImprimir = ViewBindings.findChildViewById(rootView, id);
      if (animacionImprimir == null) {
        break missingId;
      }

      id = R.id.animacionOK;
      LinearLayout animacionOK = ViewBindings.findChildViewById(rootView, id);
      if (animacionOK == null) {
        break missingId;
      }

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

      id = R.id.animationView3;
      LottieAnimationView animationView3 = ViewBindings.findChildViewById(rootView, id);
      if (animationView3 == null) {
        break missingId;
      }

      id = R.id.animationView4;
      LottieAnimationView animationView4 = ViewBindings.findChildViewById(rootView, id);
      if (animationView4 == null) {
        break missingId;
      }

      id = R.id.content_confirmar_mercado_pago;
      // Typed as plain View because this id marks the root of an included layout, which the nested
      // binding then wraps.
      View contentConfirmarMercadoPago = ViewBindings.findChildViewById(rootView, id);
      if (contentConfirmarMercadoPago == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so if the nested bind throws, the views after this
      // point are never checked.
      ContentConfirmarMercadoPagoBinding binding_contentConfirmarMercadoPago = ContentConfirmarMercadoPagoBinding.bind(contentConfirmarMercadoPago);

      // The null check before the nested bind only covers the included root; its own children are
      // checked inside that call.
      id = R.id.topAppBarMP;
      MaterialToolbar topAppBarMP = ViewBindings.findChildViewById(rootView, id);
      if (topAppBarMP == null) {
        break missingId;
      }

      id = R.id.tvPopupText;
      TextView tvPopupText = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupText == null) {
        break missingId;
      }

      id = R.id.tvPopupText2;
      TextView tvPopupText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupText2 == null) {
        break missingId;
      }

      id = R.id.tvPopupText3;
      TextView tvPopupText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupText3 == null) {
        break missingId;
      }

      id = R.id.tvPopupText4;
      TextView tvPopupText4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupText4 == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the unchecked cast throws
      // ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityConfirmarMercadoPagoBinding((CoordinatorLayout) rootView, animacion,
          animacionError, animacionImprimir, animacionOK, animationView, animationView2,
          animationView3, animationView4, binding_contentConfirmarMercadoPago, topAppBarMP,
          tvPopupText, tvPopupText2, tvPopupText3, tvPopupText4);
    }
    // id is the last one assigned before the break; for example, an absent tvPopupText3 leaves id
    // as R.id.tvPopupText3, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
