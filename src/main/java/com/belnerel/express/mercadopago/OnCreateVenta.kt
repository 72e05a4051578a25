package com.belnerel.express.mercadopago

import kotlinx.coroutines.delay

/**
 * The same three-second pause and "CDO" sale as elPagoEstaAprobadoFinishVenta.
 */
internal suspend fun ConfirmarMercadoPagoActivity.onCreateVenta() {
    delay(3000)
    prepararVenta("CDO")
}
