/*
 * Room DAO for Depositos. It lists the rows lacking insertedon or updatedon, inserts a batch
 * without overwriting, counts rows, replaces one row by key and deletes everything. It also
 * records the remote change value on the Depositos row of Modelos.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.data.Depositos
import com.belnerel.express.data.ListaDepositos

@Dao
interface DepositosDao {
    @Transaction
    @Query("SELECT * FROM Depositos WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Depositos>
    /**
     * Rows whose key already exists are skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarDepositos(depositos: ListaDepositos)
    /**
     * Returns the row count, so 0 means the table is empty.
     */
    @Query("SELECT count(1) FROM Depositos")
    fun esTablaVacia(): Int
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Depositos)
    /**
     * Removes every row in one statement; Modelos is left untouched.
     */
    @Query("DELETE FROM depositos")
    suspend fun borrarDepositos()
    /**
     * Writes the remote last-change value only on the Modelos row whose idtabla is 'Depositos'.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Depositos'"
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
