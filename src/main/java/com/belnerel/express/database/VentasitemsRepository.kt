/*
 * Sends one sale line to VentasitemsDao, whose single-item insert overload replaces any
 * conflicting stored row.
 */
package com.belnerel.express.database

import com.belnerel.express.data.Ventasitems

class VentasitemsRepository (private val ventasitemsDao: VentasitemsDao) {

    // Insertar nuevo item de venta
    suspend fun insertarVentasitems(item: Ventasitems) {
        ventasitemsDao.insertarVentasitems(item)
    }
}
