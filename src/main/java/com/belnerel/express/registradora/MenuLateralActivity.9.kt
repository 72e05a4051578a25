package com.belnerel.express.registradora

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.belnerel.express.R

class MenuLateralActivity : AppCompatActivity() {

    // Variables para controlar el estado del foco en los botones de dialogo
    private var dialogButtonFocus: Int = 0
    private var currentDialogInfo: DialogInfo? = null

    // Variables para controlar dialogos
    private var dialogoAbierto: Boolean = false
    private var dialogoRecienCerrado: Boolean = false

    private fun mostrarDialogoFacturaAMonotributo() {
        // Only one dialog at a time: this flag is cleared only by the dismiss listener, so a
        // second call while this dialog is up does nothing.
        if (dialogoAbierto) return

        dialogoAbierto = true
        // Focus codes in this dialog: 0 = switch row, 1 = Cancel, 2 = Accept. The shared field
        // means something different in the sync dialog.
        dialogButtonFocus = 0 // Empezar con foco en el switch

        // Cargar preferencia actual
        val sharedPref = getSharedPreferences("com.belnerel.express_preferences", Context.MODE_PRIVATE)
        // Read from the same preference file and key that "aceptar" writes, so the switch reopens
        // in the last saved state. It defaults to false if the key was never saved.
        val estadoActual = sharedPref.getBoolean("factura_a_monotributo", false)

        // Crear vista personalizada para el dialogo
        val dialogView = layoutInflater.inflate(R.layout.dialogo_switch_emitir_tipo_m, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val switchContainer = dialogView.findViewById<LinearLayout>(R.id.switchContainer)
        val switchEmitirTipoM = dialogView.findViewById<SwitchMaterial>(R.id.switchEmitirTipoM)
        val tvDeshabilitado = dialogView.findViewById<TextView>(R.id.tvDeshabilitado)
        val tvHabilitado = dialogView.findViewById<TextView>(R.id.tvHabilitado)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = "Factura A - Monotributistas"
        tvMessage.text = "Configure facturas A para monotributistas"
        switchEmitirTipoM.isChecked = estadoActual

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        // Funcion para actualizar el foco visual de elementos
        fun actualizarFocoElementos(currentFocus: Int) {
            dialogButtonFocus = currentFocus

            // Reset todos los estilos
            switchContainer.setBackgroundResource(R.drawable.switch_container_background)
            // Clear every highlight first so that exactly one element carries the accent colour
            // after the when block. The label colours are not reset here, so each branch sets both
            // labels itself.
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnCancelar.alpha = 1.0f
            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnAceptar.alpha = 1.0f

            when (currentFocus) {
                0 -> { // Focus en switch
                    // Aplicar color de seleccion
                    switchContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.selection_background))

                    // Actualizar colores de texto segun estado del switch
                    if (switchEmitirTipoM.isChecked) {
                        // The label that matches the current switch state gets the accent colour,
                        // and the other label is dimmed.
                        tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.accent))
                        tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    } else {
                        tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.accent))
                        tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    }
                }

                1 -> { // Focus en cancelar
                    btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnCancelar.alpha = 1.0f
                    // Mantener color neutral en los textos
                    tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                }

                2 -> { // Focus en aceptar
                    btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnAceptar.alpha = 1.0f
                    // Mantener color neutral en los textos
                    tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                }
            }
        }

        // Navegacion dentro del dialogo
        fun manejarNavegacionDialogo(tipoAccion: String) {
            when (tipoAccion) {
                "moverIzquierda" -> {
                    // While focus is on the switch, left and right set its state instead of moving
                    // focus. Left from Cancel and right from Accept do nothing.
                    when (dialogButtonFocus) {
                        0 -> { // Switch
                            // Mantener en switch (no moverse mas a la izquierda)
                            switchEmitirTipoM.isChecked = false
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        1 -> { /* Ya en cancelar */ }
                        2 -> { // Movimiento de aceptar a cancelar
                            dialogButtonFocus = 1 // Ir a cancelar
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                    }
                }
                "moverDerecha" -> {
                    when (dialogButtonFocus) {
                        0 -> { // Movimiento de switch a habilitado
                            // Habilitado directamente
                            switchEmitirTipoM.isChecked = true
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        1 -> { // Movimiento de cancelar a aceptar
                            dialogButtonFocus = 2 // Ir a aceptar
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                    }
                }
                "moverArriba" -> {
                    // Mover al switch
                    if (dialogButtonFocus != 0) {
                        dialogButtonFocus = 0 // Mover al switch
                        actualizarFocoElementos(dialogButtonFocus)
                    }
                }
                "moverAbajo" -> {
                    when (dialogButtonFocus) {
                        0 -> { // Movimiento de switch a cancelar
                            // Mover al cancelar
                            dialogButtonFocus = 1 // Mover al cancelar
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                    }
                }
                "toggleSwitch" -> {
                    // Toggling is ignored unless the switch row has focus, so a toggle key pressed
                    // on a button does not change the saved value.
                    if (dialogButtonFocus == 0) {
                        // Cambiar estado del switch
                        switchEmitirTipoM.isChecked = !switchEmitirTipoM.isChecked
                        actualizarFocoElementos(dialogButtonFocus)
                    }
                }
                "focoSwitch" -> {
                    dialogButtonFocus = 0
                    actualizarFocoElementos(dialogButtonFocus)
                }
                "focoCancelar" -> {
                    dialogButtonFocus = 1
                    actualizarFocoElementos(dialogButtonFocus)
                }
                "focoAceptar" -> {
                    dialogButtonFocus = 2
                    actualizarFocoElementos(dialogButtonFocus)
                }
                "aceptar" -> {
                    // Guardar el estado del switch
                    val estadoSwitch = switchEmitirTipoM.isChecked
                    // Only "aceptar" saves the switch. Cancel or any other dismissal drops the
                    // change. apply() writes in the background and does not wait for the result.
                    sharedPref.edit().putBoolean("factura_a_monotributo", estadoSwitch).apply()

                    val mensaje = if (estadoSwitch) {
                        "Facturas A para monotributistas habilitadas"
                    } else {
                        "Facturas A para monotributistas deshabilitadas"
                    }

                    Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show()

                    // Cerrar dialogo
                    dialog.dismiss()
                }
                "cancelar" -> {
                    dialog.dismiss()
                }
            }
        }

        // This holds the dialog and its callbacks for navigation from outside, and it must be set
        // before show(). The "switch" type tells it apart from plain two-button dialogs, which
        // leave tipo out.
        currentDialogInfo = DialogInfo(
            dialog = dialog,
            btnAceptar = btnAceptar,
            btnCancelar = btnCancelar,
            onNavigate = ::manejarNavegacionDialogo,
            onFocusChange = ::actualizarFocoElementos,
            tipo = "switch"
        )

        // Configurar botones
        btnAceptar.setOnClickListener {
            manejarNavegacionDialogo("aceptar")
        }

        btnCancelar.setOnClickListener {
            manejarNavegacionDialogo("cancelar")
        }

        // Manejar cambios del switch
        switchEmitirTipoM.setOnCheckedChangeListener { _, isChecked ->
            if (dialogButtonFocus == 0) {
                // Actualizar UI del switch
                actualizarFocoElementos(dialogButtonFocus)
            }
        }

        dialog.setOnShowListener {
            // The dialog has its own window, so the bar-hiding flags are set on it once it is
            // shown. The initial highlight is painted here, after the views are attached.
            dialog.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            // Establecer foco inicial
            actualizarFocoElementos(dialogButtonFocus)
        }

        // Every way of closing the dialog (Accept, Cancel, back, outside tap) passes through here,
        // so the guard and currentDialogInfo are always released.
        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null

            // The same immersive flags are applied again to the activity window, so the bars stay
            // hidden after the dialog closes.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            // dialogoRecienCerrado stays true for 300 ms after any dismissal and is then cleared
            // on the main thread.
            Handler(Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }

    private fun mostrarDialogoForzarSincronizacion() {
        if (dialogoAbierto) return

        dialogoAbierto = true
        // Focus codes here: 0 = Cancel, 1 = Accept. The dialog therefore opens with Cancel
        // highlighted.
        dialogButtonFocus = 0

        // Crear vista personalizada para el dialog
        val dialogView = layoutInflater.inflate(R.layout.dialogo_alerta, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = "Sincronización"
        tvMessage.text = "¿Desea forzar la sincronización de datos?\n\nEsto actualizará toda la información con el servidor."

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        // Funcion para actualizar el foco visual de los botones (0 = cancelar, 1 = aceptar)
        fun actualizarFocoBoton(currentButtonFocus: Int) {
            dialogButtonFocus = currentButtonFocus

            // Reset de ambos botones
            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnAceptar.alpha = 1.0f
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnCancelar.alpha = 1.0f

            // El boton con foco lleva el color de acento
            when (currentButtonFocus) {
                1 -> {
                    btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnAceptar.alpha = 1.0f
                }
                0 -> {
                    btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnCancelar.alpha = 1.0f
                }
            }
        }

        // Navegacion con teclado para el dialog
        fun manejarNavegacionDialogo(tipoAccion: String) {
            when (tipoAccion) {
                "moverIzquierda" -> {
                    // With only two buttons, left and right just switch between them and do
                    // nothing at the edges. Up, down and toggle actions are ignored.
                    if (dialogButtonFocus == 1) {
                        dialogButtonFocus = 0
                        actualizarFocoBoton(dialogButtonFocus)
                    }
                }
                "moverDerecha" -> {
                    if (dialogButtonFocus == 0) {
                        dialogButtonFocus = 1
                        actualizarFocoBoton(dialogButtonFocus)
                    }
                }
                "focoCancelar" -> {
                    dialogButtonFocus = 0
                    actualizarFocoBoton(dialogButtonFocus)
                }
                "focoAceptar" -> {
                    dialogButtonFocus = 1
                    actualizarFocoBoton(dialogButtonFocus)
                }
                "aceptar" -> {
                    val mensaje = "Sincronizando datos..."
                    Toast.makeText(this@MenuLateralActivity, mensaje, Toast.LENGTH_LONG).show()
                    dialog.dismiss()
                }
                "cancelar" -> {
                    dialog.dismiss()
                }
            }
        }

        // Guardar referencia global
        currentDialogInfo = DialogInfo(
            dialog = dialog,
            btnAceptar = btnAceptar,
            btnCancelar = btnCancelar,
            onNavigate = ::manejarNavegacionDialogo,
            onFocusChange = ::actualizarFocoBoton
        )

        btnAceptar.setOnClickListener {
            manejarNavegacionDialogo("aceptar")
        }

        btnCancelar.setOnClickListener {
            manejarNavegacionDialogo("cancelar")
        }

        dialog.setOnShowListener {
            dialog.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            // Establecer foco inicial
            actualizarFocoBoton(dialogButtonFocus)
        }

        // This matches the switch dialog's dismiss handling: it releases the single-dialog guard,
        // clears the navigation target, restores immersive mode on the activity, and starts the
        // 300 ms recently-closed window.
        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null

            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            Handler(Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }
}
