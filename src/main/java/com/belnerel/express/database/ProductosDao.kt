package com.belnerel.express.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.belnerel.express.data.ListaProductos
import com.belnerel.express.data.Productos

@Dao
interface ProductosDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarProductos(productos: ListaProductos)

    @Query("DELETE FROM productos")
    suspend fun borrarTodosLosProductos()

    /**
     * Room runs a LiveData query off the main thread and emits again whenever productos changes.
     */
    @Query("SELECT * FROM productos ORDER BY idproducto ASC")
    fun traerTodosLosProductos(): LiveData<List<Productos>>

    /**
     * Excludes rows whose crubro is 'T' and the product '0001'. Sorted by crubro, not by id.
     */
    @Query("SELECT * FROM productos WHERE crubro != 'T' AND idproducto != '0001' ORDER BY crubro")
    fun traerTodosLosRubros(): LiveData<List<Productos>>

    @Query("SELECT * FROM productos WHERE idproducto = :id ")
    fun traerProducto(id: String): Productos


    /**
     * Has no conflict strategy, so an existing primary key makes this insert fail instead of
     * replacing the row.
     */
    @Insert
    suspend fun insertarProducto(producto: Productos)

    @Update
    suspend fun actualizarProducto(producto: Productos)

    /**
     * Only rows whose idusuario is 6 are considered.
     */
    @Query("SELECT MAX(idproducto) FROM PRODUCTOS WHERE idusuario = 6")
    fun traerIdMasAlto(): String

    /**
     * Skips products whose cprecio1 is an empty string. The query matches
     * traerTodosLosProductosBuscador.
     */
    @Query("SELECT * FROM productos where cprecio1 <>'' ORDER BY cdescri ")
    fun traerTodosLosProductosListado(): LiveData<List<Productos>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Productos)

    @Query("SELECT * FROM productos ORDER BY idproducto ASC")
    fun traerParaCargarEnApi(): List<Productos>

    @Query("UPDATE expressmodelo SET ultimofechamodifmovbd = :ultimaModificacionDMLRemota WHERE id = 0")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("SELECT count(*) FROM productos")
    fun esTablaVacia(): Int

    /**
     * One argument matches either codbarra or idproducto. When both match different rows, the
     * first row by cdescri is returned.
     */
    @Query("SELECT * FROM productos where codbarra = :scodproducto OR idproducto = :scodproducto ORDER BY cdescri ")
    fun traerProductoNombre(scodproducto: String): Productos

    @Query("SELECT * FROM productos where cprecio1 <>'' ORDER BY cdescri ")
    fun traerTodosLosProductosBuscador(): LiveData<List<Productos>>

}
