/*
 * Binds the activity_gestion_cliente layout into typed final fields. Its LinearLayout root holds
 * three buttons, a NoKeyboardEditText from the app's own components, an image, a RecyclerView and
 * four text views. inflate loads the layout and defers to bind, which resolves all ten children by
 * id in field order and constructs the instance only when every lookup succeeds. The first child
 * it cannot find aborts binding with a NullPointerException carrying that child's resource name,
 * so a partly bound instance is never returned.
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

public final class ActivityGestionClienteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCerrar;

  @NonNull
  public final Button btnEditar;

  @NonNull
  public final Button btnEliminar;

  /**
   * Declared with the project's NoKeyboardEditText type, so the view under this id must be that
   * class or a subclass. A plain EditText there fails with ClassCastException when bind assigns
   * it.
   */
  @NonNull
  public final NoKeyboardEditText editBuscarCliente;

  @NonNull
  public final ImageView iconoImpresora;

  /**
   * The binding supplies no adapter or layout manager; it only exposes the view.
   */
  @NonNull
  public final RecyclerView rvClientes;

  @NonNull
  public final TextView tvClienteSeleccionado;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvTeclado;

  @NonNull
  public final TextView tvTitulo;

  private ActivityGestionClienteBinding(@NonNull LinearLayout rootView, @NonNull Button btnCerrar,
      @NonNull Button btnEditar, @NonNull Button btnEliminar,
      @NonNull NoKeyboardEditText editBuscarCliente, @NonNull ImageView iconoImpresora,
      @NonNull RecyclerView rvClientes, @NonNull TextView tvClienteSeleccionado,
      @NonNull TextView tvHora, @NonNull TextView tvTeclado, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnCerrar = btnCerrar;
    this.btnEditar = btnEditar;
    this.btnEliminar = btnEliminar;
    this.editBuscarCliente = editBuscarCliente;
    this.iconoImpresora = iconoImpresora;
    this.rvClientes = rvClientes;
    this.tvClienteSeleccionado = tvClienteSeleccionado;
    this.tvHora = tvHora;
    this.tvTeclado = tvTeclado;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGestionClienteBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: without a parent, no layout params are generated for the root and it is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGestionClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attaching happens in the explicit addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gestion_cliente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGestionClienteBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the throw below can name it. For example, if the three
    // buttons and the search field are found but iconoImpresora is missing, the break leaves id at
    // R.id.iconoImpresora, the five later lookups are skipped, and that id is reported.
    missingId: {
      id = R.id.btnCerrar;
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

      id = R.id.editBuscarCliente;
      NoKeyboardEditText editBuscarCliente = ViewBindings.findChildViewById(rootView, id);
      if (editBuscarCliente == null) {
        break missingId;
      }

      id = R.id.iconoImpresora;
      ImageView iconoImpresora = ViewBindings.findChildViewById(rootView, id);
      if (iconoImpresora == null) {
        break missingId;
      }

      id = R.id.rvClientes;
      RecyclerView rvClientes = ViewBindings.findChildViewById(rootView, id);
      if (rvClientes == null) {
        break missingId;
      }

      id = R.id.tvClienteSeleccionado;
      TextView tvClienteSeleccionado = ViewBindings.findChildViewById(rootView, id);
      if (tvClienteSeleccionado == null) {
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

      // The cast requires the layout root to be a LinearLayout. It runs only after all ten lookups
      // have succeeded.
      return new ActivityGestionClienteBinding((LinearLayout) rootView, btnCerrar, btnEditar,
          btnEliminar, editBuscarCliente, iconoImpresora, rvClientes, tvClienteSeleccionado, tvHora,
          tvTeclado, tvTitulo);
    }
    // Reached only via a break. getResourceName expands the int id into its package-qualified
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
