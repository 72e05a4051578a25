/*
 * Room DAO for stock movements during sync: upserts replace rows with matching keys,
 * borrarMovstock empties the table, traerParaCargarEnApi selects rows missing insertedon or
 * updatedon, and actualizarModeloDML stores the server mark in the 'MovStock' row of Modelos,
 * changing nothing when that row is absent.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaMovstock
import com.belnerel.express.data.Movstock

@Dao
interface MovstockDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarMovstock(movstock: ListaMovstock)

    @Query("SELECT count(*) FROM Movstock LIMIT 1")
    fun esTablaVacia(): Int

    @Query("DELETE FROM Movstock")
    suspend fun borrarMovstock()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Movstock)


    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'MovStock'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Movstock WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Movstock>
}
