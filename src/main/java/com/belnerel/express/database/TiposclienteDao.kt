/*
 * Gives Room access to tiposcliente. It covers replace-on-conflict inserts, a full read by id, the
 * rows pending upload, the Modelos change-mark update tagged 'TiposCliente' and a row count.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaTiposcliente
import com.belnerel.express.data.Tiposcliente

@Dao
interface TiposclienteDao {

    /**
     * A row whose primary key already exists is replaced, so reloading the same list does not
     * fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarTiposcliente(familias: ListaTiposcliente)

    /**
     * Every tipo de cliente, by id.
     */
    @Query("SELECT * FROM tiposcliente ORDER BY id ASC")
    fun traerTiposcliente(): List<Tiposcliente>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Tiposcliente)

    @Query("SELECT * FROM Tiposcliente WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Tiposcliente>

    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'TiposCliente'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * This is a count, so 0 means the table is empty.
     */
    @Query("SELECT count(*) FROM tiposcliente")
    fun esTablaVacia(): Int

}
