package com.belnerel.express.mercadopago

/**
 * Every field defaults to zero or an empty string, so a result can be created before any payment
 * data arrives.
 */
data class ResultMediosDePago(
    var iCuotas: Int = 0,  // Cuotas en las que se pagó la venta
    var sTarjeta: String = "", // Marca de la tarjeta con la que pagó
    var sEstado: String = "",  // Texto del estado del pago (aprobado, cancelado por alguien, etc)
    var fAcreditacion: String = "", // Fecha de acreditación del pago
    var rMontoAcreditado: Double = 0.0, // Monto acreditado al comercio en esta venta
    var rComision: Double = 0.0, // Monto total de comisión en esta venta
    var rImpuestos: Double = 0.0, // Monto total de impuestos en esta venta
    var sLast4Digits: String = "",  // Son los últimos 4 dígitos de la tarjetas
    var sPaymentID: String = ""
)
