package com.belnerel.express.hasar

/**
 * A rate below 1 is a fraction and a rate of 1 or more is a percent, so 0.1 and 10 both mean 10%.
 * With IIVariablePorcentual, 10% over a net of 100 gives 10. The fixed modes take the amount as
 * money, so 10 adds 10 whatever the base.
 */
enum class ModosDeImpuestosInternos {
    /**
    Cálculo Variable sobre KIVA

    El monto es porcentual sobre KIVA. Aplicará el impuesto sobre el neto mas el IVA.
    El parámetro o monto es un porcentaje que se aplica sobre KIVA. Si es menor a 1 es un porcentaje.
    Por ejemplo: 0,1 es un 10%. Si por el contrario fuera 12, representa un 12% sobre KIVA.
    En cualquier caso de ambos el impuesto se aplica sobre KIVA y no es afectado por este cambio.
    E.g.:
    ValorNeto       100
    ValorIVA        21
    KIVA            121
    IIVariableKIVA  10%
    IIMonto         10
    */
    IIVariableKIVA,
    /**
    Cálculo Variable

    El monto es porcentual. Aplicará el impuesto sobre el Neto.
    El parámetro o monto es un porcentaje que se aplica sobre Neto o KIVA.
    Si es menor a 1 es un porcentaje. Por ejemplo: 0,1 es un 10%. Si por el contrario fuera
    12, representa un 12%.
    En cualquier caso de ambos el impuesto se aplica sobre Neto, sobre KIVA o bien sobre
    Neto mas el “impport” según la condición de IVA del tique (11h).
    E.g.:
    ValorNeto           100
    ValorIVA            21
    KIVA                121
    IIVariablePorcentual 10%
    IIMonto             10
    */
    IIVariablePorcentual,
    /**
    Cálculo Fijo sobre KIVA

    El monto es fijo. Aplicará el impuesto sobre KIVA.
    El parámetro o monto es un valor fijo que se aplica sobre neto o KIVA según parámetro H
    de Apertura (11h) si CBNoFiscal sobre KIVA para los comprobantes de venta tipo ‘A’:
    E.g.:
    ValorNeto       100
    ValorIVA        21
    IIVariableKIVA  10$
    IIMonto         10
    */
    IIFijoKIVA,
    /**
    Cálculo Fijo

    El monto es fijo. Aplicará el impuesto sobre Neto .
    El parámetro o monto es un valor fijo que se aplica sobre neto o KIVA según parámetro H
    de Apertura (11h):
    H = S sobre neto (Sistema Tradicional).
    E.g.:
    ValorNeto           100
    ValorIVA            21
    IIVariablePorcentual 10$
    IIMonto             10
    */
    IIFijoMonto
}
