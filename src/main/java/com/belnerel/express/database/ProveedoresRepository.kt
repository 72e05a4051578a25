/*
 * Passes the DAO's full, unordered supplier list through to callers.
 */
package com.belnerel.express.database

import com.belnerel.express.data.Proveedores

class ProveedoresRepository (private val proveedoresDao: ProveedoresDao) {

    fun traerProveedores(): List<Proveedores> {
        return proveedoresDao.traerProveedores()
    }

}
