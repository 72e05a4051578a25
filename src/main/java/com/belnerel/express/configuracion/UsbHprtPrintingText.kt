/*
 * Replaces the label of the activity's buttonProbar with the label_imprimiendo string from the
 * activity's resources.
 */
package com.belnerel.express.configuracion

import com.belnerel.express.R
import com.belnerel.express.componentes.MaterialButtonSound

/**
 * Caso de uso: Texto de imprimiendo HPRT en ConfiguracionNuevaImpresoraActivity.
 */
internal class UsbHprtPrintingText(private val activity: ConfiguracionNuevaImpresoraActivity) {
    /**
     * It changes a view, so callers must invoke it on the main thread.
     */
    suspend operator fun invoke() {
        activity.findViewById<MaterialButtonSound>(R.id.buttonProbar).text =
            activity.getString(R.string.label_imprimiendo)
    }
}
