/*
 * Keeps the recargo modal's amount box in step with its text field. After each edit, the text is
 * parsed into importeActual. Then RegistradoraActivity.`navigateToRecargo$actualizarVisualizacion`
 * is called with the same views and shared boxes. Because importeActual is a shared mutable box,
 * the parsed number is visible to every other holder of that box.
 */
package com.belnerel.express.registradora

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.ventas.RengVentas

class RecargoTextWatcher(
    private val importeActual: kotlin.jvm.internal.Ref.DoubleRef,
    private val esRecargoAlTotal: Boolean,
    private val tvTitulo: TextView,
    private val activity: RegistradoraActivity,
    private val itemSeleccionado: RengVentas?,
    private val tvSimboloPorcentaje: TextView,
    private val esModoMonto: kotlin.jvm.internal.Ref.BooleanRef,
    private val tvOpcionMonto: TextView,
    private val tvOpcionPorcentaje: TextView,
    private val tvImporte: NoKeyboardEditText,
    private val tvPrecioFinal: TextView,
    private val tvLabelMontoAplicado: TextView,
    private val tvInfoMontoAplicado: TextView,
    private val btnAplicar: MaterialButton,
    private val btnCancelar: MaterialButton,
    private val nivelNavegacion: kotlin.jvm.internal.Ref.IntRef,
    private val opcionSeleccionada: kotlin.jvm.internal.Ref.IntRef
) : TextWatcher {
    /**
     * Only the after-edit callback does work, and the other two callbacks are left empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // A null Editable is treated as empty text.
        val texto = s?.toString() ?: ""
        // Text that does not parse as a Double becomes 0.0, so "3" gives 3.0 while "", "." or
        // "2,5" give 0.0.
        importeActual.element = texto.toDoubleOrNull() ?: 0.0
        // The box is updated first, so the refresh is handed a box that already holds the newly
        // parsed value.
        RegistradoraActivity.`navigateToRecargo$actualizarVisualizacion`(
            esRecargoAlTotal, tvTitulo, activity, itemSeleccionado, tvSimboloPorcentaje, esModoMonto, tvOpcionMonto, tvOpcionPorcentaje,
            tvImporte, importeActual, tvPrecioFinal, tvLabelMontoAplicado, tvInfoMontoAplicado, btnAplicar, btnCancelar, nivelNavegacion, opcionSeleccionada
        )
    }
}
