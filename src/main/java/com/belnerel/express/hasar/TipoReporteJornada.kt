package com.belnerel.express.hasar

/**
 * Chooses whether the day report accumulates per PLU or per family.
 */
enum class TipoReporteJornada {
    /**
    TotalSimple se imprime la información de la jornada
    */
    AcumuladoPLUs,
    /**
    TotalDetallado discrimina categorías con % específicos
    */
    AcumuladoFamilias
}
