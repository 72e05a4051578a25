/*
 * Room DAO for Comprasitems. It returns the rows with a NULL insertedon or updatedon and inserts a
 * batch without overwriting. It can replace one row by key and delete all rows. It also sets the
 * remote change value on this table's Modelos row.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.data.Comprasitems
import com.belnerel.express.data.ListaComprasitems

@Dao
interface ComprasitemsDao {
    @Transaction
    @Query("SELECT * FROM Comprasitems WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Comprasitems>
    /**
     * Rows whose key already exists are skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarComprasitems(compras: ListaComprasitems)
    /**
     * Returns the row count; 0 means the table is empty.
     */
    @Query("SELECT count(1) FROM Comprasitems")
    fun esTablaVacia(): Int
    /**
     * Updates by primary key; with no stored row for that key, nothing is written.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Comprasitems)
    @Query("DELETE FROM comprasitems")
    suspend fun borrarComprasitems()
    /**
     * Writes the remote last-change value only on the Modelos row whose idtabla is 'ComprasItems'.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'ComprasItems'"
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
