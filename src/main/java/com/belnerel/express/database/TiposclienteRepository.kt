/*
 * Passes the DAO's list of client types, ordered by id, through to callers.
 */
package com.belnerel.express.database

import com.belnerel.express.data.Tiposcliente

class TiposclienteRepository (private val tiposclienteDao: TiposclienteDao) {

    fun traerTiposcliente(): List<Tiposcliente> {
        return tiposclienteDao.traerTiposcliente()
    }

}
