/*
 * ViewModel that exposes the lowest-id company as LiveData. It takes it once from an
 * EmpresasRepository that it builds at construction.
 */
package com.belnerel.express.database

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.belnerel.express.data.Empresas

class EmpresasViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: EmpresasRepository

    val empresas: LiveData<Empresas>

    init {
        val database = ExpressRoomDatabase.getDatabase(application)
        // Throws NullPointerException if getDatabase returns null.
        val dao = database!!.empresasDao()
        repository = EmpresasRepository(dao)
        empresas = repository.empresas
    }
}
