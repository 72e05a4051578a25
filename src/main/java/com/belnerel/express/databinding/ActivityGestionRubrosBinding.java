/*
 * Wraps the rubro-management screen's layout and exposes its ten child views, including a
 * RecyclerView, several buttons and text views, and a NoKeyboardEditText, as typed fields. Callers
 * either inflate the layout through one of the two inflate overloads or hand an already inflated
 * root to bind. Both paths end in bind, which resolves every view by id before the object is
 * built. A binding therefore either has every field set or is never created.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

public final class ActivityGestionRubrosBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and reached only through getRoot; the public fields below are
   * children found under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCerrar;

  @NonNull
  public final Button btnEditar;

  @NonNull
  public final Button btnEliminar;

  @NonNull
  public final NoKeyboardEditText editBuscarRubro;

  @NonNull
  public final ImageView iconoImpresora;

  @NonNull
  public final RecyclerView rvRubros;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvRubroSeleccionado;

  @NonNull
  public final TextView tvTeclado;

  @NonNull
  public final TextView tvTitulo;

  /**
   * Private, so an instance only comes from bind, after all ten views have been found.
   */
  private ActivityGestionRubrosBinding(@NonNull LinearLayout rootView, @NonNull Button btnCerrar,
      @NonNull Button btnEditar, @NonNull Button btnEliminar,
      @NonNull NoKeyboardEditText editBuscarRubro, @NonNull ImageView iconoImpresora,
      @NonNull RecyclerView rvRubros, @NonNull TextView tvHora,
      @NonNull TextView tvRubroSeleccionado, @NonNull TextView tvTeclado,
      @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnCerrar = btnCerrar;
    this.btnEditar = btnEditar;
    this.btnEliminar = btnEliminar;
    this.editBuscarRubro = editBuscarRubro;
    this.iconoImpresora = iconoImpresora;
    this.rvRubros = rvRubros;
    this.tvHora = tvHora;
    this.tvRubroSeleccionado = tvRubroSeleccionado;
    this.tvTeclado = tvTeclado;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGestionRubrosBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root is inflated without parent layout params and is
    // left for the caller to place, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGestionRubrosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's layout params can be resolved against it, but
    // attaching is done by hand below so that bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.activity_gestion_rubros, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGestionRubrosBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btnCerrar;
      // findChildViewById only searches beneath rootView, so the root's own id would not match
      // here.
      Button btnCerrar = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrar == null) {
        break missingId;
      }

      id = R.id.btnEditar;
      Button btnEditar = ViewBindings.findChildViewById(rootView, id);
      if (btnEditar == null) {
        break missingId;
      }

      id = R.id.btnEliminar;
      Button btnEliminar = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminar == null) {
        break missingId;
      }

      id = R.id.editBuscarRubro;
      NoKeyboardEditText editBuscarRubro = ViewBindings.findChildViewById(rootView, id);
      if (editBuscarRubro == null) {
        break missingId;
      }

      id = R.id.iconoImpresora;
      ImageView iconoImpresora = ViewBindings.findChildViewById(rootView, id);
      if (iconoImpresora == null) {
        break missingId;
      }

      id = R.id.rvRubros;
      RecyclerView rvRubros = ViewBindings.findChildViewById(rootView, id);
      if (rvRubros == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      id = R.id.tvRubroSeleccionado;
      TextView tvRubroSeleccionado = ViewBindings.findChildViewById(rootView, id);
      if (tvRubroSeleccionado == null) {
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

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityGestionRubrosBinding((LinearLayout) rootView, btnCerrar, btnEditar,
          btnEliminar, editBuscarRubro, iconoImpresora, rvRubros, tvHora, tvRubroSeleccionado,
          tvTeclado, tvTitulo);
    }
    // The id is turned into its full resource name, of the form package:id/tvHora when tvHora is
    // the first view missing, so the message names the view that failed rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
