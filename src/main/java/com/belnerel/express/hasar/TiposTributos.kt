package com.belnerel.express.hasar

/**
 * Only the entries up to IIBB are enabled. The entries marked NO IMPLEMENTADA should not be
 * selected.
 */
enum class TiposTributos {
    /**
    No se aplican impuestos al PLU
    */
    SinImpuestos,
    /**
    IVA, Imp. Nacional, los define el parámetro H (12h)
    */
    ImpuestosNacionales,
    /**
    Impuestos Provinciales, por ejemplo Impuestos Provinciales sobre Débitos Bancarios
    */
    ImpuestosProvinciales,
    /**
    Impuestos Municipales, Tasas, por ejemplo de Alumbrado/Limpieza, Higiene y Seguridad
    */
    ImpuestosMunicipales,
    /**
    Impuestos Internos
    */
    ImpuestosInternos,
    /**
    HABILITADA
    */
    IIBB,
    /**
    NO IMPLEMENTADA
    */
    PercepcionIVA,
    /**
    NO IMPLEMENTADA
    */
    PercepcionIIBB,
    /**
    NO IMPLEMENTADA
    */
    PercepcionImpuestosMunicipales,
    /**
    NO IMPLEMENTADA
    */
    OtrasPercepciones,
    /**
    NO IMPLEMENTADA
    */
    ImpuestoInternoItem,
    /**
    NO IMPLEMENTADA
    */
    OtrosTributos
}
