/*
 * Shows the exception message in a long toast, so a null message reads as "Error: null";
 * runPrinterTest calls this on the main dispatcher.
 */
package com.belnerel.express.configuracion

import android.widget.Toast

internal suspend fun showPrintError(activity: ConfiguracionNuevaImpresoraActivity, e: Exception) {
    Toast.makeText(
        activity,
        "Error: ${e.message}",
        Toast.LENGTH_LONG
    ).show()
}
