/*
 * Shows the exception's message to the user in a long Toast on the activity.
 */
package com.belnerel.express.registradora

import android.widget.Toast

suspend fun mostrarErrorImpresion(
    activity: CierreCajaSam4sActivity, e: Exception
) {
    Toast.makeText(activity, "Error al imprimir cierre: ${e.message}", Toast.LENGTH_LONG).show()
}
