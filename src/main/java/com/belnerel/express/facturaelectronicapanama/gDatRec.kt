/*
 * Group held by dGen.gDatRec. Every field starts null, including gRucRec, which must be assigned
 * before it is used.
 */
package com.belnerel.express.facturaelectronicapanama

class gDatRec {
    var gRucRec : gRucRec? = null
    var iTipoRec: String? = null
    var cPaisRec: String? = null
    var dNombRec: String? = null
    var dDirecRec: String? = null
    var dTfnRec: String? = null
    var dCorElectRec: String? = null
}
