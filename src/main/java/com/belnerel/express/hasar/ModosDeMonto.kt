package com.belnerel.express.hasar

/**
 * Sets the sign applied to an amount or price, where suma is positive and resta is negative.
 */
enum class ModosDeMonto {
    /**
    Aplica al monto y/o precio dado el signo positivo
    */
    ModoSumaMonto,
    /**
    Aplica al monto y/o precio dado el signo negativo
    */
    ModoRestaMonto
}
