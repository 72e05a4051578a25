package com.belnerel.express.hasar

/**
 * Pagar adds the partial payments toward the balance, and Anular subtracts them.
 */
enum class ModosDePago {
    /**
    Modo Pagar, suma los pagos parciales para obtener el saldo válido a figurar en los
    comprobantes
    */
    Pagar,
    /**
    Modo Anular, resta los pagos parciales
    */
    Anular
}
