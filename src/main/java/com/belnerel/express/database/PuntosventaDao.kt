package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaPuntosventa
import com.belnerel.express.data.Puntosventa

@Dao
interface PuntosventaDao {

    /**
     * Not suspend, unlike the other bulk inserts, so it blocks the calling thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertarPuntosventa(puntosventa: ListaPuntosventa)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Puntosventa)

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Puntosventa WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Puntosventa>

    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'PuntosVenta'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("SELECT count(*) FROM puntosventa")
    fun esTablaVacia(): Int

    /**
     * Looks up by idpv; with no matching row there is nothing to return.
     */
    @Query("SELECT * FROM puntosventa WHERE idpv = :idPV ")
    fun puntoDeVentaPorID(idPV: Int): Puntosventa

    //revisar ver demas tabla
    @Query("SELECT idpv FROM puntosventa WHERE idsucursal = :idSucursal")
    fun puntosDeVentaPorSucursal(idSucursal: Int): List<Int>

}
