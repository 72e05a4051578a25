/*
 * Binds the views of the activity_cambiar_cajero layout to typed final fields, so an activity can
 * reach every widget without calling findViewById again. Control runs from the one-argument
 * inflate to the three-argument inflate, then into bind, and finally into the private constructor.
 * bind looks up every required child ID under the root and stops with a NullPointerException
 * naming the first ID it cannot find. Once all lookups succeed, it casts each view to its field's
 * type and hands them to the constructor. The root must be a ConstraintLayout, because it is cast
 * and stored as both rootView and main. The fields are assigned once and never reassigned.
 */
package com.belnerel.express.databinding;

import androidx.viewbinding.ViewBindings;

/**
 * Implements the androidx ViewBinding contract, whose only required method is getRoot. All public
 * fields are final and hold the exact objects found in the inflated tree, so changes made through
 * them, such as setting text or checking a radio button, show up on screen directly. The four
 * numbered families cajeroItem, radioCajero, tvEstadoCajero and tvNombreCajero each run from 1 to
 * 9. Views with the same number come from IDs with the same suffix, but this class does not link
 * them to each other in any other way.
 */
public final class ActivityCambiarCajeroBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Returned by getRoot and marked NonNull because bind always receives a non-null root. It is
     * the same object as the main field: bind casts its rootView argument once and passes that
     * reference to both constructor parameters.
     */
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Each public field below is non-null after construction, because bind throws before reaching
     * the constructor if any looked-up view is missing.
     */
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    public final com.google.android.material.button.MaterialButton buttonCambiarCajero;
    public final com.google.android.material.button.MaterialButton buttonCancelar;
    /**
     * The nine LinearLayout rows are found by the IDs cajeroItem1 to cajeroItem9. Their children,
     * such as the matching radio button and text views, are reached through the separate fields
     * below, not through these rows.
     */
    public final android.widget.LinearLayout cajeroItem1;
    public final android.widget.LinearLayout cajeroItem2;
    public final android.widget.LinearLayout cajeroItem3;
    public final android.widget.LinearLayout cajeroItem4;
    public final android.widget.LinearLayout cajeroItem5;
    public final android.widget.LinearLayout cajeroItem6;
    public final android.widget.LinearLayout cajeroItem7;
    public final android.widget.LinearLayout cajeroItem8;
    public final android.widget.LinearLayout cajeroItem9;
    /**
     * helpBar is found under the ID help_bar, not helpBar, so renaming the ID in the layout
     * changes the lookup in bind but not this field's name.
     */
    public final com.google.android.material.card.MaterialCardView helpBar;
    public final com.google.android.material.card.MaterialCardView leftPanel;
    /**
     * Holds the same reference as rootView. It is never looked up by ID. bind takes the root view
     * itself and casts it to ConstraintLayout.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout main;
    public final android.widget.LinearLayout panelsContainer;
    /**
     * The nine radio buttons are looked up one by one by ID. This class does not check whether
     * they sit inside radioGroupCajeros; the layout decides that.
     */
    public final android.widget.RadioButton radioCajero1;
    public final android.widget.RadioButton radioCajero2;
    public final android.widget.RadioButton radioCajero3;
    public final android.widget.RadioButton radioCajero4;
    public final android.widget.RadioButton radioCajero5;
    public final android.widget.RadioButton radioCajero6;
    public final android.widget.RadioButton radioCajero7;
    public final android.widget.RadioButton radioCajero8;
    public final android.widget.RadioButton radioCajero9;
    /**
     * The RadioGroup is looked up separately from its buttons, so code that reads the checked ID
     * can compare it against the radioCajero1 to radioCajero9 view IDs.
     */
    public final android.widget.RadioGroup radioGroupCajeros;
    public final com.google.android.material.card.MaterialCardView rightPanel;
    public final android.widget.ScrollView scrollView;
    public final com.google.android.material.appbar.MaterialToolbar topAppBar;
    /**
     * A single TextView with no numeric suffix, found by the ID tvCajeroActual and cast like the
     * others.
     */
    public final android.widget.TextView tvCajeroActual;
    /**
     * tvEstadoCajero1 to tvEstadoCajero9 share their numeric suffix with the radio buttons and
     * rows above. Index n in each family comes from the ID ending in n.
     */
    public final android.widget.TextView tvEstadoCajero1;
    public final android.widget.TextView tvEstadoCajero2;
    public final android.widget.TextView tvEstadoCajero3;
    public final android.widget.TextView tvEstadoCajero4;
    public final android.widget.TextView tvEstadoCajero5;
    public final android.widget.TextView tvEstadoCajero6;
    public final android.widget.TextView tvEstadoCajero7;
    public final android.widget.TextView tvEstadoCajero8;
    public final android.widget.TextView tvEstadoCajero9;
    /**
     * tvNombreCajero1 to tvNombreCajero9 complete the fourth numbered family. They are looked up
     * and cast the same way as the status text views.
     */
    public final android.widget.TextView tvNombreCajero1;
    public final android.widget.TextView tvNombreCajero2;
    public final android.widget.TextView tvNombreCajero3;
    public final android.widget.TextView tvNombreCajero4;
    public final android.widget.TextView tvNombreCajero5;
    public final android.widget.TextView tvNombreCajero6;
    public final android.widget.TextView tvNombreCajero7;
    public final android.widget.TextView tvNombreCajero8;
    public final android.widget.TextView tvNombreCajero9;

    /**
     * Private, so instances come only from bind, directly or through either inflate method. By the
     * time this runs, every argument has passed its null check and its cast. The constructor
     * itself does no validation.
     */
    private ActivityCambiarCajeroBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            com.google.android.material.appbar.AppBarLayout appBarLayout,
            com.google.android.material.button.MaterialButton buttonCambiarCajero,
            com.google.android.material.button.MaterialButton buttonCancelar,
            android.widget.LinearLayout cajeroItem1,
            android.widget.LinearLayout cajeroItem2,
            android.widget.LinearLayout cajeroItem3,
            android.widget.LinearLayout cajeroItem4,
            android.widget.LinearLayout cajeroItem5,
            android.widget.LinearLayout cajeroItem6,
            android.widget.LinearLayout cajeroItem7,
            android.widget.LinearLayout cajeroItem8,
            android.widget.LinearLayout cajeroItem9,
            com.google.android.material.card.MaterialCardView helpBar,
            com.google.android.material.card.MaterialCardView leftPanel,
            androidx.constraintlayout.widget.ConstraintLayout main,
            android.widget.LinearLayout panelsContainer,
            android.widget.RadioButton radioCajero1,
            android.widget.RadioButton radioCajero2,
            android.widget.RadioButton radioCajero3,
            android.widget.RadioButton radioCajero4,
            android.widget.RadioButton radioCajero5,
            android.widget.RadioButton radioCajero6,
            android.widget.RadioButton radioCajero7,
            android.widget.RadioButton radioCajero8,
            android.widget.RadioButton radioCajero9,
            android.widget.RadioGroup radioGroupCajeros,
            com.google.android.material.card.MaterialCardView rightPanel,
            android.widget.ScrollView scrollView,
            com.google.android.material.appbar.MaterialToolbar topAppBar,
            android.widget.TextView tvCajeroActual,
            android.widget.TextView tvEstadoCajero1,
            android.widget.TextView tvEstadoCajero2,
            android.widget.TextView tvEstadoCajero3,
            android.widget.TextView tvEstadoCajero4,
            android.widget.TextView tvEstadoCajero5,
            android.widget.TextView tvEstadoCajero6,
            android.widget.TextView tvEstadoCajero7,
            android.widget.TextView tvEstadoCajero8,
            android.widget.TextView tvEstadoCajero9,
            android.widget.TextView tvNombreCajero1,
            android.widget.TextView tvNombreCajero2,
            android.widget.TextView tvNombreCajero3,
            android.widget.TextView tvNombreCajero4,
            android.widget.TextView tvNombreCajero5,
            android.widget.TextView tvNombreCajero6,
            android.widget.TextView tvNombreCajero7,
            android.widget.TextView tvNombreCajero8,
            android.widget.TextView tvNombreCajero9) {
        // A plain one-to-one copy of parameters into final fields. The order of these assignments
        // has no effect, because none reads another field.
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.buttonCambiarCajero = buttonCambiarCajero;
        this.buttonCancelar = buttonCancelar;
        this.cajeroItem1 = cajeroItem1;
        this.cajeroItem2 = cajeroItem2;
        this.cajeroItem3 = cajeroItem3;
        this.cajeroItem4 = cajeroItem4;
        this.cajeroItem5 = cajeroItem5;
        this.cajeroItem6 = cajeroItem6;
        this.cajeroItem7 = cajeroItem7;
        this.cajeroItem8 = cajeroItem8;
        this.cajeroItem9 = cajeroItem9;
        this.helpBar = helpBar;
        this.leftPanel = leftPanel;
        this.main = main;
        this.panelsContainer = panelsContainer;
        this.radioCajero1 = radioCajero1;
        this.radioCajero2 = radioCajero2;
        this.radioCajero3 = radioCajero3;
        this.radioCajero4 = radioCajero4;
        this.radioCajero5 = radioCajero5;
        this.radioCajero6 = radioCajero6;
        this.radioCajero7 = radioCajero7;
        this.radioCajero8 = radioCajero8;
        this.radioCajero9 = radioCajero9;
        this.radioGroupCajeros = radioGroupCajeros;
        this.rightPanel = rightPanel;
        this.scrollView = scrollView;
        this.topAppBar = topAppBar;
        this.tvCajeroActual = tvCajeroActual;
        this.tvEstadoCajero1 = tvEstadoCajero1;
        this.tvEstadoCajero2 = tvEstadoCajero2;
        this.tvEstadoCajero3 = tvEstadoCajero3;
        this.tvEstadoCajero4 = tvEstadoCajero4;
        this.tvEstadoCajero5 = tvEstadoCajero5;
        this.tvEstadoCajero6 = tvEstadoCajero6;
        this.tvEstadoCajero7 = tvEstadoCajero7;
        this.tvEstadoCajero8 = tvEstadoCajero8;
        this.tvEstadoCajero9 = tvEstadoCajero9;
        this.tvNombreCajero1 = tvNombreCajero1;
        this.tvNombreCajero2 = tvNombreCajero2;
        this.tvNombreCajero3 = tvNombreCajero3;
        this.tvNombreCajero4 = tvNombreCajero4;
        this.tvNombreCajero5 = tvNombreCajero5;
        this.tvNombreCajero6 = tvNombreCajero6;
        this.tvNombreCajero7 = tvNombreCajero7;
        this.tvNombreCajero8 = tvNombreCajero8;
        this.tvNombreCajero9 = tvNombreCajero9;
    }

    /**
     * Satisfies ViewBinding.getRoot. The result is the same object as main and is the view an
     * activity passes to setContentView.
     */
    @androidx.annotation.NonNull
    @Override
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false. The inflated root therefore has no
     * parent, and no parent-based layout params are applied. The caller must attach getRoot()
     * somewhere itself.
     */
    @androidx.annotation.NonNull
    public static ActivityCambiarCajeroBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null. The null check is left to the addView
     * call, which would throw a NullPointerException if parent were null. When attachToParent is
     * false, parent may be null and is only used by LayoutInflater to build layout params.
     */
    @androidx.annotation.NonNull
    public static ActivityCambiarCajeroBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Always passes false as the attach flag, even when the caller asked to attach, so that
        // LayoutInflater returns the layout's own root rather than the parent. bind needs that
        // root to find the children and to cast it to ConstraintLayout.
        android.view.View root = inflater.inflate(com.belnerel.express.R.layout.activity_cambiar_cajero, parent, false);
        // Attaching by hand here replaces the attach that inflate was told to skip. For example,
        // inflate(inflater, container, true) inflates the layout detached, adds it to container,
        // and then binds the same root.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any addView, so the returned object wraps the root whether or not
        // it was attached.
        return bind(root);
    }

    /**
     * Precondition: rootView must be a ConstraintLayout whose subtree holds every ID checked
     * below. A root of another type fails with a ClassCastException at the cast to main. A missing
     * ID fails with a NullPointerException at its check. Checks run in a fixed order and stop at
     * the first missing view, so only one missing ID is reported per call. Views are fetched
     * through ViewBindings.findChildViewById, which searches the children of rootView rather than
     * rootView itself.
     */
    @androidx.annotation.NonNull
    public static ActivityCambiarCajeroBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // The single id variable is reassigned before each lookup, so each exception message uses
        // the ID whose lookup just failed.
        int id = com.belnerel.express.R.id.appBarLayout;
        android.view.View appBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout == null) {
            // getResourceName turns the int ID into its full resource name in package:type/entry
            // form. A missing appBarLayout would therefore produce a message ending in
            // id/appBarLayout, not a bare number.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Each block below follows the same three steps: set id, look the view up as a plain View,
        // throw if it is null. Casting is deferred until the final return.
        id = com.belnerel.express.R.id.buttonCambiarCajero;
        android.view.View buttonCambiarCajero = ViewBindings.findChildViewById(rootView, id);
        if (buttonCambiarCajero == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.buttonCancelar;
        android.view.View buttonCancelar = ViewBindings.findChildViewById(rootView, id);
        if (buttonCancelar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The nine cajeroItem lookups run in numeric order. If cajeroItem3 is absent, the
        // exception names cajeroItem3, and cajeroItem4 onward are never searched.
        id = com.belnerel.express.R.id.cajeroItem1;
        android.view.View cajeroItem1 = ViewBindings.findChildViewById(rootView, id);
        if (cajeroItem1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.cajeroItem2;
        android.view.View cajeroItem2 = ViewBindings.findChildViewById(rootView, id);
        if (cajeroItem2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.cajeroItem3;
        android.view.View cajeroItem3 = ViewBindings.findChildViewById(rootView, id);
        if (cajeroItem3 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.cajeroItem4;
        android.view.View cajeroItem4 = ViewBindings.findChildViewById(rootView, id);
        if (cajeroItem4 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.cajeroItem5;
        android.view.View cajeroItem5 = ViewBindings.findChildViewById(rootView, id);
        if (cajeroItem5 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.cajeroItem6;
        android.view.View cajeroItem6 = ViewBindings.findChildViewById(rootView, id);
        if (cajeroItem6 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.cajeroItem7;
        android.view.View cajeroItem7 = ViewBindings.findChildViewById(rootView, id);
        if (cajeroItem7 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.cajeroItem8;
        android.view.View cajeroItem8 = ViewBindings.findChildViewById(rootView, id);
        if (cajeroItem8 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.cajeroItem9;
        android.view.View cajeroItem9 = ViewBindings.findChildViewById(rootView, id);
        if (cajeroItem9 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The resource ID here is help_bar, while the local variable and field are named helpBar.
        // The exception message would show help_bar.
        id = com.belnerel.express.R.id.help_bar;
        android.view.View helpBar = ViewBindings.findChildViewById(rootView, id);
        if (helpBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // leftPanel is the last lookup before the root is cast to main. A root of the wrong type
        // is therefore only detected after every check up to here has passed.
        id = com.belnerel.express.R.id.leftPanel;
        android.view.View leftPanel = ViewBindings.findChildViewById(rootView, id);
        if (leftPanel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The root view itself is the "main" layout
        androidx.constraintlayout.widget.ConstraintLayout main = (androidx.constraintlayout.widget.ConstraintLayout) rootView;
        // Lookups resume by ID after main. panelsContainer is later cast to LinearLayout, so a
        // container of another view type would fail at the return with a ClassCastException rather
        // than here.
        id = com.belnerel.express.R.id.panelsContainer;
        android.view.View panelsContainer = ViewBindings.findChildViewById(rootView, id);
        if (panelsContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The radio button lookups cover radioCajero1 to radioCajero9 in order, each checked for
        // null before the next begins.
        id = com.belnerel.express.R.id.radioCajero1;
        android.view.View radioCajero1 = ViewBindings.findChildViewById(rootView, id);
        if (radioCajero1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.radioCajero2;
        android.view.View radioCajero2 = ViewBindings.findChildViewById(rootView, id);
        if (radioCajero2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.radioCajero3;
        android.view.View radioCajero3 = ViewBindings.findChildViewById(rootView, id);
        if (radioCajero3 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.radioCajero4;
        android.view.View radioCajero4 = ViewBindings.findChildViewById(rootView, id);
        if (radioCajero4 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.radioCajero5;
        android.view.View radioCajero5 = ViewBindings.findChildViewById(rootView, id);
        if (radioCajero5 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.radioCajero6;
        android.view.View radioCajero6 = ViewBindings.findChildViewById(rootView, id);
        if (radioCajero6 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.radioCajero7;
        android.view.View radioCajero7 = ViewBindings.findChildViewById(rootView, id);
        if (radioCajero7 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.radioCajero8;
        android.view.View radioCajero8 = ViewBindings.findChildViewById(rootView, id);
        if (radioCajero8 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.radioCajero9;
        android.view.View radioCajero9 = ViewBindings.findChildViewById(rootView, id);
        if (radioCajero9 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The group is found by its own ID, independently of the buttons above. If the buttons are
        // nested inside it, they are still found, because the search covers the whole subtree.
        id = com.belnerel.express.R.id.radioGroupCajeros;
        android.view.View radioGroupCajeros = ViewBindings.findChildViewById(rootView, id);
        if (radioGroupCajeros == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // rightPanel and leftPanel are both cast to MaterialCardView at the return, just like
        // helpBar.
        id = com.belnerel.express.R.id.rightPanel;
        android.view.View rightPanel = ViewBindings.findChildViewById(rootView, id);
        if (rightPanel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // scrollView is later cast to android.widget.ScrollView. A layout that used a different
        // scrolling container under this ID would pass this null check but fail at the cast.
        id = com.belnerel.express.R.id.scrollView;
        android.view.View scrollView = ViewBindings.findChildViewById(rootView, id);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // topAppBar is cast to MaterialToolbar, separately from appBarLayout, which is cast to
        // AppBarLayout. Both must be present under their own IDs.
        id = com.belnerel.express.R.id.topAppBar;
        android.view.View topAppBar = ViewBindings.findChildViewById(rootView, id);
        if (topAppBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The single current-selection text view is checked here, before the two numbered TextView
        // families.
        id = com.belnerel.express.R.id.tvCajeroActual;
        android.view.View tvCajeroActual = ViewBindings.findChildViewById(rootView, id);
        if (tvCajeroActual == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The tvEstadoCajero lookups follow the same pattern as the rows and radios, in order from
        // 1 to 9.
        id = com.belnerel.express.R.id.tvEstadoCajero1;
        android.view.View tvEstadoCajero1 = ViewBindings.findChildViewById(rootView, id);
        if (tvEstadoCajero1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvEstadoCajero2;
        android.view.View tvEstadoCajero2 = ViewBindings.findChildViewById(rootView, id);
        if (tvEstadoCajero2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvEstadoCajero3;
        android.view.View tvEstadoCajero3 = ViewBindings.findChildViewById(rootView, id);
        if (tvEstadoCajero3 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvEstadoCajero4;
        android.view.View tvEstadoCajero4 = ViewBindings.findChildViewById(rootView, id);
        if (tvEstadoCajero4 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvEstadoCajero5;
        android.view.View tvEstadoCajero5 = ViewBindings.findChildViewById(rootView, id);
        if (tvEstadoCajero5 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvEstadoCajero6;
        android.view.View tvEstadoCajero6 = ViewBindings.findChildViewById(rootView, id);
        if (tvEstadoCajero6 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvEstadoCajero7;
        android.view.View tvEstadoCajero7 = ViewBindings.findChildViewById(rootView, id);
        if (tvEstadoCajero7 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvEstadoCajero8;
        android.view.View tvEstadoCajero8 = ViewBindings.findChildViewById(rootView, id);
        if (tvEstadoCajero8 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvEstadoCajero9;
        android.view.View tvEstadoCajero9 = ViewBindings.findChildViewById(rootView, id);
        if (tvEstadoCajero9 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The tvNombreCajero lookups are the final null checks. Once tvNombreCajero9 is found,
        // every required view exists and only the casts remain.
        id = com.belnerel.express.R.id.tvNombreCajero1;
        android.view.View tvNombreCajero1 = ViewBindings.findChildViewById(rootView, id);
        if (tvNombreCajero1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvNombreCajero2;
        android.view.View tvNombreCajero2 = ViewBindings.findChildViewById(rootView, id);
        if (tvNombreCajero2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvNombreCajero3;
        android.view.View tvNombreCajero3 = ViewBindings.findChildViewById(rootView, id);
        if (tvNombreCajero3 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvNombreCajero4;
        android.view.View tvNombreCajero4 = ViewBindings.findChildViewById(rootView, id);
        if (tvNombreCajero4 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvNombreCajero5;
        android.view.View tvNombreCajero5 = ViewBindings.findChildViewById(rootView, id);
        if (tvNombreCajero5 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvNombreCajero6;
        android.view.View tvNombreCajero6 = ViewBindings.findChildViewById(rootView, id);
        if (tvNombreCajero6 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvNombreCajero7;
        android.view.View tvNombreCajero7 = ViewBindings.findChildViewById(rootView, id);
        if (tvNombreCajero7 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvNombreCajero8;
        android.view.View tvNombreCajero8 = ViewBindings.findChildViewById(rootView, id);
        if (tvNombreCajero8 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = com.belnerel.express.R.id.tvNombreCajero9;
        android.view.View tvNombreCajero9 = ViewBindings.findChildViewById(rootView, id);
        if (tvNombreCajero9 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // All casts happen in this one expression, after every lookup has succeeded. A view whose
        // runtime type does not match its field, such as a plain Button under buttonCambiarCajero,
        // throws a ClassCastException here rather than a NullPointerException. main is passed
        // twice: once as rootView and once as the main field.
        return new ActivityCambiarCajeroBinding(main,
            (com.google.android.material.appbar.AppBarLayout) appBarLayout,
            (com.google.android.material.button.MaterialButton) buttonCambiarCajero,
            (com.google.android.material.button.MaterialButton) buttonCancelar,
            (android.widget.LinearLayout) cajeroItem1,
            (android.widget.LinearLayout) cajeroItem2,
            (android.widget.LinearLayout) cajeroItem3,
            (android.widget.LinearLayout) cajeroItem4,
            (android.widget.LinearLayout) cajeroItem5,
            (android.widget.LinearLayout) cajeroItem6,
            (android.widget.LinearLayout) cajeroItem7,
            (android.widget.LinearLayout) cajeroItem8,
            (android.widget.LinearLayout) cajeroItem9,
            (com.google.android.material.card.MaterialCardView) helpBar,
            (com.google.android.material.card.MaterialCardView) leftPanel,
            main,
            (android.widget.LinearLayout) panelsContainer,
            (android.widget.RadioButton) radioCajero1,
            (android.widget.RadioButton) radioCajero2,
            (android.widget.RadioButton) radioCajero3,
            (android.widget.RadioButton) radioCajero4,
            (android.widget.RadioButton) radioCajero5,
            (android.widget.RadioButton) radioCajero6,
            (android.widget.RadioButton) radioCajero7,
            (android.widget.RadioButton) radioCajero8,
            (android.widget.RadioButton) radioCajero9,
            (android.widget.RadioGroup) radioGroupCajeros,
            (com.google.android.material.card.MaterialCardView) rightPanel,
            (android.widget.ScrollView) scrollView,
            (com.google.android.material.appbar.MaterialToolbar) topAppBar,
            (android.widget.TextView) tvCajeroActual,
            (android.widget.TextView) tvEstadoCajero1,
            (android.widget.TextView) tvEstadoCajero2,
            (android.widget.TextView) tvEstadoCajero3,
            (android.widget.TextView) tvEstadoCajero4,
            (android.widget.TextView) tvEstadoCajero5,
            (android.widget.TextView) tvEstadoCajero6,
            (android.widget.TextView) tvEstadoCajero7,
            (android.widget.TextView) tvEstadoCajero8,
            (android.widget.TextView) tvEstadoCajero9,
            (android.widget.TextView) tvNombreCajero1,
            (android.widget.TextView) tvNombreCajero2,
            (android.widget.TextView) tvNombreCajero3,
            (android.widget.TextView) tvNombreCajero4,
            (android.widget.TextView) tvNombreCajero5,
            (android.widget.TextView) tvNombreCajero6,
            (android.widget.TextView) tvNombreCajero7,
            (android.widget.TextView) tvNombreCajero8,
            (android.widget.TextView) tvNombreCajero9);
    }
}
