/*
 * Binds the views of the activity_configurar_mppactivity layout to typed public fields so callers
 * reach them without their own lookups. Both inflate overloads inflate that layout and pass its
 * root to bind. bind looks up each required child by id in a fixed order and stops at the first
 * absent one, throwing a NullPointerException that names that id's resource. The root must be a
 * ConstraintLayout: it is both what getRoot returns and the field main. Once built, the binding
 * only holds these references and does no further lookups.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ActivityConfigurarMppactivityBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the same object as main, because bind fills both
   * from the one root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancelar;

  @NonNull
  public final MaterialButton btnConfirmar;

  @NonNull
  public final MaterialButton btnRecargar;

  @NonNull
  public final MaterialCardView helpBar;

  @NonNull
  public final TextView labelDispositivos;

  @NonNull
  public final LinearLayout linearPanelIzq;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it and getRoot point at the same
   * layout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout panelAcciones;

  @NonNull
  public final MaterialCardView panelDispositivos;

  @NonNull
  public final RadioGroup rgDevices;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final AppBarLayout topMPP;

  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Private, so instances come only from bind, which has already rejected every null before
   * calling this.
   */
  private ActivityConfigurarMppactivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancelar, @NonNull MaterialButton btnConfirmar,
      @NonNull MaterialButton btnRecargar, @NonNull MaterialCardView helpBar,
      @NonNull TextView labelDispositivos, @NonNull LinearLayout linearPanelIzq,
      @NonNull ConstraintLayout main, @NonNull LinearLayout panelAcciones,
      @NonNull MaterialCardView panelDispositivos, @NonNull RadioGroup rgDevices,
      @NonNull MaterialToolbar topAppBar, @NonNull AppBarLayout topMPP,
      @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnConfirmar = btnConfirmar;
    this.btnRecargar = btnRecargar;
    this.helpBar = helpBar;
    this.labelDispositivos = labelDispositivos;
    this.linearPanelIzq = linearPanelIzq;
    this.main = main;
    this.panelAcciones = panelAcciones;
    this.panelDispositivos = panelDispositivos;
    this.rgDevices = rgDevices;
    this.topAppBar = topAppBar;
    this.topMPP = topMPP;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigurarMppactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root comes back detached and the caller must add
    // it to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigurarMppactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root itself rather than the
    // parent, while a non-null parent still supplies layout params; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_configurar_mppactivity, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with a null parent this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // bind runs after attaching, so if a lookup fails the root has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityConfigurarMppactivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any break in this labeled block skips the return and falls to the error path below, with id
    // still holding the id of the lookup that failed.
    missingId: {
      id = R.id.btnCancelar;
      // findChildViewById returns null instead of throwing when the id is not found under
      // rootView, which is what each null check relies on.
      MaterialButton btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btnConfirmar;
      MaterialButton btnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmar == null) {
        break missingId;
      }

      id = R.id.btnRecargar;
      MaterialButton btnRecargar = ViewBindings.findChildViewById(rootView, id);
      if (btnRecargar == null) {
        break missingId;
      }

      id = R.id.help_bar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.labelDispositivos;
      TextView labelDispositivos = ViewBindings.findChildViewById(rootView, id);
      if (labelDispositivos == null) {
        break missingId;
      }

      id = R.id.linearPanelIzq;
      LinearLayout linearPanelIzq = ViewBindings.findChildViewById(rootView, id);
      if (linearPanelIzq == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a ConstraintLayout fails here with ClassCastException,
      // not with the missing-view message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.panel_acciones;
      LinearLayout panelAcciones = ViewBindings.findChildViewById(rootView, id);
      if (panelAcciones == null) {
        break missingId;
      }

      id = R.id.panel_dispositivos;
      MaterialCardView panelDispositivos = ViewBindings.findChildViewById(rootView, id);
      if (panelDispositivos == null) {
        break missingId;
      }

      id = R.id.rgDevices;
      RadioGroup rgDevices = ViewBindings.findChildViewById(rootView, id);
      if (rgDevices == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.topMPP;
      AppBarLayout topMPP = ViewBindings.findChildViewById(rootView, id);
      if (topMPP == null) {
        break missingId;
      }

      id = R.id.vertical_guideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // Reached only when all twelve lookups above found their views.
      return new ActivityConfigurarMppactivityBinding((ConstraintLayout) rootView, btnCancelar,
          btnConfirmar, btnRecargar, helpBar, labelDispositivos, linearPanelIzq, main,
          panelAcciones, panelDispositivos, rgDevices, topAppBar, topMPP, verticalGuideline);
    }
    // id holds the last value assigned before the break; for example, if btnConfirmar is absent,
    // id is R.id.btnConfirmar and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
