package com.belnerel.express.hasar

import com.google.gson.JsonObject

class AbrirDocumentoIF (json: JsonObject) : BaseIF(json, "AbrirDocumento") {
    /**
     * Throws if the response object has no NumeroComprobante field.
     */
    fun getNumeroComprobante(): Int {
        return getBasePath().get("NumeroComprobante").asInt
    }
}
