package com.belnerel.express.configuracion

import com.dantsu.escposprinter.EscPosPrinterCommands

/**
 * Caso de uso: Conecta al EscPosPrinterCommands directamente.
 */
internal class UsbDirectPrinterConnect(
    private val printer: EscPosPrinterCommands
) {
    /**
     * Always returns true; failures from connect() reach the caller only as exceptions.
     */
    suspend operator fun invoke(): Boolean {
        printer.connect()
        return true
    }
}
