package com.belnerel.express.hasar

/**
 * Medio de pago que se informa a la impresora fiscal en ImprimirPago.
 */
enum class TiposPago {
    Efectivo
}
