/*
 * Wraps the ImprimirPago reply and reads the remaining balance from Saldo.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class ImprimirPagoIF(json: JsonObject) :
    BaseIF(json, "ImprimirPago") {
    fun getSaldo(): Double {
        return getBasePath().get("Saldo").asDouble;
    };
}
