/*
 * Shows a long toast reporting a failed Clover print, with the exception message appended.
 */
package com.belnerel.express.configuracion

import android.widget.Toast

internal suspend fun showCloverPrintError(activity: ConfiguracionNuevaImpresoraActivity, e: Exception) {
    Toast.makeText(
        activity,
        "Error al imprimir en Clover: ${e.message}",
        Toast.LENGTH_LONG
    ).show()
}
