package com.belnerel.express.ventas

/**
 * The sale is saved before the cash movement and printing that follow.
 */
suspend fun VentaViewModel.preguntarGuardarYCajaA() {
    guardarVenta()
    movimientoDeCaja()
    imprimirYObtenerEstado()
    mostrarResultado()
}
