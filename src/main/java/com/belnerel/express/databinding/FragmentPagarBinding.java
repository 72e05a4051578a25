/*
 * Binds the payment fragment layout to typed fields: inflate loads fragment_pagar and passes the
 * root to bind, which finds each required child by ID and builds the binding through the private
 * constructor. The root must be a LinearLayout; the result holds only non-null views. If a view is
 * missing, the call throws and names that ID. It sets nothing on the views themselves.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class FragmentPagarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button aceptar;

  @NonNull
  public final Button buttonCredito;

  @NonNull
  public final Button buttonEfectivo;

  @NonNull
  public final Button cancelar;

  @NonNull
  public final TextView cliente;

  /**
   * Typed as plain View, so whatever widget carries this ID in the layout satisfies the lookup.
   */
  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final LinearLayout layoutTarjeta;

  @NonNull
  public final Spinner spinnerCuotas;

  @NonNull
  public final Spinner spinnerTarjeta;

  @NonNull
  public final TextView textViewCuotas;

  @NonNull
  public final TextView textViewTarjeta;

  @NonNull
  public final TextView textViewTotal;

  /**
   * The only editable field here; reading or parsing its text is left to the code that uses the
   * binding.
   */
  @NonNull
  public final EditText total;

  @NonNull
  public final TextView vuelto;

  /**
   * Only bind calls this, passing views in field-declaration order; Button and TextView parameters
   * sit next to each other, so a reordering would compile unnoticed.
   */
  private FragmentPagarBinding(@NonNull LinearLayout rootView, @NonNull Button aceptar,
      @NonNull Button buttonCredito, @NonNull Button buttonEfectivo, @NonNull Button cancelar,
      @NonNull TextView cliente, @NonNull View divider5, @NonNull View divider6,
      @NonNull LinearLayout layoutTarjeta, @NonNull Spinner spinnerCuotas,
      @NonNull Spinner spinnerTarjeta, @NonNull TextView textViewCuotas,
      @NonNull TextView textViewTarjeta, @NonNull TextView textViewTotal, @NonNull EditText total,
      @NonNull TextView vuelto) {
    this.rootView = rootView;
    this.aceptar = aceptar;
    this.buttonCredito = buttonCredito;
    this.buttonEfectivo = buttonEfectivo;
    this.cancelar = cancelar;
    this.cliente = cliente;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.layoutTarjeta = layoutTarjeta;
    this.spinnerCuotas = spinnerCuotas;
    this.spinnerTarjeta = spinnerTarjeta;
    this.textViewCuotas = textViewCuotas;
    this.textViewTarjeta = textViewTarjeta;
    this.textViewTotal = textViewTotal;
    this.total = total;
    this.vuelto = vuelto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself; if attachToParent is true, parent must be non-null because
   * the root is added to it explicitly.
   */
  @NonNull
  public static FragmentPagarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value is the inflated root, not parent, while a given
    // parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_pagar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every one of the 15 child IDs must resolve and rootView must be a LinearLayout; otherwise this
   * throws instead of returning.
   */
  @NonNull
  public static FragmentPagarBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the block is left with the ID of the first missing one.
    int id;
    // A break skips the return, leaving id as the first ID whose view was absent for the message
    // below.
    missingId: {
      id = R.id.aceptar;
      Button aceptar = ViewBindings.findChildViewById(rootView, id);
      if (aceptar == null) {
        break missingId;
      }

      id = R.id.buttonCredito;
      Button buttonCredito = ViewBindings.findChildViewById(rootView, id);
      if (buttonCredito == null) {
        break missingId;
      }

      id = R.id.buttonEfectivo;
      Button buttonEfectivo = ViewBindings.findChildViewById(rootView, id);
      if (buttonEfectivo == null) {
        break missingId;
      }

      id = R.id.cancelar;
      Button cancelar = ViewBindings.findChildViewById(rootView, id);
      if (cancelar == null) {
        break missingId;
      }

      id = R.id.cliente;
      TextView cliente = ViewBindings.findChildViewById(rootView, id);
      if (cliente == null) {
        break missingId;
      }

      id = R.id.divider5;
      // The generic lookup accepts any View subclass, so this check only proves the ID exists.
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.layoutTarjeta;
      LinearLayout layoutTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (layoutTarjeta == null) {
        break missingId;
      }

      id = R.id.spinnerCuotas;
      Spinner spinnerCuotas = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCuotas == null) {
        break missingId;
      }

      id = R.id.spinnerTarjeta;
      Spinner spinnerTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTarjeta == null) {
        break missingId;
      }

      id = R.id.textViewCuotas;
      TextView textViewCuotas = ViewBindings.findChildViewById(rootView, id);
      if (textViewCuotas == null) {
        break missingId;
      }

      id = R.id.textViewTarjeta;
      TextView textViewTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (textViewTarjeta == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      id = R.id.total;
      // Found under this ID, the view must be an EditText or the implicit cast fails.
      EditText total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.vuelto;
      TextView vuelto = ViewBindings.findChildViewById(rootView, id);
      if (vuelto == null) {
        break missingId;
      }

      // The root's type is checked only by this cast, after all children have been found.
      return new FragmentPagarBinding((LinearLayout) rootView, aceptar, buttonCredito,
          buttonEfectivo, cancelar, cliente, divider5, divider6, layoutTarjeta, spinnerCuotas,
          spinnerTarjeta, textViewCuotas, textViewTarjeta, textViewTotal, total, vuelto);
    }
    // For example, if spinnerCuotas is the first absent view, the message ends with
    // com.belnerel.express:id/spinnerCuotas.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
