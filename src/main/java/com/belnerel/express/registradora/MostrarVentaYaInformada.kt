/*
 * Shows a short Toast with a fixed message; it only displays and changes nothing.
 */
package com.belnerel.express.registradora

fun mostrarVentaYaInformada(activity: DetalleReciboSam4sActivity) {
    android.widget.Toast.makeText(
        activity,
        "La venta ya está informada.",
        android.widget.Toast.LENGTH_SHORT
    ).show()
}
