/*
 * Waits three seconds, then calls the activity's prepararVenta with "CDO".
 */
package com.belnerel.express.mercadopago

import kotlinx.coroutines.delay

internal suspend fun pagoAprobado(activity: ConfirmarMercadoPagoActivity) = with(activity) {
    delay(3000)
    prepararVenta("CDO")
}
