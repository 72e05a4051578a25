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
 * inside it act as wildcards. The sales of a caja are those with a movement in it (movcaja).
 */
@Dao
interface CajasDao {
    @Transaction
    @Query("SELECT * FROM Cajas WHERE (insertedon IS NULL OR updatedon IS NULL)")
    fun traerParaCargarEnApi(): List<Cajas>
    /**
     * Pages through cajas by oldest updatedon first. For example, offset 200 with limit 100 returns
     * rows 201 to 300 of that order. Rows that share the same updatedon have no fixed order between
     * pages.
     */
    @Transaction
    @Query("SELECT * FROM cajas ORDER BY updatedon ASC LIMIT :limit OFFSET :offset")
    fun traerLoteParaCargarEnApi(offset:Int,limit:Int): List<Cajas>
    /**
     * With IGNORE, a caja whose key already exists keeps its stored row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarCaja(caja: Cajas)
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarCajas(cajas: ListaCajas)
    /**
     * Room's update matches rows by primary key, so a caja that was never inserted changes
     * nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun actualizarCaja(caja: Cajas)
    @Query("UPDATE Modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Cajas'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
    @Query("SELECT count(1) FROM Cajas")
    fun esTablaVacia(): Int
    @Transaction
    @Query("Select * FROM cajas where id = :id")
    fun traerCaja(id: String?): Cajas?
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Cajas)
    @Query("DELETE FROM cajas")
    suspend fun borrarTodasLasCajas()
    /**
     * The return type is a non-null String, so idCaja must belong to an existing caja.
     */
    @Transaction
    @Query("SELECT fInicio FROM cajas WHERE id = :idCaja")
    fun traerFechaInicioCaja(idCaja: String):String
    /**
     * A caja counts as open while fcierre is empty or NULL. If several are open for the same point of
     * sale, the one with the greatest finicio wins.
     */
    @Transaction
    @Query("SELECT id FROM cajas WHERE IFNULL(fcierre, '') LIKE '' and idpv = :idPV ORDER BY finicio Desc LIMIT 1")
    fun traerCajaAbierta(idPV: Int):String
    /**
     * Adds to the running counters instead of overwriting them. Two calls with (1, 50.0) raise
     * them by 2 and 100. A NULL counter stays NULL, because NULL plus anything is NULL in SQL.
     */
    @Transaction
    @Query("UPDATE cajas set rCanVentasEliminadas = rCanVentasEliminadas + :rCanVentasEliminadas, rTotVentasEliminadas = rTotVentasEliminadas + :rTotVentasEliminadas WHERE id = :idCajaAbierta ")
    fun sumarVentasEliminadasCajaAbierta(idCajaAbierta:String, rCanVentasEliminadas:Double, rTotVentasEliminadas:Double)
    /**
     * The idCaja argument is matched with LIKE against fcierre (NULL read as empty), not against id.
     * An empty string matches every caja of the point of sale that is still open.
     */
    @Transaction @Query("UPDATE cajas set fcierre = :fCierre, soperadorcierre = :sOperadorCierre WHERE IFNULL(fcierre, '') LIKE :idCaja and idpv = :idPV")
    suspend fun cerrarCajasAbiertas(fCierre: String, sOperadorCierre: String, idCaja: String, idPV: Int)

