/*
 * Room DAO for the Billetes table. It reads the rows still missing insertedon or updatedon,
 * bulk-inserts, replaces single rows and clears the table. It also records the remote change value
 * in Modelos.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.data.Billetes
import com.belnerel.express.data.ListaBilletes

@Dao
interface BilletesDao {
    @Transaction
    @Query("SELECT * FROM Billetes WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Billetes>
    /**
     * Rows whose key already exists are skipped, not overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarBilletes(billetes: ListaBilletes)
    /**
     * Returns the row count, so 0 means the table is empty.
     */
    @Query("SELECT count(1) FROM Billetes")
    fun esTablaVacia(): Int
    /**
     * Matches by primary key; if no stored row has that key, nothing is written.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Billetes)
    @Query("DELETE FROM billetes")
    suspend fun borrarTodosLosBilletes()
    /**
     * Writes the remote last-change value only on the Modelos row whose idtabla is 'Billetes'.
     */
    @Transaction @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Billetes'"
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
