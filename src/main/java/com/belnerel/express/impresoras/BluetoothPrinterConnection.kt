/*
 * Fits PrinterHelper's static port calls to PrinterConnection for one Bluetooth address.
 */
package com.belnerel.express.impresoras

import com.esc.PrinterHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BluetoothPrinterConnection(private val address: String) : PrinterConnection {
    override suspend fun connect(): Boolean = withContext(Dispatchers.IO) {
        // Opening the port blocks, so it runs on Dispatchers.IO. A return code of 0 counts as
        // connected.
        PrinterHelper.PortOpen("Bluetooth,$address") == 0
    }
    override fun disconnect() {
        // PortClose and IsOpened take no address, so they act on whatever port PrinterHelper has
        // open.
        PrinterHelper.PortClose()
    }
    override fun isConnected(): Boolean = PrinterHelper.IsOpened()
}
