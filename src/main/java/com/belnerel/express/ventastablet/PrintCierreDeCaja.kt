/*
 * Prints the cash-register closing from the activity's sales view model, forwarding the
 * pending-receipts flag.
 */
package com.belnerel.express.ventastablet

import com.belnerel.express.impresoras.Impresoras

fun posCierreMain(impresora: Impresoras, activity: VentasTabletActivity, tienePendientes: Boolean){
    impresora.imprimirCierreDeCaja(activity.ventaViewModel, tienePendientes)
}
