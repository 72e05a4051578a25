/*
 * Binds the views of the activity_configurar_wi_fi layout, whose root must be a LinearLayout, to
 * typed public fields. Either inflate overload inflates the layout and passes its root to bind.
 * bind looks up fifteen required children by id, one after another, and builds the binding only if
 * every lookup succeeds. If a lookup fails, bind stops there and throws a NullPointerException
 * carrying the resource name of the id that was not found. The finished object just holds the
 * references, and getRoot returns the LinearLayout root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ActivityConfigurarWiFiBinding implements ViewBinding {
  /**
   * Private and only reachable through getRoot; unlike the other fields it is not looked up by id
   * but is the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConectar;

  @NonNull
  public final MaterialButton btnDesconectar;

  @NonNull
  public final MaterialButton btnEscanear;

  @NonNull
  public final ImageView ivConfigurar;

  @NonNull
  public final ImageView ivRedes;

  @NonNull
  public final ImageView ivVolver;

  @NonNull
  public final TextView labelAcciones;

  @NonNull
  public final TextView labelRedes;

  @NonNull
  public final MaterialCardView linearPanelDcha;

  @NonNull
  public final MaterialCardView linearPanelIzq;

  @NonNull
  public final RecyclerView recyclerWifiNetworks;

  @NonNull
  public final TextView tvEstadoWifi;

  @NonNull
  public final TextView tvHora;

  /**
   * Typed as plain View, so the lookup accepts any view class the layout declares under this id.
   */
  @NonNull
  public final View viewSeparador;

  @NonNull
  public final View viewSeparadorRedes;

  /**
   * Private; bind is the only caller and passes only references it has already checked against
   * null.
   */
  private ActivityConfigurarWiFiBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnConectar, @NonNull MaterialButton btnDesconectar,
      @NonNull MaterialButton btnEscanear, @NonNull ImageView ivConfigurar,
      @NonNull ImageView ivRedes, @NonNull ImageView ivVolver, @NonNull TextView labelAcciones,
      @NonNull TextView labelRedes, @NonNull MaterialCardView linearPanelDcha,
      @NonNull MaterialCardView linearPanelIzq, @NonNull RecyclerView recyclerWifiNetworks,
      @NonNull TextView tvEstadoWifi, @NonNull TextView tvHora, @NonNull View viewSeparador,
      @NonNull View viewSeparadorRedes) {
    this.rootView = rootView;
    this.btnConectar = btnConectar;
    this.btnDesconectar = btnDesconectar;
    this.btnEscanear = btnEscanear;
    this.ivConfigurar = ivConfigurar;
    this.ivRedes = ivRedes;
    this.ivVolver = ivVolver;
    this.labelAcciones = labelAcciones;
    this.labelRedes = labelRedes;
    this.linearPanelDcha = linearPanelDcha;
    this.linearPanelIzq = linearPanelIzq;
    this.recyclerWifiNetworks = recyclerWifiNetworks;
    this.tvEstadoWifi = tvEstadoWifi;
    this.tvHora = tvHora;
    this.viewSeparador = viewSeparador;
    this.viewSeparadorRedes = viewSeparadorRedes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigurarWiFiBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the inflated root detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigurarWiFiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root; a non-null parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.activity_configurar_wi_fi, parent, false);
    if (attachToParent) {
      // parent is dereferenced without a check, so attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    // The view is already attached when bind runs, so a missing child leaves it in parent even
    // though no binding is returned.
    return bind(root);
  }

  @NonNull
  public static ActivityConfigurarWiFiBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Every break jumps past the return to the error path, and id still holds the failed lookup's
    // id.
    missingId: {
      id = R.id.btnConectar;
      // findChildViewById returns null when no view under rootView has the id, which each check
      // turns into a break.
      MaterialButton btnConectar = ViewBindings.findChildViewById(rootView, id);
      if (btnConectar == null) {
        break missingId;
      }

      id = R.id.btnDesconectar;
      MaterialButton btnDesconectar = ViewBindings.findChildViewById(rootView, id);
      if (btnDesconectar == null) {
        break missingId;
      }

      id = R.id.btnEscanear;
      MaterialButton btnEscanear = ViewBindings.findChildViewById(rootView, id);
      if (btnEscanear == null) {
        break missingId;
      }

      id = R.id.ivConfigurar;
      ImageView ivConfigurar = ViewBindings.findChildViewById(rootView, id);
      if (ivConfigurar == null) {
        break missingId;
      }

      id = R.id.ivRedes;
      ImageView ivRedes = ViewBindings.findChildViewById(rootView, id);
      if (ivRedes == null) {
        break missingId;
      }

      id = R.id.ivVolver;
      ImageView ivVolver = ViewBindings.findChildViewById(rootView, id);
      if (ivVolver == null) {
        break missingId;
      }

      id = R.id.labelAcciones;
      TextView labelAcciones = ViewBindings.findChildViewById(rootView, id);
      if (labelAcciones == null) {
        break missingId;
      }

      id = R.id.labelRedes;
      TextView labelRedes = ViewBindings.findChildViewById(rootView, id);
      if (labelRedes == null) {
        break missingId;
      }

      id = R.id.linearPanelDcha;
      MaterialCardView linearPanelDcha = ViewBindings.findChildViewById(rootView, id);
      if (linearPanelDcha == null) {
        break missingId;
      }

      id = R.id.linearPanelIzq;
      MaterialCardView linearPanelIzq = ViewBindings.findChildViewById(rootView, id);
      if (linearPanelIzq == null) {
        break missingId;
      }

      id = R.id.recyclerWifiNetworks;
      // Only looked up here; adapter and layout manager setup is left to the code using the
      // binding.
      RecyclerView recyclerWifiNetworks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerWifiNetworks == null) {
        break missingId;
      }

      id = R.id.tvEstadoWifi;
      TextView tvEstadoWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvEstadoWifi == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      id = R.id.viewSeparador;
      View viewSeparador = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparador == null) {
        break missingId;
      }

      id = R.id.viewSeparadorRedes;
      View viewSeparadorRedes = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparadorRedes == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the unchecked cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityConfigurarWiFiBinding((LinearLayout) rootView, btnConectar, btnDesconectar,
          btnEscanear, ivConfigurar, ivRedes, ivVolver, labelAcciones, labelRedes, linearPanelDcha,
          linearPanelIzq, recyclerWifiNetworks, tvEstadoWifi, tvHora, viewSeparador,
          viewSeparadorRedes);
    }
    // id names the first view not found; for example, if tvHora is absent, the earlier lookups
    // have passed, id is R.id.tvHora, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
