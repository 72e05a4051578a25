/*
 * Binds the content_confirmar_mercado_pago_point_plus layout to typed view fields. Either inflate
 * overload builds the tree and passes its root to bind, which finds seven required children by id
 * and hands them, with the LinearLayout root, to the private constructor. Fields are final and set
 * only there, so a binding either holds every view or is never created.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belnerel.express.R;

@SuppressWarnings("unused")
public final class ContentConfirmarMercadoPagoPointPlusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationTap;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView sinWifi;

  @NonNull
  public final TextView textViewEsperandoPago;

  @NonNull
  public final TextView textViewTitulo;

  @NonNull
  public final TextView textViewTotal;

  private ContentConfirmarMercadoPagoPointPlusBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationTap, @NonNull LottieAnimationView animationView,
      @NonNull ImageView imageView15, @NonNull ImageView sinWifi,
      @NonNull TextView textViewEsperandoPago, @NonNull TextView textViewTitulo,
      @NonNull TextView textViewTotal) {
    this.rootView = rootView;
    this.animationTap = animationTap;
    this.animationView = animationView;
    this.imageView15 = imageView15;
    this.sinWifi = sinWifi;
    this.textViewEsperandoPago = textViewEsperandoPago;
    this.textViewTitulo = textViewTitulo;
    this.textViewTotal = textViewTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root is left detached and its XML layout params are dropped, so
   * the caller must add getRoot() to a container.
   */
  @NonNull
  public static ContentConfirmarMercadoPagoPointPlusBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentConfirmarMercadoPagoPointPlusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: parent only supplies layout params, and with
    // true the inflater would return parent rather than the new root, which bind needs.
    View root = inflater.inflate(R.layout.content_confirmar_mercado_pago_point_plus, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentConfirmarMercadoPagoPointPlusBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the throw with id still naming that view. Lookups follow
    // field order, so if animationTap and animationView are found but imageView15 is not,
    // imageView15 is reported and the later views are not searched.
    missingId: {
      id = R.id.animationTap;
      LottieAnimationView animationTap = ViewBindings.findChildViewById(rootView, id);
      if (animationTap == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.sinWifi;
      ImageView sinWifi = ViewBindings.findChildViewById(rootView, id);
      if (sinWifi == null) {
        break missingId;
      }

      id = R.id.textViewEsperandoPago;
      TextView textViewEsperandoPago = ViewBindings.findChildViewById(rootView, id);
      if (textViewEsperandoPago == null) {
        break missingId;
      }

      id = R.id.textViewTitulo;
      TextView textViewTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitulo == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      // A root of any class but LinearLayout fails this cast with ClassCastException.
      return new ContentConfirmarMercadoPagoPointPlusBinding((LinearLayout) rootView, animationTap,
          animationView, imageView15, sinWifi, textViewEsperandoPago, textViewTitulo,
          textViewTotal);
    }
    // Reached only through a break, so id is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
