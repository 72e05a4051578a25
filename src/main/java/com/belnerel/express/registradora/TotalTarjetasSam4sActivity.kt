/*
 * Shows a searchable list of card, credit, transfer or MercadoPago sales for the local point of
 * sale, read from CajasDao, with a running count and gross total. Data moves from loadData into
 * items, then filterItems narrows it to filteredItems using the chosen radio field and the search
 * text, then pushes the result to the adapter and the summary labels. Keyboard focus is modelled
 * by currentPanel plus one selected index per panel; every navigation method changes that state
 * and then calls updateFocusIndicators to repaint. When Globales.esSAM4S() is true, PtUtil key
 * events registered in onResume pass through handlerKey and then handlerKeyOff into
 * handleKeyPress; other devices use WASD, Enter and Escape in onKeyUp.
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
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.caja.TotalTarjetas
import com.belnerel.express.caja.TotalTarjetasListAdapter
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.database.CajasDao
import com.belnerel.express.database.ExpressRoomDatabase

import org.json.JSONArray
import org.json.JSONException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * TotalTarjetasSam4sActivity - Implementación SAM4S para la vista "Totales Tarjetas"
 * con manejo de teclado físico mediante PtUtil
 */
class TotalTarjetasSam4sActivity : AppCompatActivity() {

    /**
     * Supplies idPV, which every query in loadData uses as its point-of-sale argument.
     */
    private lateinit var localPOS: LocalPOS
    /**
     * Gives the four sales queries that loadData picks from, according to the "tipo" extra.
     */
    private lateinit var cajasDao: CajasDao

    // Componentes Sam4s
    private lateinit var editTextSearch: NoKeyboardEditText
    private lateinit var radioGroupFiltros: RadioGroup
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TotalTarjetasListAdapter
    private lateinit var tvTotalRegistros: TextView
    private lateinit var tvTotalGeneral: TextView
    private lateinit var buttonImprimir: Button
    private lateinit var buttonVolver: Button
    /**
     * Outlined when the search, filter or list panel is active; rightPanel is outlined only for
     * the action panel.
     */
    private lateinit var leftPanel: MaterialCardView
    private lateinit var rightPanel: MaterialCardView

    // Navegación SAM4S
    private var currentPanel = PANEL_SEARCH
    /**
     * Highlighted radio row, an index into filterOptions and the radio group's children. It is set
     * together with currentFilterType when a filter is checked, but entering the filter panel
     * resets only this highlight, so the two can differ until a filter is actually chosen.
     */
    private var selectedFilterPosition = 0
    /**
     * Index into filteredItems for the list panel; filterItems sets it back to 0 when it falls
     * past the end of a shorter result.
     */
    private var selectedItemPosition = 0
    /**
     * Selects 0 for the print button and 1 for the back button, as read by executeCurrentAction
     * and highlightSelectedAction.
     */
    private var selectedActionPosition = 0
    private var currentFilterType = 0 // 0=Fecha, 1=Tipo, 2=POS, etc.

    // Datos
    private var items: List<TotalTarjetas> = emptyList()
    /**
     * The subset that the adapter shows and updateSummary counts and sums; every list index in
     * this class refers to it, not to items.
     */
    private var filteredItems: List<TotalTarjetas> = emptyList()
    /**
     * Copy of the search box text that afterTextChanged keeps in step; when it is empty,
     * filterItems keeps every item.
     */
    private var lastSearch: String = ""
    /**
     * Order matters: the index of each label is the currentFilterType value that filterItems maps
     * to a field.
     */
    private lateinit var filterOptions: List<String>

    // Handlers SAM4S
    private lateinit var handlerKey: Handler
    /**
     * Second stage of the key pipeline; it receives each key code from handlerKey after a 50 ms
     * delay and runs it.
     */
    private lateinit var handlerKeyOff: Handler

