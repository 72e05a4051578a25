/*
 * Wraps a response whose results sit under the AbrirCajonDinero key.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class AbrirCajonDineroIF (json: JsonObject) : BaseIF(json, "AbrirCajonDinero") {

}
