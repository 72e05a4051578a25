package com.belnerel.express.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.belnerel.express.caja.ObtenerMovCaja
import com.belnerel.express.caja.TotalTarjetas
import com.belnerel.express.data.Cajas
import com.belnerel.express.data.ListaCajas

/**
 * Queries on cajas and the till reports. Every idCaja argument is matched with LIKE, so '%' or '_'
 * inside it act as wildcards. The informe methods return display text with a '$ ' prefix.
 */
@Dao
interface CajasDao {
    @Transaction
    @Query("SELECT * FROM Cajas WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Cajas>
    /**
     * Pages through cajas by oldest ultimaModificacionDML first. For example, offset 200 with
     * limit 100 returns rows 201 to 300 of that order. Rows that share the same
     * ultimaModificacionDML have no fixed order between pages.
     */
    @Transaction
    @Query("SELECT * FROM cajas ORDER BY ultimaModificacionDML ASC LIMIT :limit OFFSET :offset")
    fun traerLoteParaCargarEnApi(offset:Int,limit:Int): List<Cajas>
    /**
     * With IGNORE, a caja whose key already exists keeps its stored row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarCaja(caja: Cajas?)
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarCajas(cajas: ListaCajas)
    /**
     * Room's update matches rows by primary key, so a caja that was never inserted changes
     * nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun actualizarCaja(caja: Cajas?)
    @Query("SELECT count(1) FROM Cajas")
    fun esTablaVacia(): Int
    @Transaction
    @Query("Select * FROM cajas where id = :id")
    fun traerCaja(id: String?): Cajas?
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Cajas?)
    @Query("DELETE FROM cajas")
    suspend fun borrarTodasLasCajas()
    /**
     * The return type is a non-null String, so idCaja must belong to an existing caja.
     */
    @Transaction
    @Query("SELECT fInicio FROM cajas WHERE id = :idCaja")
    fun traerFechaInicioCaja(idCaja: String):String
    /**
     * A caja counts as open while fCierre is empty. If several are open for the same point of
     * sale, the one with the greatest fInicio wins.
     */
    @Transaction
    @Query("SELECT id FROM cajas WHERE fCierre LIKE '' and idPuntoDeVenta = :idPV ORDER BY fInicio Desc LIMIT 1")
    fun traerCajaAbierta(idPV: Int):String
    /**
     * Adds to the running counters instead of overwriting them. Two calls with (1, 50.0) raise
     * them by 2 and 100. A NULL counter stays NULL, because NULL plus anything is NULL in SQL.
     */
    @Transaction
    @Query("UPDATE cajas set rCanVentasEliminadas = rCanVentasEliminadas + :rCanVentasEliminadas, rTotVentasEliminadas = rTotVentasEliminadas + :rTotVentasEliminadas WHERE id = :idCajaAbierta ")
    fun sumarVentasEliminadasCajaAbierta(idCajaAbierta:String, rCanVentasEliminadas:Double, rTotVentasEliminadas:Double)
    /**
     * The idCaja argument is matched with LIKE against fCierre, not against id. An empty string
     * matches every caja of the point of sale that is still open.
     */
    @Transaction @Query("UPDATE cajas set fCierre = :fCierre, sOperadorCierre = :sOperadorCierre WHERE fCierre LIKE :idCaja and idPuntoDeVenta = :idPV")
    suspend fun cerrarCajasAbiertas(fCierre: String, sOperadorCierre: String, idCaja: String, idPV: Int)

    // Los saldos se calculan sobre la caja abierta del punto de venta
    @Transaction
    @Query("SELECT sum(imporventAcred) + sum(remitosVenta) - sum(imporcobCred) - sum(remitosCob) FROM movimientos where idCaja LIKE (SELECT id FROM cajas WHERE fCierre LIKE '' and idPuntoDeVenta = :idPV ORDER BY fInicio Desc LIMIT 1) and idPuntoDeVenta = :idPV")
    fun obtenerSaldoVentaACreditoCajaAbierta(idPV: Int) : Double?
    @Transaction
    @Query("SELECT sum(imporcobMP) FROM movimientos where idCaja LIKE (SELECT id FROM cajas WHERE fCierre LIKE '' and idPuntoDeVenta = :idPV ORDER BY fInicio Desc LIMIT 1) and idPuntoDeVenta = :idPV")
    fun obtenerSaldoVentaMercadoPagoCajaAbierta(idPV: Int) : Double?
    @Transaction
    @Query("SELECT sum(imporcobQRBind) FROM movimientos where idCaja LIKE (SELECT id FROM cajas WHERE fCierre LIKE '' and idPuntoDeVenta = :idPV ORDER BY fInicio Desc LIMIT 1) and idPuntoDeVenta = :idPV")
    fun obtenerSaldoVentaQRBindCajaAbierta(idPV: Int) : Double?
    @Transaction
    @Query("SELECT sum(imporcobTransf) FROM movimientos where idCaja LIKE (SELECT id FROM cajas WHERE fCierre LIKE '' and idPuntoDeVenta = :idPV ORDER BY fInicio Desc LIMIT 1) and idPuntoDeVenta = :idPV")
    fun obtenerSaldoVentaTransferenciasCajaAbierta(idPV: Int) : Double?
    @Transaction
    @Query("SELECT sum(imporcobTarj) FROM movimientos where idCaja LIKE (SELECT id FROM cajas WHERE fCierre LIKE '' and idPuntoDeVenta = :idPV ORDER BY fInicio Desc LIMIT 1) and idPuntoDeVenta = :idPV")
    fun obtenerSaldoVentaTarjetaCajaAbierta(idPV: Int) : Double?
    @Transaction
    @Query("SELECT sum(imporcobCheq) FROM movimientos where idCaja LIKE (SELECT id FROM cajas WHERE fCierre LIKE '' and idPuntoDeVenta = :idPV ORDER BY fInicio Desc LIMIT 1) and idPuntoDeVenta = :idPV")
    fun obtenerSaldoVentaChequesCajaAbierta(idPV: Int) : Double?
    @Transaction
    @Query("SELECT sum(depositos) + sum(ingresos) - sum(egresos) FROM movimientos where idCaja LIKE (SELECT id FROM cajas WHERE fCierre LIKE '' and idPuntoDeVenta = :idPV ORDER BY fInicio Desc LIMIT 1) and idPuntoDeVenta = :idPV")
    fun obtenerSaldoVentaEfectivoCajaAbierta(idPV: Int) : Double?

    @Transaction
    @Query("SELECT phometarjetas.sDetalle as descrip, sum(imporventAcred) as total FROM movimientos LEFT OUTER JOIN mpagos ON movimientos.idCondpago = mpagos.id LEFT OUTER JOIN phometarjetas ON mpagos.idTarjeta = phometarjetas.id WHERE movimientos.idPuntoDeVenta = :idPV AND movimientos.fecha < :tomorrow AND movimientos.idCaja LIKE (SELECT id FROM cajas WHERE fCierre LIKE '' and idPuntoDeVenta = :idPV ORDER BY fInicio Desc LIMIT 1) GROUP BY descrip")
    fun obtenerVentasCredito(idPV: Int, tomorrow: String) : List<TotalTarjetas>
    /**
     * Sums the open caja's imporcobMP per card description. Movements with no matching mpagos or
     * phometarjetas row all fall into one group whose descrip is NULL. tomorrow is an exclusive
     * upper bound on fecha.
     */
    @Transaction
    @Query("SELECT phometarjetas.sDetalle as descrip, sum(imporcobMP) as total FROM movimientos LEFT OUTER JOIN mpagos ON movimientos.idCondpago = mpagos.id LEFT OUTER JOIN phometarjetas ON mpagos.idTarjeta = phometarjetas.id WHERE movimientos.idPuntoDeVenta = :idPV AND movimientos.fecha < :tomorrow AND movimientos.idCaja LIKE (SELECT id FROM cajas WHERE fCierre LIKE '' and idPuntoDeVenta = :idPV ORDER BY fInicio Desc LIMIT 1) GROUP BY descrip")
    fun obtenerVentasMercadoPago(idPV: Int, tomorrow: String) : List<TotalTarjetas>
    /**
     * Same grouping and date bound as obtenerVentasMercadoPago, but it sums imporcobQRBind.
     */
    @Transaction
    @Query("SELECT phometarjetas.sDetalle as descrip, sum(imporcobQRBind) as total FROM movimientos LEFT OUTER JOIN mpagos ON movimientos.idCondpago = mpagos.id LEFT OUTER JOIN phometarjetas ON mpagos.idTarjeta = phometarjetas.id WHERE movimientos.idPuntoDeVenta = :idPV AND movimientos.fecha < :tomorrow AND movimientos.idCaja LIKE (SELECT id FROM cajas WHERE fCierre LIKE '' and idPuntoDeVenta = :idPV ORDER BY fInicio Desc LIMIT 1) GROUP BY descrip")
    fun obtenerVentasQRBind(idPV: Int, tomorrow: String) : List<TotalTarjetas>
    /**
     * Same grouping and date bound as obtenerVentasMercadoPago, but it sums imporcobTarj.
     */
    @Transaction
    @Query("SELECT phometarjetas.sDetalle as descrip, sum(imporcobTarj) as total FROM movimientos LEFT OUTER JOIN mpagos ON movimientos.idCondpago = mpagos.id LEFT OUTER JOIN phometarjetas ON mpagos.idTarjeta = phometarjetas.id WHERE movimientos.idPuntoDeVenta = :idPV AND movimientos.fecha < :tomorrow AND movimientos.idCaja LIKE (SELECT id FROM cajas WHERE fCierre LIKE '' and idPuntoDeVenta = :idPV ORDER BY fInicio Desc LIMIT 1) GROUP BY descrip")
    fun obtenerVentasTarjeta(idPV: Int, tomorrow: String) : List<TotalTarjetas>
    /**
     * Same grouping and date bound as obtenerVentasMercadoPago, but it sums imporcobTransf.
     */
    @Transaction
    @Query("SELECT phometarjetas.sDetalle as descrip, sum(imporcobTransf) as total FROM movimientos LEFT OUTER JOIN mpagos ON movimientos.idCondpago = mpagos.id LEFT OUTER JOIN phometarjetas ON mpagos.idTarjeta = phometarjetas.id WHERE movimientos.idPuntoDeVenta = :idPV AND movimientos.fecha < :tomorrow AND movimientos.idCaja LIKE (SELECT id FROM cajas WHERE fCierre LIKE '' and idPuntoDeVenta = :idPV ORDER BY fInicio Desc LIMIT 1) GROUP BY descrip")
    fun obtenerVentasTransferencia(idPV: Int, tomorrow: String) : List<TotalTarjetas>

    /**
     * Only movements with a negative idCondpago join mpagos. Every other movement lands in the
     * group where mpagos.id and descrip are NULL.
     */
    @Transaction
    @Query("SELECT id, mpagos.id, phometarjetas.sDetalle as descrip, sum(imporcobTarj) as total FROM movimientos LEFT OUTER JOIN mpagos ON movimientos.idCondpago < 0 and movimientos.idCondpago = mpagos.id LEFT OUTER JOIN phometarjetas ON mpagos.idTarjeta = phometarjetas.id where idCaja LIKE :idCaja and movimientos.idPuntoDeVenta = :idPV group by mpagos.id, descrip")
    fun obtenerMovCaja(idCaja: String, idPV:Int) : List<ObtenerMovCaja>
    /**
     * Counts and totals applied sales per card type. Because the WHERE clause requires condpago.id
     * > 0, sales without a condpago row are dropped despite the LEFT JOIN. Returns at most 50
     * groups.
     */
    @Transaction
    @Query("SELECT phometarjetas.sDetalle as Tipo, count(1) as Cantidad, sum(importe) as Total FROM ventas LEFT JOIN condpago ON ( condpago.id = idCondpago ) LEFT JOIN mpagos ON condpago.mPagos = mpagos.tMPagos LEFT JOIN phometarjetas ON phometarjetas.id = mpagos.idTarjeta WHERE tDoc NOT LIKE 'A%' AND cAplicado = '1' AND condpago.id > 0 AND idCaja LIKE :idCaja AND idPuntoDeVenta = :idPV GROUP BY phometarjetas.id LIMIT 50")
    fun informe1(idPV:Int, idCaja: String) : List<InformeCaja>
    /**
     * Hora is fecha from character 12 onward, so 'YYYY-MM-DD HH:MM:SS' becomes 'HH:MM:SS'. Inside
     * each card group, Hora comes from whichever row SQLite picks.
     */
    @Transaction
    @Query("SELECT phometarjetas.sDetalle as Tipo, substr(ventas.fecha, 12) as Hora, count(1) as Cantidad, sum(ventas.importe) as Total FROM ventas LEFT JOIN condpago ON ( condpago.id = ventas.idCondpago ) LEFT JOIN mpagos ON condpago.mPagos = mpagos.tMPagos LEFT JOIN phometarjetas ON phometarjetas.id = mpagos.idTarjeta WHERE ventas.tDoc NOT LIKE 'A%' AND cAplicado = '1' AND condpago.id > 0 AND idCaja LIKE :idCaja AND ventas.idPuntoDeVenta = :idPV GROUP BY phometarjetas.id LIMIT 50")
    fun informe2(idPV:Int, idCaja: String) : List<InformeCaja>
    /**
     * Each output column is built with ||, so one NULL part makes the whole column NULL. Returns
     * one row per idComprobante, at most 50.
     */
    @Transaction
    @Query("SELECT PuntosDeVenta.sAbreviado || ' Nro. ' || movimientos.nRegistroMovCaja as detalle, movimientos.entraSale || ' $ ' || movimientos.importe as Cantidad, movimientos.tComprobante || ' Nro. ' || movimientos.nComprobante || ' ' || movimientos.nombreCondPago || ' ' || movimientos.sNombre as concepto FROM movimientos LEFT JOIN PuntosDeVenta ON PuntosDeVenta.id = movimientos.idPuntoDeVenta WHERE idCaja LIKE :idCaja AND movimientos.idPuntoDeVenta = :idPV AND ( tComprobante NOT LIKE 'A%' AND tComprobante NOT LIKE ':tradAnulados%' ) GROUP BY movimientos.idComprobante LIMIT 50")
    fun informe3(idPV:Int, idCaja: String) : List<InformeCaja>
    /**
     * Same shape as informe3 but keeps the opposite set of tComprobante values. Cantidad also
     * leaves out entraSale.
     */
    @Transaction
    @Query("SELECT PuntosDeVenta.sAbreviado || ' Nro. ' || movimientos.nRegistroMovCaja as detalle, ' $ ' || movimientos.importe as Cantidad, movimientos.tComprobante || ' Nro. ' || movimientos.nComprobante || ' ' || movimientos.nombreCondPago || ' ' || movimientos.sNombre as concepto FROM movimientos LEFT JOIN PuntosDeVenta ON PuntosDeVenta.id = movimientos.idPuntoDeVenta WHERE idCaja LIKE :idCaja AND movimientos.idPuntoDeVenta = :idPV AND ( tComprobante LIKE 'A%' OR tComprobante LIKE ':tradAnulados%' OR tComprobante LIKE ':tradDevolucionesNotasDeCredito%' OR tComprobante LIKE ':tradLineasEliminadas' ) GROUP BY movimientos.idComprobante LIMIT 50")
    fun informe4(idPV:Int, idCaja: String) : List<InformeCaja>
    /**
     * Combines two blocks: deleted-line counters read from cajas, then cancelled orders and
     * returned sales. A row is kept only when its cantidad is above zero. In the orden total, the
     * boolean product adds importOrden only when cAplicado is '1' and tDoc starts with 'EFE' or
     * does not start with 'A'. For example, an order of 100 with cAplicado '0' adds 1 to cantidad
     * and 0 to total.
     */
    @Transaction
    @Query("SELECT detalle, cantidad, '$ ' || total as total FROM ( SELECT 1 as id, IFNULL(rCanPedidosEliminados, 0) as cantidad, :tradLineasEliminadas || ' Pedidos' || IFNULL(rTotPedidosEliminados, 0) as detalle,IFNULL(rTotPedidosEliminados, 0) as total FROM cajas WHERE id LIKE :idCaja AND idPuntoDeVenta = :idPV UNION all SELECT 2 as id, IFNULL(rCanVentasEliminadas, 0) as cantidad, :tradLineasEliminadas || ' Ventas' || IFNULL(rTotVentasEliminadas, 0) as detalle,IFNULL(rTotVentasEliminadas, 0) AS total FROM cajas WHERE id LIKE :idCaja AND idPuntoDeVenta = :idPV order by id limit 10) WHERE cantidad > 0 UNION all SELECT detalle, cantidad, '$ ' || total as total FROM ( SELECT 1 as id, count(1) as cantidad, :tradAnulados || ' Pedidos' AS detalle, sum(importOrden * ( IFNULL(cAplicado, '0') LIKE '1' AND ( tDoc LIKE 'EFE%' OR NOT tDoc LIKE 'A%' ) )) AS total FROM orden WHERE idCaja LIKE :idCaja AND idPuntoDeVenta = :idPV AND idCierre = 0 UNION all SELECT 2 as id, count(1) as cantidad, :tradDevolucionesNotasDeCredito AS detalle, sum(importe) AS total FROM ventas WHERE idCaja LIKE :idCaja AND idPuntoDeVenta = :idPV AND ( tDoc LIKE 'T%' OR tDoc LIKE 'A%' ) order by id limit 10) WHERE cantidad > 0 ORDER BY 1, 2 LIMIT 100")
    fun informe5(idPV:Int, idCaja: String, tradAnulados:String, tradDevolucionesNotasDeCredito: String, tradLineasEliminadas: String) : List<InformeCaja>
    /**
     * Net is importe / (1 + iva1/100) and tax is net * iva1/100. For example, 121 at iva1 21 gives
     * net 100 and tax 21. The first half uses reportes row 333 with importe, the second half uses
     * row 444 with importeInterno. Each half is an aggregate without GROUP BY, so it always
     * returns one row, and IFNULL turns empty sums into '$ 0'. When filas is NULL, the LIKE
     * pattern falls back to iva1 itself and matches any non-null rate.
     */
    @Transaction
    @Query("SELECT '$ ' || IFNULL(sum ( importe / ( ( IFNULL(iva1, 0) / 100 ) + 1 ) ), 0) AS detalle1, '$ ' || IFNULL(sum ( ( importe / ( ( IFNULL(iva1, 0) / 100 ) + 1 ) ) * ( IFNULL(iva1, 0) / 100 ) ), 0) AS detalle2, '$ ' || IFNULL(sum ( resto ), 0) AS detalle3 FROM ( SELECT filas FROM reportes WHERE id = 333) LEFT JOIN ventas ON ventas.fContab >= :sFechaInicio AND ventas.idPuntoDeVenta = :idPV LEFT JOIN condpago ON ( condpago.id = idCondpago ) LEFT JOIN mpagos ON condpago.mPagos = mpagos.tMPagos WHERE iva1 LIKE IFNULL ( REPLACE ( REPLACE ( REPLACE ( filas, :tradTotalNetoIVA, '' ), :tradIVA, '' ), '#&', '' ), iva1 ) AND cAplicado = '1' AND ( condpago.id = idCondpago ) UNION all SELECT '$ ' || IFNULL(sum ( importeInterno / ( ( IFNULL(iva1, 0) / 100 ) + 1 ) ), 0) AS detalle1, '$ ' || IFNULL(sum ( ( importeInterno / ( ( IFNULL(iva1, 0) / 100 ) + 1 ) ) * ( IFNULL(iva1, 0) / 100 ) ), 0) AS detalle2, '$ ' || IFNULL(sum ( resto ), 0) AS detalle3 FROM ( SELECT filas FROM reportes WHERE id = 444) LEFT JOIN ventas ON ventas.fContab >= :sFechaInicio AND ventas.idPuntoDeVenta = :idPV LEFT JOIN condpago ON ( condpago.id = idCondpago ) LEFT JOIN mpagos ON condpago.mPagos = mpagos.tMPagos WHERE iva1 LIKE IFNULL ( REPLACE ( REPLACE ( REPLACE ( filas, :tradTotalNetoIVA, '' ), :tradImpInterno, '' ), '#&', '' ), iva1 ) AND cAplicado = '1' AND ( condpago.id = idCondpago )")
    fun informe6(idPV:Int, sFechaInicio:String, tradTotalNetoIVA:String, tradIVA:String, tradImpInterno:String) : List<InformeCaja>
    /**
     * detalle is prefixed with the point-of-sale id and ' -' only when idPuntoDeVenta is 0. Rows
     * are sorted by TipoPago, then detalle.
     */
    @Transaction
    @Query("SELECT CASE WHEN idPuntoDeVenta = 0 THEN idPuntoDeVenta || ' -' ELSE '' END || PuntosDeVenta.sAbreviado as detalle, phometarjetas.sDetalle as TipoPago, count(1) as Cantidad, '$ ' || sum(importe) as TotalVenta FROM ventas LEFT JOIN PuntosDeVenta ON ventas.idPuntoDeVenta = PuntosDeVenta.id LEFT JOIN condpago ON condpago.id = ventas.idCondpago LEFT JOIN mpagos ON condpago.mPagos = mpagos.tMPagos LEFT JOIN phometarjetas ON phometarjetas.id = mpagos.idTarjeta WHERE tDoc NOT like 'A%' AND cAplicado = '1' and idCaja LIKE :idCaja AND ventas.idPuntoDeVenta = :idPV GROUP BY ventas.idPuntoDeVenta, TipoPago ORDER BY 2,1 LIMIT 100")
    fun informe7(idPV:Int, idCaja: String) : List<InformeCaja>
    @Transaction
    @Query("SELECT phometarjetas.sDetalle as Tipo, compras.tD as Movimiento, count(1) as Cantidad, '$ ' || sum(CASE WHEN tD = comprasitems.tD THEN importe ELSE importe * -1 END) as Total FROM comprasitems2 LEFT JOIN condpago on ( condpago.id = compras.idCondpago ) LEFT JOIN mpagos on condpago.mPagos = mpagos.tMPagos LEFT JOIN phometarjetas ON phometarjetas.id = mpagos.idTarjeta WHERE tDoc NOT LIKE 'A%' AND condpago.id > 0 AND idCaja LIKE :idCaja AND compras.idPuntoDeVenta = :idPV GROUP BY phometarjetas.id LIMIT 30")
    fun informeAlicuotasIVASam4s(idPV:Int, idCaja: String) : List<InformeCaja>
    /**
     * Groups sales by hour, e.g. '09 Hs'. strftime returns NULL for fecha values it cannot parse,
     * so those sales share one bucket. The hours are two-digit text, so '09' sorts before '10'.
     */
    @Transaction
    @Query("SELECT strftime('%H', ventas.fecha) || ' Hs' as Hora, '$ ' || sum(importe) as Total FROM ventas LEFT JOIN PuntosDeVenta ON ventas.idPuntoDeVenta = PuntosDeVenta.id WHERE tDoc NOT LIKE 'A%' AND cAplicado = '1' AND idCaja LIKE :idCaja AND ventas.idPuntoDeVenta = :idPV GROUP BY STRFTIME('%H', ventas.fecha) ORDER BY STRFTIME('%H', ventas.fecha) LIMIT 30")
    fun informeHorarioSam4s(idPV:Int, idCaja: String) : List<InformeCaja>

    /**
     * Each inner SELECT fills one of the four totals and sets the other three to zero, so the
     * outer sum merges them into one row per cashier. A cashier with sales of 500 and
     * cancellations of 20 gets tVenta 500 and tAnulados 20. tDoc counts as a sale when it contains
     * 'F' anywhere. tradNotasDeCredito also serves as the tDoc prefix for credit notes. detalle is
     * NULL when the cashier has no employees row.
     */
    @Transaction
    @Query("SELECT employees.firstName || ' ' || employees.lastName as detalle, :tradVenta || ' $ ' || sum(tVenta) AS tVenta, :tradNoVenta || ' $ ' || sum(tNoVenta) AS tNoVenta, :tradNotasDeCredito || ' $ ' || sum(tNotCred) AS tNotCred, :tradAnulados || ' $ ' || sum(tAnulados) AS tAnulados FROM (SELECT idCajero, count(1) as Cantidad, sum(importe) AS tVenta, 0 AS tNoVenta, 0 AS tNotCred, 0 AS tAnulados FROM ventas LEFT JOIN PuntosDeVenta ON ventas.idPuntoDeVenta = PuntosDeVenta.id WHERE tDoc LIKE '%F%' AND cAplicado = '1' AND idCaja LIKE :idCaja AND ventas.idPuntoDeVenta = :idPV GROUP BY idCajero UNION ALL SELECT idCajero, count(1) as Cantidad, 0 AS tVenta, sum(importOrden) AS tNoVenta, 0 AS tNotCred, 0 AS tAnulados FROM orden LEFT JOIN PuntosDeVenta ON orden.idPuntoDeVenta = PuntosDeVenta.id WHERE cAplicado = '2' AND idCaja LIKE :idCaja AND orden.idPuntoDeVenta = :idPV AND idCierre = 0 GROUP BY idCajero UNION ALL SELECT idCajero, count(1) as Cantidad, 0 AS tVenta, 0 AS tNoVenta, sum(importe) AS tNotCred, 0 AS tAnulados FROM ventas LEFT JOIN PuntosDeVenta ON ventas.idPuntoDeVenta = PuntosDeVenta.id WHERE tDoc LIKE :tradNotasDeCredito || '%' AND cAplicado = '1' AND idCaja LIKE :idCaja AND ventas.idPuntoDeVenta = :idPV GROUP BY idCajero UNION ALL SELECT idCajero, count(1) as Cantidad, 0 AS tVenta, 0 AS tNoVenta, 0 AS tNotCred, sum(importe) AS tAnulados FROM ventas LEFT JOIN PuntosDeVenta ON ventas.idPuntoDeVenta = PuntosDeVenta.id WHERE tDoc LIKE 'A%' AND cAplicado = '1' AND idCaja LIKE :idCaja AND ventas.idPuntoDeVenta = :idPV GROUP BY idCajero) LEFT JOIN employees ON idCajero = employees.id GROUP BY idCajero, detalle ORDER BY detalle LIMIT 30")
    fun informeCajerosSam4s(idPV:Int, idCaja: String, tradVenta:String, tradNoVenta:String, tradNotasDeCredito:String, tradAnulados:String) : List<InformeCaja>

    /**
     * Rows come back in their declared order. The first four are aggregates, so each always yields
     * exactly one row, even when counts are 0. The rows read from cajas appear once per matching
     * caja and vanish when no caja matches. Tarjetas adds venDebito and venCredito, treating NULL
     * as 0, so 300 and 200 give '$ 500'. Unlike the other three counts, anulados does not filter
     * on cAplicado.
     */
    @Transaction
    @Query("SELECT :tradVenta AS detalle, count(1) AS c, '$ ' || IFNULL(sum(importe), 0) AS t FROM ventas WHERE tDoc NOT LIKE 'A%' AND cAplicado = '1' AND idCaja LIKE :idCaja AND idPuntoDeVenta = :idPV UNION ALL SELECT :tradNoVenta, count(1), '$ ' || IFNULL(sum(importOrden), 0) FROM orden WHERE cAplicado = '2' AND idCierre = 0 AND idCaja LIKE :idCaja AND idPuntoDeVenta = :idPV UNION ALL SELECT :tradNotasDeCredito, count(1), '$ ' || IFNULL(sum(importe), 0) FROM ventas WHERE tDoc LIKE :tradNotasDeCredito || '%' AND cAplicado = '1' AND idCaja LIKE :idCaja AND idPuntoDeVenta = :idPV UNION ALL SELECT :tradAnulados, count(1), '$ ' || IFNULL(sum(importe), 0) FROM ventas WHERE tDoc LIKE 'A%' AND idCaja LIKE :idCaja AND idPuntoDeVenta = :idPV UNION ALL SELECT :tradEfectivo, NULL, '$ ' || IFNULL(venEfectivo, 0) FROM cajas WHERE id LIKE :idCaja AND idPuntoDeVenta = :idPV UNION ALL SELECT :tradCuentaCorriente, NULL, '$ ' || IFNULL(venCuentadecte, 0) FROM cajas WHERE id LIKE :idCaja AND idPuntoDeVenta = :idPV UNION ALL SELECT :tradTDebito, NULL, '$ ' || IFNULL(venDebito, 0) FROM cajas WHERE id LIKE :idCaja AND idPuntoDeVenta = :idPV UNION ALL SELECT :tradTCredito, NULL, '$ ' || IFNULL(venCredito, 0) FROM cajas WHERE id LIKE :idCaja AND idPuntoDeVenta = :idPV UNION ALL SELECT :tradTarjetas, NULL, '$ ' || ( IFNULL(venDebito, 0) + IFNULL(venCredito, 0) ) FROM cajas WHERE id LIKE :idCaja AND idPuntoDeVenta = :idPV UNION ALL SELECT :tradTransferencias, NULL, '$ ' || IFNULL(venTransferencias, 0) FROM cajas WHERE id LIKE :idCaja AND idPuntoDeVenta = :idPV UNION ALL SELECT :tradCheques, NULL, '$ ' || IFNULL(venCheques, 0) FROM cajas WHERE id LIKE :idCaja AND idPuntoDeVenta = :idPV UNION ALL SELECT :tradDescuentos, NULL, '$ ' || IFNULL(rTotDescuentos, 0) FROM cajas WHERE id LIKE :idCaja AND idPuntoDeVenta = :idPV UNION ALL SELECT :tradRecargos, NULL, '$ ' || IFNULL(rTotRecargos, 0) FROM cajas WHERE id LIKE :idCaja AND idPuntoDeVenta = :idPV LIMIT 200")
    fun informeFinanciero(idPV:Int, idCaja: String, tradVenta:String, tradNoVenta:String, tradNotasDeCredito:String, tradAnulados:String, tradCuentaCorriente:String, tradDescuentos:String, tradRecargos:String, tradEfectivo:String, tradTDebito:String, tradTCredito:String, tradTransferencias:String, tradTarjetas:String, tradCheques:String) : List<InformeCaja>
}
