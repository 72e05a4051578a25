package com.belnerel.express.registradora

import com.belnerel.express.Globales
import com.belnerel.express.LimitesHelper
import com.belnerel.express.ventas.VentaViewModel

/**
 * Listener para manejar eventos de preparación de venta (SAM4S)
 */
class PrepararVentaSam4sListener(private val activity: RegistradoraActivity) : VentaViewModel.VentaViewModelListener {
    
    override fun onFinishComprobante() {
        activity.runOnUiThread {
            // IMPORTANTE: Verificar configuración antes de marcar como falta de imprimir
            val configPrefs = activity.getSharedPreferences("ConfiguracionImpresora", android.content.Context.MODE_PRIVATE)
            // A missing key reads as true, so printing stays on until the setting is saved as
            // false.
            val imprimirComprobante = configPrefs.getBoolean("IMPRIMIR_COMPROBANTE", true)
            
            // COMPROBANTE: Marcar faltaImprimir según configuración
            if (Globales.esSAM4S()) {
                // Solo marcar faltaImprimir si la configuración está habilitada
                if (imprimirComprobante) {
                    activity.ventaViewModel.faltaImprimir = activity.ventaViewModel.vaAImprimir()
                    
                    if (activity.ventaViewModel.faltaImprimir) {
                        activity.ventaViewModel.faltaImprimirImpresora = "sam4s"
                    }
                } else {
                    activity.ventaViewModel.faltaImprimir = false
                    activity.ventaViewModel.faltaImprimirImpresora = ""
                }
            } else {
                // Para otras impresoras: solo marcar faltaImprimir si está habilitada la configuración
                if (imprimirComprobante) {
                    // Unlike the SAM4S branch, no printer tag is set for other printers.
                    activity.ventaViewModel.faltaImprimir = activity.ventaViewModel.vaAImprimir()
                } else {
                    activity.ventaViewModel.faltaImprimir = false
                }
            }
            
            // Lanzar la animación según el resultado de la venta
            Globales.timerAnimacion(activity, activity.ventaViewModel.returnCode == 0, activity.ventaViewModel.vaAImprimir())
        }
    }
    
    override fun onFinishCobrar(returnCode: Int) {
        activity.runOnUiThread {
                // Registrar venta exitosa para límites
            if (returnCode == 0 && Globales.esSAM4S()) { // Venta exitosa
                // A failure to register the sale for limits is logged and swallowed, so code 0
                // still reaches finalizarVenta.
                try {
                    LimitesHelper.registrarVentaExitosa(activity, activity.ventaViewModel.totales.total)
                } catch (e: Exception) {
                    android.util.Log.e("RegistradoraActivity", "Error registrando venta para límites: ${e.message}")
                }
            }
            
            // `when` matches by value, so listing 200 first changes nothing. 100 and 200 keep the
            // sale open, 500 clears the cards, and every other code finalizes.
            when (returnCode) {
                200 -> {
                    // Error AFIP - NO finalizar, mantener productos para reintentar
                    android.util.Log.e("RegistradoraActivity", "[SAM4S ERROR AFIP] Error de AFIP detectado")
                    android.util.Log.w("RegistradoraActivity", "[SAM4S ERROR AFIP] Manteniendo productos en pantalla para permitir reintento")

                    // Cerrar popup de "Procesando e imprimiendo..."
                    activity.printingDialog?.dismiss()
                    // Set to null after dismissing, so later code sees that no dialog is open.
                    activity.printingDialog = null

                    // Limpiar SOLO las PSP procesadas, NO los productos
                    activity.ventaViewModel.tarjetas.clear()
                    // Payments are reset but products and totales.total stay, so the same sale can
                    // be charged again.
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
                0 -> {
                    // Venta exitosa - finalizar normalmente
                    activity.finalizarVenta()
                }
                // tarjetas is not cleared here, unlike in the 200 and 500 branches, so the card
                // payments survive a retry.
                100 -> {
                    // Error de documento - NO finalizar, conservar tarjetas
                    android.util.Log.w("RegistradoraActivity", "Error de documento - conservando tarjetas")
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
                    activity.ventaViewModel.resetearCoeficiente()
                    // Recalculates the totals (and the SAM4S base for adjustments). No activity
                    // refresh is called here, unlike actualizarTotales() in the 200 branch.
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
