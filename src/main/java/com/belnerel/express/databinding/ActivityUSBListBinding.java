/*
 * Binds the activity_u_s_b_list layout, a CoordinatorLayout root holding an included section and a
 * Toolbar, both required. bind wraps the include in a ContentUSBListBinding before checking the
 * toolbar. If either view is absent, bind throws NullPointerException with the resource name of
 * the first of the two not found.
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

import com.belnerel.express.R;

public final class ActivityUSBListBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ContentUSBListBinding contentUsbList;

    /**
     * Required here, unlike the nullable toolbars of ActivityTotalTarjetasBinding: a layout
     * without R.id.toolbar makes bind throw.
     */
    @NonNull
    public final Toolbar toolbar;

    private ActivityUSBListBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ContentUSBListBinding contentUsbList, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.contentUsbList = contentUsbList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUSBListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUSBListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_u_s_b_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUSBListBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.contentUsbList;
            View contentUsbList = ViewBindings.findChildViewById(rootView, id);
            if (contentUsbList == null) {
                break missingId;
            }
            // The nested binding is built before the toolbar is checked; if the toolbar then turns
            // out to be absent, this object is discarded when the exception is thrown.
            ContentUSBListBinding binding_contentUsbList = ContentUSBListBinding.bind(contentUsbList);

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout for this cast to succeed.
            return new ActivityUSBListBinding((CoordinatorLayout) rootView, binding_contentUsbList, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
