package com.belnerel.express.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.belnerel.express.data.Vendedores

// Separamos de buscar datos de la interfaz de usuario para mantener la lógica por separado
// Accedemos al repositorio
class VendedoresViewModel (application: Application) : AndroidViewModel(application) {

    private val repository : VendedoresRepository

    val todosLosVendedores : LiveData<List<Vendedores>>

    /**
     * getDatabase returns a nullable value. The !! throws NullPointerException while the ViewModel
     * is being built if it is null.
     */
    init {
        // obtenemos la base de datos / instancia de DAO
        val vendedoresDao = ExpressRoomDatabase.getDatabase(application)!!.vendedoresDao()
        // obtenemos el repositorio
        repository = VendedoresRepository(vendedoresDao)
        // Hands out the repository's own LiveData, so every observer shares a single query.
        todosLosVendedores = repository.todosLosVendedores
    }

    fun traerVendedor(id: String): Vendedores {
        return repository.traerVendedor(id)
    }
    fun traerVendedorPorCodigo(sCodVendedor: String): Vendedores {
        return repository.traerVendedorPorCodigo(sCodVendedor)
    }
}
