/*
 * Shows a long Toast on the settings activity with the successful test print message from string
 * resources.
 */
package com.belnerel.express.configuracion

import android.widget.Toast
import com.belnerel.express.R
import kotlinx.coroutines.CoroutineScope

class MostrarPruebaImpresionExitosa(private val activity: ConfiguracionNuevaImpresoraActivity) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        Toast.makeText(activity, activity.getString(R.string.label_prueba_impresion_exitosa), Toast.LENGTH_LONG).show()
    }
}
