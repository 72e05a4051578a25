package com.belnerel.express.hasar

/**
 * Selects which cashiers' totals are accumulated.
 */
enum class OpcionCajero {
    /**
    Acumulación: solo un cajero
    */
    AcumulacionUnCajero,
    /**
    Acumulación: todos los cajeros
    */
    AcumulacionTodosLosCajeros,
    /**
    Acumulación: total
    */
    AcumulacionTotalCajeros,
    /**
    Acumulación: total
    */
    AcumulacionTotalDiario
}
