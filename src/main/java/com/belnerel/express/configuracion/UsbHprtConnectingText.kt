package com.belnerel.express.configuracion

import com.belnerel.express.R
import com.belnerel.express.componentes.MaterialButtonSound

/**
 * Caso de uso: Texto de estado de conexión HPRT.
 */
internal class UsbHprtConnectingText(private val activity: ConfiguracionNuevaImpresoraActivity) {
    suspend operator fun invoke() {
        // Sets the label on the test button; view changes must be made from the main thread.
        activity.findViewById<MaterialButtonSound>(R.id.buttonProbar).text =
            activity.getString(R.string.label_conectando)
    }
}
