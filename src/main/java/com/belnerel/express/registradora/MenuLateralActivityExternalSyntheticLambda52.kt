/*
 * Forwards a click on the "habilitado" option of the emitir-tipo-M dialog to
 * MenuLateralActivity.onEmitirTipoMHabilitadoClick. It passes along the captured switch,
 * preferences, container, both buttons and both state labels, together with the clicked view.
 */
package com.belnerel.express.registradora

import android.content.SharedPreferences
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial

class MenuLateralActivityExternalSyntheticLambda52(
    private val switchEmitirTipoM: SwitchMaterial,
    private val sharedPreferences: SharedPreferences,
    private val activity: MenuLateralActivity,
    private val dialog: AlertDialog,
    private val switchContainer: LinearLayout,
    private val btnCancelar: MaterialButton,
    private val btnAceptar: MaterialButton,
    private val tvHabilitado: TextView,
    private val tvDeshabilitado: TextView
) : View.OnClickListener {
    /**
     * This listener makes no choice of its own, and any change to which option is selected happens
     * inside the activity method.
     */
    override fun onClick(view: View) {
        MenuLateralActivity.onEmitirTipoMHabilitadoClick(this.switchEmitirTipoM, this.sharedPreferences, this.activity, this.dialog, this.switchContainer, this.btnCancelar, this.btnAceptar, this.tvHabilitado, this.tvDeshabilitado, view)
    }
}
