package com.belnerel.express.impresoras

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.widget.LinearLayout
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.esc.PrinterHelper
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import com.belnerel.express.Globales
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.delay
import kotlin.math.ceil

// This file shows one part of the Impresoras class. This part holds the private helpers
// that close printer connections, center and split text, print titles and totals, and convert bitmaps.
// Members used here but declared in other parts of the class:
//   fun getLineFeed(): String
//   fun getConnected(): Boolean
//   fun getPrinter(): EscPosPrinterCommands?
//   fun imprimirLinea(s: String, i: Int = ...)
//   private fun agregarRowIzquierdaDerechaClover(textoIzquierda: String, textoDerecha: String, body: LinearLayout, context: Context, fontSize: Int)
//   private fun agregarRowTituloClover(texto: String, body: LinearLayout, context: Context, gravedad: Int, fontSize: Int)
//   fun generatePrintCommands(printerCommands: EscPosPrinterCommands, text: String, isBold: Boolean, alignment: Int, doubleHeight: Boolean)
//   fun imprimirTextoAlineadoMultilinea(texto: String, totalCaracteres: Int, gravedad: Int, functionImprimir: (String) -> Unit)
class Impresoras {

    private var body: LinearLayout? = null
    private var callback: IPosPrinterCallback? = null
    private var connected = false
    private var context: Context? = null
    private var dataToPrint: StringBuilder? = null
    private var escposPrinter: ESCPOSPrinter? = null
    private var mIPosPrinterService: IPosPrinterService? = null
    private var printer: EscPosPrinterCommands? = null
    private var useUSBDirectPrinting = false
    private val bigFontSize: Int
    private val normalTypeFace: String
    private val alignLeft: String
    private val alignCenter: String


    private var fontSize = 3
    private var archivoJSON: ArchivoImpresorasJSON = ArchivoImpresorasJSON()

    private var sImpresora = ""
    private var sConexionImpresora = ""
    private var lineFeed = "\n"
    private var numeroCaracteres = 32
    private var espaciosEnBlancoAlFinal = true
    private var cantidadEspaciosEnBlancoAlFinal = 40

    /**
     * Both Thread.sleep calls block the calling thread for about 1.2 s. With bCerrar = false the
     * port stays open for further printing.
     */
    private fun finalizarComprobanteBluetooth(bCerrar: Boolean = true) {
        // Verificar si hay una conexión activa antes de proceder
        if (connected) {
            try {
                // Sin spooler, los datos se envían directamente
                Log.d("Impresoras", "Finalizando comprobante para Bluetooth (sin spooler)")

                // Usar PrinterHelper.PrintText para enviar comandos directamente
                Log.d("Impresoras", "Añadiendo espacios y preparando corte Bluetooth")
                PrinterHelper.PrintText("\n\n\n", 0, 0, 0)

                // Pausa para asegurarse de que los saltos se procesen antes del corte
                Thread.sleep(500)

                // Ejecutar el comando de corte con manejo de errores
                Log.d("Impresoras", "Ejecutando corte Bluetooth")
                val corteResult = PrinterHelper.CutPaper(1)
                Log.d("Impresoras", "Resultado del corte Bluetooth: $corteResult")

                // Pausa para asegurar que el comando de corte se procese
                Thread.sleep(700)

                Log.d("Impresoras", "Corte Bluetooth finalizado")
            } catch (e: Exception) {
                Log.e("Impresoras", "Error al finalizar comprobante para Bluetooth", e)
            } finally {
                // This runs in finally, so the port is closed even when printing or cutting
                // throws.
                if (bCerrar) {
                    cerrarConexionBluetooth()
                }
            }
        } else {
            Log.e("Impresoras", "Intento de finalizar comprobante Bluetooth sin conexión establecida")
        }
    }

    /**
     * Feeds cantidadEspaciosEnBlancoAlFinal newlines (40 by default) when enabled, and otherwise
     * 4.
     */
    private fun agregarEspaciosFinales(printFunction: (String) -> Unit) {
        if (espaciosEnBlancoAlFinal) {
            printFunction("\n".repeat(cantidadEspaciosEnBlancoAlFinal))
            Log.d("Impresoras", "Espacios en blanco agregados: $cantidadEspaciosEnBlancoAlFinal")
        } else {
            printFunction("\n\n\n\n")
            Log.d("Impresoras", "Saltos de línea agregados")
        }
    }

    /**
     * Makes up to 3 attempts. A null escposPrinter counts as a failed cut. The 500 ms wait also
     * follows the third failure. Giving up is only logged, never thrown.
     */
    private suspend fun cortarPapelWiFi() {
        var intento = 0
        var cutPaperSuccess = false
        while (intento < 3 && !cutPaperSuccess) {
            cutPaperSuccess = escposPrinter?.cutPaper() ?: false
            if (!cutPaperSuccess) {
                Log.w("Impresoras", "Intento de corte de papel fallido (${intento + 1}/3)")
                delay(500) // Esperar medio segundo antes de reintentar
            }
            intento++
        }
        if (!cutPaperSuccess) {
            Log.e("Impresoras", "No se pudo cortar el papel después de 3 intentos")
        }
    }

