/*
 * Pairs a PLU key label with its amount, both stored as text.
 */
package com.belnerel.express.registradora

data class PLUItem(
    val plu: String,
    val importe: String
)
