package com.belnerel.express.hasar

/**
 * Controls what the fiscal printer display shows for each sale line.
 */
enum class ModosDeDisplay {
    /**
    No muestra nada en el display del CF
    */
    DisplayNo,
    /**
    Si muestra cada ítem de venta en el display del CF
    */
    DisplaySi,
    /**
    Repite la última línea mostrada
    */
    DisplayRep
}
