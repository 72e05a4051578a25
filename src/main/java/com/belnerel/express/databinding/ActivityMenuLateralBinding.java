/*
 * Binds the side menu layout's views to typed final fields, following the same path as the other
 * screen bindings here. inflate builds the tree from R.layout.activity_menu_lateral, and bind
 * collects nine child views by ID before calling the private constructor. The layout combines two
 * RecyclerViews, recyclerMenuLateral and recyclerSubmenus, with the FrameLayout
 * contenedorSubmenus; this class only hands them out and sets nothing on them. A missing view ends
 * bind with a NullPointerException naming it, so every public field is non-null once construction
 * succeeds.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivityMenuLateralBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintEncabezado;

  @NonNull
  public final FrameLayout contenedorSubmenus;

  @NonNull
  public final ImageView iconoBateria;

  @NonNull
  public final ImageView iconoImpresora;

  @NonNull
  public final ImageView ivVolver;

  @NonNull
  public final LinearLayout menuLateral;

  /**
   * Both RecyclerViews come back with no adapter or layout manager set by this class; callers must
   * configure them after binding.
   */
  @NonNull
  public final RecyclerView recyclerMenuLateral;

  @NonNull
  public final RecyclerView recyclerSubmenus;

  @NonNull
  public final TextView tvHora;

  /**
   * Called only from bind, with views it has already checked for null.
   */
  private ActivityMenuLateralBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintEncabezado,
      @NonNull FrameLayout contenedorSubmenus, @NonNull ImageView iconoBateria,
      @NonNull ImageView iconoImpresora, @NonNull ImageView ivVolver,
      @NonNull LinearLayout menuLateral, @NonNull RecyclerView recyclerMenuLateral,
      @NonNull RecyclerView recyclerSubmenus, @NonNull TextView tvHora) {
    this.rootView = rootView;
    this.constraintEncabezado = constraintEncabezado;
    this.contenedorSubmenus = contenedorSubmenus;
    this.iconoBateria = iconoBateria;
    this.iconoImpresora = iconoImpresora;
    this.ivVolver = ivVolver;
    this.menuLateral = menuLateral;
    this.recyclerMenuLateral = recyclerMenuLateral;
    this.recyclerSubmenus = recyclerSubmenus;
    this.tvHora = tvHora;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and with no parent; attaching the returned root is left to the caller.
   */
  @NonNull
  public static ActivityMenuLateralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only shapes the root's layout params during inflation. Passing
   * attachToParent true with a null parent makes addView throw a NullPointerException.
   */
  @NonNull
  public static ActivityMenuLateralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_menu_lateral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only if all nine IDs resolve under rootView, which must be a
   * ConstraintLayout for the cast at construction to succeed.
   */
  @NonNull
  public static ActivityMenuLateralBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // A break skips the return and falls through to the throw, where id still holds the ID of the
    // view that was not found. For example, with contenedor_submenus absent, the second check
    // breaks and that name is reported.
    missingId: {
      id = R.id.constraintEncabezado;
      ConstraintLayout constraintEncabezado = ViewBindings.findChildViewById(rootView, id);
      if (constraintEncabezado == null) {
        break missingId;
      }

      id = R.id.contenedor_submenus;
      FrameLayout contenedorSubmenus = ViewBindings.findChildViewById(rootView, id);
      if (contenedorSubmenus == null) {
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

      id = R.id.menu_lateral;
      LinearLayout menuLateral = ViewBindings.findChildViewById(rootView, id);
      if (menuLateral == null) {
        break missingId;
      }

      id = R.id.recycler_menu_lateral;
      RecyclerView recyclerMenuLateral = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMenuLateral == null) {
        break missingId;
      }

      id = R.id.recycler_submenus;
      RecyclerView recyclerSubmenus = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSubmenus == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      return new ActivityMenuLateralBinding((ConstraintLayout) rootView, constraintEncabezado,
          contenedorSubmenus, iconoBateria, iconoImpresora, ivVolver, menuLateral,
          recyclerMenuLateral, recyclerSubmenus, tvHora);
    }
    // getResourceName turns the numeric ID into the package:type/name form used in the message,
    // such as com.belnerel.express:id/recycler_submenus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
