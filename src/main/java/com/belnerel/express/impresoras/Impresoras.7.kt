package com.belnerel.express.impresoras

import android.graphics.Bitmap
import android.util.Log
import android.view.Gravity
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.esc.PrinterHelper
import com.belnerel.express.Globales
import net.glxn.qrgen.android.QRCode
import kotlin.math.roundToInt

// This file shows part of the Impresoras class. It holds the handlers that print
// left-right text, totals, titles, bitmaps, QR codes and lines through the configured
// connection. Members used here but declared in other parts of the class:
//   val lineFeed: String
//   private fun imprimirTitulo(sTexto: String, gravedad: Int)
//   private fun getStringFromBitmap(bitmapPicture: Bitmap): String?
//   private fun getBitmapFromString(stringPicture: String): Bitmap?
//   fun splitImage(bitmap: Bitmap, chunkHeight: Int): List<Bitmap>
//   fun generatePrintCommands(printerCommands: EscPosPrinterCommands, text: String, isBold: Boolean, alignment: Int, doubleHeight: Boolean) (doubleHeight has a default value)
//   private fun generatePrintCommandsQR(printerCommands: EscPosPrinterCommands, qrData: String)
//   fun imprimirTextoAlineadoMultilinea(texto: String, totalCaracteres: Int, gravedad: Int, functionImprimir: (String) -> Unit)
class Impresoras {

    var printer: EscPosPrinterCommands? = null
    private var escposPrinter: ESCPOSPrinter? = null
    private var useUSBDirectPrinting = false
    private var sConexionImpresora = "" // wifi, usb, bluetooth
    /**
     * Line width in characters used when text is laid out for usb and bluetooth.
     */
    private var numeroCaracteres = 32 // caracteres que permite el ticket
    private var imageQR = false // si el QR se imprime como imagen o como QR nativo

    private suspend fun handlePrintLeftRight(item: ImpresionJSON) {
        val izquierda = item.parametros[0] as String
        val derecha = item.parametros[1] as String
        // Read as Number so that both Int and Double values are accepted.
        val numeroEspacios = (item.parametros[2] as Number).toInt()

        val sTextoConvertido = Globales.textoIzquierdaDerecha(izquierda, derecha, numeroCaracteres, numeroEspacios)
        // The connection name must match exactly in lowercase. An unknown value only logs an
        // error, and the item is dropped.
        when (sConexionImpresora) {
            "wifi" -> {
                // A null escposPrinter skips printing silently.
                escposPrinter?.printText(sTextoConvertido)
            }
            "usb", "bluetooth" -> {
                // This flag also applies to bluetooth. When it is set, printer must already be
                // non-null, or the !! below throws.
                if (useUSBDirectPrinting) {
                    imprimirTextoAlineadoMultilinea(sTextoConvertido, numeroCaracteres, Gravity.START) { texto ->
                        generatePrintCommands(printer!!, texto, false, 0)
                    }
                } else {
                    // Each piece the helper produces is sent with its own lineFeed.
                    imprimirTextoAlineadoMultilinea(sTextoConvertido, numeroCaracteres, Gravity.START) { texto ->
                        PrinterHelper.PrintText(texto + lineFeed, 0, 0, 0)
                    }
                }
            }
            else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir texto izquierda-derecha: $sConexionImpresora")
        }
    }

    /**
     * Totals print at double size. On wifi they use TEXT_SIZE(2, 2), and on usb and bluetooth they
     * go through imprimirTitulo, always left-aligned.
     */
    private suspend fun handlePrintTotal(item: ImpresionJSON) {
        val sTextoIzquierda = item.parametros[0] as String

        when (sConexionImpresora) {
            "wifi" -> escposPrinter?.printText(sTextoIzquierda, ESCPOSPrinter.ALIGN_LEFT, ESCPOSPrinter.TEXT_SIZE(2, 2))
            "usb", "bluetooth" -> imprimirTitulo(sTextoIzquierda, Gravity.START)
            else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir total: $sConexionImpresora")
        }
    }

    private suspend fun handlePrintTitle(item: ImpresionJSON) {
        val sTextoIzquierda = item.parametros[0] as String
        // Numbers parsed from JSON may arrive as Int or Double. Any other value, including null,
        // falls back to Gravity.START.
        val gravedad = when (val arg = item.parametros[1]) {
            is Int -> arg
            is Double -> arg.toInt()
            else -> Gravity.START
        }
        // Only exact Gravity.CENTER and Gravity.END get special alignment. Every other gravity
        // value prints left-aligned on the wifi path.
        val alineacion = when (gravedad) {
            Gravity.CENTER -> ESCPOSPrinter.ALIGN_CENTER
            Gravity.END -> ESCPOSPrinter.ALIGN_RIGHT
            else -> ESCPOSPrinter.ALIGN_LEFT
        }

        when (sConexionImpresora) {
            "wifi" -> escposPrinter?.printText(sTextoIzquierda, alineacion, ESCPOSPrinter.TEXT_SIZE(2, 2))
            "usb", "bluetooth" -> {
                // The direct path asks for double height here. The wifi branch sets the same size
                // through TEXT_SIZE(2, 2).
                if (useUSBDirectPrinting) {
                    imprimirTextoAlineadoMultilinea(sTextoIzquierda, numeroCaracteres, gravedad) { texto ->
                        generatePrintCommands(printer!!, texto, isBold = false, alignment = 0, doubleHeight = true)
                    }
                } else {
                    imprimirTextoAlineadoMultilinea(sTextoIzquierda, numeroCaracteres, gravedad) { texto ->
                        PrinterHelper.PrintText(texto + lineFeed, 0, 2, 2)
                    }
                }
            }
            else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir título: $sConexionImpresora")
        }
    }

