/*
 * Prints the cash register closing, then saves the same job as a JSON file named with a timestamp
 * and makes sure the spooler service is started.
 */
package com.belnerel.express.ventastablet

import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.impresoras.Impresoras

fun genericaCierreMain(
    impresora: Impresoras,
    activity: VentasTabletActivity,
    bEstaEnPendientes: Boolean,
    imp: ImpresoraConfig?
) {
    impresora.imprimirCierreDeCaja(activity.ventaViewModel, bEstaEnPendientes)
    val prefix = "impresion_"
    val nombreBase = prefix + Globales.nowString()
    val titulo = activity.getString(R.string.cierre_de_caja)
    // Without a printer config, the saved job gets an empty printer name.
    val nombreImpresora = imp?.sNombre ?: ""
    val pvInfo = "PV: " + activity.localPOS.idPV
    impresora.saveJSONToFile(nombreBase, titulo, nombreImpresora, pvInfo)
    Globales.checkAndStartSpoolerService(activity)
}
