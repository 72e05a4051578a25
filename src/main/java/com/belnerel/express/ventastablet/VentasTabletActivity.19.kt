package com.belnerel.express.ventastablet

import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.belnerel.express.ventas.VentaViewModel

class VentasTabletActivity : AppCompatActivity() {
    
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private var agregandoProducto = false


    private lateinit var tarjetasAdapter: TarjetasListAdapter

    private var idproducto = ""

    private lateinit var ventaViewModel: VentaViewModel

    // Handles the results that come back from other screens and from the SITEF card payment
    // terminal, updating the sale totals, sending analytics events and running follow-up actions.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // --- SITEF ---
        if (requestCode == 27) {
            try {
                Log.d("Sitef", "-------- INICIO SITEF RESPONSE --------")

                if (resultCode == RESULT_OK && data != null) {
                    val extras = data.extras
                    Log.d("Sitef", "Extras keys: ${extras?.keySet()?.joinToString(", ")}")
                    Log.d("Sitef", "responseCode: ${extras?.getString("responseCode")}")

                    val responseCode = extras?.getString("responseCode") ?: ""
                    Log.d("Sitef", "Response code extracted: $responseCode")

                    if (responseCode == "0") { // Pago aprobado
                        val cardBrandCode = extras?.getString("cardBrand") ?: "00001"
                        val cardName = when (cardBrandCode) {
                            "00001" -> "VISA"
                            "00002" -> "MASTERCARD"
                            "00003" -> "AMEX"
                            else -> "TARJETA"
                        }

                        val referenciaClover = extras?.getString("authorizationCode") ?: ""
                        val nsu = extras?.getString("transactionNsu") ?: ""
                        val transactionAmountRaw = extras?.getString("transactionAmount")?.toDoubleOrNull() ?: 0.0
                        val transactionAmount = transactionAmountRaw / 100
                        var cardNumber = ""

                            extras?.getString("cardNumber")?.let {
                            cardNumber = it.takeLast(4)
                        }

                        // Log detallado de la respuesta completa
                        Log.d(
                            "Sitef", """
                            Pago SITEF Aprobado:
                            - Marca: $cardName
                            - Código de autorización: $referenciaClover
                            - NSU: $nsu
                            - Monto: $transactionAmount
                            - Últimos 4 dígitos: $cardNumber
                        """.trimIndent()
                        )

                        // Guardar datos en tu modelo y totales
                        ventaViewModel.tarjetasCredito.referencia = referenciaClover
                        ventaViewModel.tarjetasCredito.starjeta = cardName
                        ventaViewModel.tarjetasCredito.slast4digits = cardNumber
                        ventaViewModel.tarjetasCredito.sestado = "APPROVED"
                        ventaViewModel.tarjetasCredito.total = transactionAmount
                        ventaViewModel.tarjetasCredito.totalConCoeficiente = transactionAmount

                        ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                        ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
                        ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()
                        ventaViewModel.totales.totalClover = transactionAmount

                        Toast.makeText(this, "Pago aprobado por SITEF", Toast.LENGTH_LONG).show()

                        prepararVenta("CDO")
                    } else { // Pago rechazado
                        val msg = extras?.getString("responseMessage") ?: "Pago rechazado"
                        Log.e("Sitef", "Pago rechazado: $msg")
                        Toast.makeText(this, "Pago NO aprobado: $msg", Toast.LENGTH_LONG).show()

                        ventaViewModel.tarjetasCredito.referencia = ""
                        ventaViewModel.tarjetasCredito.total = 0.0
                        ventaViewModel.tarjetasCredito.totalConCoeficiente = 0.0
                    }
                } else if (resultCode == RESULT_CANCELED) { // Transacción cancelada
                    Log.d("Sitef", "Transacción cancelada por el usuario")
                    Toast.makeText(this, "Transacción cancelada", Toast.LENGTH_SHORT).show()

                    ventaViewModel.tarjetasCredito.referencia = ""
                    ventaViewModel.tarjetasCredito.total = 0.0
                    ventaViewModel.tarjetasCredito.totalConCoeficiente = 0.0
                }

                Log.d("Sitef", "-------- FIN SITEF RESPONSE --------")
            } catch (ex: Exception) {
                Log.e("Sitef", "Error procesando respuesta SITEF: ${ex.message}", ex)
                Toast.makeText(this, "Error procesando respuesta de SITEF", Toast.LENGTH_LONG).show()
            }
            return
        }


