/*
 * Lists the three values a MercadoPagoItem's sEstado property can take.
 */
package com.belnerel.express.mercadopago

enum class EstadoMercadoPagoItem {
    PENDIENTE, APROBADO, VISTO
}