    // Los saldos se calculan sobre la caja abierta del punto de venta: suman los movimientos de
    // caja de sus ventas según la condición de pago
    @Transaction
    @Query("SELECT sum(rimporte) FROM movcaja where idcaja LIKE (SELECT id FROM cajas WHERE IFNULL(fcierre, '') LIKE '' and idpv = :idPV ORDER BY finicio Desc LIMIT 1) and idpv = :idPV and idventa IS NOT NULL and idventa IN (SELECT id FROM ventas WHERE scondventa = 'CRE')")
    fun obtenerSaldoVentaACreditoCajaAbierta(idPV: Int) : Double?
    @Transaction
    @Query("SELECT sum(rimporte) FROM movcaja where idcaja LIKE (SELECT id FROM cajas WHERE IFNULL(fcierre, '') LIKE '' and idpv = :idPV ORDER BY finicio Desc LIMIT 1) and idpv = :idPV and idventa IS NOT NULL and scondpago = 'MERCADO PAGO'")
    fun obtenerSaldoVentaMercadoPagoCajaAbierta(idPV: Int) : Double?
    @Transaction
    @Query("SELECT sum(rimporte) FROM movcaja where idcaja LIKE (SELECT id FROM cajas WHERE IFNULL(fcierre, '') LIKE '' and idpv = :idPV ORDER BY finicio Desc LIMIT 1) and idpv = :idPV and idventa IS NOT NULL and scondpago = 'QR BIND'")
    fun obtenerSaldoVentaQRBindCajaAbierta(idPV: Int) : Double?
    @Transaction
    @Query("SELECT sum(rimporte) FROM movcaja where idcaja LIKE (SELECT id FROM cajas WHERE IFNULL(fcierre, '') LIKE '' and idpv = :idPV ORDER BY finicio Desc LIMIT 1) and idpv = :idPV and idventa IS NOT NULL and scondpago = 'TRANSFERENCIA'")
    fun obtenerSaldoVentaTransferenciasCajaAbierta(idPV: Int) : Double?
    @Transaction
    @Query("SELECT sum(rimporte) FROM movcaja where idcaja LIKE (SELECT id FROM cajas WHERE IFNULL(fcierre, '') LIKE '' and idpv = :idPV ORDER BY finicio Desc LIMIT 1) and idpv = :idPV and idventa IS NOT NULL and scondpago IN (SELECT scondpago FROM tiposcondpago WHERE itipo IN (1, 2) UNION SELECT sdescripcion FROM tiposcondpago WHERE itipo IN (1, 2))")
    fun obtenerSaldoVentaTarjetaCajaAbierta(idPV: Int) : Double?
    @Transaction
    @Query("SELECT sum(rimporte) FROM movcaja where idcaja LIKE (SELECT id FROM cajas WHERE IFNULL(fcierre, '') LIKE '' and idpv = :idPV ORDER BY finicio Desc LIMIT 1) and idpv = :idPV and idventa IS NOT NULL and scondpago = 'CHEQUE'")
    fun obtenerSaldoVentaChequesCajaAbierta(idPV: Int) : Double?
    @Transaction
    @Query("SELECT sum(rimporte) FROM movcaja where idcaja LIKE (SELECT id FROM cajas WHERE IFNULL(fcierre, '') LIKE '' and idpv = :idPV ORDER BY finicio Desc LIMIT 1) and idpv = :idPV and idventa IS NOT NULL and scondpago = 'EFECTIVO'")
    fun obtenerSaldoVentaEfectivoCajaAbierta(idPV: Int) : Double?

