/*
 * Gives typed access to the views of the dialog_printing layout, whose root is a MaterialCardView:
 * a button, a ProgressBar and four TextViews. The inflate overloads create the layout and hand its
 * root to bind. bind finds the six child views in a fixed order and only then builds the binding.
 * A missing view ends binding with a NullPointerException naming its id.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class DialogPrintingBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvDelivered;

  @NonNull
  public final TextView tvPrinting;

  @NonNull
  public final TextView tvTotal;

  private DialogPrintingBinding(@NonNull MaterialCardView rootView, @NonNull Button btnOk,
      @NonNull ProgressBar progressBar, @NonNull TextView tvChange, @NonNull TextView tvDelivered,
      @NonNull TextView tvPrinting, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.progressBar = progressBar;
    this.tvChange = tvChange;
    this.tvDelivered = tvDelivered;
    this.tvPrinting = tvPrinting;
    this.tvTotal = tvTotal;
  }

  /**
   * Narrows the ViewBinding return type so callers get the MaterialCardView without casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; without a parent the card's layout_ attributes are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the card itself; a true attachToParent then
    // calls addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_printing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run btnOk, progressBar, tvChange, tvDelivered, tvPrinting, tvTotal; with tvChange
    // and tvTotal both missing, only tvChange is reported, because the first null leaves the block
    // with id set to it.
    missingId: {
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvChange;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tvDelivered;
      TextView tvDelivered = ViewBindings.findChildViewById(rootView, id);
      if (tvDelivered == null) {
        break missingId;
      }

      id = R.id.tvPrinting;
      TextView tvPrinting = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinting == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // If rootView is not a MaterialCardView the cast throws ClassCastException even though every
      // child was found.
      return new DialogPrintingBinding((MaterialCardView) rootView, btnOk, progressBar, tvChange,
          tvDelivered, tvPrinting, tvTotal);
    }
    // id still holds the failed lookup's id, which getResourceName turns into its
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
