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
    @Query("SELECT count(*) FROM Notificaciones LIMIT 1")
    fun esTablaVacia(): Int

    @Query("DELETE FROM Notificaciones")
    suspend fun borrarNotificaciones()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Notificaciones)

    /**
     * Stores the server's last-change mark on the Modelos row whose idtabla is 'Notificaciones'.
     * Nothing changes while that row is absent.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla ='Notificaciones'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Notificaciones WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Notificaciones>

}
