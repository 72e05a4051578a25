// Stand-in for Clover's remote-pay requests and responses (com.clover.sdk.v3.remotepay), which
// clover-android-sdk 340 lacks; written from their callers: only the members the code reads or sets.
package com.clover.sdk.v3.remotepay

import com.clover.sdk.v3.payments.Payment

open class BaseResponse(val success: Boolean = false, val result: String? = null, val reason: String? = null)

class SaleRequest {
    var amount: Long = 0
    var externalId: String = ""
    var cardEntryMethods: Int = 0
    var disableDuplicateChecking = false
    var allowOfflinePayment = false
    var regionalExtras: Map<String, String> = emptyMap()
}

class ManualRefundRequest {
    var amount: Long = 0
    var cardEntryMethods: Int = 0
}

class SaleResponse(success: Boolean, result: String?, reason: String?, val payment: Payment? = null) :
    BaseResponse(success, result, reason)

class ManualRefundResponse(success: Boolean, result: String?, reason: String?) : BaseResponse(success, result, reason)

class RefundPaymentResponse(success: Boolean, result: String?, reason: String?) : BaseResponse(success, result, reason)

class AuthResponse : BaseResponse()
class PreAuthResponse : BaseResponse()
class TipAdded
class CapturePreAuthResponse : BaseResponse()
class TipAdjustAuthResponse : BaseResponse()
class VoidPaymentResponse : BaseResponse()
class CloseoutResponse : BaseResponse()
class VaultCardResponse : BaseResponse()
class VerifySignatureRequest
class ConfirmPaymentRequest
class RetrievePendingPaymentsResponse : BaseResponse()
class ReadCardDataResponse : BaseResponse()
class RetrievePaymentResponse : BaseResponse()
class VoidPaymentRefundResponse : BaseResponse()
