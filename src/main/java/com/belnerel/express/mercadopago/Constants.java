/*
 * Shared strings for the Mercado Pago payment integration: an action name, a result key, status
 * values, a user-cancelled error code, the wallet package, an integrations link and card-type
 * names.
 */
package com.belnerel.express.mercadopago;

public interface Constants {

    String ACTION = "com.mercadopago.PAYMENT_ACTION";
    String RESULT_PAYMENT_ID = "paymentId";
    String RESULT_STATUS_OK = "OK";
    String RESULT_STATUS_FAILED = "FAILED";

    String POINT_PACKAGE = "com.mercadopago.wallet";
    String LINK = "https://www.mercadopago.com/point/integrations";

    String USER_CANCELLED_ERROR = "USER_CANCELLED_ERROR";

    String DEBIT_CARD = "DEBIT_CARD";
    String CREDIT_CARD = "CREDIT_CARD";
}
