package com.belnerel.express.recibos

import com.belnerel.express.Globales

/**
 * ImprimirPdfSinCopia.kt
 *
 * Genera y comparte el PDF de la venta (tercer argumento en false).
 */
internal class ImprimirPdfSinCopia(private val fragment: DetalleReciboFragment) {

    suspend fun run() {
        // Same call as ImprimirPdfConCopia, except the third argument is false.
        Globales.generateAndSharePDF(fragment.requireActivity(), fragment.idVenta, false)
    }
}
