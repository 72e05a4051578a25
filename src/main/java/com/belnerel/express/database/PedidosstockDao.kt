/*
 * Gives Room access to pedidosstock. It covers replace-on-conflict inserts, a full delete, a full
 * read ordered by idpedido for upload, a row count, and the update of the Modelos row tagged
 * 'Pedidosstock' with the remote change mark.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaPedidosstock
import com.belnerel.express.data.Pedidosstock

@Dao
interface PedidosstockDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarPedidosstock(pedidositems: ListaPedidosstock)

    @Query("DELETE FROM pedidosstock")
    suspend fun borrarPedidosstock()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Pedidosstock)

    @Query("SELECT * FROM pedidosstock ORDER BY idpedido ASC")
    fun traerParaCargarEnApi(): List<Pedidosstock>

    /**
     * Changes nothing while no Modelos row has idtabla 'Pedidosstock'.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Pedidosstock'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("SELECT count(*) FROM pedidosstock")
    fun esTablaVacia(): Int

}
