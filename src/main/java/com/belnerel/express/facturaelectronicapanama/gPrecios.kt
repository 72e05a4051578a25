/*
 * Holds six nullable string price fields, each null until set, with no calculation linking them.
 */
package com.belnerel.express.facturaelectronicapanama

class gPrecios
{
    var dPrUnitDesc:String? = null
    var dPrSegItem:String? = null
    var dPrItem:String? = null
    var dPrAcarItem:String? = null
    var dPrUnit:String? = null
    var dValTotItem:String? = null
}
