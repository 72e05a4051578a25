/*
 * Reads whether any sales are waiting for CAEA receipts, then passes that flag to the closing
 * printout on the main thread.
 */
package com.belnerel.express.ventastablet

import androidx.lifecycle.lifecycleScope
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.impresoras.Impresoras
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun imprimirCierreDeCajaEnIO(activity: VentasTabletActivity, impresoras: Impresoras) {
    val db = ExpressRoomDatabase.getDatabase(activity)!!
    // The count query runs on the caller's thread, before the coroutine is launched.
    val tienePendientes = db.ventasDao().traerCountVentasParaRecibosCAEA() > 0
    activity.lifecycleScope.launch(Dispatchers.Main) {
        posCierreMain(impresora = impresoras, activity = activity, tienePendientes = tienePendientes)
    }

}
