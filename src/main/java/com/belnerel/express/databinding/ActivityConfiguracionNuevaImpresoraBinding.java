/*
 * Inflates R.layout.activity_configuracion_nueva_impresora and collects its 32 child views into
 * final fields, so callers reach them without repeated findViewById calls. Both inflate overloads
 * end in bind. bind looks each view up by id in a fixed order and passes them, with the root cast
 * to CoordinatorLayout, to the private constructor. If any lookup returns null, bind stops at that
 * view and throws NullPointerException naming its resource id, so a binding object exists only
 * when every view was found. Instances hold no state beyond these view references.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
import com.belnerel.express.componentes.CustomEditText;
import com.belnerel.express.componentes.MaterialButtonSound;

/**
 * Every field is final and set once by the private constructor, which only bind calls, so each
 * reference stays non-null for the binding's lifetime.
 */
public final class ActivityConfiguracionNuevaImpresoraBinding implements ViewBinding {
  /**
   * Holds the view handed to bind, after the cast to CoordinatorLayout; getRoot returns it, and
   * every other field is a descendant found beneath it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Declared as plain View, so any view class may sit under this id, and callers get only View
   * methods without a cast.
   */
  @NonNull
  public final View bottomSpace;

  @NonNull
  public final MaterialButtonSound buttonBluetooth;

  @NonNull
  public final MaterialButtonSound buttonEliminar;

  @NonNull
  public final MaterialButtonSound buttonGuardar;

  @NonNull
  public final MaterialButtonSound buttonProbar;

  @NonNull
  public final MaterialButtonSound buttonUSB;

  /**
   * Typed as the platform EditText, unlike the three CustomEditText inputs, so CustomEditText
   * members are not reachable through this field.
   */
  @NonNull
  public final EditText editTextCantidad;

  @NonNull
  public final CustomEditText editTextNombre;

  @NonNull
  public final CustomEditText editTextPrinterPassword;

  @NonNull
  public final CustomEditText editTextWIFI;

  @NonNull
  public final LinearLayout seekBarGroup;

  @NonNull
  public final SeekBar seekBarTextSize;

  @NonNull
  public final Spinner spinnerAncho;

  @NonNull
  public final Spinner spinnerConexion;

  @NonNull
  public final Spinner spinnerTipo;

  @NonNull
  public final Spinner spinnerTipo2;

  @NonNull
  public final Switch switchEspaciosEnBlancoAlFinal;

  @NonNull
  public final Switch switchOmitLineFeed;

  @NonNull
  public final Switch switchOpenCashDrawer;

  @NonNull
  public final Switch switchPrintLogo;

  @NonNull
  public final Switch switchUseImageQR;

  @NonNull
  public final Switch switchbUseUSBDirectPrinting;

  @NonNull
  public final TextView textViewConexion;

  @NonNull
  public final TextView textViewLabelSize;

  @NonNull
  public final TextView textViewNombre;

  @NonNull
  public final TextView textViewPapel;

  @NonNull
  public final TextView textViewSelectedSize;

  @NonNull
  public final TextView textViewTipo;

  @NonNull
  public final TextView textViewTipo2;

