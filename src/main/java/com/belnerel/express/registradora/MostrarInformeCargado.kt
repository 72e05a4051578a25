/*
 * Stores the loaded rows in the activity and adapter, records which report type is shown, and
 * clears the loading state. An empty list also triggers a short no-data toast, and the row count
 * is logged either way.
 */
package com.belnerel.express.registradora

import android.widget.Toast
import com.belnerel.express.R
import com.belnerel.express.database.InformeCaja

private fun InformesSam4sActivity.mostrarInformeCargado(items: List<InformeCaja>, tipo: Int, nombreInforme: String) {
    informeItems = items
    adapter.setItems(items)
    informeActualMostrado = tipo
    
    mostrarLoading(false)
    deshabilitarControles(false)
    isLoadingInforme = false
    
    if (items.isEmpty()) {
        Toast.makeText(this, getString(R.string.informe_no_tiene_datos), Toast.LENGTH_SHORT).show()
    }
    
    logExito("Informe cargado y mostrado", "$nombreInforme - ${items.size} items")
}
