package com.belnerel.express.registradora

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import kotlin.system.exitProcess

/**
 * Handles this activity's confirmation and text dialogs. Each dialog pairs a handler that acts on
 * action strings with a helper that only restyles the focused button.
 */
class MenuLateralActivity : AppCompatActivity() {

    // Variables para diálogos SAM4s
    private var currentDialogTextLevel: Int = 0

    // Global dialog state management
    private var dialogoAbierto: Boolean = false
    private var dialogoTextoAbierto: Boolean = false
    /**
     * Set on every dismiss of the key-sound dialog and cleared 300 ms later.
     */
    private var dialogoRecienCerrado: Boolean = false // Flag para evitar reapertura inmediata
    var textoIngresado: String = ""
    private var claveTexto: String = "" // Clave SharedPreferences para guardar
    /**
     * dialogButtonFocus is shared by every dialog in this activity, so each dialog sets it to 0
     * when it opens.
     */
    private var dialogButtonFocus: Int = 0 // 0 = Aceptar, 1 = Cancelar

    // Dialog info for centralized handlers
    private var currentDialogInfo: DialogInfo? = null
    private var currentDialogTextoInfo: DialogTextoInfo? = null

    // ====================================================================
    // HANDLERS CENTRALIZADOS PARA DIÁLOGOS
    // ====================================================================

    private fun salirDeAplicacionActualizarFocoBoton(
        activity: MenuLateralActivity,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        buttonIndex: Int
    ) {
        // The index is stored before styling, so navigation checks made afterward see the new
        // focus.
        activity.dialogButtonFocus = buttonIndex

        // Any index other than 0 is styled as Cancelar. Both buttons are repainted every time, so
        // one call fully sets the visual state.
        when (buttonIndex) {
            0 -> {  // Aceptar
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.accent)
                btnAceptar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
                btnAceptar.alpha = 1.0f

                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.color_gris_background)
                btnCancelar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
                btnCancelar.alpha = 1.0f
            }

