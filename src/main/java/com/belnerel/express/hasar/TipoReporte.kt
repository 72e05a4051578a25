package com.belnerel.express.hasar

/**
 * ReporteZ closes the printer's current day and starts a new one. ReporteX leaves the day open.
 */
enum class TipoReporte {
    /**
    Reporte X: No se puede impedir su emisión, no cierra jornada.
    */
    ReporteX,
    /**
    Reporte Z: Cierra la jornada actual de la IF y inicia una nueva.
    */
    ReporteZ
}
