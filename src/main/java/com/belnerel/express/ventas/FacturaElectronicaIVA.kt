package com.belnerel.express.ventas

/**
 * One IVA line, the element type of FacturaElectronica.iva.
 */
class FacturaElectronicaIVA(var id: Int?, var baseImp: Double?, var importe: Double?)
