package com.belnerel.express.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belnerel.express.data.Ventasitems

// Separamos de buscar datos de la interfaz de usuario para mantener la lógica por separado
// Accedemos al repositorio
class VentasitemsViewModel (application: Application) : AndroidViewModel(application) {

    private val repository : VentasitemsRepository

    /**
     * The !! throws if getDatabase returns null. The repository wraps the single-item insert.
     */
    init {
        // obtenemos la base de datos / instancia de DAO
        val ventasitemsDao = ExpressRoomDatabase.getDatabase(application)!!.ventasitemsDao()
        // obtenemos el repositorio
        repository = VentasitemsRepository(ventasitemsDao)
    }

    // insertar item de venta
    suspend fun insertarVentasitems(item: Ventasitems) {
        repository.insertarVentasitems(item)
    }

}
