/*
 * Room DAO for Empresas. It has the sync reads, a batch insert, a replace and the Modelos stamp.
 * It also has two reads of the company with the lowest id: one observable and one direct.
 */
package com.belnerel.express.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.data.Empresas
import com.belnerel.express.data.ListaEmpresas

@Dao
interface EmpresasDao {
    @Transaction
    @Query("SELECT * FROM Empresas WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Empresas>
    /**
     * Not suspend; rows whose key already exists are skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertarEmpresas(empresas: ListaEmpresas)
    /**
     * The LiveData re-queries on each change to empresas and emits the lowest-id row, or null
     * while the table is empty.
     */
    @Transaction
    @Query("Select * FROM empresas ORDER BY id ASC LIMIT 1")
    fun traerEmpresa(): LiveData<Empresas>
    /**
     * Same row, read directly on the calling thread.
     */
    @Transaction
    @Query("Select * FROM empresas ORDER BY id ASC LIMIT 1")
    fun traerEmpresas(): Empresas
    @Query("SELECT count(1) FROM Empresas")
    fun esTablaVacia(): Int
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Empresas)
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Empresas'"
    )
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
