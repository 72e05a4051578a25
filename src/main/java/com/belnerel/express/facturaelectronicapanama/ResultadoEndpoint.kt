/*
 * Mutable pair of HTTP status and body text returned by metodoPOSTPanama.
 */
package com.belnerel.express.facturaelectronicapanama

class ResultadoEndpoint (var responseCode: Int, var responseData: String)
