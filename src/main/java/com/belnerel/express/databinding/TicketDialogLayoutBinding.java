/*
 * Gives typed access to the views of the ticket dialog layout so callers can use them without
 * repeated lookups. The inflate overloads build the view tree from R.layout.ticket_dialog_layout
 * and may add it to a parent. They then pass the tree to bind, which finds each required child by
 * ID and builds the binding; getRoot returns the top-level ConstraintLayout. All fields are final
 * and are set once in the private constructor, so within this class a binding is created only
 * through bind.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;

public final class TicketDialogLayoutBinding implements ViewBinding {
  /**
   * Top-level view given to bind; every public field below is a descendant of it, found by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardImprimir;

  @NonNull
  public final CardView cardNoImprimir;

  @NonNull
  public final CardView cardPDF;

  @NonNull
  public final CardView cardQR;

  @NonNull
  public final ImageView ivImprimir;

  @NonNull
  public final ImageView ivNo;

  @NonNull
  public final ImageView ivPDF;

  @NonNull
  public final ImageView ivQR;

  @NonNull
  public final TextView labelComprobante;

  @NonNull
  public final TextView labelGenerar;

  @NonNull
  public final TextView labelImprimir;

  @NonNull
  public final TextView labelNo;

  @NonNull
  public final TextView labelQR;

  @NonNull
  public final MaterialToolbar topAppBarPDFTicket;

  @NonNull
  public final AppBarLayout topPDFTicket;

  private TicketDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardImprimir, @NonNull CardView cardNoImprimir, @NonNull CardView cardPDF,
      @NonNull CardView cardQR, @NonNull ImageView ivImprimir, @NonNull ImageView ivNo,
      @NonNull ImageView ivPDF, @NonNull ImageView ivQR, @NonNull TextView labelComprobante,
      @NonNull TextView labelGenerar, @NonNull TextView labelImprimir, @NonNull TextView labelNo,
      @NonNull TextView labelQR, @NonNull MaterialToolbar topAppBarPDFTicket,
      @NonNull AppBarLayout topPDFTicket) {
    // Only stores the references; the lookups and null checks have already been done in bind, so
    // every field here is non-null.
    this.rootView = rootView;
    this.cardImprimir = cardImprimir;
    this.cardNoImprimir = cardNoImprimir;
    this.cardPDF = cardPDF;
    this.cardQR = cardQR;
    this.ivImprimir = ivImprimir;
    this.ivNo = ivNo;
    this.ivPDF = ivPDF;
    this.ivQR = ivQR;
    this.labelComprobante = labelComprobante;
    this.labelGenerar = labelGenerar;
    this.labelImprimir = labelImprimir;
    this.labelNo = labelNo;
    this.labelQR = labelQR;
    this.topAppBarPDFTicket = topAppBarPDFTicket;
    this.topPDFTicket = topPDFTicket;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind received, cast to ConstraintLayout, so it is the layout's
    // own root and not any parent it was added to.
    return rootView;
  }

  @NonNull
  public static TicketDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container and the caller must add it to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout parameters; attaching is done by hand next, so
    // bind always gets the layout's root rather than the parent. If attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.ticket_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketDialogLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id holding the ID of
    // the first view not found. The code after the block turns that ID into the error. Lookups run
    // in field order and stop at the first failure.
    missingId: {
      id = R.id.cardImprimir;
      CardView cardImprimir = ViewBindings.findChildViewById(rootView, id);
      if (cardImprimir == null) {
        break missingId;
      }

      id = R.id.cardNoImprimir;
      CardView cardNoImprimir = ViewBindings.findChildViewById(rootView, id);
      if (cardNoImprimir == null) {
        break missingId;
      }

      id = R.id.cardPDF;
      CardView cardPDF = ViewBindings.findChildViewById(rootView, id);
      if (cardPDF == null) {
        break missingId;
      }

      id = R.id.cardQR;
      CardView cardQR = ViewBindings.findChildViewById(rootView, id);
      if (cardQR == null) {
        break missingId;
      }

      id = R.id.ivImprimir;
      ImageView ivImprimir = ViewBindings.findChildViewById(rootView, id);
      if (ivImprimir == null) {
        break missingId;
      }

      id = R.id.ivNo;
      ImageView ivNo = ViewBindings.findChildViewById(rootView, id);
      if (ivNo == null) {
        break missingId;
      }

      id = R.id.ivPDF;
      ImageView ivPDF = ViewBindings.findChildViewById(rootView, id);
      if (ivPDF == null) {
        break missingId;
      }

      id = R.id.ivQR;
      ImageView ivQR = ViewBindings.findChildViewById(rootView, id);
      if (ivQR == null) {
        break missingId;
      }

      id = R.id.labelComprobante;
      TextView labelComprobante = ViewBindings.findChildViewById(rootView, id);
      if (labelComprobante == null) {
        break missingId;
      }

      id = R.id.labelGenerar;
      TextView labelGenerar = ViewBindings.findChildViewById(rootView, id);
      if (labelGenerar == null) {
        break missingId;
      }

      id = R.id.labelImprimir;
      TextView labelImprimir = ViewBindings.findChildViewById(rootView, id);
      if (labelImprimir == null) {
        break missingId;
      }

      id = R.id.labelNo;
      TextView labelNo = ViewBindings.findChildViewById(rootView, id);
      if (labelNo == null) {
        break missingId;
      }

      id = R.id.labelQR;
      TextView labelQR = ViewBindings.findChildViewById(rootView, id);
      if (labelQR == null) {
        break missingId;
      }

      id = R.id.topAppBarPDFTicket;
      MaterialToolbar topAppBarPDFTicket = ViewBindings.findChildViewById(rootView, id);
      if (topAppBarPDFTicket == null) {
        break missingId;
      }

      id = R.id.topPDFTicket;
      AppBarLayout topPDFTicket = ViewBindings.findChildViewById(rootView, id);
      if (topPDFTicket == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view. The cast assumes the given root is a
      // ConstraintLayout; any other root type throws a ClassCastException.
      return new TicketDialogLayoutBinding((ConstraintLayout) rootView, cardImprimir, cardNoImprimir,
          cardPDF, cardQR, ivImprimir, ivNo, ivPDF, ivQR, labelComprobante, labelGenerar,
          labelImprimir, labelNo, labelQR, topAppBarPDFTicket, topPDFTicket);
    }
    // getResourceName turns the numeric ID into its full resource name for the message; for
    // example, if cardQR is absent, the message ends with that view's name as id/cardQR.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
