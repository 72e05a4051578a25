/*
 * Gives typed access to the views of the activity_registradora layout: header icons, a
 * RecyclerView of items, a summary panel of labels and values, and a footer. An instance comes
 * from inflate, which builds the tree and passes it to bind, or from bind alone on an existing
 * tree. bind searches for each of thirty-one IDs and casts the root itself for main, then passes
 * the results to the private constructor. All fields are final, so one instance stays tied to one
 * inflated tree; getRoot returns its top view.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivityRegistradoraBinding implements ViewBinding {
  /**
   * Holds the same object as main, because bind passes the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cajeroCurrentContainer;

  @NonNull
  public final ConstraintLayout footer;

  /**
   * A Guideline is found by ID like any other view, so removing it from the XML makes bind throw,
   * even though it draws nothing.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView iconoBateria;

  @NonNull
  public final ImageView iconoCajero;

  @NonNull
  public final ImageView iconoImpresora;

  @NonNull
  public final ImageView iconoPapel;

  @NonNull
  public final ImageView iconoWifi;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView labelAjustes;

  @NonNull
  public final TextView labelDue;

  @NonNull
  public final TextView labelSubTotal;

  @NonNull
  public final TextView labelTax;

  @NonNull
  public final TextView labelVuelto;

  @NonNull
  public final LinearLayout linearVuelto;

  /**
   * This field is not searched for: bind casts the root view into it. It is a different view from
   * mainContainer, which is looked up by its own ID.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final ProgressBar progressBarSincro;

  /**
   * The binding only holds this reference; nothing here sets an adapter or a layout manager on it.
   */
  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView subtotalValue;

  @NonNull
  public final LinearLayout summaryPanel;

  @NonNull
  public final TextView summaryTitle;

  @NonNull
  public final TextView tvAjustes;

  @NonNull
  public final TextView tvCajeroActual;

  @NonNull
  public final TextView tvClientePredeterminado;

  @NonNull
  public final TextView tvDue;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvImporte;

  @NonNull
  public final TextView tvOn;

  @NonNull
  public final TextView tvTax;

  @NonNull
  public final TextView tvVuelto;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The thirty-three
   * arguments are positional, and sixteen are TextViews and six are ImageViews, so two swapped
   * arguments of the same type would compile and silently wire the wrong views to these fields.
   */
  private ActivityRegistradoraBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cajeroCurrentContainer, @NonNull ConstraintLayout footer,
      @NonNull Guideline guideline1, @NonNull ConstraintLayout header,
      @NonNull ImageView iconoBateria, @NonNull ImageView iconoCajero,
      @NonNull ImageView iconoImpresora, @NonNull ImageView iconoPapel,
      @NonNull ImageView iconoWifi, @NonNull ImageView ivMenu, @NonNull TextView labelAjustes,
      @NonNull TextView labelDue, @NonNull TextView labelSubTotal, @NonNull TextView labelTax,
      @NonNull TextView labelVuelto, @NonNull LinearLayout linearVuelto,
      @NonNull ConstraintLayout main, @NonNull ConstraintLayout mainContainer,
      @NonNull ProgressBar progressBarSincro, @NonNull RecyclerView rvItems,
      @NonNull TextView subtotalValue, @NonNull LinearLayout summaryPanel,
      @NonNull TextView summaryTitle, @NonNull TextView tvAjustes, @NonNull TextView tvCajeroActual,
      @NonNull TextView tvClientePredeterminado, @NonNull TextView tvDue, @NonNull TextView tvHora,
      @NonNull TextView tvImporte, @NonNull TextView tvOn, @NonNull TextView tvTax,
      @NonNull TextView tvVuelto) {
    this.rootView = rootView;
    this.cajeroCurrentContainer = cajeroCurrentContainer;
    this.footer = footer;
    this.guideline1 = guideline1;
    this.header = header;
    this.iconoBateria = iconoBateria;
    this.iconoCajero = iconoCajero;
    this.iconoImpresora = iconoImpresora;
    this.iconoPapel = iconoPapel;
    this.iconoWifi = iconoWifi;
    this.ivMenu = ivMenu;
    this.labelAjustes = labelAjustes;
    this.labelDue = labelDue;
    this.labelSubTotal = labelSubTotal;
    this.labelTax = labelTax;
    this.labelVuelto = labelVuelto;
    this.linearVuelto = linearVuelto;
    this.main = main;
    this.mainContainer = mainContainer;
    this.progressBarSincro = progressBarSincro;
    this.rvItems = rvItems;
    this.subtotalValue = subtotalValue;
    this.summaryPanel = summaryPanel;
    this.summaryTitle = summaryTitle;
    this.tvAjustes = tvAjustes;
    this.tvCajeroActual = tvCajeroActual;
    this.tvClientePredeterminado = tvClientePredeterminado;
    this.tvDue = tvDue;
    this.tvHora = tvHora;
    this.tvImporte = tvImporte;
    this.tvOn = tvOn;
    this.tvTax = tvTax;
    this.tvVuelto = tvVuelto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's XML layout parameters are
   * not resolved against a container.
   */
  @NonNull
  public static ActivityRegistradoraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistradoraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout's own root, which bind
    // needs; a given parent still supplies that root's layout parameters.
    View root = inflater.inflate(R.layout.activity_registradora, parent, false);
    // Attaching is done by hand here, and addView is called on parent, so a true flag requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches under rootView for each ID in a fixed order and stops at the first one that is
   * missing, so only that one is reported.
   */
  @NonNull
  public static ActivityRegistradoraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every null check breaks out of this labeled block to the throw below; the only normal way
    // out of it is the return at its end.
    missingId: {
      // id is assigned before each lookup so that after a break it still names the view that
      // failed.
      id = R.id.cajeroCurrentContainer;
      // findChildViewById is generic: a view that has this ID but another type throws
      // ClassCastException at this assignment, rather than returning null.
      LinearLayout cajeroCurrentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cajeroCurrentContainer == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iconoBateria;
      ImageView iconoBateria = ViewBindings.findChildViewById(rootView, id);
      if (iconoBateria == null) {
        break missingId;
      }

      id = R.id.iconoCajero;
      ImageView iconoCajero = ViewBindings.findChildViewById(rootView, id);
      if (iconoCajero == null) {
        break missingId;
      }

      id = R.id.iconoImpresora;
      ImageView iconoImpresora = ViewBindings.findChildViewById(rootView, id);
      if (iconoImpresora == null) {
        break missingId;
      }

      id = R.id.iconoPapel;
      ImageView iconoPapel = ViewBindings.findChildViewById(rootView, id);
      if (iconoPapel == null) {
        break missingId;
      }

      id = R.id.iconoWifi;
      ImageView iconoWifi = ViewBindings.findChildViewById(rootView, id);
      if (iconoWifi == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.labelAjustes;
      TextView labelAjustes = ViewBindings.findChildViewById(rootView, id);
      if (labelAjustes == null) {
        break missingId;
      }

      id = R.id.labelDue;
      TextView labelDue = ViewBindings.findChildViewById(rootView, id);
      if (labelDue == null) {
        break missingId;
      }

      id = R.id.labelSubTotal;
      TextView labelSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (labelSubTotal == null) {
        break missingId;
      }

      id = R.id.labelTax;
      TextView labelTax = ViewBindings.findChildViewById(rootView, id);
      if (labelTax == null) {
        break missingId;
      }

      id = R.id.labelVuelto;
      TextView labelVuelto = ViewBindings.findChildViewById(rootView, id);
      if (labelVuelto == null) {
        break missingId;
      }

      id = R.id.linearVuelto;
      LinearLayout linearVuelto = ViewBindings.findChildViewById(rootView, id);
      if (linearVuelto == null) {
        break missingId;
      }

      // The root itself is main. A root that is not a ConstraintLayout throws ClassCastException
      // here, before mainContainer and the later IDs are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.mainContainer;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.progressBarSincro;
      ProgressBar progressBarSincro = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSincro == null) {
        break missingId;
      }

      id = R.id.rvItems;
      // The declared type must match the XML element, so a RecyclerView subclass there is fine but
      // any other view type fails at this line.
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.subtotalValue;
      TextView subtotalValue = ViewBindings.findChildViewById(rootView, id);
      if (subtotalValue == null) {
        break missingId;
      }

      id = R.id.summaryPanel;
      LinearLayout summaryPanel = ViewBindings.findChildViewById(rootView, id);
      if (summaryPanel == null) {
        break missingId;
      }

      id = R.id.summaryTitle;
      TextView summaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (summaryTitle == null) {
        break missingId;
      }

      id = R.id.tvAjustes;
      TextView tvAjustes = ViewBindings.findChildViewById(rootView, id);
      if (tvAjustes == null) {
        break missingId;
      }

      id = R.id.tvCajeroActual;
      TextView tvCajeroActual = ViewBindings.findChildViewById(rootView, id);
      if (tvCajeroActual == null) {
        break missingId;
      }

      id = R.id.tvClientePredeterminado;
      TextView tvClientePredeterminado = ViewBindings.findChildViewById(rootView, id);
      if (tvClientePredeterminado == null) {
        break missingId;
      }

      id = R.id.tvDue;
      TextView tvDue = ViewBindings.findChildViewById(rootView, id);
      if (tvDue == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      id = R.id.tvImporte;
      TextView tvImporte = ViewBindings.findChildViewById(rootView, id);
      if (tvImporte == null) {
        break missingId;
      }

      id = R.id.tvOn;
      TextView tvOn = ViewBindings.findChildViewById(rootView, id);
      if (tvOn == null) {
        break missingId;
      }

      id = R.id.tvTax;
      TextView tvTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTax == null) {
        break missingId;
      }

      // Last of the thirty-one lookups. Once it passes, every local handed to the constructor is
      // non-null.
      id = R.id.tvVuelto;
      TextView tvVuelto = ViewBindings.findChildViewById(rootView, id);
      if (tvVuelto == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument. It is the same object as main, which was
      // cast above.
      return new ActivityRegistradoraBinding((ConstraintLayout) rootView, cajeroCurrentContainer,
          footer, guideline1, header, iconoBateria, iconoCajero, iconoImpresora, iconoPapel,
          iconoWifi, ivMenu, labelAjustes, labelDue, labelSubTotal, labelTax, labelVuelto,
          linearVuelto, main, mainContainer, progressBarSincro, rvItems, subtotalValue, summaryPanel,
          summaryTitle, tvAjustes, tvCajeroActual, tvClientePredeterminado, tvDue, tvHora, tvImporte,
          tvOn, tvTax, tvVuelto);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name, for
    // example com.belnerel.express:id/tvVuelto, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so a caller never receives a
    // binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
