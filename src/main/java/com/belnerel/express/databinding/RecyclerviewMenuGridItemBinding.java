/*
 * Binds a list-item layout whose LinearLayout root holds a required image view and a required text
 * view. inflate builds the row and defers to bind. bind either returns a binding with every field
 * non-null or throws naming the first view it could not find.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class RecyclerviewMenuGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewMenu;

  @NonNull
  public final TextView textViewNombre;

  private RecyclerviewMenuGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewMenu, @NonNull TextView textViewNombre) {
    this.rootView = rootView;
    this.imageViewMenu = imageViewMenu;
    this.textViewNombre = textViewNombre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewMenuGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewMenuGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout params and not attached, so inflate returns the row
    // root. addView attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_menu_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewMenuGridItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so the error names the one that is missing.
    int id;
    missingId: {
      id = R.id.imageViewMenu;
      ImageView imageViewMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMenu == null) {
        // If the image is missing, id is still R.id.imageViewMenu. The text view is never looked
        // up and the message names the image.
        break missingId;
      }

      id = R.id.textViewNombre;
      TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
      if (textViewNombre == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new RecyclerviewMenuGridItemBinding((LinearLayout) rootView, imageViewMenu,
          textViewNombre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
