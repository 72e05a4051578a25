/*
 * Room DAO for Compras. It lists the rows missing either timestamp, inserts a batch, counts rows,
 * replaces one row by key and deletes everything. It also records the remote change value on the
 * Compras row of Modelos.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.data.Compras
import com.belnerel.express.data.ListaCompras

@Dao
interface ComprasDao {
    @Transaction
    @Query("SELECT * FROM Compras WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Compras>
    /**
     * Rows whose key already exists are ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarCompras(compras: ListaCompras)
    /**
     * Returns the row count, so 0 means the table is empty.
     */
    @Query("SELECT count(1) FROM Compras")
    fun esTablaVacia(): Int
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Compras)
    /**
     * Removes every row in one statement; Modelos is left untouched.
     */
    @Query("DELETE FROM compras")
    suspend fun borrarCompras()
    /**
     * Writes the remote last-change value only on the Modelos row whose idtabla is 'Compras'.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Compras'"
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
