/*
 * Binds the activity_test_factura_electronica layout, a LinearLayout root holding two required
 * Buttons, to typed fields. inflate creates the view tree and hands its root to bind. bind finds
 * buttonImpresion and then buttonLogin2, and either builds the object or throws
 * NullPointerException naming the id it could not find.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

public final class ActivityTestFacturaElectronicaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonImpresion;

    @NonNull
    public final Button buttonLogin2;

    private ActivityTestFacturaElectronicaBinding(@NonNull LinearLayout rootView, @NonNull Button buttonImpresion,
            @NonNull Button buttonLogin2) {
        this.rootView = rootView;
        this.buttonImpresion = buttonImpresion;
        this.buttonLogin2 = buttonLogin2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTestFacturaElectronicaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false keeps the layout's own root as the value handed to bind;
     * attachToParent true then requires a non-null parent, since the root is added with
     * parent.addView.
     */
    @NonNull
    public static ActivityTestFacturaElectronicaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_test_factura_electronica, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTestFacturaElectronicaBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.buttonImpresion;
            Button buttonImpresion = ViewBindings.findChildViewById(rootView, id);
            if (buttonImpresion == null) {
                break missingId;
            }

            id = R.id.buttonLogin2;
            Button buttonLogin2 = ViewBindings.findChildViewById(rootView, id);
            if (buttonLogin2 == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; otherwise
            // ClassCastException is thrown even though both buttons were found.
            return new ActivityTestFacturaElectronicaBinding((LinearLayout) rootView, buttonImpresion, buttonLogin2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
