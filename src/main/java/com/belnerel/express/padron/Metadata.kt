/*
 * Holds two nullable strings, fechaHora and servidor, for PersonaReturn's metadata.
 */
package com.belnerel.express.padron

data class Metadata(
    val fechaHora: String?,
    val servidor: String?
)
