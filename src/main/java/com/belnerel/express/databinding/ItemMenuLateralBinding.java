/*
 * Binds the item_menu_lateral layout, a MaterialCardView holding an ImageView and a TextView, to
 * typed fields. inflate builds the views and hands the root to bind, which finds both children by
 * id before creating the binding.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ItemMenuLateralBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView iconoMenu;

  @NonNull
  public final TextView textoMenu;

  private ItemMenuLateralBinding(@NonNull MaterialCardView rootView, @NonNull ImageView iconoMenu,
      @NonNull TextView textoMenu) {
    this.rootView = rootView;
    this.iconoMenu = iconoMenu;
    this.textoMenu = textoMenu;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuLateralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuLateralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from it; the addView
    // below attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_menu_lateral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuLateralBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      // The layout ids are icono_menu and texto_menu, while the fields carry the same names in
      // camel case.
      id = R.id.icono_menu;
      ImageView iconoMenu = ViewBindings.findChildViewById(rootView, id);
      if (iconoMenu == null) {
        break missingId;
      }

      id = R.id.texto_menu;
      TextView textoMenu = ViewBindings.findChildViewById(rootView, id);
      if (textoMenu == null) {
        break missingId;
      }

      // The child lookups can succeed for any ViewGroup root, but this cast throws
      // ClassCastException unless the root is a MaterialCardView.
      return new ItemMenuLateralBinding((MaterialCardView) rootView, iconoMenu, textoMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
