package com.belnerel.express.database

import androidx.lifecycle.LiveData
import com.belnerel.express.data.Vendedores

class VendedoresRepository (private val vendedoresDao: VendedoresDao) {

    // Room se ejecutará en modo asíncrono mediante una generación automática
    // al hacer la consulta.
    // Traemos los vendedores
    val todosLosVendedores: LiveData<List<Vendedores>> = vendedoresDao.traerTodosLosVendedores()

    // traemos un vendedor
    fun traerVendedor(id: String): Vendedores {
        // Blocking read; Room rejects it on the main thread unless main-thread queries are
        // allowed.
        return vendedoresDao.traerVendedor(id)
    }
    fun traerVendedorPorCodigo(sCodVendedor: String): Vendedores {
        return vendedoresDao.traerVendedorPorCodigo(sCodVendedor)
    }
}
