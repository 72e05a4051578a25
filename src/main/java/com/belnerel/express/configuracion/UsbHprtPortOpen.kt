package com.belnerel.express.configuracion

import android.hardware.usb.UsbDevice
import com.esc.PrinterHelper

/**
 * Caso de uso: Abre el puerto HPRT directamente.
 */
internal class UsbHprtPortOpen(private val device: UsbDevice) {
    suspend operator fun invoke(): Boolean {
        val resp = PrinterHelper.PortOpen(device)
        // Only a zero result means open; other codes become false and the code is discarded.
        return resp == 0
    }
}
