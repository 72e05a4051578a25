/*
 * Confirmation callback for the informar dialog: on yes it runs InformarCaea in the fragment's
 * lifecycleScope on the IO dispatcher, with the sale, customer, tax sums and items captured when
 * setDetalle built it; on no nothing happens. The coroutine is cancelled if the fragment's
 * lifecycle is destroyed first.
 */
package com.belnerel.express.recibos

import androidx.lifecycle.lifecycleScope

import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SetDetalleCallback(
    private val fragment: DetalleReciboFragment,
    private val venta: Ventas,
    private val cliente: Clientes?,
    private val riva: Double,
    private val riibb: Double,
    private val rimpinternos: Double,
    private val rpercepcioniva: Double,
    private val ventasItems: List<Ventasitems>
    ) :  ((Boolean) -> Unit) {
    override fun invoke(response: Boolean) {
        if(response) {
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                InformarCaea(
                    venta,
                    cliente,
                    riva,
                    riibb,
                    rimpinternos,
                    rpercepcioniva,
                    fragment,
                    ventasItems
                ).run()
            }
        }
    }
}
