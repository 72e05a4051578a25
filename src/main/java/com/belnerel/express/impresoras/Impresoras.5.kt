package com.belnerel.express.impresoras

import android.util.Log
import android.view.Gravity
import com.esc.PrinterHelper
import com.belnerel.express.LocalPOS
import kotlinx.coroutines.delay

class Impresoras {    companion object {
        private const val TAG = "Impresoras"
    }

    private var imageQR: Boolean = false
    private var numeroCaracteres: Int = 32
    private var espaciosEnBlancoAlFinal: Boolean = true
    private var cantidadEspaciosEnBlancoAlFinal: Int = 40
    private var escposPrinter: ESCPOSPrinter? = null
    private var connected: Boolean = false
    private var sConexionImpresora: String = ""
    private var abrirCajonDeDinero: Boolean = false
    
    // ESC/POS Command Functions
    private suspend fun handleCutPaperESCPOS() {
        escposPrinter?.printText("     ")
        escposPrinter?.printText("     ")
        escposPrinter?.printText("     ")
        escposPrinter?.cutPaper()
    }

    private suspend fun handlePrintLeftRightESCPOS(item: ImpresionJSON) {
        val textoIzquierdo = item.parametros[0] as String
        val textoDerecho = item.parametros[1] as String
        val tamano = (item.parametros[2] as Number).toInt()
        
        // Padding fills the line to numeroCaracteres minus tamano, so the right text starts at a
        // fixed column. For example, 32 - 8 - 10 = 14 spaces. If the left text is longer than that
        // room, repeat gets a negative count and throws.
        val espacios = " ".repeat(numeroCaracteres - tamano - textoIzquierdo.length)
        escposPrinter?.printText("$textoIzquierdo$espacios$textoDerecho")
    }

    private suspend fun handlePrintTotalESCPOS(item: ImpresionJSON) {
        val texto = item.parametros[0] as String
        escposPrinter?.printText(texto, ESCPOSPrinter.ALIGN_LEFT, ESCPOSPrinter.TEXT_SIZE(2, 2))
    }

    private suspend fun handlePrintTitleESCPOS(item: ImpresionJSON) {
        val titulo = item.parametros[0] as String
        // The alignment may arrive as Int or Double. Any other type falls back to START.
        val alignment = when(item.parametros[1]) {
            is Int -> item.parametros[1] as Int
            is Double -> (item.parametros[1] as Double).toInt()
            else -> Gravity.START
        }
        // Only CENTER and END change alignment. Every other value prints left.
        val alineacion = when(alignment) {
            Gravity.CENTER -> ESCPOSPrinter.ALIGN_CENTER
            Gravity.END -> ESCPOSPrinter.ALIGN_RIGHT
            else -> ESCPOSPrinter.ALIGN_LEFT
        }
        escposPrinter?.printText(titulo, alineacion, ESCPOSPrinter.TEXT_SIZE(2, 2))
    }

    private suspend fun handlePrintBitmapESCPOS(item: ImpresionJSON) {
        val base64Image = item.parametros[0] as String
        val bitmap = getBitmapFromString(base64Image)
        // An image that fails to decode is skipped without printing anything.
        bitmap?.let {
            escposPrinter?.printBitmap(it)
        }
    }

    private suspend fun handlePrintQRESCPOS(item: ImpresionJSON) {
        val texto = item.parametros[0] as String
        // When imageQR is false, the printer's native QR command is used. Otherwise the QR is
        // printed as an image.
        if (!imageQR) {
            escposPrinter?.printNativeQR(texto)
        } else {
            escposPrinter?.printQRCode(texto)
        }
    }

    private suspend fun handlePrintLineESCPOS(item: ImpresionJSON) {
        val texto = item.parametros[0] as String
        val alignment = when(item.parametros[1]) {
            is Int -> item.parametros[1] as Int
            is Double -> (item.parametros[1] as Double).toInt()
            else -> Gravity.START
        }
        val alineacion = when(alignment) {
            Gravity.CENTER -> ESCPOSPrinter.ALIGN_CENTER
            Gravity.END -> ESCPOSPrinter.ALIGN_RIGHT
            else -> ESCPOSPrinter.ALIGN_LEFT
        }
        escposPrinter?.printText(texto, alineacion)
    }

    private suspend fun handlePrintLargeLineESCPOS(item: ImpresionJSON) {
        val texto = item.parametros[0] as String
        escposPrinter?.printText(texto, ESCPOSPrinter.ALIGN_LEFT, ESCPOSPrinter.TEXT_SIZE(2, 1))
    }

    private suspend fun handleFinalSpacingESCPOS() {
        if (espaciosEnBlancoAlFinal) {
            escposPrinter?.printText("\n".repeat(cantidadEspaciosEnBlancoAlFinal))
        } else {
            escposPrinter?.printText("\n\n\n\n")
        }
        delay(200)  // Wait before cutting
        escposPrinter?.cutPaper()
    }

    private suspend fun cortarPapelSuspend() {
        // Wifi cuts through escposPrinter, and usb and bluetooth cut through PrinterHelper. Any
        // other connection type only logs a warning.
        when(sConexionImpresora) {
            "wifi" -> {
                handleCutPaperESCPOS()
            }
            "usb", "bluetooth" -> {
                Log.d(TAG, "Preparando corte de papel para $sConexionImpresora")
                PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
                delay(300)
                
                Log.d(TAG, "Ejecutando comando de corte")
                val cortarResult = PrinterHelper.CutPaper(1)
                Log.d(TAG, "Resultado del corte: $cortarResult")
                delay(500)
                Log.d(TAG, "Corte de papel completado")
            }
            else -> {
                Log.w(TAG, "Tipo de conexión no soportado para cortar papel: $sConexionImpresora")
            }
        }
    }

    private suspend fun handleBluetoothPrinting(impresion: ArchivoImpresorasJSON): Boolean {
        Log.d(TAG, "Imprimiendo con conexión Bluetooth")
        // The port is opened only when no connection is held, and a connection is reused across
        // jobs. PortOpen returning 0 counts as success.
        if (!connected) {
            val impresoraConfig = LocalPOS.getLocalPOS().impresoras.find {
                it.sNombre == impresion.impresora
            }
            val conexionStr = "Bluetooth,${impresoraConfig?.sBluetooth}"
            connected = PrinterHelper.PortOpen(conexionStr) == 0
        }
        
        if (!connected) {
            Log.e(TAG, "No hay conexión Bluetooth establecida")
            return false
        }

        // The cash drawer opens before any content prints. Its result is only logged, so a failure
        // never stops the job.
        if (abrirCajonDeDinero) {
            Log.d(TAG, "Intentando abrir cajón de dinero por Bluetooth")
            val result = PrinterHelper.OpenCashdrawer(0)
            Log.d(TAG, "Resultado de apertura de cajón Bluetooth: $result")
        }
        
        // The width is taken from this job before any command runs, so left/right padding uses
        // this printer's character count.
        numeroCaracteres = impresion.numeroCaracteres
        return processPrintingCommands(impresion)
    }

}