    @Transaction
    @Query("SELECT v.id AS id, IFNULL(v.fcarga, '') AS fCarga, v.fdocumento AS fDocumento, v.idtipodoc AS idTipoDoc, v.idpv AS idpv, v.idnumdoc AS idnumdoc, v.idtipodoc || ' ' || v.idpv || '-' || v.idnumdoc AS Comprobante, IFNULL(c.srazonsocial, '') AS sRazonSocial, c.scuit AS sCuit, v.cae AS ImpresionCAE, c.sdomicilio AS sDomicilio, c.slocalidad AS sLocalidad, IFNULL(v.banulado, '') AS bAnulado, IFNULL(c.scondicioniva, '') AS sCondicionIVA, IFNULL(v.scondventa, '') AS sCondVenta, v.rtotneto AS rTotNeto, IFNULL(v.rtotdescuento, 0) AS rTotDescuento, IFNULL(v.rtotpromociones, 0) AS rTotPromDesc, IFNULL(v.rtotimpuestos, 0) AS rTotImpuestos, v.rtotbruto AS rTotBruto, IFNULL(v.rtotsaldo, 0) AS rtotsaldo, v.idcliente AS idcliente FROM ventas v LEFT JOIN clientes c ON c.id = v.idcliente WHERE v.fdocumento < :tomorrow AND v.id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE (SELECT id FROM cajas WHERE IFNULL(fcierre, '') LIKE '' and idpv = :idPV ORDER BY finicio Desc LIMIT 1) AND idpv = :idPV AND idventa IN (SELECT id FROM ventas WHERE scondventa = 'CRE')) ORDER BY v.fdocumento")
    fun obtenerVentasCredito(idPV: Int, tomorrow: String) : List<TotalTarjetas>
    /**
     * Lists the open caja's sales paid with Mercado Pago, with their client, found through the cash
     * movements each sale writes. tomorrow is an exclusive upper bound on fdocumento.
     */
    @Transaction
    @Query("SELECT v.id AS id, IFNULL(v.fcarga, '') AS fCarga, v.fdocumento AS fDocumento, v.idtipodoc AS idTipoDoc, v.idpv AS idpv, v.idnumdoc AS idnumdoc, v.idtipodoc || ' ' || v.idpv || '-' || v.idnumdoc AS Comprobante, IFNULL(c.srazonsocial, '') AS sRazonSocial, c.scuit AS sCuit, v.cae AS ImpresionCAE, c.sdomicilio AS sDomicilio, c.slocalidad AS sLocalidad, IFNULL(v.banulado, '') AS bAnulado, IFNULL(c.scondicioniva, '') AS sCondicionIVA, IFNULL(v.scondventa, '') AS sCondVenta, v.rtotneto AS rTotNeto, IFNULL(v.rtotdescuento, 0) AS rTotDescuento, IFNULL(v.rtotpromociones, 0) AS rTotPromDesc, IFNULL(v.rtotimpuestos, 0) AS rTotImpuestos, v.rtotbruto AS rTotBruto, IFNULL(v.rtotsaldo, 0) AS rtotsaldo, v.idcliente AS idcliente FROM ventas v LEFT JOIN clientes c ON c.id = v.idcliente WHERE v.fdocumento < :tomorrow AND v.id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE (SELECT id FROM cajas WHERE IFNULL(fcierre, '') LIKE '' and idpv = :idPV ORDER BY finicio Desc LIMIT 1) AND idpv = :idPV AND scondpago = 'MERCADO PAGO') ORDER BY v.fdocumento")
    fun obtenerVentasMercadoPago(idPV: Int, tomorrow: String) : List<TotalTarjetas>
    /**
     * Same as obtenerVentasMercadoPago, for the movements paid with QR BIND.
     */
    @Transaction
    @Query("SELECT v.id AS id, IFNULL(v.fcarga, '') AS fCarga, v.fdocumento AS fDocumento, v.idtipodoc AS idTipoDoc, v.idpv AS idpv, v.idnumdoc AS idnumdoc, v.idtipodoc || ' ' || v.idpv || '-' || v.idnumdoc AS Comprobante, IFNULL(c.srazonsocial, '') AS sRazonSocial, c.scuit AS sCuit, v.cae AS ImpresionCAE, c.sdomicilio AS sDomicilio, c.slocalidad AS sLocalidad, IFNULL(v.banulado, '') AS bAnulado, IFNULL(c.scondicioniva, '') AS sCondicionIVA, IFNULL(v.scondventa, '') AS sCondVenta, v.rtotneto AS rTotNeto, IFNULL(v.rtotdescuento, 0) AS rTotDescuento, IFNULL(v.rtotpromociones, 0) AS rTotPromDesc, IFNULL(v.rtotimpuestos, 0) AS rTotImpuestos, v.rtotbruto AS rTotBruto, IFNULL(v.rtotsaldo, 0) AS rtotsaldo, v.idcliente AS idcliente FROM ventas v LEFT JOIN clientes c ON c.id = v.idcliente WHERE v.fdocumento < :tomorrow AND v.id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE (SELECT id FROM cajas WHERE IFNULL(fcierre, '') LIKE '' and idpv = :idPV ORDER BY finicio Desc LIMIT 1) AND idpv = :idPV AND scondpago = 'QR BIND') ORDER BY v.fdocumento")
    fun obtenerVentasQRBind(idPV: Int, tomorrow: String) : List<TotalTarjetas>
    /**
     * Same as obtenerVentasMercadoPago, for the movements paid with a card (a tiposcondpago of itipo 1,
     * debit, or 2, credit, named by its scondpago or its sdescripcion).
     */
    @Transaction
    @Query("SELECT v.id AS id, IFNULL(v.fcarga, '') AS fCarga, v.fdocumento AS fDocumento, v.idtipodoc AS idTipoDoc, v.idpv AS idpv, v.idnumdoc AS idnumdoc, v.idtipodoc || ' ' || v.idpv || '-' || v.idnumdoc AS Comprobante, IFNULL(c.srazonsocial, '') AS sRazonSocial, c.scuit AS sCuit, v.cae AS ImpresionCAE, c.sdomicilio AS sDomicilio, c.slocalidad AS sLocalidad, IFNULL(v.banulado, '') AS bAnulado, IFNULL(c.scondicioniva, '') AS sCondicionIVA, IFNULL(v.scondventa, '') AS sCondVenta, v.rtotneto AS rTotNeto, IFNULL(v.rtotdescuento, 0) AS rTotDescuento, IFNULL(v.rtotpromociones, 0) AS rTotPromDesc, IFNULL(v.rtotimpuestos, 0) AS rTotImpuestos, v.rtotbruto AS rTotBruto, IFNULL(v.rtotsaldo, 0) AS rtotsaldo, v.idcliente AS idcliente FROM ventas v LEFT JOIN clientes c ON c.id = v.idcliente WHERE v.fdocumento < :tomorrow AND v.id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE (SELECT id FROM cajas WHERE IFNULL(fcierre, '') LIKE '' and idpv = :idPV ORDER BY finicio Desc LIMIT 1) AND idpv = :idPV AND scondpago IN (SELECT scondpago FROM tiposcondpago WHERE itipo IN (1, 2) UNION SELECT sdescripcion FROM tiposcondpago WHERE itipo IN (1, 2))) ORDER BY v.fdocumento")
    fun obtenerVentasTarjeta(idPV: Int, tomorrow: String) : List<TotalTarjetas>
    /**
     * Same as obtenerVentasMercadoPago, for the movements paid by transfer.
     */
    @Transaction
    @Query("SELECT v.id AS id, IFNULL(v.fcarga, '') AS fCarga, v.fdocumento AS fDocumento, v.idtipodoc AS idTipoDoc, v.idpv AS idpv, v.idnumdoc AS idnumdoc, v.idtipodoc || ' ' || v.idpv || '-' || v.idnumdoc AS Comprobante, IFNULL(c.srazonsocial, '') AS sRazonSocial, c.scuit AS sCuit, v.cae AS ImpresionCAE, c.sdomicilio AS sDomicilio, c.slocalidad AS sLocalidad, IFNULL(v.banulado, '') AS bAnulado, IFNULL(c.scondicioniva, '') AS sCondicionIVA, IFNULL(v.scondventa, '') AS sCondVenta, v.rtotneto AS rTotNeto, IFNULL(v.rtotdescuento, 0) AS rTotDescuento, IFNULL(v.rtotpromociones, 0) AS rTotPromDesc, IFNULL(v.rtotimpuestos, 0) AS rTotImpuestos, v.rtotbruto AS rTotBruto, IFNULL(v.rtotsaldo, 0) AS rtotsaldo, v.idcliente AS idcliente FROM ventas v LEFT JOIN clientes c ON c.id = v.idcliente WHERE v.fdocumento < :tomorrow AND v.id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE (SELECT id FROM cajas WHERE IFNULL(fcierre, '') LIKE '' and idpv = :idPV ORDER BY finicio Desc LIMIT 1) AND idpv = :idPV AND scondpago = 'TRANSFERENCIA') ORDER BY v.fdocumento")
    fun obtenerVentasTransferencia(idPV: Int, tomorrow: String) : List<TotalTarjetas>

