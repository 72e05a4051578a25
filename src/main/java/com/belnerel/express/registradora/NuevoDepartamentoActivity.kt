/*
 * Provides a form screen that creates a department from a name, an IVA rate, an internal tax, a
 * maximum amount, an IVA-exempt switch and an active switch, and saves it through
 * DepartamentosManager. On SAM4S devices (Globales.esSAM4S), the PtUtil scan listener delivers
 * physical key events as JSON. Each key goes to handlerKey, then to handlerKeyOff after a 50 ms
 * delay, and reaches handleKeyPress as a two-digit string that drives navigation, character entry
 * and the buttons. Focus moves across a left panel of six cards and a right panel of two buttons,
 * chosen by panelActual. The styling, scrolling and indicator helpers run on every focus change. A
 * clock label is refreshed at each minute boundary until the activity is destroyed.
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
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

/**
 * Both key handlers and the clock handler run on the main looper, so their callbacks and the view
 * listeners all read and write the same fields on one thread.
 */
class NuevoDepartamentoActivity : AppCompatActivity() {

    /**
     * Passed as impuestoInternoEsPorcentaje for every saved department; as a val fixed to true,
     * the internal tax is always stored as a percentage.
     */
    private val esPorcentaje = true
    /**
     * Index into cardsList of the highlighted left-panel card, 0 to 5. getFieldForIndex,
     * updateAllIndicators and procesarEntradaCaracteres read it to decide which field receives
     * input.
     */
    private var currentCardIndex = 0
    /**
     * Pairs of card and input view, filled by initializeCardsList. Their order must match the
     * index cases in enfocarCardActual, enfocarCampoPanelIzquierdo and handleKeyPress.
     */
    private val cardsList = mutableListOf<Pair<MaterialCardView, View>>()

    // Sistema de navegación para formulario
    private var panelActual = 0 // 0=izquierdo, 1=derecho
    /**
     * Kept apart from currentCardIndex; key 06 copies the card index into it before switching to
     * the right panel, and key 28 restores currentCardIndex from it.
     */
    private var posicionPanelIzquierdo = 0 // 0=nombre, 1=iva, 2=impuesto, 3=monto, 4=iva exento, 5=activo
    /**
     * Reset to 0 each time key 06 enters the right panel, so Guardar is always the first button
     * reached.
     */
    private var posicionPanelDerecho = 0 // 0=guardar, 1=cancelar

    // Variables para control de teclado
    private var capsLockEnabled = false
    /**
     * True routes letter keys through procesarEntradaTexto; false sends the name field through the
     * digit map. It starts true because the name card is focused first.
     */
    private var qwertyKeyboardEnabled = true

    private lateinit var editNombre: NoKeyboardEditText
    private lateinit var editIva: NoKeyboardEditText
    private lateinit var editImpuestoInterno: NoKeyboardEditText
    private lateinit var editMontoMaximo: NoKeyboardEditText
    private lateinit var switchActivo: Switch
    private lateinit var switchIvaExento: Switch
    private lateinit var scrollViewForm: ScrollView
    private lateinit var btnGuardar: Button
    private lateinit var btnCancelar: Button
    private lateinit var tvHora: TextView
    private lateinit var iconoImpresora: ImageView
    private lateinit var tvTeclado: TextView
    private lateinit var cardNombre: MaterialCardView
    private lateinit var cardIva: MaterialCardView
    private lateinit var cardImpuesto: MaterialCardView
    private lateinit var cardMonto: MaterialCardView
    private lateinit var cardSwitch: MaterialCardView
    private lateinit var cardIvaExento: MaterialCardView
    /**
     * The four text fields in card order. indexOf on this list gives the card index (0 to 3) in
     * getIndexForField, and configurarCamposSAM4S disables the system keyboard for exactly these
     * fields.
     */
    private lateinit var camposNoKeyboard: List<NoKeyboardEditText>

    /**
     * Its pais value picks the default IVA, both when the form opens and when the IVA field holds
     * no number at save time.
     */
    private lateinit var localPOS: LocalPOS

    companion object {
        private const val TAG = "NuevoDepartamentoAct"
        /**
         * Exclusive upper bound: the scan listener forwards only key codes 1 to 48.
         */
        private const val MAX_KEY = 49
        /**
         * Message what value for both key handlers; arg1 carries the key code.
         */
        private const val MSG_KEY_NUMBER = 1
        /**
         * Only entries whose action equals KEY_UP are forwarded, so each physical press is handled
         * once, on release.
         */
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
    }

    // Handlers para las teclas físicas SAM4S
    private lateinit var handlerKey: Handler
    /**
     * Second stage of key delivery: handlerKey posts to it with a 50 ms delay, and it formats the
     * code and calls handleKeyPress.
     */
    private lateinit var handlerKeyOff: Handler
    /**
     * Runs the self-rescheduling clock update; onDestroy removes all of its callbacks.
     */
    private val handlerHora = Handler(Looper.getMainLooper())

