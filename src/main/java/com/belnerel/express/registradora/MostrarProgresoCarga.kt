/*
 * Sets the loading message to the report name plus a loaded/total counter, such as "(2/5)", read
 * from the shared IntRef.
 */
package com.belnerel.express.registradora

import kotlin.jvm.internal.Ref

private fun InformesSam4sActivity.mostrarProgresoCarga(nombreInforme: String, informesCargados: Ref.IntRef, totalInformes: Int) {
    textViewLoadingMessage.text = "Cargando $nombreInforme... (${informesCargados.element}/$totalInformes)"
}
