/*
 * Wraps the activity_intro_animada layout in an object that holds a typed reference to each of its
 * views: three animation views, a next button, an image and several texts. inflate produces the
 * tree and passes it to bind. bind finds each child by ID, stops at the first one that is absent
 * and throws a NullPointerException naming it, and otherwise builds the binding from the found
 * views.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belnerel.express.R;

/**
 * Fields are public and final and are set once, so a binding always points at one fixed view tree.
 */
public final class ActivityIntroAnimadaBinding implements ViewBinding {
    /**
     * Private; getRoot returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animationViewBottom;

    @NonNull
    public final LottieAnimationView animationViewMiddle;

    @NonNull
    public final LottieAnimationView animationViewTop;

    @NonNull
    public final Button btnNext2;

    @NonNull
    public final ImageView imageView11;

    @NonNull
    public final TextView textView21;

    @NonNull
    public final TextView textView22;

    @NonNull
    public final TextView textView23;

    @NonNull
    public final TextView textView24;

    @NonNull
    public final TextView textView25;

    /**
     * Private, so an instance can only come from bind, where each argument has already passed a
     * null check.
     */
    private ActivityIntroAnimadaBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView animationViewBottom, @NonNull LottieAnimationView animationViewMiddle,
            @NonNull LottieAnimationView animationViewTop, @NonNull Button btnNext2, @NonNull ImageView imageView11,
            @NonNull TextView textView21, @NonNull TextView textView22, @NonNull TextView textView23,
            @NonNull TextView textView24, @NonNull TextView textView25) {
        this.rootView = rootView;
        this.animationViewBottom = animationViewBottom;
        this.animationViewMiddle = animationViewMiddle;
        this.animationViewTop = animationViewTop;
        this.btnNext2 = btnNext2;
        this.imageView11 = imageView11;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.textView25 = textView25;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root given to bind, which already contains all the bound views.
        return rootView;
    }

    @NonNull
    public static ActivityIntroAnimadaBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the caller must add the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntroAnimadaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates unattached; when a parent is supplied it only guides the layout params,
        // and the add happens in the next step if requested.
        View root = inflater.inflate(R.layout.activity_intro_animada, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here, because addView is called on
            // the parent directly.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout; the cast at construction throws ClassCastException
     * otherwise.
     */
    @NonNull
    public static ActivityIntroAnimadaBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Before each lookup, id is set to the ID about to be tried, so a break leaves it naming
        // the first view not found. Example: if textView21 exists but textView22 does not, the
        // exception reports textView22.
        missingId: {
            id = R.id.animationViewBottom;
            // findChildViewById yields null for an absent ID, which the check below turns into a
            // break.
            LottieAnimationView animationViewBottom = ViewBindings.findChildViewById(rootView, id);
            if (animationViewBottom == null) {
                break missingId;
            }

            id = R.id.animationViewMiddle;
            LottieAnimationView animationViewMiddle = ViewBindings.findChildViewById(rootView, id);
            if (animationViewMiddle == null) {
                break missingId;
            }

            id = R.id.animationViewTop;
            LottieAnimationView animationViewTop = ViewBindings.findChildViewById(rootView, id);
            if (animationViewTop == null) {
                break missingId;
            }

            id = R.id.btnNext2;
            Button btnNext2 = ViewBindings.findChildViewById(rootView, id);
            if (btnNext2 == null) {
                break missingId;
            }

            id = R.id.imageView11;
            ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
            if (imageView11 == null) {
                break missingId;
            }

            id = R.id.textView21;
            TextView textView21 = ViewBindings.findChildViewById(rootView, id);
            if (textView21 == null) {
                break missingId;
            }

            id = R.id.textView22;
            TextView textView22 = ViewBindings.findChildViewById(rootView, id);
            if (textView22 == null) {
                break missingId;
            }

            id = R.id.textView23;
            TextView textView23 = ViewBindings.findChildViewById(rootView, id);
            if (textView23 == null) {
                break missingId;
            }

            id = R.id.textView24;
            TextView textView24 = ViewBindings.findChildViewById(rootView, id);
            if (textView24 == null) {
                break missingId;
            }

            id = R.id.textView25;
            TextView textView25 = ViewBindings.findChildViewById(rootView, id);
            if (textView25 == null) {
                break missingId;
            }

            // Reached only when every lookup has returned a view.
            return new ActivityIntroAnimadaBinding((ConstraintLayout) rootView, animationViewBottom,
                    animationViewMiddle, animationViewTop, btnNext2, imageView11, textView21, textView22, textView23,
                    textView24, textView25);
        }
        // Resolves the numeric id to its resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so bind's non-null return holds.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
