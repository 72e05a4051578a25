package com.belnerel.express.registradora

import android.util.Log

internal class ActualizarTextoTecladoDialogo(
    private val activity: MenuLateralActivity,
    private val editText: com.belnerel.express.componentes.NoKeyboardEditText
) : Function0<Unit> {
    /**
     * Order matters here. The text is copied before the display refresh, and the level is set to 1
     * before the buttons are rebuilt for that level.
     */
    override fun invoke() {
        // Cuando se cierra el teclado virtual, actualizar el texto y cambiar al nivel de botones
        activity.textoIngresado = editText.text.toString()
        activity.actualizarTextoDisplay()

        // Cambiar a nivel de botones (nivel de acciones) y crear botones del alertDialog
        activity.currentDialogTextLevel = 1
        activity.actualizarBotonesDialogoTexto()

        Log.d("MenuLateralActivity", "VirtualKeyboardDialog cerrado - texto actualizado, cambiando a nivel de botones")
    }
}
