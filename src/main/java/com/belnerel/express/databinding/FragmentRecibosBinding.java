/*
 * Binds the receipts fragment layout: inflate loads fragment_recibos, and bind checks for a
 * ConstraintLayout and an included layout by ID. It then wraps the included layout in its own
 * ContentRecibosBinding, and the root FrameLayout is stored twice, as the root and as a public
 * field. A missing ID ends in a NullPointerException that names it.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class FragmentRecibosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRecibos;

  @NonNull
  public final ContentRecibosBinding contentRecibos;

  /**
   * Same object as getRoot(), set by casting rather than by a lookup.
   */
  @NonNull
  public final FrameLayout fragmentRecibos;

  private FragmentRecibosBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout constraintRecibos, @NonNull ContentRecibosBinding contentRecibos,
      @NonNull FrameLayout fragmentRecibos) {
    this.rootView = rootView;
    this.constraintRecibos = constraintRecibos;
    this.contentRecibos = contentRecibos;
    this.fragmentRecibos = fragmentRecibos;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecibosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it after
   * inflation.
   */
  @NonNull
  public static FragmentRecibosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recibos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecibosBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the block is left with the ID of the first missing one.
    int id;
    missingId: {
      id = R.id.constraintRecibos;
      ConstraintLayout constraintRecibos = ViewBindings.findChildViewById(rootView, id);
      if (constraintRecibos == null) {
        break missingId;
      }

      id = R.id.contentRecibos;
      // Looked up as plain View because only its existence is checked here; typing its contents is
      // left to the nested binding.
      View contentRecibos = ViewBindings.findChildViewById(rootView, id);
      if (contentRecibos == null) {
        break missingId;
      }
      // The included layout's own children are resolved by this call, not by the lookups in this
      // method.
      ContentRecibosBinding binding_contentRecibos = ContentRecibosBinding.bind(contentRecibos);

      // The root needs no null check: it is the non-null argument itself, and a non-FrameLayout
      // root fails at this cast.
      FrameLayout fragmentRecibos = (FrameLayout) rootView;

      return new FragmentRecibosBinding((FrameLayout) rootView, constraintRecibos,
          binding_contentRecibos, fragmentRecibos);
    }
    // Reached only after a break, so id is constraintRecibos or contentRecibos, whichever was
    // checked first and missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
