/*
 * ViewModel giving direct access to every cuota per payment condition through a repository it
 * creates from the app database.
 */
package com.belnerel.express.database

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belnerel.express.data.Cuotasxcondpago

class CuotasxcondpagoViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: CuotasxcondpagoRepository

    init {
        val database = ExpressRoomDatabase.getDatabase(application)
        val dao = database!!.cuotasxcondpagoDao()
        repository = CuotasxcondpagoRepository(dao)
    }

    /**
     * Blocking call: it runs the query on the caller's thread and returns at most 600 rows.
     */
    fun traerTodasLasCuotasxcondpago(): List<Cuotasxcondpago> {
        return repository.traerTodasLasCuotasxcondpago()
    }
}
