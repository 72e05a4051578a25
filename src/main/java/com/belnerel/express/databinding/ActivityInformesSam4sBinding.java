/*
 * Wraps the activity_informes_sam4s layout in an object that holds a typed, non-null reference to
 * each view the report screen needs, with a ConstraintLayout as its root. Both inflate overloads
 * build the view tree and pass it to bind. bind looks up every child by ID in a fixed order and
 * calls the private constructor only after all of them are found, so no instance exists with a
 * view missing. The first absent ID ends the lookup and becomes a NullPointerException that names
 * that resource.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

/**
 * Every view field is final and assigned once in the constructor, so each reference stays fixed
 * for the life of the binding and points at a view that sits under getRoot().
 */
public final class ActivityInformesSam4sBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like every public field here, this is never null once bind has returned, because bind throws
     * before it constructs an instance.
     */
    @NonNull
    public final Button buttonImprimirInformes;

    @NonNull
    public final MaterialCardView helpBar;

    @NonNull
    public final LinearLayout layoutContenidoInforme;

    @NonNull
    public final FrameLayout loadingOverlay;

    @NonNull
    public final AppBarLayout materialAppBar;

    @NonNull
    public final ProgressBar progressBarInformes;

    @NonNull
    public final RadioButton radioInforme1;

    @NonNull
    public final RadioButton radioInforme2;

    @NonNull
    public final RadioButton radioInforme3;

    @NonNull
    public final RadioButton radioInforme4;

    @NonNull
    public final RadioButton radioInformeFinanciero;

    @NonNull
    public final RecyclerView recyclerViewInformes;

    @NonNull
    public final RadioGroup spinnerReports;

    @NonNull
    public final TextView textViewLoadingMessage;

    @NonNull
    public final TextView textViewTituloCantidad;

    @NonNull
    public final TextView textViewTituloNombre;

    @NonNull
    public final TextView textViewTituloTotal;

    @NonNull
    public final MaterialToolbar topAppBar;

    /**
     * Private, so an instance can only come from bind, either directly or through inflate, and
     * bind checks every argument for null first.
     */
    private ActivityInformesSam4sBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonImprimirInformes,
            @NonNull MaterialCardView helpBar, @NonNull LinearLayout layoutContenidoInforme,
            @NonNull FrameLayout loadingOverlay, @NonNull AppBarLayout materialAppBar,
            @NonNull ProgressBar progressBarInformes, @NonNull RadioButton radioInforme1,
            @NonNull RadioButton radioInforme2, @NonNull RadioButton radioInforme3, @NonNull RadioButton radioInforme4,
            @NonNull RadioButton radioInformeFinanciero, @NonNull RecyclerView recyclerViewInformes,
            @NonNull RadioGroup spinnerReports, @NonNull TextView textViewLoadingMessage,
            @NonNull TextView textViewTituloCantidad, @NonNull TextView textViewTituloNombre,
            @NonNull TextView textViewTituloTotal, @NonNull MaterialToolbar topAppBar) {
        this.rootView = rootView;
        this.buttonImprimirInformes = buttonImprimirInformes;
        this.helpBar = helpBar;
        this.layoutContenidoInforme = layoutContenidoInforme;
        this.loadingOverlay = loadingOverlay;
        this.materialAppBar = materialAppBar;
        this.progressBarInformes = progressBarInformes;
        this.radioInforme1 = radioInforme1;
        this.radioInforme2 = radioInforme2;
        this.radioInforme3 = radioInforme3;
        this.radioInforme4 = radioInforme4;
        this.radioInformeFinanciero = radioInformeFinanciero;
        this.recyclerViewInformes = recyclerViewInformes;
        this.spinnerReports = spinnerReports;
        this.textViewLoadingMessage = textViewLoadingMessage;
        this.textViewTituloCantidad = textViewTituloCantidad;
        this.textViewTituloNombre = textViewTituloNombre;
        this.textViewTituloTotal = textViewTituloTotal;
        this.topAppBar = topAppBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that bind received, already cast, so callers get the
        // ConstraintLayout without casting again.
        return rootView;
    }

    /**
     * Passes no parent and no attaching, so the root's layout params come only from the layout
     * file and the caller must add the view to the window or container itself.
     */
    @NonNull
    public static ActivityInformesSam4sBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInformesSam4sBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot set to false even when attachToParent is true. A non-null
        // parent is then used only to build matching layout params, and attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.activity_informes_sam4s, parent, false);
        if (attachToParent) {
            // attachToParent set to true needs a non-null parent because addView is called on it
            // directly. Since this runs before bind, a missing view is reported after the root is
            // already in the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView must be a ConstraintLayout that contains every required ID. Any other
     * root type fails with a ClassCastException at the constructor call, after all the lookups
     * have succeeded.
     */
    @NonNull
    public static ActivityInformesSam4sBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labelled block lets each failed lookup jump straight to the error path with break.
        // id is written before each lookup, so it always names the view just tried. Example: if
        // buttonImprimirInformes is found but help_bar is not, id stays at R.id.help_bar and the
        // exception reports that name.
        missingId: {
            id = R.id.buttonImprimirInformes;
            // findChildViewById returns null rather than throwing when the ID is absent, and each
            // null check below depends on that.
            Button buttonImprimirInformes = ViewBindings.findChildViewById(rootView, id);
            if (buttonImprimirInformes == null) {
                break missingId;
            }

            id = R.id.help_bar;
            MaterialCardView helpBar = ViewBindings.findChildViewById(rootView, id);
            if (helpBar == null) {
                break missingId;
            }

            id = R.id.layoutContenidoInforme;
            LinearLayout layoutContenidoInforme = ViewBindings.findChildViewById(rootView, id);
            if (layoutContenidoInforme == null) {
                break missingId;
            }

            id = R.id.loadingOverlay;
            FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (loadingOverlay == null) {
                break missingId;
            }

            id = R.id.materialAppBar;
            AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, id);
            if (materialAppBar == null) {
                break missingId;
            }

            id = R.id.progressBarInformes;
            ProgressBar progressBarInformes = ViewBindings.findChildViewById(rootView, id);
            if (progressBarInformes == null) {
                break missingId;
            }

            // The radio buttons are looked up on their own, apart from their RadioGroup, so each
            // one needs its own ID in the layout.
            id = R.id.radioInforme1;
            RadioButton radioInforme1 = ViewBindings.findChildViewById(rootView, id);
            if (radioInforme1 == null) {
                break missingId;
            }

            id = R.id.radioInforme2;
            RadioButton radioInforme2 = ViewBindings.findChildViewById(rootView, id);
            if (radioInforme2 == null) {
                break missingId;
            }

            id = R.id.radioInforme3;
            RadioButton radioInforme3 = ViewBindings.findChildViewById(rootView, id);
            if (radioInforme3 == null) {
                break missingId;
            }

            id = R.id.radioInforme4;
            RadioButton radioInforme4 = ViewBindings.findChildViewById(rootView, id);
            if (radioInforme4 == null) {
                break missingId;
            }

            id = R.id.radioInformeFinanciero;
            RadioButton radioInformeFinanciero = ViewBindings.findChildViewById(rootView, id);
            if (radioInformeFinanciero == null) {
                break missingId;
            }

            id = R.id.recyclerViewInformes;
            RecyclerView recyclerViewInformes = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewInformes == null) {
                break missingId;
            }

            id = R.id.spinnerReports;
            RadioGroup spinnerReports = ViewBindings.findChildViewById(rootView, id);
            if (spinnerReports == null) {
                break missingId;
            }

            id = R.id.textViewLoadingMessage;
            TextView textViewLoadingMessage = ViewBindings.findChildViewById(rootView, id);
            if (textViewLoadingMessage == null) {
                break missingId;
            }

            id = R.id.textViewTituloCantidad;
            TextView textViewTituloCantidad = ViewBindings.findChildViewById(rootView, id);
            if (textViewTituloCantidad == null) {
                break missingId;
            }

            id = R.id.textViewTituloNombre;
            TextView textViewTituloNombre = ViewBindings.findChildViewById(rootView, id);
            if (textViewTituloNombre == null) {
                break missingId;
            }

            id = R.id.textViewTituloTotal;
            TextView textViewTituloTotal = ViewBindings.findChildViewById(rootView, id);
            if (textViewTituloTotal == null) {
                break missingId;
            }

            id = R.id.topAppBar;
            MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
            if (topAppBar == null) {
                break missingId;
            }

            // Reached only when all lookups have succeeded; the cast to ConstraintLayout is the
            // last step that can still fail.
            return new ActivityInformesSam4sBinding((ConstraintLayout) rootView, buttonImprimirInformes, helpBar,
                    layoutContenidoInforme, loadingOverlay, materialAppBar, progressBarInformes, radioInforme1,
                    radioInforme2, radioInforme3, radioInforme4, radioInformeFinanciero, recyclerViewInformes,
                    spinnerReports, textViewLoadingMessage, textViewTituloCantidad, textViewTituloNombre,
                    textViewTituloTotal, topAppBar);
        }
        // getResourceName turns the numeric id into its package:type/entry name, for example one
        // ending in id/help_bar, so the message names the view instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null is what keeps bind's @NonNull return contract.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
