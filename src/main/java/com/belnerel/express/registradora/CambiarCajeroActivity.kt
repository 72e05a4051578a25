package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belnerel.express.Globales
import com.belnerel.express.PermissionHelper
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

class CambiarCajeroActivity : AppCompatActivity() {

    // Estado actual del cajero
    private var cajeroActual: Int = 1

    // Header components
    private var tvHora: TextView? = null
    /**
     * Printer icon that showState swaps between the ready and disabled drawables; showState skips
     * it while it is null.
     */
    private var iconoImpresora: ImageView? = null

    // Panel de cajeros
    private var tvCajeroActual: TextView? = null
    private lateinit var scrollView: ScrollView
    /**
     * Timestamp of the latest scroll request; each pending pre-draw callback in
     * scrollToSelectedCajero compares its own copy against this field, so only the newest request
     * actually scrolls.
     */
    var lastScrollTime: Long = 0L

    // Paneles
    private lateinit var leftPanel: MaterialCardView
    private lateinit var rightPanel: MaterialCardView

    // Botones
    private lateinit var buttonCambiarCajero: MaterialButton
    private lateinit var buttonCancelar: MaterialButton

    /**
     * Last value read from PtUtil.quePrinterState; showState shows the ready icon only for 0, so
     * any other value, including the initial -1, shows the disabled icon.
     */
    private var printStatus = -1

    // Variables para el modo de navegación por teclado (SAM4S)
    private var currentFocusPanel = 0 // 0 = panel izquierdo, 1 = panel derecho
    /**
     * Zero-based index shared by radioButtons, cajeroItems, nombresCajeros and estadosCajeros; the
     * cashier number used for a change is this value plus one.
     */
    private var selectedCajeroPosition = 0 // Posición del RadioButton seleccionado (0-8)
    /**
     * Read only while currentFocusPanel is 1; executeAction maps 0 to ejecutarCambioCajero and 1
     * to onBackPressed.
     */
    private var selectedActionPosition = 0 // 0 = actualizar/aceptar, 1 = cancelar

    // Views para navegación
    private val radioButtons = ArrayList<RadioButton>()
    /**
     * setupCajeros fills all four lists in the same loop, so one index addresses the radio button,
     * row, name and status label of the same cashier; until that loop runs the lists are empty.
     */
    private val cajeroItems = ArrayList<LinearLayout>()
    private val nombresCajeros = ArrayList<TextView>()
    private val estadosCajeros = ArrayList<TextView>()

    // Variables para manejo del teclado
    private lateinit var handlerKey: Handler
    /**
     * Second stage of the key pipeline: handlerKey re-posts each accepted key here after 50 ms,
     * and this handler formats the code and calls handleKeyPress.
     */
    private lateinit var handlerKeyOff: Handler
    /**
     * Drives the once-a-minute clock refresh; onDestroy clears its callbacks so the
     * self-rescheduling runnable stops.
     */
    private val handlerHora = Handler(Looper.getMainLooper())
    private val scrollDebounceDelay = 50L // Delay mínimo para scroll

    // Variables para el diálogo de PIN
    private var dialogoPinAbierto = false
    private var accionPendienteNumeroCajero: Int? = null
    /**
     * Digits typed in the PIN dialog, capped at four by handleKeyPress and cleared when the dialog
     * opens, when it is dismissed and after each error flash.
     */
    private var pinIngresado = ""
    /**
     * Views and navigation callback of the open PIN dialog, read by handleKeyPress and
     * actualizarPinDisplay; null whenever no dialog is open.
     */
    private var currentDialogPinInfo: DialogPinInfo? = null

    /**
     * MSG_KEY_NUMBER is the only message code the two key handlers accept. Key codes pass when
     * they are at least KEY_DOWN (1) and below MAX_KEY (49), that is 1 to 48; KEY_UP is the action
     * value the scan listener requires.
     */
    companion object {
        private const val TAG = "CambiarCajeroActivity"
        private const val MSG_KEY_NUMBER = 1
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        private const val MAX_KEY = 49
    }

    /**
     * Hides the action bar and enters sticky immersive mode before inflating the layout. Only on
     * SAM4S devices are views bound, handlers built and panels wired; elsewhere the panels and
     * help bar are hidden, a toast is shown and the view lists stay empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()

        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        setContentView(R.layout.activity_cambiar_cajero)

        // Cargar el cajero actual desde las preferencias
        loadCajeroActual()

        // loadCajeroActual runs before this check, so cajeroActual is set in both branches.
        val shouldShowSAM4S = Globales.esSAM4S()
        Log.d(TAG, "shouldShowSAM4S: $shouldShowSAM4S")

        if (shouldShowSAM4S) {
            // Order matters: views are bound first because setupCajeros and setupButtons use them,
            // and initializeNavigationState runs after them because it reads the lists and buttons
            // they configured.
            initializeViews()
            setupHandlers()

            setupCajeros()
            setupButtons()

            // Inicializar estado de navegación para el modo SAM4S
            initializeNavigationState()

            if (Globales.esSAM4S()) {
                PtUtil.init()
            }
            // Reads the printer state once at start; onResume reads it again each time the screen
            // returns to the foreground.
            queState()
            iniciarActualizacionHora()
        } else {
            // Ocultar elementos para dispositivos no SAM4S
            findViewById<LinearLayout>(R.id.panelsContainer).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.help_bar).visibility = View.GONE
            Toast.makeText(
                this,
                getString(R.string.dispositivo_no_compatible_sam4s),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun loadCajeroActual() {
        // Cargar el cajero actual desde las preferencias compartidas
        val prefs = getSharedPreferences("CajeroSession", Context.MODE_PRIVATE)
        cajeroActual = prefs.getInt("cajero_actual", 1) // Por defecto cajero 1
        Log.d(TAG, "Cajero actual cargado desde preferencias: $cajeroActual")
    }

    private fun saveCajeroActual(numeroCajero: Int) {
        // Guardar el cajero actual en las preferencias compartidas
        val prefs = getSharedPreferences("CajeroSession", Context.MODE_PRIVATE)
        // Same file and key that loadCajeroActual reads; apply updates the in-memory preferences
        // at once and writes to disk in the background.
        prefs.edit().putInt("cajero_actual", numeroCajero).apply()
        Log.d(TAG, "Cajero actual guardado en preferencias: $numeroCajero")
    }

    /**
     * Binds the header views, panels and buttons and makes the panels and help bar visible; the
     * lateinit panels and buttons are unusable until this has run.
     */
    private fun initializeViews() {
        // Header elements
        tvHora = findViewById(R.id.tvHora)
        iconoImpresora = findViewById(R.id.iconoImpresora)

        // Elementos principales
        tvCajeroActual = findViewById(R.id.tvCajeroActual)
        scrollView = findViewById(R.id.scrollView)

        // Paneles
        leftPanel = findViewById(R.id.leftPanel)
        rightPanel = findViewById(R.id.rightPanel)

        // Botones
        buttonCambiarCajero = findViewById(R.id.buttonCambiarCajero)
        buttonCancelar = findViewById(R.id.buttonCancelar)

        // Mostrar panel principal y barra de ayuda
        findViewById<LinearLayout>(R.id.panelsContainer).visibility = View.VISIBLE
        findViewById<MaterialCardView>(R.id.help_bar).visibility = View.VISIBLE

        Log.d(TAG, "Vistas inicializadas para SAM4S")
    }

