/*
 * Wraps one list-row layout, a LinearLayout holding a button, two images and a text view, and
 * exposes those views as fields so callers need no repeated findViewById calls. Both inflate
 * overloads build the row and pass it to bind, which looks up each child and calls the private
 * constructor. Any child field may be null, because bind accepts a layout that lacks any of them.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class RecyclerviewFamiliaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the row layout has no child with this id, so callers must check it before use.
   */
  @Nullable
  public final Button button;

  @Nullable
  public final ImageView imageViewCart2;

  @Nullable
  public final ImageView imageViewStar2;

  @Nullable
  public final TextView textViewNombre;

  private RecyclerviewFamiliaItemBinding(@NonNull LinearLayout rootView, @Nullable Button button,
      @Nullable ImageView imageViewCart2, @Nullable ImageView imageViewStar2,
      @Nullable TextView textViewNombre) {
    this.rootView = rootView;
    this.button = button;
    this.imageViewCart2 = imageViewCart2;
    this.imageViewStar2 = imageViewStar2;
    this.textViewNombre = textViewNombre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewFamiliaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewFamiliaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached. It still gets the parent's layout
    // params, while inflate returns the row root and not the parent. addView then attaches it,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.recyclerview_familia_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewFamiliaItemBinding bind(@NonNull View rootView) {
    // None of these views is required, so missing ones stay null.
    Button button = ViewBindings.findChildViewById(rootView, R.id.button);
    ImageView imageViewCart2 = ViewBindings.findChildViewById(rootView, R.id.imageViewCart2);
    ImageView imageViewStar2 = ViewBindings.findChildViewById(rootView, R.id.imageViewStar2);
    TextView textViewNombre = ViewBindings.findChildViewById(rootView, R.id.textViewNombre);
    // Throws ClassCastException if the given root is not a LinearLayout.
    return new RecyclerviewFamiliaItemBinding((LinearLayout) rootView, button, imageViewCart2,
        imageViewStar2, textViewNombre);
  }
}
