/*
 * Gives typed, non-null access to the views of the activity_nuevo_movimiento_caja_sam4s layout,
 * whose root is a ConstraintLayout. inflate builds the tree from that layout and hands its root to
 * bind, and bind can also be called on a tree that already exists. bind checks each required id in
 * a fixed order and builds the object only if all of them are present; otherwise it throws and
 * names the first absent id. The root is exposed twice, through getRoot and through the public
 * field main, and both hold the same object.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;
import com.belnerel.express.componentes.NumericEditText;

/**
 * All fields are final and set once in the constructor, so an instance is a fixed snapshot of the
 * views found when bind ran; replacing a view in the tree later does not update it.
 */
public final class ActivityNuevoMovimientoCajaSam4sBinding implements ViewBinding {
  /**
   * Same object as main, since both come from the single rootView argument to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton buttonAceptar;

  @NonNull
  public final ImageView card123;

  @NonNull
  public final ImageView cardCapsLock;

  /**
   * Bound from the id card_monto. This field, guidelineVertical and the two panel cards use
   * camel-case names for underscore ids, so renaming an id in the layout must be matched in the
   * lookup in bind.
   */
  @NonNull
  public final MaterialCardView cardMonto;

  @NonNull
  public final MaterialCardView cardObservacion;

  @NonNull
  public final ImageView cardQwerty;

  @NonNull
  public final MaterialCheckBox chkImprimir;

  @NonNull
  public final NumericEditText editTextMonto;

  @NonNull
  public final NoKeyboardEditText editTextObservacion;

  /**
   * A Guideline is a ConstraintLayout helper, yet it is found by id and required like any visible
   * widget, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final MaterialCardView helpBar;

  @NonNull
  public final ImageView helpBarCard123;

  @NonNull
  public final ImageView helpBarCardCapsLock;

  @NonNull
  public final ImageView helpBarCardQwerty;

  /**
   * Not looked up by id: bind assigns the cast root itself, so this field and getRoot return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MaterialCardView panelDerechoCard;

  @NonNull
  public final MaterialCardView panelIzquierdoCard;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ScrollView scrollViewDerecho;

  /**
   * Declared as RadioGroup; the view that carries this id must be a RadioGroup, or bind fails at
   * the assignment with a ClassCastException.
   */
  @NonNull
  public final RadioGroup spinnerTiposMovCaja;

  @NonNull
  public final TextView textViewFecha;

  @NonNull
  public final TextView textViewMovementType;

  @NonNull
  public final TextView textViewSimboloPesos;

  @NonNull
  public final TextView textViewTituloMonto;

  @NonNull
  public final TextView textViewTituloObservacion;

  @NonNull
  public final MaterialToolbar toolbarCargarIngresoEgreso;

