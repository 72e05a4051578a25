/*
 * Debounced search step: on the UI thread, stores the edited text (empty when null) as the
 * activity's last search and reapplies its filter.
 */
package com.belnerel.express.registradora

import android.text.Editable
import java.util.TimerTask

class AfterTextChangedTimerTask(
    private val activity: IVAVentasSam4sActivity,
    private val editable: Editable?
) : TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            activity.lastSearch = editable?.toString() ?: ""
            activity.filter()
        }
    }
}
