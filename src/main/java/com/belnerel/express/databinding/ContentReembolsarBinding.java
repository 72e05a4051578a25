/*
 * Holds the views of content_reembolsar for typed access. inflate creates the tree and hands it to
 * bind. bind requires buttonReembolsar, recyclerview and textViewTotal, and fails with a
 * NullPointerException naming the first one absent. buttonDevolucionVenta is optional: it is
 * looked up once, outside the checks, and stored even when null.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnerel.express.R;

/**
 * View binding for the layout content_reembolsar.
 */
public final class ContentReembolsarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the inflated layout has no view with this id, so callers must check it before use.
   */
  @Nullable
  public final Button buttonDevolucionVenta;

  @NonNull
  public final Button buttonReembolsar;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textViewTotal;

  private ContentReembolsarBinding(@NonNull LinearLayout rootView, @Nullable Button buttonDevolucionVenta, @NonNull Button buttonReembolsar, @NonNull RecyclerView recyclerview, @NonNull TextView textViewTotal) {
    this.rootView = rootView;
    this.buttonDevolucionVenta = buttonDevolucionVenta;
    this.buttonReembolsar = buttonReembolsar;
    this.recyclerview = recyclerview;
    this.textViewTotal = textViewTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentReembolsarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentReembolsarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root, then attaches it
    // by hand if attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.content_reembolsar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentReembolsarBinding bind(@NonNull View rootView) {
    int id;
    // Sits outside the labeled block and is never checked, so its absence neither breaks out nor
    // raises an error.
    Button buttonDevolucionVenta = ViewBindings.findChildViewById(rootView, R.id.buttonDevolucionVenta);
    // id keeps the last required id tried; a break leaves it pointing at the missing view for the
    // message below.
    missingId: {
      id = R.id.buttonReembolsar;
      Button buttonReembolsar = ViewBindings.findChildViewById(rootView, id);
      if (buttonReembolsar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      return new ContentReembolsarBinding((LinearLayout) rootView, buttonDevolucionVenta, buttonReembolsar, recyclerview, textViewTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
