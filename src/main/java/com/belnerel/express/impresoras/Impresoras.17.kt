package com.belnerel.express.impresoras

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS

class Impresoras {
    private var printLogo = true


    private fun agregarRowIzquierdaDerechaClover(
        textoIzquierda: String,
        textoDerecha: String,
        cuerpoTicket: LinearLayout,
        context: Context,
        tamanoLetra: Int
    ) {
        val fl = getFontScaleFactor()
        val tam = if (tamanoLetra == 0) { 9f * fl }
        else if (tamanoLetra == 1) { 15f * fl}
        else if (tamanoLetra == 2) { 18f * fl}
        else if (Globales.isCloverMiniDevice()) { 15f }
        else { 9f }
        val posTypeface = LocalPOS.typeface
        // Crea un LinearLayout horizontal
        val linearLayout = LinearLayout(context)
        val fontTypeface = posTypeface ?: Typeface.MONOSPACE
        // Crea un TextView para la izquierda
        val textViewIzquierda = createTextView( context,textoIzquierda, Gravity.START, tam, fontTypeface )
        val textViewDerecha = createTextView(context, textoDerecha, Gravity.END, tam, fontTypeface)
        textViewDerecha.apply {
            setTypeface(posTypeface, Typeface.BOLD)
            setTextColor(Color.BLACK)
            text = textoDerecha
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            setTextSize(TypedValue.COMPLEX_UNIT_SP, tam)
            textViewIzquierda.setTextSize(TypedValue.COMPLEX_UNIT_SP, tam)
            textViewDerecha.setTypeface( posTypeface )
            textViewIzquierda.setTypeface( posTypeface )
        }

        linearLayout.addView(textViewIzquierda)
        linearLayout.addView(textViewDerecha)

        // Ajustar el tamaño de los TextViews dentro del LinearLayout horizontal
        val layoutParamsIzquierda = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.7f)
        val layoutParamsDerecha = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.3f)

        layoutParamsIzquierda.gravity = Gravity.START
        layoutParamsDerecha.gravity = Gravity.END

        textViewIzquierda.layoutParams = layoutParamsIzquierda
        textViewDerecha.layoutParams = layoutParamsDerecha

        // Agregar el LinearLayout horizontal al cuerpo del ticket
        cuerpoTicket.addView(linearLayout)
    }

    private fun agregarRowTituloClover(
        texto: String,
        cuerpoTicket: LinearLayout,
        context: Context,
        alineacion: Int = Gravity.CENTER,
        tamanoLetra: Int = 3
    ) {
        val fl = getFontScaleFactor()
        val tamaooLetra = if (tamanoLetra == 0) { 16f * fl }
        else if (tamanoLetra == 1) { 22f * fl}
        else if (tamanoLetra == 2) { 27f * fl}
        else if (Globales.isCloverMiniDevice()) { 20f }
        else { 15f }
        val posTypeface = LocalPOS.typeface
        val fontTypeface = posTypeface ?: Typeface.MONOSPACE
        val textViewIzquierda = createTextView(
            context, texto,
            alineacion,
            tamaooLetra,
            fontTypeface
        )
        textViewIzquierda.setTypeface(posTypeface, Typeface.BOLD)
        textViewIzquierda.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaooLetra)
        textViewIzquierda.setTypeface( posTypeface )
        textViewIzquierda.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaooLetra)
        cuerpoTicket.addView(textViewIzquierda)
    }

    private fun agregarRowClover(
        texto: String,
        cuerpoTicket: LinearLayout,
        context: Context,
        alineacion: Int = Gravity.START,
        tamanoLetra: Int = 3
    ) {
        val fl = getFontScaleFactor()
        val tam = if (tamanoLetra == 0) { 9f * fl }
        else if (tamanoLetra == 1) { 15f * fl}
        else if (tamanoLetra == 2) { 18f * fl}
        else if (Globales.isCloverMiniDevice()) { 15f }
        else { 9f }
        val posTypeface = LocalPOS.typeface
        val fontTypeface = posTypeface ?: Typeface.MONOSPACE
        val textViewIzquierda = createTextView(
            context, texto,
            alineacion, tam,
            fontTypeface
        )
        textViewIzquierda.setTypeface(posTypeface)
        textViewIzquierda.setTextSize(TypedValue.COMPLEX_UNIT_SP, tam)
        cuerpoTicket.addView(textViewIzquierda)
    }

    private fun agregarImageClover(
        image: String,
        cuerpoTicket: LinearLayout,
        context: Context
    ) {

        val imagenWebP = image.replace("data:image/png;base64,", "")
            .replace("data:image/jpeg;base64,", "")

        val encodeByte = Base64.decode(imagenWebP, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
        val imageView1 = ImageView(context)
        imageView1.setImageBitmap(bitmap)

        cuerpoTicket.addView(imageView1)
    }

    private fun agregarImageClover(
        image: Bitmap,
        cuerpoTicket: LinearLayout,
        context: Context
    ) {
        val imageView1 = ImageView(context)
        imageView1.setImageBitmap(image)

        cuerpoTicket.addView(imageView1)
    }

    private fun setCodepage(usbConnection: UsbDeviceConnection, usbOut: UsbEndpoint) {
        val initCommands = byteArrayOf(

        )
        usbConnection.bulkTransfer(usbOut, initCommands, 3, 0)
    }

    fun generatePrintCommands(
        printerCommands: EscPosPrinterCommands,
        text: String,
        isBold: Boolean = false,  // Parámetro para negritas
        alignment: Int = 0,           // Parámetro para alineación
        doubleHeight: Boolean = false
    ) {
        Log.d("Impresoras", "generatePrintCommands - text: $text")
        Log.d("Impresoras", "generatePrintCommands - printerCommands: $printerCommands")
        val commands = mutableListOf<Byte>()

        // Comando inicial de impresión
        commands.add(0x1B) // ESC
        commands.add(0x40) // Reset printer

        // Modo Negrita
        if (isBold) {
            commands.add(0x1B) // ESC
            commands.add(0x45) // Set emphasis mode
            commands.add(0x01) // Enable
        } else {
            commands.add(0x1B) // ESC
            commands.add(0x45) // Set emphasis mode
            commands.add(0x00) // Disable
        }

        // Texto de altura doble
        if (doubleHeight) {
            commands.add(0x1B) // ESC
            commands.add(0x21) // Set print mode
            commands.add(0x10) // Double height
        } else {
            commands.add(0x1B)
            commands.add(0x21)
            commands.add(0x00) // Normal size
        }

        // Modo Alineación (0 = izquierda, 1 = centrado, 2 = derecha)
        if (alignment in 0x00..0x02) {
            commands.add(0x1B) // ESC
            commands.add(0x61) // Set justification
            commands.add(alignment.toByte())
        }
        // Convertir el texto a bytes
        val encodedText: ByteArray = text
            .toByteArray()

        encodedText.forEach { commands.add(it) }

        // Comando para salto de línea
        commands.add(0x0A) // LF

        // Convertir la lista de bytes a ByteArray
        val printCommands = commands.toByteArray()

        // Enviar los comandos y texto a la impresora
        printerCommands.printText(
            String(
                printCommands,
                Charsets.UTF_8
            )
        )
    }

    private fun resizeAndConvertToBlackAndWhite(original: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val aspectRatio = original.width.toFloat() / original.height.toFloat()
        val targetAspect = newWidth.toFloat() / newHeight.toFloat()
        val dstWidth: Int
        val dstHeight: Int
        if (aspectRatio > targetAspect) {
            dstWidth = newWidth
            dstHeight = (newWidth.toFloat() / aspectRatio).toInt()
        } else {
            dstHeight = newHeight
            dstWidth = (newHeight.toFloat() * aspectRatio).toInt()
        }

        val scaledBitmap = Bitmap.createScaledBitmap(original, dstWidth, dstHeight, true)
        val bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE) // Set background color to white
        val left = (newWidth - dstWidth) / 2f
        val top = (newHeight - dstHeight) / 2f
        canvas.drawBitmap(scaledBitmap, left, top, null)

        // Convert to black and white
        for (y in 0 until newHeight) {
            for (x in 0 until newWidth) {
                val pixel = bitmap.getPixel(x, y)
                val red = Color.red(pixel)
                val green = Color.green(pixel)
                val blue = Color.blue(pixel)
                val avg = (red + green + blue) / 3
                val newPixel = if (avg < 128) Color.BLACK else Color.WHITE
                bitmap.setPixel(x, y, newPixel)
            }
        }
        return bitmap
    }

    private fun printLogo(connection: UsbDeviceConnection, usbOut: UsbEndpoint, logo: Bitmap) {
        val width = logo.width
        val height = logo.height

        val imageBytes = mutableListOf<Byte>()
        imageBytes.add(0x1B.toByte())  // ESC
        imageBytes.add(0x40.toByte())  // Initialize printer

        // 1D 76 30: Command to print raster image
        imageBytes.add(0x1D.toByte())
        imageBytes.add(0x76.toByte())
        imageBytes.add(0x30.toByte())
        imageBytes.add(0x00.toByte())  // Mode
        imageBytes.add((width / 8).toByte())  // xL (width in bytes)
        imageBytes.add(0x00.toByte())  // xH
        imageBytes.add((height % 256).toByte())  // yL (height in lines)
        imageBytes.add((height / 256).toByte())  // yH

        for (y in 0 until height) {
            var currentByte = 0
            var bitPosition = 0x80

            for (x in 0 until width) {

                val pixelColor = logo.getPixel(x, y)
                val red = Color.red(pixelColor)
                if (red == 0) {  // Assuming black and white logo
                    currentByte = currentByte or bitPosition
                }
                bitPosition = bitPosition shr 1
                if (x % 8 == 7) {
                    imageBytes.add(currentByte.toByte())
                    currentByte = 0
                    bitPosition = 0x80
                }
            }
        }

        val printCommands = imageBytes.toByteArray()
        connection.bulkTransfer(usbOut, printCommands, printCommands.size, 0)
    }

    fun getQRSizeBasedOnTextLength(text : String): Byte {
        val qrSize: Byte
        when {
            text.length <= 50 -> qrSize = 0x01 // Small QR code
            text.length <= 100 -> qrSize = 0x02 // Medium QR code
            text.length <= 200 -> qrSize = 0x03 // Larger QR code
            text.length <= 300 -> qrSize = 0x04
            text.length <= 400 -> qrSize = 0x05
            text.length <= 500 -> qrSize = 0x06
            text.length <= 600 -> qrSize = 0x07
            else -> qrSize = 0x08 // Largest QR code for very long data
        }
        return qrSize
    }

    fun splitByteArray(data: ByteArray, chunkSize: Int): List<ByteArray> {
        val result = mutableListOf<ByteArray>()
        var startIndex = 0

        while (startIndex < data.size) {
            val endIndex = minOf(startIndex + chunkSize, data.size)
            val chunk = data.copyOfRange(startIndex, endIndex)
            result.add(chunk)
            startIndex += chunkSize
        }

        return result
    }

    private fun generatePrintCommandsQR(
        printerCommands: EscPosPrinterCommands,
        qrData: String
    ) {
        val initializePrint = byteArrayOf()
        // Convertimos qrData en bytes y los agregamos al comando
        val qrCode = byteArrayOf() + qrData.toByteArray(
            Charsets.UTF_8
        )

        // Enviar comando de impresión
        fun sendCommands(printerCommands: EscPosPrinterCommands, commands: ByteArray) {
            printerCommands.printText(
                String(
                    commands,
                    Charsets.UTF_8
                )
            )
        }

        sendCommands(printerCommands, initializePrint)
        sendCommands(printerCommands, byteArrayOf())
        sendCommands(printerCommands, qrCode + byteArrayOf())
    }


    fun cutPaper(connection: UsbDeviceConnection, usbOut: UsbEndpoint){
        val cutCommands = byteArrayOf(
        )
        connection.bulkTransfer(usbOut, cutCommands, 5, 0)
    }

    fun abrirCajon(connection: UsbDeviceConnection, usbOut: UsbEndpoint){
        val openCashBox = byteArrayOf(
        )
        connection.bulkTransfer(usbOut, openCashBox, 5, 0)
    }

    /**
     * Función para imprimir un texto String con alineación específica,
     * utilizando letras, números y espacios, y dividiendo el texto en líneas si excede el ancho máximo.
     *
     * @param texto El texto a imprimir.
     * @param totalCaracteres La cantidad máxima de caracteres por línea.
     * @param gravedad La alineación del texto (Gravity.START, Gravity.CENTER, Gravity.END).
     * @param functionImprimir Función que imprime cada línea del texto.
     */
    fun imprimirTextoAlineadoMultilinea(
        texto: String,
        totalCaracteres: Int,
        gravedad: Int,
        functionImprimir: (String) -> Unit
    ) {
        Log.d("Impresoras", "imprimirTextoAlineadoMultilinea - texto: $texto, totalCaracteres: $totalCaracteres, gravedad: $gravedad")

        fun agregarLineaAlineada(linea: String, alineacion: Int) {
            val espaciosRestantes = totalCaracteres - linea.length

            val lineaFormatted = when (alineacion) {
                Gravity.START -> linea.take(totalCaracteres) // Asegura que la línea no sea más larga de lo necesario
                Gravity.CENTER -> linea.padStart(espaciosRestantes / 2 + linea.length, '\u0000').padEnd(totalCaracteres, '\u0000')
                Gravity.END -> linea.padStart(totalCaracteres, '\u0000')
                else -> linea.take(totalCaracteres) // Default to left alignment
            }
            Log.d("Impresoras", "Línea alineada: $lineaFormatted") // Agregar mensaje de depuración
            functionImprimir(lineaFormatted)
        }

        // Verificar que el texto contiene al menos un carácter válido
        val tieneCaracterValido = texto.any { it.isLetterOrDigit() }
        if (!tieneCaracterValido) {
            agregarLineaAlineada(texto.take(totalCaracteres), gravedad) // Asegurarse de recortar a totalCaracteres en caso de caracteres no representables
            return
        }

        // Dividir el texto en líneas si excede el ancho máximo
        val palabras = texto.split(" ")
        var lineaActual = ""

        for (palabra in palabras) {
            if (lineaActual.length + palabra.length + 1 > totalCaracteres) {
                // Imprimir la línea actual si ya alcanzó el máximo
                if (lineaActual.isNotEmpty()) {
                    agregarLineaAlineada(lineaActual, gravedad)
                    lineaActual = ""
                }
                // Si la palabra es más larga que el ancho, dividirla
                if (palabra.length > totalCaracteres) {
                    val chunks = palabra.chunked(totalCaracteres)
                    for (chunk in chunks) {
                        agregarLineaAlineada(chunk, gravedad)
                    }
                } else {
                    lineaActual = palabra
                }
            } else {
                // Agregar la palabra a la línea actual
                lineaActual = if (lineaActual.isEmpty()) {
                    palabra
                } else {
                    "$lineaActual $palabra"
                }
            }
        }

        // Imprimir cualquier texto restante en la línea actual
        if (lineaActual.isNotEmpty()) {
            agregarLineaAlineada(lineaActual, gravedad)
        }
    }


    fun dividirStringYUnirConEspacios(str: String, longitud: Int): String {
        var str_modificado = str
        try {
            // Dividimos el string en subcadenas de longitud específica y unimos con un espacio
            str_modificado = str.chunked(longitud).joinToString(" ")
        } catch (e: Exception) {
            Log.e("Impresoras", "Error al dividir string: ${e.message}")
            // El bloque try tuvo un error; se devolverá el str original.
        }
        return str_modificado
    }


    private fun imprimirEspacios() {

    }

}
