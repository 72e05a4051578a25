package com.belnerel.express.registradora

import android.alx.PtUtil
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog

class MenuLateralActivity : AppCompatActivity() {
    companion object

    private lateinit var iconoImpresora: ImageView
    /**
     * This stays -1 until queState runs. On devices that are not SAM4S it is never updated.
     */
    private var printStatus = -1
    // variables para diálogo PIN
    private var dialogButtonFocus = 0
    private var dialogoPinAbierto = false
    private var currentDialogPinInfo: DialogPinInfo? = null
    private var currentDialogTextoInfo: DialogTextoInfo? = null
    /**
     * This holds the action passed to the last PIN request. It runs only after an exact PIN match.
     */
    private var accionPendiente: (() -> Unit)? = null // Para ejecutar acción después del PIN

    /** PIN de 4 dígitos ingresado actualmente en el diálogo "PIN Administrador" */
    private var pinIngresado = ""

    override fun onPause() {
        super.onPause()
        // The scan listener is removed while paused. onResume calls configurarEscuchaTecladoFisico
        // again on SAM4S.
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }
    }
    override fun onResume() {
        super.onResume()
        // Fullscreen immersive flags are applied again on every resume.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN
            )

        // Keyboard preferences are reloaded on every resume, before the listener is set up, so
        // changes made while paused take effect.
        if (Globales.esSAM4S()) {
            actualizarTecladoFisicoDesdePreferencias() // Recargar config de teclado físico
            actualizarTecladoVirtualDesdePreferencias() // Recargar config de teclado virtual
            queState()
            configurarEscuchaTecladoFisico()
        }
    }

    /**
     * Consulta el estado de la impresora y actualiza el icono.
     */
    private fun queState(): Int {
        if (Globales.esSAM4S()) {
            printStatus = PtUtil.quePrinterState()
            showState()
        }
        return printStatus
    }

    /**
     * Muestra el icono de impresora según [printStatus]; solo el estado 0 la muestra disponible.
     */
    private fun showState() {
        // Only state 0 shows the printer as available. Every other value, including the initial
        // -1, shows it as disabled.
        when (printStatus) {
            -2, -1 -> iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            0 -> iconoImpresora.setImageResource(R.drawable.ic_print_white_24)
            1, 2, 3 -> iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            else -> iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back and Delete are consumed only on devices that are not SAM4S. On SAM4S they go to the
        // default handling.
        if (!Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    return true // Bloquear
                }
                KeyEvent.KEYCODE_DEL -> { // Backspace físico
                    return true // Bloquear
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Actualiza el diálogo PIN admin con el contenido de [pinIngresado]
     * mostrando brevemente el último dígito.
     */
    private fun actualizarPinDisplay() {
        val stringBuilder = StringBuilder()

        // For example, 3 digits give "* * * " and trim turns it into "* * *" (5 chars). Padding
        // then makes "* * *______" (11 chars). 4 digits give "* * *" plus a fourth star, 7 chars
        // and 4 underscores. 0 digits give 11 underscores.
        for (i in pinIngresado.indices) {
            stringBuilder.append("*")
            stringBuilder.append(" ")
        }

        // Asteriscos separados por espacios
        var pinVisual = stringBuilder.toString().trim()

        // Rellenar con _ hasta 11 caracteres
        while (pinVisual.length < 11) {
            pinVisual += "_"
        }

        // This does nothing when no PIN dialog is open, because the info is null then.
        currentDialogPinInfo?.etPinDisplay?.setText(pinVisual)

        // Actualizar círculos con efecto de último dígito
        currentDialogPinInfo?.pinCircles?.forEachIndexed { i, circle ->
            if (i < pinIngresado.length) {
                circle.setBackgroundResource(R.drawable.pin_circle_filled) // Llenar círculo

                // Si es el último dígito, mostrar el número
                if (i == pinIngresado.length - 1) {
                    circle.text = pinIngresado[i].toString()

                    // Después de 500ms, ocultar con *
                    android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                        circle.text = "*"
                    }, 500)
                } else {
                    // Dígitos anteriores siempre con *
                    circle.text = "*"
                }
            } else {
                circle.setBackgroundResource(R.drawable.pin_circle_empty) // Borde vacío
                circle.text = ""
            }
        }
    }

    /**
     * Solicita el PIN de administrador (abre el diálogo).
     */
    private fun solicitarPinAdmin(
        titulo: String = "PIN Administrador",
        onSuccess: () -> Unit
    ) {
        // This guard stops a second PIN dialog from stacking on the first. The flag is cleared
        // only in the dismiss listener.
        if (dialogoPinAbierto) return
        mostrarDialogoValidarPin(titulo, onSuccess)
    }

    /**
     * Muestra el diálogo PIN administrador.
     */
    private fun mostrarDialogoValidarPin(titulo: String, onSuccess: () -> Unit) {
        dialogoPinAbierto = true
        pinIngresado = ""
        dialogButtonFocus = 0
        accionPendiente = onSuccess

        val dialogView = layoutInflater.inflate(R.layout.dialog_pin_admin, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTituloPin)
        val tvMensaje = dialogView.findViewById<TextView>(R.id.tvMensajePin)
        val etPinDisplay = dialogView.findViewById<NoKeyboardEditText>(R.id.etPinDisplay)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptarPin)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelarPin)
        // Obtener los 4 círculos
        val pinCircles = listOf(
            dialogView.findViewById<TextView>(R.id.pinCircle1),
            dialogView.findViewById<TextView>(R.id.pinCircle2),
            dialogView.findViewById<TextView>(R.id.pinCircle3),
            dialogView.findViewById<TextView>(R.id.pinCircle4)
        )

        // Configurar textos
        tvTitulo.text = titulo
        tvMensaje.text = getString(R.string.ingrese_pin_cajero)
        // The field must be focusable so that requestFocus in the show listener can take it.
        etPinDisplay.isFocusable = true
        etPinDisplay.isFocusableInTouchMode = true

        // Back and outside taps cannot close the dialog. Only "cancelar" or a correct PIN
        // dismisses it.
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // --- LÓGICA DE NAVEGACIÓN ---
        val onNavigate: (String) -> Unit = { dir ->
            manejarNavegacionPin(dialog, pinCircles, etPinDisplay, btnAceptar, btnCancelar, dir)
        }
        val onFocusChange: (Int) -> Unit = { newIndex ->
            actualizarFocoBoton(btnAceptar, btnCancelar, newIndex)
        }

        currentDialogPinInfo = DialogPinInfo(
            dialog, etPinDisplay, tvTitulo, pinCircles, btnAceptar, btnCancelar, onNavigate, onFocusChange
        )

        // Listener para botones virtuales (táctil)
        btnAceptar.setOnClickListener { onNavigate("confirmar") }
        btnCancelar.setOnClickListener { onNavigate("cancelar") }

        // When the dialog shows, it starts with an empty display and focus on Aceptar. The
        // immersive flags are applied to the dialog's own window.
        dialog.setOnShowListener {
            dialog.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)

            actualizarDisplayPin(pinCircles, etPinDisplay)
            actualizarFocoBoton(btnAceptar, btnCancelar, 0)
            etPinDisplay.requestFocus()
        }

        // Every dismiss path, cancel or success, clears the open flag, the dialog info and the
        // typed PIN. accionPendiente is not cleared here; the next open replaces it.
        dialog.setOnDismissListener {
            dialogoPinAbierto = false
            currentDialogPinInfo = null
            pinIngresado = ""
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }

        dialog.show()
    }

    /**
     * Actualiza la UI de los botones (foco)
     */
    private fun actualizarFocoBoton(btnAceptar: MaterialButton, btnCancelar: MaterialButton, newIndex: Int) {
        dialogButtonFocus = newIndex

        // Index 0 means Aceptar. Any other value is treated as Cancelar.
        if (newIndex == 0) { // Foco en Aceptar
            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
            btnAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            btnAceptar.alpha = 1.0f

            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnCancelar.alpha = 1.0f
        } else { // Foco en Cancelar
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
            btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            btnCancelar.alpha = 1.0f

            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnAceptar.alpha = 1.0f
        }
    }

    /**
     * Actualiza la UI con efecto de último dígito.
     */
    private fun actualizarDisplayPin(pinCircles: List<TextView>, etPinDisplay: NoKeyboardEditText) {
        pinCircles.forEachIndexed { i, circle ->
            if (i < pinIngresado.length) {
                circle.setBackgroundResource(R.drawable.pin_circle_filled) // Pone el círculo relleno

                // Si es el último dígito, mostrar el número
                if (i == pinIngresado.length - 1) {
                    circle.text = pinIngresado[i].toString()

                    // Después de 500ms, ocultar con *
                    android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                        circle.text = "*"
                    }, 500)
                } else {
                    // Dígitos anteriores siempre con *
                    circle.text = "*"
                }
            } else {
                circle.setBackgroundResource(R.drawable.pin_circle_empty) // Pone el círculo vacío
                circle.text = "" // Limpia el texto
            }
        }
        // Unlike actualizarPinDisplay, this writes plain asterisks, with no spaces and no
        // underscore padding.
        etPinDisplay.setText("*".repeat(pinIngresado.length))
    }

    /**
     * Mostrar error - círculos rojos
     */
    private fun mostrarError(pinCircles: List<TextView>, etPinDisplay: NoKeyboardEditText) {
        // Cambiar círculos a rojo temporalmente
        pinCircles.forEach { circle ->
            circle.setBackgroundResource(R.drawable.pin_circle_error) // ROJO
        }

        // Después de 500ms, limpiar PIN
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            pinIngresado = ""
            actualizarDisplayPin(pinCircles, etPinDisplay) // Vuelve a vacíos
        }, 500)
    }


    /**
     * Lógica de navegación y validación del PIN (confirmar/cancelar/foco/alternar)
     */
    private fun manejarNavegacionPin(
        dialog: AlertDialog,
        pinCircles: List<TextView>,
        etPinDisplay: NoKeyboardEditText,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        direction: String
    ) {
        // Direction strings not listed here are ignored.
        when (direction) {
            "focoAceptar" -> {
                dialogButtonFocus = 0
                actualizarFocoBoton(btnAceptar, btnCancelar, 0)
            }
            "confirmar" -> {
                // Only a PIN of exactly 4 digits is compared with the stored key. Anything shorter
                // gets the same red error and is cleared after 500 ms.
                if (pinIngresado.length == 4) {
                    val claveAdmin = CajerosHelper.getClave(this, 1) // 1: Administradores

                    if (pinIngresado == claveAdmin) {
                        // PIN correcto
                        Toast.makeText(this, getString(R.string.pin_correcto), Toast.LENGTH_SHORT).show()
                        // The dialog is dismissed before the pending action runs, so the action
                        // never runs while the PIN dialog is still showing.
                        dialog.dismiss()
                        accionPendiente?.invoke()
                    } else {
                        // PIN incorrecto
                        Toast.makeText(this, getString(R.string.pin_incorrecto), Toast.LENGTH_SHORT).show()
                        mostrarError(pinCircles, etPinDisplay)
                    }
                } else {
                    // PIN incompleto
                    Toast.makeText(
                        this,
                        getString(R.string.ingrese_pin_completo),
                        Toast.LENGTH_SHORT
                    ).show()
                    mostrarError(pinCircles, etPinDisplay)
                }
            }
            "cancelar" -> {
                dialog.dismiss()
            }
            "focoCancelar" -> {
                dialogButtonFocus = 1
                actualizarFocoBoton(btnAceptar, btnCancelar, 1)
            }
            "alternar" -> {
                // This toggles between 0 (Aceptar) and 1 (Cancelar) from the stored focus.
                dialogButtonFocus = if (dialogButtonFocus == 0) 1 else 0
                actualizarFocoBoton(btnAceptar, btnCancelar, dialogButtonFocus)
            }
        }
    }

    /**
     * Agrega un carácter al texto del diálogo de texto libre.
     */
    private fun agregarTextoQWERTY(letra: String) {
        // Characters are appended with no length limit.
        textoIngresado += letra
        actualizarTextoDisplay()
    }

    /**
     * Actualiza el TextView del diálogo con el contenido de [textoIngresado]
     */
    internal fun actualizarTextoDisplay() {
        currentDialogTextoInfo?.etTextoDisplay?.apply {
            setText(textoIngresado)
            // The cursor goes back to the end after each rewrite of the text.
            setSelection(textoIngresado.length)  // Mover el cursor al final
        }
    }

    private var textoIngresado: String = ""

    /**
     * Muestra el teclado virtual sobre el campo del diálogo de texto libre.
     */
    private fun showKeyboardForDialogText() {
        KeySoundManager.playKeySound(this)
        currentDialogTextoInfo?.etTextoDisplay?.let { etTextoDisplay ->
            etTextoDisplay.post {
                // This is skipped when a virtual keyboard is already active, so a second one never
                // opens over the first.
                if (!VirtualKeyboardDialog.isActive()) {
                    // Mantener el foco en el EditText
                    etTextoDisplay.isFocusable = true
                    etTextoDisplay.isFocusableInTouchMode = true
                    etTextoDisplay.requestFocus()

                    // Evitar que el teclado se muestre solo al recibir el foco
                    etTextoDisplay.suppressNextAutoShow()

                    // The callback copies the field's final text back into textoIngresado, so
                    // edits made through the keyboard are kept.
                    VirtualKeyboardDialog.showFor(etTextoDisplay) {
                        textoIngresado = etTextoDisplay.text.toString()
                    }

                    Log.d("MenuLateralActivity", "VirtualKeyboardDialog mostrado para edición de pie")
                }
            }
        }
    }
}
