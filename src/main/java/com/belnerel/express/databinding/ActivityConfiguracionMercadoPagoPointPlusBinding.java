/*
 * Binds the activity_configuracion_mercado_pago_point_plus layout, which has three image buttons,
 * an AutoCompleteTextView, a TextInputLayout, a top toolbar, an app bar and a root
 * ConstraintLayout. inflate creates the tree and passes its root to bind. bind looks up each child
 * in a fixed order and returns a binding that holds them, or throws a NullPointerException with
 * the resource name of the first id it cannot find. The root is exposed twice, once through
 * getRoot() and once as the field main.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.belnerel.express.R;

public final class ActivityConfiguracionMercadoPagoPointPlusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCancelar;

  @NonNull
  public final ImageButton btnConfirmar;

  @NonNull
  public final ImageButton btnRecargar;

  @NonNull
  public final AutoCompleteTextView devices;

  /**
   * This is the same object as rootView and getRoot(): it is taken from the root itself rather
   * than found by id.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * tilDevices is looked up by its own id, independently of devices, and each one has its own null
   * check.
   */
  @NonNull
  public final TextInputLayout tilDevices;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final AppBarLayout topMPP;

  private ActivityConfiguracionMercadoPagoPointPlusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCancelar, @NonNull ImageButton btnConfirmar,
      @NonNull ImageButton btnRecargar, @NonNull AutoCompleteTextView devices,
      @NonNull ConstraintLayout main, @NonNull TextInputLayout tilDevices,
      @NonNull MaterialToolbar topAppBar, @NonNull AppBarLayout topMPP) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnConfirmar = btnConfirmar;
    this.btnRecargar = btnRecargar;
    this.devices = devices;
    this.main = main;
    this.tilDevices = tilDevices;
    this.topAppBar = topAppBar;
    this.topMPP = topMPP;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionMercadoPagoPointPlusBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionMercadoPagoPointPlusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true; a null parent with a true flag
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_configuracion_mercado_pago_point_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionMercadoPagoPointPlusBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of the lookups below decides which id the exception reports: btnCancelar,
      // btnConfirmar, btnRecargar, devices, tilDevices, topAppBar, topMPP.
      ImageButton btnCancelar = ViewBindings.findChildViewById(rootView, R.id.btnCancelar);
      if (btnCancelar == null) {
        id = R.id.btnCancelar;
        break missingId;
      }
      ImageButton btnConfirmar = ViewBindings.findChildViewById(rootView, R.id.btnConfirmar);
      if (btnConfirmar == null) {
        id = R.id.btnConfirmar;
        break missingId;
      }
      ImageButton btnRecargar = ViewBindings.findChildViewById(rootView, R.id.btnRecargar);
      if (btnRecargar == null) {
        id = R.id.btnRecargar;
        break missingId;
      }
      AutoCompleteTextView devices = ViewBindings.findChildViewById(rootView, R.id.devices);
      if (devices == null) {
        id = R.id.devices;
        break missingId;
      }
      // main needs no null check because it is the root cast to ConstraintLayout; a root of
      // another type throws ClassCastException here, before tilDevices is searched.
      ConstraintLayout main = (ConstraintLayout) rootView;
      TextInputLayout tilDevices = ViewBindings.findChildViewById(rootView, R.id.tilDevices);
      if (tilDevices == null) {
        id = R.id.tilDevices;
        break missingId;
      }
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, R.id.topAppBar);
      if (topAppBar == null) {
        id = R.id.topAppBar;
        break missingId;
      }
      AppBarLayout topMPP = ViewBindings.findChildViewById(rootView, R.id.topMPP);
      if (topMPP == null) {
        id = R.id.topMPP;
        break missingId;
      }
      // rootView is cast again for the root field, and the result is the same object stored in
      // main.
      return new ActivityConfiguracionMercadoPagoPointPlusBinding((ConstraintLayout) rootView,
          btnCancelar, btnConfirmar, btnRecargar, devices, main, tilDevices, topAppBar, topMPP);
    }
    // getResourceName gives the full name of the id that failed, for example
    // com.belnerel.express:id/topMPP, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
