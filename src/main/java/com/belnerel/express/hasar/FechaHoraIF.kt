/*
 * Reads the Fecha and Hora fields of the ConsultarFechaHora section as unparsed strings; a missing
 * key throws when the getter is called.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class FechaHoraIF (json: JsonObject) : BaseIF(json, "ConsultarFechaHora") {

    fun getFecha (): String {
        return getBasePath().get("Fecha").asString
    }

    fun getHora (): String {
        return getBasePath().get("Hora").asString
    }

}
