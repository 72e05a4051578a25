/*
 * Exposes the views of the activity_diagnostico layout as typed, final fields, so code can read
 * them directly after one binding step. inflate builds the layout and passes its root to bind.
 * bind looks up all fifteen required views by id, in the order the fields are declared, and
 * constructs the object only when each one is found. A missing view ends binding with a
 * NullPointerException naming the first absent id, so a partially filled instance is never
 * returned. getRoot hands back the CoordinatorLayout root.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.belnerel.express.R;

public final class ActivityDiagnosticoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button buttonRealizarTest;

  /**
   * The four LinearLayout fields share suffixes with the textViewTest and textViewResultadoTest
   * TextView fields below, but the binding records no tie between them; they are separate lookups
   * by id.
   */
  @NonNull
  public final LinearLayout testAFIP;

  @NonNull
  public final LinearLayout testDevolucion;

  @NonNull
  public final LinearLayout testFacturar;

  @NonNull
  public final LinearLayout testInternet;

  @NonNull
  public final TextView textViewResultadoTestDevolucion;

  @NonNull
  public final TextView textViewResultadoTestFacturar;

  @NonNull
  public final TextView textViewResultadoTestInternet;

  @NonNull
  public final TextView textViewResultadoTestWSAfip;

  @NonNull
  public final TextView textViewTestDevolucion;

  @NonNull
  public final TextView textViewTestFacturar;

  @NonNull
  public final TextView textViewTestInternet;

  @NonNull
  public final TextView textViewTestWSAfip;

  /**
   * Declared as the AppCompat Toolbar, not a Material one. The layout's widget with this id must
   * be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private and called only from bind. Its arguments follow the field order, so adding a view
   * means keeping the field, parameter, assignment and lookup in step.
   */
  private ActivityDiagnosticoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button buttonRealizarTest,
      @NonNull LinearLayout testAFIP, @NonNull LinearLayout testDevolucion,
      @NonNull LinearLayout testFacturar, @NonNull LinearLayout testInternet,
      @NonNull TextView textViewResultadoTestDevolucion,
      @NonNull TextView textViewResultadoTestFacturar,
      @NonNull TextView textViewResultadoTestInternet,
      @NonNull TextView textViewResultadoTestWSAfip, @NonNull TextView textViewTestDevolucion,
      @NonNull TextView textViewTestFacturar, @NonNull TextView textViewTestInternet,
      @NonNull TextView textViewTestWSAfip, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonRealizarTest = buttonRealizarTest;
    this.testAFIP = testAFIP;
    this.testDevolucion = testDevolucion;
    this.testFacturar = testFacturar;
    this.testInternet = testInternet;
    this.textViewResultadoTestDevolucion = textViewResultadoTestDevolucion;
    this.textViewResultadoTestFacturar = textViewResultadoTestFacturar;
    this.textViewResultadoTestInternet = textViewResultadoTestInternet;
    this.textViewResultadoTestWSAfip = textViewResultadoTestWSAfip;
    this.textViewTestDevolucion = textViewTestDevolucion;
    this.textViewTestFacturar = textViewTestFacturar;
    this.textViewTestInternet = textViewTestInternet;
    this.textViewTestWSAfip = textViewTestWSAfip;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attaching; the root comes back detached, with no
   * layout params from a container.
   */
  @NonNull
  public static ActivityDiagnosticoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiagnosticoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root instead of parent, which is the view bind
    // must receive; the root is attached by hand afterwards. attachToParent true requires a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_diagnostico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiagnosticoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // The labelled block acts as an early exit. Each lookup first records its id, and a null
    // result breaks out with that id still set, which skips the return. For example, if
    // testFacturar is missing, appbar through testDevolucion succeed, id is left at
    // R.id.testFacturar, and the remaining ten views are never searched.
    missingId: {
      id = R.id.appbar;
      // findChildViewById looks only below rootView, not at rootView itself. Its generic result is
      // cast to the local's type, so a widget of another class with this id throws
      // ClassCastException here instead of returning null.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.buttonRealizarTest;
      Button buttonRealizarTest = ViewBindings.findChildViewById(rootView, id);
      if (buttonRealizarTest == null) {
        break missingId;
      }

      id = R.id.testAFIP;
      LinearLayout testAFIP = ViewBindings.findChildViewById(rootView, id);
      if (testAFIP == null) {
        break missingId;
      }

      id = R.id.testDevolucion;
      LinearLayout testDevolucion = ViewBindings.findChildViewById(rootView, id);
      if (testDevolucion == null) {
        break missingId;
      }

      id = R.id.testFacturar;
      LinearLayout testFacturar = ViewBindings.findChildViewById(rootView, id);
      if (testFacturar == null) {
        break missingId;
      }

      id = R.id.testInternet;
      LinearLayout testInternet = ViewBindings.findChildViewById(rootView, id);
      if (testInternet == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTestDevolucion;
      TextView textViewResultadoTestDevolucion = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTestDevolucion == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTestFacturar;
      TextView textViewResultadoTestFacturar = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTestFacturar == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTestInternet;
      TextView textViewResultadoTestInternet = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTestInternet == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTestWSAfip;
      TextView textViewResultadoTestWSAfip = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTestWSAfip == null) {
        break missingId;
      }

      id = R.id.textViewTestDevolucion;
      TextView textViewTestDevolucion = ViewBindings.findChildViewById(rootView, id);
      if (textViewTestDevolucion == null) {
        break missingId;
      }

      id = R.id.textViewTestFacturar;
      TextView textViewTestFacturar = ViewBindings.findChildViewById(rootView, id);
      if (textViewTestFacturar == null) {
        break missingId;
      }

      id = R.id.textViewTestInternet;
      TextView textViewTestInternet = ViewBindings.findChildViewById(rootView, id);
      if (textViewTestInternet == null) {
        break missingId;
      }

      id = R.id.textViewTestWSAfip;
      TextView textViewTestWSAfip = ViewBindings.findChildViewById(rootView, id);
      if (textViewTestWSAfip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout, so a bind call with any other root type throws
      // ClassCastException at this point.
      return new ActivityDiagnosticoBinding((CoordinatorLayout) rootView, appbar, buttonRealizarTest,
          testAFIP, testDevolucion, testFacturar, testInternet, textViewResultadoTestDevolucion,
          textViewResultadoTestFacturar, textViewResultadoTestInternet, textViewResultadoTestWSAfip,
          textViewTestDevolucion, textViewTestFacturar, textViewTestInternet, textViewTestWSAfip,
          toolbar);
    }
    // Reached only through a break, never after the return. The message uses the resource name
    // from getResourceName, not the Java field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
