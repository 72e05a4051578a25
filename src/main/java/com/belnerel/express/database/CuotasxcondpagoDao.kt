/*
 * Room DAO for Cuotasxcondpago. It holds the sync helpers (rows missing a timestamp, batch insert,
 * count, replace, delete all, Modelos stamp) plus one capped read of the whole table.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.data.Cuotasxcondpago
import com.belnerel.express.data.ListaCuotasxcondpago

@Dao
interface CuotasxcondpagoDao {
    @Transaction
    @Query("SELECT * FROM Cuotasxcondpago WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Cuotasxcondpago>
    /**
     * If a row's key already exists, that row is ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarCuotasxcondpago(cuotasxcondpago: ListaCuotasxcondpago)
    /**
     * Returns the row count; 0 means the table is empty.
     */
    @Query("SELECT count(1) FROM Cuotasxcondpago")
    fun esTablaVacia(): Int
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Cuotasxcondpago)
    @Query("DELETE FROM cuotasxcondpago")
    suspend fun borrarCuotasxcondpago()
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'CuotasXCondPago'"
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
    /**
     * There is no ORDER BY, so with more than 600 rows, which 600 come back is not fixed.
     */
    @Transaction
    @Query("SELECT * FROM cuotasxcondpago LIMIT 600")
    fun traerTodasLasCuotasxcondpago():List<Cuotasxcondpago>
}
