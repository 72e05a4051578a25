package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaTiposmovcaja
import com.belnerel.express.data.Tiposmovcaja

/**
 * Rows with iId 1 and 2 are the only movement types offered for a new cash movement, and the
 * remote DML marker is written only on the iId = 1 row. A soft-deleted row has a non-empty
 * dtsFechaHoraBorrado.
 */
@Dao
interface TiposmovcajaDao {

    //// CRUD
    // INSERT - Puede recibir una lista completa de Tiposmovcaja
    // OnConflictStrategy.REPLACE indica que si hay un conflicto se reemplazara el elemento
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarTiposmovcaja(tiposmovcaja: ListaTiposmovcaja)

    // UPSERT - puede recibir una orden para insertar o actualizar a Tiposmovcaja
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Tiposmovcaja)

    // DELETE - Borra todos los items
    @Query("DELETE FROM Tiposmovcaja")
    suspend fun borrarTiposmovcaja()

    // READ
    @Query("SELECT * FROM Tiposmovcaja where dtsFechaHoraBorrado IS '' ORDER BY dtsFechaHoraAlta")
    fun traerParaCargarEnApi(): List<Tiposmovcaja>

    // VERIFICA SI LA TABLA TIENE DATOS
    @Query("SELECT Count(*) FROM Tiposmovcaja")
    fun esTablaVacia(): Int

    // ACTUALIZAMOS EL MODELO DML DE LA TABLA
    @Query("UPDATE Tiposmovcaja SET ultimaModificacionDMLRemota = :ultimaModificacionDMLRemota WHERE iId = 1")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    // traemos los tipos para un nuevo movimiento de caja
    @Query("SELECT * FROM Tiposmovcaja where iId = 1 or iId = 2")
    fun traerParaNuevoMovimientoDeCaja(): List<Tiposmovcaja>

    // traemos el id
    @Query(
        "SELECT sId FROM Tiposmovcaja where iTipo = :iTipo and (iId = 1 or iId = 2) and dtsFechaHoraBorrado = ''"
    )
    /**
     * Looks only at rows 1 and 2 that are not deleted. If both share iTipo, the query has no ORDER
     * BY, so either sId may come back.
     */
    fun traerIdMinimoPorTipo(iTipo: Int): String

    // buscamos el nombre del tipo
    @Query("SELECT sTipo FROM Tiposmovcaja where sId = :id and iId <= 255")
    fun traerTipoMovCajaPorId(id: String): String
}
