/*
 * Reads and writes the Modelos table, which keeps one ultimamodificaciondml mark and one
 * itiposincro value per idtabla; the other DAOs write their own table's mark into this same table.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaModelos
import com.belnerel.express.data.Modelos

@Dao
interface ModelosDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertarModelos(modelos: ListaModelos)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Modelos)

    /**
     * Compares each mark with the mark of the row whose idtabla is 'Modelos'; if that row is
     * absent the subquery gives NULL, every comparison is NULL and the list comes back empty.
     */
    @Query("SELECT * FROM Modelos WHERE ultimamodificaciondml > (SELECT ultimamodificaciondml FROM Modelos WHERE idtabla='Modelos')")
    fun traerParaCargarEnApi(): List<Modelos>

    @Query("SELECT count(*) FROM Modelos LIMIT 1")
    fun esTablaVacia(): Int

    @Query("SELECT ultimamodificaciondml FROM Modelos WHERE idtabla= :idTabla")
    fun obtenerUltimaModificacionDML(idTabla: String): String

    @Query("UPDATE Modelos SET ultimamodificaciondml = '' WHERE idtabla = 'Modelos'" )
    fun limpiarUltimaModificacionDML()

    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Modelos'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    /**
     * Nullable result: null when no row has that idtabla.
     */
    @Query("SELECT itiposincro FROM Modelos WHERE idtabla = :idTabla")
    fun obteneriTipoSincro(idTabla: String): Int?

    @Query("SELECT count(*) FROM Modelos WHERE idtabla= :idTabla")
    fun existeModelo(idTabla: String): Int

}
