/*
 * Logs the field index held by the shared campoActual cell, read at the moment the keyboard
 * closes, and changes no state.
 */
package com.belnerel.express.registradora

import android.util.Log

import kotlin.jvm.internal.Ref

internal class VirtualKeyboardClosedAction(private val campoActual: Ref.IntRef) : () -> Unit {
    override fun invoke() {
        Log.d("GestionRubrosActivity", "Virtual keyboard closed for campo ${campoActual.element}")
    }
}
