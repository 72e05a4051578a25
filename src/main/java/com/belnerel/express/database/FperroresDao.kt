package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.Fperrores
import com.belnerel.express.data.ListaFperrores

/**
 * Room data access for the FPErrores table.
 */
@Dao
interface FperroresDao{
    /**
     * Rows with a primary key that already exists are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarFperrores(fperrores: ListaFperrores)

    /**
     * Returns the row count, so 0 means the table is empty.
     */
    @Query("SELECT count(*) FROM FPErrores LIMIT 1")
    fun esTablaVacia(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Fperrores)

    @Query("DELETE FROM FPErrores")
    suspend fun borrarFperrores()

    /**
     * Stores the server's last-change mark on the Modelos row whose idtabla is 'FPErrores'. Nothing
     * changes while that row is absent.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'FPErrores'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Fperrores WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Fperrores>

}
