/*
 * Passes a navigation direction from the exit dialog to MenuLateralActivity, together with the
 * dialog and its two buttons held from construction.
 */
package com.belnerel.express.registradora

internal class SalirDeAplicacionNavegacion(
    private val dialog: androidx.appcompat.app.AlertDialog,
    private val activity: MenuLateralActivity,
    private val btnAceptar: com.google.android.material.button.MaterialButton,
    private val btnCancelar: com.google.android.material.button.MaterialButton
) : Function1<String, Unit> {
    /**
     * btnAceptar goes before btnCancelar, and direccion is passed last.
     */
    override fun invoke(direccion: String) {
        activity.manejarNavegacionDialogoSalir(
            dialog,
            btnAceptar,
            btnCancelar,
            direccion
        )
    }
}
