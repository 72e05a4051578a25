package com.belnerel.express.registradora

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText

/**
 * Each dialog stores its action handler and focus callback in currentDialogInfo while it is shown,
 * and dismissal sets it back to null.
 */
class MenuLateralActivity : AppCompatActivity() {

    // ====== DIALOGOS ======

    private var dialogoAbierto = false
    /**
     * Raised by every dismissal and lowered 300 ms later on the main looper, marking a short
     * window right after a dialog closes.
     */
    private var dialogoRecienCerrado = false

    // ========== VARIABLES PARA DIÁLOGO ==========
    private var currentDialogInfo: DialogInfo? = null
    /**
     * Shared by both dialogs and overwritten by whichever one handles the latest action, so it is
     * only meaningful while a dialog is open.
     */
    private var dialogButtonFocus = 0 // 0=switch, 1=cancelar, 2=aceptar

    /**
     * Keeps the last text confirmed in the footer dialog and is not cleared on cancel.
     */
    var textoIngresado = ""
    /**
     * Holds the preference key of the most recently opened text dialog, and confirmation writes
     * under this field rather than the key parameter.
     */
    var claveTexto = ""



    // Mostrar dialogo para editar pie de la factura
    private fun mostrarDialogoEditarPie(titulo: String, mensaje: String, key: String, valorInicial: String) {
        // This name follows packageName, while the tipo M dialog names its file literally, so both
        // share a file only while packageName is com.belnerel.express.
        val prefs = getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE)

        // Inflar el layout personalizado
        val dialogView = layoutInflater.inflate(R.layout.dialogo_editar_texto, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val editTextContainer = dialogView.findViewById<LinearLayout>(R.id.editTextContainer)
        val etTexto = dialogView.findViewById<NoKeyboardEditText>(R.id.etTexto)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)

        // Configurar textos
        tvTitulo.text = titulo
        tvMessage.text = mensaje
        etTexto.setText(valorInicial)
        // Places the cursor after the initial value so typing appends.
        etTexto.setSelection(valorInicial.length)

        // Crear el diálogo
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        // Guardar la clave que se va a editar
        claveTexto = key

        // Manejar las acciones de navegación del diálogo de texto
        fun manejarNavegacionTexto(accion: String) {
            // Unknown action strings match no branch and are ignored.
            when (accion) {
                "focoAceptar" -> {
                    dialogButtonFocus = 0
                    actualizarBotonesDialogoTexto()
                }
                "confirmar" -> {
                    textoIngresado = etTexto.text.toString() // Asignar al campo global
                    // apply() writes asynchronously, and the Toast and dismiss do not wait for it.
                    prefs.edit().putString(claveTexto, textoIngresado).apply()
                    Toast.makeText(this, "$titulo actualizado", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
                "cancelar" -> {
                    dialog.dismiss()
                }
                "focoCancelar" -> {
                    dialogButtonFocus = 1
                    actualizarBotonesDialogoTexto()
                }
            }
        }

        // Configurar listeners de los botones
        btnAceptar.setOnClickListener {
            manejarNavegacionTexto("confirmar")
        }

        btnCancelar.setOnClickListener {
            manejarNavegacionTexto("cancelar")
        }

        // Configurar listener para cambios de foco (igual que el switch)
        etTexto.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // RESALTAR el campo de texto
                editTextContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.selection_background))

