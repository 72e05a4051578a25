/*
 * Holds two nullable strings, dDetalDesc and dValDesc, both unset at creation.
 */
package com.belnerel.express.facturaelectronicapanama

class gDescBonif {
    var dDetalDesc : String? = null
    var dValDesc: String? = null
}
