/*
 * Sends subtotal and total amounts to an eight-character customer display through PtUtil, and
 * clears it, doing nothing unless Globales.esSAM4S() is true. Each amount is formatted, clipped to
 * eight characters and right-aligned before sending. lastContent and lastMode, written under
 * synchronized(this), let showAmount skip a resend when both text and mode repeat. They change
 * only after a show returns 0 or when clear() runs, so a failed send is retried on the next call.
 */
package com.belnerel.express.sam4s

import android.alx.PtUtil
import android.util.Log
import com.belnerel.express.Globales
import java.util.Locale

object Sam4sCustomerDisplay {

    private const val TAG = "DisplayBridge"

    private const val DISPLAY_SIZE = 8
    private const val PRIMARY_START_INDEX = 1
    private const val SECONDARY_START_INDEX = 0

    /**
     * Every write happens inside synchronized(this); the initial CLEAR makes the first initialize
     * send only a clean.
     */
    @Volatile private var lastContent: String = ""
    @Volatile private var lastMode: Mode = Mode.CLEAR

    // Inicializa y limpia el visor usando PtUtil
    fun initialize() {
        if (!isSam4sEnvironment()) {
            Log.d(TAG, "initialize(): entorno no SAM4S, saltando limpieza")
            return
        }        
        synchronized(this) {
            Log.d(TAG, "initialize(): limpiando display (lastMode=$lastMode)")
            // Si el último mensaje no fue clear, realizar limpieza completa
            if (lastMode != Mode.CLEAR) {
                // clear() locks the same object again, which works because JVM monitors are
                // re-entrant, and it also empties the cache.
                clear()
            } else {
                safeClean()
            }
        }
    }

    fun showSubtotal(amount: Double) {
        Log.d(TAG, "showSubtotal(): monto=$amount, entornoSam4s=${isSam4sEnvironment()}")
        // The SUB and TOT prefixes reach buildMessage but appear only in its log line; the display
        // shows just the amount.
        showAmount(Mode.SUBTOTAL, "SUB", amount)
    }

    fun showTotal(amount: Double) {
        Log.d(TAG, "showTotal(): monto=$amount, entornoSam4s=${isSam4sEnvironment()}")
        showAmount(Mode.TOTAL, "TOT", amount)
    }

    fun clear() {
        if (!isSam4sEnvironment()) {
            Log.d(TAG, "clear(): entorno no SAM4S, no se envía comando")
            return
        }
        synchronized(this) {
            Log.d(TAG, "clear(): enviando digitalClean() forzado")
            safeClean()
            lastContent = ""
            lastMode = Mode.CLEAR
        }
    }

    private fun showAmount(mode: Mode, prefix: String, amount: Double) {
        if (!isSam4sEnvironment()) {
            Log.d(TAG, "showAmount($mode): entorno no SAM4S, se omite envío")
            return
        }
        val formatted = formatAmount(amount)
        val message = buildMessage(prefix, formatted)
        synchronized(this) {
            // Mode is part of the check, so the same amount sent as subtotal and then as total is
            // shown twice, while the same subtotal twice is sent once.
            if (message != lastContent || mode != lastMode) {
                Log.d(TAG, "showAmount($mode): enviando '$message'")
                val result = safeShow(message)
                if (result == 0) {
                    lastContent = message
                    lastMode = mode
                } else {
                    Log.w(TAG, "showAmount($mode): error al mostrar (codigo=$result)")
                }
            } else {
                Log.d(TAG, "showAmount($mode): mensaje repetido '$message', se evita reenvío")
            }
        }
    }

    private fun safeShow(message: String): Int {
        if (!shouldUseHardware()) {
            Log.d(TAG, "[PRUEBAS] Mostrar en display simulado: '$message'")
            return 0
        }
        if (message.isBlank()) {
            Log.d(TAG, "safeShow(): mensaje vacío -> limpiar display")
            return safeClean()
        }
        // Start index 1 is tried before 0: an eight-character message goes to 1..8, then to 0..7
        // if that does not return 0. The result is the first 0, otherwise the last code returned,
        // or -1 if every attempt threw.
        val trimmed = message.take(DISPLAY_SIZE)
        var lastResult = -1
        listOf(PRIMARY_START_INDEX, SECONDARY_START_INDEX).forEach { start ->
            val end = start + trimmed.length - 1
            if (end < start) return@forEach
            try {
                Log.d(TAG, "safeShow(): intento start=$start end=$end msg='$trimmed'")
                val code = PtUtil.digitalShow(start, end, trimmed)
                lastResult = code
                Log.d(TAG, "digitalShow(start=$start,end=$end,'$trimmed') -> $code")
                if (code == 0) return code
            } catch (e: Throwable) {
                Log.e(TAG, "Error al mostrar en display (start=$start): ${e.message}", e)
            }
        }
        return lastResult
    }

    private fun safeClean(): Int {
        if (!shouldUseHardware()) {
            Log.d(TAG, "[PRUEBAS] Limpiar display simulado")
            return 0
        }
        return try {
            val res = PtUtil.digitalClean()
            Log.d(TAG, "digitalClean() -> $res")
            res
        } catch (e: Throwable) {
            Log.e(TAG, "Error al limpiar display: ${e.message}", e)
            -1
        }
    }

    private fun buildMessage(prefix: String, amount: String): String {
        val clippedAmount = amount.takeLast(DISPLAY_SIZE)
        // Right-aligns by padding the front, so "12.50" becomes three spaces followed by "12.50".
        val padded = clippedAmount.padStart(DISPLAY_SIZE, ' ')
        Log.d(TAG, "buildMessage(): modo=$prefix, amount='$amount' -> '$padded'")
        return padded
    }

    private fun formatAmount(amount: Double): String {
        // Above 99999.99 decimals are dropped to fit more integer digits: 123456.789 becomes
        // "123457", while 99999.99 stays "99999.99", exactly eight characters. Longer results keep
        // their last eight, so 123456789.0 shows "23456789".
        val formatted = if (amount > 99999.99) {
            String.format(Locale.US, "%.0f", amount)
        } else {
            String.format(Locale.US, "%.2f", amount)
        }
        return if (formatted.length > DISPLAY_SIZE) formatted.takeLast(DISPLAY_SIZE) else formatted
    }

    private fun isSam4sEnvironment(): Boolean = Globales.esSAM4S()

    private fun shouldUseHardware(): Boolean {
        return Globales.esSAM4S()
    }

    private enum class Mode { SUBTOTAL, TOTAL, CLEAR }
}
