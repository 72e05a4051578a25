/*
 * Wraps the ImprimirOtrosTributos reply and adds nothing beyond what BaseIF gives.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class ImprimirOtrosTributosIF(json: JsonObject) :
    BaseIF(json, "ImprimirOtrosTributos");
