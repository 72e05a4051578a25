/*
 * Wraps ProductosDao, exposing two live product lists plus pass-through insert, update and lookup
 * by id.
 */
package com.belnerel.express.database

import com.belnerel.express.data.Productos

class ProductosRepository (private val productosDao: ProductosDao) {

    val todosLosProductos = productosDao.traerTodosLosProductos()
    val todosLosRubros = productosDao.traerTodosLosRubros()

    suspend fun insertarProducto(producto: Productos) {
        productosDao.insertarProducto(producto)
    }

    suspend fun actualizarProducto(producto: Productos) {
        productosDao.actualizarProducto(producto)
    }

    /**
     * It is not suspend, so the lookup runs on whatever thread calls it.
     */
    fun traerProducto(id: String): Productos {
        return productosDao.traerProducto(id)
    }

}
