/*
 * Wraps the activity_intro layout in an object that holds typed references to its views: an
 * animation, login and QR buttons, an update button with a progress bar, and a connection text.
 * inflate builds the tree and passes it to bind. bind looks up each ID in order and returns a
 * binding only when all are present, otherwise it throws with the name of the first ID it could
 * not find.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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
 * The public final fields are assigned once, so each one keeps pointing at the same view of the
 * bound tree.
 */
public final class ActivityIntroBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animationQr;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final ImageButton btnQR;

    @NonNull
    public final Button btnUpdateIntro;

    @NonNull
    public final ProgressBar progressUpdate;

    @NonNull
    public final TextView tvConexion;

    /**
     * Private, so bind is the only way in, and bind has already checked every argument for null.
     */
    private ActivityIntroBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView animationQr,
            @NonNull Button btnLogin, @NonNull ImageButton btnQR, @NonNull Button btnUpdateIntro,
            @NonNull ProgressBar progressUpdate, @NonNull TextView tvConexion) {
        this.rootView = rootView;
        this.animationQr = animationQr;
        this.btnLogin = btnLogin;
        this.btnQR = btnQR;
        this.btnUpdateIntro = btnUpdateIntro;
        this.progressUpdate = progressUpdate;
        this.tvConexion = tvConexion;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and does not attach; the caller adds the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached; a non-null parent only shapes the layout params. attachToParent set
        // to true needs a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, or the constructor call fails with ClassCastException.
     */
    @NonNull
    public static ActivityIntroBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is updated before each lookup, so a break leaves it naming the first missing view;
        // for example, btnQR absent after btnLogin was found yields an exception naming btnQR.
        missingId: {
            id = R.id.animationQr;
            LottieAnimationView animationQr = ViewBindings.findChildViewById(rootView, id);
            if (animationQr == null) {
                break missingId;
            }

            id = R.id.btnLogin;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.btnQR;
            ImageButton btnQR = ViewBindings.findChildViewById(rootView, id);
            if (btnQR == null) {
                break missingId;
            }

            id = R.id.btnUpdateIntro;
            Button btnUpdateIntro = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdateIntro == null) {
                break missingId;
            }

            id = R.id.progressUpdate;
            ProgressBar progressUpdate = ViewBindings.findChildViewById(rootView, id);
            if (progressUpdate == null) {
                break missingId;
            }

            id = R.id.tvConexion;
            TextView tvConexion = ViewBindings.findChildViewById(rootView, id);
            if (tvConexion == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded.
            return new ActivityIntroBinding((ConstraintLayout) rootView, animationQr, btnLogin, btnQR, btnUpdateIntro,
                    progressUpdate, tvConexion);
        }
        // Resolves the failing id to its resource name and throws, so bind never returns null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
