package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaRoles
import com.belnerel.express.data.Roles

@Dao
interface RolesDao {

    /**
     * REPLACE overwrites roles sharing a primary key, so a full reload does not leave duplicates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarRoles(roles: ListaRoles)

    @Query("DELETE FROM roles")
    suspend fun borrarRoles()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Roles)

    @Query("SELECT * FROM Roles WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Roles>

    /**
     * Stores the server's last-change mark on the Modelos row whose idtabla is 'Roles'. Nothing
     * changes while that row is absent.
     */
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Roles'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * Zero means the table is empty.
     */
    @Query("SELECT count(*) FROM roles")
    fun esTablaVacia(): Int

}
