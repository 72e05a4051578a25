/*
 * Wraps the ImprimirItem reply and adds nothing beyond what BaseIF gives.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class ImprimirItemIF(json: JsonObject) :
    BaseIF(json, "ImprimirItem");
