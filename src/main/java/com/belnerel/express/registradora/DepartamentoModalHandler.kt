/*
 * Turns key messages arriving on the given Looper into department-form key presses handled by the
 * activity's static handleDepartamentoKeyPress. It keeps the dialog's views plus Ref cells for the
 * panel, current field, tax-card sub-index, button, keyboard mode, caps state and per-field
 * touched flags. Because these are shared Ref objects, whatever the key handler changes in them
 * carries over to the next message and is visible to whoever created the cells. Only messages
 * whose what is 1 and whose key number is from 1 to 48 are forwarded, and anything else is dropped
 * without effect.
 */
package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView

import com.google.android.material.card.MaterialCardView
import com.belnerel.express.componentes.NoKeyboardEditText

import kotlin.jvm.internal.Ref

class DepartamentoModalHandler(
    private val panelDialogo: Ref.IntRef,
    private val campoActual: Ref.IntRef,
    private val subIndiceCardImpuesto: Ref.IntRef,
    private val botonActual: Ref.IntRef,
    private val permiteCambiarTipoImpuesto: Boolean,
    private val switchTipoImpuestoDept: Switch,
    private val switchIvaExentoDept: Switch,
    private val switchActivoDept: Switch,
    private val btnGuardarDept: Button,
    private val btnCancelarDept: Button,
    private val activity: GestionRubrosActivity,
    private val qwertyDialogoEnabled: Ref.BooleanRef,
    private val capsDialogoEnabled: Ref.BooleanRef,
    private val editNombreDept: NoKeyboardEditText,
    private val editIvaDept: NoKeyboardEditText,
    private val layoutToggleImpuestoDept: LinearLayout,
    private val editImpuestoInternoDept: NoKeyboardEditText,
    private val editMontoMaximoDept: NoKeyboardEditText,
    private val cardsFormulario: Array<MaterialCardView>,
    private val tvTipoImpuestoDept: TextView,
    private val scrollViewFormulario: ScrollView,
    private val tvTecladoDialogo: TextView,
    private val campos: Array<NoKeyboardEditText>,
    private val campoNombreTocado: Ref.BooleanRef,
    private val campoIvaTocado: Ref.BooleanRef,
    private val campoImpuestoTocado: Ref.BooleanRef,
    private val campoMontoTocado: Ref.BooleanRef,
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            val keyNumber = msg.arg1
            // The upper bound is exclusive, so 48 is the highest key accepted, and 0, negative
            // numbers and 49 or more are ignored.
            if (keyNumber >= 1 && keyNumber < 49) {
                // Zero-pads to two digits, so key 7 becomes "07" and key 23 stays "23", giving the
                // key handler a fixed-width code.
                val keyText = String.format("%02d", keyNumber)
                // Every constructor value is passed through unchanged and in the same order, with
                // keyText appended last.
                GestionRubrosActivity.handleDepartamentoKeyPress(
                    panelDialogo, campoActual, subIndiceCardImpuesto, botonActual,
                    permiteCambiarTipoImpuesto, switchTipoImpuestoDept, switchIvaExentoDept,
                    switchActivoDept, btnGuardarDept, btnCancelarDept, activity,
                    qwertyDialogoEnabled, capsDialogoEnabled, editNombreDept, editIvaDept,
                    layoutToggleImpuestoDept, editImpuestoInternoDept,
                    editMontoMaximoDept, cardsFormulario, tvTipoImpuestoDept,
                    scrollViewFormulario, tvTecladoDialogo, campos, campoNombreTocado, campoIvaTocado, campoImpuestoTocado, campoMontoTocado, keyText
                )
            }
        }
    }
}
