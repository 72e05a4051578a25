// Stand-in for the AFIP client library's taxpayer register port (padrón A5, ws_sr_constancia_inscripcion),
// written for the app's taxpayer lookup (padron.PersonaService).
package ar.com.system.afip.wssrpadron.service.api

interface PersonaServiceA5 {
    /**
     * The registration record of taxpayer idPersona, as the JSON of personaReturn (datosGenerales, datosRegimenGeneral or
     * datosMonotributo, metadata; errorConstancia when there is none). Throws SecurityException for an invalid ticket.
     */
    fun getPersona_v2(token: String, sign: String, cuitRepresentada: Long, idPersona: Long): String
}
