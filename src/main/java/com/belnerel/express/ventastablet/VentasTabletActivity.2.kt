package com.belnerel.express.ventastablet

import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.clover.connector.sdk.v3.CardEntryMethods
import com.clover.connector.sdk.v3.PaymentConnector
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v3.connector.ExternalIdUtils
import com.clover.sdk.v3.connector.IPaymentConnectorListener
import com.clover.sdk.v3.remotepay.AuthResponse
import com.clover.sdk.v3.remotepay.CapturePreAuthResponse
import com.clover.sdk.v3.remotepay.CloseoutResponse
import com.clover.sdk.v3.remotepay.ConfirmPaymentRequest
import com.clover.sdk.v3.remotepay.ManualRefundResponse
import com.clover.sdk.v3.remotepay.PreAuthResponse
import com.clover.sdk.v3.remotepay.ReadCardDataResponse
import com.clover.sdk.v3.remotepay.RefundPaymentResponse
import com.clover.sdk.v3.remotepay.RetrievePaymentResponse
import com.clover.sdk.v3.remotepay.RetrievePendingPaymentsResponse
import com.clover.sdk.v3.remotepay.SaleRequest
import com.clover.sdk.v3.remotepay.SaleResponse
import com.clover.sdk.v3.remotepay.TipAdded
import com.clover.sdk.v3.remotepay.TipAdjustAuthResponse
import com.clover.sdk.v3.remotepay.VaultCardResponse
import com.clover.sdk.v3.remotepay.VerifySignatureRequest
import com.clover.sdk.v3.remotepay.VoidPaymentRefundResponse
import com.clover.sdk.v3.remotepay.VoidPaymentResponse
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.network.Sincro
import com.belnerel.express.ventas.VentaViewModel
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Timer

class VentasTabletActivity : AppCompatActivity() {

    private lateinit var sincro: Sincro

    lateinit var localPOS: LocalPOS
    var agregandoProducto: Boolean = false
    val timerComanderas: Timer = Timer()
    lateinit var ventaViewModel: VentaViewModel
    var idproducto: String = ""
    var new_version_code: String = ""
    var new_version_novedades: String = ""
    var new_version_tipo: String = ""
    var new_version_url: String = ""

    private fun sincronizar(){
        sincro.runSyncAdapterOnDemand()
    }

    private fun inicializarSincro(){
        sincro =  Sincro.getSincro(this)
    }

