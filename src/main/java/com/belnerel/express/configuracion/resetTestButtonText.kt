/*
 * Restores the test button's label to R.string.probar without touching its enabled state or the
 * activity's in-progress flag.
 */
package com.belnerel.express.configuracion

import com.belnerel.express.R
import com.belnerel.express.componentes.MaterialButtonSound

internal suspend fun resetTestButtonText(activity: ConfiguracionNuevaImpresoraActivity) {
    activity.findViewById<MaterialButtonSound>(R.id.buttonProbar).text =
        activity.getString(R.string.probar)
}
