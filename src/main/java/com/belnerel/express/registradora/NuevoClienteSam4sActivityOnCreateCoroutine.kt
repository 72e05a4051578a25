/*
 * Coroutine entry for client setup that hands the CUIT to obtenerDatos.
 */
package com.belnerel.express.registradora

suspend fun NuevoClienteSam4sActivity.onCreateCoroutine(cuit: String) {
    obtenerDatos(cuit)
}
