/*
 * Group held by dGen.gEmis. gRucEmi and gUbiEm start as new instances; every other field starts
 * null.
 */
package com.belnerel.express.facturaelectronicapanama

class gEmis {
    var gRucEmi: gRucEmi = gRucEmi()
    var dNombEm: String? = null
    var dSucEm: String? = null
    var dDirecEm: String? = null
    var gUbiEm: gUbiEm = gUbiEm()
    var dCoordEm: String? = null
    var dTfnEm: String? = null
    var dCorElectEmi: String? = null
}
