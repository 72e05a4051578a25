/*
 * Changes the test button's label to label_conectando and leaves it enabled; finishPrintTest later
 * replaces this text.
 */
package com.belnerel.express.configuracion

import com.belnerel.express.R
import com.belnerel.express.componentes.MaterialButtonSound

internal suspend fun showConnecting(activity: ConfiguracionNuevaImpresoraActivity) {
    activity.findViewById<MaterialButtonSound>(R.id.buttonProbar).text =
        activity.getString(R.string.label_conectando)
}
