package com.belnerel.express.configuracion

import com.belnerel.express.R
import com.belnerel.express.componentes.MaterialButtonSound

/**
 * Caso de uso: Texto inicial mientras se imprime en modo directo.
 */
internal class UsbDirectPrintingProgressText(
    private val activity: ConfiguracionNuevaImpresoraActivity
) {
    suspend operator fun invoke() {
        // Changes a view, so call on the main thread; fails if the layout lacks buttonProbar.
        activity.findViewById<MaterialButtonSound>(R.id.buttonProbar).text =
            activity.getString(R.string.label_imprimiendo)
    }
}
