package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaTiposmovcaja
import com.belnerel.express.data.Tiposmovcaja

/**
 * Movement types that are not deleted are offered for a new cash movement. A soft-deleted row
 * has a deletedon.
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
    @Query("SELECT * FROM Tiposmovcaja WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Tiposmovcaja>

    // VERIFICA SI LA TABLA TIENE DATOS
    @Query("SELECT Count(*) FROM Tiposmovcaja")
    fun esTablaVacia(): Int

    // ACTUALIZAMOS EL MODELO DML DE LA TABLA
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'TiposMovCaja'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    // traemos los tipos para un nuevo movimiento de caja
    @Query("SELECT * FROM Tiposmovcaja where deletedon IS NULL")
    fun traerParaNuevoMovimientoDeCaja(): List<Tiposmovcaja>

    // traemos el id
    @Query(
        "SELECT min(id) FROM Tiposmovcaja where itipo = :iTipo and deletedon IS NULL"
    )
    /**
     * Looks only at rows that are not deleted, and returns the lowest id of that itipo.
     */
    fun traerIdMinimoPorTipo(iTipo: Int): String

    // buscamos el nombre del tipo
    @Query("SELECT stipomovcaja FROM Tiposmovcaja where id = :id")
    fun traerTipoMovCajaPorId(id: String): String
}
