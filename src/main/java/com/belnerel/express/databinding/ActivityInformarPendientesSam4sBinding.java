/*
 * Binds a two-panel variant of the pending-items screen. Left and right card panels sit inside a
 * container, and there is a help bar, four action buttons, a list, a shimmer placeholder and an
 * app bar, under a ConstraintLayout root. inflate and bind both end in bind, which checks twelve
 * child views in field order. The thirteenth, main, is the root itself. No binding is created
 * unless every child is found.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ActivityInformarPendientesSam4sBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton buttonInformarTodo;

  @NonNull
  public final MaterialButton buttonInformarUno;

  @NonNull
  public final MaterialButton buttonRemover;

  @NonNull
  public final MaterialButton buttonSalir;

  @NonNull
  public final MaterialCardView helpBar;

  @NonNull
  public final MaterialCardView leftPanel;

  /**
   * Refers to the same object as rootView: it is filled from the root, not from a child lookup, so
   * it is a second, public handle on what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout panelsContainer;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final MaterialCardView rightPanel;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final MaterialToolbar topAppBar;

  private ActivityInformarPendientesSam4sBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton buttonInformarTodo,
      @NonNull MaterialButton buttonInformarUno, @NonNull MaterialButton buttonRemover,
      @NonNull MaterialButton buttonSalir, @NonNull MaterialCardView helpBar,
      @NonNull MaterialCardView leftPanel, @NonNull ConstraintLayout main,
      @NonNull LinearLayout panelsContainer, @NonNull RecyclerView recyclerview,
      @NonNull MaterialCardView rightPanel, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonInformarTodo = buttonInformarTodo;
    this.buttonInformarUno = buttonInformarUno;
    this.buttonRemover = buttonRemover;
    this.buttonSalir = buttonSalir;
    this.helpBar = helpBar;
    this.leftPanel = leftPanel;
    this.main = main;
    this.panelsContainer = panelsContainer;
    this.recyclerview = recyclerview;
    this.rightPanel = rightPanel;
    this.shimmerLayout = shimmerLayout;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInformarPendientesSam4sBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInformarPendientesSam4sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_informar_pendientes_sam4s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInformarPendientesSam4sBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.buttonInformarTodo;
      MaterialButton buttonInformarTodo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInformarTodo == null) {
        break missingId;
      }

      id = R.id.buttonInformarUno;
      MaterialButton buttonInformarUno = ViewBindings.findChildViewById(rootView, id);
      if (buttonInformarUno == null) {
        break missingId;
      }

      id = R.id.buttonRemover;
      MaterialButton buttonRemover = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemover == null) {
        break missingId;
      }

      id = R.id.buttonSalir;
      MaterialButton buttonSalir = ViewBindings.findChildViewById(rootView, id);
      if (buttonSalir == null) {
        break missingId;
      }

      // The resource id is help_bar while the field is helpBar, so renaming the field does not
      // change the id that layouts must declare.
      id = R.id.help_bar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      MaterialCardView leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which only looks below it, so main comes
      // from casting rootView directly. It needs no null check, and id is left unchanged because
      // no lookup is made here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.panelsContainer;
      LinearLayout panelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelsContainer == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.rightPanel;
      MaterialCardView rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, so main and getRoot() both
      // refer to this same ConstraintLayout.
      return new ActivityInformarPendientesSam4sBinding((ConstraintLayout) rootView, appBarLayout,
          buttonInformarTodo, buttonInformarUno, buttonRemover, buttonSalir, helpBar, leftPanel,
          main, panelsContainer, recyclerview, rightPanel, shimmerLayout, topAppBar);
    }
    // For example, if rightPanel were absent, id would hold R.id.rightPanel, and the message would
    // end with its full resource name, of the form package:id/rightPanel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
