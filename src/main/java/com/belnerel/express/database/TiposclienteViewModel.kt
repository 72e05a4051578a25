/*
 * Builds the client-type repository from the app database and returns the full list on request.
 */
package com.belnerel.express.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belnerel.express.data.Tiposcliente

class TiposclienteViewModel(application: Application): AndroidViewModel(application) {

    private val repository: TiposclienteRepository

    init {
        val database = ExpressRoomDatabase.getDatabase(application)
        val dao = database!!.tiposclienteDao()
        repository = TiposclienteRepository(dao)
    }

    /**
     * It is marked suspend, but the query still blocks whatever thread the calling coroutine runs
     * on.
     */
    suspend fun traerTiposcliente(): List<Tiposcliente> {
        return repository.traerTiposcliente()
    }

}
