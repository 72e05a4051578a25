/*
 * Holds one rubro's id, name, type, description and active flag.
 */
package com.belnerel.express.registradora

data class RubroGestion(
    val id: String,
    val nombre: String,
    val tipo: String,
    val descripcion: String,
    val activo: Boolean = true
)
