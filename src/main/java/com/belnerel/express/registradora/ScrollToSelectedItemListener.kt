/*
 * A one-shot pre-draw listener: it removes itself on the first draw. It scrolls to the item only
 * if currentTime still equals the activity's lastScrollTime, so only the latest selection
 * animates.
 */
package com.belnerel.express.registradora

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView

class ScrollToSelectedItemListener(
    private val itemView: LinearLayout,
    private val currentTime: Long,
    private val activity: ReembolsarSam4sActivity,
    private val itemIndex: Int,
    private val scrollView: ScrollView
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        itemView.viewTreeObserver.removeOnPreDrawListener(this)

        if (currentTime == activity.lastScrollTime) {
            activity.performSmoothScroll(itemIndex, itemView, scrollView)
        }

        return true
    }
}
