package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.data.Cuotasxcondpago
import com.belnerel.express.data.ListaCuotasxcondpago

/**
 * Room DAO for cuotasxcondpago.
 */
@Dao
interface CuotasxcondpagoDao {
    @Transaction
    @Query("Select 0 + 1")
    fun traerParaCargarEnApi(): List<Cuotasxcondpago>
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarCuotasxcondpago(cuotasxcondpago: ListaCuotasxcondpago)
    @Query("SELECT COUNT(*) FROM registros")
    fun esTablaVacia(): Int
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Cuotasxcondpago?)
    /**
     * Removes every row of cuotasxcondpago at once.
     */
    @Query("DELETE FROM cuotasxcondpago")
    suspend fun borrarCuotasxcondpago()
    @Query("UPDATE registros " +
            "SET ultimaModificacionDML = :ultimaModificacionDMLRemota " +
            " WHERE tabla = 'cuotasxcondpago' "
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
    /**
     * Returns at most 600 rows with no ORDER BY, so which rows survive the cap is not fixed. This
     * is a blocking call; Room rejects it on the main thread unless main-thread queries are
     * allowed.
     */
    @Transaction
    @Query("SELECT * FROM cuotasxcondpago LIMIT 600")
    fun traerTodasLasCuotasxcondpago():List<Cuotasxcondpago>
}
