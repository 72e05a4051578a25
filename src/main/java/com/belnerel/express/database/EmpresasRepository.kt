package com.belnerel.express.database

import androidx.lifecycle.LiveData

import com.belnerel.express.data.Empresas

//Abstrae el acceso a los datos de empresas.
class EmpresasRepository(private val empresasDao: EmpresasDao) {

    /**
     * Queried once at construction; the LiveData follows later changes.
     */
    val empresas: LiveData<Empresas> = empresasDao.traerEmpresa()
}
