package com.belnerel.express.registradora

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belnerel.express.Globales
import com.belnerel.express.R

/**
 * Settings dialogs driven by key-up events. The state fields below are shared by every dialog this
 * activity opens.
 */
class MenuLateralActivity : AppCompatActivity() {


    // ========= MANEJO DE TECLAS FÍSICAS =========

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Solo procesar teclas en terminales NO SAM4S
        if (Globales.esSAM4S()) {
            return super.onKeyUp(keyCode, event)
        }
        
        // Handled keys return true so they are consumed and never reach the default handling.
        // Escape goes through onBackPressed.
        when (keyCode) {
            KeyEvent.KEYCODE_A -> { itemIzquierda(); return true }
            KeyEvent.KEYCODE_D -> { itemDerecha(); return true }
            KeyEvent.KEYCODE_W -> { itemArriba(); return true }
            KeyEvent.KEYCODE_S -> { itemAbajo(); return true }
            KeyEvent.KEYCODE_SPACE -> return true // Espacio se consume sin acción
            KeyEvent.KEYCODE_ENTER -> {
                Log.d("MenuLateralActivity", "Tecla ENTER presionada - Ejecutando acción")
                executeCardAction()
                return true
            }
            KeyEvent.KEYCODE_ESCAPE -> { onBackPressed(); return true } // Escape para salir
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Muestra un diálogo para confirmar activar/desactivar el inicio automático de la app.
     * Sincroniza el valor con SharedPreferences por defecto y el archivo personalizado para compatibilidad.
     */
    private fun mostrarDialogoAutoInicio() {
        // --- Prevención de reapertura de diálogo ---
        if (dialogoAbierto) return
        // The flag is set before the dialog is built and cleared only in the dismiss listener. A
        // second call before dismissal returns at the guard.
        dialogoAbierto = true
        dialogButtonFocus = 0
        // 1. Obtener el estado actual de auto-inicio desde ambos sistemas para compatibilidad
        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        val customAppPrefs = getSharedPreferences("com.belnerel.express", Context.MODE_PRIVATE)
        // The default preferences win over the "com.belnerel.express" file. When neither has the
        // key, the value is true on SAM4S and false elsewhere.
        val autoStartEnabled = when {
            defaultPrefs.contains("auto_start_enabled") -> defaultPrefs.getBoolean("auto_start_enabled", false)
            customAppPrefs.contains("auto_start_enabled") -> customAppPrefs.getBoolean("auto_start_enabled", false)
            else -> Globales.esSAM4S() // Por defecto en SAM4S se marca; en otros, no
        }
        // Sincronizar si no existe en default pero sí en custom
        if (!defaultPrefs.contains("auto_start_enabled") && customAppPrefs.contains("auto_start_enabled")) {
            // This copies the fallback value into the default store only when the default store
            // lacks the key. Later reads then find it there first.
            defaultPrefs.edit().putBoolean("auto_start_enabled", autoStartEnabled).apply()
        }
        // 2. Inflar el layout SOLO para el contenido del diálogo
        val dialogView: View = layoutInflater.inflate(R.layout.dialogo_alerta, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)
        tvTitulo.text = getString(R.string.settings_auto_start_title)
        // The prompt offers the opposite of the current state: disabling when enabled, enabling
        // when disabled.
        tvMessage.text = if (autoStartEnabled) {
            getString(R.string.settings_auto_start_disable_confirm)
        } else {
            getString(R.string.settings_auto_start_enable_confirm)
        }
        // 3. Crear el dialog usando SOLO esa vista
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()
        // 4. Lógica de navegación del diálogo
        fun actualizarFocoBoton(foco: Int) {
            dialogButtonFocus = foco
            if (foco == 0) {
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                btnAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                btnAceptar.alpha = 1.0f
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
                btnCancelar.alpha = 1.0f
            } else {
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                btnCancelar.alpha = 1.0f
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
                btnAceptar.alpha = 1.0f
            }
        }
        // Función para manejar la navegación del diálogo
        fun manejarNavegacionDialogo(accion: String) {
            // Left moves focus from Aceptar (0) to Cancelar (1) and right moves it back. There is
            // no wrap, so pressing left on Cancelar does nothing.
            when (accion) {
                "moverIzquierda" -> if (dialogButtonFocus == 0) {
                    dialogButtonFocus = 1
                    actualizarFocoBoton(1)
                }
                "moverDerecha" -> if (dialogButtonFocus == 1) {
                    dialogButtonFocus = 0
                    actualizarFocoBoton(0)
                }
                "aceptar" -> {
                    // This inverts the value captured when the dialog was built and writes it to
                    // both stores so they agree on the next read.
                    val newValue = !autoStartEnabled
                    defaultPrefs.edit().putBoolean("auto_start_enabled", newValue).apply()
                    customAppPrefs.edit().putBoolean("auto_start_enabled", newValue).apply()
                    val message = if (newValue) {
                        getString(R.string.settings_auto_start_enabled_msg)
                    } else {
                        getString(R.string.settings_auto_start_disabled_msg)
                    }
                    Toast.makeText(this@MenuLateralActivity, message, Toast.LENGTH_LONG).show()
                    dialog.dismiss()
                }
                "cancelar" -> dialog.dismiss()
                "focoAceptar" -> {
                    dialogButtonFocus = 0
                    actualizarFocoBoton(0)
                }
                "focoCancelar" -> {
                    dialogButtonFocus = 1
                    actualizarFocoBoton(1)
                }
            }
        }
        // Guardar referencia al diálogo actual
        currentDialogInfo = DialogInfo(
            alertDialog = dialog,
            positiveButton = btnAceptar,
            negativeButton = btnCancelar,
            handleKeyUp = { accion -> manejarNavegacionDialogo(accion) },
            actualizarFoco = ::actualizarFocoBoton
        )
        // A click toggles the setting whatever button currently has keyboard focus.
        btnAceptar.setOnClickListener { manejarNavegacionDialogo("aceptar") }
        btnCancelar.setOnClickListener { manejarNavegacionDialogo("cancelar") }
        dialog.setOnShowListener {
            // The dialog has its own window and decor view, so the immersive flags are set on it
            // separately from the activity's window.
            dialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // The button colors are set only through actualizarFocoBoton, so they are applied here
            // when the dialog is first shown.
            actualizarFocoBoton(dialogButtonFocus)
        }
        dialog.setOnDismissListener {
            dialogoAbierto = false
            // This stays true for 300 ms after every dismissal and is cleared on the main looper.
            dialogoRecienCerrado = true
            currentDialogInfo = null
            // This reapplies immersive mode to the activity's window once the dialog is gone.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            Handler(Looper.getMainLooper()).postDelayed({ dialogoRecienCerrado = false }, 300)
        }
        dialog.show()
    }

    private fun mostrarDialogoIntensidadImpresion() {
        // Both dialogs share this guard, so only one of them can be open at a time.
        if (dialogoAbierto) return
        // On other terminals this returns before any state changes, so dialogoAbierto is never
        // set.
        if (!Globales.esSAM4S()) {
            return
        }
        dialogoAbierto = true
        dialogButtonFocus = 0
        // This local is captured by the nested functions and listeners, so they all read and
        // update the same value. It is reset to 0 each time the dialog is shown.
        var currentPanel = 0 // 0 = paneles, 1 = botones, 2 = cancelar - siempre empezar por los paneles
        
        val sharedPreferences = getSharedPreferences("com.belnerel.express_preferences", MODE_PRIVATE)
        // The level is 1 when nothing has been saved yet.
        val intensidadActualInt = sharedPreferences.getInt("printer_intensity", 1)
        
        // Acceder a la vista usando la forma correcta
        val dialogView = layoutInflater.inflate(R.layout.dialogo_intensidad_impresion, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)
        
        // Referencias a los RadioButton
        val rbIntensidad0 = dialogView.findViewById<RadioButton>(R.id.rbIntensidad0)
        val rbIntensidad1 = dialogView.findViewById<RadioButton>(R.id.rbIntensidad1)
        val rbIntensidad2 = dialogView.findViewById<RadioButton>(R.id.rbIntensidad2)
        val rbIntensidad3 = dialogView.findViewById<RadioButton>(R.id.rbIntensidad3)
        val rbIntensidad4 = dialogView.findViewById<RadioButton>(R.id.rbIntensidad4)
        
        // Referencias a los contenedores de los RadioButton
        val radioContainer0 = dialogView.findViewById<LinearLayout>(R.id.radioContainer0)
        val radioContainer1 = dialogView.findViewById<LinearLayout>(R.id.radioContainer1)
        val radioContainer2 = dialogView.findViewById<LinearLayout>(R.id.radioContainer2)
        val radioContainer3 = dialogView.findViewById<LinearLayout>(R.id.radioContainer3)
        val radioContainer4 = dialogView.findViewById<LinearLayout>(R.id.radioContainer4)
        
        // Seleccionar el nivel actual según el valor guardado
        when (intensidadActualInt) {
            // A stored value outside 0 to 4 leaves every button unchecked.
            0 -> rbIntensidad0.isChecked = true
            1 -> rbIntensidad1.isChecked = true
            2 -> rbIntensidad2.isChecked = true
            3 -> rbIntensidad3.isChecked = true
            4 -> rbIntensidad4.isChecked = true
        }
        
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()
            
        // Implementar comportamiento de exclusión mutua
        rbIntensidad0.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rbIntensidad1.isChecked = false
                rbIntensidad2.isChecked = false
                rbIntensidad3.isChecked = false
                rbIntensidad4.isChecked = false
            }
        }
        
