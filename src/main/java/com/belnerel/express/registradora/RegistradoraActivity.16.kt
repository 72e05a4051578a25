package com.belnerel.express.registradora

import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.ventas.RengVentas
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegistradoraActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "RegistradoraActivity"
    }

    private var ultimaVentaParaReimprimir: Ventas? = null
    private var ultimoClienteParaReimprimir: Clientes? = null
    private var ultimosItemsParaReimprimir: List<Ventasitems>? = null

    private var movimientosCajaParaReimprimir: List<com.belnerel.express.data.Movcaja>? = null

    private fun navigateToDiscountModoMonto(
        esModoMonto:            Ref.BooleanRef,
        pantallaDescuento:      Boolean,
        etDiscountInput:        TextView,
        etMale:                 RegistradoraActivity,
        rvPRomotionsDiscount:   RengVentas,
        tvDiscountLabel:        TextView,
        tvDiscountDisplay:      TextView,
        tvDiscountInstructions: TextView,
        numericKeypad:          NoKeyboardEditText,
        importeActual:          Ref.DoubleRef,
        tvPreviewTotal:         TextView,
        etTotal:                TextView,
        btnApplyDiscount:       TextView,
        btnCancelDiscount:      MaterialButton,
        btnDiscountBack:        MaterialButton,
        navegacionActual:       Ref.IntRef,
        opcionSeleccionada:     Ref.IntRef,
        viewAll:               View,

    ) {
        // The mode is set before the refresh so the redraw reads it; the BooleanRef lets the
        // caller see the change too.
        esModoMonto.element = true
        navigateToDiscountActualizarVisualizacion(pantallaDescuento, etDiscountInput, etMale, rvPRomotionsDiscount, tvDiscountLabel, esModoMonto, tvDiscountDisplay, tvDiscountInstructions, numericKeypad, importeActual, tvPreviewTotal, etTotal, btnApplyDiscount, btnCancelDiscount, btnDiscountBack, navegacionActual, opcionSeleccionada)
    }



    private fun navigateToDiscountModoPorcentaje(
        esModoMonto:            Ref.BooleanRef,
        pantallaDescuento:      Boolean,
        etDiscountInput:        TextView,
        etMale:                 RegistradoraActivity,
        rvPRomotionsDiscount:   RengVentas,
        tvDiscountLabel:        TextView,
        tvDiscountDisplay:      TextView,
        tvDiscountInstructions: TextView,
        numericKeypad:          NoKeyboardEditText,
        importeActual:          Ref.DoubleRef,
        tvPreviewTotal:         TextView,
        etTotal:                TextView,
        btnApplyDiscount:       TextView,
        btnCancelDiscount:      MaterialButton,
        btnDiscountBack:        MaterialButton,
        navegacionActual:       Ref.IntRef,
        opcionSeleccionada:     Ref.IntRef,
        viewAll:                View,

    ) {
        // Same as the amount path, but switches to percentage before redrawing.
        esModoMonto.element = false
        navigateToDiscountActualizarVisualizacion(pantallaDescuento, etDiscountInput, etMale, rvPRomotionsDiscount, tvDiscountLabel, esModoMonto, tvDiscountDisplay, tvDiscountInstructions, numericKeypad, importeActual, tvPreviewTotal, etTotal, btnApplyDiscount, btnCancelDiscount, btnDiscountBack, navegacionActual, opcionSeleccionada)
    }



    private fun reimprimirUltimoComprobante() {
        // On other printers this returns without any message to the user.
        if (!Globales.esSAM4S()) {
            return
        }

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // A null database makes !! throw, which is reported through the same catch.
                val db = ExpressRoomDatabase.getDatabase(this@RegistradoraActivity)!!
                val ventasDao = db.ventasDao()
                val clientesDao = db.clientesDao()
                val movcajaDao = db.movcajaDao()

                // Fecha del día (yyyy-MM-dd) tomada de los primeros 10 caracteres
                val fechaActual = Globales.nowString().substring(0..9)

                val venta = ventasDao.traerUltimaVentaDelDia(fechaActual)

                if (venta == null) {
                    runOnUiThread {
                        Toast.makeText(
                            this@RegistradoraActivity,
                            getString(R.string.no_hay_ventas_para_reimprimir_hoy),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return@launch
                }

                // A sale with banulado "T" is not reprinted, and no earlier sale of the same day
                // is tried instead.
                if (venta.banulado == "T") {
                    runOnUiThread {
                        Toast.makeText(
                            this@RegistradoraActivity,
                            getString(R.string.la_ultima_venta_est_anulada),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return@launch
                }

                val cliente = clientesDao.traerCliente(venta.idcliente)
                val items = ventasDao.traerRenglonesVenta(venta.id)

                if (cliente != null && items.isNotEmpty()) {
                    // These fields are written from the IO thread, and only when both the customer
                    // and at least one item were found, so a failed lookup leaves the previous
                    // reprint data in place.
                    ultimaVentaParaReimprimir = venta
                    ultimoClienteParaReimprimir = cliente
                    ultimosItemsParaReimprimir = items

                    movimientosCajaParaReimprimir = movcajaDao.traerMovcajaDeVenta(venta.id)

                    runOnUiThread {
                        Toast.makeText(
                            this@RegistradoraActivity,
                            getString(R.string.reimprimiendo_ultimo_comprobante),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    val clienteActual = ultimoClienteParaReimprimir

                    if (clienteActual != null) {
                        val tipoDoc = venta.idtipodoc?.uppercase() ?: ""

                        // Any of these six document codes, compared after upper-casing, rules out
                        // the eventual-customer path whatever the customer's name is.
                        val esFCA = tipoDoc == "FCA" ||
                                tipoDoc == "NCA" ||
                                tipoDoc == "FCM" ||
                                tipoDoc == "NCM" ||
                                tipoDoc == "FCC" ||
                                tipoDoc == "NCC"

                        // A null business name becomes the text "NULL", which never equals
                        // "EVENTUAL", so such a customer is never treated as eventual.
                        val razonSocial = clienteActual.srazonsocial?.uppercase() ?: "NULL"
                        // The name must be exactly "EVENTUAL" after upper-casing: "Eventual"
                        // qualifies, " EVENTUAL" does not.
                        val esEventual = !esFCA && (razonSocial == "EVENTUAL")

                        Log.d(TAG, "=== DEBUG REIMPRESION DECISION ===")
                        Log.d(TAG, "Tipo Doc: ${venta.idtipodoc}")
                        Log.d(TAG, "isFCA: $esFCA")
                        Log.d(TAG, "Cliente Razon Social: $razonSocial")
                        Log.d(TAG, "esClienteEventual: $esEventual")
                        Log.d(TAG, "===================================")

                        // The reprint runs in a separate coroutine on lifecycleScope, so this
                        // block can finish before printing does, and an exception thrown there is
                        // not caught by the catch below.
                        lifecycleScope.launch(Dispatchers.IO) {
                            reimprimirUltimoComprobanteCliente(esEventual, this@RegistradoraActivity)
                        }
                    } else {
                        Log.w(TAG, "No hay cliente - usando impresión simple original")

                        // Only a state of 0 leads to printing; every other value only shows a
                        // message.
                        val estadoImpresora = queState()

                        if (estadoImpresora == 0) {
                            imprimirComprobanteReimpresionSAM4S()
                        } else {
                            runOnUiThread {
                                val mensaje = when (estadoImpresora) {
                                    -1 -> "Impresora no encontrada"
                                    -2 -> "Timeout de impresora"
                                    1 -> "Sin papel"
                                    2 -> "Sobrecalentamiento"
                                    3 -> "Sobrecalentamiento o sin papel"
                                    else -> "Error desconocido ($estadoImpresora)"
                                }

                                Toast.makeText(this@RegistradoraActivity, mensaje, Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                } else {
                    runOnUiThread {
                        Toast.makeText(
                            this@RegistradoraActivity,
                            getString(R.string.no_se_pudieron_cargar_los_datos_del_comprobante),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            } catch (e: Exception) {
                // If e.message is null, the formatted toast text shows "null".
                Log.e(TAG, "Error al reimprimir: ${e.message}")
                runOnUiThread {
                    Toast.makeText(
                        this@RegistradoraActivity,
                        getString(R.string.error_al_reimprimir, e.message),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

}
