/*
 * Wraps an ESCPOSPrinter for a host and port (9100 by default) behind PrinterConnection. Each call
 * is passed through unchanged.
 */
package com.belnerel.express.impresoras

class ESCPOSPrinterConnection(val ipAddress: String, val port: Int = 9100) : PrinterConnection {

    val printer = ESCPOSPrinter(ipAddress, port)

    override suspend fun connect(): Boolean {
        return printer.connect()
    }

    override fun disconnect() {
        printer.disconnect()
    }

    override fun isConnected(): Boolean {
        return printer.isConnected()
    }
}
