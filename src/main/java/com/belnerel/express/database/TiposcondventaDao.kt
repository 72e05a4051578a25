/*
 * Gives Room access to tiposcondventa. It covers replace-on-conflict inserts, a full delete, a
 * lookup of a condition's bcontado text, the rows pending upload, the Modelos change-mark update
 * and a row count.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaTiposcondventa
import com.belnerel.express.data.Tiposcondventa

@Dao
interface TiposcondventaDao {

    /**
     * A row whose primary key already exists is deleted and rewritten, so reloading the same list
     * does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarTiposcondventa(tiposcondventa: ListaTiposcondventa)

    @Query("DELETE FROM tiposcondventa")
    suspend fun borrarTiposcondventa()

    /**
     * Returns the raw bcontado text, not a boolean. If several rows match, Room takes the first.
     */
    @Query("SELECT bcontado FROM tiposcondventa WHERE scondventa = :idCondVenta ")
    fun condicionDeVentaEsContado(idCondVenta: String): String

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Tiposcondventa)

    /**
     * A row is pending while insertedon or updatedon is NULL. Rows with both set are skipped.
     */
    @Query("SELECT * FROM Tiposcondventa WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Tiposcondventa>

    /**
     * Changes nothing while Modelos lacks a row with idtabla 'TiposCondVenta'.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'TiposCondVenta'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("SELECT count(*) FROM tiposcondventa")
    fun esTablaVacia(): Int

}
