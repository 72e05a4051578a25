/*
 * A function object that stores the chosen position in the shared selectedRadioIndex ref and asks
 * the activity to scroll to that radio button. pos must be a valid index into radioButtons.
 */
package com.belnerel.express.registradora

import android.widget.RadioButton

import kotlin.jvm.internal.Ref

// Listener para selección de cajero
class SeleccionCajeroListener(
    private val selectedRadioIndex: Ref.IntRef,
    private val activity: ConfiguracionCajerosActivity,
    private val radioButtons: List<RadioButton>
) : (Int) -> Unit {
    override fun invoke(pos: Int) {
        selectedRadioIndex.element = pos
        activity.scrollToRadioButton(radioButtons[pos])
    }
}
