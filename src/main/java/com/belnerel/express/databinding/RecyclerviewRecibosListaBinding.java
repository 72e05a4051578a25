/*
 * Binds the row layout recyclerview_recibos_lista to typed fields. inflate builds the view tree
 * and hands its root to bind, which looks up the icon, the four text views and the color indicator
 * by id, then passes them to the private constructor. Every field is final and set once, so a
 * holder can keep the object for the row's life and reach its views without repeated lookups. A
 * missing id stops binding with a NullPointerException that names that id.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

/**
 * The views of recyclerview_recibos_lista, found by id when the layout is bound.
 */
public final class RecyclerviewRecibosListaBinding implements ViewBinding {
    /**
     * getRoot returns this. bind casts the inflated root to LinearLayout, so the layout's top
     * element must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageViewIcono;

    @NonNull
    public final TextView textViewNumero;

    @NonNull
    public final TextView textViewTotal;

    @NonNull
    public final TextView textViewCliente;

    @NonNull
    public final TextView textViewFechayHora;

    @NonNull
    public final View colorIndicator;

    /**
     * Private, so instances come only from bind, after every view has been found non-null.
     */
    private RecyclerviewRecibosListaBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewIcono, @NonNull TextView textViewNumero, @NonNull TextView textViewTotal, @NonNull TextView textViewCliente, @NonNull TextView textViewFechayHora, @NonNull View colorIndicator) {
        this.rootView = rootView;
        this.imageViewIcono = imageViewIcono;
        this.textViewNumero = textViewNumero;
        this.textViewTotal = textViewTotal;
        this.textViewCliente = textViewCliente;
        this.textViewFechayHora = textViewFechayHora;
        this.colorIndicator = colorIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerviewRecibosListaBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false, so no parent-dependent layout params are
        // applied when inflating.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerviewRecibosListaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, then adds the root by hand when asked. This
        // way bind always gets the row's own root rather than the parent that an attaching inflate
        // returns.
        View root = inflater.inflate(R.layout.recyclerview_recibos_lista, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerviewRecibosListaBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so after a break the id still names the first
        // view that was not found.
        missingId: {
            id = R.id.imageViewIcono;
            ImageView imageViewIcono = ViewBindings.findChildViewById(rootView, id);
            if (imageViewIcono == null) {
                break missingId;
            }

            id = R.id.textViewNumero;
            TextView textViewNumero = ViewBindings.findChildViewById(rootView, id);
            if (textViewNumero == null) {
                break missingId;
            }

            id = R.id.textViewTotal;
            TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
            if (textViewTotal == null) {
                break missingId;
            }

            id = R.id.textViewCliente;
            TextView textViewCliente = ViewBindings.findChildViewById(rootView, id);
            if (textViewCliente == null) {
                break missingId;
            }

            id = R.id.textViewFechayHora;
            TextView textViewFechayHora = ViewBindings.findChildViewById(rootView, id);
            if (textViewFechayHora == null) {
                break missingId;
            }

            id = R.id.colorIndicator;
            View colorIndicator = ViewBindings.findChildViewById(rootView, id);
            if (colorIndicator == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded.
            return new RecyclerviewRecibosListaBinding((LinearLayout) rootView, imageViewIcono, textViewNumero, textViewTotal, textViewCliente, textViewFechayHora, colorIndicator);
        }
        // getResourceName gives the package:type/entry form, for example ending in
        // id/colorIndicator, so the message shows a name instead of a raw int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
