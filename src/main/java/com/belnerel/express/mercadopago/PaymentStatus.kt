/*
 * Immutable pair of a payment's status text and its detail text.
 */
package com.belnerel.express.mercadopago

data class PaymentStatus(
    val status: String,
    val statusDetail: String
)
