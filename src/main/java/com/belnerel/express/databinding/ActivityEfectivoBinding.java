/*
 * Binds the activity_efectivo layout, exposing twelve looked-up child views as typed final fields:
 * one MaterialButton, two cards, seven text views and two constraint layouts. The root itself is
 * exposed as the main field. inflate loads the layout and defers to bind. bind resolves the
 * required views by id in a fixed order and constructs the instance only when nothing is missing.
 * A missing view ends binding with a NullPointerException that carries its resource name, so a
 * partly bound instance is never returned.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ActivityEfectivoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCobrar;

  @NonNull
  public final MaterialCardView cardImporteCobrar;

  @NonNull
  public final MaterialCardView cardTotal;

  @NonNull
  public final TextView labelCobrar;

  /**
   * Fetched as a ConstraintLayout. The generic lookup is assigned to this declared type, so a view
   * of an unrelated class under this id fails with ClassCastException at that assignment.
   */
  @NonNull
  public final ConstraintLayout linearLayout5;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView textViewImporte;

  @NonNull
  public final TextView textViewImporteDecimales;

  @NonNull
  public final TextView textViewImporteSimbolo;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvCobrar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalLabel;

  private ActivityEfectivoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCobrar, @NonNull MaterialCardView cardImporteCobrar,
      @NonNull MaterialCardView cardTotal, @NonNull TextView labelCobrar,
      @NonNull ConstraintLayout linearLayout5, @NonNull ConstraintLayout main,
      @NonNull TextView textViewImporte, @NonNull TextView textViewImporteDecimales,
      @NonNull TextView textViewImporteSimbolo, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvCobrar, @NonNull TextView tvTitle, @NonNull TextView tvTotalLabel) {
    this.rootView = rootView;
    this.btnCobrar = btnCobrar;
    this.cardImporteCobrar = cardImporteCobrar;
    this.cardTotal = cardTotal;
    this.labelCobrar = labelCobrar;
    this.linearLayout5 = linearLayout5;
    this.main = main;
    this.textViewImporte = textViewImporte;
    this.textViewImporteDecimales = textViewImporteDecimales;
    this.textViewImporteSimbolo = textViewImporteSimbolo;
    this.topBar = topBar;
    this.tvCobrar = tvCobrar;
    this.tvTitle = tvTitle;
    this.tvTotalLabel = tvTotalLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEfectivoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEfectivoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the root take layout params from it without being
    // attached. Using attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_efectivo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEfectivoBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the throw below with id holding that lookup. For example, with
    // btnCobrar, both cards and labelCobrar present but linearLayout5 absent, id is left at
    // R.id.linearLayout5, that name goes into the exception, and the later lookups never run.
    missingId: {
      id = R.id.btnCobrar;
      MaterialButton btnCobrar = ViewBindings.findChildViewById(rootView, id);
      if (btnCobrar == null) {
        break missingId;
      }

      id = R.id.cardImporteCobrar;
      MaterialCardView cardImporteCobrar = ViewBindings.findChildViewById(rootView, id);
      if (cardImporteCobrar == null) {
        break missingId;
      }

      id = R.id.cardTotal;
      MaterialCardView cardTotal = ViewBindings.findChildViewById(rootView, id);
      if (cardTotal == null) {
        break missingId;
      }

      id = R.id.labelCobrar;
      TextView labelCobrar = ViewBindings.findChildViewById(rootView, id);
      if (labelCobrar == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      ConstraintLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      // No lookup here: main is the root, so it cannot be missing and does not change id. If a
      // later lookup fails, id still names that later view.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.textViewImporte;
      TextView textViewImporte = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporte == null) {
        break missingId;
      }

      id = R.id.textViewImporteDecimales;
      TextView textViewImporteDecimales = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporteDecimales == null) {
        break missingId;
      }

      id = R.id.textViewImporteSimbolo;
      TextView textViewImporteSimbolo = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporteSimbolo == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvCobrar;
      TextView tvCobrar = ViewBindings.findChildViewById(rootView, id);
      if (tvCobrar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalLabel;
      TextView tvTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLabel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with any other root type fails here with
      // ClassCastException, after every lookup has passed.
      return new ActivityEfectivoBinding((ConstraintLayout) rootView, btnCobrar, cardImporteCobrar,
          cardTotal, labelCobrar, linearLayout5, main, textViewImporte, textViewImporteDecimales,
          textViewImporteSimbolo, topBar, tvCobrar, tvTitle, tvTotalLabel);
    }
    // Runs only after a break. id is the lookup that returned null, and getResourceName turns it
    // into the package-qualified entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
