/*
 * Wraps the activity_ivaventas layout in an object that holds typed references to a spinner, a
 * toolbar and its app bar, with a LinearLayout as root. inflate builds the tree and bind checks
 * each of the three IDs, throwing a NullPointerException that names the first one it cannot find.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;

/**
 * Unlike the other bindings here, the root is a LinearLayout, so both getRoot and the cast in bind
 * use that type.
 */
public final class ActivityIvaventasBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Spinner spinner4;

    @NonNull
    public final MaterialToolbar topAppBarIVA;

    @NonNull
    public final AppBarLayout topIVAVentas;

    /**
     * Private, so only bind creates instances, after every view has been found.
     */
    private ActivityIvaventasBinding(@NonNull LinearLayout rootView, @NonNull Spinner spinner4,
            @NonNull MaterialToolbar topAppBarIVA, @NonNull AppBarLayout topIVAVentas) {
        this.rootView = rootView;
        this.spinner4 = spinner4;
        this.topAppBarIVA = topAppBarIVA;
        this.topIVAVentas = topIVAVentas;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIvaventasBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIvaventasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_ivaventas, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIvaventasBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so a break leaves it naming the first missing view; with
        // spinner4 present but topAppBarIVA absent, the exception names topAppBarIVA.
        missingId: {
            id = R.id.spinner4;
            Spinner spinner4 = ViewBindings.findChildViewById(rootView, id);
            if (spinner4 == null) {
                break missingId;
            }

            id = R.id.topAppBarIVA;
            MaterialToolbar topAppBarIVA = ViewBindings.findChildViewById(rootView, id);
            if (topAppBarIVA == null) {
                break missingId;
            }

            id = R.id.topIVAVentas;
            AppBarLayout topIVAVentas = ViewBindings.findChildViewById(rootView, id);
            if (topIVAVentas == null) {
                break missingId;
            }

            // Reached only when all three views were found.
            return new ActivityIvaventasBinding((LinearLayout) rootView, spinner4, topAppBarIVA, topIVAVentas);
        }
        // Turns the failing id into its resource name so the exception message says which view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
