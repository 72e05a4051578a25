/*
 * Sets the buttonProbar button text on the settings activity to the printing label during a
 * Bluetooth test print; because it touches a view, it must run on the main thread.
 */
package com.belnerel.express.configuracion

import com.belnerel.express.R
import com.belnerel.express.componentes.MaterialButtonSound
import kotlinx.coroutines.CoroutineScope

class MostrarImprimiendoBluetooth(private val activity: ConfiguracionNuevaImpresoraActivity) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        activity.findViewById<MaterialButtonSound>(R.id.buttonProbar).text = 
            activity.getString(R.string.label_imprimiendo)
    }
}
