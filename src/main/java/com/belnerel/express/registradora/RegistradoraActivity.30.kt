package com.belnerel.express.registradora

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.Tarjetas
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RegistradoraActivity : AppCompatActivity() {

    

    private lateinit var tvDue: TextView
    private lateinit var tvImporte: TextView
    private lateinit var subtotalValue: TextView
    private lateinit var tvVuelto: TextView
    private lateinit var pluAdapter: PLUAdapter
    private var tarjetas: Tarjetas = Tarjetas()


    // Control para mantener el total en display hasta nueva venta (solo para SAM4S)
    private var mantenerTotalEnDisplayHastaNuevaVenta = false

    lateinit var ventaViewModel: VentaViewModel


// Valores acumulados de descuentos y recargos
    private var totalDescuentosAcumulado = 0.0
    private var totalRecargosAcumulado = 0.0

// Variable para almacenar el último descuento en porcentaje pendiente para SAM4S
    private var ultimoDescuentoPendienteSAM4S = 0.0

    companion object

    private fun limpiarVenta() {

        if (ventaViewModel.faltaImprimir)
        {
            
            // Verificar si la impresión de comprobantes está activada
            val isPrintingEnabled = getSharedPreferences("ConfiguracionImpresora", MODE_PRIVATE)
                .getBoolean("IMPRIMIR_COMPROBANTE", true)

                // Defaults to true when the preference was never saved, so printing happens unless
                // it was explicitly turned off.
                if (isPrintingEnabled)
                {
                    if (Globales.esSAM4S() && ventaViewModel.faltaImprimirImpresora == "sam4s")
                    {
                        try {
                            val venta = ventaViewModel.venta
                            if (venta != null) {
                                // Right before printing, find and fix any department products with wrong tax values
                                if (Globales.esSAM4S()) {
                                    // Recomputes the internal tax total from the lines instead of
                                    // trusting ventaViewModel.rImpInterno. For example, 3 units of
                                    // a DEPT_ line whose department has a fixed tax of 1.5 add
                                    // 4.5, whatever value the line carried.
                                    var rImpInternoCorregido = 0.0
                                    Log.d("RegistradoraActivity", "=== CORRIGIENDO IMPUESTOS INTERNOS ANTES DE IMPRIMIR ===")

                                    // Fix tax values for department products
                                    for (item in ventaViewModel.renglones) {
                                        if (item.id.startsWith("DEPT_")) {
                                            val deptId = item.id.removePrefix("DEPT_")
                                            val dept = DepartamentosManager.getInstance(this@RegistradoraActivity)
                                                .obtenerDepartamentoPorId(deptId)

                                            // Only fixed-amount department taxes above zero
                                            // replace the line value. Percentage-based or missing
                                            // departments keep the line's own value.
                                            if (dept != null && !dept.impuestoInternoEsPorcentaje && dept.impuestoInterno > 0) {
                                                val valorCorrecto = dept.impuestoInterno
                                                Log.d("RegistradoraActivity", "Corrigiendo ${item.snombre}: ${item.rvalorimpinterno} -> $valorCorrecto")
                                                // The line itself is overwritten, so the renglones
                                                // passed to imprimirFactura also carry the
                                                // department's value.
                                                item.rvalorimpinterno = valorCorrecto
                                                rImpInternoCorregido += item.rcantidad * valorCorrecto
                                            } else {
                                                rImpInternoCorregido += item.rcantidad * item.rvalorimpinterno
                                            }
                                        } else {
                                            rImpInternoCorregido += item.rcantidad * item.rvalorimpinterno
                                        }
                                    }

                                    Log.d("RegistradoraActivity", "Total impuesto interno corregido: $rImpInternoCorregido")
                                } else {
                                    rImpInternoCorregido = ventaViewModel.rImpInterno
                                }

                                Log.d("RegistradoraActivity", "=== FIX IMPUESTO INTERNO SAM4S ===")
                                Log.d("RegistradoraActivity", "ventaViewModel.rImpInterno (incorrecto): ${ventaViewModel.rImpInterno}")
                                Log.d("RegistradoraActivity", "rImpInternoCorregido: $rImpInternoCorregido")

                                imprimirFactura(
                                    ventaViewModel.CUFE?:"",
                                    ventaViewModel.urlCUFE?:"",
                                    ventaViewModel.qrfe,
                                    ventaViewModel.sBarCodeCAE?:"",
                                    ventaViewModel.venta,
                                    ventaViewModel.sLetra?:"",
                                    ventaViewModel.bDuplicado,
                                    ventaViewModel.sTipoDeComprobante?:"",
                                    ventaViewModel.cliente,
                                    ventaViewModel.renglones, ventaViewModel.totales,
                                    ventaViewModel.sTipoDoc?:"",
                                    ventaViewModel.rIIBB,
                                    rImpInternoCorregido,
                                    ventaViewModel.tarjetas,
                                    ventaViewModel.mapIVA
                                )
                            } else {
                                Log.e("RegistradoraActivity", "[SAM4S] No se puede imprimir: falta información necesaria")
                            }
                        } catch (e: Exception) {
                            Log.e("RegistradoraActivity", "[SAM4S] Error al imprimir factura: ${e.message}")
                            e.printStackTrace()
                        }
                        // Limpiar todo el estado del ViewModel después de imprimir
                        ventaViewModel.faltaImprimir = false
                        ventaViewModel.venta = null
                        ventaViewModel.CUFE = ""
                        ventaViewModel.urlCUFE = ""
                        ventaViewModel.sBarCodeCAE = ""
                        ventaViewModel.faltaImprimirImpresora = ""
                        Log.d("RegistradoraActivity", "✅ Estado del ViewModel limpiado después de imprimir")
                    }
                }

            // With printing disabled, the pending SAM4S sale is dropped without printing. Pending
            // sales for any other printer keep faltaImprimir set.
            if (Globales.esSAM4S() && !isPrintingEnabled && ventaViewModel.faltaImprimirImpresora == "sam4s")
            {
                // Si no se imprime, solo marcar como no pendiente
                ventaViewModel.faltaImprimir = false
                // Limpiar el estado incluso si no se imprime
                ventaViewModel.venta = null
                ventaViewModel.CUFE = ""
                ventaViewModel.urlCUFE = ""
                ventaViewModel.sBarCodeCAE = ""
                ventaViewModel.faltaImprimirImpresora = ""
                Log.d("RegistradoraActivity", "✅ Estado del ViewModel limpiado (sin impresión)")
            }

        }
        // Database lookups run off the UI thread. Everything that touches views is posted back
        // through runOnUiThread.
        GlobalScope.launch {

            val localPOS = LocalPOS.getLocalPOS()

            // Throws NullPointerException inside the coroutine if no database is returned, and
            // nothing after it runs.
            val db = ExpressRoomDatabase.getDatabase(this@RegistradoraActivity)!!
            val clientesdao = db.clientesDao()

            // Cargar cliente genérico por defecto al limpiar venta
            val clienteGenerico = clientesdao.traerClientePorCodigo(localPOS.idClienteGenerico.toString())
            // If the generic client is not found, the previous client, balance and price list
            // remain on the view model.
            if (clienteGenerico != null) {
                ventaViewModel.cliente = clienteGenerico
                ventaViewModel.saldoCliente = clientesdao.obtenerSaldoCliente(ventaViewModel.cliente.id)
                // A client without a price list falls back to list 1.
                ventaViewModel.listaDePrecios = ventaViewModel.cliente.ilistadeprecios?:1
            }


            ventaViewModel.nc = false
            ventaViewModel.sTipoCondPago = ""
            ventaViewModel.mercadoPago = false
            ventaViewModel.sPaymentId = ""
            ventaViewModel.totales.totalEfectivo = 0.0
            ventaViewModel.totales.totalCredito = 0.0
            ventaViewModel.totales.totalClover = 0.0
            ventaViewModel.totales.totalVuelto = 0.0
            ventaViewModel.idDelivery = ""
            ventaViewModel.descuentoPorc = 0.0
            // Installments reset to 1, not 0, as the neutral value.
            ventaViewModel.totales.cuotasClover = 1
            ventaViewModel.totales.totalCloverConCoeficiente = 0.0
            runOnUiThread {
                // The lists are cleared in the same UI-thread step as notifyDataSetChanged, so the
                // adapter is notified right after its data changes.
                ventaViewModel.renglones.clear()
                ventaViewModel.tarjetas.clear()
                ventaViewModel.renglonesCount.clear()
                ventaViewModel.idventa = null
                pluAdapter.notifyDataSetChanged()
                tvDue.text = "0.00"
                subtotalValue.text = "0.00"
                tvImporte.text = "0.00"
                tvVuelto.text="$" + Globales.formatearDecimales(0.0)
                linearVuelto.visibility=View.GONE

                // Resetear el flag de mantener total en display
                if (Globales.esSAM4S()) {
                    mantenerTotalEnDisplayHastaNuevaVenta = false
                }

                // Called after the lists are cleared and the SAM4S display flag is reset, so the
                // recalculated totals start from an empty sale.
                actualizarTotales()

                // Para SAM4S: asegurar que tipo de factura sea consumidor final
                // Para otras impresoras: cargar cliente predeterminado
                if (Globales.esSAM4S()) {
                    // SAM4S always returns to a final-consumer invoice, while other printers
                    // reload the configured default client.
                    forzarConsumidorFinalSAM4S()
                } else {
                    cargarClientePredeterminado()
                }
            }
            }
            // Resetear variables de ajustes
            totalRecargosAcumulado = 0.0
            totalDescuentosAcumulado = 0.0
            ultimoDescuentoPendienteSAM4S = 0.0


        // Clears the view model's SAM4S adjustments to match the local accumulators reset just
        // above.
        ventaViewModel.resetSam4sAjustes()


            Log.d("RegistradoraActivity", "Variables de ajustes reseteadas en limpiarVenta()")
        }

    private lateinit var  linearVuelto:   LinearLayout

}
