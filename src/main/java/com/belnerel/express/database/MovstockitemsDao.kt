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
    @Query("SELECT count(1) FROM Movstockitems")
    fun esTablaVacia(): Int

    @Query("DELETE FROM MovStockItems")
    suspend fun borrarMovstockitems()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Movstockitems)


    /**
     * Moves the MovStockItems mark that traerParaCargarEnApi compares against.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'MovStockItems'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    /**
     * Returns no rows when Modelos has no MovStockItems entry, because comparing with NULL is
     * never true.
     */
    @Query("SELECT * FROM Movstockitems WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Movstockitems>
}
