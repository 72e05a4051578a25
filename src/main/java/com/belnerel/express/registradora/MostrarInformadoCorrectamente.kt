/*
 * Shows a short success Toast, then calls loadVentaDetails on the same activity so the screen is
 * reloaded.
 */
package com.belnerel.express.registradora

fun mostrarInformadoCorrectamente(activity: DetalleReciboSam4sActivity) {
    android.widget.Toast.makeText(
        activity,
        "Informado correctamente",
        android.widget.Toast.LENGTH_SHORT
    ).show()
    activity.loadVentaDetails()
}
