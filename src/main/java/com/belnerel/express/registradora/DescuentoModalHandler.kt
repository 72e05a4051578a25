/*
 * Turns messages posted to a looper into key presses for the descuento modal. A message with what
 * 1 and a code in arg1 becomes a two-digit key string. That string goes to
 * RegistradoraActivity.`navigateToDiscount$handleModalKeyPress$90`, together with every view and
 * shared box the handler was built with. The Ref boxes are shared mutable holders, so a change
 * made through one holder is seen by every other holder of the same box. This covers the
 * navigation level, the selected option, the monto mode, the amount and the keyboard flags.
 */
package com.belnerel.express.registradora

import android.os.Handler
import android.os.Message
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.ventas.RengVentas

class DescuentoModalHandler(
    private val nivelNavegacion: kotlin.jvm.internal.Ref.IntRef,
    private val opcionSeleccionada: kotlin.jvm.internal.Ref.IntRef,
    private val esModoMonto: kotlin.jvm.internal.Ref.BooleanRef,
    private val btnAplicar: MaterialButton,
    private val btnCancelar: MaterialButton,
    private val activity: RegistradoraActivity,
    private val tvOpcionMonto: TextView,
    private val tvOpcionPorcentaje: TextView,
    private val esDescuentoAlTotal: Boolean,
    private val tvTitulo: TextView,
    private val itemSeleccionado: RengVentas?,
    private val tvSimboloPorcentaje: TextView,
    private val tvImporte: NoKeyboardEditText,
    private val importeActual: kotlin.jvm.internal.Ref.DoubleRef,
    private val tvPrecioFinal: TextView,
    private val tvLabelMontoAplicado: TextView,
    private val tvInfoMontoAplicado: TextView,
    private val qwertyKeyboardEnabledDescuento: kotlin.jvm.internal.Ref.BooleanRef,
    private val capsLockEnabledDescuento: kotlin.jvm.internal.Ref.BooleanRef,
    looper: android.os.Looper
) : Handler(looper) {
    /**
     * Runs on the thread of the looper given to the constructor, and drops messages with any other
     * what value without effect.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            val keyCode = msg.arg1
            // Only codes 1 through 48 are forwarded, so 0, negative codes and codes of 49 or more
            // are ignored.
            if (keyCode >= 1 && keyCode < 49) {
                // Zero-pads to two characters, so code 7 gives "07" and code 48 gives "48".
                val digit = "%02d".format(keyCode)
                RegistradoraActivity.`navigateToDiscount$handleModalKeyPress$90`(
                    nivelNavegacion,
                    opcionSeleccionada,
                    esModoMonto,
                    btnAplicar,
                    btnCancelar,
                    activity,
                    tvOpcionMonto,
                    tvOpcionPorcentaje,
                    esDescuentoAlTotal,
                    tvTitulo,
                    itemSeleccionado,
                    tvSimboloPorcentaje,
                    tvImporte,
                    importeActual,
                    tvPrecioFinal,
                    tvLabelMontoAplicado,
                    tvInfoMontoAplicado,
                    qwertyKeyboardEnabledDescuento,
                    capsLockEnabledDescuento,
                    digit
                )
            }
        }
    }
}
