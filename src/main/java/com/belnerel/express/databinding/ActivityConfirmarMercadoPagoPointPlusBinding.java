/*
 * Holds typed references to the views of R.layout.activity_confirmar_mercado_pago_point_plus so
 * callers can skip their own lookups. Both inflate overloads build the view tree and pass its root
 * to bind, the only path to the private constructor. bind resolves fourteen child IDs in a fixed
 * order and throws at the first one that is absent. The include_content subtree is wrapped in its
 * own ContentConfirmarMercadoPagoPointPlusBinding instead of being exposed as a plain view, and
 * the object keeps nothing beyond these final references.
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

/** ViewBinding for {@code activity_confirmar_mercado_pago_point_plus.xml}. */
public final class ActivityConfirmarMercadoPagoPointPlusBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the incoming view to CoordinatorLayout only after every
   * lookup succeeds, so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The view fields are bare handles that callers drive directly, and each is non-null because
   * bind throws rather than construct with a missing view.
   */
  @NonNull
  public final LinearLayout animacion;

  @NonNull
  public final LinearLayout animacionError;

  @NonNull
  public final LinearLayout animacionImprimir;

  @NonNull
  public final LinearLayout animacionOK;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LottieAnimationView animationView2;

  @NonNull
  public final LottieAnimationView animationView3;

  @NonNull
  public final LottieAnimationView animationView4;

  /**
   * Built by passing the include's root view to that class's bind, so the included views are
   * reached through this nested object.
   */
  @NonNull
  public final ContentConfirmarMercadoPagoPointPlusBinding includeContent;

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

  private ActivityConfirmarMercadoPagoPointPlusBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout animacion, @NonNull LinearLayout animacionError,
      @NonNull LinearLayout animacionImprimir, @NonNull LinearLayout animacionOK,
      @NonNull LottieAnimationView animationView, @NonNull LottieAnimationView animationView2,
      @NonNull LottieAnimationView animationView3, @NonNull LottieAnimationView animationView4,
      @NonNull ContentConfirmarMercadoPagoPointPlusBinding includeContent,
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
    this.includeContent = includeContent;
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
  public static ActivityConfirmarMercadoPagoPointPlusBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, root layout attributes that need a container are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmarMercadoPagoPointPlusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false and the view is added afterwards, so parent only supplies
    // layout parameters; with attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_confirmar_mercado_pago_point_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmarMercadoPagoPointPlusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the ID not found; if only
    // animacionImprimir is absent, two lookups pass, the third breaks, and the message names
    // package:id/animacionImprimir.
    missingId: {
      id = R.id.animacion;
      // findChildViewById searches the root's descendants, not the root itself, and the result is
      // cast to the declared type, so a view with this ID but another class throws
      // ClassCastException instead of breaking.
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

      id = R.id.include_content;
      // Taken as a plain View because only its presence is checked here.
      View includeContent = ViewBindings.findChildViewById(rootView, id);
      if (includeContent == null) {
        break missingId;
      }
      ContentConfirmarMercadoPagoPointPlusBinding binding_includeContent = ContentConfirmarMercadoPagoPointPlusBinding.bind(includeContent);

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

      return new ActivityConfirmarMercadoPagoPointPlusBinding((CoordinatorLayout) rootView,
          animacion, animacionError, animacionImprimir, animacionOK, animationView, animationView2,
          animationView3, animationView4, binding_includeContent, topAppBarMP, tvPopupText,
          tvPopupText2, tvPopupText3, tvPopupText4);
    }
    // getResourceName turns the failing numeric ID into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
