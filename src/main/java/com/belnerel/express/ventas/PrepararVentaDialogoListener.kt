/*
 * Reacts to the end of a charge according to its return code. Code 500 clears the cards, resets
 * the coefficient and recomputes the totals but keeps the sale. Code 100 does nothing, and every
 * other code clears the sale.
 */
package com.belnerel.express.ventas

class PrepararVentaDialogoListener(private val vm: VentaViewModel) : VentaViewModel.VentaViewModelListener {

    /**
     * The cancel and finish-receipt callbacks have empty bodies.
     */
    override fun onCancelarPSP() {
    }

    override fun onFinishComprobante() {
    }

    override fun onFinishCobrar(returnCode: Int) {

        when (returnCode) {
            100 -> {
                // Sin acción para este código
            }
            200 -> {
                vm.limpiarVenta()
            }
            300 -> {
                vm.limpiarVenta()
            }
            400 -> {
                vm.limpiarVenta()
            }
            500 -> {
                vm.tarjetas.clear()
                vm.resetearCoeficiente()
                vm.totales.calcularTotales()
            }
            else -> {
                vm.limpiarVenta()
            }
        }

    }

}
