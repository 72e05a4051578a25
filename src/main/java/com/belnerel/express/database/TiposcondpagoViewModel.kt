/*
 * Builds the payment-condition repository from the app database and returns the list on request.
 * The !! throws if getDatabase yields null.
 */
package com.belnerel.express.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belnerel.express.data.Tiposcondpago

class TiposcondpagoViewModel(application: Application): AndroidViewModel(application) {

    private val repository: TiposcondpagoRepository

    init {
        val database = ExpressRoomDatabase.getDatabase(application)
        val dao = database!!.tiposcondpagoDao()
        repository = TiposcondpagoRepository(dao)
    }

    /**
     * It is not suspend, so the query blocks the thread that calls it.
     */
    fun traerTodosLosTiposcondpago(): List<Tiposcondpago> {
        return repository.traerTodosLosTiposcondpago()
    }

}
