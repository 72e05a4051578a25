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
    @Query("Select 0 + 1")
    fun traerParaCargarEnApi(): List<Clientes>
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarCliente(cliente: Clientes?)
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarClientes(clientes: ListaClientes)
    @Query("SELECT COUNT(*) FROM registros")
    fun esTablaVacia(): Int
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun actualizarCliente(cliente: Clientes?)
    /**
     * The LiveData emits again whenever clientes changes, always ordered by cCodCliente.
     */
    @Transaction
    @Query("Select * FROM clientes ORDER BY cCodCliente ASC")
    fun traerTodosLosClientes(): LiveData<List<Clientes>>
    @Transaction
    @Query("Select * FROM clientes WHERE id = :id")
    fun traerCliente(id: String): Clientes?
    @Transaction
    @Query("Select * FROM clientes WHERE cCodCliente LIKE :sCodCliente LIMIT 1")
    fun traerClientePorCodigo(sCodCliente: String): Clientes?
    @Transaction
    @Query("SELECT sum(debe) - sum(haber) AS saldo FROM cuentas WHERE idCliente = :idCliente")
    fun obtenerSaldoCliente(idCliente: String): Double?
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Clientes?)
    @Query("DELETE FROM clientes")
    suspend fun borrarTodosLosClientes()
    /**
     * When configuracion.sCodCliente is empty, returns one more than the largest positive numeric
     * cCodCliente, so codes '7' and '12' give '13'. Otherwise it returns sCodCliente. Needs
     * clientesVentas to be '1'. With no positive code, the computed id is NULL.
     */
    @Transaction
    @Query("select case when sCodCliente LIKE '' then cast(id as CHAR) else sCodCliente end as subquery from configuracion, (select max(cast(cCodCliente AS INTEGER)) + 1 as id from clientes where cast(cCodCliente AS INTEGER) > 0) where clientesVentas like '1'")
    fun traerCodClienteMasAlto(): String
    /**
     * Returns 0 when clientesVentas is '1'. Otherwise returns idCliente, raised to at least 1.
     */
    @Transaction
    @Query("select case when clientesVentas like '1' then 0 else MAX(1, idCliente) end as idCliente from configuracion LIMIT 200")
    fun traerIdClienteParaPedidos(): String
    @Query("UPDATE registros " +
            "SET ultimaModificacionDML = :ultimaModificacionDMLRemota " +
            " WHERE tabla = 'clientes' "
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
    /**
     * Deletes only when debe minus haber is exactly 0. A client with no cuentas rows gives NULL
     * and is kept.
     */
    @Query("DELETE FROM clientes WHERE id LIKE :id and (SELECT sum(debe) - sum(haber) FROM cuentas WHERE idCliente = :id) = 0")
    suspend fun eliminarClienteSAM4S(id: String?)
}
