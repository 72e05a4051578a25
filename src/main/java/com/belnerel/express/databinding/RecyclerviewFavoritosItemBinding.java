/*
 * Binds a list-item layout whose LinearLayout root holds one required button. Both inflate
 * overloads end in bind, so a binding returned from either one has a non-null button and root.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class RecyclerviewFavoritosItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  private RecyclerviewFavoritosItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewFavoritosItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewFavoritosItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recyclerview_favoritos_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewFavoritosItemBinding bind(@NonNull View rootView) {
    Button button = ViewBindings.findChildViewById(rootView, R.id.button);
    // Without this button bind returns no binding at all. It fails here with the id's resource
    // name in the message rather than returning a partial object.
    if (button == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.button)));
    }

    // Throws ClassCastException when the given root is not a LinearLayout.
    return new RecyclerviewFavoritosItemBinding((LinearLayout) rootView, button);
  }
}
