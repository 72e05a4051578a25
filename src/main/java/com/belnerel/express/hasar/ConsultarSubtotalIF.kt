/*
 * Reads the ConsultarSubtotal section of a response: item count, subtotal, IVA, paid amount, other
 * tributes, internal taxes and base amount, each returned as a Double and looked up on every call.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class ConsultarSubtotalIF (json: JsonObject) : BaseIF(json, "ConsultarSubtotal") {

    /**
     * Even the item count is read with asDouble, so callers receive a Double here.
     */
    fun getCantidadItems (): Double {
        return getBasePath().get("CantidadItems").asDouble
    }

    fun getSubtotal (): Double {
        return getBasePath().get("Subtotal").asDouble
    }

    fun getMontoIVA (): Double {
        return getBasePath().get("MontoIVA").asDouble
    }

    fun getMontoPagado (): Double {
        return getBasePath().get("MontoPagado").asDouble
    }

    fun getMontoOtrosTributos (): Double {
        return getBasePath().get("MontoOtrosTributos").asDouble
    }

    fun getMontoImpInternos (): Double {
        return getBasePath().get("MontoImpInternos").asDouble
    }

    fun getMontoBase (): Double {
        return getBasePath().get("MontoBase").asDouble
    }

}
