package com.belnerel.express.registradora

import android.alx.PtUtil
import android.util.Log
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.database.ExpressRoomDatabase

class RegistradoraActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "RegistradoraActivity"
        private const val PRINT_BUFFER_BUDGET = 2048
    }

    private lateinit var localPOS: LocalPOS
    
    /**
     * ✅ ASEGURAR PERSISTENCIA SOLO PARA SAM4S: lee los saldos de la caja abierta y espera un momento
     */
    private suspend fun asegurarPersistenciaVentaSAM4S() {
        // Only SAM4S devices do this; on any other device the method returns at once without
        // touching the database.
        if (!Globales.esSAM4S()) return

        try {
            Log.d(TAG, "=== ASEGURANDO PERSISTENCIA VENTA SAM4S ===")

            // Las lecturas de BD se hacen en el dispatcher de IO
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                try {
                    val db = ExpressRoomDatabase.getDatabase(this@RegistradoraActivity)
                    if (db != null) {
                        val cajasDao = db.cajasDao()
                        val ventasDao = db.ventasDao()

                        // Leer valores críticos para forzar sincronización
                        val efectivo = cajasDao.obtenerSaldoVentaEfectivoCajaAbierta(localPOS.idPV) ?: 0.0
                        val tarjetas = cajasDao.obtenerSaldoVentaTarjetaCajaAbierta(localPOS.idPV) ?: 0.0
                        val mercadoPago = cajasDao.obtenerSaldoVentaMercadoPagoCajaAbierta(localPOS.idPV) ?: 0.0
                        val firmadas = cajasDao.obtenerSaldoVentaACreditoCajaAbierta(localPOS.idPV) ?: 0.0
                        val transferencia = cajasDao.obtenerSaldoVentaTransferenciasCajaAbierta(localPOS.idPV) ?: 0.0

                        val pendientes = ventasDao.traerCountVentasParaRecibosCAEA()

                        Log.d(TAG, "✅ Sincronización BD completada")
                        Log.d(TAG, "  - Efectivo: $efectivo")
                        Log.d(TAG, "  - Tarjetas: $tarjetas")
                        Log.d(TAG, "  - MercadoPago: $mercadoPago")
                        Log.d(TAG, "  - Total ventas verificado: ${efectivo + tarjetas + mercadoPago + firmadas + transferencia}")
                        Log.d(TAG, "  - CAEA pendientes: $pendientes")

                        // Pequeño delay antes de continuar
                        kotlinx.coroutines.delay(300)
                    } else {
                        Log.w(TAG, "Database instance es null, usando delay básico")
                        kotlinx.coroutines.delay(500)
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "Error en sincronización con DAOs: ${e.message}")
                    kotlinx.coroutines.delay(500) // Delay de seguridad
                }
            }

            Log.d(TAG, "=== FIN ASEGURAR PERSISTENCIA ===")

        } catch (e: Exception) {
            // Errors are only logged and never rethrown, so the sale flow goes on whatever happens
            // here.
            Log.e(TAG, "⚠ Error asegurando persistencia: ${e.message}", e)
        }
    }

    private fun imprimirEspacioHibrido() {}

    private fun testMostrarImpuestosEmulador() {}

    enum class PSPDialogOption { GUARDAR, CANCELAR }

    /**
     * Text is batched in a buffer and printed in one call. The printer's bold and alignment state
     * is tracked here so each command is sent only when it changes.
     */
    private inner class Sam4sTicketPrinter(
        private val fontPath: String,
        private val fontSize: Int
    ) {
        private val buffer = StringBuilder()
        private var currentAlign: Int = 0
        private var currentBold: Boolean = false
        private var alignInitialized: Boolean = false
        private var boldInitialized: Boolean = false

        fun appendLine(texto: String, gravedad: Int, bold: Boolean) {
            ensureState(gravedadToAlign(gravedad), bold)
            buffer.append(texto).append('\n')
            flushIfNeeded()
        }

        fun appendBlankLine() {
            ensureState(currentAlign, currentBold)
            buffer.append('\n')
            flushIfNeeded()
        }

        fun setAlign(gravedad: Int) {
            ensureState(gravedadToAlign(gravedad), currentBold)
        }

        fun setAlignRaw(align: Int) {
            ensureState(align, currentBold)
        }

        fun setBold(enabled: Boolean) {
            ensureState(currentAlign, enabled)
        }

        fun flushBeforeExternalCommand() {
            flush()
        }

        fun flushPending() {
            flush()
        }

        /**
         * This leaves the printer not bold and left-aligned. The flags are cleared, so the next
         * use sends both commands again.
         */
        fun finish() {
            flush()
            if (boldInitialized && currentBold) {
                PtUtil.setPrinterBold(false)
            }
            if (!alignInitialized || currentAlign != 0) {
                PtUtil.setPrinterAlignType(0)
            }
            currentAlign = 0
            currentBold = false
            alignInitialized = false
            boldInitialized = false
        }

        /**
         * Bold is sent before alignment. Each change flushes first, so text already buffered
         * prints with the style it was added under. While a flag is uninitialized, the command is
         * always sent.
         */
        private fun ensureState(align: Int, bold: Boolean) {
            // Out-of-range values are clamped, for example 5 becomes 2 and -1 becomes 0.
            val alignValue = align.coerceIn(0, 2)
            if (!boldInitialized || currentBold != bold) {
                flush()
                PtUtil.setPrinterBold(bold)
                currentBold = bold
                boldInitialized = true
            }
            if (!alignInitialized || currentAlign != alignValue) {
                flush()
                PtUtil.setPrinterAlignType(alignValue)
                currentAlign = alignValue
                alignInitialized = true
            }
        }

        private fun flushIfNeeded() {
            // This is checked after appending, so one long line can push the buffer past 2048
            // before it prints.
            if (buffer.length >= PRINT_BUFFER_BUDGET) {
                flush()
            }
        }

        private fun flush() {
            if (buffer.isEmpty()) return
            PtUtil.printerString(buffer.toString(), fontSize, fontPath)
            buffer.setLength(0)
        }

        // Gravity de Android a alineación de la impresora: 0 izquierda, 1 centro, 2 derecha
        private fun gravedadToAlign(gravedad: Int): Int = when (gravedad) {
            // Only an exact match counts. Any other value, including combined gravity flags, gives
            // 0.
            Gravity.CENTER -> 1
            Gravity.END -> 2
            else -> 0
        }
    }
}
