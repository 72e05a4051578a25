package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaMovstockitems
import com.belnerel.express.data.Movstockitems

/**
 * Room data access for MovStockItems.
 */
@Dao
interface MovstockitemsDao {

    /**
     * Rows with existing primary keys are deleted and reinserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarMovstockitems(movstockitems: ListaMovstockitems)

    /**
     * Returns the row count, so 0 means empty.
     */
    @Query("SELECT count(*) FROM MovStockItems LIMIT 1")
    fun esTablaVacia(): Int

    @Query("DELETE FROM MovStockItems")
    suspend fun borrarMovstockitems()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Movstockitems)


    /**
     * Stores the server's last-change mark on the Modelos row whose idtabla is 'MovStockItems'.
     * Nothing changes while that row is absent.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'MovStockItems'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Movstockitems WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Movstockitems>
}
