/*
 * Binds the custom_edittext layout, whose root must be a RelativeLayout, to a ButtonSound, a
 * TextInputEditText and a TextInputLayout. inflate creates a detached root, adds it to a parent
 * only when attachToParent is true, and passes the root to bind. bind requires all three ids and
 * fails with a NullPointerException naming the first one missing.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belnerel.express.R;
import com.belnerel.express.componentes.ButtonSound;

public final class CustomEdittextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ButtonSound customButton;

  @NonNull
  public final TextInputEditText customEditText;

  @NonNull
  public final TextInputLayout tilCustomEditText;

  /**
   * Private, so instances come only from bind, which passes a view here only after finding it.
   */
  private CustomEdittextBinding(@NonNull RelativeLayout rootView,
      @NonNull ButtonSound customButton, @NonNull TextInputEditText customEditText,
      @NonNull TextInputLayout tilCustomEditText) {
    this.rootView = rootView;
    this.customButton = customButton;
    this.customEditText = customEditText;
    this.tilCustomEditText = tilCustomEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the only attachment is the explicit addView below, and that call
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.custom_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomEdittextBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id holding that lookup's id. The lookups run
    // in the order customButton, customEditText, tilCustomEditText, so the first absent one is
    // reported.
    missingId: {
      id = R.id.customButton;
      ButtonSound customButton = ViewBindings.findChildViewById(rootView, id);
      if (customButton == null) {
        break missingId;
      }

      id = R.id.customEditText;
      TextInputEditText customEditText = ViewBindings.findChildViewById(rootView, id);
      if (customEditText == null) {
        break missingId;
      }

      id = R.id.tilCustomEditText;
      TextInputLayout tilCustomEditText = ViewBindings.findChildViewById(rootView, id);
      if (tilCustomEditText == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if rootView is not a RelativeLayout, even when all
      // three ids were found.
      return new CustomEdittextBinding((RelativeLayout) rootView, customButton, customEditText,
          tilCustomEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
