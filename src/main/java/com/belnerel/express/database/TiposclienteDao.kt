package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaTiposcliente
import com.belnerel.express.data.Tiposcliente

@Dao
interface TiposclienteDao {

    /**
     * REPLACE overwrites rows with a matching key, so a reload does not duplicate.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarTiposcliente(familias: ListaTiposcliente)

    /**
     * Identical to traerParaCargarEnApi: same rows, same order.
     */
    @Query("SELECT * FROM tiposcliente ORDER BY iid ASC")
    fun traerTiposcliente(): List<Tiposcliente>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Tiposcliente)

    @Query("SELECT * FROM tiposcliente ORDER BY iid ASC")
    fun traerParaCargarEnApi(): List<Tiposcliente>

    @Query("UPDATE expressmodelo SET ultimofechamodifmovbd = :ultimaModificacionDMLRemota WHERE id = 0")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * Zero means the table is empty.
     */
    @Query("SELECT count(*) FROM tiposcliente")
    fun esTablaVacia(): Int

}
