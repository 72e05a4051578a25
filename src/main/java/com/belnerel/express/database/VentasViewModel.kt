package com.belnerel.express.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belnerel.express.data.Ventas

// Separamos de buscar datos de la interfaz de usuario para mantener la lógica por separado
// Accedemos al repositorio
class VentasViewModel (application: Application) : AndroidViewModel(application) {

    private val repository : VentasRepository

    /**
     * The !! throws if getDatabase returns null. One repository is kept for each ViewModel.
     */
    init {
        // obtenemos la base de datos / instancia de DAO
        val ventasDao = ExpressRoomDatabase.getDatabase(application)!!.ventasDao()
        // obtenemos el repositorio
        repository = VentasRepository(ventasDao)
    }

    // insertar venta
    suspend fun insertarVenta(venta: Ventas) {
        // Suspend function; the caller must run it inside a coroutine, for example viewModelScope.
        repository.insertarVenta(venta)
    }

}
