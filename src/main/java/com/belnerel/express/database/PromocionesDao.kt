/*
 * Gives Room access to promociones. It offers an observable list ordered by id, an unordered
 * one-shot list, inserts, the rows pending upload, a row count and the Modelos change-mark update.
 */
package com.belnerel.express.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaPromociones
import com.belnerel.express.data.Promociones

@Dao
interface PromocionesDao {

    /**
     * There is no conflict strategy, so Room's default abort applies and a promotion whose key
     * already exists makes the call fail. reemplazarItem overwrites instead.
     */
    @Insert
    suspend fun insertarPromociones(promociones: ListaPromociones)

    @Query("SELECT * FROM promociones ORDER BY id ASC")
    fun traerTodasLasPromociones(): LiveData<List<Promociones>>

    @Query("SELECT * FROM promociones")
    fun traerPromociones(): List<Promociones>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Promociones)

    @Query("SELECT * FROM Promociones WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Promociones>

    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Promociones'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("SELECT count(*) FROM promociones")
    fun esTablaVacia(): Int

}
