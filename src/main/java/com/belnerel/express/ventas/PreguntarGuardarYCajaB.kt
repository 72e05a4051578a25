/*
 * Runs the same steps as preguntarSi: cash, printing and result follow only a successful save.
 */
package com.belnerel.express.ventas

suspend fun preguntarNo(viewModel: VentaViewModel) = with(viewModel) {
    if (!guardarVenta()) return@with
    movimientoDeCaja()
    imprimirYObtenerEstado()
    mostrarResultado()
}
