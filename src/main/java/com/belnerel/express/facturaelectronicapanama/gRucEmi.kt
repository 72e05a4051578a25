/*
 * Holds three nullable fields, and dTipoRuc here is an Int? rather than the String used in
 * gRucRec.
 */
package com.belnerel.express.facturaelectronicapanama

class gRucEmi
{
    var dTipoRuc:Int? = null
    var dRuc:String? = null
    var dDv:String? = null


}
