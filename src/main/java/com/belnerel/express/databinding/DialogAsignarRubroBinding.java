/*
 * Binds the dialog_asignar_rubro layout, whose root must be a LinearLayout, to its ListView
 * listRubros and TextView txtPlu. inflate builds a detached root, adds it to parent only when
 * attachToParent is true, and binds it. bind throws a NullPointerException naming the missing id
 * if either view is absent.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class DialogAsignarRubroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listRubros;

  @NonNull
  public final TextView txtPlu;

  private DialogAsignarRubroBinding(@NonNull LinearLayout rootView, @NonNull ListView listRubros,
      @NonNull TextView txtPlu) {
    this.rootView = rootView;
    this.listRubros = listRubros;
    this.txtPlu = txtPlu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsignarRubroBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent; the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsignarRubroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching happens only through the addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_asignar_rubro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsignarRubroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listRubros;
      ListView listRubros = ViewBindings.findChildViewById(rootView, id);
      if (listRubros == null) {
        break missingId;
      }

      id = R.id.txtPlu;
      TextView txtPlu = ViewBindings.findChildViewById(rootView, id);
      if (txtPlu == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast throws a ClassCastException if the root
      // is not a LinearLayout.
      return new DialogAsignarRubroBinding((LinearLayout) rootView, listRubros, txtPlu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
