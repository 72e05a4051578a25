package com.belnerel.express.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.belnerel.express.data.Promociones

class PromocionesViewModel(application: Application): AndroidViewModel(application) {

    private val repository: PromocionesRepository
    val todasLasPromociones: LiveData<List<Promociones>>

    /**
     * The !! throws if getDatabase returns null. The LiveData is wired once here and lives as long
     * as the ViewModel.
     */
    init {
        // Obtener una instancia de la base de datos
        val database = ExpressRoomDatabase.getDatabase(application)

        // obtener una instancia Dao de la base de datos
        val dao = database!!.promocionesDao()

        // creamos una instancia del repositorio
        repository = PromocionesRepository(dao)

        // Ahora tenemos acceso a todas las promociones
        todasLasPromociones = repository.todasLasPromociones
    }


}
