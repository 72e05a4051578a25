/*
 * Reads a fiscal-day closing from the same CerrarJornadaFiscal key that CierreXIF uses, but
 * exposes a wider set of fields: gravado, no gravado and exento splits plus cancelled counts for
 * the DF and NC groups. Construction does no validation and every getter looks its key up on each
 * call, so which wrapper to build depends only on which fields the caller needs.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class CierreZIF (json: JsonObject) : BaseIF(json, "CerrarJornadaFiscal") {

    fun getNumero (): Int {
        return getBasePath().get("Numero").asInt
    }

    /**
     * Returned unparsed, as a single Fecha string, unlike the separate start and close fields in
     * CierreXIF.
     */
    fun getFechaStr (): String {
        return getBasePath().get("Fecha").asString
    }

    /**
     * Money values use asDouble, so a numeric string in the JSON also parses, while a non-numeric
     * one throws NumberFormatException.
     */
    fun getDF_Total (): Double {
        return getBasePath().get("DF_Total").asDouble
    }

    fun getDF_TotalGravado (): Double {
        return getBasePath().get("DF_TotalGravado").asDouble
    }

    fun getDF_TotalNoGravado (): Double {
        return getBasePath().get("DF_TotalNoGravado").asDouble
    }

    fun getDF_TotalExento (): Double {
        return getBasePath().get("DF_TotalExento").asDouble
    }

    fun getDF_TotalIVA (): Double {
        return getBasePath().get("DF_TotalIVA").asDouble
    }

    fun getDF_TotalTributos (): Double {
        return getBasePath().get("DF_TotalTributos").asDouble
    }

    fun getDF_CantidadEmitidos (): Int {
        return getBasePath().get("DF_CantidadEmitidos").asInt
    }

    fun getDF_CantidadCancelados (): Int {
        return getBasePath().get("DF_CantidadCancelados").asInt
    }

    fun getNC_Total (): Double {
        return getBasePath().get("NC_Total").asDouble
    }

    fun getNC_TotalGravado (): Double {
        return getBasePath().get("NC_TotalGravado").asDouble
    }

    fun getNC_TotalNoGravado (): Double {
        return getBasePath().get("NC_TotalNoGravado").asDouble
    }

    fun getNC_TotalExento (): Double {
        return getBasePath().get("NC_TotalExento").asDouble
    }

    fun getNC_TotalIVA (): Double {
        return getBasePath().get("NC_TotalIVA").asDouble
    }

    fun getNC_TotalTributos (): Double {
        return getBasePath().get("NC_TotalTributos").asDouble
    }

    fun getNC_CantidadEmitidos (): Int {
        return getBasePath().get("NC_CantidadEmitidos").asInt
    }

    fun getNC_CantidadCancelados (): Int {
        return getBasePath().get("NC_CantidadCancelados").asInt
    }

    fun getDNFH_Total (): Double {
        return getBasePath().get("DNFH_CantidadTotal").asDouble
    }

    fun getDNFH_CantidadEmitidos (): Int {
        return getBasePath().get("DNFH_CantidadEmitidos").asInt
    }
}
