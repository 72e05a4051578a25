/*
 * Binds the views of the activity_nuevo_cliente layout to typed fields so callers use them
 * directly instead of looking each one up by id. The usual entry is an inflate method, which
 * inflates the layout, adds it to a parent if asked, and hands the root to bind; bind can also be
 * called alone on a root that is already inflated. bind looks up 29 child views in a fixed order
 * and builds the instance only when all of them are found. Otherwise it throws a
 * NullPointerException naming the first id it could not find. The root is held privately and
 * returned by getRoot as a CoordinatorLayout.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;

public final class ActivityNuevoClienteBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, cast to CoordinatorLayout in bind only after every child lookup
   * has succeeded, so a root of another type fails there with a ClassCastException rather than
   * earlier.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public view field is final and set once by the private constructor, and bind reaches that
   * constructor only after a null check on every lookup, so none of these fields is null on a
   * built instance.
   */
  @NonNull
  public final Switch activo;

  @NonNull
  public final EditText adicional;

  @NonNull
  public final Button btnAutocompletar;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView card123;

  @NonNull
  public final ImageView cardCapsLock;

  @NonNull
  public final ImageView cardQwerty;

  @NonNull
  public final EditText codigo;

  /**
   * The IVA condition is bound as a Spinner here, so callers read a selected item from it and not
   * a checked radio button.
   */
  @NonNull
  public final Spinner condicionIVA;

  @NonNull
  public final EditText cuit;

  @NonNull
  public final EditText documento;

  @NonNull
  public final EditText domicilio;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText localidad;

  @NonNull
  public final AppBarLayout materialAppBar;

  @NonNull
  public final EditText razonSocial;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final EditText telefono;

  @NonNull
  public final TextView textViewAdicional;

  @NonNull
  public final TextView textViewCUIT;

  @NonNull
  public final TextView textViewCodigo;

  @NonNull
  public final TextView textViewCondicionIVA;

  @NonNull
  public final TextView textViewDocumento;

  @NonNull
  public final TextView textViewDomicilio;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewLocalidad;

  @NonNull
  public final TextView textViewRazonSocial;

  @NonNull
  public final TextView textViewTelefono;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private, so instances come only from bind; it stores the already-checked references and does
   * no lookups or validation of its own.
   */
  private ActivityNuevoClienteBinding(@NonNull CoordinatorLayout rootView, @NonNull Switch activo,
      @NonNull EditText adicional, @NonNull Button btnAutocompletar, @NonNull Button buttonSave,
      @NonNull ImageView card123, @NonNull ImageView cardCapsLock, @NonNull ImageView cardQwerty,
      @NonNull EditText codigo, @NonNull Spinner condicionIVA, @NonNull EditText cuit,
      @NonNull EditText documento, @NonNull EditText domicilio, @NonNull EditText email,
      @NonNull EditText localidad, @NonNull AppBarLayout materialAppBar,
      @NonNull EditText razonSocial, @NonNull ScrollView scrollView3, @NonNull EditText telefono,
      @NonNull TextView textViewAdicional, @NonNull TextView textViewCUIT,
      @NonNull TextView textViewCodigo, @NonNull TextView textViewCondicionIVA,
      @NonNull TextView textViewDocumento, @NonNull TextView textViewDomicilio,
      @NonNull TextView textViewEmail, @NonNull TextView textViewLocalidad,
      @NonNull TextView textViewRazonSocial, @NonNull TextView textViewTelefono,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.activo = activo;
    this.adicional = adicional;
    this.btnAutocompletar = btnAutocompletar;
    this.buttonSave = buttonSave;
    this.card123 = card123;
    this.cardCapsLock = cardCapsLock;
    this.cardQwerty = cardQwerty;
    this.codigo = codigo;
    this.condicionIVA = condicionIVA;
    this.cuit = cuit;
    this.documento = documento;
    this.domicilio = domicilio;
    this.email = email;
    this.localidad = localidad;
    this.materialAppBar = materialAppBar;
    this.razonSocial = razonSocial;
    this.scrollView3 = scrollView3;
    this.telefono = telefono;
    this.textViewAdicional = textViewAdicional;
    this.textViewCUIT = textViewCUIT;
    this.textViewCodigo = textViewCodigo;
    this.textViewCondicionIVA = textViewCondicionIVA;
    this.textViewDocumento = textViewDocumento;
    this.textViewDomicilio = textViewDomicilio;
    this.textViewEmail = textViewEmail;
    this.textViewLocalidad = textViewLocalidad;
    this.textViewRazonSocial = textViewRazonSocial;
    this.textViewTelefono = textViewTelefono;
    this.topAppBar = topAppBar;
  }

  /**
   * Returns the same root object that bind received, typed as CoordinatorLayout to meet the
   * ViewBinding contract.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, so the root gets no parent layout params and can be
   * passed straight to a setContentView call.
   */
  @NonNull
  public static ActivityNuevoClienteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent may be given only for layout params; when attachToParent is true the parent must be
   * non-null, or parent.addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityNuevoClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because LayoutInflater returns the parent instead
    // of the new view when attaching, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_nuevo_cliente, parent, false);
    // Attaching here by hand gives the same parent result as inflating with attach on, but keeps
    // root pointing at the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called on any view whose hierarchy holds these ids. If any id is absent it throws
   * before an instance exists, so callers never see a half-filled binding.
   */
  @NonNull
  public static ActivityNuevoClienteBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is assigned before each lookup, so when a break leaves this labeled block, id still holds
    // the resource that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.activo;
      // The lookup's generic return is cast to the declared type at this assignment, so a view
      // that has this id but is of another class fails with a ClassCastException, not through the
      // null path.
      Switch activo = ViewBindings.findChildViewById(rootView, id);
      if (activo == null) {
        break missingId;
      }

      id = R.id.adicional;
      EditText adicional = ViewBindings.findChildViewById(rootView, id);
      if (adicional == null) {
        break missingId;
      }

      id = R.id.btnAutocompletar;
      Button btnAutocompletar = ViewBindings.findChildViewById(rootView, id);
      if (btnAutocompletar == null) {
        break missingId;
      }

      // The resource is named button_save while the field is buttonSave; the id constant and not
      // the field name decides which view is bound.
      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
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

      id = R.id.condicionIVA;
      Spinner condicionIVA = ViewBindings.findChildViewById(rootView, id);
      if (condicionIVA == null) {
        break missingId;
      }

      id = R.id.cuit;
      EditText cuit = ViewBindings.findChildViewById(rootView, id);
      if (cuit == null) {
        break missingId;
      }

      id = R.id.documento;
      EditText documento = ViewBindings.findChildViewById(rootView, id);
      if (documento == null) {
        break missingId;
      }

      id = R.id.domicilio;
      EditText domicilio = ViewBindings.findChildViewById(rootView, id);
      if (domicilio == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.localidad;
      EditText localidad = ViewBindings.findChildViewById(rootView, id);
      if (localidad == null) {
        break missingId;
      }

      id = R.id.materialAppBar;
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBar == null) {
        break missingId;
      }

      id = R.id.razonSocial;
      EditText razonSocial = ViewBindings.findChildViewById(rootView, id);
      if (razonSocial == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.telefono;
      EditText telefono = ViewBindings.findChildViewById(rootView, id);
      if (telefono == null) {
        break missingId;
      }

      id = R.id.textViewAdicional;
      TextView textViewAdicional = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdicional == null) {
        break missingId;
      }

      id = R.id.textViewCUIT;
      TextView textViewCUIT = ViewBindings.findChildViewById(rootView, id);
      if (textViewCUIT == null) {
        break missingId;
      }

      id = R.id.textViewCodigo;
      TextView textViewCodigo = ViewBindings.findChildViewById(rootView, id);
      if (textViewCodigo == null) {
        break missingId;
      }

      id = R.id.textViewCondicionIVA;
      TextView textViewCondicionIVA = ViewBindings.findChildViewById(rootView, id);
      if (textViewCondicionIVA == null) {
        break missingId;
      }

      id = R.id.textViewDocumento;
      TextView textViewDocumento = ViewBindings.findChildViewById(rootView, id);
      if (textViewDocumento == null) {
        break missingId;
      }

      id = R.id.textViewDomicilio;
      TextView textViewDomicilio = ViewBindings.findChildViewById(rootView, id);
      if (textViewDomicilio == null) {
        break missingId;
      }

      id = R.id.textViewEmail;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewLocalidad;
      TextView textViewLocalidad = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocalidad == null) {
        break missingId;
      }

      id = R.id.textViewRazonSocial;
      TextView textViewRazonSocial = ViewBindings.findChildViewById(rootView, id);
      if (textViewRazonSocial == null) {
        break missingId;
      }

      id = R.id.textViewTelefono;
      TextView textViewTelefono = ViewBindings.findChildViewById(rootView, id);
      if (textViewTelefono == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 29 views were found.
      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // Argument order must match the constructor parameters exactly, because several neighbouring
      // parameters share a type (EditText, TextView) and a swap would still compile.
      return new ActivityNuevoClienteBinding((CoordinatorLayout) rootView, activo, adicional,
          btnAutocompletar, buttonSave, card123, cardCapsLock, cardQwerty, codigo, condicionIVA,
          cuit, documento, domicilio, email, localidad, materialAppBar, razonSocial, scrollView3,
          telefono, textViewAdicional, textViewCUIT, textViewCodigo, textViewCondicionIVA,
          textViewDocumento, textViewDomicilio, textViewEmail, textViewLocalidad,
          textViewRazonSocial, textViewTelefono, topAppBar);
    }
    // Reached only through a break. getResourceName turns the int id into a readable name such as
    // package:id/entry. For example, if topAppBar is the only view missing, the message ends with
    // the topAppBar id name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported; if two are absent, the one earlier in the lookup
    // order above appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
