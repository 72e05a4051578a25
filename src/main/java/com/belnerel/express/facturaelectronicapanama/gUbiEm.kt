/*
 * Holds four nullable string fields, each null until assigned.
 */
package com.belnerel.express.facturaelectronicapanama

class gUbiEm
{
    var dCodUbi:String? = null
    var dCorreg:String? = null
    var dDistr:String? = null
    var dProv:String? = null
}
