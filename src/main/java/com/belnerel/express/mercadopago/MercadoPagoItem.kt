package com.belnerel.express.mercadopago

/**
 * All five values, the payment state and payment ID among them, are mutable properties.
 */
class MercadoPagoItem(
    var iMesa: Int, var rTotal: Double, var sReferencia: String,
    var sEstado: EstadoMercadoPagoItem, var sPaymentID: String
)
