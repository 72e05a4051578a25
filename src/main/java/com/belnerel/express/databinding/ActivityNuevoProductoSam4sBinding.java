/*
 * Gives typed access to the thirty views of layout R.layout.activity_nuevo_producto_sam4s through
 * final fields, with a LinearLayout as the root. inflate builds the view tree from the layout,
 * optionally adds it to a parent, and always passes the root to bind; bind can also be called
 * directly on a tree built elsewhere. bind looks up each view by ID in a fixed order and calls the
 * private constructor only after every lookup has returned a view, so no field of a returned
 * instance is null. The first absent ID ends the lookup with a NullPointerException naming it, and
 * a view of an unexpected class fails with a ClassCastException.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

public final class ActivityNuevoProductoSam4sBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field holds the descendant whose R.id shares its name, fixed once at
   * construction; binding the layout again creates a new instance instead of changing this one.
   */
  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final Button btnGuardar;

  /**
   * The eight MaterialCardView fields from cardCodigo to cardTipo are looked up and null-checked
   * individually; bind does not check how they nest relative to the edit fields or the other
   * views.
   */
  @NonNull
  public final MaterialCardView cardCodigo;

  @NonNull
  public final MaterialCardView cardDepartamento;

  @NonNull
  public final MaterialCardView cardImpuesto;

  @NonNull
  public final MaterialCardView cardIva;

  @NonNull
  public final MaterialCardView cardNombre;

  @NonNull
  public final MaterialCardView cardPrecio;

  @NonNull
  public final MaterialCardView cardSwitch;

  @NonNull
  public final MaterialCardView cardTipo;

  /**
   * The six edit fields are declared as the app's NoKeyboardEditText, so each matching view in the
   * layout must be of that class (or a subclass), or bind throws a ClassCastException on that
   * lookup.
   */
  @NonNull
  public final NoKeyboardEditText editCodigo;

  @NonNull
  public final NoKeyboardEditText editDepartamento;

  @NonNull
  public final NoKeyboardEditText editImpuestoInterno;

  @NonNull
  public final NoKeyboardEditText editIva;

  @NonNull
  public final NoKeyboardEditText editNombre;

  @NonNull
  public final NoKeyboardEditText editPrecio;

  /**
   * ImageView with ID iconoImpresora; like every field here it must be present in the tree for
   * bind to succeed.
   */
  @NonNull
  public final ImageView iconoImpresora;

  /**
   * Both layout fields are plain LinearLayout containers, found by ID like the leaf views, and
   * share the root's type without being the root.
   */
  @NonNull
  public final LinearLayout layoutSwitchPrecio;

  @NonNull
  public final LinearLayout layoutToggleImpuesto;

  /**
   * The three MaterialRadioButton fields and radioGroupTipo are bound independently; bind does not
   * confirm that the buttons sit inside that RadioGroup.
   */
  @NonNull
  public final MaterialRadioButton radioFraccionable;

  @NonNull
  public final RadioGroup radioGroupTipo;

  @NonNull
  public final MaterialRadioButton radioNormal;

  @NonNull
  public final MaterialRadioButton radioPesable;

  /**
   * The three fields from switchActivo to switchTipoImpuesto are framework Switch views, so a view
   * with one of these IDs but of a different class fails the cast in bind.
   */
  @NonNull
  public final Switch switchActivo;

  @NonNull
  public final Switch switchPrecioAbierto;

  @NonNull
  public final Switch switchTipoImpuesto;

  /**
   * The four TextView fields are bound last in bind's order, so they are searched only after every
   * earlier view has been found.
   */
  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvTeclado;

  @NonNull
  public final TextView tvTipoImpuesto;

  @NonNull
  public final TextView tvTitulo;

  /**
   * Private so that bind is the only caller, and bind passes only references it has already
   * checked for null.
   */
  private ActivityNuevoProductoSam4sBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelar, @NonNull Button btnGuardar, @NonNull MaterialCardView cardCodigo,
      @NonNull MaterialCardView cardDepartamento, @NonNull MaterialCardView cardImpuesto,
      @NonNull MaterialCardView cardIva, @NonNull MaterialCardView cardNombre,
      @NonNull MaterialCardView cardPrecio, @NonNull MaterialCardView cardSwitch,
      @NonNull MaterialCardView cardTipo, @NonNull NoKeyboardEditText editCodigo,
      @NonNull NoKeyboardEditText editDepartamento,
      @NonNull NoKeyboardEditText editImpuestoInterno, @NonNull NoKeyboardEditText editIva,
      @NonNull NoKeyboardEditText editNombre, @NonNull NoKeyboardEditText editPrecio,
      @NonNull ImageView iconoImpresora, @NonNull LinearLayout layoutSwitchPrecio,
      @NonNull LinearLayout layoutToggleImpuesto,
      @NonNull MaterialRadioButton radioFraccionable, @NonNull RadioGroup radioGroupTipo,
      @NonNull MaterialRadioButton radioNormal, @NonNull MaterialRadioButton radioPesable,
      @NonNull Switch switchActivo, @NonNull Switch switchPrecioAbierto,
      @NonNull Switch switchTipoImpuesto, @NonNull TextView tvHora, @NonNull TextView tvTeclado,
      @NonNull TextView tvTipoImpuesto, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnGuardar = btnGuardar;
    this.cardCodigo = cardCodigo;
    this.cardDepartamento = cardDepartamento;
    this.cardImpuesto = cardImpuesto;
    this.cardIva = cardIva;
    this.cardNombre = cardNombre;
    this.cardPrecio = cardPrecio;
    this.cardSwitch = cardSwitch;
    this.cardTipo = cardTipo;
    this.editCodigo = editCodigo;
    this.editDepartamento = editDepartamento;
    this.editImpuestoInterno = editImpuestoInterno;
    this.editIva = editIva;
    this.editNombre = editNombre;
    this.editPrecio = editPrecio;
    this.iconoImpresora = iconoImpresora;
    this.layoutSwitchPrecio = layoutSwitchPrecio;
    this.layoutToggleImpuesto = layoutToggleImpuesto;
    this.radioFraccionable = radioFraccionable;
    this.radioGroupTipo = radioGroupTipo;
    this.radioNormal = radioNormal;
    this.radioPesable = radioPesable;
    this.switchActivo = switchActivo;
    this.switchPrecioAbierto = switchPrecioAbierto;
    this.switchTipoImpuesto = switchTipoImpuesto;
    this.tvHora = tvHora;
    this.tvTeclado = tvTeclado;
    this.tvTipoImpuesto = tvTipoImpuesto;
    this.tvTitulo = tvTitulo;
  }

  /**
   * Returns the root that was given to bind, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching: the root is inflated on its own, and the caller must add getRoot()
   * to a hierarchy.
   */
  @NonNull
  public static ActivityNuevoProductoSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach always false, then adds the root to parent only on request, so the root
   * this method hands to bind is the inflated view rather than the parent LayoutInflater returns
   * when it attaches. A non-null parent still supplies layout params for the root even when not
   * attaching.
   */
  @NonNull
  public static ActivityNuevoProductoSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_nuevo_producto_sam4s, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree that holds all thirty IDs, whether it was inflated here or built some
   * other way.
   */
  @NonNull
  public static ActivityNuevoProductoSam4sBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failed lookup breaks out of this labeled block and skips the constructor call; id is
    // assigned before each lookup, so after the break it still holds the ID that was not found.
    missingId: {
      // Lookups run in field order: if btnCancelar through cardNombre are found but cardPrecio is
      // missing, the block exits with id = R.id.cardPrecio after six successful lookups, and the
      // other twenty-four views are never searched.
      id = R.id.btnCancelar;
      // The generic result is cast to the declared type on assignment, so a view of the wrong
      // class throws ClassCastException here instead of reaching the missing-view message.
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btnGuardar;
      Button btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.cardCodigo;
      MaterialCardView cardCodigo = ViewBindings.findChildViewById(rootView, id);
      if (cardCodigo == null) {
        break missingId;
      }

      id = R.id.cardDepartamento;
      MaterialCardView cardDepartamento = ViewBindings.findChildViewById(rootView, id);
      if (cardDepartamento == null) {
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

      id = R.id.cardNombre;
      MaterialCardView cardNombre = ViewBindings.findChildViewById(rootView, id);
      if (cardNombre == null) {
        break missingId;
      }

      id = R.id.cardPrecio;
      MaterialCardView cardPrecio = ViewBindings.findChildViewById(rootView, id);
      if (cardPrecio == null) {
        break missingId;
      }

      id = R.id.cardSwitch;
      MaterialCardView cardSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cardSwitch == null) {
        break missingId;
      }

      id = R.id.cardTipo;
      MaterialCardView cardTipo = ViewBindings.findChildViewById(rootView, id);
      if (cardTipo == null) {
        break missingId;
      }

      id = R.id.editCodigo;
      NoKeyboardEditText editCodigo = ViewBindings.findChildViewById(rootView, id);
      if (editCodigo == null) {
        break missingId;
      }

      id = R.id.editDepartamento;
      NoKeyboardEditText editDepartamento = ViewBindings.findChildViewById(rootView, id);
      if (editDepartamento == null) {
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

      id = R.id.editNombre;
      NoKeyboardEditText editNombre = ViewBindings.findChildViewById(rootView, id);
      if (editNombre == null) {
        break missingId;
      }

      id = R.id.editPrecio;
      NoKeyboardEditText editPrecio = ViewBindings.findChildViewById(rootView, id);
      if (editPrecio == null) {
        break missingId;
      }

      id = R.id.iconoImpresora;
      ImageView iconoImpresora = ViewBindings.findChildViewById(rootView, id);
      if (iconoImpresora == null) {
        break missingId;
      }

      id = R.id.layoutSwitchPrecio;
      LinearLayout layoutSwitchPrecio = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchPrecio == null) {
        break missingId;
      }

      id = R.id.layoutToggleImpuesto;
      LinearLayout layoutToggleImpuesto = ViewBindings.findChildViewById(rootView, id);
      if (layoutToggleImpuesto == null) {
        break missingId;
      }

      id = R.id.radioFraccionable;
      MaterialRadioButton radioFraccionable = ViewBindings.findChildViewById(rootView, id);
      if (radioFraccionable == null) {
        break missingId;
      }

      id = R.id.radioGroupTipo;
      RadioGroup radioGroupTipo = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupTipo == null) {
        break missingId;
      }

      id = R.id.radioNormal;
      MaterialRadioButton radioNormal = ViewBindings.findChildViewById(rootView, id);
      if (radioNormal == null) {
        break missingId;
      }

      id = R.id.radioPesable;
      MaterialRadioButton radioPesable = ViewBindings.findChildViewById(rootView, id);
      if (radioPesable == null) {
        break missingId;
      }

      id = R.id.switchActivo;
      Switch switchActivo = ViewBindings.findChildViewById(rootView, id);
      if (switchActivo == null) {
        break missingId;
      }

      id = R.id.switchPrecioAbierto;
      Switch switchPrecioAbierto = ViewBindings.findChildViewById(rootView, id);
      if (switchPrecioAbierto == null) {
        break missingId;
      }

      id = R.id.switchTipoImpuesto;
      Switch switchTipoImpuesto = ViewBindings.findChildViewById(rootView, id);
      if (switchTipoImpuesto == null) {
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

      id = R.id.tvTipoImpuesto;
      TextView tvTipoImpuesto = ViewBindings.findChildViewById(rootView, id);
      if (tvTipoImpuesto == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // Reached only after all thirty lookups succeed; the cast then requires the root itself to
      // be a LinearLayout, otherwise a ClassCastException is thrown here.
      return new ActivityNuevoProductoSam4sBinding((LinearLayout) rootView, btnCancelar, btnGuardar,
          cardCodigo, cardDepartamento, cardImpuesto, cardIva, cardNombre, cardPrecio, cardSwitch,
          cardTipo, editCodigo, editDepartamento, editImpuestoInterno, editIva, editNombre,
          editPrecio, iconoImpresora, layoutSwitchPrecio, layoutToggleImpuesto, radioFraccionable,
          radioGroupTipo, radioNormal, radioPesable, switchActivo, switchPrecioAbierto,
          switchTipoImpuesto, tvHora, tvTeclado, tvTipoImpuesto, tvTitulo);
    }
    // getResourceName gives the full package:type/entry name, so in the example above the message
    // ends in id/cardPrecio.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent ID is reported; any later absent IDs show up one at a time on later
    // calls, once the earlier views are present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
