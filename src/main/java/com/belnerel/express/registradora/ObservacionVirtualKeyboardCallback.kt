/*
 * A function object for the observation virtual keyboard's OK action. It only logs the activity's
 * observation text, with null read as empty.
 */
package com.belnerel.express.registradora

import android.util.Log

/**
 * Callback para el teclado virtual de observaciones
 */
internal class ObservacionVirtualKeyboardCallback(
    private val activity: NuevoMovimientoCajaSam4sActivity
) : () -> Unit {
    override fun invoke() {
        val observacionText = activity.observacionEditText.text?.toString() ?: ""
        Log.d("NuevoMovCajaSam4sAct", "Teclado virtual OK en observación: $observacionText")
    }
}
