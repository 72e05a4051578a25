package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.Impuestosxcompra
import com.belnerel.express.data.ListaImpuestosxcompra

/**
 * Room data access for Impuestosxcompra.
 */
@Dao
interface ImpuestosxcompraDao{
    /**
     * Rows whose primary keys already exist are replaced, not duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarImpuestosxcompra(depositos: ListaImpuestosxcompra)

    /**
     * Returns the row count, so 0 means the table is empty.
     */
    @Query("SELECT count(*) FROM Impuestosxcompra LIMIT 1")
    fun esTablaVacia(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Impuestosxcompra)

    @Query("DELETE FROM Depositos")
    suspend fun borrarDepositos()

    /**
     * Stores the server's last-change mark on the Modelos row whose idtabla is 'ImpuestosXCompra'.
     * Nothing changes while that row is absent.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'ImpuestosXCompra'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Impuestosxcompra WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Impuestosxcompra>

}
