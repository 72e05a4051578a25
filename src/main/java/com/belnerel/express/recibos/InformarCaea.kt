/*
 * Reports one stored sale with its CAEA and stores the answer. run builds a Recibo from the sale,
 * reloads the customer by id, stops with a toast when it is missing or the item list is empty, and
 * returns quietly when fcaeainformado is already set. Otherwise it calls
 * ventaViewModel.caeaRegInformativo; a failure shows an alert, while success saves the returned
 * number, type, CAE and expiry through ventasDao.actualizarVentaCAE and reloads the fragment with
 * setDetalle. SetDetalleCallback launches it on the IO dispatcher, and all UI work is posted
 * through ThreadUtils.runOnUiThread.
 */
package com.belnerel.express.recibos

import android.widget.Toast

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.database.ClientesDao

class InformarCaea(
    private val venta: Ventas,
    private val cliente: Clientes?,
    private val riva: Double,
    private val riibb: Double,
    private val rimpinternos: Double,
    private val rpercepcioniva: Double,
    private val fragment: DetalleReciboFragment,
    private val ventasItems: List<Ventasitems>
) {
    suspend fun run() {
        // The amount is positive for iaplicstock -1 and negated otherwise, so rtotbruto 500 with
        // iaplicstock 1 gives -500. Types starting with "N" take point of sale and number from
        // idncpv and idncnumdoc, others from idpv and idnumdoc; a point of sale of 0 falls back to
        // the local POS idPV, so "NCP" with idncpv 0 uses idPV.
        val recibo = Recibo(
            venta.id,
            if (venta.iaplicstock == -1) venta.rtotbruto else -venta.rtotbruto,
            Globales.fromISO8601UTC(venta.fdocumento)?.let {
                Globales.toFechaTicket(
                    it
                )
            } ?: "",
            "",
            "#${venta.idnumdoc}",
            venta.idtipodoc,
            false,
            venta.cae ?: "",
            Globales.yyyyMMddHHmmss(Globales.fromISO8601UTC(venta.fdocumento)!!),
            venta.idcliente,
            if (venta.idtipodoc.startsWith("N")) (if (venta.idncpv!! == 0) LocalPOS.Companion.getLocalPOS().idPV else venta.idncpv!!) else if (venta.idpv == 0) LocalPOS.Companion.getLocalPOS().idPV else venta.idpv,
            if (venta.idtipodoc.startsWith("N")) venta.idncnumdoc!! else venta.idnumdoc,
            venta.docnro ?: 0L,
            venta.idnctipodoc ?: venta.idtipodoc,
            venta.rtotneto,
            venta.rtotdescuento ?: 0.0,
            venta.rtotimpuestos ?: 0.0,
            cliente?.srazonsocial ?: "",
            cliente?.scondicioniva ?: "",
            venta.fdocumento,
            riva, riibb, rimpinternos, rpercepcioniva
        )

        // The customer is read again by the sale's idcliente; the cliente passed in only fills the
        // name and IVA condition inside Recibo.
        val clientesDao: ClientesDao = fragment.clientesDao
        val cliente: Clientes? = clientesDao.traerCliente(recibo.idCliente)

        if (cliente == null) {
            ThreadUtils.runOnUiThread {
                Toast.makeText(
                    fragment.requireActivity(),
                    "No se pudo encontrar el cliente.",
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        val ventaItem: List<Ventasitems> = ventasItems

        if (ventaItem.isEmpty()) {
            ThreadUtils.runOnUiThread {
                Toast.makeText(
                    fragment.requireActivity(),
                    "No se pudo encontrar el producto de la venta.",
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        // Ya informado: no se vuelve a informar
        if (!venta.fcaeainformado.isNullOrEmpty()) {
            return
        }

        val result = fragment.ventaViewModel.caeaRegInformativo(
            recibo.id,
            recibo.tipo,
            recibo.CAEA,
            recibo.fCAEA,
            cliente,
            ventaItem,
            recibo.idPV,
            recibo.numeroInt,
            recibo.cuit,
            recibo.ncTipoDoc,
            venta,
            fragment.requireActivity(),
            true
        )

        if (!result.ok) {
            ThreadUtils.runOnUiThread {
                Globales.showAlertDialog(
                    fragment.requireActivity(),
                    "Error al informar. ${result.sErrMsg}"
                )
            }
            return
        }
        // result.CAE and CAEFchVto are asserted non-null once ok is true.
        fragment.ventasDao.actualizarVentaCAE(
            recibo.id,
            result.iNumDoc,
            result.sTipoDoc,
            result.CAE!!,
            result.CAEFchVto!!
        )

        ThreadUtils.runOnUiThread {
            // setDetalle reloads using whatever idVenta the fragment holds at this moment.
            fragment.setDetalle(null)
            Toast.makeText(
                fragment.requireActivity(),
                "Informado correctamente",
                Toast.LENGTH_SHORT
            ).show()
        }

    }
}
