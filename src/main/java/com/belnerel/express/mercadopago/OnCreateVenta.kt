package com.belnerel.express.mercadopago

import kotlinx.coroutines.delay

/**
 * The same three-second pause and "CDO" sale as pagoAprobado, for a payment approved by hand.
 */
internal suspend fun aprobarManual(activity: ConfirmarMercadoPagoActivity) = with(activity) {
    delay(3000)
    prepararVenta("CDO")
}