    companion object {
        private const val TAG = "TotalTarjetasSam4sAct"

        // Constantes SAM4S
        private const val MSG_KEY_NUMBER = 1
        /**
         * Exclusive upper bound: only key codes 1 to 48 are accepted, both in the scan listener
         * and in both handlers.
         */
        private const val MAX_KEY = 49
        private const val KEY_DOWN = 1
        /**
         * Only release events (action 0) are forwarded, so each physical press runs its action
         * once.
         */
        private const val KEY_UP = 0

        // Paneles de navegación
        private const val PANEL_SEARCH = 0
        /**
         * tabToNextPanel cycles SEARCH, FILTERS, LIST, ACTIONS and back to SEARCH.
         */
        private const val PANEL_FILTERS = 1
        private const val PANEL_LIST = 2
        private const val PANEL_ACTIONS = 3
    }

    /**
     * Views must be bound before setupSAM4SInterface uses them. The adapter must exist before
     * loadData, whose callback calls adapter.setItems, and the handlers must exist before onResume
     * can route keys into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the system soft keyboard hidden and stops the window from resizing when an input
        // gets focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Configuración SAM4S
        if (shouldShowSAM4S()) {
            // Full-screen immersive mode with no action bar applies only when Globales.esSAM4S()
            // is true; onResume reapplies the flags on every device.
            supportActionBar?.hide()
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }

        setContentView(R.layout.activity_total_tarjetas_sam4s)

        initializeComponents()
        setupSAM4SInterface()
        setupHandlers()
        loadData()

        // Inicializar SDK
        if (Globales.esSAM4S()) {
            // Runs once here; onCreate always precedes onResume, where the scan listener is
            // registered.
            PtUtil.init()
        }

        // The initial panel is search, so this outlines the left card and gives the search box
        // focus.
        updateFocusIndicators()

        Log.d(TAG, "Activity creada - SAM4S: ${shouldShowSAM4S()}")
    }

    /**
     * Single check that decides the device mode, used for window setup, key routing and the
     * keyboard-hiding loop.
     */
    private fun shouldShowSAM4S(): Boolean {
        return Globales.esSAM4S()
    }

    private fun initializeComponents() {
        // Componentes
        editTextSearch = findViewById(R.id.editText)
        radioGroupFiltros = findViewById(R.id.radioGroupFiltros)
        recyclerView = findViewById(R.id.recyclerview)
        leftPanel = findViewById(R.id.card_left_panel)
        rightPanel = findViewById(R.id.card_right_panel)
        tvTotalRegistros = findViewById(R.id.tv_total_registros)
        tvTotalGeneral = findViewById(R.id.tv_total_general)
        buttonImprimir = findViewById(R.id.button_imprimir)
        buttonVolver = findViewById(R.id.button_volver)

        // Configurar opciones de filtro
        filterOptions = listOf(
            getString(R.string.totals_date),
            getString(R.string.totals_kind),
            getString(R.string.totals_pos),
            getString(R.string.totals_number),
            getString(R.string.totals_total),
            getString(R.string.totals_balance),
            getString(R.string.totals_net),
            getString(R.string.totals_prom_disc),
            getString(R.string.totals_tax),
            getString(R.string.totals_customer)
        )

        localPOS = LocalPOS.getLocalPOS()
        // The double-bang throws at startup if getDatabase returns null.
        cajasDao = ExpressRoomDatabase.getDatabase(this)!!.cajasDao()
    }

    /**
     * Creates the adapter and wires the search box, the filter radios and the two buttons, all of
     * which need the views bound by initializeComponents.
     */
    private fun setupSAM4SInterface() {
        // Configurar RecyclerView
        adapter = TotalTarjetasListAdapter(this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Configurar EditText para búsqueda
        setupEditTextForSAM4S()

        // Configurar radio buttons para filtros
        setupFilterRadioButtons()

        // Configurar botones
        setupButtonListeners()
    }

    private fun setupEditTextForSAM4S() {
        // Configurar EditText para NO mostrar teclado del sistema
        editTextSearch.suppressNextAutoShow()
        // Typing comes from physical keys through addToSearch or from VirtualKeyboardDialog, so
        // focus must never open the system keyboard.
        editTextSearch.setShowSoftInputOnFocus(false)

        // Listener para focus changes
        editTextSearch.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Cuando obtiene focus, ocultar teclado automáticamente
                editTextSearch.suppressNextAutoShow()
                hideKeyboard()
            }
        }

