/*
 * Prints the cash register closing from the activity's sale view model, forwarding the pending
 * flag unchanged.
 */
package com.belnerel.express.ventastablet

import com.belnerel.express.impresoras.Impresoras

fun iposCierreMain(
    impresora: Impresoras,
    activity: VentasTabletActivity,
    bEstaEnPendientes: Boolean
) {
    impresora.imprimirCierreDeCaja(activity.ventaViewModel, bEstaEnPendientes)
}
