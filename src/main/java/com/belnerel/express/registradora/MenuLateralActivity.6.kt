package com.belnerel.express.registradora

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.belnerel.express.Globales
import com.belnerel.express.R

class MenuLateralActivity : AppCompatActivity() {

    // Control de diálogos
    private var dialogoAbierto = false
    /**
     * Set when a dialog is dismissed and cleared by a main-looper post 300 ms later, so it is true
     * only during that short window after a dialog closes.
     */
    private var dialogoRecienCerrado = false
    private var currentDialogInfo: DialogInfo? = null
    /**
     * In the keyboard dialog, 0 is the switch, 1 is Cancelar and 2 is Aceptar. It is reset to 0
     * each time a dialog opens.
     */
    private var dialogButtonFocus = 0

    // Teclado físico SAM4S
    private var tecladoFisicoHabilitado = true

    private fun mostrarDialogoTecladoFisico() {
        // A single flag guards both dialogs, so only one can be open at a time. Only the dismiss
        // listeners clear it.
        if (dialogoAbierto) return
        // On devices where Globales.esSAM4S() is false, nothing happens and the open flag is left
        // untouched.
        if (!Globales.esSAM4S()) return

        dialogoAbierto = true
        dialogButtonFocus = 0

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // If nothing has been saved yet, the keyboard counts as enabled.
        val tecladoHabilitado = prefs.getBoolean("sam4s_physical_keyboard_enabled", true)

        val dialogView = layoutInflater.inflate(R.layout.dialogo_switch_emitir_tipo_m, null)

        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val switchContainer = dialogView.findViewById<LinearLayout>(R.id.switchContainer)
        val switchTecladoFisico = dialogView.findViewById<SwitchMaterial>(R.id.switchEmitirTipoM)
        val tvDeshabilitado = dialogView.findViewById<TextView>(R.id.tvDeshabilitado)
        val tvHabilitado = dialogView.findViewById<TextView>(R.id.tvHabilitado)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = "Teclado físico SAM4S"
        tvMessage.text = "Active o desactive el teclado físico integrado de la registradora SAM4S."
        // The switch starts from the saved preference, not from tecladoFisicoHabilitado.
        switchTecladoFisico.isChecked = tecladoHabilitado

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        val navegacion = { accion: String ->
            manejarNavegacionTecladoFisico(
                switchTecladoFisico, prefs, this, dialog, switchContainer,
                btnAceptar, btnCancelar, tvHabilitado, tvDeshabilitado, accion
            )
        }
        // This lambda parameter shadows the field. actualizarFocoElementos copies it back into
        // dialogButtonFocus, so the two stay in sync.
        val actualizarFoco = { dialogButtonFocus: Int ->
            actualizarFocoElementos(
                this, switchContainer, btnAceptar, btnCancelar,
                switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus
            )
        }

        // This is cleared in the dismiss listener, so it refers to a dialog only while that dialog
        // is open.
        currentDialogInfo = DialogInfo(
            dialog, btnAceptar, btnCancelar,
            navegacion,
            actualizarFoco,
            "switch"
        )

        // Click listeners
        btnAceptar.setOnClickListener { view ->
            onAceptarTecladoFisico(
                switchTecladoFisico, prefs, this, dialog, switchContainer,
                btnAceptar, btnCancelar, tvHabilitado, tvDeshabilitado, view
            )
        }

        // A tap on Cancelar takes the same "cancelar" path as the keyboard, so it closes the
        // dialog without saving the switch.
        btnCancelar.setOnClickListener {
            manejarNavegacionTecladoFisico(
                switchTecladoFisico, prefs, this, dialog, switchContainer,
                btnAceptar, btnCancelar, tvHabilitado, tvDeshabilitado, "cancelar"
            )
        }

        // Al cambiar el switch con foco, refrescar las etiquetas
        switchTecladoFisico.setOnCheckedChangeListener { _, _ ->
            if (dialogButtonFocus == 0) {
                // The labels are refreshed only when the switch has focus. With a button focused,
                // both labels stay grey.
                actualizarFocoElementos(
                    this, switchContainer, btnAceptar, btnCancelar,
                    switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus
                )
            }
        }

        dialog.setOnShowListener {
            // The dialog window has its own decor view, so the immersive flags are set there as
            // well to keep the bars hidden while it shows.
            dialog.window?.decorView?.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            actualizarFocoElementos(
                this, switchContainer, btnAceptar, btnCancelar,
                switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus
            )
        }

        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null
            // The flags are reapplied to the activity's own window once the dialog is gone.
            window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            // This ends the dialogoRecienCerrado window 300 ms after the dismiss.
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }

    private fun actualizarFocoElementos(
        activity: MenuLateralActivity,
        mainContainer: LinearLayout,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        switchTecladoFisico: SwitchMaterial,
        tvHabilitado: TextView,
        tvDeshabilitado: TextView,
        fcc: Int
    ) {
        // The field is written first so that callers that only pass a value still update the
        // stored focus.
        dialogButtonFocus = fcc

        // Resetear contenedor y botones primero
        mainContainer.setBackgroundResource(R.drawable.switch_container_background)

        // Resetear botón aceptar
        btnAceptar.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(activity, R.color.color_gris_background)
        btnAceptar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.primaryText))
        btnAceptar.alpha = 1.0f

        // Resetear botón cancelar
        btnCancelar.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(activity, R.color.color_gris_background)
        btnCancelar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.primaryText))
        btnCancelar.alpha = 1.0f

        // Aplicar foco al elemento seleccionado
        when (fcc) {
            // The label for the current switch state is drawn in accent and the other in
            // secondary. A focus value outside 0..2 leaves every element in its reset,
            // unhighlighted look.
            0 -> { // Switch tiene foco
                mainContainer.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.selection_background))
                if (switchTecladoFisico.isChecked) {
                    tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.accent))
                    tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                } else {
                    tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.accent))
                    tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                }
            }
            1 -> { // Cancelar tiene foco
                btnCancelar.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(activity, R.color.accent)
                btnCancelar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, android.R.color.white))
                btnCancelar.alpha = 1.0f
                tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
            }
            2 -> { // Aceptar tiene foco
                btnAceptar.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(activity, R.color.accent)
                btnAceptar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, android.R.color.white))
                btnAceptar.alpha = 1.0f
                tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
            }
        }
    }

    /**
     * The switch is on the top row, with Cancelar (1) and Aceptar (2) below it. Left and right on
     * the switch set its value instead of moving focus. Left from Cancelar and right from Aceptar
     * do nothing, and unknown actions are ignored.
     */
    private fun manejarNavegacionTecladoFisico(
        switchTecladoFisico: SwitchMaterial,
        prefs: android.content.SharedPreferences,
        activity: MenuLateralActivity,
        dialog: androidx.appcompat.app.AlertDialog,
        mainContainer: LinearLayout,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        tvHabilitado: TextView,
        tvDeshabilitado: TextView,
        accion: String
    ) {
        when (accion) {
            "focoCancelar" -> {
                dialogButtonFocus = 1
                actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
            }
            "focoAceptar" -> {
                dialogButtonFocus = 2
                actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
            }
            "focoSwitch" -> {
                dialogButtonFocus = 0
                actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
            }
            "toggleSwitch" -> {
                // This only toggles when the switch has focus. Otherwise the action does nothing.
                if (dialogButtonFocus == 0) {
                    val checked = !switchTecladoFisico.isChecked
                    switchTecladoFisico.isChecked = checked
                    actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                }
            }
            "moverIzquierda" -> {
                when (dialogButtonFocus) {
                    0 -> {
                        // Left always means off and right always means on, whatever the current
                        // state, so repeating the key changes nothing.
                        switchTecladoFisico.isChecked = false
                        actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                    }
                    2 -> {
                        dialogButtonFocus = 1
                        actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                    }
                }
            }
            "moverDerecha" -> {
                when (dialogButtonFocus) {
                    0 -> {
                        switchTecladoFisico.isChecked = true
                        actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                    }
                    1 -> {
                        dialogButtonFocus = 2
                        actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                    }
                }
            }
            "moverArriba" -> {
                if (dialogButtonFocus != 0) {
                    dialogButtonFocus = 0
                    actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                }
            }
            "moverAbajo" -> {
                // Down from the switch always lands on Cancelar, never on Aceptar.
                if (dialogButtonFocus == 0) {
                    dialogButtonFocus = 1
                    actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                }
            }
            "cancelar" -> {
                // The switch value is never written here, so any change made in the dialog is
                // dropped.
                dialog.dismiss()
            }
            "aceptar" -> {
                val tecladoHabilitado = switchTecladoFisico.isChecked
                // Only Aceptar saves. apply() writes in the background, and the in-memory field is
                // updated right away so it matches the saved value before the listener is
                // reconfigured.
                prefs.edit().putBoolean("sam4s_physical_keyboard_enabled", tecladoHabilitado).apply()
                tecladoFisicoHabilitado = tecladoHabilitado
                configurarEscuchaTecladoFisico()

                val estado = if (tecladoHabilitado) "ACTIVADO" else "DESACTIVADO"
                android.widget.Toast.makeText(
                    activity,
                    "Teclado físico SAM4S $estado",
                    android.widget.Toast.LENGTH_LONG
                ).show()
                // The dismiss comes last, and its listener then clears the open flag and
                // currentDialogInfo.
                dialog.dismiss()
            }
        }
    }

    private fun onAceptarTecladoFisico(
        switchTecladoFisico: SwitchMaterial,
        prefs: android.content.SharedPreferences,
        activity: MenuLateralActivity,
        dialog: androidx.appcompat.app.AlertDialog,
        mainContainer: LinearLayout,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        tvHabilitado: TextView,
        tvDeshabilitado: TextView,
        focusedElement: View
    ) {
        // A tap on Aceptar follows exactly the same path as the keyboard "aceptar" action.
        manejarNavegacionTecladoFisico(
            switchTecladoFisico, prefs, activity, dialog, mainContainer,
            btnAceptar, btnCancelar, tvHabilitado, tvDeshabilitado, "aceptar"
        )
    }

    private fun salirDeAplicacion() {
        // This uses the same single-dialog guard and dismiss handling as the keyboard dialog, but
        // it has no device check.
        if (dialogoAbierto) return
        dialogoAbierto = true
        dialogButtonFocus = 0

        val dialogView = layoutInflater.inflate(R.layout.dialogo_alerta, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = getString(R.string.app_name)

        // The question and the explanation are separated by a blank line.
        val mensajeSalir = "${getString(R.string.salir_pregunta)}\n\n${getString(R.string.salir_mensaje)}"

        tvMessage.text = mensajeSalir

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        val navegacion = { accion: String ->
            manejarNavegacionSalir(dialog, this, btnAceptar, btnCancelar, accion)
        }
        val actualizarFoco = { dialogButtonFocus: Int ->
            salirActualizarFocoBoton(this, btnAceptar, btnCancelar, dialogButtonFocus)
        }

        currentDialogInfo = DialogInfo(
            dialog, btnAceptar, btnCancelar,
            navegacion,
            actualizarFoco
        )

        btnAceptar.setOnClickListener {
            manejarNavegacionSalir(dialog, this, btnAceptar, btnCancelar, "aceptar")
        }
        btnCancelar.setOnClickListener {
            manejarNavegacionSalir(dialog, this, btnAceptar, btnCancelar, "cancelar")
        }

        dialog.setOnShowListener {
            dialog.window?.decorView?.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            // Focus is painted only once the dialog is showing, starting from the 0 set above.
            salirActualizarFocoBoton(this, btnAceptar, btnCancelar, dialogButtonFocus)
        }

        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null
            window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }
}
