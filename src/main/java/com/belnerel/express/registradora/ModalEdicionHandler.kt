/*
 * Forwards key presses posted to a looper into the item edit modal. A message with what 1 and a
 * code from 1 to 48 in arg1 becomes a two-digit key string. That string goes to
 * RegistradoraActivity.`mostrarModalEdicion$handleModalKeyPress` along with the modal's fields,
 * buttons, status containers and shared boxes, and is then logged. The panel, field and button
 * indexes and the keyboard flags live in shared Ref boxes, so updates made through any holder are
 * seen by all holders.
 */
package com.belnerel.express.registradora

import android.os.Handler
import android.os.Message
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.belnerel.express.componentes.NoKeyboardEditText

class ModalEdicionHandler(
    private val panelActual: kotlin.jvm.internal.Ref.IntRef,
    private val campoActual: kotlin.jvm.internal.Ref.IntRef,
    private val campos: Array<NoKeyboardEditText>,
    private val botonActual: kotlin.jvm.internal.Ref.IntRef,
    private val botones: Array<Button>,
    private val btnGuardarEdicion: Button,
    private val btnCancelarEdicion: Button,
    private val activity: com.belnerel.express.registradora.RegistradoraActivity,
    private val qwertyKeyboardEnabledEdicion: kotlin.jvm.internal.Ref.BooleanRef,
    private val capsLockEnabledEdicion: kotlin.jvm.internal.Ref.BooleanRef,
    private val qwertyStatusContainer: LinearLayout,
    private val numericStatusContainer: LinearLayout,
    private val capsLockStatusContainer: LinearLayout,
    private val editCantidad: NoKeyboardEditText,
    private val editPrecioUnitario: NoKeyboardEditText,
    private val tvTotalCalculado: TextView,
    looper: android.os.Looper
) : Handler(looper) {
    /**
     * Runs on the given looper's thread, and messages with any other what value are ignored.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            val keyCode = msg.arg1
            // Codes outside 1 to 48 are dropped without producing a log line.
            if (keyCode >= 1 && keyCode < 49) {
                // Zero-pads to two characters, so code 3 becomes "03".
                val digit = "%02d".format(keyCode)
                RegistradoraActivity.`mostrarModalEdicion$handleModalKeyPress`(
                    panelActual, campoActual, campos, botonActual, botones, btnGuardarEdicion, btnCancelarEdicion,
                    activity, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, qwertyStatusContainer, numericStatusContainer, capsLockStatusContainer,
                    editCantidad, editPrecioUnitario, tvTotalCalculado, digit
                )
                // Logged only after the call returns, so an exception thrown inside it skips this
                // line.
                Log.d("ModalEdicion", "Tecla procesada por modal: $digit")
            }
        }
    }
}
