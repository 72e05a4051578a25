/*
 * Gives typed access to the views of popup_numerico: two text views, ten numbered buttons,
 * buttonBorrar and btnMas. Either inflate overload builds the tree and passes it to bind. bind
 * finds the fourteen views by id in field order and constructs the binding only after all are
 * found. The first missing view aborts with a NullPointerException naming its resource, and a
 * built instance never changes its references.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

/**
 * The views of popup_numerico, found by id when the layout is bound.
 */
public final class PopupNumericoBinding implements ViewBinding {
    /**
     * Layout root; bind casts it to LinearLayout only after every child lookup has succeeded, so a
     * wrong root type surfaces as ClassCastException, not as the missing-view error.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The two TextViews come first in the lookup order, so a missing title is reported before any
     * missing button.
     */
    @NonNull
    public final TextView textViewTitulo;

    @NonNull
    public final TextView textViewMontoTotal;

    /**
     * Each of button0 to button9 is a separate field with its own id and its own lookup in bind.
     */
    @NonNull
    public final Button button0;

    @NonNull
    public final Button button1;

    @NonNull
    public final Button button2;

    @NonNull
    public final Button button3;

    @NonNull
    public final Button button4;

    @NonNull
    public final Button button5;

    @NonNull
    public final Button button6;

    @NonNull
    public final Button button7;

    @NonNull
    public final Button button8;

    @NonNull
    public final Button button9;

    @NonNull
    public final Button buttonBorrar;

    /**
     * Last in lookup order, so it is reported missing only when every earlier view is present.
     */
    @NonNull
    public final Button btnMas;

    /**
     * Private: instances come only from bind, after all fourteen views were found non-null.
     */
    private PopupNumericoBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewTitulo, @NonNull TextView textViewMontoTotal, @NonNull Button button0, @NonNull Button button1, @NonNull Button button2, @NonNull Button button3, @NonNull Button button4, @NonNull Button button5, @NonNull Button button6, @NonNull Button button7, @NonNull Button button8, @NonNull Button button9, @NonNull Button buttonBorrar, @NonNull Button btnMas) {
        this.rootView = rootView;
        this.textViewTitulo = textViewTitulo;
        this.textViewMontoTotal = textViewMontoTotal;
        this.button0 = button0;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.buttonBorrar = buttonBorrar;
        this.btnMas = btnMas;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupNumericoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attaching, so the layout's root-level layout_*
        // attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupNumericoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate's return value the popup root rather than the parent; when
        // attachToParent is true the next step attaches it, and a null parent then throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.popup_numerico, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupNumericoBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it identifies the view that was absent.
        int id;
        // A break leaves this block, skips the return below and reaches the error path; the block
        // cannot end any other way because its last statement is a return.
        missingId: {
            id = R.id.textViewTitulo;
            TextView textViewTitulo = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitulo == null) {
                break missingId;
            }

            id = R.id.textViewMontoTotal;
            TextView textViewMontoTotal = ViewBindings.findChildViewById(rootView, id);
            if (textViewMontoTotal == null) {
                break missingId;
            }

            id = R.id.button0;
            Button button0 = ViewBindings.findChildViewById(rootView, id);
            if (button0 == null) {
                break missingId;
            }

            id = R.id.button1;
            Button button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = R.id.button2;
            Button button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            id = R.id.button3;
            Button button3 = ViewBindings.findChildViewById(rootView, id);
            if (button3 == null) {
                break missingId;
            }

            id = R.id.button4;
            Button button4 = ViewBindings.findChildViewById(rootView, id);
            if (button4 == null) {
                break missingId;
            }

            id = R.id.button5;
            Button button5 = ViewBindings.findChildViewById(rootView, id);
            if (button5 == null) {
                break missingId;
            }

            id = R.id.button6;
            Button button6 = ViewBindings.findChildViewById(rootView, id);
            if (button6 == null) {
                break missingId;
            }

            id = R.id.button7;
            Button button7 = ViewBindings.findChildViewById(rootView, id);
            if (button7 == null) {
                break missingId;
            }

            id = R.id.button8;
            Button button8 = ViewBindings.findChildViewById(rootView, id);
            if (button8 == null) {
                break missingId;
            }

            id = R.id.button9;
            Button button9 = ViewBindings.findChildViewById(rootView, id);
            if (button9 == null) {
                break missingId;
            }

            id = R.id.buttonBorrar;
            Button buttonBorrar = ViewBindings.findChildViewById(rootView, id);
            if (buttonBorrar == null) {
                break missingId;
            }

            id = R.id.btnMas;
            Button btnMas = ViewBindings.findChildViewById(rootView, id);
            if (btnMas == null) {
                break missingId;
            }

            // Reached only after all fourteen checks passed.
            return new PopupNumericoBinding((LinearLayout) rootView, textViewTitulo, textViewMontoTotal, button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, buttonBorrar, btnMas);
        }
        // getResourceName converts the numeric id into its package:type/name string for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
