package com.belnerel.express.mercadopago

/**
 * Both timeouts are in milliseconds: 60000 ms is 60 s and 15000 ms is 15 s.
 */
const val ciTimeoutHttp = 60000  // 60s de TimeOut
const val ciConnectTimeoutHttp = 15000  // 15s de TimeOut
const val rsNinguna = "<Ninguna>"