    private fun cerrarConexionUSBDirecta() {
        printer?.disconnect()
        // connected is cleared even when printer is null.
        connected = false
        Log.d("Impresoras", "Conexión USB directa cerrada")
    }

    private fun cerrarConexionUSBHPRT() {
        try {
            val resultado = PrinterHelper.PortClose()
            // If PortClose returns false or throws, connected stays true.
            if ( resultado) {
                connected = false
                Log.d("Impresoras", "Conexión USB HPRT cerrada exitosamente")
            } else {
                Log.e("Impresoras", "Error al cerrar la conexión USB HPRT. Código: $resultado")
            }
        } catch (e: Exception) {
            Log.e("Impresoras", "Excepción al cerrar la conexión USB HPRT", e)
        }
    }

    private fun cerrarConexionWiFi() {
        Log.d("Impresoras", "Cerrando conexión con la impresora WiFi")
        // connected is not changed here. Once escposPrinter is null, cortarPapelWiFi cannot cut.
        escposPrinter?.disconnect()
        escposPrinter = null
    }

    private fun cerrarConexionBluetooth() {
        // There is no catch, so an exception from PortClose reaches the caller and connected stays
        // true.
        try {
            PrinterHelper.PortClose()
            connected = false
            Log.d("Impresoras", "Conexión Bluetooth cerrada")
        } finally {

        }
    }

    private fun centrarTexto(sTexto: String, anchoRenglon: Int): String {
        val length = sTexto.length
        return if (length <= anchoRenglon) {
            val espacios = anchoRenglon - length
            // The odd leftover space goes to the right. "ab" in a width of 5 has 3 spaces, so the
            // result is " ab  ".
            val espaciosIzquierda = espacios / 2
            var resultado = ""
            resultado += " ".repeat(espaciosIzquierda)
            resultado += sTexto
            resultado += " ".repeat(espacios - espaciosIzquierda)
            resultado
        } else {
            // Una sola palabra más ancha que el renglón no se puede dividir
            if (!sTexto.contains(" ")) return sTexto
            var cadenaActual = ""
            var resultado = ""
            val palabrasOriginal = sTexto.split(" ").toTypedArray()
            for (palabra in palabrasOriginal) {
                // The +1 reserves the separating space even while cadenaActual is empty.
                if (cadenaActual.length + palabra.length + 1 <= anchoRenglon) {
                    cadenaActual += (if (cadenaActual.isEmpty()) "" else " ") + palabra
                } else {
                    resultado += centrarTexto(cadenaActual, anchoRenglon) + "\n"
                    // A word that does not fit starts the next line on its own. If it is wider
                    // than the line, the recursive call returns it uncut because it has no space.
                    cadenaActual = palabra
                }
            }
            if (cadenaActual.isNotEmpty()) {
                resultado += centrarTexto(cadenaActual, anchoRenglon)
            }
            resultado
        }
    }


    private fun imprimirTextoIzquierdaDerecha(sTextoIzquierda: String, sTextoDerecha: String, iCaracteresDerecha: Int = 8) {
        // The call is recorded in archivoJSON before any printing, even when nothing is connected.
        archivoJSON.impresion.add(
            ImpresionJSON("imprimirTextoIzquierdaDerecha", mutableListOf<Any>(sTextoIzquierda, sTextoDerecha, iCaracteresDerecha))
        )
        when (sImpresora) {
            "generica1" -> {
                if (sConexionImpresora == "usb") {
                    // No es necesario diferenciar
                    if (connected) {
                                imprimirLinea(Globales.textoIzquierdaDerecha(sTextoIzquierda, sTextoDerecha, numeroCaracteres, iCaracteresDerecha))
                    }
                } else {
                    if (connected) {
                        imprimirLinea(Globales.textoIzquierdaDerecha(sTextoIzquierda, sTextoDerecha, numeroCaracteres, iCaracteresDerecha))
                    }
                }
            }
            "mppoint", "interna" -> {
                // body and context must already be set, otherwise !! throws.
                agregarRowIzquierdaDerechaClover(sTextoIzquierda, sTextoDerecha, body!!, context!!, fontSize)
            }
            else -> {
                // Unlike "generica1", this branch does not check connected.
                imprimirLinea(Globales.textoIzquierdaDerecha(sTextoIzquierda, sTextoDerecha, numeroCaracteres, iCaracteresDerecha))
            }
        }
    }

    private fun imprimirTotal(sTexto: String?) {
        // Null or empty text is neither recorded nor printed. Printer types not listed below are
        // recorded but print nothing.
        if (!sTexto.isNullOrEmpty()) {
            archivoJSON.impresion.add(
                ImpresionJSON("imprimirTotal", mutableListOf<Any>(sTexto))
            )
            when (sImpresora) {
                "fiscat" -> { imprimirTitulo(sTexto) }
                "generica1" -> {
                    if (sConexionImpresora == "usb") {
                        // No es necesario diferenciar
                        if (connected) imprimirTitulo(sTexto)
                    } else {
                        if (connected) imprimirTitulo(sTexto)
                    }
                    }
                "iposprinter" -> { imprimirTitulo(sTexto) }
                "mppoint", "interna" -> { agregarRowTituloClover(sTexto + lineFeed, body!!, context!!, Gravity.LEFT, fontSize) }
                "posprinterdriver" -> { dataToPrint!!.append("$" + "bighw" + "$" + sTexto + "$" + "big" + "$" + lineFeed) }
            }
        }
    }

