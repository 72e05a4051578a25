/*
 * Connects the activity_saldo layout to typed fields: an app bar with its toolbar, a card, several
 * labels and text views, and a circular and a linear progress view. Each inflate overload inflates
 * the layout and delegates to bind. bind finds thirteen required views in field order and builds
 * the binding only if all are present; the first missing one ends the search with a
 * NullPointerException naming it. The root must be a ConstraintLayout, held privately and returned
 * by getRoot.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.belnerel.express.R;

public final class ActivitySaldoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardRecarga;

  @NonNull
  public final ProgressBar circularDeterminativePb;

  @NonNull
  public final TextView labelCompra;

  @NonNull
  public final TextView labelConsumidos;

  @NonNull
  public final TextView labelDe;

  @NonNull
  public final TextView labelTiempo;

  @NonNull
  public final TextView labelTienda;

  @NonNull
  public final LinearProgressIndicator linearProgress;

  @NonNull
  public final AppBarLayout materialAppBarSaldo;

  @NonNull
  public final MaterialToolbar topAppBarSaldo;

  @NonNull
  public final TextView tvNombreEmpresa;

  @NonNull
  public final TextView tvTiempoConsumido;

  @NonNull
  public final TextView tvTiempoTotal;

  /**
   * Called only from bind, once all thirteen lookups have returned views.
   */
  private ActivitySaldoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardRecarga, @NonNull ProgressBar circularDeterminativePb,
      @NonNull TextView labelCompra, @NonNull TextView labelConsumidos, @NonNull TextView labelDe,
      @NonNull TextView labelTiempo, @NonNull TextView labelTienda,
      @NonNull LinearProgressIndicator linearProgress, @NonNull AppBarLayout materialAppBarSaldo,
      @NonNull MaterialToolbar topAppBarSaldo, @NonNull TextView tvNombreEmpresa,
      @NonNull TextView tvTiempoConsumido, @NonNull TextView tvTiempoTotal) {
    this.rootView = rootView;
    this.cardRecarga = cardRecarga;
    this.circularDeterminativePb = circularDeterminativePb;
    this.labelCompra = labelCompra;
    this.labelConsumidos = labelConsumidos;
    this.labelDe = labelDe;
    this.labelTiempo = labelTiempo;
    this.labelTienda = labelTienda;
    this.linearProgress = linearProgress;
    this.materialAppBarSaldo = materialAppBarSaldo;
    this.topAppBarSaldo = topAppBarSaldo;
    this.tvNombreEmpresa = tvNombreEmpresa;
    this.tvTiempoConsumido = tvTiempoConsumido;
    this.tvTiempoTotal = tvTiempoTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaldoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaldoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. Here parent only supplies layout params, and
    // the actual add happens below, so bind always receives the inflated layout root rather than
    // parent.
    View root = inflater.inflate(R.layout.activity_saldo, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaldoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If tvNombreEmpresa is missing, the ten lookups before it succeed, the block is left, and the
    // exception reports that id. tvTiempoConsumido and tvTiempoTotal are never searched.
    missingId: {
      id = R.id.cardRecarga;
      MaterialCardView cardRecarga = ViewBindings.findChildViewById(rootView, id);
      if (cardRecarga == null) {
        break missingId;
      }

      // The layout id is circular_determinative_pb, which maps to the camelCase field name. An
      // error for this view therefore shows the snake_case id, not the field name.
      id = R.id.circular_determinative_pb;
      ProgressBar circularDeterminativePb = ViewBindings.findChildViewById(rootView, id);
      if (circularDeterminativePb == null) {
        break missingId;
      }

      id = R.id.labelCompra;
      TextView labelCompra = ViewBindings.findChildViewById(rootView, id);
      if (labelCompra == null) {
        break missingId;
      }

      id = R.id.labelConsumidos;
      TextView labelConsumidos = ViewBindings.findChildViewById(rootView, id);
      if (labelConsumidos == null) {
        break missingId;
      }

      id = R.id.labelDe;
      TextView labelDe = ViewBindings.findChildViewById(rootView, id);
      if (labelDe == null) {
        break missingId;
      }

      id = R.id.labelTiempo;
      TextView labelTiempo = ViewBindings.findChildViewById(rootView, id);
      if (labelTiempo == null) {
        break missingId;
      }

      id = R.id.labelTienda;
      TextView labelTienda = ViewBindings.findChildViewById(rootView, id);
      if (labelTienda == null) {
        break missingId;
      }

      id = R.id.linearProgress;
      LinearProgressIndicator linearProgress = ViewBindings.findChildViewById(rootView, id);
      if (linearProgress == null) {
        break missingId;
      }

      id = R.id.materialAppBarSaldo;
      AppBarLayout materialAppBarSaldo = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBarSaldo == null) {
        break missingId;
      }

      id = R.id.topAppBarSaldo;
      MaterialToolbar topAppBarSaldo = ViewBindings.findChildViewById(rootView, id);
      if (topAppBarSaldo == null) {
        break missingId;
      }

      id = R.id.tvNombreEmpresa;
      TextView tvNombreEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (tvNombreEmpresa == null) {
        break missingId;
      }

      id = R.id.tvTiempoConsumido;
      TextView tvTiempoConsumido = ViewBindings.findChildViewById(rootView, id);
      if (tvTiempoConsumido == null) {
        break missingId;
      }

      id = R.id.tvTiempoTotal;
      TextView tvTiempoTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTiempoTotal == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root of another type therefore passes
      // all thirteen lookups and then fails here with a ClassCastException.
      return new ActivitySaldoBinding((ConstraintLayout) rootView, cardRecarga,
          circularDeterminativePb, labelCompra, labelConsumidos, labelDe, labelTiempo, labelTienda,
          linearProgress, materialAppBarSaldo, topAppBarSaldo, tvNombreEmpresa, tvTiempoConsumido,
          tvTiempoTotal);
    }
    // This is reached only by breaking out of the block, so id holds the first id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
