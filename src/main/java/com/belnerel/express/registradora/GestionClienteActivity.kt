package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.data.Clientes
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The touch path and the keypad path both write clienteSeleccionado and posicionLista, so any code
 * that replaces clientesFilterados must also reset those two, as filtrarClientes does.
 */
class GestionClienteActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "GestionClienteActivity"
        /**
         * Used as Message.what by both key handlers; the key code itself travels in arg1.
         */
        private const val MSG_KEY_NUMBER = 1
        private const val KEY_DOWN = 1
        /**
         * The scan listener forwards only events whose action equals KEY_UP, so each physical
         * press is handled once, when the key is released.
         */
        private const val KEY_UP = 0
        /**
         * Exclusive upper bound: every range check is written `in 1 until MAX_KEY`, so only codes
         * 1 to 48 get through.
         */
        private const val MAX_KEY = 49
    }

    // ========== VARIABLES PRINCIPALES ==========
    private lateinit var clientesViewModel: ClientesViewModel
    /**
     * Last list delivered by the LiveData observer. cargarClientes reuses it in onResume to
     * rebuild the display list without waiting for a new emission.
     */
    private var clientesLiveData: List<Clientes> = emptyList()
    /**
     * Created once in setupRecyclerView; later filter results reach it through updateList.
     */
    private lateinit var clientesAdapter: GestionClientesAdapter
    /**
     * Target of editing and deleting. When it is null the detail text shows ninguno_seleccionado
     * and both actions show a toast instead of acting.
     */
    private var clienteSeleccionado: ClienteGestion? = null

    // ========== VARIABLES SAM4S ==========
    private lateinit var handlerKey: Handler
    /**
     * Second stage of key handling. The delete dialog replaces it and its dismiss listener puts
     * the saved one back. Because handlerKey reads this property each time it forwards a key, keys
     * always reach whichever handler is current.
     */
    private lateinit var handlerKeyOff: Handler
    /**
     * Toggled by key "29"; it decides whether procesarEntradaTexto inserts upper- or lower-case
     * letters.
     */
    private var capsLockEnabled = false
    /**
     * Drives the minute clock in tvHora; onDestroy clears its pending callbacks.
     */
    private val handlerHora = Handler(Looper.getMainLooper())

    // ========== SISTEMA DE NAVEGACIÓN HÍBRIDO ==========
    private var panelActual = 0        // 0=lista clientes, 1=botones acción
    private var nivelNavegacion = 0    // 0=búsqueda, 1=selección cliente
    private var posicionLista = 0      // Posición en la lista de clientes
    /**
     * Only the modulo in the down key and the wrap in the up key change it while the buttons panel
     * is active, so it stays in 0..2 and indexes the three-button array built in actualizarFoco.
     */
    private var posicionBoton = 0      // Posición en botones (0=editar,1=eliminar,2=cerrar)

    // ========== VISTAS ==========
    internal lateinit var editBuscarCliente: NoKeyboardEditText
    private lateinit var rvClientes: RecyclerView
    private lateinit var tvClienteSeleccionado: TextView
    private lateinit var btnEditar: Button
    private lateinit var btnEliminar: Button
    private lateinit var btnCerrar: Button
    private lateinit var tvHora: TextView
    private lateinit var tvTeclado: TextView

    // ========== CONTROL DE MODALES ==========
    private var modalEliminar: androidx.appcompat.app.AlertDialog? = null

    // ========== LISTAS ACTUALES ==========
    private val todosLosClientes = mutableListOf<ClienteGestion>()
    /**
     * Each filter assigns a new list here instead of editing the old one, so the list the adapter
     * was built with can differ from this reference; indexes used by keys and clicks always refer
     * to this one.
     */
    private var clientesFilterados: MutableList<ClienteGestion> = mutableListOf()

    /**
     * Order matters. Views must be bound before listeners and handlers use them. The observer
     * registered in initializeManagers delivers only once the activity is started, so the adapter
     * created afterwards in setupRecyclerView already exists when procesarClientesCargados calls
     * filtrarClientes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gestion_cliente)

        initializeViews()
        setupSAM4S()
        setupHandlers()
        setupClickListeners()
        initializeManagers()
        setupRecyclerView()
        // In a fresh activity clientesLiveData is still empty here, so this does nothing; the
        // first list arrives through the observer.
        cargarClientes()
        if (Globales.esSAM4S()) {
            // Starts in the search field with the list and buttons unfocused, and sets the mode
            // label.
            configurarNavegacionInicial()
        }
    }

    private fun initializeViews() {
        editBuscarCliente = findViewById(R.id.editBuscarCliente)
        rvClientes = findViewById(R.id.rvClientes)
        tvClienteSeleccionado = findViewById(R.id.tvClienteSeleccionado)
        btnEditar = findViewById(R.id.btnEditar)
        btnEliminar = findViewById(R.id.btnEliminar)
        btnCerrar = findViewById(R.id.btnCerrar)
        tvHora = findViewById(R.id.tvHora)
        tvTeclado = findViewById(R.id.tvTeclado)

        // Started from here because the first update needs tvHora to be bound.
        iniciarActualizacionHora()
    }

    private fun setupSAM4S() {
        if (Globales.esSAM4S()) {
            // Initialised before onResume registers the scan listener on PtUtil.
            PtUtil.init()
            val decorView: View = window.decorView
            // Hides the status and navigation bars. The same flags are applied again in onResume
            // and on the delete dialog's window.
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )
        }

        if (Globales.esSAM4S()) {
            // Keeps the system soft keyboard hidden; text entry on this path comes from physical
            // keys or VirtualKeyboardDialog.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            configurarCamposSAM4S()
        }
    }

    private fun configurarCamposSAM4S() {
        // Deshabilitar completamente el teclado del sistema
        try {
            // Wrapped in try so a failure here only logs and the focus listener below is still
            // installed.
            editBuscarCliente.suppressNextAutoShow()
            editBuscarCliente.showSoftInputOnFocus = false
        } catch (e: Exception) {
            Log.d(TAG, "No se pudo deshabilitar el teclado: ${e.message}")
        }

        // Interceptar el foco para evitar que se muestre el teclado Android
        editBuscarCliente.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus && Globales.esSAM4S()) {
                // Cerrar cualquier teclado Android que pueda aparecer
                if (view is NoKeyboardEditText) {
                    view.suppressNextAutoShow()
                }
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)

                // Actualizar indicadores cuando gana foco
                updateIndicators()
            }
        }
    }

    // ========== HANDLERS DE TECLADO SAM4S ==========
    private fun setupHandlers() {
        // Handler principal para detectar pulsación
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val keycode = msg.arg1
                    if (keycode in 1 until MAX_KEY) {
                        // Delay de 50ms antes de procesar la tecla
                        val msgOff = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, keycode, 0)
                        handlerKeyOff.sendMessageDelayed(msgOff, 50)
                    }
                }
            }
        }

        // Handler para soltar pulsación
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val keycode = msg.arg1
                    if (keycode in 1 until MAX_KEY) {
                        // Pads to two digits, for example code 9 becomes "09" and 43 stays "43".
                        // Every key string compared in handleKeyPress, procesarEntradaTexto and
                        // the dialog uses this form.
                        handleKeyPress(String.format("%02d", keycode))
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        // Touch and keypad share the same actions; the keypad OK on the buttons panel calls
        // performClick on these buttons.
        btnEditar.setOnClickListener {
            editarCliente()
        }

        btnEliminar.setOnClickListener {
            confirmarEliminarCliente()
        }

        btnCerrar.setOnClickListener {
            // Closes the screen the same way as the system back action.
            onBackPressed()
        }

        if (Globales.esSAM4S()) {
            configurarEstilosBotones()
        }
    }

    // ========== ESTILOS PARA BOTONES CON FOCUS ==========
    private fun configurarEstilosBotones() {
        // The focus listener colours a button dark when it holds focus and grey when it loses it,
        // with white text either way.
        val botones = arrayOf(btnEditar, btnEliminar, btnCerrar)

        botones.forEach { boton ->
            boton.isFocusable = true
            // Lets requestFocus in actualizarFoco succeed even while the window is in touch mode.
            boton.isFocusableInTouchMode = true

            boton.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    // ✅ BOTÓN CON FOCO: Fondo oscuro como footer
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.footer_background))
                    (view as Button).setTextColor(ContextCompat.getColor(this, android.R.color.white))
                } else {
                    // ✅ BOTÓN SIN FOCO: Gris (color_gris_background)
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
                    (view as Button).setTextColor(ContextCompat.getColor(this, android.R.color.white))
                }
            }
        }
    }

    private fun initializeManagers() {
        // The ViewModel is scoped to this activity, so it outlives configuration changes.
        clientesViewModel = ViewModelProvider(this)[ClientesViewModel::class.java]

        // Null emissions are ignored. Each non-null list is kept for cargarClientes and rebuilt
        // into display items at once.
        clientesViewModel.todosLosClientes.observe(this) { listaClientes ->
            listaClientes?.let { clientes ->
                clientesLiveData = clientes
                procesarClientesCargados(clientes)
            }
        }
    }

    private fun setupRecyclerView() {
        rvClientes.layoutManager = LinearLayoutManager(this)

        // ✅ OPTIMIZACIÓN SAM4S
        if (Globales.esSAM4S()) {
            // The list box keeps a fixed size and caches up to 20 off-screen rows.
            rvClientes.setHasFixedSize(true)
            rvClientes.setItemViewCacheSize(20)
        }

        // A tap finds the item's index in the current filtered list; indexOf returns -1 for an
        // item not in it, and then the tap is ignored.
        clientesAdapter = GestionClientesAdapter(clientesFilterados) { cliente ->
            // Hacer clic selecciona el cliente y mueve el foco visual
            val clienteIndex = clientesFilterados.indexOf(cliente)
            if (clienteIndex >= 0) {
                clienteSeleccionado = cliente
                posicionLista = clienteIndex

                // Keeps posicionLista in step with the tap, so the next arrow key continues from
                // the tapped row.
                clientesAdapter.setSelectedPosition(clienteIndex)
                actualizarClienteSeleccionado()
            }
        }
        rvClientes.adapter = clientesAdapter

        // ✅ BÚSQUEDA ANDROID: Solo para dispositivos Android
        if (!Globales.esSAM4S()) {
            // Live filtering as the user types is used only off the keypad path. On the keypad
            // path, agregarTextoBusqueda, backspaceBusqueda and the virtual keyboard callback call
            // filtrarClientes instead.
            editBuscarCliente.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val texto = s?.toString() ?: ""
                    filtrarClientes(texto)
                }
            })
        }
    }

    private fun cargarClientes() {
        Log.d(TAG, "Cargando clientes...")
        if (clientesLiveData.isNotEmpty()) {
            procesarClientesCargados(clientesLiveData)
        }
    }

    /**
     * Turns each customer into a name and a multi-line info text. For example, a blank razón
     * social with code "15" gives the name "Cliente 15". The document line appears only when it
     * differs from the CUIT. An IVA condition of null shows "Sin definir", and bactivo "T" shows
     * Activo while any other value shows Inactivo.
     */
    private fun procesarClientesCargados(clientes: List<Clientes>) {
        Log.d(TAG, "Procesando clientes cargados: ${clientes.size}")

        todosLosClientes.clear()
        clientes.forEach { cliente ->
            val displayName = cliente.srazonsocial.ifBlank { "Cliente ${cliente.scodcliente}" }
            val displayInfo = buildString {
                append("Código: ${cliente.scodcliente}")
                if (!cliente.scuit.isNullOrBlank()) append("\nCUIT/DNI: ${cliente.scuit}")
                if (!cliente.sdocumento.isNullOrBlank() && cliente.scuit != cliente.sdocumento) {
                    append("\nDoc: ${cliente.sdocumento}")
                }
                append("\nCondición: ${cliente.scondicioniva ?: "Sin definir"}")
                append("\nEstado: ${if (cliente.bactivo == "T") "Activo" else "Inactivo"}")
            }

            todosLosClientes.add(
                ClienteGestion(cliente, displayName, displayInfo)
            )
        }

        Log.d(TAG, "Total clientes procesados: ${todosLosClientes.size}")

        // ✅ FILTRADO AUTOMÁTICO
        filtrarClientes("")
    }

    /**
     * Case-insensitive substring search. With Globales.esSAM4S() true it checks only the name and
     * CUIT, so "ana" matches "Mariana SA". Otherwise it also checks the code, document and IVA
     * condition. An empty text returns a copy of the full list. Each call puts posicionLista back
     * to 0 and selects the first match, or nothing when there is no match.
     */
    internal fun filtrarClientes(texto: String) {
        clientesFilterados = if (texto.isEmpty()) {
            todosLosClientes.toMutableList()
        } else {
            // ✅ LÓGICA DE BÚSQUEDA DIFERENCIADA
            if (Globales.esSAM4S()) {
                // SAM4S: Solo CUIT y nombre completo
                todosLosClientes.filter { cliente ->
                    cliente.displayName.contains(texto, ignoreCase = true) ||
                            (cliente.cliente.scuit?.isNotBlank() == true && cliente.cliente.scuit!!.contains(texto, ignoreCase = true))
                }.toMutableList()
            } else {
                // Android: Búsqueda completa
                todosLosClientes.filter { cliente ->
                    cliente.displayName.contains(texto, ignoreCase = true) ||
                            cliente.cliente.scodcliente.contains(texto, ignoreCase = true) ||
                            (cliente.cliente.scuit?.isNotBlank() == true && cliente.cliente.scuit!!.contains(texto, ignoreCase = true)) ||
                            (cliente.cliente.sdocumento?.isNotBlank() == true && cliente.cliente.sdocumento!!.contains(texto, ignoreCase = true)) ||
                            cliente.cliente.scondicioniva?.contains(texto, ignoreCase = true) == true
                }.toMutableList()
            }
        }

        // Hands the adapter the new list before the selection is changed, so index 0 refers to a
        // row that is on screen.
        clientesAdapter.updateList(clientesFilterados)
        posicionLista = 0
        clienteSeleccionado = clientesFilterados.firstOrNull()
        actualizarClienteSeleccionado()

        // Si estamos en modo selección, mantener seleccionado el primero
        if (panelActual == 0 && nivelNavegacion == 1 && clientesFilterados.isNotEmpty()) {
            clientesAdapter.setSelectedPosition(0)
        }
    }

    /**
     * Shows the name and info block of the selected item, or the ninguno_seleccionado text when
     * nothing is selected.
     */
    private fun actualizarClienteSeleccionado() {
        clienteSeleccionado?.let { cliente ->
            tvClienteSeleccionado.text = "${cliente.displayName}\n${cliente.displayInfo}"
        } ?: run {
            tvClienteSeleccionado.text = getString(R.string.ninguno_seleccionado)
        }
    }

    // ========== SISTEMA DE NAVEGACIÓN HÍBRIDO ==========

    private fun configurarNavegacionInicial() {
        panelActual = 0
        nivelNavegacion = 0
        posicionLista = 0
        posicionBoton = 0
        updateIndicators()
    }

    /**
     * Redraws focus from the state fields after every navigation key. All buttons are first reset
     * to grey, then only the part named by panelActual and nivelNavegacion is highlighted.
     */
    private fun actualizarFoco() {
        // Resetear todos los botones a gris
        configurarBotonesEstadoGris()

        when (panelActual) {
            0 -> { // Estamos en modo búsqueda/clientes
                when (nivelNavegacion) {
                    0 -> { // Nivel búsqueda QWERTY
                        activarModoQWERTY()
                    }
                    1 -> { // Navegando por lista
                        // Guards an empty or shrunken list: when the index is out of range no row
                        // is highlighted and the selection is left as it is.
                        if (posicionLista >= 0 && posicionLista < clientesFilterados.size) {
                            // Solo actualizar el adapter - el ViewHolder manejará el resto
                            clientesAdapter.setSelectedPosition(posicionLista)
                            rvClientes.scrollToPosition(posicionLista)
                            clienteSeleccionado = clientesFilterados[posicionLista]
                            actualizarClienteSeleccionado()
                        }
                        updateIndicators()
                    }
                }
            }

            1 -> { // Navegando por botones
                val botones = arrayOf(btnEditar, btnEliminar, btnCerrar)

                // Aplicar foco SOLO al botón actual
                if (posicionBoton < botones.size) {
                    botones[posicionBoton].requestFocus()
                    // The background is set directly as well as through requestFocus, because
                    // configurarBotonesEstadoGris just turned every button grey.
                    botones[posicionBoton].setBackgroundColor(ContextCompat.getColor(this, R.color.footer_background))
                }
                updateIndicators()
            }
        }
    }

    // ========== MÉTODOS DE COLOR GRIS ==========
    private fun configurarBotonesEstadoGris() {
        // Off the keypad path the buttons keep their layout styling.
        if (Globales.esSAM4S()) {
            // ✅ ESTADO NORMAL: Fondo gris (color_gris_background) + Texto blanco (white)
            val botones = arrayOf(btnEditar, btnEliminar, btnCerrar)

            botones.forEach { boton ->
                // Establecer fondo gris y texto blanco
                boton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
                boton.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            }
        }
    }

    private fun activarModoQWERTY() {
        // En SAM4S, los campos ya están configurados para no mostrar teclado del sistema
        updateIndicators()
    }

    /**
     * Sets tvTeclado to "KEY" while VirtualKeyboardDialog is open in search mode, "ABC" in search
     * mode without it, and "NAV" while the list or the buttons hold focus. Errors are logged and
     * do not stop key handling.
     */
    private fun updateIndicators() {
        if (!Globales.esSAM4S()) return

        try {
            when {
                panelActual == 0 && nivelNavegacion == 0 -> {
                    // Modo QWERTY activo: mostrar estado del teclado virtual
                    tvTeclado.text =
                        if (VirtualKeyboardDialog.isActive()) "KEY" else "ABC"
                }
                else -> {
                    // Modo navegación: mostrar como NAV
                    tvTeclado.text = "NAV"
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error actualizando indicadores: ${e.message}")
        }
    }

    // ========== MANEJO DE TECLAS SAM4S ==========
    private fun handleKeyPress(keyVal: String) {
        // ✅ SONIDO PRIMERO
        KeySoundManager.playKeySound(this)

        if (keyVal == "43") {
            toggleVirtualKeyboard()
            return
        }

        // When the virtual keyboard takes the key, none of the navigation below runs.
        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
            return
        }

        // ✅ NAVEGACIÓN FUNCIONA DESDE CUALQUIER LUGAR
        when (keyVal) {
            "21" -> { // ↑ - Navegación arriba
                when (panelActual) {
                    0 -> {
                        when (nivelNavegacion) {
                            1 -> {
                                // Moving up from the first row hands focus back to the search
                                // level instead of wrapping to the bottom.
                                if (posicionLista > 0) {
                                    posicionLista--
                                    clienteSeleccionado = clientesFilterados[posicionLista]
                                } else {
                                    // Regresar a QWERTY al llegar al tope
                                    nivelNavegacion = 0
                                }
                            }
                        }
                    }
                    1 -> {
                        // Botones verticales: Editar(0) → Cerrar(2) → Eliminar(1) → Editar(0)
                        posicionBoton = if (posicionBoton == 0) {
                            2  // Editar → Cerrar (último)
                        } else {
                            posicionBoton - 1  // Subir normal
                        }
                    }
                }
                // Each branch ends with actualizarFoco, which redraws focus and selection from the
                // updated fields.
                actualizarFoco()
                return
            }

            "22" -> { // ↓ - Navegación abajo
                when (panelActual) {
                    0 -> {
                        when (nivelNavegacion) {
                            0 -> {
                                // En modo QWERTY, ir a lista inmediatamente
                                if (clientesFilterados.isNotEmpty()) {
                                    nivelNavegacion = 1
                                    posicionLista = 0
                                    clienteSeleccionado = clientesFilterados[0]
                                }
                            }
                            1 -> {
                                // At the last row the down key is ignored; for example, with 3
                                // matches posicionLista stops at 2.
                                if (posicionLista < clientesFilterados.size - 1) {
                                    posicionLista++
                                    clienteSeleccionado = clientesFilterados[posicionLista]
                                }
                                // Si llega al final, no hacer nada (NO ir a QWERTY)
                            }
                        }
                    }
                    1 -> {
                        // Botones verticales: Editar(0) → Eliminar(1) → Cerrar(2) → Editar(0)
                        posicionBoton = (posicionBoton + 1) % 3  // Ciclo normal
                    }
                }
                actualizarFoco()
                return
            }

            "23" -> { // Volver - Salir de la pantalla
                onBackPressed()
                return
            }

            "28" -> { // CLR - Volver al estado inicial desde cualquier lugar
                // Returns focus to the search field without changing posicionLista or the
                // selection.
                panelActual = 0
                nivelNavegacion = 0
                actualizarFoco()
                return
            }

            "09" -> { // OK - Funcionalidad según contexto (Enter)
                when (panelActual) {
                    0 -> { // PANEL LISTA - ✅ DOS FUNCIONALIDADES SEGÚN CONTEXTO
                        when (nivelNavegacion) {
                            0 -> { // Modo búsqueda QWERTY
                                // With the virtual keyboard open, OK moves focus to the first
                                // match; with it closed, OK opens it.
                                if (VirtualKeyboardDialog.isActive()) {
                                    if (clientesFilterados.isNotEmpty()) {
                                        nivelNavegacion = 1
                                        posicionLista = 0
                                        actualizarFoco()
                                    }
                                } else {
                                    showVirtualKeyboardForSearch()
                                }
                            }
                            1 -> { // Modo lista activa - Editar cliente
                                editarCliente()
                            }
                        }
                    }
                    1 -> { // PANEL BOTONES - Ejecutar acción
                        // Runs the focused button's own click listener, so keypad and touch behave
                        // the same.
                        when (posicionBoton) {
                            0 -> btnEditar.performClick()
                            1 -> btnEliminar.performClick()
                            2 -> btnCerrar.performClick()
                        }
                    }
                }
                return
            }

            "06" -> { // ALT (IZQ) - Pasar al panel de botones
                // Always enters the buttons panel on Editar.
                panelActual = 1
                posicionBoton = 0
                actualizarFoco()
                return
            }
        }

        // Any other key types only while the search field holds focus; otherwise it is ignored.
        if (panelActual == 0 && nivelNavegacion == 0) {
            procesarEntradaTexto(keyVal)
        }
    }

    /**
     * Works only while the search field has focus; it closes the virtual keyboard if it is open
     * and opens it otherwise.
     */
    private fun toggleVirtualKeyboard() {
        if (editBuscarCliente.isFocused) {
            if (VirtualKeyboardDialog.isActive()) {
                VirtualKeyboardDialog.dismissActive()
            } else {
                showVirtualKeyboardForSearch()
            }
        }
    }

    /**
     * Moves focus to the search field if needed, then opens the virtual keyboard in a later frame
     * through post, so the focus change is handled first. The callback filters the list with the
     * field's text. Always returns true.
     */
    private fun showVirtualKeyboardForSearch(): Boolean {
        if (!editBuscarCliente.isFocused) {
            editBuscarCliente.suppressNextAutoShow()
            editBuscarCliente.requestFocus()
        }
        editBuscarCliente.post {
            if (!VirtualKeyboardDialog.isActive()) {
                VirtualKeyboardDialog.showFor(editBuscarCliente) {
                    val textoNuevo = editBuscarCliente.text?.toString() ?: ""
                    filtrarClientes(textoNuevo)
                }
            }
        }
        return true
    }

    // ========== PROCESAMIENTO DE TEXTO QWERTY ==========
    private fun procesarEntradaTexto(keyVal: String) {
        when (keyVal) {
            // Mayúsculas/minúsculas - Layout QWERTY real SAM4S
            "11" -> agregarTextoBusqueda(if (capsLockEnabled) "A" else "a")
            "40" -> agregarTextoBusqueda(if (capsLockEnabled) "N" else "n")
            "39" -> agregarTextoBusqueda(if (capsLockEnabled) "B" else "b")
            "25" -> agregarTextoBusqueda(if (capsLockEnabled) "U" else "u")
            "13" -> agregarTextoBusqueda(if (capsLockEnabled) "E" else "e")
            "03" -> agregarTextoBusqueda(if (capsLockEnabled) "O" else "o")
            "18" -> agregarTextoBusqueda(if (capsLockEnabled) "D" else "d")
            "12" -> agregarTextoBusqueda(if (capsLockEnabled) "Q" else "q")
            "19" -> agregarTextoBusqueda(if (capsLockEnabled) "I" else "i")
            "48" -> agregarTextoBusqueda(if (capsLockEnabled) "W" else "w")
            "34" -> agregarTextoBusqueda(if (capsLockEnabled) "T" else "t")
            "17" -> agregarTextoBusqueda(if (capsLockEnabled) "C" else "c")
            "02" -> agregarTextoBusqueda(if (capsLockEnabled) "P" else "p")
            "41" -> agregarTextoBusqueda(if (capsLockEnabled) "F" else "f")
            "42" -> agregarTextoBusqueda(if (capsLockEnabled) "G" else "g")
            "32" -> agregarTextoBusqueda(if (capsLockEnabled) "R" else "r")
            "33" -> agregarTextoBusqueda(if (capsLockEnabled) "Y" else "y")
            "20" -> agregarTextoBusqueda(if (capsLockEnabled) "K" else "k")
            "04" -> agregarTextoBusqueda(if (capsLockEnabled) "L" else "l")
            "31" -> agregarTextoBusqueda(if (capsLockEnabled) "H" else "h")
            "47" -> agregarTextoBusqueda(if (capsLockEnabled) "Z" else "z")
            "44" -> agregarTextoBusqueda(if (capsLockEnabled) "X" else "x")
            "38" -> agregarTextoBusqueda(if (capsLockEnabled) "V" else "v")
            "45" -> agregarTextoBusqueda(if (capsLockEnabled) "S" else "s")
            "27" -> agregarTextoBusqueda(if (capsLockEnabled) "M" else "m")
            "26" -> agregarTextoBusqueda(if (capsLockEnabled) "J" else "j")

            // Símbolos especiales
            "14" -> agregarTextoBusqueda("-")
            "07" -> agregarTextoBusqueda("@")
            "35" -> agregarTextoBusqueda(".")
            "15" -> agregarTextoBusqueda(" ")  // SPC
            "36" -> agregarTextoBusqueda(" ")
            "37" -> agregarTextoBusqueda("0")

            // Funciones especiales
            "46" -> backspaceBusqueda()        // DEL
            "29" -> {  // CAPS
                // The mode label is refreshed and a toast reports the new state.
                capsLockEnabled = !capsLockEnabled
                updateIndicators()
                Toast.makeText(
                    this, " ${
                        if (capsLockEnabled) getString(R.string.mayusculas_activadas)
                        else getString(R.string.mayusculas_desactivadas)
                    }", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Replaces the selected range, or inserts at the cursor when nothing is selected, then filters
     * with the whole text. For example, "ab" with the cursor at 1 and "x" typed gives "axb".
     * Errors are logged.
     */
    private fun agregarTextoBusqueda(texto: String) {
        try {
            val currentStart = editBuscarCliente.selectionStart
            val currentEnd = editBuscarCliente.selectionEnd
            val editable = editBuscarCliente.text

            if (currentStart != currentEnd) {
                editable?.replace(currentStart, currentEnd, texto)
            } else {
                editable?.insert(currentStart, texto)
            }

            val textoFinal = editable?.toString() ?: ""
            filtrarClientes(textoFinal)
        } catch (e: Exception) {
            Log.e(TAG, "Error agregando texto: ${e.message}")
        }
    }

    /**
     * Deletes the selected range or the character before the cursor, then filters again. For
     * example, "abc" with the cursor at 3 becomes "ab"; with the cursor at 0 nothing is removed
     * but the list is still filtered again.
     */
    private fun backspaceBusqueda() {
        try {
            val currentStart = editBuscarCliente.selectionStart
            val currentEnd = editBuscarCliente.selectionEnd
            val editable = editBuscarCliente.text

            if (currentStart != currentEnd) {
                editable?.replace(currentStart, currentEnd, "")
            } else if (currentStart > 0) {
                editable?.replace(currentStart - 1, currentStart, "")
            }

            val textoFinal = editable?.toString() ?: ""
            filtrarClientes(textoFinal)
        } catch (e: Exception) {
            Log.e(TAG, "Error borrando texto: ${e.message}")
        }
    }

    // ========== FUNCIONES PRINCIPALES ==========
    private fun abrirNuevoCliente() {
        // ✅ ABRE ACTIVITY NUEVO CLIENTE
        startActivity(Intent(this, NuevoClienteSam4sActivity::class.java))
    }

    /**
     * Passes the selected customer's id under the "id" extra; with no selection it only shows a
     * toast.
     */
    private fun editarCliente() {
        if (clienteSeleccionado == null) {
            Toast.makeText(
                this,
                getString(R.string.seleccione_cliente_para_editar),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // ✅ ABRE ACTIVITY EDITAR CLIENTE
        val intent = Intent(this, NuevoClienteSam4sActivity::class.java)
        intent.putExtra("id", clienteSeleccionado!!.cliente.id)
        startActivity(intent)
    }

    /**
     * With no selection a toast is shown and no dialog opens.
     */
    private fun confirmarEliminarCliente() {
        if (clienteSeleccionado == null) {
            Toast.makeText(
                this,
                getString(R.string.seleccione_cliente_para_eliminar),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        mostrarDialogoEliminarSAM4S()
    }

    // ========== DIÁLOGO CON NAVEGACIÓN POR TECLADO ==========
    private fun mostrarDialogoEliminarSAM4S() {
        try {
            // ✅ DIÁLOGO BASADO EN DIÁLOGO DE ALERTA + NAVEGACIÓN POR TECLADO
            val inflater = LayoutInflater.from(this)
            val dialogView = inflater.inflate(R.layout.dialogo_alerta, null)

            val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
            val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
            val btnCancelar = dialogView.findViewById<Button>(R.id.btnCancelar)
            val btnAceptar = dialogView.findViewById<Button>(R.id.btnAceptar)

            tvTitulo.text = getString(R.string.confirmar_eliminacion)
            // The message includes the selected item's display name; confirmarEliminarCliente has
            // already checked that a selection exists.
            tvMessage.text = getString(R.string.seguro_eliminar_cliente, clienteSeleccionado!!.displayName)

            // ✅ NAVEGACIÓN INTERNA DEL DIÁLOGO
            var focoEnCancelar = true  // true = cancelar seleccionado, false = eliminar seleccionado

            // Función para actualizar estilos con background + textColor
            fun actualizarEstilosBotonesEliminar() {
                // Only the active button gets a highlight colour; the other is grey, and both keep
                // white text.
                if (focoEnCancelar) {
                    // Cancelar resaltado, Eliminar con gris + texto blanco
                    btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.MesaOcupada))
                    btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))

                    btnAceptar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
                    btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.white))
                } else {
                    // Cancelar con gris + texto blanco, Eliminar resaltado
                    btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
                    btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))

                    btnAceptar.setBackgroundColor(ContextCompat.getColor(this, R.color.verde_cobrar))
                    btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.white))
                }
            }

            // Función para manejar teclas del diálogo
            fun handleEliminarKeyPress(keyVal: String) {
                // "28" and "06" both switch between the two buttons, "09" runs the highlighted
                // one, "23" closes like Cancelar, and every other key is ignored.
                when (keyVal) {
                    "28" -> { // Alternar entre botones
                        focoEnCancelar = !focoEnCancelar
                        actualizarEstilosBotonesEliminar()
                    }
                    "06" -> { // Alternar entre botones
                        focoEnCancelar = !focoEnCancelar
                        actualizarEstilosBotonesEliminar()
                    }
                    "09" -> { // OK - Ejecutar acción seleccionada
                        if (focoEnCancelar) {
                            // Cancelar seleccionado
                            modalEliminar?.dismiss()
                            modalEliminar = null
                        } else {
                            // Aceptar/Eliminar seleccionado
                            modalEliminar?.dismiss()
                            modalEliminar = null
                            // The dialog closes before deleting, so its dismiss listener has
                            // already put the normal key handler back.
                            eliminarCliente()
                        }
                    }
                    "23" -> { // ESC - Cerrar diálogo (cancelar)
                        modalEliminar?.dismiss()
                        modalEliminar = null
                    }
                    // Otras teclas se ignoran
                }
            }

            // Listeners de clic para eventos táctiles
            btnCancelar.setOnClickListener {
                modalEliminar?.dismiss()
                modalEliminar = null
            }

            // Touch path: Aceptar closes the dialog and deletes, Cancelar only closes it.
            btnAceptar.setOnClickListener {
                modalEliminar?.dismiss()
                modalEliminar = null
                eliminarCliente()
            }

            // ✅ CREAR DIÁLOGO
            modalEliminar = AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        // Handles back and escape that arrive as ordinary Android key events;
                        // every other key returns false so it continues as normal.
                        modalEliminar?.dismiss()
                        modalEliminar = null
                        true
                    } else {
                        false // ✅ NO INTERFERIR CON TECLAS FÍSICAS
                    }
                }
                .create()

            // ✅ FULLSCREEN INMERSIVO
            modalEliminar?.window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )

            // ✅ INTERCEPTAR HANDLERKEYOFF PARA NAVEGACIÓN SAM4S
            if (Globales.esSAM4S()) {
                // The list screen's handler is saved so the dismiss listener can restore it.
                val originalHandler = handlerKeyOff
                // While the dialog is open every accepted key goes only to handleEliminarKeyPress,
                // so the list behind it does not move.
                handlerKeyOff = object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        if (msg.what == MSG_KEY_NUMBER) {
                            val keycode = msg.arg1
                            if (keycode in 1 until MAX_KEY) {
                                val keyVal = String.format("%02d", keycode)
                                handleEliminarKeyPress(keyVal)
                            }
                        }
                    }
                }

                // Restaurar handler original cuando se cierre el diálogo
                modalEliminar?.setOnDismissListener {
                    // Each way of closing the dialog (buttons, keys, back, or a tap outside since
                    // it is cancelable) passes through here, so the normal handler is always
                    // restored.
                    modalEliminar = null
                    handlerKeyOff = originalHandler
                }
            } else {
                modalEliminar?.setOnDismissListener { modalEliminar = null }
            }

            // Shown before the button styling is applied, so the styling goes onto views that are
            // already on screen.
            modalEliminar?.show()

            // ✅ ESTADO INICIAL: Cancelar seleccionado
            focoEnCancelar = true
            // The dialog always opens with Cancelar highlighted, so a stray OK does not delete.
            actualizarEstilosBotonesEliminar()

        } catch (e: Exception) {
            Log.e(TAG, "Error abriendo diálogo eliminar: ${e.message}")
            Toast.makeText(
                this,
                getString(R.string.error_generico, e.message),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Refuses to delete "consumidor final", with surrounding spaces trimmed and case ignored, so "
     * Consumidor Final " is also refused. Otherwise it calls the ViewModel on the IO dispatcher
     * and reports the outcome in a toast.
     */
    private fun eliminarCliente() {
        val cliente = clienteSeleccionado?.cliente ?: return

        if (cliente.srazonsocial.trim().equals("consumidor final", true)) {
            Toast.makeText(
                this,
                "No se puede eliminar el cliente Consumidor Final",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                clientesViewModel.eliminarClienteSAM4S(cliente.id)
                // Views and toasts must be handled on the main thread, so the result is posted
                // back from the IO coroutine.
                runOnUiThread {
                    Toast.makeText(
                        this@GestionClienteActivity,
                        "Cliente eliminado exitosamente",
                        Toast.LENGTH_SHORT
                    ).show()

                    // Limpiar selección después de eliminar
                    clienteSeleccionado = null
                    posicionLista = 0
                    actualizarClienteSeleccionado()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error eliminando cliente: ${e.message}")
                runOnUiThread {
                    Toast.makeText(
                        this@GestionClienteActivity,
                        "Error al eliminar cliente: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    // ========== FUNCIONES DE HORA ==========
    private fun iniciarActualizacionHora() {
        actualizarHora()

        val handler = handlerHora
        val runnable = object : Runnable {
            override fun run() {
                actualizarHora()
                val calendar = Calendar.getInstance()
                val segundosHastaProximoMinuto =
                    (60 - calendar.get(Calendar.SECOND)) * 1000 - calendar.get(Calendar.MILLISECOND)
                handler.postDelayed(this, segundosHastaProximoMinuto.toLong())
            }
        }
        handler.post(runnable)
    }

    private fun actualizarHora() {
        // 24-hour hours and minutes in the device locale.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val horaFormateada = sdf.format(Date())
        tvHora.text = horaFormateada
    }

    /**
     * Passes every event straight to the default dispatch; keypad keys reach this screen through
     * PtUtil, not through this method.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    // ========== LIFECYCLE ==========
    override fun onResume() {
        super.onResume()
        if (Globales.esSAM4S()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            val decorView: View = window.decorView
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )

            updateIndicators()
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    // Each result is a JSON array of objects with "code" and "action". Malformed
                    // JSON is logged and the whole result is dropped.
                    if (result.isEmpty()) return
                    try {
                        val keyEventList = JSONArray(result)
                        for (i in 0 until keyEventList.length()) {
                            val keyEvent: JSONObject = keyEventList.getJSONObject(i)
                            val code = keyEvent.getInt("code")
                            val action = keyEvent.getInt("action")

                            // Only releases with a code from 1 to 48 are sent on; each one goes to
                            // handlerKey as a separate message.
                            if (code in 1 until MAX_KEY && action == KEY_UP) {
                                val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0)
                                handlerKey.sendMessage(msg)
                            }
                        }
                    } catch (e: JSONException) {
                        Log.e(TAG, "Error parsing JSON: ${e.message}")
                    }
                }
            })
        }
        // Rebuilding resets the filter to the full list and the selection to the first item.
        cargarClientes()
    }

    /**
     * Hides any soft keyboard and unregisters the scan listener, so keys are not handled while the
     * screen is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }
    }

    override fun onDestroy() {
        // Stops the clock runnable from scheduling itself again after the activity is destroyed.
        handlerHora.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
