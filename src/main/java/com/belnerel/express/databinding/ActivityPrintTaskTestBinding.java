/*
 * Holds typed references to the views of the activity_print_task_test layout: a LinearLayout root,
 * three buttons and a RecyclerView. Both inflate overloads end in bind. bind looks up each child
 * by id and throws before building an instance if any is absent, so every public field is non-null
 * once an object exists. Callers pass getRoot to the activity as its content view and use the
 * fields to reach the children.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivityPrintTaskTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityPrintTaskTestBinding(@NonNull LinearLayout rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull Button button3, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintTaskTestBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a root that has no parent layout parameters, and attaching it
    // is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintTaskTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters;
    // attaching happens just below when it is requested.
    View root = inflater.inflate(R.layout.activity_print_task_test, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintTaskTestBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view given to bind is not a LinearLayout, for
      // example a child view instead of the layout's root.
      return new ActivityPrintTaskTestBinding((LinearLayout) rootView, button1, button2, button3,
          recyclerView);
    }
    // Only the first missing id in lookup order is reported, because the block is left at the
    // first null. getResourceName turns the int id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
