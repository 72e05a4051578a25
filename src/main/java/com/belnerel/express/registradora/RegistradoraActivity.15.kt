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

    /**
     * Running sum of every discount applied in this activity. Each apply adds to it and nothing
     * here resets it.
     */
    private var totalDescuentosAcumulado = 0.0
    /**
     * The open discount popup, or null when none is shown. Both cancel and a successful apply
     * dismiss it and clear it.
     */
    private var modalDescuento: AlertDialog? = null

    lateinit var ventaViewModel: VentaViewModel
    private lateinit var pluAdapter: PLUAdapter

    /**
     * Handles one keypad key in the discount popup. The Ref parameters are shared holders, so
     * changes to importe, esMonto, campoActual and subCampo are seen by the caller. importe is
     * kept in step with the text on every accepted key so that applyDiscount can use it directly.
     */
    private fun clickPopupNumerico(
        text: NoKeyboardEditText,
        importe: Ref.DoubleRef,
        esMonto: Ref.BooleanRef,
        activity: RegistradoraActivity,
        modoAutomatico: Ref.BooleanRef,
        modoConfirmado: Ref.BooleanRef,
        esProducto: Boolean,
        tvA: TextView,
        ventas: RengVentas,
        tvB: TextView,
        tvC: TextView,
        tvD: TextView,
        tvE: TextView,
        tvF: TextView,
        tvG: TextView,
        btnA: MaterialButton,
        btnB: MaterialButton,
        campoActual: Ref.IntRef,
        subCampo: Ref.IntRef,
        tecla: String
    ) {
        val actual = text.text.toString()
        activarModoAutomatico(modoAutomatico, modoConfirmado)

        if (actual.isEmpty()) {
            when (tecla) {
                "00" -> {
                    // Starting with "00" gives "0.00". Both decimals are already filled, so later
                    // digit keys are ignored until the field is cleared with "x".
                    text.setText("0.00")
                    importe.element = 0.0
                }

                "." -> {
                    text.setText("0.")
                    importe.element = 0.0
                }

                "x" -> return
                else -> {
                    text.setText(tecla)
                    // importe falls back to 0.0 if the key does not parse as a number.
                    importe.element = tecla.toDoubleOrNull() ?: 0.0
                }
            }
            actualizarVisualizacion(
                esProducto,
                tvA,
                activity,
                ventas,
                tvB,
                esMonto,
                tvC,
                tvD,
                text,
                importe,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo
            )
            return
        }

        when (tecla) {
            "x" -> {
                // Backspace on a single character leaves the field empty, and importe falls back
                // to 0.0 because "" does not parse.
                val nuevo = if (actual.length == 1) "" else actual.dropLast(1)
                text.setText(nuevo)
                importe.element = nuevo.toDoubleOrNull() ?: 0.0
                actualizarVisualizacion(
                    esProducto,
                    tvA,
                    activity,
                    ventas,
                    tvB,
                    esMonto,
                    tvC,
                    tvD,
                    text,
                    importe,
                    tvE,
                    tvF,
                    tvG,
                    btnA,
                    btnB,
                    campoActual,
                    subCampo
                )
            }

            "." -> {
                // A second point is ignored. importe is not touched because the numeric value does
                // not change.
                if (!actual.contains(".")) text.setText("$actual.")
                actualizarVisualizacion(
                    esProducto,
                    tvA,
                    activity,
                    ventas,
                    tvB,
                    esMonto,
                    tvC,
                    tvD,
                    text,
                    importe,
                    tvE,
                    tvF,
                    tvG,
                    btnA,
                    btnB,
                    campoActual,
                    subCampo
                )
            }

            "00" -> {
                // "00" only fills the decimals up to two places. "5." becomes "5.00", "5.3"
                // becomes "5.30", and "5.25" is left as it is. Without a point, "00" is appended
                // to the integer part.
                if (actual.contains(".")) {
                    val partes = actual.split(".")
                    if (partes.size == 2) {
                        val decimales = partes[1]
                        if (decimales.length == 0) {
                            text.setText("$actual" + "00")
                            importe.element = text.text.toString().toDoubleOrNull() ?: 0.0
                        } else if (decimales.length == 1) {
                            text.setText("$actual" + "0")
                            importe.element = text.text.toString().toDoubleOrNull() ?: 0.0
                        }
                    }
                } else {
                    text.setText("$actual" + "00")
                    importe.element = text.text.toString().toDoubleOrNull() ?: 0.0
                }
                actualizarVisualizacion(
                    esProducto,
                    tvA,
                    activity,
                    ventas,
                    tvB,
                    esMonto,
                    tvC,
                    tvD,
                    text,
                    importe,
                    tvE,
                    tvF,
                    tvG,
                    btnA,
                    btnB,
                    campoActual,
                    subCampo
                )
            }

            else -> {
                // Keys that are not an integer are dropped here without refreshing the display.
                val num = tecla.toIntOrNull() ?: return
                if (actual.contains(".")) {
                    val partes = actual.split(".")
                    // At most two decimals are kept. Once the part after the point has two digits,
                    // further digits are silently ignored.
                    if (partes.size == 2 && partes[1].length < 2) {
                        text.setText(actual + num)
                        importe.element = text.text.toString().toDoubleOrNull() ?: 0.0
                    }
                } else {
                    val nuevo = actual + num
                    val valor = nuevo.toDoubleOrNull() ?: 0.0
                    // Without a decimal point, a digit is appended only while the result stays
                    // under 10,000,000. For example, "1234567" followed by "8" would give
                    // 12,345,678, so that key is ignored and neither the text nor importe changes.
                    if (valor < 10_000_000) {
                        text.setText(nuevo)
                        importe.element = valor
                    }
                }
                // Solo controlar el 100% en modo porcentaje, no en modo precio
                if (!esMonto.element && importe.element > 100.0) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.el_porcentaje_no_puede_ser_mayor_al_100),
                        Toast.LENGTH_SHORT
                    ).show()
                    // In percentage mode the keystroke is rolled back to the previous text and
                    // value. For example, "10" followed by "5" would be 105, so the field goes
                    // back to "10" and importe back to 10.0.
                    text.setText(actual)
                    importe.element = actual.toDoubleOrNull() ?: 0.0
                }
                actualizarVisualizacion(
                    esProducto,
                    tvA,
                    activity,
                    ventas,
                    tvB,
                    esMonto,
                    tvC,
                    tvD,
                    text,
                    importe,
                    tvE,
                    tvF,
                    tvG,
                    btnA,
                    btnB,
                    campoActual,
                    subCampo
                )
            }
        }
    }

    /**
     * Routes a popup key code to field navigation, mode changes, cancel or numeric entry.
     * campoActual 0 is the type field and 1 is the apply-to field. subCampo selects the option
     * inside the focused field.
     */
    internal fun handleModalKeyPress(
        campoActual: Ref.IntRef,
        subCampo: Ref.IntRef,
        esMonto: Ref.BooleanRef,
        btnA: MaterialButton,
        btnB: MaterialButton,
        activity: RegistradoraActivity,
        tvC: TextView,
        tvD: TextView,
        esProducto: Boolean,
        tvA: TextView,
        ventas: RengVentas,
        tvB: TextView,
        text: NoKeyboardEditText,
        importe: Ref.DoubleRef,
        tvE: TextView,
        tvF: TextView,
        tvG: TextView,
        modoAutomatico: Ref.BooleanRef,
        modoConfirmado: Ref.BooleanRef,
        tecla: String
    ) {
        // Key codes map to keypad values through the table below and are not in digit order: "33"
        // sends "9" and "34" sends "8". Codes not listed are ignored.
        when (tecla) {
            "09" -> { // OK
                // Values of campoActual or subCampo other than 0 and 1 make OK do nothing.
                when (campoActual.element) {
                    0 -> { // Campo tipo
                        when (subCampo.element) {
                            0 -> esMonto.element = true // Cambiar a monto
                            1 -> esMonto.element = false // Cambiar a porcentaje
                        }
                        if (subCampo.element == 0 || subCampo.element == 1) {
                            actualizarVisualizacion(
                                esProducto,
                                tvA,
                                activity,
                                ventas,
                                tvB,
                                esMonto,
                                tvC,
                                tvD,
                                text,
                                importe,
                                tvE,
                                tvF,
                                tvG,
                                btnA,
                                btnB,
                                campoActual,
                                subCampo
                            )
                        }
                    }
                    1 -> { // Campo aplicar a
                        when (subCampo.element) {
                            // In the apply-to field, OK runs the chosen button's own click
                            // handler.
                            0 -> btnA.performClick()
                            1 -> btnB.performClick()
                        }
                    }
                }
            }

            "06" -> { // <
                when (campoActual.element) {
                    0 -> { // Campo tipo
                        // Moving left on the type field switches to percentage immediately,
                        // without waiting for OK. Moving right switches to a fixed amount.
                        subCampo.element = 1
                        esMonto.element = false // Cambiar a porcentaje
                        actualizarVisualizacion(
                            esProducto,
                            tvA,
                            activity,
                            ventas,
                            tvB,
                            esMonto,
                            tvC,
                            tvD,
                            text,
                            importe,
                            tvE,
                            tvF,
                            tvG,
                            btnA,
                            btnB,
                            campoActual,
                            subCampo
                        )
                    }

                    1 -> { // Campo aplicar a
                        subCampo.element = 1
                        // In the apply-to field the arrows only move focus. Nothing is applied
                        // until OK.
                        actualizarFocusVisual(
                            tvC,
                            tvD,
                            btnA,
                            btnB,
                            campoActual,
                            subCampo,
                            esMonto,
                            activity
                        )
                    }
                }
            }

            "28" -> { // >
                when (campoActual.element) {
                    0 -> { // Campo tipo
                        subCampo.element = 0
                        esMonto.element = true // Cambiar a monto
                        actualizarVisualizacion(
                            esProducto,
                            tvA,
                            activity,
                            ventas,
                            tvB,
                            esMonto,
                            tvC,
                            tvD,
                            text,
                            importe,
                            tvE,
                            tvF,
                            tvG,
                            btnA,
                            btnB,
                            campoActual,
                            subCampo
                        )
                    }

                    1 -> { // Campo aplicar a
                        subCampo.element = 0
                        actualizarFocusVisual(
                            tvC,
                            tvD,
                            btnA,
                            btnB,
                            campoActual,
                            subCampo,
                            esMonto,
                            activity
                        )
                    }
                }
            }

            "21" -> { // ^ (hacia arriba)
                // With only two fields, up and down both toggle between them.
                campoActual.element = if (campoActual.element == 0) 1 else 0
                actualizarFocusVisual(
                    tvC,
                    tvD,
                    btnA,
                    btnB,
                    campoActual,
                    subCampo,
                    esMonto,
                    activity
                )
            }

            "22" -> { // _ (hacia abajo)
                campoActual.element = if (campoActual.element == 0) 1 else 0
                actualizarFocusVisual(
                    tvC,
                    tvD,
                    btnA,
                    btnB,
                    campoActual,
                    subCampo,
                    esMonto,
                    activity
                )
            }

            "23" -> { // * (Cancelar)
                // Cancel clears the reference as well, so a later dismiss on it is a no-op.
                activity.modalDescuento?.dismiss()
                activity.modalDescuento = null
            }

            "31" -> clickPopupNumerico(
                text,
                importe,
                esMonto,
                activity,
                modoAutomatico,
                modoConfirmado,
                esProducto,
                tvA,
                ventas,
                tvB,
                tvC,
                tvD,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo,
                "6"
            )

            "32" -> clickPopupNumerico(
                text,
                importe,
                esMonto,
                activity,
                modoAutomatico,
                modoConfirmado,
                esProducto,
                tvA,
                ventas,
                tvB,
                tvC,
                tvD,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo,
                "7"
            )

            "33" -> clickPopupNumerico(
                text,
                importe,
                esMonto,
                activity,
                modoAutomatico,
                modoConfirmado,
                esProducto,
                tvA,
                ventas,
                tvB,
                tvC,
                tvD,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo,
                "9"
            )

            "34" -> clickPopupNumerico(
                text,
                importe,
                esMonto,
                activity,
                modoAutomatico,
                modoConfirmado,
                esProducto,
                tvA,
                ventas,
                tvB,
                tvC,
                tvD,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo,
                "8"
            )

            "35" -> clickPopupNumerico(
                text,
                importe,
                esMonto,
                activity,
                modoAutomatico,
                modoConfirmado,
                esProducto,
                tvA,
                ventas,
                tvB,
                tvC,
                tvD,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo,
                "."
            )

            "36" -> clickPopupNumerico(
                text,
                importe,
                esMonto,
                activity,
                modoAutomatico,
                modoConfirmado,
                esProducto,
                tvA,
                ventas,
                tvB,
                tvC,
                tvD,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo,
                "00"
            )

            "37" -> clickPopupNumerico(
                text,
                importe,
                esMonto,
                activity,
                modoAutomatico,
                modoConfirmado,
                esProducto,
                tvA,
                ventas,
                tvB,
                tvC,
                tvD,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo,
                "0"
            )

            "38" -> clickPopupNumerico(
                text,
                importe,
                esMonto,
                activity,
                modoAutomatico,
                modoConfirmado,
                esProducto,
                tvA,
                ventas,
                tvB,
                tvC,
                tvD,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo,
                "1"
            )

            "39" -> clickPopupNumerico(
                text,
                importe,
                esMonto,
                activity,
                modoAutomatico,
                modoConfirmado,
                esProducto,
                tvA,
                ventas,
                tvB,
                tvC,
                tvD,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo,
                "2"
            )

            "40" -> clickPopupNumerico(
                text,
                importe,
                esMonto,
                activity,
                modoAutomatico,
                modoConfirmado,
                esProducto,
                tvA,
                ventas,
                tvB,
                tvC,
                tvD,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo,
                "3"
            )

            "41" -> clickPopupNumerico(
                text,
                importe,
                esMonto,
                activity,
                modoAutomatico,
                modoConfirmado,
                esProducto,
                tvA,
                ventas,
                tvB,
                tvC,
                tvD,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo,
                "4"
            )

            "42" -> clickPopupNumerico(
                text,
                importe,
                esMonto,
                activity,
                modoAutomatico,
                modoConfirmado,
                esProducto,
                tvA,
                ventas,
                tvB,
                tvC,
                tvD,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo,
                "5"
            )

            "46" -> clickPopupNumerico(
                text,
                importe,
                esMonto,
                activity,
                modoAutomatico,
                modoConfirmado,
                esProducto,
                tvA,
                ventas,
                tvB,
                tvC,
                tvD,
                tvE,
                tvF,
                tvG,
                btnA,
                btnB,
                campoActual,
                subCampo,
                "x"
            )
        }
    }

    /**
     * Applies the entered value as a fixed amount (esMonto) or a percentage, either to one line or
     * to all lines of the sale.
     */
    private fun applyDiscount(
        text: NoKeyboardEditText,
        importe: Ref.DoubleRef,
        activity: RegistradoraActivity,
        esMonto: Ref.BooleanRef,
        esProducto: Boolean,
        indice: Int,
        ventas: RengVentas?,
        view: View
    ) {
        try {
            val amount = text.text.toString()
            // An empty field or a value of zero or less is rejected before any row is touched.
            if (amount.length == 0 || importe.element <= 0) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.ingrese_un_valor_valido),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Validar máximo de 100% solo en modo porcentaje
            if (!esMonto.element && importe.element > 100.0) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.el_porcentaje_no_puede_ser_mayor_al_100),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // esProducto false is the single-line branch. Here ventas must not be null, otherwise
            // !! throws and the catch below shows the error.
            if (!esProducto) {
                // Solo este producto
                val precioOriginal = ventas!!.rpreciou * ventas.rcantidad
                val descuentoCalculado = if (esMonto.element) {
                    importe.element // Es monto fijo
                } else {
                    (importe.element / 100.0) * precioOriginal // Es porcentaje
                }
                // The line discount is worked out from rpreciou × rcantidad, not from rtotal, so
                // applying it again to the same line starts from the undiscounted price. For
                // example, 25.0 × 2 = 50.0, and 10% gives 5.0 and a new total of 45.0.
                val nuevoTotal = precioOriginal - descuentoCalculado

                // Log de control (solo para SAM4S)
                if (Globales.esSAM4S()) {
                    Log.d(
                        "RegistradoraActivity",
                        "[SAM4S DESCUENTO] Tipo=PRODUCTO producto=${ventas.snombre}, precioOriginal=$precioOriginal, entrada=${importe.element}, modoMonto=${esMonto.element}, valorDescuento=$descuentoCalculado, nuevoTotalEsperado=$nuevoTotal"
                    )
                }

                // A discount equal to the price is allowed and gives a zero total. Anything larger
                // is rejected.
                if (nuevoTotal >= 0) {
                    // Para SAM4S:
                    // 1) convertimos el objetivo monetario (valor o %) a un factor del precio original
                    // 2) calculamos el % de descuento ajustado a partir de ese factor
                    if (Globales.esSAM4S() && ventas.rcantidad != 0.0) {
                        // For SAM4S the target is expressed as the share of the original price
                        // that remains. For example, 45 / 50 = 0.9. The result is clamped to [0,
                        // 1], and a zero price yields 1.0 so there is no division by zero.
                        val factorObjetivo = if (precioOriginal != 0.0) {
                            (nuevoTotal / precioOriginal).coerceIn(0.0, 1.0)
                        } else {
                            1.0
                        }

                        val porcentajeAjustado = activity.calcularPorcentajeDescuentoSam4s(ventas, factorObjetivo)
                        // The percentage is capped at the line's rtopedescuento. When the cap is
                        // lower, the discount actually set on the line is smaller than the one
                        // requested.
                        ventas.discount = porcentajeAjustado.coerceIn(0.0, ventas.rtopedescuento)

                        Log.d(
                            "RegistradoraActivity",
                            "[SAM4S DESCUENTO] Producto '${ventas.snombre}' porcentaje ajustado=${ventas.discount}%"
                        )

                        // On this path rtotal is not written here. Only discount changes, and
                        // onChangeData is called after it.
                        ventas.onChangeData()
                    } else {
                        // Fijar el total de la línea con el descuento aplicado
                        ventas.rtotal = nuevoTotal
                    }
                    // Only the changed row is redrawn in the single-line case. In the all-lines
                    // case the whole list is refreshed.
                    activity.pluAdapter.notifyItemChanged(indice)
                    
                    // Actualizar variable global de descuentos
                    activity.totalDescuentosAcumulado += descuentoCalculado
                    Log.d("RegistradoraActivity", "Variable global actualizada - totalDescuentosAcumulado: ${activity.totalDescuentosAcumulado}")
                    // totalDescuentosAcumulado receives descuentoCalculado, the amount requested
                    // before any clamp to rtopedescuento. Totals are refreshed only after the rows
                    // have been changed.
                    activity.actualizarTotales()
                    val tipoDescuento = if (esMonto.element) "$" else ""
                    // The message prefixes "$" for a fixed amount and appends "%" for a
                    // percentage.
                    val descuentoFormateado = Globales.formatearDecimales(importe.element)
                    val mensaje =
                        "Descuento de $tipoDescuento$descuentoFormateado${if (esMonto.element) "" else "%"} aplicado correctamente"
                    Toast.makeText(
                        activity,
                        mensaje,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.el_descuento_no_puede_ser_mayor_al_precio_del_producto),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Returning before the dismiss keeps the popup open so the value can be
                    // corrected.
                    return
                }

            } else {
                // Todos los productos proporcionalmente
                val precioOriginal = activity.ventaViewModel.totales.total
                val descuentoCalculado = if (esMonto.element) {
                    importe.element // Es monto fijo
                } else {
                    (importe.element / 100.0) * precioOriginal // Es porcentaje
                }
                val nuevoTotal = precioOriginal - descuentoCalculado

                // Log de control (solo para SAM4S)
                if (Globales.esSAM4S()) {
                    Log.d(
                        "RegistradoraActivity",
                        "[SAM4S DESCUENTO] Tipo=TOTAL totalOriginal=$precioOriginal, entrada=${importe.element}, modoMonto=${esMonto.element}, valorDescuento=$descuentoCalculado, nuevoTotalEsperado=$nuevoTotal"
                    )
                }

                if (nuevoTotal >= 0) {
                    // Factor del total final esperado respecto al total original
                    val factorObjetivo = if (precioOriginal == 0.0) 1.0 else (nuevoTotal / precioOriginal).coerceIn(0.0, 1.0)

                    // Every line is scaled by the same factor. For example, a total of 200 with a
                    // 10% discount gives 180 / 200 = 0.9, so a 50 line becomes 45.
                    activity.ventaViewModel.renglones.forEach { item ->
                        if (Globales.esSAM4S()) {
                            // Each item is capped by its own rtopedescuento. Items with a lower
                            // cap keep more of their price, so the sum can end above nuevoTotal.
                            val porcentajeAjustado = activity.calcularPorcentajeDescuentoSam4s(item, factorObjetivo)
                            item.discount = porcentajeAjustado.coerceIn(0.0, item.rtopedescuento)
                            Log.d(
                                "RegistradoraActivity",
                                "[SAM4S DESCUENTO] Aplicando porcentaje ajustado=${item.discount}% al item='${item.snombre}'"
                            )
                            item.onChangeData()
                        } else {
                            if (precioOriginal == 0.0) {
                                // With a zero total, lines are left unchanged (factor 1.0).
                                item.rtotal *= 1.0
                            } else {
                                val descProp = factorObjetivo
                                // rtotal is multiplied in place, so this stacks on any discount
                                // the line already had.
                                item.rtotal *= descProp
                            }
                        }
                    }

                    // Notificar al adaptador que los datos han cambiado para forzar actualización
                    activity.pluAdapter.notifyDataSetChanged()

                    // Actualizar variable global de descuentos
                    activity.totalDescuentosAcumulado += descuentoCalculado
                    Log.d("RegistradoraActivity", "Variable global actualizada - totalDescuentosAcumulado: ${activity.totalDescuentosAcumulado}")
                    activity.actualizarTotales()
                    val tipoDescuento = if (esMonto.element) "$" else ""
                    val descuentoFormateado = Globales.formatearDecimales(importe.element)
                    Toast.makeText(
                        activity,
                        "Descuento al total de $tipoDescuento$descuentoFormateado${if (!esMonto.element) "%" else ""} aplicado correctamente",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.el_descuento_no_puede_ser_mayor_al_total),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

            }

            // The popup is closed only after a successful apply. Validation failures and
            // exceptions leave it open.
            activity.modalDescuento?.dismiss()
            activity.modalDescuento = null
        } catch (e: Exception) {
            // Any exception, including a null ventas in the single-line branch, is logged and
            // shown as a toast. Nothing is rethrown.
            android.util.Log.e("RegistradoraActivity", "Error aplicando descuento: ${e.message}")
            Toast.makeText(activity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

}
