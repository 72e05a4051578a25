package com.belnerel.express.caja

/**
 * Both fields are mutable and nullable. The cierre adapter shows a null saldo as 0.0.
 */
class ObtenerMovCaja(
    var sTipoMovCaja: String?,
    var saldo: Double?
)
