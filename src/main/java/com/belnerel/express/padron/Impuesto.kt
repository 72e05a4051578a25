/*
 * Holds descripcionImpuesto text with nullable integer idImpuesto and periodo values.
 */
package com.belnerel.express.padron

data class Impuesto(
    val descripcionImpuesto: String?,
    val idImpuesto: Int?,
    val periodo: Int?
)
