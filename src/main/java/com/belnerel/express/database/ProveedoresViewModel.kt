/*
 * Builds the supplier repository from the app database and returns the supplier list on request.
 * The !! throws if getDatabase yields null.
 */
package com.belnerel.express.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belnerel.express.data.Proveedores

class ProveedoresViewModel(application: Application): AndroidViewModel(application) {

    private val repository: ProveedoresRepository

    init {
        val database = ExpressRoomDatabase.getDatabase(application)
        val dao = database!!.proveedoresDao()
        repository = ProveedoresRepository(dao)
    }

    /**
     * It is marked suspend, but the query still blocks whatever thread the calling coroutine runs
     * on.
     */
    suspend fun traerProveedores(): List<Proveedores> {
        return repository.traerProveedores()
    }

}
