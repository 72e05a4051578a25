package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaRegistro
import com.belnerel.express.data.Registro

@Dao
interface RegistroDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarRegistro(registro: ListaRegistro)

    @Query("DELETE FROM registro")
    suspend fun borrarRegistro()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Registro)

    @Query("SELECT * FROM registro ORDER BY id ASC")
    fun traerParaCargarEnApi(): List<Registro>

    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Registro'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("SELECT count(*) FROM registro")
    fun esTablaVacia(): Int

    /**
     * Uses updatedon, or insertedon when updatedon is null, and takes the largest value. SQLite
     * takes message from that same row. For example, a maximum of "A" and message "B" gives "A B". If
     * any operand is NULL, the whole string is NULL.
     */
    @Query("SELECT max(coalesce(updatedon,insertedon)) || ' ' || message FROM registro WHERE idpv = :idPV")
    suspend fun obtenerUltimaSincronizacion(idPV: Int): String

}
