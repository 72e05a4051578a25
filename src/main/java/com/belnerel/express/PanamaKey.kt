/*
 * Mutable holder of issuer settings (API and subscription keys, RUC data, branch and location
 * fields); every field starts as an empty string except tipoRUC, which starts at 1.
 */
package com.belnerel.express

class PanamaKey {
    var apiKey: String? = ""
    var subscriptionKey: String? = ""
    var tipoRUC: Int? = 1
    var rucEmisor: String? = ""
    var dvRucEmisor: String? = ""
    var sucursalEmision: String? = ""
    var codigoUbicacion: String? = ""
    var coordEm: String = ""
    var corregimiento: String? = ""
    var distrito: String? = ""
    var provincia: String? = ""
    var companyCode: String? = ""
}
