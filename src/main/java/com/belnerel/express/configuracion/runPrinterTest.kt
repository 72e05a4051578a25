/*
 * Runs a test print for one printer configuration, picking the activity's test routine by printer
 * type and, for generica1, by connection. Failures are logged and shown as a toast, and
 * finishPrintTest restores the button on the main thread.
 */
package com.belnerel.express.configuracion

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runPrinterTest(
    printerConfig: ImpresoraConfig,
    activity: ConfiguracionNuevaImpresoraActivity
) {
    try {
        when (printerConfig.sTipo) {
            "Default Clover Printer" -> {
                Log.d("ConfigNuevaImpresora", "Ejecutando testCloverPrinter")
                activity.testCloverPrinter(printerConfig)
            }
            "generica1" -> {
                Log.d("ConfigNuevaImpresora", "Ejecutando test para generica1 con conexión: ${printerConfig.sConexion}")
                // The connection is lowercased before matching, so values such as WiFi or USB also
                // match; an unknown connection throws into the catch below, just like an unknown
                // printer type.
                when (printerConfig.sConexion.lowercase()) {
                    "bluetooth" -> activity.testBluetoothPrinter(printerConfig)
                    "wifi" -> activity.testWifiPrinter(printerConfig)
                    "usb" -> activity.testUSBPrinter(printerConfig)
                    else -> throw Exception("Tipo de conexión no soportado: ${printerConfig.sConexion}")
                }
            }
            else -> throw Exception("Tipo de impresora no soportado: ${printerConfig.sTipo}")
        }
    } catch (e: Exception) {
        Log.e("ConfigNuevaImpresora", "Error en testImpresora", e)
        // The toast is shown on the main dispatcher because this function may be called from
        // another dispatcher.
        withContext(Dispatchers.Main) {
            showPrintError(activity, e)
        }
    } finally {
        // Always restore the test button, whether the test succeeded or failed
        withContext(Dispatchers.Main) {
            finishPrintTest(activity)
        }
    }
}
