/*
 * Gives Room access to proveedores. It covers replace-on-conflict inserts, a full unordered read,
 * the rows pending upload, the Modelos change-mark update, a row count and the supplier with the
 * lowest scodproveedor.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaProveedores
import com.belnerel.express.data.Proveedores

@Dao
interface ProveedoresDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarProveedores(proveedores: ListaProveedores)

    @Query("SELECT * FROM proveedores")
    fun traerProveedores(): List<Proveedores>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Proveedores)

    /**
     * A row is pending when insertedon or updatedon is NULL. A row with both set is not returned.
     */
    @Query("SELECT * FROM Proveedores WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Proveedores>

    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Proveedores'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * This is a count, so 0 means the table is empty.
     */
    @Query("SELECT count(*) FROM proveedores")
    fun esTablaVacia(): Int

    /**
     * Returns the supplier with the lowest scodproveedor. On an empty table there is no row to return.
     */
    @Query("SELECT * FROM proveedores ORDER BY scodproveedor ASC LIMIT 1")
    fun traerPrimerProveedor(): Proveedores

}
