/*
 * Binds the activity_familias layout: an app bar with its toolbar, a text input, a floating action
 * button, and an included content section that gets its own nested binding. inflate loads the
 * layout and hands its root to bind. bind resolves each required view by id and passes the content
 * section's view to ContentFamiliasBinding.bind. It constructs the instance only when every piece
 * is found, and otherwise throws a NullPointerException naming the first missing id.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.belnerel.express.R;

public final class ActivityFamiliasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view. Its own children are reached through it, and its root is
   * the child found under R.id.contentFamilias.
   */
  @NonNull
  public final ContentFamiliasBinding contentFamilias;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final AppBarLayout materialAppBar;

  @NonNull
  public final MaterialToolbar toolbarCategorias;

  private ActivityFamiliasBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentFamiliasBinding contentFamilias, @NonNull TextInputEditText editText,
      @NonNull FloatingActionButton fab, @NonNull AppBarLayout materialAppBar,
      @NonNull MaterialToolbar toolbarCategorias) {
    this.rootView = rootView;
    this.contentFamilias = contentFamilias;
    this.editText = editText;
    this.fab = fab;
    this.materialAppBar = materialAppBar;
    this.toolbarCategorias = toolbarCategorias;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamiliasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamiliasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is done by the explicit
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_familias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamiliasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentFamilias;
      // Fetched as a plain View because only its subtree matters: the nested bind below resolves
      // its children. If that call throws, the exception leaves this method before editText and
      // the later views are looked up.
      View contentFamilias = ViewBindings.findChildViewById(rootView, id);
      if (contentFamilias == null) {
        break missingId;
      }
      ContentFamiliasBinding binding_contentFamilias = ContentFamiliasBinding.bind(contentFamilias);

      // The id is reassigned before each lookup, so a break always reports the lookup that just
      // failed, never contentFamilias once it has been found.
      id = R.id.editText;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.materialAppBar;
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBar == null) {
        break missingId;
      }

      id = R.id.toolbarCategorias;
      MaterialToolbar toolbarCategorias = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCategorias == null) {
        break missingId;
      }

      // Casting the root requires a ConstraintLayout at the top of the layout. The nested binding
      // is stored in place of the contentFamilias view itself.
      return new ActivityFamiliasBinding((ConstraintLayout) rootView, binding_contentFamilias,
          editText, fab, materialAppBar, toolbarCategorias);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
