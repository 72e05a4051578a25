/*
 * Receives VentaViewModel's callbacks after prepararVenta's reprint: code 100 does nothing, 500
 * clears the cards, resets the coefficient, recomputes totals and finishes the activity, and every
 * other code, 200, 300 and 400 included, calls limpiarVenta; onCancelarPSP also finishes the
 * activity.
 */
package com.belnerel.express.recibos

import com.belnerel.express.ventas.VentaViewModel

class PrepararVentaListener(private val fragment: DetalleReciboFragment) : VentaViewModel.VentaViewModelListener {
    override fun onFinishComprobante() {
    }

    override fun onFinishCobrar(returnCode: Int) {
        when (returnCode) {
            100 -> {
            }
            200 ->
                fragment.limpiarVenta()
            300 ->
                fragment.limpiarVenta()
            400 ->
                fragment.limpiarVenta()
            500 ->
                with(fragment) {
                    ventaViewModel.tarjetas.clear()
                    ventaViewModel.resetearCoeficiente()
                    ventaViewModel.totales.calcularTotales()
                    activity!!.finish()
                }
            else -> {
                fragment.limpiarVenta()
            }
        }
    }

    override fun onCancelarPSP() = fragment.activity!!.finish()
}