        if (requestCode == 23) {
            if (resultCode == RESULT_OK) {
                ventaViewModel.tarjetasEfectivo.total = data!!.getDoubleExtra("value", 0.0)

                if (ventaViewModel.tarjetasEfectivo.total > ventaViewModel.totales.total) {
                    ventaViewModel.tarjetasEfectivo.totalConCoeficiente = ventaViewModel.totales.total
                } else {
                    ventaViewModel.tarjetasEfectivo.totalConCoeficiente = ventaViewModel.tarjetasEfectivo.total
                }

                actualizarPromocionesYTotales()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_efectivo")
                }
            }
        }

        if (requestCode == 21) {
            if (resultCode == RESULT_OK) {
                ventaViewModel.tarjetasDebito.total = data!!.getDoubleExtra("value", 0.0)
                ventaViewModel.tarjetasDebito.totalConCoeficiente = ventaViewModel.tarjetasDebito.total
                actualizarPromocionesYTotales()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_debito")
                }
            }
        }
        if (requestCode == 26) {
            if (resultCode == RESULT_OK) {
                ventaViewModel.tarjetasTransferencia.total = data!!.getDoubleExtra("value", 0.0)
                ventaViewModel.tarjetasTransferencia.totalConCoeficiente = ventaViewModel.tarjetasTransferencia.total
                actualizarPromocionesYTotales()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_transferencia")
                }
            }
        }
        if (requestCode == 22) {
            if (resultCode == RESULT_OK) {
                ventaViewModel.tarjetasCredito.total = data!!.getDoubleExtra("value", 0.0)
                ventaViewModel.tarjetasCredito.totalConCoeficiente =
                    ventaViewModel.tarjetasCredito.total * ventaViewModel.tarjetasCredito.coeficiente
                actualizarPromocionesYTotales()
                if (Build.MANUFACTURER + " " + Build.MODEL == "topwise T3") {
                    prepararVenta("CDO")
                }
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_credito")
                }
            }
        }

        if (requestCode == 24) {
            if (resultCode == RESULT_OK) {
                if (data!!.getStringExtra("discount") == "$") {
                    val valor: Double = data.getDoubleExtra("value", 0.0)

                    ventaViewModel.seteaDescuentoGlobal(0.0)
                    ventaViewModel.totales.calcularTotales()

                    ventaViewModel.seteaDescuentoGlobal(100 * valor / ventaViewModel.totales.total)
                } else {
                    ventaViewModel.seteaDescuentoGlobal(data.getDoubleExtra("value", 0.0))
                }

                actualizarPromocionesYTotales()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_descuentos")
                }

            }
        }
        tarjetasAdapter.notifyDataSetChanged()
        if (requestCode == 2) {

            if (resultCode == RESULT_OK) {

                val id = data?.getStringExtra("id") ?: ""
                Log.d("AGREGARITEM", id)
                idproducto = data?.getStringExtra("id") ?: ""
            }
        }
        if (requestCode == 2) {
            agregandoProducto = false
        }

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                limpiarVenta()
            }
        }

        if (requestCode == 9) {
            actualizarPromocionesYTotales()
        }

        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                limpiarVenta()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_tarjeta")
                }
            }
        }

        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                limpiarVenta()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_qr")
                }
            }
        }

        if (requestCode == 25) {
            if (resultCode == RESULT_OK) {
                limpiarVenta()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_qr")
                }
            }
        }

        if (requestCode == 3) {
            actualizarPromocionesYTotales()
        }

        if (requestCode == 7) {
            actualizarPromocionesYTotales()
        }

        if (requestCode == 8) {
            cargarPreferencias()
        }

        if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                imprimirCierreDeCaja()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "cierre_caja")
                }
            }
        }

        if (requestCode == 18) {
            if (resultCode == RESULT_OK) {

                val monto = data!!.getDoubleExtra("monto", 0.0)
                val observacion: String = data.getStringExtra("observacion")!!
                val tipo: String = data.getStringExtra("tipo")!!

                imprimirMovimientoDeCaja(monto, observacion, tipo)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "movimiento_de_caja")
                }
            }
        }

        if (requestCode == 4) {
            if (data != null) {
                val result = data.getStringExtra("result_status")
                if (result == "OK") {
                    ventaViewModel.tarjetasMP.total = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
                    ventaViewModel.tarjetasMP.totalConCoeficiente = ventaViewModel.tarjetasMP.total
                    ventaViewModel.tarjetasMP.referencia = ventaViewModel.externalReferenceMP

                    ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                    ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
                    ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()

                    prepararVenta("CDO")
                } else if (result == "FAILED") {
                    Toast.makeText(this, "Error de Mercado Pago", Toast.LENGTH_LONG).show()
                }

                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_mpPoint")
                }
            }
        }
    }

}
