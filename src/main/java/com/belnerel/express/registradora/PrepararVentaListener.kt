/*
 * Receives the outcome of VentaViewModel.prepararVenta for the refund screen. The activity
 * installs this listener before each run. onFinishCobrar uses the return code to choose between
 * three outcomes: print and close through limpiarVenta, close without it, or stay open.
 * onCancelarPSP closes the screen.
 */
package com.belnerel.express.registradora

import android.util.Log
import com.belnerel.express.ventas.VentaViewModel

class PrepararVentaListener(
    private val activity: ReembolsarSam4sActivity
) : VentaViewModel.VentaViewModelListener {

    override fun onFinishComprobante() {
        Log.d("ReembolsarSAM4SActivity", "prepararVenta() -> onFinishComprobante")
    }

    override fun onFinishCobrar(returnCode: Int) {
        Log.d("ReembolsarSAM4SActivity", "prepararVenta() -> onFinishCobrar returnCode=$returnCode")

        when (returnCode) {

            // Only logged. The activity stays open, and VentaViewModel keeps the refund lines it
            // was given.
            100 -> { // ERROR_DOCUMENT
                Log.e("ReembolsarSAM4SActivity", "prepararVenta() -> ERROR_DOCUMENT")
            }

            // 200, 300 and 400 are logged and then still go through limpiarVenta, which prints any
            // pending receipt, restores the generic customer and closes.
            200 -> { // ERROR_AFIP
                Log.e("ReembolsarSAM4SActivity", "prepararVenta() -> ERROR_AFIP")
                activity.limpiarVenta()
            }

            300 -> { // ERROR_AL_IMPRIMIR
                Log.e("ReembolsarSAM4SActivity", "prepararVenta() -> ERROR_AL_IMPRIMIR")
                activity.limpiarVenta()
            }

            400 -> { // ERROR_DE_CONEXION_CON_IMPRESORA
                Log.e("ReembolsarSAM4SActivity", "prepararVenta() -> ERROR_DE_CONEXION_CON_IMPRESORA")
                activity.limpiarVenta()
            }

            500 -> {
                // Resets cards, coefficient and totals, then closes without limpiarVenta, so the
                // refund lines, customer and nc flag remain set in VentaViewModel.
                val vm = activity.ventaViewModel

                vm.tarjetas.clear()
                vm.resetearCoeficiente()
                vm.totales.calcularTotales()

                activity.finish()
            }

            else -> {
                // Every code not listed above, including success, ends in limpiarVenta.
                Log.d("ReembolsarSAM4SActivity", "prepararVenta() -> returnCode OK -> limpiarVenta()")
                activity.limpiarVenta()
            }
        }
    }

    override fun onCancelarPSP() {
        Log.d("ReembolsarSAM4SActivity", "prepararVenta() -> onCancelarPSP")
        // Closes directly, skipping limpiarVenta's printing and customer reset.
        activity.finish()
    }
}
