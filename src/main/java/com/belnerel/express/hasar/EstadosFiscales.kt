/*
 * Eighteen EstadosFiscales constants. EstadoIF.getEstadoInterno picks one by exact name through
 * valueOf, so renaming a constant breaks that lookup for the matching response string.
 */
package com.belnerel.express.hasar

enum class EstadosFiscales {
    Desconocido,
    NoInicializado,
    InicioJornadaFiscal,
    EnJornadaFiscal,
    VendiendoItems,
    ImprimiendoTextoFiscal,
    Pagando,
    IngresandoOtrosTributos,
    RealizandoOperacionAjuste,
    RealizandoOperacionGlobalIVA,
    RealizandoOperacionAnticipo,
    ImprimiendoLineasRecibo,
    ImprimiendoTextoNoFiscal,
    CintaAuditoriaCasiLlena,
    CintaAuditoriaLlena,
    ControladorFiscalEsperandoBaja,
    ControladorFiscalDadoDeBaja,
    ControladorFiscalBloqueado
}
