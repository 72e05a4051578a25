package com.belnerel.express.familias

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.belnerel.express.data.Familias
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.FamiliasRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FamiliasViewModel (application: Application) : AndroidViewModel(application) {

    private val repository: FamiliasRepository

    // Using LiveData and caching what repository.todasLasFamilias returns has several benefits:
    // - We can put an observer on the data (instead of polling for changes) and only update the
    //   the UI when the data actually changes.
    // - Repository is completely separated from the UI through the ViewModel.
    val todasLasFamilias: LiveData<List<Familias>>

    init {
        // The !! throws NullPointerException if getDatabase returns null, so construction fails
        // instead of leaving repository unset.
        val familiasDao = ExpressRoomDatabase.getDatabase(application)!!.familiasDao()
        repository = FamiliasRepository(familiasDao)
        // Exposes the repository's LiveData itself. The activity reads its value directly when
        // filtering.
        todasLasFamilias = repository.todasLasFamilias
    }

    /**
     * The database work of insertarFamilia() is hidden from the UI.
     * It is launched in viewModelScope, which is tied to the ViewModel's lifecycle.
     */
    fun insertarFamilia(familia: Familias) = viewModelScope.launch {
        repository.insertarFamilia(familia)
    }

    fun actualizarFamilia(familia: Familias) = viewModelScope.launch {
        repository.actualizarFamilia(familia)
    }
    /**
     * These are one-off reads that are not observed. They suspend, so callers must run them from a
     * coroutine.
     */
    suspend fun traerFamilia(id: String): Familias = repository.traerFamilia(id)!!
    suspend fun traerFamilias(): List<Familias> = repository.traerFamilias()!!

}