    private fun createBackup(){
        val database = ExpressRoomDatabase.getDatabase(this)
        // The database is closed before its file is copied, so the copy is not taken while Room is
        // writing to it. Nothing in this method reopens it.
        database!!.close()

        val currentDB = getDatabasePath(localPOS.Dominio)

        //Crear directorio
        val direct = File(Environment.getExternalStorageDirectory(), "Backup")
        //Asignar el nombre para el archivo de backup
        val sFileNameBackup = "Backup (" + Globales.nowString() + ")"
        //Asignar el path completo
        val outFileName =
            direct.path + File.separator + sFileNameBackup

        if (!direct.exists()) {
            direct.mkdirs()
        }

        val file = File(outFileName)
        // A backup with the same timestamped name is replaced rather than added to.
        if (file.exists()) {
            Log.d("LOGGER ", "File exists. Deleting it and then creating new file.")
            file.delete()
        }
        try {
            // If the file cannot be created, nothing is copied and no error is reported.
            // Exceptions thrown during the copy are only printed.
            if (file.createNewFile()) {
                val bufferSize = 8 * 1024
                val buffer = ByteArray(bufferSize)
                val output: OutputStream = FileOutputStream(outFileName)
                val input: InputStream = FileInputStream(currentDB)
                var length: Int
                // read returns -1 at end of file. Only the bytes actually read on each pass are
                // written.
                while (input.read(buffer, 0, bufferSize).also { length = it } >= 0) {
                    output.write(buffer, 0, length)
                }
                output.flush()
                input.close()
                output.close()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

     /**
      * Only onSaleResponse acts on a result. Every other connector callback is a deliberate no-op.
      */
     private fun initializePaymentConnector(): PaymentConnector {
        return PaymentConnector(this, CloverAccount.getAccount(this), object:
                IPaymentConnectorListener {
                override fun onVaultCardResponse(p0: VaultCardResponse?) {
                }

                override fun onAuthResponse(p0: AuthResponse?) {
                }

                override fun onPreAuthResponse(p0: PreAuthResponse?) {
                }

                override fun onCapturePreAuthResponse(p0: CapturePreAuthResponse?) {
                }

                override fun onTipAdjustAuthResponse(p0: TipAdjustAuthResponse?) {
                }

                override fun onSaleResponse(response: SaleResponse?) {
                    var mensaje:String
                    if(response!=null && response.success && response.payment!=null){

                        // A payment counts as QR only when its note contains "ID QR". Any other
                        // approved payment is labelled with the card string resource.
                        val tipoMedioPago = if (response.payment!=null && response.payment.hasNote() && (response.payment?.note?.contains("ID QR")) == true) {
                            "QR"
                        } else {
                            getString(R.string.card)
                        }

                        mensaje = "Venta Aprobada con $tipoMedioPago"

                        // La nota de un pago QR trae pares "clave: valor" separados por ";"
                        val notaTransaccionMap: Map<String, String> = if (tipoMedioPago == "QR" && response.payment?.note != null) {
                            try {
                                response.payment?.note
                                    ?.split(";")
                                    ?.map { it.trim() }
                                    ?.associate { entry ->
                                        val (key, value) = entry.split(":")
                                        key.trim() to value.trim()
                                    } ?: emptyMap()
                            } catch (e: Exception) {
                                Log.e("onSaleResponse", "Error al analizar la nota del pago con QR", e)
                                emptyMap()
                            }
                        } else {
                            emptyMap()
                        }

                        // Clover amounts are in cents, so 12345 becomes 123.45. Total and
                        // totalConCoeficiente both take that amount because the coefficient is
                        // fixed at 1.0.
                        ventaViewModel.tarjetasCredito.total = response.payment!!.amount.toDouble() / 100.0
                        ventaViewModel.tarjetasCredito.totalConCoeficiente = response.payment!!.amount.toDouble() / 100.0
                        ventaViewModel.tarjetasCredito.tipo = "clover"
                        ventaViewModel.tarjetasCredito.nombre = "Clover $tipoMedioPago"
                        ventaViewModel.tarjetasCredito.codigo = "CRE"
                        ventaViewModel.tarjetasCredito.coeficiente = 1.0
                        // A payment without an external id is stored with an empty reference.
                        ventaViewModel.tarjetasCredito.referencia = response.payment!!.externalPaymentId ?: ""

                        //Tipo de tarjeta
                        ventaViewModel.tarjetasCredito.starjeta = if (tipoMedioPago == "QR") {
                            notaTransaccionMap["Billetera"] ?: "Clover"
                        } else {
                            response.payment!!.transactionInfo?.cardTypeLabel ?: "Clover"
                        }

                        //Ultimos Digitos
                        ventaViewModel.tarjetasCredito.slast4digits = if (tipoMedioPago == "QR") {
                            // For QR, the last four characters of the "Medio" entry are used. A
                            // shorter value is kept whole, and a missing one gives "".
                            notaTransaccionMap["Medio"]?.takeLast(4) ?: ""
                        } else {
                            response.payment!!.cardTransaction?.last4 ?: ""
                        }
                        //Estado
                        ventaViewModel.tarjetasCredito.sestado = if (tipoMedioPago == "QR") "APPROVED" else {
                            // A card payment with no cardTransaction, or a state without a name,
                            // is recorded as "UNKNOWN". A QR payment is always "APPROVED".
                            if (response.payment!!.cardTransaction != null)
                                response.payment!!.cardTransaction.state?.name ?: "UNKNOWN"
                            else "UNKNOWN"
                        }
                        //cuotas
                        ventaViewModel.tarjetasCredito.cuotas = if  (tipoMedioPago == "QR") {
                            // A missing or non-numeric "Cuotas" entry counts as a single payment.
                            notaTransaccionMap["Cuotas"]?.toIntOrNull() ?: 1
                        } else {
                            response.payment!!.transactionInfo?.installmentsQuantity ?: 1
                        }

                        val totalVenta = ventaViewModel.totales.total
                        val totalesTarjetaCredito = ventaViewModel.sumarTotalesTarjeta()

                        // The sale is confirmed only when the summed card totals match the
                        // requested sale total within 0.2. Otherwise the error toast and the
                        // approval message are both shown, and prepararVenta is not called.
                        if (!Globales.areValuesWithinTolerance(totalVenta, totalesTarjetaCredito, 0.2)) {
                            val mensajeError =
                                """
                                Error con el Pago: el monto aprobado es diferente al monto que se solicitó el pago.
                                El monto solicitado fue de $${ventaViewModel.totales.total} y el monto aprobado fue de $${totalesTarjetaCredito}).
                                El comprobante de venta no se confirmará como pagado.
                            """.trimIndent()

                            Toast.makeText(this@VentasTabletActivity.application.applicationContext, mensajeError, Toast.LENGTH_LONG)
                                .show()
                            Toast.makeText(this@VentasTabletActivity.application.applicationContext, mensaje, Toast.LENGTH_LONG)
                                .show()
                        } else {

                            // These totals are stored before prepararVenta("CDO") so that the sale
                            // is prepared with them.
                            ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                            ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
                            ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()

                            prepararVenta("CDO")

                            Toast.makeText(this@VentasTabletActivity.application.applicationContext, mensaje, Toast.LENGTH_LONG)
                                .show()
                        }
                    }else{
                        // A null response still reaches this branch, and the message then shows
                        // "null" for both result and reason. Totals are recalculated before the
                        // rejection is shown.
                        mensaje = "Venta NO aprobada (${response?.result}: ${response?.reason})"
                        ventaViewModel.totales.calcularTotales()
                        Toast.makeText(this@VentasTabletActivity.application.applicationContext, mensaje, Toast.LENGTH_LONG)
                            .show()
                    }
                }

                override fun onManualRefundResponse(p0: ManualRefundResponse?) {
                }

                override fun onRefundPaymentResponse(p0: RefundPaymentResponse?) {
                }

                override fun onTipAdded(p0: TipAdded?) {
                }

                override fun onVoidPaymentResponse(p0: VoidPaymentResponse?) {
                }

                override fun onDeviceDisconnected() {
                }

                override fun onDeviceConnected() {
                }

                override fun onReadCardDataResponse(readCardDataResponse: ReadCardDataResponse?) {
                }

                override fun onCloseoutResponse(closeoutResponse: CloseoutResponse?) {
                }

                override fun onConfirmPaymentRequest(request: ConfirmPaymentRequest?) {
                }

                override fun onVerifySignatureRequest(request: VerifySignatureRequest?) {
                }

                override fun onVoidPaymentRefundResponse(paymentResponse: VoidPaymentRefundResponse?) {
                }

                override fun onRetrievePaymentResponse(paymentResponse: RetrievePaymentResponse?) {}

                override fun onRetrievePendingPaymentsResponse(retrievePendingPaymentResponse: RetrievePendingPaymentsResponse?) {
                }
            }, "REMOTE_APPLICATION_ID")
    }

    // Configura y devuelve una solicitud de pago
    private fun setupSaleRequest(total: Double, cuotas: Int? = null, merchantid: String? = null): SaleRequest {
        val request = SaleRequest()
        request.disableDuplicateChecking = true // Desactivar la verificacion de pagos duplicados
        request.allowOfflinePayment = false
        request.externalId = ExternalIdUtils.generateNewID() // Generar un nuevo ID para la transaccion
        // The view model keeps the same external id that is sent with this request.
        ventaViewModel.sPaymentId = request.externalId
        request.cardEntryMethods = CardEntryMethods.ALL // Permitir todo tipo de ingreso de tarjetas
        // The amount goes to Clover in cents, truncated toward zero, so a total of 12.5 is sent as
        // 1250.
        request.amount = (total * 100).toLong() // Establecer el monto a cobrar
        // Omitir la pantalla del numero de factura fiscal
        val hashMap = HashMap<String, String>()
        hashMap["com.clover.regionalextras.ar.FISCAL_INVOICE_NUMBER_KEY"] = "com.clover.regionalextras.ar.SKIP_FISCAL_INVOICE_NUMBER_SCREEN_VALUE"
        // Establecer el numero de cuotas si se quiere aceptar cuotas
        if (localPOS.manejarCuotas && cuotas != null) {
            // Installments are sent only when the POS handles them and a count was given.
            // Otherwise the regional extra is left out.
            hashMap["com.clover.regionalextras.ar.INSTALLMENT_NUMBER_KEY"] = cuotas.toString()
        }

        // A null or empty merchant id is left out of the regional extras entirely.
        if(!merchantid.isNullOrEmpty()){
            hashMap["com.clover.regionalextras.ar.MERCHANT_ID_KEY"] = merchantid
        }

        request.regionalExtras = hashMap
        return request
    } // Fin setupSaleRequest
}
