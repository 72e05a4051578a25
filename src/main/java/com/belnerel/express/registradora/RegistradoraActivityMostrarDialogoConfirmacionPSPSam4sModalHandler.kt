/*
 * Handles key messages for the PSP confirmation dialog. Keys 06 and 28 set opcionConfirmacionPSP
 * to GUARDAR or CANCELAR and refresh both buttons, and key 09 confirms. The choice is stored on
 * the activity, so confirming acts on whatever the last move key set, or on the activity's
 * existing value if none was pressed.
 */
package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.android.material.button.MaterialButton

class RegistradoraActivityMostrarDialogoConfirmacionPSPSam4sModalHandler internal constructor(
    internal val activity: RegistradoraActivity,
    internal val btnGuardar: MaterialButton,
    internal val btnCancelar: MaterialButton,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        // Messages with any other what value are ignored.
        if (msg.what != 1) {
            return
        }
        // arg1 is padded to two digits, so 6 becomes "06". Codes other than 06, 09 and 28 match no
        // branch and change nothing.
        val tecla = String.format("%02d", msg.arg1)
        when (tecla) {
            "06" -> {
                this.activity.opcionConfirmacionPSP = RegistradoraActivity.PSPDialogOption.GUARDAR
                RegistradoraActivity.mostrarDialogoConfirmacionPSPSam4sActualizarOpciones(this.activity, this.btnGuardar, this.btnCancelar)
            }
            "09" -> {
                RegistradoraActivity.mostrarDialogoConfirmacionPSPSam4sConfirmarSeleccionActual(this.activity)
            }
            "28" -> {
                this.activity.opcionConfirmacionPSP = RegistradoraActivity.PSPDialogOption.CANCELAR
                RegistradoraActivity.mostrarDialogoConfirmacionPSPSam4sActualizarOpciones(this.activity, this.btnGuardar, this.btnCancelar)
            }
        }
    }
}