    /**
     * Order matters here. Views must be bound before initializeCardsList reads the cards, and
     * camposNoKeyboard must exist before setupSAM4SConfiguration configures it. The handlers must
     * exist before onResume can post key messages to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nuevo_departamento)

        // Must be set before initializeViews, which reads localPOS.pais for the default IVA.
        localPOS = LocalPOS.getLocalPOS(this)

        initializeViews()
        initializeCardsList()
        setupSAM4SConfiguration()
        setupHandlers()
        setupClickListeners()

        // Only SAM4S starts with a highlighted card; the styling helpers do nothing on other
        // devices anyway.
        if (Globales.esSAM4S()) {
            configurarFocoInicial()
        }
    }

    /**
     * Besides binding views, it builds camposNoKeyboard, starts the clock and pre-fills IVA.
     * tvHora must be bound before iniciarActualizacionHora writes to it.
     */
    private fun initializeViews() {
        editNombre = findViewById(R.id.editNombre)
        editIva = findViewById(R.id.editIva)
        editImpuestoInterno = findViewById(R.id.editImpuestoInterno)
        editMontoMaximo = findViewById(R.id.editMontoMaximo)
        switchActivo = findViewById(R.id.switchActivo)
        switchIvaExento = findViewById(R.id.switchIvaExento)
        scrollViewForm = findViewById(R.id.scrollViewForm)
        btnGuardar = findViewById(R.id.btnGuardar)
        btnCancelar = findViewById(R.id.btnCancelar)
        tvHora = findViewById(R.id.tvHora)
        iconoImpresora = findViewById(R.id.iconoImpresora)
        tvTeclado = findViewById(R.id.tvTeclado)
        cardNombre = findViewById(R.id.cardNombre)
        cardIva = findViewById(R.id.cardIva)
        cardImpuesto = findViewById(R.id.cardImpuesto)
        cardMonto = findViewById(R.id.cardMonto)
        cardSwitch = findViewById(R.id.cardSwitch)
        cardIvaExento = findViewById(R.id.cardIvaExento)

        camposNoKeyboard = listOf(
            editNombre, editIva, editImpuestoInterno, editMontoMaximo
        )

        iniciarActualizacionHora()

        // IVA por defecto según país: Panamá=0%, otros=21%
        val pais = localPOS.pais?.lowercase(Locale.ROOT)?.trim()
        // The country is lowercased and trimmed first, so " Panama " becomes "panama" and gives
        // "0.00"; a null country or any other value gives "21.00".
        val ivaDefault = if (pais == "panama") "0.00" else "21.00"
        editIva.setText(ivaDefault)
    }

    /**
     * Cleared first so a repeated call does not duplicate entries. The IVA-exempt card is added
     * before the active card, so index 4 is IVA exempt and index 5 is active.
     */
    private fun initializeCardsList() {
        cardsList.clear()
        cardsList.add(Pair(cardNombre, editNombre))
        cardsList.add(Pair(cardIva, editIva))
        cardsList.add(Pair(cardImpuesto, editImpuestoInterno))
        cardsList.add(Pair(cardMonto, editMontoMaximo))
        cardsList.add(Pair(cardIvaExento, switchIvaExento))
        cardsList.add(Pair(cardSwitch, switchActivo))
        Log.d(TAG, "Lista de cards inicializada con ${cardsList.size} elementos")
    }

