package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.data.Comprasitems
import com.belnerel.express.data.ListaComprasitems

/**
 * Room DAO for comprasitems.
 */
@Dao
interface ComprasitemsDao {
    @Transaction
    @Query("Select 0 + 1")
    fun traerParaCargarEnApi(): List<Comprasitems>
    /**
     * Items whose key is already stored are skipped without error, so a repeated batch keeps the
     * local rows.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarComprasitems(compras: ListaComprasitems)
    @Query("SELECT COUNT(*) FROM registros")
    fun esTablaVacia(): Int
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Comprasitems?)
    @Query("DELETE FROM comprasitems")
    suspend fun borrarComprasitems()
    /**
     * Writes the remote last-change value only on the registros row whose tabla is 'comprasitems'.
     */
    @Query("UPDATE registros " +
            "SET ultimaModificacionDML = :ultimaModificacionDMLRemota " +
            " WHERE tabla = 'comprasitems' "
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
