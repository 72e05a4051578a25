/*
 * Binds the views of R.layout.activity_ivaventas_sam4s to typed final fields so callers can use
 * them without their own id lookups. inflate builds the view tree and hands its root to bind. bind
 * looks up each of the sixteen required children by id in a fixed order. It calls the private
 * constructor only when every one of them was found, and otherwise throws a NullPointerException
 * naming the first missing id. getRoot returns the root passed to bind, which must be a
 * ConstraintLayout, and every field is set once in the constructor.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

public final class ActivityIvaventasSam4sBinding implements ViewBinding {
  /**
   * The layout root, kept private and reached only through getRoot; every public field below is a
   * view found inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonFechaFin;

  @NonNull
  public final Button buttonFechaInicio;

  @NonNull
  public final Button buttonGuardar;

  @NonNull
  public final NoKeyboardEditText editText;

  @NonNull
  public final MaterialCardView helpBar;

  @NonNull
  public final LinearLayout layoutFechasPersonalizadas;

  @NonNull
  public final AppBarLayout materialAppBar;

  @NonNull
  public final RadioButton radioEstaSemana;

  @NonNull
  public final RadioButton radioEsteMes;

  @NonNull
  public final RadioButton radioHoy;

  @NonNull
  public final RadioButton radioMesAnterior;

  @NonNull
  public final RadioButton radioPersonalizado;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Despite its name, this field holds the RadioGroup found under id spinner2, typed as RadioGroup
   * by bind.
   */
  @NonNull
  public final RadioGroup spinner2;

  @NonNull
  public final MaterialToolbar topAppBarIVA;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private ActivityIvaventasSam4sBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonFechaFin, @NonNull Button buttonFechaInicio,
      @NonNull Button buttonGuardar, @NonNull NoKeyboardEditText editText,
      @NonNull MaterialCardView helpBar, @NonNull LinearLayout layoutFechasPersonalizadas,
      @NonNull AppBarLayout materialAppBar, @NonNull RadioButton radioEstaSemana,
      @NonNull RadioButton radioEsteMes, @NonNull RadioButton radioHoy,
      @NonNull RadioButton radioMesAnterior, @NonNull RadioButton radioPersonalizado,
      @NonNull RecyclerView recyclerview, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull RadioGroup spinner2, @NonNull MaterialToolbar topAppBarIVA) {
    this.rootView = rootView;
    this.buttonFechaFin = buttonFechaFin;
    this.buttonFechaInicio = buttonFechaInicio;
    this.buttonGuardar = buttonGuardar;
    this.editText = editText;
    this.helpBar = helpBar;
    this.layoutFechasPersonalizadas = layoutFechasPersonalizadas;
    this.materialAppBar = materialAppBar;
    this.radioEstaSemana = radioEstaSemana;
    this.radioEsteMes = radioEsteMes;
    this.radioHoy = radioHoy;
    this.radioMesAnterior = radioMesAnterior;
    this.radioPersonalizado = radioPersonalizado;
    this.recyclerview = recyclerview;
    this.shimmerLayout = shimmerLayout;
    this.spinner2 = spinner2;
    this.topAppBarIVA = topAppBarIVA;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and stays detached until
   * the caller places it.
   */
  @NonNull
  public static ActivityIvaventasSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIvaventasSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. Attaching is then done only by addView below, so the view is added
    // at most once. When attachToParent is true, parent must be non-null for addView to work.
    View root = inflater.inflate(R.layout.activity_ivaventas_sam4s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does the lookups, so inflating and binding an existing view reach the same checks.
    return bind(root);
  }

  @NonNull
  public static ActivityIvaventasSam4sBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names that view.
    int id;
    // The order of the checks decides which id is reported. For example, if buttonGuardar and
    // recyclerview are both absent, the break happens at buttonGuardar, and only that name reaches
    // the message.
    missingId: {
      id = R.id.buttonFechaFin;
      Button buttonFechaFin = ViewBindings.findChildViewById(rootView, id);
      if (buttonFechaFin == null) {
        break missingId;
      }

      id = R.id.buttonFechaInicio;
      Button buttonFechaInicio = ViewBindings.findChildViewById(rootView, id);
      if (buttonFechaInicio == null) {
        break missingId;
      }

      id = R.id.buttonGuardar;
      Button buttonGuardar = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuardar == null) {
        break missingId;
      }

      id = R.id.editText;
      NoKeyboardEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.help_bar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.layoutFechasPersonalizadas;
      LinearLayout layoutFechasPersonalizadas = ViewBindings.findChildViewById(rootView, id);
      if (layoutFechasPersonalizadas == null) {
        break missingId;
      }

      id = R.id.materialAppBar;
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBar == null) {
        break missingId;
      }

      id = R.id.radioEstaSemana;
      RadioButton radioEstaSemana = ViewBindings.findChildViewById(rootView, id);
      if (radioEstaSemana == null) {
        break missingId;
      }

      id = R.id.radioEsteMes;
      RadioButton radioEsteMes = ViewBindings.findChildViewById(rootView, id);
      if (radioEsteMes == null) {
        break missingId;
      }

      id = R.id.radioHoy;
      RadioButton radioHoy = ViewBindings.findChildViewById(rootView, id);
      if (radioHoy == null) {
        break missingId;
      }

      id = R.id.radioMesAnterior;
      RadioButton radioMesAnterior = ViewBindings.findChildViewById(rootView, id);
      if (radioMesAnterior == null) {
        break missingId;
      }

      id = R.id.radioPersonalizado;
      RadioButton radioPersonalizado = ViewBindings.findChildViewById(rootView, id);
      if (radioPersonalizado == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.spinner2;
      RadioGroup spinner2 = ViewBindings.findChildViewById(rootView, id);
      if (spinner2 == null) {
        break missingId;
      }

      id = R.id.topAppBarIVA;
      MaterialToolbar topAppBarIVA = ViewBindings.findChildViewById(rootView, id);
      if (topAppBarIVA == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even after all sixteen children were found.
      return new ActivityIvaventasSam4sBinding((ConstraintLayout) rootView, buttonFechaFin,
          buttonFechaInicio, buttonGuardar, editText, helpBar, layoutFechasPersonalizadas,
          materialAppBar, radioEstaSemana, radioEsteMes, radioHoy, radioMesAnterior,
          radioPersonalizado, recyclerview, shimmerLayout, spinner2, topAppBarIVA);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
