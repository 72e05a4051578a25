/*
 * A Handler bound to the given looper that turns key messages into calls of the activity's static
 * modal key routine. Only messages with what == 1 and an arg1 from 1 to 48 are acted on, and all
 * others are ignored. The shared panel and button index refs, the password field, both buttons and
 * the keyboard label are handed over unchanged on each call.
 */
package com.belnerel.express.registradora

import android.os.Handler
import android.os.Message
import android.widget.Button
import android.widget.TextView

    // CLASE AUXILIAR PARA MANEJAR EL HANDLER DE TECLAS DEL MODAL
class ModalKeyHandler(
        private val panelActualModal: kotlin.jvm.internal.Ref.IntRef,
        private val botonSeleccionadoModal: kotlin.jvm.internal.Ref.IntRef,
        private val editPassword: com.belnerel.express.componentes.NoKeyboardEditText,
        private val btnConectar: Button,
        private val btnCancelar: Button,
        private val activity: ConfigurarWiFiActivity,
        private val tvTeclado: TextView,
        looper: android.os.Looper
    ) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val keycode = msg.arg1
                if (keycode in 1..48) {
                    // Pads the code to two digits: 5 becomes "05" and 12 stays "12".
                    val keyName = String.format("%02d", keycode)
                    ConfigurarWiFiActivity.`mostrarDialogContrasena$handleModalKeyPress`(
                        panelActualModal,
                        botonSeleccionadoModal,
                        editPassword,
                        btnConectar,
                        btnCancelar,
                        activity,
                        tvTeclado,
                        keyName
                    )
                }
            }
        }
    }
