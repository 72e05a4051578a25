/*
 * Binds the views of the activity_no_touch layout to typed, non-null fields: buttons, cards, text
 * views, a progress bar, a RecyclerView and the containers around them. Inflation always goes
 * through bind, which looks up each id under the root in a fixed order and returns a binding only
 * when every one is found. The first id that cannot be found stops the lookup and is reported in a
 * NullPointerException, so only one missing view is named even if several are absent. Callers
 * reach the whole tree through getRoot and each child through its public field.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ActivityNoTouchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddProduct;

  @NonNull
  public final MaterialButton btnCheckout;

  @NonNull
  public final MaterialButton btnRemoveProduct;

  @NonNull
  public final MaterialCardView cardImporte;

  @NonNull
  public final MaterialCardView cardTotal;

  @NonNull
  public final ConstraintLayout constraintBottom;

  /**
   * Bound as a LinearLayout, so the view with this id in the layout must be a LinearLayout or the
   * assignment in bind fails.
   */
  @NonNull
  public final LinearLayout constraintCentro;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ProgressBar progressBarSincro;

  @NonNull
  public final RecyclerView rvProductos;

  @NonNull
  public final TextView textViewImporte;

  @NonNull
  public final TextView textViewImporteDecimales;

  @NonNull
  public final TextView textViewImporteSimbolo;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvProducto;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvTotalLabel;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found and
   * is non-null.
   */
  private ActivityNoTouchBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddProduct, @NonNull MaterialButton btnCheckout,
      @NonNull MaterialButton btnRemoveProduct, @NonNull MaterialCardView cardImporte,
      @NonNull MaterialCardView cardTotal, @NonNull ConstraintLayout constraintBottom,
      @NonNull LinearLayout constraintCentro, @NonNull ConstraintLayout main,
      @NonNull ProgressBar progressBarSincro, @NonNull RecyclerView rvProductos,
      @NonNull TextView textViewImporte, @NonNull TextView textViewImporteDecimales,
      @NonNull TextView textViewImporteSimbolo, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvProducto, @NonNull TextView tvTotalAmount,
      @NonNull TextView tvTotalLabel) {
    this.rootView = rootView;
    this.btnAddProduct = btnAddProduct;
    this.btnCheckout = btnCheckout;
    this.btnRemoveProduct = btnRemoveProduct;
    this.cardImporte = cardImporte;
    this.cardTotal = cardTotal;
    this.constraintBottom = constraintBottom;
    this.constraintCentro = constraintCentro;
    this.main = main;
    this.progressBarSincro = progressBarSincro;
    this.rvProductos = rvProductos;
    this.textViewImporte = textViewImporte;
    this.textViewImporteDecimales = textViewImporteDecimales;
    this.textViewImporteSimbolo = textViewImporteSimbolo;
    this.topBar = topBar;
    this.tvProducto = tvProducto;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalLabel = tvTotalLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoTouchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoTouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the method returns the layout's own root rather than the
    // parent; the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_no_touch, parent, false);
    // This requires a non-null parent; attaching after inflation keeps the returned root and the
    // bound views the same.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoTouchBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    // Every lookup sets id before it runs, so a break carries the id that failed. For example, if
    // tvProducto is absent, the lookups before it succeed, id is R.id.tvProducto at the break, and
    // that name is reported.
    missingId: {
      id = R.id.btnAddProduct;
      // The generic result is cast to the declared type on assignment, so a view of another type
      // with this id fails with a ClassCastException rather than a null.
      MaterialButton btnAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnAddProduct == null) {
        break missingId;
      }

      id = R.id.btnCheckout;
      MaterialButton btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.btnRemoveProduct;
      MaterialButton btnRemoveProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveProduct == null) {
        break missingId;
      }

      id = R.id.cardImporte;
      MaterialCardView cardImporte = ViewBindings.findChildViewById(rootView, id);
      if (cardImporte == null) {
        break missingId;
      }

      id = R.id.cardTotal;
      MaterialCardView cardTotal = ViewBindings.findChildViewById(rootView, id);
      if (cardTotal == null) {
        break missingId;
      }

      id = R.id.constraintBottom;
      ConstraintLayout constraintBottom = ViewBindings.findChildViewById(rootView, id);
      if (constraintBottom == null) {
        break missingId;
      }

      id = R.id.constraintCentro;
      LinearLayout constraintCentro = ViewBindings.findChildViewById(rootView, id);
      if (constraintCentro == null) {
        break missingId;
      }

      // The root needs no lookup, since it is the view passed in; it is cast, not searched for, so
      // it cannot trigger the missing-view path.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progressBarSincro;
      ProgressBar progressBarSincro = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSincro == null) {
        break missingId;
      }

      id = R.id.rvProductos;
      RecyclerView rvProductos = ViewBindings.findChildViewById(rootView, id);
      if (rvProductos == null) {
        break missingId;
      }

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

      id = R.id.tvProducto;
      TextView tvProducto = ViewBindings.findChildViewById(rootView, id);
      if (tvProducto == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tvTotalLabel;
      TextView tvTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLabel == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null views, which is what keeps every @NonNull
      // field valid; the root must be a ConstraintLayout for the cast.
      return new ActivityNoTouchBinding((ConstraintLayout) rootView, btnAddProduct, btnCheckout,
          btnRemoveProduct, cardImporte, cardTotal, constraintBottom, constraintCentro, main,
          progressBarSincro, rvProductos, textViewImporte, textViewImporteDecimales,
          textViewImporteSimbolo, topBar, tvProducto, tvTotalAmount, tvTotalLabel);
    }
    // Runs only after a break, where id names the first missing view in the lookup order above;
    // getResourceName expands it to the full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
