/*
 * Holds direct references to the views of the dialog_editar_item layout so callers can reach them
 * without repeated lookups. Both inflate overloads build the layout and hand its root to bind.
 * bind finds each of the twelve child views by id and passes them, with the root, to the private
 * constructor. A binding therefore exists only once every listed view has been found; a missing
 * one stops construction with a NullPointerException naming its id. All references are final, so
 * one instance stays tied to the view tree it was bound to.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

public final class DialogEditarItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; bind casts it to LinearLayout, so
   * the layout's top element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelarEdicion;

  @NonNull
  public final Button btnGuardarEdicion;

  @NonNull
  public final LinearLayout capsLockStatusContainer;

  @NonNull
  public final NoKeyboardEditText editCantidad;

  @NonNull
  public final NoKeyboardEditText editNombreProducto;

  @NonNull
  public final NoKeyboardEditText editPrecioUnitario;

  @NonNull
  public final MaterialCardView helpBar;

  /**
   * Bound from the id help_bar, the only view here whose id is not spelled the same as its field
   * name.
   */
  @NonNull
  public final ImageView ivTipoOperacion;

  @NonNull
  public final LinearLayout numericStatusContainer;

  @NonNull
  public final LinearLayout qwertyStatusContainer;

  @NonNull
  public final TextView tvTituloEdicion;

  @NonNull
  public final TextView tvTotalCalculado;

  /**
   * Private so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores them.
   */
  private DialogEditarItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelarEdicion, @NonNull Button btnGuardarEdicion,
      @NonNull LinearLayout capsLockStatusContainer, @NonNull NoKeyboardEditText editCantidad,
      @NonNull NoKeyboardEditText editNombreProducto,
      @NonNull NoKeyboardEditText editPrecioUnitario, @NonNull MaterialCardView helpBar,
      @NonNull ImageView ivTipoOperacion, @NonNull LinearLayout numericStatusContainer,
      @NonNull LinearLayout qwertyStatusContainer, @NonNull TextView tvTituloEdicion,
      @NonNull TextView tvTotalCalculado) {
    this.rootView = rootView;
    this.btnCancelarEdicion = btnCancelarEdicion;
    this.btnGuardarEdicion = btnGuardarEdicion;
    this.capsLockStatusContainer = capsLockStatusContainer;
    this.editCantidad = editCantidad;
    this.editNombreProducto = editNombreProducto;
    this.editPrecioUnitario = editPrecioUnitario;
    this.helpBar = helpBar;
    this.ivTipoOperacion = ivTipoOperacion;
    this.numericStatusContainer = numericStatusContainer;
    this.qwertyStatusContainer = qwertyStatusContainer;
    this.tvTituloEdicion = tvTituloEdicion;
    this.tvTotalCalculado = tvTotalCalculado;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout so callers can use the root
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to be resolved
   * against and the returned tree is detached until the caller places it.
   */
  @NonNull
  public static DialogEditarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true: the parent only
    // supplies layout parameters here, and the explicit addView below does the attaching, so bind
    // receives the layout's own root rather than the parent that an attaching inflate would
    // return.
    View root = inflater.inflate(R.layout.dialog_editar_item, parent, false);
    // A true flag with a null parent reaches parent.addView and throws NullPointerException, so
    // callers asking for attachment must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditarItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so when a search returns null the break
    // leaves id naming exactly that view; lookups run in field order, so with editCantidad and
    // helpBar both absent only editCantidad is reported.
    missingId: {
      id = R.id.btnCancelarEdicion;
      Button btnCancelarEdicion = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarEdicion == null) {
        break missingId;
      }

      id = R.id.btnGuardarEdicion;
      Button btnGuardarEdicion = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarEdicion == null) {
        break missingId;
      }

      id = R.id.capsLockStatusContainer;
      LinearLayout capsLockStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (capsLockStatusContainer == null) {
        break missingId;
      }

      id = R.id.editCantidad;
      NoKeyboardEditText editCantidad = ViewBindings.findChildViewById(rootView, id);
      if (editCantidad == null) {
        break missingId;
      }

      id = R.id.editNombreProducto;
      NoKeyboardEditText editNombreProducto = ViewBindings.findChildViewById(rootView, id);
      if (editNombreProducto == null) {
        break missingId;
      }

      id = R.id.editPrecioUnitario;
      NoKeyboardEditText editPrecioUnitario = ViewBindings.findChildViewById(rootView, id);
      if (editPrecioUnitario == null) {
        break missingId;
      }

      id = R.id.help_bar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.ivTipoOperacion;
      ImageView ivTipoOperacion = ViewBindings.findChildViewById(rootView, id);
      if (ivTipoOperacion == null) {
        break missingId;
      }

      id = R.id.numericStatusContainer;
      LinearLayout numericStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (numericStatusContainer == null) {
        break missingId;
      }

      id = R.id.qwertyStatusContainer;
      LinearLayout qwertyStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (qwertyStatusContainer == null) {
        break missingId;
      }

      id = R.id.tvTituloEdicion;
      TextView tvTituloEdicion = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloEdicion == null) {
        break missingId;
      }

      id = R.id.tvTotalCalculado;
      TextView tvTotalCalculado = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCalculado == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast still throws ClassCastException if
      // rootView is not a LinearLayout.
      return new DialogEditarItemBinding((LinearLayout) rootView, btnCancelarEdicion,
          btnGuardarEdicion, capsLockStatusContainer, editCantidad, editNombreProducto,
          editPrecioUnitario, helpBar, ivTipoOperacion, numericStatusContainer,
          qwertyStatusContainer, tvTituloEdicion, tvTotalCalculado);
    }
    // Turns the failing id into its resource name, e.g. "com.belnerel.express:id/editCantidad",
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
