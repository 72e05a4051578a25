// Stand-in for the keyboardheightprovider library (com.hold1.keyboardheightprovider), written from its callers:
// while resumed, tells its listeners the height the soft keyboard covers at the bottom of the activity's window.
package com.hold1.keyboardheightprovider

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

class KeyboardHeightProvider(private val activity: Activity) {
    private val listeners = ArrayList<KeyboardListener>()
    private var lastHeight = -1
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val root = activity.window.decorView
        val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        val height = maxOf(0, root.rootView.height - visible.bottom)
        if (height != lastHeight) {
            lastHeight = height
            listeners.forEach { it.onHeightChanged(height) }
        }
    }

    fun addKeyboardListener(listener: KeyboardListener) {
        listeners.add(listener)
    }

    fun onResume() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun onPause() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    interface KeyboardListener {
        fun onHeightChanged(height: Int)
    }
}
