/*
 * Handles USB attach broadcasts by requesting permission for devices that Globales finds a printer
 * or serial interface on. Printer configs are reloaded on every broadcast. If none exist after a
 * printer request, a default USB printer is set up from the product name. Attach events within ten
 * seconds of the last handled one are dropped.
 */
package com.belnerel.express

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.preference.PreferenceManager

class UsbPermissionReceiver : BroadcastReceiver() {

    /**
     * Time of the last handled attach. It starts at 0, so the first attach always passes the
     * ten-second check.
     */
    private var lastRequestTime = 0L

    companion object {
        const val ACTION_USB_PERMISSION = "com.belnerel.express.USB_PERMISSION"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val localPos = LocalPOS.getLocalPOS()
        localPos.cargarImpresoras(context)

        val myConfig = localPos.impresoras.find { it.id == prefs.getString("printer", "") }
        val usbAccess = myConfig?.sUSB ?: false

        if (UsbManager.ACTION_USB_DEVICE_ATTACHED == intent.action!!) {
            val currentTime = System.currentTimeMillis()

            // Ignorar si ya se solicitó recientemente (en los últimos 10 segundos)
            if (currentTime - lastRequestTime < 10000) {
                return
            }

            lastRequestTime = currentTime

            val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val deviceName = device?.productName ?: ""

            val hasPrinterInterface = Globales.findPrinterInterface(device) != null
            // The serial check below runs only when the device has no printer interface or already
            // has permission.
            if (hasPrinterInterface && !usbManager.hasPermission(device)) {
                // The result comes back as ACTION_USB_PERMISSION, limited to this app's package.
                // FLAG_MUTABLE lets the system add the device and grant extras.
                usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, Intent(ACTION_USB_PERMISSION).setPackage(context.packageName), PendingIntent.FLAG_MUTABLE))
                if (localPos.impresoras.isEmpty()) {
                    localPos.obtenerImpresoraUSBPredeterminada(context, deviceName, true, true, true)
                }
            } else {
                val hasSerialInterface = Globales.findSerialInterface(device) != null
                if (hasSerialInterface && !usbManager.hasPermission(device)) {
                    usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, Intent(ACTION_USB_PERMISSION).setPackage(context.packageName), PendingIntent.FLAG_MUTABLE))
                }
            }
        }
    }
}
