/*
 * Turns a String direction callback into a call to
 * MenuLateralActivity.manejarNavegacionDialogoIntensidadImpresion. It passes five intensity radio
 * buttons, their five containers, the starting intensity, preferences, dialog, buttons and a
 * shared panel index. Several callback invocations operate on the same currentPanel reference.
 */
package com.belnerel.express.registradora

import android.content.SharedPreferences
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.appcompat.app.AlertDialog

import com.google.android.material.button.MaterialButton

import kotlin.jvm.internal.Ref

/**
 * The radio buttons and containers are numbered 0 to 4 and are passed in that order, so the
 * activity method can pair each button with the container of the same index.
 */
class MenuLateralActivityMostrarDialogoIntensidadImpresion6(
    private val rbIntensidad0: RadioButton,
    private val rbIntensidad1: RadioButton,
    private val rbIntensidad2: RadioButton,
    private val rbIntensidad3: RadioButton,
    private val rbIntensidad4: RadioButton,
    private val intensidadActual: Int,
    private val sharedPreferences: SharedPreferences,
    private val activity: MenuLateralActivity,
    private val dialog: AlertDialog,
    private val currentPanel: Ref.IntRef,
    private val radioContainer0: LinearLayout,
    private val radioContainer1: LinearLayout,
    private val radioContainer2: LinearLayout,
    private val radioContainer3: LinearLayout,
    private val radioContainer4: LinearLayout,
    private val btnCancelar: MaterialButton,
    private val btnAceptar: MaterialButton
) : Function1<String, Unit> {
    override fun invoke(direccion: String) {
        MenuLateralActivity.manejarNavegacionDialogoIntensidadImpresion(this.rbIntensidad0, this.rbIntensidad1, this.rbIntensidad2, this.rbIntensidad3, this.rbIntensidad4, this.intensidadActual, this.sharedPreferences, this.activity, this.dialog, this.currentPanel, this.radioContainer0, this.radioContainer1, this.radioContainer2, this.radioContainer3, this.radioContainer4, this.btnCancelar, this.btnAceptar, direccion)
    }
}
