/*
 * Prepares the credit note with condition CRE from the activity's loaded sale, using its original
 * point of sale and number; venta must already be loaded.
 */
package com.belnerel.express.registradora

import androidx.appcompat.app.AppCompatActivity

internal class OnRefundPaymentResponseAction(
    private val activity: ReembolsarSam4sActivity
) {

    suspend operator fun invoke() {
        activity.ventaViewModel.prepararVenta(
            "CRE",
            activity as AppCompatActivity,
            true,
            true,
            activity.reembolsarViewModel.venta!!.idpv,
            activity.reembolsarViewModel.venta!!.idnumdoc
        )
    }
}
