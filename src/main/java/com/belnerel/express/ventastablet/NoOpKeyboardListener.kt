/*
 * Supplies a keyboard-height listener that ignores every height change reported to it.
 */
package com.belnerel.express.ventastablet

import com.hold1.keyboardheightprovider.KeyboardHeightProvider

class NoOpKeyboardListener : KeyboardHeightProvider.KeyboardListener {
    override fun onHeightChanged(height: Int) {
        // No hacer nada
    }
}
