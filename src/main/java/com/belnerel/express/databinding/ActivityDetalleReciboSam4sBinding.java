/*
 * Gives typed access to the twenty-eight required child views of
 * R.layout.activity_detalle_recibo_sam4s plus its ConstraintLayout root. inflate builds the tree
 * and hands the root to bind, which looks each child up by ID, stops at the first absent one and
 * throws naming it, and otherwise passes every reference to the private constructor. Each action
 * has both a TextView and a MaterialCardView under separate IDs, and both are required. The object
 * holds only final references; setting text, adapters or listeners is done by callers through the
 * public fields.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

/** ViewBinding for {@code activity_detalle_recibo_sam4s.xml}. */
public final class ActivityDetalleReciboSam4sBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the incoming view to ConstraintLayout only after all
   * lookups succeed, so a wrong root type surfaces as ClassCastException rather than a missing-ID
   * error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The label and its card are separate fields with separate IDs; a layout that keeps the card but
   * drops the label, or the reverse, fails in bind.
   */
  @NonNull
  public final TextView actionAnular;

  @NonNull
  public final MaterialCardView actionAnularCard;

  @NonNull
  public final TextView actionReimprimir;

  @NonNull
  public final MaterialCardView actionReimprimirCard;

  @NonNull
  public final TextView actionReport;

  @NonNull
  public final MaterialCardView actionReportCard;

  @NonNull
  public final TextView actionVolver;

  @NonNull
  public final MaterialCardView actionVolverCard;

  /**
   * Containers and panels are resolved as their own types; bind does not check that other views
   * sit inside them, only that each ID exists somewhere below the root.
   */
  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialCardView helpBar;

  @NonNull
  public final MaterialCardView leftPanel;

  /**
   * Only the reference is held; no adapter is set here, so the list shows nothing until a caller
   * supplies one.
   */
  @NonNull
  public final RecyclerView recyclerViewProductos;

  @NonNull
  public final MaterialCardView rightPanel;

  @NonNull
  public final LinearLayout sam4sPanelsLayout;

  @NonNull
  public final ScrollView scrollViewDetalle;

  @NonNull
  public final TextView textViewFechaHora;

  @NonNull
  public final TextView textViewNumeroComprobante;

  @NonNull
  public final TextView textViewTipoP;

  @NonNull
  public final TextView textViewTotalFinal;

  @NonNull
  public final TextView textViewTotalResumen;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextView tvCondicionIva;

  @NonNull
  public final TextView tvDescuento;

  @NonNull
  public final TextView tvDocumento;

  @NonNull
  public final TextView tvIVA;

  @NonNull
  public final TextView tvRazonSocial;

  @NonNull
  public final TextView tvSubTotal;

  /**
   * Private, so every instance comes from bind with each argument already null-checked.
   */
  private ActivityDetalleReciboSam4sBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionAnular, @NonNull MaterialCardView actionAnularCard,
      @NonNull TextView actionReimprimir, @NonNull MaterialCardView actionReimprimirCard,
      @NonNull TextView actionReport, @NonNull MaterialCardView actionReportCard,
      @NonNull TextView actionVolver, @NonNull MaterialCardView actionVolverCard,
      @NonNull LinearLayout actionsContainer, @NonNull AppBarLayout appBar,
      @NonNull MaterialCardView helpBar, @NonNull MaterialCardView leftPanel,
      @NonNull RecyclerView recyclerViewProductos, @NonNull MaterialCardView rightPanel,
      @NonNull LinearLayout sam4sPanelsLayout, @NonNull ScrollView scrollViewDetalle,
      @NonNull TextView textViewFechaHora, @NonNull TextView textViewNumeroComprobante,
      @NonNull TextView textViewTipoP, @NonNull TextView textViewTotalFinal,
      @NonNull TextView textViewTotalResumen, @NonNull MaterialToolbar topAppBar,
      @NonNull TextView tvCondicionIva, @NonNull TextView tvDescuento,
      @NonNull TextView tvDocumento, @NonNull TextView tvIVA, @NonNull TextView tvRazonSocial,
      @NonNull TextView tvSubTotal) {
    this.rootView = rootView;
    this.actionAnular = actionAnular;
    this.actionAnularCard = actionAnularCard;
    this.actionReimprimir = actionReimprimir;
    this.actionReimprimirCard = actionReimprimirCard;
    this.actionReport = actionReport;
    this.actionReportCard = actionReportCard;
    this.actionVolver = actionVolver;
    this.actionVolverCard = actionVolverCard;
    this.actionsContainer = actionsContainer;
    this.appBar = appBar;
    this.helpBar = helpBar;
    this.leftPanel = leftPanel;
    this.recyclerViewProductos = recyclerViewProductos;
    this.rightPanel = rightPanel;
    this.sam4sPanelsLayout = sam4sPanelsLayout;
    this.scrollViewDetalle = scrollViewDetalle;
    this.textViewFechaHora = textViewFechaHora;
    this.textViewNumeroComprobante = textViewNumeroComprobante;
    this.textViewTipoP = textViewTipoP;
    this.textViewTotalFinal = textViewTotalFinal;
    this.textViewTotalResumen = textViewTotalResumen;
    this.topAppBar = topAppBar;
    this.tvCondicionIva = tvCondicionIva;
    this.tvDescuento = tvDescuento;
    this.tvDocumento = tvDocumento;
    this.tvIVA = tvIVA;
    this.tvRazonSocial = tvRazonSocial;
    this.tvSubTotal = tvSubTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetalleReciboSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root layout attributes that need a container are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetalleReciboSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout parameters; with attachToParent
    // true it must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_detalle_recibo_sam4s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing ID throws with the root already attached to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDetalleReciboSam4sBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups are ordered by field name, so with several IDs absent the earliest here is reported;
    // missing both helpBar and tvIVA reports helpBar, because helpBar is checked first.
    missingId: {
      id = R.id.actionAnular;
      // findChildViewById only searches the root's descendants and casts to the declared type; a
      // view with this ID but a different class raises ClassCastException instead of breaking out.
      TextView actionAnular = ViewBindings.findChildViewById(rootView, id);
      if (actionAnular == null) {
        break missingId;
      }

      id = R.id.actionAnularCard;
      MaterialCardView actionAnularCard = ViewBindings.findChildViewById(rootView, id);
      if (actionAnularCard == null) {
        break missingId;
      }

      id = R.id.actionReimprimir;
      TextView actionReimprimir = ViewBindings.findChildViewById(rootView, id);
      if (actionReimprimir == null) {
        break missingId;
      }

      id = R.id.actionReimprimirCard;
      MaterialCardView actionReimprimirCard = ViewBindings.findChildViewById(rootView, id);
      if (actionReimprimirCard == null) {
        break missingId;
      }

      id = R.id.actionReport;
      TextView actionReport = ViewBindings.findChildViewById(rootView, id);
      if (actionReport == null) {
        break missingId;
      }

      id = R.id.actionReportCard;
      MaterialCardView actionReportCard = ViewBindings.findChildViewById(rootView, id);
      if (actionReportCard == null) {
        break missingId;
      }

      id = R.id.actionVolver;
      TextView actionVolver = ViewBindings.findChildViewById(rootView, id);
      if (actionVolver == null) {
        break missingId;
      }

      id = R.id.actionVolverCard;
      MaterialCardView actionVolverCard = ViewBindings.findChildViewById(rootView, id);
      if (actionVolverCard == null) {
        break missingId;
      }

      id = R.id.actionsContainer;
      LinearLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.helpBar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      MaterialCardView leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.recyclerViewProductos;
      RecyclerView recyclerViewProductos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProductos == null) {
        break missingId;
      }

      id = R.id.rightPanel;
      MaterialCardView rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.sam4sPanelsLayout;
      LinearLayout sam4sPanelsLayout = ViewBindings.findChildViewById(rootView, id);
      if (sam4sPanelsLayout == null) {
        break missingId;
      }

      id = R.id.scrollViewDetalle;
      // The ScrollView is checked on its own; any views it contains still need their own
      // successful lookups further down.
      ScrollView scrollViewDetalle = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewDetalle == null) {
        break missingId;
      }

      id = R.id.textViewFechaHora;
      TextView textViewFechaHora = ViewBindings.findChildViewById(rootView, id);
      if (textViewFechaHora == null) {
        break missingId;
      }

      id = R.id.textViewNumeroComprobante;
      TextView textViewNumeroComprobante = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumeroComprobante == null) {
        break missingId;
      }

      id = R.id.textViewTipoP;
      TextView textViewTipoP = ViewBindings.findChildViewById(rootView, id);
      if (textViewTipoP == null) {
        break missingId;
      }

      id = R.id.textViewTotalFinal;
      TextView textViewTotalFinal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalFinal == null) {
        break missingId;
      }

      id = R.id.textViewTotalResumen;
      TextView textViewTotalResumen = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalResumen == null) {
        break missingId;
      }

      // Found by its own ID anywhere under the root, not through appBar, and checked separately
      // from it.
      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.tvCondicionIva;
      TextView tvCondicionIva = ViewBindings.findChildViewById(rootView, id);
      if (tvCondicionIva == null) {
        break missingId;
      }

      id = R.id.tvDescuento;
      TextView tvDescuento = ViewBindings.findChildViewById(rootView, id);
      if (tvDescuento == null) {
        break missingId;
      }

      id = R.id.tvDocumento;
      TextView tvDocumento = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumento == null) {
        break missingId;
      }

      id = R.id.tvIVA;
      TextView tvIVA = ViewBindings.findChildViewById(rootView, id);
      if (tvIVA == null) {
        break missingId;
      }

      id = R.id.tvRazonSocial;
      TextView tvRazonSocial = ViewBindings.findChildViewById(rootView, id);
      if (tvRazonSocial == null) {
        break missingId;
      }

      // Last lookup; getting past it means all twenty-eight children were found.
      id = R.id.tvSubTotal;
      TextView tvSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTotal == null) {
        break missingId;
      }

      // Arguments are positional and many share the TextView or MaterialCardView type, so their
      // order must track the constructor's parameters exactly; swapping two of the same type would
      // compile and wire the wrong views to the fields.
      return new ActivityDetalleReciboSam4sBinding((ConstraintLayout) rootView, actionAnular,
          actionAnularCard, actionReimprimir, actionReimprimirCard, actionReport, actionReportCard,
          actionVolver, actionVolverCard, actionsContainer, appBar, helpBar, leftPanel,
          recyclerViewProductos, rightPanel, sam4sPanelsLayout, scrollViewDetalle,
          textViewFechaHora, textViewNumeroComprobante, textViewTipoP, textViewTotalFinal,
          textViewTotalResumen, topAppBar, tvCondicionIva, tvDescuento, tvDocumento, tvIVA,
          tvRazonSocial, tvSubTotal);
    }
    // id is the value assigned just before the break, the one lookup that returned null;
    // getResourceName renders it as package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps every public field of a returned binding non-null,
    // as the @NonNull annotations state.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
