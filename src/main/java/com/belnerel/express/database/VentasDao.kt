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
    @Query("SELECT * FROM VENTAS WHERE fDocumento>=:fDesde AND fDocumento<=:fHasta ORDER BY fdocumento DESC")
    fun traerVentasParaRecibosFlow(fDesde: String, fHasta: String): PagingSource<Int, Ventas>

    // busco las ventas para mostrar recibos sin paginación
    @Query("SELECT * FROM VENTAS WHERE fDocumento>=:fDesde AND fDocumento<=:fHasta ORDER BY fdocumento DESC")
    fun traerVentasParaRecibos(fDesde: String, fHasta: String): List<Ventas>

    // busco las ventas para mostrar "recibos PSP"
    @Query("SELECT * FROM VENTAS WHERE (bAnulado <> 'T') AND (DeletedOn IS NULL) AND (idtipodoc = 'PSP') ORDER BY fdocumento ASC LIMIT 10")
    fun traerVentasParaRecibosPSP(): LiveData<List<Ventas>>

    // busco las ventasITEMS para cargar el recibo
    @Query("Select Ventasitems.id as id, Ventas.iaplicstock as iAplicStock, Ventasitems.rcantidad as rCantidad, CASE Productos.stipoproducto WHEN 'U' THEN Coalesce(Ventasitems.sconcepto, Productos.snombre) WHEN 'S' THEN Coalesce(Ventasitems.sconcepto, Productos.snombre) ELSE Productos.snombre END sNombre, Ventasitems.rtotal as rSubtotal, (Ventasitems.rcantidad || ' X ' || Ventasitems.rpreciou) as sDescripcion from Ventasitems, Productos, Ventas where Ventasitems.idproducto = Productos.id and Ventasitems.idventa = :idVenta and Ventas.id = :idVenta")
    fun traerDetalleParaRecibos(idVenta: String): List<ReciboItem>

    // busco las ventasITEMS para cargar el recibo SAM4S
    @Query("\n    Select \n        Ventasitems.id as id, \n        Ventas.iaplicstock as iAplicStock, \n        Ventasitems.rcantidad as rCantidad, \n        Coalesce(Ventasitems.sconcepto, 'Producto SAM4S') as sNombre, \n        Ventasitems.rtotal as rSubtotal, \n        (Ventasitems.rcantidad || ' X ' || Ventasitems.rpreciou) as sDescripcion,\n        Ventasitems.rporciva as rPorcIva\n    from Ventasitems, Ventas \n    where Ventasitems.idventa = :idVenta \n    and Ventas.id = :idVenta\n    ")
    fun traerDetalleParaRecibosSAM4S(idVenta: String): List<ReciboItem>

    // busco las ventas para mostrar recibos CAEA
    @Query("SELECT * FROM VENTAS WHERE (idPVCAEA <> 0) AND (fCAEAInformado IS NULL OR fCAEAInformado = '') AND (bAnulado <> 'T') AND (DeletedOn IS NULL) AND (idtipodoc <> 'PSP') AND (rTotBruto > 0.5) ORDER BY fdocumento ASC LIMIT 10")
    fun traerVentasParaRecibosCAEA(): LiveData<List<Ventas>>

    // busco si hay ventas CAEA sin enviar, la cantidad
    @Query("SELECT count(1) FROM VENTAS WHERE (idPVCAEA <> 0) AND (fCAEAInformado IS NULL OR fCAEAInformado = '') AND (bAnulado <> 'T') AND (DeletedOn IS NULL) AND (idtipodoc <> 'PSP') AND (rTotBruto > 0.5) ORDER BY fdocumento ASC")
    fun traerCountVentasParaRecibosCAEA(): Int

    // Borramos todas las ventas
    @Query("DELETE FROM Ventas")
    suspend fun borrarVentas()

    // traemos la ultima venta guardada
    @Query("SELECT * From Ventas ORDER BY fDocumento DESC LIMIT 1")
    fun traerUltimaVenta(): Ventas?

    // traemos las ventas para cargar en la api
    @Query("SELECT * FROM Ventas WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Ventas>

    // VERIFICA SI LA TABLA TIENE DATOS
    @Query("SELECT count(1) FROM Ventas")
    fun esTablaVacia(): Int

    // traemos los renglones de la venta
    @Query("SELECT * FROM Ventasitems WHERE idventa = :idVenta ORDER BY idnumlinea")
    suspend fun traerRenglonesVenta(idVenta: String): List<Ventasitems>

    // Traemos los items de una venta
    @Query("SELECT * FROM Ventasitems WHERE idventa = :idVenta")
    fun traerVentasItems(idVenta: String): List<Ventasitems>

    //Traemos la ultima venta del dia
    @Query("SELECT * FROM Ventas WHERE date(fdocumento) = :fecha AND banulado != 'T' AND deletedon IS NULL ORDER BY fdocumento DESC LIMIT 1")
    suspend fun traerUltimaVentaDelDia(fecha: String): Ventas?

    //Traemos la venta que queremos mostrar
    @Query("SELECT * FROM Ventas WHERE id = :idVenta LIMIT 1")
    fun traerVenta(idVenta: String): Ventas?

    // ACTUALIZAMOS EL MODELO DML DE LA TABLA
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Ventas'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    // ANULAR - marca la venta como borrada
    @Query("UPDATE Ventas SET banulado = 'T', insertedon = null WHERE id = :idVenta")
    fun anularVenta(idVenta: String)

    /**
     * Stores sFecha as fcaeainformado, with the number and type given, and clears insertedon so the
     * sale is sent again. traerCountVentasParaRecibosCAEA counts rows whose fcaeainformado is null or
     * empty, so a non-empty sFecha takes the sale out of that count.
     */
    @Query("UPDATE Ventas SET fcaeainformado = :sFecha, idnumdoc = :idNumDoc, idtipodoc = :idTipoDoc, insertedon = null WHERE id = :idVenta")
    fun actualizarVentaCAEA(idVenta: String, idNumDoc: Int, sFecha: String, idTipoDoc: String)

    /**
     * Stores the caller's cae and caeFchVto as they are, with the number and type given, and clears
     * insertedon so the sale is sent again.
     */
    @Query("UPDATE Ventas SET idnumdoc = :idNumDoc, idtipodoc = :idTipoDoc, cae = :cae, caefchvto = :caeFchVto, insertedon = null WHERE id = :idVenta")
    fun actualizarVentaCAE(idVenta: String, idNumDoc: Int, idTipoDoc: String, cae: String, caeFchVto: String)

    // buscar la venta antes de insertarla y evitar duplicar los datos
    @Query("SELECT id FROM Ventas WHERE (idpv = :idPV or idpvcaea = :idPV) AND idTipoDoc = :idTipoDoc AND idnumdoc = :idNumDoc")
    fun buscarVenta(idPV: String, idTipoDoc: String, idNumDoc: Int): String?

    /**
     * The highest idnumdoc for this point of sale and document type, 0 when there is none. Example:
     * stored 15 and 16 give 16.
     */
    @Query("SELECT coalesce(max(idnumdoc),0) FROM ventas WHERE idpv = :idPV and idtipodoc = :idTipoDoc")
    fun numeroDeDocumentoMasAltoPorTipo(idPV: Int, idTipoDoc: String): Int

    /**
     * Same as numeroDeDocumentoMasAltoPorTipo, on the CAEA point of sale (idpvcaea).
     */
    @Query("SELECT coalesce(max(idnumdoc),0) FROM ventas WHERE idpvcaea = :idPV and idtipodoc = :idTipoDoc")
    fun numeroDeDocumentoMasAltoPorTipoCAEA(idPV: Int, idTipoDoc: String): Int

    // IVA ventas agrupado por punto de venta y tipo de documento
    @Query("SELECT\n--strftime('%d/%m/%Y %H:%M:%S', datetime(\"Ventas\".\"fDocumento\", 'localtime')) Fecha,\n\"Ventas\".\"id\" as \"id\",\n\"Ventas\".\"fDocumento\" as \"Fecha\",\n\"Ventas\".\"idTipoDoc\" as \"Tipo\",\n--\"Ventas\".\"idPV\" as PV,\nCASE WHEN \"Ventas\".\"idPVCAEA\" = 0 THEN \"Ventas\".\"idPV\" ELSE \"Ventas\".\"idPVCAEA\" END as \"PV\",\n\"Ventas\".\"idNumDoc\" as Numero,\nSUBSTR('0000' || (SELECT CASE WHEN \"Ventas\".\"idPVCAEA\" = 0 THEN \"Ventas\".\"idPV\" ELSE \"Ventas\".\"idPVCAEA\" END), -4, 4)||'-'|| SUBSTR('00000000' || \"idNumDoc\", -8, 8) AS \"Comprobante\",\n\"Clientes\".\"sRazonSocial\" as \"RazonSocial\",\n\"Clientes\".\"sCUIT\" as CUIT, \nCASE WHEN \"Ventas\".\"idTipoDoc\"='FCA' THEN '01' WHEN \"Ventas\".\"idTipoDoc\"='NDA' THEN '02' WHEN \"Ventas\".\"idTipoDoc\"='NCA' THEN '03' WHEN \"Ventas\".\"idTipoDoc\"='FCB' THEN '06' WHEN \"Ventas\".\"idTipoDoc\"='NDB' THEN '07'\nWHEN \"Ventas\".\"idTipoDoc\"='NCB' THEN '08' WHEN \"Ventas\".\"idTipoDoc\"='FCC' THEN '11' WHEN \"Ventas\".\"idTipoDoc\"='NDC' THEN '12' WHEN \"Ventas\".\"idTipoDoc\"='NCC' THEN '13'\nELSE 'ERROR' END || SUBSTR('0000' || (SELECT CASE WHEN \"Ventas\".\"idPVCAEA\" = 0 THEN \"Ventas\".\"idPV\" ELSE \"Ventas\".\"idPVCAEA\" END), -4,4)||\"CAE\"||\"CAEFchVto\" AS \"ImpresionCAE\",\n\"Clientes\".\"sDomicilio\" as Domicilio,\n\"Clientes\".\"sLocalidad\" as Localidad,\n\"Clientes\".\"sCondicionIVA\" as \"CondicionIVA\",\n\"Ventas\".\"bAnulado\" as Anulado,\n\"Ventas\".\"sCondVenta\" as CondVenta,\n\"Ventas\".\"rTotNeto\"*\"Ventas\".\"iAplicStock\"*-1 as \"Neto\",\n(\"Ventas\".\"rTotDescuento\"*\"Ventas\".\"iAplicStock\"*-1) + (\"Ventas\".\"rTotPromociones\"*\"Ventas\".\"iAplicStock\"*-1) as \"Descuentos\",\n\"Ventas\".\"rTotImpuestos\"*\"Ventas\".\"iAplicStock\"*-1 as \"Impuestos\",\n\"Ventas\".\"rTotBruto\"*\"Ventas\".\"iAplicStock\"*-1 as \"Total\",\n\"Ventas\".\"fAnulacion\" as \"FechaAnulacion\",\n\"Ventas\".\"sOperadorAnulacion\" as \"OperadorAnulacion\",\n\"Ventas\".\"fCreacion\" as \"Creacion\",\n\"Ventas\".\"sOperadorCreacion\" as \"OperadorCreacion\",\n\"Ventas\".\"fModificacion\" as \"Modificacion\",\n\"Ventas\".\"sOperadorModificacion\" as \"OperadorModificacion\",\n(SELECT coalesce(SUM(coalesce(\"VentasItems\".\"rNeto\"-\"VentasItems\".\"rDescuentos\",0) * coalesce(\"VentasItems\".\"rPorcIVA\",0)),0) / 100 FROM \"VentasItems\" WHERE \"VentasItems\".\"idVenta\"=\"Ventas\".\"id\") as \"IVA\",\n(SELECT coalesce(SUM(coalesce(\"VentasItems\".\"rNeto\"-\"VentasItems\".\"rDescuentos\",0) * coalesce(\"VentasItems\".\"rPorcDGR\",0)),0) / 100 FROM \"VentasItems\" WHERE \"VentasItems\".\"idVenta\"=\"Ventas\".\"id\") as \"IIBB\",\n(SELECT coalesce(SUM(coalesce(\"VentasItems\".\"rValorImpInterno\",0)),0) FROM \"VentasItems\" WHERE \"VentasItems\".\"idVenta\"=\"Ventas\".\"id\") as \"IInterno\",\n\"Vendedores\".\"sApellido\" || ', ' || \"Vendedores\".\"sNombre\" as \"Vendedor\",\n\"Clientes\".\"sProvincia\" as Provincia,\n(SELECT coalesce(SUM(coalesce(\"VentasItems\".\"rNeto\"-\"VentasItems\".\"rDescuentos\",0) * coalesce(\"VentasItems\".\"rPorcIVA\",0)),0) / 100 FROM \"VentasItems\" WHERE \"VentasItems\".\"idVenta\"=\"Ventas\".\"id\" and \"VentasItems\".\"rPorcIVA\" = 21.0) as \"IVA21\",\n(SELECT coalesce(SUM(coalesce(\"VentasItems\".\"rNeto\"-\"VentasItems\".\"rDescuentos\",0) * coalesce(\"VentasItems\".\"rPorcIVA\",0)),0) / 100 FROM \"VentasItems\" WHERE \"VentasItems\".\"idVenta\"=\"Ventas\".\"id\" and \"VentasItems\".\"rPorcIVA\" = 10.5) as \"IVA105\",\n(SELECT coalesce(SUM(coalesce(\"VentasItems\".\"rNeto\"-\"VentasItems\".\"rDescuentos\",0) * coalesce(\"VentasItems\".\"rPorcIVA\",0)),0) / 100 FROM \"VentasItems\" WHERE \"VentasItems\".\"idVenta\"=\"Ventas\".\"id\" and \"VentasItems\".\"rPorcIVA\" = 0.0) as \"IVA0\",\n\"Ventas\".\"idPVCAEA\",\n\"Ventas\".\"fCAEAInformado\"\nFROM \"Ventas\"\n      left join \"Vendedores\" on (\"Vendedores\".\"sCodVendedor\"=\"Ventas\".\"sCodVendedor\"),\n				 \"Clientes\"\nWHERE \"Clientes\".\"id\"=\"Ventas\".\"idCliente\"\n AND \"fDocumento\">=:fDesde AND \"fDocumento\"<=:fHasta\n AND \"Ventas\".\"idTipoDoc\" <> 'PSP'\nORDER BY \"idTipoDoc\",\n      \"idPV\",\n      \"idNumDoc\" DESC\n    ")
    fun ivaVentas(fDesde: String, fHasta: String):List<IVAVentasResult>

}
