package com.belnerel.express.ventas

/**
 * Saves the order before printing; context must be set, or this throws.
 */
suspend fun VentaViewModel.dialogoPedidoGuardarEImprimir() {
    guardarPedido(context!!)
    imprimirYObtenerEstado()
    mostrarResultado()
}
