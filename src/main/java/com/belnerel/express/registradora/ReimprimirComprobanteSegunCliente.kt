/*
 * Reprints a receipt as a duplicate, choosing the path by the original client type: eventual
 * clients get the simple SAM4S receipt, all others get the full invoice. Both paths show a toast,
 * ask queState() for the printer state, and print only when it returns 0. Any other code becomes a
 * Spanish error toast. Toasts are posted with runOnUiThread so they appear whichever thread runs
 * this suspend function, and any exception is logged and shown in shortened form.
 */
package com.belnerel.express.registradora

import android.widget.Toast

/**
 * Reimprime el comprobante según el tipo de cliente original.
 * 
 * @param esClienteEventual true si el cliente original fue eventual
 */
suspend fun RegistradoraActivity.reimprimirComprobanteSegunCliente(esClienteEventual: Boolean) {
    try {
        if (esClienteEventual) {
            // Cliente EVENTUAL: Usar impresión simple
            android.util.Log.d("RegistradoraActivity", "DECISION: Cliente EVENTUAL - usando impresión simple")
            android.util.Log.d("RegistradoraActivity", "originalDuplicado: BRANCH IMPRESION SIMPLE")
            
            runOnUiThread {
                Toast.makeText(this@reimprimirComprobanteSegunCliente, "🧾 Imprimiendo duplicado simple...", Toast.LENGTH_SHORT).show()
            }
            
            // Usar la impresión simple para EVENTUAL
            val respuesta = queState()
            // A state of 0 is the only value that leads to printing; every other value, known or
            // not, only produces a toast.
            when (respuesta) {
                0 -> {
                    imprimirComprobanteReimpresionSAM4S()
                }
                else -> {
                    runOnUiThread {
                        val mensajeError = when (respuesta) {
                            -1 -> "Impresora no encontrada"
                            -2 -> "Timeout de impresora"
                            1 -> "Sin papel"
                            2 -> "Sobrecalentamiento"
                            3 -> "Sobrecalentamiento o sin papel"
                            else -> "Error desconocido ($respuesta)"
                        }
                        Toast.makeText(this@reimprimirComprobanteSegunCliente, mensajeError, Toast.LENGTH_LONG).show()
                    }
                }
            }
            
        } else {
            // Cliente no eventual: Usar impresión de factura completa
            android.util.Log.d("RegistradoraActivity", "DECISION: F.Completa - usando impresión factura completa")
            android.util.Log.d("RegistradoraActivity", "originalDuplicado: BRANCH IMPRESION COMPLETA")
            // The full invoice data is loaded before the printer state is checked, so this loading
            // happens even when the printer then reports an error and nothing is printed.
            cargarDatosCompletosParaFacturaReimprimir()
                
                runOnUiThread {
                    Toast.makeText(this@reimprimirComprobanteSegunCliente, "🖨️ Imprimiendo factura completa como DUPLICADO...", Toast.LENGTH_SHORT).show()
                }
                
                // Usar la impresión completa especial para reimpresión
                val respuesta = queState()
                when (respuesta) {
                    0 -> {
                        // The duplicate invoice printer is reached only after the data above has
                        // been loaded.
                        imprimirFacturaCompletaDuplicadoReimprimir()
                    }
                    else -> {
                        runOnUiThread {
                            val mensajeError = when (respuesta) {
                                -1 -> "Impresora no encontrada"
                                -2 -> "Timeout de impresora"
                                1 -> "Sin papel"
                                2 -> "Sobrecalentamiento"
                                3 -> "Sobrecalentamiento o sin papel"
                                else -> "Error desconocido ($respuesta)"
                            }
                            Toast.makeText(this@reimprimirComprobanteSegunCliente, mensajeError, Toast.LENGTH_LONG).show()
                        }
                    }
                }
        }
        
    } catch (e: Exception) {
        android.util.Log.e("RegistradoraActivity", "Error en reimpresión mejorada: ${e.message}")
        runOnUiThread {
            // The message is cut to its first 30 characters; a null message shows as "null..."
            // because of the string template.
            Toast.makeText(this@reimprimirComprobanteSegunCliente, "💥 Error: ${e.message?.take(30)}...", Toast.LENGTH_LONG).show()
        }
    }
}
