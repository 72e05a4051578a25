/*
 * Records a new cash movement for the currently open cash box. It loads the movement types into a
 * spinner, checks the amount and type when Aceptar is pressed, and inserts a Movcaja row through
 * Room. When the print box is checked it also returns the amount, note and type to the caller.
 * When Globales.esSAM4S() is true, the soft keyboard is kept hidden and key events arrive as JSON
 * through PtUtil's scan listener. They pass through handlerKey and handlerKeyOff into
 * handleKeyPress, which moves focus, types digits, or types QWERTY letters depending on the
 * focused field and the qwertyKeyboardEnabled and capsLockEnabled flags. onCreate must run
 * setupInitialConfig and setupDatabase before setupViews, because setupViews reads date and the
 * save path reads localPOS.
 */
package com.belnerel.express.caja

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.NumericEditText
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Tiposmovcaja
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.database.TiposmovcajaDao
import com.belnerel.express.databinding.ActivityNuevoMovimientoDeCajaBinding
import java.util.ArrayList
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The binding is inflated once in onCreate. On the SAM4S path the observation field is swapped for
 * another view, so code that needs that field reads observacionEditText rather than the binding.
 */
class NuevoMovimientoDeCajaActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNuevoMovimientoDeCajaBinding
    /**
     * Starts as an empty string and is replaced in the background by setupDatabase. An empty or
     * null result closes the screen before any save is attempted.
     */
    private var idcaja: String? = ""
    private lateinit var localPOS: LocalPOS
    private lateinit var tiposmovcaja: List<Tiposmovcaja>
    private lateinit var tiposmovcajaDao: TiposmovcajaDao
    private lateinit var movcajaDao: MovcajaDao
    /**
     * Captured once in setupDatabase. It is used both for the date label and as fmovimiento, so
     * the stored movement time is the moment the screen opened.
     */
    private lateinit var date: Date
    
    // Variables para QWERTY
    private var capsLockEnabled = false
    /**
     * Only meaningful for text fields. Numeric fields ignore it, and switching it off in
     * handleKeyPress also clears capsLockEnabled.
     */
    private var qwertyKeyboardEnabled = true // Por defecto activada para texto general
    
    // Variables para SAM4S
    private lateinit var handlerKey: Handler
    /**
     * Assigned in onCreate, after handlerKey, and before onResume registers the scan listener. So
     * every message handlerKey posts finds it ready.
     */
    private lateinit var handlerKeyOff: Handler
    companion object {
        private const val TAG = "NuevoMovCajaAct"
        /**
         * MSG_KEY_NUMBER is the only message code either handler acts on. KEY_UP is the action
         * value onResume forwards; KEY_DOWN and MAX_KEY appear only in comparisons or not at all.
         */
        private const val MSG_KEY_NUMBER = 1
        private const val MAX_KEY = 49
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
    }

    /**
     * Selects a spinner row by matching either a type id or a stipomovcaja label. The list index
     * equals the spinner position because the adapter was built from this list in the same order.
     * When both arguments are non-empty both passes run and the label match wins. When neither
     * matches, the spinner keeps its current selection.
     */
    private fun seleccionarTiposmovcaja(seleccionarId: String, desdeSavedInstance: String = "") {
        if (seleccionarId.isNotEmpty()) {
            val tiposmovcaja = this.tiposmovcaja.find { it.id == seleccionarId }
            if (tiposmovcaja != null) {
                binding.contentNuevoMovimientoDeCaja.spinnerTiposMovCaja.setSelection(
                    this.tiposmovcaja.indexOf(
                        tiposmovcaja
                    )
                )
            }
        }
        // desdeSavedInstance carries the label written by onSaveInstanceState under "spinner", so
        // a recreated screen reselects the same type by its text.
        if (desdeSavedInstance.isNotEmpty()) {
            val tiposmovcaja = this.tiposmovcaja.find { it.stipomovcaja == desdeSavedInstance }
            if (tiposmovcaja != null) {
                binding.contentNuevoMovimientoDeCaja.spinnerTiposMovCaja.setSelection(
                    this.tiposmovcaja.indexOf(
                        tiposmovcaja
                    )
                )
            }
        }
    }

    /**
     * tiposmovcaja is lateinit and assigned only in this coroutine. Reading it earlier, from
     * seleccionarTiposmovcaja, throws UninitializedPropertyAccessException.
     */
    private fun traerTiposmovcaja(seleccionarId: String, desdeSavedInstance: String = "") {
        // The DAO query runs off the main thread. Only the adapter assignment and the selection
        // are posted back with runOnUiThread, since spinner changes must happen on the UI thread.
        GlobalScope.launch {
            tiposmovcaja = tiposmovcajaDao.traerParaNuevoMovimientoDeCaja()

            // The spinner shows only the stipomovcaja labels, in query order. handleAceptarClick
            // later maps the selected label back to its Tiposmovcaja with find, so the first type
            // with a given label is the one used.
            val cls = mutableListOf<String>()
            tiposmovcaja.forEach {
                cls.add(it.stipomovcaja)
            }
            val adaptador = ArrayAdapter(
                this@NuevoMovimientoDeCajaActivity,
                android.R.layout.simple_spinner_dropdown_item,
                cls
            )
            runOnUiThread {
                binding.contentNuevoMovimientoDeCaja.spinnerTiposMovCaja.adapter = adaptador
                // Selection is applied only after the adapter is set; calling setSelection before
                // the adapter exists would have no rows to select.
                seleccionarTiposmovcaja(seleccionarId, desdeSavedInstance)
            }
        }
    }

    private lateinit var observacionEditText: EditText
    
    // Métodos de ayuda para detectar el tipo de campo de entrada
    private fun esCampoNumerico(): Boolean {
        // A field counts as numeric when the focused view has id input, which is the inner
        // EditText of a NumericEditText, or when the NumericEditText itself holds focus. This
        // choice routes keys in handleKeyPress and decides which indicator is shown.
        val vistaActual = currentFocus
        if (vistaActual?.id == R.id.input) {
            return true
        }
        return vistaActual is NumericEditText
    }
    
    // Método para reemplazar dinámicamente el EditText de observación por NoKeyboardEditText
    private fun reemplazarEditTextPorNoKeyboard() {
        // Builds a NoKeyboardEditText that copies id, layout params, hint, padding, text, input
        // type and autofill flag. It is then put at the same child index, so the layout order and
        // the lookup by id stay the same.
        val editTextOriginal = binding.contentNuevoMovimientoDeCaja.editTextObservacion
        val parent = editTextOriginal.parent as ViewGroup
        val index = parent.indexOfChild(editTextOriginal)
        
        // Crear nuevo NoKeyboardEditText con los mismos atributos
        val noKeyboardEditText = NoKeyboardEditText(this).apply {
            id = editTextOriginal.id
            layoutParams = editTextOriginal.layoutParams
            hint = editTextOriginal.hint
            setPadding(
                editTextOriginal.paddingLeft,
                editTextOriginal.paddingTop,
                editTextOriginal.paddingRight,
                editTextOriginal.paddingBottom
            )
            setText(editTextOriginal.text)
            inputType = editTextOriginal.inputType
            importantForAutofill = editTextOriginal.importantForAutofill
        }
        
        // Reemplazar el EditText original
        parent.removeViewAt(index)
        // After this swap the binding still points at the removed view, which is why the field
        // below is reassigned and all later reads go through observacionEditText.
        parent.addView(noKeyboardEditText, index)
        
        // Actualizar la referencia
        observacionEditText = noKeyboardEditText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNuevoMovimientoDeCajaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Inicializar referencia al EditText
        observacionEditText = binding.contentNuevoMovimientoDeCaja.editTextObservacion
        
        // Configurar el EditText de observación según el dispositivo
        if (Globales.esSAM4S()) {
            // En SAM4S: prevenir que se muestre el teclado del sistema
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            if (Globales.esSAM4S()) {
                window.decorView.systemUiVisibility = (android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                        or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            }
            // Reemplazar el EditText normal por NoKeyboardEditText en SAM4S
            reemplazarEditTextPorNoKeyboard()
        }
        
        // Inicializar PtUtil antes de configurar el NumericEditText
        if (Globales.esSAM4S()) {
            // Initialised here, and the listener is registered later in onResume, so PtUtil is
            // ready before any key events are requested.
            PtUtil.init()
        }
        
        // Configurar NumericEditText para evitar que muestre el teclado virtual
        if (Globales.esSAM4S()) {
            val editTextMonto = findViewById<NumericEditText>(R.id.editTextMonto)
            // The monto widget wraps an inner EditText with id input. Key insertion, backspace and
            // esCampoNumerico all rely on that id to find where digits go.
            val innerEditText = editTextMonto.findViewById<EditText>(R.id.input)
            if (innerEditText != null) {
                // Intentar deshabilitar el teclado virtual usando setShowSoftInputOnFocus
                try {
                    // Método 1: setShowSoftInputOnFocus
                    innerEditText.setShowSoftInputOnFocus(false)
                } catch (e: Exception) {
                    // If the direct call throws, the same method is looked up by reflection and
                    // invoked. A second failure is only logged, and the focus listener below still
                    // hides the keyboard.
                    try {
                        // Método alternativo usando reflexión
                        val method = android.widget.EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.java)
                        method.isAccessible = true
                        method.invoke(innerEditText, false)
                    } catch (e2: Exception) {
                        Log.d("NumericEdit", "No se pudo deshabilitar el teclado: ${e2.message}")
                    }
                }
                
                // Listener adicional para cuando recibe el foco - ocultar teclado del sistema
                innerEditText.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus && Globales.esSAM4S()) {
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                        updateAllIndicators()
                    }
                }
                
                Log.d("NumericEdit", "Teclado virtual deshabilitado en NumericEditText")
            } else {
                Log.e("NumericEdit", "No se encontró el EditText interno")
            }
        }

        // Order matters. setupInitialConfig sets localPOS and focuses monto, setupDatabase sets
        // the DAOs and date, and setupViews then reads date and starts loading the spinner.
        setupToolbar()
        setupInitialConfig()
        setupDatabase()
        setupViews(savedInstanceState)
        setupClickListeners()
        
        // Agregar listener de enfoque al botón Aceptar para cambiar color en SAM4S
        if (Globales.esSAM4S()) {
            // Gives the Aceptar button a visible focus colour, since on this device it is reached
            // by key navigation rather than touch.
            binding.contentNuevoMovimientoDeCaja.buttonAceptar.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    view.setBackgroundColor(android.graphics.Color.parseColor("#FF9800")) // Naranja cuando tiene foco
                    Log.d(TAG, "Botón Aceptar enfocado - color naranja")
                } else {
                    view.setBackgroundColor(android.graphics.Color.parseColor("#9E9E9E")) // Gris cuando no tiene foco
                    Log.d(TAG, "Botón Aceptar sin foco - color gris")
                }
            }
            // Establecer color inicial cuando no tiene foco
            binding.contentNuevoMovimientoDeCaja.buttonAceptar.setBackgroundColor(android.graphics.Color.parseColor("#9E9E9E"))
        }

        // Ocultar el teclado del sistema cuando el campo de observación recibe el foco
        observacionEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && Globales.esSAM4S()) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                updateAllIndicators()
            }
        }

        // Configurar handlers para SAM4S
        handlerKey = object : Handler(Looper.getMainLooper()) {
            // First stage of key handling. The key code from the scan listener is re-posted to
            // handlerKeyOff with a 50 ms delay. Both handlers run on the main looper, so the later
            // view changes happen on the UI thread.
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER) {
                    if (Globales.esSAM4S()) {
                        var keyVal: Int = msg.arg1

                        if (keyVal >= 1 || keyVal < MAX_KEY) {
                            var val_key: String = String.format(
                                "%02d",
                                msg.arg1
                            )

                            var msg_new: Message = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER,keyVal, 0)
                            handlerKeyOff.sendMessageDelayed(msg_new,50)
                        }
                    }
                }
            }
        }
        // Mensajes al soltar la tecla
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            // Second stage. The code in arg1 is formatted as two digits, for example 9 becomes
            // "09" and 24 stays "24". That is the form the string cases in handleKeyPress compare
            // against.
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER) {
                    if (Globales.esSAM4S()) {
                        var keyVal: Int = msg.arg1

                        if (keyVal >= 1 || keyVal < MAX_KEY) {
                            var val_key: String = String.format(
                                "%02d",
                                msg.arg1
                            )
                            handleKeyPress(val_key)
                        }
                    }
                }
            }
        }

        // Inicializar estado del teclado QWERTY
        if (Globales.esSAM4S()) {
            // Each screen starts in QWERTY mode with CapsLock off, and the icons are drawn to
            // match that state before the first key arrives.
            qwertyKeyboardEnabled = true // Por defecto activado
            capsLockEnabled = false
            if (Globales.esSAM4S()) {
                updateQwertyKeyboardIcon()
                updateCapsLockIcon()
            }
        }
    }
    
    // MÉTODOS DE NAVEGACIÓN PARA TECLAS FÍSICAS (SAM4S)
    private fun handleKeyPress(keyVal: String) {
        // Navigation and action codes are checked first and return at once, so they work the same
        // in numeric and text fields. Every other code means different things depending on the
        // focused field: "41" types 4 in the monto field but f in a QWERTY text field.
        when (keyVal) {
            "23" -> {// BACK
                onBackPressed()
                return
            }
            "09" -> {// ENTER
                executeCardAction()
                return
            }
            "21" -> {// Arriba
                itemArriba()
                return
            }
            "22" -> {// Abajo
                itemAbajo()
                return
            }
            "28" -> {// Izquierda
                itemIzq()
                return
            }
            "06" -> {// Derecha
                itemDerecha()
                return
            }
            "24" -> {// #
                tabToNextView()
                return
            }
        }
        
        // PROCESAR NÚMEROS SEGÚN EL TIPO DE CAMPO
        if (esCampoNumerico()) {
            when (keyVal) {
                "46" -> borrarUltimoCaracter()    // Tecla especial para borrar
                "37" -> insertarEnCampoActivo("0")
                "38" -> insertarEnCampoActivo("1")
                "39" -> insertarEnCampoActivo("2")
                "40" -> insertarEnCampoActivo("3")
                "41" -> insertarEnCampoActivo("4")
                "42" -> insertarEnCampoActivo("5")
                "31" -> insertarEnCampoActivo("6")
                "32" -> insertarEnCampoActivo("7")
                "34" -> insertarEnCampoActivo("8")
                "33" -> insertarEnCampoActivo("9")
                "35" -> insertarEnCampoActivo(".")
                "36" -> insertarEnCampoActivo("00")
            }
        } else {
            // Text fields have two layouts, switched by code "30". With QWERTY on, codes map to
            // letters whose case follows capsLockEnabled. With it off, the same codes that type
            // digits in the monto field type digits here too.
            when (keyVal) {
                "30" -> {
                    // Tecla numérica 30 para alternar teclado QWERTY
                    qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                    // CapsLock cannot stay active while QWERTY is off, so updateCapsLockIcon hides
                    // its icon in that case and re-enabling QWERTY starts in lower case.
                    if (!qwertyKeyboardEnabled) {
                        capsLockEnabled = false // Desactivar CapsLock al desactivar QWERTY
                    }
                    updateQwertyKeyboardIcon()
                    updateCapsLockIcon()
                    Toast.makeText(this, "Teclado QWERTY ${if (qwertyKeyboardEnabled) "activado" else "desactivado"}", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    // En campos de texto, procesar según el estado del teclado QWERTY
                    if (qwertyKeyboardEnabled) {
                        // Con QWERTY activado: las teclas producen letras (considerando CapsLock) y símbolos
                        when (keyVal) {
                            "46" -> backspaceQWERTY()    // Tecla especial para borrar
                            
                            "29" -> {
                                // Toggle CapsLock
                                capsLockEnabled = !capsLockEnabled
                                // Only the CapsLock flag and icon change. Letters already typed
                                // keep their case.
                                updateCapsLockIcon()
                                Toast.makeText(this, "Mayúsculas ${if (capsLockEnabled) "activadas" else "desactivadas"}", Toast.LENGTH_SHORT).show()
                            }
                            
                            "15" -> agregarQWERTY(" ")   // Espacio (su valor natural)
                            "35" -> agregarQWERTY(".")   // Punto (su valor natural)
                            "07" -> agregarQWERTY("@")   // @ (su valor natural)
                            
                            // Letras en minúscula hacia abajo (considerando CapsLock)
                            "11" -> agregarQWERTY(if (capsLockEnabled) "A" else "a")    // A
                            "45" -> agregarQWERTY(if (capsLockEnabled) "S" else "s")    // S
                            "18" -> agregarQWERTY(if (capsLockEnabled) "D" else "d")    // D
                            "41" -> agregarQWERTY(if (capsLockEnabled) "F" else "f")    // F
                            "42" -> agregarQWERTY(if (capsLockEnabled) "G" else "g")    // G
                            "31" -> agregarQWERTY(if (capsLockEnabled) "H" else "h")    // H
                            "26" -> agregarQWERTY(if (capsLockEnabled) "J" else "j")    // J
                            "20" -> agregarQWERTY(if (capsLockEnabled) "K" else "k")    // K
                            "04" -> agregarQWERTY(if (capsLockEnabled) "L" else "l")    // L
                            "27" -> agregarQWERTY(if (capsLockEnabled) "M" else "m")    // M
                            "40" -> agregarQWERTY(if (capsLockEnabled) "N" else "n")    // N
                            "03" -> agregarQWERTY(if (capsLockEnabled) "O" else "o")    // O
                            "02" -> agregarQWERTY(if (capsLockEnabled) "P" else "p")    // P
                            "12" -> agregarQWERTY(if (capsLockEnabled) "Q" else "q")    // Q
                            "32" -> agregarQWERTY(if (capsLockEnabled) "R" else "r")    // R
                            "34" -> agregarQWERTY(if (capsLockEnabled) "T" else "t")    // T
                            "25" -> agregarQWERTY(if (capsLockEnabled) "U" else "u")    // U
                            "38" -> agregarQWERTY(if (capsLockEnabled) "V" else "v")    // V
                            "48" -> agregarQWERTY(if (capsLockEnabled) "W" else "w")    // W
                            "44" -> agregarQWERTY(if (capsLockEnabled) "X" else "x")    // X
                            "33" -> agregarQWERTY(if (capsLockEnabled) "Y" else "y")    // Y
                            "47" -> agregarQWERTY(if (capsLockEnabled) "Z" else "z")    // Z
                            
                            // TECLAS ESPECIALES en minúscula hacia abajo (considerando CapsLock)
                            "19" -> agregarQWERTY(if (capsLockEnabled) "I" else "i")    // I
                            "14" -> agregarQWERTY("-")   // Guión (su valor natural)
                            
                            "17" -> agregarQWERTY(if (capsLockEnabled) "C" else "c")    // C - Key_C
                            "39" -> agregarQWERTY(if (capsLockEnabled) "B" else "b")    // B - Key_B
                            "13" -> agregarQWERTY(if (capsLockEnabled) "E" else "e")    // E - Key_E
                        }
                    } else {
                        // Sin QWERTY: solo números y símbolos básicos
                        when (keyVal) {
                            "46" -> borrarUltimoCaracter()
                            "37" -> agregarQWERTY("0")
                            "38" -> agregarQWERTY("1")
                            "39" -> agregarQWERTY("2")
                            "40" -> agregarQWERTY("3")
                            "41" -> agregarQWERTY("4")
                            "42" -> agregarQWERTY("5")
                            "31" -> agregarQWERTY("6")
                            "32" -> agregarQWERTY("7")
                            "34" -> agregarQWERTY("8")
                            "33" -> agregarQWERTY("9")
                            "35" -> agregarQWERTY(".")
                            "14" -> agregarQWERTY("-")
                            "15" -> agregarQWERTY(" ")
                            "07" -> agregarQWERTY("@")
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Scrolls the content 200 pixels up. It first uses the layout's scrollView by id; if that is
     * missing, it uses the first visible ScrollView found depth-first in the window. Any exception
     * is logged and ignored.
     */
    private fun itemArriba() {
        if (!Globales.esSAM4S()) return
        
        try {
            val scrollView = findViewById<android.widget.ScrollView>(R.id.scrollView)
            if (scrollView != null) {
                scrollView.smoothScrollBy(0, -200)
                Log.d(TAG, "Scroll hacia arriba ejecutado")
            } else {
                // Fallback: buscar un ScrollView en la jerarquía de vistas
                val rootView = window.decorView.rootView
                val scrollViews = ArrayList<android.widget.ScrollView>()
                findScrollViews(rootView, scrollViews)
                if (scrollViews.isNotEmpty()) {
                    scrollViews[0].smoothScrollBy(0, -200)
                    Log.d(TAG, "Scroll hacia arriba ejecutado (fallback)")
                } else {
                    Log.d(TAG, "No se encontró ScrollView para hacer scroll")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemArriba: ${e.message}")
        }
    }
    
    /**
     * Mirror of itemArriba, scrolling 200 pixels down with the same lookup order and fallback.
     */
    private fun itemAbajo() {
        if (!Globales.esSAM4S()) return
        
        try {
            val scrollView = findViewById<android.widget.ScrollView>(R.id.scrollView)
            if (scrollView != null) {
                scrollView.smoothScrollBy(0, 200)
                Log.d(TAG, "Scroll hacia abajo ejecutado")
            } else {
                // Fallback: buscar un ScrollView en la jerarquía de vistas
                val rootView = window.decorView.rootView
                val scrollViews = ArrayList<android.widget.ScrollView>()
                findScrollViews(rootView, scrollViews)
                if (scrollViews.isNotEmpty()) {
                    scrollViews[0].smoothScrollBy(0, 200)
                    Log.d(TAG, "Scroll hacia abajo ejecutado (fallback)")
                } else {
                    Log.d(TAG, "No se encontró ScrollView para hacer scroll")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemAbajo: ${e.message}")
        }
    }
    
    /**
     * Routes an inserted value to the EditText that should receive it. That is the focused inner
     * input, the input inside a focused NumericEditText, or any other focused EditText. With no
     * focused EditText nothing happens.
     */
    private fun insertarEnCampoActivo(valor: String) {
        val vistaActual = currentFocus
        if (vistaActual?.id == R.id.input) {
            val editText = vistaActual as EditText
            insertarEnEditText(editText, valor)
        } else if (vistaActual is NumericEditText) {
            // Obtener el EditText interno del NumericEditText
            val innerEditText = vistaActual.findViewById<EditText>(R.id.input)
            innerEditText?.let { insertarEnEditText(it, valor) }
        } else {
            // Fallback para otros EditText
            val editText = vistaActual as? EditText
            editText?.let { insertarEnEditText(it, valor) }
        }
    }
    
    /**
     * Inserts at the cursor or replaces the current selection. Example: "12" with the cursor at 2
     * plus "3" gives "123", and "123" with 0..2 selected plus "4" gives "43".
     */
    private fun insertarEnEditText(editText: EditText, valor: String) {
        val cursorPosition = editText.selectionStart
        val selectionEnd = editText.selectionEnd
        val text = editText.text
        
        // Lógica especial para campos NumericEditText (id: input)
        if (editText.id == R.id.input) {
            val textoActual = text.toString()
            
            // Si intentamos agregar "00" a un campo que está vacío o es "0", no hacer nada
            if (valor == "00" && (textoActual == "0" || textoActual.isEmpty())) {
                return
            }
            
            // Si el campo es exactamente "0" y se agrega cualquier dígito que no sea punto ".", reemplazar
            if (textoActual == "0" && valor != "." && valor != "00") {
                text.clear()
                text.append(valor)
                return
            }
        }
        
        if (cursorPosition != selectionEnd) {
            text.replace(cursorPosition, selectionEnd, valor)
        } else {
            text.insert(cursorPosition, valor)
        }
    }
    
    /**
     * Collects ScrollViews in pre-order, parent before children, keeping only those shown and
     * VISIBLE. Nested ScrollViews are added after their ancestor, so index 0 is the outermost one
     * found first.
     */
    private fun findScrollViews(view: android.view.View, result: ArrayList<android.widget.ScrollView>) {
        if (view is android.widget.ScrollView) {
            if (view.isShown && view.visibility == android.view.View.VISIBLE) {
                result.add(view)
            }
        }
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                findScrollViews(view.getChildAt(i), result)
            }
        }
    }
    
    // MÉTODOS DE QWERTY
    private fun agregarQWERTY(letra: String) {
        // Same target lookup as insertarEnCampoActivo, used for text-mode keys. Letters sent while
        // the monto input has focus still pass through the monto zero rules in insertarEnEditText.
        val vistaActual = currentFocus
        if (vistaActual?.id == R.id.input) {
            val editText = vistaActual as EditText
            insertarEnEditText(editText, letra)
        } else if (vistaActual is NumericEditText) {
            // Obtener el EditText interno del NumericEditText
            val innerEditText = vistaActual.findViewById<EditText>(R.id.input)
            innerEditText?.let { insertarEnEditText(it, letra) }
        } else {
            // Fallback para otros EditText
            val editText = vistaActual as? EditText
            editText?.let { insertarEnEditText(it, letra) }
        }
    }
    
    /**
     * Finds the target EditText the same way as the insert helpers and deletes through
     * ejecutarBackspace. With no focused EditText nothing happens.
     */
    private fun backspaceQWERTY() {
        val vistaActual = currentFocus
        if (vistaActual?.id == R.id.input) {
            val editText = vistaActual as EditText
            ejecutarBackspace(editText)
        } else if (vistaActual is NumericEditText) {
            // Obtener el EditText interno del NumericEditText
            val innerEditText = vistaActual.findViewById<EditText>(R.id.input)
            innerEditText?.let { ejecutarBackspace(it) }
        } else {
            // Fallback para otros EditText
            val editText = vistaActual as? EditText
            editText?.let { ejecutarBackspace(it) }
        }
    }
    
    private fun borrarUltimoCaracter() {
        // Usar la misma función que backspaceQWERTY
        backspaceQWERTY()
    }
    
    /**
     * Deletes the selection if there is one, otherwise the character before the cursor. Example:
     * "123" with the cursor at 3 becomes "12"; with the cursor at 0 the text is unchanged.
     */
    private fun ejecutarBackspace(editText: EditText) {
        val cursorPosition = editText.selectionStart
        val selectionEnd = editText.selectionEnd
        val text = editText.text
        
        if (cursorPosition != selectionEnd) {
            text.replace(cursorPosition, selectionEnd, "")
        } else if (cursorPosition > 0) {
            text.replace(cursorPosition - 1, cursorPosition, "")
        }
    }

    /**
     * Routes the enter key through performClick, so it goes through handleAceptarClick, including
     * its disabled-button and validation handling, exactly like a touch.
     */
    private fun executeCardAction() {
        binding.contentNuevoMovimientoDeCaja.buttonAceptar.performClick()
    }
    
    /**
     * Moves focus forward. A focusable view named by nextFocusForwardId wins. Otherwise the view
     * after the current one in the pre-order list of focusable views is used. Example: with 4
     * views, index 3 or a current view not in the list (-1) wraps to the first.
     */
    private fun tabToNextView() {
        if (!Globales.esSAM4S()) return
        
        try {
            val currentView = currentFocus
            if (currentView != null) {
                // Intentar usar nextFocusForwardId primero
                val nextId = currentView.nextFocusForwardId
                if (nextId != android.view.View.NO_ID) {
                    val nextView = findViewById<android.view.View>(nextId)
                    if (nextView != null && nextView.isFocusable) {
                        nextView.requestFocus()
                        Log.d(TAG, "Tab: Navegado al siguiente elemento usando nextFocusForwardId")
                        return
                    }
                }
                
                // Si no hay nextFocusForwardId o no es válido, usar lista de elementos focusables
                val rootView = window.decorView.rootView
                val focusableViews = ArrayList<android.view.View>()
                findAllFocusableViews(rootView, focusableViews)
                
                if (focusableViews.isNotEmpty()) {
                    val currentIndex = focusableViews.indexOf(currentView)
                    if (currentIndex != -1 && currentIndex < focusableViews.size - 1) {
                        focusableViews[currentIndex + 1].requestFocus()
                        Log.d(TAG, "Tab: Navegado al siguiente elemento en la lista de focusables")
                    } else {
                        // Si estamos en el último elemento, volver al primero
                        focusableViews.firstOrNull()?.requestFocus()
                        Log.d(TAG, "Tab: Volviendo al primer elemento focusable")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en tabToNextView: ${e.message}")
        }
    }
    
    /**
     * Moves focus back, preferring nextFocusLeftId. In the fallback list, index 0 or a current
     * view not found (-1) both wrap to the last focusable view.
     */
    private fun itemIzq() {
        if (!Globales.esSAM4S()) return
        
        try {
            val currentView = currentFocus
            if (currentView != null) {
                // Intentar usar nextFocusLeftId primero
                val leftId = currentView.nextFocusLeftId
                if (leftId != android.view.View.NO_ID) {
                    val leftView = findViewById<android.view.View>(leftId)
                    if (leftView != null && leftView.isFocusable) {
                        leftView.requestFocus()
                        Log.d(TAG, "Izquierda: Navegado al elemento anterior usando nextFocusLeftId")
                        return
                    }
                }
                
                // Si no hay nextFocusLeftId o no es válido, usar lista de elementos focusables
                val rootView = window.decorView.rootView
                val allFocusableViews = ArrayList<android.view.View>()
                findAllFocusableViews(rootView, allFocusableViews)

                if (allFocusableViews.isNotEmpty()) {
                    val currentIndex = allFocusableViews.indexOf(currentView)
                    if (currentIndex > 0) {
                        allFocusableViews[currentIndex - 1].requestFocus()
                        Log.d(TAG, "Izquierda: Navegado al elemento anterior")
                    } else {
                        // Si estamos en el primer elemento, ir al último
                        allFocusableViews.lastOrNull()?.requestFocus()
                        Log.d(TAG, "Izquierda: Navegado al último elemento (circular)")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemIzq: ${e.message}")
        }
    }
    
    /**
     * Same logic as tabToNextView but based on nextFocusRightId. In the fallback list the current
     * view's successor is chosen, wrapping to the first at the end.
     */
    private fun itemDerecha() {
        if (!Globales.esSAM4S()) return
        
        try {
            val currentView = currentFocus
            if (currentView != null) {
                // Intentar usar nextFocusRightId primero
                val rightId = currentView.nextFocusRightId
                if (rightId != android.view.View.NO_ID) {
                    val rightView = findViewById<android.view.View>(rightId)
                    if (rightView != null && rightView.isFocusable) {
                        rightView.requestFocus()
                        Log.d(TAG, "Derecha: Navegado al siguiente elemento usando nextFocusRightId")
                        return
                    }
                }
                
                // Si no hay nextFocusRightId o no es válido, usar comportamiento normal
                val rootView = window.decorView.rootView
                val allFocusableViews = ArrayList<android.view.View>()
                findAllFocusableViews(rootView, allFocusableViews)
                
                if (allFocusableViews.isNotEmpty()) {
                    val currentIndex = allFocusableViews.indexOf(currentView)
                    if (currentIndex != -1 && currentIndex < allFocusableViews.size - 1) {
                        allFocusableViews[currentIndex + 1].requestFocus()
                        Log.d(TAG, "Derecha: Navegado al siguiente elemento")
                    } else {
                        // Si estamos en el último elemento, volver al primero
                        allFocusableViews.firstOrNull()?.requestFocus()
                        Log.d(TAG, "Derecha: Volviendo al primer elemento (circular)")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemDerecha: ${e.message}")
        }
    }
    
    /**
     * Collects views in pre-order that are focusable, shown, VISIBLE and enabled. A focusable
     * container is listed before its children, so it takes a step of its own in the left, right
     * and tab cycle.
     */
    private fun findAllFocusableViews(view: android.view.View, result: ArrayList<android.view.View>) {
        if (view.isFocusable && view.isShown && view.visibility == android.view.View.VISIBLE && view.isEnabled) {
            result.add(view)
        }
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                findAllFocusableViews(view.getChildAt(i), result)
            }
        }
    }
    
    // Función para actualizar el indicador QWERTY
    private fun updateQwertyKeyboardIcon() {
        // Shows exactly one of the two ImageViews. The numeric icon is shown for the monto field
        // or when QWERTY is off, and the QWERTY icon for a text field with QWERTY on. A view
        // missing from the layout is skipped through the safe calls.
        if (!Globales.esSAM4S()) return
        
        try {
            val cardQwerty = findViewById<android.widget.ImageView>(R.id.cardQwerty)
            val card123 = findViewById<android.widget.ImageView>(R.id.card123)
            
            if (esCampoNumerico()) {
                // En campos de números: siempre mostrar card123
                cardQwerty?.visibility = android.view.View.GONE
                card123?.visibility = android.view.View.VISIBLE
            } else {
                // En campos de texto: mostrar cardQwerty si está activado, sino card123
                if (qwertyKeyboardEnabled) {
                    cardQwerty?.visibility = android.view.View.VISIBLE
                    card123?.visibility = android.view.View.GONE
                } else {
                    cardQwerty?.visibility = android.view.View.GONE
                    card123?.visibility = android.view.View.VISIBLE
                }
            }
            
            Log.d(TAG, "Indicador QWERTY actualizado - QWERTY: $qwertyKeyboardEnabled, Campo numérico: ${esCampoNumerico()}")
        } catch (e: Exception) {
            Log.e(TAG, "Error al actualizar indicador QWERTY: ${e.message}")
        }
    }
    
    // Función para actualizar el indicador CapsLock
    private fun updateCapsLockIcon() {
        // The CapsLock icon appears only when all three hold: a text field has focus, QWERTY is on
        // and CapsLock is on. Otherwise it is GONE.
        if (!Globales.esSAM4S()) return
        
        try {
            val cardCapsLock = findViewById<android.widget.ImageView>(R.id.cardCapsLock)
            
            // Solo mostrar CapsLock si estamos en modo texto con QWERTY activado y CapsLock activado
            if (!esCampoNumerico() && qwertyKeyboardEnabled && capsLockEnabled) {
                cardCapsLock?.visibility = android.view.View.VISIBLE
            } else {
                cardCapsLock?.visibility = android.view.View.GONE
            }
            
            Log.d(TAG, "Indicador CapsLock actualizado - Visible: ${!esCampoNumerico() && qwertyKeyboardEnabled && capsLockEnabled}")
        } catch (e: Exception) {
            Log.e(TAG, "Error al actualizar indicador CapsLock: ${e.message}")
        }
    }
    
    // Función para actualizar ambos indicadores
    private fun updateAllIndicators() {
        if (!Globales.esSAM4S()) return
        updateQwertyKeyboardIcon()
        updateCapsLockIcon()
    }

    /**
     * Configura el Toolbar y su flecha de regreso.
     */
    private fun setupToolbar() {
        binding.toolbarCargarIngresoEgreso.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setupInitialConfig() {
        // localPOS supplies the company, point of sale and user written into each saved movement.
        // The monto field gets focus first so the first keys go to the amount.
        localPOS = LocalPOS.getLocalPOS()

        findViewById<NumericEditText>(R.id.editTextMonto).requestFocus()

        // Configurar el modo de entrada de la ventana
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    private fun setupDatabase() {
        // The open cash box is looked up off the main thread. If the result is null or empty, a
        // toast is shown and the screen finishes, so no movement can be saved without a cash box.
        GlobalScope.launch {
            idcaja = Globales.obtenerCajaAbierta(this@NuevoMovimientoDeCajaActivity)

            runOnUiThread {
                if (idcaja.isNullOrEmpty()) {
                    Toast.makeText(
                        this@NuevoMovimientoDeCajaActivity,
                        getString(R.string.error_abrir_caja),
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }
            }
        }
        // The DAOs and date are assigned right away, while the cash box lookup is still running.
        // setupViews can therefore read date as soon as this method returns.
        tiposmovcajaDao = ExpressRoomDatabase.getDatabase(this)!!.tiposmovcajaDao()
        movcajaDao = ExpressRoomDatabase.getDatabase(this)!!.movcajaDao()
        date = Globales.now()
    }

    private fun setupViews(savedInstanceState: Bundle?) {
        val textViewFecha = binding.contentNuevoMovimientoDeCaja.textViewFecha
        textViewFecha.text = getString(R.string.cash_movement_date, Globales.toFechaTicket(date))

        // A fresh start loads types with no preselection. A recreated screen passes the saved
        // label, and a missing key becomes an empty string so only the id pass, also empty, is
        // skipped.
        if (savedInstanceState == null) {
            traerTiposmovcaja("", "")
        } else {
            val spinner = savedInstanceState.getString("spinner")
            traerTiposmovcaja("", spinner ?: "")
        }
    }

    private fun setupClickListeners() {
        binding.contentNuevoMovimientoDeCaja.buttonAceptar.setOnClickListener { view ->
            handleAceptarClick(view)
        }
    }

    /**
     * The button stays disabled from here on unless a check fails. After a successful save the
     * screen finishes instead of re-enabling it, so one tap cannot insert two rows.
     */
    private fun handleAceptarClick(view: View) {
        // Desactivar el botón para evitar clics múltiples
        binding.contentNuevoMovimientoDeCaja.buttonAceptar.isEnabled = false

        // The types may still be loading when the button is pressed. In that case, or when the
        // selected label matches no type, the button is re-enabled and nothing is saved.
        val tipomc = if (::tiposmovcaja.isInitialized)
            tiposmovcaja.find { it.stipomovcaja == binding.contentNuevoMovimientoDeCaja.spinnerTiposMovCaja.selectedItem?.toString() }
        else null
        if (tipomc == null) {
            binding.contentNuevoMovimientoDeCaja.buttonAceptar.isEnabled = true
            return
        }
        val observacion = observacionEditText.text.toString()
        val monto = binding.contentNuevoMovimientoDeCaja.editTextMonto.text
        val chkImprimir = binding.contentNuevoMovimientoDeCaja.chkImprimir.isChecked
        // The sign comes from the type. Example: an entered value of 150 with isumaresta of -1
        // stores -150, and with 1 it stores 150.
        val montoParaBD = binding.contentNuevoMovimientoDeCaja.editTextMonto.value * tipomc!!.isumaresta

        // An empty field is rejected with its own message before the zero check. A non-empty field
        // whose signed value is 0.0 is rejected by the next check.
        if (monto.isEmpty()) {
            Toast.makeText(
                this, getString(R.string.monto_vacio), Toast.LENGTH_SHORT
            ).show()
            // Reactivar el botón si la validación falla
            binding.contentNuevoMovimientoDeCaja.buttonAceptar.isEnabled = true
            return
        }
        if (montoParaBD == 0.0) {
            Toast.makeText(
                this,
                getString(R.string.monto_cero),
                Toast.LENGTH_SHORT
            ).show()
            // Reactivar el botón si la validación falla
            binding.contentNuevoMovimientoDeCaja.buttonAceptar.isEnabled = true
            return
        }

        saveMovimientoCaja(montoParaBD, tipomc, observacion, chkImprimir)
    }

    private fun saveMovimientoCaja(
        monto: Double, tipomc: Tiposmovcaja, observacion: String, chkImprimir: Boolean
    ) {
        // Each row gets a new random UUID and fixed values for bmovimientoauto, scondpago and
        // banulado. fmovimiento is the time the screen opened, while fcreacion is the time of
        // saving.
        GlobalScope.launch {
            // Every row gets a new random UUID and fixed values for bmovimientoauto, scondpago
            // and banulado. fmovimiento is the time the screen opened, while fcreacion is the
            // time of saving.
            val movcaja = Movcaja(
                id = UUID.randomUUID().toString(),
                idcaja = idcaja!!,
                idempresa = localPOS.idEmpresa,
                idpv = localPOS.idPV,
                fmovimiento = Globales.toISOString(this@NuevoMovimientoDeCajaActivity.date),
                rimporte = monto,
                stipomovcaja = tipomc.stipomovcaja,
                bmovimientoauto = "T",
                sobservacion = observacion,
                scondpago = "EFECTIVO",
                banulado = "F",
                idtipomovcaja = tipomc.id,
                soperadorcreacion = localPOS.usuario,
                fcreacion = Globales.nowString(),
            )

            // The insert runs on the coroutine's background thread. The toast, result and finish
            // are posted to the UI thread only after it returns.
            movcajaDao.insertarMovcaja(movcaja)

            runOnUiThread {
                Toast.makeText(
                    this@NuevoMovimientoDeCajaActivity,
                    getString(R.string.save_new_delivery),
                    Toast.LENGTH_SHORT
                ).show()

                // With printing requested, the caller receives RESULT_OK and an Intent carrying
                // monto (the signed amount), observacion and tipo. Without it, the screen closes
                // with no result set here.
                if (chkImprimir) {
                    val result = Intent(
                    ).apply {
                        putExtra("monto", monto)
                        putExtra("observacion", observacion)
                        putExtra("tipo", tipomc.stipomovcaja)
                    }
                    setResult(RESULT_OK, result)
                    finish()
                }
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The window flags and icons are re-applied on every resume, since the activity may return
        // from another screen with the soft input mode or system bars changed.
        if (Globales.esSAM4S()) {
            // Reconfigurar para asegurar que no se muestre el teclado
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            window.decorView.systemUiVisibility = (android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                    or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

            // Actualizar indicadores al reanudar
            updateQwertyKeyboardIcon()
            updateCapsLockIcon()

            // Registrar el scanner para SAM4S
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    if (result.isEmpty()) return
                    try {
                        val jsonArray = org.json.JSONArray(result)
                        val length = jsonArray.length()

                        for (i in 0 until length) {
                            val obj = jsonArray.getJSONObject(i)
                            val keyVal = obj.getInt("code")
                            val keyPress = obj.getInt("action")

                            if (keyVal in 1..48 && keyPress == KEY_UP) {
                                val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, keyVal, 0)
                                handlerKey.sendMessage(msg)
                            }
                        }
                    } catch (e: org.json.JSONException) {
                        Log.e("AsignarCliente", "Error parsing JSON: ${e.message}")
                    }
                }
            })
        }
    }

    /**
     * The keyboard is hidden when the screen leaves the foreground. The PtUtil listener is cleared
     * so key events stop reaching this activity until onResume registers it again.
     */
    override fun onPause() {
        super.onPause()
        ocultarTeclado()

        if (Globales.esSAM4S()) {
            // Desregistrar el scanner
            PtUtil.setScanListener(null)
        }
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    private fun ocultarTeclado() {
        val view = this.currentFocus
        if (view != null) {
            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Saves the spinner's label text, not its position. setupViews passes it back to
     * traerTiposmovcaja, which matches it against stipomovcaja after the types reload.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(
            "spinner",
            binding.contentNuevoMovimientoDeCaja.spinnerTiposMovCaja.selectedItem.toString()
        )
    }

}
