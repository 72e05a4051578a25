/*
 * Sends key events of the emitir-tipo-M dialog to MenuLateralActivity.onEmitirTipoMKey. It passes
 * the same captured switch, preferences, container, buttons and labels that the click listeners
 * carry, plus the dialog interface, key code and event it receives.
 */
package com.belnerel.express.registradora

import android.content.DialogInterface
import android.content.SharedPreferences
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * The constructor order differs from the click listeners, with activity and dialog first, so
 * arguments copied from one of them must be reordered here.
 */
class MenuLateralActivityExternalSyntheticLambda34(
    private val activity: MenuLateralActivity,
    private val dialog: AlertDialog,
    private val switchEmitirTipoM: SwitchMaterial,
    private val sharedPreferences: SharedPreferences,
    private val switchContainer: LinearLayout,
    private val btnCancelar: MaterialButton,
    private val btnAceptar: MaterialButton,
    private val tvHabilitado: TextView,
    private val tvDeshabilitado: TextView
) : DialogInterface.OnKeyListener {
    /**
     * The Boolean comes straight from the activity method, and under the OnKeyListener contract
     * true marks the key as consumed, while false lets the dialog's default handling run.
     */
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent): Boolean {
        return MenuLateralActivity.onEmitirTipoMKey(this.activity, this.dialog, this.switchEmitirTipoM, this.sharedPreferences, this.switchContainer, this.btnCancelar, this.btnAceptar, this.tvHabilitado, this.tvDeshabilitado, dialogInterface, keyCode, keyEvent)
    }
}
