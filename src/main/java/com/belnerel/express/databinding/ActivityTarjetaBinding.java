/*
 * Holds typed references to the views of the activity_tarjeta layout: a ConstraintLayout root with
 * three MaterialCardViews, nested ConstraintLayouts, ImageViews and TextViews. Callers get an
 * instance from inflate, which inflates the layout and passes its root to bind, or they call bind
 * directly on a root inflated elsewhere. bind looks up each required id in a fixed order. It
 * either returns a fully populated object through the private constructor or throws
 * NullPointerException naming the first id it could not find. The fields never change afterwards,
 * so one instance stays tied to one view tree.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;

public final class ActivityTarjetaBinding implements ViewBinding {
    /**
     * The layout's outermost view, returned by getRoot; it is the same object as the main field,
     * because bind casts the root itself instead of looking main up.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cardCuotas;

    @NonNull
    public final MaterialCardView cardTotal;

    @NonNull
    public final MaterialCardView cardTotalCuotas;

    @NonNull
    public final ConstraintLayout constraintEncabezado;

    @NonNull
    public final ImageView iconoBateria;

    @NonNull
    public final ImageView iconoImpresora;

    @NonNull
    public final ImageView ivVolver;

    @NonNull
    public final TextView labelTotalCuotas;

    @NonNull
    public final ConstraintLayout linearLayout5;

    /**
     * Refers to the root view, not a child: bind fills it by casting rootView, so main ==
     * getRoot() for every instance.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final TextView textViewImporte;

    @NonNull
    public final TextView textViewImporteDecimales;

    @NonNull
    public final TextView textViewImporteSimbolo;

    @NonNull
    public final TextView tvCuotas;

    @NonNull
    public final TextView tvHora;

    @NonNull
    public final TextView tvNombre;

    @NonNull
    public final TextView tvTotalCuota;

    @NonNull
    public final TextView tvTotalLabel;

    /**
     * Stores each argument as given and performs no checks of its own, relying on bind to have
     * verified every view first.
     */
    private ActivityTarjetaBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardCuotas,
            @NonNull MaterialCardView cardTotal, @NonNull MaterialCardView cardTotalCuotas,
            @NonNull ConstraintLayout constraintEncabezado, @NonNull ImageView iconoBateria,
            @NonNull ImageView iconoImpresora, @NonNull ImageView ivVolver, @NonNull TextView labelTotalCuotas,
            @NonNull ConstraintLayout linearLayout5, @NonNull ConstraintLayout main,
            @NonNull TextView textViewImporte, @NonNull TextView textViewImporteDecimales,
            @NonNull TextView textViewImporteSimbolo, @NonNull TextView tvCuotas, @NonNull TextView tvHora,
            @NonNull TextView tvNombre, @NonNull TextView tvTotalCuota, @NonNull TextView tvTotalLabel) {
        this.rootView = rootView;
        this.cardCuotas = cardCuotas;
        this.cardTotal = cardTotal;
        this.cardTotalCuotas = cardTotalCuotas;
        this.constraintEncabezado = constraintEncabezado;
        this.iconoBateria = iconoBateria;
        this.iconoImpresora = iconoImpresora;
        this.ivVolver = ivVolver;
        this.labelTotalCuotas = labelTotalCuotas;
        this.linearLayout5 = linearLayout5;
        this.main = main;
        this.textViewImporte = textViewImporte;
        this.textViewImporteDecimales = textViewImporteDecimales;
        this.textViewImporteSimbolo = textViewImporteSimbolo;
        this.tvCuotas = tvCuotas;
        this.tvHora = tvHora;
        this.tvNombre = tvNombre;
        this.tvTotalCuota = tvTotalCuota;
        this.tvTotalLabel = tvTotalLabel;
    }

    /**
     * Returns the ConstraintLayout stored at construction, narrowing the View return type of
     * ViewBinding.getRoot so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the layout_ attributes of the root are not turned into LayoutParams
     * until the root is placed in a container.
     */
    @NonNull
    public static ActivityTarjetaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, when given, only supplies LayoutParams for the root; attachToParent true requires a
     * non-null parent because addView is called on it.
     */
    @NonNull
    public static ActivityTarjetaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root instead of
        // parent, which is the view bind must receive; attaching is then done by hand below.
        View root = inflater.inflate(R.layout.activity_tarjeta, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose descendants carry the ids below; the root itself must be a
     * ConstraintLayout, or the casts further down throw ClassCastException.
     */
    @NonNull
    public static ActivityTarjetaBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each step writes its id before the lookup, so a break leaves id on exactly the view that
        // was null; with cardCuotas present but cardTotal absent, id holds R.id.cardTotal when
        // control reaches the throw.
        missingId: {
            id = R.id.cardCuotas;
            // findChildViewById is generic, so a view of another class under this id makes the
            // implicit cast at this assignment throw ClassCastException instead of returning null.
            MaterialCardView cardCuotas = ViewBindings.findChildViewById(rootView, id);
            if (cardCuotas == null) {
                break missingId;
            }

            id = R.id.cardTotal;
            MaterialCardView cardTotal = ViewBindings.findChildViewById(rootView, id);
            if (cardTotal == null) {
                break missingId;
            }

            id = R.id.cardTotalCuotas;
            MaterialCardView cardTotalCuotas = ViewBindings.findChildViewById(rootView, id);
            if (cardTotalCuotas == null) {
                break missingId;
            }

            id = R.id.constraintEncabezado;
            ConstraintLayout constraintEncabezado = ViewBindings.findChildViewById(rootView, id);
            if (constraintEncabezado == null) {
                break missingId;
            }

            id = R.id.iconoBateria;
            ImageView iconoBateria = ViewBindings.findChildViewById(rootView, id);
            if (iconoBateria == null) {
                break missingId;
            }

            id = R.id.iconoImpresora;
            ImageView iconoImpresora = ViewBindings.findChildViewById(rootView, id);
            if (iconoImpresora == null) {
                break missingId;
            }

            id = R.id.ivVolver;
            ImageView ivVolver = ViewBindings.findChildViewById(rootView, id);
            if (ivVolver == null) {
                break missingId;
            }

            id = R.id.labelTotalCuotas;
            TextView labelTotalCuotas = ViewBindings.findChildViewById(rootView, id);
            if (labelTotalCuotas == null) {
                break missingId;
            }

            id = R.id.linearLayout5;
            ConstraintLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout5 == null) {
                break missingId;
            }

            // main needs no lookup or null check because it is the root; this cast runs only after
            // the nine lookups above have succeeded.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.textViewImporte;
            TextView textViewImporte = ViewBindings.findChildViewById(rootView, id);
            if (textViewImporte == null) {
                break missingId;
            }

            id = R.id.textViewImporteDecimales;
            TextView textViewImporteDecimales = ViewBindings.findChildViewById(rootView, id);
            if (textViewImporteDecimales == null) {
                break missingId;
            }

            id = R.id.textViewImporteSimbolo;
            TextView textViewImporteSimbolo = ViewBindings.findChildViewById(rootView, id);
            if (textViewImporteSimbolo == null) {
                break missingId;
            }

            id = R.id.tvCuotas;
            TextView tvCuotas = ViewBindings.findChildViewById(rootView, id);
            if (tvCuotas == null) {
                break missingId;
            }

            id = R.id.tvHora;
            TextView tvHora = ViewBindings.findChildViewById(rootView, id);
            if (tvHora == null) {
                break missingId;
            }

            id = R.id.tvNombre;
            TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
            if (tvNombre == null) {
                break missingId;
            }

            id = R.id.tvTotalCuota;
            TextView tvTotalCuota = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalCuota == null) {
                break missingId;
            }

            id = R.id.tvTotalLabel;
            TextView tvTotalLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalLabel == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups found their views; rootView and main receive
            // the same object.
            return new ActivityTarjetaBinding((ConstraintLayout) rootView, cardCuotas, cardTotal, cardTotalCuotas,
                    constraintEncabezado, iconoBateria, iconoImpresora, ivVolver, labelTotalCuotas, linearLayout5, main,
                    textViewImporte, textViewImporteDecimales, textViewImporteSimbolo, tvCuotas, tvHora, tvNombre,
                    tvTotalCuota, tvTotalLabel);
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the view instead of showing an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception leaves bind without returning, so no partially filled binding can exist.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
