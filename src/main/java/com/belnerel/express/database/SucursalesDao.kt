package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaSucursales
import com.belnerel.express.data.Sucursales

@Dao
interface SucursalesDao {

    /**
     * REPLACE deletes and reinserts on a primary-key conflict, so reloading does not duplicate
     * branches.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarSucursales(ventas: ListaSucursales)

    @Query("DELETE FROM sucursales")
    suspend fun borrarSucursales()

    /**
     * Despite the plural name, returns a single row, the one with the lowest nid.
     */
    @Query("SELECT * FROM sucursales ORDER BY nid LIMIT 1")
    fun traerSucursales(): Sucursales

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Sucursales)

    @Query("SELECT * FROM sucursales ORDER BY nid ASC")
    fun traerParaCargarEnApi(): List<Sucursales>

    @Query("UPDATE expressmodelo SET ultimofechamodifmovbd = :ultimaModificacionDMLRemota WHERE id = 0")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * Zero means empty.
     */
    @Query("SELECT count(*) FROM sucursales")
    fun esTablaVacia(): Int

}
