/*
 * Binds the content_configuracion layout by its root LinearLayout alone; no child views are looked
 * up, so bind only checks for null and casts. inflate inflates without attaching, adds the root to
 * the parent when asked, and passes it to bind.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belnerel.express.R;

public final class ContentConfiguracionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ContentConfiguracionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentConfiguracionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentConfiguracionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_configuracion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentConfiguracionBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what stops a binding with a null root from
    // being created.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentConfiguracionBinding((LinearLayout) rootView);
  }
}
