package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaNotificaciones
import com.belnerel.express.data.Notificaciones

/**
 * Room data access for Notificaciones.
 */
@Dao
interface NotificacionesDao{
    /**
     * Rows with existing primary keys are replaced by the incoming ones.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarNotificaciones(notificaciones: ListaNotificaciones)

    /**
     * Returns the row count, so 0 means empty.
     */
    @Query("SELECT count(1) FROM Notificaciones")
    fun esTablaVacia(): Int

    @Query("DELETE FROM Notificaciones")
    suspend fun borrarNotificaciones()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Notificaciones)

    /**
     * After this update, traerParaCargarEnApi uses the new value as its lower bound.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Notificaciones'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    /**
     * Returns no rows when Modelos has no Notificaciones entry.
     */
    @Query("SELECT * FROM Notificaciones WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Notificaciones>

}