        // Listener para cambios de texto
        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every change, including the setText calls in addToSearch and clearSearch, reruns
            // filterItems at once, so the list always matches the box.
            override fun afterTextChanged(s: Editable?) {
                lastSearch = s?.toString() ?: ""
                filterItems()
            }
        })

        // Configuración específica para SAM4S
        if (shouldShowSAM4S()) {
            // Ocultar teclado cada segundo
            val handler = android.os.Handler(android.os.Looper.getMainLooper())
            // The runnable reposts itself every 1000 ms for the life of the activity and stops on
            // the first tick after isDestroyed turns true.
            handler.post(object : Runnable {
                override fun run() {
                    if (isDestroyed) return
                    hideKeyboard()
                    handler.postDelayed(this, 1000)
                }
            })

            Log.d(TAG, "Ocultación automática de teclado activada para SAM4S")
        }
    }

    /**
     * The "sam4s_virtual_keyboard" key takes priority whenever it is stored at all. For example, a
     * stored false there wins even if "sam4s_virtual_keyboard_enabled" is true. With neither key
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
     * Bound to physical key 43. Opening moves focus to the search panel and forces the dialog,
     * which bypasses the device check and the preference.
     */
    private fun toggleVirtualKeyboard() {
        if (VirtualKeyboardDialog.isActive()) {
            VirtualKeyboardDialog.dismissActive()
            Log.d(TAG, "Teclado virtual ocultado desde tecla física 43")
        } else {
            currentPanel = PANEL_SEARCH
            updateFocusIndicators()
            showVirtualKeyboardForSearch(force = true)
        }
    }

    /**
     * Returns true when the dialog is already open or has been scheduled. It returns false only
     * when not forced and either Globales.esSAM4S() is false or the preference is off, which lets
     * key 09 fall through to executeCurrentAction.
     */
    private fun showVirtualKeyboardForSearch(force: Boolean = false): Boolean {
        if (VirtualKeyboardDialog.isActive()) return true
        if (!force && (!shouldShowSAM4S() || !isVirtualKeyboardPreferenceEnabled())) return false

        // Switching panels already requests focus through updateFocusIndicators, so the direct
        // requestFocus is needed only when the panel is already search.
        if (currentPanel != PANEL_SEARCH) {
            currentPanel = PANEL_SEARCH
            updateFocusIndicators()
        } else if (!editTextSearch.isFocused) {
            editTextSearch.suppressNextAutoShow()
            editTextSearch.requestFocus()
        }

        // Posting lets the pending focus change settle first; the inner isActive check stops a
        // second dialog if one opened meanwhile.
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

    /**
     * Buttons are built at run time with generated IDs, so the change listener maps the checked ID
     * back to its child index, falling back to 0 if none is found.
     */
    private fun setupFilterRadioButtons() {
        radioGroupFiltros.removeAllViews()

        filterOptions.forEachIndexed { index, filterText ->
            val radioButton = RadioButton(this).apply {
                id = View.generateViewId()
                text = filterText
                textSize = 12f
                setTextColor(ContextCompat.getColor(this@TotalTarjetasSam4sActivity, R.color.modal_text_primary))
                setPadding(16, 8, 16, 8)
                // The first option starts checked before the listener is attached, so no filtering
                // runs during setup and the date filter is the default.
                isChecked = index == 0
            }
            radioGroupFiltros.addView(radioButton)
        }
        radioGroupFiltros.setOnCheckedChangeListener { _, checkedId ->
            val checkedIndex = (0 until radioGroupFiltros.childCount).firstOrNull { idx ->
                radioGroupFiltros.getChildAt(idx).id == checkedId
            } ?: 0
            selectedFilterPosition = checkedIndex
            currentFilterType = checkedIndex
            filterItems()
        }
    }

    private fun setupButtonListeners() {
        // Print only shows a message; executeCurrentAction reaches it through performClick when
        // action 0 is selected.
        buttonImprimir.setOnClickListener {
            Toast.makeText(this, getString(R.string.funcion_impresion_no_implementada), Toast.LENGTH_SHORT).show()
        }

        buttonVolver.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Keys pass through two handlers on the main looper: handlerKey receives the key from the scan
     * listener, and handlerKeyOff runs it 50 ms later.
     */
    private fun setupHandlers() {
        // Handler que reenvía la tecla con un breve retardo
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER) {
                    val keyCode = msg.arg1
                    if (keyCode >= 1 && keyCode < MAX_KEY) {
                        val keyVal = String.format("%02d", keyCode)
                        val i = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, keyCode, 0)
                        // The 50 ms delay sits between receiving a key and acting on it; arg1
                        // carries the raw key code.
                        handlerKeyOff.sendMessageDelayed(i, 50)
                    }
                }
            }
        }

        // Handler que ejecuta la tecla
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER) {
                    val keyCode = msg.arg1
                    if (keyCode >= 1 && keyCode < MAX_KEY) {
                        val keyVal = String.format("%02d", keyCode)
                        // Formatting with %02d turns code 9 into "09" and code 43 into "43", the
                        // form that handleKeyPress matches against.
                        handleKeyPress(keyVal)
                    }
                }
            }
        }
    }

    /**
     * Order matters. Key 43 is checked first so it can close an open dialog that would otherwise
     * swallow it. Next the dialog gets the key if it is active. Then 09 may open the keyboard.
     * Only after those does the panel mapping run.
     */
    private fun handleKeyPress(keyVal: String) {
        KeySoundManager.playKeySound(this)
        Log.d(TAG, "Tecla presionada: $keyVal, Panel actual: $currentPanel")
        if (keyVal == "43") {
            toggleVirtualKeyboard()
            return
        }

        // Si el teclado virtual está activo, delegar las teclas Sam4s
        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
            return
        }

        // Tecla 09 solo abre el teclado virtual si no hay un diálogo SAM4S abierto
        if (keyVal == "09" &&
            currentPanel == PANEL_SEARCH &&
            !VirtualKeyboardDialog.isActive()) {
            // When the keyboard is not allowed, this returns false and "09" falls through to
            // executeCurrentAction in the when below.
            if (showVirtualKeyboardForSearch()) {
                return
            }
        }

        // Digit keys type only while the search panel is active, because addToSearch ignores them
        // elsewhere. For example, "31" inserts "6" and "36" inserts "00".
        when (keyVal) {
            "21" -> { // Foco arriba
                navigateUp()
            }
            "22" -> { // Foco abajo
                navigateDown()
            }
            "23" -> { // Salir de actividad
                onBackPressed()
            }
            "24" -> { // Siguiente panel
                tabToNextPanel()
            }
            // Teclas numéricas
            "31" -> addToSearch("6")
            "32" -> addToSearch("7")
            "33" -> addToSearch("9")
            "34" -> addToSearch("8")
            "36" -> addToSearch("00") // Doble cero
            "37" -> addToSearch("0")
            "38" -> addToSearch("1")
            "39" -> addToSearch("2")
            "40" -> addToSearch("3")
            "41" -> addToSearch("4")
            "42" -> addToSearch("5")
            "46" -> clearSearch()
            "28" -> navigateLeft()
            "09" -> executeCurrentAction()
            "06" -> navigateRight()
            else -> Log.d(TAG, "Tecla no manejada: $keyVal")
        }
    }

    /**
     * At the edge of a panel, each arrow moves to the neighbouring panel instead of stopping. For
     * example, in the list at row 0, up moves to the filters and keeps the current filter
     * highlight.
     */
    private fun navigateUp() {
        when (currentPanel) {
            PANEL_SEARCH -> {
                currentPanel = PANEL_ACTIONS
                selectedActionPosition = 1
            }
            PANEL_FILTERS -> {
                if (selectedFilterPosition > 0) {
                    selectedFilterPosition--
                    selectFilterOption(selectedFilterPosition)
                } else {
                    currentPanel = PANEL_SEARCH
                }
            }
            PANEL_LIST -> {
                if (selectedItemPosition > 0) {
                    selectedItemPosition--
                    scrollToSelectedItem()
                } else {
                    currentPanel = PANEL_FILTERS
                    // Clamps the filter highlight into 0 to 9 for the ten options.
                    selectedFilterPosition = selectedFilterPosition.coerceIn(0, filterOptions.size - 1)
                }
            }
            PANEL_ACTIONS -> {
                if (selectedActionPosition > 0) {
                    selectedActionPosition--
                } else {
                    currentPanel = PANEL_LIST
                    // Entering the list from below selects its last row; with an empty list, -1 is
                    // raised to 0.
                    selectedItemPosition = (filteredItems.size - 1).coerceAtLeast(0)
                }
            }
        }
        updateFocusIndicators()
    }

    /**
     * Mirrors navigateUp, and from the last action it wraps around to the search panel.
     */
    private fun navigateDown() {
        when (currentPanel) {
            PANEL_SEARCH -> {
                currentPanel = PANEL_FILTERS
                selectedFilterPosition = 0
            }
            PANEL_FILTERS -> {
                if (selectedFilterPosition < filterOptions.size - 1) {
                    selectedFilterPosition++
                    selectFilterOption(selectedFilterPosition)
                } else {
                    currentPanel = PANEL_LIST
                    selectedItemPosition = 0
                }
            }
            PANEL_LIST -> {
                // With an empty list, size - 1 is -1, so the test fails at once and down moves
                // straight on to the actions.
                if (selectedItemPosition < filteredItems.size - 1) {
                    selectedItemPosition++
                    scrollToSelectedItem()
                } else {
                    currentPanel = PANEL_ACTIONS
                    selectedActionPosition = 0
                }
            }
            PANEL_ACTIONS -> {
                if (selectedActionPosition < 1) {
                    selectedActionPosition++
                } else {
                    currentPanel = PANEL_SEARCH
                }
            }
        }
        updateFocusIndicators()
    }

    /**
     * Left and right behave alike on the search, list and action panels and differ only in
     * direction inside the filters, where they stop at either end instead of changing panel.
     */
    private fun navigateLeft() {
        when (currentPanel) {
            PANEL_SEARCH -> {
                currentPanel = PANEL_ACTIONS
                selectedActionPosition = 0
            }
            PANEL_FILTERS -> {
                if (selectedFilterPosition > 0) {
                    selectedFilterPosition--
                    selectFilterOption(selectedFilterPosition)
                }
            }
            PANEL_LIST -> {
                currentPanel = PANEL_ACTIONS
                selectedActionPosition = 0
            }
            PANEL_ACTIONS -> {
                currentPanel = PANEL_LIST
                // Clamps a stale row index into the current filteredItems; an empty list gives 0.
                selectedItemPosition = selectedItemPosition.coerceAtMost(filteredItems.size - 1).coerceAtLeast(0)
            }
        }
        updateFocusIndicators()
    }

    private fun navigateRight() {
        when (currentPanel) {
            PANEL_SEARCH -> {
                currentPanel = PANEL_ACTIONS
                selectedActionPosition = 0
            }
            PANEL_FILTERS -> {
                if (selectedFilterPosition < filterOptions.size - 1) {
                    selectedFilterPosition++
                    selectFilterOption(selectedFilterPosition)
                }
            }
            PANEL_LIST -> {
                currentPanel = PANEL_ACTIONS
                selectedActionPosition = 0
            }
            PANEL_ACTIONS -> {
                currentPanel = PANEL_LIST
                selectedItemPosition = selectedItemPosition.coerceAtMost(filteredItems.size - 1).coerceAtLeast(0)
            }
        }
        updateFocusIndicators()
    }

    /**
     * Only the panel changes; the selected indices are kept, so returning to a panel shows its
     * previous selection.
     */
    private fun tabToNextPanel() {
        currentPanel = when (currentPanel) {
            PANEL_SEARCH -> PANEL_FILTERS
            PANEL_FILTERS -> PANEL_LIST
            PANEL_LIST -> PANEL_ACTIONS
            PANEL_ACTIONS -> PANEL_SEARCH
            else -> PANEL_SEARCH
        }
        updateFocusIndicators()
    }

    /**
     * Runs for key 09 or Enter. Search and filters move into the list when there are results, list
     * shows the selected row's details, and actions click the selected button.
     */
    private fun executeCurrentAction() {
        when (currentPanel) {
            PANEL_SEARCH -> {
                // Pasar a la lista si hay resultados, si no a los filtros
                if (filteredItems.isNotEmpty()) {
                    currentPanel = PANEL_LIST
                    selectedItemPosition = 0
                    updateFocusIndicators()
                } else {
                    currentPanel = PANEL_FILTERS
                    selectedFilterPosition = 0
                    updateFocusIndicators()
                }
            }
            PANEL_FILTERS -> {
                if (filteredItems.isNotEmpty()) {
                    currentPanel = PANEL_LIST
                    selectedItemPosition = 0
                    updateFocusIndicators()
                }
            }
            PANEL_LIST -> {
                // Mostrar detalles del item seleccionado
                if (selectedItemPosition < filteredItems.size) {
                    showItemDetails(filteredItems[selectedItemPosition])
                }
            }
            PANEL_ACTIONS -> {
                when (selectedActionPosition) {
                    0 -> buttonImprimir.performClick()
                    1 -> buttonVolver.performClick()
                }
            }
        }
    }

    /**
     * Replaces the selected range or inserts at the caret, then puts the caret just after the
     * inserted text. For example, with "12" and the caret at 1, "00" gives "1002" and the caret
     * moves to 3.
     */
    private fun addToSearch(text: String) {
        if (currentPanel != PANEL_SEARCH) {
            return
        }

        val start = editTextSearch.selectionStart.coerceAtLeast(0)
        val end = editTextSearch.selectionEnd.coerceAtLeast(0)
        val currentText = editTextSearch.text.toString()

        val newText = if (start != end) {
            currentText.substring(0, start) + text + currentText.substring(end)
        } else {
            StringBuilder(currentText).insert(start, text).toString()
        }

        // setText fires the TextWatcher, so lastSearch and the list update from this call.
        editTextSearch.setText(newText)
        editTextSearch.setSelection((start + text.length).coerceAtMost(newText.length))
    }

    private fun clearSearch() {
        if (currentPanel == PANEL_SEARCH) {
            editTextSearch.setText("")
        }
    }

    /**
     * The guard skips positions past the number of radio children. Checking the button also fires
     * the group's change listener, which sets the same fields.
     */
    private fun selectFilterOption(position: Int) {
        if (position < radioGroupFiltros.childCount) {
            (radioGroupFiltros.getChildAt(position) as RadioButton).isChecked = true
            selectedFilterPosition = position
            currentFilterType = position
            filterItems()
        }
    }

    private fun scrollToSelectedItem() {
        if (selectedItemPosition < filteredItems.size) {
            recyclerView.scrollToPosition(selectedItemPosition)
        }
    }

    /**
     * Both cards are first reset to a 2 px base stroke, then the active one gets a 4 px stroke in
     * another colour. Focus leaves the search box whenever another panel is active.
     */
    private fun updateFocusIndicators() {
        // Limpiar todos los bordes y focus
        leftPanel.strokeColor = ContextCompat.getColor(this, R.color.modal_primary_color)
        leftPanel.strokeWidth = 2
        rightPanel.strokeColor = ContextCompat.getColor(this, R.color.modal_primary_color)
        rightPanel.strokeWidth = 2

        if (currentPanel != PANEL_SEARCH && editTextSearch.isFocused) {
            editTextSearch.clearFocus()
        }

        // Destacar panel activo y limpiar focus de otros elementos
        when (currentPanel) {
            PANEL_SEARCH -> {
                // Requesting focus on the search box raises no system keyboard, because
                // suppressNextAutoShow and the disabled soft input cover it.
                leftPanel.strokeColor = ContextCompat.getColor(this, R.color.footer_background)
                leftPanel.strokeWidth = 4
                editTextSearch.suppressNextAutoShow()
                editTextSearch.requestFocus()
            }
            PANEL_FILTERS -> {
                leftPanel.strokeColor = ContextCompat.getColor(this, R.color.footer_background)
                leftPanel.strokeWidth = 4
                highlightSelectedFilter()
            }
            PANEL_LIST -> {
                leftPanel.strokeColor = ContextCompat.getColor(this, R.color.footer_background)
                leftPanel.strokeWidth = 4
                recyclerView.requestFocus()
            }
            PANEL_ACTIONS -> {
                rightPanel.strokeColor = ContextCompat.getColor(this, R.color.footer_background)
                rightPanel.strokeWidth = 4
                highlightSelectedAction()
            }
        }

        Log.d(TAG, "Foco actualizado - Panel: $currentPanel")
    }

    /**
     * Marks the row at selectedFilterPosition with a background colour and clears all the others;
     * it does not change which radio is checked.
     */
    private fun highlightSelectedFilter() {
        for (i in 0 until radioGroupFiltros.childCount) {
            val radioButton = radioGroupFiltros.getChildAt(i) as RadioButton
            if (i == selectedFilterPosition) {
                radioButton.setBackgroundColor(ContextCompat.getColor(this, R.color.rvBackground))
            } else {
                radioButton.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
            }
        }
    }

    /**
     * Both buttons get their base colours back before the selected one is repainted and focused,
     * so only one ever looks selected.
     */
    private fun highlightSelectedAction() {
        // Resetear colores
        buttonImprimir.setBackgroundColor(ContextCompat.getColor(this, R.color.modal_button_aplicar))
        buttonVolver.setBackgroundColor(ContextCompat.getColor(this, R.color.FondoBottomTotal))

        // Destacar seleccionado
        when (selectedActionPosition) {
            0 -> {
                buttonImprimir.setBackgroundColor(ContextCompat.getColor(this, R.color.footer_background))
                buttonImprimir.requestFocus()
            }
            1 -> {
                buttonVolver.setBackgroundColor(ContextCompat.getColor(this, R.color.footer_background))
                buttonVolver.requestFocus()
            }
        }
    }

    /**
     * Shows date, customer, document and the formatted gross and balance amounts in a long toast;
     * nothing is stored or changed.
     */
    private fun showItemDetails(item: TotalTarjetas) {
        val detalles = """
            Fecha: ${item.fCarga}
            Cliente: ${item.sRazonSocial}
            Documento: ${item.Comprobante}
            Total: ${Globales.formatearMonedaDecimales(item.rTotBruto)}
            Saldo: ${Globales.formatearMonedaDecimales(item.rtotsaldo)}
        """.trimIndent()

        Toast.makeText(this, detalles, Toast.LENGTH_LONG).show()
    }

    /**
     * The "tipo" extra defaults to "Tarjeta". An unknown value gets the generic sales title and an
     * empty list. Each query receives idPV and Globales.toISOString(Globales.tomorrow()).
     */
    private fun loadData() {
        val tipoExtra = intent.getStringExtra("tipo") ?: "Tarjeta"

        val title = when (tipoExtra) {
            "Credito" -> getString(R.string.detalle_de_credito)
            "Transferencia" -> getString(R.string.detalle_de_transferencias)
            "Tarjeta" -> getString(R.string.detalle_de_tarjetas)
            "MercadoPago" -> getString(R.string.detalle_de_mercado_pago)
            else -> getString(R.string.detalle_de_ventas)
        }

        runOnUiThread {
            findViewById<TextView>(R.id.tv_titulo)?.text = title
        }

        // The DAO query runs in a coroutine off the caller's flow; only the UI updates are posted
        // back with runOnUiThread.
        GlobalScope.launch {
            val result = when (tipoExtra) {
                "Credito" -> cajasDao.obtenerVentasCredito(
                    localPOS.idPV, Globales.toISOString(Globales.tomorrow())
                )
                "Transferencia" -> cajasDao.obtenerVentasTransferencia(
                    localPOS.idPV, Globales.toISOString(Globales.tomorrow())
                )
                "Tarjeta" -> cajasDao.obtenerVentasTarjeta(
                    localPOS.idPV, Globales.toISOString(Globales.tomorrow())
                )
                "MercadoPago" -> cajasDao.obtenerVentasMercadoPago(
                    localPOS.idPV, Globales.toISOString(Globales.tomorrow())
                )
                else -> emptyList()
            }

            items = result

            // On completion, filteredItems is set to the whole list, so any search typed before
            // loading finishes is not applied until the next filterItems call.
            runOnUiThread {
                filteredItems = items
                adapter.setItems(filteredItems)
                updateSummary()
            }
        }
    }

    /**
     * Numeric fields are matched on their toString text. For example, searching "50" on the total
     * keeps values printed as 1500 or 250. Date, POS and number matching are case-sensitive; type
     * and customer ignore case.
     */
    private fun filterItems() {
        filteredItems = items.filter { item ->
            val matches = when (currentFilterType) {
                0 -> item.fCarga.contains(lastSearch) // Fecha
                1 -> item.idTipoDoc.contains(lastSearch, ignoreCase = true) // Tipo
                2 -> item.idpv.toString().contains(lastSearch) // POS
                3 -> item.idnumdoc.toString().contains(lastSearch) // Número
                4 -> item.rTotBruto.toString().contains(lastSearch) // Total
                5 -> item.rtotsaldo.toString().contains(lastSearch) // Saldo
                6 -> item.rTotNeto.toString().contains(lastSearch) // Neto
                7 -> item.rTotPromDesc.toString().contains(lastSearch) // Prom/Desc
                8 -> item.rTotImpuestos.toString().contains(lastSearch) // Tax
                9 -> item.sRazonSocial.contains(lastSearch, ignoreCase = true) // Cliente
                else -> false
            }

            // An empty search keeps every item, whatever filter is chosen.
            lastSearch.isEmpty() || matches
        }

        adapter.setItems(filteredItems)
        updateSummary()

        // Resetear selección
        if (selectedItemPosition >= filteredItems.size) {
            // Keeps the list selection valid after the result shrinks; a result of zero rows
            // leaves it at 0.
            selectedItemPosition = 0
        }
    }

    /**
     * Shows the row count and the sum of rTotBruto over filteredItems, so both labels follow the
     * active filter.
     */
    private fun updateSummary() {
        val total = filteredItems.size
        val totalMonto = filteredItems.sumOf { it.rTotBruto }

        tvTotalRegistros.text = total.toString()
        tvTotalGeneral.text = Globales.formatearMonedaDecimales(totalMonto)

        Log.d(TAG, "Resumen actualizado - Items: $total, Total: ${Globales.formatearMonedaDecimales(totalMonto)}")
    }

    /**
     * Uses the search box's window token, which belongs to the activity window, so this hides any
     * system keyboard shown for this screen.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editTextSearch.windowToken, 0)
    }

    /**
     * The full-screen flags are reapplied on every resume and on every device. The key listener is
     * registered only when Globales.esSAM4S() is true.
     */
    override fun onResume() {
        super.onResume()
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    if (result.isEmpty()) return

                    try {
                        // Each callback carries a JSON array of objects with integer "code" and
                        // "action" fields, and every qualifying entry is queued in order.
                        val jsonArray = JSONArray(result)
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val keyCode = jsonObject.getInt("code")
                            val action = jsonObject.getInt("action")

                            if (keyCode > 0 && keyCode < MAX_KEY && action == KEY_UP) {
                                val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, keyCode, 0)
                                // Sending through handlerKey on the main looper means
                                // handleKeyPress always runs on the UI thread.
                                handlerKey.sendMessage(msg)
                            }
                        }
                    } catch (e: JSONException) {
                        // A malformed payload is logged, and any entries after the failing one in
                        // that array are dropped.
                        Log.e(TAG, "Error parsing JSON: ${e.message}")
                    }
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
        if (Globales.esSAM4S()) {
            // Clearing the listener stops keys from reaching this activity while it is paused;
            // onResume registers it again.
            PtUtil.setScanListener(null)
        }
    }

    /**
     * On devices where Globales.esSAM4S() is false, Back and Delete presses are consumed;
     * otherwise every key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!shouldShowSAM4S()) {
            // En equipos no SAM4S, consumir BACK y DEL
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true
            }
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * On devices where Globales.esSAM4S() is false, W, A, S and D move focus, Enter runs
     * executeCurrentAction and Escape acts as back. All other keys keep the default behaviour.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Para equipos no SAM4S, manejar teclas estándar
        if (!shouldShowSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_A -> {
                    navigateLeft()
                    return true
                }
                KeyEvent.KEYCODE_D -> {
                    navigateRight()
                    return true
                }
                KeyEvent.KEYCODE_S -> {
                    navigateDown()
                    return true
                }
                KeyEvent.KEYCODE_W -> {
                    navigateUp()
                    return true
                }
                KeyEvent.KEYCODE_ENTER -> {
                    executeCurrentAction()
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

    /**
     * Hides any system keyboard on each touch down before normal dispatch; a null event is
     * reported as handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Ocultar teclado en cualquier touch
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            hideKeyboard()
        }

        return if (ev == null) true else super.dispatchTouchEvent(ev)
    }
}
