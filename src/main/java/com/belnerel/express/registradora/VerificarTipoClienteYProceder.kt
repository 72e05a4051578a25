/*
 * Picks the reprint path by customer type. Eventual customers get a Toast and then the simple
 * print. Other customers have their full invoice data loaded first and then get the complete
 * print. Any Exception from either path is logged and shown as a long Toast.
 */
package com.belnerel.express.registradora

suspend fun verificarTipoClienteYProceder(activity: DetalleReciboSam4sActivity, esClienteEventual: Boolean) {
    try {
        if (esClienteEventual) {
            // Cliente eventual: impresión simple
            android.util.Log.d("DetalleReciboSam4sAct", "Cliente EVENTUAL - usando impresión simple")

            // The Toast is posted through runOnUiThread because this suspend function does not fix
            // which thread it runs on.
            activity.runOnUiThread {
                android.widget.Toast.makeText(activity, "\uD83E\uDDFE Imprimiendo duplicado simple...", android.widget.Toast.LENGTH_SHORT).show()
            }

            activity.procederConImpresion()
        } else {
            // Cliente NO eventual: impresión completa como factura original
            android.util.Log.d("DetalleReciboSam4sAct", "Cliente NO EVENTUAL - usando impresión como factura original")

            // This finishes before the complete print starts; if it throws, printing is skipped
            // and the catch runs.
            activity.cargarDatosCompletosParaFactura()

            activity.procederConImpresionCompleta()
        }

    } catch (e: Exception) {
        android.util.Log.e("DetalleReciboSam4sAct", "Error en reimpresión: ${e.message}")
        activity.runOnUiThread {
            // The message is cut to its first 30 characters; a null message prints as "null...".
            android.widget.Toast.makeText(activity, "\uD83D\uDCA5 Error: ${e.message?.take(30)}...", android.widget.Toast.LENGTH_LONG).show()
        }
    }
}
