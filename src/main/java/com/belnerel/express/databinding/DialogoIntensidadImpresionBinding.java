/*
 * Binds the dialogo_intensidad_impresion layout to typed references for a title, a card, five
 * container and radio-button pairs numbered 0 to 4, and accept and cancel buttons. inflate creates
 * the view tree and passes its root to bind. bind looks up all fourteen child IDs in a fixed order
 * and either builds the holder or throws on the first one that is absent. The root must be a
 * LinearLayout. bind does not check how the radio buttons relate to their containers or to one
 * another; any grouping or exclusive selection comes from the layout or from the caller.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class DialogoIntensidadImpresionBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the same view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAceptar;

  @NonNull
  public final MaterialButton btnCancelar;

  /**
   * Field name is camelCase, but the lookup below uses R.id.help_bar, so renaming the view in XML
   * changes this lookup, not the field name.
   */
  @NonNull
  public final MaterialCardView helpBar;

  /**
   * The five containers are found independently of the radio buttons; bind never checks that
   * rbIntensidadN lies inside radioContainerN.
   */
  @NonNull
  public final LinearLayout radioContainer0;

  @NonNull
  public final LinearLayout radioContainer1;

  @NonNull
  public final LinearLayout radioContainer2;

  @NonNull
  public final LinearLayout radioContainer3;

  @NonNull
  public final LinearLayout radioContainer4;

  /**
   * Fields rbIntensidad0 to rbIntensidad4 are separate references with no array or index mapping,
   * so a caller that maps a numeric level to a button must pick the field itself.
   */
  @NonNull
  public final RadioButton rbIntensidad0;

  @NonNull
  public final RadioButton rbIntensidad1;

  @NonNull
  public final RadioButton rbIntensidad2;

  @NonNull
  public final RadioButton rbIntensidad3;

  @NonNull
  public final RadioButton rbIntensidad4;

  @NonNull
  public final TextView tvTitulo;

  /**
   * Private; only bind constructs instances, after every lookup returned non-null.
   */
  private DialogoIntensidadImpresionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAceptar, @NonNull MaterialButton btnCancelar,
      @NonNull MaterialCardView helpBar, @NonNull LinearLayout radioContainer0,
      @NonNull LinearLayout radioContainer1, @NonNull LinearLayout radioContainer2,
      @NonNull LinearLayout radioContainer3, @NonNull LinearLayout radioContainer4,
      @NonNull RadioButton rbIntensidad0, @NonNull RadioButton rbIntensidad1,
      @NonNull RadioButton rbIntensidad2, @NonNull RadioButton rbIntensidad3,
      @NonNull RadioButton rbIntensidad4, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.btnCancelar = btnCancelar;
    this.helpBar = helpBar;
    this.radioContainer0 = radioContainer0;
    this.radioContainer1 = radioContainer1;
    this.radioContainer2 = radioContainer2;
    this.radioContainer3 = radioContainer3;
    this.radioContainer4 = radioContainer4;
    this.rbIntensidad0 = rbIntensidad0;
    this.rbIntensidad1 = rbIntensidad1;
    this.rbIntensidad2 = rbIntensidad2;
    this.rbIntensidad3 = rbIntensidad3;
    this.rbIntensidad4 = rbIntensidad4;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogoIntensidadImpresionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container provides layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogoIntensidadImpresionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the LinearLayout itself rather than the
    // parent; attaching happens by hand below.
    View root = inflater.inflate(R.layout.dialogo_intensidad_impresion, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogoIntensidadImpresionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      // The lookup order decides which ID is reported: if both rbIntensidad2 and tvTitulo are
      // missing, the message names rbIntensidad2, because its check comes first.
      id = R.id.btnAceptar;
      MaterialButton btnAceptar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptar == null) {
        break missingId;
      }

      id = R.id.btnCancelar;
      MaterialButton btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.help_bar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.radioContainer0;
      LinearLayout radioContainer0 = ViewBindings.findChildViewById(rootView, id);
      if (radioContainer0 == null) {
        break missingId;
      }

      id = R.id.radioContainer1;
      LinearLayout radioContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (radioContainer1 == null) {
        break missingId;
      }

      id = R.id.radioContainer2;
      LinearLayout radioContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (radioContainer2 == null) {
        break missingId;
      }

      id = R.id.radioContainer3;
      LinearLayout radioContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (radioContainer3 == null) {
        break missingId;
      }

      id = R.id.radioContainer4;
      LinearLayout radioContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (radioContainer4 == null) {
        break missingId;
      }

      id = R.id.rbIntensidad0;
      RadioButton rbIntensidad0 = ViewBindings.findChildViewById(rootView, id);
      if (rbIntensidad0 == null) {
        break missingId;
      }

      id = R.id.rbIntensidad1;
      RadioButton rbIntensidad1 = ViewBindings.findChildViewById(rootView, id);
      if (rbIntensidad1 == null) {
        break missingId;
      }

      id = R.id.rbIntensidad2;
      RadioButton rbIntensidad2 = ViewBindings.findChildViewById(rootView, id);
      if (rbIntensidad2 == null) {
        break missingId;
      }

      id = R.id.rbIntensidad3;
      RadioButton rbIntensidad3 = ViewBindings.findChildViewById(rootView, id);
      if (rbIntensidad3 == null) {
        break missingId;
      }

      id = R.id.rbIntensidad4;
      RadioButton rbIntensidad4 = ViewBindings.findChildViewById(rootView, id);
      if (rbIntensidad4 == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, after all fourteen
      // lookups succeeded.
      return new DialogoIntensidadImpresionBinding((LinearLayout) rootView, btnAceptar, btnCancelar,
          helpBar, radioContainer0, radioContainer1, radioContainer2, radioContainer3,
          radioContainer4, rbIntensidad0, rbIntensidad1, rbIntensidad2, rbIntensidad3,
          rbIntensidad4, tvTitulo);
    }
    // id holds the ID that failed, and getResourceName expands it to package:type/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
