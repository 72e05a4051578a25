/*
 * Hides loading, calls deshabilitarControles(false), clears isLoadingInforme and shows the error
 * for loading reports as a long toast.
 */
package com.belnerel.express.registradora

import android.widget.Toast

private fun InformesSam4sActivity.mostrarErrorCargaInformes(e: Exception) {
    mostrarLoading(false)
    deshabilitarControles(false)
    isLoadingInforme = false
    Toast.makeText(this, "Error cargando informes: ${e.message}", Toast.LENGTH_LONG).show()
}
