package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaTiposmovstock
import com.belnerel.express.data.Tiposmovstock

/**
 * Upload rows are those not yet sent to the server. The DML marker goes on the Modelos row of
 * TiposMovStock, so the update changes nothing while that row is absent.
 */
@Dao
interface TiposmovstockDao {

    //// CRUD
    // INSERT - Puede recibir una lista completa de Tiposmovstock
    // OnConflictStrategy.REPLACE indica que si hay un conflicto se reemplazara el elemento
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarTiposmovstock(tiposmovstock: ListaTiposmovstock)

    // UPSERT - puede recibir una orden para insertar o actualizar a Tiposmovstock
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Tiposmovstock)

    // DELETE - Borra todos los items
    @Query("DELETE FROM Tiposmovstock")
    suspend fun borrarTiposmovstock()

    // READ
    @Query("SELECT * FROM Tiposmovstock WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Tiposmovstock>

    // VERIFICA SI LA TABLA TIENE DATOS
    @Query("SELECT Count(*) FROM Tiposmovstock")
    fun esTablaVacia(): Int

    // ACTUALIZAMOS EL MODELO DML DE LA TABLA
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'TiposMovStock'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
