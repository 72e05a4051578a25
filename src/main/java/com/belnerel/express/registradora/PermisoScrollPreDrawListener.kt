/*
 * A one-shot pre-draw listener that removes itself, then scrolls to the permission item only if
 * currentTime still equals activity.lastScrollTime. This means a request overtaken by a newer one
 * does nothing. Returning true lets the frame draw.
 */
package com.belnerel.express.registradora

import android.view.View
import android.view.ViewTreeObserver

// Listener para scroll de permisos
class PermisoScrollPreDrawListener(
    private val permisoItem: View,
    private val currentTime: Long,
    private val activity: ConfiguracionCajerosActivity,
    private val permisoIndex: Int
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        permisoItem.viewTreeObserver.removeOnPreDrawListener(this)
        if (currentTime == activity.lastScrollTime) {
            activity.performSmoothScrollPermisos(permisoIndex, permisoItem)
        }
        return true
    }
}
