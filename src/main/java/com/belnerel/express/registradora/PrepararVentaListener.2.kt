package com.belnerel.express.registradora

import com.belnerel.express.Globales
import com.belnerel.express.LimitesHelper
import com.belnerel.express.ventas.VentaViewModel

/**
 * Listener para manejar eventos de preparación de venta (SAM4S)
 */
class PrepararVentaListener(private val activity: RegistradoraActivity) : VentaViewModel.VentaViewModelListener {
    
    override fun onFinishComprobante() {
        // Posted to the UI thread because finalizarVenta and the toast below touch the activity's
        // views.
        activity.runOnUiThread {
            // IMPORTANTE: Verificar configuración antes de marcar como falta de imprimir
            val configPrefs = activity.getSharedPreferences("ConfiguracionImpresora", android.content.Context.MODE_PRIVATE)
            // A missing key reads as true, so printing stays on until IMPRIMIR_COMPROBANTE is
            // saved as false.
            val imprimirComprobante = configPrefs.getBoolean("IMPRIMIR_COMPROBANTE", true)
            
            // Para SAM4S: respetar la configuración de impresión
            if (Globales.esSAM4S()) {
                // Solo marcar faltaImprimir si la configuración está habilitada
                if (imprimirComprobante) {
                    activity.ventaViewModel.faltaImprimir = activity.ventaViewModel.vaAImprimir()
                    
                    if (activity.ventaViewModel.faltaImprimir) {
                        activity.ventaViewModel.faltaImprimirImpresora = "sam4s"
                    }
                } else {

                    // The printer tag is cleared along with the flag, so no tag is left from an
                    // earlier sale.
                    activity.ventaViewModel.faltaImprimir = false
                    activity.ventaViewModel.faltaImprimirImpresora = ""
                }
            } else {
                // Para otras impresoras: marcar faltaImprimir sin consultar la configuración
                activity.ventaViewModel.faltaImprimir = activity.ventaViewModel.vaAImprimir()
            }
            
            // Runs only after the flags are set, so finalizarVenta sees this sale's print
            // decision.
            activity.finalizarVenta()
        }
    }
    
    override fun onFinishCobrar(returnCode: Int) {
        activity.runOnUiThread {
            // Registrar venta exitosa para límites (SAM4S)
            if (returnCode == 0 && Globales.esSAM4S()) {  // Venta exitosa
                // A failure here is logged and swallowed, so it never stops the sale from being
                // finalized below.
                try {
                    LimitesHelper.registrarVentaExitosa(activity, activity.ventaViewModel.totales.total)
                } catch (e: Exception) {
                    android.util.Log.e("RegistradoraActivity", "Error registrando venta para límites: ${e.message}")
                }
            }

            // Codes 100 and 200 leave the sale open. Code 500 drops the cards but keeps the sale.
            // Every other code, including unknown ones, finalizes.
            when (returnCode) {
                0 -> {
                    // Venta exitosa - finalizar normalmente
                    activity.finalizarVenta()
                }
                100 -> {
                    // Error de documento - NO finalizar, mantener datos

                }
                200 -> {
                    // Error AFIP - NO finalizar, mantener productos para reintentar
                    android.util.Log.e("RegistradoraActivity", "[ERROR AFIP] Error de AFIP detectado")
                    android.util.Log.w("RegistradoraActivity", "[ERROR AFIP] Manteniendo productos en pantalla para permitir reintento")

                    // Cerrar popup de "Procesando e imprimiendo..."
                    activity.printingDialog?.dismiss()
                    // Set to null after dismissing, so later code sees that no dialog is open.
                    activity.printingDialog = null

                    // Limpiar SOLO las PSP procesadas, NO los productos
                    activity.ventaViewModel.tarjetas.clear()
                    // Only the payment amounts are zeroed. Products and totales.total are kept, so
                    // pressing COBRAR retries with the same items.
                    activity.ventaViewModel.totales.totalEfectivo = 0.0
                    activity.ventaViewModel.totales.totalCredito = 0.0
                    activity.ventaViewModel.totales.totalVuelto = 0.0

                    // Actualizar UI con total actual (sin PSP)
                    activity.actualizarTotales()

                    // Mostrar mensaje informativo

                    android.widget.Toast.makeText(
                        activity,
                        "⚠️ ERROR DE AFIP\n\nNo se pudo conectar con AFIP.\nVerifique su conexión a internet.\n\nLos productos permanecen en pantalla.\n• Presione COBRAR para reintentar\n• Presione BORRAR para cancelar la venta",
                        android.widget.Toast.LENGTH_LONG
                    ).show()


                    // IMPORTANTE: NO finalizar la venta - productos permanecen para reintentar
                }
                300 -> {
                    // Finalizar
                    activity.finalizarVenta()
                }
                400 -> {
                    // Finalizar
                    activity.finalizarVenta()
                }
                500 -> {
                    // Limpiar tarjetas y recalcular totales
                    activity.ventaViewModel.tarjetas.clear()
                    // The coefficient is reset first, so the recalculated totals use the reset
                    // coefficient.
                    activity.ventaViewModel.resetearCoeficiente()
                    activity.recalcularTotalesViewModel()
                }
                else -> {
                    // Otros códigos - finalizar normalmente
                    activity.finalizarVenta()
                }
            }
        }
    }
    
    override fun onCancelarPSP() {
        activity.runOnUiThread {
            activity.restaurarPagosTrasCancelarPSP()
            // Mostrar la animación de factura
            Globales.showAnimacion(activity, "invoice", false)
        }
    }
}
