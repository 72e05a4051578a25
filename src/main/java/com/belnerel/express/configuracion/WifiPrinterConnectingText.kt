/*
 * Sets the activity's buttonProbar text to the label_conectando string, the same text the USB
 * connecting classes show.
 */
package com.belnerel.express.configuracion

import com.belnerel.express.R
import com.belnerel.express.componentes.MaterialButtonSound

/**
 * Caso de uso: Texto de conexión Wi-Fi.
 */
internal class WifiPrinterConnectingText(
    private val activity: ConfiguracionNuevaImpresoraActivity
) {
    /**
     * Call it from the main thread, since it writes to a view.
     */
    suspend operator fun invoke() {
        activity.findViewById<MaterialButtonSound>(R.id.buttonProbar).text =
            activity.getString(R.string.label_conectando)
    }
}
