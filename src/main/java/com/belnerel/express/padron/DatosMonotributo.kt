package com.belnerel.express.padron

/**
 * Present only for a monotributo taxpayer; its taxes may be absent.
 */
data class DatosMonotributo(val impuesto: List<Impuesto>?)
