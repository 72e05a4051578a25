/*
 * Builds the branch repository from the app database and returns the first branch on request.
 */
package com.belnerel.express.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belnerel.express.data.Sucursales

class SucursalesViewModel(application: Application): AndroidViewModel(application) {

    private val repository: SucursalesRepository

    init {
        val database = ExpressRoomDatabase.getDatabase(application)
        val dao = database!!.sucursalesDao()
        repository = SucursalesRepository(dao)
    }

    /**
     * It is not suspend, so the query blocks the thread that calls it.
     */
    fun traerSucursales(): Sucursales {
        return repository.traerSucursales()
    }

}
