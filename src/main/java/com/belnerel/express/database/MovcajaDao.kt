package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaMovcaja
import com.belnerel.express.data.Movcaja

/**
 * Room data access for MovCaja.
 */
@Dao
interface MovcajaDao {

    /**
     * Overloaded with the single-row insert below, and both replace rows on a primary key
     * conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarMovcaja(movcaja: ListaMovcaja)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarMovcaja(movcaja: Movcaja)

    /**
     * Returns the row count, so 0 means empty.
     */
    @Query("SELECT count(*) FROM Movcaja LIMIT 1")
    fun esTablaVacia(): Int

    @Query("DELETE FROM Movcaja")
    suspend fun borrarMovcaja()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Movcaja)

    /**
     * Moves the MovCaja mark that traerParaCargarEnApi compares against.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'MovCaja'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)


    @Query("SELECT sRefPago FROM MovCaja WHERE idMovCaja = :ref")
    fun traerRefPago(ref: String): String

    /**
     * Returns no rows if Modelos has no MovCaja entry.
     */
    @Query("SELECT * FROM MovCaja WHERE ultimamodificaciondml > (SELECT ultimamodificaciondml FROM Modelos WHERE idtabla='MovCaja')")
    fun traerParaCargarEnApi(): List<Movcaja>

    /**
     * Filters on iModulo 6 as well as IdVenta, so movements with the same IdVenta but another
     * iModulo are left out.
     */
    @Query("SELECT * FROM MovCaja where iModulo = 6 and IdVenta = :idVenta")
    fun traerMovcajaDeVenta(idVenta: String): MutableList<Movcaja>
}
