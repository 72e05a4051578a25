package com.belnerel.express.impresoras

import android.content.Context
import android.util.Log
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.esc.PrinterHelper
import com.google.gson.GsonBuilder
import com.belnerel.express.Globales
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.delay

class Impresoras {

    var context: Context? = null
    private var escposPrinter: ESCPOSPrinter? = null // Para impresoras WiFi
    private var printer: EscPosPrinterCommands? = null // Para impresoras USB/Bluetooth

    // Cambiar a true si quieres usar la técnica de impresión directa USB
    private var useUSBDirectPrinting = false // Cambia a true para usar la implementación alternativa

    // Clase para mapear el JSON
    private var archivoJSON =
        ArchivoImpresorasJSON()

    private var sConexionImpresora: String = ""
    private var lineFeed: String = "\n"
    var numeroCaracteres: Int = 32

    // Cuando se coloca la imprerosa porndrá estos espacios vacíos al final y luego cortará el papel
    private var espaciosEnBlancoAlFinal: Boolean = true
    var cantidadEspaciosEnBlancoAlFinal: Int = 40

    private suspend fun handlePrintLargeLine(item: ImpresionJSON) {
        // The first parameter must be a String. An empty list or another type throws here.
        val text = item.parametros[0] as String
        // Only "wifi", "usb" and "bluetooth" print. Any other value, including the initial empty
        // string, only logs, so nothing prints until a connection type is set.
        when (sConexionImpresora) {
            "wifi" -> {
                escposPrinter?.printText(
                    text,
                    ESCPOSPrinter.ALIGN_LEFT,
                    ESCPOSPrinter.TEXT_SIZE(2, 1)
                )
            }

            "usb", "bluetooth" -> {
                // Direct mode requires printer to be set, because printer!! throws on null, unlike
                // the ?. calls in the other handlers.
                if (useUSBDirectPrinting) {
                    // Implementación con EscPosPrinterCommands
                    generatePrintCommands(
                        printer!!,
                        text,
                        true
                    )
                } else {
                    // Implementación con PrinterHelper
                    PrinterHelper.PrintText(text + lineFeed, 0, 2, 1)
                }
            }

            else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir línea grande: $sConexionImpresora")
        }
    }

    private suspend fun handleFinalSpacing() {
        // With the flag on, the default of 40 feeds 40 lines (40 newlines on wifi and direct
        // mode). With it off, every path feeds a fixed four lines.
        if (espaciosEnBlancoAlFinal) {
            when (sConexionImpresora) {
                "wifi" -> escposPrinter?.printText("\n".repeat(cantidadEspaciosEnBlancoAlFinal))
                "usb", "bluetooth" -> {
                    if (useUSBDirectPrinting) {
                        // Implementación con EscPosPrinterCommands
                        printer?.printText("\n".repeat(cantidadEspaciosEnBlancoAlFinal))
                    } else {
                        // Implementación con PrinterHelper
                        PrinterHelper.PrintAndFeed(cantidadEspaciosEnBlancoAlFinal)
                    }
                }
                else -> Log.e("Impresoras", "Tipo de conexión no soportado para espacios finales: $sConexionImpresora")
            }
        } else {
            when (sConexionImpresora) {
                "wifi" -> escposPrinter?.printText("\n\n\n\n")
                "usb", "bluetooth" -> {
                    if (useUSBDirectPrinting) {
                        // Implementación con EscPosPrinterCommands
                        printer?.printText("\n\n\n\n")
                    } else {
                        // Implementación con PrinterHelper
                        PrinterHelper.PrintText(" $lineFeed")
                        // These four single-space lines match the four newlines sent on the other
                        // paths.
                        PrinterHelper.PrintText(" $lineFeed")
                        PrinterHelper.PrintText(" $lineFeed")
                        PrinterHelper.PrintText(" $lineFeed")
                    }
                }
                else -> Log.e("Impresoras", "Tipo de conexión no soportado para espacios finales: $sConexionImpresora")
            }
        }
        // Cutting always follows the feed and a 200 ms suspend, so moving the cut above the feed
        // would cut before the blank lines come out.
        delay(200) // 200ms de delay
        handleCutPaper() // Cortar el papel después de los espacios
    }

    fun writeJSONToText(impresion: ArchivoImpresorasJSON): String {
        // Without this option, Gson throws on NaN or Infinity values instead of writing them.
        val gson = GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
        return gson.toJson(impresion)
    }

    fun readJSONFromFile(fileName: String): ArchivoImpresorasJSON? {
        if (context == null) {
            Log.e("Impresoras", "Contexto es null en readJSONFromFile")
            return null
        }
        try {
            val file = File(context!!.filesDir, fileName)
            if (file.exists()) {
                val gson = GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
                // The result is null when context is null, the file is missing, or any read or
                // parse exception occurs.
                return gson.fromJson(file.readText(), ArchivoImpresorasJSON::class.java)
            }
            Log.e("Impresoras", "El archivo $fileName no existe")
        } catch (e: IOException) {
            Log.e("Impresoras", "Error al leer archivo JSON", e)
        } catch (e: Exception) {
            Log.e("Impresoras", "Error inesperado al leer archivo JSON", e)
        }
        return null
    }

    fun saveJSONToFile(fileName: String, title: String, impresora: String, tag: String) {
        val gson = GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
        // archivoJSON is one reused instance, so each save overwrites the previous save's
        // metadata.
        archivoJSON.id = UUID.randomUUID().toString()
        archivoJSON.fecha = Globales.toFechaTicket(Globales.now())
        archivoJSON.fechaISO = Globales.nowString()
        archivoJSON.titulo = title
        // The 8 UUID characters keep two saves with the same timestamp from sharing a file name.
        archivoJSON.archivo = "impresion_${Globales.nowString()}_${UUID.randomUUID().toString().take(8)}"
        archivoJSON.impresora = impresora
        archivoJSON.tag = tag
        archivoJSON.numeroCaracteres = numeroCaracteres
        val data = gson.toJson(archivoJSON)
        val file = File(context!!.filesDir, archivoJSON.archivo)
        file.writeText(data)
        Log.d("Impresoras", "Archivo guardado: ${file.absolutePath}")
    }
}
