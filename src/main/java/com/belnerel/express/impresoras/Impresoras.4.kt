package com.belnerel.express.impresoras

import android.util.Log
import com.dantsu.escposprinter.EscPosPrinterCommands
import kotlinx.coroutines.delay

class Impresoras {

    private val TAG = "Impresoras"
    private var numeroCaracteres = 32

    private var escposPrinter: ESCPOSPrinter? = null

    private var printer: EscPosPrinterCommands? = null
    private var connected = false
    private var abrirCajonDeDinero = false
    private var sWIFI: String = ""

    // Reconnects the printer if needed, sends the init sequence, optionally opens
    // the cash drawer, prints each item by its method name, and always disconnects.
    private suspend fun handleWifiPrinting(impresion: ArchivoImpresorasJSON): Boolean {
        try {
            Log.d(TAG, "Imprimiendo con conexión WiFi")

            // Conectar si no hay una conexión activa
            if (escposPrinter == null || !escposPrinter!!.isConnected()) {
                escposPrinter = ESCPOSPrinter(sWIFI)

                val conectado = escposPrinter!!.connect()
                if (!conectado) {
                    Log.e(TAG, "No se pudo conectar a la impresora")
                    // Returning inside the try still runs the finally block, which disconnects and
                    // clears the printer.
                    return false
                }
            }

            // Inicializar la impresora
            escposPrinter?.print(ESCPOSPrinter.INIT)
            delay(200)

            if (abrirCajonDeDinero) {
                Log.d(TAG, "Intentando abrir cajón de dinero")
                // The result is only logged, so a drawer that fails to open does not stop the
                // print job.
                val result = escposPrinter?.openCashDrawer()
                Log.d(TAG, "Resultado de apertura de cajón: $result")
            }

            // This is set before the loop so every item in this job uses the job's line width.
            numeroCaracteres = impresion.numeroCaracteres

            // Procesar cada elemento en la lista de impresión
            for (item in impresion.impresion) {
                // Unknown methods are logged and skipped, and the job still returns true.
                when (item.metodo) {
                    "imprimirLinea" -> handlePrintLineESCPOS(item)
                    "imprimirTotal" -> handlePrintTotalESCPOS(item)
                    "imprimirTextoIzquierdaDerecha" -> handlePrintLeftRightESCPOS(item)
                    "imprimirLineaFuenteGrande" -> handlePrintLargeLineESCPOS(item)
                    "imprimirBitmap" -> handlePrintBitmapESCPOS(item)
                    "imprimirTitulo" -> handlePrintTitleESCPOS(item)
                    "imprimirQR" -> handlePrintQRESCPOS(item)
                    "cortarPapel" -> handleCutPaperESCPOS()
                    else -> Log.w(TAG, "Método de impresión desconocido: ${item.metodo}")
                }
            }

            // Finalizar impresión
            handleFinalSpacingESCPOS()
            return true
        } catch (e: Exception) {
            Log.e(TAG, "Error al imprimir por WiFi", e)
            return false
        } finally {
            escposPrinter?.disconnect()
            // Because the printer is always cleared here, the null check at the top is always true
            // on the next call, so every job opens a new connection to sWIFI.
            escposPrinter = null
        }
    }

}
