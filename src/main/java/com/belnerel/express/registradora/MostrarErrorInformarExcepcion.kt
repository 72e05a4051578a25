/*
 * Shows a long Toast with the same prefix as mostrarErrorInformar plus the exception's message; a
 * null message prints as "null".
 */
package com.belnerel.express.registradora

fun mostrarErrorInformarExcepcion(activity: DetalleReciboSam4sActivity, e: Exception) {
    android.widget.Toast.makeText(
        activity,
        "Error al informar: ${e.message}",
        android.widget.Toast.LENGTH_LONG
    ).show()
}
