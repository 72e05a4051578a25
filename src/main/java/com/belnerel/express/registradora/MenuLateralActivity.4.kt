package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.belnerel.express.Globales
import com.belnerel.express.R

class MenuLateralActivity : AppCompatActivity() {

    private var dialogoAbierto = false
    private var dialogoRecienCerrado = false
    private var dialogButtonFocus = 0
    private var currentDialogInfo: DialogInfo? = null

    private fun mostrarDialogoModoOffline() {
        // A second call while this dialog is showing is ignored. The flag is cleared only in the
        // dismiss listener.
        if (dialogoAbierto) return

        // Solo mostrar para SAM4S
        if (!Globales.esSAM4S()) {
            return
        }

        dialogoAbierto = true
        dialogButtonFocus = 0  // 0 = switch, 1 = cancelar, 2 = aceptar

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // If "offline_mode" was never saved, the dialog opens with offline mode off.
        val offlineActual = prefs.getBoolean("offline_mode", false)

        val dialogView = layoutInflater.inflate(R.layout.dialogo_switch_emitir_tipo_m, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val switchContainer = dialogView.findViewById<LinearLayout>(R.id.switchContainer)
        val switchEmitirTipoM = dialogView.findViewById<SwitchMaterial>(R.id.switchEmitirTipoM)
        val tvDeshabilitado = dialogView.findViewById<TextView>(R.id.tvDeshabilitado)
        val tvHabilitado = dialogView.findViewById<TextView>(R.id.tvHabilitado)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        // Configurar textos específicos para Modo Offline
        tvTitulo.text = "Modo Offline (CAEA)"
        tvMessage.text = "Active el modo offline cuando no tenga conexión a internet. Los comprobantes se emitirán con CAEA."

        // This is set before the change listener is attached, so the initial value does not
        // trigger a focus refresh.
        switchEmitirTipoM.isChecked = offlineActual

        val builder = MaterialAlertDialogBuilder(this)
            .setView(dialogView)

        val dialog = builder.create()

        // Función para actualizar el foco de los elementos del diálogo
        fun actualizarFocoElementos(foco: Int) {
            // Every element is reset first and then only the focused one is styled, so exactly one
            // element looks highlighted.
            dialogButtonFocus = foco

            // Resetear contenedores
            switchContainer.setBackgroundResource(R.drawable.switch_container_background)

            // Resetear estilo botón Cancelar a estilo secundario
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnCancelar.alpha = 1f

            // Resetear estilo botón Aceptar a estilo secundario
            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnAceptar.alpha = 1f

            when (dialogButtonFocus) {
                0 -> {
                    // Switch con foco: fondo sutil
                    switchContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.selection_background))

                    // Resaltar solo la opción seleccionada
                    if (switchEmitirTipoM.isChecked) {
                        tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.accent))
                        tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    } else {
                        tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.accent))
                        tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    }
                }
                1 -> {
                    // Cancelar con foco: botón cancelar con color de acento + texto blanco
                    btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnCancelar.alpha = 1f

                    // Switch: ninguna opción resaltada
                    tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                }
                2 -> {
                    // Aceptar con foco: botón aceptar con color de acento + texto blanco
                    btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnAceptar.alpha = 1f

                    // Switch: ninguna opción resaltada
                    tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                }
            }
        }

        // Función para navegación del diálogo
        fun manejarNavegacionDialogo(accion: String) {
            // Unknown action strings fall through every branch and do nothing.
            when (accion) {
                "moverArriba" -> {
                    // Layout: the switch row sits above Cancel and Accept, which are side by side.
                    // Up from either button returns to the switch.
                    when (dialogButtonFocus) {
                        0 -> {}
                        1 -> actualizarFocoElementos(0)
                        2 -> actualizarFocoElementos(0)
                    }
                }
                "moverAbajo" -> {
                    when (dialogButtonFocus) {
                        0 -> actualizarFocoElementos(1)
                        1, 2 -> {}
                    }
                }
                "moverIzquierda" -> {
                    when (dialogButtonFocus) {
                        0 -> {
                            // Left and right set the switch to a fixed value rather than toggling,
                            // so repeated presses leave it unchanged.
                            switchEmitirTipoM.isChecked = false
                            actualizarFocoElementos(0)
                        }
                        1 -> {}
                        2 -> actualizarFocoElementos(1)
                    }
                }
                "moverDerecha" -> {
                    when (dialogButtonFocus) {
                        0 -> {
                            switchEmitirTipoM.isChecked = true
                            actualizarFocoElementos(0)
                        }
                        1 -> actualizarFocoElementos(2)
                        2 -> {}
                    }
                }
                "toggleSwitch" -> {
                    // Toggling is ignored unless the switch has focus.
                    if (dialogButtonFocus == 0) {
                        switchEmitirTipoM.isChecked = !switchEmitirTipoM.isChecked
                        actualizarFocoElementos(0)
                    }
                }
                "focoSwitch" -> actualizarFocoElementos(0)
                "focoCancelar" -> actualizarFocoElementos(1)
                "focoAceptar" -> actualizarFocoElementos(2)
                "aceptar" -> {
                    val nuevoValor = switchEmitirTipoM.isChecked
                    // The preference is written only here. Cancel and dismissing the dialog leave
                    // the stored value unchanged.
                    prefs.edit().putBoolean("offline_mode", nuevoValor).apply()
                    val modo = if (nuevoValor) "Modo Offline (CAEA) ACTIVADO" else "Modo Offline (CAEA) DESACTIVADO"
                    Toast.makeText(this, modo, Toast.LENGTH_LONG).show()
                    dialog.dismiss()
                }
                "cancelar" -> dialog.dismiss()
            }
        }

        // Guardar info para navegación por código
        currentDialogInfo = DialogInfo(
            dialog,
            btnAceptar,
            btnCancelar,
            ::manejarNavegacionDialogo,
            ::actualizarFocoElementos,
            "switch"
        )

        // Configurar listeners de botones
        btnAceptar.setOnClickListener {
            manejarNavegacionDialogo("aceptar")
        }

        btnCancelar.setOnClickListener {
            manejarNavegacionDialogo("cancelar")
        }

        // Configurar cambio de estado del switch
        switchEmitirTipoM.setOnCheckedChangeListener { _, _ ->
            if (dialogButtonFocus == 0) {
                actualizarFocoElementos(0)
            }
        }

        // Mantener el modo inmersivo al mostrar
        dialog.setOnShowListener {
            // The dialog window gets its own decor view, so the immersive flags must be set on it
            // too, or the system bars reappear while the dialog is shown.
            dialog.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // Applies the highlight for the starting focus (0) once the views are attached.
            actualizarFocoElementos(dialogButtonFocus)
        }

        // Listener de cierre
        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            // This holds the dismissed dialog and its local functions, so it is cleared to stop
            // code-driven navigation from acting on a closed dialog.
            currentDialogInfo = null

            // The activity's flags are reapplied because the system bars can come back while the
            // dialog is open.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            // dialogoRecienCerrado stays true for 300 ms after every dismiss, whether the dialog
            // was accepted or cancelled.
            Handler(Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }

}
