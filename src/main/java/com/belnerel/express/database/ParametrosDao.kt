package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaParametros
import com.belnerel.express.data.Parametros

/**
 * Room data access for Parametros.
 */
@Dao
interface ParametrosDao{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarParametros(parametros: ListaParametros)

    /**
     * Compares idpv with the Int given as idPV. Returns null when no row matches.
     */
    @Query("SELECT * FROM Parametros WHERE idpv = :idPV")
    fun traerParametros(idPV: Int) : Parametros?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Parametros)

    /**
     * Stores the server's last-change mark on the Modelos row whose idtabla is 'Parametros'. Nothing
     * changes while that row is absent.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Parametros'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    /**
     * Returns the row count, so 0 means empty.
     */
    @Query("SELECT count(*) FROM Parametros LIMIT 1")
    fun esTablaVacia(): Int

    @Query("DELETE FROM Parametros")
    suspend fun borrarParametros()

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Parametros WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Parametros>

}
