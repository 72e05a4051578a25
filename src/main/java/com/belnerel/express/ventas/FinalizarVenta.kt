/*
 * Runs a sale's closing sequence in order: save, stopping if that fails, then cash movements,
 * listener notice, printing and the result.
 */
package com.belnerel.express.ventas

internal suspend fun VentaViewModel.finalizarVenta() {
    if (!guardarVenta()) return
    movimientoDeCaja()
    if (ventasViewModelListener != null) {
        ventasViewModelListener!!.onFinishComprobante()
    }
    imprimirYObtenerEstado()
    mostrarResultado()
}
