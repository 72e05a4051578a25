/*
 * Same PDF call for ultimoIdVenta, but passing the flag true.
 */
package com.belnerel.express.ventas

import com.belnerel.express.Globales

suspend fun imprimirEstadoPreguntarNo(viewModel: VentaViewModel) = with(viewModel) {
    Globales.generateAndSharePDF(context!!, ultimoIdVenta, true)
}
