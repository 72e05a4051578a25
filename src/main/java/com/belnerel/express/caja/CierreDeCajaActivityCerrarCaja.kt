/*
 * Counts sales still waiting for CAEA receipts, then starts printing the cash close report on the
 * main dispatcher and tells it whether any are pending.
 */
package com.belnerel.express.caja

import androidx.lifecycle.lifecycleScope
import com.belnerel.express.database.ExpressRoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//Imprimir Cerrar Caja
internal fun CierreDeCajaActivity.cerrarCajaLaunch(){
    val db = ExpressRoomDatabase.getDatabase(this)!!
    // The count query runs on the calling thread before the coroutine is launched.
    val tienePendientesRecibosCaea = db.ventasDao().traerCountVentasParaRecibosCAEA()>0

    lifecycleScope.launch(Dispatchers.Main) {
        imprimirCierreDeCaja(ventaViewModel, tienePendientesRecibosCaea)
    }
}
