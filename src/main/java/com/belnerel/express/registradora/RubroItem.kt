/*
 * Pairs a rubro name and type with an id that is optional.
 */
package com.belnerel.express.registradora

data class RubroItem(
    val nombre: String,
    val tipo: String,
    val id: String = ""
)
