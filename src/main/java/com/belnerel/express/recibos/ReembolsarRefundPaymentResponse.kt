/*
 * Starts ventaViewModel.prepararVenta as a refund with condition "CRE", passing the stored sale's
 * idpv and idnumdoc.
 */
package com.belnerel.express.recibos

internal suspend fun ReembolsarActivity.refundPaymentResponse() {
    ventaViewModel.prepararVenta(
        "CRE",
        this,
        true,
        true,
        reembolsarViewModel.venta!!.idpv,
        reembolsarViewModel.venta!!.idnumdoc,
    )
}
