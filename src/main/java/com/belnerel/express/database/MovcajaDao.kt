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
     * Stores the server's last-change mark on the Modelos row whose idtabla is 'MovCaja'. Nothing
     * changes while that row is absent.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'MovCaja'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)


    @Query("SELECT srefpago FROM MovCaja WHERE id = :ref")
    fun traerRefPago(ref: String): String

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Movcaja WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Movcaja>

    /**
     * Every cash movement that the sale wrote.
     */
    @Query("SELECT * FROM MovCaja where idventa = :idVenta")
    fun traerMovcajaDeVenta(idVenta: String): MutableList<Movcaja>
}
