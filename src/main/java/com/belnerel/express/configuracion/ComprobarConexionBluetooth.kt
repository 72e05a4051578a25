/*
 * Opens a Bluetooth port through PrinterHelper using printerConfig.sBluetooth and returns true
 * only when PortOpen reports 0.
 */
package com.belnerel.express.configuracion

import com.esc.PrinterHelper
import kotlinx.coroutines.CoroutineScope

class ComprobarConexionBluetooth(private val printerConfig: ImpresoraConfig) {

    suspend operator fun invoke(coroutineScope: CoroutineScope): Boolean {
        // The port string is "Bluetooth," followed by sBluetooth, and any nonzero code means
        // false.
        return PrinterHelper.PortOpen("Bluetooth," + printerConfig.sBluetooth) == 0
    }
}
