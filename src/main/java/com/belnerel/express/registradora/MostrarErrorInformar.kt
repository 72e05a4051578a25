/*
 * Shows a long Toast made of a fixed prefix plus the sErrMsg field of the given
 * CAEARegInformativo. It only displays the message and changes no state.
 */
package com.belnerel.express.registradora

import com.belnerel.express.ventas.VentaViewModel

fun mostrarErrorInformar(activity: DetalleReciboSam4sActivity, informativo: VentaViewModel.CAEARegInformativo) {
    android.widget.Toast.makeText(
        activity,
        "Error al informar: ${informativo.sErrMsg}",
        android.widget.Toast.LENGTH_LONG
    ).show()
}
