/*
 * Room DAO for Configuracion. Besides the sync helpers the other tables have, it stores a single
 * configuration, replacing any row with the same key. It reads back the row with the highest id as
 * the current configuration.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.data.Configuracion
import com.belnerel.express.data.ListaConfiguracion

@Dao
interface ConfiguracionDao {
    @Transaction
    @Query("SELECT * FROM Configuracion WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Configuracion>
    /**
     * The batch insert skips rows whose key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarConfiguracion(configuracion: ListaConfiguracion)
    /**
     * Unlike the batch overload, a row with an existing key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarConfiguracion(configuracion: Configuracion)
    /**
     * With several rows, the highest id wins: for ids 3 and 8 it returns 8.
     */
    @Query("SELECT * FROM configuracion order by id DESC LIMIT 1")
    suspend fun traerConfiguracion(): Configuracion
    /**
     * Returns the row count, so 0 means the table is empty.
     */
    @Query("SELECT count(1) FROM Configuracion")
    fun esTablaVacia(): Int
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Configuracion)
    @Query("DELETE FROM configuracion")
    suspend fun borrarConfiguracion()
    /**
     * Writes the remote last-change value only on the Modelos row whose idtabla is
     * 'Configuracion'.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Configuracion'"
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
