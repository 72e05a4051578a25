/*
 * Lets an operator set a new four-digit PIN from a hardware keypad after proving account
 * credentials, either online or against a local database. Keypad events arrive as JSON through the
 * PtUtil scan listener and pass two main-thread Handlers. They reach handleKeyPress as two-digit
 * codes and go to the virtual keyboard, the letter mapping or the numeric and navigation table.
 * currentFocusLevel, running from the user field to the buttons, is the shared state that decides
 * where input lands, which indicators show and what the execute key does. Validation runs in
 * coroutines and reports back through runOnUiThread. Only after credencialesValidadas is set does
 * resetearPin store the PIN and close the screen.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.google.android.material.button.MaterialButton
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.login.MD5
import com.belnerel.express.network.NetworkStatus
import com.belnerel.express.network.obtenerToken

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * All view fields are lateinit and are assigned only when the Globales device check in onCreate
 * passes. Every path that touches them has to stay behind that same check, or it throws
 * UninitializedPropertyAccessException.
 */
class ResetearPinActivity : AppCompatActivity() {

    /**
     * Holds the login in user@domain form; validarCredenciales splits it on '@' into user and
     * realm.
     */
    private lateinit var etUsuario: NoKeyboardEditText
    /**
     * Password text. It is trimmed before it is stored in localPOS and, on the offline path,
     * compared as an MD5 key.
     */
    private lateinit var etPassword: NoKeyboardEditText
    /**
     * Container whose background is swapped between the empty and focused drawables to mark the
     * user field as the current level.
     */
    private lateinit var tilUsuario: LinearLayout
    private lateinit var tilPassword: LinearLayout
    /**
     * Enabled only when updateAcceptButtonState sees all three inputs complete;
     * validarCredenciales disables it while a check is running.
     */
    private lateinit var btnAceptar: MaterialButton
    private lateinit var btnCancelar: MaterialButton

    // Sistema PIN
    private lateinit var pinCircles: Array<TextView>
    /**
     * Title above the PIN circles, recoloured to the accent colour while level 2 has focus and
     * reset to the primary text colour otherwise.
     */
    private lateinit var tvTituloPIN: TextView
    /**
     * New PIN digits, kept between 0 and 4 characters by handleInput. It is never written into a
     * text view and is only reflected as filled circles.
     */
    private var pinIngresado = ""
    /**
     * Set true only by a successful online or offline check. Nothing in this class sets it back to
     * false, so later Aceptar presses go straight to resetearPin.
     */
    private var credencialesValidadas = false

    // Estado de navegación SAM4S
    private var currentFocusLevel = 0 // 0: usuario, 1: password, 2: PIN, 3: botones
    /**
     * Which button the execute key acts on at level 3. Only 0 and 1 are ever assigned, and
     * updateButtonColors logs a warning for anything else.
     */
    private var selectedButtonPosition = 0 // 0: Aceptar, 1: Cancelar
    /**
     * When true, keys outside the PIN level are read as letters by handleQwertyKeyPress; key 30
     * flips it only at levels 0 and 1.
     */
    private var qwertyKeyboardEnabled = true
    /**
     * Marks that a text field was entered for editing. Together with the stored preference, it
     * lets the execute keys open VirtualKeyboardDialog instead of acting on the screen.
     */
    private var isEditingWithVirtualKeyboard = false
    /**
     * First stage of the key pipeline, fed by the scan listener; it only forwards accepted codes
     * to handlerKeyOff.
     */
    private lateinit var handlerKey: Handler
    /**
     * Shared LocalPOS instance. validarCredenciales writes the user, password and domain into it
     * before requesting a token, and validarOffline reads the password back from it.
     */
    private val localPOS = LocalPOS.getLocalPOS()

    // Variables para login
    private var user = ""
    /**
     * Domain part after '@'. validarOffline also uses it as the database file name whose existence
     * gates the offline check.
     */
    private var realm = ""

    // Funcionalidades SAM4S
    private lateinit var handlerKeyOff: Handler
    private var isPasswordVisible = false
    /**
     * Chooses upper or lower case in handleQwertyKeyPress. Key 29 toggles it only at levels 0 and
     * 1, and its indicator shows only while QWERTY is also on.
     */
    private var capsLockEnabled = false
    /**
     * Constants for the scan-listener protocol: the action value compared in the JSON, the
     * exclusive upper bound on key codes, and the Handler message code.
     */
    companion object {
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        /**
         * Exclusive upper bound: codes 1 to 48 are accepted at every stage of the key pipeline,
         * while 0, negatives and 49 upward are dropped.
         */
        private const val MAX_KEY = 49
        private const val MSG_KEY_NUMBER = 1
        private const val TAG = "ResetearPinActivity"
    }

    /**
     * Setup order matters here. Views must be bound before setupUI and initializeNavigationState
     * touch them, and both Handlers must exist before onResume registers the scan listener that
     * posts to handlerKey.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ocultar ActionBar y StatusBar para experiencia inmersiva
        supportActionBar?.hide()

        // Prevenir que se muestre el teclado automáticamente al cargar la actividad
        window.setSoftInputMode(
            android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        // Immersive sticky mode hides the status and navigation bars; onResume reapplies the same
        // flags on every resume.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_resetear_pin)

        // Solo continuar con inicialización si es dispositivo SAM4S
        val shouldShowSAM4S = Globales.esSAM4S()
        Log.d(TAG, "shouldShowSAM4S: $shouldShowSAM4S")

        // On any other device the activity finishes at once. Because finish() is called inside
        // onCreate, the activity is destroyed without reaching onResume, so the unbound lateinit
        // views are never read.
        if (shouldShowSAM4S) {
            // Inicializar vistas
            initializeViews()

            // Configurar handlers de teclas
            setupHandlers()

            // Configurar UI
            setupUI()

            // Starts at the user field with Aceptar preselected and disabled.
            initializeNavigationState()

            qwertyKeyboardEnabled = true // Por defecto activo en SAM4S
            capsLockEnabled = false // Por defecto desactivado
            // Runs after the two flags above are set, so the indicators show QWERTY on and caps
            // off from the first frame.
            updateAllIndicators() // Mostrar iconos QWERTY y Caps Lock juntos

            // Inicializar PtUtil solo para SAM4S
            if (Globales.esSAM4S()) {
                // Initialised once per creation, ahead of the scan listener that onResume hands to
                // PtUtil.
                PtUtil.init()
            }

            android.util.Log.d(TAG, "ResetearPinActivity inicializada para SAM4S")

        } else {
            Toast.makeText(this, getString(R.string.dispositivo_no_compatible_sam4s), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Binds every view this screen uses. The four circles are kept in order, so index i shows PIN
     * digit i.
     */
    private fun initializeViews() {
        etUsuario = findViewById<NoKeyboardEditText>(R.id.etUsuario)
        etPassword = findViewById<NoKeyboardEditText>(R.id.etPassword)
        tilUsuario = findViewById<LinearLayout>(R.id.tilUsuario)
        tilPassword = findViewById<LinearLayout>(R.id.tilPassword)
        btnAceptar = findViewById<MaterialButton>(R.id.btnAceptarResetPin)
        btnCancelar = findViewById<MaterialButton>(R.id.btnCancelarResetPin)
        tvTituloPIN = findViewById<TextView>(R.id.tvTituloPIN)

        // Inicializar círculos PIN
        pinCircles = arrayOf(
            findViewById<TextView>(R.id.pinCircle1),
            findViewById<TextView>(R.id.pinCircle2),
            findViewById<TextView>(R.id.pinCircle3),
            findViewById<TextView>(R.id.pinCircle4)
        )

        android.util.Log.d(TAG, "Vistas inicializadas")
    }

