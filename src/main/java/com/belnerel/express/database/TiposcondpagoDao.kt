/*
 * Gives Room access to tiposcondpago. It covers replace-on-conflict inserts, a full read by id,
 * the rows pending upload, the Modelos change-mark update tagged 'TiposCondPago' and a row count.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaTiposcondpago
import com.belnerel.express.data.Tiposcondpago

@Dao
interface TiposcondpagoDao {

    /**
     * A row whose primary key already exists is replaced, so reloading the same data does not
     * fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarTiposcondpago(tiposcondpago: ListaTiposcondpago)

    /**
     * Every condición de pago, by id.
     */
    @Query("SELECT * FROM tiposcondpago ORDER BY id ASC")
    fun traerTodosLosTiposcondpago(): List<Tiposcondpago>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Tiposcondpago)

    /**
     * A row is pending when insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Tiposcondpago WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Tiposcondpago>

    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'TiposCondPago'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("SELECT count(*) FROM tiposcondpago")
    fun esTablaVacia(): Int

}
