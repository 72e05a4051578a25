/*
 * Receives key messages on the given looper and passes each accepted key to the activity's
 * handleBuscadorKeyPress, along with the dialog views and the Ref holders for panelActual,
 * nivelNavegacion, botonSeleccionado and the two keyboard flags. These are Ref objects, so any
 * change the activity makes to them is seen by the next message handled here and by every other
 * holder of the same Refs.
 */
package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.data.Productos
import kotlin.jvm.internal.Ref

class RegistradoraActivityAbrirBuscadorRubroModalHandler internal constructor(
    internal val editBuscar: NoKeyboardEditText,
    internal val panelActual: Ref.IntRef,
    internal val nivelNavegacion: Ref.IntRef,
    internal val botonSeleccionado: Ref.IntRef,
    internal val activity: RegistradoraActivity,
    internal val btnAceptar: Button,
    internal val btnCancelar: Button,
    internal val capsLockEnabledBuscador: Ref.BooleanRef,
    internal val qwertyKeyboardEnabledBuscador: Ref.BooleanRef,
    internal val listaRubrosBase: List<Productos>,
    internal val rvRubros: RecyclerView,
    internal val dialogView: View,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        // Messages with any other what value are dropped without touching the activity.
        if (msg.what != 1) {
            return
        }
        val code = msg.arg1
        // Only key codes 01..48 are forwarded, as two-digit strings
        if (code >= 1 && code < 49) {
            // For example, arg1 = 7 becomes "07" and arg1 = 48 becomes "48".
            val key = String.format("%02d", code)
            this.activity.handleBuscadorKeyPress(this.editBuscar, this.panelActual, this.nivelNavegacion, this.botonSeleccionado, this.activity, this.btnAceptar, this.btnCancelar, this.capsLockEnabledBuscador, this.qwertyKeyboardEnabledBuscador, this.listaRubrosBase, this.rvRubros, this.dialogView, key)
        }
    }
}
