/*
 * Shows a short Toast on the given activity, its text read from a string resource on each call.
 */
package com.belnerel.express.registradora

import com.belnerel.express.R

fun mostrarProductoNoEncontrado(activity: DetalleReciboSam4sActivity) {
    android.widget.Toast.makeText(
        activity,
        activity.getString(R.string.no_se_pudo_encontrar_el_producto_de_la_venta),
        android.widget.Toast.LENGTH_SHORT
    ).show()
}