    private suspend fun handlePrintBitmap(item: ImpresionJSON) {
        val bitmap = getBitmapFromString(item.parametros[0] as String)
        // If the string does not decode to a bitmap, nothing is printed and nothing is logged.
        bitmap?.let {
            when (sConexionImpresora) {
                "wifi" -> escposPrinter?.printBitmap(it)
                "usb", "bluetooth" -> {
                    if (useUSBDirectPrinting) {
                        // Dividir la imagen en partes
                        val listaBitmap = splitImage(it, 100)
                        val ancho = 380 // Ancho de la impresora en píxeles
                        // Imprimir cada parte
                        for (parte in listaBitmap) {
                            // Keeps each slice's aspect ratio at the fixed 380 px width. A 500×100
                            // slice becomes 380×76. The float divisor avoids integer truncation
                            // before rounding.
                            val alto = (ancho * parte.height / parte.width.toFloat()).roundToInt()
                            val bitmap = Bitmap.createScaledBitmap(parte, ancho, alto, true)
                            printer!!.printImage(EscPosPrinterCommands.bitmapToBytes(bitmap, false))
                        }
                    } else {
                        PrinterHelper.PrintBitmap(bitmap, 1.toByte(), 0.toByte(), 0)
                    }
                }
                else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir bitmap: $sConexionImpresora")
            }
        }
    }

    private suspend fun handlePrintQR(item: ImpresionJSON) {
        val textoQR = item.parametros[0] as String
        when (sConexionImpresora) {
            "wifi" -> {
                // When imageQR is false, the printer's native QR command is used instead of a
                // rendered image.
                if (!imageQR) {escposPrinter?.printNativeQR(textoQR)}
                else {escposPrinter?.printQRCode(textoQR)}
            }
            "usb", "bluetooth" -> {
                if (useUSBDirectPrinting) {
                    // On the direct path, an image QR is encoded to a string and passed back
                    // through handlePrintBitmap. It then gets the same 100 px slicing and 380 px
                    // scaling as any other bitmap.
                    if (imageQR) { // si se imprime el QR como imagen
                        // Crear el bitmap
                        val bitmap = QRCode.from(textoQR).withSize(300, 300).withCharset("ISO-8859-1").bitmap()
                        // Crear el ImpresionJSON con el código QR que se convirtió a bitmap
                        val listaParametros = mutableListOf<Any>(getStringFromBitmap(bitmap)!!)
                        val itemBitmap = ImpresionJSON("imprimirBitmap",listaParametros)
                        // Imprimir el QR en el ticket
                        handlePrintBitmap(itemBitmap)
                    } else {generatePrintCommandsQR(printer!!, textoQR)}

                } else {
                    if (imageQR) {// si se imprime el QR como imagen
                        // Crear el bitmap
                        val bitmap = QRCode.from(textoQR).withSize(300, 300).withCharset("ISO-8859-1").bitmap()
                        // Imprimir el QR en el ticket
                        PrinterHelper.PrintBitmap(bitmap, 1.toByte(), 0.toByte(), 0)
                    }else{PrinterHelper.PrintQRCode(textoQR)}
                }
            }
            else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir QR: $sConexionImpresora")
        }
    }

    private suspend fun handlePrintLine(item: ImpresionJSON) {
        val sTexto = item.parametros[0] as String
        // Same gravity parsing as handlePrintTitle: Int or Double, otherwise Gravity.START.
        val gravedad = when (val arg = item.parametros[1]) {
            is Int -> arg
            is Double -> arg.toInt()
            else -> Gravity.START
        }
        val alineacion = when (gravedad) {
            Gravity.CENTER -> ESCPOSPrinter.ALIGN_CENTER
            Gravity.END -> ESCPOSPrinter.ALIGN_RIGHT
            else -> ESCPOSPrinter.ALIGN_LEFT
        }

        when (sConexionImpresora) {
            "wifi" -> {
                escposPrinter?.printText(sTexto, alineacion)
            }
            "usb", "bluetooth" -> {
                if (useUSBDirectPrinting) {
                    imprimirTextoAlineadoMultilinea(sTexto, numeroCaracteres, gravedad) { texto ->
                        generatePrintCommands(printer!!, texto, false, 0)
                    }
                } else {
                    // manejar con el helper
                    imprimirTextoAlineadoMultilinea(sTexto, numeroCaracteres, gravedad) { texto ->
                        PrinterHelper.PrintText(texto + lineFeed, 0, 0, 0)
                    }
                }
            }
            else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir línea: $sConexionImpresora")
        }
    }

}
