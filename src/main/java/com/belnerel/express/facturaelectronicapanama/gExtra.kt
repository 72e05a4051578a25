/*
 * Group held by feRecepFEDGI. Its flags are nullable, so unset is neither true nor false.
 */
package com.belnerel.express.facturaelectronicapanama

class gExtra {
    var gCompanyCode: String? = null
    var validationsOn: Boolean? = null
    var testingOn: Boolean? = null
    var onFixingEBill: Boolean? = null
}
