package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaPermisosxrol
import com.belnerel.express.data.Permisosxrol

@Dao
interface PermisosxrolDao  {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarPermisosxrol(pedidositems: ListaPermisosxrol)

    @Query("DELETE FROM permisosxrol")
    suspend fun borrarPermisosxrol()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Permisosxrol)

    /**
     * Returns the rows not yet sent to the server: those whose insertedon or updatedon is NULL.
     */
    @Query("SELECT * FROM Permisosxrol WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Permisosxrol>

    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'PermisosXRol'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("SELECT count(1) FROM Permisosxrol")
    fun esTablaVacia(): Int

    /**
     * The role is that of the operador with this soperador, and the table name is compared without
     * case. If several permission rows match, only the first value is returned; null when none matches.
     */
    @Query("SELECT bpuedeagregar FROM Permisosxrol PXR, Operadores O WHERE O.idrol = PXR.idrol AND O.soperador = :sUsuario AND upper(idtabla) = upper(:sTabla)")
    fun verificarPermisoAgregar(sUsuario: String, sTabla: String): String?

    /**
     * Same lookup as above, reading bpuedeeliminar instead.
     */
    @Query("SELECT bpuedeeliminar FROM Permisosxrol PXR, Operadores O WHERE O.idrol = PXR.idrol AND O.soperador = :sUsuario AND upper(idtabla) = upper(:sTabla)")
    fun verificarPermisoEliminar(sUsuario: String, sTabla: String): String?

    /**
     * Same lookup, reading bpuedeeditar.
     */
    @Query("SELECT bpuedeeditar FROM Permisosxrol PXR, Operadores O WHERE O.idrol = PXR.idrol AND O.soperador = :sUsuario AND upper(idtabla) = upper(:sTabla)")
    fun verificarPermisoEditar(sUsuario: String, sTabla: String): String?

    /**
     * Matches the permission name (spermiso) instead of a table. The result is nullable and is null
     * when no permission row matches.
     */
    @Query("SELECT bpermitido FROM Permisosxrol PXR, Operadores O WHERE O.idrol = PXR.idrol AND O.soperador = :sUsuario AND upper(spermiso) = upper(:sPermiso)")
    fun verificarPermisoPorPermiso(sUsuario: String, sPermiso: String): String?
}
