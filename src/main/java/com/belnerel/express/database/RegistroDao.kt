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

    @Query("UPDATE expressmodelo SET ultimofechamodifmovbd = :ultimaModificacionDMLRemota WHERE id = 0")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("SELECT count(*) FROM registro")
    fun esTablaVacia(): Int

    /**
     * Uses dfecha, or ddesde when dfecha is null, and takes the largest value. SQLite takes
     * tenviar from that same row. For example, a maximum of "A" and tenviar "B" gives "A B". If
     * any operand is NULL, the whole string is NULL.
     */
    @Query("SELECT max(coalesce(dfecha,ddesde)) || ' ' || tenviar FROM registro  WHERE idpto = :idPV")
    suspend fun obtenerUltimaSincronizacion(idPV: Int): String

}
