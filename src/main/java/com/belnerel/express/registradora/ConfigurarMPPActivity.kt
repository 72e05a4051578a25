/*
 * Loads the device ids returned by MercadoPagoPointPlus.obtenerDevices and shows them as radio
 * buttons. On confirm it links the checked id through patchDevice with mode "PDV" and saves it to
 * preferences and LocalPOS. Network calls run on Dispatchers.IO inside lifecycleScope, and their
 * results touch views only back on the main thread, after checking isDestroying and isFinishing.
 * The screen also works without touch: panelActual, posicionDispositivo and posicionBoton hold a
 * two-panel cursor that actualizarFoco paints. On SAM4S, PtUtil key events arrive as JSON through
 * a scan listener and pass through two main-looper handlers to handleKeyPress, while d-pad keys
 * reach the same navigation through onKeyDown.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.mercadopago.MercadoPagoPointPlus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ConfigurarMPPActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "ConfigurarMPPActivity"
        /**
         * Compared with each JSON entry's action in the scan listener; only entries whose action
         * equals this value become key presses.
         */
        private const val KEY_UP = 0x00
        private const val KEY_DOWN = 0x01
        /**
         * Exclusive upper bound for key codes: the range 1 until MAX_KEY accepts 1 through 48
         * (0x31 is 49), and the same check is repeated in the listener and in both handlers.
         */
        private const val MAX_KEY = 0x31
        /**
         * Message what value used by both handlers; messages with any other what are ignored.
         */
        private const val MSG_KEY_NUMBER = 0x01
    }

    private lateinit var rgDevices: RadioGroup
    /**
     * Ids from the latest finished load, in the same order as the radio buttons in rgDevices, so
     * an index into one matches the other.
     */
    private val devicesList = mutableListOf<String>()
    private lateinit var btnRecargar: MaterialButton
    private lateinit var btnConfirmar: MaterialButton
    private lateinit var btnCancelar: MaterialButton
    /**
     * Checked before loading and after each network call so results are not applied to a screen
     * that is going away.
     */
    private var isDestroying = false
    /**
     * Handle of the running device load, kept so a new load can cancel the previous one.
     */
    private var cargaJob: Job? = null
    private lateinit var linearPanelIzq: LinearLayout
    private lateinit var labelDispositivos: TextView

    /**
     * handlerKey receives raw key codes from the scan listener and forwards them to handlerKeyOff
     * after a delay; both are created in setupSAM4SHandlers during onCreate, before onResume
     * registers the listener that uses them.
     */
    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler

    // Navegación con teclas
    private var panelActual = 0  // 0 = izquierdo, 1 = botones
    /**
     * Must stay below rgDevices.childCount; actualizarFoco and seleccionarDispositivo both check
     * this bound before using it.
     */
    private var posicionDispositivo = 0  // 0-n
    private var posicionBoton = 0  // 0=Recargar, 1=Confirmar, 2=Cancelar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Globales.setearTema(this)
        supportActionBar?.hide()

        // Set before setContentView whatever the POS settings are; hideSystemUI below may replace
        // these flags with a larger set.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        setContentView(R.layout.activity_configurar_mppactivity)

        hideSystemUI()

        // PtUtil is initialized only on SAM4S hardware, and every later PtUtil call in this class
        // is guarded by the same check.
        if (Globales.esSAM4S()) {
            PtUtil.init()
        }

        // initViews must run first because the calls after it use the lateinit views;
        // actualizarFoco at the end paints the list panel as focused while the load is still
        // running.
        initViews()
        setupClickListeners()
        cargarDispositivos()
        setupSAM4SHandlers()

        // Iniciar navegación
        actualizarFoco()
    }

    private fun initViews() {
        val toolbar = findViewById<MaterialToolbar>(R.id.topAppBar)
        toolbar.setOnClickListener { onBackPressed() }

        rgDevices = findViewById(R.id.rgDevices)
        btnRecargar = findViewById(R.id.btnRecargar)
        btnConfirmar = findViewById(R.id.btnConfirmar)
        btnCancelar = findViewById(R.id.btnCancelar)
        linearPanelIzq = findViewById(R.id.linearPanelIzq)
        labelDispositivos = findViewById(R.id.labelDispositivos)

        // Clears any views already in the group, so it holds only the buttons that
        // cargarDispositivos adds.
        rgDevices.removeAllViews()
    }

    private fun setupClickListeners() {
        btnRecargar.setOnClickListener {
            cargarDispositivos()
        }

        btnConfirmar.setOnClickListener {
            confirmarDispositivo()
        }

        btnCancelar.setOnClickListener {
            // Cerrar la actividad
            onBackPressed()
        }
    }

    /**
     * Clears the list and the buttons at once so stale ids are not shown during the request, then
     * rebuilds both from the fresh result on the main thread.
     */
    private fun cargarDispositivos() {
        if (isDestroying) return
        devicesList.clear()
        rgDevices.removeAllViews()

        // The shared Bearer value is refreshed from the POS record on every load, so pressing
        // Recargar also picks up a token changed elsewhere.
        MercadoPagoPointPlus.Bearer = LocalPOS.getLocalPOS().mpAccess_token

        // A newer load replaces any pending one.
        cargaJob?.cancel()
        // If a newer load cancels this job, withContext throws CancellationException on return and
        // none of the lines below run for it.
        cargaJob = lifecycleScope.launch {
            // obtenerDevices fills a list owned by this load on the IO thread. devicesList is
            // filled from it only after withContext returns to the main thread.
            val cargados = mutableListOf<String>()
            val fueExitosa = withContext(Dispatchers.IO) {
                MercadoPagoPointPlus.obtenerDevices(cargados)
            }

            if (isDestroying || isFinishing) return@launch

            // devicesList receives the ids even when fueExitosa is false, but radio buttons are
            // built only on success.
            devicesList.clear()
            devicesList.addAll(cargados)

            if (fueExitosa) {
                Log.d(TAG, "Dispositivos obtenidos: ${devicesList.toString()}")
                devicesList.forEachIndexed { index, deviceId ->
                    val radioButton = RadioButton(this@ConfigurarMPPActivity).apply {
                        text = deviceId
                        id = View.generateViewId()
                        textSize = 14f
                        setPadding(8, 12, 8, 12)

                        // Pre-checks the id saved by an earlier confirm and moves the cursor to
                        // it, so the later actualizarFoco does not check a different button.
                        if (deviceId == LocalPOS.getLocalPOS().mpPointPlusDevice) {
                            isChecked = true
                            posicionDispositivo = index
                        }
                    }
                    rgDevices.addView(radioButton)
                }

                // Si no hay seleccionado, seleccionar el primero
                if (rgDevices.checkedRadioButtonId == -1 && devicesList.isNotEmpty()) {
                    (rgDevices.getChildAt(0) as RadioButton).isChecked = true
                    // Keeps the cursor in step with the default pick; with an empty list nothing
                    // is checked, and confirm then shows seleccione_dispositivo.
                    posicionDispositivo = 0
                }

                // Repaints focus; in the list panel this also checks the button at
                // posicionDispositivo.
                actualizarFoco()
            } else {
                Log.e(TAG, "Error obteniendo dispositivos")
                Toast.makeText(
                    this@ConfigurarMPPActivity,
                    getString(R.string.error_cargar_dispositivos),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Uses the checked button's text as the device id, so the label must stay the raw id set in
     * cargarDispositivos; a checked id of -1 means nothing is selected.
     */
    private fun confirmarDispositivo() {
        val selectedId = rgDevices.checkedRadioButtonId

        if (selectedId == -1) {
            Toast.makeText(this, getString(R.string.seleccione_dispositivo), Toast.LENGTH_SHORT).show()
            return
        }

        val selectedDevice = findViewById<RadioButton>(selectedId).text.toString()

        // Asociar el dispositivo seleccionado PDV
        lifecycleScope.launch {
            Log.d(TAG, "Dispositivo seleccionado: $selectedDevice")
            // patchDevice runs on the IO dispatcher and returns a destructurable pair of a success
            // flag and an optional error text.
            val (success, errorMessage) = withContext(Dispatchers.IO) {
                MercadoPagoPointPlus.patchDevice(selectedDevice, "PDV")
            }

            Log.d(TAG, "Resultado de patchDevice: success=$success, message=$errorMessage")

            if (isDestroying || isFinishing) return@launch

            var message: String
            if (success) {
                message = getString(R.string.mp_point_plus_asociado_correctamente)
            } else {
                // Server text is preferred; a null or empty message falls back to
                // error_asociar_dispositivo.
                message = if (errorMessage.isNullOrEmpty()) {
                    getString(R.string.error_asociar_dispositivo)
                } else {
                    errorMessage
                }
            }

            // Only a successful patch is saved, to default SharedPreferences under
            // mpPointPlusDevice and to LocalPOS, which the next load compares against to pre-check
            // the button.
            if (success) {
                // Guardar en preferencias y LocalPOS
                val prefs = PreferenceManager.getDefaultSharedPreferences(this@ConfigurarMPPActivity)
                prefs.edit().putString("mpPointPlusDevice", selectedDevice).apply()
                LocalPOS.getLocalPOS().mpPointPlusDevice = selectedDevice
            }

            Toast.makeText(this@ConfigurarMPPActivity, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Mirrors confirmarDispositivo with mode "STANDALONE", but only shows a toast and leaves the
     * saved device in preferences and LocalPOS as it was.
     */
    private fun cancelarDispositivo() {
        if (isDestroying) return
        val selectedId = rgDevices.checkedRadioButtonId

        if (selectedId == -1) {
            Toast.makeText(this, getString(R.string.seleccione_dispositivo), Toast.LENGTH_SHORT).show()
            return
        }

        val selectedDevice = findViewById<RadioButton>(selectedId).text.toString()

        // Desasociar el dispositivo (actualizar a STANDALONE)
        lifecycleScope.launch {
            Log.d(TAG, "Desasociando dispositivo: $selectedDevice")
            val (success, errorMessage) = withContext(Dispatchers.IO) {
                MercadoPagoPointPlus.patchDevice(selectedDevice, "STANDALONE")
            }

            if (isDestroying || isFinishing) return@launch

            val message = if (success) {
                getString(R.string.mp_point_plus_desasociado_correctamente)
            } else {
                if (errorMessage.isNullOrEmpty()) {
                    getString(R.string.error_desasociar_dispositivo)
                } else {
                    errorMessage
                }
            }

            Toast.makeText(this@ConfigurarMPPActivity, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Two-stage key pipeline on the main looper: handlerKey takes a code from the scan listener
     * and reposts it to handlerKeyOff 50 ms later, which formats it and calls handleKeyPress. Both
     * run on the main thread, so handleKeyPress may touch views.
     */
    private fun setupSAM4SHandlers() {
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val code = msg.arg1
                    if (code in 1 until MAX_KEY) {
                        // arg1 carries the key code; arg2 is left at 0 and never read.
                        val keyOffMessage = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, code, 0)
                        handlerKeyOff.sendMessageDelayed(keyOffMessage, 50)
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val code = msg.arg1
                    if (code in 1 until MAX_KEY) {
                        // Zero-padded to two digits, so code 6 becomes "06" and code 21 stays
                        // "21", matching the strings in handleKeyPress.
                        val keyVal = String.format("%02d", msg.arg1)
                        handleKeyPress(keyVal)
                    }
                }
            }
        }
    }

    private fun handleKeyPress(keyVal: String) {
        // The key sound plays for every in-range code, including codes with no branch below, which
        // then do nothing else.
        KeySoundManager.playKeySound(this)

        // "28" and "06" move focus to the list and button panels, as DPAD_LEFT and DPAD_RIGHT do
        // in onKeyDown.
        when (keyVal) {
            "28" -> {
                panelActual = 0
                actualizarFoco()
            }
            "06" -> {
                panelActual = 1
                actualizarFoco()
            }
            "21" -> {
                // Arriba
                navegarArriba()
            }
            "22" -> {
                // Abajo
                navegarAbajo()
            }
            "09" -> {
                // Same action as the Enter key in onKeyDown.
                executeCurrentAction()
            }
            "23" -> {
                // Cancelar
                onBackPressed()
            }
        }
    }

    /**
     * Moves the cursor up with wraparound: with three devices, position 0 goes to 2, and in the
     * button panel 0 goes to 2 (Cancelar). An empty list leaves the cursor unchanged.
     */
    private fun navegarArriba() {
        if (panelActual == 0) {
            // Navegar en lista de dispositivos
            if (rgDevices.childCount > 0) {
                posicionDispositivo = if (posicionDispositivo > 0) {
                    posicionDispositivo - 1
                } else {
                    rgDevices.childCount - 1
                }
                seleccionarDispositivo(posicionDispositivo)
            }
        } else if (panelActual == 1) {
            // Navegar en botones
            posicionBoton = if (posicionBoton > 0) {
                posicionBoton - 1
            } else {
                2
            }
            actualizarFoco()
        }
    }

    /**
     * Mirror of navegarArriba: the last position wraps to 0, so device 2 of 3 goes to 0 and
     * Cancelar goes to Recargar.
     */
    private fun navegarAbajo() {
        if (panelActual == 0) {
            // Navegar en lista de dispositivos
            if (rgDevices.childCount > 0) {
                posicionDispositivo = if (posicionDispositivo < rgDevices.childCount - 1) {
                    posicionDispositivo + 1
                } else {
                    0
                }
                seleccionarDispositivo(posicionDispositivo)
            }
        } else if (panelActual == 1) {
            // Navegar en botones
            posicionBoton = if (posicionBoton < 2) {
                posicionBoton + 1
            } else {
                0
            }
            actualizarFoco()
        }
    }

    /**
     * Checking a RadioButton inside rgDevices unchecks the previous one, so the selection follows
     * the cursor; out-of-range positions are ignored.
     */
    private fun seleccionarDispositivo(posicion: Int) {
        if (posicion >= 0 && posicion < rgDevices.childCount) {
            val dispositivo = rgDevices.getChildAt(posicion) as RadioButton
            dispositivo.isChecked = true
            actualizarFoco()
        }
    }

    /**
     * In the list panel the action key does not confirm; it moves to the button panel with
     * Confirmar (1) focused, so a second press confirms. In the button panel it clicks the focused
     * button through its normal listener.
     */
    private fun executeCurrentAction() {
        if (panelActual == 0) {
            panelActual = 1
            posicionBoton = 1
            actualizarFoco()
        } else if (panelActual == 1) {
            when (posicionBoton) {
                0 -> btnRecargar.performClick()
                1 -> btnConfirmar.performClick()
                2 -> btnCancelar.performClick()
            }
        }
    }

    /**
     * Builds a new bordered drawable on each call; the stroke width 2 and the radius 6 are in
     * pixels, and accent marks the focused state.
     */
    private fun setPanelIzquierdoFocused(focused: Boolean) {
        val strokeColor = if (focused) {
            ContextCompat.getColor(this, R.color.accent)
        } else {
            ContextCompat.getColor(this, R.color.primaryText)
        }
        val labelTextColor = if (focused) {
            ContextCompat.getColor(this, R.color.accent)
        } else {
            ContextCompat.getColor(this, R.color.primaryText)
        }

        val borderDrawable = GradientDrawable().apply {
            setColor(ContextCompat.getColor(this@ConfigurarMPPActivity, android.R.color.transparent))
            setStroke(2, strokeColor)
            cornerRadius = 6f
        }

        linearPanelIzq.background = borderDrawable
        labelDispositivos.setTextColor(labelTextColor)
    }

    /**
     * Focused buttons get an accent fill with white text and icon; unfocused ones go transparent
     * with primaryTextColor text, icon and outline.
     */
    private fun setButtonFocused(button: MaterialButton, focused: Boolean) {
        if (focused) {
            button.setBackgroundColor(ContextCompat.getColor(this, R.color.accent))
            button.setTextColor(ContextCompat.getColor(this, R.color.white))
            button.iconTint = ContextCompat.getColorStateList(this, R.color.white)
            button.strokeColor = ContextCompat.getColorStateList(this, R.color.accent)
        } else {
            button.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
            button.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor))
            button.iconTint = ContextCompat.getColorStateList(this, R.color.primaryTextColor)
            button.strokeColor = ContextCompat.getColorStateList(this, R.color.primaryTextColor)
        }
    }

    private fun limpiarFocoBotones() {
        setButtonFocused(btnRecargar, false)
        setButtonFocused(btnConfirmar, false)
        setButtonFocused(btnCancelar, false)
    }

    /**
     * Resets all three buttons first so at most one is highlighted, then paints the active panel.
     * In the list panel it also checks the device at posicionDispositivo, guarded because a reload
     * can leave fewer buttons than the cursor index.
     */
    private fun actualizarFoco() {
        limpiarFocoBotones()

        if (panelActual == 0) {
            setPanelIzquierdoFocused(true)
            // Resaltar dispositivo seleccionado
            if (rgDevices.childCount > 0 && posicionDispositivo < rgDevices.childCount) {
                val dispositivo = rgDevices.getChildAt(posicionDispositivo) as RadioButton
                if (!dispositivo.isChecked) {
                    dispositivo.isChecked = true
                }
            }
        } else if (panelActual == 1) {
            setPanelIzquierdoFocused(false)
            when (posicionBoton) {
                0 -> setButtonFocused(btnRecargar, true)
                1 -> setButtonFocused(btnConfirmar, true)
                2 -> setButtonFocused(btnCancelar, true)
            }
        }
    }

    /**
     * Applies only when the POS is in admin mode or full-screen mode; the insets listener passes
     * on zero insets so the layout is not padded around the hidden bars.
     */
    private fun hideSystemUI() {
        if (LocalPOS.getLocalPOS().modoAdmin || LocalPOS.getLocalPOS().pantallaCompleta) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                insets.replaceSystemWindowInsets(0, 0, 0, 0)
            }
        }
    }

    /**
     * Re-applies the immersive flags whenever the window regains focus, under the same condition
     * that hideSystemUI checks.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && (LocalPOS.getLocalPOS().modoAdmin || LocalPOS.getLocalPOS().pantallaCompleta)) {
            hideSystemUI()
        }
    }

    /**
     * The scan listener is registered on each resume and removed in onPause, so key events are
     * handled only while this screen is in front.
     */
    override fun onResume() {
        super.onResume()
        hideSystemUI()

        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    if (result.isNotEmpty()) {
                        try {
                            // Expects a JSON array of objects with integer code and action; only
                            // entries whose action equals KEY_UP and whose code is in 1..48 are
                            // posted to handlerKey.
                            val jsonArray = JSONArray(result)
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                                val code = jsonObject.getInt("code")
                                val action = jsonObject.getInt("action")

                                if (code in 1 until MAX_KEY && action == KEY_UP) {
                                    val message = handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0)
                                    handlerKey.sendMessage(message)
                                }
                            }
                        } catch (e: JSONException) {
                            // A malformed entry stops the loop: entries before it have already
                            // been posted, while the rest are dropped and only this log line
                            // remains.
                            Log.e(TAG, "Error parsing JSON: ${e.message}")
                        }
                    }
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }
    }

    /**
     * The d-pad and Enter mapping applies only on SAM4S, and returning true consumes the key; on
     * other devices, and for keys not matched here, the default handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    panelActual = 0
                    actualizarFoco()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    panelActual = 1
                    actualizarFoco()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    navegarArriba()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    navegarAbajo()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    executeCurrentAction()
                    return true
                }
                KeyEvent.KEYCODE_ESCAPE, KeyEvent.KEYCODE_BACK -> {
                    onBackPressed()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
