/*
 * Gives code typed access to the nineteen required views of the dialog_editar_departamento layout,
 * rooted in a LinearLayout: two Buttons, six MaterialCardViews, four NoKeyboardEditTexts, a
 * LinearLayout, a ScrollView, three framework Switches and two TextViews. Inflation always flows
 * through bind, which looks the views up by id in field order. It either builds one holder whose
 * fields never change or throws a NullPointerException naming the first absent id. The holder does
 * no wiring of its own; listeners and values are set by callers through the public fields.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class DialogEditarDepartamentoBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot as a LinearLayout, the same object bind received and
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelarDept;

  @NonNull
  public final Button btnGuardarDept;

  @NonNull
  public final MaterialCardView cardImpuestoDept;

  @NonNull
  public final MaterialCardView cardIvaDept;

  @NonNull
  public final MaterialCardView cardIvaExentoDept;

  @NonNull
  public final MaterialCardView cardMontoDept;

  @NonNull
  public final MaterialCardView cardNombreDept;

  @NonNull
  public final MaterialCardView cardSwitchDept;

  @NonNull
  public final NoKeyboardEditText editImpuestoInternoDept;

  @NonNull
  public final NoKeyboardEditText editIvaDept;

  @NonNull
  public final NoKeyboardEditText editMontoMaximoDept;

  @NonNull
  public final NoKeyboardEditText editNombreDept;

  @NonNull
  public final LinearLayout layoutToggleImpuestoDept;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Typed as android.widget.Switch, so the view with this id must be that class or a subclass; the
   * same holds for the other two Switch fields.
   */
  @NonNull
  public final Switch switchActivoDept;

  @NonNull
  public final Switch switchIvaExentoDept;

  @NonNull
  public final Switch switchTipoImpuestoDept;

  @NonNull
  public final TextView tvTecladoDialogo;

  @NonNull
  public final TextView tvTipoImpuestoDept;

  /**
   * Twenty positional parameters, six of them MaterialCardView and four NoKeyboardEditText, so a
   * misordered argument in bind compiles but ties a field to the wrong view.
   */
  private DialogEditarDepartamentoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelarDept, @NonNull Button btnGuardarDept,
      @NonNull MaterialCardView cardImpuestoDept, @NonNull MaterialCardView cardIvaDept,
      @NonNull MaterialCardView cardIvaExentoDept, @NonNull MaterialCardView cardMontoDept,
      @NonNull MaterialCardView cardNombreDept, @NonNull MaterialCardView cardSwitchDept,
      @NonNull NoKeyboardEditText editImpuestoInternoDept,
      @NonNull NoKeyboardEditText editIvaDept, @NonNull NoKeyboardEditText editMontoMaximoDept,
      @NonNull NoKeyboardEditText editNombreDept, @NonNull LinearLayout layoutToggleImpuestoDept,
      @NonNull ScrollView scrollView, @NonNull Switch switchActivoDept,
      @NonNull Switch switchIvaExentoDept, @NonNull Switch switchTipoImpuestoDept,
      @NonNull TextView tvTecladoDialogo, @NonNull TextView tvTipoImpuestoDept) {
    // Each field is assigned once here and is final, so a holder cannot be re-pointed at a newly
    // inflated tree; inflate again for a fresh one.
    this.rootView = rootView;
    this.btnCancelarDept = btnCancelarDept;
    this.btnGuardarDept = btnGuardarDept;
    this.cardImpuestoDept = cardImpuestoDept;
    this.cardIvaDept = cardIvaDept;
    this.cardIvaExentoDept = cardIvaExentoDept;
    this.cardMontoDept = cardMontoDept;
    this.cardNombreDept = cardNombreDept;
    this.cardSwitchDept = cardSwitchDept;
    this.editImpuestoInternoDept = editImpuestoInternoDept;
    this.editIvaDept = editIvaDept;
    this.editMontoMaximoDept = editMontoMaximoDept;
    this.editNombreDept = editNombreDept;
    this.layoutToggleImpuestoDept = layoutToggleImpuestoDept;
    this.scrollView = scrollView;
    this.switchActivoDept = switchActivoDept;
    this.switchIvaExentoDept = switchIvaExentoDept;
    this.switchTipoImpuestoDept = switchTipoImpuestoDept;
    this.tvTecladoDialogo = tvTecladoDialogo;
    this.tvTipoImpuestoDept = tvTipoImpuestoDept;
  }

  /**
   * Covariant override: ViewBinding declares View, and this returns the LinearLayout root so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditarDepartamentoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; callers must add the detached root
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditarDepartamentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a given parent only provides layout params for the root, and
    // the attaching happens in addView below. So passing true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_editar_departamento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditarDepartamentoBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then names it.
    int id;
    missingId: {
      // Lookups run in field order. If cardIvaDept and editNombreDept are both absent, the step
      // for cardIvaDept breaks first and editNombreDept is never checked or reported.
      id = R.id.btnCancelarDept;
      Button btnCancelarDept = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarDept == null) {
        break missingId;
      }

      id = R.id.btnGuardarDept;
      Button btnGuardarDept = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarDept == null) {
        break missingId;
      }

      id = R.id.cardImpuestoDept;
      MaterialCardView cardImpuestoDept = ViewBindings.findChildViewById(rootView, id);
      if (cardImpuestoDept == null) {
        break missingId;
      }

      id = R.id.cardIvaDept;
      MaterialCardView cardIvaDept = ViewBindings.findChildViewById(rootView, id);
      if (cardIvaDept == null) {
        break missingId;
      }

      id = R.id.cardIvaExentoDept;
      MaterialCardView cardIvaExentoDept = ViewBindings.findChildViewById(rootView, id);
      if (cardIvaExentoDept == null) {
        break missingId;
      }

      id = R.id.cardMontoDept;
      MaterialCardView cardMontoDept = ViewBindings.findChildViewById(rootView, id);
      if (cardMontoDept == null) {
        break missingId;
      }

      id = R.id.cardNombreDept;
      MaterialCardView cardNombreDept = ViewBindings.findChildViewById(rootView, id);
      if (cardNombreDept == null) {
        break missingId;
      }

      id = R.id.cardSwitchDept;
      MaterialCardView cardSwitchDept = ViewBindings.findChildViewById(rootView, id);
      if (cardSwitchDept == null) {
        break missingId;
      }

      id = R.id.editImpuestoInternoDept;
      // Because findChildViewById is generic, a view with this id that is not a NoKeyboardEditText
      // fails here with ClassCastException, not the missing-view message; the same applies to
      // every typed lookup.
      NoKeyboardEditText editImpuestoInternoDept = ViewBindings.findChildViewById(rootView, id);
      if (editImpuestoInternoDept == null) {
        break missingId;
      }

      id = R.id.editIvaDept;
      NoKeyboardEditText editIvaDept = ViewBindings.findChildViewById(rootView, id);
      if (editIvaDept == null) {
        break missingId;
      }

      id = R.id.editMontoMaximoDept;
      NoKeyboardEditText editMontoMaximoDept = ViewBindings.findChildViewById(rootView, id);
      if (editMontoMaximoDept == null) {
        break missingId;
      }

      id = R.id.editNombreDept;
      NoKeyboardEditText editNombreDept = ViewBindings.findChildViewById(rootView, id);
      if (editNombreDept == null) {
        break missingId;
      }

      id = R.id.layoutToggleImpuestoDept;
      LinearLayout layoutToggleImpuestoDept = ViewBindings.findChildViewById(rootView, id);
      if (layoutToggleImpuestoDept == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switchActivoDept;
      Switch switchActivoDept = ViewBindings.findChildViewById(rootView, id);
      if (switchActivoDept == null) {
        break missingId;
      }

      id = R.id.switchIvaExentoDept;
      Switch switchIvaExentoDept = ViewBindings.findChildViewById(rootView, id);
      if (switchIvaExentoDept == null) {
        break missingId;
      }

      id = R.id.switchTipoImpuestoDept;
      Switch switchTipoImpuestoDept = ViewBindings.findChildViewById(rootView, id);
      if (switchTipoImpuestoDept == null) {
        break missingId;
      }

      id = R.id.tvTecladoDialogo;
      TextView tvTecladoDialogo = ViewBindings.findChildViewById(rootView, id);
      if (tvTecladoDialogo == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all nineteen views were found, which is what
      // makes every @NonNull field hold.
      id = R.id.tvTipoImpuestoDept;
      TextView tvTipoImpuestoDept = ViewBindings.findChildViewById(rootView, id);
      if (tvTipoImpuestoDept == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, and the argument list must match the constructor
      // order one for one. Adding a view means adding its field, parameter, assignment, lookup
      // step and argument together.
      return new DialogEditarDepartamentoBinding((LinearLayout) rootView, btnCancelarDept,
          btnGuardarDept, cardImpuestoDept, cardIvaDept, cardIvaExentoDept, cardMontoDept,
          cardNombreDept, cardSwitchDept, editImpuestoInternoDept, editIvaDept, editMontoMaximoDept,
          editNombreDept, layoutToggleImpuestoDept, scrollView, switchActivoDept,
          switchIvaExentoDept, switchTipoImpuestoDept, tvTecladoDialogo, tvTipoImpuestoDept);
    }
    // Runs only after a break. For an absent switchIvaExentoDept, id holds
    // R.id.switchIvaExentoDept and the message ends with package:id/switchIvaExentoDept.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
