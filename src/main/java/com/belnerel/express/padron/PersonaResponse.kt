/*
 * Wraps a single PersonaReturn, which is non-null even though its sections are nullable.
 */
package com.belnerel.express.padron

data class PersonaResponse(
    val personaReturn: PersonaReturn
)
