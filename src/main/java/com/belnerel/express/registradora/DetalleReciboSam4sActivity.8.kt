package com.belnerel.express.registradora

import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.databinding.ActivityDetalleReciboSam4sBinding
import com.belnerel.express.recibos.DetalleRecibosListAdapter
import com.belnerel.express.recibos.ReciboItem
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This screen shows one sale with its client, items, totals and payment conditions, and offers
 * reprint, void and back. On SAM4S terminals it also holds key handlers and card-style action
 * views.
 */
class DetalleReciboSam4sActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDetalleReciboSam4sBinding
    
    private var isInitialized: Boolean = false
    private var debugMode: Boolean = false
    
    // Handlers de teclas SAM4S
    private var handlerKey: Handler? = null
    private var handlerKeyOff: Handler? = null
    
    // Datos
    private var clienteParaImprimir: Clientes? = null
    private var ventaParaImprimir: Ventas? = null
    private var itemsParaImprimir: List<ReciboItem> = emptyList()
    private lateinit var adapter: DetalleRecibosListAdapter
    private lateinit var movCajaDao: MovcajaDao
    /**
     * This is the sale key passed to the payment-movement query. An empty value is passed as is.
     */
    private var idVenta: String = ""

    /**
     * Configurar listeners de clic para acciones
     */
    private fun setupClickListeners() {
        // An exception here is only logged, and any listeners not yet set stay unset.
        try {
            // Icono de navegación (toolbar) - volver a la actividad padre
            binding.topAppBar.setNavigationOnClickListener {
                relanzarActividadPadre()
            }
            
            // Configurar listeners de clic según el terminal
            if (!Globales.esSAM4S()) {
                // Terminales NO SAM4S
                binding.actionReimprimir.setOnClickListener {
                    ejecutarReimprimir()
                }
                
                binding.actionAnular.setOnClickListener {
                    ejecutarAnular()
                }

                binding.actionVolver.setOnClickListener {
                    relanzarActividadPadre()
                }
            } else {
                // Terminales SAM4S: usar binding con las vistas Card
                binding.actionReimprimirCard.setOnClickListener {
                    ejecutarReimprimir()
                }
                
                binding.actionAnularCard.setOnClickListener {
                    ejecutarAnular()
                }

                binding.actionVolverCard.setOnClickListener {
                    relanzarActividadPadre()
                }
                
                // También configurar listeners de los botones
                binding.actionReimprimir.setOnClickListener {
                    ejecutarReimprimir()
                }
                
                binding.actionAnular.setOnClickListener {
                    ejecutarAnular()
                }
                
                binding.actionVolver.setOnClickListener {
                    relanzarActividadPadre()
                }
            }

            
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error configurando click listeners: ${e.message}")
        }
    }

    /**
     * Volver a la actividad padre cerrando esta actividad
     */
    private fun relanzarActividadPadre() {
        try {
            // Verificar terminal y usar navegación apropiada
            if (Globales.esSAM4S()) {
                // En SAM4S, detener los handlers de teclas antes de cerrar
                isInitialized = false
                handlerKey?.removeCallbacksAndMessages(null)
                handlerKeyOff?.removeCallbacksAndMessages(null)
                Log.d("DetalleReciboSam4sAct", "Volviendo a actividad padre (SAM4S)")
                finish()
            } else {
                // Terminales NO SAM4S
                finish()
            }
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error volviendo a actividad padre: ${e.message}")
            // finish() is tried again so the screen still closes if the cleanup above threw.
            try {
                finish()
            } catch (e2: Exception) {
                Log.e("DetalleReciboSam4sAct", "Error crítico en finish(): ${e2.message}")
            }
        }
    }

    /**
     * Cargar detalles y totales de la venta
     */
    private fun loadVentaDetails() {
        // Database reads run on the IO dispatcher. Every view change is posted back to the main
        // thread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Cargar datos según el dispositivo
                if (Globales.esSAM4S()) {
                    cargarDatosConReintentos()
                } else {
                    cargarDatosParaImpresion()
                }

                // Obtener movimientos de caja
                val movimientosCaja = movCajaDao.traerMovcajaDeVenta(idVenta)

                // Actualizar UI en el hilo principal
                runOnUiThread {
                    // The coroutine can finish after the user has left the screen, so views are
                    // not touched once the activity is finishing or destroyed.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    
                    try {
                        // Actualizar datos del cliente
                        clienteParaImprimir?.let { cliente ->
                            binding.tvRazonSocial.text = cliente.srazonsocial
                            // The document number is preferred. CUIT is shown when it is null or
                            // empty.
                            binding.tvDocumento.text = if (!cliente.sdocumento.isNullOrEmpty()) {
                                cliente.sdocumento
                            } else {
                                cliente.scuit
                            }
                            binding.tvCondicionIva.text = cliente.scondicioniva?.uppercase()
                        }

                        // Actualizar información de la venta
                        ventaParaImprimir?.let { venta ->
                            // Número de comprobante
                            val numeroCompDesdeBase =
                                if ((venta.idpvcaea ?: 0) > 0) {
                                    venta.idpvcaea
                                } else {
                                    venta.idpv
                                }
                            binding.textViewNumeroComprobante.text = String.format(
                                Locale.getDefault(),
                                "%s %04d-%08d",
                                venta.idtipodoc,
                                numeroCompDesdeBase,
                                venta.idnumdoc
                            )

                            // Fecha y hora
                            val date = Globales.fromISO8601UTC(venta.fdocumento)!!
                            binding.textViewFechaHora.text = Globales.toFechaTicket(date)

                            // Color del comprobante
                            val color = if (venta.iaplicstock <= 0) {
                                ContextCompat.getColor(this@DetalleReciboSam4sActivity, R.color.colorFactura)
                            } else {
                                ContextCompat.getColor(this@DetalleReciboSam4sActivity, R.color.colorNotaDeCredito)
                            }
                            binding.textViewNumeroComprobante.setBackgroundColor(color)

                            // Actualizar totales con parsing robusto
                            Log.d("DetalleReciboSam4sAct", "🖥️ === ACTUALIZANDO TOTALES EN UI ===")
                            Log.d("DetalleReciboSam4sAct", "🖥️ Venta recibida - ID: ${venta.id}")
                            Log.d("DetalleReciboSam4sAct", "🖥️ rtotbruto antes de mostrar: ${venta.rtotbruto}")
                            Log.d("DetalleReciboSam4sAct", "🖥️ rtotneto antes de mostrar: ${venta.rtotneto}")
                            Log.d("DetalleReciboSam4sAct", "🖥️ rtotimpuestos antes de mostrar: ${venta.rtotimpuestos}")
                            
                            // Neto goes to the subtotal, impuestos to IVA, and bruto to both total
                            // views.
                            val totalBrutoParseado = parsearDecimalRobusto(venta.rtotbruto)
                            val totalNetoParseado = parsearDecimalRobusto(venta.rtotneto)
                            val totalImpuestosParseado = parsearDecimalRobusto(venta.rtotimpuestos)
                            
                            Log.d("DetalleReciboSam4sAct", "🖥️ Después del parseo robusto:")
                            Log.d("DetalleReciboSam4sAct", "🖥️ totalBrutoParseado: ${totalBrutoParseado}")
                            Log.d("DetalleReciboSam4sAct", "🖥️ totalNetoParseado: ${totalNetoParseado}")
                            Log.d("DetalleReciboSam4sAct", "🖥️ totalImpuestosParseado: ${totalImpuestosParseado}")
                            
                            val totalBrutoFormateado = Globales.formatearDecimales(totalBrutoParseado)
                            val totalNetoFormateado = Globales.formatearDecimales(totalNetoParseado)
                            val totalImpuestosFormateado = Globales.formatearDecimales(totalImpuestosParseado)
                            
                            Log.d("DetalleReciboSam4sAct", "🖥️ Después de Globales.formatearDecimales:")
                            Log.d("DetalleReciboSam4sAct", "🖥️ totalBrutoFormateado: '${totalBrutoFormateado}'")
                            Log.d("DetalleReciboSam4sAct", "🖥️ totalNetoFormateado: '${totalNetoFormateado}'")
                            Log.d("DetalleReciboSam4sAct", "🖥️ totalImpuestosFormateado: '${totalImpuestosFormateado}'")
                            
                            // A failure while setting the totals is only logged, and the button
                            // for pending reports is still configured below.
                            try {
                                binding.tvSubTotal.text = totalNetoFormateado
                                binding.tvIVA.text = totalImpuestosFormateado
                                binding.textViewTotalFinal.text = totalBrutoFormateado
                                binding.textViewTotalResumen.text = totalBrutoFormateado
                                
                                Log.d("DetalleReciboSam4sAct", "🖥️ ✅ Textos asignados a las vistas correctamente")
                                Log.d("DetalleReciboSam4sAct", "🖥️ Verificación final de vistas:")
                                Log.d("DetalleReciboSam4sAct", "🖥️ binding.tvSubTotal.text = '${binding.tvSubTotal.text}'")
                                Log.d("DetalleReciboSam4sAct", "🖥️ binding.tvIVA.text = '${binding.tvIVA.text}'")
                                Log.d("DetalleReciboSam4sAct", "🖥️ binding.textViewTotalFinal.text = '${binding.textViewTotalFinal.text}'")
                                Log.d("DetalleReciboSam4sAct", "🖥️ binding.textViewTotalResumen.text = '${binding.textViewTotalResumen.text}'")
                            } catch (e: Exception) {
                                Log.e("DetalleReciboSam4sAct", "❌ Error actualizando vistas: ${e.message}")
                            }

                            // Configurar botón INFORMAR PENDIENTES
                            configurarBotonInformarPendientes(venta)
                        }

                        // Actualizar tipos de pago
                        val tiposPago = movimientosCaja.withIndex().joinToString(separator = "") { (index, movimiento) ->
                            if (index == 0) "${movimiento.scondpago}" else ", ${movimiento.scondpago}"
                        }
                        binding.textViewTipoP.text = tiposPago

                        // Actualizar adapter con items
                        if (!debugMode && ::adapter.isInitialized) {
                            adapter.setItems(itemsParaImprimir)
                        }

                        // Actualizar botón anular según items
                        if (itemsParaImprimir.isNotEmpty()) {
                            // Only the first item's iAplicStock decides, and -1 enables voiding.
                            // With no items, the current availability is left unchanged. The
                            // update applies only on SAM4S.
                            val puedeAnular = itemsParaImprimir[0].iAplicStock == -1
                            if (Globales.esSAM4S()) {
                                updateActionAvailability(1, puedeAnular)
                            }
                        }

                        Log.d("DetalleReciboSam4sAct", "UI actualizada correctamente - Datos listos para impresión")
                    } catch (e: Exception) {
                        Log.e("DetalleReciboSam4sAct", "Error actualizando UI: ${e.message}")
                        Toast.makeText(
                            this@DetalleReciboSam4sActivity, 
                            "Error actualizando interfaz: ${e.message}", 
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            } catch (e: Exception) {
                // This covers failures in the load step and the DAO query. The toast is posted
                // without checking whether the activity is finishing.
                runOnUiThread {
                    Toast.makeText(
                        this@DetalleReciboSam4sActivity,
                        "Error al cargar detalles: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

}
