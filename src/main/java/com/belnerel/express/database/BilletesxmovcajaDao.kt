/*
 * Room DAO for Billetesxmovcaja. It fetches the rows lacking insertedon or updatedon, inserts a
 * batch while ignoring key conflicts, counts rows, replaces one row by key and deletes all rows.
 * It also stamps this table's Modelos row.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.data.Billetesxmovcaja
import com.belnerel.express.data.ListaBilletesxmovcaja

@Dao
interface BilletesxmovcajaDao {
    @Transaction
    @Query("SELECT * FROM Billetesxmovcaja WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Billetesxmovcaja>
    /**
     * If a row's key already exists, that row is skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarBilletesxmovcaja(billetes: ListaBilletesxmovcaja)
    /**
     * Returns the row count; 0 means the table is empty.
     */
    @Query("SELECT count(1) FROM Billetesxmovcaja")
    fun esTablaVacia(): Int
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Billetesxmovcaja)
    /**
     * SQLite table names are case-insensitive, so this clears the same Billetesxmovcaja table.
     */
    @Query("DELETE FROM billetesxmovcaja")
    suspend fun borrarTodosLosBilletesxmovcaja()
    /**
     * Writes the remote last-change value only on the Modelos row whose idtabla is
     * 'BilletesXMovCaja'.
     */
    @Transaction @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'BilletesXMovCaja'"
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
