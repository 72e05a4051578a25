/*
 * Binds the content_configuracion_impresora_bluetooth layout through its root ConstraintLayout
 * only; no children are looked up. inflate inflates the layout with the parent supplying layout
 * parameters, attaches by hand when asked, and hands the root to bind, which checks it for null
 * and casts it.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerel.express.R;

public final class ContentConfiguracionImpresoraBluetoothBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentConfiguracionImpresoraBluetoothBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentConfiguracionImpresoraBluetoothBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentConfiguracionImpresoraBluetoothBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_configuracion_impresora_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentConfiguracionImpresoraBluetoothBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with a ClassCastException; the null check above
    // covers the case the cast would let through.
    return new ContentConfiguracionImpresoraBluetoothBinding((ConstraintLayout) rootView);
  }
}
