/*
 * Binds the views of the activity_nuevo_cliente_sam4s layout, a ConstraintLayout screen, to typed
 * fields. inflate inflates the layout, adds it to a parent when asked, and passes the root to
 * bind, which can also be called alone on an inflated root. bind finds 31 child views in a fixed
 * order, including the radio group for the IVA condition and each of its four radio buttons. It
 * builds the instance only if every lookup succeeds; otherwise it throws a NullPointerException
 * naming the first missing id. getRoot returns the same root view that bind was given.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

/**
 * Unlike the Spinner-based form, this layout binds a RadioGroup, three status containers, a help
 * bar with its own image views, and a guideline. Code written against one binding class does not
 * carry over to the other without changes.
 */
public final class ActivityNuevoClienteSam4sBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionPanel;

  @NonNull
  public final Switch activo;

  /**
   * Most text inputs here are NoKeyboardEditText, but codigo stays a plain EditText, so code that
   * treats every input field alike must allow for both types.
   */
  @NonNull
  public final NoKeyboardEditText adicional;

  @NonNull
  public final Button btnAutocompletar;

  @NonNull
  public final MaterialButton buttonBack;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final LinearLayout capsLockStatusContainer;

  @NonNull
  public final ImageView card123;

  @NonNull
  public final ImageView cardCapsLock;

  @NonNull
  public final ImageView cardQwerty;

  @NonNull
  public final EditText codigo;

  /**
   * Holds the four radio buttons bound below. Callers can read the checked id from the group or
   * test each button, and both refer to the same views.
   */
  @NonNull
  public final RadioGroup condicionIVAGroup;

  @NonNull
  public final NoKeyboardEditText cuit;

  @NonNull
  public final NoKeyboardEditText documento;

  @NonNull
  public final NoKeyboardEditText domicilio;

  @NonNull
  public final NoKeyboardEditText email;

  @NonNull
  public final ScrollView formPanel;

  /**
   * A Guideline is a View that ConstraintLayout uses for positioning, so it can be bound like any
   * child even though it has no visible content.
   */
  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final MaterialCardView helpBar;

  /**
   * The help bar has its own three image views with names parallel to card123, cardCapsLock and
   * cardQwerty, so updating one set does not affect the other.
   */
  @NonNull
  public final ImageView helpBarCard123;

  @NonNull
  public final ImageView helpBarCardCapsLock;

  @NonNull
  public final ImageView helpBarCardQwerty;

  @NonNull
  public final NoKeyboardEditText localidad;

  @NonNull
  public final LinearLayout numericStatusContainer;

  @NonNull
  public final LinearLayout qwertyStatusContainer;

  @NonNull
  public final RadioButton radioConsumidorFinal;

  @NonNull
  public final RadioButton radioExento;

  @NonNull
  public final RadioButton radioMonotributo;

  @NonNull
  public final RadioButton radioResponsableInscripto;

  @NonNull
  public final NoKeyboardEditText razonSocial;

  @NonNull
  public final NoKeyboardEditText telefono;

  /**
   * Private, so instances exist only through bind, which passes references already checked for
   * null. The constructor itself checks nothing.
   */
  private ActivityNuevoClienteSam4sBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionPanel, @NonNull Switch activo,
      @NonNull NoKeyboardEditText adicional, @NonNull Button btnAutocompletar,
      @NonNull MaterialButton buttonBack, @NonNull MaterialButton buttonSave,
      @NonNull LinearLayout capsLockStatusContainer, @NonNull ImageView card123,
      @NonNull ImageView cardCapsLock, @NonNull ImageView cardQwerty, @NonNull EditText codigo,
      @NonNull RadioGroup condicionIVAGroup, @NonNull NoKeyboardEditText cuit,
      @NonNull NoKeyboardEditText documento, @NonNull NoKeyboardEditText domicilio,
      @NonNull NoKeyboardEditText email, @NonNull ScrollView formPanel,
      @NonNull Guideline guidelineVertical, @NonNull MaterialCardView helpBar,
      @NonNull ImageView helpBarCard123, @NonNull ImageView helpBarCardCapsLock,
      @NonNull ImageView helpBarCardQwerty, @NonNull NoKeyboardEditText localidad,
      @NonNull LinearLayout numericStatusContainer, @NonNull LinearLayout qwertyStatusContainer,
      @NonNull RadioButton radioConsumidorFinal, @NonNull RadioButton radioExento,
      @NonNull RadioButton radioMonotributo, @NonNull RadioButton radioResponsableInscripto,
      @NonNull NoKeyboardEditText razonSocial, @NonNull NoKeyboardEditText telefono) {
    this.rootView = rootView;
    this.actionPanel = actionPanel;
    this.activo = activo;
    this.adicional = adicional;
    this.btnAutocompletar = btnAutocompletar;
    this.buttonBack = buttonBack;
    this.buttonSave = buttonSave;
    this.capsLockStatusContainer = capsLockStatusContainer;
    this.card123 = card123;
    this.cardCapsLock = cardCapsLock;
    this.cardQwerty = cardQwerty;
    this.codigo = codigo;
    this.condicionIVAGroup = condicionIVAGroup;
    this.cuit = cuit;
    this.documento = documento;
    this.domicilio = domicilio;
    this.email = email;
    this.formPanel = formPanel;
    this.guidelineVertical = guidelineVertical;
    this.helpBar = helpBar;
    this.helpBarCard123 = helpBarCard123;
    this.helpBarCardCapsLock = helpBarCardCapsLock;
    this.helpBarCardQwerty = helpBarCardQwerty;
    this.localidad = localidad;
    this.numericStatusContainer = numericStatusContainer;
    this.qwertyStatusContainer = qwertyStatusContainer;
    this.radioConsumidorFinal = radioConsumidorFinal;
    this.radioExento = radioExento;
    this.radioMonotributo = radioMonotributo;
    this.radioResponsableInscripto = radioResponsableInscripto;
    this.razonSocial = razonSocial;
    this.telefono = telefono;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout for the ViewBinding contract.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false, giving a detached root for direct use as content.
   */
  @NonNull
  public static ActivityNuevoClienteSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it without
   * a check.
   */
  @NonNull
  public static ActivityNuevoClienteSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, since LayoutInflater returns the parent when attaching and bind
    // needs the inflated root.
    View root = inflater.inflate(R.layout.activity_nuevo_cliente_sam4s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Succeeds only when all 31 ids resolve under rootView. A single missing id makes it throw, and
   * no instance is created.
   */
  @NonNull
  public static ActivityNuevoClienteSam4sBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step stores its id in id before looking it up, so breaking out of this block leaves the
    // failing id in place for the error message after it.
    missingId: {
      id = R.id.action_panel;
      // The generic lookup is cast at this assignment, so a view found under this id with a
      // different class throws a ClassCastException here instead of taking the null path.
      LinearLayout actionPanel = ViewBindings.findChildViewById(rootView, id);
      if (actionPanel == null) {
        break missingId;
      }

      id = R.id.activo;
      Switch activo = ViewBindings.findChildViewById(rootView, id);
      if (activo == null) {
        break missingId;
      }

      id = R.id.adicional;
      NoKeyboardEditText adicional = ViewBindings.findChildViewById(rootView, id);
      if (adicional == null) {
        break missingId;
      }

      id = R.id.btnAutocompletar;
      Button btnAutocompletar = ViewBindings.findChildViewById(rootView, id);
      if (btnAutocompletar == null) {
        break missingId;
      }

      id = R.id.button_back;
      MaterialButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      // The resource names in this layout mix underscores (button_save, form_panel) and camel case
      // (helpBarCard123); each lookup must use the exact R.id constant.
      id = R.id.button_save;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.caps_lock_status_container;
      LinearLayout capsLockStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (capsLockStatusContainer == null) {
        break missingId;
      }

      id = R.id.card123;
      ImageView card123 = ViewBindings.findChildViewById(rootView, id);
      if (card123 == null) {
        break missingId;
      }

      id = R.id.cardCapsLock;
      ImageView cardCapsLock = ViewBindings.findChildViewById(rootView, id);
      if (cardCapsLock == null) {
        break missingId;
      }

      id = R.id.cardQwerty;
      ImageView cardQwerty = ViewBindings.findChildViewById(rootView, id);
      if (cardQwerty == null) {
        break missingId;
      }

      id = R.id.codigo;
      EditText codigo = ViewBindings.findChildViewById(rootView, id);
      if (codigo == null) {
        break missingId;
      }

      // Binding the group does not bind its buttons; each radio button has its own lookup below
      // and its own failure point.
      id = R.id.condicionIVAGroup;
      RadioGroup condicionIVAGroup = ViewBindings.findChildViewById(rootView, id);
      if (condicionIVAGroup == null) {
        break missingId;
      }

      id = R.id.cuit;
      NoKeyboardEditText cuit = ViewBindings.findChildViewById(rootView, id);
      if (cuit == null) {
        break missingId;
      }

      id = R.id.documento;
      NoKeyboardEditText documento = ViewBindings.findChildViewById(rootView, id);
      if (documento == null) {
        break missingId;
      }

      id = R.id.domicilio;
      NoKeyboardEditText domicilio = ViewBindings.findChildViewById(rootView, id);
      if (domicilio == null) {
        break missingId;
      }

      id = R.id.email;
      NoKeyboardEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.form_panel;
      ScrollView formPanel = ViewBindings.findChildViewById(rootView, id);
      if (formPanel == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.help_bar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.helpBarCard123;
      ImageView helpBarCard123 = ViewBindings.findChildViewById(rootView, id);
      if (helpBarCard123 == null) {
        break missingId;
      }

      id = R.id.helpBarCardCapsLock;
      ImageView helpBarCardCapsLock = ViewBindings.findChildViewById(rootView, id);
      if (helpBarCardCapsLock == null) {
        break missingId;
      }

      id = R.id.helpBarCardQwerty;
      ImageView helpBarCardQwerty = ViewBindings.findChildViewById(rootView, id);
      if (helpBarCardQwerty == null) {
        break missingId;
      }

      id = R.id.localidad;
      NoKeyboardEditText localidad = ViewBindings.findChildViewById(rootView, id);
      if (localidad == null) {
        break missingId;
      }

      id = R.id.numeric_status_container;
      LinearLayout numericStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (numericStatusContainer == null) {
        break missingId;
      }

      id = R.id.qwerty_status_container;
      LinearLayout qwertyStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (qwertyStatusContainer == null) {
        break missingId;
      }

      // The four radio buttons are checked one by one, so a layout holding the group but missing
      // one button still fails, and the message names that button.
      id = R.id.radio_consumidor_final;
      RadioButton radioConsumidorFinal = ViewBindings.findChildViewById(rootView, id);
      if (radioConsumidorFinal == null) {
        break missingId;
      }

      id = R.id.radio_exento;
      RadioButton radioExento = ViewBindings.findChildViewById(rootView, id);
      if (radioExento == null) {
        break missingId;
      }

      id = R.id.radio_monotributo;
      RadioButton radioMonotributo = ViewBindings.findChildViewById(rootView, id);
      if (radioMonotributo == null) {
        break missingId;
      }

      id = R.id.radio_responsable_inscripto;
      RadioButton radioResponsableInscripto = ViewBindings.findChildViewById(rootView, id);
      if (radioResponsableInscripto == null) {
        break missingId;
      }

      id = R.id.razonSocial;
      NoKeyboardEditText razonSocial = ViewBindings.findChildViewById(rootView, id);
      if (razonSocial == null) {
        break missingId;
      }

      id = R.id.telefono;
      NoKeyboardEditText telefono = ViewBindings.findChildViewById(rootView, id);
      if (telefono == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Many neighbouring parameters share a
      // type, such as NoKeyboardEditText, ImageView and RadioButton, so a swap would compile but
      // bind the wrong field.
      return new ActivityNuevoClienteSam4sBinding((ConstraintLayout) rootView, actionPanel, activo,
          adicional, btnAutocompletar, buttonBack, buttonSave, capsLockStatusContainer, card123,
          cardCapsLock, cardQwerty, codigo, condicionIVAGroup, cuit, documento, domicilio, email,
          formPanel, guidelineVertical, helpBar, helpBarCard123, helpBarCardCapsLock,
          helpBarCardQwerty, localidad, numericStatusContainer, qwertyStatusContainer,
          radioConsumidorFinal, radioExento, radioMonotributo, radioResponsableInscripto,
          razonSocial, telefono);
    }
    // Reached only after a break. getResourceName returns a readable id name, so if only
    // radio_exento were missing, the message would end with its id name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in the lookup order is reported, even when several views are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
