/*
 * Holds three nullable strings, and dTipoRuc here is a String rather than an Int.
 */
package com.belnerel.express.facturaelectronicapanama

class gRucRec
{
    var dRuc:String? = null
    var dDV:String? = null
    var dTipoRuc:String? = null
}
