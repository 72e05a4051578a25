/*
 * Holds typed references to the views of the activity_asignar_cliente layout: a search field, a
 * filter radio group with three options, a list, cards, panels and text views. Both inflate
 * overloads inflate that resource and then call bind, which also works on a view tree built
 * elsewhere. bind finds nineteen views by ID and stops with a NullPointerException naming the
 * first one absent. The root itself is not searched for but cast, and it is stored twice, as
 * rootView and as main. An instance exists only when all twenty references are non-null.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

/**
 * The private constructor is called only from bind after every check has passed, so every public
 * field holds a view and none is reassigned later.
 */
public final class ActivityAsignarClienteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * NoKeyboardEditText is a project class; bind only requires that the view with this ID can be
   * returned as that type.
   */
  @NonNull
  public final NoKeyboardEditText editTextSearch;

  @NonNull
  public final RadioGroup filterGroup;

  @NonNull
  public final MaterialCardView helpBar;

  @NonNull
  public final ImageView helpBarCard123;

  @NonNull
  public final ImageView helpBarCardCapsLock;

  @NonNull
  public final ImageView helpBarCardQwerty;

  @NonNull
  public final TextView labelBuscarCliente;

  @NonNull
  public final LinearLayout layoutNoResults;

  @NonNull
  public final MaterialCardView leftPanel;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both parameters, so
   * main and getRoot() return the identical view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MaterialRadioButton radioFrecuentes;

  @NonNull
  public final MaterialRadioButton radioRecientes;

  @NonNull
  public final MaterialRadioButton radioTodos;

  @NonNull
  public final RecyclerView recyclerViewClientes;

  @NonNull
  public final MaterialCardView rightPanel;

  @NonNull
  public final LinearLayout sam4sPanelsLayout;

  @NonNull
  public final MaterialCardView searchCard;

  @NonNull
  public final ShimmerFrameLayout shimmerLayoutSam4s;

  @NonNull
  public final TextView textViewFilterTitle;

  @NonNull
  public final TextView textViewSummary;

  private ActivityAsignarClienteBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoKeyboardEditText editTextSearch, @NonNull RadioGroup filterGroup,
      @NonNull MaterialCardView helpBar, @NonNull ImageView helpBarCard123,
      @NonNull ImageView helpBarCardCapsLock, @NonNull ImageView helpBarCardQwerty,
      @NonNull TextView labelBuscarCliente, @NonNull LinearLayout layoutNoResults,
      @NonNull MaterialCardView leftPanel, @NonNull ConstraintLayout main,
      @NonNull MaterialRadioButton radioFrecuentes, @NonNull MaterialRadioButton radioRecientes,
      @NonNull MaterialRadioButton radioTodos, @NonNull RecyclerView recyclerViewClientes,
      @NonNull MaterialCardView rightPanel, @NonNull LinearLayout sam4sPanelsLayout,
      @NonNull MaterialCardView searchCard, @NonNull ShimmerFrameLayout shimmerLayoutSam4s,
      @NonNull TextView textViewFilterTitle, @NonNull TextView textViewSummary) {
    this.rootView = rootView;
    this.editTextSearch = editTextSearch;
    this.filterGroup = filterGroup;
    this.helpBar = helpBar;
    this.helpBarCard123 = helpBarCard123;
    this.helpBarCardCapsLock = helpBarCardCapsLock;
    this.helpBarCardQwerty = helpBarCardQwerty;
    this.labelBuscarCliente = labelBuscarCliente;
    this.layoutNoResults = layoutNoResults;
    this.leftPanel = leftPanel;
    this.main = main;
    this.radioFrecuentes = radioFrecuentes;
    this.radioRecientes = radioRecientes;
    this.radioTodos = radioTodos;
    this.recyclerViewClientes = recyclerViewClientes;
    this.rightPanel = rightPanel;
    this.sam4sPanelsLayout = sam4sPanelsLayout;
    this.searchCard = searchCard;
    this.shimmerLayoutSam4s = shimmerLayoutSam4s;
    this.textViewFilterTitle = textViewFilterTitle;
    this.textViewSummary = textViewSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAsignarClienteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the layout_ attributes of the root are dropped and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the parent only supplies layout parameters.
   * attachToParent then decides whether the root is added by hand, which keeps the layout's own
   * root as the value given to bind. attachToParent being true requires a non-null parent.
   */
  @NonNull
  public static ActivityAsignarClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_asignar_cliente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAsignarClienteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup sets id first, so a break leaves id holding the ID that was not found.
    // The lookups run in constructor-parameter order and stop at the first failure. Example: if
    // filterGroup is missing, editTextSearch passes, id becomes R.id.filterGroup, and everything
    // up to the constructor call is skipped.
    missingId: {
      id = R.id.editTextSearch;
      NoKeyboardEditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.filterGroup;
      RadioGroup filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      // The resource ID is help_bar while the field is helpBar, so a missing-view message for this
      // card shows help_bar and not the field name.
      id = R.id.help_bar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.helpBarCard123;
      ImageView helpBarCard123 = ViewBindings.findChildViewById(rootView, id);
      if (helpBarCard123 == null) {
        break missingId;
      }

      id = R.id.helpBarCardCapsLock;
      ImageView helpBarCardCapsLock = ViewBindings.findChildViewById(rootView, id);
      if (helpBarCardCapsLock == null) {
        break missingId;
      }

      id = R.id.helpBarCardQwerty;
      ImageView helpBarCardQwerty = ViewBindings.findChildViewById(rootView, id);
      if (helpBarCardQwerty == null) {
        break missingId;
      }

      id = R.id.labelBuscarCliente;
      TextView labelBuscarCliente = ViewBindings.findChildViewById(rootView, id);
      if (labelBuscarCliente == null) {
        break missingId;
      }

      id = R.id.layoutNoResults;
      LinearLayout layoutNoResults = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoResults == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      MaterialCardView leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      // The root stands in for main without any search among its children. If the root is not a
      // ConstraintLayout, a ClassCastException is thrown here, before the ten lookups that follow,
      // so a view missing further down is not reported in that case.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.radioFrecuentes;
      MaterialRadioButton radioFrecuentes = ViewBindings.findChildViewById(rootView, id);
      if (radioFrecuentes == null) {
        break missingId;
      }

      id = R.id.radioRecientes;
      MaterialRadioButton radioRecientes = ViewBindings.findChildViewById(rootView, id);
      if (radioRecientes == null) {
        break missingId;
      }

      id = R.id.radioTodos;
      MaterialRadioButton radioTodos = ViewBindings.findChildViewById(rootView, id);
      if (radioTodos == null) {
        break missingId;
      }

      // A null here stops the bind like any other required view, even though this list is the last
      // of the container views looked up.
      id = R.id.recyclerViewClientes;
      RecyclerView recyclerViewClientes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewClientes == null) {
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

      id = R.id.searchCard;
      MaterialCardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = R.id.shimmerLayoutSam4s;
      ShimmerFrameLayout shimmerLayoutSam4s = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayoutSam4s == null) {
        break missingId;
      }

      id = R.id.textViewFilterTitle;
      TextView textViewFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewFilterTitle == null) {
        break missingId;
      }

      id = R.id.textViewSummary;
      TextView textViewSummary = ViewBindings.findChildViewById(rootView, id);
      if (textViewSummary == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeeded; main appears twice in the call, once as
      // the root and once as the main field.
      return new ActivityAsignarClienteBinding(main, editTextSearch, filterGroup, helpBar,
          helpBarCard123, helpBarCardCapsLock, helpBarCardQwerty, labelBuscarCliente,
          layoutNoResults, leftPanel, main, radioFrecuentes, radioRecientes, radioTodos,
          recyclerViewClientes, rightPanel, sam4sPanelsLayout, searchCard, shimmerLayoutSam4s,
          textViewFilterTitle, textViewSummary);
    }
    // getResourceName expands id to package:type/entry, so in the filterGroup case above the
    // message ends with :id/filterGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
