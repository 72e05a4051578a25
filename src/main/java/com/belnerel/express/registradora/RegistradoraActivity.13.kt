package com.belnerel.express.registradora

import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.VentaViewModel
import kotlin.jvm.internal.Ref

class RegistradoraActivity : AppCompatActivity() {

    // ViewModel para manejar la venta
    lateinit var ventaViewModel: VentaViewModel

    // Referencia a la ventana modal de descuento
    private var modalDescuento: androidx.appcompat.app.AlertDialog? = null

    // Recargos manuales acumulados (SAM4S)
    private var totalRecargosAcumulado = 0.0

    /**
     * Applies one keypad symbol to the amount field and keeps importe equal to the parsed text.
     * The symbols are "0" to "9", ".", "00" and "x", which deletes the last character. The field
     * holds at most 7 integer digits and 2 decimals, and in percentage mode a digit that would
     * push the value above 100 is undone.
     */
    private fun clickPopupNumerico(text: NoKeyboardEditText, importe: Ref.DoubleRef, esModoMonto: Ref.BooleanRef, activity: RegistradoraActivity, modoAutomatico: Ref.BooleanRef, modoAutomaticoAlterno: Ref.BooleanRef, aplicaATotal: Boolean, vistaPorcentaje: TextView, ventas: RengVentas, vistaMonto: TextView, vistaNivel: TextView, vistaOpcion: TextView, vistaTotal: TextView, vistaSubtotal: TextView, vistaAyuda: TextView, botonAceptar: MaterialButton, botonConfirmar: MaterialButton, nivelNavegacion: Ref.IntRef, opcionSeleccionada: Ref.IntRef, s: String) {
        val textoActual = text.text.toString()

        // Activar el modo automático en cada pulsación
        activarModoAutomatico(modoAutomatico, modoAutomaticoAlterno)

        // 📊 LÓGICA SIMPLE:
        // 1. Si el campo está vacío y se presiona un número → reemplazar directamente
        // 2. Si el campo tiene valor y se presiona un número → agregar al final
        // 3. Validar el porcentaje después de agregar un número

        when {
            // Caso 1: Campo vacío
            textoActual.isEmpty() -> {
                // An empty field is seeded so it always starts with a digit: "." becomes "0." and
                // "00" becomes "0.00". "x" returns before the views refresh, although automatic
                // mode has already been switched on.
                when (s) {
                    "." -> {
                        text.setText("0.")
                        importe.element = 0.0
                    }
                    "00" -> {
                        text.setText("0.00")
                        importe.element = 0.0
                    }
                    "x" -> {
                        // No hacer nada si está vacío
                        return
                    }
                    else -> {
                        // Número del 0-9 PERO si el número es "0" y el campo está vacío, mantener "0"
                        if (s == "0" && textoActual.isEmpty()) {
                            text.setText("0")
                            importe.element = 0.0
                        } else {
                            text.setText(s)
                            importe.element = s.toDoubleOrNull() ?: 0.0
                        }
                    }
                }
            }

            // Caso 2: Campo con valor existente
            else -> {
                when (s) {
                    "00" -> { // Agregar 00 al final
                        // "00" fills up to two decimals, so "5." becomes "5.00", "5.1" becomes
                        // "5.10" and "5.12" stays as it is. Without a point it multiplies by 100,
                        // so "12" becomes "1200".
                        if (textoActual.contains(".")) {
                            val partes = textoActual.split(".")
                            if (partes.size == 2) {
                                val decimales = partes[1]
                                when (decimales.length) {
                                    0 -> {
                                        text.setText(textoActual + "00")
                                        importe.element = text.text.toString().toDoubleOrNull() ?: 0.0
                                    }
                                    1 -> {
                                        text.setText(textoActual + "0")
                                        importe.element = text.text.toString().toDoubleOrNull() ?: 0.0
                                    }
                                    else -> {
                                        // Ya tiene 2+ decimales, no agregar
                                    }
                                }
                            }
                        } else {
                            text.setText(textoActual + "00")
                            importe.element = text.text.toString().toDoubleOrNull() ?: 0.0
                        }
                    }
                    "." -> { // Agregar punto decimal al final
                        // A second point is ignored. importe is left alone because "12." parses to
                        // the same value as "12".
                        if (!textoActual.contains(".")) {
                            text.setText(textoActual + ".")
                        }
                    }
                    "x" -> { // Borrar último carácter
                        // Deleting the only character empties the field and sets importe to 0,
                        // which aplicarRecargo rejects.
                        if (textoActual.length == 1) {
                            text.setText("")
                            importe.element = 0.0
                        } else {
                            val nuevoTexto = textoActual.dropLast(1)
                            text.setText(nuevoTexto)
                            importe.element = nuevoTexto.toDoubleOrNull() ?: 0.0
                        }
                    }
                    else -> { // Número del 0-9 al final
                        val numero = s.toIntOrNull()
                        if (numero != null) {
                            if (textoActual.contains(".")) {
                                // Hay decimales, PERO solo agregar número si hay menos de 2 decimales
                                val partes = textoActual.split(".")
                                if (partes.size == 2) {
                                    val decimales = partes[1]
                                    // Once two decimals exist, further digits are dropped, so
                                    // "3.25" stays "3.25".
                                    if (decimales.length < 2) {
                                        // Solo agregar si hay menos de 2 decimales
                                        text.setText(textoActual + numero)
                                        importe.element = text.text.toString().toDoubleOrNull() ?: 0.0
                                    }
                                    // Si ya tiene 2 decimales, NO agregar el número
                                }
                            } else {
                                // Sin decimales, agregar número si no excede el límite de 7 enteros
                                val textoDespues = textoActual + numero
                                val valorTemp = textoDespues.toDoubleOrNull() ?: 0.0
                                // "999999" plus "9" gives 9999999 and is accepted, while "1000000"
                                // plus "0" gives 10000000 and is dropped.
                                if (valorTemp < 10000000) { // Máximo 7 dígitos enteros (menos de 10 millones)
                                    text.setText(textoDespues)
                                    importe.element = valorTemp
                                }
                                // Si excede el límite, NO agregar el número
                            }

                            // Validar que el porcentaje no supere 100
                            if (!esModoMonto.element && importe.element > 100) {
                                Toast.makeText(activity, activity.getString(R.string.el_porcentaje_no_puede_ser_mayor_al_100), Toast.LENGTH_SHORT).show()
                                // Revertir al valor anterior que era válido
                                text.setText(textoActual)
                                importe.element = textoActual.toDoubleOrNull() ?: 0.0
                            }
                        } else {
                            // Tecla no reconocida: no se actualizan las vistas
                            return
                        }
                    }
                }
            }
        }

        // Actualizar vistas
        actualizarVisualizacion(aplicaATotal, vistaPorcentaje, activity, ventas, vistaMonto, esModoMonto, vistaNivel, vistaOpcion, text, importe, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada)
    }

