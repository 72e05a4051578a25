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

    @Query("DELETE FROM Productos")
    suspend fun borrarTodosLosProductos()

    /**
     * Room runs a LiveData query off the main thread and emits again whenever productos changes.
     */
    @Query("SELECT * from Productos WHERE deletedon IS NULL AND bactivo = 'T' ORDER BY bfavorito DESC, snombre ASC")
    fun traerTodosLosProductos(): LiveData<List<Productos>>

    /**
     * Active products that are not deleted and whose stipoproducto is 'U', favourites first, then by
     * name.
     */
    @Query("SELECT * from Productos WHERE deletedon IS NULL AND stipoproducto = 'U' AND bactivo = 'T' ORDER BY bfavorito DESC, snombre ASC")
    fun traerTodosLosRubros(): LiveData<List<Productos>>

    @Query("SELECT * from Productos WHERE id = :id LIMIT 1")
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
     * One more than the largest numeric scodproducto among the products not deleted, so 1 on an empty
     * table.
     */
    @Query("SELECT coalesce(max(CAST(scodproducto AS bigint)), 0) + 1 FROM Productos WHERE (deletedon IS NULL)")
    fun traerIdMasAlto(): String

    /**
     * Active products of stipoproducto 'P' that are not deleted, favourites first, then by name.
     * traerTodosLosProductosBuscador also requires a positive rpreciou.
     */
    @Query("SELECT * from Productos WHERE deletedon IS NULL AND bactivo = 'T' AND stipoproducto = 'P' ORDER BY bfavorito DESC, snombre ASC")
    fun traerTodosLosProductosListado(): LiveData<List<Productos>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Productos)

    @Query("SELECT * FROM Productos WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Productos>

    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Productos'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("SELECT count(1) FROM Productos")
    fun esTablaVacia(): Int

    /**
     * The product whose scodproducto is the argument; null when none matches.
     */
    @Query("SELECT * from Productos WHERE scodproducto = :scodproducto LIMIT 1")
    fun traerProductoNombre(scodproducto: String): Productos?

    @Query("SELECT * from Productos WHERE deletedon IS NULL AND bactivo = 'T' AND stipoproducto = 'P' AND rpreciou > 0 ORDER BY bfavorito DESC, snombre ASC")
    fun traerTodosLosProductosBuscador(): LiveData<List<Productos>>

}
