package com.belnerel.express.database

import androidx.lifecycle.LiveData
import com.belnerel.express.data.Familias

/**
 * Thin wrapper over FamiliasDao. todasLasFamilias is created once, when the repository is
 * constructed.
 */
class FamiliasRepository(private val familiasDao: FamiliasDao) {

    // observa todas las familias.
    val todasLasFamilias: LiveData<List<Familias>> = familiasDao.traerTodasLasFamilias()

    // para insertar la familia.
    suspend fun insertarFamilia(familia: Familias) {
        familiasDao.insertarFamilia(familia)
    }

    // para actualizar la familia existente
    suspend fun actualizarFamilia(familia: Familias) {
        familiasDao.actualizarFamilia(familia)
    }

    // trae una familia específica por su clave primaria
    fun traerFamilia(id: String): Familias? {
        // This is a blocking query, so Room rejects it on the main thread unless main-thread
        // queries are enabled.
        return familiasDao.traerFamilia(id)
    }
    fun traerFamilias(): List<Familias>? {
        // Results are ordered by sfamilia.
        return familiasDao.traerFamilias()
    }

}
