package com.belnerel.express.registradora

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belnerel.express.LocalPOS
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.database.VentasDao
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReembolsarSam4sActivity : AppCompatActivity() {

    private val localPOS: LocalPOS = LocalPOS.getLocalPOS()
    private lateinit var clientesViewModel: ClientesViewModel
    private lateinit var ventasDao: VentasDao
    lateinit var ventaViewModel: VentaViewModel

    private enum class Sam4sPrintMode { ORIGINAL, DUPLICADO }

    // Prints the pending receipt on the configured printer, resets the sale state
    // to the generic customer and closes the screen.
    fun limpiarVenta() {
        Log.d("ReembolsarSAM4SActivity", "limpiarVenta() -> inicio faltaImprimir=${ventaViewModel.faltaImprimir} impresora=${ventaViewModel.faltaImprimirImpresora}")
        lifecycleScope.launch(Dispatchers.IO) {
            if (ventaViewModel.faltaImprimir) {
                // stays true when the receipt could not be printed
                var continuo = true
                when (ventaViewModel.faltaImprimirImpresora) {
                    "generica1" -> { imprimirGenerica1(ACTION_USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY); continuo = false }
                    "posprinterdriver" -> { ventaViewModel.imprimirPOSPrinterDriver(this@ReembolsarSam4sActivity); continuo = false }
                    "sam4s" -> {
                        try {
                            // Falls back to loading the sale by idventa; if both are null nothing
                            // prints.
                            val ventaActual = ventaViewModel.venta ?: ventaViewModel.idventa?.let { ventasDao.traerVenta(it) }
                            if (ventaActual == null) {
                                Log.e("ReembolsarSAM4SActivity", "limpiarVenta() -> ventaActual null, no se puede imprimir SAM4S")
                            } else {
                                // Falls back to the view model's current customer when the stored
                                // one is not found.
                                val clienteActual = clientesViewModel.traerCliente(ventaActual.idcliente) ?: ventaViewModel.cliente
                                val detalle = ventasDao.traerDetalleParaRecibosSAM4S(ventaActual.id)
                                val impreso = imprimirFacturaSam4s(ventaActual, clienteActual, detalle, Sam4sPrintMode.ORIGINAL)
                                continuo = !impreso
                            }
                        } catch (ex: Exception) {
                            Log.e("ReembolsarSAM4SActivity", "limpiarVenta() -> error imprimiendo SAM4S", ex)
                        }
                    }
                    else -> Log.w("ReembolsarSAM4SActivity", "limpiarVenta() -> impresora desconocida ${ventaViewModel.faltaImprimirImpresora}")
                }
                // Only the SAM4S branch reflects the print result; the generica1 and
                // posprinterdriver branches clear the flag after the call whatever happens, while
                // an unknown printer name leaves it true.
                ventaViewModel.faltaImprimir = continuo
            }
            val nuevoCliente = clientesViewModel.traerClientePorCodigo(localPOS.idClienteGenerico.toString())
            // If the generic customer is missing, the previous customer, balance, nc and price
            // list are kept, but the lines are still cleared.
            if (nuevoCliente != null) {
                ventaViewModel.cliente = nuevoCliente
                ventaViewModel.saldoCliente = clientesViewModel.obtenerSaldoCliente(ventaViewModel.cliente.id)
                ventaViewModel.nc = false
                // Price list 1 when the customer has none.
                ventaViewModel.listaDePrecios = ventaViewModel.cliente.ilistadeprecios ?: 1
            }
            // The reset runs only after the IO work, so idventa is still set while the SAM4S
            // branch may need it to load the sale.
            this@ReembolsarSam4sActivity.runOnUiThread {
                Log.d("ReembolsarSAM4SActivity", "limpiarVenta() -> reseteando viewmodel y finalizando actividad")
                ventaViewModel.tarjetas.clear()
                ventaViewModel.renglones.clear()
                ventaViewModel.idventa = null
                ventaViewModel.giNumLinea = 1
                ventaViewModel.totales.calcularTotales()
                ventaViewModel.actualizarPromociones()
                finish()
            }
        }
    }

    companion object {
        private const val ACTION_USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY = "com.belnerel.express.USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY"
    }
}
