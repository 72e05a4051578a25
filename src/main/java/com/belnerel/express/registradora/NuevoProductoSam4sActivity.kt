/*
 * Runs a full-screen form for creating a new product on a SAM4S terminal that is driven by
 * physical keys instead of touch. Key codes come from the terminal's scan listener as JSON, pass
 * through two main-thread handlers, and reach handleKeyPress as two-digit strings. handleKeyPress
 * turns them into navigation, toggles or characters. Navigation state lives in shared fields:
 * panelActual picks the left column of eight cards or the right column of two buttons,
 * currentCardIndex picks the card, and two sub-indices split the price and tax cards into field
 * and switch stops. On save the form values are validated, turned into a ProductoSAM4S and handed
 * to ProductosSAM4SManager; the activity closes only if that store accepts the product.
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
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.material.card.MaterialCardView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NuevoProductoSam4sActivity : AppCompatActivity() {
    
    /**
     * Codes from the scan listener are accepted only when they lie between 1 and MAX_KEY - 1 and
     * arrive with action KEY_UP. MSG_KEY_NUMBER is the what value that both key handlers check
     * before acting.
     */
    companion object {
        private const val TAG = "NuevoProductoSam4sAct"
        private const val MAX_KEY = 49
        private const val MSG_KEY_NUMBER = 1
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
    }
    
    // Views principales
    private lateinit var editNombre: NoKeyboardEditText
    private lateinit var editCodigo: NoKeyboardEditText
    private lateinit var editDepartamento: NoKeyboardEditText
    private lateinit var editPrecio: NoKeyboardEditText
    private lateinit var editIva: NoKeyboardEditText
    private lateinit var editImpuestoInterno: NoKeyboardEditText
    /**
     * When checked, the price field is disabled and set to "0.00", and guardarProducto saves a
     * price of 0.0 without asking for a positive amount.
     */
    private lateinit var switchPrecioAbierto: Switch
    private lateinit var switchActivo: Switch
    /**
     * Holds the three product-type radios. On the keypad it is cycled by cambiarSeleccionRadio
     * instead of being edited directly.
     */
    private lateinit var radioGroupTipo: RadioGroup
    private lateinit var radioNormal: MaterialRadioButton
    private lateinit var radioFraccionable: MaterialRadioButton
    private lateinit var radioPesable: MaterialRadioButton
    private lateinit var btnGuardar: Button
    private lateinit var btnCancelar: Button
    
    // Views de header
    private lateinit var tvHora: TextView
    private lateinit var iconoImpresora: ImageView
    /**
     * Header indicator that updateAllIndicators sets to "123" or "ABC" for the field that has
     * focus.
     */
    private lateinit var tvTeclado: TextView
    private lateinit var tvTipoImpuesto: TextView
    /**
     * Checked means the internal tax is a percentage. Its listener copies the state into
     * esPorcentaje, which goes into the saved product.
     */
    private lateinit var switchTipoImpuesto: Switch
    /**
     * Clickable row that wraps switchTipoImpuesto. It is the second keypad stop of card 5 and
     * takes a selected look while focused there.
     */
    private lateinit var layoutToggleImpuesto: LinearLayout
    private lateinit var layoutSwitchPrecio: LinearLayout
    
    // Cards para navegación
    private lateinit var cardNombre: MaterialCardView
    private lateinit var cardCodigo: MaterialCardView
    private lateinit var cardDepartamento: MaterialCardView
    private lateinit var cardPrecio: MaterialCardView
    private lateinit var cardIva: MaterialCardView
    private lateinit var cardImpuesto: MaterialCardView
    private lateinit var cardTipo: MaterialCardView
    private lateinit var cardSwitch: MaterialCardView
    
    // Lista de campos para navegación
    private lateinit var camposNoKeyboard: List<NoKeyboardEditText>
    
    // Variables de estado
    private var currentCardIndex = 0
    /**
     * 0 means the price text field of card 3 has focus, and 1 means the open-price switch row
     * does. It is read only while currentCardIndex is 3.
     */
    private var subIndiceCardPrecio = 0
    /**
     * Same two-stop scheme as subIndiceCardPrecio, applied to card 5: 0 is the internal-tax field
     * and 1 is the percentage/amount toggle.
     */
    private var subIndiceCardImpuesto = 0
    /**
     * Starts as true and is changed only by switchTipoImpuesto's listener. guardarProducto stores
     * it as impuestoInternoEsPorcentaje.
     */
    private var esPorcentaje = true
    private var radioButtonSeleccionado = 0
    
    // Sistema de navegación por cards
    private var panelActual = 0 // 0=izquierdo (cards), 1=derecho (botones)
    private var posicionPanelIzquierdo = 0 // Última card enfocada en el panel izquierdo
    private var posicionPanelDerecho = 0 // 0=guardar, 1=cancelar
    /**
     * Picks upper or lower case in procesarTecladoQWERTY. It is reset to false every time the
     * QWERTY/numeric mode flips.
     */
    private var capsLockEnabled = false
    /**
     * Decides whether text cards accept letter keys and whether the header says "ABC". Numeric
     * cards set it to false on focus, and text cards set it back to true.
     */
    private var qwertyKeyboardEnabled = true
    /**
     * Set only by key "30" on a text card. While true, procesarEntradaTexto stops forcing QWERTY
     * back on, so a numeric choice made by the user stays in place.
     */
    private var modoNumericoTexto = false
    
    // Handlers para teclas SAM4S
    private lateinit var handlerKey: Handler
    /**
     * Second stage of key delivery. handlerKey reposts each key here with a 50 ms delay, and this
     * handler calls handleKeyPress.
     */
    private lateinit var handlerKeyOff: Handler
    /**
     * Drives the clock in the header. onDestroy clears it so the self-rescheduling runnable stops
     * with the activity.
     */
    private val handlerHora = Handler(Looper.getMainLooper())
    
    // Gestor de productos SAM4S 
    private lateinit var productosSAM4SManager: ProductosSAM4SManager
    
    // Lista de cards con sus campos correspondientes
    private val cardsList = mutableListOf<Pair<MaterialCardView, View>>()

    /**
     * The order is required: views must be bound before the cards list, field setup and listeners
     * use the lateinit references, and the handlers must exist before onResume installs the scan
     * listener that posts to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nuevo_producto_sam4s)
        
        initializeViews()
        initializeCardsList()
        setupSAM4SConfiguration()
        setupHandlers()
        setupClickListeners()
        
        // Inicializar el gestor de productos SAM4S
        if (Globales.esSAM4S()) {
            // The manager is assigned only on SAM4S, so any other code that reads it must first
            // pass an esSAM4S check, as guardarProducto does.
            productosSAM4SManager = ProductosSAM4SManager.getInstance(this)
            Log.d(TAG, "ProductosSAM4SManager inicializado")
        }
        
        // Configurar foco inicial según el estándar SAM4S
        if (Globales.esSAM4S()) {
            configurarFocoInicial()
        }
    }
    
    /**
     * Binds every view once. It also builds camposNoKeyboard in card order 0 to 5, so indexOf on a
     * field gives its card index. Then it starts the clock.
     */
    private fun initializeViews() {
        // Campos principales
        editNombre = findViewById(R.id.editNombre)
        editCodigo = findViewById(R.id.editCodigo)
        editDepartamento = findViewById(R.id.editDepartamento)
        editPrecio = findViewById(R.id.editPrecio)
        editIva = findViewById(R.id.editIva)
        editImpuestoInterno = findViewById(R.id.editImpuestoInterno)
        switchPrecioAbierto = findViewById(R.id.switchPrecioAbierto)
        switchTipoImpuesto = findViewById(R.id.switchTipoImpuesto)
        switchActivo = findViewById(R.id.switchActivo)
        radioGroupTipo = findViewById(R.id.radioGroupTipo)
        radioNormal = findViewById(R.id.radioNormal)
        radioFraccionable = findViewById(R.id.radioFraccionable)
        radioPesable = findViewById(R.id.radioPesable)
        btnGuardar = findViewById(R.id.btnGuardar)
        btnCancelar = findViewById(R.id.btnCancelar)
        
        // Views de header
        tvHora = findViewById(R.id.tvHora)
        iconoImpresora = findViewById(R.id.iconoImpresora)
        tvTeclado = findViewById(R.id.tvTeclado)
        tvTipoImpuesto = findViewById(R.id.tvTipoImpuesto)
        layoutToggleImpuesto = findViewById(R.id.layoutToggleImpuesto)
        layoutSwitchPrecio = findViewById(R.id.layoutSwitchPrecio)
        
        // Cards para navegación
        cardNombre = findViewById(R.id.cardNombre)
        cardCodigo = findViewById(R.id.cardCodigo)
        cardDepartamento = findViewById(R.id.cardDepartamento)
        cardPrecio = findViewById(R.id.cardPrecio)
        cardIva = findViewById(R.id.cardIva)
        cardImpuesto = findViewById(R.id.cardImpuesto)
        cardTipo = findViewById(R.id.cardTipo)
        cardSwitch = findViewById(R.id.cardSwitch)
        
        // Lista de campos para navegación
        camposNoKeyboard = listOf(
            editNombre, editCodigo, editDepartamento, editPrecio, editIva, editImpuestoInterno
        )
        
        // Iniciar actualización de hora
        iniciarActualizacionHora()
    }
    
    /**
     * The order of entries defines card indices 0 to 7 (name, code, department, price, VAT,
     * internal tax, type, active). navegarACard, enfocarCardActual, updateAllIndicators and
     * procesarEntradaCaracteres all hard-code those numbers, so reordering here changes what every
     * index means.
     */
    private fun initializeCardsList() {
        cardsList.clear()
        cardsList.add(Pair(cardNombre, editNombre as View))
        cardsList.add(Pair(cardCodigo, editCodigo as View))
        cardsList.add(Pair(cardDepartamento, editDepartamento as View))
        cardsList.add(Pair(cardPrecio, editPrecio as View))
        cardsList.add(Pair(cardIva, editIva as View))
        cardsList.add(Pair(cardImpuesto, editImpuestoInterno as View))
        cardsList.add(Pair(cardTipo, radioGroupTipo as View))
        cardsList.add(Pair(cardSwitch, switchActivo as View))
        
        Log.d(TAG, "Lista de cards inicializada con ${cardsList.size} elementos")
    }
    
    /**
     * On SAM4S, initializes the PtUtil library, hides the system bars and keeps the soft keyboard
     * hidden. Nothing here runs on other devices.
     */
    private fun setupSAM4SConfiguration() {
        if (Globales.esSAM4S()) {
            // Inicializar librería SAM4S
            PtUtil.init()
            
            // Ocultar barra de status y navegación
            val decorView = window.decorView
            // Immersive sticky mode keeps the status and navigation bars hidden. onResume applies
            // the same flags again when the activity returns.
            decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
            )
        }
        
        // Configuración del SO para evitar conflictos con NoKeyboardEditText
        if (Globales.esSAM4S()) {
            // Keeps the system keyboard from showing when the window gains focus. Text on this
            // screen comes from the physical keys or VirtualKeyboardDialog.
            window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            
            configurarCamposSAM4S()
        }
    }
    
    /**
     * For each of the six text fields, turns off the soft keyboard on focus and installs a focus
     * listener. That listener replaces any focus listener the field had before.
     */
    private fun configurarCamposSAM4S() {
        camposNoKeyboard.forEach { campo ->
            campo.suppressNextAutoShow()
            campo.showSoftInputOnFocus = false
            // Every time a field gains focus on SAM4S, the system keyboard is hidden again and the
            // header indicator is refreshed for the newly focused card.
            campo.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus && Globales.esSAM4S()) {
                    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
                    updateAllIndicators()
                }
            }
        }
    }
    
    /**
     * Builds the two-stage key pipeline on the main looper. The scan callback posts a key to
     * handlerKey, handlerKey forwards it to handlerKeyOff with a 50 ms delay, and handlerKeyOff
     * dispatches it.
     */
    private fun setupHandlers() {
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val keyNo: Int
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    keyNo = msg.arg1
                    if (keyNo >= 1 || keyNo < MAX_KEY) {
                        val delayKey = 50L
                        // The key code travels in arg1 of a message taken from handlerKeyOff's
                        // pool, and the 50 ms delay decides when handleKeyPress sees it.
                        val msg2 = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, keyNo, 0)
                        handlerKeyOff.sendMessageDelayed(msg2, delayKey)
                    }
                }
            }
        }
        
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val keyNo: Int
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    keyNo = msg.arg1
                    if (keyNo >= 1 || keyNo < MAX_KEY) {
                        // Pads the code to two digits so it matches the string cases in
                        // handleKeyPress; for example, code 9 becomes "09" (Enter) and code 21
                        // becomes "21" (up arrow).
                        val keyVal = String.format("%02d", keyNo)
                        handleKeyPress(keyVal)
                    }
                }
            }
        }
    }
    
    /**
     * Wires the buttons, the two switches and their clickable wrapper rows. On SAM4S it also gives
     * the buttons focus styling and makes every one of these views focusable, so requestFocus
     * works for keypad navigation.
     */
    private fun setupClickListeners() {
        // Botones principales
        btnGuardar.setOnClickListener {
            guardarProducto()
        }
        
        btnCancelar.setOnClickListener {
            // Cancel leaves the screen the same way ESC (key "23") does, through onBackPressed.
            onBackPressed()
        }
        
        // Switch de precio abierto
        switchPrecioAbierto.setOnCheckedChangeListener { _, isChecked ->
            val estado = if (isChecked) "ABIERTO" else "FIJO"
            if (Globales.esSAM4S()) {
                android.widget.Toast.makeText(
                    this,
                    "Precio: $estado",
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }
            
            // Deshabilitar/habilitar campo de precio
            editPrecio.isEnabled = !isChecked
            // Enabling open price overwrites whatever price was typed with "0.00". Turning it off
            // again only restores full opacity and leaves that text in place.
            if (isChecked) {
                editPrecio.setText("0.00")
                editPrecio.alpha = 0.5f
            } else {
                editPrecio.alpha = 1.0f
            }
        }
        
        // Switch de tipo de impuesto
        switchTipoImpuesto.setOnCheckedChangeListener { _, isChecked ->
            esPorcentaje = isChecked
            // The label next to the internal-tax field shows "%" for percentage and "$" for a
            // fixed amount.
            tvTipoImpuesto.text = if (isChecked) "%" else "$"
            editImpuestoInterno.hint = "0.00"
            
            if (Globales.esSAM4S()) {
                val mensaje = if (isChecked) "PORCENTAJE" else "MONTO FIJO"
                android.widget.Toast.makeText(this, mensaje, android.widget.Toast.LENGTH_SHORT).show()
            }
        }
        
        // Layout toggle de impuestos
        layoutToggleImpuesto.setOnClickListener {
            if (Globales.esSAM4S()) {
                // Flipping the switch here also runs its change listener, so esPorcentaje and the
                // label follow. Enter on card 5's toggle stop has the same effect.
                switchTipoImpuesto.isChecked = !switchTipoImpuesto.isChecked
            }
        }
        
        // Layout toggle de switch precio abierto
        layoutSwitchPrecio.setOnClickListener {
            if (Globales.esSAM4S()) {
                switchPrecioAbierto.isChecked = !switchPrecioAbierto.isChecked
            }
        }
        
        // Configurar colores cambiantes para botones en SAM4S
        if (Globales.esSAM4S()) {
            configurarEstilosBotones()
        }
        
        // Without these flags, requestFocus on the buttons and wrapper rows would have no effect,
        // and keypad navigation could not move focus to them.
        if (Globales.esSAM4S()) {
            // Hacer que los botones sean focusables para SAM4S
            btnGuardar.isFocusable = true
            btnGuardar.isFocusableInTouchMode = true
            btnCancelar.isFocusable = true
            btnCancelar.isFocusableInTouchMode = true
            layoutToggleImpuesto.isFocusable = true
            layoutToggleImpuesto.isFocusableInTouchMode = true
            layoutSwitchPrecio.isFocusable = true
            layoutSwitchPrecio.isFocusableInTouchMode = true
        }
    }
    
    /**
     * Colors each button from its own focus changes: filled with a color and white text while
     * focused, transparent with the primary text color otherwise. configurarBotonesEstadoGris
     * replaces these colors whenever a card is focused.
     */
    private fun configurarEstilosBotones() {
        // Configurar estilo de botón Guardar
        btnGuardar.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.accent))
                btnGuardar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            } else {
                view.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
                btnGuardar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            }
        }
        
        // Configurar estilo de botón Cancelar
        btnCancelar.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.modal_primary_color))
                btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            } else {
                view.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            }
        }
    }
    
    /**
     * Shows the time right away, then posts a runnable that reschedules itself to fire at the
     * start of each minute. handlerHora is cleared in onDestroy.
     */
    private fun iniciarActualizacionHora() {
        actualizarHora()
        // Actualizar cada minuto
        val handler = handlerHora
        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()
                // Calcular el tiempo hasta el próximo minuto exacto
                val ahora = java.util.Calendar.getInstance()
                val segundos = ahora.get(java.util.Calendar.SECOND)
                val milisegundos = ahora.get(java.util.Calendar.MILLISECOND)
                // This is the delay to the next whole minute. At 10:15:45.300, for example, it is
                // (60 - 45) * 1000 - 300 = 14700 ms.
                val tiempoHastaProximoMinuto = (60 - segundos) * 1000 - milisegundos
                
                handler.postDelayed(this, tiempoHastaProximoMinuto.toLong())
            }
        })
    }
    
    /**
     * Formats the current time as 24-hour HH:mm in the device locale.
     */
    private fun actualizarHora() {
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val horaActual = sdf.format(Date())
        tvHora.text = horaActual
    }
    
    // ==================== NAVEGACIÓN MEJORADA ====================
    
    private fun navegarACard(direccion: Int) {
        // Manejar navegación de subcards específicas
        when (currentCardIndex) {
            // Cards 3 and 5 each have two stops, so moving off them takes two steps. Forward from
            // the field goes to the switch or toggle; forward again resets the sub-index to 0 and
            // goes to the next card. Backward mirrors this.
            3 -> { // Card precio con switch integrado
                if (direccion > 0) {
                    if (subIndiceCardPrecio == 0) {
                        subIndiceCardPrecio = 1
                        enfocarCardActual()
                        return
                    } else {
                        subIndiceCardPrecio = 0
                        // With 8 cards, forward from index 7 wraps to 0 and backward from 0 wraps
                        // to 7.
                        val siguienteIndex = (currentCardIndex + 1) % cardsList.size
                        cambiarACard(siguienteIndex)
                        return
                    }
                } else {
                    if (subIndiceCardPrecio == 1) {
                        subIndiceCardPrecio = 0
                        enfocarCardActual()
                        return
                    } else {
                        subIndiceCardPrecio = 0
                        val anteriorIndex = if (currentCardIndex == 0) cardsList.size - 1 else currentCardIndex - 1
                        cambiarACard(anteriorIndex)
                        return
                    }
                }
            }
            5 -> { // Card impuesto con toggle integrado
                if (direccion > 0) {
                    if (subIndiceCardImpuesto == 0) {
                        subIndiceCardImpuesto = 1
                        enfocarCardActual()
                        return
                    } else {
                        subIndiceCardImpuesto = 0
                        val siguienteIndex = (currentCardIndex + 1) % cardsList.size
                        cambiarACard(siguienteIndex)
                        return
                    }
                } else {
                    if (subIndiceCardImpuesto == 1) {
                        subIndiceCardImpuesto = 0
                        enfocarCardActual()
                        return
                    } else {
                        subIndiceCardImpuesto = 0
                        val anteriorIndex = if (currentCardIndex == 0) cardsList.size - 1 else currentCardIndex - 1
                        cambiarACard(anteriorIndex)
                        return
                    }
                }
            }
        }
        
        // Navegación normal entre cards
        val nuevoIndexCard = when {
            // Moving forward onto card 3 or 5 always lands on the text field first, because its
            // sub-index is reset to 0.
            direccion > 0 -> {
                val siguiente = (currentCardIndex + 1) % cardsList.size
                
                if (currentCardIndex == 2 && siguiente == 3) {
                    subIndiceCardPrecio = 0
                }
                
                if (currentCardIndex == 4 && siguiente == 5) {
                    subIndiceCardImpuesto = 0
                }
                
                siguiente
            }
            else -> {
                // Moving backward onto card 3 or 5 lands on its second stop, so up from VAT (4)
                // reaches the price switch before the price field. For example: 4, then 3 with the
                // switch, then 3 with the field, then 2.
                val anterior = if (currentCardIndex == 0) cardsList.size - 1 else currentCardIndex - 1
                
                if (anterior == 3) {
                    subIndiceCardPrecio = 1
                }
                
                if (anterior == 5) {
                    subIndiceCardImpuesto = 1
                }
                
                anterior
            }
        }
        
        cambiarACard(nuevoIndexCard)
    }
    
    /**
     * Removes the focus look from the card being left, including the switch or toggle row of cards
     * 3 and 5. Then it records the new index and focuses it.
     */
    private fun cambiarACard(nuevoIndex: Int) {
        // Quitar estilo de foco de la card actual
        if (currentCardIndex < cardsList.size) {
            // The size guard keeps an index that is out of range from ever being read from
            // cardsList.
            val (cardAnterior, _) = cardsList[currentCardIndex]
            removerEstiloFoco(cardAnterior)
            
            // Si estamos saliendo de la card precio, remover también el estilo del switch integrado
            if (currentCardIndex == 3) {
                removerEstiloFocoSwitchPrecio()
            }
            
            // Si estamos saliendo de la card impuestos, remover también el estilo del toggle
            if (currentCardIndex == 5) {
                removerEstiloFocoToggle()
            }
        }
        
        // Cambiar a la nueva card
        currentCardIndex = nuevoIndex
        enfocarCardActual()
    }
    
    /**
     * Restores the toggle row's normal look: not selected, and a label in the primary color.
     */
    private fun removerEstiloFocoToggle() {
        if (Globales.esSAM4S()) {
            try {
                // Limpiar estado visual del toggle
                layoutToggleImpuesto.isSelected = false
                val colorPrimario = ContextCompat.getColor(this, R.color.modal_primary_color)
                tvTipoImpuesto.setTextColor(colorPrimario)
            } catch (e: Exception) {
                Log.e(TAG, "Error removiendo estilo de foco del toggle: ${e.message}")
            }
        }
    }
    
    /**
     * Only clears the selected state of the open-price row. Its look comes from the row's own
     * selected state.
     */
    private fun removerEstiloFocoSwitchPrecio() {
        if (Globales.esSAM4S()) {
            try {
                // Limpiar estado visual del switch precio
                layoutSwitchPrecio.isSelected = false
            } catch (e: Exception) {
                Log.e(TAG, "Error removiendo estilo de foco del switch precio: ${e.message}")
            }
        }
    }
    
    /**
     * Applies the focus look to the current card, turns both buttons grey, and moves real focus to
     * the view for that card and sub-stop. Text cards switch to QWERTY and numeric cards switch to
     * numeric mode.
     */
    private fun enfocarCardActual() {
        if (currentCardIndex >= cardsList.size) return
        
        val (card, campo) = cardsList[currentCardIndex]
        
        // Aplicar estilo visual de foco
        aplicarEstiloFoco(card)
        
        // Asegurar que los botones estén en estado gris cuando navegamos a cards
        configurarBotonesEstadoGris()
        
        // Configurar foco en el campo correspondiente
        when (currentCardIndex) {
            // Cards 0 and 2 (name, department) take letters. Cards 1, 3, 4 and 5 take digits when
            // their field stop is active.
            0 -> { // Nombre
                editNombre.requestFocus()
                activarModoQWERTY()
            }
            1 -> { // Código
                editCodigo.requestFocus()
                activarModoNumerico()
            }
            2 -> { // Departamento
                editDepartamento.requestFocus()
                activarModoQWERTY()
            }
            // On the switch stop the price field keeps no focus look of its own. The open-price
            // row gets the selected look, and the indicator is refreshed.
            3 -> { // Precio con Switch integrado
                if (subIndiceCardPrecio == 0) {
                    editPrecio.requestFocus()
                    activarModoNumerico()
                    removerEstiloFocoSwitchPrecio()
                } else if (subIndiceCardPrecio == 1) {
                    layoutSwitchPrecio.requestFocus()
                    aplicarEstiloFocoSwitchPrecio()
                    updateAllIndicators()
                }
            }
            4 -> { // IVA
                editIva.requestFocus()
                activarModoNumerico()
            }
            5 -> { // Impuesto con Toggle integrado
                if (subIndiceCardImpuesto == 0) {
                    editImpuestoInterno.requestFocus()
                    activarModoNumerico()
                    removerEstiloFocoToggle()
                } else if (subIndiceCardImpuesto == 1) {
                    layoutToggleImpuesto.requestFocus()
                    aplicarEstiloFocoToggle()
                    updateAllIndicators()
                }
            }
            6 -> { // RadioGroup Tipo
                radioGroupTipo.requestFocus()
                updateAllIndicators()
            }
            7 -> { // Switch Activo
                switchActivo.requestFocus()
                updateAllIndicators()
            }
        }
    }
    
    /**
     * Marks the tax toggle row as selected and turns its label white so it stands out on the
     * focused card's background.
     */
    private fun aplicarEstiloFocoToggle() {
        if (Globales.esSAM4S()) {
            try {
                layoutToggleImpuesto.isSelected = true
                val colorTextoBlanco = ContextCompat.getColor(this, android.R.color.white)
                tvTipoImpuesto.setTextColor(colorTextoBlanco)
            } catch (e: Exception) {
                Log.e(TAG, "Error aplicando estilo de foco al toggle: ${e.message}")
            }
        }
    }
    
    private fun aplicarEstiloFocoSwitchPrecio() {
        if (Globales.esSAM4S()) {
            try {
                layoutSwitchPrecio.isSelected = true
            } catch (e: Exception) {
                Log.e(TAG, "Error aplicando estilo de foco al switch precio: ${e.message}")
            }
        }
    }
    
    /**
     * Reads the virtual keyboard setting. When "sam4s_virtual_keyboard" is stored, its value wins
     * even if it is false; otherwise "sam4s_virtual_keyboard_enabled" is used. If neither is
     * stored, the result is false.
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
     * Maps card indices 0 to 5 to their text fields. For the type radio group (6), the active
     * switch (7) or any other index, it returns null.
     */
    private fun getFieldForIndex(index: Int): NoKeyboardEditText? {
        return when (index) {
            0 -> editNombre
            1 -> editCodigo
            2 -> editDepartamento
            3 -> editPrecio
            4 -> editIva
            5 -> editImpuestoInterno
            else -> null
        }
    }

    /**
     * Prefers the view that actually has focus when it is one of the text fields. Otherwise it
     * falls back to the field of the current card.
     */
    private fun getCurrentEditableField(): NoKeyboardEditText? {
        val focus = currentFocus
        if (focus is NoKeyboardEditText) {
            return focus
        }

        return getFieldForIndex(currentCardIndex)
    }

    /**
     * Key "43" opens or closes the virtual keyboard. If the focus is in the button panel, it first
     * returns to the left panel on the card of the chosen field, then opens the keyboard with
     * force, so the stored preference is ignored.
     */
    private fun toggleVirtualKeyboard() {
        if (VirtualKeyboardDialog.isActive()) {
            VirtualKeyboardDialog.dismissActive()
            Log.d(TAG, "Teclado virtual ocultado desde tecla física 43")
            return
        }

        val field = getCurrentEditableField() ?: camposNoKeyboard.firstOrNull()
        if (field != null) {
            if (panelActual != 0) {
                panelActual = 0
                // If the field is not among the six text fields, the card index falls back to 0.
                val newIndex = camposNoKeyboard.indexOf(field).takeIf { it >= 0 } ?: 0
                currentCardIndex = newIndex
                posicionPanelIzquierdo = newIndex
                enfocarCardActual()
            }
            showVirtualKeyboardFor(field, force = true)
        }
    }

    /**
     * Gives the card index of a text field. For a field outside camposNoKeyboard it gives the
     * current card index unchanged.
     */
    private fun getIndexForField(field: NoKeyboardEditText): Int {
        var index = camposNoKeyboard.indexOf(field)
        if (index < 0) {
            index = currentCardIndex
        }
        return index
    }

    /**
     * Returns false when no text field matches the current focus or card. In that case the caller
     * treats the key as not consumed.
     */
    private fun showVirtualKeyboardForCurrentField(force: Boolean): Boolean {
        val field = getCurrentEditableField() ?: return false
        return showVirtualKeyboardFor(field, force)
    }

    /**
     * Returns true when the keyboard is already open or has been scheduled, and false only when
     * force is off and the device is not SAM4S or the preference is disabled.
     */
    private fun showVirtualKeyboardFor(field: NoKeyboardEditText, force: Boolean): Boolean {
        if (VirtualKeyboardDialog.isActive()) return true

        if (!force && (!Globales.esSAM4S() || !isVirtualKeyboardPreferenceEnabled())) {
            return false
        }

        val index = getIndexForField(field)
        // Only fields of cards 0 to 2 move the navigation state here. For cards 3 to 5, focus
        // moves to the field but currentCardIndex and the panel stay as they are.
        if (index in 0..2) {
            panelActual = 0
            currentCardIndex = index
            posicionPanelIzquierdo = index
        }

        // Each requestFocus here is preceded by suppressNextAutoShow. The dialog is then opened
        // explicitly by showFor inside the posted block.
        if (!field.isFocused) {
            field.suppressNextAutoShow()
            field.requestFocus()
        }

        // The post defers opening until pending focus changes have run. Focus and whether the
        // dialog is open are checked again, because either may have changed in between.
        field.post {
            if (VirtualKeyboardDialog.isActive()) return@post
            if (!field.isFocused) {
                field.suppressNextAutoShow()
                field.requestFocus()
            }
            VirtualKeyboardDialog.showFor(field)
            Log.d(TAG, "Teclado virtual mostrado para campo ${field.id}")
        }
        return true
    }

    /**
     * Resets navigation to the first card of the left panel, with both sub-stops on their fields
     * and the right panel on Guardar. Then it applies focus.
     */
    private fun configurarFocoInicial() {
        // Configurar foco inicial en el panel izquierdo en la primera card
        panelActual = 0
        currentCardIndex = 0
        subIndiceCardPrecio = 0
        subIndiceCardImpuesto = 0
        posicionPanelDerecho = 0
        
        enfocarCardActual()
    }
    
    /**
     * Handles keys in a fixed order of precedence. After the key sound come key "43", then any key
     * the open virtual keyboard consumes, then Enter opening the keyboard, then navigation and
     * Enter actions, and last character entry. Moving a step changes which handler wins a code.
     */
    private fun handleKeyPress(keyVal: String) {
        KeySoundManager.playKeySound(this)
        
        
        // Manejo de teclas especiales SAM4S para abrir/cerrar teclado virtual
        if (keyVal == "43") {
            toggleVirtualKeyboard()
            return
        }

        // While the dialog is open it gets the first look at every key. If it reports the key as
        // handled, navigation and field input never see it.
        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
            return
        }

        // In the left panel, Enter on the fields of cards 0 to 5 (not on the price switch or tax
        // toggle) first tries to open the dialog. If that is
        // refused, Enter falls through to the handling below.
        if (keyVal == "09" && panelActual == 0) {
            // The sub-stops of cards 3 and 5 are switch rows, so Enter there must not open the
            // keyboard. They go on to the toggle logic below.
            val enSubnivel = (currentCardIndex == 3 && subIndiceCardPrecio == 1) || (currentCardIndex == 5 && subIndiceCardImpuesto == 1)
            val field = if (enSubnivel) null else getFieldForIndex(currentCardIndex)
            if (field != null && !VirtualKeyboardDialog.isActive()) {
                if (showVirtualKeyboardForCurrentField(force = false)) {
                    return
                }
            }
        }

        // Arrows, ESC and Enter end here with return. Any other code falls through to
        // procesarEntradaCaracteres.
        when (keyVal) {
            "21" -> { // Flecha arriba
                if (panelActual == 0) {
                    navegarACard(-1) // Navegar entre cards hacia arriba
                } else {
                    navegarArriba()
                }
                return
            }
            "22" -> { // Flecha abajo
                if (panelActual == 0) {
                    navegarACard(1) // Navegar entre cards hacia abajo
                } else {
                    navegarAbajo()
                }
                return
            }
            "23" -> { // Tecla ESC
                onBackPressed()
                return
            }
            "28" -> { // Flecha izquierda - cambiar a panel izquierdo
                if (panelActual == 1) {
                    panelActual = 0
                    // Going back to the left panel restores the card that was focused before the
                    // switch to the buttons. The sub-indices of cards 3 and 5 keep their previous
                    // values.
                    currentCardIndex = posicionPanelIzquierdo
                    enfocarCardActual()
                }
                return
            }
            "06" -> { // Flecha derecha - cambiar a panel derecho
                if (panelActual == 0) {
                    posicionPanelIzquierdo = currentCardIndex
                    panelActual = 1
                    // Entering the right panel always starts on Guardar, whichever button was
                    // selected last time.
                    posicionPanelDerecho = 0
                    enfocarBotonPanelDerecho()
                }
                return
            }
            "09" -> { // Enter - accionar botones según la posición actual
                // In the left panel, Enter on price or tax first moves onto the switch stop and
                // flips it on the next press. On the type card it cycles the radios, and on the
                // active card it flips the switch. On the other cards it moves to the next card.
                if (panelActual == 0) {
                    // Lógica para panel izquierdo
                    when (currentCardIndex) {
                        3 -> { // Card precio con switch integrado
                            if (subIndiceCardPrecio == 1) {
                                // Estamos en el subnivel del switch integrado
                                switchPrecioAbierto.isChecked = !switchPrecioAbierto.isChecked
                            } else {
                                // Entrar al subnivel del switch integrado
                                subIndiceCardPrecio = 1
                                enfocarCardActual()
                            }
                        }
                        5 -> { // Card impuesto con toggle integrado
                            if (subIndiceCardImpuesto == 1) {
                                // Estamos en el subnivel del toggle integrado
                                switchTipoImpuesto.isChecked = !switchTipoImpuesto.isChecked
                            } else {
                                // Entrar al subnivel del toggle integrado
                                subIndiceCardImpuesto = 1
                                enfocarCardActual()
                            }
                        }
                        6 -> cambiarSeleccionRadio()
                        7 -> {
                            // Flips the active switch and confirms the new state with a toast
                            // built from string resources.
                            switchActivo.isChecked = !switchActivo.isChecked
                            val estado = if (switchActivo.isChecked) getString(R.string.si_mayuscula) else getString(R.string.no_mayuscula)
                            android.widget.Toast.makeText(this, getString(R.string.activo_si_no, estado), android.widget.Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            // Para otras cards, Enter navega a la siguiente
                            navegarACard(1)
                        }
                    }
                } else if (panelActual == 1) {
                    // Accionar botón seleccionado según la posición en panel derecho
                    when (posicionPanelDerecho) {
                        // performClick runs the same listeners as a touch, so Enter on Guardar
                        // saves and Enter on Cancelar goes back.
                        0 -> btnGuardar.performClick()
                        1 -> btnCancelar.performClick()
                    }
                }
                return
            }
        }
        
        // Procesar entrada según el modo actual
        procesarEntradaCaracteres(keyVal)
    }
    
    /**
     * Cycles the checked radio through the enabled options, with Normal always included. For
     * example, with all three enabled and Normal checked, it moves to Fraccionable. If none is
     * checked, indexOfFirst gives -1 and (−1 + 1) % size selects Normal.
     */
    private fun cambiarSeleccionRadio() {
        val radioButtons = mutableListOf<MaterialRadioButton>()
        radioButtons.add(radioNormal)
        if (radioFraccionable.isEnabled) radioButtons.add(radioFraccionable)
        if (radioPesable.isEnabled) radioButtons.add(radioPesable)
        
        val indexActual = radioButtons.indexOfFirst { it.isChecked }
        val nuevoIndex = (indexActual + 1) % radioButtons.size
        
        radioButtons[nuevoIndex].isChecked = true
        
        // The toast names the type by reading back which radio is now checked, with Normal as the
        // fallback.
        val tipoSeleccionado = when {
            radioNormal.isChecked -> getString(R.string.tipo_normal)
            radioFraccionable.isChecked -> getString(R.string.tipo_fraccionable)
            radioPesable.isChecked -> getString(R.string.tipo_pesable)
            else -> getString(R.string.tipo_normal)
        }
        
        android.widget.Toast.makeText(this, getString(R.string.tipo_seleccionado, tipoSeleccionado), android.widget.Toast.LENGTH_SHORT).show()
    }
    
    /**
     * Passes every key event straight to the default handling. Terminal keys reach the form
     * through the scan listener and handleKeyPress.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }
    
    /**
     * The right panel has two positions. Up from Guardar (0) does nothing, so the selection does
     * not wrap.
     */
    private fun navegarArriba() {
        // Solo para panel derecho (botones)
        if (panelActual == 1) {
            if (posicionPanelDerecho > 0) {
                posicionPanelDerecho--
                enfocarBotonPanelDerecho()
            }
        }
    }
    
    /**
     * Down stops at Cancelar (1) and does not wrap back to Guardar.
     */
    private fun navegarAbajo() {
        // Solo para panel derecho (botones)
        if (panelActual == 1) {
            if (posicionPanelDerecho < 1) { // Solo 2 botones (guardar=0, cancelar=1)
                posicionPanelDerecho++
                enfocarBotonPanelDerecho()
            }
        }
    }
    
    /**
     * Clears the focus look from every card before moving focus to the selected button. Its own
     * focus listener then colors it, through configurarEstilosBotones.
     */
    private fun enfocarBotonPanelDerecho() {
        // Asegurarse de que todas las cards del panel izquierdo pierdan su estilo de foco
        limpiarEstilosFocoPanelIzquierdo()
        
        // Aplicar estilo de foco al botón correspondiente según la posición
        when (posicionPanelDerecho) {
            0 -> {
                btnGuardar.requestFocus()
                updateAllIndicators()
            }
            1 -> {
                btnCancelar.requestFocus()
                updateAllIndicators()
            }
        }
    }
    
    /**
     * Clears each of the eight cards directly instead of only the current one, so no card keeps a
     * focus look while a button is selected.
     */
    private fun limpiarEstilosFocoPanelIzquierdo() {
        if (!Globales.esSAM4S()) return
        
        removerEstiloFoco(cardNombre)
        removerEstiloFoco(cardCodigo)
        removerEstiloFoco(cardDepartamento)
        removerEstiloFoco(cardPrecio)
        removerEstiloFoco(cardIva)
        removerEstiloFoco(cardImpuesto)
        removerEstiloFoco(cardTipo)
        removerEstiloFoco(cardSwitch)
    }
    
    /**
     * Paints both buttons grey with white text. enfocarCardActual calls this on every card focus,
     * which overrides the colors a button took from its focus listener.
     */
    private fun configurarBotonesEstadoGris() {
        if (Globales.esSAM4S()) {
            try {
                // Configurar botón guardar en gris
                btnGuardar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
                btnGuardar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                
                // Configurar botón cancelar en gris
                btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
                btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            } catch (e: Exception) {
                Log.e(TAG, "Error configurando botones en gris: ${e.message}")
            }
        }
    }
    
    /**
     * Fills the card and its stroke with the primary modal color and turns all text and icons
     * inside white. Errors are logged, so a styling failure does not stop navigation.
     */
    private fun aplicarEstiloFoco(card: MaterialCardView) {
        // Solo aplicar cambios en dispositivos SAM4S
        if (Globales.esSAM4S()) {
            try {
                // Cambiar color de fondo de la card
                val colorFocoFondo = ContextCompat.getColor(this, R.color.modal_primary_color)
                card.setCardBackgroundColor(colorFocoFondo)
                card.strokeColor = ContextCompat.getColor(this, R.color.modal_primary_color)
                
                // Cambiar color de los textos de la card
                val colorFocoTexto = ContextCompat.getColor(this, android.R.color.white) // Blanco
                cambiarColoresTextosEnCard(card, colorFocoTexto)
                
            } catch (e: Exception) {
                Log.e(TAG, "Error aplicando estilo de foco: ${e.message}")
            }
        }
    }
    
    /**
     * Restores the normal card background and the primary text color for every text and icon
     * inside. The stroke keeps the primary modal color in both states.
     */
    private fun removerEstiloFoco(card: MaterialCardView) {
        // Solo remover cambios en dispositivos SAM4S
        if (Globales.esSAM4S()) {
            try {
                // Restaurar color original de fondo
                val colorOriginalFondo = ContextCompat.getColor(this, R.color.rvBackground)
                val colorOriginalTexto = ContextCompat.getColor(this, R.color.modal_text_primary)
                
                card.setCardBackgroundColor(colorOriginalFondo)
                card.strokeColor = ContextCompat.getColor(this, R.color.modal_primary_color)
                
                // Restaurar colores originales de textos
                cambiarColoresTextosEnCard(card, colorOriginalTexto)
                
            } catch (e: Exception) {
                Log.e(TAG, "Error removiendo estilo de foco: ${e.message}")
            }
        }
    }
    
    /**
     * Wraps the recursive walk so that any failure there only logs and leaves the current colors
     * unchanged.
     */
    private fun cambiarColoresTextosEnCard(card: MaterialCardView, colorTexto: Int) {
        try {
            // Función recursiva para cambiar colores de todos los TextView y EditText en la card
            cambiarColoresTextosRecursivo(card, colorTexto)
        } catch (e: Exception) {
            Log.e(TAG, "Error cambiando colores de texto: ${e.message}")
        }
    }
    
    private fun cambiarColoresTextosRecursivo(view: View, colorTexto: Int) {
        try {
            // EditText is tested before TextView because it extends TextView. This order is what
            // gives editable fields their hint color too. ImageViews are tinted, and groups are
            // walked child by child.
            when (view) {
                is android.widget.EditText -> {
                    view.setTextColor(colorTexto)
                    view.setHintTextColor(colorTexto)
                }
                is android.widget.TextView -> {
                    view.setTextColor(colorTexto)
                }
                is android.widget.ImageView -> {
                    // Para iconos, cambiar el color de filtro
                    view.setColorFilter(colorTexto)
                }
                is ViewGroup -> {
                    // Buscar recursivamente en todos los hijos
                    for (i in 0 until view.childCount) {
                        val child = view.getChildAt(i)
                        cambiarColoresTextosRecursivo(child, colorTexto)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en cambio recursivo de colores: ${e.message}")
        }
    }
    
    /**
     * Switching to numeric mode also turns caps lock off. The indicator is refreshed only when the
     * mode actually changes.
     */
    private fun activarModoNumerico() {
        // Siempre forzar el modo numérico para campos numéricos
        if (qwertyKeyboardEnabled) {
            qwertyKeyboardEnabled = false
            capsLockEnabled = false // Desactivar mayúsculas en modo numérico
            updateAllIndicators()
        }
    }
    
    /**
     * Does nothing when QWERTY is already on, so the user's caps lock state is kept. Turning
     * QWERTY on resets caps lock.
     */
    private fun activarModoQWERTY() {
        // Solo activar QWERTY si no está ya activo (para no sobrescribir el estado del usuario)
        if (!qwertyKeyboardEnabled) {
            qwertyKeyboardEnabled = true
            capsLockEnabled = false // Resetear mayúsculas al cambiar a QWERTY
            updateAllIndicators()
        }
    }
    
    /**
     * Numeric cards always show "123", whatever the mode flag says. Text cards, switch stops and
     * the button panel show "ABC" or "123" according to qwertyKeyboardEnabled.
     */
    private fun updateAllIndicators() {
        if (!Globales.esSAM4S()) return
        
        try {
            // Determinar si el campo actual es numérico
            val esCampoNumerico = if (panelActual == 0) {
                // The switch stops of cards 3 and 5 count as non-numeric, so while one is selected
                // the indicator follows the mode flag.
                when (currentCardIndex) {
                    1 -> true // Código SKU
                    3 -> subIndiceCardPrecio == 0 // Campo precio (no switch)
                    4 -> true // IVA
                    5 -> subIndiceCardImpuesto == 0 // Campo impuesto (no toggle)
                    else -> false
                }
            } else {
                false // En panel derecho (botones) el teclado no importa
            }
            
            // Actualizar indicador de teclado según el tipo de campo
            if (esCampoNumerico) {
                tvTeclado.text = "123" // Siempre mostrar 123 para campos numéricos
            } else {
                tvTeclado.text = if (qwertyKeyboardEnabled) "ABC" else "123"
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error actualizando indicadores: ${e.message}")
        }
    }
    
    /**
     * Keys typed while the virtual keyboard is open or the button panel is active are dropped
     * here. Cards 6 and 7 and the switch stops also take no characters.
     */
    private fun procesarEntradaCaracteres(keyVal: String) {
        if (VirtualKeyboardDialog.isActive()) return
        if (panelActual != 0) return // Solo procesar entrada en panel izquierdo
        
        // The same physical code means different things depending on the card: on numeric cards
        // "38" types "1", and on text cards it types "v".
        when (currentCardIndex) {
            0, 2 -> procesarEntradaTexto(keyVal) // Nombre y Departamento
            1 -> procesarEntradaNumerica(keyVal) // Código SKU
            3 -> {
                // Precio con switch integrado
                if (subIndiceCardPrecio == 0) {
                    procesarEntradaNumerica(keyVal) // Solo si está en el campo precio, no en el switch
                }
                // Si está en el switch (subIndiceCardPrecio == 1), no procesar entrada
            }
            4 -> procesarEntradaNumerica(keyVal) // IVA
            5 -> {
                // Impuesto interno con toggle integrado
                if (subIndiceCardImpuesto == 0) {
                    procesarEntradaNumerica(keyVal) // Solo si está en el campo, no en el toggle
                }
                // Si está en el toggle (subIndiceCardImpuesto == 1), no procesar entrada
            }
        }
    }
    
    /**
     * Maps the keypad's digit, "00", decimal point and backspace codes to their characters. Every
     * other code is ignored, so numeric fields cannot receive letters.
     */
    private fun procesarEntradaNumerica(keyVal: String) {
        // Forzar modo numérico antes de procesar
        activarModoNumerico()
        
        // Digits 0 to 9 and the decimal point go through insertarEnCampoActivo, where the price,
        // VAT and tax fields add their decimal rules.
        when (keyVal) {
            "38" -> insertarEnCampoActivo("1")
            "39" -> insertarEnCampoActivo("2") 
            "40" -> insertarEnCampoActivo("3")
            "41" -> insertarEnCampoActivo("4")
            "42" -> insertarEnCampoActivo("5")
            "31" -> insertarEnCampoActivo("6")
            "32" -> insertarEnCampoActivo("7")
            "34" -> insertarEnCampoActivo("8")
            "33" -> insertarEnCampoActivo("9")
            "37" -> insertarEnCampoActivo("0") // Tecla 0 específica
            "36" -> insertarEnCampoActivo("00")
            "35" -> insertarEnCampoActivo(".")
            "46" -> borrarUltimoCaracter() // Retroceso en modo numérico es borrar carácter
            else -> { /* Ignorar teclas no numéricas */ }
        }
    }
    
    private fun procesarEntradaTexto(keyVal: String) {
        // Permitir cambiar a modo numérico desde QWERTY
        if (!modoNumericoTexto) activarModoQWERTY() // Asegurar que QWERTY esté activo salvo que el usuario eligió numérico
        
        // Key "30" flips between QWERTY and numeric mode and remembers the choice in
        // modoNumericoTexto. In numeric mode a text field ignores all other keys, because only the
        // QWERTY path inserts characters.
        when (keyVal) {
            "30" -> {
                // Cambiar entre QWERTY y numérico
                qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                // modoNumericoTexto follows the new mode, so the next key on this card does not
                // switch QWERTY back on.
                modoNumericoTexto = !qwertyKeyboardEnabled
                if (!qwertyKeyboardEnabled) {
                    capsLockEnabled = false // Desactivar mayúsculas en modo numérico
                }
                updateAllIndicators()
                val estado = if (qwertyKeyboardEnabled) "QWERTY" else getString(R.string.numerico_mayuscula)
                android.widget.Toast.makeText(this, getString(R.string.teclado_qwerty_numerico, estado), android.widget.Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Solo procesar entrada QWERTY si está en modo QWERTY
                if (qwertyKeyboardEnabled) {
                    // Letters, space, "@", "-", ".", caps lock and backspace are handled only
                    // while QWERTY is on.
                    procesarTecladoQWERTY(keyVal)
                }
            }
        }
    }
    
    /**
     * Maps terminal key codes to characters, with caps lock choosing the letter case. Codes with
     * no entry are ignored.
     */
    private fun procesarTecladoQWERTY(keyVal: String) {
        when (keyVal) {
            "29" -> {
                capsLockEnabled = !capsLockEnabled
                updateAllIndicators()
                val estado = if (capsLockEnabled) getString(R.string.activadas_minuscula) else getString(R.string.desactivadas_minuscula)
                android.widget.Toast.makeText(this, getString(R.string.mayusculas_activadas_desactivadas, estado), android.widget.Toast.LENGTH_SHORT).show()
            }
            "46" -> {
                backspaceQWERTY()
            }
            "15" -> agregarQWERTY(" ")
            "07" -> agregarQWERTY("@")
            "14" -> agregarQWERTY("-")
            "35" -> agregarQWERTY(".")
            "48" -> agregarQWERTY(if (capsLockEnabled) "W" else "w")
            "13" -> agregarQWERTY(if (capsLockEnabled) "E" else "e")
            "34" -> agregarQWERTY(if (capsLockEnabled) "T" else "t")
            "33" -> agregarQWERTY(if (capsLockEnabled) "Y" else "y")
            "25" -> agregarQWERTY(if (capsLockEnabled) "U" else "u")
            "26" -> agregarQWERTY(if (capsLockEnabled) "J" else "j")
            "19" -> agregarQWERTY(if (capsLockEnabled) "I" else "i")
            "03" -> agregarQWERTY(if (capsLockEnabled) "O" else "o")
            "02" -> agregarQWERTY(if (capsLockEnabled) "P" else "p")
            "12" -> agregarQWERTY(if (capsLockEnabled) "Q" else "q")
            "32" -> agregarQWERTY(if (capsLockEnabled) "R" else "r")
            "45" -> agregarQWERTY(if (capsLockEnabled) "S" else "s")
            "41" -> agregarQWERTY(if (capsLockEnabled) "F" else "f")
            "42" -> agregarQWERTY(if (capsLockEnabled) "G" else "g")
            "31" -> agregarQWERTY(if (capsLockEnabled) "H" else "h")
            "20" -> agregarQWERTY(if (capsLockEnabled) "K" else "k")
            "04" -> agregarQWERTY(if (capsLockEnabled) "L" else "l")
            "27" -> agregarQWERTY(if (capsLockEnabled) "M" else "m")
            "40" -> agregarQWERTY(if (capsLockEnabled) "N" else "n")
            "11" -> agregarQWERTY(if (capsLockEnabled) "A" else "a")
            "47" -> agregarQWERTY(if (capsLockEnabled) "Z" else "z")
            "18" -> agregarQWERTY(if (capsLockEnabled) "D" else "d")
            "17" -> agregarQWERTY(if (capsLockEnabled) "C" else "c")
            "38" -> agregarQWERTY(if (capsLockEnabled) "V" else "v")
            "44" -> agregarQWERTY(if (capsLockEnabled) "X" else "x")
            "39" -> agregarQWERTY(if (capsLockEnabled) "B" else "b")
        }
    }
    
    /**
     * Inserts into whatever EditText has focus, not the field of the current card. If focus is
     * elsewhere, nothing is typed.
     */
    private fun insertarEnCampoActivo(valor: String) {
        val focusedView = currentFocus
        if (focusedView is EditText) {
            insertarEnEditText(focusedView, valor)
        }
    }
    
    /**
     * For price, VAT and internal tax it keeps a simple decimal format and returns early when it
     * edits the text itself. Everything else replaces the selection or inserts at the cursor.
     */
    private fun insertarEnEditText(editText: EditText, valor: String) {
        val start = editText.selectionStart
        val end = editText.selectionEnd
        val editable = editText.text
        val currentText = editable.toString()
        
        // Lógica especial para campos de precio e impuesto
        if (editText == editPrecio || editText == editIva || editText == editImpuestoInterno) {
            // Para el punto decimal
            if (valor == ".") {
                // A decimal point is refused when the field already has one or is empty. So "." on
                // an empty price does nothing, and the user must type a digit first.
                if (currentText.contains(".") || currentText.isEmpty()) {
                    return // No agregar punto si ya existe o si está vacío
                }
            }
            
            // Para el botón 00
            if (valor == "00") {
                // "00" is always applied at the end of the text, whatever the cursor position.
                // Empty gives "0", "0" gives "00", "12" gives "1200", "12." gives "12.00", "12.5"
                // gives "12.50", and "12.50" stays unchanged.
                if (currentText.isEmpty()) {
                    // Si está vacío, agregar solo "0"
                    editable.append("0")
                    return
                } else if (currentText == "0") {
                    // Si solo hay "0", reemplazarlo por "00"
                    editable.clear()
                    editable.append("00")
                    return
                } else if (currentText.contains(".")) {
                    // Si hay punto decimal, completar hasta 2 decimales
                    val parts = currentText.split(".")
                    // split on "." always yields at least two parts once a point is present, so
                    // parts[1] is the decimal part, which may be empty.
                    if (parts.size > 1) {
                        val decimalPart = parts[1]
                        when (decimalPart.length) {
                            0 -> editable.append("00") // ".00"
                            1 -> editable.append("0")  // ".X0"
                            // Si ya tiene 2 decimales, no agregar más
                        }
                    }
                    return
                } else {
                    // Si es un número entero, agregar "00"
                    editable.append("00")
                    return
                }
            }
            
            // Para números individuales, reemplazar "0" solitario
            if (valor.matches(Regex("\\d")) && currentText == "0") {
                // A lone "0" is replaced instead of extended, so typing "5" on "0" gives "5", not
                // "05".
                editable.clear()
                editable.append(valor)
                return
            }
            
            // Limitar decimales a máximo 2 después del punto
            if (currentText.contains(".")) {
                val parts = currentText.split(".")
                // With two decimals already present, a digit is refused only when the cursor is
                // after the point. For example, on "3.45" with the cursor at the end, "6" is
                // dropped, but digits can still go into the integer part.
                if (parts.size > 1 && parts[1].length >= 2) {
                    // Si ya tiene 2 decimales y se está posicionando después del punto, no permitir más números
                    if (editText.selectionStart > currentText.indexOf(".") && valor.matches(Regex("\\d"))) {
                        return
                    }
                }
            }
        }
        
        // A selection is replaced by the value. Otherwise the value is inserted at the cursor.
        if (start != end) {
            editable.replace(start, end, valor)
        } else {
            editable.insert(start, valor)
        }
    }
    
    /**
     * Letter keys use the same insertion path as digits, so a letter typed into the price, VAT or
     * tax field still passes through the decimal rules.
     */
    private fun agregarQWERTY(letra: String) {
        val focusedView = currentFocus
        if (focusedView is EditText) {
            insertarEnEditText(focusedView, letra)
        }
    }
    
    /**
     * Deletes in whatever EditText has focus. If focus is elsewhere, nothing changes.
     */
    private fun backspaceQWERTY() {
        val focusedView = currentFocus
        if (focusedView is EditText) {
            ejecutarBackspace(focusedView)
        }
    }
    
    /**
     * Numeric backspace (code "46") uses the same deletion as the QWERTY backspace.
     */
    private fun borrarUltimoCaracter() {
        backspaceQWERTY()
    }
    
    private fun ejecutarBackspace(editText: EditText) {
        val start = editText.selectionStart
        val end = editText.selectionEnd
        val editable = editText.text
        
        // Deletes the selection if there is one, else the character before the cursor. At position
        // 0 with no selection, nothing happens.
        if (start != end) {
            editable.replace(start, end, "")
        } else if (start > 0) {
            editable.replace(start - 1, start, "")
        }
    }
    
    /**
     * Validates, builds and stores a new product. It closes the screen only if the manager accepts
     * it; a rejection sends focus back to the first card, and an exception shows a generic error
     * toast.
     */
    private fun guardarProducto() {
        Log.d(TAG, "=== INICIANDO GUARDADO DE PRODUCTO ===")
        
        val nombre = editNombre.text.toString().trim()
        // The name is trimmed first, so a name made only of spaces counts as empty and the save
        // stops.
        if (nombre.isEmpty()) {
            android.widget.Toast.makeText(this, getString(R.string.nombre_producto_obligatorio), android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        
        val codigo = editCodigo.text.toString().trim()
        val departamento = editDepartamento.text.toString().trim()
        val precioAbierto = switchPrecioAbierto.isChecked
        // An unparseable or empty price becomes 0.0, and the next check then rejects it unless
        // open price is on. For example, "12.50" gives 12.5.
        val precio = if (precioAbierto) 0.0 else (editPrecio.text.toString().toDoubleOrNull() ?: 0.0)
        // An empty or unparseable VAT is saved as 21.0, while an empty internal tax becomes 0.0.
        val iva = editIva.text.toString().toDoubleOrNull() ?: 21.0
        val impuesto = editImpuestoInterno.text.toString().toDoubleOrNull() ?: 0.0
        val activo = switchActivo.isChecked
        
        // Zero and negative prices are rejected for fixed-price products. Open-price products skip
        // this check.
        if (!precioAbierto && precio <= 0) {
            android.widget.Toast.makeText(this, getString(R.string.ingrese_precio_valido), android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        
        // This check must stay ahead of the try block, because productosSAM4SManager is assigned
        // only on SAM4S and reading it otherwise would throw.
        if (!Globales.esSAM4S()) {
            android.widget.Toast.makeText(this, getString(R.string.productos_sam4s_solo), android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        
        // The manager supplies the next id. The name is saved in upper case, and if no radio is
        // checked the type falls back to NORMAL.
        try {
            // Generar ID y crear producto
            val nuevoId = productosSAM4SManager.generarSiguienteId()
            val nombreMayusculas = nombre.uppercase()
            val tipoProducto = when {
                radioNormal.isChecked -> TipoProductoSAM4S.NORMAL
                radioFraccionable.isChecked -> TipoProductoSAM4S.FRACCIONABLE
                radioPesable.isChecked -> TipoProductoSAM4S.PESABLE
                else -> TipoProductoSAM4S.NORMAL
            }
            
            val nuevoProducto = ProductoSAM4S(
                id = nuevoId,
                codigo = codigo,
                nombre = nombreMayusculas,
                precio = precio,
                departamento = departamento,
                iva = iva,
                impuestoInterno = impuesto,
                impuestoInternoEsPorcentaje = esPorcentaje,
                tipo = tipoProducto,
                precioAbierto = precioAbierto,
                activo = activo
            )
            
            // Guardar el producto
            val guardado = productosSAM4SManager.agregarProducto(nuevoProducto)
            
            // The toast shows the uppercased name and either the formatted price or the open-price
            // label, and the activity finishes right after.
            if (guardado) {
                Log.d(TAG, "✓ Producto guardado exitosamente")
                val precioFormateado = if (precioAbierto) getString(R.string.precio_abierto) else "${Globales.formatearDecimales(precio)}"
                android.widget.Toast.makeText(this, getString(R.string.producto_guardado_exitosamente, nombreMayusculas, precioFormateado), android.widget.Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Log.e(TAG, "✗ Error: Ya existe un producto con ese nombre o código")
                android.widget.Toast.makeText(this, getString(R.string.error_producto_existe), android.widget.Toast.LENGTH_LONG).show()
                
                // Resetear al estado inicial según estándar SAM4S
                panelActual = 0
                // After a rejection the form keeps its values, but focus returns to the name card
                // with both sub-stops back on their fields.
                currentCardIndex = 0
                subIndiceCardPrecio = 0
                subIndiceCardImpuesto = 0
                enfocarCardActual()
            }
        } catch (e: Exception) {
            Log.e(TAG, "✗ Error guardando producto: ${e.message}", e)
            android.widget.Toast.makeText(this, getString(R.string.new_product_save_error), android.widget.Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Every time the activity resumes on SAM4S, it hides the system keyboard and bars again,
     * refreshes the indicator and installs a new scan listener. onPause removes that listener, so
     * keys are delivered only while this screen is in front.
     */
    override fun onResume() {
        super.onResume()
        if (Globales.esSAM4S()) {
            window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            // Asegurar que la barra de navegación permanezca oculta
            val decorView = window.decorView
            decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
            )
            // Actualizar indicadores al reanudar
            updateAllIndicators()
            
            // Configurar ScanListener para teclas SAM4S
            PtUtil.setScanListener(object : ScanListener {
                // The result is a JSON array of events, each with "code" and "action". Only key-up
                // events with codes 1 to 48 are forwarded to handlerKey. An empty string is
                // ignored, and malformed JSON is logged and dropped.
                override fun onResult(res: Int, result: String) {
                    if (result.length == 0) return
                    try {
                        val resArray = JSONArray(result)
                        val arr_len = resArray.length()
                        for (i in 0 until arr_len) {
                            val result_json = resArray.getJSONObject(i)
                            val keyCode = result_json.getInt("code")
                            val keyAction = result_json.getInt("action")
                            // Forwarding only KEY_UP events means each key press reaches
                            // handleKeyPress once, not on both press and release.
                            if (keyCode > 0 && keyCode < MAX_KEY && keyAction == KEY_UP) {
                                val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, keyCode, 0)
                                handlerKey.sendMessage(msg)
                            }
                        }
                    } catch (e: JSONException) {
                            Log.e(TAG, "Error parsing JSON: ${e.message}")
                    }
                }
            })
        }
    }
    
    /**
     * Closes the system keyboard and any open virtual keyboard dialog, then detaches the scan
     * listener so key events stop reaching this activity.
     */
    override fun onPause() {
        super.onPause()
        ocultarTeclado()
        VirtualKeyboardDialog.dismissActive()
        
        // Limpiar ScanListener cuando se pausa la actividad
        if (Globales.esSAM4S()) {
            // Passing null removes the listener installed in onResume.
            PtUtil.setScanListener(null)
        }
    }
    
    /**
     * Removes the pending clock runnable. Without this it would keep rescheduling itself after the
     * activity is gone.
     */
    override fun onDestroy() {
        handlerHora.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    
    /**
     * Hides the system keyboard using the focused view's window token. When nothing has focus
     * there is no token, and the call is skipped.
     */
    private fun ocultarTeclado() {
        val view = currentFocus
        if (view != null) {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
