// Stand-in for Clover's PaymentConnector (com.clover.connector.sdk.v3), which no registry serves; a plain device
// stand-in written from its callers: there is no Clover payment device here, so each request is answered as
// not done.
package com.clover.connector.sdk.v3

import android.accounts.Account
import android.content.Context
import com.clover.sdk.v3.connector.IPaymentConnectorListener
import com.clover.sdk.v3.remotepay.ManualRefundRequest
import com.clover.sdk.v3.remotepay.ManualRefundResponse
import com.clover.sdk.v3.remotepay.SaleRequest
import com.clover.sdk.v3.remotepay.SaleResponse

class PaymentConnector(
    context: Context,
    account: Account?,
    private val listener: IPaymentConnectorListener,
    remoteApplicationId: String,
) {
    fun sale(request: SaleRequest) = listener.onSaleResponse(SaleResponse(false, "FAIL", NO_DEVICE))

    fun manualRefund(request: ManualRefundRequest) =
        listener.onManualRefundResponse(ManualRefundResponse(false, "FAIL", NO_DEVICE))

    private companion object {
        const val NO_DEVICE = "No hay un dispositivo de pago Clover"
    }
}

object CardEntryMethods {
    const val ALL = 0x0F
}
