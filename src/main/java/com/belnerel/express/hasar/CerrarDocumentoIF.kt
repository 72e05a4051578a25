/*
 * Reads NumeroComprobante and CantidadDePaginas as integers from the CerrarDocumento section,
 * looking each up again on every call.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class CerrarDocumentoIF (json: JsonObject) : BaseIF(json, "CerrarDocumento") {
    fun getNumeroComprobante (): Int {
        return getBasePath().get("NumeroComprobante").asInt
    }

    fun getCantidadDePaginas (): Int {
        return getBasePath().get("CantidadDePaginas").asInt
    }

}
