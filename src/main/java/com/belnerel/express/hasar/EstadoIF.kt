/*
 * Reads the ConsultarEstado section of a response: the sequence number and counters as integers,
 * the EstadoAuxiliar array as raw JSON, and three string fields that the typed getters convert to
 * EstadosFiscales or TiposComprobante by exact constant name.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class EstadoIF (json: JsonObject) : BaseIF(json, "ConsultarEstado") {

    fun getSecuencia (): Int {
        return getBasePath().get("Secuencia").asInt
    }

    fun getEstadoAuxiliar (): JsonArray {
        return getBasePath().get("EstadoAuxiliar").asJsonArray
    }

    fun getEstadoInternoStr (): String {
        return getBasePath().get("EstadoInterno").asString
    }

    /**
     * valueOf needs an exact, case-sensitive match, so a string that names no constant throws
     * IllegalArgumentException.
     */
    fun getEstadoInterno(): EstadosFiscales {
        return EstadosFiscales.valueOf(getEstadoInternoStr())
    }

    fun getComprobanteEnCursoStr (): String {
        return getBasePath().get("ComprobanteEnCurso").asString
    }

    /**
     * Converts the same way; ComprobanteEnCurso and CodigoComprobante both map onto
     * TiposComprobante.
     */
    fun getComprobanteEnCurso (): TiposComprobante {
        return TiposComprobante.valueOf(getComprobanteEnCursoStr())
    }

    fun getCodigoComprobanteStr (): String {
        return getBasePath().get("CodigoComprobante").asString
    }

    fun getCodigoComprobante(): TiposComprobante {
        return TiposComprobante.valueOf(getCodigoComprobanteStr())
    }

    fun getNumeroUltimoComprobante (): Int {
        return getBasePath().get("NumeroUltimoComprobante").asInt
    }

    fun getCantidadEmitidos (): Int {
        return getBasePath().get("CantidadEmitidos").asInt
    }

    fun getCantidadCancelados (): Int {
        return getBasePath().get("CantidadCancelados").asInt
    }

}
