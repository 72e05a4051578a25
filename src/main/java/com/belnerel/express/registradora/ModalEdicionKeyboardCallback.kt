/*
 * A no-argument callback that, when invoked, only logs the current value of the shared field index
 * and changes no state.
 */
package com.belnerel.express.registradora

import android.util.Log

class ModalEdicionKeyboardCallback(private val campoActual: kotlin.jvm.internal.Ref.IntRef) : () -> Unit {
    override fun invoke() {
        Log.d("ModalEdicion", "Teclado virtual cerrado para campo ${campoActual.element}")
    }
}
