/*
 * Prints the activity's reports and logs any print failure instead of rethrowing it. It then pads
 * the run to at least 1.5 seconds, and the finally block hides the printing animation on the main
 * thread.
 */
package com.belnerel.express.registradora

import com.belnerel.express.Globales
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun InformesSam4sActivity.ejecutarImpresion() {
    val inicioTiempo = System.currentTimeMillis()
    try {
        try {
            logOperacion("Ejecutando impresión")
            imprimirInformes()
            logExito("Impresión completada")
        } catch (e: Exception) {
            logError("Impresión", e.message.toString())
            e.printStackTrace()
        }

        val elapsed = System.currentTimeMillis() - inicioTiempo
        val minimumDuration = 1500L
        // For example, 400 ms of printing waits another 1100 ms, while 1500 ms or more adds no
        // wait.
        if (elapsed < minimumDuration) {
            delay(minimumDuration - elapsed)
        }
    } finally {
        ocultarAnimacionImpresion()
    }
}

private suspend fun InformesSam4sActivity.ocultarAnimacionImpresion() {
    withContext(Dispatchers.Main) {
        Globales.showAnimacion(this@ocultarAnimacionImpresion, "printing", false)
        logOperacion("Animación de impresión ocultada")
    }
}
