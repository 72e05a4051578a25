/*
 * Passes tax reads from ImpuestosDao through to callers unchanged.
 */
package com.belnerel.express.database

import com.belnerel.express.data.Impuestos

class ImpuestosRepository(private val impuestosDao: ImpuestosDao) {

    fun traerImpuestos(): List<Impuestos> {
        return impuestosDao.traerImpuestos()
    }
}
