package com.belnerel.express.database

import com.belnerel.express.data.Cuotasxcondpago

//Abstrae el acceso a los datos de cuotas por condicion de pago.
class CuotasxcondpagoRepository(private val cuotasxcondpagoDao: CuotasxcondpagoDao) {

    /**
     * Blocking, and returns at most 600 rows.
     */
    fun traerTodasLasCuotasxcondpago(): List<Cuotasxcondpago> {
         return cuotasxcondpagoDao.traerTodasLasCuotasxcondpago()
    }
}
