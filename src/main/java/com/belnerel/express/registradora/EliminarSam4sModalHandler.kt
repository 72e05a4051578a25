/*
 * Forwards key messages from its Looper to the activity's delete-confirmation key handler. It
 * passes the shared focoEnCancelar cell, so focus between Cancel and Accept persists across
 * presses. It uses the same filter as the department handler: what must be 1 and the key from 1 to
 * 48, sent as two-digit text.
 */
package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Button

import kotlin.jvm.internal.Ref

class EliminarSam4sModalHandler(
    private val focoEnCancelar: Ref.BooleanRef,
    private val activity: GestionRubrosActivity,
    private val btnCancelar: Button,
    private val btnAceptar: Button,
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            val keyNumber = msg.arg1
            if (keyNumber >= 1 && keyNumber < 49) {
                val keyText = String.format("%02d", keyNumber)
                GestionRubrosActivity.handleEliminarKeyPress(focoEnCancelar, activity, btnCancelar, btnAceptar, keyText)
            }
        }
    }
}
