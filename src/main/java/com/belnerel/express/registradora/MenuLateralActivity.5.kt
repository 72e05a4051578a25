package com.belnerel.express.registradora

import android.content.DialogInterface
import android.content.SharedPreferences
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.belnerel.express.Globales
import com.belnerel.express.R

class MenuLateralActivity : androidx.appcompat.app.AppCompatActivity() {

    private var tecladoVirtualHabilitado = false
    private var currentDialogInfo: DialogInfo? = null
    /**
     * Any other value highlights nothing.
     */
    private var dialogButtonFocus = 0 // 0: SwitchContainer, 1: btnCancelar, 2: btnAceptar
    private var dialogoAbierto = false
    private var dialogoRecienCerrado = false

    private fun mostrarDialogoTecladoVirtual() {
        // Prevents a second dialog while one is open; the flag is set before any view work.
        if (dialogoAbierto) return
        if (!Globales.esSAM4S()) return

        dialogoAbierto = true
        dialogButtonFocus = 0

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // If the preference was never saved, the keyboard counts as disabled.
        val tecladoActual = sharedPreferences.getBoolean("sam4s_virtual_keyboard", false)

        val dialogView = layoutInflater.inflate(R.layout.dialogo_switch_emitir_tipo_m, null)

        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val switchContainer = dialogView.findViewById<LinearLayout>(R.id.switchContainer)
        val switchTecladoVirtual = dialogView.findViewById<SwitchMaterial>(R.id.switchEmitirTipoM)
        val tvDeshabilitado = dialogView.findViewById<TextView>(R.id.tvDeshabilitado)
        val tvHabilitado = dialogView.findViewById<TextView>(R.id.tvHabilitado)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.setText(getString(R.string.dialog_teclado_virtual_sam4s_title))
        tvMessage.setText(getString(R.string.dialog_teclado_virtual_sam4s_message))
        switchTecladoVirtual.setChecked(tecladoActual)

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        val self = this
        val navegacionDialogo = { accion: String -> manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, self, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, accion) }
        val focoDialogo = { focus: Int -> actualizarFocoElementos(self, switchContainer, btnCancelar, btnAceptar, switchTecladoVirtual, tvHabilitado, tvDeshabilitado, focus) }
        // Holds the dialog together with navigation and focus callbacks that are bound to this
        // dialog's views; it is cleared on dismiss.
        currentDialogInfo = DialogInfo(dialog, btnAceptar, btnCancelar, navegacionDialogo, focoDialogo, "switch")
        // Paint the initial state with focus 0 before show() so the switch appears selected from
        // the start.
        actualizarFocoElementos(self, switchContainer, btnCancelar, btnAceptar, switchTecladoVirtual, tvHabilitado, tvDeshabilitado, dialogButtonFocus)

        // Key events go through DialogKeyListener, which forwards them to onKeyDialogo with the
        // same views that the click handlers use.
        dialog.setOnKeyListener(DialogKeyListener(self, dialog, switchTecladoVirtual, sharedPreferences, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado))

