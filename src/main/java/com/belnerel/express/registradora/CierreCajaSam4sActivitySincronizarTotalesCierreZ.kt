/*
 * Reads the sales balance of each payment method (cash, card, MercadoPago, credit, transfer) for
 * the open register of `localPOS.idPV` through the Room DAO and adds them into a total. The
 * caller's `Ref` holders work as out-parameters, so the caller sees the new values after the
 * suspend call returns. `intentos` is only read, as a label in the log lines.
 */
package com.belnerel.express.registradora

import android.util.Log
import com.belnerel.express.database.ExpressRoomDatabase
import kotlin.jvm.internal.Ref

private const val TAG = "CierreCajaSam4sActivity"

suspend fun CierreCajaSam4sActivity.sincronizarTotalesBd(
    totalVentasEfectivo: Ref.DoubleRef,
    totalVentasTarjeta: Ref.DoubleRef,
    totalVentasMercadoPago: Ref.DoubleRef,
    totalVentasACredito: Ref.DoubleRef,
    totalVentasTransferencia: Ref.DoubleRef,
    totalVentas: Ref.DoubleRef,
    intentos: Ref.IntRef
) {
    // Consultar BD para obtener valores reales de cada método de pago
    val dbInstance = ExpressRoomDatabase.getDatabase(this)
    // If `getDatabase` returns null, only `totalVentas` is reset to 0.0, and the per-method
    // holders keep the values they already had.
    dbInstance?.let { db ->
        val dao = db.cajasDao()
        // A null balance from the DAO is stored as 0.0, so the sum below never sees null.
        totalVentasEfectivo.element = dao.obtenerSaldoVentaEfectivoCajaAbierta(localPOS.idPV) ?: 0.0
        totalVentasTarjeta.element = dao.obtenerSaldoVentaTarjetaCajaAbierta(localPOS.idPV) ?: 0.0
        totalVentasMercadoPago.element = dao.obtenerSaldoVentaMercadoPagoCajaAbierta(localPOS.idPV) ?: 0.0
        totalVentasACredito.element = dao.obtenerSaldoVentaACreditoCajaAbierta(localPOS.idPV) ?: 0.0
        totalVentasTransferencia.element = dao.obtenerSaldoVentaTransferenciasCajaAbierta(localPOS.idPV) ?: 0.0
        
        // Example: cash 100.0, card 50.0, MercadoPago 0.0, credit 0.0 and transfer 25.0 give a
        // total of 175.0.
        totalVentas.element = totalVentasEfectivo.element + totalVentasTarjeta.element + 
                         totalVentasMercadoPago.element + totalVentasACredito.element + 
                         totalVentasTransferencia.element
        
        Log.d(TAG, "[CONSULTA ${intentos.element}] ✅ Sincronización BD completada")
        Log.d(TAG, "[CONSULTA ${intentos.element}]   - Efectivo: ${totalVentasEfectivo.element}")
        Log.d(TAG, "[CONSULTA ${intentos.element}]   - Tarjetas: ${totalVentasTarjeta.element}")
        Log.d(TAG, "[CONSULTA ${intentos.element}]   - MercadoPago: ${totalVentasMercadoPago.element}")
        Log.d(TAG, "[CONSULTA ${intentos.element}]   - A Crédito: ${totalVentasACredito.element}")
        Log.d(TAG, "[CONSULTA ${intentos.element}]   - Transferencias: ${totalVentasTransferencia.element}")
        Log.d(TAG, "[CONSULTA ${intentos.element}]   - Total ventas verificado: ${totalVentas.element}")
    } ?: run {
        // This branch logs a warning and zeroes the total without touching any DAO.
        Log.w(TAG, "[CONSULTA ${intentos.element}] Database instance es null")
        totalVentas.element = 0.0
    }
}
