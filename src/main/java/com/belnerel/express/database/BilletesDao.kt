package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.data.Billetes
import com.belnerel.express.data.ListaBilletes

/**
 * Room DAO for the billetes table.
 */
@Dao
interface BilletesDao {
    @Transaction
    @Query("Select 0 + 1")
    fun traerParaCargarEnApi(): List<Billetes>
    /**
     * Rows whose key is already stored are skipped without error, so loading the same batch again
     * keeps the local rows.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarBilletes(billetes: ListaBilletes)
    @Query("SELECT COUNT(*) FROM registros")
    fun esTablaVacia(): Int
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Billetes?)
    @Query("DELETE FROM billetes")
    suspend fun borrarTodosLosBilletes()
    /**
     * Writes the remote last-change value only on the registros row whose tabla is 'billetes'.
     */
    @Transaction @Query("UPDATE registros " +
            "SET ultimaModificacionDML = :ultimaModificacionDMLRemota " +
            " WHERE tabla = 'billetes' "
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
