package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaRenglones
import com.belnerel.express.data.Renglones

@Dao
interface RenglonesDao {

    /**
     * REPLACE deletes a row with a conflicting primary key before inserting, so reloading a batch
     * does not duplicate.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarRenglones(renglones: ListaRenglones)

    @Query("DELETE FROM renglones")
    suspend fun borrarRenglones()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Renglones)

    /**
     * Stores the server's last-change mark on the Modelos row whose idtabla is 'Renglones'. Nothing
     * changes while that row is absent.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Renglones'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * Row count; zero means empty.
     */
    @Query("SELECT count(*) FROM renglones")
    fun esTablaVacia(): Int

}
