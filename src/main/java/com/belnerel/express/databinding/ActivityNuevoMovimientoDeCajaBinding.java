/*
 * Binds the activity_nuevo_movimiento_de_caja layout, whose root is a CoordinatorLayout, to three
 * ImageViews, a toolbar and a nested binding for an included content subtree. inflate builds the
 * tree and calls bind. bind looks up each id under the root, hands the content subtree to
 * ContentNuevoMovimientoDeCajaBinding.bind, and builds the object only when every lookup succeeds;
 * otherwise it throws with the missing id's resource name.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;

public final class ActivityNuevoMovimientoDeCajaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView card123;

  @NonNull
  public final ImageView cardCapsLock;

  @NonNull
  public final ImageView cardQwerty;

  /**
   * Holds a binding object rather than a view; bind builds it from the view with id
   * content_nuevo_movimiento_de_caja.
   */
  @NonNull
  public final ContentNuevoMovimientoDeCajaBinding contentNuevoMovimientoDeCaja;

  @NonNull
  public final MaterialToolbar toolbarCargarIngresoEgreso;

  private ActivityNuevoMovimientoDeCajaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView card123, @NonNull ImageView cardCapsLock, @NonNull ImageView cardQwerty,
      @NonNull ContentNuevoMovimientoDeCajaBinding contentNuevoMovimientoDeCaja,
      @NonNull MaterialToolbar toolbarCargarIngresoEgreso) {
    this.rootView = rootView;
    this.card123 = card123;
    this.cardCapsLock = cardCapsLock;
    this.cardQwerty = cardQwerty;
    this.contentNuevoMovimientoDeCaja = contentNuevoMovimientoDeCaja;
    this.toolbarCargarIngresoEgreso = toolbarCargarIngresoEgreso;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNuevoMovimientoDeCajaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added to parent before binding, so parent must be
   * non-null in that case.
   */
  @NonNull
  public static ActivityNuevoMovimientoDeCajaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_nuevo_movimiento_de_caja, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNuevoMovimientoDeCajaBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.card123;
      ImageView card123 = ViewBindings.findChildViewById(rootView, id);
      if (card123 == null) {
        break missingId;
      }

      id = R.id.cardCapsLock;
      ImageView cardCapsLock = ViewBindings.findChildViewById(rootView, id);
      if (cardCapsLock == null) {
        break missingId;
      }

      id = R.id.cardQwerty;
      ImageView cardQwerty = ViewBindings.findChildViewById(rootView, id);
      if (cardQwerty == null) {
        break missingId;
      }

      id = R.id.content_nuevo_movimiento_de_caja;
      // Found as a plain View because only its presence is checked here; its contents are handed
      // to the nested bind call on the next line.
      View contentNuevoMovimientoDeCaja = ViewBindings.findChildViewById(rootView, id);
      if (contentNuevoMovimientoDeCaja == null) {
        break missingId;
      }
      // This runs before the toolbar lookup, so a failure inside the nested bind surfaces first;
      // nothing here catches it, so it leaves this method as thrown.
      ContentNuevoMovimientoDeCajaBinding binding_contentNuevoMovimientoDeCaja = ContentNuevoMovimientoDeCajaBinding.bind(contentNuevoMovimientoDeCaja);

      id = R.id.toolbarCargarIngresoEgreso;
      MaterialToolbar toolbarCargarIngresoEgreso = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCargarIngresoEgreso == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only here, after all lookups, so a root of the wrong
      // type gives ClassCastException, not the missing-view error.
      return new ActivityNuevoMovimientoDeCajaBinding((CoordinatorLayout) rootView, card123,
          cardCapsLock, cardQwerty, binding_contentNuevoMovimientoDeCaja,
          toolbarCargarIngresoEgreso);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
