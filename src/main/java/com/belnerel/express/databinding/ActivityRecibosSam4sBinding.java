/*
 * Inflates the activity_recibos_sam4s layout, or takes a root that is already inflated, then finds
 * each view it needs by resource id and exposes them as final typed fields next to the root. Both
 * inflate overloads end in bind, and bind is the only caller of the private constructor, so a
 * binding exists only after every lookup has succeeded. The lookups run in a fixed order inside a
 * labeled block. The first one that returns null leaves the block, and the method then throws with
 * that view's resource name. Nothing is reassigned after construction, so each field refers to the
 * same view for the life of the binding.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

public final class ActivityRecibosSam4sBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, after bind casts it to ConstraintLayout. It is kept private and
   * returned through getRoot, while the child views are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button buttonFechaFin;

  @NonNull
  public final Button buttonFechaInicio;

  @NonNull
  public final RadioGroup dateFilterGroup;

  @NonNull
  public final NoKeyboardEditText editTextSearch;

  @NonNull
  public final FragmentContainerView fragmentRecibos;

  /**
   * Found under R.id.help_bar rather than an id spelled like the field, so searching the layout by
   * the field name will not find it.
   */
  @NonNull
  public final MaterialCardView helpBar;

  @NonNull
  public final ImageView helpBarCard123;

  @NonNull
  public final ImageView helpBarCardCapsLock;

  @NonNull
  public final ImageView helpBarCardQwerty;

  @NonNull
  public final TextView labelTitulo;

  @NonNull
  public final LinearLayout layoutFechasPersonalizadas;

  @NonNull
  public final MaterialCardView leftPanel;

  @NonNull
  public final RadioButton radioAll;

  @NonNull
  public final RadioButton radioPersonalizado;

  @NonNull
  public final RadioButton radioThisMonth;

  @NonNull
  public final RadioButton radioThisWeek;

  @NonNull
  public final RadioButton radioToday;

  @NonNull
  public final RecyclerView recyclerViewSales;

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

  @NonNull
  public final MaterialToolbar topAppBarVentas;

  /**
   * Receives the views in the same order that bind passes them. Several parameters share a type,
   * with five RadioButtons and four MaterialCardViews, so swapping two of the same type would
   * still compile; the call in bind and this list must be kept aligned.
   */
  private ActivityRecibosSam4sBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Button buttonFechaFin, @NonNull Button buttonFechaInicio,
      @NonNull RadioGroup dateFilterGroup, @NonNull NoKeyboardEditText editTextSearch,
      @NonNull FragmentContainerView fragmentRecibos, @NonNull MaterialCardView helpBar,
      @NonNull ImageView helpBarCard123, @NonNull ImageView helpBarCardCapsLock,
      @NonNull ImageView helpBarCardQwerty, @NonNull TextView labelTitulo,
      @NonNull LinearLayout layoutFechasPersonalizadas, @NonNull MaterialCardView leftPanel,
      @NonNull RadioButton radioAll, @NonNull RadioButton radioPersonalizado,
      @NonNull RadioButton radioThisMonth, @NonNull RadioButton radioThisWeek,
      @NonNull RadioButton radioToday, @NonNull RecyclerView recyclerViewSales,
      @NonNull MaterialCardView rightPanel, @NonNull LinearLayout sam4sPanelsLayout,
      @NonNull MaterialCardView searchCard, @NonNull ShimmerFrameLayout shimmerLayoutSam4s,
      @NonNull TextView textViewFilterTitle, @NonNull TextView textViewSummary,
      @NonNull MaterialToolbar topAppBarVentas) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonFechaFin = buttonFechaFin;
    this.buttonFechaInicio = buttonFechaInicio;
    this.dateFilterGroup = dateFilterGroup;
    this.editTextSearch = editTextSearch;
    this.fragmentRecibos = fragmentRecibos;
    this.helpBar = helpBar;
    this.helpBarCard123 = helpBarCard123;
    this.helpBarCardCapsLock = helpBarCardCapsLock;
    this.helpBarCardQwerty = helpBarCardQwerty;
    this.labelTitulo = labelTitulo;
    this.layoutFechasPersonalizadas = layoutFechasPersonalizadas;
    this.leftPanel = leftPanel;
    this.radioAll = radioAll;
    this.radioPersonalizado = radioPersonalizado;
    this.radioThisMonth = radioThisMonth;
    this.radioThisWeek = radioThisWeek;
    this.radioToday = radioToday;
    this.recyclerViewSales = recyclerViewSales;
    this.rightPanel = rightPanel;
    this.sam4sPanelsLayout = sam4sPanelsLayout;
    this.searchCard = searchCard;
    this.shimmerLayoutSam4s = shimmerLayoutSam4s;
    this.textViewFilterTitle = textViewFilterTitle;
    this.textViewSummary = textViewSummary;
    this.topAppBarVentas = topAppBarVentas;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, not a new inflation.
    return rootView;
  }

  @NonNull
  public static ActivityRecibosSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the inflater builds no LayoutParams for the root
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecibosSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and adds the root by hand afterwards. The parent is
    // still given so the inflater can build the root's LayoutParams from it. When attachToParent
    // is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_recibos_sam4s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a required view is missing, the exception is thrown with
    // the root already attached to parent.
    return bind(root);
  }

  /**
   * Each lookup calls ViewBindings.findChildViewById on rootView and is checked for null before
   * the next one starts. The root itself is never looked up by id, only cast.
   */
  @NonNull
  public static ActivityRecibosSam4sBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still in "id".
    int id;
    // The labeled block lets any failed lookup skip the return and fall through to the error code
    // below, with id still holding the resource id that was not found.
    missingId: {
      // The order of these checks decides which view is reported. If both appBar and
      // topAppBarVentas are absent, the error names appBar, because the first null breaks out
      // before the later ids are tried.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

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

      id = R.id.dateFilterGroup;
      RadioGroup dateFilterGroup = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterGroup == null) {
        break missingId;
      }

      id = R.id.editTextSearch;
      NoKeyboardEditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.fragmentRecibos;
      FragmentContainerView fragmentRecibos = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRecibos == null) {
        break missingId;
      }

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

      id = R.id.labelTitulo;
      TextView labelTitulo = ViewBindings.findChildViewById(rootView, id);
      if (labelTitulo == null) {
        break missingId;
      }

      id = R.id.layoutFechasPersonalizadas;
      LinearLayout layoutFechasPersonalizadas = ViewBindings.findChildViewById(rootView, id);
      if (layoutFechasPersonalizadas == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      MaterialCardView leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.radioAll;
      RadioButton radioAll = ViewBindings.findChildViewById(rootView, id);
      if (radioAll == null) {
        break missingId;
      }

      id = R.id.radioPersonalizado;
      RadioButton radioPersonalizado = ViewBindings.findChildViewById(rootView, id);
      if (radioPersonalizado == null) {
        break missingId;
      }

      id = R.id.radioThisMonth;
      RadioButton radioThisMonth = ViewBindings.findChildViewById(rootView, id);
      if (radioThisMonth == null) {
        break missingId;
      }

      id = R.id.radioThisWeek;
      RadioButton radioThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (radioThisWeek == null) {
        break missingId;
      }

      id = R.id.radioToday;
      RadioButton radioToday = ViewBindings.findChildViewById(rootView, id);
      if (radioToday == null) {
        break missingId;
      }

      id = R.id.recyclerViewSales;
      RecyclerView recyclerViewSales = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSales == null) {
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

      id = R.id.topAppBarVentas;
      MaterialToolbar topAppBarVentas = ViewBindings.findChildViewById(rootView, id);
      if (topAppBarVentas == null) {
        break missingId;
      }

      // The cast happens only after all lookups succeed. A root that is not a ConstraintLayout
      // fails here with a ClassCastException instead of the missing-view error. The argument order
      // must match the constructor's parameter list.
      return new ActivityRecibosSam4sBinding((ConstraintLayout) rootView, appBar, buttonFechaFin,
          buttonFechaInicio, dateFilterGroup, editTextSearch, fragmentRecibos, helpBar,
          helpBarCard123, helpBarCardCapsLock, helpBarCardQwerty, labelTitulo,
          layoutFechasPersonalizadas, leftPanel, radioAll, radioPersonalizado, radioThisMonth,
          radioThisWeek, radioToday, recyclerViewSales, rightPanel, sam4sPanelsLayout, searchCard,
          shimmerLayoutSam4s, textViewFilterTitle, textViewSummary, topAppBarVentas);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    // It is called only on the failure path, so a successful bind never reads resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException whose message is the fixed prefix followed
    // by that name, so callers can see which id the layout lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
