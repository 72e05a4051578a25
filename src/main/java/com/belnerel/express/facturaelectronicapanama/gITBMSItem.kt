/*
 * Holds two nullable string values, both null until a caller assigns them.
 */
package com.belnerel.express.facturaelectronicapanama

class gITBMSItem
{
    var dTasaITBMS:String? = null
    var dValITBMS:String? = null
}
