package com.belnerel.express.impresoras

import android.content.Context
import android.util.Log
import com.belnerel.express.ExpressApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Impresoras {
    
    private var context: Context? = null
    
    /**
     * Función principal para imprimir usando formato JSON
     */
    suspend fun imprimirJSON(impresion: ArchivoImpresorasJSON): Boolean = withContext(Dispatchers.IO) {
        Log.d("Impresoras", "imprimirJSON: sImpresora=${getSImpresora()}, sConexionImpresora=${getSConexionImpresora()}")
        try {
            when {
                // This is checked first so an unset printer gets its own log message; a blank
                // value would otherwise reach the unsupported-type branch.
                getSImpresora().isBlank() -> {
                    Log.e("Impresoras", "Error: sImpresora está vacío")
                    false
                }
                // The printer name is matched case-sensitively, while the connection type below is
                // lowercased first, so "USB" and "usb" both match.
                getSImpresora() == "mppoint" -> handleMPPointPrinting(impresion)
                getSImpresora() == "generica1" -> {
                    // Manejo específico de impresoras genéricas por tipo de conexión
                    when (getSConexionImpresora().lowercase()) {
                        "usb" -> handleUsbPrinting(impresion)
                        "wifi" -> handleWifiPrinting(impresion)
                        "bluetooth" -> handleBluetoothPrinting(impresion)
                        else -> {
                            Log.e("Impresoras", "Tipo de conexión no soportado: ${getSConexionImpresora()}")
                            false
                        }
                    }
                }
                else -> {
                    Log.e("Impresoras", "Tipo de impresora no soportado: ${getSImpresora()}")
                    false
                }
            }
        } catch (e: Exception) {
            // Any exception from a handler ends as false, so callers only see success or failure.
            Log.e("Impresoras", "Error al imprimir JSON", e)
            false
        }
    }
    
    /**
     * Impresión usando SDK MPPoint
     */
    private suspend fun handleMPPointPrinting(impresion: ArchivoImpresorasJSON): Boolean {
        return try {
            Log.d("Impresoras", "Imprimiendo con MPPoint")
            
            // The SDK check runs before any connection is created, so an uninitialized SDK never
            // opens a connection.
            if (!ExpressApplication.isMPPointSDKInitialized()) {
                Log.e("Impresoras", "SDK de MPPoint no inicializado")
                return false
            }
            
            val connection = MPPointPrinterConnection(context!!)
            
            // Conectar a la impresora MPPoint
            if (!connection.connect()) {
                Log.e("Impresoras", "No se pudo conectar con impresora MPPoint")
                return false
            }
            
            // Crear layout de impresión
            val printLayout = connection.createPrintLayout()
            
            // Procesar cada comando de impresión; los no reconocidos se ignoran
            impresion.impresion.forEach { comando: ImpresionJSON ->
                when (comando.metodo.lowercase()) {
                    "imprimirtexto" -> {
                        // A missing parameter prints an empty line; other types print through
                        // toString(), so 12.5 prints "12.5".
                        val texto: String = comando.parametros.getOrNull(0)?.toString() ?: ""
                        connection.addTextView(printLayout, texto, 9f)
                    }
                    "imprimirtextochico" -> {
                        val texto: String = comando.parametros.getOrNull(0)?.toString() ?: ""
                        connection.addTextView(printLayout, texto, 7f)
                    }
                    "imprimirtextogrande", "imprimirtitulo" -> {
                        val texto: String = comando.parametros.getOrNull(0)?.toString() ?: ""
                        connection.addTextView(printLayout, texto, 11f, android.graphics.Typeface.BOLD, android.view.Gravity.CENTER)
                    }
                    "imprimirdivisor", "imprimirseparador" -> {
                        connection.addDivider(printLayout)
                    }
                    "imprimirdobledivisor" -> {
                        connection.addDoubleDivider(printLayout)
                    }
                    "imprimirespacios", "feed", "linefeed" -> {
                        // A parameter that is not a Number, such as the string "3", falls back to
                        // 1 space; a fractional value is truncated, so 2.7 gives 2.
                        val cantidad: Int = (comando.parametros.getOrNull(0) as? Number)?.toInt() ?: 1
                        connection.addSpace(printLayout, cantidad)
                    }
                    "imprimirtextoizquierdaderecha" -> {
                        val izquierda: String = comando.parametros.getOrNull(0)?.toString() ?: ""
                        // A missing right column prints as an empty string, leaving only the left
                        // text.
                        val derecha: String = comando.parametros.getOrNull(1)?.toString() ?: ""
                        connection.addTwoColumnText(printLayout, izquierda, derecha)
                    }
                    else -> {
                    }
                }
            }
            
            // Agregar espacios finales
            connection.addSpace(printLayout, 3)
            
            // Imprimir
            val resultado: Boolean = connection.printView(printLayout)
            
            // Desconectar
            connection.disconnect()
            
            resultado
        } catch (e: Exception) {
            Log.e("Impresoras", "Error en handleMPPointPrinting", e)
            false
        }
    }
    
}
