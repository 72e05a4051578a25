package com.belnerel.express.registradora

import android.alx.PtUtil
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.belnerel.express.Globales
import com.belnerel.express.data.Clientes
import com.belnerel.express.database.ExpressRoomDatabase

class RegistradoraActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "RegistradoraActivity"
    }

    private fun forzarConsumidorFinalSAM4S() {
        // Solo para SAM4S
        if (!Globales.esSAM4S()) return
        
        Log.d(TAG, "=== INICIANDO FORZAR CONSUMIDOR FINAL ===")
        
        // Limpiar SharedPreferences para forzar comportamiento por defecto
        val sharedPreferences = getSharedPreferences("ClienteSeleccionado", MODE_PRIVATE)
        // Inside this block, apply() is the editor's own: it updates the in-memory preferences at
        // once and writes to disk asynchronously.
        sharedPreferences.edit().apply {
            remove("CLIENTE_ID")
            apply()
        }
        Log.d(TAG, "SharedPreferences limpiadas, ejecutando cargarClientePredeterminado()")
        
        // Llamar al método que busca el cliente por defecto
        cargarClientePredeterminado()
        
        // Agregar un verificador adicional después de un pequeño delay
        Handler(Looper.getMainLooper()).postDelayed({
            // This runs one second later on the main thread; with a non-empty list, its result
            // replaces whatever cargarClientePredeterminado() assigned.
            buscarConsumidorFinalManualmente()
        }, 1000)
    }
    
    private fun buscarConsumidorFinalManualmente() {
        val db = ExpressRoomDatabase.getDatabase(this)
        // This throws NullPointerException if getDatabase returns null.
        val clientesDao = db!!.clientesDao()
        
        // The observer removes itself after its first callback, even when the list is empty, so an
        // empty table leaves the client unchanged and no later update is seen.
        clientesDao.traerTodosLosClientes().observe(this, object : Observer<List<Clientes>> {
            override fun onChanged(clientes: List<Clientes>) {
                if (clientes.isNotEmpty()) {
                    Log.d(TAG, "=== BÚSQUEDA MANUAL CONSUMIDOR FINAL ===")
                    Log.d(TAG, "Total clientes disponibles: ${clientes.size}")
                    
                    // Buscar específicamente por "Consumidor Final"
                    val clienteEncontrado = clientes.find { cliente ->
                        val nombreCompleto = cliente.srazonsocial.trim()
                        
                        // Buscar coincidencias exactas y parciales
                        nombreCompleto.equals("Consumidor Final", ignoreCase = true) ||
                        nombreCompleto.equals("CONSUMIDOR FINAL", ignoreCase = true) ||
                        nombreCompleto.equals("consumidor final", ignoreCase = true) ||
                        nombreCompleto.contains("Consumidor Final", ignoreCase = true) ||
                        nombreCompleto.contains("CONSUMIDOR", ignoreCase = true) ||
                        cliente.id == "1" ||  // Si el ID es 1, suele ser el consumidor final
                        cliente.id == "0"      // Si el ID es 0, también suele ser por defecto
                    }
                    
                    // find returns the first match in list order, so a client with id "1" or "0",
                    // or any name containing "CONSUMIDOR", wins if it comes before one named
                    // exactly "Consumidor Final".
                    if (clienteEncontrado != null) {
                        Log.d(TAG, "✅ CONSUMIDOR FINAL ENCONTRADO!")
                        Log.d(TAG, "ID: '${clienteEncontrado.id}', Razón: '${clienteEncontrado.srazonsocial}'")
                        
                        // Asignar al ViewModel
                        ventaViewModel.setCliente(clienteEncontrado)
                        
                        // Actualizar UI
                        tvClientePredeterminado.text = clienteEncontrado.srazonsocial
                        
                        // Guardar en SharedPreferences
                        val sharedPreferences = getSharedPreferences("ClienteSeleccionado", MODE_PRIVATE)
                        sharedPreferences.edit().apply {
                            putString("CLIENTE_ID", clienteEncontrado.id)
                            apply()
                        }
                        
                        Log.d(TAG, "✅ Cliente actualizado y guardado exitosamente")
                    } else {
                        Log.w(TAG, "⚠️ No se encontró ningún cliente que coincida con Consumidor Final")
                        Log.w(TAG, "Usando el primer cliente disponible: '${clientes[0].srazonsocial}'")
                        
                        // Si no se encuentra, usar el primer cliente disponible
                        ventaViewModel.setCliente(clientes[0])
                        tvClientePredeterminado.text = clientes[0].srazonsocial
                    }
                }
                
                // Remover el observer para evitar llamadas múltiples
                clientesDao.traerTodosLosClientes().removeObserver(this)
            }
        })
    }
    
    // =================== MÉTODOS HÍBRIDOS SAM4S/EPSON ===================
    
    /**
     * Configura el espaciado de líneas para SAM4S
     */
    private fun configurarEspaciado() {
        try {
            if (Globales.esSAM4S()) {
                // Line spacing is changed only on SAM4S; any exception is printed and swallowed so
                // the ticket still prints.
                PtUtil.setPrinterLineSpace(4)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    
    /**
     * Imprime una línea; SAM4S y Epson usan el mismo camino
     */
    private fun imprimirLineaHibrida(texto: String, gravedad: Int = Gravity.START) {
        if (Globales.esSAM4S()) {
            // SAM4S - Usar imprimirLinea
            imprimirLinea(texto, gravedad)
        } else {
            // Epson - comportamiento normal
            imprimirLinea(texto, gravedad)
        }
    }
    
    /**
     * Imprime una línea para SAM4S, partida en varias si excede el ancho
     */
    private fun imprimirLineaSAM4S(texto: String, gravedad: Int = Gravity.START) {
        // Manejar líneas vacías primero
        if (texto.isEmpty()) {
            // Empty text only feeds one blank line and skips line splitting.
            PtUtil.printerString("\n", printSize, getTtfPath("DroidSansMono.ttf"))
            return
        }
        
        // Usar el método de multilínea
        imprimirTextoAlineadoMultilinea(texto, numeroCaracteres, gravedad) { lineaProcesada ->
            // Usar el comportamiento por defecto de imprimirLinea en lugar de forzar Start
            imprimirLinea(lineaProcesada, gravedad)
        }
    }
    
    
    /**
     * Imprime un divisor solo en SAM4S
     */
    private fun imprimirDivisorHibrido() {
        if (Globales.esSAM4S()) {
            imprimirDivisor()
        }
    }
    
    /**
     * Imprime una línea mediante imprimirLineaHibrida
     */
    private fun imprimirLineaConEspacio(texto: String, gravedad: Int = Gravity.START) {
        imprimirLineaHibrida(texto, gravedad)
    }
    
    /**
     * Imprime una línea divisoria doble
     */
    private fun imprimirDobleDivisor() {
        if (Globales.esSAM4S()) {
            // The divider has one "=" per character column, so it spans the full configured width.
            val thinDivider = "=".repeat(numeroCaracteres)
            val printer = sam4sTicketPrinter
            if (printer != null) {
                printer.appendLine(thinDivider, Gravity.START, false)
            } else {
                // The direct path adds its own "\n" so the next output starts on a new line.
                PtUtil.printerString(
                    thinDivider + "\n",
                    printSize,
                    getTtfPath("DroidSansMono.ttf")
                )
            }
        } else {
            PtUtil.printerString("=".repeat(numeroCaracteres) + "\n", printSize, getTtfPath("DroidSansMono.ttf"))
        }
    }
    
    
    /**
     * Imprime QR como imagen bitmap para SAM4S
     * Recurre a imprimirQR si falla la impresión de imagen
     */
    private fun imprimirQRComoImagen(texto: String, tamanoPixeles: Int = 350) {
        if (!Globales.esSAM4S()) {
            // Para Epson se usa imprimirQR con tamaño 3
            imprimirQR(texto, 3)
            return
        }
        
        try {
            Log.d(TAG, "[SAM4S QR-IMG] Generando QR como imagen: ${texto.length} chars, tamaño: ${tamanoPixeles}px")
            
            val writer = QRCodeWriter()
            val bitMatrix: BitMatrix = writer.encode(
                texto,
                BarcodeFormat.QR_CODE,
                tamanoPixeles,
                tamanoPixeles
            )
            
            // Crear bitmap
            val bitmap = Bitmap.createBitmap(tamanoPixeles, tamanoPixeles, Bitmap.Config.RGB_565)
            for (x in 0 until tamanoPixeles) {
                for (y in 0 until tamanoPixeles) {
                    // A true entry is a dark module; every other pixel is painted white so the
                    // quiet zone prints blank.
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
            
            Log.d(TAG, "[SAM4S QR-IMG] Bitmap generado: ${bitmap.width}x${bitmap.height}")
            
            // SAM4S - Centrar la imagen y volver a la alineación izquierda
            PtUtil.setPrinterAlignType(1)
            val result = PtUtil.printerPicture(bitmap, -1, -1)
            // Alignment goes back to left before the result is checked, so the fallback and any
            // later text print left-aligned even after a failed image.
            PtUtil.setPrinterAlignType(0)
            PtUtil.printerString("\n", printSize, getTtfPath("DroidSansMono.ttf"))
            
            // Zero means the printer accepted the image; any other code falls back to imprimirQR
            // at size 1, after the blank line has already been fed.
            if (result == 0) {
                Log.d(TAG, "[SAM4S QR-IMG] ✅ QR como imagen impreso exitosamente")
            } else {
                Log.w(TAG, "[SAM4S QR-IMG] ⚠️ Error imprimiendo imagen: $result, usando fallback")
                // Respaldo: imprimirQR con tamaño 1
                imprimirQR(texto, 1)
            }
            
            bitmap.recycle()
        } catch (e: Exception) {
            Log.e(TAG, "[SAM4S QR-IMG] Error generando QR como imagen: ${e.message}")
            // Respaldo: imprimirQR con tamaño 1
            imprimirQR(texto, 1)
        }
    }

}
