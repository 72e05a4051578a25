package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaVentasitems
import com.belnerel.express.data.Ventasitems

// para la tabla Ventasitems ("ABM detallesVenta")
@Dao
interface VentasitemsDao {

    //// CRUD
    // INSERT - Puede recibir una orden para insertar un solo Ventasitems o una lista completa de Ventasitems
    // OnConflictStrategy.REPLACE indica que si hay un conflicto se reemplazara el elemento
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarVentasitems(item: Ventasitems): Unit

    // UPSERT - puede recibir una orden para insertar o actualizar a Ventasitems
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Ventasitems)

    // insertar array de ventasitems remotas
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarVentasitems(ventas: ListaVentasitems)

    // Borramos todos los items de ventas
    @Query("DELETE FROM Ventasitems")
    suspend fun borrarVentasitems()

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Ventasitems WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Ventasitems>

    // VERIFICA SI LA TABLA TIENE DATOS
    @Query("SELECT count(1) FROM Ventasitems")
    fun esTablaVacia(): Int

    // ACTUALIZAMOS EL MODELO DML DE LA TABLA
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'VentasItems'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
