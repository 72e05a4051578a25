package com.belnerel.express.facturaelectronicapanama

/**
 * The flags are nullable Booleans, so an unset flag stays null, not false.
 */
class gExtra {
    var gCompanyCode: String? = null
    var isValidationsOn: Boolean? = null
    var isTestingOn: Boolean? = null
    var isOnFixingEBill: Boolean? = null
}
