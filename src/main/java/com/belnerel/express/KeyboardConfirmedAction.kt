/*
 * A no-argument callable that, when invoked, only logs that the virtual keyboard was confirmed for
 * the wrapped field's view id.
 */
package com.belnerel.express

import android.util.Log

import com.belnerel.express.componentes.NoKeyboardEditText

class KeyboardConfirmedAction(
    private val editText: NoKeyboardEditText
) : () -> Unit {
    override fun invoke() {
        Log.d("LoginActivity", "Teclado virtual confirmado para ${editText.id}")
    }
}
