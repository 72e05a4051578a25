/*
 * Wraps the activity_productos layout, whose root is a CoordinatorLayout, and exposes four
 * children as final fields: a text input, a floating action button, a Spinner and a
 * MaterialToolbar. Inflation runs from the one-argument inflate through the three-argument
 * overload into bind. bind resolves the four ids in field order, so an instance exists only when
 * all four views were found. The class keeps no other state, and getRoot returns the same view
 * that was passed to bind.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.belnerel.express.R;

public final class ActivityProductosBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final Spinner spinnerFamilias;

  @NonNull
  public final MaterialToolbar toolbarRubros;

  private ActivityProductosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText editText, @NonNull FloatingActionButton fab,
      @NonNull Spinner spinnerFamilias, @NonNull MaterialToolbar toolbarRubros) {
    this.rootView = rootView;
    this.editText = editText;
    this.fab = fab;
    this.spinnerFamilias = spinnerFamilias;
    this.toolbarRubros = toolbarRubros;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductosBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false here, even when a parent is given, lets bind receive the
    // layout's own root rather than the parent. When the inflater attaches, it returns the parent
    // instead.
    View root = inflater.inflate(R.layout.activity_productos, parent, false);
    if (attachToParent) {
      // This dereferences parent, so attachToParent true needs a non-null parent or it throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductosBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.editText;
      // The generic lookup result is cast to the local's type at this assignment, so a view with
      // this id but of another widget class fails here with ClassCastException rather than being
      // reported as missing.
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.spinnerFamilias;
      Spinner spinnerFamilias = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFamilias == null) {
        break missingId;
      }

      id = R.id.toolbarRubros;
      MaterialToolbar toolbarRubros = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRubros == null) {
        break missingId;
      }

      // rootView must be the CoordinatorLayout at the root of this layout, or the cast throws
      // ClassCastException.
      return new ActivityProductosBinding((CoordinatorLayout) rootView, editText, fab,
          spinnerFamilias, toolbarRubros);
    }
    // Reaching this line means one lookup returned null; id still holds that lookup's value, and
    // its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
