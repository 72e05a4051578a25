/*
 * Mutable holder for one item, where the string fields start as null and the nested price and tax
 * objects are built with each instance.
 */
package com.belnerel.express.facturaelectronicapanama

class gItem
{
    var gCodItem:String? = null
    var dCodProd:String? = null
    var dCantCodInt:String? = null
    var gISCItem:String? = null
    var gOTIItem:String? = null
    var dSecItem:String? = null
    var cUnidad:String? = null
    var cUnidadCPBS:String? = null
    var dCodCPBSabr:String? = null
    var dCodCPBScmp:String? = null
    var dDescProd:String? = null
    var dInfEmFE:String? = null
    var dFechaFab:String? = null
    var dFechaCad:String? = null
    // These two are non-null and created up front, so callers can set their fields directly
    // without a null check.
    var gPrecios:gPrecios = gPrecios()
    var gITBMSItem:gITBMSItem = gITBMSItem()
    var gMedicina:String? = null
}
