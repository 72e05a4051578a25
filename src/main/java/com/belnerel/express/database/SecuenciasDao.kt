/*
 * Gives Room access to secuencias for syncing. It covers replace-on-conflict inserts of batches
 * and single rows, a full delete, the rows pending upload and a row count.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaSecuencias
import com.belnerel.express.data.Secuencias

@Dao
interface SecuenciasDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarSecuencias(secuencias: ListaSecuencias)

    @Query("DELETE FROM secuencias")
    suspend fun borrarSecuencias()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Secuencias)

    /**
     * A row is pending while insertedon or updatedon is still NULL. Rows with both dates set are
     * skipped.
     */
    @Query("SELECT * FROM Secuencias WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Secuencias>

    /**
     * Stores the server's last-change mark on the Modelos row whose idtabla is 'Secuencias'. Nothing
     * changes while that row is absent.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Secuencias'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * This is a count, so 0 means the table is empty.
     */
    @Query("SELECT count(*) FROM secuencias")
    fun esTablaVacia(): Int

}
