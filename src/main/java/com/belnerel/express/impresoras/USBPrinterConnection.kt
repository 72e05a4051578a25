/*
 * Opens and closes a USB printer in one of two ways chosen by direct. The direct path uses
 * EscPosPrinterCommands over a connection selected by usbName. The other path uses PrinterHelper
 * on the device whose product name or device-list key equals usbName. connect records the outcome
 * in conectado, which isConnected returns, and disconnect closes through the same path.
 */
package com.belnerel.express.impresoras

import android.content.Context
import android.hardware.usb.UsbManager
import android.util.Log
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.dantsu.escposprinter.connection.usb.UsbPrintersConnections
import com.esc.PrinterHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Conexión con una impresora USB, buscada por nombre de producto o de dispositivo: directa con
 * EscPosPrinterCommands, o a través de PrinterHelper (HPRT).
 */
class USBPrinterConnection(private val context: Context, private val usbName: String, private val direct: Boolean) : PrinterConnection {

    /**
     * Set only on the direct path. It stays null before connect or when no device matched.
     */
    private var comandos: EscPosPrinterCommands? = null
    private var conectado = false

    fun getEscPosPrinterUSB(): EscPosPrinterCommands? = comandos

    override suspend fun connect(): Boolean = withContext(Dispatchers.IO) {
        conectado = try {
            if (direct) {
                val conexion = UsbPrintersConnections.selectByDeviceIdentifier(context, usbName)
                comandos = conexion?.let { EscPosPrinterCommands(it) }
                comandos?.connect()
                comandos != null
            } else {
                val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
                // The device-list key is the device name, so usbName may be either that or the
                // product name. The first match wins.
                val dispositivo = usbManager.deviceList.entries.find {
                    it.value.productName == usbName || it.key == usbName
                }?.value
                // Only a PortOpen result of 0 counts as connected.
                dispositivo != null && PrinterHelper.PortOpen(dispositivo) == 0
            }
        } catch (e: Exception) {
            Log.e("USBPrinterConnection", "Error al conectar con $usbName", e)
            false
        }
        conectado
    }

    override fun disconnect() {
        if (direct) comandos?.disconnect() else PrinterHelper.PortClose()
        conectado = false
    }

    override fun isConnected(): Boolean = conectado
}
