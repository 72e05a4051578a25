/*
 * Mutable header group held by feRecepFEDGI. Every string field starts null, while gEmis and
 * gDatRec start as new empty instances, so callers can set their fields directly.
 */
package com.belnerel.express.facturaelectronicapanama

class dGen {
    var dVerForm : String? = null
    var dFechaEm : String? = null
    var dPtoFacDF : String? = null
    var dNroDF : String? = null
    var dEnvFE: String? = null
    var iEntCAFE: String? = null
    var iFormCAFE: String? = null
    var iDoc: String? = null
    var dFechaSalida: String? = null
    var iNatOp: String? = null
    var iTipoOp: String? = null
    var iDest: String? = null
    var gEmis: gEmis = gEmis()
    var gDatRec: gDatRec = gDatRec()
    var gDFRef : String? = null
    var iAmb: String? = null
    var iTipoTranVenta: String? = null
    var iTpEmis: String? = null
}
