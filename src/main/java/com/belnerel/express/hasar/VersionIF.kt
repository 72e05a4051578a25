/*
 * Wraps the ConsultarVersion reply; each getter reads one named field from getBasePath() with a
 * typed Gson accessor.
 */
package com.belnerel.express.hasar

import com.google.gson.JsonObject

class VersionIF(json: JsonObject) :
    BaseIF(json, "ConsultarVersion") {
    /**
     * No getter supplies a default, so a missing or mistyped field raises an exception from the
     * accessor instead of returning a fallback value.
     */
    fun getSecuencia(): Int {
        return getBasePath().get("Secuencia").asInt;
    };

    fun getVersion(): String {
        return getBasePath().get("Version").asString;
    };

    fun getMarca(): String {
        return getBasePath().get("Marca").asString;
    };

    fun getNombreProducto(): String {
        return getBasePath().get("NombreProducto").asString;
    };

    fun getVersionMotor(): String {
        return getBasePath().get("VersionMotor").asString;
    };

    fun getFechaFirmware(): String {
        return getBasePath().get("FechaFirmware").asString;
    };

    fun getVersionProtocolo(): Int {
        return getBasePath().get("VersionProtocolo").asInt;
    };
}
