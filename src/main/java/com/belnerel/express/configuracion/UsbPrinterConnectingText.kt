/*
 * Replaces the label of the activity's buttonProbar with the label_conectando string, the same
 * text UsbHprtConnectingText shows.
 */
package com.belnerel.express.configuracion

import com.belnerel.express.R
import com.belnerel.express.componentes.MaterialButtonSound

/**
 * Caso de uso: Texto de conexión USB.
 */
internal class UsbPrinterConnectingText(
    private val activity: ConfiguracionNuevaImpresoraActivity
) {
    /**
     * Must run on the main thread, as it changes a view.
     */
    suspend operator fun invoke() {
        activity.findViewById<MaterialButtonSound>(R.id.buttonProbar).text =
            activity.getString(R.string.label_conectando)
    }
}
