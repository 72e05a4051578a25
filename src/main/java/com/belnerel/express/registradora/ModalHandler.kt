/*
 * Delivers keypad messages to the quantity dialog. Only messages with what 1 and arg1 from 1 to 48
 * are handled. The handler formats each as a two-digit code and passes it, together with the
 * shared Ref.IntRef panel and button state and the dialog views, to
 * ReembolsarSam4sActivity.handleModalKeyPress. Everything else is ignored.
 */
package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.belnerel.express.recibos.ReembolsoItem
import kotlin.jvm.internal.Ref

// Handler para manejar los mensajes del modal
// Se encarga de procesar las teclas presionadas en el modal

class ModalHandler(
    private val panelActual: Ref.IntRef,
    private val botonActual: Ref.IntRef,
    private val botones: Array<Button>,
    private val activity: ReembolsarSam4sActivity,
    private val editCantidad: EditText,
    private val item: ReembolsoItem,
    private val tvTotalCalculado: TextView,
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {

        if(msg.what == 1) {
            val numero = msg.arg1

            if (numero in 1..48) {
                // %02d pads single digits, so arg1 6 becomes "06", the same form as the key codes
                // matched in the activity's key maps.
                val boton = String.format("%02d", numero) // ej: 01, 02, 03...
                ReembolsarSam4sActivity.handleModalKeyPress(panelActual, botonActual, botones, activity, editCantidad, item, tvTotalCalculado, boton)
            }
        }


    }
}
