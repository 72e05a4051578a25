/*
 * Gives typed, final references to the views of the activity_configuracion_cajeros layout. Callers
 * either inflate the layout through one of the inflate overloads, which always end in bind, or
 * call bind directly on a view tree they already hold. bind looks up each required view by its
 * resource id under the root. Only when every lookup succeeds does it pass them all to the private
 * constructor; the first missing id ends the search with a NullPointerException that names it.
 * Once built, the object holds fixed references and does no further work.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

/**
 * Implements ViewBinding, so getRoot hands out the top view. The class is final and its fields are
 * final with no setters, so the references cannot change once bind has built the object.
 */
public final class ActivityConfiguracionCajerosBinding implements ViewBinding {
  /**
   * Same object as main. It is kept private and handed out only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton buttonCambiarCajero;

  @NonNull
  public final MaterialButton buttonGuardar;

  @NonNull
  public final MaterialButton buttonVolver;

  @NonNull
  public final LinearLayout containerClaveCajero;

  @NonNull
  public final LinearLayout containerLimiteComprobante;

  @NonNull
  public final LinearLayout containerLimiteDiario;

  /**
   * The three NoKeyboardEditText fields are bound exactly like the plain views. bind relies only
   * on their type for the cast and calls nothing on them.
   */
  @NonNull
  public final NoKeyboardEditText etClaveCajero;

  @NonNull
  public final NoKeyboardEditText etLimiteComprobante;

  @NonNull
  public final NoKeyboardEditText etLimiteDiario;

  /**
   * Its layout id is help_bar, not helpBar; see the matching lookup in bind.
   */
  @NonNull
  public final MaterialCardView helpBar;

  @NonNull
  public final ImageView iconoImpresora;

  @NonNull
  public final MaterialCardView leftPanel;

  /**
   * Not looked up by id. bind fills it by casting the root itself, so main and the value getRoot
   * returns are one and the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout panelsContainer;

  /**
   * Each permiso row is located by its own snake_case id, such as permiso_abrir_cajon. It is bound
   * separately from the switch with the matching name, and bind checks neither their nesting nor
   * any link between them.
   */
  @NonNull
  public final LinearLayout permisoAbrirCajon;

  @NonNull
  public final LinearLayout permisoActivarClave;

  @NonNull
  public final LinearLayout permisoAnular;

  @NonNull
  public final LinearLayout permisoCancelar;

  @NonNull
  public final LinearLayout permisoCierreSinArqueo;

  @NonNull
  public final LinearLayout permisoConfigurarProductos;

  @NonNull
  public final LinearLayout permisoConfigurarSistema;

  @NonNull
  public final LinearLayout permisoCrearClientes;

  @NonNull
  public final LinearLayout permisoDescuentos;

  @NonNull
  public final LinearLayout permisoModificarPrecios;

  @NonNull
  public final LinearLayout permisoRecargos;

  @NonNull
  public final LinearLayout permisoReportesX;

  @NonNull
  public final LinearLayout permisoReportesZ;

  @NonNull
  public final LinearLayout permisoVender;

  @NonNull
  public final MaterialCardView rightPanel;

  @NonNull
  public final ScrollView scrollViewPermisos;

  /**
   * switchActivarClave and the switchPuede fields are bound by their camelCase ids. Any checked
   * state they show comes from the layout, as nothing in this class reads or sets it.
   */
  @NonNull
  public final SwitchMaterial switchActivarClave;

  @NonNull
  public final SwitchMaterial switchPuedeAbrirCajon;

  @NonNull
  public final SwitchMaterial switchPuedeAnular;

  @NonNull
  public final SwitchMaterial switchPuedeCancelar;

  @NonNull
  public final SwitchMaterial switchPuedeCierreSinArqueo;

  @NonNull
  public final SwitchMaterial switchPuedeConfigurarProductos;

  @NonNull
  public final SwitchMaterial switchPuedeConfigurarSistema;

  @NonNull
  public final SwitchMaterial switchPuedeCrearClientes;