    /**
     * Handles one key code for the discount modal. nivelNavegacion 0 is the Monto/Porcentaje row
     * and 1 is the button row. opcionSeleccionada 0 and 1 are the left and right items on
     * whichever row is active.
     */
    private fun handleModalKeyPress(nivelNavegacion: Ref.IntRef, opcionSeleccionada: Ref.IntRef, esModoMonto: Ref.BooleanRef, botonAceptar: MaterialButton, botonConfirmar: MaterialButton, activity: RegistradoraActivity, vistaPorcentaje: TextView, vistaMonto: TextView, aplicaATotal: Boolean, vistaNivel: TextView, ventas: RengVentas, vistaOpcion: TextView, text: NoKeyboardEditText, importe: Ref.DoubleRef, vistaTotal: TextView, vistaSubtotal: TextView, vistaAyuda: TextView, modoAutomatico: Ref.BooleanRef, modoAutomaticoAlterno: Ref.BooleanRef, s: String) {
        when (s) {
            // Navegación y cierre
            "21" -> {
                // Alternar entre línea superior e inferior
                nivelNavegacion.element = if (nivelNavegacion.element == 0) 1 else 0
                // "21" and "22" both toggle between the two rows, and the selected option index is
                // kept.
                actualizarFocusVisual(vistaPorcentaje, vistaMonto, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, esModoMonto, activity)
            }
            "22" -> {
                // Alternar entre línea superior e inferior
                nivelNavegacion.element = if (nivelNavegacion.element == 0) 1 else 0
                actualizarFocusVisual(vistaPorcentaje, vistaMonto, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, esModoMonto, activity)
            }
            "23" -> {
                // Cerrar modal
                activity.modalDescuento?.dismiss()
                // Clearing the reference makes later dismiss calls through it do nothing.
                activity.modalDescuento = null
            }

            // Teclas numéricas (31-42) y borrar (46)
            "31" -> clickPopupNumerico(text, importe, esModoMonto, activity, modoAutomatico, modoAutomaticoAlterno, aplicaATotal, vistaNivel, ventas, vistaOpcion, vistaPorcentaje, vistaMonto, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, "6")
            "32" -> clickPopupNumerico(text, importe, esModoMonto, activity, modoAutomatico, modoAutomaticoAlterno, aplicaATotal, vistaNivel, ventas, vistaOpcion, vistaPorcentaje, vistaMonto, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, "7")
            "33" -> clickPopupNumerico(text, importe, esModoMonto, activity, modoAutomatico, modoAutomaticoAlterno, aplicaATotal, vistaNivel, ventas, vistaOpcion, vistaPorcentaje, vistaMonto, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, "9")
            "34" -> clickPopupNumerico(text, importe, esModoMonto, activity, modoAutomatico, modoAutomaticoAlterno, aplicaATotal, vistaNivel, ventas, vistaOpcion, vistaPorcentaje, vistaMonto, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, "8")
            "35" -> clickPopupNumerico(text, importe, esModoMonto, activity, modoAutomatico, modoAutomaticoAlterno, aplicaATotal, vistaNivel, ventas, vistaOpcion, vistaPorcentaje, vistaMonto, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, ".")
            "36" -> clickPopupNumerico(text, importe, esModoMonto, activity, modoAutomatico, modoAutomaticoAlterno, aplicaATotal, vistaNivel, ventas, vistaOpcion, vistaPorcentaje, vistaMonto, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, "00")
            "37" -> clickPopupNumerico(text, importe, esModoMonto, activity, modoAutomatico, modoAutomaticoAlterno, aplicaATotal, vistaNivel, ventas, vistaOpcion, vistaPorcentaje, vistaMonto, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, "0")
            "38" -> clickPopupNumerico(text, importe, esModoMonto, activity, modoAutomatico, modoAutomaticoAlterno, aplicaATotal, vistaNivel, ventas, vistaOpcion, vistaPorcentaje, vistaMonto, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, "1")
            "39" -> clickPopupNumerico(text, importe, esModoMonto, activity, modoAutomatico, modoAutomaticoAlterno, aplicaATotal, vistaNivel, ventas, vistaOpcion, vistaPorcentaje, vistaMonto, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, "2")
            "40" -> clickPopupNumerico(text, importe, esModoMonto, activity, modoAutomatico, modoAutomaticoAlterno, aplicaATotal, vistaNivel, ventas, vistaOpcion, vistaPorcentaje, vistaMonto, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, "3")
            "41" -> clickPopupNumerico(text, importe, esModoMonto, activity, modoAutomatico, modoAutomaticoAlterno, aplicaATotal, vistaNivel, ventas, vistaOpcion, vistaPorcentaje, vistaMonto, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, "4")
            "42" -> clickPopupNumerico(text, importe, esModoMonto, activity, modoAutomatico, modoAutomaticoAlterno, aplicaATotal, vistaNivel, ventas, vistaOpcion, vistaPorcentaje, vistaMonto, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, "5")
            "46" -> clickPopupNumerico(text, importe, esModoMonto, activity, modoAutomatico, modoAutomaticoAlterno, aplicaATotal, vistaNivel, ventas, vistaOpcion, vistaPorcentaje, vistaMonto, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, "x")

            // 09 - Seleccionar la opción o pulsar el botón enfocado
            "09" -> {
                // On the top row "09" only switches the mode; on the bottom row it fires the click
                // listener of the focused button. Any other value of either index does nothing.
                if (nivelNavegacion.element == 0) {
                    // Si estamos en la línea superior, seleccionar la opción
                    when (opcionSeleccionada.element) {
                        0 -> { // Monto
                            esModoMonto.element = true
                            actualizarVisualizacion(aplicaATotal, vistaNivel, activity, ventas, vistaOpcion, esModoMonto, vistaPorcentaje, vistaMonto, text, importe, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada)
                        }
                        1 -> { // Porcentaje
                            esModoMonto.element = false
                            actualizarVisualizacion(aplicaATotal, vistaNivel, activity, ventas, vistaOpcion, esModoMonto, vistaPorcentaje, vistaMonto, text, importe, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada)
                        }
                    }
                } else if (nivelNavegacion.element == 1) {
                    // Si estamos en la línea inferior, hacer clic en el botón seleccionado
                    when (opcionSeleccionada.element) {
                        0 -> { // Botón Aceptar
                            botonAceptar.performClick()
                        }
                        1 -> { // Botón Confirmar
                            botonConfirmar.performClick()
                        }
                    }
                }
            }

            // Navegación lateral (28=←, 06=→)
            "28" -> { // ← (28) Navegar a la izquierda
                // On the top row, left and right change the selection and the mode together. On
                // the bottom row they only move focus between the buttons.
                if (nivelNavegacion.element == 0) {
                    // Si estamos en la línea superior, seleccionar la primera opción y cambiar a Monto
                    opcionSeleccionada.element = 0
                    esModoMonto.element = true
                    actualizarVisualizacion(aplicaATotal, vistaNivel, activity, ventas, vistaOpcion, esModoMonto, vistaPorcentaje, vistaMonto, text, importe, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada)
                } else {
                    // Si estamos en la línea inferior, seleccionar "Aceptar"
                    if (nivelNavegacion.element == 1) {
                        opcionSeleccionada.element = 0
                        actualizarFocusVisual(vistaPorcentaje, vistaMonto, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, esModoMonto, activity)
                    }
                }
            }
            "06" -> { // → (06) Navegar a la derecha
                if (nivelNavegacion.element == 0) {
                    // Si estamos en la línea superior, seleccionar la segunda opción y cambiar a Porcentaje
                    opcionSeleccionada.element = 1
                    esModoMonto.element = false
                    actualizarVisualizacion(aplicaATotal, vistaNivel, activity, ventas, vistaOpcion, esModoMonto, vistaPorcentaje, vistaMonto, text, importe, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada)
                } else {
                    // Si estamos en la línea inferior, seleccionar "Confirmar"
                    if (nivelNavegacion.element == 1) {
                        opcionSeleccionada.element = 1
                        actualizarFocusVisual(vistaPorcentaje, vistaMonto, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada, esModoMonto, activity)
                    }
                }
            }
        }
    }

