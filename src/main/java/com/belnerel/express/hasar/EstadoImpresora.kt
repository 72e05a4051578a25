/*
 * Lists the eight printer status names, such as ImpresoraOcupada and TapaAbierta, as constants.
 */
package com.belnerel.express.hasar

enum class EstadoImpresora {
    ImpresoraOcupada,
    ErrorImpresora,
    ImpresoraOffLine,
    FaltaPapelJournal,
    FaltaPapelReceipt,
    TapaAbierta,
    CajonAbierto,
    OrLogico
}
