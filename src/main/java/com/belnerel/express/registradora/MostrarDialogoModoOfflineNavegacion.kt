/*
 * Turns a navigation direction string into a call on MenuLateralActivity for the offline-mode
 * dialog. It holds the dialog's switch, preferences, container, buttons and status labels from
 * construction, so the caller only supplies the direction, and it can be passed anywhere a
 * (String) -> Unit is expected.
 */
package com.belnerel.express.registradora

internal class MostrarDialogoModoOfflineNavegacion(
    private val switchEmitirTipoM: com.google.android.material.switchmaterial.SwitchMaterial,
    private val sharedPreferences: android.content.SharedPreferences,
    private val activity: MenuLateralActivity,
    private val dialog: androidx.appcompat.app.AlertDialog,
    private val switchContainer: android.widget.LinearLayout,
    private val btnCancelar: com.google.android.material.button.MaterialButton,
    private val btnAceptar: com.google.android.material.button.MaterialButton,
    private val tvHabilitado: android.widget.TextView,
    private val tvDeshabilitado: android.widget.TextView
) : Function1<String, Unit> {
    /**
     * The held objects are forwarded in constructor order, leaving out the activity that receives
     * the call, and direccion is appended last.
     */
    override fun invoke(direccion: String) {
        activity.manejarNavegacionDialogoModoOffline(
            switchEmitirTipoM,
            sharedPreferences,
            dialog,
            switchContainer,
            btnCancelar,
            btnAceptar,
            tvHabilitado,
            tvDeshabilitado,
            direccion
        )
    }
}
