/*
 * Runs the activity's direct closing-printout on the IO dispatcher and logs success or the
 * exception without rethrowing it. The Int returned is the value of whichever log call ran.
 */
package com.belnerel.express.registradora

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cerrarCajaImpresion(
    activity: CierreCajaSam4sActivity, tienePendientes: Boolean
): Int = withContext(Dispatchers.IO) {
    try {
        activity.imprimirCierreDeCajaDirecto(activity.ventaViewModel, tienePendientes)
        Log.d("CierreCajaSam4sActivity", "[IMPRESIÓN] ✅ Impresión completada con éxito")
    } catch (ex: Exception) {
        Log.e("CierreCajaSam4sActivity", "[IMPRESIÓN] Error: ${ex.message}", ex)
    }
}
