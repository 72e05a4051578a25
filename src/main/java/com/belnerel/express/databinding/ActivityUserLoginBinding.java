/*
 * Binds the activity_user_login layout, a LinearLayout root with two Buttons, three EditTexts, an
 * ImageView and two TextViews, to final typed fields. inflate inflates the layout and hands the
 * root to bind, and bind can also be called on a root inflated elsewhere. bind resolves all eight
 * ids in field order and either constructs the binding or throws NullPointerException naming the
 * first id it could not find.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerel.express.R;

/**
 * Instances come only from bind, because the constructor is private, which keeps every field
 * verified as non-null.
 */
public final class ActivityUserLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonIngresarCodigo;

    @NonNull
    public final Button buttonIngresarSeriales;

    /**
     * Only the EditText reference is kept; reading or checking its text is left to whoever holds
     * this binding.
     */
    @NonNull
    public final EditText editTextNumeroDeSerie;

    @NonNull
    public final EditText editTextTextCodigo1;

    @NonNull
    public final EditText editTextTextCodigo2;

    @NonNull
    public final ImageView imageView10;

    @NonNull
    public final TextView textView20;

    @NonNull
    public final TextView textViewUser;

    /**
     * Assigns each view as given; the argument order in bind's constructor call must match this
     * list, since several parameters share a type and a swap would still compile.
     */
    private ActivityUserLoginBinding(@NonNull LinearLayout rootView, @NonNull Button buttonIngresarCodigo,
            @NonNull Button buttonIngresarSeriales, @NonNull EditText editTextNumeroDeSerie,
            @NonNull EditText editTextTextCodigo1, @NonNull EditText editTextTextCodigo2,
            @NonNull ImageView imageView10, @NonNull TextView textView20, @NonNull TextView textViewUser) {
        this.rootView = rootView;
        this.buttonIngresarCodigo = buttonIngresarCodigo;
        this.buttonIngresarSeriales = buttonIngresarSeriales;
        this.editTextNumeroDeSerie = editTextNumeroDeSerie;
        this.editTextTextCodigo1 = editTextTextCodigo1;
        this.editTextTextCodigo2 = editTextTextCodigo2;
        this.imageView10 = imageView10;
        this.textView20 = textView20;
        this.textViewUser = textViewUser;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the root gets no LayoutParams from a container; they are set only when
     * the root is later attached somewhere.
     */
    @NonNull
    public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself, which bind needs;
        // attachToParent true then adds it to parent, which must not be null.
        View root = inflater.inflate(R.layout.activity_user_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserLoginBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.buttonIngresarCodigo;
            Button buttonIngresarCodigo = ViewBindings.findChildViewById(rootView, id);
            if (buttonIngresarCodigo == null) {
                break missingId;
            }

            id = R.id.buttonIngresarSeriales;
            Button buttonIngresarSeriales = ViewBindings.findChildViewById(rootView, id);
            if (buttonIngresarSeriales == null) {
                break missingId;
            }

            id = R.id.editTextNumeroDeSerie;
            // The check is an implicit cast, so a subclass of EditText is accepted here, while a
            // view that is not an EditText throws ClassCastException at this assignment.
            EditText editTextNumeroDeSerie = ViewBindings.findChildViewById(rootView, id);
            if (editTextNumeroDeSerie == null) {
                break missingId;
            }

            id = R.id.editTextTextCodigo1;
            EditText editTextTextCodigo1 = ViewBindings.findChildViewById(rootView, id);
            if (editTextTextCodigo1 == null) {
                break missingId;
            }

            id = R.id.editTextTextCodigo2;
            EditText editTextTextCodigo2 = ViewBindings.findChildViewById(rootView, id);
            if (editTextTextCodigo2 == null) {
                break missingId;
            }

            id = R.id.imageView10;
            ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
            if (imageView10 == null) {
                break missingId;
            }

            id = R.id.textView20;
            TextView textView20 = ViewBindings.findChildViewById(rootView, id);
            if (textView20 == null) {
                break missingId;
            }

            id = R.id.textViewUser;
            TextView textViewUser = ViewBindings.findChildViewById(rootView, id);
            if (textViewUser == null) {
                break missingId;
            }

            // Reached only after all eight lookups found a view; the root must be a LinearLayout
            // for the cast.
            return new ActivityUserLoginBinding((LinearLayout) rootView, buttonIngresarCodigo, buttonIngresarSeriales,
                    editTextNumeroDeSerie, editTextTextCodigo1, editTextTextCodigo2, imageView10, textView20,
                    textViewUser);
        }
        // With buttonIngresarCodigo present but buttonIngresarSeriales absent, id holds
        // R.id.buttonIngresarSeriales here, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
