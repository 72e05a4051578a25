/*
 * Thin pass-through over ClientesDao: each method forwards its arguments to the DAO and returns
 * its result unchanged.
 */
package com.belnerel.express.database

import androidx.lifecycle.LiveData

import com.belnerel.express.data.Clientes

//Abstrae el acceso a los datos de clientes.
class ClientesRepository(private val clientesDao: ClientesDao) {

    /**
     * Fetched once, when the repository is built; the LiveData keeps emitting as clientes changes.
     */
    val todosLosClientes: LiveData<List<Clientes>> = clientesDao.traerTodosLosClientes()

    suspend fun insertarCliente(cliente: Clientes) {
        clientesDao.insertarCliente(cliente)
    }

    suspend fun actualizarCliente(cliente: Clientes) {
        clientesDao.actualizarCliente(cliente)
    }

    /**
     * Not suspend: the query runs on the calling thread.
     */
    fun traerCliente(id: String): Clientes?{
        return clientesDao.traerCliente(id)
    }

    fun traerClientePorCodigo(sCodCliente: String): Clientes?{
        return clientesDao.traerClientePorCodigo(sCodCliente)
    }

    /**
     * Null when the client has no sales, since SUM over no rows is NULL.
     */
    fun obtenerSaldoCliente(idCliente: String): Double?{
        return clientesDao.obtenerSaldoCliente(idCliente)
    }

    fun traerCodClienteMasAlto(): String {
        return clientesDao.traerCodClienteMasAlto()
    }

    suspend fun eliminarClienteSAM4S(id: String?) {
        clientesDao.eliminarClienteSAM4S(id)
    }
}
