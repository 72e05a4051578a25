/*
 * Gives typed access to the views of layout R.layout.activity_nuevo_producto, so callers reach
 * each widget through a final field instead of calling findViewById themselves. An instance comes
 * from inflate, which inflates the layout and passes its root to bind, or from bind applied
 * directly to an existing view tree. bind looks up all twenty child views by ID in a fixed order
 * and calls the private constructor only once every lookup has succeeded, so each public field of
 * a returned instance is non-null. If a view is absent, the lookup stops with a
 * NullPointerException that names that ID.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NumericEditText;

public final class ActivityNuevoProductoBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the same view object that was passed to
   * bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below holds the descendant whose R.id matches the field's name, as found by
   * bind; being final, it keeps pointing at that view, and binding another tree produces a new
   * instance rather than updating this one.
   */
  @NonNull
  public final Switch activo;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final EditText codigo;

  @NonNull
  public final Switch esFraccionado;

  @NonNull
  public final Spinner familia;

  /**
   * Declared as the app's NumericEditText rather than a plain EditText, so a view with this ID of
   * any other class makes bind fail with a ClassCastException.
   */
  @NonNull
  public final NumericEditText impuestoInterno;

  @NonNull
  public final Spinner iva;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final AppBarLayout materialAppBar;

  @NonNull
  public final EditText nombre;

  @NonNull
  public final NumericEditText precio;

  @NonNull
  public final Switch rg532923;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textViewCodigo;

  @NonNull
  public final TextView textViewIVA;

  @NonNull
  public final TextView textViewImpuestoInterno;

  @NonNull
  public final TextView textViewNombre;

  @NonNull
  public final TextView textViewPrecio;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private so that bind is the only way to create an instance, and bind reaches this call only
   * after null-checking every argument.
   */
  private ActivityNuevoProductoBinding(@NonNull CoordinatorLayout rootView, @NonNull Switch activo,
      @NonNull Button buttonSave, @NonNull EditText codigo, @NonNull Switch esFraccionado,
      @NonNull Spinner familia, @NonNull NumericEditText impuestoInterno, @NonNull Spinner iva,
      @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout linearLayout2,
      @NonNull AppBarLayout materialAppBar, @NonNull EditText nombre,
      @NonNull NumericEditText precio, @NonNull Switch rg532923, @NonNull TextView textView2,
      @NonNull TextView textViewCodigo, @NonNull TextView textViewIVA,
      @NonNull TextView textViewImpuestoInterno, @NonNull TextView textViewNombre,
      @NonNull TextView textViewPrecio, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.activo = activo;
    this.buttonSave = buttonSave;
    this.codigo = codigo;
    this.esFraccionado = esFraccionado;
    this.familia = familia;
    this.impuestoInterno = impuestoInterno;
    this.iva = iva;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.materialAppBar = materialAppBar;
    this.nombre = nombre;
    this.precio = precio;
    this.rg532923 = rg532923;
    this.textView2 = textView2;
    this.textViewCodigo = textViewCodigo;
    this.textViewIVA = textViewIVA;
    this.textViewImpuestoInterno = textViewImpuestoInterno;
    this.textViewNombre = textViewNombre;
    this.textViewPrecio = textViewPrecio;
    this.topAppBar = topAppBar;
  }

  /**
   * Hands back the root given to bind, typed as CoordinatorLayout so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching; the caller must place getRoot() into a hierarchy
   * itself.
   */
  @NonNull
  public static ActivityNuevoProductoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and adds the root by hand afterwards, so the
   * binding's root is the inflated view and not the parent LayoutInflater would return when
   * attaching. Passing parent still lets the inflater build layout params for the root. A true
   * attachToParent needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ActivityNuevoProductoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_nuevo_producto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds these IDs, not only on one produced by inflate.
   */
  @NonNull
  public static ActivityNuevoProductoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup uses break on this labeled block to skip the constructor call, and
    // because id is assigned before every lookup it still holds the ID that failed once control
    // leaves the block.
    missingId: {
      // Lookups follow field order: if activo, button_save and codigo are found but esFraccionado
      // is absent, the block exits with id = R.id.esFraccionado and the remaining sixteen views
      // are never searched.
      id = R.id.activo;
      // The generic result is cast to the local's type on assignment, so a view with this ID but
      // of another class throws ClassCastException here instead of producing the missing-view
      // message.
      Switch activo = ViewBindings.findChildViewById(rootView, id);
      if (activo == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.codigo;
      EditText codigo = ViewBindings.findChildViewById(rootView, id);
      if (codigo == null) {
        break missingId;
      }

      id = R.id.esFraccionado;
      Switch esFraccionado = ViewBindings.findChildViewById(rootView, id);
      if (esFraccionado == null) {
        break missingId;
      }

      id = R.id.familia;
      Spinner familia = ViewBindings.findChildViewById(rootView, id);
      if (familia == null) {
        break missingId;
      }

      id = R.id.impuestoInterno;
      NumericEditText impuestoInterno = ViewBindings.findChildViewById(rootView, id);
      if (impuestoInterno == null) {
        break missingId;
      }

      id = R.id.iva;
      Spinner iva = ViewBindings.findChildViewById(rootView, id);
      if (iva == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.materialAppBar;
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBar == null) {
        break missingId;
      }

      id = R.id.nombre;
      EditText nombre = ViewBindings.findChildViewById(rootView, id);
      if (nombre == null) {
        break missingId;
      }

      id = R.id.precio;
      NumericEditText precio = ViewBindings.findChildViewById(rootView, id);
      if (precio == null) {
        break missingId;
      }

      id = R.id.rg532923;
      Switch rg532923 = ViewBindings.findChildViewById(rootView, id);
      if (rg532923 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textViewCodigo;
      TextView textViewCodigo = ViewBindings.findChildViewById(rootView, id);
      if (textViewCodigo == null) {
        break missingId;
      }

      id = R.id.textViewIVA;
      TextView textViewIVA = ViewBindings.findChildViewById(rootView, id);
      if (textViewIVA == null) {
        break missingId;
      }

      id = R.id.textViewImpuestoInterno;
      TextView textViewImpuestoInterno = ViewBindings.findChildViewById(rootView, id);
      if (textViewImpuestoInterno == null) {
        break missingId;
      }

      id = R.id.textViewNombre;
      TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
      if (textViewNombre == null) {
        break missingId;
      }

      id = R.id.textViewPrecio;
      TextView textViewPrecio = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrecio == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; the cast requires the root itself to be a
      // CoordinatorLayout, otherwise a ClassCastException is thrown here.
      return new ActivityNuevoProductoBinding((CoordinatorLayout) rootView, activo, buttonSave,
          codigo, esFraccionado, familia, impuestoInterno, iva, linearLayout, linearLayout2,
          materialAppBar, nombre, precio, rg532923, textView2, textViewCodigo, textViewIVA,
          textViewImpuestoInterno, textViewNombre, textViewPrecio, topAppBar);
    }
    // getResourceName gives the full package:type/entry name, so for the case above the message
    // ends in id/esFraccionado.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
