/*
 * Resets the VentaViewModel after a reprint. A pending "posprinterdriver" print is sent first and
 * faltaImprimir is cleared whatever the pending printer; then the default customer is restored and
 * the payment fields are zeroed on the calling thread. After a 1.5 s suspension the lines, cards,
 * renglonesCount and idventa are cleared on the UI thread and the cards are preloaded again.
 */
package com.belnerel.express.recibos

import kotlinx.coroutines.delay

class LimpiarVentaRoutine(private val fragment: DetalleReciboFragment) {
    suspend fun run() {
        run {
            val faltabool = fragment.ventaViewModel.faltaImprimir
            if (faltabool) {
                val fimpresora = fragment.ventaViewModel.faltaImprimirImpresora
                when (fimpresora) {
                    "posprinterdriver" -> fragment.ventaViewModel.imprimirPOSPrinterDriver(
                        fragment.requireContext()
                    )
                }
                fragment.ventaViewModel.faltaImprimir = false
            }
        }

        // 1. Preparar la interfaz limpia
        fragment.setearClientePredeterminado()
        fragment.ventaViewModel.nc = false
        fragment.ventaViewModel.sTipoCondPago = ""
        fragment.ventaViewModel.mercadoPago = false
        fragment.ventaViewModel.sPaymentId = ""
        fragment.ventaViewModel.totales.totalEfectivo = 0.0
        fragment.ventaViewModel.totales.totalCredito = 0.0
        fragment.ventaViewModel.totales.totalClover = 0.0
        fragment.ventaViewModel.idDelivery = ""
        fragment.ventaViewModel.descuentoPorc = 0.0

        fragment.ventaViewModel.totales.totalVuelto = 0.0

        fragment.ventaViewModel.totales.cuotasClover = 1
        fragment.ventaViewModel.totales.totalCloverConCoeficiente = 0.0

        // 2. Esperar 1 segundo y medio sin bloquear el Main Thread
        delay(1500)

        // 3. Limpiar renglones y tarjetas en el hilo de UI
        fragment.requireActivity().runOnUiThread {
            fragment.ventaViewModel.renglones.clear()
            fragment.ventaViewModel.tarjetas.clear()
            fragment.ventaViewModel.renglonesCount.clear()
            fragment.ventaViewModel.idventa = null
            with(fragment.requireActivity()){
                // precargarTarjetas runs after the clear, so the card list starts from the
                // preloaded entries only.
                fragment.ventaViewModel.precargarTarjetas(this)
            }
        }
    }
}
