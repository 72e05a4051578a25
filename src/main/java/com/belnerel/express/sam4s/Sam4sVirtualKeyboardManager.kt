package com.belnerel.express.sam4s

import android.app.Activity
import android.view.View
import com.belnerel.express.Globales
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog

object Sam4sVirtualKeyboardManager {

    private const val KEY_TOGGLE = "43" // Tecla física especial del SAM4S que abre/cierra el teclado virtual

    fun isSam4sMode(): Boolean = Globales.esSAM4S()

    /**
     * Maneja la tecla física usada como toggle del teclado virtual en modo SAM4S.
     * Devuelve true si se consumió el evento.
     */
    fun handleToggleKey(
        keyVal: String,
        activity: Activity,
        currentFocus: View?,
        fallbackProvider: () -> NoKeyboardEditText?
    ): Boolean {
        // Returns false, leaving the key unconsumed, for other keys or outside SAM4S. It also
        // returns false when no editable target is found.
        if (keyVal != KEY_TOGGLE || !isSam4sMode()) return false

        if (VirtualKeyboardDialog.isActive()) {
            VirtualKeyboardDialog.dismissActive()
            return true
        }

        val target = resolveTarget(currentFocus, fallbackProvider) ?: return false
        focusWithoutAutoShow(target)
        // The dialog opens from a posted block after focus is requested. Re-checking isActive
        // keeps a second dialog from opening if one became active in between.
        target.post {
            if (!VirtualKeyboardDialog.isActive()) {
                VirtualKeyboardDialog.showFor(target)
            }
        }
        return true
    }

    /**
     * Envía la tecla física al teclado virtual en modo SAM4S.
     * Devuelve true si se consumió.
     */
    fun dispatchToVirtualKeyboard(keyVal: String): Boolean {
        if (!isSam4sMode()) return false
        return VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)
    }

    private fun resolveTarget(
        currentFocus: View?,
        fallbackProvider: () -> NoKeyboardEditText?
    ): NoKeyboardEditText? {
        // A focused view that is not a NoKeyboardEditText is ignored, and the fallback is used
        // instead.
        return (currentFocus as? NoKeyboardEditText) ?: fallbackProvider()
    }

    private fun focusWithoutAutoShow(target: NoKeyboardEditText) {
        target.suppressNextAutoShow()
        if (!target.isFocused) target.requestFocus()
    }
}
