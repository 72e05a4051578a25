package com.belnerel.express.ventas

/**
 * Every field stays null until set; the IVA list starts empty and gains one entry per rate.
 */
class FacturaElectronica {
    var CbteTipo: Int? = null
    var Cuit: Long? = null
    var PtoVta: Int? = null
    var DocTipo: Int? = null
    var DocNro: Long? = null
    var CbteFch: String? = null
    var ImpTotal: Double? = null
    var ImpTotConc: Double? = null
    var ImpNeto: Double? = null
    var ImpOpEx: Double? = null
    var ImpTrib: Double? = null
    var ImpIVA: Double? = null
    var MonId: String? = null
    var MonCotiz: Int? = null
    var IVA: MutableList<FacturaElectronicaIVA> = ArrayList()
}
