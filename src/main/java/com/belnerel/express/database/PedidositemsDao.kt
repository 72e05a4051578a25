/*
 * Gives Room access to the pedidositems table. It covers replace-on-conflict inserts, whole-table
 * and targeted deletes, reads by order or by order and product, a full read for upload, a row
 * count and the write of the remote change mark into Modelos. Deletes by mesa reach pedidositems
 * only through Pedidos, matching idpedido to Pedidos.id where imesa is given.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaPedidositems
import com.belnerel.express.data.Pedidositems

@Dao
interface PedidositemsDao {

    /**
     * With REPLACE, a row whose primary key already exists is deleted and the new one written, so
     * reloading the same data does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarPedidositems(pedidositems: ListaPedidositems)

    @Query("DELETE FROM pedidositems")
    suspend fun borrarPedidositems()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Pedidositems)

    /**
     * Returns every row, not only pending ones, with each order's items kept together. It is not
     * suspend, so it runs on the caller's thread.
     */
    @Query("SELECT * FROM pedidositems ORDER BY idpedido ASC")
    fun traerParaCargarEnApi(): List<Pedidositems>

    /**
     * Stores the server's last-change mark on the Modelos row whose idtabla is 'PedidosItems'. Nothing
     * changes while that row is absent.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'PedidosItems'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * This is a count, so 0, not false, means the table is empty.
     */
    @Query("SELECT count(*) FROM pedidositems")
    fun esTablaVacia(): Int

    @Query("SELECT * FROM pedidositems WHERE idpedido = :idpedido ORDER BY idnumlinea")
    suspend fun traerItems(idpedido:String): List<Pedidositems>

    @Query("SELECT * FROM pedidositems WHERE idpedido = :idpedido AND idproducto = :idproducto ")
    suspend fun traerItem(idpedido:String,idproducto:String): Pedidositems

    @Query("DELETE FROM pedidositems WHERE idpedido = :idPedido ")
    suspend fun borrarPedido(idPedido:String)

    @Query("DELETE FROM pedidositems WHERE idpedido IN (SELECT id FROM Pedidos WHERE imesa = :imesa) ")
    suspend fun borrarItemsDeMesa(imesa:Int)

    /**
     * Example: if orders A and B both belong to mesa 3 and both hold product X, both X lines are
     * removed, and the other products stay.
     */
    @Query("DELETE FROM pedidositems WHERE idpedido IN (SELECT id FROM Pedidos WHERE imesa = :imesa) AND idproducto = :idproducto ") // verificar si es la mejor opcion
    suspend fun borrarItemDeMesa(imesa:Int, idproducto:String)

    @Query("DELETE FROM pedidositems WHERE idpedido = :idPedido AND idproducto = :idProducto ")
    suspend fun borrarItemDePedido(idPedido:String, idProducto:String)

}
