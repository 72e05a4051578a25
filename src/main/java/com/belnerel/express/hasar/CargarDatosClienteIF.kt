/*
 * Wraps a response whose CargarDatosCliente section offers only the shared status getters.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class CargarDatosClienteIF (json: JsonObject) : BaseIF(json, "CargarDatosCliente")
