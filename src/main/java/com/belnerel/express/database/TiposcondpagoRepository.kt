/*
 * Passes the DAO's list of payment conditions, ordered by id, through to callers unchanged.
 */
package com.belnerel.express.database

import com.belnerel.express.data.Tiposcondpago

class TiposcondpagoRepository (private val tiposcondpagoDao: TiposcondpagoDao) {

    fun traerTodosLosTiposcondpago(): List<Tiposcondpago> {
        return tiposcondpagoDao.traerTodosLosTiposcondpago()
    }

}
