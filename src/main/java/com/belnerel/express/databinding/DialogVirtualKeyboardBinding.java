/*
 * Binds the dialog_virtual_keyboard layout, whose LinearLayout root must hold a GridLayout with ID
 * keyboard_grid and a TextView with ID preview_text. Either inflate overload builds the layout and
 * calls bind, which checks the two IDs in that order and throws on the first one that is missing.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class DialogVirtualKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout keyboardGrid;

  @NonNull
  public final TextView previewText;

  private DialogVirtualKeyboardBinding(@NonNull LinearLayout rootView,
      @NonNull GridLayout keyboardGrid, @NonNull TextView previewText) {
    this.rootView = rootView;
    this.keyboardGrid = keyboardGrid;
    this.previewText = previewText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVirtualKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVirtualKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView below, so attachToParent true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.dialog_virtual_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVirtualKeyboardBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The field names differ from the IDs: keyboard_grid maps to keyboardGrid and preview_text
      // to previewText. Renaming an ID in the layout therefore means updating these constants.
      id = R.id.keyboard_grid;
      GridLayout keyboardGrid = ViewBindings.findChildViewById(rootView, id);
      if (keyboardGrid == null) {
        break missingId;
      }

      id = R.id.preview_text;
      TextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      // Casts to LinearLayout; a different root type throws ClassCastException.
      return new DialogVirtualKeyboardBinding((LinearLayout) rootView, keyboardGrid, previewText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
