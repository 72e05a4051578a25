/*
 * Shows a long Toast with fixed text; the five attempts it mentions are only words in the message,
 * and nothing here counts or retries.
 */
package com.belnerel.express.registradora

fun mostrarErrorCargaDatos(activity: DetalleReciboSam4sActivity) {
    android.widget.Toast.makeText(
        activity,
        "Error: No se pudieron cargar los datos después de 5 intentos",
        android.widget.Toast.LENGTH_LONG
    ).show()
}
