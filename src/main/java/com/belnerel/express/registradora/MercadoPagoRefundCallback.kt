/*
 * Runs after the Mercado Pago confirmation dialog. On yes, it refunds the sale's payment. Only if
 * that refund succeeds does it build the credit note through VentaViewModel.prepararVenta, passing
 * the original point of sale, number, document type and cash movements. Both steps run in one IO
 * coroutine tied to the activity's lifecycle. Failures are logged and shown as toasts on the UI
 * thread. A failed refund is not retried and stops the flow before any credit note is made.
 */
package com.belnerel.express.registradora

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.belnerel.express.data.Movcaja
import com.belnerel.express.mercadopago.MercadoPago
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MercadoPagoRefundCallback(
    private val activity: ReembolsarSam4sActivity,
    private val mp: MercadoPago,
    private val mov: Movcaja?,
    private val idCondVenta: String,
    private val movimientos: List<Movcaja>,
) : (Boolean) -> Unit {

    override fun invoke(validateTicket: Boolean) {

        // A declined dialog ends here, so neither the refund nor the credit note happens.
        if (!validateTicket) return

        activity.lifecycleScope.launch(Dispatchers.IO) {

            // mov is dereferenced with !!. prepararVenta only routes here after esMP found a
            // MERCADO PAGO movement among the same sale's movements, and this callback receives
            // the first such movement from that list. The amount is totalReembolso as it stands
            // when the coroutine runs.
            val refundOk = mp.refunds(
                mov!!.srefpago.orEmpty(),
                activity.totalReembolso
            )

            if (!refundOk) {
                Log.e(
                    "ReembolsarSAM4SActivity",
                    "handleMercadoPagoRefund() -> refund falló"
                )

                activity.runOnUiThread {
                    Toast
                        .makeText(
                            activity,
                            "Error al reembolsar por mercado pago.",
                            Toast.LENGTH_LONG
                        )
                        .show()
                }

                // Leaves the coroutine, so no credit note is prepared for a refund that was not
                // accepted.
                return@launch
            }

            Log.d(
                "ReembolsarSAM4SActivity",
                "handleMercadoPagoRefund() -> refund OK, disparando prepararVenta $idCondVenta"
            )

            try {

                // Same call and arguments as the direct branch of the activity's prepararVenta.
                // Its outcome reaches PrepararVentaListener, which the activity installed before
                // routing here.
                activity.ventaViewModel.prepararVenta(
                    idCondVenta,
                    activity,
                    true,
                    true,
                    activity.reembolsarViewModel.venta!!.idpv,
                    activity.reembolsarViewModel.venta!!.idnumdoc,
                    activity.reembolsarViewModel.venta!!.idtipodoc,
                    movimientos
                )

            } catch (e: Exception) {

                // This failure happens after the refund already succeeded. It is only logged and
                // shown, and the refund is not reversed.
                Log.e(
                    "ReembolsarSAM4SActivity",
                    "handleMercadoPagoRefund() -> error en prepararVenta tras refund",
                    e
                )

                activity.runOnUiThread {
                    Toast
                        .makeText(
                            activity,
                            "Error preparando venta: ${e.message}",
                            Toast.LENGTH_LONG
                        )
                        .show()
                }
            }
        }
    }
}
