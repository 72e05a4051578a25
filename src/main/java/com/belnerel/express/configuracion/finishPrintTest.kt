/*
 * Ends a printer test by clearing the activity's in-progress flag and re-enabling the test button
 * with the R.string.test label.
 */
package com.belnerel.express.configuracion

import com.belnerel.express.R
import com.belnerel.express.componentes.MaterialButtonSound

internal suspend fun finishPrintTest(activity: ConfiguracionNuevaImpresoraActivity) {
    activity.pruebaImpresionEnProgreso = false
    activity.findViewById<MaterialButtonSound>(R.id.buttonProbar).isEnabled = true
    activity.findViewById<MaterialButtonSound>(R.id.buttonProbar).text =
        activity.getString(R.string.test)
}
