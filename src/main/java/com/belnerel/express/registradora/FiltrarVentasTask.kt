/*
 * Timer task that, on the UI thread, stores the current search text and refilters the sales list.
 */
package com.belnerel.express.registradora

import android.text.Editable

import java.util.TimerTask

internal class FiltrarVentasTask(
    private val activity: RecibosSam4sActivity,
    private val editable: Editable?
) :
    TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            // A null editable is treated as empty text.
            val text = editable?.toString() ?: ""
            activity.lastSearch = text
            activity.filtrarVentas()
        }
    }
}
