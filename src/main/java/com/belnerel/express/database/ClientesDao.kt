package com.belnerel.express.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.data.Clientes
import com.belnerel.express.data.ListaClientes

/**
 * Room DAO for clientes.
 */
@Dao
interface ClientesDao {
    @Transaction
    @Query("SELECT * FROM Clientes WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Clientes>
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarCliente(cliente: Clientes)
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarClientes(clientes: ListaClientes)
    @Query("SELECT count(1) FROM Clientes")
    fun esTablaVacia(): Int
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun actualizarCliente(cliente: Clientes)
    /**
     * The LiveData emits again whenever clientes changes, always ordered by scodcliente.
     */
    @Transaction
    @Query("Select * FROM clientes ORDER BY scodcliente ASC")
    fun traerTodosLosClientes(): LiveData<List<Clientes>>
    @Transaction
    @Query("Select * FROM clientes WHERE id = :id")
    fun traerCliente(id: String): Clientes?
    @Transaction
    @Query("Select * FROM clientes WHERE scodcliente LIKE :sCodCliente LIMIT 1")
    fun traerClientePorCodigo(sCodCliente: String): Clientes?
    @Transaction
    @Query("SELECT sum(rtotsaldo) AS saldo FROM ventas WHERE idcliente = :idCliente")
    fun obtenerSaldoCliente(idCliente: String): Double?
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Clientes)
    @Query("DELETE FROM clientes")
    suspend fun borrarTodosLosClientes()
    /**
     * Returns one more than the largest positive numeric scodcliente, so codes '7' and '12' give
     * '13'. With no positive code, the computed id is '1'.
     */
    @Transaction
    @Query("select cast(coalesce(max(cast(scodcliente AS INTEGER)), 0) + 1 as TEXT) from clientes where cast(scodcliente AS INTEGER) > 0")
    fun traerCodClienteMasAlto(): String
    /**
     * Returns the generic client of the parameters, the one orders are made for.
     */
    @Transaction
    @Query("select cast(idclientegenerico as TEXT) from parametros LIMIT 1")
    fun traerIdClienteParaPedidos(): String
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Clientes'"
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
    /**
     * Deletes only when the client's sales owe exactly 0 (the sum of their rtotsaldo). A client
     * with no sales gives NULL and is kept.
     */
    @Query("DELETE FROM clientes WHERE id LIKE :id and (SELECT sum(rtotsaldo) FROM ventas WHERE idcliente = :id) = 0")
    suspend fun eliminarClienteSAM4S(id: String?)
}
