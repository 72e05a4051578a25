/*
 * Gives typed references to the views of the activity_nuevo_departamento layout so callers can
 * reach them without repeated lookups. inflate builds the view tree and passes its root to bind,
 * or a caller can call bind directly on a tree it already holds. bind resolves each required id
 * under the root and runs the constructor only after all of them are found, so every public field
 * of a returned instance is non-null. If any id is absent, bind throws instead of returning a
 * partly filled object.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

public final class ActivityNuevoDepartamentoBinding implements ViewBinding {
  /**
   * This is the view passed to bind, not a view looked up by id, so no missing-id check covers it;
   * bind's cast requires that root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final MaterialCardView cardImpuesto;

  @NonNull
  public final MaterialCardView cardIva;

  @NonNull
  public final MaterialCardView cardIvaExento;

  @NonNull
  public final MaterialCardView cardMonto;

  @NonNull
  public final MaterialCardView cardNombre;

  @NonNull
  public final MaterialCardView cardSwitch;

  @NonNull
  public final NoKeyboardEditText editImpuestoInterno;

  @NonNull
  public final NoKeyboardEditText editIva;

  @NonNull
  public final NoKeyboardEditText editMontoMaximo;

  @NonNull
  public final NoKeyboardEditText editNombre;

  @NonNull
  public final ImageView iconoImpresora;

  @NonNull
  public final ScrollView scrollViewForm;

  @NonNull
  public final Switch switchActivo;

  @NonNull
  public final Switch switchIvaExento;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvTeclado;

  @NonNull
  public final TextView tvTitulo;

  /**
   * The constructor is private, so bind is the only way to build an instance; it stores each
   * reference as given and does no checking of its own, relying on bind having rejected nulls.
   */
  private ActivityNuevoDepartamentoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelar, @NonNull Button btnGuardar,
      @NonNull MaterialCardView cardImpuesto, @NonNull MaterialCardView cardIva,
      @NonNull MaterialCardView cardIvaExento, @NonNull MaterialCardView cardMonto,
      @NonNull MaterialCardView cardNombre, @NonNull MaterialCardView cardSwitch,
      @NonNull NoKeyboardEditText editImpuestoInterno, @NonNull NoKeyboardEditText editIva,
      @NonNull NoKeyboardEditText editMontoMaximo, @NonNull NoKeyboardEditText editNombre,
      @NonNull ImageView iconoImpresora, @NonNull ScrollView scrollViewForm,
      @NonNull Switch switchActivo, @NonNull Switch switchIvaExento, @NonNull TextView tvHora,
      @NonNull TextView tvTeclado, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnGuardar = btnGuardar;
    this.cardImpuesto = cardImpuesto;
    this.cardIva = cardIva;
    this.cardIvaExento = cardIvaExento;
    this.cardMonto = cardMonto;
    this.cardNombre = cardNombre;
    this.cardSwitch = cardSwitch;
    this.editImpuestoInterno = editImpuestoInterno;
    this.editIva = editIva;
    this.editMontoMaximo = editMontoMaximo;
    this.editNombre = editNombre;
    this.iconoImpresora = iconoImpresora;
    this.scrollViewForm = scrollViewForm;
    this.switchActivo = switchActivo;
    this.switchIvaExento = switchIvaExento;
    this.tvHora = tvHora;
    this.tvTeclado = tvTeclado;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and without attaching; with a null parent the inflater
   * has no parent from which to build layout parameters for the root.
   */
  @NonNull
  public static ActivityNuevoDepartamentoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach in every case; when attachToParent is true the root is
   * added to parent by hand before binding, so parent must be non-null in that case because
   * addView is called on it.
   */
  @NonNull
  public static ActivityNuevoDepartamentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false still lets the inflater give the root layout
    // parameters that suit parent.
    View root = inflater.inflate(R.layout.activity_nuevo_departamento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup result is assigned to a variable of the expected widget type, so a view whose id
   * matches but whose class differs fails with a ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public static ActivityNuevoDepartamentoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found; swapping these two steps would report the wrong resource.
      id = R.id.btnCancelar;
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        // Leaves the labeled block, which skips the constructor call and falls through to the
        // throw after it.
        break missingId;
      }

      id = R.id.btnGuardar;
      Button btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.cardImpuesto;
      MaterialCardView cardImpuesto = ViewBindings.findChildViewById(rootView, id);
      if (cardImpuesto == null) {
        break missingId;
      }

      id = R.id.cardIva;
      MaterialCardView cardIva = ViewBindings.findChildViewById(rootView, id);
      if (cardIva == null) {
        break missingId;
      }

      id = R.id.cardIvaExento;
      MaterialCardView cardIvaExento = ViewBindings.findChildViewById(rootView, id);
      if (cardIvaExento == null) {
        break missingId;
      }

      id = R.id.cardMonto;
      MaterialCardView cardMonto = ViewBindings.findChildViewById(rootView, id);
      if (cardMonto == null) {
        break missingId;
      }

      id = R.id.cardNombre;
      MaterialCardView cardNombre = ViewBindings.findChildViewById(rootView, id);
      if (cardNombre == null) {
        break missingId;
      }

      id = R.id.cardSwitch;
      MaterialCardView cardSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cardSwitch == null) {
        break missingId;
      }

      id = R.id.editImpuestoInterno;
      NoKeyboardEditText editImpuestoInterno = ViewBindings.findChildViewById(rootView, id);
      if (editImpuestoInterno == null) {
        break missingId;
      }

      id = R.id.editIva;
      NoKeyboardEditText editIva = ViewBindings.findChildViewById(rootView, id);
      if (editIva == null) {
        break missingId;
      }

      id = R.id.editMontoMaximo;
      NoKeyboardEditText editMontoMaximo = ViewBindings.findChildViewById(rootView, id);
      if (editMontoMaximo == null) {
        break missingId;
      }

      id = R.id.editNombre;
      NoKeyboardEditText editNombre = ViewBindings.findChildViewById(rootView, id);
      if (editNombre == null) {
        break missingId;
      }

      id = R.id.iconoImpresora;
      ImageView iconoImpresora = ViewBindings.findChildViewById(rootView, id);
      if (iconoImpresora == null) {
        break missingId;
      }

      id = R.id.scrollViewForm;
      ScrollView scrollViewForm = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewForm == null) {
        break missingId;
      }

      id = R.id.switchActivo;
      Switch switchActivo = ViewBindings.findChildViewById(rootView, id);
      if (switchActivo == null) {
        break missingId;
      }

      id = R.id.switchIvaExento;
      Switch switchIvaExento = ViewBindings.findChildViewById(rootView, id);
      if (switchIvaExento == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      id = R.id.tvTeclado;
      TextView tvTeclado = ViewBindings.findChildViewById(rootView, id);
      if (tvTeclado == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the cast of rootView to LinearLayout happens here,
      // after all id checks, so a root of another type yields ClassCastException, not the
      // missing-view message.
      return new ActivityNuevoDepartamentoBinding((LinearLayout) rootView, btnCancelar, btnGuardar,
          cardImpuesto, cardIva, cardIvaExento, cardMonto, cardNombre, cardSwitch,
          editImpuestoInterno, editIva, editMontoMaximo, editNombre, iconoImpresora, scrollViewForm,
          switchActivo, switchIvaExento, tvHora, tvTeclado, tvTitulo);
    }
    // Turns the numeric id into its resource name for the message; for example, if btnGuardar is
    // absent, the block exits with id equal to R.id.btnGuardar, and the message ends with that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
