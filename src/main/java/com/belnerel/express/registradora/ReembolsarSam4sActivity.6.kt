package com.belnerel.express.registradora

import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.clover.connector.sdk.v3.PaymentConnector
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Movcaja
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.mercadopago.MercadoPago
import com.belnerel.express.recibos.ReembolsarViewModel
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReembolsarSam4sActivity : AppCompatActivity() {

    private val localPOS = LocalPOS.getLocalPOS()
    private lateinit var reembolsarViewModel: ReembolsarViewModel
    private lateinit var ventaViewModel: VentaViewModel

    private var idVenta: String = ""
    private var paymentConnector: PaymentConnector? = null
    private var totalReembolso: Double = 0.0

    private lateinit var movcajaDao: MovcajaDao

    // ------------------------------------------------------------------------
    // PREPARAR VENTA
    // ------------------------------------------------------------------------
    private fun prepararVenta(idCondVenta: String) {

        Log.d(
            "ReembolsarSAM4SActivity",
            "prepararVenta() -> inicio idCondVenta=$idCondVenta totalReembolso=$totalReembolso"
        )

        lifecycleScope.launch(Dispatchers.IO) {

            // The listener is registered on every call, before any branch, so whichever path runs
            // reports back to this activity.
            ventaViewModel.setVentasViewModelListener(prepararVentaListener(this@ReembolsarSam4sActivity))
            val movimientos =
                movcajaDao.traerMovcajaDeVenta(idVenta)

            Log.d(
                "ReembolsarSAM4SActivity",
                "prepararVenta() -> movimientos obtenidos=${movimientos.size} esClover=${esClover()} esMP=${esMP()}"
            )

            // --------------------------------------------------------
            // CASO CLOVER REFUND
            // --------------------------------------------------------
            if (
                Globales.esClover(this@ReembolsarSam4sActivity)
                && idCondVenta == "CRE"
                && esClover()
            ) {

                val refundRequest = setupRefundRequest()
                Log.d(
                    "ReembolsarSAM4SActivity",
                    "prepararVenta() -> ejecutando manualRefund Clover"
                )
                // Requires paymentConnector to be set before a Clover credit refund reaches here.
                // This branch returns without touching ventaViewModel.
                paymentConnector!!.manualRefund(refundRequest)
                return@launch
            }

            // --------------------------------------------------------
            // CASO MERCADO PAGO
            // --------------------------------------------------------
            if (esMP()) {

                Log.d(
                    "ReembolsarSAM4SActivity",
                    "prepararVenta() -> derivando a handleMercadoPagoRefund"
                )

                handleMercadoPagoRefund(movimientos, idCondVenta)
                return@launch
            }

            // --------------------------------------------------------
            // CASO OTROS MEDIOS
            // --------------------------------------------------------
            Log.d(
                "ReembolsarSAM4SActivity",
                "prepararVenta() -> ventaViewModel.prepararVenta directo"
            )

            try {
                // A null venta throws here, and the catch below turns it into a toast instead of
                // ending the coroutine.
                ventaViewModel.prepararVenta(
                    idCondVenta,
                    this@ReembolsarSam4sActivity,
                    true,
                    true,
                    reembolsarViewModel.venta!!.idpv,
                    reembolsarViewModel.venta!!.idnumdoc,
                    reembolsarViewModel.venta!!.idtipodoc,
                    movimientos
                )

            } catch (e: Exception) {

                Log.e(
                    "ReembolsarSAM4SActivity",
                    "prepararVenta() -> error preparando venta",
                    e
                )

                // This runs on Dispatchers.IO, so any toast or dialog must go back to the UI
                // thread.
                runOnUiThread {
                    Toast.makeText(
                        this@ReembolsarSam4sActivity,
                        "Error preparando venta: ${e.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }


    // ------------------------------------------------------------
    // HANDLE MERCADO PAGO REFUND
    // ------------------------------------------------------------
    private fun handleMercadoPagoRefund(
        movimientos: List<Movcaja>,
        idCondVenta: String,
    ) {

        Log.d(
            "ReembolsarSAM4SActivity",
            "handleMercadoPagoRefund() -> inicio movimientos=${movimientos.size} idCondVenta=$idCondVenta"
        )

        // The credentials come from the local POS settings on every refund. They are not cached in
        // this activity.
        val mpLoginJob = MercadoPago().apply {
            fClient_id = localPOS.mpClient_id
            fClient_secret = localPOS.mpClient_secret
        }

        // If no token is obtained, it stops before the dialog, so no refund is requested.
        if (!mpLoginJob.access_token) {

            Log.e(
                "ReembolsarSAM4SActivity",
                "handleMercadoPagoRefund() -> no se pudo obtener access token"
            )

            runOnUiThread {
                Toast.makeText(
                    this,
                    "Error al acceder a mercado pago para el reembolso.",
                    Toast.LENGTH_LONG
                ).show()
            }

            return
        }

        // Takes only the first "MERCADO PAGO" movement. It may be null and is passed on as is.
        val movEncontrado =
            movimientos.firstOrNull { it.scondpago == "MERCADO PAGO" }

        Log.d(
            "ReembolsarSAM4SActivity",
            "handleMercadoPagoRefund() -> movEncontrado=${movEncontrado != null} totalReembolso=$totalReembolso"
        )

        runOnUiThread {

            // Nothing is refunded until the user confirms. The amount shown is totalReembolso.
            Globales.showDialog(
                this@ReembolsarSam4sActivity,
                "Vamos a hacer el reembolso en Mercado Pago de $totalReembolso esta accion no se puede seshacer. Esta seguro?"
            ) {
                handleMercadoPagoRefundConfirmar(
                    this@ReembolsarSam4sActivity,
                    mpLoginJob,
                    movEncontrado,
                    idCondVenta,
                    movimientos
                )
            }
        }
    }

}
