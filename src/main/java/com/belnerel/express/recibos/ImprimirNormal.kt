/*
 * Rebuilds a stored sale inside the shared ventaViewModel and hands it to prepararVenta(). run()
 * reads the sale, its items and its cash movements through the fragment's DAOs. It then resets the
 * view model's lists and totals and refills them one line and one payment at a time. Totals are
 * recalculated after the reset and again once every line and payment is in place.
 */
package com.belnerel.express.recibos

import com.belnerel.express.LocalPOS
import com.belnerel.express.ventastablet.Tarjetas
import com.belnerel.express.data.Ventasitems

/**
 * ImprimirNormal.kt
 *
 * Reconstruye la venta en memoria (ventaViewModel) y la pasa a prepararVenta().
 */
internal class ImprimirNormal(private val fragment: DetalleReciboFragment) {

    suspend fun run() {
        val dao       = fragment.ventasDao
        val venta     = dao.traerVenta(fragment.idVenta)
        val items     = fragment.ventasDao.traerVentasItems(fragment.idVenta)
        LocalPOS.getLocalPOS()
        // Throws if no sale exists for fragment.idVenta; a missing client is tolerated and leaves
        // the view model's previous client fields untouched.
        val cliente   = fragment.clientesViewModel.traerCliente(venta!!.idcliente)

        if (cliente != null) {
            fragment.ventaViewModel.cliente = cliente
            fragment.ventaViewModel.saldoCliente = fragment.clientesViewModel.obtenerSaldoCliente(fragment.ventaViewModel.cliente.id)
            // A client without a price list falls back to list 1.
            fragment.ventaViewModel.listaDePrecios = fragment.ventaViewModel.cliente.ilistadeprecios ?: 1
        }

        fragment.ventaViewModel.nc = true
        fragment.ventaViewModel.tarjetas.clear()
        fragment.ventaViewModel.renglones.clear()
        fragment.ventaViewModel.idventa = null
        fragment.ventaViewModel.totales.totalVuelto = 0.0
        fragment.ventaViewModel.totales.calcularTotales()
        fragment.ventaViewModel.limpiarPromociones()

        items.forEach { item ->
            val producto = fragment.productosViewModel.traerProducto(item.idproducto!!) ?: return@forEach
            val vi       = fragment.ventaViewModel.agregarItem(producto)
            vi.rcantidad      = item.rcantidad
            vi.rcostou        = item.rcostou ?: 0.0
            vi.rdescuentos    = item.rdescuentos ?: 0.0
            vi.rimpuestos     = item.rimpuestos ?: 0.0
            vi.rneto          = item.rneto
            vi.rporcdgr       = item.rporcdgr ?: 0.0
            vi.rporciva       = item.rporciva ?: 0.0
            vi.seteaPrecio(item.rpreciou)
            vi.rpromociones   = item.rpromociones ?: 0.0
            vi.rtotal         = item.rtotal
            vi.rvalorimpinterno = item.rvalorimpinterno ?: 0.0

            // Para productos de tipo S o U, usar como nombre el concepto guardado en sconcepto
            if (producto.stipoproducto == "S" || producto.stipoproducto == "U") {
                item.sconcepto?.takeIf { it.isNotEmpty() }?.let { vi.snombre = it }
            }
            vi.onChangeData()
        }

        // Reconstruir la lista de tarjetas/cobros desde movcaja
        val movcajaItems = fragment.movCajaDao.traerMovcajaDeVenta(fragment.idVenta)
        movcajaItems.forEach { mc ->
            fragment.ventaViewModel.tarjetas.add(
                Tarjetas().apply {
                    nombre              = mc.scondpago ?: ""
                    // A coefficient of 1.0 keeps both totals equal to the stored amount, e.g.
                    // rimporte 250.0 gives total 250.0 and totalConCoeficiente 250.0.
                    coeficiente         = 1.0
                    total               = mc.rimporte
                    totalConCoeficiente = mc.rimporte
                    tipo                = "tarjeta"
                }
            )
        }

        fragment.ventaViewModel.totales.calcularTotales()
        // The stored items list, not the rebuilt lines, is passed on together with the sale and
        // "CDO".
        fragment.prepararVenta("CDO", venta, items as MutableList<Ventasitems>)
    }
}
