/*
 * Gives Room access to productosextendido for syncing. It inserts batches and single rows with
 * replace on key conflict, clears the table, reads every row ordered by idproducto for upload, and
 * counts rows.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaProductosextendido
import com.belnerel.express.data.Productosextendido

@Dao
interface ProductosextendidoDao {

    /**
     * A row whose primary key already exists is deleted and rewritten instead of raising a
     * conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarProductosextendido(productosextendido: ListaProductosextendido)

    @Query("DELETE FROM productosextendido")
    suspend fun borrarProductosextendido()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Productosextendido)

    @Query("SELECT * FROM productosextendido ORDER BY idproducto ASC")
    fun traerParaCargarEnApi(): List<Productosextendido>

    /**
     * Stores the server's last-change mark on the Modelos row whose idtabla is 'Productosextendido'.
     * Nothing changes while that row is absent.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Productosextendido'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * This is a count, so 0, not false, means the table is empty.
     */
    @Query("SELECT count(*) FROM productosextendido")
    fun esTablaVacia(): Int

}
