package com.belnerel.express.ventas

/**
 * One IVA line, the element type of FacturaElectronica.IVA.
 */
class FacturaElectronicaIVA(var Id: Int?, var BaseImp: Double?, var Importe: Double?)
