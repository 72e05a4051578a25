/*
 * Forwards the single-row insert and the latest-configuration read to ConfiguracionDao; both are
 * suspend, so callers must be inside a coroutine.
 */
package com.belnerel.express.database

import com.belnerel.express.data.Configuracion

//Abstrae el acceso a los datos de configuracion.
@Suppress("RedundantSuspendModifier")
class ConfiguracionRepository(private val configuracionDao: ConfiguracionDao) {

    suspend fun insertarConfiguracion(configuracion: Configuracion){
        configuracionDao.insertarConfiguracion(configuracion)
    }

    suspend fun traerConfiguracion(): Configuracion {
         return configuracionDao.traerConfiguracion()
    }
}
