/*
 * Exposes product insert, update and lookup to screens by forwarding each call to a repository
 * built on the Room product DAO. Insert and update suspend, while the lookup does not.
 */
package com.belnerel.express.productos

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belnerel.express.data.Productos
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.ProductosRepository

class ProductosViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built once per ViewModel, so the repository lives as long as the ViewModel does.
     */
    private val repository =
        ProductosRepository(ExpressRoomDatabase.getDatabase(application)!!.productosDao())

    suspend fun insertarProducto(producto: Productos) = repository.insertarProducto(producto)

    suspend fun actualizarProducto(producto: Productos) = repository.actualizarProducto(producto)

    /**
     * Runs on the caller's thread; null when no product has that id.
     */
    fun traerProducto(id: String): Productos? = repository.traerProducto(id)
}
