/*
 * Gives code typed access to the views of the dialog_buscador_rubro layout. Both inflate overloads
 * build the view tree and hand its root to bind. bind finds five required child views by id and
 * stores them, with the root, in a new instance. Callers then use the public final fields and
 * getRoot. Nothing is reassigned after construction, so one instance stays tied to one inflated
 * tree.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

public final class DialogBuscadorRubroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAceptarBuscador;

  @NonNull
  public final Button btnCancelarBuscador;

  @NonNull
  public final NoKeyboardEditText editBuscarRubro;

  @NonNull
  public final RecyclerView rvRubros;

  @NonNull
  public final TextView tvTeclado;

  /**
   * Private, so bind is the only producer of instances, and it calls this only after every
   * looked-up view has passed its null check.
   */
  private DialogBuscadorRubroBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAceptarBuscador, @NonNull Button btnCancelarBuscador,
      @NonNull NoKeyboardEditText editBuscarRubro, @NonNull RecyclerView rvRubros,
      @NonNull TextView tvTeclado) {
    this.rootView = rootView;
    this.btnAceptarBuscador = btnAceptarBuscador;
    this.btnCancelarBuscador = btnCancelarBuscador;
    this.editBuscarRubro = editBuscarRubro;
    this.rvRubros = rvRubros;
    this.tvTeclado = tvTeclado;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuscadorRubroBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the returned root is detached and the caller must
    // place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuscadorRubroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root, and
    // attaching is done below by hand. So attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_buscador_rubro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuscadorRubroBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then names it.
    int id;
    missingId: {
      id = R.id.btnAceptarBuscador;
      Button btnAceptarBuscador = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptarBuscador == null) {
        break missingId;
      }

      id = R.id.btnCancelarBuscador;
      Button btnCancelarBuscador = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarBuscador == null) {
        break missingId;
      }

      id = R.id.editBuscarRubro;
      NoKeyboardEditText editBuscarRubro = ViewBindings.findChildViewById(rootView, id);
      if (editBuscarRubro == null) {
        break missingId;
      }

      id = R.id.rvRubros;
      RecyclerView rvRubros = ViewBindings.findChildViewById(rootView, id);
      if (rvRubros == null) {
        break missingId;
      }

      id = R.id.tvTeclado;
      TextView tvTeclado = ViewBindings.findChildViewById(rootView, id);
      if (tvTeclado == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root class makes bind
      // fail here with ClassCastException.
      return new DialogBuscadorRubroBinding((LinearLayout) rootView, btnAceptarBuscador,
          btnCancelarBuscador, editBuscarRubro, rvRubros, tvTeclado);
    }
    // Lookups run in field order and stop at the first absent view. If both rvRubros and tvTeclado
    // are missing, the message names only rvRubros, in the package:id/name form getResourceName
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
