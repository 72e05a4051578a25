package com.belnerel.express.hasar

/**
 * Each entry's own note tells how the printer issues it. The pre-factura kinds stay pending until
 * the document is closed, and the sale only consolidates after that. Plain non-fiscal kinds need
 * no close. InformeDiarioDeCierre is marked as not implemented, so do not send it. Entries marked
 * OTROS IF carry no handling note.
 */
enum class TiposComprobante {
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL
    */
    NoDocumento,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL DE PRE-FACTURA (debe ser cerrado para
    consolidarse la venta)
    */
    FacturaA,
    /**
    OTROS IF
    */
    NotaDeDebitoA,
    /**
    OTROS IF
    */
    NotaDeCreditoA,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL
    */
    ReciboA,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL DE PRE-FACTURA (debe ser cerrado para
    consolidarse la venta)
    */
    FacturaB,
    /**
    OTROS IF
    */
    NotaDeDebitoB,
    /**
    OTROS IF
    */
    NotaDeCreditoB,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL
    */
    ReciboB,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL DE PRE-FACTURA (debe ser cerrado para
    consolidarse la venta)
    */
    FacturaC,
    /**
    OTROS IF
    */
    NotaDeDebitoC,
    /**
    OTROS IF
    */
    NotaDeCreditoC,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL
    */
    ReciboC,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL DE PRE-FACTURA (debe ser cerrado para
    consolidarse la venta)
    */
    FacturaM,
    /**
    OTROS IF
    */
    NotaDeDebitoM,
    /**
    OTROS IF
    */
    NotaDeCreditoM,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL
    */
    ReciboM,
    /**
    N/A, no implementado
    */
    InformeDiarioDeCierre,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL DE PRE-FACTURA (debe ser cerrado para
    consolidarse la venta)
    */
    TiqueFacturaA,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL DE PRE-FACTURA (debe ser cerrado para
    consolidarse la venta)
    */
    TiqueFacturaB,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL DE PRE-FACTURA (debe ser cerrado para
    consolidarse la venta)
    */
    Tique,
    /**
    OTROS IF
    */
    RemitoR,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL DE PRE-FACTURA (debe ser cerrado para
    consolidarse la venta)
    */
    TiqueNotaCredito,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL DE PRE-FACTURA (debe ser cerrado para
    consolidarse la venta)
    */
    TiqueFacturaC,
    /**
    OTROS IF
    */
    TiqueNotaCreditoA,
    /**
    OTROS IF
    */
    TiqueNotaCreditoB,
    /**
    OTROS IF
    */
    TiqueNotaCreditoC,
    /**
    OTROS IF
    */
    TiqueNotaDebitoA,
    /**
    OTROS IF
    */
    TiqueNotaDebitoB,
    /**
    OTROS IF
    */
    TiqueNotaDebitoC,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL DE PRE-FACTURA (debe ser cerrado para
    consolidarse la venta)
    */
    TiqueFacturaM,
    /**
    OTROS IF
    */
    TiqueNotaCreditoM,
    /**
    OTROS IF
    */
    TiqueNotaDebitoM,
    /**
    OTROS IF
    */
    RemitoX,
    /**
    OTROS IF
    */
    ReciboX,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL DE PRE-FACTURA (debe ser cerrado para
    consolidarse la venta)
    */
    PresupuestoX,
    /**
    OTROS IF
    */
    InformeDeAuditoria,
    /**
    OTROS IF
    */
    ComprobanteDonacion,
    /**
    OTROS IF
    */
    Generico,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL
    */
    MensajeCF,
    /**
    OTROS IF
    */
    EstadisticaDeVentaHorariaYPorRubro,
    /**
    SE IMPRIME COMO UN COMPROBANTE NO FISCAL
    */
    DetalleDeVentas,
    /**
    OTROS IF
    */
    CambioFechaHora,
    /**
    OTROS IF
    */
    CambioCategorizacionIVA,
    /**
    OTROS IF
    */
    CambioInscripcionIngBrutos,
    /**
    OTROS IF
    */
    PruebaPerifericos
}
