// Stand-in for Clover's payment connector listener (com.clover.sdk.v3.connector), which clover-android-sdk 340 lacks;
// written from its callers.
package com.clover.sdk.v3.connector;

import com.clover.sdk.v3.remotepay.*;

public interface IPaymentConnectorListener {
    void onSaleResponse(SaleResponse response);
    void onRefundPaymentResponse(RefundPaymentResponse response);
    void onManualRefundResponse(ManualRefundResponse response);
    void onAuthResponse(AuthResponse response);
    void onPreAuthResponse(PreAuthResponse response);
    void onTipAdded(TipAdded tipAdded);
    void onCapturePreAuthResponse(CapturePreAuthResponse response);
    void onTipAdjustAuthResponse(TipAdjustAuthResponse response);
    void onVoidPaymentResponse(VoidPaymentResponse response);
    void onCloseoutResponse(CloseoutResponse response);
    void onVaultCardResponse(VaultCardResponse response);
    void onVerifySignatureRequest(VerifySignatureRequest request);
    void onConfirmPaymentRequest(ConfirmPaymentRequest request);
    void onRetrievePendingPaymentsResponse(RetrievePendingPaymentsResponse response);
    void onReadCardDataResponse(ReadCardDataResponse response);
    void onRetrievePaymentResponse(RetrievePaymentResponse response);
    void onVoidPaymentRefundResponse(VoidPaymentRefundResponse response);
    void onDeviceConnected();
    void onDeviceDisconnected();
}
