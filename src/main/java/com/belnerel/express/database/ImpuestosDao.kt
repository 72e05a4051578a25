/*
 * Room DAO for the Impuestos table used during sync: list upserts and single-row replaces
 * overwrite rows with the same key, traerParaCargarEnApi selects rows missing a sync stamp, and
 * actualizarModeloDML records the server mark in Modelos.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.Impuestos
import com.belnerel.express.data.ListaImpuestos

@Dao
interface ImpuestosDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarImpuestos(familias: ListaImpuestos)

    /**
     * Reads every tax row into a mutable list; an empty table gives an empty list.
     */
    @Query("SELECT * FROM Impuestos")
    fun traerImpuestos():MutableList<Impuestos>

    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Impuestos'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Impuestos)

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Impuestos WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Impuestos>

    @Query("SELECT count(*) FROM Impuestos LIMIT 1")
    fun esTablaVacia(): Int

}
