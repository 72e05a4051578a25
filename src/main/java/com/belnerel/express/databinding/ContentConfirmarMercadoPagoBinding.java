/*
 * Holds typed references to the views of the content_confirmar_mercado_pago layout, whose root is
 * a LinearLayout and which includes a Lottie animation view. inflate inflates the layout,
 * optionally adds it to the parent, and calls bind, which finds each child by id, requires eight
 * of them and leaves three nullable. The first required view that is missing stops bind with a
 * NullPointerException naming its resource id.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belnerel.express.R;

public final class ContentConfirmarMercadoPagoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * LottieAnimationView is the Lottie library's animation view; bind requires it, so it is never
   * null on a built binding.
   */
  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Unchecked lookup: null whenever the inflated layout has no view with this id, so callers must
   * test it before setting listeners.
   */
  @Nullable
  public final Button buttonAprobarManual;

  @NonNull
  public final ImageView imageView13;

  /**
   * Nullable for the same reason as buttonAprobarManual, as is textViewTotalTitulo.
   */
  @Nullable
  public final ImageView imageView15;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageViewBarCodeQR;

  @NonNull
  public final ImageView sinWifi;

  @NonNull
  public final TextView textViewEsperandoPago;

  @NonNull
  public final TextView textViewTitulo;

  @NonNull
  public final TextView textViewTotal;

  @Nullable
  public final TextView textViewTotalTitulo;

  /**
   * Private so bind is the only producer; the argument order in bind's return must match this
   * parameter order exactly, since several parameters share a type and a swap would still compile.
   */
  private ContentConfirmarMercadoPagoBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @Nullable Button buttonAprobarManual,
      @NonNull ImageView imageView13, @Nullable ImageView imageView15, @NonNull ImageView imageView16,
      @NonNull ImageView imageViewBarCodeQR, @NonNull ImageView sinWifi,
      @NonNull TextView textViewEsperandoPago, @NonNull TextView textViewTitulo,
      @NonNull TextView textViewTotal, @Nullable TextView textViewTotalTitulo) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.buttonAprobarManual = buttonAprobarManual;
    this.imageView13 = imageView13;
    this.imageView15 = imageView15;
    this.imageView16 = imageView16;
    this.imageViewBarCodeQR = imageViewBarCodeQR;
    this.sinWifi = sinWifi;
    this.textViewEsperandoPago = textViewEsperandoPago;
    this.textViewTitulo = textViewTitulo;
    this.textViewTotal = textViewTotal;
    this.textViewTotalTitulo = textViewTotalTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentConfirmarMercadoPagoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentConfirmarMercadoPagoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_confirmar_mercado_pago, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Required and optional lookups are interleaved in field order, but only the required ones can
   * break out. Example: a layout without sinWifi passes the animationView, imageView13,
   * imageView16 and imageViewBarCodeQR checks, then breaks with id set to the sinWifi id.
   */
  @NonNull
  public static ContentConfirmarMercadoPagoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      Button buttonAprobarManual = ViewBindings.findChildViewById(rootView, R.id.buttonAprobarManual);

      // id is reassigned only before required lookups, so after the optional buttonAprobarManual
      // lookup it still holds animationView's id until this line.
      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, R.id.imageView15);

      id = R.id.imageView16;
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageViewBarCodeQR;
      ImageView imageViewBarCodeQR = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBarCodeQR == null) {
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

      // Optional view: may be absent in some layout variants
      TextView textViewTotalTitulo = ViewBindings.findChildViewById(rootView, R.id.textViewTotalTitulo);

      // The root cast fails with ClassCastException if the view passed in is not a LinearLayout.
      return new ContentConfirmarMercadoPagoBinding((LinearLayout) rootView, animationView,
          buttonAprobarManual, imageView13, imageView15, imageView16, imageViewBarCodeQR, sinWifi,
          textViewEsperandoPago, textViewTitulo, textViewTotal, textViewTotalTitulo);
    }
    // id is the last required id tried, so the message names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