        rbIntensidad1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rbIntensidad0.isChecked = false
                rbIntensidad2.isChecked = false
                rbIntensidad3.isChecked = false
                rbIntensidad4.isChecked = false
            }
        }
        
        rbIntensidad2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rbIntensidad0.isChecked = false
                rbIntensidad1.isChecked = false
                rbIntensidad3.isChecked = false
                rbIntensidad4.isChecked = false
            }
        }
        
        rbIntensidad3.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rbIntensidad0.isChecked = false
                rbIntensidad1.isChecked = false
                rbIntensidad2.isChecked = false
                rbIntensidad4.isChecked = false
            }
        }
        
        rbIntensidad4.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rbIntensidad0.isChecked = false
                rbIntensidad1.isChecked = false
                rbIntensidad2.isChecked = false
                rbIntensidad3.isChecked = false
            }
        }
        
        // Función local para resaltar contenedores y botones según el foco
        fun actualizarFocoElementos(foco: Int) {
            // Indexes 0 to 4 highlight the container for that level, 5 highlights Aceptar and 6
            // highlights Cancelar. Everything is first dimmed to 0.7 alpha so only one element
            // stays at full alpha. Any other index leaves everything dimmed.
            dialogButtonFocus = foco
            // Desactivar visualmente todos los contenedores de RadioButton
            listOf(radioContainer0, radioContainer1, radioContainer2, radioContainer3, radioContainer4).forEach { container ->
                container.apply {
                    isActivated = false
                    alpha = 0.7f
                }
            }
            
            // Desactivar visualmente todos los botones
            listOf(btnAceptar, btnCancelar).forEach { button ->
                button.apply {
                    isActivated = false
                    setBackgroundTintList(ContextCompat.getColorStateList(this@MenuLateralActivity, R.color.color_gris_background))
                    setTextColor(ContextCompat.getColor(this@MenuLateralActivity, R.color.primaryText))
                    alpha = 0.7f
                }
            }
            
            // Activar visualmente según el panel actual
            when (dialogButtonFocus) {
                0 -> {
                    // Activar visualmente el radioContainer0 y deshabilitar el resto
                    radioContainer0.apply {
                        isActivated = true
                        alpha = 1.0f
                    }
                }
                1 -> {
                    // Activar visualmente el radioContainer1 y deshabilitar el resto
                    radioContainer1.apply {
                        isActivated = true
                        alpha = 1.0f
                    }
                                     btnAceptar.apply {
                         setBackgroundTintList(ContextCompat.getColorStateList(this@MenuLateralActivity, R.color.color_gris_background))
                         setTextColor(ContextCompat.getColor(this@MenuLateralActivity, R.color.primaryText))
                     }
                }
                2 -> {
                    // Activar visualmente el radioContainer2 y deshabilitar el resto
                    radioContainer2.apply {
                        isActivated = true
                        alpha = 1.0f
                    }
                }
                3 -> {
                    // Activar visualmente el radioContainer3 y deshabilitar el resto
                    radioContainer3.apply {
                        isActivated = true
                        alpha = 1.0f
                    }
                }
                4 -> {
                    // Activar visualmente el radioContainer4 y deshabilitar el resto
                    radioContainer4.apply {
                        isActivated = true
                        alpha = 1.0f
                    }
                }
                5 -> {
                    // Activar visualmente el botón Aceptar y deshabilitar el resto
                    btnAceptar.apply {
                        isActivated = true
                        backgroundTintList = ContextCompat.getColorStateList(this@MenuLateralActivity, R.color.accent)
                        setTextColor(ContextCompat.getColor(this@MenuLateralActivity, android.R.color.white))
                        alpha = 1.0f
                    }
                }
                6 -> {
                    // Activar visualmente el botón Cancelar y deshabilitar el resto
                    btnCancelar.apply {
                        isActivated = true
                        backgroundTintList = ContextCompat.getColorStateList(this@MenuLateralActivity, R.color.accent)
                        setTextColor(ContextCompat.getColor(this@MenuLateralActivity, android.R.color.white))
                        alpha = 1.0f
                    }
                }
            }
        }
        
        // Función local para manejar la navegación dentro del diálogo
        fun manejarNavegacionIntensidad(accion: String) {
            when (accion) {
                "moverArriba" -> {
                    when (currentPanel) {
                        0 -> {
                            // Estamos en el panel de nivel - no pasar al inicio (mantener)
                            // No se puede salir hacia arriba
                        }
                        1 -> {
                            // Estamos en botones - pasar al panel de nivel (mantener) y activarlo
                            currentPanel = 0
                            // Moving back up restores focus to the level saved at open, not to the
                            // last highlighted one.
                            dialogButtonFocus = intensidadActualInt // Mantener la intensidad actual
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        2 -> {
                            // Estamos en botón cancelar - mover a aceptar
                            dialogButtonFocus = 0
                            currentPanel = 1
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                    }
                }
                "moverAbajo" -> {
                    when (currentPanel) {
                        0 -> {
                            // Estamos en el panel de nivel - pasar a botones (Aceptar)
                            currentPanel = 1
                            dialogButtonFocus = 0 // Empezar en Aceptar
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        1 -> {
                            // Estamos en botones - no se puede bajar más
                            // No se puede salir hacia abajo
                        }
                        2 -> {
                            // Estamos en botón cancelar - no se puede bajar más
                            // No se puede salir hacia abajo
                        }
                    }
                }
                "moverIzquierda" -> {
                    when (currentPanel) {
                        0 -> {
                            // Estamos en el panel de nivel - no se puede mover izquierda
                        }
                        1 -> {
                            // Estamos en botones - mover a cancelar
                            dialogButtonFocus = 1
                            currentPanel = 2
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        2 -> {
                            // Estamos en cancelar - mover a aceptar
                            dialogButtonFocus = 0
                            currentPanel = 1
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                    }
                }
                "moverDerecha" -> {
                    when (currentPanel) {
                        0 -> {
                            // Estamos en el panel de nivel - no se puede mover derecha
                        }
                        1 -> {
                            // Estamos en botones - mover a aceptar
                            dialogButtonFocus = 0
                            currentPanel = 1
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        2 -> {
                            // Estamos en cancelar - mover a aceptar
                            dialogButtonFocus = 0
                            currentPanel = 1
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                    }
                }
                "cambiarNivel" -> {
                    // Solo cambiar intensidad si estamos en el panel de nivel
                    if (currentPanel == 0) {
                        // This checks the button at the focused index. It only has an effect while
                        // the level panel is active.
                        when (dialogButtonFocus) {
                            0 -> {
                                rbIntensidad0.isChecked = true
                            }
                            1 -> {
                                rbIntensidad1.isChecked = true
                            }
                            2 -> {
                                rbIntensidad2.isChecked = true
                            }
                            3 -> {
                                rbIntensidad3.isChecked = true
                            }
                            4 -> {
                                rbIntensidad4.isChecked = true
                            }
                        }
                    }
                }
                "focoAceptar" -> {
                    dialogButtonFocus = 0
                    currentPanel = 1
                    actualizarFocoElementos(dialogButtonFocus)
                }
                "focoCancelar" -> {
                    dialogButtonFocus = 1
                    currentPanel = 2
                    actualizarFocoElementos(dialogButtonFocus)
                }
                "confirmar" -> {
                    // Si no hay manejadores específicos, significa que el usuario presionó Enter
                    // en un botón (aceptar o cancelar) o intentó activar el botón activo
                    aceptarIntensidadImpresion(
                        rbIntensidad0, rbIntensidad1, rbIntensidad2, rbIntensidad3, rbIntensidad4,
                        intensidadActualInt, sharedPreferences, dialog, currentPanel,
                        radioContainer0, radioContainer1, radioContainer2, radioContainer3, radioContainer4,
                        btnAceptar, btnCancelar, "aceptar"
                    )
                }
            }
        }
        
        // Guardar referencia al diálogo actual
        currentDialogInfo = DialogInfo(
            alertDialog = dialog,
            positiveButton = btnAceptar,
            negativeButton = btnCancelar,
            handleKeyUp = { accion -> manejarNavegacionIntensidad(accion) },
            actualizarFoco = ::actualizarFocoElementos
        )
        
        btnAceptar.setOnClickListener { 
            aceptarIntensidadImpresion(
                rbIntensidad0, rbIntensidad1, rbIntensidad2, rbIntensidad3, rbIntensidad4,
                intensidadActualInt, sharedPreferences, dialog, currentPanel,
                radioContainer0, radioContainer1, radioContainer2, radioContainer3, radioContainer4,
                btnAceptar, btnCancelar, "aceptar"
            ) 
        }
        btnCancelar.setOnClickListener { 
            cancelarIntensidadImpresion(
                rbIntensidad0, rbIntensidad1, rbIntensidad2, rbIntensidad3, rbIntensidad4,
                intensidadActualInt, sharedPreferences, dialog, currentPanel,
                radioContainer0, radioContainer1, radioContainer2, radioContainer3, radioContainer4,
                btnAceptar, btnCancelar, "cancelar"
            ) 
        }
        
        dialog.setOnShowListener {
            dialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            
            // Configurar el ancho del diálogo usando el 95% del ancho de la pantalla
            val displayMetrics = resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            // The width is 95% of the screen width, for example 1080 px gives 1026 px. The window
            // background is then made transparent so the layout's own background is the only one
            // drawn.
            val dialogWidth = (screenWidth * 0.95).toInt()
            
            // Obtener la ventana del diálogo y establecer el ancho personalizado
            dialog.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            
            // Fondo transparente para la ventana del diálogo
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            
            // Inicializar el estado de los elementos - siempre empezar por los paneles (currentPanel = 0)
            currentPanel = 0
            // Establecer la intensidad actual como seleccionada cuando se abre el diálogo
            dialogButtonFocus = intensidadActualInt // Mantener el nivel actual
            // Every time the dialog is shown, it starts on the level panel with the saved level
            // highlighted.
            actualizarFocoElementos(intensidadActualInt)
        }
        
        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            Handler(Looper.getMainLooper()).postDelayed({ dialogoRecienCerrado = false }, 300)
        }
        
        dialog.show()
    }
    
    private fun aceptarIntensidadImpresion(
        rbIntensidad0: RadioButton,
        rbIntensidad1: RadioButton,
        rbIntensidad2: RadioButton,
        rbIntensidad3: RadioButton,
        rbIntensidad4: RadioButton,
        intensidadActualInt: Int,
        sharedPreferences: SharedPreferences,
        dialog: AlertDialog,
        currentPanel: Int,
        radioContainer0: LinearLayout,
        radioContainer1: LinearLayout,
        radioContainer2: LinearLayout,
        radioContainer3: LinearLayout,
        radioContainer4: LinearLayout,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        source: String
    ) {
        // The first checked button wins. If none is checked, for example because the stored value
        // was outside 0 to 4, the level falls back to 1, the same default used when reading.
        val nuevoNivelInt: Int = when {
            rbIntensidad0.isChecked -> 0
            rbIntensidad1.isChecked -> 1
            rbIntensidad2.isChecked -> 2
            rbIntensidad3.isChecked -> 3
            rbIntensidad4.isChecked -> 4
            else -> 1 // Valor por defecto
        }
        // The level is saved and sent to the printer only when it differs from the one read at
        // open, so accepting an unchanged level just closes. The preference is written before
        // setDarknessLevel and kept even when that call returns false.
        if (nuevoNivelInt != intensidadActualInt) {
            // Guardar el nuevo nivel como valor int
            sharedPreferences.edit().putInt("printer_intensity", nuevoNivelInt).apply()
            // Aplicar la nueva intensidad a la impresora SAM4S
            val resultado = com.belnerel.express.registradora.PrinterSAM4S.setDarknessLevel(nuevoNivelInt)
            if (resultado) {
                Toast.makeText(this, "Nivel de intensidad cambiado correctamente (nivel $nuevoNivelInt)", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Error al aplicar el nuevo nivel de intensidad (nivel $nuevoNivelInt)", Toast.LENGTH_SHORT).show()
            }
        }
        // Dismissing runs the dismiss listener, which clears dialogoAbierto and currentDialogInfo.
        dialog.dismiss()
    }
    
    private fun cancelarIntensidadImpresion(
        rbIntensidad0: RadioButton,
        rbIntensidad1: RadioButton,
        rbIntensidad2: RadioButton,
        rbIntensidad3: RadioButton,
        rbIntensidad4: RadioButton,
        intensidadActualInt: Int,
        sharedPreferences: SharedPreferences,
        dialog: AlertDialog,
        currentPanel: Int,
        radioContainer0: LinearLayout,
        radioContainer1: LinearLayout,
        radioContainer2: LinearLayout,
        radioContainer3: LinearLayout,
        radioContainer4: LinearLayout,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        source: String
    ) {
        // Selection changes are never written before Aceptar, so dismissing here leaves the stored
        // level as it was.
        dialog.dismiss()
    }


    // Información del diálogo actual
    private var currentDialogInfo: DialogInfo? = null
    /**
     * In the auto-start dialog only 0 and 1 are used. The intensity dialog also stores the
     * highlighted level, 0 to 4, here.
     */
    private var dialogButtonFocus = 0 // 0 = Aceptar, 1 = Cancelar
    private var dialogoAbierto = false // Indica si hay un diálogo abierto
    private var dialogoRecienCerrado = false // Indica si el diálogo se cerró recientemente

}
