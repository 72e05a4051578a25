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
     * Ordered by iccodpunto, while the lookup below uses iidpunto.
     */
    @Query("SELECT * FROM puntosventa ORDER BY iccodpunto ASC")
    fun traerParaCargarEnApi(): List<Puntosventa>

    @Query("UPDATE expressmodelo SET ultimofechamodifmovbd = :ultimaModificacionDMLRemota WHERE id = 0")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("SELECT count(*) FROM puntosventa")
    fun esTablaVacia(): Int

    /**
     * Looks up by iidpunto; with no matching row there is nothing to return.
     */
    @Query("SELECT * FROM puntosventa WHERE iidpunto = :idPV ")
    fun puntoDeVentaPorID(idPV: Int): Puntosventa

    //revisar ver demas tabla
    @Query("SELECT iidpunto FROM puntosventa WHERE idsucursal = :idSucursal")
    fun puntosDeVentaPorSucursal(idSucursal: Int): List<Int>

}
