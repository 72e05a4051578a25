/*
 * Lets the user rename nine numbered cashier slots, with a list panel on the left and an editor
 * panel on the right. Focus moves between them through a small state machine held in currentPanel,
 * selectedCajeroIndex, selectedButtonIndex and isEditingNombre. When Globales.esSAM4S() is true,
 * key events arrive as JSON from the PtUtil scan listener and pass through handlerKey and then
 * handlerKeyOff into handleKeyPress. Otherwise onKeyUp maps D-pad, Enter, Escape and Back keys to
 * the same navigation methods. A save stores the trimmed name through CajerosHelper, reloads every
 * row and returns focus to the list.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

class EditarCajeroActivity : AppCompatActivity() {
    
    /**
     * handlerKey takes key codes posted by the scan listener and reposts each one to handlerKeyOff
     * after 40 ms. Both handlers are bound to the main looper, so handleKeyPress always runs on
     * the UI thread.
     */
    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler
    
    companion object {
        private const val TAG = "EditarCajeroActivity"
        private const val MSG_KEY_NUMBER = 1
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        /**
         * Exclusive upper bound for accepted key codes, so codes 1 through 48 pass. For example,
         * 48 is processed and 49 is dropped.
         */
        private const val MAX_KEY = 49
        /**
         * Caps typed input in agregarCaracter and is the denominator shown by the character
         * counter.
         */
        private const val MAX_NOMBRE = 24
    }
    
    // UI Components
    private lateinit var leftPanel: MaterialCardView
    private lateinit var rightPanel: MaterialCardView
    private lateinit var editNombreCajero: NoKeyboardEditText
    private lateinit var buttonGuardar: MaterialButton
    private lateinit var buttonVolver: MaterialButton
    private lateinit var tvCajeroSeleccionado: TextView
    private lateinit var tvCaracteres: TextView
    private lateinit var helpBar: MaterialCardView
    
    // Lista de cajeros
    private lateinit var scrollViewCajeros: ScrollView
    /**
     * These four lists run in parallel: index i holds the row views for cashier i+1. initViews
     * fills them in order for cashiers 1 to 9, and loadCajeros indexes them by the position of
     * each name.
     */
    private val cajeroItems: MutableList<LinearLayout> = mutableListOf()
    private val numeroCajeros: MutableList<TextView> = mutableListOf()
    private val nombreCajeros: MutableList<TextView> = mutableListOf()
    private val estadoCajeros: MutableList<TextView> = mutableListOf()
    
    // Estado de navegación
    private var currentPanel = 0 // 0 = izquierdo (lista), 2 = derecho (edición)
    /**
     * Zero-based index; the cashier number passed to CajerosHelper is this value plus 1.
     */
    private var selectedCajeroIndex = 0
    /**
     * moverArriba and moverAbajo wrap this value around the range 0..2.
     */
    private var selectedButtonIndex = 0 // 0 = input, 1 = guardar, 2 = volver
    /**
     * Gates typed characters and the Enter-opens-keyboard path in handleKeyPress. While in the
     * editor, updateStateForIndex keeps it true only when the input field (index 0) is selected.
     */
    private var isEditingNombre = false
    /**
     * Zero-based slot read from the CajeroSession preferences. It decides which row shows the
     * current tag and is refreshed on every loadCajeros.
     */
    private var cajeroActualIndex = 0
    /**
     * Only affects letters in procesarEntradaTexto. It is reset whenever the input mode switches.
     */
    private var capsLockEnabled: Boolean = false
    /**
     * Chooses between procesarEntradaTexto and procesarEntradaNumerica in handleKeyPress. Key 30
     * toggles it.
     */
    private var qwertyKeyboardEnabled: Boolean = true
    
    /**
     * The call order matters here. initViews must run before loadCajeros, because loadCajeros
     * writes into the row lists it builds. initHandlers must run before onResume registers the
     * scan listener that posts to handlerKey.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editar_cajero)
        
        // Configurar comportamiento
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        
        setupToolbar()
        initViews()
        initHandlers()
        loadCajeros()
        updatePanelFocus()
        
        // Mostrar barra de ayuda solo en SAM4S
        if (Globales.esSAM4S()) {
            // A failure here is only logged, and the help bar is still shown.
            try {
                PtUtil.init()
            } catch (e: Exception) {
                Log.w(TAG, "PtUtil no disponible: ${e.message}")
            }
            helpBar.visibility = View.VISIBLE
        }
    }
    
    private fun setupToolbar() {
        val toolbar = findViewById<MaterialToolbar>(R.id.topAppBar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = getString(R.string.editar_cajero)
        // The toolbar's navigation icon closes the screen without saving.
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }
    
    private fun initViews() {
        // Paneles
        leftPanel = findViewById(R.id.leftPanel)
        rightPanel = findViewById(R.id.rightPanel)
        
        // Campos
        editNombreCajero = findViewById(R.id.editNombreCajero)
        buttonGuardar = findViewById(R.id.buttonGuardar)
        buttonVolver = findViewById(R.id.buttonVolver)
        tvCajeroSeleccionado = findViewById(R.id.tvCajeroSeleccionado)
        tvCaracteres = findViewById(R.id.tvCaracteres)
        helpBar = findViewById(R.id.help_bar)
        scrollViewCajeros = findViewById(R.id.scrollViewCajeros)
        
        // Listeners
        buttonGuardar.setOnClickListener {
            guardarCajero()
        }
        
        buttonVolver.setOnClickListener {
            finish()
        }
        
        // Runs after every text change, including the setText call in updateRightPanel, so the
        // counter always matches the field.
        editNombreCajero.addTextChangedListener(SimpleTextWatcher {
            actualizarContadorCaracteres()
        })
        
        // Configurar EditText con keyboard desactivado
        setupEditTextForSam4s()
        
        // Obtener cajero actual
        cajeroActualIndex = getSharedPreferences("CajeroSession", MODE_PRIVATE)
            .getInt("cajero_actual", 1)
            .coerceIn(1, 9) - 1
        // Selection starts on the current cashier. The stored number is clamped to 1..9 before
        // subtracting 1: a stored 12 becomes index 8, and a missing key gives 1, which becomes
        // index 0.
        selectedCajeroIndex = cajeroActualIndex
        
        // Configurar lista de cajeros
        for (i in 1..9) {
            // Rows are found by resource name, so the layout must define ids itemCajero1 to
            // itemCajero9, each containing the three cashier text views.
            val itemId = resources.getIdentifier("itemCajero$i", "id", packageName)
            val itemView = findViewById<LinearLayout>(itemId)
            
            val numTxt = itemView.findViewById<TextView>(R.id.tvNumeroCajero)
            val nomTxt = itemView.findViewById<TextView>(R.id.tvNombreCajero)
            val estTxt = itemView.findViewById<TextView>(R.id.tvEstadoCajero)
            
            // Two-digit label; for example, cashier 3 is shown as "03".
            numTxt.text = String.format(Locale.US, "%02d", i)
            
            // A tap selects the row and forces focus back to the list. Because currentPanel is 0
            // when updateRightPanel runs, the editor text is replaced by the stored name, so
            // unsaved typing is discarded.
            itemView.setOnClickListener {
                selectedCajeroIndex = i - 1
                currentPanel = 0
                updateListFocus()
                updateRightPanel()
                updatePanelFocus()
            }
            
            // Rows are added in loop order, so each list position equals the cashier number minus
            // 1.
            cajeroItems.add(itemView)
            numeroCajeros.add(numTxt)
            nombreCajeros.add(nomTxt)
            estadoCajeros.add(estTxt)
        }
        
        // Aplicar estilo base a los botones
        applyButtonBaseStyle()
    }
    
    /**
     * The virtual keyboard dialog is never opened automatically by the field. On devices where
     * Globales.esSAM4S() is true, the system keyboard is also blocked, so text only arrives
     * through agregarCaracter, delTexto or the dialog.
     */
    private fun setupEditTextForSam4s() {
        // No mostrar el teclado virtual automáticamente
        editNombreCajero.setAutoVirtualKeyboardEnabled(false)
        
        if (Globales.esSAM4S()) {
            // Bloquear el teclado del sistema
            editNombreCajero.setForceBlockSoftKeyboard(true)
        }
    }
    
    /**
     * If the key "sam4s_virtual_keyboard" exists, its value wins even when it is false. Only when
     * that key is absent does the other key decide. Both default to false.
     */
    private fun isVirtualKeyboardPreferenceEnabled(): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        return if (prefs.contains("sam4s_virtual_keyboard")) {
            prefs.getBoolean("sam4s_virtual_keyboard", false)
        } else {
            prefs.getBoolean("sam4s_virtual_keyboard_enabled", false)
        }
    }

    /**
     * Bound to physical key 43. It closes an open dialog, or otherwise opens one even when the
     * preference is off, because force is true.
     */
    private fun toggleVirtualKeyboard() {
        if (VirtualKeyboardDialog.isActive()) {
            VirtualKeyboardDialog.dismissActive()
            Log.d(TAG, "Teclado virtual ocultado desde tecla física 43")
        } else {
            isEditingNombre = true
            showVirtualKeyboardForEditText(force = true)
        }
    }

    /**
     * Returns true when a dialog is already open or one has been scheduled. It returns false only
     * when force is false and the preference is off. The showFor call is posted so it runs after
     * the focus request takes effect. The isActive check inside the post stops a second dialog
     * from opening when this method is called twice before the post runs.
     */
    private fun showVirtualKeyboardForEditText(
        force: Boolean,
        editText: NoKeyboardEditText = editNombreCajero
    ): Boolean {
        if (VirtualKeyboardDialog.isActive()) {
            return true
        }

        val preferEnabled = isVirtualKeyboardPreferenceEnabled()
        if (!force && !preferEnabled) {
            return false
        }

        // Only the name field sets the editing flag; other fields passed in leave it untouched.
        if (editText == editNombreCajero) {
            isEditingNombre = true
        }

        if (!editText.isFocused) {
            editText.requestFocus()
        }

        editText.post {
            if (VirtualKeyboardDialog.isActive()) {
                return@post
            }
            if (!editText.isFocused) {
                editText.requestFocus()
            }
            VirtualKeyboardDialog.showFor(editText)
            Log.d(TAG, "Teclado virtual mostrado para edición")
        }
        return true
    }
    
    private fun initHandlers() {
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                        val keyDown = msg.arg1
                        // Codes outside 1..48 are dropped here as well as in the listener.
                        if (keyDown in 1 until MAX_KEY) {
                            // Crear mensaje para detectar UP
                            val msgOff = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, keyDown, 0)
                            // The key reaches handleKeyPress 40 ms later, through handlerKeyOff.
                            handlerKeyOff.sendMessageDelayed(msgOff, 40)
                        }
                    }
                }
            }
        }
        
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                        val keyUp = msg.arg1
                        if (keyUp in 1 until MAX_KEY) {
                            // The code is re-formatted to two digits, so 6 becomes "06", which
                            // matches the string cases in handleKeyPress and the entry methods.
                            val keyValue = String.format(Locale.US, "%02d", keyUp)
                            handleKeyPress(keyValue)
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Rewrites every row name and the current tag, then resets the editor to the input field with
     * editing off. It is called from onCreate, from each onResume and after each save.
     */
    private fun loadCajeros() {
        val nombres = CajerosHelper.getNombres(this)
        cajeroActualIndex = getSharedPreferences("CajeroSession", MODE_PRIVATE)
            .getInt("cajero_actual", 1)
            .coerceIn(1, 9) - 1
        
        for ((index, nombre) in nombres.withIndex()) {
            nombreCajeros[index].text = nombre
            val esActual = index == cajeroActualIndex
            // Only the current cashier's row shows the tag; every other row is set to GONE.
            estadoCajeros[index].visibility = if (esActual) View.VISIBLE else View.GONE
            if (esActual) {
                estadoCajeros[index].text = getString(R.string.cajero_actual_tag)
            }
        }
        
        // Validar selección
        if (selectedCajeroIndex < 0 || selectedCajeroIndex >= nombres.size) {
            // The selection is checked against the number of names returned. When it is out of
            // range, it falls back to the current cashier.
            selectedCajeroIndex = cajeroActualIndex
        }
        
        selectedButtonIndex = 0
        isEditingNombre = false
        // Forced because currentPanel may still be 2 here, for example on onResume while the
        // editor is active. Without force, the field would keep stale text.
        updateRightPanel(force = true)
        updateListFocus()
    }
    
    /**
     * A row is highlighted only while the list panel is active. While the editor is active, every
     * row is drawn plain white with normal weight.
     */
    private fun updateListFocus() {
        for ((index, item) in cajeroItems.withIndex()) {
            when {
                index == selectedCajeroIndex && currentPanel == 0 -> {
                    item.setBackgroundResource(R.drawable.bg_product_item_selected)
                    nombreCajeros[index].setTypeface(null, android.graphics.Typeface.BOLD)
                    // Hacer scroll automático para asegurar que el elemento seleccionado sea visible
                    scrollToSelectedCajero(item)
                }
                else -> {
                    item.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    nombreCajeros[index].setTypeface(null, android.graphics.Typeface.NORMAL)
                }
            }
        }
    }
    
    /**
     * Hace scroll automático en el ScrollView para asegurar que el cajero seleccionado esté visible
     */
    private fun scrollToSelectedCajero(item: View) {
        // Posted so that the item has been laid out before its position is read.
        // getLocalVisibleRect reports whether any part of the item is visible. If none is, the
        // scroll centers the item: with top 600, view height 400 and item height 80, it scrolls to
        // 600 - 200 + 40 = 440.
        item.post {
            // Obtener la posición del item dentro del ScrollView
            val rect = Rect()
            scrollViewCajeros.getHitRect(rect)
            val isVisible = item.getLocalVisibleRect(rect)
            
            if (!isVisible) {
                // Si el item no es visible, hacer scroll
                val scrollY = item.top - (scrollViewCajeros.height / 2) + (item.height / 2)
                scrollViewCajeros.smoothScrollTo(0, scrollY)
            }
        }
    }
    
    /**
     * The header label always follows the selection. The field text is reloaded only when force is
     * set or the list is active, so moving between buttons in the editor keeps what was typed. The
     * cursor is placed at the end of the loaded name.
     */
    private fun updateRightPanel(force: Boolean = false) {
        val cajeroNum = selectedCajeroIndex + 1
        
        tvCajeroSeleccionado.text = CajerosHelper.getNombreFormateado(this, cajeroNum)
        
        if (force || currentPanel == 0) {
            val nombre = CajerosHelper.getNombre(this, cajeroNum)
            editNombreCajero.setText(nombre)
            editNombreCajero.setSelection(nombre.length)
            actualizarContadorCaracteres()
        }
    }
    
    private fun applyButtonBaseStyle() {
        buttonGuardar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
        buttonGuardar.setTextColor(ContextCompat.getColor(this, R.color.white))
        buttonGuardar.iconTint = ContextCompat.getColorStateList(this, R.color.white)

        buttonVolver.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
        buttonVolver.setTextColor(ContextCompat.getColor(this, R.color.white))
        buttonVolver.iconTint = ContextCompat.getColorStateList(this, R.color.white)
    }

    /**
     * Both buttons are reset first, so at most one is highlighted. Index 0 highlights neither
     * button; the input field's own focus look is handled in updatePanelFocus.
     */
    private fun updateButtonFocus() {
        val defaultBg = ContextCompat.getColorStateList(this, R.color.color_gris_background)
        val defaultText = ContextCompat.getColor(this, R.color.white)
        val focusBg = ContextCompat.getColorStateList(this, R.color.footer_background)
        val focusText = ContextCompat.getColor(this, R.color.white)

        // Reset base
        buttonGuardar.backgroundTintList = defaultBg
        buttonGuardar.setTextColor(defaultText)
        buttonGuardar.iconTint = ContextCompat.getColorStateList(this, R.color.white)

        buttonVolver.backgroundTintList = defaultBg
        buttonVolver.setTextColor(defaultText)
        buttonVolver.iconTint = ContextCompat.getColorStateList(this, R.color.white)

        if (currentPanel == 2) {
            when (selectedButtonIndex) {
                1 -> {
                    buttonGuardar.backgroundTintList = focusBg
                    buttonGuardar.setTextColor(focusText)
                    buttonGuardar.iconTint = ContextCompat.getColorStateList(this, R.color.white)
                }
                2 -> {
                    buttonVolver.backgroundTintList = focusBg
                    buttonVolver.setTextColor(focusText)
                    buttonVolver.iconTint = ContextCompat.getColorStateList(this, R.color.white)
                }
            }
        }
    }
    
    /**
     * The active panel gets the accent stroke at width 6, and the other gets light gray at width
     * 2. The field takes focus only in the editor with index 0. The method ends by redrawing the
     * list and buttons, so callers do not need to.
     */
    private fun updatePanelFocus() {
        val accent = ContextCompat.getColor(this, R.color.accent)
        val inactive = ContextCompat.getColor(this, R.color.light_gray)
        
        leftPanel.strokeColor = if (currentPanel == 0) accent else inactive
        leftPanel.strokeWidth = if (currentPanel == 0) 6 else 2
        rightPanel.strokeColor = if (currentPanel == 0) inactive else accent
        rightPanel.strokeWidth = if (currentPanel == 0) 2 else 6
        
        if (currentPanel != 0) {
            editNombreCajero.setBackgroundResource(R.drawable.bg_edittext_sam4s)
            if (selectedButtonIndex == 0) {
                editNombreCajero.requestFocus()
                editNombreCajero.setBackgroundResource(R.drawable.bg_edittext_sam4s_focused)
            } else {
                editNombreCajero.clearFocus()
            }
        } else {
            editNombreCajero.clearFocus()
            editNombreCajero.setBackgroundResource(R.drawable.bg_edittext_sam4s)
        }
        
        updateListFocus()
        updateButtonFocus()
    }
    
    /**
     * Keys are handled in a fixed order. Key 43 always toggles the keyboard. Next, the open dialog
     * may consume the key. Then Enter may open the keyboard. Then navigation codes are handled.
     * Only after that do character codes reach the field, and only while editing in the right
     * panel. For example, "21" with a dialog open goes to the dialog first, if the dialog handles
     * it.
     */
    private fun handleKeyPress(keyVal: String) {
        // MAPEO DE TECLAS FÍSICAS SAM4S
        
        // Manejo de teclado virtual
        when (keyVal) {
            "43" -> {
                // Tecla física 43
                toggleVirtualKeyboard()
                return
            }
        }

        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
            return
        }

        // Enter (09) con preferencia de teclado virtual encendida y sin dialog abierto
        if (keyVal == "09" && isEditingNombre && isVirtualKeyboardPreferenceEnabled() && !VirtualKeyboardDialog.isActive()) {
            // While editing, with the preference on, Enter opens the keyboard instead of running
            // ejecutarAccionActual. If the show call returns false, the key falls through to the
            // normal Enter handling below.
            if (showVirtualKeyboardForEditText(force = false, editText = editNombreCajero)) {
                return
            }
        }
        
        when (keyVal) {
            "23" -> {
                finish()
                return
            }
            "21" -> {
                moverArriba()
                return
            }
            "22" -> {
                moverAbajo()
                return
            }
            "28" -> {
                moverIzquierda()
                return
            }
            "06" -> {
                moverDerecha()
                return
            }
            "09" -> {
                // Maneja selección/navegación (abrir edición, guardar, volver)
                ejecutarAccionActual()
                return
            }
        }
        
        // Si estamos en el panel derecho editando el nombre, procesar caracteres
        if (currentPanel != 0 && isEditingNombre) {
            // Asegurar que el EditText tenga el foco
            if (!editNombreCajero.isFocused) {
                // The field is refocused before text is written at its selection.
                editNombreCajero.requestFocus()
            }
            
            // Tecla física 30: Toggle entre modo QWERTY y numérico
            // Esta tecla debe ser especial y NO entrar en ninguna categoría
            if (keyVal == "30") {
                // Switching mode also clears caps, so each mode starts in lowercase.
                qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                capsLockEnabled = false
                val modo = if (qwertyKeyboardEnabled) "QWERTY" else "NUMÉRICO"
                Toast.makeText(this, 
                    getString(R.string.teclado_qwerty_numerico, modo), 
                    Toast.LENGTH_SHORT).show()
            } else {
                // Procesar entrada de caracteres según el modo activo (QWERTY o numérico)
                when {
                    // isEditingNombre is already true inside this block, so the branch depends
                    // only on qwertyKeyboardEnabled.
                    qwertyKeyboardEnabled && isEditingNombre -> procesarEntradaTexto(keyVal)
                    else -> procesarEntradaNumerica(keyVal)
                }
            }
        }
    }
    
    /**
     * In the list, the selection stops at the first row and does not wrap. Among the editor
     * controls, it wraps, so moving up from the input (0) reaches Volver (2).
     */
    private fun moverArriba() {
        when {
            currentPanel == 0 -> {
                // Navegación en lista
                if (selectedCajeroIndex > 0) {
                    selectedCajeroIndex--
                    updateListFocus()
                    updateRightPanel()
                }
            }
            currentPanel == 2 -> {
                // Navegación en botones del panel derecho
                selectedButtonIndex = if (selectedButtonIndex - 1 >= 0) selectedButtonIndex - 1 else 2
                // Editing turns on only when the input field becomes selected.
                updateStateForIndex()
                updateButtonFocus()
                updatePanelFocus()
            }
        }
    }

    /**
     * In the list, the selection stops at the last row (index 8). Among the editor controls,
     * moving down from Volver (2) wraps back to the input (0).
     */
    private fun moverAbajo() {
        when {
            currentPanel == 0 -> {
                // Navegación en lista
                if (selectedCajeroIndex < cajeroItems.size - 1) {
                    selectedCajeroIndex++
                    updateListFocus()
                    updateRightPanel()
                }
            }
            currentPanel == 2 -> {
                // Navegación en botones del panel derecho
                selectedButtonIndex = if (selectedButtonIndex + 1 <= 2) selectedButtonIndex + 1 else 0
                updateStateForIndex()
                updateButtonFocus()
                updatePanelFocus()
            }
        }
    }
    
    /**
     * Acts only from the list and performs the same steps as Enter there.
     */
    private fun moverDerecha() {
        when {
            currentPanel == 0 -> {
                // Ir al panel derecho y enfocar input
                currentPanel = 2
                selectedButtonIndex = 0
                isEditingNombre = true
                updateRightPanel(force = true)
                updatePanelFocus()
            }
        }
    }
    
    /**
     * Acts only from the editor. The typed text stays in the field unsaved until a list move or
     * tap reloads the stored name.
     */
    private fun moverIzquierda() {
        when {
            currentPanel == 2 -> {
                // Regresar a la lista
                currentPanel = 0
                selectedButtonIndex = 0
                isEditingNombre = false
                updatePanelFocus()
            }
        }
    }
    
    /**
     * From the list, this opens the editor on the input field. In the editor, it acts on the
     * selected control: 0 opens the keyboard (forced), 1 saves and 2 closes the screen.
     */
    private fun ejecutarAccionActual() {
        when {
            currentPanel == 0 -> {
                // Desde la lista, ir al panel derecho
                currentPanel = 2
                selectedButtonIndex = 0
                isEditingNombre = true
                updateRightPanel(force = true)
                updatePanelFocus()
            }
            currentPanel == 2 -> {
                // Ejecutar acción según botón seleccionado
                when (selectedButtonIndex) {
                    0 -> showVirtualKeyboardForEditText(force = true, editText = editNombreCajero)
                    1 -> guardarCajero()
                    2 -> finish()
                }
            }
        }
    }

    // === Métodos de simulación de teclado ===
    private fun activarModoQWERTY() {
        // Caps is reset only when the mode actually changes. Since this is called on every text
        // key, caps survives repeated letter keys.
        if (!qwertyKeyboardEnabled) {
            qwertyKeyboardEnabled = true
            capsLockEnabled = false
        }
    }
    
    private fun activarModoNumerico() {
        if (qwertyKeyboardEnabled) {
            qwertyKeyboardEnabled = false
            capsLockEnabled = false
        }
    }
    
    /**
     * Procesa entrada de texto según el teclado virtual del SAM4S mapeado en las teclas físicas.
     * Usado cuando el modo QWERTY está activo.
     * Incluye las teclas mapeadas: 02, 03, 04, 07, 11-15, 17-20, 25-27, 29, 31-36, 38-42, 44-48
     */
    private fun procesarEntradaTexto(tecla: String) {
        // Codes that are not mapped below, such as 37 or 43, do nothing in this mode.
        activarModoQWERTY()
        
        when (tecla) {
            // Primera fila: 02, 03, 04, 07, 11-15
            "02" -> agregarCaracter(if (capsLockEnabled) "P" else "p")
            "03" -> agregarCaracter(if (capsLockEnabled) "O" else "o")
            "04" -> agregarCaracter(if (capsLockEnabled) "L" else "l")
            "07" -> agregarCaracter("@")
            "11" -> agregarCaracter(if (capsLockEnabled) "A" else "a")
            "12" -> agregarCaracter(if (capsLockEnabled) "Q" else "q")
            "13" -> agregarCaracter(if (capsLockEnabled) "E" else "e")
            "14" -> agregarCaracter("-")
            "15" -> agregarCaracter(" ")
            
            // Segunda fila: 17-20, 25-29
            "17" -> agregarCaracter(if (capsLockEnabled) "C" else "c")
            "18" -> agregarCaracter(if (capsLockEnabled) "D" else "d")
            "19" -> agregarCaracter(if (capsLockEnabled) "I" else "i")
            "20" -> agregarCaracter(if (capsLockEnabled) "K" else "k")
            "29" -> {
                // Caps changes only the letters; symbols, space and delete are unaffected.
                capsLockEnabled = !capsLockEnabled
                val mensaje = if (capsLockEnabled) R.string.mayusculas_activadas else R.string.mayusculas_desactivadas
                Toast.makeText(this, getString(mensaje), Toast.LENGTH_SHORT).show()
            }
            "25" -> agregarCaracter(if (capsLockEnabled) "U" else "u")
            "26" -> agregarCaracter(if (capsLockEnabled) "J" else "j")
            "27" -> agregarCaracter(if (capsLockEnabled) "M" else "m")
            
            // Tercera fila: 31-36, 38-42
            "31" -> agregarCaracter(if (capsLockEnabled) "H" else "h")
            "32" -> agregarCaracter(if (capsLockEnabled) "R" else "r")
            "33" -> agregarCaracter(if (capsLockEnabled) "Y" else "y")
            "34" -> agregarCaracter(if (capsLockEnabled) "T" else "t")
            "35" -> agregarCaracter(".")
            "36" -> agregarCaracter(" ")
            "38" -> agregarCaracter(if (capsLockEnabled) "V" else "v")
            "39" -> agregarCaracter(if (capsLockEnabled) "B" else "b")
            "40" -> agregarCaracter(if (capsLockEnabled) "N" else "n")
            "41" -> agregarCaracter(if (capsLockEnabled) "F" else "f")
            "42" -> agregarCaracter(if (capsLockEnabled) "G" else "g")
            
            // Cuarta fila: 44-48
            "44" -> agregarCaracter(if (capsLockEnabled) "X" else "x")
            "45" -> agregarCaracter(if (capsLockEnabled) "S" else "s")
            "46" -> delTexto()
            "47" -> agregarCaracter(if (capsLockEnabled) "Z" else "z")
            "48" -> agregarCaracter(if (capsLockEnabled) "W" else "w")
        }
    }
    
    /**
     * Procesa entrada numérica según el teclado físico del SAM4S.
     * Usado cuando el modo QWERTY está desactivado.
     */
    private fun procesarEntradaNumerica(tecla: String) {
        // Only the codes listed here insert anything in numeric mode; letter-only codes such as 02
        // are ignored.
        activarModoNumerico()
        
        when (tecla) {
            "31" -> agregarCaracter("6")
            "32" -> agregarCaracter("7")
            "33" -> agregarCaracter("9")
            "34" -> agregarCaracter("8")
            "35" -> agregarCaracter(".")
            "36" -> agregarCaracter(" ")
            "37" -> agregarCaracter("0")
            "38" -> agregarCaracter("1")
            "39" -> agregarCaracter("2")
            "40" -> agregarCaracter("3")
            "41" -> agregarCaracter("4")
            "42" -> agregarCaracter("5")
            "46" -> delTexto()
            "07" -> agregarCaracter("@")
        }
    }
    
    /**
     * Agrega un carácter al EditText en la posición del cursor.
     */
    private fun agregarCaracter(caracter: String) {
        // A null text returns without change.
        val editable = editNombreCajero.text ?: return
        val length = editable.length
        
        // Validar longitud máxima
        if (length >= MAX_NOMBRE) return
        
        // Obtener posición del cursor
        val start = editNombreCajero.selectionStart.coerceAtLeast(0)
        val end = editNombreCajero.selectionEnd.coerceAtLeast(0)
        // The selection can be reversed, with the anchor after the cursor, so min and max put the
        // replace bounds in order.
        val minPos = start.coerceAtMost(end)
        val maxPos = end.coerceAtLeast(start)
        
        // Insertar el carácter en la posición del cursor
        editable.replace(minPos, maxPos, caracter)
        // The caret moves past the inserted text and is clamped to the field length.
        editNombreCajero.setSelection((start + caracter.length).coerceAtMost(editable.length))
    }
    
    /**
     * Elimina un carácter (o selección) del EditText.
     */
    private fun delTexto() {
        val editable = editNombreCajero.text ?: return
        val start = editNombreCajero.selectionStart.coerceAtLeast(0)
        val end = editNombreCajero.selectionEnd.coerceAtLeast(0)
        
        // With a selection, the selected text is removed. Without one, the character before the
        // cursor is deleted. At position 0 with no selection, nothing happens.
        if (start != end) {
            // Hay una selección, eliminarla
            editable.delete(start, end)
            editNombreCajero.setSelection(start)
        } else if (start > 0) {
            // No hay selección, eliminar el carácter antes del cursor
            editable.delete(start - 1, start)
            editNombreCajero.setSelection(start - 1)
        }
    }
    
    private fun guardarCajero() {
        val cajeroNum = selectedCajeroIndex + 1
        // Surrounding spaces are dropped, so "  Caja 2 " is stored as "Caja 2". A field of only
        // spaces counts as empty.
        val nombre = editNombreCajero.text?.toString()?.trim().orEmpty()
        
        if (nombre.isEmpty()) {
            Toast.makeText(this, getString(R.string.editar_cajero_nombre_vacio), Toast.LENGTH_SHORT).show()
            return
        }
        
        // The name is stored under the one-based cashier number of the current selection.
        CajerosHelper.setNombre(this, cajeroNum, nombre)
        Toast.makeText(this, getString(R.string.editar_cajero_guardado, nombre), Toast.LENGTH_SHORT).show()
        
        // Recargar y volver a la lista
        loadCajeros()
        currentPanel = 0
        updatePanelFocus()
    }
    
    private fun updateStateForIndex() {
        // Editing is on exactly when the input field, index 0, is the selected control.
        isEditingNombre = selectedButtonIndex == 0
    }

    /**
     * Shows the count against MAX_NOMBRE, for example 5 and 24. The text turns red only above 24.
     * agregarCaracter never goes past the limit, so red reflects text set by other paths, such as
     * setText from a stored name.
     */
    private fun actualizarContadorCaracteres() {
        val count = editNombreCajero.text?.length ?: 0
        tvCaracteres.text = getString(R.string.editar_cajero_char_counter, count, MAX_NOMBRE)
        val color = if (count > MAX_NOMBRE) {
            ContextCompat.getColor(this, R.color.MaterialRed)
        } else {
            ContextCompat.getColor(this, R.color.text_secondary)
        }
        tvCaracteres.setTextColor(color)
    }
    
    override fun onResume() {
        super.onResume()
        // Rows reload on every resume, so names changed elsewhere appear. loadCajeros leaves index
        // 0 and editing off, and the next line turns editing back on if the editor was active.
        loadCajeros()
        isEditingNombre = currentPanel != 0
        updatePanelFocus()
        
        if (Globales.esSAM4S()) {
            // Hides the status and navigation bars; swiping shows them only temporarily.
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            )
            
            if (Globales.esSAM4S()) {
                // The listener is set on resume and cleared in onPause, so key events reach this
                // screen only while it is in the foreground.
                PtUtil.setScanListener(object : ScanListener {
                    override fun onResult(res: Int, result: String) {
                        if (result.isEmpty()) return
                        
                        // Formato SAM4S: [{"code":31,"action":1},{"code":31,"action":0}]
                        try {
                            // Each element carries a code and an action. Only KEY_UP actions with
                            // codes 1..48 are forwarded, so a down and up pair for code 31
                            // produces a single press of "31".
                            val jsonArray = JSONArray(result)
                            val length = jsonArray.length()
                            
                            for (i in 0 until length) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                val code = jsonObject.getInt("code")
                                val action = jsonObject.getInt("action")
                                
                                // Solo procesar eventos UP (action=0)
                                if (code in 1 until MAX_KEY && action == KEY_UP) {
                                    // Enviar la tecla al handler
                                    val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0)
                                    // The message is delivered on the main looper through
                                    // handlerKey.
                                    msg.sendToTarget()
                                }
                            }
                        } catch (e: JSONException) {
                            // Elements before a malformed one have already been posted; the rest
                            // are skipped.
                            Log.e(TAG, "Error parsing JSON: ${e.message}")
                        }
                    }
                })
            }
        }
    }
    
    /**
     * Clearing the listener stops key events from reaching this screen while it is paused.
     */
    override fun onPause() {
        super.onPause()
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }
    }
    
    /**
     * Only used when Globales.esSAM4S() is false. It maps keys to the same navigation methods that
     * the physical codes use in handleKeyPress, while character entry is not handled here. On
     * devices where esSAM4S() is true, every key goes to the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (!Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    moverArriba()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    moverAbajo()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    moverIzquierda()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    moverDerecha()
                    return true
                }
                KeyEvent.KEYCODE_ENTER -> {
                    ejecutarAccionActual()
                    return true
                }
                KeyEvent.KEYCODE_ESCAPE -> {
                    finish()
                    return true
                }
                KeyEvent.KEYCODE_BACK -> {
                    finish()
                    return true
                }
            }
        }
        return super.onKeyUp(keyCode, event)
    }
    
    /**
     * Adapts TextWatcher to a single callback. Only afterTextChanged forwards the change; the
     * other two methods do nothing.
     */
    private class SimpleTextWatcher(
        private val onChange: () -> Unit
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            onChange()
        }
    }
}
