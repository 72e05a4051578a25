package com.belnerel.express.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaPedidos
import com.belnerel.express.data.Pedidos

/**
 * Room data access for Pedidos. Methods without suspend block the calling thread.
 */
@Dao
interface PedidosDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarPedidos(pedidos: ListaPedidos)

    @Query("SELECT count(*) FROM Pedidos LIMIT 1")
    fun esTablaVacia(): Int

    @Query("DELETE FROM Pedidos")
    suspend fun borrarPedidos()

    /**
     * Deletes only the order with that id. An unknown id deletes nothing.
     */
    @Query("DELETE FROM Pedidos WHERE id = :idPedido")
    suspend fun borrarPedido(idPedido: String)

    @Query("SELECT * FROM Pedidos where id = :id")
    suspend fun traerPedidoPorId(id: String): Pedidos

    /**
     * Orders on a table (imesa above 0), by id. Room re-emits when Pedidos changes.
     */
    @Query("SELECT * FROM Pedidos WHERE imesa > 0 order by id Asc")
    fun traerPedidosLivedata(): LiveData<List<Pedidos>>?

    @Query("UPDATE Pedidos SET iEstado = :iEstado WHERE id = :idPedido")
    fun updatePedidosEstado(iEstado: Int, idPedido: String)

    /**
     * Not suspend, so it blocks and must run off the main thread.
     */
    @Query("UPDATE Pedidos SET iTipo = :iTipo WHERE id = :idPedido")
    fun updatePedidosTipo(iTipo: Int, idPedido: String)

    /**
     * An order with the same primary key is deleted and reinserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Pedidos)


    /**
     * Stores the server's last-change mark on the Modelos row whose idtabla is 'Pedidos'. Nothing
     * changes while that row is absent.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Pedidos'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Pedidos WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Pedidos>

    /**
     * Matches on iMesa only, so orders with that table number are removed for every iPuntoVenta.
     */
    @Query("DELETE FROM Pedidos where iMesa = :imesa")
    suspend fun eliminarPedidoDeMesa(imesa: Int)

    /**
     * Matches on iMesa only. When several orders share it, Room returns the first row found.
     */
    @Query("SELECT * FROM Pedidos where iMesa = :imesa")
    suspend fun traerPedido(imesa: Int): Pedidos


}
