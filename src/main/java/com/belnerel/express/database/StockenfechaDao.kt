/*
 * Gives Room access to stockenfecha for syncing. It covers replace-on-conflict inserts, a full
 * delete, the rows pending upload, a row count and the update of the Modelos row tagged
 * 'Stockenfecha'.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaStockenfecha
import com.belnerel.express.data.Stockenfecha

@Dao
interface StockenfechaDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarStockenfecha(stockenfecha: ListaStockenfecha)

    @Query("DELETE FROM stockenfecha")
    suspend fun borrarStockenfecha()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Stockenfecha)

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Stockenfecha WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Stockenfecha>

    /**
     * Writes the remote change mark. No row changes while Modelos has no idtabla 'Stockenfecha'.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Stockenfecha'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * This is a count, so 0 means the table is empty.
     */
    @Query("SELECT count(*) FROM stockenfecha")
    fun esTablaVacia(): Int

}
