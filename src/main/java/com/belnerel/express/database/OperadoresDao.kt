package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaOperadores
import com.belnerel.express.data.Operadores

/**
 * Room data access for Operadores.
 */
@Dao
interface OperadoresDao{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarOperadores(operadores: ListaOperadores)

    /**
     * Matches id despite the parameter name; traerOperadorPorCodigo matches sOperador
     * instead. Returns null when nothing matches.
     */
    @Query("SELECT * FROM Operadores WHERE id = :sOperador")
    fun traerOperador(sOperador: String) : Operadores?

    @Query("SELECT * FROM Operadores WHERE sOperador = :codigo")
    fun traerOperadorPorCodigo(codigo: String) : Operadores?
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Operadores)

    /**
     * Stores the server's last-change mark on the Modelos row whose idtabla is 'Operadores'. Nothing
     * changes while that row is absent.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Operadores'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    /**
     * Returns the row count, so 0 means empty.
     */
    @Query("SELECT count(*) FROM Operadores LIMIT 1")
    fun esTablaVacia(): Int

    @Query("DELETE FROM Operadores")
    suspend fun borrarOperadores()

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Operadores WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Operadores>

}
