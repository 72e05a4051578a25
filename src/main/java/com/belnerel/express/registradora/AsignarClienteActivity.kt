/*
 * Lets the user pick the customer for a sale on a SAM4S terminal, using a two-panel screen driven
 * by the terminal's hardware keys: search box and filter radios on the left, customer list on the
 * right. Key events arrive as JSON from the PtUtil scan listener registered in onResume and pass
 * through two main-thread handlers. They become two-digit strings that handleKeyPress routes
 * either to editing the search box or to moving focus. Search text is debounced by a Timer before
 * filterClients rebuilds the adapter's list from the ClientesViewModel data. currentFocusArea (0
 * search, 1 filters, 2 list) is the shared state every key action reads and updateFocus draws;
 * choosing a customer stores it and finishes with RESULT_OK.
 */
package com.belnerel.express.registradora

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.data.Clientes
import com.belnerel.express.ventas.VentaViewModel

import android.alx.PtUtil
import android.alx.ScanListener

import org.json.JSONArray
import org.json.JSONException

class AsignarClienteActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "AsignarClienteAct"
        /**
         * Values of the "action" field in scan-listener JSON; only KEY_UP entries are forwarded,
         * so each physical press is handled once. KEY_DOWN is declared alongside but not compared
         * anywhere in this class.
         */
        private const val KEY_UP = 0x00
        private const val KEY_DOWN = 0x01
        /**
         * Exclusive upper bound for accepted key codes: codes 1 to 48 pass the checks in onResume
         * and both handlers, and 0 or 49 and above are dropped.
         */
        private const val MAX_KEY = 49
        /**
         * The single message "what" used by handlerKey and handlerKeyOff; arg1 carries the raw key
         * code.
         */
        private const val MSG_KEY_NUMBER = 1
    }

    private lateinit var clientesViewModel: ClientesViewModel
    /**
     * handlerKey receives codes from the scan listener and re-posts them 50 ms later to
     * handlerKeyOff, which turns them into the string form handleKeyPress expects. Both run on the
     * main looper, so key handling never touches views from the listener's thread.
     */
    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler

    // SAM4S: Elementos de interfaz centralizados
    private lateinit var editTextSearch: NoKeyboardEditText
    /**
     * These lateinit views are assigned only in the SAM4S branch of initializeViews; any method
     * reading them must be reached only when Globales.esSAM4S() is true, which is why most methods
     * begin with that guard.
     */
    private lateinit var shimmerLayoutSam4s: com.facebook.shimmer.ShimmerFrameLayout
    private lateinit var recyclerViewClientes: androidx.recyclerview.widget.RecyclerView
    private lateinit var layoutNoResults: LinearLayout
    private lateinit var textViewSummary: TextView
    private lateinit var textViewFilterTitle: TextView
    private lateinit var labelBuscarCliente: TextView

    // Barra de ayuda SAM4S
    private var tvHora: TextView? = null
    /**
     * Nullable rather than lateinit so actualizarHora and showState can simply skip when the help
     * bar views were never looked up.
     */
    private var iconoImpresora: ImageView? = null
    /**
     * Last value read from PtUtil.quePrinterState; -1 until queState runs on a SAM4S device, and
     * showState draws only 0 as the enabled printer icon.
     */
    private var printStatus: Int = -1

    // SAM4S: Variables de estado
    private var qwertyKeyboardEnabled = true
    /**
     * Chooses upper or lower case in handleQwertyKeyPress and is shown on the help bar only while
     * qwertyKeyboardEnabled is also true.
     */
    private var capsLockEnabled = false

    // SAM4S: Panel principal centralizado
    private lateinit var leftPanel: MaterialCardView  // Panel izquierdo (búsqueda + filtros)
    private lateinit var searchCard: MaterialCardView
    private lateinit var rightPanel: MaterialCardView  // Panel derecho (lista de clientes)

    // SAM4S: Navegación
    private var currentFocusArea = 0  // 0: búsqueda, 1: filtros, 2: lista
    private var selectedRadioPosition = 0 // 0: Todos, 1: Frecuentes, 2: Recientes
    /**
     * Remembered left-panel row, restored by itemIzquierda and itemDerecha when leaving the list,
     * so returning to the left panel lands on search or filters as last used.
     */
    private var leftPanelFocusPosition = 0 // 0: búsqueda, 1: filtros - para recordar posición en panel izquierdo

    // SAM4S: Datos y búsqueda
    private var selectedItemPosition = 0
    private var searchQuery = ""
    /**
     * Written by the radio listeners and by executeCardAction; filterClients reads searchQuery and
     * clientesList only.
     */
    private var currentFilter = 0 // 0: Todos, 1: Frecuentes, 2: Recientes

    // SAM4S: Componentes adicionales
    private lateinit var adapter: ClientesSam4sAdapter
    /**
     * Full list from the view model; filterClients always starts from this list, so clearing the
     * search shows every client again.
     */
    private var clientesList = listOf<Clientes>()
    private var filteredClientesList = listOf<Clientes>()
    /**
     * Debounce timer for search input; each text change cancels the previous one, so at most one
     * filter task is pending.
     */
    private var filterTimer: java.util.Timer? = null
    /**
     * Main-looper handler that carries both repeating runnables (keyboard hiding and clock
     * refresh); onDestroy removes all its callbacks so neither keeps running after the activity is
     * destroyed.
     */
    private val refreshHandler = Handler(android.os.Looper.getMainLooper())

    /**
     * Setup order matters: the layout must be set before initializeViews looks up views, the views
     * before setupSAM4SInterface builds the adapter, and the adapter before setupViewModels, whose
     * observer calls filterClients and uses the adapter. Handlers are created before onResume
     * registers the scan listener that posts to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ocultar ActionBar global para pantalla completa
        supportActionBar?.hide()

        // Pantalla completa
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )

        setContentView(R.layout.activity_asignar_cliente)

        // SOLUCIÓN SAM4S: Prevenir apertura automática del teclado
        if (Globales.esSAM4S()) {
            // Keeps the system IME hidden when the window gets focus and stops the layout from
            // resizing for it; text input comes from hardware keys or VirtualKeyboardDialog.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }

        // Detectar dispositivo (cachear para evitar múltiples evaluaciones)
        val shouldShowSAM4S = Globales.esSAM4S()
        Log.d(TAG, "shouldShowSAM4S: $shouldShowSAM4S (esSAM4S: ${Globales.esSAM4S()}, MODO_PRUEBAS: false)")

        initializeViews()

        qwertyKeyboardEnabled = true
        capsLockEnabled = false
        leftPanelFocusPosition = 0 // Inicializar posición de panel izquierdo

        // SAM4S: Configurar interfaz y datos (usando método centralizado)
        if (shouldShowSAM4S) {
            setupSAM4SInterface()
        }

        setupHandlers()
        setupViewModels()

        if (Globales.esSAM4S()) {
            // PtUtil is initialized before queState asks it for the printer state and before
            // onResume registers the scan listener.
            PtUtil.init()
        }

        queState()
        // Starts the minute-aligned clock refresh; it returns at once off SAM4S, where tvHora is
        // never set.
        iniciarActualizacionHora()

        // Verificación inicial de teclas de estado para SAM4S
        if (Globales.esSAM4S()) {
            updateAllIndicators()
        }
    }

    /**
     * On SAM4S it shows the two panels and help bar and assigns every lateinit view field;
     * otherwise it hides them and shows a toast, leaving those fields unassigned.
     */
    private fun initializeViews() {
        val sam4sPanelsLayout = findViewById<LinearLayout>(R.id.sam4sPanelsLayout)
        val helpBar = findViewById<MaterialCardView>(R.id.help_bar)
        val shouldShowSAM4S = Globales.esSAM4S()

        Log.d(TAG, "initializeViews - shouldShowSAM4S: $shouldShowSAM4S")

        if (shouldShowSAM4S) {
            // SAM4S: Mostrar interfaz
            sam4sPanelsLayout.visibility = View.VISIBLE
            helpBar.visibility = View.VISIBLE
            Log.d(TAG, "Mostrando diseño SAM4S")

            // Elementos principales
            tvHora = findViewById<TextView>(R.id.tvHora)
            iconoImpresora = findViewById<ImageView>(R.id.iconoImpresora)

            // SAM4S: Interfaz centralizada
            editTextSearch = findViewById(R.id.editTextSearch)
            leftPanel = findViewById(R.id.leftPanel)
            rightPanel = findViewById(R.id.rightPanel)
            searchCard = findViewById(R.id.searchCard)
            textViewFilterTitle = findViewById(R.id.textViewFilterTitle)
            labelBuscarCliente = findViewById(R.id.labelBuscarCliente)
            textViewSummary = findViewById(R.id.textViewSummary)
            recyclerViewClientes = findViewById(R.id.recyclerViewClientes)
            layoutNoResults = findViewById(R.id.layoutNoResults)
            shimmerLayoutSam4s = findViewById(R.id.shimmerLayoutSam4s)


        } else {
            // Dispositivo no compatible
            sam4sPanelsLayout.visibility = View.GONE
            helpBar.visibility = View.GONE

            Log.d(TAG, "Ocultando diseño SAM4S - dispositivo no compatible")

            Toast.makeText(this, getString(R.string.dispositivo_no_compatible_sam4s), Toast.LENGTH_SHORT).show()
        }
    }

    // ========================================
    // CONFIGURACIÓN DE INTERFAZ SAM4S
    // ========================================

    private fun setupSAM4SInterface() {
        // Besides the guard, onCreate calls this only when esSAM4S() is true, so the views from
        // initializeViews are present.
        if (!Globales.esSAM4S()) return

        Log.d(TAG, "setupSAM4SInterface - Configurando interfaz SAM4S")

        // Configurar adapter
        adapter = ClientesSam4sAdapter(this) { selectedClient ->
            selectClient(selectedClient)
        }

        // Configurar RecyclerView
        recyclerViewClientes.adapter = adapter
        recyclerViewClientes.layoutManager = LinearLayoutManager(this)

        // Configurar EditText para búsqueda
        setupEditTextForSAM4S()

        // Configurar RadioButtons de filtros
        setupFilterListeners()

        // Configurar foco inicial
        updateFocus()
    }

    /**
     * If the key "sam4s_virtual_keyboard" exists its value wins, even when false; only when it is
     * missing is "sam4s_virtual_keyboard_enabled" read, and if both are missing the result is
     * false.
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
     * Configures the search field so it can hold focus and receive text from hardware keys while
     * the system keyboard stays closed: focus hides the IME, a repeating runnable keeps hiding it,
     * and a TextWatcher debounces filtering.
     */
    private fun setupEditTextForSAM4S() {
        // showSoftInputOnFocus=false stops the platform from opening the IME when the field gains
        // focus; the listener below covers the case where it opens anyway.
        editTextSearch.suppressNextAutoShow()
        editTextSearch.showSoftInputOnFocus = false

        // SAM4S: Otorgar foco sin mostrar teclado del sistema
        editTextSearch.onFocusChangeListener = android.view.View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Asegurar que NO se muestre automáticamente
                imm.hideSoftInputFromWindow(editTextSearch.windowToken, 0)
            }
        }

        // Every change re-filters, including those made by agregarQWERTY, backspaceQWERTY,
        // handleNumericKeyForSearch and clearSearch, since each goes through setText.
        editTextSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // SAM4S: Reprogramar el filtrado en cada cambio de texto
                filterTimer?.cancel()
                // A cancelled Timer cannot be reused, so each change creates a new one. Example:
                // typing "ab" quickly cancels the task for "a", and only one filter runs, 300 ms
                // after "b".
                filterTimer = java.util.Timer()
                filterTimer?.schedule(object : java.util.TimerTask() {
                    override fun run() {
                        // TimerTask runs on the Timer's own thread, so the work is posted to the
                        // UI thread because filterClients updates the adapter and views.
                        runOnUiThread {
                            // s is the live Editable, read when the task fires, so the query is
                            // the text as it stands 300 ms after the last change.
                            searchQuery = s?.toString() ?: ""
                            filterClients()
                        }
                    }
                }, 300) // Delay de 300ms para búsqueda en tiempo real
            }
        })

        // SAM4S: Handler para mantener ocultos los teclados automáticos
        val handler = refreshHandler
        // Re-posts itself every 500 ms with no stop condition of its own; it ends only when
        // onDestroy clears refreshHandler.
        val runnable = object : Runnable {
            override fun run() {
                // Forzar ocultación del teclado del sistema periódicamente
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editTextSearch.windowToken, 0)

                // Ejecutar cada 500ms para mantener el control de teclados
                handler.postDelayed(this, 500)
            }
        }
        handler.post(runnable)
    }



    /**
     * Each listener reacts only to the button becoming checked, so the button being unchecked at
     * the same time does not trigger a second refilter. Checking a radio from code
     * (updateRadioSelection, executeCardAction) also fires these listeners when the state actually
     * changes.
     */
    private fun setupFilterListeners() {
        val radioTodos = findViewById<com.google.android.material.radiobutton.MaterialRadioButton>(R.id.radioTodos)
        val radioFrecuentes = findViewById<com.google.android.material.radiobutton.MaterialRadioButton>(R.id.radioFrecuentes)
        val radioRecientes = findViewById<com.google.android.material.radiobutton.MaterialRadioButton>(R.id.radioRecientes)

        radioTodos.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentFilter = 0
                selectedRadioPosition = 0
                textViewFilterTitle.text = "Clientes: Todos"
                filterClients()
            }
        }

        radioFrecuentes.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentFilter = 1
                selectedRadioPosition = 1
                textViewFilterTitle.text = "Clientes: Frecuentes"
                filterClients()
            }
        }

        radioRecientes.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentFilter = 2
                selectedRadioPosition = 2
                textViewFilterTitle.text = "Clientes: Recientes"
                filterClients()
            }
        }
    }

    /**
     * LiveData delivers the current value on observe and again on each change; every delivery
     * replaces clientesList and refilters with the present query.
     */
    private fun setupViewModels() {
        clientesViewModel = ViewModelProvider(this).get(ClientesViewModel::class.java)

        clientesViewModel.todosLosClientes.observe(this) { clientes ->
            clientesList = clientes
            filterClients()
        }
    }

    /**
     * Rebuilds filteredClientesList from clientesList using searchQuery, pushes it to the adapter,
     * refreshes the summary and empty-state views, then resets the selection. Public, but the
     * adapter it uses exists only after setupSAM4SInterface, hence the guard.
     */
    fun filterClients() {
        if (!Globales.esSAM4S()) return

        val query = searchQuery
        var filteredClients = clientesList

        // Queries shorter than 2 characters show the full list. Example: "a" keeps every client,
        // "ab" keeps clients whose srazonsocial or id contains "ab" in any letter case.
        if (query.isNotEmpty() && query.length >= 2) {
            filteredClients = clientesList.filter { client ->
                client.srazonsocial.contains(query, ignoreCase = true) ||
                client.id.contains(query, ignoreCase = true)
            }
        }

        // Ya filtrado por query; no aplicaremos filtros de atributos

        filteredClientesList = filteredClients
        adapter.updateClients(filteredClientesList)
        updateSummary()
        updateNoResultsVisibility()

        // Auto-seleccionar "Consumidor Final"
        selectedItemPosition = 0
        if (filteredClientesList.isNotEmpty()) {
            adapter.setSelectedPosition(selectedItemPosition)

            // Buscar cliente con nombre "Consumidor Final"
            val consumidorFinalIndex = filteredClientesList.indexOfFirst { cliente ->
                cliente.srazonsocial.equals("Consumidor Final", ignoreCase = true)
            }

            if (consumidorFinalIndex != -1) {
                selectedItemPosition = consumidorFinalIndex
                adapter.setSelectedPosition(selectedItemPosition)
                recyclerViewClientes.scrollToPosition(selectedItemPosition)
            }
        }
    }

    /**
     * Example: 1 result with no query gives "Total: 1 " followed by the cliente_singular string;
     * with a query, the clientes_encontrados string is appended once more.
     */
    private fun updateSummary() {
        val totalClientes = filteredClientesList.size
        val singular = if (totalClientes == 1) getString(R.string.cliente_singular) else getString(R.string.clientes_encontrados)
        val searchText = if (searchQuery.isNotEmpty()) " ${getString(R.string.clientes_encontrados)}" else ""
        textViewSummary.text = "Total: $totalClientes $singular$searchText"
    }

    private fun updateNoResultsVisibility() {
        // The no-results panel appears only for an empty search result; an empty list with no
        // query still shows the RecyclerView.
        if (filteredClientesList.isEmpty() && searchQuery.isNotEmpty()) {
            layoutNoResults.visibility = View.VISIBLE
            recyclerViewClientes.visibility = View.GONE
        } else {
            layoutNoResults.visibility = View.GONE
            recyclerViewClientes.visibility = View.VISIBLE
        }
    }

    @SuppressLint("HandlerLeak")
    private fun setupHandlers() {
        handlerKey = object : Handler(getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Only codes 1 to 48 are forwarded; the 50 ms delay before handlerKeyOff handles
                // the key defers the key's action to a later main-thread message.
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 && msg.arg1 < MAX_KEY) {
                        val temp = String.format("%02d", msg.arg1)
                        handlerKeyOff.sendMessageDelayed(
                            handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0),
                            50
                        )
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 && msg.arg1 < MAX_KEY) {
                        // "%02d" pads to two digits, e.g. code 9 becomes "09" and code 43 stays
                        // "43", matching the string keys compared in handleKeyPress and
                        // handleQwertyKeyPress.
                        val val_ = String.format("%02d", msg.arg1)
                        handleKeyPress(val_)
                    }
                }
            }
        }
    }

    /**
     * Handles keys in a fixed order: sound, then key 43 toggles the virtual keyboard, then an open
     * VirtualKeyboardDialog may consume the key, then key 09 on the search field may open that
     * keyboard. After that, letter mode routes everything to handleQwertyKeyPress and numeric mode
     * uses the table below. Each earlier step that handles the key returns, so later steps do not
     * see it.
     */
    private fun handleKeyPress(keyVal: String) {
        KeySoundManager.playKeySound(this)

        // Tecla 43 muestra/oculta el teclado virtual
        if (keyVal == "43") {
            toggleVirtualKeyboard()
            return
        }

        // When the dialog accepts the key, the activity does no navigation or editing of its own
        // for it.
        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
            return
        }

        // Key 09 on the search field opens the virtual keyboard only when the preference allows
        // it; otherwise showVirtualKeyboardForSearch returns false and 09 falls through to its
        // normal action.
        if (keyVal == "09" && currentFocusArea == 0 && !VirtualKeyboardDialog.isActive()) {
            if (showVirtualKeyboardForSearch(force = false)) {
                return
            }
        }

        if (qwertyKeyboardEnabled) {
            handleQwertyKeyPress(keyVal)
            return
        }

        // Numeric mode: some codes (e.g. 38 to 42, 31 to 34) that type letters in letter mode
        // insert digits here, so the same key gives different text depending on
        // qwertyKeyboardEnabled.
        when (keyVal) {
            "06" -> itemDerecha()
            "28" -> itemIzquierda()
            "21" -> itemArriba()
            "22" -> itemAbajo()
            "30" -> {
                // In this branch the flag is always false beforehand, so key 30 here turns letter
                // mode back on.
                qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                Toast.makeText(
                    this,
                    if (qwertyKeyboardEnabled) getString(R.string.teclado_qwerty_activado) else getString(R.string.teclado_qwerty_desactivado),
                    Toast.LENGTH_SHORT
                ).show()
                updateQwertyKeyboardIcon()
                updateCapsLockIcon()
            }
            "46" -> clearSearch()
            "09" -> executeCardAction()
            "23" -> onBackPressed()
            // Teclas numéricas para la búsqueda
            "36" -> handleNumericKeyForSearch("00")
            "38" -> handleNumericKeyForSearch("1")
            "39" -> handleNumericKeyForSearch("2")
            "40" -> handleNumericKeyForSearch("3")
            "41" -> handleNumericKeyForSearch("4")
            "42" -> handleNumericKeyForSearch("5")
            "31" -> handleNumericKeyForSearch("6")
            "32" -> handleNumericKeyForSearch("7")
            "34" -> handleNumericKeyForSearch("8")
            "33" -> handleNumericKeyForSearch("9")
            "37" -> handleNumericKeyForSearch("0")
        }
    }

    /**
     * Key 43 acts as a show/hide switch: it closes an open dialog, or opens one for the search
     * field regardless of the preference.
     */
    private fun toggleVirtualKeyboard() {
        if (VirtualKeyboardDialog.isActive()) {
            VirtualKeyboardDialog.dismissActive()
            Log.d(TAG, "Teclado virtual ocultado desde tecla física 43")
        } else {
            showVirtualKeyboardForSearch(force = true)
        }
    }

    /**
     * Returns true when a virtual keyboard is already open or is being shown, and false only when
     * not forced and the preference is off, letting the caller fall back to the key's normal
     * action.
     */
    private fun showVirtualKeyboardForSearch(force: Boolean): Boolean {
        if (VirtualKeyboardDialog.isActive()) {
            return true
        }

        val shouldShow = force || isVirtualKeyboardPreferenceEnabled()
        if (!shouldShow) {
            return false
        }

        // Moving to area 0 goes through updateFocus, which redraws the panels and focuses the
        // field; if already in area 0, only focus is requested.
        if (currentFocusArea != 0) {
            currentFocusArea = 0
            updateFocus()
        } else if (!editTextSearch.isFocused) {
            editTextSearch.requestFocus()
        }

        // Showing is posted so the focus request is processed first; inside, the active check is
        // repeated in case another path opened a dialog meanwhile.
        editTextSearch.post {
            if (VirtualKeyboardDialog.isActive()) return@post
            if (!editTextSearch.isFocused) {
                editTextSearch.requestFocus()
            }
            VirtualKeyboardDialog.showFor(editTextSearch)
            Log.d(TAG, "Teclado virtual mostrado para búsqueda")
        }
        return true
    }
    private fun handleQwertyKeyPress(keyVal: String) {
        // Activar teclado virtual con Enter si la preferencia está activa y no hay teclado activo
        if (keyVal == "09" && currentFocusArea == 0 && !VirtualKeyboardDialog.isActive()) {
            if (showVirtualKeyboardForSearch(force = false)) {
                return
            }
        }

        // Letter mode: each code types one character or performs navigation and control; unlisted
        // codes do nothing.
        when (keyVal) {
            // Letras del teclado QUERTY
            "47" -> agregarQWERTY(if (capsLockEnabled) "Z" else "z")    // z
            "44" -> agregarQWERTY(if (capsLockEnabled) "X" else "x")    // x
            "17" -> agregarQWERTY(if (capsLockEnabled) "C" else "c")    // c
            "38" -> agregarQWERTY(if (capsLockEnabled) "V" else "v")    // v
            "39" -> agregarQWERTY(if (capsLockEnabled) "B" else "b")    // b
            "40" -> agregarQWERTY(if (capsLockEnabled) "N" else "n")    // n
            "27" -> agregarQWERTY(if (capsLockEnabled) "M" else "m")    // m
            "45" -> agregarQWERTY(if (capsLockEnabled) "S" else "s")    // s
            "18" -> agregarQWERTY(if (capsLockEnabled) "D" else "d")    // d
            "13" -> agregarQWERTY(if (capsLockEnabled) "E" else "e")    // e
            "41" -> agregarQWERTY(if (capsLockEnabled) "F" else "f")    // f
            "42" -> agregarQWERTY(if (capsLockEnabled) "G" else "g")    // g
            "19" -> agregarQWERTY(if (capsLockEnabled) "I" else "i")    // i
            "26" -> agregarQWERTY(if (capsLockEnabled) "J" else "j")    // j
            "20" -> agregarQWERTY(if (capsLockEnabled) "K" else "k")    // k
            "04" -> agregarQWERTY(if (capsLockEnabled) "L" else "l")    // l
            "31" -> agregarQWERTY(if (capsLockEnabled) "H" else "h")    // h
            "32" -> agregarQWERTY(if (capsLockEnabled) "R" else "r")    // r
            "34" -> agregarQWERTY(if (capsLockEnabled) "T" else "t")    // t
            "33" -> agregarQWERTY(if (capsLockEnabled) "Y" else "y")    // y
            "48" -> agregarQWERTY(if (capsLockEnabled) "W" else "w")    // w
            "12" -> agregarQWERTY(if (capsLockEnabled) "Q" else "q")    // q
            "02" -> agregarQWERTY(if (capsLockEnabled) "P" else "p")    // p
            "03" -> agregarQWERTY(if (capsLockEnabled) "O" else "o")    // o
            "25" -> agregarQWERTY(if (capsLockEnabled) "U" else "u")    // u
            "11" -> agregarQWERTY(if (capsLockEnabled) "A" else "a")    // a

            // Teclas especiales QWERTY
            "07" -> agregarQWERTY("@")   // @
            "14" -> agregarQWERTY("-")   // -
            "15" -> agregarQWERTY(" ")   // Espacio
            "35" -> agregarQWERTY(".")   // Punto

            "28" -> itemIzquierda() // Flecha izquierda en teclado QUERTY

            "06" -> itemDerecha() // Flecha derecha en teclado QUERTY

            "21" -> itemArriba() // Flecha arriba en teclado QUERTY

            "22" -> itemAbajo() // Flecha abajo en teclado QUERTY

            // Teclas de control QUERTY
            "30" -> { // Desactivar teclado QUERTY
                // Unlike the numeric-mode handler, key 30 here only turns letter mode off, and key
                // 29 toggles caps lock only in this mode.
                qwertyKeyboardEnabled = false
                Toast.makeText(this, getString(R.string.teclado_qwerty_desactivado), Toast.LENGTH_SHORT).show()
                updateQwertyKeyboardIcon()
                updateCapsLockIcon()
                // Volver al teclado numérico normal
            }

            "29" -> { // Caps Lock
                capsLockEnabled = !capsLockEnabled
                Toast.makeText(this, if (capsLockEnabled) getString(R.string.mayusculas_activadas) else getString(R.string.mayusculas_desactivadas), Toast.LENGTH_SHORT).show()
                updateCapsLockIcon()
            }

            "09" -> { executeCardAction() }

            "23" -> { onBackPressed() } // ESC

            "46" -> { backspaceQWERTY() }

        }
    }

    /**
     * Inserts text at the cursor, replacing any selection, and places the cursor after it.
     * Example: "abc" with cursor at 1 and "x" gives "axbc", cursor 2; with "bc" selected (1 to 3)
     * it gives "ax", cursor 2. Keys are ignored unless the search area has focus.
     */
    private fun agregarQWERTY(letra: String) {
        if (currentFocusArea == 0) { // Solo si estamos en el campo de búsqueda
            val selectionStart = editTextSearch.selectionStart
            val selectionEnd = editTextSearch.selectionEnd
            val textoActual = editTextSearch.text.toString()

            val nuevoTexto = if (selectionStart != selectionEnd) {
                // Hay caracteres seleccionados, reemplazarlos
                val beforeSelection = textoActual.substring(0, selectionStart)
                val afterSelection = textoActual.substring(selectionEnd)
                beforeSelection + letra + afterSelection
            } else {
                // No hay selección, insertar en posición del cursor
                val stringBuilder = StringBuilder(textoActual)
                stringBuilder.insert(selectionStart, letra)
                stringBuilder.toString()
            }

            // setText fires the TextWatcher, so each typed character restarts the 300 ms filter
            // delay.
            editTextSearch.setText(nuevoTexto)
            // Posicionar el cursor después del carácter insertado
            val newCursorPos = selectionStart + letra.length
            editTextSearch.setSelection(newCursorPos)
        }
    }
    /**
     * Deletes the selection, or the character before the cursor. Example: "abc" with cursor at 2
     * gives "ac", cursor 1; with cursor at 0 the text is kept and the cursor stays at 0.
     */
    private fun backspaceQWERTY() {
        if (currentFocusArea == 0) { // Solo si estamos en el campo de búsqueda
            val selectionStart = editTextSearch.selectionStart
            val selectionEnd = editTextSearch.selectionEnd
            val textoActual = editTextSearch.text.toString()

            val nuevoTexto = if (selectionStart != selectionEnd) {
                // Hay caracteres seleccionados, eliminarlos
                val beforeSelection = textoActual.substring(0, selectionStart)
                val afterSelection = textoActual.substring(selectionEnd)
                beforeSelection + afterSelection
            } else if (selectionStart > 0) {
                // No hay selección, eliminar el carácter anterior a la posición del cursor
                val beforeCursor = textoActual.substring(0, selectionStart - 1)
                val afterCursor = textoActual.substring(selectionStart)
                beforeCursor + afterCursor
            } else {
                // Cursor al inicio, no hacer nada
                textoActual
            }

            editTextSearch.setText(nuevoTexto)
            // Posicionar el cursor en la ubicación correcta
            val newCursorPos = if (selectionStart == selectionEnd) {
                if (selectionStart > 0) selectionStart - 1 else 0
            } else {
                selectionStart
            }
            editTextSearch.setSelection(newCursorPos)
        }
    }


    /**
     * Inserts at selectionStart and does not remove a selection. Example: "12" with cursor at 2
     * and key 36 ("00") gives "1200", cursor 4.
     */
    private fun handleNumericKeyForSearch(digit: String) {
        if (currentFocusArea == 0) {
            val currentText = editTextSearch.text.toString()
            val cursorPosition = editTextSearch.selectionStart

            val newText = StringBuilder(currentText)
                .insert(cursorPosition, digit)
                .toString()

            editTextSearch.setText(newText)
            editTextSearch.setSelection(cursorPosition + digit.length)
        }
    }

    /**
     * Clears only in the search area; the TextWatcher then refilters with an empty query,
     * restoring the full list after the 300 ms delay.
     */
    private fun clearSearch() {
        if (currentFocusArea == 0) {
            editTextSearch.setText("")
        }
    }

    /**
     * Switches between the two panels: from search or filters (0 or 1) it goes to the list (2);
     * from the list it returns to leftPanelFocusPosition. itemDerecha computes the same
     * transitions.
     */
    private fun itemIzquierda() {
        if (!Globales.esSAM4S()) return

        val anterior = currentFocusArea
        // Si estoy en búsqueda o filtros, salto a la lista
        currentFocusArea = if (anterior == 0 || anterior == 1) {
            2
        } else {
            0
        }

        // Si voy a un panel izquierdo, restaurar la última posición recordada
        if (currentFocusArea == 0 || currentFocusArea == 1) {
            currentFocusArea = leftPanelFocusPosition
        }

        updateFocus()
        Log.d(TAG, "itemIzquierda - Nuevo foco: $currentFocusArea")
    }

    private fun itemDerecha() {
        if (!Globales.esSAM4S()) return

        val anterior = currentFocusArea
        currentFocusArea = if (anterior == 0 || anterior == 1) {
            2
        } else {
            0
        }

        if (currentFocusArea == 0 || currentFocusArea == 1) {
            currentFocusArea = leftPanelFocusPosition
        }

        updateFocus()
        Log.d(TAG, "itemDerecha - Nuevo foco: $currentFocusArea")
    }

    /**
     * In the filters area Up moves to the previous radio; from the first radio (0) it returns to
     * search. In the list it stops at row 0.
     */
    private fun itemArriba() {
        when (currentFocusArea) {
            0 -> { // Búsqueda -> Filtros (radio button)
                currentFocusArea = 1
                leftPanelFocusPosition = 1 // Actualizar posición recordada
                // selectedRadioPosition is never negative here, so the max keeps the current radio
                // rather than resetting it.
                selectedRadioPosition = Math.max(0, selectedRadioPosition) // Mantener posición actual o ir al primero
                updateFocus()
            }
            1 -> { // Filtros
                if (selectedRadioPosition > 0) {
                    selectedRadioPosition--
                    updateRadioSelection()
                } else {
                    // En el primer radio button, volver a búsqueda (solo si se presiona hacia arriba)
                    currentFocusArea = 0
                    leftPanelFocusPosition = 0 // Actualizar posición recordada
                    updateFocus()
                }
            }
            2 -> { // Lista de clientes
                if (selectedItemPosition > 0) {
                    selectedItemPosition--
                    adapter.setSelectedPosition(selectedItemPosition)
                    recyclerViewClientes.scrollToPosition(selectedItemPosition)
                }
            }
        }
    }

    /**
     * In the filters area Down moves to the next radio; from the last one (2) it wraps to search.
     * In the list it stops at the last row; with an empty list the bound is -1 and nothing moves.
     */
    private fun itemAbajo() {
        when (currentFocusArea) {
            0 -> { // Búsqueda -> Filtros (radio button)
                currentFocusArea = 1
                leftPanelFocusPosition = 1 // Actualizar posición recordada
                selectedRadioPosition = Math.max(0, selectedRadioPosition) // Mantener posición actual o ir al primero
                updateFocus()
            }
            1 -> { // Filtros
                if (selectedRadioPosition < 2) {
                    selectedRadioPosition++
                    updateRadioSelection()
                } else {
                    // En el último radio button, volver a búsqueda (solo si se presiona hacia abajo)
                    currentFocusArea = 0
                    leftPanelFocusPosition = 0 // Actualizar posición recordada
                    updateFocus()
                }
            }
            2 -> { // Lista de clientes
                if (selectedItemPosition < filteredClientesList.size - 1) {
                    selectedItemPosition++
                    adapter.setSelectedPosition(selectedItemPosition)
                    recyclerViewClientes.scrollToPosition(selectedItemPosition)
                }
            }
        }
    }

    /**
     * Setting isChecked on an unchecked radio fires its listener, which updates currentFilter and
     * refilters; setting it on an already checked radio does not.
     */
    private fun updateRadioSelection() {
        val radioTodos = findViewById<com.google.android.material.radiobutton.MaterialRadioButton>(R.id.radioTodos)
        val radioFrecuentes = findViewById<com.google.android.material.radiobutton.MaterialRadioButton>(R.id.radioFrecuentes)
        val radioRecientes = findViewById<com.google.android.material.radiobutton.MaterialRadioButton>(R.id.radioRecientes)

        when (selectedRadioPosition) {
            0 -> radioTodos.isChecked = true
            1 -> radioFrecuentes.isChecked = true
            2 -> radioRecientes.isChecked = true
        }
    }

    /**
     * Resets both panel borders and the search card to neutral colours, then highlights the area
     * in currentFocusArea and moves real focus there. Areas 0 and 1 also record themselves in
     * leftPanelFocusPosition, and area 1 checks the radio at selectedRadioPosition. Each branch
     * sets labelBuscarCliente's colour, since the reset block does not.
     */
    private fun updateFocus() {
        if (!Globales.esSAM4S()) return

        Log.d(TAG, "updateFocus - Area: $currentFocusArea")

        // Restaurar colores originales
        searchCard.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))  // Fondo blanco por defecto
        leftPanel.strokeColor = ContextCompat.getColor(this, R.color.light_gray)
        leftPanel.strokeWidth = 1
        rightPanel.strokeColor = ContextCompat.getColor(this, R.color.light_gray)
        rightPanel.strokeWidth = 1

        // Resaltar área activa
        when (currentFocusArea) {
            0 -> { // Búsqueda
                // Resaltar búsqueda con color de selección del tema
                searchCard.setCardBackgroundColor(ContextCompat.getColor(this, R.color.selection_background))
                // Mantener borde del panel izquierdo resaltado para mostrar que está activo
                leftPanel.strokeColor = ContextCompat.getColor(this, R.color.footer_background)
                leftPanel.strokeWidth = 3
                labelBuscarCliente.setTextColor(ContextCompat.getColor(this, R.color.footer_background))
                editTextSearch.requestFocus()
                leftPanelFocusPosition = 0 // Actualizar posición recordada
                Log.d(TAG, "Foco en búsqueda")
            }
            1 -> { // Filtros
                leftPanel.strokeColor = ContextCompat.getColor(this, R.color.footer_background)
                leftPanel.strokeWidth = 3
                labelBuscarCliente.setTextColor(ContextCompat.getColor(this, R.color.footer_background))
                leftPanelFocusPosition = 1 // Actualizar posición recordada

                // Resetear posición de radio button si está fuera del rango válido
                if (selectedRadioPosition < 0 || selectedRadioPosition > 2) {
                    selectedRadioPosition = 0
                }

                updateRadioSelection()
                Log.d(TAG, "Foco en filtros - Radio: $selectedRadioPosition")
            }
            2 -> { // Lista de clientes
                rightPanel.strokeColor = ContextCompat.getColor(this, R.color.footer_background)
                rightPanel.strokeWidth = 3
                // Usar color neutro cuando foco está en la lista
                labelBuscarCliente.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
                recyclerViewClientes.requestFocus()

                // Asegurar selección válida en RecyclerView y scroll correcto
                if (filteredClientesList.isNotEmpty()) {
                    // Verificar que selectedItemPosition sea válido
                    if (selectedItemPosition < 0 || selectedItemPosition >= filteredClientesList.size) {
                        selectedItemPosition = 0
                    }

                    // Actualizar adapter y scroll
                    adapter.setSelectedPosition(selectedItemPosition)
                    recyclerViewClientes.scrollToPosition(selectedItemPosition)

                    Log.d(TAG, "Foco en RecyclerView - Item: $selectedItemPosition de ${filteredClientesList.size}")
                } else {
                    Log.d(TAG, "Foco en RecyclerView - Lista vacía")
                }
            }
        }

        // Actualizar todos los indicadores del layout activo
        updateAllIndicators()
    }

    /**
     * Cycles search to filters to list and back to search, updating the remembered left-panel
     * position on the way.
     */
    private fun tabToNextView() {
        if (!Globales.esSAM4S()) return
        if (currentFocusArea == 0) {
            currentFocusArea = 1 // Ir a los filtros
            leftPanelFocusPosition = 1 // Actualizar posición recordada
        } else if (currentFocusArea == 1) {
            currentFocusArea = 2 // Ir directo a la lista de clientes
        } else {
            currentFocusArea = 0 // Volver al primer elemento del panel izquierdo
            leftPanelFocusPosition = 0 // Actualizar posición recordada
        }
        updateFocus()
        Log.d(TAG, "tabToNextView - Nuevo foco: $currentFocusArea")
    }

    /**
     * Performs the confirm action for the focused area: from search it jumps to the list's first
     * row (only if the list has rows), in filters it applies the radio under focus, and in the
     * list it selects the highlighted client.
     */
    private fun executeCardAction() {
        when (currentFocusArea) {
            0 -> {
                // En búsqueda, mover a la lista y seleccionar primer elemento
                if (filteredClientesList.isNotEmpty()) {
                    // Row 0 is chosen even when filterClients had preselected "Consumidor Final"
                    // elsewhere in the list.
                    selectedItemPosition = 0
                    currentFocusArea = 2  // Mover directamente a la lista
                    updateFocus()
                }
            }
            1 -> { // Si está en algún radio button, aplicar el filtro seleccionado
                val radioTodos = findViewById<com.google.android.material.radiobutton.MaterialRadioButton>(R.id.radioTodos)
                val radioFrecuentes = findViewById<com.google.android.material.radiobutton.MaterialRadioButton>(R.id.radioFrecuentes)
                val radioRecientes = findViewById<com.google.android.material.radiobutton.MaterialRadioButton>(R.id.radioRecientes)

                when (selectedRadioPosition) {
                    0 -> {
                        radioTodos.isChecked = true
                        currentFilter = 0
                    }
                    1 -> {
                        radioFrecuentes.isChecked = true
                        currentFilter = 1
                    }
                    2 -> {
                        radioRecientes.isChecked = true
                        currentFilter = 2
                    }
                }
                // Called explicitly because checking a radio that is already checked fires no
                // listener, so the list is rebuilt either way.
                filterClients()
            }
            2 -> {
                // The size check keeps the index valid when the list changed after the selection
                // was made.
                if (filteredClientesList.isNotEmpty() && selectedItemPosition < filteredClientesList.size) {
                    selectClient(filteredClientesList[selectedItemPosition])
                }
            }
        }
    }

    /**
     * Stores the client's id under CLIENTE_ID in the "ClienteSeleccionado" preferences, assigns it
     * to the VentaViewModel obtained from the application, and finishes with RESULT_OK. The result
     * Intent has no extras, so the chosen client is passed on through those two places. A failure
     * to save the preference is logged, and the selection still proceeds.
     */
    private fun selectClient(cliente: Clientes) {
        // Guardar el cliente en SharedPreferences
        try {
            val sharedPrefs = getSharedPreferences("ClienteSeleccionado", Context.MODE_PRIVATE)
            val editor = sharedPrefs.edit()
            editor.putString("CLIENTE_ID", cliente.id)
            editor.apply()
            Log.d(TAG, "Cliente guardado en SharedPreferences: ${cliente.srazonsocial}, ID: ${cliente.id}")
        } catch (e: Exception) {
            Log.e(TAG, "Error al guardar cliente en SharedPreferences: ${e.message}")
        }

        val ventaViewModel = VentaViewModel.getVentaViewModel(application)
        ventaViewModel.cliente = cliente

        Toast.makeText(
            this,
            getString(R.string.cliente_seleccionado_toast, cliente.srazonsocial),
            Toast.LENGTH_SHORT
        ).show()

        setResult(RESULT_OK, Intent())
        finish()
    }





    private fun updateQwertyKeyboardIcon() {
        if (!Globales.esSAM4S()) return

        // Looked up as nullable so a layout without these help-bar icons leaves nothing to update
        // instead of failing.
        val helpBarQwerty: ImageView? = findViewById(R.id.helpBarCardQwerty)
        val helpBar123: ImageView? = findViewById(R.id.helpBarCard123)

        if (qwertyKeyboardEnabled) {
            helpBarQwerty?.visibility = View.VISIBLE
            helpBar123?.visibility = View.GONE
        } else {
            helpBarQwerty?.visibility = View.GONE
            helpBar123?.visibility = View.VISIBLE
        }
    }

    private fun updateCapsLockIcon() {
        if (!Globales.esSAM4S()) return

        val helpBarCapsLock: ImageView? = findViewById(R.id.helpBarCardCapsLock)

        // Mostrar MAYÚS solo si QWERTY está activado y Caps Lock está activado
        if (qwertyKeyboardEnabled && capsLockEnabled) {
            helpBarCapsLock?.visibility = View.VISIBLE
        } else {
            helpBarCapsLock?.visibility = View.GONE
        }
    }

    private fun updateAllIndicators() {
        if (!Globales.esSAM4S()) return

        updateQwertyKeyboardIcon()
        updateCapsLockIcon()
    }

    /**
     * Refreshes tvHora at once, then re-schedules itself for the next whole minute. Example: at
     * 10:15:42.300 it waits (60 − 42) × 1000 − 300 = 17700 ms and runs at 10:16:00.000.
     */
    private fun iniciarActualizacionHora() {
        if (!Globales.esSAM4S()) return

        actualizarHora()
        val handler = refreshHandler
        val runnable = object : Runnable {
            override fun run() {
                actualizarHora()

                val now = java.util.Calendar.getInstance()
                val segundosFaltantes = 60 - now.get(java.util.Calendar.SECOND)
                val milisegundosFaltantes = (segundosFaltantes * 1000) - now.get(java.util.Calendar.MILLISECOND)

                handler.postDelayed(this, milisegundosFaltantes.toLong())
            }
        }
        handler.post(runnable)
    }

    private fun actualizarHora() {
        if (!Globales.esSAM4S()) return
        if (tvHora != null) {
            val sdf = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault())
            val horaActual = sdf.format(java.util.Date())
            tvHora?.text = horaActual
        }
    }

    /**
     * Only on SAM4S is the printer state read and drawn; elsewhere it returns the current
     * printStatus without querying, which is -1 unless set before.
     */
    private fun queState(): Int {
        if (Globales.esSAM4S()) {
            printStatus = if (Globales.esSAM4S()) PtUtil.quePrinterState() else 0
            showState()
        }
        return printStatus
    }

    private fun showState() {
        if (!Globales.esSAM4S()) return
        if (iconoImpresora == null) return

        // 0 draws the active printer icon; every other value, listed or not, draws the disabled
        // icon.
        when (printStatus) {
            0 -> iconoImpresora?.setImageResource(R.drawable.ic_print_white_24)
            1, 2, 3, -2, -1 -> iconoImpresora?.setImageResource(R.drawable.ic_print_disabled_24)
            else -> iconoImpresora?.setImageResource(R.drawable.ic_print_disabled_24)
        }
    }

    /**
     * Hides the system IME for whatever view has focus; does nothing if no view has focus.
     */
    private fun ocultarTeclado() {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        if (Globales.esSAM4S()) {
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )

            updateQwertyKeyboardIcon()
            updateCapsLockIcon()
            queState()

            // SAM4S: Configurar ScanListener
            if (Globales.esSAM4S()) {
                // Registered in onResume and cleared in onPause, so hardware keys reach this
                // screen only while it is in the foreground.
                PtUtil.setScanListener(object : ScanListener {
                    override fun onResult(res: Int, result: String) {
                        if (result.isEmpty()) return

                        try {
                            // The result is expected to be a JSON array of objects with integer
                            // "code" and "action"; a malformed entry throws and stops the loop,
                            // but keys before it were already posted.
                            val jsonArray = JSONArray(result)
                            val countJson = jsonArray.length()

                            for (i in 0 until countJson) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                val code = jsonObject.getInt("code")
                                val action = jsonObject.getInt("action")

                                // Key-up events with codes 1 to 48 are forwarded; key-down events
                                // and out-of-range codes are ignored.
                                if (code > 0 && code < MAX_KEY && action == KEY_UP) {
                                    handlerKey.sendMessage(handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0))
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

    override fun onPause() {
        super.onPause()
        ocultarTeclado()
        // Closes any virtual keyboard dialog so it is not left open over a paused activity.
        VirtualKeyboardDialog.dismissActive()

        // SAM4S: Deshabilitar ScanListener
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }
    }

    override fun onDestroy() {
        // Stops the repeating keyboard-hiding and clock runnables and cancels any pending search
        // filter so none run after destruction.
        refreshHandler.removeCallbacksAndMessages(null)
        filterTimer?.cancel()
        filterTimer = null
        super.onDestroy()
    }

    /**
     * On SAM4S every touch-down first hides the system IME, then the event is dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (Globales.esSAM4S()) {
            if (ev?.action == MotionEvent.ACTION_DOWN) {
                ocultarTeclado()
            }
        }

        // Un evento nulo se consume sin propagarlo
        if (ev == null) return true
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Off SAM4S, BACK and DEL key-downs are consumed here, so they get no default handling on
        // key-down.
        if (!Globales.esSAM4S()) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Off SAM4S, W/A/S/D, Enter and Escape are mapped to navigation, confirm and back.
        // itemIzquierda and itemDerecha return at once off SAM4S, so A and D are consumed without
        // effect.
        if (!Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_A -> {
                    itemIzquierda()
                    return true
                }
                KeyEvent.KEYCODE_D -> {
                    itemDerecha()
                    return true
                }
                KeyEvent.KEYCODE_S -> {
                    itemAbajo()
                    return true
                }
                KeyEvent.KEYCODE_W -> {
                    itemArriba()
                    return true
                }
                KeyEvent.KEYCODE_ENTER -> {
                    executeCardAction()
                    return true
                }
                KeyEvent.KEYCODE_ESCAPE -> {
                    onBackPressed()
                    return true
                }
            }
        }
        return super.onKeyUp(keyCode, event)
    }
}
