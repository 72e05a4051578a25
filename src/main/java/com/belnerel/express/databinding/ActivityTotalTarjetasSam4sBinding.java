/*
 * Binds the activity_total_tarjetas_sam4s layout, a LinearLayout root whose ten views are all
 * required: two Buttons, two MaterialCardViews, a NoKeyboardEditText, a RadioGroup, a RecyclerView
 * and three TextViews. inflate creates the tree and passes its root to bind. bind resolves the ten
 * ids in a fixed order and throws NullPointerException with the resource name of the first one not
 * found. This class only holds the references and sets no listeners, adapters or text on them.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belnerel.express.R;
import com.belnerel.express.componentes.NoKeyboardEditText;

/**
 * After a successful bind every field is non-null for the life of the instance, since all are
 * final and set once.
 */
public final class ActivityTotalTarjetasSam4sBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonImprimir;

    @NonNull
    public final Button buttonVolver;

    @NonNull
    public final MaterialCardView cardLeftPanel;

    @NonNull
    public final MaterialCardView cardRightPanel;

    /**
     * Typed as the app's NoKeyboardEditText, so the view under R.id.editText must be that class or
     * a subclass of it for bind to succeed.
     */
    @NonNull
    public final NoKeyboardEditText editText;

    @NonNull
    public final RadioGroup radioGroupFiltros;

    /**
     * Only the reference is held here; bind does not configure this RecyclerView in any way.
     */
    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final TextView tvTitulo;

    @NonNull
    public final TextView tvTotalGeneral;

    @NonNull
    public final TextView tvTotalRegistros;

    private ActivityTotalTarjetasSam4sBinding(@NonNull LinearLayout rootView, @NonNull Button buttonImprimir,
            @NonNull Button buttonVolver, @NonNull MaterialCardView cardLeftPanel,
            @NonNull MaterialCardView cardRightPanel, @NonNull NoKeyboardEditText editText,
            @NonNull RadioGroup radioGroupFiltros, @NonNull RecyclerView recyclerview, @NonNull TextView tvTitulo,
            @NonNull TextView tvTotalGeneral, @NonNull TextView tvTotalRegistros) {
        this.rootView = rootView;
        this.buttonImprimir = buttonImprimir;
        this.buttonVolver = buttonVolver;
        this.cardLeftPanel = cardLeftPanel;
        this.cardRightPanel = cardRightPanel;
        this.editText = editText;
        this.radioGroupFiltros = radioGroupFiltros;
        this.recyclerview = recyclerview;
        this.tvTitulo = tvTitulo;
        this.tvTotalGeneral = tvTotalGeneral;
        this.tvTotalRegistros = tvTotalRegistros;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are not applied until the root is placed in a
     * container.
     */
    @NonNull
    public static ActivityTotalTarjetasSam4sBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTotalTarjetasSam4sBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's root; attaching is done
        // separately below, which requires parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_total_tarjetas_sam4s, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTotalTarjetasSam4sBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // Ids in this layout use underscores while the fields use camel case, so
            // button_imprimir fills buttonImprimir; renaming an id in the layout means changing
            // the R.id reference here too.
            id = R.id.button_imprimir;
            Button buttonImprimir = ViewBindings.findChildViewById(rootView, id);
            if (buttonImprimir == null) {
                break missingId;
            }

            id = R.id.button_volver;
            Button buttonVolver = ViewBindings.findChildViewById(rootView, id);
            if (buttonVolver == null) {
                break missingId;
            }

            id = R.id.card_left_panel;
            MaterialCardView cardLeftPanel = ViewBindings.findChildViewById(rootView, id);
            if (cardLeftPanel == null) {
                break missingId;
            }

            id = R.id.card_right_panel;
            MaterialCardView cardRightPanel = ViewBindings.findChildViewById(rootView, id);
            if (cardRightPanel == null) {
                break missingId;
            }

            id = R.id.editText;
            // Because the lookup is generic, a plain EditText under this id fails at this
            // assignment with ClassCastException, not with the missing-view exception.
            NoKeyboardEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.radioGroupFiltros;
            RadioGroup radioGroupFiltros = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupFiltros == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.tv_titulo;
            TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
            if (tvTitulo == null) {
                break missingId;
            }

            id = R.id.tv_total_general;
            TextView tvTotalGeneral = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalGeneral == null) {
                break missingId;
            }

            id = R.id.tv_total_registros;
            TextView tvTotalRegistros = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalRegistros == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed; the root must also be a LinearLayout for
            // the cast.
            return new ActivityTotalTarjetasSam4sBinding((LinearLayout) rootView, buttonImprimir, buttonVolver,
                    cardLeftPanel, cardRightPanel, editText, radioGroupFiltros, recyclerview, tvTitulo, tvTotalGeneral,
                    tvTotalRegistros);
        }
        // Runs only after a break, with id holding the first unresolved id, for instance
        // R.id.card_left_panel when both buttons exist but that card does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
