/*
 * Shows the cached financial report, or an empty list if none is cached, marks it as both shown
 * and pending, then clears the loading state.
 */
package com.belnerel.express.registradora

import com.belnerel.express.R

private fun InformesSam4sActivity.mostrarInformeFinanciero() {
    val items = informesCache[R.id.radioInformeFinanciero] ?: emptyList()
    informeItems = items
    adapter.setItems(items)
    informeActualMostrado = R.id.radioInformeFinanciero
    informePendienteCarga = R.id.radioInformeFinanciero
    
    mostrarLoading(false)
    deshabilitarControles(false)
    isLoadingInforme = false
    
    logExito("Informe Financiero mostrado", "${items.size} items")
}
