package com.belnerel.express

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.belnerel.express.registradora.CajerosHelper
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Helper para control de límites de ventas por cajero (SAM4S)
 * Maneja límites por recibo y límites diarios
 */
object LimitesHelper {
    private const val TAG = "LimitesHelper"
    
    private const val CAJEROS_PREFS = "UsuarioPrefs"
    private const val VENTAS_DIARIAS_PREFS = "VentasDiarias"
    
    private const val K_LIMITE_COMPROBANTE = "LIMITE_COMPROBANTE"
    private const val K_LIMITE_DIARIO = "LIMITE_DIARIO"
    
    /**
     * Obtiene el límite por comprobante del cajero - SOLO SE USA EN SAM4S
     */
    fun obtenerLimiteComprobante(context: Context, numeroCajero: Int): Double? {
        // On devices that are not SAM4S, every limit function returns null or 0.0 or does nothing,
        // so no limit applies.
        if (!Globales.esSAM4S()) return null
        
        // Limits are stored as strings. An empty or non-numeric value returns null, which callers
        // treat as no limit.
        val sharedPrefs = context.getSharedPreferences(CAJEROS_PREFS, Context.MODE_PRIVATE)
        val key = keyFor(numeroCajero, K_LIMITE_COMPROBANTE)
        val valor = sharedPrefs.getString(key, "") ?: ""
        Log.d(TAG, "Límite comprobante para cajero $numeroCajero: '$valor'")
        return if (valor.isNotEmpty()) valor.toDoubleOrNull() else null
    }
    
    /**
     * Obtiene límite diario del cajero - SOLO SE USA EN SAM4S
     */
    fun obtenerLimiteDiario(context: Context, numeroCajero: Int): Double? {
        if (!Globales.esSAM4S()) return null
        
        val sharedPrefs = context.getSharedPreferences(CAJEROS_PREFS, Context.MODE_PRIVATE)
        val key = keyFor(numeroCajero, K_LIMITE_DIARIO)
        val valor = sharedPrefs.getString(key, "") ?: ""
        Log.d(TAG, "Límite diario para cajero $numeroCajero: '$valor'")
        return if (valor.isNotEmpty()) valor.toDoubleOrNull() else null
    }
    
    /**
     * Valida si el monto del comprobante excede el límite del cajero
     */
    fun validarLimiteComprobante(context: Context, numeroCajero: Int, montoComprobante: Double): String? {
        if (!Globales.esSAM4S()) return null
        
        val limite = obtenerLimiteComprobante(context, numeroCajero)
        
        // Si no hay límite configurado o está vacío, permitir
        if (limite == null || !(montoComprobante > limite)) {
            return null
        }
        
        val montoFormateado = Globales.formatearDecimales(montoComprobante)
        val limiteFormateado = Globales.formatearDecimales(limite)
        val nombreCajero = obtenerNombreCajero(context, numeroCajero)
        
        Log.w(TAG, "Límite por comprobante excedido - Cajero: $nombreCajero, Monto: $montoFormateado, Límite: $limiteFormateado")
        
        // In "$$montoFormateado" the first $ is a literal currency sign and the second starts the
        // template.
        return "El monto del comprobante ($$montoFormateado) excede el límite máximo de $$limiteFormateado configurado para $nombreCajero"
    }
    
    /**
     * Valida si el monto acumulado del día excede el límite diario
     */
    fun validarLimiteDiario(context: Context, numeroCajero: Int, montoComprobante: Double): String? {
        if (!Globales.esSAM4S()) return null
        
        val limiteDiario = obtenerLimiteDiario(context, numeroCajero)
        
        // Si no hay límite configurado o está vacío, permitir
        if (limiteDiario == null) {
            return null
        }
        
        // This only reads the total. It is increased only by registrarVenta after a successful
        // payment.
        val ventasDiarias = obtenerVentasDiarias(context, numeroCajero)
        // The check includes the current receipt. With 800 already sold, a limit of 1000 and a
        // receipt of 250, the total is 1050 and is rejected. A receipt of 200 reaches exactly 1000
        // and passes.
        val nuevoTotal = BigDecimal.valueOf(ventasDiarias).add(BigDecimal.valueOf(montoComprobante)).toDouble()
        
        if (nuevoTotal > limiteDiario) {
            val ventasActualesFormateado = Globales.formatearDecimales(ventasDiarias)
            val nuevoTotalFormateado = Globales.formatearDecimales(nuevoTotal)
            val montoComprobanteFormateado = Globales.formatearDecimales(montoComprobante)
            val limiteFormateado = Globales.formatearDecimales(limiteDiario)
            val nombreCajero = obtenerNombreCajero(context, numeroCajero)
            
            Log.w(TAG, "Límite diario excedido - Cajero: $nombreCajero, Ventas hoy: $ventasActualesFormateado, Monto actual: $montoComprobanteFormateado, Nuevo total: $nuevoTotalFormateado, Límite: $limiteFormateado")
            
            return "El monto total de ventas diarias ($$nuevoTotalFormateado) excedería el límite máximo de $$limiteFormateado configurado para $nombreCajero.\n\nVentas de hoy: $$ventasActualesFormateado\nComprobante actual: $$montoComprobanteFormateado"
        }
        
        return null
    }
    