    /**
     * Looks up the nine rows by building resource names from the loop counter, e.g. i = 3 gives
     * radioCajero3, cajeroItem3, tvNombreCajero3 and tvEstadoCajero3. getIdentifier returns 0 for
     * an unknown name, so each of these ids has to exist in the layout for its list entry to be
     * usable.
     */
    private fun setupCajeros() {
        // Configurar cada cajero (1-9)
        for (i in 1..9) {
            val radioButton = findViewById<RadioButton>(
                resources.getIdentifier("radioCajero$i", "id", packageName)
            )
            val cajeroItem = findViewById<LinearLayout>(
                resources.getIdentifier("cajeroItem$i", "id", packageName)
            )
            val nombreCajero = findViewById<TextView>(
                resources.getIdentifier("tvNombreCajero$i", "id", packageName)
            )
            val estadoCajero = findViewById<TextView>(
                resources.getIdentifier("tvEstadoCajero$i", "id", packageName)
            )

            // Agregar a las listas para navegación
            radioButtons.add(radioButton)
            cajeroItems.add(cajeroItem)
            nombresCajeros.add(nombreCajero)
            estadosCajeros.add(estadoCajero)

            // Configurar RadioButton
            radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // The loop counter is 1-based and the stored position 0-based, so row 5 stores
                    // 4.
                    selectedCajeroPosition = i - 1
                    updateCajeroSelection()
                    updateCajeroVisualFocus()
                }
            }

