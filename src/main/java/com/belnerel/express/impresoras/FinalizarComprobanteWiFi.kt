/*
 * Sends a finished receipt's text to the Impresoras ESC/POS printer. Nothing is printed when that
 * printer is null.
 */
package com.belnerel.express.impresoras

class FinalizarComprobanteWiFi(impresoras: Impresoras) {

    private val impresoras = impresoras

    suspend operator fun invoke(
        resultado: String
    ) {
        impresoras.escposPrinter?.printText(resultado)
    }

}
