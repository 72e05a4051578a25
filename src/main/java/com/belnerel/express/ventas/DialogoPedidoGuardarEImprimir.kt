/*
 * Saves the order, then prints and shows the result, strictly in that order.
 */
package com.belnerel.express.ventas

suspend fun dialogoPedidoGuardar(viewModel: VentaViewModel) = with(viewModel) {
    guardarPedido(context!!)
    imprimirYObtenerEstado()
    mostrarResultado()
}
