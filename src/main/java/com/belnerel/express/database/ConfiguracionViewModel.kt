/*
 * ViewModel that builds its own ConfiguracionRepository from the app database at construction. It
 * exposes a launched insert and a suspend read.
 */
package com.belnerel.express.database

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.belnerel.express.data.Configuracion

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConfiguracionViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: ConfiguracionRepository

    init {
        val database:ExpressRoomDatabase? = ExpressRoomDatabase.getDatabase(application)
        // Throws NullPointerException if getDatabase returns null.
        val dao = database!!.configuracionDao()
        repository = ConfiguracionRepository(dao)
    }

    /**
     * The returned Job lets callers wait for the write; it is cancelled when the ViewModel is
     * cleared.
     */
    fun insertarConfiguracion(configuracion: Configuracion): Job = viewModelScope.launch {
        repository.insertarConfiguracion(configuracion)
    }

    suspend fun traerConfiguracion(): Configuracion{
        return repository.traerConfiguracion()
    }
}
