/*
 * Spinner listener that makes the activity recompute which buttons are shown whenever any item is
 * selected.
 */
package com.belnerel.express.configuracion

import android.view.View
import android.widget.AdapterView

class MostrarOcultarSpinnerListenerAlt(private val activity: ConfiguracionNuevaImpresoraActivity) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.mostrarOcultarBotones()
    }

    /**
     * Clearing the selection leaves the buttons as they are.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
