package com.belnerel.express.recibos

import com.belnerel.express.Globales

/**
 * ImprimirPdfConCopia.kt
 *
 * Genera y comparte el PDF de la venta (tercer argumento en true).
 */
internal class ImprimirPdfConCopia(private val fragment: DetalleReciboFragment) {

    suspend fun run() {
        // Same call as ImprimirPdfSinCopia, except the third argument is true.
        Globales.generateAndSharePDF(fragment.requireActivity(), fragment.idVenta, true)
    }
}