            // Configurar item completo clickeable
            cajeroItem.setOnClickListener {
                selectedCajeroPosition = i - 1
                // IMPORTANTE: Resetear el panel a 0 para asegurar que funcione como Cash Tend
                currentFocusPanel = 0
                updateCajeroSelection()
                updateCajeroVisualFocus()
                updateFocusVisual()
            }
        }

        // Cargar datos de cajeros
        loadCajerosData()
        // Points the selection at the operating cashier, e.g. cajeroActual 3 gives position 2.
        selectedCajeroPosition = cajeroActual - 1 // Inicializar con el cajero actual
    }

    /**
     * Writes the names returned by CajerosHelper into the rows, index 0 being cashier 1, and shows
     * the (Actual) label only on the operating cashier's row; rows with no returned name keep
     * their layout text. Runs at setup, in onResume and after a change, so the label follows
     * cajeroActual.
     */
    private fun loadCajerosData() {
        // Obtener los nombres formateados desde CajerosHelper
        val nombresFormateados = CajerosHelper.getNombresFormateados(this)

        // Actualizar cada cajero
        nombresFormateados.forEachIndexed { index, nombreFormateado ->
            // Actualizar nombre
            nombresCajeros.getOrNull(index)?.text = nombreFormateado

            // Actualizar estado
            val numeroCajero = index + 1
            // Every row with a returned name goes through this branch, so after a change the
            // previous cashier's label is hidden and the new one shown.
            if (numeroCajero == cajeroActual) {
                estadosCajeros[index].text = "(Actual)"
                estadosCajeros[index].setTextSize(
                    android.util.TypedValue.COMPLEX_UNIT_SP,
                    14f
                )
                estadosCajeros[index].visibility = View.VISIBLE
            } else {
                estadosCajeros[index].visibility = View.GONE
            }

            // Habilitar todos los cajeros
            radioButtons[index].isEnabled = true
            cajeroItems[index].alpha = 1.0f
        }
    }

    /**
     * The buttons lead into the same paths as the keypad: Aceptar goes through
     * ejecutarCambioCajero and Cancelar through onBackPressed, which this class does not override.
     */
    private fun setupButtons() {
        buttonCambiarCajero.setOnClickListener {
            ejecutarCambioCajero()
        }

        buttonCancelar.setOnClickListener {
            onBackPressed()
        }

        // Cambiar el texto del botón de "Actualizar" a "Aceptar" en modo SAM4S
        buttonCambiarCajero.text = getString(R.string.aceptar)
    }

    /**
     * Builds the two-stage key pipeline on the main looper. Both stages repeat the device check
     * and the range check, so a code outside 1 to 48 is dropped at either stage.
     */
    private fun setupHandlers() {
        handlerKey = @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                        if (Globales.esSAM4S()) {
                            // With MAX_KEY 49 and KEY_DOWN 1, codes 1 to 48 pass; anything else is
                            // dropped without reaching handlerKeyOff.
                            if (msg.arg1 < MAX_KEY && msg.arg1 >= KEY_DOWN) {
                                handlerKeyOff.sendMessageDelayed(
                                    handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0),
                                    50
                                )
                            }
                        }
                    }
                }
            }
        }

        handlerKeyOff = @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                        if (Globales.esSAM4S()) {
                            if (msg.arg1 < MAX_KEY && msg.arg1 >= KEY_DOWN) {
                                // Pads to two digits so single-digit codes match the string cases
                                // in handleKeyPress, e.g. 6 becomes "06" and 9 becomes "09".
                                val keyVal = String.format("%02d", msg.arg1)
                                handleKeyPress(keyVal)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches one two-digit key code. While the PIN dialog is open, the method handles the code
     * there and returns early, so the digit keys that pick cashiers on the main screen append PIN
     * digits instead; codes with no PIN meaning do nothing in that state.
     */
    private fun handleKeyPress(keyVal: String) {
        // Reproducir sonido de tecla para todas las teclas
        KeySoundManager.playKeySound(this)

        // Si el diálogo de PIN está abierto, manejar navegación del PIN
        if (dialogoPinAbierto && currentDialogPinInfo != null) {
            // 09 and 23 call the dialog's stored navigation callback, so keypad confirm and cancel
            // take the same path as the dialog's buttons.
            when (keyVal) {
                "09" -> currentDialogPinInfo?.navFunction?.invoke("confirmar")
                "23" -> currentDialogPinInfo?.navFunction?.invoke("cancelar")
                "46" -> { // Delete - borrar ultimo digito
                    if (pinIngresado.isNotEmpty()) {
                        pinIngresado = pinIngresado.dropLast(1)
                        actualizarPinDisplay()
                    }
                }
                "31" -> { // Numero 6
                    // Each digit case stops at four characters: a fifth digit is ignored rather
                    // than replacing one, and confirming needs exactly four.
                    if (pinIngresado.length < 4) {
                        pinIngresado += "6"
                        actualizarPinDisplay()
                    }
                }
                "32" -> { // Numero 7
                    if (pinIngresado.length < 4) {
                        pinIngresado += "7"
                        actualizarPinDisplay()
                    }
                }
                "33" -> { // Numero 9
                    // The key-to-digit mapping does not follow key order (33 gives 9, 34 gives 8);
                    // the cashier cases further down use the same mapping, so a key means the same
                    // number in both modes.
                    if (pinIngresado.length < 4) {
                        pinIngresado += "9"
                        actualizarPinDisplay()
                    }
                }
                "34" -> { // Numero 8
                    if (pinIngresado.length < 4) {
                        pinIngresado += "8"
                        actualizarPinDisplay()
                    }
                }
                "37" -> { // Numero 0
                    if (pinIngresado.length < 4) {
                        pinIngresado += "0"
                        actualizarPinDisplay()
                    }
                }
                "38" -> { // Numero 1
                    if (pinIngresado.length < 4) {
                        pinIngresado += "1"
                        actualizarPinDisplay()
                    }
                }
                "39" -> { // Numero 2
                    if (pinIngresado.length < 4) {
                        pinIngresado += "2"
                        actualizarPinDisplay()
                    }
                }
                "40" -> { // Numero 3
                    if (pinIngresado.length < 4) {
                        pinIngresado += "3"
                        actualizarPinDisplay()
                    }
                }
                "41" -> { // Numero 4
                    if (pinIngresado.length < 4) {
                        pinIngresado += "4"
                        actualizarPinDisplay()
                    }
                }
                "42" -> { // Numero 5
                    if (pinIngresado.length < 4) {
                        pinIngresado += "5"
                        actualizarPinDisplay()
                    }
                }
            }
            // Returning here keeps the navigation cases below from also acting on keys pressed
            // during PIN entry.
            return
        }

        // Controles según SAM4S original
        when (keyVal) {
            "21" -> itemArriba()
            "22" -> itemAbajo()
            "23" -> onBackPressed() // Cancelar
            "24" -> {
                // Para Cash Tend (24): si estamos en panel 0, ejecutar cambio directo
                // Si estamos en panel 1, ejecutar la acción del botón seleccionado
                if (currentFocusPanel == 0) {
                    ejecutarCambioCajeroDirecto()
                } else {
                    // On the list panel, key 09 goes through executeAction into the same direct
                    // change as the branch above, and on the action panel both keys call
                    // executeAction, so 24 and 09 act alike on either panel.
                    executeAction()
                }
            }
            "28" -> itemIzquierda()
            "06" -> itemDerecha()
            "09" -> {
                // Ejecutar segun el contexto
                executeAction()
            }
            // Teclado numérico - Cada número selecciona directamente un cajero
            "38" -> seleccionarCajeroDirecto(1)
            "39" -> seleccionarCajeroDirecto(2)
            "40" -> seleccionarCajeroDirecto(3)
            "41" -> seleccionarCajeroDirecto(4)
            "42" -> seleccionarCajeroDirecto(5)
            "31" -> seleccionarCajeroDirecto(6)
            "32" -> seleccionarCajeroDirecto(7)
            "34" -> seleccionarCajeroDirecto(8)
            "33" -> seleccionarCajeroDirecto(9)
        }
    }

    /**
     * Moves focus to the cashier list without changing which cashier is selected;
     * updateFocusVisual repaints the borders and the row highlight.
     */
    private fun itemIzquierda() {
        if (currentFocusPanel != 0) {
            currentFocusPanel = 0
            updateFocusVisual()
        }
        // Si ya estamos en panel 0, no hacer nada
    }

    /**
     * Entering the action panel starts on the first usable button: when the selected cashier is
     * the operating one, updateCajeroSelection has made Aceptar invisible, so focus starts on
     * Cancelar.
     */
    private fun itemDerecha() {
        if (currentFocusPanel != 1) {
            currentFocusPanel = 1
            // Al entrar al panel derecho, empezar en Aceptar, o en Cancelar si Aceptar está oculto
            if (buttonCambiarCajero.visibility == View.INVISIBLE) {
                selectedActionPosition = 1 // Cancelar
            } else {
                selectedActionPosition = 0 // Aceptar
            }
            updateFocusVisual()
        }
        // Si ya estamos en panel 1, no hacer nada
    }

    /**
     * In the list, moves up with wrap-around, e.g. from position 0 to 8. In the action panel there
     * are only two buttons, so up and down both toggle between them; with Aceptar hidden the
     * position stays on Cancelar.
     */
    private fun itemArriba() {
        if (currentFocusPanel == 0) {
            selectedCajeroPosition = if (selectedCajeroPosition > 0) {
                selectedCajeroPosition - 1
            } else {
                8 // Ultimo cajero
            }
            updateCajeroSelection()
            updateCajeroVisualFocus()
        } else {
            // Navegar entre botones del panel derecho
            if (buttonCambiarCajero.visibility == View.VISIBLE) {
                selectedActionPosition = if (selectedActionPosition > 0) 0 else 1
            } else {
                // Si el botón de actualizar está oculto, solo hay cancelar
                selectedActionPosition = 1
            }
            updateActionSelection()
        }
    }

    /**
     * Mirror of itemArriba for the list: position 8 wraps to 0, and the action panel toggles the
     * same way.
     */
    private fun itemAbajo() {
        if (currentFocusPanel == 0) {
            selectedCajeroPosition = if (selectedCajeroPosition < 8) {
                selectedCajeroPosition + 1
            } else {
                0 // Primer cajero
            }
            updateCajeroSelection()
            updateCajeroVisualFocus()
        } else {
            // Navegar entre botones del panel derecho
            if (buttonCambiarCajero.visibility == View.VISIBLE) {
                selectedActionPosition = if (selectedActionPosition < 1) 1 else 0
            } else {
                // Si el botón de actualizar está oculto, solo hay cancelar
                selectedActionPosition = 1
            }
            updateActionSelection()
        }
    }

    /**
     * On the list panel the selected cashier is applied directly; on the action panel the
     * highlighted button decides, and any position other than 0 or 1 does nothing.
     */
    private fun executeAction() {
        if (currentFocusPanel == 0) {
            ejecutarCambioCajeroDirecto()
        } else {
            when (selectedActionPosition) {
                0 -> ejecutarCambioCajero()
                1 -> onBackPressed()
            }
        }
    }

    /**
     * Turns the operating cashier away with a toast; any other cashier goes to
     * realizarCambioCajero, which may ask for a PIN first.
     */
    private fun ejecutarCambioCajeroDirecto() {
        val numeroCajero = selectedCajeroPosition + 1

        if (numeroCajero == cajeroActual) {
            Toast.makeText(this, "Este cajero ya estÃ¡ operando", Toast.LENGTH_SHORT).show()
            return
        }

        Log.d(TAG, "Cash Tend ejecutado - Cambio directo a cajero $numeroCajero")
        realizarCambioCajero(numeroCajero)
    }

    /**
     * The first press of a digit selects that cashier and moves focus to the list; a second press
     * of the same digit while the list has focus starts the change, e.g. pressing 4 twice selects
     * position 3 and then changes to cashier 4. Numbers outside 1 to 9 are ignored.
     */
    private fun seleccionarCajeroDirecto(numeroCajero: Int) {
        if (numeroCajero in 1..9) {
            val positionBuscada = numeroCajero - 1

            // Comportamiento tipo Cash Tend: si ya está seleccionado y presiona la misma tecla,
            // debe comportarse como Cash Tend (ejecutar el cambio)
            if (selectedCajeroPosition == positionBuscada && currentFocusPanel == 0) {
                Log.d(TAG, "Doble presiÃ³n detectada en cajero $numeroCajero - Ejecutando cambio directo")
                ejecutarCambioCajeroDirecto()
            } else {
                selectedCajeroPosition = positionBuscada
                // Asegurar que el foco esté en el panel izquierdo
                currentFocusPanel = 0
                updateCajeroSelection()
                updateCajeroVisualFocus()
                updateFocusVisual()
            }
        }
    }

    /**
     * The header name comes from cajeroActual, not the selection, while Aceptar is shown only when
     * the selected cashier differs from the operating one. INVISIBLE keeps the button's layout
     * space, and itemArriba, itemAbajo, itemDerecha and updateActionSelection read this visibility
     * to decide whether Aceptar can take focus.
     */
    private fun updateCajeroSelection() {
        // Actualizar el texto del cajero actual arriba
        val nombreActual = nombresCajeros[cajeroActual - 1].text.toString()
        tvCajeroActual?.text = "Actual: $nombreActual"

        Log.d(TAG, "Cajero navegando: ${nombresCajeros[selectedCajeroPosition].text}")

        // Logica del botón Aceptar
        val cajeroAEnviar = selectedCajeroPosition + 1

        // SIEMPRE visible, pero INVISIBLE cuando es el cajero actual
        if (cajeroAEnviar == cajeroActual) {
            buttonCambiarCajero.visibility = View.INVISIBLE // Fantasma - mantiene su posicion
            buttonCambiarCajero.isEnabled = false
        } else {
            buttonCambiarCajero.visibility = View.VISIBLE
            buttonCambiarCajero.isEnabled = true
            buttonCambiarCajero.text = getString(R.string.aceptar)
            buttonCambiarCajero.alpha = 1f
        }
    }

    /**
     * Repaints all nine rows from selectedCajeroPosition. While focus is on the action panel no
     * row matches the first branch, so calling it then shows every row unselected and unchecks
     * every radio button.
     */
    private fun updateCajeroVisualFocus() {
        cajeroItems.forEachIndexed { index, item ->
            val radioButton = radioButtons[index]

            if (index == selectedCajeroPosition && currentFocusPanel == 0) {
                // Item enfocado - CAMBIO INMEDIATO SIN DELAY
                item.setBackgroundColor(ContextCompat.getColor(this, R.color.accent))
                nombresCajeros[index].setTextColor(ContextCompat.getColor(this, R.color.white))
                nombresCajeros[index].setTypeface(null, Typeface.BOLD)
                estadosCajeros[index].setTextColor(ContextCompat.getColor(this, R.color.white))
                radioButton.isChecked = true
                radioButton.buttonTintList =
                    ContextCompat.getColorStateList(this, android.R.color.white)

                // Scroll automatico hacia el cajero enfocado
                scrollToSelectedCajero(index)

            } else {
                // Items no enfocados - CAMBIO INMEDIATO
                item.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                nombresCajeros[index].setTextColor(ContextCompat.getColor(this, R.color.text_dark))
                nombresCajeros[index].setTypeface(null, Typeface.NORMAL)
                estadosCajeros[index].setTextColor(ContextCompat.getColor(this, R.color.accent))
                radioButton.isChecked = false
                radioButton.buttonTintList =
                    ContextCompat.getColorStateList(this, R.color.accent)
            }
        }
    }

    /**
     * Scroll automatico MEJORADO - Sin inputs múltiples
     */
    private fun scrollToSelectedCajero(cajeroIndex: Int) {
        if (!Globales.esSAM4S()) return

        // Cancelar cualquier scroll pendiente
        lastScrollTime = System.currentTimeMillis()
        // Each request stamps lastScrollTime and keeps its own copy; a newer request overwrites
        // the field, so an older listener that fires later sees a mismatch and skips its scroll.
        val scrollTime = lastScrollTime

        // Esperar al siguiente dibujado para asegurar que se ejecute después del layout
        val cajeroItem = cajeroItems[cajeroIndex]
        // Waits for the next pre-draw pass so top and height reflect the current layout; the
        // listener removes itself first so it runs once, and returning true lets the frame draw.
        cajeroItem.viewTreeObserver.addOnPreDrawListener(object :
            android.view.ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                cajeroItem.viewTreeObserver.removeOnPreDrawListener(this)

                // Verificar que sea el último scroll solicitado
                if (scrollTime == lastScrollTime) {
                    performSmoothScroll(cajeroIndex, cajeroItem)
                }
                return true
            }
        })
    }

    /**
     * Scroll SUAVE con momentum - Sin saltos bruscos
     */
    private fun performSmoothScroll(cajeroIndex: Int, cajeroItem: LinearLayout) {
        // Scrolls only when the row sits within one row height of the viewport's top or bottom
        // edge. Example: viewport 600, row height 100, row top 450 and scrollY 0 give a visible
        // top of 450 and bottom of 550; 550 >= 500, so it scrolls.
        val scrollViewHeight = scrollView.height
        val itemTop = cajeroItem.top
        val itemHeight = cajeroItem.height
        val currentScrollY = scrollView.scrollY
        val buffer = itemHeight / 2

        // Calcular si necesitamos scroll
        val itemVisibleTop = itemTop - currentScrollY
        val itemVisibleBottom = (itemTop + itemHeight) - currentScrollY
        val needsScroll = itemVisibleTop <= itemHeight || itemVisibleBottom >= (scrollViewHeight - itemHeight)

        if (!needsScroll) return

        // CÁLCULOS ESPECIALES PARA PRIMEROS Y ÚLTIMOS
        val targetScrollY = when {
            // PRIMEROS 3 ITEMS (0, 1, 2): SIEMPRE SCROLL AL TOP
            cajeroIndex <= 2 -> 0

            // ÚLTIMOS 3 ITEMS (6, 7, 8): SIEMPRE SCROLL AL BOTTOM
            cajeroIndex >= 6 -> {
                // Content height minus viewport height is the largest valid scrollY, the position
                // that shows the bottom of the list.
                val maxScrollY = scrollView.getChildAt(0).height - scrollViewHeight
                maxScrollY
            }

            // ITEMS DEL MEDIO (3, 4, 5): CENTRAR EN LA PANTALLA
            else -> {
                // Middle rows are centred: continuing the example with index 4, centerOffset is
                // 300 - 50 = 250 and the target is 450 - 250 = 200.
                val centerOffset = (scrollViewHeight / 2) - buffer
                itemTop - centerOffset
            }
        }

        // Limitar el scroll a los límites válidos
        val maxAllowedScroll = scrollView.getChildAt(0).height - scrollViewHeight
        // coerceAtLeast(0) keeps the upper bound valid when the content is shorter than the
        // viewport, which pins the result to 0; with content 900 the bound is 300, so 200 passes
        // unchanged.
        val finalScrollY = targetScrollY.coerceIn(0, maxAllowedScroll.coerceAtLeast(0))

        // Solo animar si la diferencia es significativa
        val scrollDiff = Math.abs(finalScrollY - currentScrollY)
        // Moves of a quarter row height or less are skipped; in the example 200 > 25, so scrollY
        // animates from 0 to 200 over 200 ms.
        if (scrollDiff > itemHeight / 4) {
            // Animar con duración corta para evitar problemas
            val animator = android.animation.ValueAnimator.ofInt(currentScrollY, finalScrollY)
            animator.duration = 200
            animator.interpolator = android.view.animation.DecelerateInterpolator(1.5f)

            animator.addUpdateListener { animation ->
                scrollView.scrollTo(0, animation.animatedValue as Int)
            }

            animator.start()

            Log.d(TAG, "Scroll animado hacia cajero ${cajeroIndex + 1} - De: $currentScrollY a: $finalScrollY")
        }
    }

    /**
     * Paints the highlighted button in accent and the other in grey; Aceptar is repainted only
     * while it is visible and enabled, so while hidden its colours stay as they were.
     */
    private fun updateActionSelection() {
        when (selectedActionPosition) {
            0 -> {
                // Actualizar - resaltado
                if (buttonCambiarCajero.visibility == View.VISIBLE && buttonCambiarCajero.isEnabled) {
                    buttonCambiarCajero.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.accent
                        )
                    )
                    buttonCambiarCajero.setTextColor(ContextCompat.getColor(this, R.color.white))
                }
                // Cancelar - gris
                buttonCancelar.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.light_gray
                    )
                )
                buttonCancelar.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_secondary
                    )
                )
            }

            1 -> {
                // Cancelar - resaltado
                buttonCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.accent))
                buttonCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))
                // Actualizar - gris
                if (buttonCambiarCajero.visibility == View.VISIBLE && buttonCambiarCajero.isEnabled) {
                    buttonCambiarCajero.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray
                        )
                    )
                    buttonCambiarCajero.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.text_secondary
                        )
                    )
                }
            }
        }
    }

    /**
     * Resets both panel borders to thin grey, then thickens the focused panel's border and
     * repaints that panel's contents; the other panel's contents are not repainted here.
     */
    private fun updateFocusVisual() {
        // Reset borders
        leftPanel.strokeColor = ContextCompat.getColor(this, R.color.light_gray)
        leftPanel.strokeWidth = 2
        rightPanel.strokeColor = ContextCompat.getColor(this, R.color.light_gray)
        rightPanel.strokeWidth = 2

        // Update focused panel
        if (currentFocusPanel == 0) {
            leftPanel.strokeColor = ContextCompat.getColor(
                this,
                R.color.footer_background
            )
            leftPanel.strokeWidth = 4
            updateCajeroVisualFocus()
        } else {
            rightPanel.strokeColor = ContextCompat.getColor(
                this,
                R.color.footer_background
            )
            rightPanel.strokeWidth = 4
            updateActionSelection()
        }

        Log.d(TAG, "Foco actualizado - Panel: $currentFocusPanel")
    }

    /**
     * Starts on the list at the operating cashier, which makes updateCajeroSelection hide Aceptar
     * until another cashier is selected; itemDerecha later picks the button position again on
     * first entry to the action panel.
     */
    private fun initializeNavigationState() {
        if (!Globales.esSAM4S()) return

        // Inicializar en panel 0 para que Cash Tend funcione directamente
        currentFocusPanel = 0
        selectedCajeroPosition = cajeroActual - 1 // Navegación inicia desde el cajero actual
        selectedActionPosition = 0 // Por defecto en "Actualizar"

        updateCajeroSelection()
        updateFocusVisual()

        Log.d(
            TAG,
            "Estado de navegaciÃ³n inicializado - Panel: $currentFocusPanel, Cajero actual: $cajeroActual, NavegaciÃ³n inicia en: ${selectedCajeroPosition + 1}"
        )
    }

    /**
     * Guard shared with ejecutarCambioCajeroDirecto: the operating cashier gets a toast and no
     * change, any other goes to realizarCambioCajero.
     */
    private fun ejecutarCambioCajero() {
        val numeroCajero = selectedCajeroPosition + 1

        if (numeroCajero == cajeroActual) {
            Toast.makeText(this, "Este cajero ya estÃ¡ operando", Toast.LENGTH_SHORT).show()
            return
        }

        realizarCambioCajero(numeroCajero)
    }

    /**
     * Asks for a PIN only when CajerosHelper reports a key for the target cashier, with the
     * cashier's name in the dialog title; the final step is passed as a callback, so it runs only
     * after a correct PIN.
     */
    private fun realizarCambioCajero(numeroCajero: Int) {
        // Verificar si el cajero tiene clave asignada
        if (CajerosHelper.tieneClave(this, numeroCajero)) {
            // Solicitar PIN antes de proceder
            solicitarPinCajero("Clave ${CajerosHelper.getNombre(this, numeroCajero)}", numeroCajero) {
                // Una vez validado el PIN, ejecutar el cambio normal
                ejecutarCambioCajeroFinal(numeroCajero)
            }
        } else {
            // Sin clave, cambiar cajero directamente
            ejecutarCambioCajeroFinal(numeroCajero)
        }
    }

    /**
     * State and preferences are updated before PermissionHelper syncs globals for the new cashier,
     * and the rows are repainted from the new cajeroActual before the delayed finish, so the
     * (Actual) label moves while the toast is showing.
     */
    private fun ejecutarCambioCajeroFinal(numeroCajero: Int) {
        // Actualizar el cajero actual
        cajeroActual = numeroCajero

        // Guardar el cambio en las preferencias
        saveCajeroActual(numeroCajero)

        // Sincronizar las globales del usuario inmediatamente
        PermissionHelper.syncGlobalsFromCajero(this, cajeroActual)

        // Reads the name from the row text, which loadCajerosData last wrote; the reload below
        // runs after this read.
        val nombreCajero = nombresCajeros[numeroCajero - 1].text
        val mensaje = "Cajero cambiado a $nombreCajero"
        Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show()

        Log.d(TAG, "Cambio de cajero completado: $mensaje")

        // Actualizar vista
        loadCajerosData()
        updateCajeroSelection()
        updateCajeroVisualFocus()

        // Finalizar actividad después de un breve delay
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 1500)
    }

    /**
     * While a dialog is open, a second request, e.g. a repeated confirm key, is dropped rather
     * than queued.
     */
    private fun solicitarPinCajero(accion: String, cajeroSeleccionado: Int, accionPermitida: () -> Unit) {
        // Evitar abrir múltiples diálogos
        if (dialogoPinAbierto) return

        mostrarDialogoValidarPin(accion, cajeroSeleccionado, accionPermitida)
    }

    /**
     * Builds a non-cancelable dialog, so it closes only through confirm or cancel. The dialog
     * buttons and the keypad reach manejarNavegacionPin with the same arguments, and the dismiss
     * listener is the one place that clears PIN state and restores immersive mode for the
     * activity.
     */
    private fun mostrarDialogoValidarPin(accion: String, cajeroSeleccionado: Int, accionPermitida: () -> Unit) {
        dialogoPinAbierto = true
        pinIngresado = ""
        accionPendienteNumeroCajero = selectedCajeroPosition + 1 // Guardar posición actual

        val dialogView = layoutInflater.inflate(R.layout.dialog_pin_admin, null)

        // Referencias a las vistas
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTituloPin)
        val tvMensaje = dialogView.findViewById<TextView>(R.id.tvMensajePin)
        val etPinDisplay = dialogView.findViewById<NoKeyboardEditText>(R.id.etPinDisplay)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptarPin)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelarPin)

        // Referencias a los círculos del PIN
        val pinCircles = listOf(
            dialogView.findViewById<TextView>(R.id.pinCircle1),
            dialogView.findViewById<TextView>(R.id.pinCircle2),
            dialogView.findViewById<TextView>(R.id.pinCircle3),
            dialogView.findViewById<TextView>(R.id.pinCircle4)
        )

        tvTitulo.text = accion
        tvMensaje.text = getString(R.string.ingrese_pin_cajero)

        // Configurar EditText
        etPinDisplay.isFocusable = true
        // Focus is enabled so that the requestFocus call in the show listener can land on the
        // display field.
        etPinDisplay.isFocusableInTouchMode = true

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // Función para manejar la navegación del PIN
        val navFunction: (String) -> Unit = { camino ->
            manejarNavegacionPin(cajeroSeleccionado, dialog, accionPermitida, pinCircles, etPinDisplay, camino)
        }

        // Guardar referencia para el manejador global de teclas
        currentDialogPinInfo = DialogPinInfo(dialog, etPinDisplay, tvTitulo, pinCircles, btnAceptar, btnCancelar, navFunction)

        // Configurar listeners normales
        btnAceptar.setOnClickListener {
            manejarNavegacionPin(cajeroSeleccionado, dialog, accionPermitida, pinCircles, etPinDisplay, "confirmar")
        }

        btnCancelar.setOnClickListener {
            manejarNavegacionPin(cajeroSeleccionado, dialog, accionPermitida, pinCircles, etPinDisplay, "cancelar")
        }

        // Forzar modo inmersivo cuando se muestre el diálogo
        dialog.setOnShowListener {
            // The dialog has its own window, so the immersive flags are set on it separately from
            // the activity's.
            dialog.window?.decorView?.systemUiVisibility = (
                    android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                            android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )

            // pinIngresado was cleared above, so this paints four empty circles.
            actualizarDisplayPin(pinCircles, etPinDisplay)
            etPinDisplay.requestFocus()
        }

        // A correct PIN and a cancel both close through dismiss, so either way the state is reset
        // here.
        dialog.setOnDismissListener {
            dialogoPinAbierto = false
            currentDialogPinInfo = null
            accionPendienteNumeroCajero = null
            pinIngresado = ""

            // Restaurar modo inmersivo en la actividad
            window.decorView.systemUiVisibility = (
                    android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                            android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }

        dialog.show()
    }

    /**
     * Fills one circle per typed digit, shows the newest digit for 500 ms before masking it, and
     * mirrors the count as asterisks in etPinDisplay. Example: with two digits typed, circle 1
     * shows *, circle 2 shows its digit and then *, and circles 3 and 4 are empty. Called when the
     * dialog shows and after an error flash.
     */
    private fun actualizarDisplayPin(pinCircles: List<TextView>, etPinDisplay: NoKeyboardEditText) {
        pinCircles.forEachIndexed { index, textView ->
            if (index < pinIngresado.length) {
                textView.setBackgroundResource(R.drawable.pin_circle_filled)

                // Mostrar el dígito brevemente antes de reemplazar con asterisco
                if (index == pinIngresado.length - 1) {
                    // Último dígito ingresado - mostrar brevemente
                    textView.text = pinIngresado[index].toString()
                    // Después de 500ms, reemplazar con asterisco
                    Handler(Looper.getMainLooper()).postDelayed({
                        textView.text = "*"
                    }, 500)
                } else {
                    // Dígitos anteriores ya muestran asterisco
                    textView.text = "*"
                }
            } else {
                textView.setBackgroundResource(R.drawable.pin_circle_empty)
                textView.text = ""
            }
        }
        etPinDisplay.setText("*".repeat(pinIngresado.length))
    }

    /**
     * Paints all four circles as errors, then after 500 ms clears pinIngresado and repaints them
     * empty, so the whole PIN must be typed again; digits entered during those 500 ms are cleared
     * too.
     */
    private fun mostrarError(pinCircles: List<TextView>, etPinDisplay: NoKeyboardEditText) {
        pinCircles.forEach { circle ->
            circle.setBackgroundResource(R.drawable.pin_circle_error)
        }
        Handler(Looper.getMainLooper()).postDelayed({
            pinIngresado = ""
            actualizarDisplayPin(pinCircles, etPinDisplay)
        }, 500)
    }

    /**
     * Confirm checks the length first, so fewer than four digits never reach the key comparison; a
     * match dismisses the dialog and then runs accionPermitida, and a mismatch shows the error
     * flash. Cancel only dismisses, leaving the cashier unchanged, and any other value of camino
     * is ignored.
     */
    private fun manejarNavegacionPin(
        cajeroSeleccionado: Int,
        dialog: AlertDialog,
        accionPermitida: () -> Unit,
        pinCircles: List<TextView>,
        etPinDisplay: NoKeyboardEditText,
        camino: String
    ) {
        when (camino) {
            "confirmar" -> {
                if (pinIngresado.length == 4) {
                    // cajeroSeleccionado is the 1-based target cashier number, not a list
                    // position.
                    val claveCorrecta = CajerosHelper.getClave(this, cajeroSeleccionado)
                    if (pinIngresado == claveCorrecta) {
                        Toast.makeText(this, getString(R.string.pin_correcto), Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                        accionPermitida()
                    } else {
                        Toast.makeText(this, getString(R.string.pin_incorrecto), Toast.LENGTH_SHORT).show()
                        mostrarError(pinCircles, etPinDisplay)
                    }
                } else {
                    Toast.makeText(this, getString(R.string.ingrese_pin_completo), Toast.LENGTH_SHORT).show()
                    mostrarError(pinCircles, etPinDisplay)
                }
            }
            "cancelar" -> {
                dialog.dismiss()
            }
        }
    }

    /**
     * Keypad counterpart of actualizarDisplayPin that takes its views from currentDialogPinInfo,
     * so it does nothing when no dialog is open. Its delayed masking checks the length again, so a
     * digit deleted within 500 ms is not turned back into an asterisk.
     */
    private fun actualizarPinDisplay() {
        currentDialogPinInfo?.let { info ->
            info.pinCircles.forEachIndexed { index, textView ->
                if (index < pinIngresado.length) {
                    textView.setBackgroundResource(R.drawable.pin_circle_filled)

                    // Mostrar el dígito brevemente antes de reemplazar con asterisco
                    if (index == pinIngresado.length - 1) {
                        // Último dígito ingresado - mostrar brevemente
                        textView.text = pinIngresado[index].toString()
                        // Después de 500ms, reemplazar con asterisco
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (index < pinIngresado.length) textView.text = "*"
                        }, 500)
                    } else {
                        // Dígitos anteriores ya muestran asterisco
                        textView.text = "*"
                    }
                } else {
                    textView.setBackgroundResource(R.drawable.pin_circle_empty)
                    textView.text = ""
                }
            }
            info.etPinDisplay.setText("*".repeat(pinIngresado.length))
        }
    }


    // Funciones para manejar la hora en el header
    private fun iniciarActualizacionHora() {
        if (!Globales.esSAM4S()) return

        // Paints the time at once; the posted runnable then repaints and reschedules itself for
        // the next minute boundary.
        actualizarHora()

        val handler = handlerHora
        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()
                // Esperar hasta el inicio del siguiente minuto
                val ahora = Calendar.getInstance()
                // Example: at 14:32:45.300 the delay is (60 - 45) * 1000 - 300 = 14700 ms, so the
                // next run lands at 14:33:00.
                val tiempoHasta = (60 - ahora.get(Calendar.SECOND)) * 1000 -
                        ahora.get(Calendar.MILLISECOND)
                handler.postDelayed(this, tiempoHasta.toLong())
            }
        })
    }

    /**
     * 24-hour HH:mm in the device locale; does nothing while tvHora is unbound.
     */
    private fun actualizarHora() {
        if (Globales.esSAM4S() && tvHora != null) {
            val formato = SimpleDateFormat("HH:mm", Locale.getDefault())
            tvHora?.text = formato.format(Date())
        }
    }

    /**
     * Stores the printer state in printStatus, refreshes the icon and returns the stored value; on
     * other devices printStatus is returned unchanged.
     */
    private fun queState(): Int {
        if (Globales.esSAM4S()) {
            printStatus = if (Globales.esSAM4S()) {
                PtUtil.quePrinterState()
            } else {
                0
            }
            showState()
        }
        return printStatus
    }

    private fun showState() {
        if (!Globales.esSAM4S()) return

        iconoImpresora?.let { imageView ->
            if (printStatus == 0) {
                imageView.setImageResource(R.drawable.ic_print_white_24)
            } else {
                imageView.setImageResource(R.drawable.ic_print_disabled_24)
            }
        }
    }

    /**
     * On SAM4S, reloads names and the header from CajerosHelper and cajeroActual, restores
     * immersive mode, re-reads the printer and registers the scan listener; onPause removes the
     * listener, so keys are only taken while the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()

        if (Globales.esSAM4S()) {
            // Refrescar datos de cajeros
            loadCajerosData()
            updateCajeroSelection()

            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            queState()

            if (Globales.esSAM4S()) {
                PtUtil.setScanListener(object : ScanListener {
                    override fun onResult(res: Int, result: String) {
                        if (result.isEmpty()) return

                        // A malformed result or an entry without an integer code or action throws
                        // JSONException, which is logged and skips the rest of that result.
                        try {
                            val array = JSONArray(result)
                            for (x in 0 until array.length()) {
                                val jsonObj = array.getJSONObject(x)
                                val code = jsonObj.getInt("code")
                                val action = jsonObj.getInt("action")

                                // Each array entry that passes becomes one message to handlerKey;
                                // only entries whose action equals KEY_UP and whose code is 1 to
                                // 48 are forwarded.
                                if (code > 0 && code < MAX_KEY && action == KEY_UP) {
                                    handlerKey.sendMessage(
                                        handlerKey.obtainMessage(
                                            MSG_KEY_NUMBER,
                                            code,
                                            0
                                        )
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            Log.e(TAG, "Error parsing JSON: ${e.message}")
                        }
                    }
                })
            }
        }
    }

    /**
     * Clears the listener so no key events are forwarded while the screen is paused.
     */
    override fun onPause() {
        super.onPause()

        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }
    }

    /**
     * Removing with a null token clears every pending callback and message on handlerHora, which
     * stops the repeating clock runnable.
     */
    override fun onDestroy() {
        handlerHora.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * On non-SAM4S devices, returning true marks Back and Del as handled at key down; every other
     * key, and every key on SAM4S, takes the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DEL -> return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // On devices other than SAM4S, Escape cancels, and W/A/S/D, Enter and digits 1 to 9 map to
        // the same actions as the SAM4S keypad once the cashier panels are set up. Other keys
        // fall through to the default handling.
        if (!Globales.esSAM4S()) {
            // Only setupCajeros fills this list, so while it is empty every key except Escape
            // falls through to the default handling.
            if (cajeroItems.isEmpty() && keyCode != KeyEvent.KEYCODE_ESCAPE) {
                return super.onKeyUp(keyCode, event)
            }
            when (keyCode) {
                // Navegacion con W/A/S/D - solo en modo normal
                KeyEvent.KEYCODE_W -> {
                    itemArriba()
                    return true
                }

                KeyEvent.KEYCODE_S -> {
                    itemAbajo()
                    return true
                }

                KeyEvent.KEYCODE_A -> {
                    itemIzquierda()
                    return true
                }

                KeyEvent.KEYCODE_D -> {
                    itemDerecha()
                    return true
                }

                // Enter para ejecutar
                KeyEvent.KEYCODE_ENTER -> {
                    executeAction()
                    return true
                }

                // Escape para cancelar
                KeyEvent.KEYCODE_ESCAPE -> {
                    onBackPressed()
                    return true
                }

                // Numeros 1-9 para seleccionar cajero directamente
                KeyEvent.KEYCODE_1 -> {
                    seleccionarCajeroDirecto(1)
                    return true
                }

                KeyEvent.KEYCODE_2 -> {
                    seleccionarCajeroDirecto(2)
                    return true
                }

                KeyEvent.KEYCODE_3 -> {
                    seleccionarCajeroDirecto(3)
                    return true
                }

                KeyEvent.KEYCODE_4 -> {
                    seleccionarCajeroDirecto(4)
                    return true
                }

                KeyEvent.KEYCODE_5 -> {
                    seleccionarCajeroDirecto(5)
                    return true
                }

                KeyEvent.KEYCODE_6 -> {
                    seleccionarCajeroDirecto(6)
                    return true
                }

                KeyEvent.KEYCODE_7 -> {
                    seleccionarCajeroDirecto(7)
                    return true
                }

                KeyEvent.KEYCODE_8 -> {
                    seleccionarCajeroDirecto(8)
                    return true
                }

                KeyEvent.KEYCODE_9 -> {
                    seleccionarCajeroDirecto(9)
                    return true
                }
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Bundle of the open PIN dialog's views and its navigation callback, kept in
     * currentDialogPinInfo so that keypad input handled at activity level can reach a dialog built
     * inside mostrarDialogoValidarPin.
     */
    private data class DialogPinInfo(
        val dialog: AlertDialog,
        val etPinDisplay: NoKeyboardEditText,
        val tvTitulo: TextView,
        val pinCircles: List<TextView>,
        val btnAceptar: View,
        val btnCancelar: View,
        val navFunction: (String) -> Unit
    )
}
