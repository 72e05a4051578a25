/*
 * Turns a String direction callback into a call to
 * MenuLateralActivity.manejarNavegacionDialogoForzarSincronizacion. It passes the dialog, activity
 * and its accept and cancel buttons.
 */
package com.belnerel.express.registradora

import androidx.appcompat.app.AlertDialog

import com.google.android.material.button.MaterialButton

/**
 * The order here is dialog first, then activity, then accept before cancel.
 */
class MenuLateralActivityMostrarDialogoForzarSincronizacion1(
    private val dialog: AlertDialog,
    private val activity: MenuLateralActivity,
    private val btnAceptar: MaterialButton,
    private val btnCancelar: MaterialButton
) : Function1<String, Unit> {
    override fun invoke(direccion: String) {
        MenuLateralActivity.manejarNavegacionDialogoForzarSincronizacion(this.dialog, this.activity, this.btnAceptar, this.btnCancelar, direccion)
    }
}
