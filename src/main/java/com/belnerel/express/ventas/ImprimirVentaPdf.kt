package com.belnerel.express.ventas

import com.belnerel.express.Globales

suspend fun VentaViewModel.imprimirVentaPdf() {
    // false here; the sharing variant passes true for the same sale.
    Globales.generateAndSharePDF(context!!, ultimoIdVenta, false)
}
