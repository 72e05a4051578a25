/*
 * Base for the response wrappers: each subclass names a top-level key, and every getter reads
 * fields from the JSON object under that key, including the Impresora and Fiscal arrays inside its
 * Estado object. Both json and path are mutable, so reassigning either one retargets all later
 * reads.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonArray
import com.google.gson.JsonObject

open class BaseIF (var json: JsonObject, var path: String) {

    /**
     * Throws if path is missing or its value is not a JSON object; callers can check estaAsignado
     * first.
     */
    protected fun getBasePath (): JsonObject {
        return json.get(path).asJsonObject
    }

    val estaAsignado: Boolean
        get() {
            return json.has(path)
        }

    val resumenDeEstado: ResumenDeEstado
        get() = estadoImpresoraToResumenDeEstado(this.getEstadoImpresora())

    /**
     * `&&` short-circuits, so a response without `path` yields false instead of throwing in
     * resumenDeEstado.
     */
    val estadoImpresoraEstaOK: Boolean
        get() {
            return estaAsignado && resumenDeEstado.sinError
        }

    val estadoFiscal: JsonArray
        get() = getBasePath().get("Estado").asJsonObject.get("Fiscal").asJsonArray

    fun getEstadoImpresora (): JsonArray {
        return getBasePath().get("Estado").asJsonObject.get("Impresora").asJsonArray
    }

}
