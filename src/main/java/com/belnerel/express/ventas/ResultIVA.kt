/*
 * Holds one rate's IVA and net amounts, as SumaIVA.obtener returns them.
 */
package com.belnerel.express.ventas

class ResultIVA(var alicuota: Double, var IVA: Double, var neto: Double)
