/*
 * Turns a String direction callback into a call to
 * MenuLateralActivity.manejarNavegacionDialogoEmitirTipoM. It supplies the captured switch,
 * preferences, container, buttons and labels, so navigation between the dialog's controls uses the
 * same views the click listeners use.
 */
package com.belnerel.express.registradora

import android.content.SharedPreferences
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial

class MenuLateralActivityMostrarDialogoEmitirTipoM1(
    private val switchEmitirTipoM: SwitchMaterial,
    private val sharedPreferences: SharedPreferences,
    private val activity: MenuLateralActivity,
    private val dialog: AlertDialog,
    private val switchContainer: LinearLayout,
    private val btnCancelar: MaterialButton,
    private val btnAceptar: MaterialButton,
    private val tvHabilitado: TextView,
    private val tvDeshabilitado: TextView
) : Function1<String, Unit> {
    /**
     * direccion is passed through without checks, so any mapping from direction text to a focused
     * control, including unknown values, is decided by the activity method.
     */
    override fun invoke(direccion: String) {
        MenuLateralActivity.manejarNavegacionDialogoEmitirTipoM(this.switchEmitirTipoM, this.sharedPreferences, this.activity, this.dialog, this.switchContainer, this.btnCancelar, this.btnAceptar, this.tvHabilitado, this.tvDeshabilitado, direccion)
    }
}
