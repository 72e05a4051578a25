/*
 * Carries the switch, preferences, activity, dialog, container, buttons and labels of the
 * emitir-tipo-M dialog, and on a click passes all of them plus the clicked view to
 * MenuLateralActivity.onEmitirTipoMCancelarClick. The cancel logic lives in that activity method,
 * and this listener adds none of its own.
 */
package com.belnerel.express.registradora

import android.content.SharedPreferences
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial

class MenuLateralActivityExternalSyntheticLambda28(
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
     * The arguments must follow the static method's parameter order exactly, because several of
     * them share a type and a swap would still compile.
     */
    override fun onClick(view: View) {
        MenuLateralActivity.onEmitirTipoMCancelarClick(this.switchEmitirTipoM, this.sharedPreferences, this.activity, this.dialog, this.switchContainer, this.btnCancelar, this.btnAceptar, this.tvHabilitado, this.tvDeshabilitado, view)
    }
}
