/*
 * Room DAO for the Familias table: list and single-row upserts replace rows that share a key,
 * queries read families ordered by sfamilia, traerParaCargarEnApi picks rows missing a sync stamp,
 * and actualizarModeloDML writes the server's mark into the Familias row of Modelos.
 */
package com.belnerel.express.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.belnerel.express.data.Familias
import com.belnerel.express.data.ListaFamilias

@Dao
interface FamiliasDao {


    /**
     * Returned as LiveData, which Room re-runs and re-emits whenever Familias changes.
     */
    @Query("SELECT * from Familias order by sfamilia ASC")
    fun traerTodasLasFamilias(): LiveData<List<Familias>>

    /**
     * count(*) yields a single row, so LIMIT 1 does not cap it: 0 means empty, otherwise it is the
     * row count.
     */
    @Query("SELECT count(*) FROM Familias LIMIT 1")
    fun esTablaVacia(): Int

    /**
     * Matches by primary key; a family not yet stored updates nothing.
     */
    @Update
    suspend fun actualizarFamilia(familia: Familias)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarFamilia(familia: Familias)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarFamilias(familias: ListaFamilias)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Familias)

    @Query("DELETE FROM Familias")
    suspend fun borrarTodasLasFamilias()

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM Familias WHERE id = :id ")
    fun traerFamilia(id: String): Familias?

    @Query("SELECT * FROM Familias ORDER BY sfamilia ASC")
    fun traerFamilias(): List<Familias>?

    @Query("SELECT * FROM Familias LIMIT 1")
    fun traerPrimeraFamilia(): Familias?

    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Familias'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Familias WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Familias>

}
