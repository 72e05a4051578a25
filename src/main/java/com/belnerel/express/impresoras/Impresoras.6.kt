package com.belnerel.express.impresoras

import android.content.Context
import android.util.Log
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.esc.PrinterHelper
import com.belnerel.express.LocalPOS
import kotlinx.coroutines.delay

private const val TAG = "Impresoras"

class Impresoras {
    private var context: Context? = null
    private var sConexionImpresora: String = ""
    private var numeroCaracteres: Int = 32
    // Configuración según el tipo de conexión
    private var escposPrinter: ESCPOSPrinter? = null

    private var printer: EscPosPrinterCommands? = null
    private var connected = false
    private var abrirCajonDeDinero = false

    private var useUSBDirectPrinting = false
    private suspend fun handleUsbPrinting(impresion: ArchivoImpresorasJSON): Boolean {
        Log.d(TAG, "Imprimiendo con conexión USB")

        // If several printers share the name, the first match is used.
        val impresoraConfig = LocalPOS.getLocalPOS().impresoras.find { it.SNombre == impresion.impresora }
        Log.d(TAG, "Configuración de impresora encontrada: ${impresoraConfig != null}")

        if (impresoraConfig == null) {
            Log.e(TAG, "No se encontró la configuración de la impresora")
            return false
        }

        Log.d(TAG, "Configuración de impresora: ${impresoraConfig.SNombre}, USB: ${impresoraConfig.SUSB}")

        // Inicializar conexión USB
        val usbConnection = USBPrinterConnection(context ?: return false, impresoraConfig.SUSB, useUSBDirectPrinting)
        // With a null context the method returns false before any connection is attempted.
        connected = usbConnection.connect()
        Log.d(TAG, "Conexión establecida: $connected")

        if (connected) {
            if (useUSBDirectPrinting) {
                // Usando impresión directa USB (EscPosPrinterCommands)
                printer = usbConnection.getEscPosPrinterUSB()
                Log.d(TAG, "Printer inicializado: ${printer != null}")

                // Si hay una instrucción de abrir el cajón de dinero
                if (abrirCajonDeDinero) {
                    Log.d(TAG, "Intentando abrir cajón de dinero")
                    // The drawer opens right after connecting, before any content prints, and only
                    // in direct mode.
                    val resultadoApertura = printer?.openCashBox()
                    Log.d(TAG, "Resultado de apertura de cajón: $resultadoApertura")
                }
            } else {
                // Usando HPRTPrinterHelper - no necesitamos printer
                Log.d(TAG, "Usando HPRTPrinterHelper")
            }
        }

        if (!connected) {
            Log.e(TAG, "No se pudo establecer conexión USB")
            return false
        }

        // Only direct mode needs printer. The HPRT path goes through the static PrinterHelper, so
        // printer may be null there.
        if (useUSBDirectPrinting && printer == null) {
            Log.e(TAG, "Printer no inicializado para impresión directa USB")
            return false
        }

        // Handlers read this field, so it must be set from the job before processing. The default
        // is 32.
        numeroCaracteres = impresion.numeroCaracteres
        return processPrintingCommands(impresion)
    }


    private suspend fun processPrintingCommands(impresion: ArchivoImpresorasJSON): Boolean {
        // Items run in list order. An unknown metodo is logged and skipped, and the job continues.
        impresion.impresion.forEach { item ->
            when (item.metodo) {
                "imprimirLinea" -> handlePrintLine(item)
                "imprimirTotal" -> handlePrintTotal(item)
                "imprimirTextoIzquierdaDerecha" -> handlePrintLeftRight(item)
                "imprimirLineaFuenteGrande" -> handlePrintLargeLine(item)
                "imprimirBitmap" -> handlePrintBitmap(item)
                "imprimirTitulo" -> handlePrintTitle(item)
                "imprimirQR" -> handlePrintQR(item)
                "cortarPapel" -> handleCutPaper()
                else -> {
                    Log.w(TAG, "Método de impresión desconocido: ${item.metodo}")
                }
            }
        }

        // Agregar espacios finales
        handleFinalSpacing()
        // This is always true once reached, whatever the individual items did.
        return true
    }

    /**
     * Each path feeds blank lines before cutting so the last printed content is pushed past the
     * cutter. The pauses after the feed and after the cut keep those commands apart from each
     * other and from whatever follows.
     */
    private suspend fun handleCutPaper() {
        // The match is exact and lowercase. Any other value, including an empty one, logs an error
        // and leaves the paper uncut.
        when (sConexionImpresora) {
            "bluetooth" -> {
                Log.d(TAG, "Preparando corte Bluetooth")
                PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
                delay(400)
                Log.d(TAG, "Ejecutando corte Bluetooth")
                val resultado = PrinterHelper.CutPaper(1)
                Log.d(TAG, "Resultado del corte Bluetooth: $resultado")
                delay(600)
            }
            "wifi" -> {
                // If escposPrinter is null, nothing is sent, not even the cut.
                escposPrinter?.printText("     ")
                escposPrinter?.printText("     ")
                escposPrinter?.printText("     ")
                escposPrinter?.cutPaper()
            }
            "usb" -> {
                if (useUSBDirectPrinting) {
                    printer?.let { p ->
                        Log.d(TAG, "Preparando corte USB directo")
                        p.printText("\n\n\n")
                        delay(350)
                        Log.d(TAG, "Ejecutando corte USB directo")
                        p.cutPaper()
                        delay(550)
                        Log.d(TAG, "Corte USB directo completado")
                    } ?: Log.e(TAG, "Error: printer no está inicializado para USB directo")
                } else {
                    Log.d(TAG, "Preparando corte USB HPRT")
                    PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
                    delay(400)
                    Log.d(TAG, "Ejecutando corte USB HPRT")
                    val resultado = PrinterHelper.CutPaper(1)
                    Log.d(TAG, "Resultado del corte USB HPRT: $resultado")
                    delay(600)
                }
            }
            else -> {
                Log.e(TAG, "Tipo de conexión no soportado para cortar papel: $sConexionImpresora")
            }
        }
    }

}
