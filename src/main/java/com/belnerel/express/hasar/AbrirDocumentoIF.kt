/*
 * Reads the NumeroComprobante integer from the AbrirDocumento section of a response.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class AbrirDocumentoIF (json: JsonObject) : BaseIF(json, "AbrirDocumento") {
    val numeroComprobante: Int
        get() = getBasePath().get("NumeroComprobante").asInt
}
