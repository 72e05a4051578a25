/*
 * Adapts a String callback to MenuLateralActivity.manejarNavegacionDialogoAutoInicio. It passes
 * the received direccion together with the captured auto-start flag, two preference stores, the
 * dialog and its two buttons.
 */
package com.belnerel.express.registradora

import android.content.SharedPreferences

import androidx.appcompat.app.AlertDialog

import com.google.android.material.button.MaterialButton

/**
 * autoStartEnabled is a Boolean copied at construction, so this instance keeps the value it was
 * built with even if the setting changes later.
 */
class MenuLateralActivityMostrarDialogoAutoInicio1(
    private val autoStartEnabled: Boolean,
    private val defaultPreferences: SharedPreferences,
    private val legacyPreferences: SharedPreferences,
    private val activity: MenuLateralActivity,
    private val dialog: AlertDialog,
    private val btnAceptar: MaterialButton,
    private val btnCancelar: MaterialButton
) : Function1<String, Unit> {
    override fun invoke(direccion: String) {
        MenuLateralActivity.manejarNavegacionDialogoAutoInicio(this.autoStartEnabled, this.defaultPreferences, this.legacyPreferences, this.activity, this.dialog, this.btnAceptar, this.btnCancelar, direccion)
    }
}
