package com.belnerel.express.ventas

/**
 * The sale is saved before the cash movement and printing that follow.
 */
suspend fun VentaViewModel.preguntarGuardarYCajaB() {
    guardarVenta()
    movimientoDeCaja()
    imprimirYObtenerEstado()
    mostrarResultado()
}
