package com.belnerel.express.impresoras

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Impresora ESC/POS por red: envía los comandos por TCP al puerto crudo de la impresora (9100).
 */
class ESCPOSPrinter(private val ip: String, private val port: Int = 9100) {

    private var socket: Socket? = null
    private var salida: OutputStream? = null

    companion object {
        // ESC @: inicializa la impresora
        val INIT = byteArrayOf(0x1B, 0x40)
        const val ALIGN_LEFT = 0
        const val ALIGN_CENTER = 1
        const val ALIGN_RIGHT = 2

        /** Valor de GS ! para multiplicar el ancho y el alto del carácter (1 a 8). */
        fun TEXT_SIZE(ancho: Int, alto: Int): Int = ((ancho - 1) shl 4) or (alto - 1)
    }

    suspend fun connect(): Boolean = withContext(Dispatchers.IO) {
        try {
            val s = Socket()
            s.connect(InetSocketAddress(ip, port), 5000)
            socket = s
            salida = s.getOutputStream()
            true
        } catch (e: Exception) {
            Log.e("ESCPOSPrinter", "No se pudo conectar a $ip:$port", e)
            false
        }
    }

    fun isConnected(): Boolean = socket?.let { it.isConnected && !it.isClosed } ?: false

    fun disconnect() {
        try {
            socket?.close()
        } catch (e: Exception) {
            Log.e("ESCPOSPrinter", "Error al cerrar la conexión", e)
        }
        socket = null
        salida = null
    }

    suspend fun print(datos: ByteArray): Boolean = withContext(Dispatchers.IO) {
        try {
            salida!!.write(datos)
            salida!!.flush()
            true
        } catch (e: Exception) {
            Log.e("ESCPOSPrinter", "Error al enviar datos a $ip:$port", e)
            false
        }
    }

    /** Imprime el texto con la alineación (ESC a) y el tamaño (GS !) dados; termina la línea si no termina en salto. */
    suspend fun printText(texto: String, alineacion: Int = ALIGN_LEFT, tamano: Int = 0): Boolean {
        val linea = if (texto.endsWith("\n")) texto else texto + "\n"
        return print(byteArrayOf(0x1B, 0x61, alineacion.toByte(), 0x1D, 0x21, tamano.toByte()) +
                linea.toByteArray(Charsets.ISO_8859_1) + byteArrayOf(0x1D, 0x21, 0))
    }

    suspend fun printFormattedText(texto: String): Boolean = printText(texto)

    // GS V 1: corte parcial
    suspend fun cutPaper(): Boolean = print(byteArrayOf(0x1D, 0x56, 0x01))

    // ESC p 0: pulso al cajón de dinero
    suspend fun openCashDrawer(): Boolean = print(byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFA.toByte()))

    /** QR con los comandos propios de la impresora (GS ( k): modelo 2, módulo 6, corrección M. */
    suspend fun printNativeQR(texto: String): Boolean {
        val datos = texto.toByteArray(Charsets.ISO_8859_1)
        val largo = datos.size + 3
        return print(byteArrayOf(0x1B, 0x61, ALIGN_CENTER.toByte(),
            0x1D, 0x28, 0x6B, 4, 0, 0x31, 0x41, 0x32, 0,
            0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x43, 6,
            0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x45, 0x31,
            0x1D, 0x28, 0x6B, (largo % 256).toByte(), (largo / 256).toByte(), 0x31, 0x50, 0x30) + datos +
            byteArrayOf(0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x51, 0x30, 0x0A, 0x1B, 0x61, ALIGN_LEFT.toByte()))
    }

    /** QR dibujado como imagen. */
    suspend fun printQRCode(texto: String): Boolean {
        val matriz = QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(matriz.width, matriz.height, Bitmap.Config.ARGB_8888)
        for (y in 0 until matriz.height) for (x in 0 until matriz.width)
            bitmap.setPixel(x, y, if (matriz.get(x, y)) Color.BLACK else Color.WHITE)
        return printBitmap(bitmap)
    }

    /** Imagen en modo raster (GS v 0): un bit por punto, negro donde el punto es oscuro. */
    suspend fun printBitmap(bitmap: Bitmap): Boolean {
        val anchoBytes = (bitmap.width + 7) / 8
        val datos = ByteArray(anchoBytes * bitmap.height)
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
            val p = bitmap.getPixel(x, y)
            if (Color.alpha(p) > 127 && (Color.red(p) + Color.green(p) + Color.blue(p)) / 3 < 128)
                datos[y * anchoBytes + x / 8] = (datos[y * anchoBytes + x / 8].toInt() or (0x80 shr (x % 8))).toByte()
        }
        return print(byteArrayOf(0x1D, 0x76, 0x30, 0, (anchoBytes % 256).toByte(), (anchoBytes / 256).toByte(),
            (bitmap.height % 256).toByte(), (bitmap.height / 256).toByte()) + datos)
    }
}
