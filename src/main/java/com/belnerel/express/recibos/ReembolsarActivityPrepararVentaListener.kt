/*
 * Receives the outcome of ventaViewModel.prepararVenta for the refund screen. Most return codes
 * end in limpiarVenta. Code 100 does nothing, and code 500 resets only cards, coefficient and
 * totals before closing.
 */
package com.belnerel.express.recibos

import com.belnerel.express.ventas.VentaViewModel

class ReembolsarActivityPrepararVentaListener internal constructor(private val activity: ReembolsarActivity) :
    VentaViewModel.VentaViewModelListener {
    override fun onFinishCobrar(returnCode: Int) {
        when (returnCode) {
            100 -> {
            }

            200, 300 -> {
                activity.limpiarVenta()
            }

            400 ->
                activity.limpiarVenta()

            // Code 500 closes without limpiarVenta, so the customer and lines are left in the
            // shared ventaViewModel.
            500 -> {
                with(activity.ventaViewModel) {
                    tarjetas.clear()
                    resetearCoeficiente()
                    totales.calcularTotales()
                }
                activity.finish()
            }

            else ->
                activity.limpiarVenta()
        }
    }

    override fun onFinishComprobante() {
        activity.runOnUiThread {

        }
    }

    /**
     * Cancelling the payment step closes the screen without resetting ventaViewModel.
     */
    override fun onCancelarPSP() {
        activity.finish()
    }
}
