/*
 * Reads the ConsultarDatosInicializacion section of a response: a Secuencia integer plus
 * identification fields such as CUIT, RazonSocial, NumeroPos and IngBrutos, all of which come back
 * as strings. Nothing is cached; every getter reads the stored JSON again.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class DatosInicializacionIF (json: JsonObject) : BaseIF(json, "ConsultarDatosInicializacion") {
    fun getSecuencia (): Int {
        return getBasePath().get("Secuencia").asInt
    }

    /**
     * Returned as a String, so its formatting stays exactly as the response gives it.
     */
    fun getCuit (): String {
        return getBasePath().get("CUIT").asString
    }

    fun getRazonSocial (): String {
        return getBasePath().get("RazonSocial").asString
    }

    fun getRegistro (): String {
        return getBasePath().get("Registro").asString
    }

    fun getNumeroPos (): String {
        return getBasePath().get("NumeroPos").asString
    }

    fun getFechaInicioActividades (): String {
        return getBasePath().get("FechaInicioActividades").asString
    }

    fun getIngBrutos (): String {
        return getBasePath().get("IngBrutos").asString
    }
    
    fun getResponsabilidadIVA (): String {
        return getBasePath().get("ResponsabilidadIVA").asString
    }

}