    /**
     * Builds the two-stage key path. handlerKey receives raw codes from the scan listener and
     * reposts each one to handlerKeyOff with a 50 ms delay. handlerKeyOff formats the code as two
     * digits and calls handleKeyPress. Both Handlers run on the main looper, so all key handling
     * happens on the UI thread.
     */
    private fun setupHandlers() {
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                        if (Globales.esSAM4S()) {
                            val keyVal: Int = msg.arg1
                            // Codes outside 1 to 48 are dropped again here, even though the
                            // listener already filters them.
                            if (keyVal < 1 || keyVal >= MAX_KEY) return
                            handlerKeyOff.sendMessageDelayed(
                                handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, keyVal, 0), 50
                            )
                        }
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                        if (Globales.esSAM4S()) {
                            val keyVal: Int = msg.arg1
                            if (keyVal < 1 || keyVal >= MAX_KEY) return
                            // %02d pads single digits, so code 9 becomes "09" and code 24 stays
                            // "24", matching the string cases in handleKeyPress.
                            handleKeyPress(String.format("%02d", msg.arg1))
                        }
                    }
                }
            }
        }
    }

    /**
     * Touch clicks reuse the keypad routines: Aceptar runs ejecutarAccion and Cancelar runs
     * onBackPressed.
     */
    private fun setupUI() {
        // Listeners de botones
        btnAceptar.setOnClickListener {
            ejecutarAccion()
        }
        btnCancelar.setOnClickListener {
            onBackPressed()
        }

        // Configurar visibilidad de contraseña (inicial: oculta)
        etPassword.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD

        // Configuración de los campos de texto para SAM4S
        setupEditTextForSAM4S()

        // Configurar botones iniciales como grises
        initializeButtonsAsGray()

        // Aceptar starts disabled because the user, password and PIN are all empty at this point.
        updateAcceptButtonState()
    }

    /**
     * Keeps the system soft keyboard away from both fields, since text arrives through the keypad
     * or VirtualKeyboardDialog instead.
     */
    private fun setupEditTextForSAM4S() {
        // Para NoKeyboardEditText personalizados
        etUsuario.suppressNextAutoShow()
        // showSoftInputOnFocus = false stops the platform from raising the IME when the field
        // gains focus; it works alongside NoKeyboardEditText.suppressNextAutoShow.
        etUsuario.showSoftInputOnFocus = false

        etPassword.suppressNextAutoShow()
        etPassword.showSoftInputOnFocus = false

        // Asegurar que el teclado esté completamente oculto al inicio
        hideKeyboard()

        // Asegurar que ninguno tenga foco inicial
        etUsuario.clearFocus()
        // Clearing focus here leaves initializeNavigationState to choose level 0 explicitly.
        etPassword.clearFocus()

        // Listeners para supresión automática de teclado
        etUsuario.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                etUsuario.suppressNextAutoShow()
                hideKeyboard()
                // Gaining focus, whether by touch or through updateVisualFocus, marks the field as
                // being edited. That arms the execute keys in handleKeyPress to open the virtual
                // keyboard.
                isEditingWithVirtualKeyboard = true
            }
        }

        etPassword.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                etPassword.suppressNextAutoShow()
                hideKeyboard()
                isEditingWithVirtualKeyboard = true
            }
        }

        // Detectar ENTER/DONE para mostrar teclado virtual
        etUsuario.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {

                // Enter or Done opens the virtual keyboard with force only when the stored
                // preference is on. The event is consumed either way, so Enter never falls through
                // to default editor handling.
                if (isVirtualKeyboardPreferenceEnabled()) {
                    isEditingWithVirtualKeyboard = true
                    showVirtualKeyboardForUsuario(true) // Forzar apertura con Enter
                }
                true
            } else false
        }

        etPassword.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {

                if (isVirtualKeyboardPreferenceEnabled()) {
                    isEditingWithVirtualKeyboard = true
                    showVirtualKeyboardForPassword(true) // Forzar apertura con Enter
                }
                true
            } else false
        }

        // Verificación periódica para SAM4S
        if (Globales.esSAM4S()) {
            // A Runnable that reposts itself hides the IME every 1000 ms. It stops rescheduling
            // once the activity is finishing or destroyed.
            val handler = Handler(Looper.getMainLooper())

            val keyboardChecker = object : Runnable {
                override fun run() {
                    if (isFinishing || isDestroyed) return
                    hideKeyboard()
                    handler.postDelayed(this, 1000)
                }
            }

            handler.post(keyboardChecker)
        }
    }

    /**
     * Método auxiliar para ocultar teclado
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token, so the IME is hidden no matter which view holds
        // focus.
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    private fun isVirtualKeyboardPreferenceEnabled(): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // Reads a boolean from the default shared preferences. It is false when the key was never
        // stored, so the virtual keyboard stays off by default.
        return prefs.getBoolean("sam4s_virtual_keyboard", false)
    }

    /**
     * Paints both buttons in the unselected grey style; updateButtonColors later highlights one of
     * them.
     */
    private fun initializeButtonsAsGray() {
        btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.light_gray)
        btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))

        btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.light_gray)
        btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
    }

    /**
     * Manejar pulsación de teclas SAM4S
     */
    private fun handleKeyPress(keyVal: String) {
        // Dispatches one two-digit key code in priority order. Key 43 toggles the virtual keyboard
        // first; then an open VirtualKeyboardDialog may consume the key; then the execute keys may
        // open the virtual keyboard; then QWERTY handling applies outside the PIN level. Only what
        // remains reaches the numeric and navigation table. For example, "38" at level 0 with
        // QWERTY on types "v", while the same code at level 2 types the digit 1.
        KeySoundManager.playKeySound(this)
        Log.d(TAG, "=== INICIO handleKeyPress ===")
        Log.d(TAG, "Tecla recibida: $keyVal")
        Log.d(TAG, "currentFocusLevel: $currentFocusLevel")
        Log.d(TAG, "selectedButtonPosition: $selectedButtonPosition")
        Log.d(TAG, "qwertyKeyboardEnabled: $qwertyKeyboardEnabled")

        // Checked before dispatchPhysicalKey, so the dialog never sees key 43 and it always acts
        // as a toggle.
        if (keyVal == "43") {
            toggleVirtualKeyboard()
            Log.d(TAG, "=== FIN handleKeyPress (tecla 43) ===")
            return
        }

        // When the dialog reports that it handled the key, nothing else runs, so the keystroke
        // does not also reach the fields below.
        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
            Log.d(TAG, "Tecla despachada al teclado virtual: $keyVal")
            return
        }

        if (keyVal == "09" || keyVal == "24") {
            // At the text levels, the execute keys open the virtual keyboard instead of advancing.
            // This happens only after a field was entered for editing, the preference is on and no
            // dialog is open. If the open call returns false, the key falls through to normal
            // handling.
            if ((currentFocusLevel == 0 || currentFocusLevel == 1) &&
                isEditingWithVirtualKeyboard &&
                isVirtualKeyboardPreferenceEnabled() &&
                !VirtualKeyboardDialog.isActive()
            ) {
                val targetEdit = if (currentFocusLevel == 0) etUsuario else etPassword
                if (showVirtualKeyboardForEditText(targetEdit, false)) {
                    return
                }
            }
        }

        // Teclado QWERTY con prioridad fuera del nivel PIN
        val shouldUseNumeric = (currentFocusLevel == 2)
        Log.d(TAG, "shouldUseNumeric: $shouldUseNumeric")

        // Level 2 always uses the numeric table, so digit codes never turn into letters while the
        // PIN is being entered.
        if (!shouldUseNumeric && qwertyKeyboardEnabled) {
            // USAR LÓGICA QWERTY COMPLETA
            Log.d(TAG, "Procesando con QWERTY")
            handleQwertyKeyPress(keyVal)
            Log.d(TAG, "=== FIN handleKeyPress (QWERTY) ===")
            return
        }

        // TECLADO NUMÉRICO SOLO cuando sea necesario (PIN o cuando QWERTY está desactivado)
        Log.d(TAG, "Procesando con teclado numérico/navegación")
        // Numeric mode: digits go to handleInput, which writes to the field or PIN chosen by
        // currentFocusLevel; at level 3 handleInput ignores them.
        when (keyVal) {
            "09", "24" -> {
                // ⚠️ EJECUTAR
                Log.d(TAG, "Tecla EJECUTAR detectada ($keyVal)")
                executeAction()
            }
            "21" -> {
                // ⚠️ ARRIBA
                Log.d(TAG, "Tecla ARRIBA detectada")
                itemArriba()
            }
            "22" -> {
                // ⚠️ ABAJO
                Log.d(TAG, "Tecla ABAJO detectada")
                itemAbajo()
            }
            "28" -> {
                // ⚠️ IZQUIERDA
                Log.d(TAG, "Tecla IZQUIERDA detectada")
                // VALIDACIÓN: Solo ejecutar itemIzquierda si estamos en nivel de botones
                if (currentFocusLevel == 3) {
                    Log.d(TAG, "Ejecutando itemIzquierda() - Nivel de botones")
                    itemIzquierda()
                } else {
                    Log.d(TAG, "IZQUIERDA ignorada - No estamos en nivel de botones")
                }
            }
            "06" -> {
                // ⚠️ DERECHA
                Log.d(TAG, "Tecla DERECHA detectada")
                // VALIDACIÓN: Solo ejecutar itemDerecha si estamos en nivel de botones
                if (currentFocusLevel == 3) {
                    Log.d(TAG, "Ejecutando itemDerecha() - Nivel de botones")
                    itemDerecha()
                } else {
                    Log.d(TAG, "DERECHA ignorada - No estamos en nivel de botones")
                }
            }
            "46" -> {
                // ⚠️ DELETE/BACKSPACE
                Log.d(TAG, "Tecla BACKSPACE detectada")
                // Removes the last character of the current field or PIN, not the character before
                // the cursor as backspaceQWERTY does.
                handleBackspace()
            }
            "23" -> {
                // ⚠️ ESCAPE/BACK - Cerrar pantalla
                Log.d(TAG, "Tecla VOLVER detectada")
                onBackPressed()
            }
            "37" -> {
                Log.d(TAG, "Tecla 0 detectada")
                handleInput("0")
            }
            "38" -> {
                Log.d(TAG, "Tecla 1 detectada")
                handleInput("1")
            }
            "39" -> {
                Log.d(TAG, "Tecla 2 detectada")
                handleInput("2")
            }
            "40" -> {
                Log.d(TAG, "Tecla 3 detectada")
                handleInput("3")
            }
            "41" -> {
                Log.d(TAG, "Tecla 4 detectada")
                handleInput("4")
            }
            "42" -> {
                Log.d(TAG, "Tecla 5 detectada")
                handleInput("5")
            }
            "31" -> {
                Log.d(TAG, "Tecla 6 detectada")
                handleInput("6")
            }
            "32" -> {
                Log.d(TAG, "Tecla 7 detectada")
                handleInput("7")
            }

            "34" -> {
                Log.d(TAG, "Tecla 8 detectada")
                handleInput("8")
            }
            "33" -> {
                Log.d(TAG, "Tecla 9 detectada")
                handleInput("9")
            }
            "35" -> {
                // Punto decimal - Solo si podemos navegar en campos de texto
                Log.d(TAG, "Tecla . detectada")
                // Punctuation and space are limited to the text levels, so only digits ever reach
                // pinIngresado.
                if (currentFocusLevel < 2) {
                    handleInput(".")
                }
            }
            "15" -> {
                // Espacio disponible cuando QWERTY está desactivado
                Log.d(TAG, "Tecla ESPACIO detectada")
                if (currentFocusLevel < 2) {
                    handleInput(" ")
                }
            }
            "07" -> {
                // Símbolo @
                Log.d(TAG, "Tecla @ detectada")
                if (currentFocusLevel < 2) {
                    handleInput("@")
                }
            }
            "30" -> {
                // Alternar QWERTY
                Log.d(TAG, "Tecla ALTERNAR QWERTY detectada")
                // Key 30 is also handled in handleQwertyKeyPress, so it can switch QWERTY on from
                // here and off from there, in both cases only at the text levels.
                if (currentFocusLevel < 2) {
                    qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                    updateAllIndicators()
                    Toast.makeText(this@ResetearPinActivity,
                        getString(if (qwertyKeyboardEnabled) R.string.teclado_qwerty_activado else R.string.teclado_qwerty_desactivado),
                        Toast.LENGTH_SHORT).show()
                    Log.d(TAG, "Modo QWERTY cambiado a: $qwertyKeyboardEnabled")
                }
            }
            else -> {
                Log.d(TAG, "Tecla NO RECONOCIDA: $keyVal")
            }
        }
        Log.d(TAG, "Estado FINAL - currentFocusLevel: $currentFocusLevel, selectedButtonPosition: $selectedButtonPosition")
        Log.d(TAG, "=== FIN handleKeyPress ===")
    }

    /**
     * ⚙️ MANEJO DE TECLAS QWERTY
     */
    private fun handleQwertyKeyPress(keyVal: String) {
        // Maps key codes to letters, in upper or lower case according to capsLockEnabled, and to a
        // few symbols and navigation actions. Codes without a branch are ignored. Unlike numeric
        // mode, "24" moves focus with tabToNextView instead of executing.
        when (keyVal) {
            // Letras
            "11" -> agregarQWERTY(if (capsLockEnabled) "A" else "a")
            "48" -> agregarQWERTY(if (capsLockEnabled) "W" else "w")
            "13" -> agregarQWERTY(if (capsLockEnabled) "E" else "e")
            "34" -> agregarQWERTY(if (capsLockEnabled) "T" else "t")
            "33" -> agregarQWERTY(if (capsLockEnabled) "Y" else "y")
            "25" -> agregarQWERTY(if (capsLockEnabled) "U" else "u")
            "19" -> agregarQWERTY(if (capsLockEnabled) "I" else "i")
            "03" -> agregarQWERTY(if (capsLockEnabled) "O" else "o")
            "02" -> agregarQWERTY(if (capsLockEnabled) "P" else "p")

            "12" -> agregarQWERTY(if (capsLockEnabled) "Q" else "q")
            "32" -> agregarQWERTY(if (capsLockEnabled) "R" else "r")
            "45" -> agregarQWERTY(if (capsLockEnabled) "S" else "s")
            "18" -> agregarQWERTY(if (capsLockEnabled) "D" else "d")
            "41" -> agregarQWERTY(if (capsLockEnabled) "F" else "f")
            "42" -> agregarQWERTY(if (capsLockEnabled) "G" else "g")
            "31" -> agregarQWERTY(if (capsLockEnabled) "H" else "h")
            "26" -> agregarQWERTY(if (capsLockEnabled) "J" else "j")
            "20" -> agregarQWERTY(if (capsLockEnabled) "K" else "k")
            "04" -> agregarQWERTY(if (capsLockEnabled) "L" else "l")

            "29" -> {
                // ⚠️ Caps Lock (⬆) - SOLO SI ESTAMOS EN NIVELES USUARIO O PASSWORD
                if (currentFocusLevel < 2) {
                    capsLockEnabled = !capsLockEnabled
                    updateAllIndicators()
                    Toast.makeText(this@ResetearPinActivity,
                        getString(if (capsLockEnabled) R.string.mayusculas_activadas else R.string.mayusculas_desactivadas),
                        Toast.LENGTH_SHORT).show()
                    Log.d(TAG, "Modo mayúsculas cambiado a: $capsLockEnabled")
                }
            }
            "47" -> agregarQWERTY(if (capsLockEnabled) "Z" else "z")
            "44" -> agregarQWERTY(if (capsLockEnabled) "X" else "x")
            "17" -> agregarQWERTY(if (capsLockEnabled) "C" else "c")
            "38" -> agregarQWERTY(if (capsLockEnabled) "V" else "v")
            "39" -> agregarQWERTY(if (capsLockEnabled) "B" else "b")
            "40" -> agregarQWERTY(if (capsLockEnabled) "N" else "n")
            "27" -> agregarQWERTY(if (capsLockEnabled) "M" else "m")
            "46" -> backspaceQWERTY()

            "30" -> {
                // Alternar QWERTY (SOLO EN NIVELES USUARIO/PASSWORD)
                if (currentFocusLevel < 2) {
                    qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                    updateAllIndicators()
                    Toast.makeText(this@ResetearPinActivity,
                        getString(if (qwertyKeyboardEnabled) R.string.teclado_qwerty_activado else R.string.teclado_qwerty_desactivado),
                        Toast.LENGTH_SHORT).show()
                }
            }
            "07" -> agregarQWERTY("@")
            "15" -> agregarQWERTY(" ") // Espacio
            "35" -> agregarQWERTY(".")
            "14" -> agregarQWERTY("-")
            "09" -> executeAction()

            // Navegación
            "21" -> itemArriba()
            "23" -> onBackPressed() // ⚠️ (CANCELAR)
            "28" -> if (currentFocusLevel == 3) itemIzquierda() // Solo en nivel de botones
            "06" -> if (currentFocusLevel == 3) itemDerecha() // Solo en nivel de botones
            "22" -> itemAbajo()
            "24" -> tabToNextView() // Intelligent tab navigation
        }
    }

    /**
     * Agregar carácter QWERTY a campo de texto
     */
    private fun agregarQWERTY(letra: String) {
        // Inserts at the cursor of the user or password field, replacing any selected range, and
        // does nothing at levels 2 and 3. For text "ana" with the cursor after "an", adding "x"
        // gives "anxa". Any exception is logged and the keystroke is lost.
        try {
            val targetEditText = when (currentFocusLevel) {
                0 -> etUsuario
                1 -> etPassword
                else -> null
            }

            // VALIDACIÓN: Solo continuar si tenemos un EditText válido
            if (targetEditText == null) return

            // selectionStart and selectionEnd are equal when nothing is selected, which selects
            // the plain insert below.
            val cursorPosition = targetEditText.selectionStart
            val selectionEnd = targetEditText.selectionEnd
            val editable = targetEditText.text

            if (editable != null) {
                // Si hay texto seleccionado, reemplazarlo
                if (cursorPosition != selectionEnd) {
                    editable.replace(cursorPosition, selectionEnd, letra)
                } else {
                    // Si no hay selección, insertar en la posición del cursor
                    editable.insert(cursorPosition, letra)
                }
            }
            android.util.Log.d(TAG, "Carácter QWERTY agregado: $letra")
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error en agregarQWERTY: ${e.message}")
        }
    }

    /**
     * Función auxiliar para backspace en modo QWERTY
     */
    private fun backspaceQWERTY() {
        // Deletes the selected range, or else the one character just before the cursor. With the
        // cursor at 0 and no selection it changes nothing. For "anxa" with the cursor after "anx",
        // the result is "ana".
        try {
            val targetEditText = when (currentFocusLevel) {
                0 -> etUsuario
                1 -> etPassword
                else -> null
            }

            // VALIDACIÓN: Solo continuar si tenemos un EditText válido
            if (targetEditText == null) return

            val cursorPosition = targetEditText.selectionStart
            val selectionEnd = targetEditText.selectionEnd
            val editable = targetEditText.text

            if (editable != null) {
                // Si hay texto seleccionado, eliminarlo
                if (cursorPosition != selectionEnd) {
                    editable.replace(cursorPosition, selectionEnd, "")
                } else if (cursorPosition > 0) {
                    // Si no hay selección, eliminar carácter anterior
                    editable.replace(cursorPosition - 1, cursorPosition, "")
                }
            }
            android.util.Log.d(TAG, "Backspace QWERTY ejecutado")
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error en backspaceQWERTY: ${e.message}")
        }
    }

    /**
     * 🔄 NAVEGACIÓN INTELIGENTE CON TAB
     */
    private fun tabToNextView() {
        // Cycles focus 0 → 1 → 2 → 3 → 0. From the password field it skips the PIN level and lands
        // on Aceptar until credentials have been validated.
        when (currentFocusLevel) {
            0 -> {
                // Usuario → Password
                currentFocusLevel = 1
                updateVisualFocus()
            }
            1 -> {
                // Password → PIN (si credenciales validadas) o Botones
                if (credencialesValidadas) {
                    currentFocusLevel = 2
                    updateVisualFocus()
                } else {
                    // Si no están validadas las credenciales, ir directamente a botones
                    currentFocusLevel = 3
                    selectedButtonPosition = 0 // Empezar en "Aceptar"
                    updateVisualFocus()
                }
            }
            2 -> {
                // PIN → Botones
                currentFocusLevel = 3
                selectedButtonPosition = 0 // Empezar en "Aceptar"
                updateVisualFocus()
            }
            3 -> {
                // Botones → Volver a Usuario
                currentFocusLevel = 0
                updateVisualFocus()
            }
        }
    }

    /**
     * ⚠️ TECLA 43: TOGGLE TECLADO VIRTUAL
     * Función auxiliar para mostrar/ocultar el teclado virtual
     */
    private fun toggleVirtualKeyboard() {
        // Si ya está activo, cerrarlo
        if (VirtualKeyboardDialog.isActive()) {
            // Closing also clears isEditingWithVirtualKeyboard, so the execute keys stop reopening
            // the dialog until a field is entered again.
            VirtualKeyboardDialog.dismissActive()
            isEditingWithVirtualKeyboard = false
            android.util.Log.d(TAG, "Teclado virtual ocultado desde tecla física 43")
            return
        }

        // Si no está activo, abrirlo en el campo apropiado según el nivel de foco actual
        when (currentFocusLevel) {
            // force is true here, so key 43 opens the dialog even when the stored preference is
            // off.
            0 -> showVirtualKeyboardForEditText(etUsuario, true)
            1 -> showVirtualKeyboardForEditText(etPassword, true)
            else -> {
                // Si está en otro nivel (PIN o botones), ir al campo de usuario y abrir teclado
                currentFocusLevel = 0
                updateVisualFocus()
                // From the PIN or button levels, focus moves back to the user field first, because
                // the dialog needs an EditText to edit.
                showVirtualKeyboardForEditText(etUsuario, true)
            }
        }
    }

    /**
     * Returns true when a dialog is already open or one has been scheduled. It returns false only
     * when not forced and the preference is off, which lets handleKeyPress fall through to normal
     * key handling. The dialog is shown in a post so it opens after the focus request has been
     * processed. The active check is repeated inside the post, so two requests queued close
     * together open only one dialog.
     */
    private fun showVirtualKeyboardForEditText(targetEditText: NoKeyboardEditText, force: Boolean): Boolean {
        if (VirtualKeyboardDialog.isActive()) {
            return true
        }

        if (!force && !isVirtualKeyboardPreferenceEnabled()) {
            return false
        }

        isEditingWithVirtualKeyboard = true
        if (!targetEditText.isFocused) {
            targetEditText.requestFocus()
        }

        targetEditText.post {
            if (VirtualKeyboardDialog.isActive()) {
                return@post
            }
            if (!targetEditText.isFocused) {
                targetEditText.requestFocus()
            }
            VirtualKeyboardDialog.showFor(targetEditText)
            android.util.Log.d(TAG, "Teclado virtual mostrado para edición")
        }

        return true
    }

    /**
     * Moves currentFocusLevel and the highlight to the user field first, so both match the field
     * the dialog will edit.
     */
    private fun showVirtualKeyboardForUsuario(force: Boolean): Boolean {
        if (currentFocusLevel != 0) {
            currentFocusLevel = 0
            updateVisualFocus()
        }
        return showVirtualKeyboardForEditText(etUsuario, force)
    }

    /**
     * Same as the user variant, but it targets level 1 and the password field.
     */
    private fun showVirtualKeyboardForPassword(force: Boolean): Boolean {
        if (currentFocusLevel != 1) {
            currentFocusLevel = 1
            updateVisualFocus()
        }
        return showVirtualKeyboardForEditText(etPassword, force)
    }

    // Función para actualizar todos los indicadores (COMBINADA)
    private fun updateAllIndicators() {
        // Refreshes the three mode cards together, because each one depends on both
        // currentFocusLevel and the QWERTY and caps flags. Call it after changing any of these.
        if (!Globales.esSAM4S()) return

        updateQwertyKeyboardIcon()
        updateCapsLockIcon()
        update123Icon()
    }

    // Función para actualizar icono QWERTY (SOLO CUANDO CORRESPONDE)
    private fun updateQwertyKeyboardIcon() {
        if (!Globales.esSAM4S()) return

        try {
            // findViewById returns null when the card is absent, hence the safe calls. INVISIBLE
            // at levels 0 to 2 keeps the card's space, while GONE at level 3 removes it from the
            // layout.
            val qwertyIndicator = findViewById<View>(R.id.cardQwerty)
            when (currentFocusLevel) {
                0, 1 -> {
                    // USUARIO/PASSWORD: Mostrar QWERTY según estado
                    qwertyIndicator?.visibility = if (qwertyKeyboardEnabled) View.VISIBLE else View.INVISIBLE
                }
                2 -> {
                    // PIN: NO mostrar QWERTY (es teclado numérico)
                    qwertyIndicator?.visibility = View.INVISIBLE
                }
                3 -> {
                    // BOTONES: Ocultar completamente
                    qwertyIndicator?.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error actualizando icono QWERTY: ${e.message}")
        }
    }

    // Función para actualizar icono mayúsculas
    private fun updateCapsLockIcon() {
        if (!Globales.esSAM4S()) return

        try {
            val capsLockIndicator = findViewById<View>(R.id.cardCapsLock)
            when (currentFocusLevel) {
                0, 1 -> {
                    // USUARIO/PASSWORD: Mostrar Caps solo si QWERTY está activo
                    capsLockIndicator?.visibility = if (qwertyKeyboardEnabled && capsLockEnabled) View.VISIBLE else View.INVISIBLE
                }
                2 -> {
                    // PIN: NO mostrar Caps
                    capsLockIndicator?.visibility = View.INVISIBLE
                }
                3 -> {
                    // BOTONES: Ocultar completamente
                    capsLockIndicator?.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error actualizando icono Caps Lock: ${e.message}")
        }
    }

    // Función para actualizar icono 123 (opuesto a QWERTY)
    private fun update123Icon() {
        if (!Globales.esSAM4S()) return

        try {
            val nums123Indicator = findViewById<View>(R.id.card123)
            when (currentFocusLevel) {
                // At the text levels the 123 card is the inverse of the QWERTY card, so exactly
                // one of the two is visible there.
                0, 1 -> {
                    // USUARIO/PASSWORD: Mostrar 123 cuando QWERTY esté DESACTIVADO
                    nums123Indicator?.visibility = if (qwertyKeyboardEnabled) View.INVISIBLE else View.VISIBLE
                }
                2 -> {
                    // PIN: Mostrar 123 SIEMPRE (es teclado numérico)
                    nums123Indicator?.visibility = View.VISIBLE
                }
                3 -> {
                    // BOTONES: Ocultar completamente
                    nums123Indicator?.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error actualizando icono 123: ${e.message}")
        }
    }

    /**
     * ⬆️ MOVERSE HACIA ARRIBA (SAM4S)
     */
    private fun itemArriba() {
        // Moves one level up and stops at 0. It never skips levels, so from the buttons it reaches
        // the PIN level even before credentials are validated.
        Log.d(TAG, "=== INICIO itemArriba ===")
        Log.d(TAG, "currentFocusLevel ANTES: $currentFocusLevel")
        if (currentFocusLevel > 0) {
            currentFocusLevel--
            Log.d(TAG, "currentFocusLevel DESPUÉS: $currentFocusLevel")
            updateVisualFocus()
            Log.d(TAG, "updateVisualFocus() ejecutado")
        } else {
            Log.d(TAG, "itemArriba() ignorado - ya estamos en nivel 0")
        }
        Log.d(TAG, "=== FIN itemArriba ===")
    }

    /**
     * ⬇️ MOVERSE HACIA ABAJO (SAM4S)
     */
    private fun itemAbajo() {
        // Moves one level down and stops at 3. Unlike tabToNextView, it enters the PIN level
        // whether or not credentials were validated.
        Log.d(TAG, "=== INICIO itemAbajo ===")
        Log.d(TAG, "currentFocusLevel ANTES: $currentFocusLevel")
        if (currentFocusLevel < 3) {
            currentFocusLevel++
            Log.d(TAG, "currentFocusLevel DESPUÉS: $currentFocusLevel")
            updateVisualFocus()
            Log.d(TAG, "updateVisualFocus() ejecutado")
        } else {
            Log.d(TAG, "itemAbajo() ignorado - ya estamos en nivel 3")
        }
        Log.d(TAG, "=== FIN itemAbajo ===")
    }

    /**
     * ⬅️ MOVERSE HACIA LA IZQUIERDA - BOTONES (SAM4S)
     */
    private fun itemIzquierda() {
        Log.d(TAG, "=== INICIO itemIzquierda ===")
        Log.d(TAG, "currentFocusLevel: $currentFocusLevel")
        Log.d(TAG, "selectedButtonPosition ANTES: $selectedButtonPosition")
        // Left always selects Aceptar and right always selects Cancelar; there is no wrap-around
        // between the two.
        if (currentFocusLevel == 3) { // Solo en nivel de botones
            selectedButtonPosition = 0 // Aceptar (botón izquierdo)
            Log.d(TAG, "selectedButtonPosition DESPUÉS: 0 (Aceptar - botón izquierdo)")
            updateButtonColors()
            Log.d(TAG, "updateButtonColors() ejecutado")
        } else {
            Log.d(TAG, "itemIzquierda() ignorado - currentFocusLevel != 3")
        }
        Log.d(TAG, "=== FIN itemIzquierda ===")
    }

    /**
     * ➡️ MOVERSE HACIA LA DERECHA - BOTONES (SAM4S)
     */
    private fun itemDerecha() {
        Log.d(TAG, "=== INICIO itemDerecha ===")
        Log.d(TAG, "currentFocusLevel: $currentFocusLevel")
        Log.d(TAG, "selectedButtonPosition ANTES: $selectedButtonPosition")
        if (currentFocusLevel == 3) { // Solo en nivel de botones
            selectedButtonPosition = 1 // Cancelar (botón derecho)
            Log.d(TAG, "selectedButtonPosition DESPUÉS: 1 (Cancelar - botón derecho)")
            updateButtonColors()
            Log.d(TAG, "updateButtonColors() ejecutado")
        } else {
            Log.d(TAG, "itemDerecha() ignorado - currentFocusLevel != 3")
        }
        Log.d(TAG, "=== FIN itemDerecha ===")
    }

    /**
     * Ejecutar acción basada en el nivel actual de enfoque
     */
    private fun executeAction() {
        // Effect of the execute key by level. At 0 it advances to the password only when the user
        // text is non-blank. At 1 a non-blank password starts validarCredenciales. At 2 it moves
        // to the buttons once four digits are entered. At 3 it runs the selected button. Blank
        // input at levels 0 and 1 is ignored without a message.
        when (currentFocusLevel) {
            0, 1 -> {
                // Lógica unificada para campos de credenciales
                var currentField: NoKeyboardEditText? = null

                if (currentFocusLevel == 0) {
                    currentField = etUsuario
                    // A null Editable counts as empty, so focus stays on the user field.
                    val isUsuarioEmpty = currentField.text?.toString()?.isBlank() ?: true

                    if (!isUsuarioEmpty) {
                        currentFocusLevel = 1
                        updateVisualFocus()
                        return
                    } else {
                        return
                    }
                }

                if (currentFocusLevel == 1) {
                    currentField = etPassword
                    val isPasswordEmpty = currentField.text?.toString()?.isBlank() ?: true

                    if (isPasswordEmpty) {
                        return
                    }
                }

                if (currentFocusLevel == 1) {
                    validarCredenciales()
                }
            }
            // With fewer than four digits, focus stays on the PIN and nothing is shown.
            2 -> {
                // Nivel PIN - avanzar a botones si PIN está completo
                if (pinIngresado.length == 4) {
                    currentFocusLevel = 3
                    updateVisualFocus()
                }
            }
            3 -> {
                // Nivel de botones - ejecutar acción del botón seleccionado
                ejecutarAccion()
            }
        }
    }

    /**
     * Ejecutar acción de botón según posición seleccionada
     */
    private fun ejecutarAccion() {
        // Aceptar needs all three inputs filled before anything else runs. If the credentials were
        // already validated, the PIN is reset directly. Otherwise validation runs, and because the
        // PIN already has four digits, a successful check calls resetearPin on its own.
        when (selectedButtonPosition) {
            0 -> {
                // ✅ POSICIÓN 0: ACEPTAR
                val isUsuarioEmpty = etUsuario.text.toString().isNullOrBlank()
                val isPasswordEmpty = etPassword.text.toString().isNullOrBlank()
                val isPinCompleto = pinIngresado.length == 4

                if (isUsuarioEmpty || isPasswordEmpty || !isPinCompleto) {
                    Toast.makeText(this, getString(R.string.complete_todos_los_campos), Toast.LENGTH_SHORT).show()
                    return
                }

                if (credencialesValidadas) {
                    resetearPin()
                } else {
                    validarCredenciales()
                }
            }
            1 -> {
                // ❌ POSICIÓN 1: CANCELAR - Cerrar modal sin acción
                onBackPressed()
            }
        }
    }

    /**
     * Manejar entrada de texto
     */
    private fun handleInput(input: String) {

        // Routes one character by focus level. The text fields always receive it at the end. The
        // PIN grows only while it is shorter than four, so a fifth digit is dropped silently. At
        // level 3 nothing happens. After each change Aceptar's enabled state is recomputed.
        when (currentFocusLevel) {
            0 -> {
                appendToField(etUsuario, input)
                updateAcceptButtonState()
            }
            1 -> {
                appendToField(etPassword, input)
                updateAcceptButtonState()
            }
            2 -> {
                // Nivel PIN
                if (pinIngresado.length < 4) {
                    pinIngresado += input
                    updatePinDisplay()
                    updateAcceptButtonState()
                    android.util.Log.d(TAG, "PIN ingresado: ${pinIngresado.length} dígitos")
                }
            }
        }
    }

    /**
     * Backspace
     */
    private fun handleBackspace() {
        // Empty fields and an empty PIN are left unchanged. setSelection moves the cursor to the
        // new end, so later inserts start there.
        when (currentFocusLevel) {
            0 -> {
                val text = etUsuario.text.toString()
                if (text.isNotEmpty()) {
                    // setText replaces the whole content, so any selection in the field is lost.
                    etUsuario.setText(text.dropLast(1))
                    etUsuario.setSelection(etUsuario.text?.length ?: 0)
                }
                updateAcceptButtonState()
            }
            1 -> {
                val text = etPassword.text.toString()
                if (text.isNotEmpty()) {
                    etPassword.setText(text.dropLast(1))
                    etPassword.setSelection(etPassword.text?.length ?: 0)
                }
                updateAcceptButtonState()
            }
            2 -> {
                // Nivel PIN - backspace en PIN
                if (pinIngresado.isNotEmpty()) {
                    // Dropping below four digits disables Aceptar again through
                    // updateAcceptButtonState.
                    pinIngresado = pinIngresado.dropLast(1)
                    updatePinDisplay()
                    updateAcceptButtonState()
                    android.util.Log.d(TAG, "PIN después de backspace: ${pinIngresado.length} dígitos")
                }
            }
        }
    }

    /**
     * Agregar texto a campo
     */
    private fun appendToField(field: NoKeyboardEditText, text: String) {
        // Appends at the end regardless of the cursor, unlike agregarQWERTY, and then moves the
        // cursor to the end. For "12" plus "3", the field becomes "123" with the cursor at 3.
        val currentText = field.text.toString()
        val newText = currentText + text
        field.setText(newText)
        field.setSelection(newText.length)
    }

    /**
     * Actualizar display del PIN
     */
    private fun updatePinDisplay() {
        // Fills the first pinIngresado.length circles with a bullet and empties the rest. With
        // "42", circles 0 and 1 are filled and circles 2 and 3 are empty. The digits themselves
        // never appear.
        pinCircles.forEachIndexed { index, circle ->
            if (index < pinIngresado.length) {
                circle.setBackgroundResource(R.drawable.pin_circle_filled)
                circle.text = "•"
            } else {
                circle.setBackgroundResource(R.drawable.pin_circle_empty)
                circle.text = ""
            }
        }
    }

    /**
     * Actualizar foco visual según nivel de navegación actual
     */
    private fun updateVisualFocus() {
        // Works in two passes. First every element returns to its dim, unfocused style; then only
        // the element for currentFocusLevel is highlighted and given focus. Every change of
        // currentFocusLevel should be followed by this call, since it also refreshes the mode
        // indicators.
        Log.d(TAG, "=== INICIO updateVisualFocus ===")
        Log.d(TAG, "currentFocusLevel: $currentFocusLevel")

        // --- PRIMER PASO: Resetear foco y colores de TODAS las vistas ---
        // Resetear PIN a estado base (translúcido)
        pinCircles.forEach { it.alpha = 0.7f }
        tvTituloPIN.setTextColor(ContextCompat.getColor(this, R.color.modal_text_primary))

        // Resetear campos de texto (color del texto de ayuda)
        etUsuario.setHintTextColor(ContextCompat.getColor(this, R.color.text_secondary))
        etPassword.setHintTextColor(ContextCompat.getColor(this, R.color.text_secondary))

        etUsuario.setAlpha(0.7f)
        etPassword.setAlpha(0.7f)

        // Resetear los bordes de los campos de texto
        tilUsuario.setBackgroundResource(R.drawable.pin_circle_empty)
        tilPassword.setBackgroundResource(R.drawable.pin_circle_empty)

        // Resetear botones solo si no están seleccionados por navegación
        if (currentFocusLevel != 3) {
            // At level 3, updateButtonColors sets both buttons in the second pass, so the grey
            // reset is skipped there.
            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.light_gray)
            btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.light_gray)
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
        }

        // --- SEGUNDO PASO: Aplicar el foco al elemento actual ---
        when (currentFocusLevel) {
            0 -> {
                Log.d(TAG, "Aplicando foco a USUARIO")
                etUsuario.setAlpha(1.0f)
                // requestFocus fires the field's focus listener, which hides the IME and sets
                // isEditingWithVirtualKeyboard.
                etUsuario.requestFocus()
                etUsuario.setHintTextColor(ContextCompat.getColor(this, R.color.accent))
                tilUsuario.setBackgroundResource(R.drawable.pin_circle_focused)
            }
            1 -> {
                Log.d(TAG, "Aplicando foco a PASSWORD")
                etPassword.setAlpha(1.0f)
                etPassword.requestFocus()
                etPassword.setHintTextColor(ContextCompat.getColor(this, R.color.accent))
                tilPassword.setBackgroundResource(R.drawable.pin_circle_focused)
            }
            2 -> {
                Log.d(TAG, "Aplicando foco a PIN")
                // Iluminar los 4 círculos del PIN
                pinCircles.forEach { it.setAlpha(1.0f) }
                // Cambiar color de texto del título del PIN
                tvTituloPIN.setTextColor(ContextCompat.getColor(this, R.color.accent))

                // Establecer foco funcional en el primer círculo
                pinCircles[0].requestFocus()
            }
            3 -> {
                Log.d(TAG, "Aplicando foco a BOTONES")
                // Los colores de los botones se manejan en updateButtonColors()
                updateButtonColors()
            }
            else -> {
                Log.w(TAG, "currentFocusLevel inválido: $currentFocusLevel")
            }
        }

        // Actualizar iconos QWERTY y Caps Lock según nivel de foco
        updateAllIndicators()

        Log.d(TAG, "Foco visual actualizado - Nivel: $currentFocusLevel")
        Log.d(TAG, "=== FIN updateVisualFocus ===")
    }

    /**
     * Actualizar colores de botones según posición seleccionada
     */
    private fun updateButtonColors() {
        // Highlights exactly one button in the accent colour with white text and greys the other,
        // based on selectedButtonPosition.
        Log.d(TAG, "=== INICIO updateButtonColors ===")
        Log.d(TAG, "selectedButtonPosition: $selectedButtonPosition")
        when (selectedButtonPosition) {
            0 -> {
                // ✅ Botón Aceptar seleccionado (acción principal)
                Log.d(TAG, "Configurando botón ACEPTAR como seleccionado")
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.white))

                // Reset botón cancelar
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.light_gray)
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
                Log.d(TAG, "Botón CANCELAR configurado como NO seleccionado")
            }
            1 -> {
                // ❌ Botón Cancelar seleccionado
                Log.d(TAG, "Configurando botón CANCELAR como seleccionado")
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))

                // Reset botón aceptar
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.light_gray)
                btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
                Log.d(TAG, "Botón ACEPTAR configurado como NO seleccionado")
            }
            else -> {
                Log.w(TAG, "selectedButtonPosition inválido: $selectedButtonPosition")
            }
        }
        Log.d(TAG, "=== FIN updateButtonColors ===")
    }

    /**
     * Actualizar estado del botón Aceptar según validaciones
     */
    private fun updateAcceptButtonState() {
        // Aceptar is enabled only when the user and password are non-blank and the PIN has exactly
        // four digits; otherwise it is drawn at half opacity. This also re-enables the button
        // after validarCredenciales disabled it, but it stays disabled while the PIN is
        // incomplete.
        val usuarioOk = !etUsuario.text.toString().isNullOrBlank()
        val passwordOk = !etPassword.text.toString().isNullOrBlank()
        val pinOk = pinIngresado.length == 4

        val todosOk = usuarioOk && passwordOk && pinOk

        btnAceptar.isEnabled = todosOk
        btnAceptar.alpha = if (todosOk) 1.0f else 0.5f
    }


    /**
     * Validar credenciales en línea, con validación offline como respaldo
     */
    private fun validarCredenciales() {
        // Obtener credenciales
        val usuario = etUsuario.text.toString().trim()
        // Both inputs are trimmed, so leading and trailing spaces never reach the token request or
        // the offline hash comparison.
        val password = etPassword.text.toString().trim()

        if (usuario.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, getString(R.string.complete_todos_los_campos), Toast.LENGTH_SHORT).show()
            return
        }

        // Deshabilitar botón durante validación
        btnAceptar.isEnabled = false

        // Formato de usuario: usuario@dominio
        val partes = usuario.split('@')
        // The user text must contain exactly one '@'. "ana@tienda" gives user "ana" and realm
        // "tienda", while "ana" or "a@b@c" is rejected with the invalid-credentials message.
        if (partes.size == 2) {
            user = partes[0]
            realm = partes[1]

            // Configurar localPOS
            localPOS.usuario = usuario
            LocalPOS.getLocalPOS().dominio = realm
            localPOS.password = password

            // Validación y obtención de token en segundo plano
            GlobalScope.launch {
                // Runs off the main thread, so every UI change below is wrapped in runOnUiThread.
                // Any exception, including one from obtenerToken, ends with the
                // invalid-credentials message and re-evaluates Aceptar.
                try {
                    // When offline, and for online responses other than 200, 401 and 999, the
                    // check falls back to validarOffline against the local database.
                    if (NetworkStatus.getInstance(this@ResetearPinActivity.applicationContext).isOnline()) {

                        // Obtención del token de API
                        val codigo = obtenerToken()

                        // A 200 response marks the credentials as valid. With a four-digit PIN
                        // already entered the reset happens at once; otherwise focus jumps to the
                        // PIN level.
                        if (codigo == 200) {
                            // Credenciales válidas
                            runOnUiThread {
                                credencialesValidadas = true

                                // VERIFICAR SI HAY PIN INGRESADO PARA RESETEO AUTOMÁTICO
                                if (pinIngresado.length == 4) {
                                    // Hay PIN ingresado - proceder con reseteo automático
                                    resetearPin()
                                } else {
                                    // No hay PIN - flujo normal
                                    Toast.makeText(this@ResetearPinActivity, getString(R.string.credenciales_validas), Toast.LENGTH_SHORT).show()
                                    // Avanzar a PIN y habilitar botones
                                    currentFocusLevel = 2 // Ir a PIN
                                    updateVisualFocus()
                                    updateAcceptButtonState()
                                }
                            }

                        } else if (codigo == 401 || codigo == 999) {
                            // Credenciales inválidas
                            runOnUiThread {
                                // Codes 401 and 999 end the attempt here, and the offline path is
                                // not tried for them.
                                Toast.makeText(this@ResetearPinActivity, getString(R.string.credenciales_invalidas), Toast.LENGTH_SHORT).show()
                                updateAcceptButtonState()
                            }

                        } else {
                            // Otro código de respuesta - intentar validación offline
                            validarOffline()
                        }
                    } else {
                        // Sin conexión - validación offline
                        validarOffline()
                    }

                } catch (e: Exception) {
                    android.util.Log.e(TAG, "Error validando credenciales: ${e.message}")
                    runOnUiThread {
                        Toast.makeText(this@ResetearPinActivity, getString(R.string.credenciales_invalidas), Toast.LENGTH_SHORT).show()
                        updateAcceptButtonState()
                    }
                }
            }

        } else {
            Toast.makeText(this, getString(R.string.credenciales_invalidas), Toast.LENGTH_SHORT).show()
            updateAcceptButtonState()
        }
    }

    /**
     * Validación offline contra la base de datos local
     */
    private fun validarOffline() {
        // Accepts the credentials only if a database file named after realm exists in the app's
        // database directory and an operator row for user exists. That row's stored key must also
        // equal the MD5 key of the entered password, and its bactivo flag must be "T". On success
        // the outcome matches the online path, and Aceptar is re-evaluated on every branch.
        GlobalScope.launch {
            try {
                if (doesDatabaseExist(this@ResetearPinActivity, realm)) {
                    ExpressRoomDatabase.getDatabase(this@ResetearPinActivity, true)

                    val db = ExpressRoomDatabase.getDatabase(this@ResetearPinActivity)!!
                    val operador = db.operadoresDao().traerOperador(user)

                    runOnUiThread {
                        if (operador != null && operador.sclave == MD5.getMd5Key(localPOS.password) && operador.bactivo == "T") {
                            // Credenciales válidas offline
                            credencialesValidadas = true

                            // VERIFICAR SI HAY PIN INGRESADO PARA RESETEO AUTOMÁTICO
                            if (pinIngresado.length == 4) {
                                // Hay PIN ingresado - proceder con reseteo automático
                                resetearPin()
                            } else {
                                // No hay PIN - flujo normal
                                Toast.makeText(this@ResetearPinActivity, getString(R.string.credenciales_validas), Toast.LENGTH_SHORT).show()
                                // Avanzar a PIN
                                currentFocusLevel = 2 // Ir a PIN
                                updateVisualFocus()
                            }
                        } else {
                            Toast.makeText(this@ResetearPinActivity, getString(R.string.credenciales_invalidas), Toast.LENGTH_SHORT).show()
                        }
                        updateAcceptButtonState()
                    }
                } else {
                    // Without the local database file there is nothing to check against, so the
                    // attempt fails.
                    runOnUiThread {
                        Toast.makeText(this@ResetearPinActivity, getString(R.string.credenciales_invalidas), Toast.LENGTH_SHORT).show()
                        updateAcceptButtonState()
                    }
                }

            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error validación offline: ${e.message}")
                runOnUiThread {
                    Toast.makeText(this@ResetearPinActivity, getString(R.string.credenciales_invalidas), Toast.LENGTH_SHORT).show()
                    updateAcceptButtonState()
                }
            }
        }
    }

    /**
     * Función auxiliar para verificar BD
     */
    private fun doesDatabaseExist(context: Context, dbName: String): Boolean {
        // getDatabasePath resolves the name in the app's database directory, and exists() then
        // checks for the file.
        val dbPath = context.getDatabasePath(dbName)
        return dbPath.exists()
    }

    /**
     * Resetear PIN tras validar credenciales y longitud
     */
    private fun resetearPin() {
        // Doble validación - asegurar que todo esté correcto
        if (!credencialesValidadas) {
            // These guards repeat the callers' checks, so the method holds on its own even if it
            // is reached without validation or with a short PIN.
            Toast.makeText(this, getString(R.string.credenciales_invalidas), Toast.LENGTH_SHORT).show()
            return
        }

        if (pinIngresado.length != 4) {
            Toast.makeText(this, getString(R.string.pin_debe_ser_4_digitos), Toast.LENGTH_SHORT).show()
            return
        }

        // After the PIN is stored through CajerosHelper, the screen closes 2000 ms later, so the
        // success toast is visible before the activity ends. A failure while storing shows an
        // error toast and keeps the screen open.
        try {
            // GUARDAR NUEVO PIN EN SHARED PREFERENCES
            // The admin PIN check reads cashier 1's password (CajerosHelper.getClave(ctx, 1)).
            CajerosHelper.setClave(this, 1, pinIngresado)

            // Mostrar mensaje de éxito
            Toast.makeText(this, getString(R.string.pin_reseteado_exitosamente), Toast.LENGTH_LONG).show()

            // Log para debugging
            Log.d(TAG, "PIN reseteado exitosamente por usuario: ${localPOS.usuario}")

            // Cerrar modal después de un breve delay
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                finish()
            }, 2000)

        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error reseteando PIN: ${e.message}")
            Toast.makeText(this, getString(R.string.error_resetear_pin), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Inicializar estado de navegación
     */
    private fun initializeNavigationState() {
        // Resets to level 0 with Aceptar selected. updateVisualFocus focuses the user field, which
        // fires its focus listener and sets isEditingWithVirtualKeyboard.
        currentFocusLevel = 0 // USUARIO
        selectedButtonPosition = 0 // Aceptar
        initializeButtonsAsGray()
        updateVisualFocus()
        updateAcceptButtonState() // Inicialmente deshabilitado
        android.util.Log.d(TAG, "Estado de navegación inicializado")
    }

    /**
     * Handlers para ciclo de vida de la actividad
     */
    override fun onResume() {
        // Reapplies the immersive flags, keeps the IME hidden and reattaches the scan listener
        // each time the screen returns, because onPause removes the listener.
        super.onResume()
        if (Globales.esSAM4S()) {
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
            )
            // Aplicar configuraciones SAM4S con cada resume
            hideKeyboard()
            etUsuario.suppressNextAutoShow()
            etPassword.suppressNextAutoShow()
            updateAllIndicators()

            if (Globales.esSAM4S()) {
                // Reconectar ScanListener específico al resumir
                PtUtil.setScanListener(object : ScanListener {
                    override fun onResult(res: Int, result: String) {
                        // An empty result carries no keys and is ignored.
                        if (result.isEmpty()) return

                        try {
                            // The result is a JSON array of objects with code and action. Only
                            // entries whose action equals KEY_UP and whose code is from 1 to 48
                            // are queued. On a malformed entry parsing stops and the error is
                            // logged, but earlier entries were already queued.
                            val dataArray = JSONArray(result)
                            for (i in 0 until dataArray.length()) {
                                val keyData: JSONObject = dataArray.getJSONObject(i)
                                val keyVal = keyData.getInt("code")
                                val action = keyData.getInt("action")

                                // Solo procesar KEY_UP y validar rango
                                if (keyVal > 0 && keyVal < MAX_KEY && action == KEY_UP) {
                                    handlerKey.sendMessage(
                                        handlerKey.obtainMessage(MSG_KEY_NUMBER, keyVal, 0)
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            android.util.Log.e(TAG, "Error parsing JSON: ${e.message}")
                        }
                    }
                })
            }
        }
    }

    override fun onPause() {
        // Detaching here keeps keypad events from reaching this screen while another activity is
        // in front.
        super.onPause()
        if (Globales.esSAM4S()) {
            // SOLO limpiar scanListener de esta actividad
            PtUtil.setScanListener(null)
        }
    }

    /**
     * Only when the device check fails are Back and Delete swallowed on key down; otherwise normal
     * handling applies.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Solo interceptar si NO es SAM4S
        if (!Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK,
                KeyEvent.KEYCODE_DEL -> return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Without the keypad, standard key-up events stand in for it: Enter executes, Escape goes
     * back, W and S move between levels, and A and D pick a button at level 3. A and D are
     * consumed even when they do nothing because focus is on another level.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Procesar teclas destino (equivalentes SAM4S) cuando NO es SAM4S
        if (!Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    executeAction()
                    return true
                }
                KeyEvent.KEYCODE_ESCAPE -> {
                    onBackPressed() // ⚠️ (CANCELAR)
                    return true
                }
                KeyEvent.KEYCODE_W -> {
                    itemArriba()
                    return true
                }
                KeyEvent.KEYCODE_S -> {
                    itemAbajo()
                    return true
                }
                KeyEvent.KEYCODE_D -> {
                    if (currentFocusLevel == 3) { // Solo en botones
                        itemDerecha()
                    }
                    return true
                }
                KeyEvent.KEYCODE_A -> {
                    if (currentFocusLevel == 3) { // Solo en botones
                        itemIzquierda()
                    }
                    return true
                }
            }
        }
        // Si ES SAM4S, ignorar teclas Android físicas
        return super.onKeyUp(keyCode, event)
    }
}
