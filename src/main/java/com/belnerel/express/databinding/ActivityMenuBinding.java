/*
 * Binds the views of R.layout.activity_menu: seven buttons, a ScrollView and the root
 * ConstraintLayout, which is stored twice, as rootView and as linearLayoutInformacion. inflate
 * builds the tree and passes its root to bind. bind looks up each required child in field order
 * and throws a NullPointerException naming the first missing id; otherwise it calls the private
 * constructor. getRoot returns the root given to bind.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivityMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonClientes;

  @NonNull
  public final Button buttonFamilias;

  @NonNull
  public final Button buttonProductos;

  @NonNull
  public final Button buttonTestFacturaElectronica;

  @NonNull
  public final Button buttonVendedores;

  @NonNull
  public final Button buttonVentas;

  @NonNull
  public final Button buttonVentasTablet;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by a child lookup. Changes made through either reference affect the same view.
   */
  @NonNull
  public final ConstraintLayout linearLayoutInformacion;

  @NonNull
  public final ScrollView scrollView2;

  /**
   * Private, so instances come only from bind once every required lookup has succeeded.
   */
  private ActivityMenuBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonClientes,
      @NonNull Button buttonFamilias, @NonNull Button buttonProductos,
      @NonNull Button buttonTestFacturaElectronica, @NonNull Button buttonVendedores,
      @NonNull Button buttonVentas, @NonNull Button buttonVentasTablet,
      @NonNull ConstraintLayout linearLayoutInformacion, @NonNull ScrollView scrollView2) {
    this.rootView = rootView;
    this.buttonClientes = buttonClientes;
    this.buttonFamilias = buttonFamilias;
    this.buttonProductos = buttonProductos;
    this.buttonTestFacturaElectronica = buttonTestFacturaElectronica;
    this.buttonVendedores = buttonVendedores;
    this.buttonVentas = buttonVentas;
    this.buttonVentasTablet = buttonVentasTablet;
    this.linearLayoutInformacion = linearLayoutInformacion;
    this.scrollView2 = scrollView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params for the root, and attaching happens through
    // addView below. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names that view.
    int id;
    // If buttonProductos and scrollView2 are both missing, the break occurs at buttonProductos and
    // only that name reaches the message.
    missingId: {
      id = R.id.buttonClientes;
      Button buttonClientes = ViewBindings.findChildViewById(rootView, id);
      if (buttonClientes == null) {
        break missingId;
      }

      id = R.id.buttonFamilias;
      Button buttonFamilias = ViewBindings.findChildViewById(rootView, id);
      if (buttonFamilias == null) {
        break missingId;
      }

      id = R.id.buttonProductos;
      Button buttonProductos = ViewBindings.findChildViewById(rootView, id);
      if (buttonProductos == null) {
        break missingId;
      }

      id = R.id.buttonTestFacturaElectronica;
      Button buttonTestFacturaElectronica = ViewBindings.findChildViewById(rootView, id);
      if (buttonTestFacturaElectronica == null) {
        break missingId;
      }

      id = R.id.buttonVendedores;
      Button buttonVendedores = ViewBindings.findChildViewById(rootView, id);
      if (buttonVendedores == null) {
        break missingId;
      }

      id = R.id.buttonVentas;
      Button buttonVentas = ViewBindings.findChildViewById(rootView, id);
      if (buttonVentas == null) {
        break missingId;
      }

      id = R.id.buttonVentasTablet;
      Button buttonVentasTablet = ViewBindings.findChildViewById(rootView, id);
      if (buttonVentasTablet == null) {
        break missingId;
      }

      // No lookup or null check happens here, because the root itself is used. id keeps
      // R.id.buttonVentasTablet until the next assignment, so this step never causes the
      // exception. A root that is not a ConstraintLayout throws ClassCastException already here,
      // before scrollView2 is checked.
      ConstraintLayout linearLayoutInformacion = (ConstraintLayout) rootView;

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      return new ActivityMenuBinding((ConstraintLayout) rootView, buttonClientes, buttonFamilias,
          buttonProductos, buttonTestFacturaElectronica, buttonVendedores, buttonVentas,
          buttonVentasTablet, linearLayoutInformacion, scrollView2);
    }
    // Reached only through a break. getResourceName converts the numeric id of the failed lookup
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
