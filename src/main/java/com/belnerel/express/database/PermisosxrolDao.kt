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
     * Ordered by bpermiso rather than by role or key.
     */
    @Query("SELECT * FROM permisosxrol ORDER BY bpermiso ASC")
    fun traerParaCargarEnApi(): List<Permisosxrol>

    @Query("UPDATE expressmodelo SET ultimofechamodifmovbd = :ultimaModificacionDMLRemota WHERE id = 0")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("SELECT count(*) FROM permisosxrol")
    fun esTablaVacia(): Int

    /**
     * The role comes from the usuarios row with this icodigo. If several permission rows match,
     * only the first bpermiso is returned.
     */
    @Query("SELECT bpermiso FROM permisosxrol WHERE irol IN (SELECT irol FROM usuarios WHERE icodigo = :sUsuario ) AND ctipopermiso = :sTabla AND caccion = 'A'")
    fun verificarPermisoAgregar(sUsuario: String, sTabla: String): String

    /**
     * Same lookup as above, filtered on caccion 'E' instead.
     */
    @Query("SELECT bpermiso FROM permisosxrol WHERE irol IN (SELECT irol FROM usuarios WHERE icodigo = :sUsuario ) AND ctipopermiso = :sTabla AND caccion = 'E'")
    fun verificarPermisoEliminar(sUsuario: String, sTabla: String): String

    /**
     * Same lookup, filtered on caccion 'M'.
     */
    @Query("SELECT bpermiso FROM permisosxrol WHERE irol IN (SELECT irol FROM usuarios WHERE icodigo = :sUsuario ) AND ctipopermiso = :sTabla AND caccion = 'M'")
    fun verificarPermisoEditar(sUsuario: String, sTabla: String): String

    /**
     * Has no caccion filter, unlike the three above. The result is nullable and is null when no
     * permission row matches.
     */
    @Query("SELECT bpermiso FROM permisosxrol WHERE irol IN (SELECT irol FROM usuarios WHERE icodigo = :sUsuario ) AND ctipopermiso = :sPermiso")
    fun verificarPermisoPorPermiso(sUsuario: String, sPermiso: String): String?
}
