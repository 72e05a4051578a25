package com.belnerel.express.hasar

/**
 * AjusteNeg only carries up to 20 alphanumeric characters of text. The other two take a fixed peso
 * amount in the Monto field.
 */
enum class TiposDeAjustes {
    /**
    Informativo

    Este ajuste se utiliza para informar hasta, un máximo de 20 caracteres alfanuméricos,
    en el campo del kiosko explicando el tipo de bonificación otorgada al cliente.
    */
    AjusteNeg,
    /**
    Monto fijo en pesos por única vez

    Es una bonificación por monto fijo en pesos. El monto en pesos debe ir en el campo Monto
    del kiosko.
    */
    AjustePos,
    /**
    Monto fijo en pesos por única vez

    Es una bonificación por monto fijo en pesos. El monto en pesos debe ir en el campo Monto
    del kiosko.
    */
    BonificacionGeneral
}
