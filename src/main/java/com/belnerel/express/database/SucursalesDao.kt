/*
 * Gives Room access to sucursales. It covers replace-on-conflict inserts, a full delete, a
 * single-branch read, the rows pending upload, the Modelos change-mark update and a row count.
 */
package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaSucursales
import com.belnerel.express.data.Sucursales

@Dao
interface SucursalesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarSucursales(ventas: ListaSucursales)

    @Query("DELETE FROM sucursales")
    suspend fun borrarSucursales()

    /**
     * Despite the plural name, returns a single row, the one with the lowest idsucursal.
     */
    @Query("SELECT * FROM sucursales ORDER BY idsucursal LIMIT 1")
    fun traerSucursales(): Sucursales

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Sucursales)

    /**
     * A row is pending when insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Sucursales WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Sucursales>

    /**
     * Changes nothing while Modelos lacks a row with idtabla 'Sucursales'.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Sucursales'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * This is a count, so 0 means the table is empty.
     */
    @Query("SELECT count(*) FROM sucursales")
    fun esTablaVacia(): Int

}
