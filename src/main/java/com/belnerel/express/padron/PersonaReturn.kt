/*
 * Groups one reply's data, error and metadata sections. Every section is nullable, so each must be
 * null-checked before use.
 */
package com.belnerel.express.padron

data class PersonaReturn(
    val datosGenerales: DatosGenerales?,
    val datosMonotributo: DatosMonotributo?,
    val datosRegimenGeneral: DatosRegimenGeneral?,
    val errorConstancia: ErrorConstancia?,
    val errorMonotributo: ErrorMonotributo?,
    val errorRegimenGeneral: ErrorRegimenGeneral?,
    val metadata: Metadata?
)
