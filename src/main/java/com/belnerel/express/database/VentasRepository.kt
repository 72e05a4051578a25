/*
 * Hands a new sale to VentasDao, whose insert replaces any conflicting stored row.
 */
package com.belnerel.express.database

import com.belnerel.express.data.Ventas

class VentasRepository (private val ventasDao: VentasDao) {

    // Insertar nueva venta
    suspend fun insertarVenta(venta: Ventas) {
        ventasDao.insertarVenta(venta)
    }
}
