/*
 * Handles key messages on the given looper for a two-button confirmation dialog, using what 1 with
 * the key code in arg1. The caller shares focusIndex as a Ref.IntRef, so focus changes last across
 * messages and the caller can see them: 0 means Aceptar and any other value means Cancelar.
 * Messages with another what, or with codes outside 1..48, are ignored without sound.
 */
package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref

class Sam4sModalHandler(
    private val activity: DetalleReciboSam4sActivity,
    private val focusIndex: Ref.IntRef,
    private val btnAceptar: MaterialButton,
    private val btnCancelar: MaterialButton,
    private val onResult: (Boolean) -> Unit,
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            val keyCode = msg.arg1
            if (keyCode in 1..48) {
                // Pads the code to two digits, so 6 becomes "06" and can match the when branches.
                val tecla = String.format("%02d", keyCode)
                // The sound plays for every code in range, even codes with no matching branch.
                KeySoundManager.playKeySound(activity)
                when (tecla) {
                    "06" -> {
                        focusIndex.element = 1
                        DetalleReciboSam4sActivity.actualizarFoco(focusIndex, btnAceptar, activity, btnCancelar)
                    }
                    "28" -> {
                        focusIndex.element = 0
                        DetalleReciboSam4sActivity.actualizarFoco(focusIndex, btnAceptar, activity, btnCancelar)
                    }
                    "23" -> {
                        // The result is delivered before the dialog is dismissed.
                        onResult(false)
                        activity.confirmationDialog?.dismiss()
                    }
                    "09", "24" -> {
                        // Both codes press the focused button: focus 0 clicks Aceptar and anything
                        // else clicks Cancelar.
                        if (focusIndex.element == 0) btnAceptar.performClick() else btnCancelar.performClick()
                    }
                }
            }
        }
    }
}
