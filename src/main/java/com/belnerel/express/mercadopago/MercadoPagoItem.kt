package com.belnerel.express.mercadopago

/**
 * iMesa, rTotal and sReferencia are mutable properties; sEstado and sPaymentID are
 * constructor-only parameters.
 */
class MercadoPagoItem(
    var iMesa: Int, var rTotal: Double, var sReferencia: String,
    sEstado: EstadoMercadoPagoItem, sPaymentID: String
)
