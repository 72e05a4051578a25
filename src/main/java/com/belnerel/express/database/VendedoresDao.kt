package com.belnerel.express.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaVendedores
import com.belnerel.express.data.Vendedores

/**
 * A row counts as deleted when dtsFechaHoraBorrado is not empty. The live list, the upload list
 * and the id for orders skip such rows, but the lookups by sId or iId do not. For orders, the
 * alphabetically first seller by sNombre is chosen.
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
    @Query("SELECT * FROM Vendedores where dtsFechaHoraBorrado IS '' ORDER BY sNombre")
    fun traerTodosLosVendedores(): LiveData<List<Vendedores>>

    // traer vendedor por id
    @Query("SELECT * FROM Vendedores WHERE sId=:id")
    fun traerVendedor(id: String): Vendedores

    // traer vendedor por CODIGO
    @Query("SELECT * FROM Vendedores WHERE iId=:sCodVendedor")
    fun traerVendedorPorCodigo(sCodVendedor: String): Vendedores

    // traemos UN SOLO ID DE VENDEDOR PARA PEDIDOS
    @Query("SELECT sId FROM Vendedores WHERE dtsFechaHoraBorrado IS '' ORDER BY sNombre LIMIT 1")
    fun traerIdVendedorParaPedidos(): String

    /**
     * Uses the same non-deleted filter as the live list, but sorts by iId instead of sNombre.
     */
    @Query("SELECT * FROM Vendedores where dtsFechaHoraBorrado IS '' ORDER BY iId")
    fun traerParaCargarEnApi(): List<Vendedores>

    // VERIFICA SI LA TABLA TIENE DATOS
    @Query("SELECT Count(*) FROM vendedores")
    fun esTablaVacia(): Int

    // ACTUALIZAMOS EL MODELO DML DE LA TABLA
    @Query("UPDATE vendedores SET ultimaModificacionDMLRemota = :ultimaModificacionDMLRemota WHERE sId = 1")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
