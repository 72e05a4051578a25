package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaVentasstock
import com.belnerel.express.data.Ventasstock

// para la tabla Ventasstock
@Dao
interface VentasstockDao {

    //// CRUD
    // INSERT - Puede recibir una lista completa de Ventasstock
    // OnConflictStrategy.REPLACE indica que si hay un conflicto se reemplazara el elemento
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarVentasstock(ventasstock: ListaVentasstock)

    // UPSERT - puede recibir una orden para insertar o actualizar a Ventasstock
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Ventasstock)

    // Borramos todos los Ventasstock
    @Query("DELETE FROM Ventasstock")
    suspend fun borrarVentasstock()

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Ventasstock WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Ventasstock>

    // VERIFICA SI LA TABLA TIENE DATOS
    @Query("SELECT Count(*) FROM Ventasstock")
    fun esTablaVacia(): Int

    // ACTUALIZAMOS EL MODELO DML DE LA TABLA
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Ventasstock'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
