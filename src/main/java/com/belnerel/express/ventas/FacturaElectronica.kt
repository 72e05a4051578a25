/*
 * Holds one electronic invoice's data as nullable mutable fields; each field starts null, and iva
 * starts as an empty list of FacturaElectronicaIVA lines.
 */
package com.belnerel.express.ventas

class FacturaElectronica {
    var cbteTipo: Int? = null
    var cuit: Long? = null
    var ptoVta: Int? = null
    var docTipo: Int? = null
    var docNro: Long? = null
    var cbteFch: String? = null
    var impTotal: Double? = null
    var impTotConc: Double? = null
    var impNeto: Double? = null
    var impOpEx: Double? = null
    var impTrib: Double? = null
    var impIVA: Double? = null
    var monId: String? = null
    var monCotiz: Int? = null
    var iva: MutableList<FacturaElectronicaIVA> = ArrayList()
}
