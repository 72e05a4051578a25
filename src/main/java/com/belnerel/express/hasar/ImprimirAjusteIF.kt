/*
 * Wraps the ImprimirAjuste reply and adds nothing beyond what BaseIF gives.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class ImprimirAjusteIF(json: JsonObject) :
    BaseIF(json, "ImprimirAjuste");
