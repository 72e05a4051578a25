/*
 * Wraps the ImprimirDescuentoItem reply and adds nothing beyond what BaseIF gives.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class ImprimirDescuentoItemIF(json: JsonObject) :
    BaseIF(json, "ImprimirDescuentoItem");