    /**
     * Sums the caja's own movements, those that no sale wrote, per movement type.
     */
    @Transaction
    @Query("SELECT stipomovcaja AS sTipoMovCaja, sum(rimporte) AS saldo FROM movcaja where idcaja LIKE :idCaja and idpv = :idPV and idventa IS NULL group by stipomovcaja")
    fun obtenerMovCaja(idCaja: String, idPV:Int) : List<ObtenerMovCaja>
    /**
     * Counts and totals the sale movements of the caja per payment condition, named by its
     * tiposcondpago when there is one. Annulled movements are left out. Returns at most 50 groups.
     */
    @Transaction
    @Query("SELECT IFNULL(t.sdescripcion, m.scondpago) AS nombre, count(1) AS cantidad, sum(m.rimporte) AS total FROM movcaja m LEFT JOIN tiposcondpago t ON t.scondpago = m.scondpago WHERE m.idventa IS NOT NULL AND IFNULL(m.banulado, 'F') <> 'T' AND m.idcaja LIKE :idCaja AND m.idpv = :idPV GROUP BY m.scondpago LIMIT 50")
    fun informe1(idPV:Int, idCaja: String) : List<InformeCaja>
    /**
     * Same groups as informe1; the name carries the time (HH:MM) of the group's latest movement.
     */
    @Transaction
    @Query("SELECT IFNULL(t.sdescripcion, m.scondpago) || ' ' || substr(max(m.fmovimiento), 12, 5) AS nombre, count(1) AS cantidad, sum(m.rimporte) AS total FROM movcaja m LEFT JOIN tiposcondpago t ON t.scondpago = m.scondpago WHERE m.idventa IS NOT NULL AND IFNULL(m.banulado, 'F') <> 'T' AND m.idcaja LIKE :idCaja AND m.idpv = :idPV GROUP BY m.scondpago LIMIT 50")
    fun informe2(idPV:Int, idCaja: String) : List<InformeCaja>
    /**
     * One row per sale of the caja that is neither annulled nor a return, at most 50.
     */
    @Transaction
    @Query("SELECT idtipodoc || ' Nro. ' || idpv || '-' || idnumdoc AS nombre, 1 AS cantidad, rtotbruto AS total FROM ventas WHERE IFNULL(banulado, 'F') <> 'T' AND iaplicstock <= 0 AND id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) ORDER BY fdocumento LIMIT 50")
    fun informe3(idPV:Int, idCaja: String) : List<InformeCaja>
    /**
     * Same shape as informe3 but keeps the opposite set: annulled sales and returns (iaplicstock
     * above 0).
     */
    @Transaction
    @Query("SELECT idtipodoc || ' Nro. ' || idpv || '-' || idnumdoc AS nombre, 1 AS cantidad, rtotbruto AS total FROM ventas WHERE (banulado = 'T' OR iaplicstock > 0) AND id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) ORDER BY fdocumento LIMIT 50")
    fun informe4(idPV:Int, idCaja: String) : List<InformeCaja>
    /**
     * Lines deleted from the caja's sales (its counters in cajas), annulled sales and returns. A row
     * is kept only when its cantidad is above zero.
     */
    @Transaction
    @Query("SELECT nombre, cantidad, total FROM ( SELECT :tradLineasEliminadas || ' Ventas' AS nombre, CAST(IFNULL(rcanventaseliminadas, 0) AS INTEGER) AS cantidad, IFNULL(rtotventaseliminadas, 0) AS total FROM cajas WHERE id LIKE :idCaja AND idpv = :idPV UNION ALL SELECT :tradAnulados, count(1), IFNULL(sum(rtotbruto), 0) FROM ventas WHERE banulado = 'T' AND id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) UNION ALL SELECT :tradDevolucionesNotasDeCredito, count(1), IFNULL(sum(rtotbruto), 0) FROM ventas WHERE IFNULL(banulado, 'F') <> 'T' AND iaplicstock > 0 AND id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV)) WHERE cantidad > 0 LIMIT 100")
    fun informe5(idPV:Int, idCaja: String, tradAnulados:String, tradDevolucionesNotasDeCredito: String, tradLineasEliminadas: String) : List<InformeCaja>
    /**
     * Net and IVA per rate of the items sold since sFechaInicio, and the internal taxes, from
     * ventasitems. Annulled sales and returns are left out.
     */
    @Transaction
    @Query("SELECT :tradTotalNetoIVA || ' ' || i.rporciva || '%' AS nombre, count(1) AS cantidad, sum(i.rneto) AS total FROM ventasitems i JOIN ventas v ON v.id = i.idventa WHERE v.fdocumento >= :sFechaInicio AND v.idpv = :idPV AND IFNULL(v.banulado, 'F') <> 'T' AND v.iaplicstock <= 0 GROUP BY i.rporciva UNION ALL SELECT :tradIVA || ' ' || i.rporciva || '%', count(1), sum(IFNULL(i.rvaloriva, 0)) FROM ventasitems i JOIN ventas v ON v.id = i.idventa WHERE v.fdocumento >= :sFechaInicio AND v.idpv = :idPV AND IFNULL(v.banulado, 'F') <> 'T' AND v.iaplicstock <= 0 GROUP BY i.rporciva UNION ALL SELECT :tradImpInterno, count(1), sum(IFNULL(i.rvalorimpinterno, 0)) FROM ventasitems i JOIN ventas v ON v.id = i.idventa WHERE v.fdocumento >= :sFechaInicio AND v.idpv = :idPV AND IFNULL(v.banulado, 'F') <> 'T' AND v.iaplicstock <= 0")
    fun informe6(idPV:Int, sFechaInicio:String, tradTotalNetoIVA:String, tradIVA:String, tradImpInterno:String) : List<InformeCaja>
    /**
     * Sale movements of the caja per point of sale and payment condition. The name is prefixed with
     * the point-of-sale id and ' -' only when idpv is 0. Rows are sorted by name.
     */
    @Transaction
    @Query("SELECT CASE WHEN m.idpv = 0 THEN m.idpv || ' -' ELSE '' END || IFNULL(p.sdescripcion, '') || ' ' || IFNULL(t.sdescripcion, m.scondpago) AS nombre, count(1) AS cantidad, sum(m.rimporte) AS total FROM movcaja m LEFT JOIN puntosventa p ON p.idpv = m.idpv LEFT JOIN tiposcondpago t ON t.scondpago = m.scondpago WHERE m.idventa IS NOT NULL AND IFNULL(m.banulado, 'F') <> 'T' AND m.idcaja LIKE :idCaja AND m.idpv = :idPV GROUP BY m.idpv, m.scondpago ORDER BY 1 LIMIT 100")
    fun informe7(idPV:Int, idCaja: String) : List<InformeCaja>
    /**
     * Items sold in the caja per IVA rate, at most 30 rates.
     */
    @Transaction
    @Query("SELECT i.rporciva || '%' AS nombre, count(1) AS cantidad, sum(i.rtotal) AS total FROM ventasitems i JOIN ventas v ON v.id = i.idventa WHERE IFNULL(v.banulado, 'F') <> 'T' AND v.iaplicstock <= 0 AND v.id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) GROUP BY i.rporciva ORDER BY i.rporciva LIMIT 30")
    fun informeAlicuotasIVASam4s(idPV:Int, idCaja: String) : List<InformeCaja>
    /**
     * Groups the caja's sales by hour, e.g. '09 Hs'. strftime returns NULL for fdocumento values it
     * cannot parse, so those sales share one bucket. The hours are two-digit text, so '09' sorts
     * before '10'.
     */
    @Transaction
    @Query("SELECT strftime('%H', fdocumento) || ' Hs' AS nombre, count(1) AS cantidad, sum(rtotbruto) AS total FROM ventas WHERE IFNULL(banulado, 'F') <> 'T' AND iaplicstock <= 0 AND id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) GROUP BY strftime('%H', fdocumento) ORDER BY strftime('%H', fdocumento) LIMIT 30")
    fun informeHorarioSam4s(idPV:Int, idCaja: String) : List<InformeCaja>

