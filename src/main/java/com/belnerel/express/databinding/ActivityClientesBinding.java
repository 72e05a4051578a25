/*
 * Binds the activity_clientes layout to an object whose public final fields hold its required
 * views. Both inflate overloads inflate the layout and then call bind. bind looks up four required
 * children under the CoordinatorLayout root, one of which is wrapped in the binding of a nested
 * layout. A layout missing any of these ids fails when the binding is created, with a
 * NullPointerException naming that id, not later when a field is read.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.belnerel.express.R;

public final class ActivityClientesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the binding of the included layout rather than the included View, so its own fields
   * reach the views inside it.
   */
  @NonNull
  public final ContentClientesBinding contentClientes;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final MaterialToolbar toolbarClientes;

  private ActivityClientesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentClientesBinding contentClientes, @NonNull TextInputEditText editText,
      @NonNull FloatingActionButton fab, @NonNull MaterialToolbar toolbarClientes) {
    this.rootView = rootView;
    this.contentClientes = contentClientes;
    this.editText = editText;
    this.fab = fab;
    this.toolbarClientes = toolbarClientes;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClientesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClientesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated layout root rather than parent, which
    // LayoutInflater returns when it attaches. A non-null parent still supplies layout params, and
    // attaching is done below by hand.
    View root = inflater.inflate(R.layout.activity_clientes, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClientesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the first view not found. Ids after that one are never checked.
    missingId: {
      id = R.id.content_clientes;
      View contentClientes = ViewBindings.findChildViewById(rootView, id);
      if (contentClientes == null) {
        break missingId;
      }
      ContentClientesBinding binding_contentClientes = ContentClientesBinding.bind(contentClientes);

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

      id = R.id.toolbarClientes;
      MaterialToolbar toolbarClientes = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClientes == null) {
        break missingId;
      }

      return new ActivityClientesBinding((CoordinatorLayout) rootView, binding_contentClientes,
          editText, fab, toolbarClientes);
    }
    // If editText is missing, for example, the content binding already built is dropped and the
    // message ends in ":id/editText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
