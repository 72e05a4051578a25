/*
 * Binds the activity_editar_cajero layout to typed, final fields, including nine nested
 * ItemEditarCajeroBinding objects for itemCajero1 through itemCajero9. inflate creates the layout
 * and passes its root to bind. bind looks up twenty-four views by id, wraps each itemCajero view
 * in its own binding as soon as it is found, and assigns the root itself to main. The instance is
 * built only when every lookup succeeds; otherwise a NullPointerException names the first id not
 * found. getRoot and main therefore return the same ConstraintLayout.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

public final class ActivityEditarCajeroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton buttonGuardar;

  @NonNull
  public final MaterialButton buttonVolver;

  @NonNull
  public final LinearLayout containerCajeros;

  /**
   * NoKeyboardEditText is a project component. The layout's view with this id must be of that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NoKeyboardEditText editNombreCajero;

  @NonNull
  public final MaterialCardView helpBar;

  /**
   * The item fields hold bindings, not views. Each wraps the view found under the matching
   * itemCajero id, after that view has been passed to ItemEditarCajeroBinding.bind.
   */
  @NonNull
  public final ItemEditarCajeroBinding itemCajero1;

  @NonNull
  public final ItemEditarCajeroBinding itemCajero2;

  @NonNull
  public final ItemEditarCajeroBinding itemCajero3;

  @NonNull
  public final ItemEditarCajeroBinding itemCajero4;

  @NonNull
  public final ItemEditarCajeroBinding itemCajero5;

  @NonNull
  public final ItemEditarCajeroBinding itemCajero6;

  @NonNull
  public final ItemEditarCajeroBinding itemCajero7;

  @NonNull
  public final ItemEditarCajeroBinding itemCajero8;

  @NonNull
  public final ItemEditarCajeroBinding itemCajero9;

  @NonNull
  public final MaterialCardView leftPanel;

  /**
   * main is the same object as rootView. bind takes it from the root by cast instead of a lookup,
   * so it never triggers the missing-view path.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout panelsContainer;

  @NonNull
  public final MaterialCardView rightPanel;

  @NonNull
  public final ScrollView scrollViewCajeros;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextView tvCajeroSeleccionado;

  @NonNull
  public final TextView tvCaracteres;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvListadoTitle;

  /**
   * Private and called only from bind, with twenty-six arguments in field order. A view added to
   * the layout needs its field, parameter, assignment and lookup kept in step. Two arguments of
   * the same type swapped by mistake, such as the leftPanel and rightPanel cards, would still
   * compile.
   */
  private ActivityEditarCajeroBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton buttonGuardar,
      @NonNull MaterialButton buttonVolver, @NonNull LinearLayout containerCajeros,
      @NonNull NoKeyboardEditText editNombreCajero, @NonNull MaterialCardView helpBar,
      @NonNull ItemEditarCajeroBinding itemCajero1, @NonNull ItemEditarCajeroBinding itemCajero2,
      @NonNull ItemEditarCajeroBinding itemCajero3, @NonNull ItemEditarCajeroBinding itemCajero4,
      @NonNull ItemEditarCajeroBinding itemCajero5, @NonNull ItemEditarCajeroBinding itemCajero6,
      @NonNull ItemEditarCajeroBinding itemCajero7, @NonNull ItemEditarCajeroBinding itemCajero8,
      @NonNull ItemEditarCajeroBinding itemCajero9, @NonNull MaterialCardView leftPanel,
      @NonNull ConstraintLayout main, @NonNull LinearLayout panelsContainer,
      @NonNull MaterialCardView rightPanel, @NonNull ScrollView scrollViewCajeros,
      @NonNull MaterialToolbar topAppBar, @NonNull TextView tvCajeroSeleccionado,
      @NonNull TextView tvCaracteres, @NonNull TextView tvHelp, @NonNull TextView tvListadoTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonGuardar = buttonGuardar;
    this.buttonVolver = buttonVolver;
    this.containerCajeros = containerCajeros;
    this.editNombreCajero = editNombreCajero;
    this.helpBar = helpBar;
    this.itemCajero1 = itemCajero1;
    this.itemCajero2 = itemCajero2;
    this.itemCajero3 = itemCajero3;
    this.itemCajero4 = itemCajero4;
    this.itemCajero5 = itemCajero5;
    this.itemCajero6 = itemCajero6;
    this.itemCajero7 = itemCajero7;
    this.itemCajero8 = itemCajero8;
    this.itemCajero9 = itemCajero9;
    this.leftPanel = leftPanel;
    this.main = main;
    this.panelsContainer = panelsContainer;
    this.rightPanel = rightPanel;
    this.scrollViewCajeros = scrollViewCajeros;
    this.topAppBar = topAppBar;
    this.tvCajeroSeleccionado = tvCajeroSeleccionado;
    this.tvCaracteres = tvCaracteres;
    this.tvHelp = tvHelp;
    this.tvListadoTitle = tvListadoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attaching, so the root is returned detached.
   */
  @NonNull
  public static ActivityEditarCajeroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditarCajeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root instead of parent, and bind needs that
    // root; attaching happens by hand afterwards. attachToParent true needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_editar_cajero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditarCajeroBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each step sets id before searching, so a break leaves it naming the absent view. If
    // itemCajero5 is missing, the first six lookups and items 1 to 4 succeed and are bound, id
    // stays R.id.itemCajero5, and nothing after it is searched or bound.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.buttonGuardar;
      MaterialButton buttonGuardar = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuardar == null) {
        break missingId;
      }

      id = R.id.buttonVolver;
      MaterialButton buttonVolver = ViewBindings.findChildViewById(rootView, id);
      if (buttonVolver == null) {
        break missingId;
      }

      id = R.id.containerCajeros;
      LinearLayout containerCajeros = ViewBindings.findChildViewById(rootView, id);
      if (containerCajeros == null) {
        break missingId;
      }

      id = R.id.editNombreCajero;
      NoKeyboardEditText editNombreCajero = ViewBindings.findChildViewById(rootView, id);
      if (editNombreCajero == null) {
        break missingId;
      }

      id = R.id.help_bar;
      MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.itemCajero1;
      // The item is fetched as a plain View because only its nested binding is kept. The null
      // check runs before the nested bind, so a missing item is reported here under its own id.
      View itemCajero1 = ViewBindings.findChildViewById(rootView, id);
      if (itemCajero1 == null) {
        break missingId;
      }
      // Each item is bound right after its lookup. When a later id turns out to be missing, the
      // bindings already made are discarded along with the failed call.
      ItemEditarCajeroBinding binditemCajero1 = ItemEditarCajeroBinding.bind(itemCajero1);

      id = R.id.itemCajero2;
      View itemCajero2 = ViewBindings.findChildViewById(rootView, id);
      if (itemCajero2 == null) {
        break missingId;
      }
      ItemEditarCajeroBinding binditemCajero2 = ItemEditarCajeroBinding.bind(itemCajero2);

      id = R.id.itemCajero3;
      View itemCajero3 = ViewBindings.findChildViewById(rootView, id);
      if (itemCajero3 == null) {
        break missingId;
      }
      ItemEditarCajeroBinding binditemCajero3 = ItemEditarCajeroBinding.bind(itemCajero3);

      id = R.id.itemCajero4;
      View itemCajero4 = ViewBindings.findChildViewById(rootView, id);
      if (itemCajero4 == null) {
        break missingId;
      }
      ItemEditarCajeroBinding binditemCajero4 = ItemEditarCajeroBinding.bind(itemCajero4);

      id = R.id.itemCajero5;
      View itemCajero5 = ViewBindings.findChildViewById(rootView, id);
      if (itemCajero5 == null) {
        break missingId;
      }
      ItemEditarCajeroBinding binditemCajero5 = ItemEditarCajeroBinding.bind(itemCajero5);

      id = R.id.itemCajero6;
      View itemCajero6 = ViewBindings.findChildViewById(rootView, id);
      if (itemCajero6 == null) {
        break missingId;
      }
      ItemEditarCajeroBinding binditemCajero6 = ItemEditarCajeroBinding.bind(itemCajero6);

      id = R.id.itemCajero7;
      View itemCajero7 = ViewBindings.findChildViewById(rootView, id);
      if (itemCajero7 == null) {
        break missingId;
      }
      ItemEditarCajeroBinding binditemCajero7 = ItemEditarCajeroBinding.bind(itemCajero7);

      id = R.id.itemCajero8;
      View itemCajero8 = ViewBindings.findChildViewById(rootView, id);
      if (itemCajero8 == null) {
        break missingId;
      }
      ItemEditarCajeroBinding binditemCajero8 = ItemEditarCajeroBinding.bind(itemCajero8);

      id = R.id.itemCajero9;
      View itemCajero9 = ViewBindings.findChildViewById(rootView, id);
      if (itemCajero9 == null) {
        break missingId;
      }
      ItemEditarCajeroBinding binditemCajero9 = ItemEditarCajeroBinding.bind(itemCajero9);

      id = R.id.leftPanel;
      MaterialCardView leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      // main is the root view, and findChildViewById looks only below the root, so main is taken
      // by cast instead. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // The lookup pattern resumes here. Since main can never break, a failure from this point on
      // reports one of the eight remaining ids.
      id = R.id.panelsContainer;
      LinearLayout panelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelsContainer == null) {
        break missingId;
      }

      id = R.id.rightPanel;
      MaterialCardView rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.scrollViewCajeros;
      ScrollView scrollViewCajeros = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewCajeros == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.tvCajeroSeleccionado;
      TextView tvCajeroSeleccionado = ViewBindings.findChildViewById(rootView, id);
      if (tvCajeroSeleccionado == null) {
        break missingId;
      }

      id = R.id.tvCaracteres;
      TextView tvCaracteres = ViewBindings.findChildViewById(rootView, id);
      if (tvCaracteres == null) {
        break missingId;
      }

      id = R.id.tvHelp;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tvListadoTitle;
      TextView tvListadoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListadoTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView field. It is the same object already held in main,
      // so both fields refer to one view.
      return new ActivityEditarCajeroBinding((ConstraintLayout) rootView, appBarLayout,
          buttonGuardar, buttonVolver, containerCajeros, editNombreCajero, helpBar,
          binditemCajero1, binditemCajero2, binditemCajero3, binditemCajero4, binditemCajero5,
          binditemCajero6, binditemCajero7, binditemCajero8, binditemCajero9, leftPanel, main,
          panelsContainer, rightPanel, scrollViewCajeros, topAppBar, tvCajeroSeleccionado,
          tvCaracteres, tvHelp, tvListadoTitle);
    }
    // Reached only through a break. The message uses the resource name rather than the field name:
    // if the help card is absent, it ends in id/help_bar, not helpBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
