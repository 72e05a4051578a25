package com.belnerel.express.database

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnerel.express.data.ListaVentas
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.ivaventas.IVAVentasResult
import com.belnerel.express.recibos.ReciboItem

// para la tabla Ventas ("ABM ventas")
@Dao
interface VentasDao {

    //// CRUD
    // INSERT - Puede recibir una orden para insertar un solo ventas o una lista completa de ventas
    // OnConflictStrategy.REPLACE indica que si hay un conflicto se reemplazara el elemento
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarVenta(venta: Ventas)

    // UPSERT - puede recibir una orden para insertar o actualizar a ventas
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Ventas)

    // insertar array de ventas remotas
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarVentas(ventas: ListaVentas)

    // READ - buscar ventas paginadas (Ventas para mostrar en lista central)
    @Query("SELECT * FROM Ventas where iBorrado IS Null and fFecha between :fDesde AND :fHasta ORDER BY fFecha DESC")
    fun traerVentasParaRecibosFlow(fDesde: String, fHasta: String): PagingSource<Int, Ventas>

    // busco las ventas para mostrar recibos sin paginación
    @Query("SELECT * FROM Ventas where iBorrado IS Null and sIdTipoDoc <> '083' and fFecha between :fDesde AND :fHasta ORDER BY sFecha DESC")
    fun traerVentasParaRecibos(fDesde: String, fHasta: String): List<Ventas>

    // busco las ventas para mostrar "recibos PSP"
    @Query("SELECT * FROM Ventas where iBorrado IS Null and dtsIdTipoDocAFIP = '083' ORDER BY sFecha DESC")
    fun traerVentasParaRecibosPSP(): LiveData<List<Ventas>>

    // busco las ventasITEMS para cargar el recibo
    @Query("SELECT * FROM Ventasitems WHERE sIdVenta=:idVenta  ORDER BY sldUid")
    fun traerDetalleParaRecibos(idVenta: String): List<ReciboItem>

    // busco las ventasITEMS para cargar el recibo SAM4S
    @Query("SELECT sDescripcionArticulo, fCantidad, fImporte, fPrecioUnitario, fBonificacion FROM Ventasitems WHERE sIdVenta=:idVenta and fPrecioUnitario = 0 ORDER BY sldUid")
    fun traerDetalleParaRecibosSAM4S(idVenta: String): List<ReciboItem>

    // busco las ventas para mostrar recibos CAEA
    @Query("SELECT * FROM Ventas where iBorrado IS Null and dtsCAE = 'CAEA' and dtsFechaInicioCAEA = '' and dtsCaeVencimiento = 'SI' ORDER BY sFecha DESC")
    fun traerVentasParaRecibosCAEA(): LiveData<List<Ventas>>

    // busco si hay ventas CAEA sin enviar, la cantidad
    @Query("SELECT count(*) FROM Ventas where iBorrado IS Null and dtsCAE = 'CAEA' and (dtsFechaInicioCAEA IS Null or dtsFechaInicioCAEA = '') and dtsIdTipoDocAFIP IS '001' and (cPVDoc IS 0001 or cPVDoc = '')")
    fun traerCountVentasParaRecibosCAEA(): Int

    // Borramos todas las ventas
    @Query("DELETE FROM Ventas")
    suspend fun borrarVentas()

    // traemos la ultima venta guardada
    @Query("SELECT * FROM Ventas ORDER BY sId DESC LIMIT 1")
    fun traerUltimaVenta(): Ventas?

    // traemos las ventas para cargar en la api
    @Query("SELECT * FROM Ventas WHERE iEnviar = 1")
    fun traerParaCargarEnApi(): List<Ventas>

    // VERIFICA SI LA TABLA TIENE DATOS
    @Query("SELECT Count(*) FROM Ventas")
    fun esTablaVacia(): Int

    // traemos los renglones de la venta
    @Query("SELECT * FROM Ventasitems WHERE sIdVenta=:idVenta ORDER BY sldUid")
    suspend fun traerRenglonesVenta(idVenta: String): List<Ventasitems>

    // Traemos los items de una venta
    @Query("SELECT * FROM Ventasitems WHERE sIdVenta=:idVenta ORDER BY sldUid")
    fun traerVentasItems(idVenta: String): List<Ventasitems>

    //Traemos la ultima venta del dia
    @Query("SELECT * FROM Ventas WHERE fFecha LIKE :fecha || '%' ORDER BY sId DESC LIMIT 1")
    suspend fun traerUltimaVentaDelDia(fecha: String): Ventas?

    //Traemos la venta que queremos mostrar
    @Query("SELECT * FROM Ventas WHERE sId=:idVenta")
    fun traerVenta(idVenta: String): Ventas?

    // ACTUALIZAMOS EL MODELO DML DE LA TABLA
    @Query("UPDATE Ventas SET ultimaModificacionDMLRemota = :ultimaModificacionDMLRemota WHERE sId = 1")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    // ANULAR - marca la venta como borrada
    @Query("UPDATE Ventas SET iBorrado = 1 WHERE sId=:idVenta")
    fun anularVenta(idVenta: String)

    /**
     * Forces dtsCAE to 'CAEA' and stores sFecha as dtsFechaInicioCAEA.
     * traerCountVentasParaRecibosCAEA counts 'CAEA' rows whose dtsFechaInicioCAEA is null or
     * empty, so a non-empty sFecha takes the sale out of that count. The CAEA receipt list
     * requires an empty dtsFechaInicioCAEA.
     */
    @Query("UPDATE Ventas SET iNumDoc = :idNumDoc, dtsIdTipoDocAFIP = :idTipoDoc, dtsCAE = 'CAEA', dtsFechaInicioCAEA = :sFecha WHERE sId=:idVenta")
    fun actualizarVentaCAEA(idVenta: String, idNumDoc: Int, sFecha: String, idTipoDoc: String)

    /**
     * Stores the caller's cae and caeFchVto as they are. traerVentasParaRecibosCAEA selects only
     * rows whose dtsCAE is 'CAEA' and whose dtsCaeVencimiento is 'SI', so these values decide
     * whether the sale appears there.
     */
    @Query("UPDATE Ventas SET iNumDoc = :idNumDoc, dtsCAE = :cae, dtsIdTipoDocAFIP = :idTipoDoc, dtsCaeVencimiento = :caeFchVto  WHERE sId=:idVenta")
    fun actualizarVentaCAE(idVenta: String, idNumDoc: Int, idTipoDoc: String, cae: String, caeFchVto: String)

    // buscar la venta antes de insertarla y evitar duplicar los datos
    @Query("SELECT sId FROM ventas WHERE sIdTipoDoc<>'999' and iBorrado IS Null and iNumDoc = :idNumDoc and cPVDoc = :idPV and dtsIdTipoDocAFIP = :idTipoDoc")
    fun buscarVenta(idPV: String, idTipoDoc: String, idNumDoc: Int): String

    /**
     * Next number is the highest iNumDoc for this point of sale and AFIP type, plus one. Rows with
     * iEnviar = 2 are ignored. Example: stored 15 and 16 give 17. With no matching row, MAX is
     * NULL and IFNULL returns 1. The aggregate yields one row, so LIMIT 1 changes nothing.
     */
    @Query("SELECT IFNULL(MAX(iNumDoc)+1,1) FROM ventas WHERE iEnviar <> 2 AND cPVDoc = :idPV and dtsIdTipoDocAFIP = :idTipoDoc LIMIT 1 ")
    fun numeroDeDocumentoMasAltoPorTipo(idPV: Int, idTipoDoc: String): Int

    /**
     * Runs the same SQL as numeroDeDocumentoMasAltoPorTipo, so for equal arguments both return the
     * same number.
     */
    @Query("SELECT IFNULL(MAX(iNumDoc)+1,1) FROM ventas WHERE iEnviar <> 2 AND cPVDoc = :idPV and dtsIdTipoDocAFIP = :idTipoDoc LIMIT 1 ")
    fun numeroDeDocumentoMasAltoPorTipoCAEA(idPV: Int, idTipoDoc: String): Int

    // IVA ventas agrupado por punto de venta y tipo de documento
    @Query("SELECT p.sNombre, t.dtsCodAfip, COUNT(p.sNombre) AS cantidadComprobantes, t.sTipo, sum(iIVA) as fIVA, sum(fTotal) as fTotal , sum(fNetoGrv)  fNetoGrv, sum(fNetoNoGrv)  as fNetoNoGrv FROM Ventas v INNER JOIN Puntosventa p on v.cPVDoc = p.iId INNER JOIN Tiposdoc t on v.dtsIdTipoDocAFIP = t.dtsCodAfip WHERE v.iBorrado IS '' AND v.fFecha between :fDesde AND :fHasta AND v.iIVA > 0 AND sIdTipoDoc<>'999' GROUP BY p.sNombre, t.sTipo order by fFecha ASC")
    fun ivaVentas(fDesde: String, fHasta: String):List<IVAVentasResult>

}