    private fun imprimirTitulo(sTexto: String?, gravedad: Int = Gravity.START) {
        try {
            if (!sTexto.isNullOrEmpty()) {
                archivoJSON.impresion.add(
                    ImpresionJSON("imprimirTitulo", mutableListOf<Any>(sTexto, gravedad))
                )
                when (sImpresora) {
                    "generica1" -> {
                        if (sConexionImpresora == "usb") {
                            // No es necesario distinción
                             if (connected) {

                                 // Direct USB printing builds commands on printer, which must be
                                 // non-null. The other path goes through PrinterHelper.
                                 if (useUSBDirectPrinting) {
                                     imprimirTextoAlineadoMultilinea(sTexto, numeroCaracteres, gravedad) { texto ->
                                         generatePrintCommands(printer!!, texto, false, 0, true)
                                     }
                                 } else {
                                     imprimirTextoAlineadoMultilinea(sTexto, numeroCaracteres, gravedad) { texto ->
                                         try {
                                              // connected is checked again for every line the
                                              // multiline helper emits.
                                              if (connected) {
                                                 PrinterHelper.PrintText(texto + getLineFeed(), 0, 2, 2)
                                              }
                                         } finally {
                                         }
                                     }
                                 }
                             }
                        }
                        else {
                                imprimirTextoAlineadoMultilinea(sTexto, numeroCaracteres, gravedad) { texto ->
                                    try {
                                         if (connected) {
                                            PrinterHelper.PrintText(texto + getLineFeed(), 0, 2, 2)
                                         }
                                    } finally {
                                    }
                                }
                        }
                    }
                    "iposprinter" -> {
                        // gravedad is not used here. Text goes out with the configured typeface
                        // and bigFontSize.
                        mIPosPrinterService!!.printSpecifiedTypeText(
                            sTexto + lineFeed,
                            normalTypeFace,
                            bigFontSize,
                            callback
                        )
                    }
                    "interna", "mppoint" -> {
                        agregarRowTituloClover(sTexto + lineFeed, body!!, context!!, gravedad, fontSize)
                    }
                    "posprinterdriver" -> {
                        // This branch ignores gravedad and always centers. Alignment is reset to
                        // left afterwards so later lines are not centered.
                        dataToPrint!!.append(alignCenter)
                        dataToPrint!!.append("$" + "bighw" + "$" + sTexto + "$" + "big" + "$" + lineFeed)
                        dataToPrint!!.append(alignLeft)
                    }
                }
            }
        } finally {
        }
    }

    private fun getStringFromBitmap(bitmapPicture: Bitmap): String {
        /*
         * This functions converts Bitmap picture to a string which can be
         * JSONified.
         * */
        val COMPRESSION_QUALITY = 100
        val encodedImage: String
        val byteArrayBitmapStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value has no effect.
        bitmapPicture.compress(Bitmap.CompressFormat.PNG, COMPRESSION_QUALITY, byteArrayBitmapStream)
        val b = byteArrayBitmapStream.toByteArray()
        // Base64.DEFAULT inserts line breaks. getBitmapFromString decodes with the same flag,
        // which accepts them.
        encodedImage = Base64.encodeToString(b, Base64.DEFAULT)
        return encodedImage
    }

    private fun getBitmapFromString(stringPicture: String): Bitmap? {
        /*
        * This Function converts the String back to Bitmap
        * */
        val decodedString: ByteArray = Base64.decode(stringPicture, Base64.DEFAULT)
        // Returns null when the decoded bytes are not an image. Base64.decode throws
        // IllegalArgumentException when the input is not valid Base64.
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
    }

    fun splitImage(bitmap: Bitmap, chunkHeight: Int): List<Bitmap> {
        val chunks = mutableListOf<Bitmap>()
        // Rounds up so a partial strip at the bottom gets its own chunk: ceil(250 / 100f) = 3.
        val lineasTotales: Int = ceil(bitmap.height / chunkHeight.toFloat()).toInt()
        for (linea in 0 until lineasTotales) {
            // Rows start at linea * chunkHeight, and the last chunk is clipped to the bitmap
            // bottom. For a height of 250 and a chunkHeight of 100 this gives rows 0, 100 and 200,
            // with heights 100, 100 and 50. chunkHeight must be positive.
            val chunkBitmap = Bitmap.createBitmap(bitmap, 0, linea * chunkHeight, bitmap.width, minOf((linea + 1) * chunkHeight, bitmap.height) - linea * chunkHeight)
            chunks.add(chunkBitmap)
        }
        return chunks
    }
}
