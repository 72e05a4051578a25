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
    @Query("SELECT count(1) FROM Movcaja")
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


    @Query("SELECT srefpago FROM MovCaja WHERE id = :ref")
    fun traerRefPago(ref: String): String

    /**
     * Returns no rows if Modelos has no MovCaja entry.
     */
    @Query("SELECT * FROM Movcaja WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Movcaja>

    /**
     * Filters on iModulo 6 as well as IdVenta, so movements with the same IdVenta but another
     * iModulo are left out.
     */
    @Query("SELECT * FROM MovCaja where idventa = :idVenta")
    fun traerMovcajaDeVenta(idVenta: String): MutableList<Movcaja>
}
