/*
 * Binds the views of the activity_packs layout to typed, non-null fields so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, both of which end in bind, or passes an already inflated view tree straight to bind.
 * bind resolves all 27 required child views by id and builds the binding only when every one is
 * present; otherwise it throws with the name of the first id it could not find. getRoot then
 * returns the layout's root, which bind requires to be a ConstraintLayout.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.belnerel.express.R;

public final class ActivityPacksBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot; it is typed ConstraintLayout
   * because bind casts the root view to that class before calling the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is final and set once by the constructor, and bind reaches that
   * constructor only after each lookup returned a view, so none of these fields can hold null.
   */
  @NonNull
  public final AutoCompleteTextView autoCompleteFiltros;

  @NonNull
  public final AutoCompleteTextView autoCompleteordenar;

  @NonNull
  public final MaterialCardView cardPack1;

  @NonNull
  public final MaterialCardView cardPack2;

  @NonNull
  public final MaterialCardView cardPack3;

  @NonNull
  public final MaterialCardView cardPack4;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label12;

  @NonNull
  public final TextView label13;

  @NonNull
  public final TextView label14;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label22;

  @NonNull
  public final TextView label23;

  @NonNull
  public final TextView label24;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label31;

  @NonNull
  public final TextView label33;

  @NonNull
  public final TextView label34;

  @NonNull
  public final LinearLayout linearFiltros;

  @NonNull
  public final AppBarLayout materialAppBarPacks;

  @NonNull
  public final TextInputLayout tilOrdenar;

  @NonNull
  public final TextInputLayout tilfiltros;

  @NonNull
  public final MaterialToolbar topAppBarPacks;

  @NonNull
  public final View viewOrange;

  @NonNull
  public final View viewOrange1;

  @NonNull
  public final View viewOrange3;

  @NonNull
  public final View viewOrange4;

  /**
   * Private, so instances come only from bind or the inflate methods that end in it; arguments are
   * matched by position, and many share a type, so a swapped pair in the call from bind would
   * still compile while wiring the wrong views.
   */
  private ActivityPacksBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteFiltros,
      @NonNull AutoCompleteTextView autoCompleteordenar, @NonNull MaterialCardView cardPack1,
      @NonNull MaterialCardView cardPack2, @NonNull MaterialCardView cardPack3,
      @NonNull MaterialCardView cardPack4, @NonNull TextView label1, @NonNull TextView label12,
      @NonNull TextView label13, @NonNull TextView label14, @NonNull TextView label2,
      @NonNull TextView label22, @NonNull TextView label23, @NonNull TextView label24,
      @NonNull TextView label3, @NonNull TextView label31, @NonNull TextView label33,
      @NonNull TextView label34, @NonNull LinearLayout linearFiltros,
      @NonNull AppBarLayout materialAppBarPacks, @NonNull TextInputLayout tilOrdenar,
      @NonNull TextInputLayout tilfiltros, @NonNull MaterialToolbar topAppBarPacks,
      @NonNull View viewOrange, @NonNull View viewOrange1, @NonNull View viewOrange3,
      @NonNull View viewOrange4) {
    this.rootView = rootView;
    this.autoCompleteFiltros = autoCompleteFiltros;
    this.autoCompleteordenar = autoCompleteordenar;
    this.cardPack1 = cardPack1;
    this.cardPack2 = cardPack2;
    this.cardPack3 = cardPack3;
    this.cardPack4 = cardPack4;
    this.label1 = label1;
    this.label12 = label12;
    this.label13 = label13;
    this.label14 = label14;
    this.label2 = label2;
    this.label22 = label22;
    this.label23 = label23;
    this.label24 = label24;
    this.label3 = label3;
    this.label31 = label31;
    this.label33 = label33;
    this.label34 = label34;
    this.linearFiltros = linearFiltros;
    this.materialAppBarPacks = materialAppBarPacks;
    this.tilOrdenar = tilOrdenar;
    this.tilfiltros = tilfiltros;
    this.topAppBarPacks = topAppBarPacks;
    this.viewOrange = viewOrange;
    this.viewOrange1 = viewOrange1;
    this.viewOrange3 = viewOrange3;
    this.viewOrange4 = viewOrange4;
  }

  /**
   * Returns the same view that was handed to bind, narrowed to ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root to a
   * hierarchy itself.
   */
  @NonNull
  public static ActivityPacksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the parent is then used for addView.
   */
  @NonNull
  public static ActivityPacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params that match the parent's type, but
    // attaching is left off here and done by addView below; this way inflate returns the layout's
    // own root rather than the parent, and that root is what bind expects.
    View root = inflater.inflate(R.layout.activity_packs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains these ids, not only one made by inflate, but the cast at
   * the end also requires the root itself to be a ConstraintLayout, or a ClassCastException
   * follows.
   */
  @NonNull
  public static ActivityPacksBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id set for the error below.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent: if cardPack2 and
      // label3 were both missing, the three earlier lookups succeed, id is left at R.id.cardPack2,
      // and only cardPack2 appears in the message.
      id = R.id.autoCompleteFiltros;
      AutoCompleteTextView autoCompleteFiltros = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteFiltros == null) {
        break missingId;
      }

      id = R.id.autoCompleteordenar;
      AutoCompleteTextView autoCompleteordenar = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteordenar == null) {
        break missingId;
      }

      id = R.id.cardPack1;
      MaterialCardView cardPack1 = ViewBindings.findChildViewById(rootView, id);
      if (cardPack1 == null) {
        break missingId;
      }

      id = R.id.cardPack2;
      MaterialCardView cardPack2 = ViewBindings.findChildViewById(rootView, id);
      if (cardPack2 == null) {
        break missingId;
      }

      id = R.id.cardPack3;
      MaterialCardView cardPack3 = ViewBindings.findChildViewById(rootView, id);
      if (cardPack3 == null) {
        break missingId;
      }

      id = R.id.cardPack4;
      MaterialCardView cardPack4 = ViewBindings.findChildViewById(rootView, id);
      if (cardPack4 == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label12;
      TextView label12 = ViewBindings.findChildViewById(rootView, id);
      if (label12 == null) {
        break missingId;
      }

      id = R.id.label13;
      TextView label13 = ViewBindings.findChildViewById(rootView, id);
      if (label13 == null) {
        break missingId;
      }

      id = R.id.label14;
      TextView label14 = ViewBindings.findChildViewById(rootView, id);
      if (label14 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label22;
      TextView label22 = ViewBindings.findChildViewById(rootView, id);
      if (label22 == null) {
        break missingId;
      }

      id = R.id.label23;
      TextView label23 = ViewBindings.findChildViewById(rootView, id);
      if (label23 == null) {
        break missingId;
      }

      id = R.id.label24;
      TextView label24 = ViewBindings.findChildViewById(rootView, id);
      if (label24 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label31;
      TextView label31 = ViewBindings.findChildViewById(rootView, id);
      if (label31 == null) {
        break missingId;
      }

      id = R.id.label33;
      TextView label33 = ViewBindings.findChildViewById(rootView, id);
      if (label33 == null) {
        break missingId;
      }

      id = R.id.label34;
      TextView label34 = ViewBindings.findChildViewById(rootView, id);
      if (label34 == null) {
        break missingId;
      }

      id = R.id.linearFiltros;
      LinearLayout linearFiltros = ViewBindings.findChildViewById(rootView, id);
      if (linearFiltros == null) {
        break missingId;
      }

      id = R.id.materialAppBarPacks;
      AppBarLayout materialAppBarPacks = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBarPacks == null) {
        break missingId;
      }

      id = R.id.tilOrdenar;
      TextInputLayout tilOrdenar = ViewBindings.findChildViewById(rootView, id);
      if (tilOrdenar == null) {
        break missingId;
      }

      id = R.id.tilfiltros;
      TextInputLayout tilfiltros = ViewBindings.findChildViewById(rootView, id);
      if (tilfiltros == null) {
        break missingId;
      }

      id = R.id.topAppBarPacks;
      MaterialToolbar topAppBarPacks = ViewBindings.findChildViewById(rootView, id);
      if (topAppBarPacks == null) {
        break missingId;
      }

      id = R.id.viewOrange;
      View viewOrange = ViewBindings.findChildViewById(rootView, id);
      if (viewOrange == null) {
        break missingId;
      }

      id = R.id.viewOrange1;
      View viewOrange1 = ViewBindings.findChildViewById(rootView, id);
      if (viewOrange1 == null) {
        break missingId;
      }

      id = R.id.viewOrange3;
      View viewOrange3 = ViewBindings.findChildViewById(rootView, id);
      if (viewOrange3 == null) {
        break missingId;
      }

      id = R.id.viewOrange4;
      View viewOrange4 = ViewBindings.findChildViewById(rootView, id);
      if (viewOrange4 == null) {
        break missingId;
      }

      // Reached only after all 27 lookups found a view, so a root of the wrong type shows up as a
      // ClassCastException only once every child has been found.
      return new ActivityPacksBinding((ConstraintLayout) rootView, autoCompleteFiltros,
          autoCompleteordenar, cardPack1, cardPack2, cardPack3, cardPack4, label1, label12, label13,
          label14, label2, label22, label23, label24, label3, label31, label33, label34,
          linearFiltros, materialAppBarPacks, tilOrdenar, tilfiltros, topAppBarPacks, viewOrange,
          viewOrange1, viewOrange3, viewOrange4);
    }
    // id still holds the value from the failed lookup; getResourceName turns it into a readable
    // name of the form package:id/entry, such as one ending in id/cardPack2.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here with NullPointerException means a layout that lacks a required view fails at
    // bind time, not later at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
