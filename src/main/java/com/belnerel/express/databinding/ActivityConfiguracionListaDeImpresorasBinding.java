/*
 * Binds the activity_configuracion_lista_de_impresoras layout, which holds a floating add button,
 * an app bar, a RecyclerView and a top toolbar. inflate builds the tree from the layout and passes
 * its root to bind. bind checks the four ids in turn and either returns a binding that holds those
 * views and the ConstraintLayout root, or throws on the first one it cannot find. Callers reach
 * the views through public final fields that are set once in the constructor.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnerel.express.R;

public final class ActivityConfiguracionListaDeImpresorasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This view is looked up first in bind, so if it is absent it is reported ahead of any other
   * missing view.
   */
  @NonNull
  public final FloatingActionButton agregarImpresora;

  @NonNull
  public final AppBarLayout materialAppBar;

  /**
   * This is the RecyclerView instance from the layout; bind does no setup on it, so adapter and
   * layout manager are left to the caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar topAppBar;

  private ActivityConfiguracionListaDeImpresorasBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton agregarImpresora, @NonNull AppBarLayout materialAppBar,
      @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.agregarImpresora = agregarImpresora;
    this.materialAppBar = materialAppBar;
    this.recyclerView = recyclerView;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionListaDeImpresorasBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent and no attach, the returned root has no parent until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionListaDeImpresorasBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; it only decides whether parent.addView runs
    // afterwards, which fails if parent is null.
    View root = inflater.inflate(R.layout.activity_configuracion_lista_de_impresoras, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionListaDeImpresorasBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup uses ViewBindings.findChildViewById to search under rootView; a null result
      // records the id and leaves the labeled block with break.
      FloatingActionButton agregarImpresora = ViewBindings.findChildViewById(rootView, R.id.agregarImpresora);
      if (agregarImpresora == null) {
        id = R.id.agregarImpresora;
        break missingId;
      }
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, R.id.materialAppBar);
      if (materialAppBar == null) {
        id = R.id.materialAppBar;
        break missingId;
      }
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
        break missingId;
      }
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, R.id.topAppBar);
      if (topAppBar == null) {
        id = R.id.topAppBar;
        break missingId;
      }
      return new ActivityConfiguracionListaDeImpresorasBinding((ConstraintLayout) rootView,
          agregarImpresora, materialAppBar, recyclerView, topAppBar);
    }
    // This point is reached only through a break. getResourceName turns the numeric id into its
    // full name for the message, for example com.belnerel.express:id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