    /**
     * On SAM4S, initializes PtUtil, hides the system bars in sticky immersive mode and keeps the
     * system soft keyboard hidden. Input then comes from the physical keys or from
     * VirtualKeyboardDialog.
     */
    private fun setupSAM4SConfiguration() {
        if (Globales.esSAM4S()) {
            PtUtil.init()
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }

        if (Globales.esSAM4S()) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
            configurarCamposSAM4S()
        }
    }

    /**
     * Stops the system keyboard from opening on focus for each text field. Whenever a field gains
     * focus on SAM4S, the listener hides any open soft input and refreshes the ABC/123 indicator.
     */
    private fun configurarCamposSAM4S() {
        camposNoKeyboard.forEach { editText ->
            editText.suppressNextAutoShow()
            editText.showSoftInputOnFocus = false
            editText.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus && Globales.esSAM4S()) {
                    (view as? NoKeyboardEditText)?.suppressNextAutoShow()
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                    updateAllIndicators()
                }
            }
        }
    }

    /**
     * Reads sam4s_virtual_keyboard when that key is stored, otherwise
     * sam4s_virtual_keyboard_enabled. Both default to false, so with neither stored the virtual
     * keyboard does not open from key 09.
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
     * Returns null for indexes 4 and 5 (the switches) and anything else; callers use that null to
     * skip keyboard actions on switch cards.
     */
    private fun getFieldForIndex(index: Int): NoKeyboardEditText? {
        return when (index) {
            0 -> editNombre
            1 -> editIva
            2 -> editImpuestoInterno
            3 -> editMontoMaximo
            else -> null
        }
    }

    /**
     * Prefers the view that actually has focus when it is a NoKeyboardEditText. Otherwise it falls
     * back to the field for currentCardIndex, which is null on the switch cards.
     */
    private fun getCurrentEditableField(): NoKeyboardEditText? {
        return currentFocus as? NoKeyboardEditText ?: getFieldForIndex(currentCardIndex)
    }

    /**
     * Bound to key 43. It closes the dialog when one is open. Otherwise it opens the dialog for
     * the current field, or the name field, ignoring the stored preference. If the right panel is
     * active, focus first returns to that field's card on the left panel.
     */
    private fun toggleVirtualKeyboard() {
        if (VirtualKeyboardDialog.isActive()) {
            VirtualKeyboardDialog.dismissActive()
            Log.d(TAG, "Teclado virtual ocultado desde tecla física 43")
            return
        }

        // The name field is used only when neither focus nor currentCardIndex yields a text field,
        // as happens on the switch cards.
        val targetField = getCurrentEditableField() ?: camposNoKeyboard.firstOrNull()
        if (targetField != null) {
            if (panelActual != 0) {
                panelActual = 0
                val index = getIndexForField(targetField)
                currentCardIndex = index
                posicionPanelIzquierdo = index
                enfocarCardActual()
            }
            showVirtualKeyboardFor(targetField, ignoreSetting = true)
        }
    }

    /**
     * Falls back to currentCardIndex when the field is not one of the four, so callers never
     * receive -1.
     */
    private fun getIndexForField(field: NoKeyboardEditText): Int {
        val index = camposNoKeyboard.indexOf(field)
        return if (index >= 0) index else currentCardIndex
    }

    private fun showVirtualKeyboardForCurrentField(ignoreSetting: Boolean): Boolean {
        val targetField = getCurrentEditableField() ?: return false
        return showVirtualKeyboardFor(targetField, ignoreSetting)
    }

    /**
     * Returns true when the dialog is open or is about to open, and false when the setting check
     * blocks it. With ignoreSetting false it requires SAM4S and the stored preference.
     */
    private fun showVirtualKeyboardFor(targetField: NoKeyboardEditText, ignoreSetting: Boolean): Boolean {
        // Already open counts as success, so key 09 does not also perform its normal action.
        if (VirtualKeyboardDialog.isActive()) return true

        if (!ignoreSetting) {
            if (!Globales.esSAM4S()) return false
            if (!isVirtualKeyboardPreferenceEnabled()) return false
        }

        val index = getIndexForField(targetField)
        // The range check leaves panel state untouched when getIndexForField fell back to a switch
        // index of 4 or 5.
        if (index in 0..3) {
            panelActual = 0
            currentCardIndex = index
            posicionPanelIzquierdo = index
        }

        if (!targetField.isFocused) {
            targetField.suppressNextAutoShow()
            targetField.requestFocus()
        }

        // Posting defers the dialog until the focus request has been processed. The checks are
        // repeated inside because the state can change before the runnable runs, and they keep a
        // second dialog from opening.
        targetField.post {
            if (VirtualKeyboardDialog.isActive()) return@post
            if (!targetField.isFocused) {
                targetField.suppressNextAutoShow()
                targetField.requestFocus()
            }
            VirtualKeyboardDialog.showFor(targetField)
            Log.d(TAG, "Teclado virtual mostrado para campo ${targetField.id}")
        }
        return true
    }

    /**
     * Builds the two-stage key pipeline. handlerKey receives key codes from the scan listener and
     * reposts each one to handlerKeyOff after 50 ms. handlerKeyOff turns the code into a two-digit
     * string for handleKeyPress.
     */
    private fun setupHandlers() {
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val keyNumber = msg.arg1
                    if (keyNumber >= 1 || keyNumber < MAX_KEY) {
                        val msgOff = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, keyNumber, 0)
                        handlerKeyOff.sendMessageDelayed(msgOff, 50)
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val keyNumber = msg.arg1
                    if (keyNumber >= 1 || keyNumber < MAX_KEY) {
                        // Zero-padding makes codes match the string cases in handleKeyPress: code
                        // 9 becomes "09" and 43 stays "43".
                        val keyValue = String.format("%02d", keyNumber)
                        handleKeyPress(keyValue)
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        btnGuardar.setOnClickListener { guardarDepartamento() }
        // Cancel goes through onBackPressed, the same path as key 23.
        btnCancelar.setOnClickListener { onBackPressed() }

        // Manejar cambio de IVA Exento
        switchIvaExento.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Si está en exento, deshabilitar campo IVA
                editIva.isEnabled = false
                // The dimming is only visual and disables touch editing. The typed IVA value is
                // kept but ignored at save time while the switch is on.
                editIva.alpha = 0.5f
                Toast.makeText(this, "IVA Exento activado - IVA será 0%", Toast.LENGTH_SHORT).show()
            } else {
                // Si no está en exento, habilitar campo IVA
                editIva.isEnabled = true
                editIva.alpha = 1.0f
            }
        }

        if (Globales.esSAM4S()) {
            configurarEstilosBotones()
        }

        // Making the buttons focusable, including in touch mode, lets right-panel navigation move
        // focus onto them with requestFocus.
        if (Globales.esSAM4S()) {
            btnGuardar.isFocusable = true
            btnGuardar.isFocusableInTouchMode = true
            btnCancelar.isFocusable = true
            btnCancelar.isFocusableInTouchMode = true
        }
    }

    /**
     * Focused buttons get a colored background with white text; unfocused ones get a transparent
     * background with primary text. configurarBotonesEstadoGris also sets these colors, so
     * whichever runs last decides the look.
     */
    private fun configurarEstilosBotones() {
        btnGuardar.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.setBackgroundColor(ContextCompat.getColor(this, R.color.accent))
                btnGuardar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            } else {
                v.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
                btnGuardar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            }
        }

        btnCancelar.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.setBackgroundColor(ContextCompat.getColor(this, R.color.modal_primary_color))
                btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            } else {
                v.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            }
        }
    }

    /**
     * Shows the time at once, then the same Runnable reschedules itself so each run lands on the
     * next minute boundary.
     */
    private fun iniciarActualizacionHora() {
        actualizarHora()
        val handler = handlerHora
        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()
                val calendar = Calendar.getInstance()
                // Milisegundos que faltan para el próximo cambio de minuto
                val delayMillis =
                    (60 - calendar.get(Calendar.SECOND)) * 1000 - calendar.get(Calendar.MILLISECOND)
                // Example: at 10:15:42.300 the delay is (60 - 42) * 1000 - 300 = 17700 ms, so the
                // next run falls at 10:16:00.000.
                handler.postDelayed(this, delayMillis.toLong())
            }
        })
    }

    private fun actualizarHora() {
        // A new formatter on each call avoids sharing a SimpleDateFormat; HH gives 24-hour time.
        val formatoHora = SimpleDateFormat("HH:mm", Locale.getDefault())
        val horaActual = formatoHora.format(Date())
        tvHora.text = horaActual
    }

    /**
     * Wraps around: with six cards, moving forward from 5 goes to 0 and moving back from 0 goes to
     * 5. Only currentCardIndex changes here; posicionPanelIzquierdo catches up when key 06 is
     * pressed.
     */
    private fun navegarACard(direccion: Int) {
        val nuevoIndex = if (direccion > 0) {
            (currentCardIndex + 1) % cardsList.size
        } else {
            if (currentCardIndex == 0) cardsList.size - 1 else currentCardIndex - 1
        }
        cambiarACard(nuevoIndex)
    }

    /**
     * Clears the highlight of the card being left before the new one is focused; the bounds check
     * skips that when the old index lies outside cardsList.
     */
    private fun cambiarACard(nuevoIndex: Int) {
        if (currentCardIndex < cardsList.size) {
            val currentCard = cardsList[currentCardIndex]
            removerEstiloFoco(currentCard.first)
        }

        currentCardIndex = nuevoIndex
        enfocarCardActual()
    }

    /**
     * Highlights the card at currentCardIndex, grays both buttons, focuses the card's input and
     * sets the input mode. The name card gets QWERTY, the three number cards get numeric, and the
     * switches only refresh the indicator. It does not clear other highlights; cambiarACard or
     * limpiarEstilosFocoPanelIzquierdo does that first.
     */
    private fun enfocarCardActual() {
        if (currentCardIndex >= cardsList.size) return

        val currentCard = cardsList[currentCardIndex]
        aplicarEstiloFoco(currentCard.first)

        configurarBotonesEstadoGris()

        when (currentCardIndex) {
            0 -> {
                editNombre.suppressNextAutoShow()
                editNombre.requestFocus()
                activarModoQWERTY()
            }

            1 -> {
                editIva.suppressNextAutoShow()
                editIva.requestFocus()
                activarModoNumerico()
            }

            2 -> {
                editImpuestoInterno.suppressNextAutoShow()
                editImpuestoInterno.requestFocus()
                activarModoNumerico()
            }

            3 -> {
                editMontoMaximo.suppressNextAutoShow()
                editMontoMaximo.requestFocus()
                activarModoNumerico()
            }

            4 -> {
                switchIvaExento.requestFocus()
                updateAllIndicators()
            }

            5 -> {
                switchActivo.requestFocus()
                updateAllIndicators()
            }
        }

        val viewToShow = currentCard.second
        // For the IVA-exempt card, the active card below it is included in the scroll target so
        // both switches end up on screen together.
        val nextView = if (currentCardIndex == 4 && cardsList.size > 5) {
            cardsList[5].first
        } else null
        ensureCardVisible(currentCard.first, nextView)
    }

    /**
     * Resets both panels to their first positions, so focus starts on the name card with both
     * buttons gray.
     */
    private fun configurarFocoInicial() {
        panelActual = 0
        currentCardIndex = 0
        posicionPanelDerecho = 0
        enfocarCardActual()
    }

    /**
     * Checks run in this order. Key 43 toggles the virtual keyboard. Any other key is offered to
     * VirtualKeyboardDialog and stops there if consumed. Key 09 on a text card then tries to open
     * the virtual keyboard. Only after that do navigation, panel, confirm and character keys
     * apply.
     */
    private fun handleKeyPress(keyVal: String) {
        // The sound plays for every key, including keys that end up doing nothing.
        KeySoundManager.playKeySound(this)

        if (keyVal == "43") {
            toggleVirtualKeyboard()
            return
        }

        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
            return
        }

        // When the setting blocks the virtual keyboard, opened is false. Key 09 then falls through
        // to its normal action below, which on a text card moves to the next card.
        if (keyVal == "09" &&
            panelActual == 0 &&
            getFieldForIndex(currentCardIndex) != null &&
            !VirtualKeyboardDialog.isActive()
        ) {
            val opened = showVirtualKeyboardForCurrentField(ignoreSetting = false)
            if (opened) {
                return
            }
        }

        // Keys 21 and 22 move to the previous or next card on the left panel, and between the two
        // buttons on the right panel.
        when (keyVal) {
            "21" -> if (panelActual == 0) navegarACard(-1) else navegarArriba()
            "22" -> if (panelActual == 0) navegarACard(1) else navegarAbajo()
            "06" -> {
                Log.d(TAG, "=== TECLA 06 PRESIONADA ===")
                Log.d(TAG, "panelActual antes: $panelActual")
                // Before switching panels, the current card is recorded so key 28 can return to
                // it.
                if (panelActual == 0) {
                    posicionPanelIzquierdo = currentCardIndex
                    Log.d(
                        TAG,
                        "Sincronizando posicionPanelIzquierdo: $posicionPanelIzquierdo con currentCardIndex: $currentCardIndex"
                    )
                    panelActual = 1
                    posicionPanelDerecho = 0
                    Log.d(TAG, "Cambiando a panel derecho, posicionPanelDerecho: $posicionPanelDerecho")
                    enfocarBotonPanelDerecho()
                } else {
                    Log.d(TAG, "Ya estamos en panel derecho, no hacer nada")
                }
            }
            "28" -> {
                Log.d(TAG, "=== TECLA 28 PRESIONADA ===")
                Log.d(TAG, "panelActual antes: $panelActual")
                if (panelActual == 1) {
                    Log.d(
                        TAG,
                        "Volviendo de panel derecho (posición: $posicionPanelDerecho) a panel izquierdo"
                    )
                    panelActual = 0
                    // The card is restored from posicionPanelIzquierdo, so the user returns to the
                    // card they left before key 06.
                    currentCardIndex = posicionPanelIzquierdo
                    Log.d(TAG, "Restaurando currentCardIndex a: $currentCardIndex")
                    enfocarCardActual()
                } else {
                    Log.d(TAG, "Ya estamos en panel izquierdo, no hacer nada")
                }
            }
            "23" -> onBackPressed()
            "09" -> {
                if (panelActual == 0) {
                    // On the switch cards, key 09 toggles the switch and reports its new state. On
                    // a text card it advances to the next card.
                    when (currentCardIndex) {
                        4 -> {
                            // Changing isChecked fires the checked-change listener, which also
                            // enables or dims the IVA field.
                            switchIvaExento.isChecked = !switchIvaExento.isChecked
                            val estado = if (switchIvaExento.isChecked) getString(R.string.si_mayuscula) else getString(R.string.no_mayuscula)
                            Toast.makeText(
                                this,
                                "Iva Exento: $estado",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        5 -> {
                            switchActivo.isChecked = !switchActivo.isChecked
                            val texto = if (switchActivo.isChecked) getString(R.string.si_mayuscula) else getString(R.string.no_mayuscula)
                            Toast.makeText(this, getString(R.string.activo_si_no, texto), Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            navegarACard(1)
                        }
                    }
                } else if (panelActual == 1) {
                    // performClick runs the same listeners as a touch, so Guardar saves and
                    // Cancelar goes back.
                    when (posicionPanelDerecho) {
                        0 -> btnGuardar.performClick()
                        1 -> btnCancelar.performClick()
                    }
                }
            }
            else -> {
                // Every other key is treated as character input, which procesarEntradaCaracteres
                // ignores outside the left-panel text cards.
                procesarEntradaCaracteres(keyVal)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    /**
     * On the right panel this moves from Cancelar (1) to Guardar (0) and stops at 0 rather than
     * wrapping.
     */
    private fun navegarArriba() {
        if (panelActual == 0) {
            if (posicionPanelIzquierdo > 0) {
                posicionPanelIzquierdo--
                enfocarCampoPanelIzquierdo()
            }
        } else {
            Log.d(TAG, "Navegando arriba en panel derecho, posición actual: $posicionPanelDerecho")
            if (posicionPanelDerecho > 0) {
                posicionPanelDerecho--
                Log.d(TAG, "Nueva posición: $posicionPanelDerecho")
                enfocarBotonPanelDerecho()
            }
        }
    }

    /**
     * On the right panel this moves from Guardar (0) to Cancelar (1) and stops at 1 rather than
     * wrapping.
     */
    private fun navegarAbajo() {
        if (panelActual == 0) {
            if (posicionPanelIzquierdo < 5) {
                posicionPanelIzquierdo++
                enfocarCampoPanelIzquierdo()
            }
        } else {
            Log.d(TAG, "Navegando abajo en panel derecho, posición actual: $posicionPanelDerecho")
            if (posicionPanelDerecho < 1) {
                posicionPanelDerecho++
                Log.d(TAG, "Nueva posición: $posicionPanelDerecho")
                enfocarBotonPanelDerecho()
            }
        }
    }

    /**
     * Works from posicionPanelIzquierdo and clears every card highlight before applying the new
     * one. It does not change currentCardIndex, which is what input routing reads.
     */
    private fun enfocarCampoPanelIzquierdo() {
        limpiarEstilosFocoPanelIzquierdo()
        configurarBotonesEstadoGris()

        when (posicionPanelIzquierdo) {
            0 -> {
                editNombre.suppressNextAutoShow()
                editNombre.requestFocus()
                activarModoQWERTY()
                aplicarEstiloFoco(cardNombre)
            }
            1 -> {
                editIva.suppressNextAutoShow()
                editIva.requestFocus()
                activarModoNumerico()
                aplicarEstiloFoco(cardIva)
            }
            2 -> {
                editImpuestoInterno.suppressNextAutoShow()
                editImpuestoInterno.requestFocus()
                activarModoNumerico()
                aplicarEstiloFoco(cardImpuesto)
            }
            3 -> {
                editMontoMaximo.suppressNextAutoShow()
                editMontoMaximo.requestFocus()
                activarModoNumerico()
                aplicarEstiloFoco(cardMonto)
            }
            4 -> {
                switchIvaExento.requestFocus()
                aplicarEstiloFoco(cardIvaExento)
                updateAllIndicators()
            }
            5 -> {
                switchActivo.requestFocus()
                aplicarEstiloFoco(cardSwitch)
                updateAllIndicators()
            }
        }

        if (posicionPanelIzquierdo < cardsList.size) {
            val nextView = if (posicionPanelIzquierdo == 4 && cardsList.size > 5) cardsList[5].first else null
            ensureCardVisible(cardsList[posicionPanelIzquierdo].first, nextView)
        }
    }

    /**
     * Removes every card highlight and focuses the button at posicionPanelDerecho; the button's
     * own focus listener applies its colors.
     */
    private fun enfocarBotonPanelDerecho() {
        Log.d(TAG, "=== enfocarBotonPanelDerecho() ===")
        Log.d(TAG, "posicionPanelDerecho: $posicionPanelDerecho")

        limpiarEstilosFocoPanelIzquierdo()

        when (posicionPanelDerecho) {
            0 -> {
                Log.d(TAG, "Enfocando btnGuardar")
                btnGuardar.requestFocus()
                updateAllIndicators()
            }
            1 -> {
                Log.d(TAG, "Enfocando btnCancelar")
                btnCancelar.requestFocus()
                updateAllIndicators()
            }
        }
    }

    /**
     * Has an effect only on SAM4S, like the other styling helpers.
     */
    private fun limpiarEstilosFocoPanelIzquierdo() {
        if (Globales.esSAM4S()) {
            removerEstiloFoco(cardNombre)
            removerEstiloFoco(cardIva)
            removerEstiloFoco(cardImpuesto)
            removerEstiloFoco(cardMonto)
            removerEstiloFoco(cardIvaExento)
            removerEstiloFoco(cardSwitch)
        }
    }

    /**
     * Called whenever focus goes to a card, so neither button looks selected. A failed color
     * lookup is logged and the buttons keep their previous colors.
     */
    private fun configurarBotonesEstadoGris() {
        if (Globales.esSAM4S()) {
            try {
                btnGuardar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
                btnGuardar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gris_background))
                btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            } catch (e: Exception) {
                Log.e(TAG, "Error configurando botones en gris: ${e.message}")
            }
        }
    }

    /**
     * Colors the card and passes white to the recursive recolor. That helper gives the text field
     * itself the modal text colors instead of white.
     */
    private fun aplicarEstiloFoco(card: MaterialCardView) {
        if (Globales.esSAM4S()) {
            try {
                card.setCardBackgroundColor(ContextCompat.getColor(this, R.color.modal_primary_color))
                card.setStrokeColor(ContextCompat.getColor(this, R.color.modal_primary_color))
                cambiarColoresTextosEnCard(card, ContextCompat.getColor(this, android.R.color.white))
            } catch (e: Exception) {
                Log.e(TAG, "Error aplicando estilo de foco: ${e.message}")
            }
        }
    }

    /**
     * Restores the unfocused background but keeps the same stroke color as the focused style.
     */
    private fun removerEstiloFoco(card: MaterialCardView) {
        if (Globales.esSAM4S()) {
            try {
                card.setCardBackgroundColor(ContextCompat.getColor(this, R.color.rvBackground))
                card.setStrokeColor(ContextCompat.getColor(this, R.color.modal_primary_color))
                cambiarColoresTextosEnCard(card, ContextCompat.getColor(this, R.color.modal_text_primary))
            } catch (e: Exception) {
                Log.e(TAG, "Error removiendo estilo de foco: ${e.message}")
            }
        }
    }

    private fun cambiarColoresTextosEnCard(card: MaterialCardView, color: Int) {
        try {
            cambiarColoresTextosRecursivo(card, color)
        } catch (e: Exception) {
            Log.e(TAG, "Error cambiando colores de texto: ${e.message}")
        }
    }

    /**
     * Scrolls only when needed. If the card's top is above the viewport, it scrolls to 20 px above
     * that top. If the bottom (of nextFocusedView when given) is below the viewport, the bottom
     * lands 20 px above the lower edge. Example: with height 500, scrollY 0 and bottom 620, it
     * scrolls to 620 - 500 + 20 = 140.
     */
    private fun ensureCardVisible(currentFocusedView: View, nextFocusedView: View? = null) {
        // Returns quietly if this is called before the scroll view is bound.
        if (!::scrollViewForm.isInitialized) return

        val scrollViewHeight = scrollViewForm.height
        val scrollY = scrollViewForm.scrollY

        var topOfCard = currentFocusedView.top
        val bottomOfCard = if (nextFocusedView != null) {
            nextFocusedView.bottom
        } else {
            currentFocusedView.bottom
        }

        if (topOfCard < scrollY) {
            topOfCard -= 20
            scrollViewForm.smoothScrollTo(0, topOfCard)
        } else if (bottomOfCard > scrollY + scrollViewHeight) {
            scrollViewForm.smoothScrollTo(0, bottomOfCard - scrollViewHeight + 20)
        }
    }

    /**
     * Walks the view tree depth-first. The first matching branch wins, so the NoKeyboardEditText
     * case must stay above the EditText and TextView cases. EditText must also stay above
     * TextView, since EditText extends TextView.
     */
    private fun cambiarColoresTextosRecursivo(view: View, color: Int) {
        try {
            when (view) {
                is NoKeyboardEditText -> {
                    if (color == ContextCompat.getColor(this, android.R.color.white)) {
                        view.setTextColor(ContextCompat.getColor(this, R.color.modal_text_primary))
                        view.setHintTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary))
                    } else {
                        view.setTextColor(color)
                        view.setHintTextColor(color)
                    }
                }
                is EditText -> {
                    view.setTextColor(color)
                    view.setHintTextColor(color)
                }
                is TextView -> view.setTextColor(color)
                is ImageView -> view.setColorFilter(color)
                is ViewGroup -> {
                    for (i in 0 until view.childCount) {
                        val child = view.getChildAt(i)
                        cambiarColoresTextosRecursivo(child, color)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en cambio recursivo de colores: ${e.message}")
        }
    }



    /**
     * Acts only on a real mode change, resetting caps lock and refreshing the indicator; repeated
     * calls do nothing.
     */
    private fun activarModoNumerico() {
        if (qwertyKeyboardEnabled) {
            qwertyKeyboardEnabled = false
            capsLockEnabled = false
            updateAllIndicators()
        }
    }

    private fun activarModoQWERTY() {
        if (!qwertyKeyboardEnabled) {
            qwertyKeyboardEnabled = true
            capsLockEnabled = false
            updateAllIndicators()
        }
    }

    /**
     * On the left panel, cards 1 to 3 always show "123". Everywhere else the label follows
     * qwertyKeyboardEnabled, so the name card can show either mode.
     */
    private fun updateAllIndicators() {
        if (!Globales.esSAM4S()) return

        try {
            if (panelActual == 0 && (currentCardIndex == 1 || currentCardIndex == 2 || currentCardIndex == 3)) {
                tvTeclado.text = "123"
            } else {
                tvTeclado.text = if (qwertyKeyboardEnabled) "ABC" else "123"
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error actualizando indicadores: ${e.message}")
        }
    }

    /**
     * The name card toggles its mode on key 30 and otherwise uses the letter or digit map
     * depending on the mode. The three number cards always use the digit map. The switch cards and
     * the right panel ignore character keys.
     */
    private fun procesarEntradaCaracteres(keyVal: String) {
        if (panelActual != 0) return
        when (currentCardIndex) {
            0 -> {
                if (keyVal == "30") {
                    qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                    if (!qwertyKeyboardEnabled) {
                        capsLockEnabled = false
                    }
                    updateAllIndicators()
                    val modo = if (qwertyKeyboardEnabled) "QWERTY" else "NUMÉRICO"
                    Toast.makeText(this, getString(R.string.teclado_qwerty_numerico, modo), Toast.LENGTH_SHORT).show()
                } else if (qwertyKeyboardEnabled) {
                    procesarEntradaTexto(keyVal)
                } else {
                    procesarEntradaNumerica(keyVal)
                }
            }
            1, 2, 3 -> {
                procesarEntradaNumerica(keyVal)
            }
        }
    }

    /**
     * Maps key codes to the digits, the decimal point, a double zero and backspace; unmapped codes
     * are ignored. activarModoNumerico runs first, so QWERTY is switched off before the digit is
     * inserted.
     */
    private fun procesarEntradaNumerica(keyVal: String) {
        activarModoNumerico()
        when (keyVal) {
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
            "46" -> borrarUltimoCaracter()
            "35" -> insertarEnCampoActivo(".")
            "36" -> insertarEnCampoActivo("00")
        }
    }

    /**
     * Maps key codes to lowercase letters, or uppercase while caps lock is on, plus space, @, -
     * and the period. Several codes are shared with the digit map; for example "34" gives t here
     * and 8 in numeric mode.
     */
    private fun procesarEntradaTexto(keyVal: String) {
        activarModoQWERTY()
        if (qwertyKeyboardEnabled) {
            when (keyVal) {
                "12" -> agregarQWERTY(if (capsLockEnabled) "Q" else "q")
                "48" -> agregarQWERTY(if (capsLockEnabled) "W" else "w")
                "13" -> agregarQWERTY(if (capsLockEnabled) "E" else "e")
                "34" -> agregarQWERTY(if (capsLockEnabled) "T" else "t")
                "33" -> agregarQWERTY(if (capsLockEnabled) "Y" else "y")
                "25" -> agregarQWERTY(if (capsLockEnabled) "U" else "u")
                "19" -> agregarQWERTY(if (capsLockEnabled) "I" else "i")
                "03" -> agregarQWERTY(if (capsLockEnabled) "O" else "o")
                "02" -> agregarQWERTY(if (capsLockEnabled) "P" else "p")
                "11" -> agregarQWERTY(if (capsLockEnabled) "A" else "a")
                "45" -> agregarQWERTY(if (capsLockEnabled) "S" else "s")
                "18" -> agregarQWERTY(if (capsLockEnabled) "D" else "d")
                "41" -> agregarQWERTY(if (capsLockEnabled) "F" else "f")
                "42" -> agregarQWERTY(if (capsLockEnabled) "G" else "g")
                "31" -> agregarQWERTY(if (capsLockEnabled) "H" else "h")
                "26" -> agregarQWERTY(if (capsLockEnabled) "J" else "j")
                "20" -> agregarQWERTY(if (capsLockEnabled) "K" else "k")
                "04" -> agregarQWERTY(if (capsLockEnabled) "L" else "l")
                "27" -> agregarQWERTY(if (capsLockEnabled) "M" else "m")
                "40" -> agregarQWERTY(if (capsLockEnabled) "N" else "n")
                "39" -> agregarQWERTY(if (capsLockEnabled) "B" else "b")
                "38" -> agregarQWERTY(if (capsLockEnabled) "V" else "v")
                "32" -> agregarQWERTY(if (capsLockEnabled) "R" else "r")
                "17" -> agregarQWERTY(if (capsLockEnabled) "C" else "c")
                "44" -> agregarQWERTY(if (capsLockEnabled) "X" else "x")
                "47" -> agregarQWERTY(if (capsLockEnabled) "Z" else "z")
                "15" -> agregarQWERTY(" ")
                "29" -> {
                    // Caps lock only lasts until the next mode change, since both mode switchers
                    // reset it.
                    capsLockEnabled = !capsLockEnabled
                    updateAllIndicators()
                    val estado = if (capsLockEnabled) getString(R.string.activadas_minuscula) else getString(R.string.desactivadas_minuscula)
                    Toast.makeText(this, getString(R.string.mayusculas_activadas_desactivadas, estado), Toast.LENGTH_SHORT).show()
                }
                "36" -> agregarQWERTY(" ")
                "46" -> backspaceQWERTY()
                "07" -> agregarQWERTY("@")
                "14" -> agregarQWERTY("-")
                "35" -> agregarQWERTY(".")
            }
        }
    }

    /**
     * Writes into whichever view holds focus, not the field for the card index, and does nothing
     * when the focused view is not an EditText.
     */
    private fun insertarEnCampoActivo(valor: String) {
        val currentEditText = currentFocus as? EditText
        currentEditText?.let { insertarEnEditText(it, valor) }
    }

    /**
     * Inserts at the cursor or replaces the selection. For the three number fields, formatting
     * rules run first and can change or drop the input.
     */
    private fun insertarEnEditText(editText: EditText, valor: String) {
        val start = editText.selectionStart
        val end = editText.selectionEnd
        val texto = editText.text
        val textoActual = texto.toString()

        if (editText == editIva || editText == editImpuestoInterno || editText == editMontoMaximo) {

            // Example: "." on "12.5" is ignored, and so is "." on an empty field.
            if (valor == "." && (textoActual.contains(".") || textoActual.isEmpty())) return

            // The double-zero key always appends at the end, whatever the cursor position. Traces:
            // "" gives "0"; "0" gives "00"; "12." gives "12.00"; "12.5" gives "12.50"; "12.50"
            // stays unchanged; "12" gives "1200".
            if (valor == "00") {
                when {
                    textoActual.isEmpty() -> {
                        texto.append("0")
                    }
                    textoActual == "0" -> {
                        texto.clear()
                        texto.append("00")
                    }
                    textoActual.contains(".") -> {
                        val partes = textoActual.split(".")
                        if (partes.size > 1) {
                            val decimales = partes[1]
                            when (decimales.length) {
                                0 -> texto.append("00")
                                1 -> texto.append("0")
                                2 -> return
                            }
                        }
                    }
                    else -> {
                        texto.append("00")
                    }
                }
                return
            }

            // Example: "0" followed by "7" gives "7", not "07"; this applies only when the whole
            // text is exactly "0".
            if (valor.matches(Regex("\\d")) && textoActual == "0") {
                texto.clear()
                texto.append(valor)
                return
            }

            // Once there are two decimals, digits typed after the point are dropped: "3.14" with
            // the cursor at the end ignores "5". Typing before the point still works; with the
            // cursor at 0, "9" gives "93.14".
            if (textoActual.contains(".")) {
                val partes = textoActual.split(".")
                if (partes.size > 1 && partes[1].length >= 2) {
                    if (editText.selectionStart > textoActual.indexOf(".")) {
                        if (valor.matches(Regex("\\d"))) {
                            return
                        }
                    }
                }
            }
        }

        // The name field skips all the rules above and takes the text as typed.
        if (start != end) {
            texto.replace(start, end, valor)
        } else {
            texto.insert(start, valor)
        }
    }

    /**
     * Goes through the same insert path as numeric entry; on the name field no formatting rules
     * apply.
     */
    private fun agregarQWERTY(letra: String) {
        val currentEditText = currentFocus as? EditText
        currentEditText?.let { insertarEnEditText(it, letra) }
    }

    private fun backspaceQWERTY() {
        val currentEditText = currentFocus as? EditText
        currentEditText?.let { ejecutarBackspace(it) }
    }

    /**
     * Numeric backspace reuses the QWERTY path.
     */
    private fun borrarUltimoCaracter() {
        backspaceQWERTY()
    }

    /**
     * Deletes the selection if there is one, otherwise the character before the cursor. At
     * position 0 with no selection, nothing happens.
     */
    private fun ejecutarBackspace(editText: EditText) {
        val start = editText.selectionStart
        val end = editText.selectionEnd
        val texto = editText.text
        if (start != end) {
            texto.replace(start, end, "")
        } else if (start > 0) {
            texto.replace(start - 1, start, "")
        }
    }

    /**
     * A blank name stops with a message. IVA is 0 when exempt, otherwise the typed number or the
     * country default, and the internal tax and maximum amount become 0.0 when blank or not
     * numeric. Saving happens only on SAM4S. On success the activity finishes; when
     * agregarDepartamento refuses, focus returns to the name card.
     */
    private fun guardarDepartamento() {
        Log.d(TAG, "=== INICIANDO GUARDADO DE DEPARTAMENTO ===")

        val nombre = editNombre.text.toString().trim()
        if (nombre.isEmpty()) {
            Toast.makeText(this, getString(R.string.nombre_departamento_obligatorio), Toast.LENGTH_SHORT).show()
            return
        }

        // Lógica de IVA según el país
        val pais = localPOS.pais
        val paisMinusculas = pais?.lowercase(Locale.ROOT)?.trim()

        val iva = if (switchIvaExento.isChecked) {
            // Si IVA Exento está activado, siempre poner 0
            0.0
        } else {
            // Si no está exento, tomar el valor del campo
            val ivaValue = editIva.text.toString().toDoubleOrNull()
            // Example: with exempt off, an IVA field of "abc" or "" gives 21.0 outside Panama,
            // while "10.5" gives 10.5.
            if (ivaValue != null) {
                ivaValue
            } else {
                // Si el campo no tiene un número válido, usar el valor por defecto según el país
                when (paisMinusculas) {
                    "panama" -> 0.0  // Panamá: IVA por defecto 0%
                    else -> 21.0     // Otros países: IVA por defecto 21%
                }
            }
        }

        val impuestoInterno = editImpuestoInterno.text.toString().toDoubleOrNull() ?: 0.0
        val montoMaximo = editMontoMaximo.text.toString().toDoubleOrNull() ?: 0.0
        val estaActivo = switchActivo.isChecked
        val esDepartamentoSAM4S = Globales.esSAM4S()

        // The SAM4S check runs after the values are read, so on other devices only the message is
        // shown and nothing is stored.
        if (!esDepartamentoSAM4S) {
            Toast.makeText(this, getString(R.string.departamentos_solo_sam4s), Toast.LENGTH_SHORT).show()
            return
        }

        try {
            val departamentosManager = DepartamentosManager.getInstance(this)
            val todosLosDepartamentos = departamentosManager.obtenerTodosLosDepartamentos()

            // The id is computed from the list read just before adding, so it matches no id in
            // that list.
            val nuevoId = generarSiguienteId(todosLosDepartamentos)

            // The name is stored uppercased. Duplicate detection is left to agregarDepartamento,
            // and its false result is reported as a name that already exists.
            val nuevoDepartamento = Departamento(
                id = nuevoId,
                nombre = nombre.uppercase(),
                iva = iva,
                impuestoInterno = impuestoInterno,
                impuestoInternoEsPorcentaje = esPorcentaje,
                montoMaximo = montoMaximo,
                activo = estaActivo
            )

            val agregado = departamentosManager.agregarDepartamento(nuevoDepartamento)

            if (agregado) {
                Log.d(TAG, "✓ Departamento guardado exitosamente")
                // The message shows the internal tax followed by a percent sign, matching
                // esPorcentaje.
                Toast.makeText(this, getString(R.string.departamento_guardado_exitosamente, nombre.uppercase(), impuestoInterno.toString(), "%"), Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Log.e(TAG, "✗ Error: Ya existe un departamento con ese nombre")
                Toast.makeText(this, getString(R.string.error_departamento_existe), Toast.LENGTH_LONG).show()
                // Focus returns to the name card so the name can be corrected with the physical
                // keys.
                panelActual = 0
                currentCardIndex = 0
                enfocarCardActual()
            }

        } catch (e: Exception) {
            // Any exception from the manager is logged and shown as a generic error; the activity
            // stays open with the entered values.
            Log.e(TAG, "✗ Error guardando departamento: ${e.message}", e)
            Toast.makeText(this, getString(R.string.error_guardar_departamento), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the lowest free zero-padded id, counting up from 013. Example: with 013, 014 and 016
     * taken it returns 015, and with none taken it returns 013. Numbers past 999 format as four
     * digits, such as "1000".
     */
    private fun generarSiguienteId(departamentosExistentes: List<Departamento>): String {
        val idsExistentes = departamentosExistentes.map { it.id }.toSet()

        var numeroId = 13
        var nuevoId: String

        do {
            nuevoId = String.format("%03d", numeroId)
            numeroId++
        } while (idsExistentes.contains(nuevoId))

        return nuevoId
    }

    /**
     * Reapplies the SAM4S window settings on every resume and registers the key listener here, so
     * the registration pairs with its removal in onPause.
     */
    override fun onResume() {
        super.onResume()
        if (Globales.esSAM4S()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            updateAllIndicators()
            PtUtil.setScanListener(object : ScanListener {
                // The result is a JSON array of objects with code and action. Each released key
                // with a code from 1 to 48 is posted to handlerKey, and pressed-down events are
                // dropped. A parse error stops the loop and is logged; entries posted before the
                // error stay posted.
                override fun onResult(res: Int, result: String) {
                    if (result.isEmpty()) return
                    try {
                        val jsonArr = JSONArray(result)
                        for (i in 0 until jsonArr.length()) {
                            val jsonObj = jsonArr.getJSONObject(i)
                            val keyNumber = jsonObj.getInt("code")
                            val keyAction = jsonObj.getInt("action")
                            if (keyNumber > 0 && keyNumber < MAX_KEY && keyAction == KEY_UP) {
                                val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, keyNumber, 0)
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
     * Closes the system keyboard and the virtual keyboard dialog. On SAM4S it also detaches the
     * key listener, so keys are not delivered while paused.
     */
    override fun onPause() {
        super.onPause()
        ocultarTeclado()
        VirtualKeyboardDialog.dismissActive()
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }
    }

    override fun onDestroy() {
        // Removes the pending clock Runnable, which otherwise keeps rescheduling itself and
        // holding a reference to this activity.
        handlerHora.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun ocultarTeclado() {
        // Does nothing when no view has focus, since hiding the keyboard needs a window token from
        // the focused view.
        val view = currentFocus
        if (view != null) {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
