/*
 * Gives UI code the tax list, building its repository on the shared database at creation;
 * construction throws if getDatabase returns null because no domain is configured.
 */
package com.belnerel.express.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belnerel.express.data.Impuestos

class ImpuestosViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: ImpuestosRepository

    init {
        // LLamar al DAO desde la base de datos global.
        val dao = ExpressRoomDatabase.getDatabase(application)!!.impuestosDao()
        repository = ImpuestosRepository(dao)
    }

    suspend fun traerImpuestos():   List<Impuestos> {
        return repository.traerImpuestos()
    }

}
