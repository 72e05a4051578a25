package com.belnerel.express.hasar

/**
 * The customer's tax condition for the receipt, from ResponsableInscripto to EventualSocial.
 */
enum class TiposDeResponsabilidadesCliente {
    /**
    Cliente Responsable Inscripto
    */
    ResponsableInscripto,
    /**
    Cliente Responsable Exento
    */
    ResponsableExento,
    /**
    Cliente No Responsable
    */
    NoResponsable,
    /**
    Cliente Consumidor Final
    */
    ConsumidorFinal,
    /**
    Cliente No Categorizado
    */
    NoCategorizado,
    /**
    Cliente Monotributo
    */
    Monotributo,
    /**
    Cliente Monotributo Social
    */
    MonotributoSocial,
    /**
    Cliente Eventual
    */
    Eventual,
    /**
    Cliente Eventual Social
    */
    EventualSocial
}
