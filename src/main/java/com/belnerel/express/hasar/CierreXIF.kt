/*
 * Reads a fiscal-day closing from the CerrarJornadaFiscal section: the number, the start and close
 * date and time, and the totals, IVA, tributes and counts for the DF, NC and DNFH prefixes. Each
 * getter reads its field anew from the stored JSON, so a missing key or a non-numeric value throws
 * when the getter is called, not at construction.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class CierreXIF (json: JsonObject) : BaseIF(json, "CerrarJornadaFiscal") {
    fun getNumero (): Int {
        return getBasePath().get("Numero").asInt
    }

    /**
     * Dates and times come back as the raw strings the response holds; nothing here parses them.
     */
    fun getFechaInicioStr (): String {
        return getBasePath().get("FechaInicio").asString
    }

    fun getHoraInicioStr (): String {
        return getBasePath().get("HoraInicio").asString
    }

    fun getFechaCierreStr (): String {
        return getBasePath().get("FechaCierre").asString
    }

    fun getHoraCierreStr (): String {
        return getBasePath().get("HoraCierre").asString
    }

    fun getDF_Total (): Double {
        return getBasePath().get("DF_Total").asDouble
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

    fun getNC_Total (): Double {
        return getBasePath().get("NC_Total").asDouble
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

    fun getDNFH_CantidadEmitidos (): Int {
        return getBasePath().get("DNFH_CantidadEmitidos").asInt
    }
}
