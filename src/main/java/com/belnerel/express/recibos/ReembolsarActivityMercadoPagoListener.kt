/*
 * Runs once the user answers the MercadoPago refund dialog. After a yes, it refunds totalReembolso
 * against the payment reference of the given cash movement on the IO dispatcher. It then creates
 * the credit note through ventaViewModel.prepararVenta with the stored sale's data. A failed
 * refund only shows a toast, and no note is made.
 */
package com.belnerel.express.recibos

import android.widget.Toast
import androidx.lifecycle.lifecycleScope

import com.belnerel.express.data.Movcaja
import com.belnerel.express.mercadopago.MercadoPago

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReembolsarActivityMercadoPagoListener internal constructor(
    private val activity: ReembolsarActivity,
    private val pago: MercadoPago,
    private val movcaja: Movcaja?,
    private val idCondVenta: String,
    private val movimientos: List<Movcaja>
) : (Boolean) -> Unit {

    override fun invoke(confirmado: Boolean) {
        if (confirmado) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                // movcaja comes from the first MercadoPago movement, which exists because the
                // dialog is only shown on that branch. A missing srefpago is sent as an empty
                // string.
                if (pago.refunds(movcaja!!.srefpago ?: "", activity.totalReembolso)) {
                    activity.ventaViewModel.prepararVenta(
                        idCondVenta,
                        activity,
                        bReembolsar = true,
                        bSetearTotal = true,
                        activity.reembolsarViewModel.venta!!.idpv,
                        activity.reembolsarViewModel.venta!!.idnumdoc,
                        activity.reembolsarViewModel.venta!!.idtipodoc,
                        movimientos
                    )
                } else
                    activity.runOnUiThread {
                        Toast.makeText(activity, "Error al reembolsar por mercado pago.", Toast.LENGTH_LONG).show()
                    }

            }
        }
    }

}
