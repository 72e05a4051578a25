/*
 * Gives typed access to the views of the activity_reembolsar_sam4s layout, so callers need neither
 * findViewById nor casts. A caller gets an instance from inflate, which builds the view tree and
 * passes it to bind, or from bind alone on a tree that already exists. bind finds each required
 * view by ID and hands them all to the private constructor. Every field is final and set once, so
 * an instance describes exactly one inflated tree. getRoot returns the top view, for example for
 * use as an activity's content.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ActivityReembolsarSam4sBinding implements ViewBinding {
  /**
   * Holds the same object as main, because bind passes the root view for both, so getRoot and main
   * always return the layout's top ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton buttonCancelar;

  @NonNull
  public final MaterialButton buttonDevolucionVenta;

  @NonNull
  public final MaterialButton buttonReembolsar;

  @NonNull
  public final MaterialCardView helpBar;

  @NonNull
  public final ImageView iconoImpresora;

  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final MaterialCardView leftPanel;

  /**
   * This field is never looked up by ID: bind casts the root view itself into it.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout panelsContainer;

  @NonNull
  public final MaterialCardView rightPanel;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewTotal;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final MaterialCardView totalCard;

  @NonNull
  public final TextView tvAccionesTitle;

  @NonNull
  public final TextView tvClienteInfo;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvVentaInfo;

  @NonNull
  public final MaterialCardView ventaInfoCard;

  /**
   * Private, so instances come only from bind, which has already checked every view for null. The
   * arguments are positional and several share a type (three MaterialButtons, five
   * MaterialCardViews, five TextViews), so a swap in the call would still compile but would wire
   * the wrong views to these fields.
   */
  private ActivityReembolsarSam4sBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton buttonCancelar,
      @NonNull MaterialButton buttonDevolucionVenta, @NonNull MaterialButton buttonReembolsar,
      @NonNull MaterialCardView helpBar, @NonNull ImageView iconoImpresora,
      @NonNull LinearLayout itemsContainer, @NonNull MaterialCardView leftPanel,
      @NonNull ConstraintLayout main, @NonNull LinearLayout panelsContainer,
      @NonNull MaterialCardView rightPanel, @NonNull ScrollView scrollView,
      @NonNull TextView textViewTotal, @NonNull MaterialToolbar topAppBar,
      @NonNull MaterialCardView totalCard, @NonNull TextView tvAccionesTitle,
      @NonNull TextView tvClienteInfo, @NonNull TextView tvHora, @NonNull TextView tvVentaInfo,
      @NonNull MaterialCardView ventaInfoCard) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonCancelar = buttonCancelar;
    this.buttonDevolucionVenta = buttonDevolucionVenta;
    this.buttonReembolsar = buttonReembolsar;
    this.helpBar = helpBar;
    this.iconoImpresora = iconoImpresora;
    this.itemsContainer = itemsContainer;
    this.leftPanel = leftPanel;
    this.main = main;
    this.panelsContainer = panelsContainer;
    this.rightPanel = rightPanel;
    this.scrollView = scrollView;
    this.textViewTotal = textViewTotal;
    this.topAppBar = topAppBar;
    this.totalCard = totalCard;
    this.tvAccionesTitle = tvAccionesTitle;
    this.tvClienteInfo = tvClienteInfo;
    this.tvHora = tvHora;
    this.tvVentaInfo = tvVentaInfo;
    this.ventaInfoCard = ventaInfoCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout parameters from the
   * XML are not resolved against any container.
   */
  @NonNull
  public static ActivityReembolsarSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReembolsarSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's own root rather than the
    // parent, which is what bind needs. A given parent still supplies the layout parameters for
    // that root.
    View root = inflater.inflate(R.layout.activity_reembolsar_sam4s, parent, false);
    // Attaching is done by hand after inflation, and addView is called on parent, so a true flag
    // requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order and stops at the first missing one, so the thrown message
   * names only that one even if several are absent.
   */
  @NonNull
  public static ActivityReembolsarSam4sBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, when a lookup returns null and the block is left, id
      // still holds the ID that failed. findChildViewById is generic, so a view with the right ID
      // but a different type fails with ClassCastException at the assignment, not with a null.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.buttonCancelar;
      MaterialButton buttonCancelar = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelar == null) {
        break missingId;
      }

      id = R.id.buttonDevolucionVenta;
      MaterialButton buttonDevolucionVenta = ViewBindings.findChildViewById(rootView, id);
      if (buttonDevolucionVenta == null) {
        break missingId;
      }

      id = R.id.buttonReembolsar;
      MaterialButton buttonReembolsar = ViewBindings.findChildViewById(rootView, id);
      if (buttonReembolsar == null) {
        break missingId;
      }

      // The ID here is help_bar while the field is helpBar; the lookup goes only by the ID, so the
      // XML ID must keep that name.
      id = R.id.help_bar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.iconoImpresora;
      ImageView iconoImpresora = ViewBindings.findChildViewById(rootView, id);
      if (iconoImpresora == null) {
        break missingId;
      }

      id = R.id.itemsContainer;
      LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      MaterialCardView leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      // The root itself is used as main. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the lookups that follow it.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.panelsContainer;
      LinearLayout panelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelsContainer == null) {
        break missingId;
      }

      id = R.id.rightPanel;
      MaterialCardView rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.totalCard;
      MaterialCardView totalCard = ViewBindings.findChildViewById(rootView, id);
      if (totalCard == null) {
        break missingId;
      }

      id = R.id.tvAccionesTitle;
      TextView tvAccionesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccionesTitle == null) {
        break missingId;
      }

      id = R.id.tvClienteInfo;
      TextView tvClienteInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvClienteInfo == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      id = R.id.tvVentaInfo;
      TextView tvVentaInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVentaInfo == null) {
        break missingId;
      }

      id = R.id.ventaInfoCard;
      MaterialCardView ventaInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (ventaInfoCard == null) {
        break missingId;
      }

      // Reached only when all nineteen searched views were found, so no field of the new binding
      // is null.
      return new ActivityReembolsarSam4sBinding((ConstraintLayout) rootView, appBarLayout,
          buttonCancelar, buttonDevolucionVenta, buttonReembolsar, helpBar, iconoImpresora,
          itemsContainer, leftPanel, main, panelsContainer, rightPanel, scrollView, textViewTotal,
          topAppBar, totalCard, tvAccionesTitle, tvClienteInfo, tvHora, tvVentaInfo, ventaInfoCard);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name, for
    // example com.belnerel.express:id/help_bar, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means a caller never holds a binding with an
    // unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
