/*
 * Generates and shares the PDF of ultimoIdVenta, passing the flag false.
 */
package com.belnerel.express.ventas

import com.belnerel.express.Globales

suspend fun imprimirEstadoPreguntar(viewModel: VentaViewModel) = with(viewModel) {
    Globales.generateAndSharePDF(context!!, ultimoIdVenta, false)
}