    /**
     * Applies the keypad value as a surcharge, either spread over the whole sale when aplicaATotal
     * is true or to the single line at indice. On SAM4S line totals are left untouched, and the
     * surcharge lives only in totalRecargosAcumulado.
     */
    private fun aplicarRecargo(text: NoKeyboardEditText, importe: Ref.DoubleRef, activity: RegistradoraActivity, esModoMonto: Ref.BooleanRef, aplicaATotal: Boolean, indice: Int, ventas: RengVentas?, vista: View) {
        try {
            val textoIngresado = text.text.toString()
            // An empty field, or a value of zero or less, is rejected before anything changes.
            if (textoIngresado.length == 0 || importe.element <= 0.0) {
                Toast.makeText(activity, activity.getString(R.string.ingrese_un_valor_valido), Toast.LENGTH_SHORT).show()
                return
            }
            // The 100% cap is checked again here because the keypad checks it only after a single
            // digit is typed.
            if (!esModoMonto.element && importe.element > 100) {
                Toast.makeText(activity, activity.getString(R.string.el_porcentaje_no_puede_ser_mayor_al_100), Toast.LENGTH_SHORT).show()
                return
            }

            if (aplicaATotal) {
                // Aplicar recargo al total global (no al producto específico)
                val totalVenta = activity.ventaViewModel.totales.total
                // In amount mode the typed value is used as it is. In percentage mode it is that
                // share of the current sale total.
                val recargoAplicar = if (esModoMonto.element) importe.element else (totalVenta * (importe.element / 100.0))

                // Actualizar todos los renglones proporcionalmente (comportamiento distinto según plataforma)
                val nuevoTotal = totalVenta + recargoAplicar
                // Each line is scaled by the new total over the old total. For example, a total of
                // 200 with a 10% surcharge gives 20, a new total of 220 and a factor of 1.1. A
                // zero total keeps the factor at 1, so nothing is divided by zero and the line
                // totals stay unchanged.
                val factorProporcion = if (totalVenta != 0.0) nuevoTotal / totalVenta else 1.0

                // On SAM4S this loop changes nothing, and the surcharge reaches the sale only
                // through the accumulated value.
                activity.ventaViewModel.renglones.forEach { renglon ->
                    if (!Globales.esSAM4S()) {
                        // En otras plataformas se recalcula proporcionalmente el total de cada línea
                        renglon.rtotal = renglon.rtotal * factorProporcion
                    }
                    // En SAM4S no se modifica `rtotal`; el recargo se acumula aparte
                }

                activity.pluAdapter.notifyDataSetChanged()

                // Acumular recargo y guardar en ViewModel
                activity.totalRecargosAcumulado += recargoAplicar
                // The ViewModel receives the running sum of every surcharge applied so far, not
                // just this one, so 20 and then 5 passes 25. This happens on every platform, and
                // before actualizarTotales runs.
                activity.ventaViewModel.setRecargoManualSam4s(activity.totalRecargosAcumulado)

                Log.d("RegistradoraActivity", "Variable global actualizada - totalRecargosAcumulado: ${activity.totalRecargosAcumulado}")

                // Actualizar totales después del recargo
                activity.actualizarTotales()

                val mensaje = "Recargo al total de ${if (esModoMonto.element) "$" else ""}${Globales.formatearDecimales(importe.element)}${if (!esModoMonto.element) "%" else ""} aplicado correctamente"
                Toast.makeText(activity, mensaje, Toast.LENGTH_SHORT).show()
            } else {
                // Aplicar al producto específico
                val subtotalProducto = ventas!!.rpreciou * ventas.rcantidad
                val recargoAplicar = if (esModoMonto.element) importe.element else (importe.element / 100.0 * subtotalProducto)

                // En SAM4S no se toca ventas.rtotal; en otras plataformas se incrementa
                if (!Globales.esSAM4S()) {
                    // rtotal is rebuilt from unit price times quantity instead of being added to
                    // its current value. For example, price 50, quantity 2 and 5% give 100 + 5 =
                    // 105.
                    ventas.rtotal = subtotalProducto + recargoAplicar
                }

                // Only the row at indice is redrawn, while the whole-sale branch redraws every
                // row.
                activity.pluAdapter.notifyItemChanged(indice)

                // Acumular recargo y guardar en ViewModel
                activity.totalRecargosAcumulado += recargoAplicar
                activity.ventaViewModel.setRecargoManualSam4s(activity.totalRecargosAcumulado)

                Log.d("RegistradoraActivity", "Variable global actualizada - totalRecargosAcumulado: ${activity.totalRecargosAcumulado}")

                // Actualizar totales después del recargo
                activity.actualizarTotales()

                val mensaje = "Recargo de ${if (esModoMonto.element) "$" else ""}${Globales.formatearDecimales(importe.element)}${if (!esModoMonto.element) "%" else ""} aplicado correctamente"
                Toast.makeText(activity, mensaje, Toast.LENGTH_SHORT).show()
            }

            // The modal closes only after a surcharge has been applied. The validation returns and
            // the catch leave it open so the value can be corrected.
            activity.modalDescuento?.dismiss()
            activity.modalDescuento = null

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error aplicando recargo: ${e.message}")
            Toast.makeText(activity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only the mode flag changes. importe and the typed text are kept, so the same number is
     * reread as an amount.
     */
    private fun activarModoMonto(esModoMonto: Ref.BooleanRef, aplicaATotal: Boolean, vistaPorcentaje: TextView, activity: RegistradoraActivity, ventas: RengVentas, vistaMonto: TextView, vistaNivel: TextView, vistaOpcion: TextView, text: NoKeyboardEditText, importe: Ref.DoubleRef, vistaTotal: TextView, vistaSubtotal: TextView, vistaAyuda: TextView, botonAceptar: MaterialButton, botonConfirmar: MaterialButton, nivelNavegacion: Ref.IntRef, opcionSeleccionada: Ref.IntRef, vistaClic: View) {
        esModoMonto.element = true
        actualizarVisualizacion(aplicaATotal, vistaPorcentaje, activity, ventas, vistaMonto, esModoMonto, vistaNivel, vistaOpcion, text, importe, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada)
    }

    /**
     * Only the mode flag changes. importe and the typed text are kept, so the same number is
     * reread as a percentage.
     */
    private fun activarModoPorcentaje(esModoMonto: Ref.BooleanRef, aplicaATotal: Boolean, vistaPorcentaje: TextView, activity: RegistradoraActivity, ventas: RengVentas, vistaMonto: TextView, vistaNivel: TextView, vistaOpcion: TextView, text: NoKeyboardEditText, importe: Ref.DoubleRef, vistaTotal: TextView, vistaSubtotal: TextView, vistaAyuda: TextView, botonAceptar: MaterialButton, botonConfirmar: MaterialButton, nivelNavegacion: Ref.IntRef, opcionSeleccionada: Ref.IntRef, vistaClic: View) {
        esModoMonto.element = false
        actualizarVisualizacion(aplicaATotal, vistaPorcentaje, activity, ventas, vistaMonto, esModoMonto, vistaNivel, vistaOpcion, text, importe, vistaTotal, vistaSubtotal, vistaAyuda, botonAceptar, botonConfirmar, nivelNavegacion, opcionSeleccionada)
    }

    // Variable para almacenar el adaptador
    private lateinit var pluAdapter: PLUAdapter

}
