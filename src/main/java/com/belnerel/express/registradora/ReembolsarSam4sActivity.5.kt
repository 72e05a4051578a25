package com.belnerel.express.registradora

import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.clover.connector.sdk.v3.CardEntryMethods
import com.clover.connector.sdk.v3.PaymentConnector
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v3.connector.IPaymentConnectorListener
import com.clover.sdk.v3.remotepay.AuthResponse
import com.clover.sdk.v3.remotepay.CapturePreAuthResponse
import com.clover.sdk.v3.remotepay.CloseoutResponse
import com.clover.sdk.v3.remotepay.ConfirmPaymentRequest
import com.clover.sdk.v3.remotepay.ManualRefundRequest
import com.clover.sdk.v3.remotepay.ManualRefundResponse
import com.clover.sdk.v3.remotepay.PreAuthResponse
import com.clover.sdk.v3.remotepay.ReadCardDataResponse
import com.clover.sdk.v3.remotepay.RefundPaymentResponse
import com.clover.sdk.v3.remotepay.RetrievePaymentResponse
import com.clover.sdk.v3.remotepay.RetrievePendingPaymentsResponse
import com.clover.sdk.v3.remotepay.SaleResponse
import com.clover.sdk.v3.remotepay.TipAdded
import com.clover.sdk.v3.remotepay.TipAdjustAuthResponse
import com.clover.sdk.v3.remotepay.VaultCardResponse
import com.clover.sdk.v3.remotepay.VerifySignatureRequest
import com.clover.sdk.v3.remotepay.VoidPaymentRefundResponse
import com.clover.sdk.v3.remotepay.VoidPaymentResponse
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.productos.ProductosViewModel
import com.belnerel.express.recibos.ReembolsarViewModel
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReembolsarSam4sActivity : AppCompatActivity() {

    companion object {
    }

    private lateinit var clientesViewModel: ClientesViewModel

    private lateinit var productosViewModel: ProductosViewModel

    lateinit var reembolsarViewModel: ReembolsarViewModel

    lateinit var ventaViewModel: VentaViewModel


    var totalReembolso: Double = 0.0

    private lateinit var movcajaDao: MovcajaDao

    private  var idVenta: String = ""

    /**
     * Each call queries the DAO again. A match requires the payment condition to equal the text
     * exactly.
     */
    private fun esClover(): Boolean {
        val Lmovcaja = movcajaDao.traerMovcajaDeVenta(idVenta)
        return Lmovcaja.firstOrNull { it.scondpago == "CLOVER PAYMENT" } != null
    }

    private fun esMP(): Boolean {
        val Lmovcaja = movcajaDao.traerMovcajaDeVenta(idVenta)
        return Lmovcaja.firstOrNull { it.scondpago == "MERCADO PAGO" } != null
    }
    fun reembolsar() {
        // Inicio del proceso de reembolso
        Log.d(
            "ReembolsarSAM4SActivity",
            "reembolsar() -> inicio totalReembolso=${totalReembolso} items=${reembolsarViewModel.reembolsarItems.size}"
        )
        triggerRefundAnimation()

        // Runs on IO because the client, product and totals work below goes through view models
        // and DAOs. A null venta or ventasitems throws inside this coroutine.
        lifecycleScope.launch(Dispatchers.IO) {
            LocalPOS.getLocalPOS()

            // 1. Buscar el cliente asociado a la venta original
            val cliente = clientesViewModel.traerCliente(reembolsarViewModel.venta!!.idcliente)

            // When no client matches, the client already set in ventaViewModel is kept, along with
            // its balance and price list.
            if (cliente != null) {
                Log.d(
                    "ReembolsarSAM4SActivity",
                    "reembolsar() -> Cliente encontrado: ${cliente.srazonsocial} (${cliente.scondicioniva}) ID=${cliente.id}"
                )
                ventaViewModel.cliente = cliente
                ventaViewModel.saldoCliente =
                    clientesViewModel.obtenerSaldoCliente(ventaViewModel.cliente.id)
                // A client with no price list falls back to list 1.
                ventaViewModel.listaDePrecios = ventaViewModel.cliente.ilistadeprecios ?: 1
            } else {
                Log.e(
                    "ReembolsarSAM4SActivity",
                    "reembolsar() -> Cliente NO ENCONTRADO para ID=${reembolsarViewModel.venta!!.idcliente}. Se usará Consumidor Final por defecto."
                )
            }

            // Sets nc and clears rows, id and promotions left from any earlier sale, so only the
            // selected refund items are totalled.
            ventaViewModel.nc = true
            ventaViewModel.renglones.clear()
            ventaViewModel.idventa = null
            ventaViewModel.limpiarPromociones()

            // 2. Asignar el CUIT original al cliente actual
            ventaViewModel.cliente.scuit = "${reembolsarViewModel.venta!!.docnro}"

            // 3. Copiar items seleccionados a la ventaViewModel
            for (i in reembolsarViewModel.reembolsarItems.indices) {
                if (reembolsarViewModel.reembolsarItems[i].checked) {
                    val itemSeleccionado = reembolsarViewModel.reembolsarItems[i]
                    Log.d(
                        "ReembolsarSAM4SActivity",
                        "reembolsar() -> procesando item ${itemSeleccionado.id} cant=${itemSeleccionado.reembolsarCantidad} total=${itemSeleccionado.total}"
                    )

                    // Buscar el item original de la venta
                    val ventaItem = reembolsarViewModel.ventasitems!!.find { it.id == itemSeleccionado.id }

                    if (ventaItem != null) {
                        Log.d(
                            "ReembolsarSAM4SActivity",
                            "reembolsar() -> ventaItem encontrado idProducto=${ventaItem.idproducto} rporciva=${ventaItem.rporciva} rimpuestos=${ventaItem.rimpuestos}"
                        )

                        // Buscar el producto original
                        var producto = ventaItem.idproducto?.let { productosViewModel.traerProducto(it) }

                        // Si no se encuentra, crear uno a partir del item de la venta
                        if (producto == null) {
                            // When the product id is null or no longer found, a product is built
                            // from the sale line so the refund can still be recorded.
                            producto = crearProductoDesdeVentaItem(ventaItem, itemSeleccionado)
                        }

                        val renglon = ventaViewModel.agregarItem(producto)

                        // En productos de tipo S o U, usar el concepto como nombre si lo tiene
                        if (producto.stipoproducto == "S" || producto.stipoproducto == "U") {
                            val sconcepto = ventaItem.sconcepto
                            if (!sconcepto.isNullOrEmpty()) {
                                renglon.snombre = sconcepto
                            }
                        }

                        // The row carries the quantity being refunded, not the quantity originally
                        // sold.
                        renglon.rcantidad = itemSeleccionado.reembolsarCantidad

                        // Asignamos rporciva y rimpuestos del detalle original de la venta
                        renglon.rimpuestos = ventaItem.rimpuestos ?: 0.0
                        renglon.rporciva = ventaItem.rporciva ?: 0.0

                        // Precio unitario a partir del total y la cantidad del item seleccionado
                        val precioUnitario = itemSeleccionado.total / itemSeleccionado.cantidad
                        Log.d("ReembolsarSAM4SActivity", "reembolsar() -> precioUnitario calculado=$precioUnitario")
                        renglon.seteaPrecio(precioUnitario)

                        // Runs after the quantity, taxes and price are set, so the row's derived
                        // values use the final inputs.
                        renglon.onChangeData()
                        Log.d(
                            "ReembolsarSAM4SActivity",
                            "reembolsar() -> renglon agregado rcantidad=${renglon.rcantidad} rporciva=${renglon.rporciva} rimpuestos=${renglon.rimpuestos}"
                        )
                    } else {
                        // An unmatched item is skipped and does not count toward the totals.
                        Log.w(
                            "ReembolsarSAM4SActivity",
                            "reembolsar() -> ventaItem ${itemSeleccionado.id} no encontrado"
                        )
                    }
                }
            }

            // 5. Recalcular totales
            ventaViewModel.totales.calcularTotales()
            val totalFinal = ventaViewModel.totales.total
            val totalNetoFinal = ventaViewModel.totales.totalNeto
            val totalImpFinal = ventaViewModel.totales.totalImpuestos
            Log.d(
                "ReembolsarSAM4SActivity",
                "reembolsar() -> totales calculados total=$totalFinal neto=$totalNetoFinal impuestos=$totalImpFinal"
            )



            // 6. Preparar la venta
            prepararVenta("CDO")
        }
    }

    private lateinit var refundAnimationHandler: Handler
    private lateinit var hideRefundAnimationRunnable: Runnable
    /**
     * refundAnimationHandler and hideRefundAnimationRunnable must be initialized before this runs.
     * Otherwise accessing them throws UninitializedPropertyAccessException.
     */
    private fun triggerRefundAnimation() {
        // The printing animation is shown only on SAM4S devices.
        if (!Globales.esSAM4S()) return

        Log.d("ReembolsarSAM4SActivity", "triggerRefundAnimation() -> solicitando animación printing")
        runOnUiThread {
            Log.d("ReembolsarSAM4SActivity", "triggerRefundAnimation() -> runOnUiThread ejecutado, reiniciando handler")
            // Drops any pending hide first, so repeated refunds restart the 3000 ms timer instead
            // of hiding early.
            refundAnimationHandler.removeCallbacks(hideRefundAnimationRunnable)

            Globales.showAnimacion(this, "printing", true)
            refundAnimationHandler.postDelayed(hideRefundAnimationRunnable, 3000)
            Log.d("ReembolsarSAM4SActivity", "triggerRefundAnimation() -> animación mostrada, programado cierre en 3000ms")
        }
    }

    private fun initializePaymentConnector(): PaymentConnector {
        var paymentConnector: PaymentConnector?
        val account = CloverAccount.getAccount(this)

        val RemoteAppId= "REMOTE_APP_ID_PLACEHOLDER"

        val paymentConnectorListener = object : IPaymentConnectorListener {
            override fun onRefundPaymentResponse(response: RefundPaymentResponse?) {
                // A null response throws here.
                val successMessage =
                    if (response!!.success) "Reembolso Aprobado" else "Reembolso NO aprobado (${response.result}: ${response.reason})"
                Toast.makeText(applicationContext, successMessage, Toast.LENGTH_LONG).show()
                if (response.success) {
                    lifecycleScope.launch(Dispatchers.IO) {
                    }
                }
            }

            override fun onAuthResponse(response: AuthResponse) { /* Not used */ }

            override fun onPreAuthResponse(response: PreAuthResponse) { /* Not used */ }

            override fun onTipAdded(tipAdded: TipAdded) { /* Not used */ }

            override fun onCapturePreAuthResponse(response: CapturePreAuthResponse) { /* Not used */ }

            override fun onSaleResponse(response: SaleResponse) { /* Not used */ }

            override fun onManualRefundResponse(response: ManualRefundResponse) { /* Not used */ }

            override fun onTipAdjustAuthResponse(response: TipAdjustAuthResponse) { /* Not used */ }

            override fun onVoidPaymentResponse(response: VoidPaymentResponse) { /* Not used */ }

            override fun onCloseoutResponse(response: CloseoutResponse) { /* Not used */ }

            override fun onVaultCardResponse(response: VaultCardResponse) { /* Not used */ }

            override fun onVerifySignatureRequest(request: VerifySignatureRequest) { /* Not used */ }

            override fun onConfirmPaymentRequest(request: ConfirmPaymentRequest) { /* Not used */ }

            override fun onRetrievePendingPaymentsResponse(retrievePendingPaymentResponse: RetrievePendingPaymentsResponse) { /* Not used */ }

            override fun onReadCardDataResponse(response: ReadCardDataResponse) { /* Not used */ }

            override fun onRetrievePaymentResponse(response: RetrievePaymentResponse) { /* Not used */ }

            override fun onVoidPaymentRefundResponse(response: VoidPaymentRefundResponse) { /* Not used */ }

            override fun onDeviceConnected() {}

            override fun onDeviceDisconnected() {}
        }

        paymentConnector = PaymentConnector(this, account, paymentConnectorListener, RemoteAppId)
        return paymentConnector!!
    }

    private fun setupRefundRequest(): ManualRefundRequest {
        val refundRequest = ManualRefundRequest()
        // The manual refund accepts every card entry method.
        refundRequest.cardEntryMethods = CardEntryMethods.ALL
        // toLong truncates toward zero, so fractions of a cent are dropped: a totalReembolso of
        // 12.345 becomes 1234 cents.
        refundRequest.amount = (totalReembolso * 100).toLong()
        return refundRequest
    }

}