  /**
   * Private and reached only from bind, after every lookup has succeeded; it copies references
   * without validating them.
   */
  private ActivityNuevoMovimientoCajaSam4sBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton buttonAceptar,
      @NonNull ImageView card123, @NonNull ImageView cardCapsLock,
      @NonNull MaterialCardView cardMonto, @NonNull MaterialCardView cardObservacion,
      @NonNull ImageView cardQwerty, @NonNull MaterialCheckBox chkImprimir,
      @NonNull NumericEditText editTextMonto, @NonNull NoKeyboardEditText editTextObservacion,
      @NonNull Guideline guidelineVertical, @NonNull MaterialCardView helpBar,
      @NonNull ImageView helpBarCard123, @NonNull ImageView helpBarCardCapsLock,
      @NonNull ImageView helpBarCardQwerty, @NonNull ConstraintLayout main,
      @NonNull MaterialCardView panelDerechoCard, @NonNull MaterialCardView panelIzquierdoCard,
      @NonNull ScrollView scrollView, @NonNull ScrollView scrollViewDerecho,
      @NonNull RadioGroup spinnerTiposMovCaja, @NonNull TextView textViewFecha,
      @NonNull TextView textViewMovementType, @NonNull TextView textViewSimboloPesos,
      @NonNull TextView textViewTituloMonto, @NonNull TextView textViewTituloObservacion,
      @NonNull MaterialToolbar toolbarCargarIngresoEgreso) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonAceptar = buttonAceptar;
    this.card123 = card123;
    this.cardCapsLock = cardCapsLock;
    this.cardMonto = cardMonto;
    this.cardObservacion = cardObservacion;
    this.cardQwerty = cardQwerty;
    this.chkImprimir = chkImprimir;
    this.editTextMonto = editTextMonto;
    this.editTextObservacion = editTextObservacion;
    this.guidelineVertical = guidelineVertical;
    this.helpBar = helpBar;
    this.helpBarCard123 = helpBarCard123;
    this.helpBarCardCapsLock = helpBarCardCapsLock;
    this.helpBarCardQwerty = helpBarCardQwerty;
    this.main = main;
    this.panelDerechoCard = panelDerechoCard;
    this.panelIzquierdoCard = panelIzquierdoCard;
    this.scrollView = scrollView;
    this.scrollViewDerecho = scrollViewDerecho;
    this.spinnerTiposMovCaja = spinnerTiposMovCaja;
    this.textViewFecha = textViewFecha;
    this.textViewMovementType = textViewMovementType;
    this.textViewSimboloPesos = textViewSimboloPesos;
    this.textViewTituloMonto = textViewTituloMonto;
    this.textViewTituloObservacion = textViewTituloObservacion;
    this.toolbarCargarIngresoEgreso = toolbarCargarIngresoEgreso;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters derived from a
   * parent.
   */
  @NonNull
  public static ActivityNuevoMovimientoCajaSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches here; when attachToParent is true, parent.addView runs before
   * binding, so parent must be non-null in that case.
   */
  @NonNull
  public static ActivityNuevoMovimientoCajaSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root's layout parameters
    // for parent without adding it.
    View root = inflater.inflate(R.layout.activity_nuevo_movimiento_caja_sam4s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required view under rootView in the order below and returns the filled binding.
   * Lookup results are assigned to typed variables, so a view with a matching id but the wrong
   * class raises ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ActivityNuevoMovimientoCajaSam4sBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that
      // failed; reordering these steps would name the wrong view.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        // Jumps past the constructor call to the throw at the end of the method.
        break missingId;
      }

      id = R.id.buttonAceptar;
      MaterialButton buttonAceptar = ViewBindings.findChildViewById(rootView, id);
      if (buttonAceptar == null) {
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

      id = R.id.card_monto;
      MaterialCardView cardMonto = ViewBindings.findChildViewById(rootView, id);
      if (cardMonto == null) {
        break missingId;
      }

      id = R.id.card_observacion;
      MaterialCardView cardObservacion = ViewBindings.findChildViewById(rootView, id);
      if (cardObservacion == null) {
        break missingId;
      }

      id = R.id.cardQwerty;
      ImageView cardQwerty = ViewBindings.findChildViewById(rootView, id);
      if (cardQwerty == null) {
        break missingId;
      }

      id = R.id.chkImprimir;
      MaterialCheckBox chkImprimir = ViewBindings.findChildViewById(rootView, id);
      if (chkImprimir == null) {
        break missingId;
      }

      id = R.id.editTextMonto;
      NumericEditText editTextMonto = ViewBindings.findChildViewById(rootView, id);
      if (editTextMonto == null) {
        break missingId;
      }

      id = R.id.editTextObservacion;
      NoKeyboardEditText editTextObservacion = ViewBindings.findChildViewById(rootView, id);
      if (editTextObservacion == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.helpBar;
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

      // The root is taken as main by a cast with no null check, placed between lookups. If an
      // earlier id such as appBarLayout is missing, the break fires first and the missing-view
      // error is thrown; otherwise a root that is not a ConstraintLayout fails here with
      // ClassCastException before later ids are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.panel_derecho_card;
      MaterialCardView panelDerechoCard = ViewBindings.findChildViewById(rootView, id);
      if (panelDerechoCard == null) {
        break missingId;
      }

      id = R.id.panel_izquierdo_card;
      MaterialCardView panelIzquierdoCard = ViewBindings.findChildViewById(rootView, id);
      if (panelIzquierdoCard == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scrollViewDerecho;
      ScrollView scrollViewDerecho = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewDerecho == null) {
        break missingId;
      }

      id = R.id.spinnerTiposMovCaja;
      RadioGroup spinnerTiposMovCaja = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTiposMovCaja == null) {
        break missingId;
      }

      id = R.id.textViewFecha;
      TextView textViewFecha = ViewBindings.findChildViewById(rootView, id);
      if (textViewFecha == null) {
        break missingId;
      }

      id = R.id.textViewMovementType;
      TextView textViewMovementType = ViewBindings.findChildViewById(rootView, id);
      if (textViewMovementType == null) {
        break missingId;
      }

      id = R.id.textViewSimboloPesos;
      TextView textViewSimboloPesos = ViewBindings.findChildViewById(rootView, id);
      if (textViewSimboloPesos == null) {
        break missingId;
      }

      id = R.id.textViewTituloMonto;
      TextView textViewTituloMonto = ViewBindings.findChildViewById(rootView, id);
      if (textViewTituloMonto == null) {
        break missingId;
      }

      id = R.id.textViewTituloObservacion;
      TextView textViewTituloObservacion = ViewBindings.findChildViewById(rootView, id);
      if (textViewTituloObservacion == null) {
        break missingId;
      }

      id = R.id.toolbarCargarIngresoEgreso;
      MaterialToolbar toolbarCargarIngresoEgreso = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCargarIngresoEgreso == null) {
        break missingId;
      }

      // Reached only if every lookup succeeded; rootView is cast again here, which cannot fail
      // once the cast for main has passed.
      return new ActivityNuevoMovimientoCajaSam4sBinding((ConstraintLayout) rootView, appBarLayout,
          buttonAceptar, card123, cardCapsLock, cardMonto, cardObservacion, cardQwerty, chkImprimir,
          editTextMonto, editTextObservacion, guidelineVertical, helpBar, helpBarCard123,
          helpBarCardCapsLock, helpBarCardQwerty, main, panelDerechoCard, panelIzquierdoCard,
          scrollView, scrollViewDerecho, spinnerTiposMovCaja, textViewFecha, textViewMovementType,
          textViewSimboloPesos, textViewTituloMonto, textViewTituloObservacion,
          toolbarCargarIngresoEgreso);
    }
    // If, say, the card_monto view is absent while the earlier lookups passed, the block exits
    // with id equal to R.id.card_monto, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
