/*
 * Room DAO for Depositoxptovta, which links a point of sale to a deposit. Besides the sync
 * helpers, it looks up the deposit for a given point of sale.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.data.Depositoxptovta
import com.belnerel.express.data.ListaDepositoxptovta

@Dao
interface DepositoxptovtaDao {
    @Transaction
    @Query("SELECT * FROM Depositoxptovta WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Depositoxptovta>
    /**
     * Not suspend: it runs on the calling thread. Rows whose key already exists are skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertarDepositoxptovta(depositoxptovta: ListaDepositoxptovta)
    /**
     * Returns the row count; 0 means the table is empty.
     */
    @Query("SELECT count(1) FROM Depositoxptovta")
    fun esTablaVacia(): Int
    /**
     * Returns the iddeposito of the first matching row, or null when no row matches the point of
     * sale.
     */
    @Transaction
    @Query("Select iddeposito from depositoxptovta where idpv like :idPV")
    fun traerDepositoxptovta(idPV: Int): Int?
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Depositoxptovta)
    /**
     * Clears every link between a point of sale and a deposit.
     */
    @Query("DELETE FROM depositoxptovta")
    suspend fun borrarDepositoxptovta()
    /**
     * Writes the remote last-change value only on the Modelos row whose idtabla is
     * 'DepositoXPtoVta'.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'DepositoXPtoVta'"
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
