/*
 * Maps the activity_qrbind layout, with a CoordinatorLayout root, to typed fields: four
 * ConstraintLayouts, four LottieAnimationViews, four LinearLayouts, four TextViews and one nested
 * binding for an included layout. The inflate overloads produce an unattached root, add it to the
 * parent on request, then call bind. bind looks up every id in a fixed order, stops at the first
 * missing one and reports it. It turns the included view into a ContentConfirmarMercadoPagoBinding
 * before the remaining TextView lookups. An instance is only built after all seventeen children
 * have been resolved, so no field is ever null.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belnerel.express.R;

public final class ActivityQrbindBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout animacion;

  @NonNull
  public final ConstraintLayout animacionError;

  @NonNull
  public final ConstraintLayout animacionImprimir;

  @NonNull
  public final ConstraintLayout animacionOK;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LottieAnimationView animationView2;

  @NonNull
  public final LottieAnimationView animationView3;

  @NonNull
  public final LottieAnimationView animationView4;

  @NonNull
  public final LinearLayout layoutAnimation;

  @NonNull
  public final LinearLayout layoutAnimation2;

  @NonNull
  public final LinearLayout layoutAnimation3;

  @NonNull
  public final LinearLayout layoutAnimation4;

  /**
   * This field holds a binding object, not a View, so the included layout's children are reached
   * through that binding rather than through this class.
   */
  @NonNull
  public final ContentConfirmarMercadoPagoBinding qrbindInclude;

  @NonNull
  public final TextView tvPopupText;

  @NonNull
  public final TextView tvPopupText2;

  @NonNull
  public final TextView tvPopupText3;

  @NonNull
  public final TextView tvPopupText4;

  /**
   * The constructor is private, so bind is the only way to get an instance; its parameters follow
   * the same order as the lookups in bind.
   */
  private ActivityQrbindBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout animacion, @NonNull ConstraintLayout animacionError,
      @NonNull ConstraintLayout animacionImprimir, @NonNull ConstraintLayout animacionOK,
      @NonNull LottieAnimationView animationView, @NonNull LottieAnimationView animationView2,
      @NonNull LottieAnimationView animationView3, @NonNull LottieAnimationView animationView4,
      @NonNull LinearLayout layoutAnimation, @NonNull LinearLayout layoutAnimation2,
      @NonNull LinearLayout layoutAnimation3, @NonNull LinearLayout layoutAnimation4,
      @NonNull ContentConfirmarMercadoPagoBinding qrbindInclude, @NonNull TextView tvPopupText,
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
    this.layoutAnimation = layoutAnimation;
    this.layoutAnimation2 = layoutAnimation2;
    this.layoutAnimation3 = layoutAnimation3;
    this.layoutAnimation4 = layoutAnimation4;
    this.qrbindInclude = qrbindInclude;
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
  public static ActivityQrbindBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrbindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is always the layout's own root,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.activity_qrbind, parent, false);
    if (attachToParent) {
      // With attachToParent true this needs a non-null parent, otherwise it throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrbindBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view so its id can be reported.
    int id;
    missingId: {
      // Lookups run strictly in the order below, and a null result skips every later lookup,
      // including the nested bind of the included layout.
      id = R.id.animacion;
      ConstraintLayout animacion = ViewBindings.findChildViewById(rootView, id);
      if (animacion == null) {
        break missingId;
      }

      id = R.id.animacionError;
      ConstraintLayout animacionError = ViewBindings.findChildViewById(rootView, id);
      if (animacionError == null) {
        break missingId;
      }

      id = R.id.animacionImprimir;
      ConstraintLayout animacionImprimir = ViewBindings.findChildViewById(rootView, id);
      if (animacionImprimir == null) {
        break missingId;
      }

      id = R.id.animacionOK;
      ConstraintLayout animacionOK = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.layoutAnimation;
      LinearLayout layoutAnimation = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnimation == null) {
        break missingId;
      }

      id = R.id.layoutAnimation2;
      LinearLayout layoutAnimation2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnimation2 == null) {
        break missingId;
      }

      id = R.id.layoutAnimation3;
      LinearLayout layoutAnimation3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnimation3 == null) {
        break missingId;
      }

      id = R.id.layoutAnimation4;
      LinearLayout layoutAnimation4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnimation4 == null) {
        break missingId;
      }

      id = R.id.qrbind_include;
      // The included layout's root is fetched as a plain View because it is handed on whole to
      // another binding's bind instead of being stored directly.
      View qrbindInclude = ViewBindings.findChildViewById(rootView, id);
      if (qrbindInclude == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so anything thrown by the nested bind leaves this method
      // unchanged. In that case the missing-id report below is not reached, even though id still
      // holds qrbind_include.
      ContentConfirmarMercadoPagoBinding binding_qrbindInclude = ContentConfirmarMercadoPagoBinding.bind(qrbindInclude);

      // id is reassigned before each later lookup, so a failure from here on reports a tvPopupText
      // id, never the include's.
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

      // Several parameters share a type (four ConstraintLayouts, four LottieAnimationViews, four
      // LinearLayouts, four TextViews), so swapping two arguments would still compile and quietly
      // bind the wrong views. The order must match the constructor exactly. The cast requires a
      // CoordinatorLayout root.
      return new ActivityQrbindBinding((CoordinatorLayout) rootView, animacion, animacionError,
          animacionImprimir, animacionOK, animationView, animationView2, animationView3,
          animationView4, layoutAnimation, layoutAnimation2, layoutAnimation3, layoutAnimation4,
          binding_qrbindInclude, tvPopupText, tvPopupText2, tvPopupText3, tvPopupText4);
    }
    // Runs only after a null lookup has left the block; the id of that lookup becomes its resource
    // name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