  @NonNull
  public final TextView textViewWIFI;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Arguments are matched by position. Many share a type (four Spinners, six Switches, eight
   * TextViews), so swapping two in bind's call still compiles but wires the wrong views. Adding a
   * view means adding a field, a parameter, a lookup and an argument, all in matching order.
   */
  private ActivityConfiguracionNuevaImpresoraBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull View bottomSpace,
      @NonNull MaterialButtonSound buttonBluetooth, @NonNull MaterialButtonSound buttonEliminar,
      @NonNull MaterialButtonSound buttonGuardar, @NonNull MaterialButtonSound buttonProbar,
      @NonNull MaterialButtonSound buttonUSB, @NonNull EditText editTextCantidad,
      @NonNull CustomEditText editTextNombre, @NonNull CustomEditText editTextPrinterPassword,
      @NonNull CustomEditText editTextWIFI, @NonNull LinearLayout seekBarGroup,
      @NonNull SeekBar seekBarTextSize, @NonNull Spinner spinnerAncho,
      @NonNull Spinner spinnerConexion, @NonNull Spinner spinnerTipo, @NonNull Spinner spinnerTipo2,
      @NonNull Switch switchEspaciosEnBlancoAlFinal, @NonNull Switch switchOmitLineFeed,
      @NonNull Switch switchOpenCashDrawer, @NonNull Switch switchPrintLogo,
      @NonNull Switch switchUseImageQR, @NonNull Switch switchbUseUSBDirectPrinting,
      @NonNull TextView textViewConexion, @NonNull TextView textViewLabelSize,
      @NonNull TextView textViewNombre, @NonNull TextView textViewPapel,
      @NonNull TextView textViewSelectedSize, @NonNull TextView textViewTipo,
      @NonNull TextView textViewTipo2, @NonNull TextView textViewWIFI,
      @NonNull MaterialToolbar topAppBar) {
    // Each argument is stored unchanged and no view is configured here, so listeners and initial
    // values have to be set by the caller after bind returns.
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomSpace = bottomSpace;
    this.buttonBluetooth = buttonBluetooth;
    this.buttonEliminar = buttonEliminar;
    this.buttonGuardar = buttonGuardar;
    this.buttonProbar = buttonProbar;
    this.buttonUSB = buttonUSB;
    this.editTextCantidad = editTextCantidad;
    this.editTextNombre = editTextNombre;
    this.editTextPrinterPassword = editTextPrinterPassword;
    this.editTextWIFI = editTextWIFI;
    this.seekBarGroup = seekBarGroup;
    this.seekBarTextSize = seekBarTextSize;
    this.spinnerAncho = spinnerAncho;
    this.spinnerConexion = spinnerConexion;
    this.spinnerTipo = spinnerTipo;
    this.spinnerTipo2 = spinnerTipo2;
    this.switchEspaciosEnBlancoAlFinal = switchEspaciosEnBlancoAlFinal;
    this.switchOmitLineFeed = switchOmitLineFeed;
    this.switchOpenCashDrawer = switchOpenCashDrawer;
    this.switchPrintLogo = switchPrintLogo;
    this.switchUseImageQR = switchUseImageQR;
    this.switchbUseUSBDirectPrinting = switchbUseUSBDirectPrinting;
    this.textViewConexion = textViewConexion;
    this.textViewLabelSize = textViewLabelSize;
    this.textViewNombre = textViewNombre;
    this.textViewPapel = textViewPapel;
    this.textViewSelectedSize = textViewSelectedSize;
    this.textViewTipo = textViewTipo;
    this.textViewTipo2 = textViewTipo2;
    this.textViewWIFI = textViewWIFI;
    this.topAppBar = topAppBar;
  }

  /**
   * Returns the view bind received rather than inflating again, so repeated calls yield the same
   * object.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no ViewGroup from which to build LayoutParams for the root
   * element, so that element's layout_ attributes are not applied.
   */
  @NonNull
  public static ActivityConfiguracionNuevaImpresoraBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes attachToParent as false, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionNuevaImpresoraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. Here parent only supplies LayoutParams, and the
    // call returns the inflated root itself; with true it would return parent, and bind would
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_configuracion_nueva_impresora, parent, false);
    // Attachment is done by hand after inflation; a true flag with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing-view failure leaves the new root already added
    // to parent.
    return bind(root);
  }

  /**
   * Can also wrap a view inflated elsewhere, provided it is this layout's root. Each lookup
   * searches the views beneath rootView, so rootView itself is never matched by id.
   */
  @NonNull
  public static ActivityConfiguracionNuevaImpresoraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the failing id. For
      // example, if appbar is found but bottomSpace is not, id ends as R.id.bottomSpace.
      id = R.id.appbar;
      // The generic return type is taken from this local's type, so a view of another class under
      // this id throws ClassCastException here, before the null check, instead of the missing-view
      // error.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottomSpace;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.buttonBluetooth;
      MaterialButtonSound buttonBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (buttonBluetooth == null) {
        break missingId;
      }

      id = R.id.buttonEliminar;
      MaterialButtonSound buttonEliminar = ViewBindings.findChildViewById(rootView, id);
      if (buttonEliminar == null) {
        break missingId;
      }

      id = R.id.buttonGuardar;
      MaterialButtonSound buttonGuardar = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuardar == null) {
        break missingId;
      }

      id = R.id.buttonProbar;
      MaterialButtonSound buttonProbar = ViewBindings.findChildViewById(rootView, id);
      if (buttonProbar == null) {
        break missingId;
      }

      id = R.id.buttonUSB;
      MaterialButtonSound buttonUSB = ViewBindings.findChildViewById(rootView, id);
      if (buttonUSB == null) {
        break missingId;
      }

      id = R.id.editTextCantidad;
      EditText editTextCantidad = ViewBindings.findChildViewById(rootView, id);
      if (editTextCantidad == null) {
        break missingId;
      }

      id = R.id.editTextNombre;
      CustomEditText editTextNombre = ViewBindings.findChildViewById(rootView, id);
      if (editTextNombre == null) {
        break missingId;
      }

      id = R.id.editTextPrinterPassword;
      CustomEditText editTextPrinterPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPrinterPassword == null) {
        break missingId;
      }

      id = R.id.editTextWIFI;
      CustomEditText editTextWIFI = ViewBindings.findChildViewById(rootView, id);
      if (editTextWIFI == null) {
        break missingId;
      }

      id = R.id.seekBarGroup;
      LinearLayout seekBarGroup = ViewBindings.findChildViewById(rootView, id);
      if (seekBarGroup == null) {
        break missingId;
      }

      id = R.id.seekBarTextSize;
      SeekBar seekBarTextSize = ViewBindings.findChildViewById(rootView, id);
      if (seekBarTextSize == null) {
        break missingId;
      }

      id = R.id.spinnerAncho;
      Spinner spinnerAncho = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAncho == null) {
        break missingId;
      }

      id = R.id.spinnerConexion;
      Spinner spinnerConexion = ViewBindings.findChildViewById(rootView, id);
      if (spinnerConexion == null) {
        break missingId;
      }

      id = R.id.spinnerTipo;
      Spinner spinnerTipo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipo == null) {
        break missingId;
      }

      id = R.id.spinnerTipo2;
      Spinner spinnerTipo2 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipo2 == null) {
        break missingId;
      }

      id = R.id.switchEspaciosEnBlancoAlFinal;
      Switch switchEspaciosEnBlancoAlFinal = ViewBindings.findChildViewById(rootView, id);
      if (switchEspaciosEnBlancoAlFinal == null) {
        break missingId;
      }

      id = R.id.switchOmitLineFeed;
      Switch switchOmitLineFeed = ViewBindings.findChildViewById(rootView, id);
      if (switchOmitLineFeed == null) {
        break missingId;
      }

      id = R.id.switchOpenCashDrawer;
      Switch switchOpenCashDrawer = ViewBindings.findChildViewById(rootView, id);
      if (switchOpenCashDrawer == null) {
        break missingId;
      }

      id = R.id.switchPrintLogo;
      Switch switchPrintLogo = ViewBindings.findChildViewById(rootView, id);
      if (switchPrintLogo == null) {
        break missingId;
      }

      id = R.id.switchUseImageQR;
      Switch switchUseImageQR = ViewBindings.findChildViewById(rootView, id);
      if (switchUseImageQR == null) {
        break missingId;
      }

      id = R.id.switchbUseUSBDirectPrinting;
      Switch switchbUseUSBDirectPrinting = ViewBindings.findChildViewById(rootView, id);
      if (switchbUseUSBDirectPrinting == null) {
        break missingId;
      }

      id = R.id.textViewConexion;
      TextView textViewConexion = ViewBindings.findChildViewById(rootView, id);
      if (textViewConexion == null) {
        break missingId;
      }

      id = R.id.textViewLabelSize;
      TextView textViewLabelSize = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabelSize == null) {
        break missingId;
      }

      id = R.id.textViewNombre;
      TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
      if (textViewNombre == null) {
        break missingId;
      }

      id = R.id.textViewPapel;
      TextView textViewPapel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPapel == null) {
        break missingId;
      }

      id = R.id.textViewSelectedSize;
      TextView textViewSelectedSize = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectedSize == null) {
        break missingId;
      }

      id = R.id.textViewTipo;
      TextView textViewTipo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTipo == null) {
        break missingId;
      }

      id = R.id.textViewTipo2;
      TextView textViewTipo2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewTipo2 == null) {
        break missingId;
      }

      id = R.id.textViewWIFI;
      TextView textViewWIFI = ViewBindings.findChildViewById(rootView, id);
      if (textViewWIFI == null) {
        break missingId;
      }

      // Last of the lookups; getting past this check means every view exists.
      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups succeed; a root that is not a
      // CoordinatorLayout throws ClassCastException instead of the missing-view error.
      return new ActivityConfiguracionNuevaImpresoraBinding((CoordinatorLayout) rootView, appbar,
          bottomSpace, buttonBluetooth, buttonEliminar, buttonGuardar, buttonProbar, buttonUSB,
          editTextCantidad, editTextNombre, editTextPrinterPassword, editTextWIFI, seekBarGroup,
          seekBarTextSize, spinnerAncho, spinnerConexion, spinnerTipo, spinnerTipo2,
          switchEspaciosEnBlancoAlFinal, switchOmitLineFeed, switchOpenCashDrawer, switchPrintLogo,
          switchUseImageQR, switchbUseUSBDirectPrinting, textViewConexion, textViewLabelSize,
          textViewNombre, textViewPapel, textViewSelectedSize, textViewTipo, textViewTipo2,
          textViewWIFI, topAppBar);
    }
    // Reached only through a break, with id holding the first lookup that failed in the order
    // above. Any later missing ids are not reported. The name has the package:type/entry form, for
    // example com.belnerel.express:id/appbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException although nothing was dereferenced. The message is the fixed
    // prefix followed by the resource name, e.g. Missing required view with ID:
    // com.belnerel.express:id/bottomSpace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
