package com.belnerel.express.registradora

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/**
 * The two private holder types bundle each dialog with its display field, title, buttons, a
 * callback taking a String and a focus updater taking an Int, so one value carries everything that
 * dialog needs.
 */
class MenuLateralActivity : AppCompatActivity() {

    companion object

    // Clase de datos para contener información del dialog de PIN
    private data class DialogPinInfo(
        val dialog: AlertDialog,
        val etPinDisplay: com.belnerel.express.componentes.NoKeyboardEditText,
        val tvTitulo: TextView,
        val pinCircles: List<TextView>,
        val btnAceptar: com.google.android.material.button.MaterialButton,
        val btnCancelar: com.google.android.material.button.MaterialButton,
        val navFunction: (String) -> Unit,
        val updateButtonFocus: (Int) -> Unit
    )

    // Clase de datos para contener información del dialog de Texto
    private data class DialogTextoInfo(
        val dialog: AlertDialog,
        val etTextoDisplay: com.belnerel.express.componentes.NoKeyboardEditText,
        val tvTitulo: TextView,
        val btnAceptar: com.google.android.material.button.MaterialButton,
        val btnCancelar: com.google.android.material.button.MaterialButton,
        val navFunction: (String) -> Unit,
        val updateButtonFocus: (Int) -> Unit
    )

}
