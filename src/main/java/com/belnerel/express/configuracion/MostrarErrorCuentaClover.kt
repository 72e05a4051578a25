/*
 * Shows a long Toast on the settings activity saying the Clover account could not be obtained.
 */
package com.belnerel.express.configuracion

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

class MostrarErrorCuentaClover(private val activity: ConfiguracionNuevaImpresoraActivity) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        Toast.makeText(activity, "Error: No se pudo obtener la cuenta de Clover", Toast.LENGTH_LONG).show()
    }
}