    /**
     * One row per cashier and concept, named "cashier - concept": sales, credit notes (returns) and
     * annulled sales of the caja by the operator who made them, and orders of the cashier never
     * turned into a sale since the caja opened. The cashier is the operator's name, or the operator
     * code when no operador matches.
     */
    @Transaction
    @Query("SELECT nombre, cantidad, total FROM ( SELECT IFNULL(o.snombre || ' ' || o.sapellido, v.soperadorcreacion) || ' - ' || :tradVenta AS nombre, count(1) AS cantidad, sum(v.rtotbruto) AS total FROM ventas v LEFT JOIN operadores o ON o.soperador = v.soperadorcreacion WHERE IFNULL(v.banulado, 'F') <> 'T' AND v.iaplicstock <= 0 AND v.id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) GROUP BY v.soperadorcreacion UNION ALL SELECT IFNULL(o.snombre || ' ' || o.sapellido, v.soperadorcreacion) || ' - ' || :tradNotasDeCredito AS nombre, count(1) AS cantidad, sum(v.rtotbruto) AS total FROM ventas v LEFT JOIN operadores o ON o.soperador = v.soperadorcreacion WHERE IFNULL(v.banulado, 'F') <> 'T' AND v.iaplicstock > 0 AND v.id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) GROUP BY v.soperadorcreacion UNION ALL SELECT IFNULL(o.snombre || ' ' || o.sapellido, v.soperadorcreacion) || ' - ' || :tradAnulados AS nombre, count(1) AS cantidad, sum(v.rtotbruto) AS total FROM ventas v LEFT JOIN operadores o ON o.soperador = v.soperadorcreacion WHERE v.banulado = 'T' AND v.id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) GROUP BY v.soperadorcreacion UNION ALL SELECT IFNULL(o.snombre || ' ' || o.sapellido, p.soperadorcreacion) || ' - ' || :tradNoVenta, count(1), sum(p.rtotbruto) FROM pedidos p LEFT JOIN operadores o ON o.soperador = p.soperadorcreacion WHERE p.idventa IS NULL AND p.fpedido >= (SELECT finicio FROM cajas WHERE id LIKE :idCaja AND idpv = :idPV) GROUP BY p.soperadorcreacion) ORDER BY nombre LIMIT 30")
    fun informeCajerosSam4s(idPV:Int, idCaja: String, tradVenta:String, tradNoVenta:String, tradNotasDeCredito:String, tradAnulados:String) : List<InformeCaja>

