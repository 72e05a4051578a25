package com.belnerel.express.ventastablet

import com.belnerel.express.impresoras.Impresoras

/**
 * Prints the cash close from the activity's ventaViewModel.
 */
fun printCierreDeCaja(impresoras: Impresoras, activity: VentasTabletActivity, tienePendientes: Boolean){
    impresoras.imprimirCierreDeCaja(activity.ventaViewModel, tienePendientes)
}
