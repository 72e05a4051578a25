package com.belnerel.express.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaVendedores
import com.belnerel.express.data.Vendedores

/**
 * A row counts as deleted when deletedon is set. The live list and the id for orders skip such
 * rows, but the lookups by id or scodvendedor do not. For orders, the alphabetically first seller
 * by snombre is chosen.
 */
@Dao
interface VendedoresDao {

    //// CRUD
    // INSERT - Puede recibir una lista completa de vendedores
    // OnConflictStrategy.REPLACE indica que si hay un conflicto se reemplazara el elemento
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarVendedores(vendedores: ListaVendedores)

    // UPSERT - puede recibir una orden para insertar o actualizar a vendedores
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Vendedores)

    // READ - traer vendedores
    @Query("SELECT * FROM Vendedores where deletedon IS NULL ORDER BY snombre")
    fun traerTodosLosVendedores(): LiveData<List<Vendedores>>

    // traer vendedor por id
    @Query("SELECT * FROM Vendedores WHERE id=:id")
    fun traerVendedor(id: String): Vendedores

    // traer vendedor por CODIGO
    @Query("SELECT * FROM Vendedores WHERE scodvendedor=:sCodVendedor")
    fun traerVendedorPorCodigo(sCodVendedor: String): Vendedores

    // traemos UN SOLO ID DE VENDEDOR PARA PEDIDOS
    @Query("SELECT id FROM Vendedores WHERE deletedon IS NULL ORDER BY snombre LIMIT 1")
    fun traerIdVendedorParaPedidos(): String

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Vendedores WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Vendedores>

    // VERIFICA SI LA TABLA TIENE DATOS
    @Query("SELECT Count(*) FROM vendedores")
    fun esTablaVacia(): Int

    // ACTUALIZAMOS EL MODELO DML DE LA TABLA
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Vendedores'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
