/*
 * Turns a String direction callback into a call to
 * MenuLateralActivity.manejarNavegacionDialogoFacturaAMonotributo. It captures exactly the same
 * switch, preferences, container, buttons and labels as the emitir-tipo-M navigation callback, but
 * routes them to a separate handler.
 */
package com.belnerel.express.registradora

import android.content.SharedPreferences
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial

class MenuLateralActivityMostrarDialogoFacturaAMonotributo1(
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
     * The field set matches the emitir-tipo-M callback, so a mix-up between the two would still
     * compile, and only the called method distinguishes them.
     */
    override fun invoke(direccion: String) {
        MenuLateralActivity.manejarNavegacionDialogoFacturaAMonotributo(this.switchEmitirTipoM, this.sharedPreferences, this.activity, this.dialog, this.switchContainer, this.btnCancelar, this.btnAceptar, this.tvHabilitado, this.tvDeshabilitado, direccion)
    }
}
