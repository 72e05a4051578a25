/*
 * Clears every sale line from the view model and then recalculates promotions and totals, but only
 * when invoked with true.
 */
package com.belnerel.express.ventastablet

internal class VentasTabletActivityInicializarBotones5(private val activity: VentasTabletActivity) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            with(activity) {
                ventaViewModel.renglones.clear()
                actualizarPromocionesYTotales()
            }
        }
    }
}