            else -> {  // Cancelar (1)
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.accent)
                btnCancelar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
                btnCancelar.alpha = 1.0f

                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.color_gris_background)
                btnAceptar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
                btnAceptar.alpha = 1.0f
            }
        }
    }

    private fun salirDeAplicacionManejarNavegacionDialogo(
        dialog: AlertDialog,
        activity: MenuLateralActivity,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        direccion: String
    ) {
        // Moving right always lands on Aceptar (0) and moving left on Cancelar (1). A move toward
        // the button that already has focus does nothing, and unknown strings are ignored.
        when (direccion) {
            "moverDerecha" -> {
                if (activity.dialogButtonFocus == 1) {
                    activity.dialogButtonFocus = 0
                    salirDeAplicacionActualizarFocoBoton(activity, btnAceptar, btnCancelar, 0)
                }
            }
            "moverIzquierda" -> {
                if (activity.dialogButtonFocus == 0) {
                    activity.dialogButtonFocus = 1
                    salirDeAplicacionActualizarFocoBoton(activity, btnAceptar, btnCancelar, 1)
                }
            }
            "focoAceptar" -> {
                activity.dialogButtonFocus = 0
                salirDeAplicacionActualizarFocoBoton(activity, btnAceptar, btnCancelar, 0)
            }
            "focoCancelar" -> {
                activity.dialogButtonFocus = 1
                salirDeAplicacionActualizarFocoBoton(activity, btnAceptar, btnCancelar, 1)
            }
            "aceptar" -> {
                // Dismiss comes before finishAffinity so the dialog window is closed while the
                // activity still exists. exitProcess(0) then ends the process, so nothing after
                // this branch runs.
                dialog.dismiss()
                activity.finishAffinity()
                exitProcess(0)
            }
            "cancelar" -> {
                dialog.dismiss()
            }
        }
    }

    // Método de diálogo: Sonidos de teclas
    // - La navegación y el comportamiento se centralizan en dos funciones:
    //   • mostrarDialogoSonidosTeclasActualizarFocoBoton: solo actualiza visual del foco.
    //   • mostrarDialogoSonidosTeclasManejarNavegacionDialogo: maneja todas las acciones lógicas.
    // - Usa currentDialogInfo como contexto único.
    private fun mostrarDialogoSonidosTeclas() {
        // Ignores repeated requests while this dialog is up. The flag is cleared only in the
        // dismiss listener.
        if (dialogoAbierto) {
            return
        }

        dialogoAbierto = true
        dialogButtonFocus = 0 // Por defecto, foco en "Aceptar"

        // The state is read once, when the dialog opens. The message offers the opposite state,
        // and "aceptar" toggles it, so the text matches what Aceptar will do.
        val isCurrentlyEnabled = KeySoundManager.isEnabled(this)

        // Usar layout dialogo_alerta
        val dialogView = layoutInflater.inflate(R.layout.dialogo_alerta, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = getString(R.string.sonidos_teclas)
        tvMessage.text =
            if (isCurrentlyEnabled) "¿Desea desactivar los sonidos de teclas?"
            else "¿Desea activar los sonidos de teclas?"

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        // All actions go through one string-keyed handler, so button clicks and central key
        // handling share one path.
        val handler: (String) -> Unit = { direccion ->
            mostrarDialogoSonidosTeclasManejarNavegacionDialogo(
                this,
                dialog,
                btnAceptar,
                btnCancelar,
                direccion
            )
        }

        val updateFocus: (Int) -> Unit = { index ->
            mostrarDialogoSonidosTeclasActualizarFocoBoton(
                this,
                btnAceptar,
                btnCancelar,
                index
            )
        }

        // Central key handlers reach the open dialog through currentDialogInfo. It is set before
        // show and set to null on dismiss, so null means no confirmation dialog is open.
        currentDialogInfo = DialogInfo(dialog, btnAceptar, btnCancelar, handler, updateFocus)

        btnAceptar.setOnClickListener { handler("aceptar") }
        btnCancelar.setOnClickListener { handler("cancelar") }

        // The dialog has its own window and decor view, so the immersive flags set on the activity
        // don't cover it and are set again here. The focus styling is applied only after the views
        // are shown.
        dialog.setOnShowListener {
            dialog.window?.decorView?.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            )
            updateFocus(dialogButtonFocus)
        }

        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null
            // Hides the system bars on the activity again once the dialog's window is gone.
            window.decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            )

            // dialogoRecienCerrado stays true for 300 ms after every dismiss and then resets on
            // the main thread, so the same key press that closed the dialog is not taken as a new
            // request to open it.
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }

    // ================================
    // HELPERS PARA DIÁLOGO SONIDOS_TECLAS
    // ================================

    private fun mostrarDialogoSonidosTeclasActualizarFocoBoton(
        activity: MenuLateralActivity,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        buttonIndex: Int
    ) {
        activity.dialogButtonFocus = buttonIndex
        if (buttonIndex == 0) {
            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.accent)
            btnAceptar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            btnAceptar.alpha = 1.0f
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(activity,
                R.color.color_gris_background)
            btnCancelar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
            btnCancelar.alpha = 1.0f
        } else {
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.accent)
            btnCancelar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            btnCancelar.alpha = 1.0f
            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(activity,
                R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
            btnAceptar.alpha = 1.0f
        }
    }

    private fun mostrarDialogoSonidosTeclasManejarNavegacionDialogo(
        activity: MenuLateralActivity,
        dialog: AlertDialog,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        direccion: String
    ) {
        when (direccion) {
            "moverDerecha" -> {  // Dirección a DERECHA
                if (activity.dialogButtonFocus == 1) {
                    activity.dialogButtonFocus = 0
                    mostrarDialogoSonidosTeclasActualizarFocoBoton(activity, btnAceptar, btnCancelar, 0)
                }
            }
            "moverIzquierda" -> {  // Dirección a IZQUIERDA
                if (activity.dialogButtonFocus == 0) {
                    activity.dialogButtonFocus = 1
                    mostrarDialogoSonidosTeclasActualizarFocoBoton(activity, btnAceptar, btnCancelar, 1)
                }
            }
            "focoAceptar" -> {
                activity.dialogButtonFocus = 0
                mostrarDialogoSonidosTeclasActualizarFocoBoton(activity, btnAceptar, btnCancelar, 0)
            }
            "focoCancelar" -> {
                activity.dialogButtonFocus = 1
                mostrarDialogoSonidosTeclasActualizarFocoBoton(activity, btnAceptar, btnCancelar, 1)
            }
            "aceptar" -> {
                // The setting is toggled before dismiss. The dismiss listener only resets dialog
                // state and never touches the sound setting.
                KeySoundManager.toggleEnabled(activity)
                dialog.dismiss()
            }
            "cancelar" -> {
                dialog.dismiss()
            }
        }
    }

    // Método de diálogo: Mostrar diálogo de texto para pie de página
    private fun mostrarDialogoEditarPie(key: String, titulo: String) {
        // This guard uses its own flag, separate from dialogoAbierto, so it only blocks a second
        // text dialog.
        if (dialogoTextoAbierto) {
            return
        }

        dialogoTextoAbierto = true
        dialogButtonFocus = 0 // Foco en Aceptar
        // The level is set back to 0 on each opening and again on dismiss.
        currentDialogTextLevel = 0

        // Holds the preferences key only while the text dialog is open. The dismiss listener
        // clears it to "".
        claveTexto = key

        // Cargar texto actual desde SharedPreferences
        val sharedPreferences = getSharedPreferences("com.belnerel.express_preferences", MODE_PRIVATE)
        // A missing key yields "", and the elvis operator also turns a null return into "", so the
        // field never gets null.
        textoIngresado = sharedPreferences.getString(key, "") ?: ""

        // Usar layout dialogo_edittext_sam4s
        val dialogView = layoutInflater.inflate(R.layout.dialogo_edittext_sam4s, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val etConcepto = dialogView.findViewById<NoKeyboardEditText>(R.id.etConcepto)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        // Configurar título del diálogo y mensaje
        tvTitulo.text = getString(R.string.app_name)

        // El mensaje del diálogo es el título recibido
        tvMessage.text = titulo
        tvMessage.visibility = TextView.VISIBLE

        etConcepto.setText(textoIngresado)
        // Puts the cursor after the loaded text; for an empty string that is position 0.
        etConcepto.setSelection(textoIngresado.length)

        // El campo no recibe foco
        etConcepto.setFocusable(false)  // Non-focusable
        etConcepto.setFocusableInTouchMode(false)  // Disable touch focus

        // Listener para capturar cambios en tiempo real
        etConcepto.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every change to the field, including setText calls made in code, is copied into
                // textoIngresado, so it always mirrors the field while the dialog is open.
                textoIngresado = s?.toString() ?: ""
            }
        })

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        val handler: (String) -> Unit = { direccion ->
            mostrarDialogoEditarPieManejarNavegacionTexto(
                this,
                etConcepto,
                sharedPreferences,
                titulo,
                dialog,
                direccion
            )
        }

        val updateFocus: (Int) -> Unit = { index ->
            mostrarDialogoEditarPieActualizarFocoBoton(
                this,
                btnAceptar,
                btnCancelar,
                index
            )
        }

        currentDialogTextoInfo =
            DialogTextoInfo(dialog, etConcepto, tvTitulo, btnAceptar, btnCancelar, handler, updateFocus)

        btnAceptar.setOnClickListener {
            handler("aceptar")
        }

        btnCancelar.setOnClickListener {
            handler("cancelar")
        }

        dialog.setOnShowListener {
            dialog.window?.decorView?.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            )
            actualizarBotonesDialogoTexto()

            // Prevenir que el autoShow se abra automáticamente
            etConcepto.suppressNextAutoShow()
        }

        // Everything is reset to its defaults, so the next opening starts clean. textoIngresado is
        // cleared here, so anything that needs the typed text must read it before dismiss.
        dialog.setOnDismissListener {
            dialogoTextoAbierto = false
            currentDialogTextoInfo = null
            textoIngresado = ""
            claveTexto = ""
            currentDialogTextLevel = 0
            // Restaurar flags de sistema al cerrar diálogo
            window.decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            )
        }

        dialog.show()
    }

    // Método de diálogo: Actualizar foco de botón en diálogo de texto (helper)
    private fun mostrarDialogoEditarPieActualizarFocoBoton(
        activity: MenuLateralActivity,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        buttonIndex: Int
    ) {
        activity.dialogButtonFocus = buttonIndex
        if (buttonIndex == 0) {
            // Foco en Aceptar
            btnAceptar.backgroundTintList =
                ContextCompat.getColorStateList(activity, R.color.accent)
            btnAceptar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            btnAceptar.alpha = 1.0f

            btnCancelar.backgroundTintList =
                ContextCompat.getColorStateList(activity, R.color.color_gris_background)
            btnCancelar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
            btnCancelar.alpha = 1.0f
        } else {
            // Foco en Cancelar
            btnCancelar.backgroundTintList =
                ContextCompat.getColorStateList(activity, R.color.accent)
            btnCancelar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            btnCancelar.alpha = 1.0f

            btnAceptar.backgroundTintList =
                ContextCompat.getColorStateList(activity, R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
            btnAceptar.alpha = 1.0f
        }
    }

}
