package com.belnerel.express.clientes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.belnerel.express.data.Clientes
import com.belnerel.express.database.ClientesRepository
import com.belnerel.express.database.ExpressRoomDatabase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ClientesViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: ClientesRepository

    val todosLosClientes: LiveData<List<Clientes>>

    init {
        // The !! throws if getDatabase returns null, so the view model fails to build.
        val clientesDao = ExpressRoomDatabase.getDatabase(application)!!.clientesDao()
        repository =
            ClientesRepository(
                clientesDao
            )
        todosLosClientes = repository.todosLosClientes
    }

    /**
     * Returns the launched Job, so callers can wait for the insert or cancel it.
     */
    fun insertarCliente(cliente: Clientes) = viewModelScope.launch {
        repository.insertarCliente(cliente)
    }

    fun actualizarCliente(cliente: Clientes) = viewModelScope.launch {
        repository.actualizarCliente(cliente)
    }

    fun traerCliente(id: String) = repository.traerCliente(id)

    fun traerClientePorCodigo(sCodCliente: String) = repository.traerClientePorCodigo(sCodCliente)

    fun obtenerSaldoCliente(idCliente: String) = repository.obtenerSaldoCliente(idCliente)

    fun traerCodClienteMasAlto() = repository.traerCodClienteMasAlto()

    fun eliminarClienteSAM4S(id: String) = viewModelScope.launch {
        repository.eliminarClienteSAM4S(id)
    }
}
