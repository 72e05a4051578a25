/*
 * Holds two nullable strings, iFormaPago and dVlrCuota, both unset at creation.
 */
package com.belnerel.express.facturaelectronicapanama

class gFormaPago {
    var iFormaPago : String? = null
    var dVlrCuota: String? = null
}
