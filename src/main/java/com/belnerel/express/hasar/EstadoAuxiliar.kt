/*
 * Lists the seven EstadoAuxiliar flag names, such as MemoriaAuditoriaLlena and CajeroActivo, as
 * constants.
 */
package com.belnerel.express.hasar

enum class EstadoAuxiliar {
    MemoriaAuditoriaLlena,
    MemoriaAuditoriaCasiLlena,
    DatosClienteAlmacenados,
    CodigoBarrasAlmacenado,
    ModoEntrenamiento,
    UltimoComprobanteFueCancelado,
    CajeroActivo
}
