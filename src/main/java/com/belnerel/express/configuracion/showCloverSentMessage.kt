/*
 * Shows the fixed label_impresion_enviada string in a long toast; unlike the error toasts, it
 * includes no exception text.
 */
package com.belnerel.express.configuracion

import android.widget.Toast
import com.belnerel.express.R

internal suspend fun showCloverSentMessage(activity: ConfiguracionNuevaImpresoraActivity) {
    Toast.makeText(
        activity,
        activity.getString(R.string.label_impresion_enviada),
        Toast.LENGTH_LONG
    ).show()
}