  @NonNull
  public final SwitchMaterial switchPuedeDescuentos;

  @NonNull
  public final SwitchMaterial switchPuedeModificarPrecios;

  @NonNull
  public final SwitchMaterial switchPuedeRecargos;

  @NonNull
  public final SwitchMaterial switchPuedeReportesX;

  @NonNull
  public final SwitchMaterial switchPuedeReportesZ;

  @NonNull
  public final SwitchMaterial switchPuedeVender;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextView tvEstadoCajeroSeleccionado;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvNombreCajeroSeleccionado;

  @NonNull
  public final TextView tvNumeroCajeroSeleccionado;

  private ActivityConfiguracionCajerosBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton buttonCambiarCajero,
      @NonNull MaterialButton buttonGuardar, @NonNull MaterialButton buttonVolver,
      @NonNull LinearLayout containerClaveCajero, @NonNull LinearLayout containerLimiteComprobante,
      @NonNull LinearLayout containerLimiteDiario, @NonNull NoKeyboardEditText etClaveCajero,
      @NonNull NoKeyboardEditText etLimiteComprobante, @NonNull NoKeyboardEditText etLimiteDiario,
      @NonNull MaterialCardView helpBar, @NonNull ImageView iconoImpresora,
      @NonNull MaterialCardView leftPanel, @NonNull ConstraintLayout main,
      @NonNull LinearLayout panelsContainer, @NonNull LinearLayout permisoAbrirCajon,
      @NonNull LinearLayout permisoActivarClave, @NonNull LinearLayout permisoAnular,
      @NonNull LinearLayout permisoCancelar, @NonNull LinearLayout permisoCierreSinArqueo,
      @NonNull LinearLayout permisoConfigurarProductos,
      @NonNull LinearLayout permisoConfigurarSistema, @NonNull LinearLayout permisoCrearClientes,
      @NonNull LinearLayout permisoDescuentos, @NonNull LinearLayout permisoModificarPrecios,
      @NonNull LinearLayout permisoRecargos, @NonNull LinearLayout permisoReportesX,
      @NonNull LinearLayout permisoReportesZ, @NonNull LinearLayout permisoVender,
      @NonNull MaterialCardView rightPanel, @NonNull ScrollView scrollViewPermisos,
      @NonNull SwitchMaterial switchActivarClave, @NonNull SwitchMaterial switchPuedeAbrirCajon,
      @NonNull SwitchMaterial switchPuedeAnular, @NonNull SwitchMaterial switchPuedeCancelar,
      @NonNull SwitchMaterial switchPuedeCierreSinArqueo,
      @NonNull SwitchMaterial switchPuedeConfigurarProductos,
      @NonNull SwitchMaterial switchPuedeConfigurarSistema,
      @NonNull SwitchMaterial switchPuedeCrearClientes,
      @NonNull SwitchMaterial switchPuedeDescuentos,
      @NonNull SwitchMaterial switchPuedeModificarPrecios,
      @NonNull SwitchMaterial switchPuedeRecargos, @NonNull SwitchMaterial switchPuedeReportesX,
      @NonNull SwitchMaterial switchPuedeReportesZ, @NonNull SwitchMaterial switchPuedeVender,
      @NonNull MaterialToolbar topAppBar, @NonNull TextView tvEstadoCajeroSeleccionado,
      @NonNull TextView tvHora, @NonNull TextView tvNombreCajeroSeleccionado,
      @NonNull TextView tvNumeroCajeroSeleccionado) {
    // Plain assignments with no checks. The argument order must match the call in bind exactly:
    // many parameters share a type, so a swap would still compile and silently bind the wrong
    // view.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonCambiarCajero = buttonCambiarCajero;
    this.buttonGuardar = buttonGuardar;
    this.buttonVolver = buttonVolver;
    this.containerClaveCajero = containerClaveCajero;
    this.containerLimiteComprobante = containerLimiteComprobante;
    this.containerLimiteDiario = containerLimiteDiario;
    this.etClaveCajero = etClaveCajero;
    this.etLimiteComprobante = etLimiteComprobante;
    this.etLimiteDiario = etLimiteDiario;
    this.helpBar = helpBar;
    this.iconoImpresora = iconoImpresora;
    this.leftPanel = leftPanel;
    this.main = main;
    this.panelsContainer = panelsContainer;
    this.permisoAbrirCajon = permisoAbrirCajon;
    this.permisoActivarClave = permisoActivarClave;
    this.permisoAnular = permisoAnular;
    this.permisoCancelar = permisoCancelar;
    this.permisoCierreSinArqueo = permisoCierreSinArqueo;
    this.permisoConfigurarProductos = permisoConfigurarProductos;
    this.permisoConfigurarSistema = permisoConfigurarSistema;
    this.permisoCrearClientes = permisoCrearClientes;
    this.permisoDescuentos = permisoDescuentos;
    this.permisoModificarPrecios = permisoModificarPrecios;
    this.permisoRecargos = permisoRecargos;
    this.permisoReportesX = permisoReportesX;
    this.permisoReportesZ = permisoReportesZ;
    this.permisoVender = permisoVender;
    this.rightPanel = rightPanel;
    this.scrollViewPermisos = scrollViewPermisos;
    this.switchActivarClave = switchActivarClave;
    this.switchPuedeAbrirCajon = switchPuedeAbrirCajon;
    this.switchPuedeAnular = switchPuedeAnular;
    this.switchPuedeCancelar = switchPuedeCancelar;
    this.switchPuedeCierreSinArqueo = switchPuedeCierreSinArqueo;
    this.switchPuedeConfigurarProductos = switchPuedeConfigurarProductos;
    this.switchPuedeConfigurarSistema = switchPuedeConfigurarSistema;
    this.switchPuedeCrearClientes = switchPuedeCrearClientes;
    this.switchPuedeDescuentos = switchPuedeDescuentos;
    this.switchPuedeModificarPrecios = switchPuedeModificarPrecios;
    this.switchPuedeRecargos = switchPuedeRecargos;
    this.switchPuedeReportesX = switchPuedeReportesX;
    this.switchPuedeReportesZ = switchPuedeReportesZ;
    this.switchPuedeVender = switchPuedeVender;
    this.topAppBar = topAppBar;
    this.tvEstadoCajeroSeleccionado = tvEstadoCajeroSeleccionado;
    this.tvHora = tvHora;
    this.tvNombreCajeroSeleccionado = tvNombreCajeroSeleccionado;
    this.tvNumeroCajeroSeleccionado = tvNumeroCajeroSeleccionado;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, which is the top of the bound view
    // tree.
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionCajerosBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument overload with no parent and no attach. With no parent, the
    // root's own layout_width and layout_height attributes are not turned into layout params, so
    // the caller must supply them when placing the root.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call below throws a NullPointerException.
   */
  @NonNull
  public static ActivityConfiguracionCajerosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when the caller wants attachment. With true,
    // LayoutInflater would return the parent instead of the layout's root, and bind would then
    // search and cast the wrong view. Passing the parent still lets the inflater build matching
    // layout params for the root.
    View root = inflater.inflate(R.layout.activity_configuracion_cajeros, parent, false);
    // Attachment is done by hand after inflating, so the value handed to bind stays the layout's
    // own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here. A layout missing a required id therefore fails the same way
    // whether it was inflated here or bound directly.
    return bind(root);
  }

  /**
   * Accepts a view tree whose top is a ConstraintLayout holding every required id. The root must
   * be that ConstraintLayout, not a parent around it, because the root itself is cast and never
   * searched for.
   */
  @NonNull
  public static ActivityConfiguracionCajerosBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When the block is left early, it still names the
    // view that was not found.
    int id;
    // Labeled block used as a jump target: any failed lookup breaks out of it to the error path
    // after it. The success path returns from inside, so it never reaches that code.
    missingId: {
      // Each step sets id first and then searches, so the order of these steps decides which id is
      // reported when several are missing. For example, if both buttonGuardar and tvHora are
      // absent, only buttonGuardar is named.
      id = R.id.appBarLayout;
      // findChildViewById returns null when no view under rootView carries the id. Its generic
      // result is cast to the declared type at this assignment, so a view of another class with
      // the right id throws ClassCastException rather than breaking to the error path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.buttonCambiarCajero;
      MaterialButton buttonCambiarCajero = ViewBindings.findChildViewById(rootView, id);
      if (buttonCambiarCajero == null) {
        break missingId;
      }

      id = R.id.buttonGuardar;
      MaterialButton buttonGuardar = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuardar == null) {
        break missingId;
      }

      id = R.id.buttonVolver;
      MaterialButton buttonVolver = ViewBindings.findChildViewById(rootView, id);
      if (buttonVolver == null) {
        break missingId;
      }

      id = R.id.containerClaveCajero;
      LinearLayout containerClaveCajero = ViewBindings.findChildViewById(rootView, id);
      if (containerClaveCajero == null) {
        break missingId;
      }

      id = R.id.containerLimiteComprobante;
      LinearLayout containerLimiteComprobante = ViewBindings.findChildViewById(rootView, id);
      if (containerLimiteComprobante == null) {
        break missingId;
      }

      id = R.id.containerLimiteDiario;
      LinearLayout containerLimiteDiario = ViewBindings.findChildViewById(rootView, id);
      if (containerLimiteDiario == null) {
        break missingId;
      }

      id = R.id.etClaveCajero;
      NoKeyboardEditText etClaveCajero = ViewBindings.findChildViewById(rootView, id);
      if (etClaveCajero == null) {
        break missingId;
      }

      id = R.id.etLimiteComprobante;
      NoKeyboardEditText etLimiteComprobante = ViewBindings.findChildViewById(rootView, id);
      if (etLimiteComprobante == null) {
        break missingId;
      }

      id = R.id.etLimiteDiario;
      NoKeyboardEditText etLimiteDiario = ViewBindings.findChildViewById(rootView, id);
      if (etLimiteDiario == null) {
        break missingId;
      }

      // Resource ids written in snake_case map to camelCase names here, as help_bar becomes
      // helpBar. Renaming the id in the layout requires renaming it in this lookup too.
      id = R.id.help_bar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.iconoImpresora;
      ImageView iconoImpresora = ViewBindings.findChildViewById(rootView, id);
      if (iconoImpresora == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      MaterialCardView leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      // No lookup and no change to id. A root that is not a ConstraintLayout throws
      // ClassCastException here, and that exception leaves bind directly instead of going through
      // missingId.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.panelsContainer;
      LinearLayout panelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelsContainer == null) {
        break missingId;
      }

      // The permiso ids follow the same snake_case-to-camelCase mapping, for example
      // permiso_reportes_x to permisoReportesX.
      id = R.id.permiso_abrir_cajon;
      LinearLayout permisoAbrirCajon = ViewBindings.findChildViewById(rootView, id);
      if (permisoAbrirCajon == null) {
        break missingId;
      }

      id = R.id.permiso_activar_clave;
      LinearLayout permisoActivarClave = ViewBindings.findChildViewById(rootView, id);
      if (permisoActivarClave == null) {
        break missingId;
      }

      id = R.id.permiso_anular;
      LinearLayout permisoAnular = ViewBindings.findChildViewById(rootView, id);
      if (permisoAnular == null) {
        break missingId;
      }

      id = R.id.permiso_cancelar;
      LinearLayout permisoCancelar = ViewBindings.findChildViewById(rootView, id);
      if (permisoCancelar == null) {
        break missingId;
      }

      id = R.id.permiso_cierre_sin_arqueo;
      LinearLayout permisoCierreSinArqueo = ViewBindings.findChildViewById(rootView, id);
      if (permisoCierreSinArqueo == null) {
        break missingId;
      }

      id = R.id.permiso_configurar_productos;
      LinearLayout permisoConfigurarProductos = ViewBindings.findChildViewById(rootView, id);
      if (permisoConfigurarProductos == null) {
        break missingId;
      }

      id = R.id.permiso_configurar_sistema;
      LinearLayout permisoConfigurarSistema = ViewBindings.findChildViewById(rootView, id);
      if (permisoConfigurarSistema == null) {
        break missingId;
      }

      id = R.id.permiso_crear_clientes;
      LinearLayout permisoCrearClientes = ViewBindings.findChildViewById(rootView, id);
      if (permisoCrearClientes == null) {
        break missingId;
      }

      id = R.id.permiso_descuentos;
      LinearLayout permisoDescuentos = ViewBindings.findChildViewById(rootView, id);
      if (permisoDescuentos == null) {
        break missingId;
      }

      id = R.id.permiso_modificar_precios;
      LinearLayout permisoModificarPrecios = ViewBindings.findChildViewById(rootView, id);
      if (permisoModificarPrecios == null) {
        break missingId;
      }

      id = R.id.permiso_recargos;
      LinearLayout permisoRecargos = ViewBindings.findChildViewById(rootView, id);
      if (permisoRecargos == null) {
        break missingId;
      }

      id = R.id.permiso_reportes_x;
      LinearLayout permisoReportesX = ViewBindings.findChildViewById(rootView, id);
      if (permisoReportesX == null) {
        break missingId;
      }

      id = R.id.permiso_reportes_z;
      LinearLayout permisoReportesZ = ViewBindings.findChildViewById(rootView, id);
      if (permisoReportesZ == null) {
        break missingId;
      }

      id = R.id.permiso_vender;
      LinearLayout permisoVender = ViewBindings.findChildViewById(rootView, id);
      if (permisoVender == null) {
        break missingId;
      }

      id = R.id.rightPanel;
      MaterialCardView rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.scrollViewPermisos;
      ScrollView scrollViewPermisos = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewPermisos == null) {
        break missingId;
      }

      // Switch lookups use ids that already match their field names, so no renaming applies to
      // them.
      id = R.id.switchActivarClave;
      SwitchMaterial switchActivarClave = ViewBindings.findChildViewById(rootView, id);
      if (switchActivarClave == null) {
        break missingId;
      }

      id = R.id.switchPuedeAbrirCajon;
      SwitchMaterial switchPuedeAbrirCajon = ViewBindings.findChildViewById(rootView, id);
      if (switchPuedeAbrirCajon == null) {
        break missingId;
      }

      id = R.id.switchPuedeAnular;
      SwitchMaterial switchPuedeAnular = ViewBindings.findChildViewById(rootView, id);
      if (switchPuedeAnular == null) {
        break missingId;
      }

      id = R.id.switchPuedeCancelar;
      SwitchMaterial switchPuedeCancelar = ViewBindings.findChildViewById(rootView, id);
      if (switchPuedeCancelar == null) {
        break missingId;
      }

      id = R.id.switchPuedeCierreSinArqueo;
      SwitchMaterial switchPuedeCierreSinArqueo = ViewBindings.findChildViewById(rootView, id);
      if (switchPuedeCierreSinArqueo == null) {
        break missingId;
      }

      id = R.id.switchPuedeConfigurarProductos;
      SwitchMaterial switchPuedeConfigurarProductos = ViewBindings.findChildViewById(rootView, id);
      if (switchPuedeConfigurarProductos == null) {
        break missingId;
      }

      id = R.id.switchPuedeConfigurarSistema;
      SwitchMaterial switchPuedeConfigurarSistema = ViewBindings.findChildViewById(rootView, id);
      if (switchPuedeConfigurarSistema == null) {
        break missingId;
      }

      id = R.id.switchPuedeCrearClientes;
      SwitchMaterial switchPuedeCrearClientes = ViewBindings.findChildViewById(rootView, id);
      if (switchPuedeCrearClientes == null) {
        break missingId;
      }

      id = R.id.switchPuedeDescuentos;
      SwitchMaterial switchPuedeDescuentos = ViewBindings.findChildViewById(rootView, id);
      if (switchPuedeDescuentos == null) {
        break missingId;
      }

      id = R.id.switchPuedeModificarPrecios;
      SwitchMaterial switchPuedeModificarPrecios = ViewBindings.findChildViewById(rootView, id);
      if (switchPuedeModificarPrecios == null) {
        break missingId;
      }

      id = R.id.switchPuedeRecargos;
      SwitchMaterial switchPuedeRecargos = ViewBindings.findChildViewById(rootView, id);
      if (switchPuedeRecargos == null) {
        break missingId;
      }

      id = R.id.switchPuedeReportesX;
      SwitchMaterial switchPuedeReportesX = ViewBindings.findChildViewById(rootView, id);
      if (switchPuedeReportesX == null) {
        break missingId;
      }

      id = R.id.switchPuedeReportesZ;
      SwitchMaterial switchPuedeReportesZ = ViewBindings.findChildViewById(rootView, id);
      if (switchPuedeReportesZ == null) {
        break missingId;
      }

      id = R.id.switchPuedeVender;
      SwitchMaterial switchPuedeVender = ViewBindings.findChildViewById(rootView, id);
      if (switchPuedeVender == null) {
        break missingId;
      }

      // Looked up independently of appBarLayout; bind does not check that one sits inside the
      // other.
      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.tvEstadoCajeroSeleccionado;
      TextView tvEstadoCajeroSeleccionado = ViewBindings.findChildViewById(rootView, id);
      if (tvEstadoCajeroSeleccionado == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      id = R.id.tvNombreCajeroSeleccionado;
      TextView tvNombreCajeroSeleccionado = ViewBindings.findChildViewById(rootView, id);
      if (tvNombreCajeroSeleccionado == null) {
        break missingId;
      }

      id = R.id.tvNumeroCajeroSeleccionado;
      TextView tvNumeroCajeroSeleccionado = ViewBindings.findChildViewById(rootView, id);
      if (tvNumeroCajeroSeleccionado == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. rootView is cast again here and is
      // also passed as main, so both constructor slots receive the same object.
      return new ActivityConfiguracionCajerosBinding((ConstraintLayout) rootView, appBarLayout,
          buttonCambiarCajero, buttonGuardar, buttonVolver, containerClaveCajero,
          containerLimiteComprobante, containerLimiteDiario, etClaveCajero, etLimiteComprobante,
          etLimiteDiario, helpBar, iconoImpresora, leftPanel, main, panelsContainer,
          permisoAbrirCajon, permisoActivarClave, permisoAnular, permisoCancelar,
          permisoCierreSinArqueo, permisoConfigurarProductos, permisoConfigurarSistema,
          permisoCrearClientes, permisoDescuentos, permisoModificarPrecios, permisoRecargos,
          permisoReportesX, permisoReportesZ, permisoVender, rightPanel, scrollViewPermisos,
          switchActivarClave, switchPuedeAbrirCajon, switchPuedeAnular, switchPuedeCancelar,
          switchPuedeCierreSinArqueo, switchPuedeConfigurarProductos, switchPuedeConfigurarSistema,
          switchPuedeCrearClientes, switchPuedeDescuentos, switchPuedeModificarPrecios,
          switchPuedeRecargos, switchPuedeReportesX, switchPuedeReportesZ, switchPuedeVender,
          topAppBar, tvEstadoCajeroSeleccionado, tvHora, tvNombreCajeroSeleccionado,
          tvNumeroCajeroSeleccionado);
    }
    // Turns the numeric id into its full resource name, for example
    // "com.belnerel.express:id/tvHora", so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only for a null lookup. A view of the wrong class, or a root that is not a
    // ConstraintLayout, fails earlier with ClassCastException instead, so callers handling a
    // broken layout may see either exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
