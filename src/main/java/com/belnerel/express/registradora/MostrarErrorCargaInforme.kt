/*
 * Hides loading, calls deshabilitarControles(false), clears isLoadingInforme and shows the
 * single-report error message as a long toast.
 */
package com.belnerel.express.registradora

import android.widget.Toast

private fun InformesSam4sActivity.mostrarErrorCargaInforme(e: Exception) {
    mostrarLoading(false)
    deshabilitarControles(false)
    isLoadingInforme = false
    Toast.makeText(this, "Error cargando informe: ${e.message}", Toast.LENGTH_LONG).show()
}
