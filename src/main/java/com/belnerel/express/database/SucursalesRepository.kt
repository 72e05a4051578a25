/*
 * Passes through the branch with the lowest idsucursal.
 */
package com.belnerel.express.database

import com.belnerel.express.data.Sucursales

class SucursalesRepository (private val sucursalesDao: SucursalesDao) {

    fun traerSucursales(): Sucursales {
        return sucursalesDao.traerSucursales()
    }

}