        switchContainer.setOnClickListener {
            manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, self, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "toggleSwitch")
        }
        btnCancelar.setOnClickListener {
            manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, self, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "cancelar")
        }
        // While the switch has focus, repaint so the highlighted label follows the new state.
        switchTecladoVirtual.setOnCheckedChangeListener { _, _ ->
            if (dialogButtonFocus == 0) {
                actualizarFocoElementos(self, switchContainer, btnCancelar, btnAceptar, switchTecladoVirtual, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
            }
        }
        btnAceptar.setOnClickListener {
            manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, self, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "aceptar")
        }

        // This is the only place dialogoAbierto and currentDialogInfo are reset, so every way of
        // closing must go through dismiss().
        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null
            // Restores immersive full screen, hiding the status and navigation bars, after the
            // dialog closes.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            // dialogoRecienCerrado stays true for 300 ms after any dismissal, then clears on the
            // main thread.
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({ dialogoRecienCerrado = false }, 300)
        }

        dialog.show()
    }

    companion object {
        /**
         * Resets every element to neutral first, then highlights the one at focusIndex, so only
         * one element is ever highlighted. It also stores focusIndex in the activity; a value
         * outside 0..2 leaves all elements neutral.
         */
        fun actualizarFocoElementos(activity: MenuLateralActivity, switchContainer: LinearLayout, btnCancelar: MaterialButton, btnAceptar: MaterialButton, switchTecladoVirtual: SwitchMaterial, tvHabilitado: TextView, tvDeshabilitado: TextView, focusIndex: Int) {
            activity.dialogButtonFocus = focusIndex
            switchContainer.setBackgroundResource(R.drawable.switch_container_background)
            btnCancelar.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(activity, R.color.color_gris_background))
            btnCancelar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.primaryText))
            btnCancelar.setAlpha(1f)
            btnAceptar.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(activity, R.color.color_gris_background))
            btnAceptar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.primaryText))
            btnAceptar.setAlpha(1f)
            when (activity.dialogButtonFocus) {
                0 -> {
                    // This color replaces the drawable set above until the next repaint resets it.
                    switchContainer.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.selection_background))
                    if (switchTecladoVirtual.isChecked()) {
                        tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.accent))
                        tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                    } else {
                        tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.accent))
                        tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                    }
                }
                1 -> {
                    btnCancelar.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(activity, R.color.accent))
                    btnCancelar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, android.R.color.white))
                    btnCancelar.setAlpha(1f)
                    tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                    tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                }
                2 -> {
                    btnAceptar.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(activity, R.color.accent))
                    btnAceptar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, android.R.color.white))
                    btnAceptar.setAlpha(1f)
                    tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                    tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                }
            }
        }

        fun manejarNavegacionDialogo(switchTecladoVirtual: SwitchMaterial, sharedPreferences: SharedPreferences, activity: MenuLateralActivity, dialog: androidx.appcompat.app.AlertDialog, switchContainer: LinearLayout, btnCancelar: MaterialButton, btnAceptar: MaterialButton, tvHabilitado: TextView, tvDeshabilitado: TextView, direccion: String) {
            val self = activity
            val focus = { focusIndex: Int -> actualizarFocoElementos(self, switchContainer, btnCancelar, btnAceptar, switchTecladoVirtual, tvHabilitado, tvDeshabilitado, focusIndex) }
            // Only "aceptar" writes the preference; "cancelar", Back and any other dismissal drop
            // switch changes. Right on the switch forces it on and Left forces it off, while on
            // the buttons they step 1→2 and 2→1, and past either end nothing happens.
            // "toggleSwitch" works only while focus is 0, so a tap on the container while a button
            // has focus changes nothing. An unknown direction string is ignored.
            when (direccion) {
                "toggleSwitch" -> { if (self.dialogButtonFocus == 0) { switchTecladoVirtual.setChecked(!switchTecladoVirtual.isChecked()); focus(self.dialogButtonFocus) } }
                "cancelar" -> { dialog.dismiss() }
                "aceptar" -> { val habilitado = switchTecladoVirtual.isChecked(); sharedPreferences.edit { putBoolean("sam4s_virtual_keyboard", habilitado) }; self.tecladoVirtualHabilitado = habilitado; Log.d("MenuLateralActivity", "✓ Preferencia guardada: sam4s_virtual_keyboard = $habilitado"); val mensaje = if (habilitado) self.getString(R.string.toast_teclado_virtual_sam4s_enabled) else self.getString(R.string.toast_teclado_virtual_sam4s_disabled); Toast.makeText(self, mensaje, Toast.LENGTH_LONG).show(); dialog.dismiss() }
                "moverArriba" -> { if (self.dialogButtonFocus != 0) { self.dialogButtonFocus = 0; focus(0) } }
                "moverAbajo" -> { if (self.dialogButtonFocus == 0) { self.dialogButtonFocus = 1; focus(1) } }
                "moverDerecha" -> { when (self.dialogButtonFocus) { 0 -> { switchTecladoVirtual.setChecked(true); focus(self.dialogButtonFocus) }; 1 -> { self.dialogButtonFocus = 2; focus(2) } } }
                "moverIzquierda" -> { when (self.dialogButtonFocus) { 0 -> { switchTecladoVirtual.setChecked(false); focus(self.dialogButtonFocus) }; 2 -> { self.dialogButtonFocus = 1; focus(1) } } }
                "focoSwitch" -> { self.dialogButtonFocus = 0; focus(0) }
                "focoCancelar" -> { self.dialogButtonFocus = 1; focus(1) }
                "focoAceptar" -> { self.dialogButtonFocus = 2; focus(2) }
            }
        }

        fun onKeyDialogo(
            activity: MenuLateralActivity,
            dialog: AlertDialog,
            switchTecladoVirtual: SwitchMaterial,
            sharedPreferences: SharedPreferences,
            switchContainer: LinearLayout,
            btnCancelar: MaterialButton,
            btnAceptar: MaterialButton,
            tvHabilitado: TextView,
            tvDeshabilitado: TextView,
            dialogInterface: DialogInterface,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            // Only key-up events act, but the method returns true for every event, so key-down and
            // unlisted keys are consumed too and the dialog's default key handling, Back included,
            // never runs.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                when (keyCode) {
                    // Enter acts on whatever has focus: 0 toggles the switch, 1 cancels, 2 saves
                    // and closes.
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> { when (activity.dialogButtonFocus) { 0 -> manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, activity, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "toggleSwitch"); 1 -> manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, activity, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "cancelar"); 2 -> manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, activity, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "aceptar") } }
                    // Up and Down do not move focus; they toggle the switch, and only while focus
                    // is 0, so from a button they do nothing.
                    KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> { manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, activity, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "toggleSwitch") }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> { manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, activity, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "moverDerecha") }
                    KeyEvent.KEYCODE_DPAD_LEFT -> { manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, activity, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "moverIzquierda") }
                    // Back closes without saving, like cancel, because the default Back handling
                    // is bypassed by the true return.
                    KeyEvent.KEYCODE_BACK -> dialog.dismiss()
                }
            }
            return true
        }
    }
}

/**
 * Holds the dialog's views so that onKey can pass them to the shared handler in the companion
 * object.
 */
private class DialogKeyListener(
    private val activity: MenuLateralActivity,
    private val dialog: AlertDialog,
    private val switchTecladoVirtual: SwitchMaterial,
    private val sharedPreferences: SharedPreferences,
    private val switchContainer: LinearLayout,
    private val btnCancelar: MaterialButton,
    private val btnAceptar: MaterialButton,
    private val tvHabilitado: TextView,
    private val tvDeshabilitado: TextView
) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return MenuLateralActivity.onKeyDialogo(activity, dialog, switchTecladoVirtual, sharedPreferences, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, dialogInterface, keyCode, event)
    }
}