                // DESACTIVAR botones cuando el campo tiene foco
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
                btnCancelar.alpha = 1.0f

                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                btnAceptar.setTextColor(ContextCompat.getColor(this,  R.color.primaryText))
                btnAceptar.alpha = 1.0f
            } else {
                // Quitar resaltado al perder foco
                editTextContainer.setBackgroundResource(R.drawable.switch_container_background)
            }
        }

        // This is registered as the focus callback, so outside callers can move focus and redraw
        // the buttons in one step.
        val onZonaChange: (Int) -> Unit = { nuevaZona ->
            dialogButtonFocus = nuevaZona
            actualizarBotonesDialogoTexto()
        }

        // Registrar la información del diálogo
        currentDialogInfo = DialogInfo(dialog, btnAceptar, btnCancelar, ::manejarNavegacionTexto, onZonaChange, "texto")

        // Mostrar diálogo y configurar seguimiento
        dialog.setOnShowListener {
            // Ocultar navegación y estado
            dialog.window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )

            // Ocultar teclado virtual automáticamente
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flags 0 hides the soft keyboard without conditions, so the field is edited without
            // it.
            inputMethodManager.hideSoftInputFromWindow(etTexto.windowToken, 0)

            actualizarBotonesDialogoTexto()
        }

        // Configurar limpieza cuando se cierre el diálogo
        dialog.setOnDismissListener {
            // Stops further actions from reaching this dialog once it is closed.
            currentDialogInfo = null
            dialogoAbierto = false
            dialogoRecienCerrado = true
            // Ocultar navegación y estado
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )
            // Clears the just-closed flag after 300 ms; a dialog opened within that window still
            // sees it as true.
            Handler(Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }

    // Mostrar dialog para emitir tipo M
    private fun mostrarDialogoEmitirTipoM() {


        // Evitar múltiples ejecuciones simultáneas
        if (dialogoAbierto) {
            // A second call while a dialog is open returns without building anything.
            return
        }
        // Set before the view is built, so a repeat call during construction is also rejected.
        dialogoAbierto = true

        // Each opening starts on the switch regardless of where focus was last time.
        dialogButtonFocus = 0 // Empezar con foco en switch

        val prefs = getSharedPreferences("com.belnerel.express_preferences", MODE_PRIVATE)
        // A missing key reads as disabled.
        val switchEnabled = prefs.getBoolean("EmitirTipoM", false)

        // Inflar el layout personalizado
        val dialogView = layoutInflater.inflate(R.layout.dialogo_switch_emitir_tipo_m, null)

        // Obtener referencias a las vistas
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val switchContainer = dialogView.findViewById<LinearLayout>(R.id.switchContainer)
        val switchEmitirTipoM = dialogView.findViewById<SwitchMaterial>(R.id.switchEmitirTipoM)
        val tvDeshabilitado = dialogView.findViewById<TextView>(R.id.tvDeshabilitado)
        val tvHabilitado = dialogView.findViewById<TextView>(R.id.tvHabilitado)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        // Configurar textos
        tvTitulo.text = getString(R.string.emitir_tipo_m)
        tvMessage.text = "Configure la emisión de facturas tipo M"
        // Set before the change listener is attached, so this initial value does not trigger a
        // redraw.
        switchEmitirTipoM.isChecked = switchEnabled

        // Crear el diálogo
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        // Actualizar el resaltado según el elemento con foco
        fun actualizarFocoElementos(nuevoFoco: Int) {
            // Actualizar la variable de focus
            dialogButtonFocus = nuevoFoco

            // Quitar resaltado de todos los elementos
            switchContainer.setBackgroundResource(R.drawable.switch_container_background)

            // Restablecer fondos y colores
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnCancelar.alpha = 1.0f

            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnAceptar.alpha = 1.0f

            // Aplicar estilos según el nuevo foco
            when (dialogButtonFocus) {
                // After the reset above, only the focused element gets the accent; a value outside
                // 0 to 2 leaves everything neutral.
                0 -> { // Foco en switch
                    switchContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.selection_background))
                    // The label matching the current state gets the accent, but only while the
                    // switch itself has focus.
                    if (switchEmitirTipoM.isChecked) {
                        tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.accent))
                        tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    } else {
                        tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.accent))
                        tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    }
                }
                1 -> { // Foco en botón Cancelar
                    btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnCancelar.alpha = 1.0f
                    // With a button focused, both labels turn grey whatever the switch state.
                    tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                }
                2 -> { // Foco en botón Aceptar
                    btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnAceptar.alpha = 1.0f
                    tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                }
            }
        }

        // Manejar las acciones de navegación del diálogo
        fun manejarNavegacionDialogo(accion: String) {
            when (accion) {
                "moverDerecha" -> {
                    // On the switch, right always sets enabled instead of toggling, so repeating
                    // it has no extra effect; on Aceptar it does nothing.
                    when (dialogButtonFocus) {
                        0 -> { // En el switch, habilitar
                            switchEmitirTipoM.isChecked = true
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        1 -> { // Cuando está en Cancelar, ir a Aceptar
                            dialogButtonFocus = 2
                            actualizarFocoElementos(2)
                        }
                        // Cuando está en Aceptar (2), la derecha se mantiene en Aceptar
                    }
                }
                "moverIzquierda" -> {
                    // On the switch, left always sets disabled; on Cancelar it does nothing.
                    when (dialogButtonFocus) {
                        0 -> { // En el switch, deshabilitar
                            switchEmitirTipoM.isChecked = false
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        2 -> { // Cuando está en Aceptar, ir a Cancelar
                            dialogButtonFocus = 1
                            actualizarFocoElementos(1)
                        }
                        // Cuando está en Cancelar (1), la izquierda se mantiene en Cancelar
                    }
                }
                "moverArriba" -> {
                    // Up from either button goes to the switch.
                    if (dialogButtonFocus != 0) { // Desde botones ir al switch
                        dialogButtonFocus = 0
                        actualizarFocoElementos(0)
                    }
                }
                "moverAbajo" -> {
                    // Down from the switch always lands on Cancelar, never Aceptar.
                    if (dialogButtonFocus == 0) { // Desde switch ir al botón Cancelar
                        dialogButtonFocus = 1
                        actualizarFocoElementos(1)
                    }
                }
                "toggleSwitch" -> {
                    // Ignored while a button has focus, so the state cannot change unseen.
                    if (dialogButtonFocus == 0) { // Toggle switch (solo si está enfocado)
                        switchEmitirTipoM.isChecked = !switchEmitirTipoM.isChecked
                        actualizarFocoElementos(dialogButtonFocus)
                    }
                }
                "focoSwitch" -> {
                    dialogButtonFocus = 0
                    actualizarFocoElementos(0)
                }
                "focoCancelar" -> {
                    dialogButtonFocus = 1
                    actualizarFocoElementos(1)
                }
                "focoAceptar" -> {
                    dialogButtonFocus = 2
                    actualizarFocoElementos(2)
                }
                "aceptar" -> {
                    // The preference is written only here; toggling the switch and then cancelling
                    // or dismissing leaves the stored value unchanged.
                    val switchEnabled = switchEmitirTipoM.isChecked
                    prefs.edit().putBoolean("EmitirTipoM", switchEnabled).apply()

                    // The message reflects the value just saved, not the value the dialog opened
                    // with.
                    val mensaje = if (switchEnabled) {
                        "Emisión de facturas tipo M habilitada"
                    } else {
                        "Emisión de facturas tipo M deshabilitada"
                    }

                    // Dismissing after the Toast triggers the shared cleanup that reopens the
                    // guard.
                    Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show()
                    dialog.dismiss()
                }
                "cancelar" -> {
                    dialog.dismiss()
                }
            }
        }

        // Registrar la información del diálogo
        currentDialogInfo = DialogInfo(dialog, btnAceptar, btnCancelar, ::manejarNavegacionDialogo,
            ::actualizarFocoElementos, "switch")

        // Listeners de los botones
        btnAceptar.setOnClickListener {
            manejarNavegacionDialogo("aceptar")
        }

        btnCancelar.setOnClickListener {
            manejarNavegacionDialogo("cancelar")
        }

        // Listener del switch
        switchEmitirTipoM.setOnCheckedChangeListener { _, _ ->
            if (dialogButtonFocus == 0) {
                // A touch toggle while a button is focused does not recolor the labels; they
                // update when focus returns to the switch.
                actualizarFocoElementos(dialogButtonFocus)
            }
        }

        // Configurar navegación al mostrar el diálogo
        dialog.setOnShowListener {
            // Ocultar navegación y estado
            dialog.window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )

            // Configurar focos iniciales
            actualizarFocoElementos(dialogButtonFocus)
        }

        // Configurar limpieza cuando se cierre el diálogo
        dialog.setOnDismissListener {
            // The same cleanup as the text dialog, including reopening the guard set at the start
            // of this method.
            currentDialogInfo = null
            dialogoAbierto = false
            dialogoRecienCerrado = true
            // Ocultar navegación y estado
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )
            Handler(Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        // Focus styling is first applied in the show listener, once the window exists.
        dialog.show()
    }

}
