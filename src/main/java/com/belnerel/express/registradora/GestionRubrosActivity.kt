/*
 * Lists the point-of-sale departments kept by DepartamentosManager as RubroGestion rows, lets the
 * user filter them by text, select one, and edit or delete it through dialogs. On SAM4S hardware,
 * key presses arrive through the PtUtil scan listener as JSON and go to handlerKey. handlerKey
 * reposts each code 50 ms later to handlerKeyOff, which normally calls handleKeyPress. The edit
 * and delete dialogs temporarily put their own handler in handlerKeyOff and restore the previous
 * one on dismiss. Navigation state (panelActual, nivelNavegacion, posicionLista, posicionBoton) is
 * shared by the key handler and actualizarFoco, so each key changes that state first and then
 * calls actualizarFoco to show it.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Context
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
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import org.json.JSONArray
import org.json.JSONException
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class GestionRubrosActivity : AppCompatActivity() {

    /**
     * MSG_KEY_NUMBER is the Message.what used by both key handlers. KEY_UP is compared with the
     * JSON "action" field in setupPtUtil. MAX_KEY is an exclusive bound, so only codes 1 to 48 are
     * accepted at every stage.
     */
    companion object {
        private const val TAG = "GestionRubrosActivity"
        private const val MSG_KEY_NUMBER = 1
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        private const val MAX_KEY = 49
    }

    // Pantalla completa: ocultar navegación y barra de estado (modo inmersivo)
    private val flagsPantallaCompleta = View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

    // Views principales
    private lateinit var rvRubros: RecyclerView
    private lateinit var tvRubroSeleccionado: TextView
    lateinit var editBuscarRubro: NoKeyboardEditText
    private lateinit var btnEditar: Button
    private lateinit var btnEliminar: Button
    private lateinit var btnCerrar: Button
    private lateinit var tvHora: TextView
    private lateinit var tvTeclado: TextView

    // Adapters y Managers
    private lateinit var rubrosAdapter: GestionRubrosAdapter
    private lateinit var departamentosManager: DepartamentosManager

    // Datos
    private val todosLosRubros = mutableListOf<RubroGestion>()
    private var rubrosFilterados = mutableListOf<RubroGestion>()
    private var rubroSeleccionado: RubroGestion? = null

    // Variables de navegación
    private var panelActual = 0 // 0=panel izquierdo (búsqueda), 1=panel derecho (botones)
    private var nivelNavegacion = 0 // 0=búsqueda, 1=lista
    private var posicionLista = 0
    /**
     * Indexes the array (btnEditar, btnEliminar, btnCerrar), which actualizarFoco and the "09"
     * branch of handleKeyPress build in that same order.
     */
    private var posicionBoton = 0 // 0=editar, 1=eliminar, 2=cerrar

    // Variables de teclado físico
    private var capsLockEnabled = false
    private var qwertyKeyboardEnabled = true

    // Handlers para SAM4S
    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler
    /**
     * Runs the self-rescheduling clock Runnable started in iniciarActualizacionHora. onDestroy
     * clears it.
     */
    private val handlerHora = Handler(Looper.getMainLooper())

    // Modales activas
    private var modalEditarDepartamento: AlertDialog? = null
    private var modalEliminar: AlertDialog? = null

    /**
     * The order matters. Views must be bound before setupSAM4S touches editBuscarRubro.
     * setupRecyclerView must create rubrosAdapter before cargarRubros, because filtrarRubros calls
     * rubrosAdapter.updateList. onResume calls cargarRubros again, so the list is built twice when
     * the activity starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gestion_rubros)

        initializeViews()
        setupSAM4S()
        setupHandlers()
        setupClickListeners()
        initializeManagers()
        setupRecyclerView()
        cargarRubros()

        // Navegación inicial para SAM4S
        if (Globales.esSAM4S()) {
            configurarNavegacionInicial()
        }
    }

    /**
     * The clock starts here because actualizarHora writes to tvHora, which has only just been
     * bound.
     */
    private fun initializeViews() {
        rvRubros = findViewById(R.id.rvRubros)
        tvRubroSeleccionado = findViewById(R.id.tvRubroSeleccionado)
        editBuscarRubro = findViewById(R.id.editBuscarRubro)
        btnEditar = findViewById(R.id.btnEditar)
        btnEliminar = findViewById(R.id.btnEliminar)
        btnCerrar = findViewById(R.id.btnCerrar)
        tvHora = findViewById(R.id.tvHora)
        tvTeclado = findViewById(R.id.tvTeclado)

        iniciarActualizacionHora()
    }

    /**
     * PtUtil.init runs here, before onResume registers the scan listener through setupPtUtil.
     */
    private fun setupSAM4S() {
        if (Globales.esSAM4S()) {
            // Inicializar PtUtil
            PtUtil.init()

            // Usar SystemUiVisibility para SAM4S
            window.decorView.systemUiVisibility = flagsPantallaCompleta
        }

        if (Globales.esSAM4S()) {
            // Desactivar el teclado IME del sistema permanentemente
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

            // También configurar específicamente los EditText de SAM4S
            configurarCamposSAM4S()
        }
    }

    /**
     * Keeps the system soft keyboard from appearing over the search field. SAM4S text entry comes
     * only from physical keys and VirtualKeyboardDialog. The first two calls are wrapped so that a
     * failure is only logged.
     */
    private fun configurarCamposSAM4S() {
        // Desactivar el teclado IME del sistema en el campo de búsqueda
        try {
            editBuscarRubro.suppressNextAutoShow()
            editBuscarRubro.setShowSoftInputOnFocus(false)
        } catch (e: Exception) {
            Log.d(TAG, "No se pudo deshabilitar el teclado: ${e.message}")
        }

        // Configurar el EditText para no mostrar teclado al recibir foco
        editBuscarRubro.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && Globales.esSAM4S()) {
                // Forzar cierre de cualquier teclado IME
                (v as? NoKeyboardEditText)?.suppressNextAutoShow()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                updateIndicators()
            }
        }
    }

    /**
     * handlerKey does no key handling itself. It only forwards codes 1 to 48 to whatever
     * handlerKeyOff holds at that moment, 50 ms later. handlerKeyOff turns the code into a
     * two-digit string and runs the screen logic.
     */
    private fun setupHandlers() {
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val codeKey = msg.arg1
                    if (codeKey in 1 until MAX_KEY) {
                        // Programar la tecla OFF
                        handlerKeyOff.sendMessageDelayed(
                            handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, codeKey, 0),
                            50
                        )
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val codeKey = msg.arg1
                    if (codeKey in 1 until MAX_KEY) {
                        // Zero-padding gives every key a two-character form: code 9 becomes "09"
                        // and code 43 stays "43". All key comparisons in this class use these
                        // padded strings.
                        val keyVal = String.format("%02d", codeKey)
                        handleKeyPress(keyVal)
                    }
                }
            }
        }
    }

    /**
     * Cerrar goes through onBackPressed, the same path as key "23" in handleKeyPress.
     */
    private fun setupClickListeners() {
        btnEditar.setOnClickListener {
            editarRubro()
        }

        btnEliminar.setOnClickListener {
            confirmarEliminarRubro()
        }

        btnCerrar.setOnClickListener {
            onBackPressed()
        }

        // Configurar estilos según la plataforma
        if (Globales.esSAM4S()) {
            configurarEstilosBotones()
        }
    }

    /**
     * Both focus states keep white text and change only the background. actualizarFoco moves focus
     * among these buttons, and these listeners recolor them as it does.
     */
    private fun configurarEstilosBotones() {
        val botones = arrayOf(btnEditar, btnEliminar, btnCerrar)

        botones.forEach { boton ->
            boton.isFocusable = true
            boton.isFocusableInTouchMode = true

            boton.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.footer_background))
                    (view as Button).setTextColor(ContextCompat.getColor(this, android.R.color.white))
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
                    (view as Button).setTextColor(ContextCompat.getColor(this, android.R.color.white))
                }
            }
        }
    }

    /**
     * departamentosManager is lateinit and is only assigned on SAM4S. On other platforms, any read
     * of it throws UninitializedPropertyAccessException.
     */
    private fun initializeManagers() {
        if (Globales.esSAM4S()) {
            departamentosManager = DepartamentosManager.getInstance(this)
        }
    }

    private fun setupRecyclerView() {
        rvRubros.layoutManager = LinearLayoutManager(this)

        // Configurar para SAM4S
        if (Globales.esSAM4S()) {
            rvRubros.setHasFixedSize(true)
            rvRubros.setItemViewCacheSize(20)
        }

        // A tap only selects the row. indexOf looks it up in the current filtered list, and a row
        // not found there (index -1) is ignored.
        rubrosAdapter = GestionRubrosAdapter(rubrosFilterados) { rubro ->
            // Solo seleccionar el rubro
            val index = rubrosFilterados.indexOf(rubro)
            if (index >= 0) {
                rubroSeleccionado = rubro
                posicionLista = index
                rubrosAdapter.setSelectedPosition(index)
                actualizarRubroSeleccionado()
            }
        }
        rvRubros.adapter = rubrosAdapter

        // Solo Android tradicional tiene TextWatcher
        if (!Globales.esSAM4S()) {
            editBuscarRubro.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val texto = s?.toString() ?: ""
                    filtrarRubros(texto)
                }
            })
        }
    }

    private fun cargarRubros() {
        Log.d(TAG, "Cargando rubros...")
        todosLosRubros.clear()

        // Cargar departamentos SAM4S
        if (Globales.esSAM4S()) {
            val departamentos = departamentosManager.obtenerTodosLosDepartamentos()
            Log.d(TAG, "Departamentos cargados: ${departamentos.size}")

            departamentos.forEach { dept ->
                // Construir descripción con impuesto interno si existe
                var descripcion = "IVA: ${dept.iva.toPlainStringCompat()}% "

                // Agregar impuesto interno si existe
                if (dept.impuestoInterno > 0) {
                    val tipoImpuesto = if (dept.impuestoInternoEsPorcentaje) "%" else "$"
                    descripcion += "| Imp.Int: ${dept.impuestoInterno.toPlainStringCompat()}$tipoImpuesto"
                }

                val rubro = RubroGestion(
                    id = dept.id,
                    nombre = dept.nombre,
                    tipo = "DEPARTAMENTO",
                    descripcion = descripcion,
                    activo = dept.activo
                )
                todosLosRubros.add(rubro)
            }
        }

        Log.d(TAG, "Total rubros cargados: ${todosLosRubros.size}")

        // Inicializar la lista filtrada con todos los rubros
        filtrarRubros("")
    }

    /**
     * Matching is a case-insensitive substring test on both the name and the description, so
     * typing "21" also matches every department whose description says "IVA: 21%". An empty text
     * copies the whole list. Every call resets posicionLista to 0 and selects the first row, or
     * null when nothing matches.
     */
    fun filtrarRubros(texto: String) {
        rubrosFilterados = if (texto.isEmpty()) {
            todosLosRubros.toMutableList()
        } else {
            todosLosRubros.filter { rubro ->
                rubro.nombre.contains(texto, ignoreCase = true) ||
                        rubro.descripcion.contains(texto, ignoreCase = true)
            }.toMutableList()
        }

        rubrosAdapter.updateList(rubrosFilterados)
        posicionLista = 0
        rubroSeleccionado = if (rubrosFilterados.isNotEmpty()) rubrosFilterados[0] else null
        actualizarRubroSeleccionado()

        // Seleccionar primer elemento si hay rubros y estamos en navegación de lista
        if (panelActual == 0 && nivelNavegacion == 1 && rubrosFilterados.isNotEmpty()) {
            rubrosAdapter.setSelectedPosition(0)
        }
    }

    /**
     * For a DEPARTAMENTO row named "Bebidas" this shows "DEPT: Bebidas" and then the description
     * on a second line. An unknown tipo gets no prefix, so the text starts with a space. With no
     * selection it shows the ninguno_seleccionado string.
     */
    private fun actualizarRubroSeleccionado() {
        rubroSeleccionado?.let { rubro ->
            val tipo = when (rubro.tipo) {
                "DEPARTAMENTO" -> "DEPT:"
                "PRODUCTO_SAM4S" -> "PROD:"
                else -> ""
            }
            val texto = "$tipo ${rubro.nombre}\n${rubro.descripcion}"
            tvRubroSeleccionado.text = texto
        } ?: run {
            tvRubroSeleccionado.text = getString(R.string.ninguno_seleccionado)
        }
    }

    private fun configurarNavegacionInicial() {
        panelActual = 0
        nivelNavegacion = 0 // Empezar en búsqueda
        posicionLista = 0
        posicionBoton = 0

        actualizarFoco()
    }

    /**
     * Turns the navigation state into focus and highlight. It always first returns all buttons to
     * grey, because their focus listeners only fire on a change of focus. In the list level, an
     * out-of-range posicionLista (for example, an empty list) leaves the selection as it was and
     * only refreshes the indicator.
     */
    private fun actualizarFoco() {
        // Resetear todos los botones a estado normal
        configurarBotonesEstadoGris()

        when (panelActual) {
            0 -> { // Panel izquierdo - Buscar y lista
                when (nivelNavegacion) {
                    0 -> { // Campo de búsqueda
                        editBuscarRubro.requestFocus()
                        activarModoQWERTY()
                    }
                    1 -> { // Lista de rubros
                        if (posicionLista >= 0 && posicionLista < rubrosFilterados.size) {
                            rubrosAdapter.setSelectedPosition(posicionLista)
                            rvRubros.scrollToPosition(posicionLista)
                            rubroSeleccionado = rubrosFilterados[posicionLista]
                            actualizarRubroSeleccionado()
                        }
                        updateIndicators()
                    }
                }
            }
            1 -> { // Panel derecho - Botones de acción
                val botones = arrayOf(btnEditar, btnEliminar, btnCerrar)
                // Bounds-checks posicionBoton before indexing the three buttons. The focus change
                // it triggers is what colors the chosen button.
                if (posicionBoton < botones.size) {
                    botones[posicionBoton].requestFocus()
                }
                updateIndicators()
            }
        }
    }

    private fun configurarBotonesEstadoGris() {
        if (Globales.esSAM4S()) {
            val botones = arrayOf(btnEditar, btnEliminar, btnCerrar)
            for (boton in botones) {
                boton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
                boton.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            }
        }
    }

    /**
     * Only acts when QWERTY mode is off. Returning to the search field then also resets caps and
     * refreshes the indicator.
     */
    private fun activarModoQWERTY() {
        if (!qwertyKeyboardEnabled) {
            qwertyKeyboardEnabled = true
            capsLockEnabled = false
            updateIndicators()
        }
    }

    /**
     * Sets the mode label. At the search level it shows "KEY" while a VirtualKeyboardDialog is
     * open, otherwise "ABC" or "123" depending on qwertyKeyboardEnabled. In the list or button
     * panel it shows "NAV". It does nothing on other platforms.
     */
    private fun updateIndicators() {
        if (!Globales.esSAM4S()) return

        try {
            val modoTeclado = when {
                panelActual == 0 && nivelNavegacion == 0 && VirtualKeyboardDialog.isActive() -> "KEY"
                panelActual == 0 && nivelNavegacion == 0 -> if (qwertyKeyboardEnabled) "ABC" else "123"
                else -> "NAV"
            }

            tvTeclado.text = modoTeclado

        } catch (e: Exception) {
            Log.e(TAG, "Error actualizando indicadores: ${e.message}")
        }
    }

    /**
     * Checks run in a fixed order: play the sound, "43" toggles the virtual keyboard, then
     * VirtualKeyboardDialog gets first claim on the key. Next, SELECT at the search level opens
     * the keyboard, then come the navigation keys, and anything left becomes search text. Moving a
     * check changes which handler wins. For example, the navigation branches below run only when
     * the virtual keyboard does not take the key.
     */
    private fun handleKeyPress(keyVal: String) {
        // Reproducir sonido para todas las teclas
        KeySoundManager.playKeySound(this)

        // Alternar el teclado virtual (tecla 43)
        if (keyVal == "43") {
            toggleVirtualKeyboard()
            return
        }

        // Si el diálogo QWERTY está activo, dejar que lo procese
        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
            return
        }

        // SELECT en el campo de búsqueda abre el teclado virtual si no hay uno activo
        if (keyVal == "09" && panelActual == 0 && nivelNavegacion == 0 && !VirtualKeyboardDialog.isActive()) {
            if (showVirtualKeyboardForBusqueda()) {
                return
            }
        }

        when (keyVal) {
            "28" -> { // Volver al panel izquierdo
                panelActual = 0
                nivelNavegacion = 0
                actualizarFoco()
                return
            }

            "23" -> { // Cerrar
                onBackPressed()
                return
            }

            "21" -> { // Arriba
                when (panelActual) {
                    0 -> { // Panel izquierdo
                        when (nivelNavegacion) {
                            1 -> { // Navegando lista
                                if (posicionLista > 0) {
                                    posicionLista--
                                    rubroSeleccionado = rubrosFilterados[posicionLista]
                                } else {
                                    // Volver a campo de búsqueda
                                    nivelNavegacion = 0
                                }
                            }
                        }
                    }
                    1 -> { // Panel derecho (botones)
                        posicionBoton = if (posicionBoton > 0) posicionBoton - 1 else 2
                    }
                }
                actualizarFoco()
                return
            }

            "22" -> { // Abajo
                when (panelActual) {
                    0 -> { // Panel izquierdo
                        when (nivelNavegacion) {
                            0 -> { // Desde búsqueda a lista
                                if (rubrosFilterados.isNotEmpty()) {
                                    nivelNavegacion = 1
                                    posicionLista = 0
                                    rubroSeleccionado = rubrosFilterados[0]
                                }
                            }
                            1 -> { // Navegando lista
                                if (posicionLista < rubrosFilterados.size - 1) {
                                    posicionLista++
                                    rubroSeleccionado = rubrosFilterados[posicionLista]
                                }
                            }
                        }
                    }
                    1 -> { // Panel derecho (botones)
                        posicionBoton = (posicionBoton + 1) % 3
                    }
                }
                actualizarFoco()
                return
            }

            "06" -> { // Pasar al panel derecho
                panelActual = 1
                posicionBoton = 0 // Empezar en "Editar"
                actualizarFoco()
                return
            }

            "09" -> { // Enter/Click
                when (panelActual) {
                    0 -> { // Panel izquierdo
                        when (nivelNavegacion) {
                            0 -> { // En búsqueda, ir a lista
                                if (rubrosFilterados.isNotEmpty()) {
                                    nivelNavegacion = 1
                                    posicionLista = 0
                                    actualizarFoco()
                                }
                            }
                            1 -> { // En lista, editar rubro
                                editarRubro()
                            }
                        }
                    }
                    1 -> { // Panel derecho - Ejecutar acción del botón
                        when (posicionBoton) {
                            0 -> btnEditar.performClick()
                            1 -> btnEliminar.performClick()
                            2 -> btnCerrar.performClick()
                        }
                    }
                }
                return
            }
        }

        // Procesar entrada de texto solo en el campo de búsqueda
        if (panelActual == 0 && nivelNavegacion == 0) {
            procesarEntradaTexto(keyVal)
        }
    }

    /**
     * Turns a padded key code into a character for the search box, as labelled on each branch.
     * Letters follow capsLockEnabled, and symbols and space ignore it. Codes not listed here do
     * nothing. "29" only flips caps, refreshes the indicator and shows a toast.
     */
    private fun procesarEntradaTexto(keyVal: String) {
        when (keyVal) {
            "02" -> { // KEY_P
                agregarTextoBusqueda(if (capsLockEnabled) "P" else "p")
            }
            "03" -> { // KEY_O
                agregarTextoBusqueda(if (capsLockEnabled) "O" else "o")
            }
            "04" -> { // KEY_L
                agregarTextoBusqueda(if (capsLockEnabled) "L" else "l")
            }
            "11" -> { // KEY_A
                agregarTextoBusqueda(if (capsLockEnabled) "A" else "a")
            }
            "12" -> { // KEY_Q
                agregarTextoBusqueda(if (capsLockEnabled) "Q" else "q")
            }
            "13" -> { // KEY_E
                agregarTextoBusqueda(if (capsLockEnabled) "E" else "e")
            }
            "14" -> { // KEY_MINUS
                agregarTextoBusqueda("-")
            }
            "15" -> { // KEY_SPACE
                agregarTextoBusqueda(" ")
            }
            "17" -> { // KEY_C
                agregarTextoBusqueda(if (capsLockEnabled) "C" else "c")
            }
            "18" -> { // KEY_D
                agregarTextoBusqueda(if (capsLockEnabled) "D" else "d")
            }
            "19" -> { // KEY_I
                agregarTextoBusqueda(if (capsLockEnabled) "I" else "i")
            }
            "25" -> { // KEY_U
                agregarTextoBusqueda(if (capsLockEnabled) "U" else "u")
            }
            "26" -> { // KEY_J
                agregarTextoBusqueda(if (capsLockEnabled) "J" else "j")
            }
            "27" -> { // KEY_M
                agregarTextoBusqueda(if (capsLockEnabled) "M" else "m")
            }
            "31" -> { // KEY_H
                agregarTextoBusqueda(if (capsLockEnabled) "H" else "h")
            }
            "32" -> { // KEY_R
                agregarTextoBusqueda(if (capsLockEnabled) "R" else "r")
            }
            "33" -> { // KEY_Y
                agregarTextoBusqueda(if (capsLockEnabled) "Y" else "y")
            }
            "34" -> { // KEY_T
                agregarTextoBusqueda(if (capsLockEnabled) "T" else "t")
            }
            "35" -> { // KEY_DOT
                agregarTextoBusqueda(".")
            }
            "40" -> { // KEY_N
                agregarTextoBusqueda(if (capsLockEnabled) "N" else "n")
            }
            "41" -> { // KEY_F
                agregarTextoBusqueda(if (capsLockEnabled) "F" else "f")
            }
            "42" -> { // KEY_G
                agregarTextoBusqueda(if (capsLockEnabled) "G" else "g")
            }
            "44" -> { // KEY_X
                agregarTextoBusqueda(if (capsLockEnabled) "X" else "x")
            }
            "45" -> { // KEY_S
                agregarTextoBusqueda(if (capsLockEnabled) "S" else "s")
            }
            "46" -> { // KEY_BACKSPACE
                backspaceBusqueda()
            }
            "47" -> { // KEY_Z
                agregarTextoBusqueda(if (capsLockEnabled) "Z" else "z")
            }
            "48" -> { // KEY_W
                agregarTextoBusqueda(if (capsLockEnabled) "W" else "w")
            }
            "38" -> { // KEY_V
                agregarTextoBusqueda(if (capsLockEnabled) "V" else "v")
            }
            "39" -> { // KEY_B
                agregarTextoBusqueda(if (capsLockEnabled) "B" else "b")
            }
            "20" -> { // KEY_K
                agregarTextoBusqueda(if (capsLockEnabled) "K" else "k")
            }
            "07" -> { // @
                agregarTextoBusqueda("@")
            }
            // Alternar mayúsculas/minúsculas
            "29" -> { // KEY_CAPSLOCK
                capsLockEnabled = !capsLockEnabled
                updateIndicators()
                val mensaje = if (capsLockEnabled) {
                    getString(R.string.mayusculas_activadas)
                } else {
                    getString(R.string.mayusculas_desactivadas)
                }
                Toast.makeText(this, " $mensaje", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Replaces the current selection, or inserts at the cursor. Then it refilters with the field's
     * full text. For example, with "be" and the cursor at 2, key "11" gives "bea". An invalid
     * cursor position makes the Editable call throw, which is logged, and the text is left
     * unchanged.
     */
    private fun agregarTextoBusqueda(texto: String) {
        try {
            val inicio = editBuscarRubro.selectionStart
            val fin = editBuscarRubro.selectionEnd
            val editable = editBuscarRubro.text

            if (inicio != fin) {
                editable?.replace(inicio, fin, texto)
            } else {
                editable?.insert(inicio, texto)
            }

            // Filtrar después de agregar texto
            filtrarRubros(editable?.toString() ?: "")
        } catch (e: Exception) {
            Log.e(TAG, "Error agregando texto: ${e.message}")
        }
    }

    /**
     * A selection is deleted as a whole. Otherwise the character before the cursor is removed, and
     * at position 0 the text is untouched. The list is refiltered in every case, which also resets
     * the selection to the first match.
     */
    private fun backspaceBusqueda() {
        try {
            val inicio = editBuscarRubro.selectionStart
            val fin = editBuscarRubro.selectionEnd
            val editable = editBuscarRubro.text

            if (inicio != fin) {
                editable?.replace(inicio, fin, "")
            } else if (inicio > 0) {
                editable?.replace(inicio - 1, inicio, "")
            }

            // Filtrar después de borrar
            filtrarRubros(editable?.toString() ?: "")
        } catch (e: Exception) {
            Log.e(TAG, "Error borrando texto: ${e.message}")
        }
    }

    /**
     * Key "43" only works while the search field has focus at the search level. Elsewhere it is
     * swallowed without effect, because handleKeyPress returns right after calling this.
     */
    private fun toggleVirtualKeyboard() {
        // Solo para el campo de búsqueda
        if (editBuscarRubro.isFocused && panelActual == 0 && nivelNavegacion == 0) {
            if (VirtualKeyboardDialog.isActive()) {
                VirtualKeyboardDialog.dismissActive()
            } else {
                showVirtualKeyboardForBusqueda()
            }
        }
    }

    /**
     * Focus is requested first, with suppressNextAutoShow so the focus change does not pop up the
     * IME. Opening is deferred with post until that focus change has been processed. The isActive
     * check inside the post prevents a second dialog when keys arrive quickly. updateIndicators is
     * passed as the showFor callback.
     */
    private fun showVirtualKeyboardForBusqueda(): Boolean {
        if (!editBuscarRubro.isFocused) {
            editBuscarRubro.suppressNextAutoShow()
            editBuscarRubro.requestFocus()
        }

        editBuscarRubro.post {
            // Evita doble apertura si ya está abierto
            if (!VirtualKeyboardDialog.isActive()) {
                VirtualKeyboardDialog.showFor(editBuscarRubro) { updateIndicators() }
            }
        }

        return true // Evento manejado: no cae a la navegación por lista
    }

    // MÉTODOS PARA MANEJAR LA MODAL DE EDICIÓN
    private fun editarRubro() {
        rubroSeleccionado?.let { rubro ->
            when (rubro.tipo) {
                "DEPARTAMENTO" -> mostrarDialogoEditarDepartamento()
                "PRODUCTO_SAM4S" -> {
                    Toast.makeText(this, getString(R.string.edicion_productos_proximamente), Toast.LENGTH_SHORT).show()
                }
            }
        } ?: run {
            Toast.makeText(this, getString(R.string.seleccione_rubro_para_editar), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reloads the department by id from the manager, because the row only holds display text. It
     * then builds the edit dialog. All dialog navigation state lives in local vars captured by the
     * nested functions and the dialog's key handler, so that state lasts exactly as long as this
     * dialog. Any exception while building is logged and shown as a toast.
     */
    private fun mostrarDialogoEditarDepartamento() {
        val rubro = rubroSeleccionado ?: run {
            Toast.makeText(this, getString(R.string.error_no_departamento_seleccionado), Toast.LENGTH_SHORT).show()
            return
        }

        if (rubro.tipo != "DEPARTAMENTO") {
            Toast.makeText(this, getString(R.string.error_no_departamento_seleccionado), Toast.LENGTH_SHORT).show()
            return
        }

        val departamento = obtenerDepartamentoPorId(rubro.id) ?: run {
            Toast.makeText(this, getString(R.string.error_departamento_no_encontrado), Toast.LENGTH_SHORT).show()
            return
        }

        try {
            // Inflar layout
            val inflater = LayoutInflater.from(this)
            val dialogView = inflater.inflate(R.layout.dialog_editar_departamento, null)

            // Obtener referencias
            val editNombre = dialogView.findViewById<NoKeyboardEditText>(R.id.editNombreDept)
            val editIva = dialogView.findViewById<NoKeyboardEditText>(R.id.editIvaDept)
            val editImpuesto = dialogView.findViewById<NoKeyboardEditText>(R.id.editImpuestoInternoDept)
            val editMonto = dialogView.findViewById<NoKeyboardEditText>(R.id.editMontoMaximoDept)
            val switchTipoImpuesto = dialogView.findViewById<Switch>(R.id.switchTipoImpuestoDept)
            val tvTipoImpuesto = dialogView.findViewById<TextView>(R.id.tvTipoImpuestoDept)
            val switchActivo = dialogView.findViewById<Switch>(R.id.switchActivoDept)
            val switchIvaExento = dialogView.findViewById<Switch>(R.id.switchIvaExentoDept)
            val btnGuardar = dialogView.findViewById<Button>(R.id.btnGuardarDept)
            val btnCancelar = dialogView.findViewById<Button>(R.id.btnCancelarDept)
            val tvTecladoDialogo = dialogView.findViewById<TextView>(R.id.tvTecladoDialogo)

            // Referencias para Cards
            val layoutToggleImpuesto = dialogView.findViewById<LinearLayout>(R.id.layoutToggleImpuestoDept)
            val scrollView = dialogView.findViewById<ScrollView>(R.id.scrollView)

            // The array order matches campoActualDialogo: 0 name, 1 IVA, 2 internal tax, 3 maximum
            // amount, 4 IVA exempt, 5 active. The focus styling and the scroll both index it with
            // that value.
            val cards = arrayOf(
                dialogView.findViewById<MaterialCardView>(R.id.cardNombreDept),
                dialogView.findViewById<MaterialCardView>(R.id.cardIvaDept),
                dialogView.findViewById<MaterialCardView>(R.id.cardImpuestoDept),
                dialogView.findViewById<MaterialCardView>(R.id.cardMontoDept),
                dialogView.findViewById<MaterialCardView>(R.id.cardIvaExentoDept),
                dialogView.findViewById<MaterialCardView>(R.id.cardSwitchDept)
            )

            // Variables de navegación del diálogo
            var panelActualDialogo = 0 // 0=campos, 1=botones
            var campoActualDialogo = 0 // 0=nombre, 1=iva, 2=impuesto, 3=monto, 4=ivaExento, 5=activo
            var botonActualFoco = 0 // 0=guardar, 1=cancelar
            var subCampoImpuesto = 0 // 0=editText, 1=switch
            var qwertyKeyboardEnabledDialogo = true // Variable para modo de teclado
            var capsLockEnabledDialogo = false // Variable para mayúsculas

            // El selector de tipo de impuesto está oculto: no participa en la navegación
            val toggleImpuestoNavegable = false

            // Variables para limpiar cada campo en la primera entrada de texto
            var nombreLimpio = false
            var ivaLimpio = false
            var impuestoLimpio = false
            var montoLimpio = false

            // The order matches field indices 0 to 3, so allFields[campoActualDialogo] is the
            // field that receives typed text. Indices 4 and 5 are switches with no entry here.
            val allFields = arrayOf(editNombre, editIva, editImpuesto, editMonto)

            // Cargar datos existentes
            editNombre.setText(departamento.nombre)
            editIva.setText(departamento.iva.toPlainStringCompat())
            editImpuesto.setText(departamento.impuestoInterno.toPlainStringCompat())
            editMonto.setText(departamento.montoMaximo.toPlainStringCompat())

            // Siempre forzar porcentaje, sin importar el valor existente
            if (!departamento.impuestoInternoEsPorcentaje) {
                Log.w(TAG, "Departamento ${departamento.id} tenía impuesto interno configurado como monto fijo; forzando porcentaje.")
            }

            // Forzar siempre porcentaje
            switchTipoImpuesto.isChecked = true
            // Bloquear el switch
            switchTipoImpuesto.isEnabled = false
            // Ocultar el switch
            switchTipoImpuesto.visibility = View.GONE

            // Bloquear la navegación al contenedor del switch
            layoutToggleImpuesto.apply {
                isFocusable = false
                isFocusableInTouchMode = false
                isClickable = false
                isSelected = false
            }

            tvTipoImpuesto.text = "%" // Siempre mostrar %

            // Cargar estado del switch activo
            switchActivo.isChecked = departamento.activo

            // Configurar IVA Exento
            val tieneIvaCero = departamento.iva == 0.0
            switchIvaExento.isChecked = tieneIvaCero

            if (tieneIvaCero) {
                editIva.isEnabled = false
                editIva.alpha = 0.5f
            } else {
                editIva.isEnabled = true
                editIva.alpha = 1.0f
            }

            // Configurar teclados virtuales SAM4S
            if (Globales.esSAM4S()) {
                allFields.forEach { field ->
                    try {
                        field.suppressNextAutoShow()
                        field.setShowSoftInputOnFocus(false)
                    } catch (e: Exception) {
                        Log.d(TAG, "Error configurando campo: ${e.message}")
                    }
                }
            }

            // Configurar el tipo de impuesto interno
            fun actualizarTipoImpuesto() {
                // Siempre mostrar solo %
                tvTipoImpuesto.text = "%"
            }

            actualizarTipoImpuesto()

            // Configurar listeners
            switchTipoImpuesto.setOnCheckedChangeListener(null)

            // Remembers the last non-zero IVA so that turning exempt off can restore it. For
            // example, "21" with exempt on is saved, and the field becomes "0.00" and is disabled.
            // Turning exempt off enables the field and puts "21" back. If the value was "0",
            // "0.0", "0.00" or empty, the field is left blank instead.
            var ultimoIvaValido = editIva.text.toString()
            switchIvaExento.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    val valorActual = editIva.text.toString()
                    if (valorActual.isNotEmpty() && valorActual != "0.00" && valorActual != "0.0" && valorActual != "0") {
                        ultimoIvaValido = valorActual
                    }
                    editIva.setText("0.00")
                    editIva.isEnabled = false
                    editIva.alpha = 0.5f
                    Toast.makeText(this, "IVA Exento activado - IVA será 0%", Toast.LENGTH_SHORT).show()
                } else {
                    editIva.isEnabled = true
                    editIva.alpha = 1.0f
                    if (ultimoIvaValido.isNotEmpty() && ultimoIvaValido != "0.00" && ultimoIvaValido != "0.0" && ultimoIvaValido != "0") {
                        editIva.setText(ultimoIvaValido)
                    } else {
                        editIva.setText("")
                    }
                }
            }

            // Listeners de botones
            btnGuardar.setOnClickListener {
                rubroSeleccionado = rubro
                guardarCambiosDepartamento(
                    editNombre, editIva, editImpuesto, editMonto,
                    switchTipoImpuesto, switchActivo, switchIvaExento
                )
            }

            // Dismissing triggers the dismiss listener set below, which on SAM4S also restores the
            // previous key handler.
            btnCancelar.setOnClickListener {
                modalEditarDepartamento?.dismiss()
                modalEditarDepartamento = null
            }

            // Crear diálogo
            modalEditarDepartamento = AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        modalEditarDepartamento?.dismiss()
                        modalEditarDepartamento = null
                        true
                    } else false
                }
                .create()

            // Ocultar barras del sistema en el diálogo
            modalEditarDepartamento?.window?.decorView?.systemUiVisibility = flagsPantallaCompleta

            // QWERTY mode wins first and shows "ABC". The button panel and the two switch fields
            // show "NAV", and the numeric fields show "123". For example, field 0 shows "ABC",
            // fields 1 to 3 show "123", and field 4 shows "NAV". The ?. is there because the
            // dialog layout might not contain the indicator view.
            fun actualizarIndicadoresDialogo() {
                try {
                    val modo = when {
                        qwertyKeyboardEnabledDialogo -> "ABC"
                        panelActualDialogo == 1 ||
                                (panelActualDialogo == 0 && campoActualDialogo == 4) ||
                                (panelActualDialogo == 0 && campoActualDialogo == 5) ||
                                (panelActualDialogo == 0 && campoActualDialogo == 2 && toggleImpuestoNavegable && subCampoImpuesto == 1) -> "NAV"
                        else -> "123"
                    }
                    tvTecladoDialogo?.text = modo
                } catch (e: Exception) {
                    Log.e(TAG, "Error actualizando indicadores: ${e.message}")
                }
            }

            // Returns every card to the unfocused colors and resets text colors for the four text
            // fields. Cards 4 and 5 only get the card colors. It runs before each focus change, so
            // at most one card is ever highlighted.
            fun limpiarEstilosFocoFormulario() {
                if (Globales.esSAM4S()) {
                    try {
                        for (index in cards.indices) {
                            val card = cards[index]
                            card?.let {
                                it.setCardBackgroundColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.rvBackground))
                                it.setStrokeColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.modal_primary_color))

                                when (index) {
                                    0 -> {
                                        editNombre.setTextColor(ContextCompat.getColor(this@GestionRubrosActivity, android.R.color.black))
                                        editNombre.setHintTextColor(ContextCompat.getColor(this@GestionRubrosActivity, android.R.color.darker_gray))
                                    }
                                    1 -> {
                                        editIva.setTextColor(ContextCompat.getColor(this@GestionRubrosActivity, android.R.color.black))
                                        editIva.setHintTextColor(ContextCompat.getColor(this@GestionRubrosActivity, android.R.color.darker_gray))
                                    }
                                    2 -> {
                                        editImpuesto.setTextColor(ContextCompat.getColor(this@GestionRubrosActivity, android.R.color.black))
                                        editImpuesto.setHintTextColor(ContextCompat.getColor(this@GestionRubrosActivity, android.R.color.darker_gray))

                                        tvTipoImpuesto.setTextColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.modal_primary_color))
                                    }
                                    3 -> {
                                        editMonto.setTextColor(ContextCompat.getColor(this@GestionRubrosActivity, android.R.color.black))
                                        editMonto.setHintTextColor(ContextCompat.getColor(this@GestionRubrosActivity, android.R.color.darker_gray))
                                    }
                                }
                            }
                        }
                        layoutToggleImpuesto.isSelected = false
                    } catch (e: Exception) {
                        Log.e(TAG, "Error limpiando estilos de foco: ${e.message}")
                    }
                }
            }

            // Highlights card index with the primary color. The field inside switches its text and
            // hint to footer_background so they stay readable on the colored card. Out-of-range
            // indices and non-SAM4S devices are ignored.
            fun aplicarEstiloFocoCard(index: Int) {
                if (Globales.esSAM4S() && index < cards.size) {
                    try {
                        val card = cards[index]
                        card?.let {
                            it.setCardBackgroundColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.modal_primary_color))
                            it.setStrokeColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.modal_primary_color))

                            when (index) {
                                0 -> {
                                    editNombre.setTextColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.footer_background))
                                    editNombre.setHintTextColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.footer_background))
                                }
                                1 -> {
                                    editIva.setTextColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.footer_background))
                                    editIva.setHintTextColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.footer_background))
                                }
                                2 -> {
                                    editImpuesto.setTextColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.footer_background))
                                    editImpuesto.setHintTextColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.footer_background))

                                    tvTipoImpuesto.setTextColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.footer_background))
                                }
                                3 -> {
                                    editMonto.setTextColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.footer_background))
                                    editMonto.setHintTextColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.footer_background))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error aplicando estilo de foco: ${e.message}")
                    }
                }
            }

            fun removerEstiloFocoCard(card: MaterialCardView) {
                if (Globales.esSAM4S()) {
                    try {
                        card.setCardBackgroundColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.rvBackground))
                        card.setStrokeColor(ContextCompat.getColor(this@GestionRubrosActivity, R.color.modal_primary_color))
                    } catch (e: Exception) {
                        Log.e(TAG, "Error removiendo estilo de foco: ${e.message}")
                    }
                }
            }

            fun aplicarEstiloFocoToggle() {
                if (Globales.esSAM4S()) {
                    try {
                        layoutToggleImpuesto.isSelected = true
                    } catch (e: Exception) {
                        Log.e(TAG, "Error aplicando estilo de foco al toggle: ${e.message}")
                    }
                }
            }

            fun removerEstiloFocoToggle() {
                if (Globales.esSAM4S()) {
                    try {
                        layoutToggleImpuesto.isSelected = false
                    } catch (e: Exception) {
                        Log.e(TAG, "Error removiendo estilo de foco del toggle: ${e.message}")
                    }
                }
            }

            // Centers the card for campoActualDialogo rather than the view passed in. That view is
            // used only when the index has no card. The card's offset inside the scroll content is
            // found by adding the tops of every parent up to the ScrollView. For example, a card
            // at 600 px that is 100 px tall, in a 400 px tall ScrollView, gives 600 + 50 - 200 =
            // 450. Posting waits until layout has measured the views.
            fun ajustarScrollACampo(campo: View) {
                try {
                    // Centrar la card del campo actual (o el propio campo) en el ScrollView
                    val campoFinal = if (cards != null && campoActualDialogo >= 0 && campoActualDialogo < cards.size) {
                        cards[campoActualDialogo]
                    } else {
                        campo
                    }

                    scrollView?.let { scroll ->
                        scroll.post {
                            val scrollY = scroll.scrollY
                            val scrollHeight = scroll.height
                            val campoTop = campoFinal.top

                            var currentTop = campoTop
                            var currentView: View? = campoFinal.parent as? View
                            while (currentView != null && currentView != scroll) {
                                currentTop += currentView.top
                                currentView = currentView.parent as? View
                            }

                            val campoHeight = campoFinal.height
                            val targetY = currentTop + campoHeight / 2 - scrollHeight / 2

                            scroll.smoothScrollTo(0, targetY)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error ajustando scroll: ${e.message}")
                }
            }

            // Opens the virtual keyboard on the field for campoActualDialogo. Only indices 0 to 3
            // have text fields, so it does nothing on the switches. The same focus-then-post
            // pattern as in the search screen prevents IME pop-ups and double dialogs. The close
            // callback reads campoActualDialogo when it runs, not when the keyboard opened.
            fun showVirtualKeyboardForDialogo(): Boolean {
                try {
                    if (campoActualDialogo >= 0 && campoActualDialogo < allFields.size) {
                        val editTextActual = allFields[campoActualDialogo]

                        if (!editTextActual.isFocused) {
                            editTextActual.suppressNextAutoShow()
                            editTextActual.requestFocus()
                        }

                        editTextActual.post {
                            if (!VirtualKeyboardDialog.isActive()) {
                                VirtualKeyboardDialog.showFor(editTextActual) {
                                    Log.d(TAG, "Teclado virtual cerrado en campo $campoActualDialogo")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error mostrando teclado virtual: ${e.message}")
                }
                return true
            }

            // Resets both buttons to grey and clears the card styles, then focuses and highlights
            // the current field or button. It also sets the typing mode: the name field gets
            // QWERTY, and the numeric fields and switches get numeric or navigation mode. A "30"
            // toggle on the name field is therefore undone the next time focus returns to it. In
            // the button panel the buttons are only colored, not given focus.
            fun actualizarFocoDialogo() {
                // Resetear colores de botones de la modal a gris
                btnGuardar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
                btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
                btnGuardar.setTextColor(ContextCompat.getColor(this, R.color.white))
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))
                limpiarEstilosFocoFormulario()

                when (panelActualDialogo) {
                    0 -> { // Navegando campos
                        when (campoActualDialogo) {
                            0 -> editNombre.requestFocus().also {
                                editNombre.suppressNextAutoShow()
                                aplicarEstiloFocoCard(0)
                                ajustarScrollACampo(editNombre)
                                qwertyKeyboardEnabledDialogo = true
                            }
                            1 -> editIva.requestFocus().also {
                                editIva.suppressNextAutoShow()
                                aplicarEstiloFocoCard(1)
                                ajustarScrollACampo(editIva)
                                qwertyKeyboardEnabledDialogo = false
                            }
                            2 -> {
                                if (toggleImpuestoNavegable && subCampoImpuesto == 1) {
                                    // Navegando el switch de tipo impuesto
                                    layoutToggleImpuesto.requestFocus()
                                    aplicarEstiloFocoCard(2)
                                    layoutToggleImpuesto.isSelected = true
                                    ajustarScrollACampo(layoutToggleImpuesto)
                                    qwertyKeyboardEnabledDialogo = false
                                } else {
                                    // Navegando el EditText normal
                                    subCampoImpuesto = 0
                                    editImpuesto.requestFocus().also {
                                        editImpuesto.suppressNextAutoShow()
                                        aplicarEstiloFocoCard(2)
                                        layoutToggleImpuesto.isSelected = false
                                        ajustarScrollACampo(editImpuesto)
                                        qwertyKeyboardEnabledDialogo = false
                                    }
                                }
                            }
                            3 -> editMonto.requestFocus().also {
                                editMonto.suppressNextAutoShow()
                                aplicarEstiloFocoCard(3)
                                ajustarScrollACampo(editMonto)
                                qwertyKeyboardEnabledDialogo = false
                            }
                            4 -> switchIvaExento.requestFocus().also {
                                aplicarEstiloFocoCard(4)
                                ajustarScrollACampo(switchIvaExento)
                                qwertyKeyboardEnabledDialogo = false
                            }
                            5 -> switchActivo.requestFocus().also {
                                aplicarEstiloFocoCard(5)
                                ajustarScrollACampo(switchActivo)
                                qwertyKeyboardEnabledDialogo = false
                            }
                        }
                    }
                    1 -> { // Navegando botones
                        qwertyKeyboardEnabledDialogo = false
                        when (botonActualFoco) {
                            0 -> {
                                btnGuardar.setBackgroundColor(
                                    ContextCompat.getColor(this, R.color.footer_background)
                                )
                                btnGuardar.setTextColor(ContextCompat.getColor(this, R.color.white))
                            }
                            1 -> {
                                btnCancelar.setBackgroundColor(
                                    ContextCompat.getColor(this, R.color.footer_background)
                                )
                                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))
                            }
                        }
                    }
                }
                actualizarIndicadoresDialogo()
            }

            // On the first keystroke in a field, the pre-filled value is cleared, which leaves the
            // cursor at 0. The text is then put at the selection or cursor, as in
            // agregarTextoBusqueda. Unlike the search box, nothing is filtered.
            fun agregarTextoSAM4S(texto: String) {
                try {
                    if (campoActualDialogo >= 0 && campoActualDialogo < allFields.size) {
                        val editTextActual = allFields[campoActualDialogo]

                        when (campoActualDialogo) {
                            0 -> if (!nombreLimpio) { editTextActual.setText(""); nombreLimpio = true }
                            1 -> if (!ivaLimpio) { editTextActual.setText(""); ivaLimpio = true }
                            2 -> if (!impuestoLimpio) { editTextActual.setText(""); impuestoLimpio = true }
                            3 -> if (!montoLimpio) { editTextActual.setText(""); montoLimpio = true }
                        }

                        val inicio = editTextActual.selectionStart
                        val fin = editTextActual.selectionEnd
                        val editable = editTextActual.text

                        if (inicio != fin) {
                            editable?.replace(inicio, fin, texto)
                        } else {
                            editable?.insert(inicio, texto)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error agregando texto: ${e.message}")
                }
            }

            // Marks the field as already cleared, so later typing appends to the edited value
            // instead of wiping it. It then deletes the selection or the character before the
            // cursor. At position 0 nothing is deleted.
            fun backspaceSAM4S() {
                try {
                    if (campoActualDialogo >= 0 && campoActualDialogo < allFields.size) {
                        when (campoActualDialogo) {
                            0 -> nombreLimpio = true
                            1 -> ivaLimpio = true
                            2 -> impuestoLimpio = true
                            3 -> montoLimpio = true
                        }

                        val editTextActual = allFields[campoActualDialogo]
                        val inicio = editTextActual.selectionStart
                        val fin = editTextActual.selectionEnd
                        val editable = editTextActual.text

                        if (inicio != fin) {
                            editable?.replace(inicio, fin, "")
                        } else if (inicio > 0) {
                            editable?.replace(inicio - 1, inicio, "")
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error borrando texto: ${e.message}")
                }
            }

            // Each time the dialog appears, every text field is told not to auto-show the IME on
            // the focus it is about to receive.
            modalEditarDepartamento?.setOnShowListener {
                if (Globales.esSAM4S()) {
                    allFields.forEach { it.suppressNextAutoShow() }
                }
            }

            if (!Globales.esSAM4S()) {
                // Listener para limpiar
                modalEditarDepartamento?.setOnDismissListener {
                    modalEditarDepartamento = null
                }
            } else {
                // Guardar el handler actual para restaurarlo al cerrar
                val handlerAnterior = handlerKeyOff

                // Manejador de teclas del diálogo (usando handlerKeyOff)
                val nuevoHandlerKeyOff = object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                            val codeKey = msg.arg1
                            if (codeKey in 1 until MAX_KEY) {
                                val keyVal = String.format("%02d", codeKey)

                                try {
                                    // Usar VirtualKeyboardDialog si está activo
                                    if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
                                        return
                                    }

                                    // Manejar teclas de navegación
                                    when (keyVal) {
                                        "21" -> { // Arriba
                                            when (panelActualDialogo) {
                                                0 -> {
                                                    if (campoActualDialogo == 2) {
                                                        // Si estamos en el campo de impuesto
                                                        if (toggleImpuestoNavegable && subCampoImpuesto == 1) {
                                                            // Desde el switch, navegar al EditText
                                                            subCampoImpuesto = 0
                                                            actualizarFocoDialogo()
                                                        } else {
                                                            // Desde el EditText, navegar al campo anterior
                                                            subCampoImpuesto = 0 // Resetear el subcampo
                                                            campoActualDialogo = if (campoActualDialogo > 0) campoActualDialogo - 1 else 5
                                                            actualizarFocoDialogo()
                                                        }
                                                    } else {
                                                        // Navegación normal para otros campos
                                                        campoActualDialogo = if (campoActualDialogo > 0) campoActualDialogo - 1 else 5
                                                        // Si regresamos al campo de impuesto, enfocar el switch si es navegable
                                                        if (campoActualDialogo == 2) {
                                                            subCampoImpuesto = if (toggleImpuestoNavegable) 1 else 0
                                                        }
                                                        actualizarFocoDialogo()
                                                    }
                                                }
                                                1 -> {
                                                    // En botones: intercambiar entre Guardar y Cancelar
                                                    botonActualFoco = if (botonActualFoco == 0) 1 else 0
                                                    actualizarFocoDialogo()
                                                }
                                            }
                                            return
                                        }

                                        "22" -> { // Abajo
                                            when (panelActualDialogo) {
                                                0 -> {
                                                    if (campoActualDialogo == 2) {
                                                        // Si estamos en el campo de impuesto
                                                        if (toggleImpuestoNavegable) {
                                                            if (subCampoImpuesto == 0) {
                                                                // Desde el EditText, navegar al Switch
                                                                subCampoImpuesto = 1
                                                                actualizarFocoDialogo()
                                                            } else {
                                                                // Desde el Switch, navegar al campo siguiente
                                                                subCampoImpuesto = 0 // Resetear el subcampo
                                                                campoActualDialogo = (campoActualDialogo + 1) % 6
                                                                actualizarFocoDialogo()
                                                            }
                                                        } else {
                                                            // Navegar directamente al campo siguiente
                                                            subCampoImpuesto = 0
                                                            campoActualDialogo = (campoActualDialogo + 1) % 6
                                                            actualizarFocoDialogo()
                                                        }
                                                    } else {
                                                        // Navegación normal para otros campos
                                                        if (campoActualDialogo == 1) {
                                                            subCampoImpuesto = 0
                                                        }
                                                        campoActualDialogo = (campoActualDialogo + 1) % 6
                                                        actualizarFocoDialogo()
                                                    }
                                                }
                                                1 -> {
                                                    // En botones: intercambiar entre Guardar y Cancelar
                                                    botonActualFoco = if (botonActualFoco == 0) 1 else 0
                                                    actualizarFocoDialogo()
                                                }
                                            }
                                            return
                                        }

                                        "23" -> { // Cerrar modal
                                            modalEditarDepartamento?.dismiss()
                                            modalEditarDepartamento = null
                                            return
                                        }

                                        "28" -> { // Regresar a campos
                                            panelActualDialogo = 0
                                            campoActualDialogo = 0
                                            subCampoImpuesto = 0
                                            actualizarFocoDialogo()
                                            return
                                        }

                                        "09" -> { // Seleccionar
                                            when (panelActualDialogo) {
                                                0 -> { // Si estamos en campos, manejar según el campo actual
                                                    when (campoActualDialogo) {
                                                        0, 1, 3 -> { // Abrir teclado en campos editables estándar
                                                            showVirtualKeyboardForDialogo()
                                                        }
                                                        2 -> { // Campo impuesto: manejo especial
                                                            if (toggleImpuestoNavegable) {
                                                                if (subCampoImpuesto == 1) {
                                                                    // En el Switch de impuesto: alternar el tipo
                                                                    switchTipoImpuesto.isChecked = !switchTipoImpuesto.isChecked
                                                                    actualizarTipoImpuesto()
                                                                } else {
                                                                    // En el EditText de impuesto: abrir teclado
                                                                    showVirtualKeyboardForDialogo()
                                                                }
                                                            } else {
                                                                showVirtualKeyboardForDialogo()
                                                            }
                                                        }
                                                        4 -> { // Alterna el switch IVA Exento
                                                            switchIvaExento.isChecked = !switchIvaExento.isChecked
                                                        }
                                                        5 -> { // Alterna el switch Activo
                                                            switchActivo.isChecked = !switchActivo.isChecked
                                                        }
                                                    }
                                                }
                                                1 -> { // Si estamos en botones, acciona el botón enfocado
                                                    when (botonActualFoco) {
                                                        0 -> {
                                                            btnGuardar.performClick()
                                                        }
                                                        1 -> {
                                                            btnCancelar.performClick()
                                                        }
                                                    }
                                                }
                                            }
                                            return
                                        }

                                        "06" -> { // Pasar a botones
                                            panelActualDialogo = 1
                                            botonActualFoco = 0
                                            actualizarFocoDialogo()
                                            return
                                        }
                                    }

                                    // Procesar según el modo de teclado en panel de campos
                                    if (panelActualDialogo == 0 && campoActualDialogo >= 0 && campoActualDialogo < 4) {

                                        // Alternancia QWERTY/NUMÉRICO (solo en el campo nombre)
                                        if (campoActualDialogo == 0 && keyVal == "30") {
                                            qwertyKeyboardEnabledDialogo = !qwertyKeyboardEnabledDialogo
                                            if (!qwertyKeyboardEnabledDialogo) capsLockEnabledDialogo = false
                                            actualizarIndicadoresDialogo()
                                            Toast.makeText(this@GestionRubrosActivity,
                                                getString(R.string.teclado_qwerty_numerico, if (qwertyKeyboardEnabledDialogo) "QWERTY" else "NUMÉRICO"),
                                                Toast.LENGTH_SHORT).show()
                                            return
                                        }

                                        // Procesar según el modo de teclado
                                        if (qwertyKeyboardEnabledDialogo) {
                                            // MODO QWERTY - Letras y símbolos
                                            when (keyVal) {
                                                "02" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "P" else "p") // P
                                                "03" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "O" else "o") // O
                                                "04" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "L" else "l") // L
                                                "11" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "A" else "a") // A
                                                "12" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "Q" else "q") // Q
                                                "13" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "E" else "e") // E
                                                "14" -> agregarTextoSAM4S("-")                                 // Guion
                                                "15" -> agregarTextoSAM4S(" ")                                 // Espacio
                                                "17" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "C" else "c") // C
                                                "18" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "D" else "d") // D
                                                "19" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "I" else "i") // I
                                                "25" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "U" else "u") // U
                                                "26" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "J" else "j") // J
                                                "27" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "M" else "m") // M
                                                "31" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "H" else "h") // H
                                                "32" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "R" else "r") // R
                                                "33" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "Y" else "y") // Y
                                                "34" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "T" else "t") // T
                                                "35" -> agregarTextoSAM4S(".")                                 // Punto
                                                "36" -> agregarTextoSAM4S(" ")                                 // Espacio
                                                "40" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "N" else "n") // N
                                                "41" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "F" else "f") // F
                                                "42" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "G" else "g") // G
                                                "44" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "X" else "x") // X
                                                "45" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "S" else "s") // S
                                                "46" -> backspaceSAM4S()                                       // Borrar
                                                "47" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "Z" else "z") // Z
                                                "48" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "W" else "w") // W
                                                "38" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "V" else "v") // V
                                                "39" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "B" else "b") // B
                                                "20" -> agregarTextoSAM4S(if (capsLockEnabledDialogo) "K" else "k") // K
                                                "29" -> { // Mayúsculas
                                                    capsLockEnabledDialogo = !capsLockEnabledDialogo
                                                    actualizarIndicadoresDialogo()
                                                    val estado = if (capsLockEnabledDialogo) getString(R.string.mayusculas_activadas) else getString(R.string.mayusculas_desactivadas)
                                                    Toast.makeText(this@GestionRubrosActivity, " $estado", Toast.LENGTH_SHORT).show()
                                                }
                                                "07" -> agregarTextoSAM4S("@") // Arroba
                                            }
                                        } else {
                                            // MODO NUMÉRICO - Números y símbolos
                                            when (keyVal) {
                                                "07" -> agregarTextoSAM4S("@")
                                                "46" -> backspaceSAM4S()
                                                "31" -> agregarTextoSAM4S("6")
                                                "32" -> agregarTextoSAM4S("7")
                                                "33" -> agregarTextoSAM4S("9")
                                                "34" -> agregarTextoSAM4S("8")
                                                "35" -> agregarTextoSAM4S(".")
                                                "36" -> agregarTextoSAM4S("00") // Doble cero
                                                "37" -> agregarTextoSAM4S("0")
                                                "38" -> agregarTextoSAM4S("1")
                                                "39" -> agregarTextoSAM4S("2")
                                                "40" -> agregarTextoSAM4S("3")
                                                "41" -> agregarTextoSAM4S("4")
                                                "42" -> agregarTextoSAM4S("5")
                                            }
                                        }
                                    }

                                } catch (e: Exception) {
                                    Log.e(TAG, "Error en handleDepartamentoKeyPress: ${e.message}")
                                }
                            }
                        }
                    }
                }

                // Configurar el handler del diálogo
                handlerKeyOff = nuevoHandlerKeyOff

                // Listener para limpiar y restaurar el handler original
                modalEditarDepartamento?.setOnDismissListener {
                    modalEditarDepartamento = null
                    handlerKeyOff = handlerAnterior
                }
            }

            // Mostrar el diálogo
            modalEditarDepartamento?.window?.let { window ->
                val displayMetrics = resources.displayMetrics
                val width = (displayMetrics.widthPixels * 0.95).toInt()
                val height = (displayMetrics.heightPixels * 0.9).toInt()
                window.setLayout(width, height)
            }

            // The navigation state is reset after show, so the dialog always opens on the name
            // field in QWERTY mode with caps off.
            modalEditarDepartamento?.show()

            // Inicializar estado
            panelActualDialogo = 0
            campoActualDialogo = 0
            botonActualFoco = 0
            subCampoImpuesto = 0
            qwertyKeyboardEnabledDialogo = true
            capsLockEnabledDialogo = false

            actualizarIndicadoresDialogo()
            actualizarFocoDialogo()

            editNombre.requestFocus()

        } catch (e: Exception) {
            Log.e(TAG, "Error abriendo diálogo editar departamento: ${e.message}")
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    // Guardado con soporte de IVA exento
    private fun guardarCambiosDepartamento(
        editNombre: NoKeyboardEditText,
        editIva: NoKeyboardEditText,
        editImpuesto: NoKeyboardEditText,
        editMonto: NoKeyboardEditText,
        switchTipoImpuesto: Switch,
        switchActivo: Switch,
        switchIvaExento: Switch
    ) {
        try {
            val nombre = editNombre.text.toString().trim()
            val ivaStr = editIva.text.toString().trim()
            val impuestoStr = editImpuesto.text.toString().trim()
            val montoStr = editMonto.text.toString().trim()

            // Validación del nombre
            if (nombre.isEmpty()) {
                Toast.makeText(this, getString(R.string.nombre_departamento_obligatorio), Toast.LENGTH_SHORT).show()
                return
            }

            // Validación de IVA
            if (!switchIvaExento.isChecked && ivaStr.isEmpty()) {
                Toast.makeText(this, getString(R.string.iva_obligatorio), Toast.LENGTH_SHORT).show()
                return
            }

            // Gestionar IVA exento
            val iva = if (switchIvaExento.isChecked) {
                0.0
            } else {
                try {
                    ivaStr.toDouble()
                } catch (e: NumberFormatException) {
                    Toast.makeText(this, getString(R.string.iva_invalido), Toast.LENGTH_SHORT).show()
                    return
                }
            }

            val impuestoInterno = try {
                if (impuestoStr.isEmpty()) 0.0 else impuestoStr.toDouble()
            } catch (e: NumberFormatException) {
                Toast.makeText(this, getString(R.string.impuesto_interno_invalido), Toast.LENGTH_SHORT).show()
                return
            }

            val montoMaximo = try {
                if (montoStr.isEmpty()) 0.0 else montoStr.toDouble()
            } catch (e: NumberFormatException) {
                Toast.makeText(this, getString(R.string.monto_maximo_invalido), Toast.LENGTH_SHORT).show()
                return
            }

            // Validar rango de IVA
            if (iva < 0.0 || iva > 100.0) {
                Toast.makeText(this, getString(R.string.iva_rango_valido), Toast.LENGTH_SHORT).show()
                return
            }

            // Forzar siempre porcentaje (no leer del switch deshabilitado)
            switchTipoImpuesto.isChecked = true
            val esPorcentaje = true

            // Crear el departamento actualizado
            val departamentoActualizado = Departamento(
                id = rubroSeleccionado!!.id,
                nombre = nombre,
                iva = iva,
                impuestoInterno = impuestoInterno,
                impuestoInternoEsPorcentaje = esPorcentaje,
                montoMaximo = montoMaximo,
                activo = switchActivo.isChecked
            )

            // Only on success does the dialog close and cargarRubros rebuild the list. Because of
            // that rebuild, the selection returns to the first row.
            val exito = actualizarDepartamento(departamentoActualizado)

            if (exito) {
                Toast.makeText(this, getString(R.string.departamento_actualizado_exitosamente), Toast.LENGTH_SHORT).show()
                modalEditarDepartamento?.dismiss()
                modalEditarDepartamento = null
                cargarRubros()
            } else {
                Toast.makeText(this, getString(R.string.error_actualizar_departamento), Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error guardando departamento: ${e.message}")
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    // MÉTODOS AUXILIARES
    private fun obtenerDepartamentoPorId(id: String): Departamento? {
        return try {
            departamentosManager.obtenerTodosLosDepartamentos().find { it.id == id }
        } catch (e: Exception) {
            Log.e(TAG, "Error obteniendo departamento por ID: ${e.message}")
            null
        }
    }

    /**
     * If the manager lacks actualizarDepartamento at run time, the NoSuchMethodError is caught.
     * The department is then deleted and added again under the same id. Only a thrown Exception
     * makes this return false. Whatever the manager's calls return is not read.
     */
    private fun actualizarDepartamento(departamento: Departamento): Boolean {
        return try {
            try {
                departamentosManager.actualizarDepartamento(departamento)
            } catch (e: NoSuchMethodError) {
                // Sin método de actualización: eliminar y recrear
                departamentosManager.eliminarDepartamento(departamento.id)
                departamentosManager.agregarDepartamento(departamento)
            }
            true
        } catch (e: Exception) {
            Log.e(TAG, "Error actualizando departamento: ${e.message}")
            false
        }
    }

    // MÉTODOS PARA MANEJAR ELIMINACIÓN
    private fun confirmarEliminarRubro() {
        // Without a selection it only shows a toast. Otherwise it opens the confirmation dialog.
        val rubro = rubroSeleccionado ?: run {
            Toast.makeText(this, getString(R.string.seleccione_rubro_para_eliminar), Toast.LENGTH_SHORT).show()
            return
        }

        val tipoTexto = when (rubro.tipo) {
            "DEPARTAMENTO" -> "departamento"
            "PRODUCTO_SAM4S" -> "producto"
            else -> "rubro"
        }

        mostrarDialogoEliminarSAM4S(tipoTexto)
    }

    /**
     * Shows a yes/no dialog for the selected row. The row is captured in rubroAEliminar when the
     * dialog opens, so confirming deletes that row even if rubroSeleccionado changes meanwhile.
     * Like the edit dialog, it puts its own handler in handlerKeyOff and restores the previous one
     * on dismiss.
     */
    private fun mostrarDialogoEliminarSAM4S(tipoTexto: String) {
        try {
            val inflater = LayoutInflater.from(this)
            val dialogView = inflater.inflate(R.layout.dialogo_alerta, null)

            val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
            val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
            val btnCancelar = dialogView.findViewById<Button>(R.id.btnCancelar)
            val btnAceptar = dialogView.findViewById<Button>(R.id.btnAceptar)

            tvTitulo.text = getString(R.string.confirmar_eliminacion)
            val rubroAEliminar = rubroSeleccionado!!
            tvMessage.text = getString(R.string.seguro_eliminar, rubroSeleccionado!!.nombre)

            // Variable para controlar estado de botones
            var cancelarSeleccionado = true

            // Listeners
            btnCancelar.setOnClickListener {
                modalEliminar?.dismiss()
                modalEliminar = null
            }

            btnAceptar.setOnClickListener {
                modalEliminar?.dismiss()
                modalEliminar = null
                rubroSeleccionado = rubroAEliminar
                eliminarRubro()
            }

            // Crear modal
            modalEliminar = AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        modalEliminar?.dismiss()
                        modalEliminar = null
                        true
                    } else false
                }
                .create()

            // Ocultar barras del sistema
            modalEliminar?.window?.decorView?.systemUiVisibility = flagsPantallaCompleta

            // handlerKeyOff procesa la tecla cuando se suelta; guardar el actual para restaurarlo
            val handlerAnteriorOff = handlerKeyOff

            // Crear nuevo handler específico para la modal
            handlerKeyOff = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                        val codeKey = msg.arg1
                        if (codeKey in 1 until MAX_KEY) {
                            val keyVal = String.format("%02d", codeKey)

                            // Procesar teclas para la modal
                            when (keyVal) {
                                "06", "28" -> {
                                    // Cambiar selección entre botones
                                    cancelarSeleccionado = !cancelarSeleccionado
                                    actualizarEstilosBotonesEliminar(btnCancelar, btnAceptar, cancelarSeleccionado)
                                }

                                "09" -> {
                                    // Ejecutar la acción del botón seleccionado
                                    if (cancelarSeleccionado) {
                                        modalEliminar?.dismiss()
                                        modalEliminar = null
                                    } else {
                                        // The dialog is dismissed before deleting, so its dismiss
                                        // listener has already restored the main key handler when
                                        // eliminarRubro reloads the list.
                                        modalEliminar?.dismiss()
                                        modalEliminar = null
                                        rubroSeleccionado = rubroAEliminar
                                        eliminarRubro()
                                    }
                                }

                                "23" -> {
                                    modalEliminar?.dismiss()
                                    modalEliminar = null
                                }
                            }
                        }
                    }
                }
            }

            // Listener para limpiar
            modalEliminar?.setOnDismissListener {
                modalEliminar = null
                // Restaurar handler original
                handlerKeyOff = handlerAnteriorOff
            }

            modalEliminar?.show()

            // Inicializar estilos de botones
            cancelarSeleccionado = true
            actualizarEstilosBotonesEliminar(btnCancelar, btnAceptar, cancelarSeleccionado)

        } catch (e: Exception) {
            Log.e(TAG, "Error abriendo diálogo eliminar: ${e.message}")
            Toast.makeText(this, getString(R.string.error_generico, e.message), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The highlighted button gets a colored background: MesaOcupada for Cancelar, verde_cobrar for
     * Aceptar. The other button turns grey. Text stays white in both states.
     */
    private fun actualizarEstilosBotonesEliminar(btnCancelar: Button, btnAceptar: Button, cancelarSeleccionado: Boolean) {
        if (cancelarSeleccionado) {
            // Cancelar seleccionado
            btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.MesaOcupada))
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))
            // Aceptar no seleccionado (gris)
            btnAceptar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
            btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            // Cancelar no seleccionado (gris)
            btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))
            // Aceptar seleccionado
            btnAceptar.setBackgroundColor(ContextCompat.getColor(this, R.color.verde_cobrar))
            btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * For departments, the Boolean returned by eliminarDepartamento decides whether the success or
     * error toast is shown. A tipo not listed here counts as a failure. On success, cargarRubros
     * rebuilds the list and selects its first row.
     */
    private fun eliminarRubro() {
        val rubro = rubroSeleccionado ?: return

        try {
            val resultado = when (rubro.tipo) {
                "DEPARTAMENTO" -> departamentosManager.eliminarDepartamento(rubro.id)
                "PRODUCTO_SAM4S" -> {
                    // Eliminación de productos SAM4S pendiente de implementar
                    Log.w(TAG, "Eliminación de productos SAM4S no implementada")
                    true
                }
                else -> false
            }

            if (resultado) {
                Toast.makeText(this, getString(R.string.rubro_eliminado_exitosamente), Toast.LENGTH_SHORT).show()
                cargarRubros()
            } else {
                Toast.makeText(this, getString(R.string.error_eliminar_rubro), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error eliminando rubro: ${e.message}")
            Toast.makeText(this, getString(R.string.error_generico, e.message), Toast.LENGTH_SHORT).show()
        }
    }

    // MÉTODOS PARA MANEJAR HORA
    private fun iniciarActualizacionHora() {
        // Actualizar inmediatamente
        actualizarHora()

        val handler = handlerHora

        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()

                // Calcular cuánto tiempo falta hasta exactamente el próximo minuto
                val ahora = Calendar.getInstance()
                val segundos = ahora.get(Calendar.SECOND)
                val milisegundos = ahora.get(Calendar.MILLISECOND)

                // Tiempo hasta el próximo minuto exacto
                val msHastaProximoMinuto = (60 - segundos) * 1000 - milisegundos

                // Programar para el próximo minuto exacto
                handler.postDelayed(this, msHastaProximoMinuto.toLong())
            }
        })
    }

    private fun actualizarHora() {
        // HH gives 24-hour time, for example "17:05". A new formatter is created on each call.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        tvHora.text = sdf.format(Date())
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    /**
     * Runs on every return to the screen. On SAM4S it hides the IME again, restores immersive mode
     * and registers the scan listener again, since onPause removed it. The list is always
     * reloaded, which shows every department and selects the first one, whatever the search box
     * holds.
     */
    override fun onResume() {
        super.onResume()

        if (Globales.esSAM4S()) {
            // Asegurar que el teclado esté siempre oculto
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            // Forzar modo pantalla completa
            window.decorView.systemUiVisibility = flagsPantallaCompleta
            updateIndicators()

            // Configurar PtUtil para recibir las teclas físicas
            setupPtUtil()
        }

        // Recargar rubros
        cargarRubros()
    }

    private fun setupPtUtil() {
        if (Globales.esSAM4S()) {
            // Each result is a JSON array of objects with "code" and "action". Only key-up events
            // with codes 1 to 48 are passed on. For example, [{"code":9,"action":0}] sends 9 to
            // handlerKey, which becomes "09" 50 ms later. Sending through the handler puts the
            // work on the main looper. Bad JSON, or a missing field, is caught as JSONException
            // and logged.
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    if (result.isEmpty()) return

                    try {
                        val jsonArray = JSONArray(result)
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val code = jsonObject.getInt("code")
                            val action = jsonObject.getInt("action")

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

    /**
     * The scan listener is removed so a paused screen stops getting key events. Messages already
     * queued in handlerKey or handlerKeyOff are left in place.
     */
    override fun onPause() {
        super.onPause()

        // Ocultar teclado al salir de la actividad
        currentFocus?.let { view ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        // Limpiar el listener de PtUtil cuando se pausa la actividad
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }
    }

    /**
     * Removing the callbacks ends the clock loop. Otherwise the Runnable would keep rescheduling
     * and keep a reference to the destroyed activity.
     */
    override fun onDestroy() {
        handlerHora.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * stripTrailingZeros followed by toPlainString drops trailing zeros without scientific
     * notation. For example, 21.0 becomes "21", 10.50 becomes "10.5", and 100.0 becomes "100"
     * rather than "1E+2".
     */
    private fun Double.toPlainStringCompat(): String =
        BigDecimal.valueOf(this).stripTrailingZeros().toPlainString()
}
