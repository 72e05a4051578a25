/*
 * Bundles an AlertDialog with its text field, title view, accept and cancel buttons, and two
 * callbacks, one taking a String and one taking an Int, as one immutable value.
 */
package com.belnerel.express.registradora

import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.belnerel.express.componentes.NoKeyboardEditText

data class DialogTextoInfo(
    val dialog: AlertDialog,
    val etTextoDisplay: NoKeyboardEditText,
    val tvTitulo: TextView,
    val btnAceptar: Button,
    val btnCancelar: Button,
    val navFunction: (String) -> Unit,
    val updateButtonFocus: (Int) -> Unit
)
