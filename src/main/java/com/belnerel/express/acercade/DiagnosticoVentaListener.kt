/*
 * Shows the outcome of a billing test on the Diagnostico screen. Each callback clears the test
 * sale and then writes a result label for the finished or cancelled charge.
 */
package com.belnerel.express.acercade

import com.belnerel.express.ventas.VentaViewModel

class DiagnosticoVentaListener (private val diagnostico : Diagnostico): VentaViewModel.VentaViewModelListener {
    override fun onFinishComprobante() { }

    override fun onFinishCobrar(returnCode : Int) {
        var venta = diagnostico.ventaViewModel.venta;
        // The sale id is copied before limpiarVenta runs. The !! throws if the view model holds no
        // sale.
        diagnostico.idVenta = venta!!.id

        // Codes 100 to 400 each show their own error text, and every branch clears the sale first.
        when (returnCode) {
            //Error
            100 -> {
                diagnostico.limpiarVenta()
                // The label is written through runOnUiThread, so the update is made on the main
                // thread whatever thread the callback arrives on.
                diagnostico.runOnUiThread {
                    diagnostico.binding.textViewResultadoTestFacturar.text = "Error";
                }

            }
            200 -> {
                diagnostico.limpiarVenta()
                diagnostico.runOnUiThread {
                    diagnostico.binding.textViewResultadoTestFacturar.text = "Error (CAEA/PSP)";
                }
            }
            300 -> {
                diagnostico.limpiarVenta()
                diagnostico.runOnUiThread {
                    diagnostico.binding.textViewResultadoTestFacturar.text = "OK, Error imprimir";
                }
            }
            400 -> {
                diagnostico.limpiarVenta()
                diagnostico.runOnUiThread {
                    diagnostico.binding.textViewResultadoTestFacturar.text = "OK, Error impresora";
                }
            }

            else -> {
                diagnostico.limpiarVenta()
                diagnostico.runOnUiThread {
                    diagnostico.binding.textViewResultadoTestFacturar.text = "OK";
                }

            }
        }
    }

    override fun onCancelarPSP() {
        diagnostico.limpiarVenta()
        diagnostico.runOnUiThread {
            diagnostico.binding.textViewResultadoTestFacturar.text = "Cancelado";
        }
    }
}
