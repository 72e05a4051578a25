/*
 * Lists thirteen EstadoFiscal constants: eight whose names begin with Error, plus MemoriaFiscal
 * fill states and document-open states.
 */
package com.belnerel.express.hasar

enum class EstadoFiscal {
    ErrorMemoriaFiscal,
    ErrorMemoriaTrabajo,
    ErrorMemoriaAuditoria,
    ErrorGeneral,
    ErrorParametro,
    ErrorEstado,
    ErrorAritmetico,
    MemoriaFiscalLlena,
    MemoriaFiscalCasiLlena,
    MemoriaFiscalInicializada,
    DocumentoFiscalAbierto,
    DocumentoAbierto,
    ErrorEjecucion
}
