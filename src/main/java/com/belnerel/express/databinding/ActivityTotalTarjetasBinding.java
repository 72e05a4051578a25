/*
 * Binds the activity_total_tarjetas layout: a CoordinatorLayout root with one required included
 * section and two toolbars that may be absent. bind finds the include by id and wraps it in its
 * own ContentTotalTarjetasBinding, then looks up the toolbars without failing on either. Within
 * this class, only an absent include leads to the NullPointerException naming an id. Callers must
 * null-check toolbar and toolbarTotals before use.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.belnerel.express.R;

public final class ActivityTotalTarjetasBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ContentTotalTarjetasBinding contentTotalTarjetas;

    /**
     * Null when the inflated layout has no view with this id; bind raises no exception for it, and
     * the same holds for toolbarTotals.
     */
    @Nullable
    public final Toolbar toolbar;

    @Nullable
    public final MaterialToolbar toolbarTotals;

    private ActivityTotalTarjetasBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ContentTotalTarjetasBinding contentTotalTarjetas, @Nullable Toolbar toolbar,
            @Nullable MaterialToolbar toolbarTotals) {
        this.rootView = rootView;
        this.contentTotalTarjetas = contentTotalTarjetas;
        this.toolbar = toolbar;
        this.toolbarTotals = toolbarTotals;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTotalTarjetasBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTotalTarjetasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_total_tarjetas, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTotalTarjetasBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.content_total_tarjetas;
            View contentTotalTarjetas = ViewBindings.findChildViewById(rootView, id);
            if (contentTotalTarjetas == null) {
                break missingId;
            }
            // The found view becomes the root of a nested binding, so the included section's views
            // are reached through contentTotalTarjetas instead of through fields of this class.
            ContentTotalTarjetasBinding binding_contentTotalTarjetas = ContentTotalTarjetasBinding.bind(contentTotalTarjetas);

            // Optional views, may be null.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            // Neither optional lookup sets id, since a null result here is kept in the field
            // instead of leading to the throw below.
            MaterialToolbar toolbarTotals = ViewBindings.findChildViewById(rootView, R.id.toolbarTotals);

            // The root must be a CoordinatorLayout for this cast to succeed.
            return new ActivityTotalTarjetasBinding((CoordinatorLayout) rootView, binding_contentTotalTarjetas,
                    toolbar, toolbarTotals);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
