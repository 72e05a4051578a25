/*
 * Binds the dialogo_switch_emitir_tipo_m layout to typed references: a title, a message, a
 * SwitchMaterial inside a container, two text labels and accept and cancel buttons. inflate builds
 * the tree from the layout resource and passes the root to bind. bind requires all eight children
 * and a LinearLayout root, and throws on the first child that is absent. The binding only finds
 * the views; the switch state and anything the two labels show are left to the caller.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.belnerel.express.R;

public final class DialogoSwitchEmitirTipoMBinding implements ViewBinding {
  /**
   * Private; getRoot returns this same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAceptar;

  @NonNull
  public final MaterialButton btnCancelar;

  /**
   * The container and the switch are looked up as separate views; bind does not check that the
   * switch is inside switchContainer.
   */
  @NonNull
  public final LinearLayout switchContainer;

  @NonNull
  public final SwitchMaterial switchEmitirTipoM;

  /**
   * tvDeshabilitado and tvHabilitado are two independent TextViews that bind requires; this class
   * does not link them to the switch's checked state.
   */
  @NonNull
  public final TextView tvDeshabilitado;

  @NonNull
  public final TextView tvHabilitado;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitulo;

  /**
   * Private; only bind calls it, after all eight lookups returned non-null.
   */
  private DialogoSwitchEmitirTipoMBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAceptar, @NonNull MaterialButton btnCancelar,
      @NonNull LinearLayout switchContainer, @NonNull SwitchMaterial switchEmitirTipoM,
      @NonNull TextView tvDeshabilitado, @NonNull TextView tvHabilitado, @NonNull TextView tvMessage,
      @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.btnCancelar = btnCancelar;
    this.switchContainer = switchContainer;
    this.switchEmitirTipoM = switchEmitirTipoM;
    this.tvDeshabilitado = tvDeshabilitado;
    this.tvHabilitado = tvHabilitado;
    this.tvMessage = tvMessage;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogoSwitchEmitirTipoMBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogoSwitchEmitirTipoMBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the LinearLayout itself; with true it would
    // return the parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.dialogo_switch_emitir_tipo_m, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogoSwitchEmitirTipoMBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      // The check order decides which missing view is named; a layout lacking both
      // switchEmitirTipoM and tvMessage reports switchEmitirTipoM.
      id = R.id.btnAceptar;
      MaterialButton btnAceptar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptar == null) {
        break missingId;
      }

      id = R.id.btnCancelar;
      MaterialButton btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.switchContainer;
      LinearLayout switchContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchContainer == null) {
        break missingId;
      }

      id = R.id.switchEmitirTipoM;
      SwitchMaterial switchEmitirTipoM = ViewBindings.findChildViewById(rootView, id);
      if (switchEmitirTipoM == null) {
        break missingId;
      }

      id = R.id.tvDeshabilitado;
      TextView tvDeshabilitado = ViewBindings.findChildViewById(rootView, id);
      if (tvDeshabilitado == null) {
        break missingId;
      }

      id = R.id.tvHabilitado;
      TextView tvHabilitado = ViewBindings.findChildViewById(rootView, id);
      if (tvHabilitado == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a root that is not a LinearLayout.
      return new DialogoSwitchEmitirTipoMBinding((LinearLayout) rootView, btnAceptar, btnCancelar,
          switchContainer, switchEmitirTipoM, tvDeshabilitado, tvHabilitado, tvMessage, tvTitulo);
    }
    // id still holds the lookup that failed, expanded by getResourceName to package:type/name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