    /**
     * Obtiene el monto total de ventas del día para un cajero - SOLO SE USA EN SAM4S
     */
    fun obtenerVentasDiarias(context: Context, numeroCajero: Int): Double {
        if (!Globales.esSAM4S()) return 0.0
        
        val sharedPrefs = context.getSharedPreferences(VENTAS_DIARIAS_PREFS, Context.MODE_PRIVATE)
        val fechaActual = obtenerFechaActual()
        // The key includes the local date as yyyy-MM-dd, so the total starts again from 0 each
        // local day. Keys from earlier days stay in the file.
        val key = "CAJERO_${numeroCajero}_$fechaActual"
        val totalDouble = leerTotal(sharedPrefs, key)
        
        Log.d(TAG, "Ventas diarias cajero $numeroCajero para $fechaActual: ${Globales.formatearDecimales(totalDouble)}")
        
        return totalDouble
    }
    
    /**
     * Registra una venta exitosa en el acumulado diario - SOLO SE USA EN SAM4S
     */
    fun registrarVenta(context: Context, numeroCajero: Int, monto: Double) {
        if (!Globales.esSAM4S()) return
        
        val sharedPrefs = context.getSharedPreferences(VENTAS_DIARIAS_PREFS, Context.MODE_PRIVATE)
        val fechaActual = obtenerFechaActual()
        val key = "CAJERO_${numeroCajero}_$fechaActual"
        
        val ventasAnteriores = leerTotal(sharedPrefs, key)
        val nuevoTotal = BigDecimal.valueOf(ventasAnteriores).add(BigDecimal.valueOf(monto)).toDouble()
        
        // The total is stored as a Float, so it keeps Float precision rather than Double.
        sharedPrefs.edit().putFloat(key, nuevoTotal.toFloat()).apply()
        
        Log.d(TAG, "Venta registrada - Cajero: $numeroCajero, Monto: ${Globales.formatearDecimales(monto)}, Total día: ${Globales.formatearDecimales(nuevoTotal)}")
    }
    
    /**
     * Obtiene el cajero actual desde SharedPreferences
     */
    fun obtenerCajeroActual(context: Context): Int {
        val sharedPrefs = context.getSharedPreferences("CajeroSession", Context.MODE_PRIVATE)
        // Falls back to cashier 1 when no session value has been stored.
        return sharedPrefs.getInt("cajero_actual", 1)
    }
    
    /**
     * Valida todos los límites antes de proceder con el pago - SOLO SE USA EN SAM4S
     */
    fun validarLimites(context: Context, montoComprobante: Double): String? {
        if (!Globales.esSAM4S()) return null
        
        val numeroCajero = obtenerCajeroActual(context)
        
        Log.d(TAG, "Validando límites - Cajero: $numeroCajero, Monto: ${Globales.formatearDecimales(montoComprobante)}")
        
        // Validar límite por comprobante
        var error = validarLimiteComprobante(context, numeroCajero, montoComprobante)
        if (error != null) {
            return error
        }
        
        // Validar límite diario
        error = validarLimiteDiario(context, numeroCajero, montoComprobante)
        if (error != null) {
            return error
        }
        
        Log.d(TAG, "Validación de límites exitosa para cajero $numeroCajero")
        return null // Todos los límites se cumplen
    }
    
    /**
     * Registra una venta exitosa después de procesar el pago - SOLO SE USA EN SAM4S
     */
    fun registrarVentaExitosa(context: Context, montoVenta: Double) {
        if (!Globales.esSAM4S()) return
        
        val numeroCajero = obtenerCajeroActual(context)
        registrarVenta(context, numeroCajero, montoVenta)
        
        Log.i(TAG, "Venta exitosa registrada - Cajero: $numeroCajero, Monto: ${Globales.formatearDecimales(montoVenta)}")
    }
    
    // ===== FUNCIONES PRIVADAS =====
    
    private fun keyFor(cajeroNum: Int, base: String): String {
        // %02d sets a minimum width and does not truncate. Cashier 3 gives "C03_LIMITE_DIARIO",
        // and cashier 123 gives "C123_LIMITE_DIARIO".
        val parteDos = String.format("%02d", cajeroNum)
        return "C${parteDos}_${base}"
    }
    
    private fun leerTotal(prefs: SharedPreferences, key: String): Double {
        // The stored Float is read through its shortest decimal text, so 66.66f gives 66.66
        // rather than 66.66000366210938.
        return prefs.getFloat(key, 0f).toString().toDouble()
    }
    
    private fun obtenerFechaActual(): String {
        val formato = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return formato.format(Date())
    }
    
    private fun obtenerNombreCajero(context: Context, numeroCajero: Int): String {
        return CajerosHelper.getNombre(context, numeroCajero)
    }
    
    /**
     * Función de debug para mostrar información de límites - SOLO ÚTIL EN SAM4S
     */
    fun mostrarEstadoLimites(context: Context, numeroCajero: Int = -1) {
        if (!Globales.esSAM4S()) return
        
        // -1 is a sentinel that selects the current session cashier.
        val cajero = if (numeroCajero == -1) obtenerCajeroActual(context) else numeroCajero
        
        Log.d(TAG, "=== ESTADO LÍMITES CAJERO $cajero ===")
        
        val limiteComprobante = obtenerLimiteComprobante(context, cajero)
        val limiteDiario = obtenerLimiteDiario(context, cajero)
        val ventasDiarias = obtenerVentasDiarias(context, cajero)
        
        Log.d(TAG, "Límite por comprobante: ${limiteComprobante?.let { Globales.formatearDecimales(it) } ?: "No configurado"}")
        Log.d(TAG, "Límite diario: ${limiteDiario?.let { Globales.formatearDecimales(it) } ?: "No configurado"}")
        Log.d(TAG, "Ventas de hoy: ${Globales.formatearDecimales(ventasDiarias)}")
        Log.d(TAG, "====================================")
    }
}
