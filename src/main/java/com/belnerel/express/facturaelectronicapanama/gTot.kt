/*
 * Mutable totals holder where every scalar field is a nullable string starting as null and both
 * lists start empty.
 */
package com.belnerel.express.facturaelectronicapanama

import java.util.ArrayList

class gTot
{
    var dVTot: String? = null
    var dTotRec: String? = null
    var dTotDesc: String? = null
    var dNroItems: String? = null
    var dTotITBMS: String? = null

    var dTotGravado: String? = null
    var iPzPag: String? = null
    var dTotNeto: String? = null
    var dVTotItems: String? = null
    var dVuelto: String? = null
    var dTfnEm: String? = null
    var dCorElectEmi: String? = null
    var gPagPlazo: String? = null
    // These two are plain nullable strings, not instances of the gRucEmi and gUbiEm classes.
    var gRucEmi: String? = null
    var gUbiEm: String? = null
    // Both lists are non-null from construction, so callers add entries directly instead of
    // creating the lists first.
    var gDescBonif: ArrayList<gDescBonif> = ArrayList()
    var gFormaPago: ArrayList<gFormaPago> = ArrayList()
    var gRetenc:String? = null
    var gOTITotal:String? = null
}
