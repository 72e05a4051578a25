/*
 * Binds a list-row layout whose LinearLayout root holds two text views and two plain views, all
 * four required. bind looks them up in order inside a labeled block and returns a binding only
 * when each is found. Otherwise it leaves the block and throws with the name of the first missing
 * id. Both inflate overloads go through bind, so this rule holds for every binding built here.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class RecyclerviewMovcajaCerrarcajaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewMonto;

  @NonNull
  public final TextView textViewTexto;

  /**
   * Though only a plain View, this one is required: bind throws when it is absent, so the field is
   * never null.
   */
  @NonNull
  public final View view3;

  @NonNull
  public final View view6;

  private RecyclerviewMovcajaCerrarcajaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewMonto, @NonNull TextView textViewTexto, @NonNull View view3,
      @NonNull View view6) {
    this.rootView = rootView;
    this.textViewMonto = textViewMonto;
    this.textViewTexto = textViewTexto;
    this.view3 = view3;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewMovcajaCerrarcajaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewMovcajaCerrarcajaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params but left detached, so inflate returns the row
    // root for bind. addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_movcaja_cerrarcaja, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewMovcajaCerrarcajaBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so the error names the one that is missing.
    int id;
    missingId: {
      id = R.id.textViewMonto;
      TextView textViewMonto = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonto == null) {
        break missingId;
      }

      id = R.id.textViewTexto;
      TextView textViewTexto = ViewBindings.findChildViewById(rootView, id);
      if (textViewTexto == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      // Both text views are already found here. If view3 is missing, id is R.id.view3 and view6 is
      // never looked up.
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      return new RecyclerviewMovcajaCerrarcajaBinding((LinearLayout) rootView, textViewMonto,
          textViewTexto, view3, view6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