    /**
     * Rows come back in their declared order. The first four are aggregates, so each always yields
     * exactly one row, even when counts are 0: sales, orders never sold, credit notes, annulled.
     * Then the caja's sale movements per means of payment (cash, debit, credit, all cards, transfer,
     * cheque), credit sales (cuenta corriente), and the discounts and surcharges (rintereses) of its
     * sales, whose cantidad is NULL.
     */
    @Transaction
    @Query("SELECT :tradVenta AS nombre, count(1) AS cantidad, IFNULL(sum(rtotbruto), 0) AS total FROM ventas WHERE IFNULL(banulado, 'F') <> 'T' AND iaplicstock <= 0 AND id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) UNION ALL SELECT :tradNoVenta, count(1), IFNULL(sum(rtotbruto), 0) FROM pedidos WHERE idventa IS NULL AND fpedido >= (SELECT finicio FROM cajas WHERE id LIKE :idCaja AND idpv = :idPV) UNION ALL SELECT :tradNotasDeCredito, count(1), IFNULL(sum(rtotbruto), 0) FROM ventas WHERE IFNULL(banulado, 'F') <> 'T' AND iaplicstock > 0 AND id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) UNION ALL SELECT :tradAnulados, count(1), IFNULL(sum(rtotbruto), 0) FROM ventas WHERE banulado = 'T' AND id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) UNION ALL SELECT :tradEfectivo, count(1), IFNULL(sum(rimporte), 0) FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV AND idventa IS NOT NULL AND scondpago = 'EFECTIVO' UNION ALL SELECT :tradCuentaCorriente, count(1), IFNULL(sum(rtotbruto), 0) FROM ventas WHERE scondventa = 'CRE' AND IFNULL(banulado, 'F') <> 'T' AND iaplicstock <= 0 AND id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) UNION ALL SELECT :tradTDebito, count(1), IFNULL(sum(rimporte), 0) FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV AND idventa IS NOT NULL AND scondpago IN (SELECT scondpago FROM tiposcondpago WHERE itipo = 1 UNION SELECT sdescripcion FROM tiposcondpago WHERE itipo = 1) UNION ALL SELECT :tradTCredito, count(1), IFNULL(sum(rimporte), 0) FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV AND idventa IS NOT NULL AND scondpago IN (SELECT scondpago FROM tiposcondpago WHERE itipo = 2 UNION SELECT sdescripcion FROM tiposcondpago WHERE itipo = 2) UNION ALL SELECT :tradTarjetas, count(1), IFNULL(sum(rimporte), 0) FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV AND idventa IS NOT NULL AND scondpago IN (SELECT scondpago FROM tiposcondpago WHERE itipo IN (1, 2) UNION SELECT sdescripcion FROM tiposcondpago WHERE itipo IN (1, 2)) UNION ALL SELECT :tradTransferencias, count(1), IFNULL(sum(rimporte), 0) FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV AND idventa IS NOT NULL AND scondpago = 'TRANSFERENCIA' UNION ALL SELECT :tradCheques, count(1), IFNULL(sum(rimporte), 0) FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV AND idventa IS NOT NULL AND scondpago = 'CHEQUE' UNION ALL SELECT :tradDescuentos, NULL, IFNULL(sum(rtotdescuento), 0) FROM ventas WHERE IFNULL(banulado, 'F') <> 'T' AND iaplicstock <= 0 AND id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) UNION ALL SELECT :tradRecargos, NULL, IFNULL(sum(rintereses), 0) FROM ventas WHERE IFNULL(banulado, 'F') <> 'T' AND iaplicstock <= 0 AND id IN (SELECT idventa FROM movcaja WHERE idcaja LIKE :idCaja AND idpv = :idPV) LIMIT 200")
    fun informeFinanciero(idPV:Int, idCaja: String, tradVenta:String, tradNoVenta:String, tradNotasDeCredito:String, tradAnulados:String, tradCuentaCorriente:String, tradDescuentos:String, tradRecargos:String, tradEfectivo:String, tradTDebito:String, tradTCredito:String, tradTransferencias:String, tradTarjetas:String, tradCheques:String) : List<InformeCaja>
}
