/*
 * Wraps the activity_intro_animada2 layout in an object that holds a typed reference to each view
 * used by the animated intro screen: three animation views, buttons, a progress bar and texts.
 * inflate builds the tree and passes it to bind. bind resolves every ID under the root in
 * declaration order and constructs the object only when all of them are present. Otherwise it
 * throws a NullPointerException that names the first missing ID.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belnerel.express.R;

/**
 * All view fields are public and final and are set once by the constructor, so callers read them
 * directly and cannot swap a view after binding.
 */
public final class ActivityIntroAnimada2Binding implements ViewBinding {
    /**
     * Private and exposed through getRoot, typed as ConstraintLayout because bind casts the
     * inflated root to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The three LottieAnimationView fields are separate views with separate IDs, so each one is
     * found and checked on its own in bind.
     */
    @NonNull
    public final LottieAnimationView animationViewBottom;

    @NonNull
    public final LottieAnimationView animationViewMiddle;

    @NonNull
    public final LottieAnimationView animationViewTop;

    @NonNull
    public final ImageButton btnLogin2;

    @NonNull
    public final Button btnPrev;

    @NonNull
    public final ImageButton btnQR2;

    @NonNull
    public final Button btnUpdateIntro;

    @NonNull
    public final ImageView imageView11;

    @NonNull
    public final ProgressBar progressUpdate;

    @NonNull
    public final TextView textView21;

    @NonNull
    public final TextView textView23;

    @NonNull
    public final TextView textView25;

    @NonNull
    public final TextView tvConexion;

    /**
     * Reached only from bind, after every argument has been checked for null.
     */
    private ActivityIntroAnimada2Binding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView animationViewBottom, @NonNull LottieAnimationView animationViewMiddle,
            @NonNull LottieAnimationView animationViewTop, @NonNull ImageButton btnLogin2, @NonNull Button btnPrev,
            @NonNull ImageButton btnQR2, @NonNull Button btnUpdateIntro, @NonNull ImageView imageView11,
            @NonNull ProgressBar progressUpdate, @NonNull TextView textView21, @NonNull TextView textView23,
            @NonNull TextView textView25, @NonNull TextView tvConexion) {
        this.rootView = rootView;
        this.animationViewBottom = animationViewBottom;
        this.animationViewMiddle = animationViewMiddle;
        this.animationViewTop = animationViewTop;
        this.btnLogin2 = btnLogin2;
        this.btnPrev = btnPrev;
        this.btnQR2 = btnQR2;
        this.btnUpdateIntro = btnUpdateIntro;
        this.imageView11 = imageView11;
        this.progressUpdate = progressUpdate;
        this.textView21 = textView21;
        this.textView23 = textView23;
        this.textView25 = textView25;
        this.tvConexion = tvConexion;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the exact root passed to bind; this is the view to hand to the window or to a
        // parent.
        return rootView;
    }

    @NonNull
    public static ActivityIntroAnimada2Binding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, leaving the caller to place the returned
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntroAnimada2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With a non-null parent and attachToRoot false, the parent supplies layout params but the
        // view is not yet added. Attaching is handled by the next step, so it happens exactly
        // once.
        View root = inflater.inflate(R.layout.activity_intro_animada2, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null whenever attachToParent is true; otherwise this call
            // is made on null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails with ClassCastException when the root is not a ConstraintLayout, and with
     * NullPointerException when any listed ID is absent.
     */
    @NonNull
    public static ActivityIntroAnimada2Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup sets id first and breaks out of the block on null, so after a break id holds
        // the failing ID. Example: with animationViewBottom and animationViewMiddle found but
        // animationViewTop absent, id is R.id.animationViewTop at the throw.
        missingId: {
            id = R.id.animationViewBottom;
            // R.id constants are app-wide, so an ID that also appears in another layout resolves
            // to the same int; only the tree passed in decides which view is found.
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

            id = R.id.btnLogin2;
            ImageButton btnLogin2 = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin2 == null) {
                break missingId;
            }

            id = R.id.btnPrev;
            Button btnPrev = ViewBindings.findChildViewById(rootView, id);
            if (btnPrev == null) {
                break missingId;
            }

            id = R.id.btnQR2;
            ImageButton btnQR2 = ViewBindings.findChildViewById(rootView, id);
            if (btnQR2 == null) {
                break missingId;
            }

            id = R.id.btnUpdateIntro;
            Button btnUpdateIntro = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdateIntro == null) {
                break missingId;
            }

            id = R.id.imageView11;
            ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
            if (imageView11 == null) {
                break missingId;
            }

            id = R.id.progressUpdate;
            ProgressBar progressUpdate = ViewBindings.findChildViewById(rootView, id);
            if (progressUpdate == null) {
                break missingId;
            }

            id = R.id.textView21;
            TextView textView21 = ViewBindings.findChildViewById(rootView, id);
            if (textView21 == null) {
                break missingId;
            }

            id = R.id.textView23;
            TextView textView23 = ViewBindings.findChildViewById(rootView, id);
            if (textView23 == null) {
                break missingId;
            }

            id = R.id.textView25;
            TextView textView25 = ViewBindings.findChildViewById(rootView, id);
            if (textView25 == null) {
                break missingId;
            }

            id = R.id.tvConexion;
            TextView tvConexion = ViewBindings.findChildViewById(rootView, id);
            if (tvConexion == null) {
                break missingId;
            }

            // Only reached when no break happened, so every local here is non-null.
            return new ActivityIntroAnimada2Binding((ConstraintLayout) rootView, animationViewBottom,
                    animationViewMiddle, animationViewTop, btnLogin2, btnPrev, btnQR2, btnUpdateIntro, imageView11,
                    progressUpdate, textView21, textView23, textView25, tvConexion);
        }
        // Converts the numeric id into its resource name so the message names the view, not an
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals the missing view with an exception rather than a null return, which keeps the
        // @NonNull contract.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
