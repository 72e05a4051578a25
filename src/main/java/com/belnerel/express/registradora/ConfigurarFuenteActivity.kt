/*
 * Lets the user pick one of four text sizes. Each choice is previewed on a sample text, and it is
 * stored only when confirmed. Any change to the radio group calls setFontSize without saving,
 * whether it comes from touch, the W/S keys or the SAM4S keypad. executeCardAction saves: it reads
 * the checked button and writes the enum name under "fontSize" in the "AppSettings" preferences.
 * On SAM4S devices, key presses arrive as JSON through PtUtil's scan listener. They pass through
 * handlerKey and then, 50 ms later, handlerKeyOff before reaching handleKeyPress. The header shows
 * a clock, refreshed on each minute boundary, and a printer icon chosen from the printer state.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.belnerel.express.Globales
import com.belnerel.express.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

class ConfigurarFuenteActivity : AppCompatActivity() {

    private lateinit var ivVolver: ImageView
    private lateinit var tvHora: TextView
    private lateinit var iconoImpresora: ImageView
    private lateinit var tvCashTend: TextView

    /**
     * Starts at -1 and changes only through queState. On devices where Globales.esSAM4S() is
     * false, PtUtil is never queried, so the value stays -1.
     */
    private var printStatus: Int = -1

    private lateinit var textViewSample: TextView
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var radioGroupFontSize: RadioGroup
    private lateinit var radioButtonPequeno: RadioButton
    private lateinit var radioButtonMediano: RadioButton
    private lateinit var radioButtonGrande: RadioButton
    private lateinit var radioButtonMuyGrande: RadioButton
    
    // Variable para controlar el estado de primera instalación
    private var isFirstInstall: Boolean = false

    /**
     * The size currently applied to the preview. It can differ from the stored preference until
     * executeCardAction saves it.
     */
    private lateinit var currentFontSize: FontSize

    // Enumeración para los tamaños de fuente
    enum class FontSize(val spValue: Float) {
        /**
         * Each spValue goes straight to TextView.textSize, which reads a bare float as sp. Only
         * the constant names are stored, so renaming a constant makes earlier saved values fall
         * back to MEDIANO in getSavedFontSize.
         */
        PEQUENO(20f),
        MEDIANO(25f),
        GRANDE(30f),
        MUY_GRANDE(35f)
    }

    private lateinit var handlerKey: Handler

    companion object {
        /**
         * The scan listener forwards only codes from 1 to 48, because it checks point > 0 and
         * point < MAX_KEY.
         */
        private const val MAX_KEY = 49
        private const val MSG_KEY_NUMBER = 1
        /**
         * Only events whose action equals KEY_UP are forwarded, so each keypad press acts once, on
         * release.
         */
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        private const val TAG = "ConfigurarFuenteAct"
    }

    private lateinit var handlerKeyOff: Handler

    /**
     * Owns the repeating clock runnable. onDestroy clears it with
     * removeCallbacksAndMessages(null).
     */
    private val horaHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: Iniciando ConfigurarFuenteActivity")

        // Ocultar ActionBar para ganar espacio
        supportActionBar?.hide()

        // Configurar modo inmersivo
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            )

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_configurar_fuente)

        // UI superior
        ivVolver = findViewById(R.id.ivVolver)
        
        // Anular el foco del botón de retorno
        ivVolver.isFocusable = false
        ivVolver.isFocusableInTouchMode = false
        ivVolver.isLongClickable = false
        
        ivVolver.setOnClickListener { onBackPressed() }

        tvHora = findViewById(R.id.tvHora)
        iniciarActualizacionHora()

        // PtUtil is initialised before queState, which calls PtUtil.quePrinterState on the same
        // devices.
        if (Globales.esSAM4S()) {
            PtUtil.init()
        }
        iconoImpresora = findViewById(R.id.iconoImpresora)
        // Must come after iconoImpresora is assigned, because showState writes to that view.
        queState()

        // Inicialización de SharedPreferences
        sharedPreferences = getSharedPreferences("AppSettings", Context.MODE_PRIVATE)

        // Inicialización de las vistas
        textViewSample = findViewById(R.id.textViewSample)
        radioGroupFontSize = findViewById(R.id.radioGroupFontSize)
        radioButtonPequeno = findViewById(R.id.radioButtonPequeno)
        radioButtonMediano = findViewById(R.id.radioButtonMediano)
        radioButtonGrande = findViewById(R.id.radioButtonGrande)
        radioButtonMuyGrande = findViewById(R.id.radioButtonMuyGrande)
        tvCashTend = findViewById(R.id.tvCashTend)

        tvCashTend.setOnClickListener { executeCardAction() }

        // Anular foco en todos los elementos clickeables
        anularFocoEnTodosLosElementos()

        // Cargar el tamaño de fuente guardado y aplicarlo
        currentFontSize = getSavedFontSize()
        // getSavedFontSize has to run first, since it sets isFirstInstall, which
        // updateCashTendMessage reads. The change listener is attached only after
        // selectRadioButton, so checking the initial button does not trigger setFontSize here.
        applyFontSize(currentFontSize)
        selectRadioButton(currentFontSize)
        updateCashTendMessage()

        // Configurar listener para cambios en la selección (sin guardar la preferencia)
        radioGroupFontSize.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Selecting a button only previews the size. Nothing is stored until
                // executeCardAction runs.
                R.id.radioButtonPequeno -> setFontSize(FontSize.PEQUENO, false)
                R.id.radioButtonMediano -> setFontSize(FontSize.MEDIANO, false)
                R.id.radioButtonGrande -> setFontSize(FontSize.GRANDE, false)
                R.id.radioButtonMuyGrande -> setFontSize(FontSize.MUY_GRANDE, false)
            }
        }

        // Handlers para teclas SAM4S
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                        if (Globales.esSAM4S()) {
                            val keyVal = msg.arg1
                            if (keyVal < 1 && keyVal >= MAX_KEY) {
                                return
                            }
                            String.format("%02d", msg.arg1)
                            // Re-posts the key to handlerKeyOff after 50 ms. handleKeyPress is
                            // reached only from that second handler.
                            val off = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, keyVal, 0)
                            handlerKeyOff.sendMessageDelayed(off, 50)
                        }
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                        if (Globales.esSAM4S()) {
                            val keyVal = msg.arg1
                            if (keyVal < 1 && keyVal >= MAX_KEY) {
                                return
                            }
                            // Zero-pads to two digits, so key 9 becomes "09" and matches the
                            // string cases in handleKeyPress.
                            val strKeyVal = String.format("%02d", msg.arg1)
                            handleKeyPress(strKeyVal)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns MEDIANO when the key is missing, or when the stored string is not a FontSize
     * constant name, because valueOf throws IllegalArgumentException. isFirstInstall becomes true
     * only when the key is absent; a present but unknown value leaves it false.
     */
    private fun getSavedFontSize(): FontSize {
        val savedSize = sharedPreferences.getString("fontSize", null)
        
        // Determinar si es primera instalación (no hay valor guardado)
        isFirstInstall = savedSize == null
        
        Log.d(TAG, "getSavedFontSize: Valor recuperado de SharedPreferences: $savedSize")
        Log.d(TAG, "getSavedFontSize: ¿Es primera instalación?: $isFirstInstall")
        
        val fontSize = try {
            if (savedSize != null) {
                val size = FontSize.valueOf(savedSize)
                Log.d(TAG, "getSavedFontSize: Tamaño de fuente recuperado: $savedSize (${size.spValue}sp)")
                size
            } else {
                // Si no hay preferencias guardadas, usar MEDIANO como predeterminado
                Log.d(TAG, "getSavedFontSize: No hay preferencias guardadas, usando tamaño MEDIANO como predeterminado")
                FontSize.MEDIANO
            }
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Error al obtener tamaño de fuente guardado: ${e.message}")
            Log.d(TAG, "getSavedFontSize: Usando tamaño MEDIANO como fallback debido a error")
            FontSize.MEDIANO // Tamaño por defecto si hay error
        }
        
        return fontSize
    }

    // Por defecto, sí guardar la preferencia
    private fun setFontSize(fontSize: FontSize, savePreference: Boolean = true) {
        // currentFontSize is updated even when nothing is saved. A later executeCardAction with no
        // checked button therefore keeps the previewed size.
        currentFontSize = fontSize
        
        if (savePreference) {
            Log.d(TAG, "setFontSize: Guardando preferencia de tamaño: ${fontSize.name}")
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the getSavedFontSize call in onResume already sees the new name.
            sharedPreferences.edit().putString("fontSize", fontSize.name).apply()
            
            // Ya no es primera instalación después de guardar una preferencia
            isFirstInstall = false
        } else {
            Log.d(TAG, "setFontSize: Aplicando tamaño ${fontSize.name} sin guardar preferencia")
        }
        
        applyFontSize(fontSize)
    }

    private fun applyFontSize(fontSize: FontSize) {
        // Aplicar tamaño al TextView de muestra
        textViewSample.textSize = fontSize.spValue
    }
    
    private fun selectRadioButton(fontSize: FontSize) {
        when (fontSize) {
            FontSize.PEQUENO -> radioButtonPequeno.isChecked = true
            FontSize.MEDIANO -> radioButtonMediano.isChecked = true
            FontSize.GRANDE -> radioButtonGrande.isChecked = true
            FontSize.MUY_GRANDE -> radioButtonMuyGrande.isChecked = true
        }
    }

    /**
     * Shows the localized name of currentFontSize on tvCashTend, the same view whose tap saves the
     * selection. It runs only from onCreate and onResume.
     */
    private fun updateCashTendMessage() {
        val message = if (isFirstInstall) {
            // Primera instalación
            getTamanoString(currentFontSize)
        } else {
            // No es primera instalación: texto del tamaño seleccionado
            when (currentFontSize) {
                FontSize.PEQUENO -> getString(R.string.pequeno)
                FontSize.MEDIANO -> getString(R.string.mediano)
                FontSize.GRANDE -> getString(R.string.grande)
                FontSize.MUY_GRANDE -> getString(R.string.muy_grande)
            }
        }
        tvCashTend.text = message
        
    }
    
    private fun getTamanoString(fontSize: FontSize): String {
        return when (fontSize) {
            FontSize.PEQUENO -> getString(R.string.pequeno)
            FontSize.MEDIANO -> getString(R.string.mediano)
            FontSize.GRANDE -> getString(R.string.grande)
            FontSize.MUY_GRANDE -> getString(R.string.muy_grande)
        }
    }

    /** Actualiza la hora en tiempo real */
    private fun iniciarActualizacionHora() {
        // Paints the time immediately. The posted runnable then repaints it and schedules itself
        // for the next minute boundary.
        actualizarHora()
        val handler = horaHandler
        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()
                val cal = Calendar.getInstance()
                // Milliseconds left until the next full minute. At 10:15:42.300 this gives (60 -
                // 42) * 1000 - 300 = 17700 ms, so the next run lands at 10:16:00.
                val delay = (60 - cal.get(Calendar.SECOND)) * 1000 - cal.get(Calendar.MILLISECOND)
                handler.postDelayed(this, delay.toLong())
            }
        })
    }

    private fun actualizarHora() {
        // A new formatter is built on each call. It prints 24-hour hours and minutes in the device
        // locale.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        tvHora.text = sdf.format(Date())
    }

    // Métodos para teclas SAM4S
    private fun handleKeyPress(keyVal: String) {
        // Reproducir sonido de tecla
        KeySoundManager.playKeySound(this)
        
        // Only "21", "22", "23" and "09" do anything. Every other key from 01 to 48 just plays the
        // key sound above.
        when (keyVal) {
            "21" -> itemArriba()     // Navegar arriba
            "22" -> itemAbajo()      // Navegar abajo
            "23" -> onBackPressed()  // Volver
            "09" -> {
                // Ejecutar acción con el elemento seleccionado
                Log.d(TAG, "handleKeyPress: Ejecutando acción con cliente por tecla 09")
                executeCardAction()
            }
        }
    }
    
    /**
     * Moves the check one button up. Pequeno is the top, so there is no wrap-around. Setting
     * isChecked fires the group listener, which previews the new size without saving.
     */
    private fun itemArriba() {
        // Navegar hacia arriba en los RadioButtons
        val checkedId = radioGroupFontSize.checkedRadioButtonId
        when (checkedId) {
            R.id.radioButtonMediano -> {
                radioButtonPequeno.isChecked = true
            }
            R.id.radioButtonGrande -> {
                radioButtonMediano.isChecked = true
            }
            R.id.radioButtonMuyGrande -> {
                radioButtonGrande.isChecked = true
            }
        }
    }
    
    /**
     * Moves the check one button down and stops at MuyGrande. Like itemArriba, it relies on the
     * group listener for the preview.
     */
    private fun itemAbajo() {
        // Navegar hacia abajo en los RadioButtons
        val checkedId = radioGroupFontSize.checkedRadioButtonId
        when (checkedId) {
            R.id.radioButtonPequeno -> {
                radioButtonMediano.isChecked = true
            }
            R.id.radioButtonMediano -> {
                radioButtonGrande.isChecked = true
            }
            R.id.radioButtonGrande -> {
                radioButtonMuyGrande.isChecked = true
            }
        }
    }
    
    /**
     * Called from a tvCashTend tap, ENTER, or keypad key 09. It persists whichever size is checked
     * and confirms it with a toast.
     */
    private fun executeCardAction() {
        // Obtener el RadioButton seleccionado y aplicar el cambio
        val selectedId = radioGroupFontSize.checkedRadioButtonId
        Log.d(TAG, "executeCardAction: RadioButton seleccionado ID: $selectedId")
        
        // checkedRadioButtonId is -1 when no button is checked. In that case the size last passed
        // to setFontSize is the one saved.
        val selectedFontSize = when (selectedId) {
            R.id.radioButtonPequeno -> FontSize.PEQUENO
            R.id.radioButtonMediano -> FontSize.MEDIANO
            R.id.radioButtonGrande -> FontSize.GRANDE
            R.id.radioButtonMuyGrande -> FontSize.MUY_GRANDE
            else -> currentFontSize // Mantener el actual si no hay selección
        }
        
        Log.d(TAG, "executeCardAction: Tamaño seleccionado: ${selectedFontSize.name}")
        
        // Guardar el tamaño de fuente seleccionado
        setFontSize(selectedFontSize, true)

        // Pedir el foco para el RadioButton seleccionado
        when (selectedFontSize) {
            FontSize.PEQUENO -> radioButtonPequeno.requestFocus()
            FontSize.MEDIANO -> radioButtonMediano.requestFocus()
            FontSize.GRANDE -> radioButtonGrande.requestFocus()
            FontSize.MUY_GRANDE -> radioButtonMuyGrande.requestFocus()
        }

        // Mostrar mensaje de confirmación
        val tamanoString = getTamanoString(selectedFontSize)
        Toast.makeText(this, tamanoString, Toast.LENGTH_SHORT).show()
        
        Log.d(TAG, "executeCardAction: Configuración guardada exitosamente: ${selectedFontSize.name}")

        // Regreso automático a la pantalla anterior (solo para SAM4S)
        if (Globales.esSAM4S()) {
            // The 500 ms delay gives the toast time to appear before leaving the screen. Other
            // devices stay on this screen after saving.
            Handler(Looper.getMainLooper()).postDelayed({
                onBackPressed()
            }, 500)
        }
    }
    
    /**
     * With the radio buttons and the content root made non-focusable, only itemArriba and
     * itemAbajo move the selection, by changing the checked state directly.
     */
    private fun anularFocoEnTodosLosElementos() {
        // Anular foco en todos los RadioButtons
        radioButtonPequeno.isFocusable = false
        radioButtonMediano.isFocusable = false
        radioButtonGrande.isFocusable = false
        radioButtonMuyGrande.isFocusable = false
        
        // Quitar el foco de la vista raíz del contenido
        findViewById<View>(android.R.id.content).clearFocus()
        findViewById<View>(android.R.id.content).isFocusableInTouchMode = false
    }

    // -------- Métodos estado de impresora ---------
    private fun queState(): Int {
        // Returns the last known status. Outside SAM4S it returns the stored value without
        // querying the printer or touching the icon.
        if (Globales.esSAM4S()) {
            printStatus = PtUtil.quePrinterState()
            showState()
        }
        return printStatus
    }

    private fun showState() {
        // Only status 0 shows the normal printer icon. Every other value, including -1, -2 and 1
        // to 3, shows the disabled icon.
        when (printStatus) {
            -1, -2 -> iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            0 -> iconoImpresora.setImageResource(R.drawable.ic_print_white_24)
            1, 2, 3 -> iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            else -> iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
        }
    }

    override fun onResume() {
        super.onResume()
        // Recargar la preferencia de tamaño de fuente para asegurar que la UI esté sincronizada
        Log.d(TAG, "onResume: Recargando preferencias de tamaño de fuente")
        // Reloading here discards any size that was previewed but not saved. selectRadioButton now
        // fires the listener attached in onCreate, which applies the same size again without
        // saving.
        currentFontSize = getSavedFontSize()
        applyFontSize(currentFontSize)
        selectRadioButton(currentFontSize)
        updateCashTendMessage()
        
        Log.d(TAG, "onResume: UI actualizada con tamaño: ${currentFontSize.name} (${currentFontSize.spValue}sp)")

        // Configurar listener de escáner para SAM4S
        if (Globales.esSAM4S()) {
            // Mantener modo inmersivo
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )

            queState() // Refrescar estado impresora
            // The listener is set in onResume and cleared in onPause, so keypad events reach this
            // screen only while it is in the foreground.
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    if (result.isEmpty()) return
                    try {
                        // Expects an array of objects, each with integer "code" and "action". If
                        // an element is malformed, JSONException ends the loop, but keys from
                        // earlier elements have already been sent to handlerKey.
                        val jsonArray = JSONArray(result)
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val point = jsonObject.getInt("code")
                            val action = jsonObject.getInt("action")
                            // Key-down events and codes outside 1 to 48 are dropped before they
                            // reach the handlers.
                            if (point > 0 && point < MAX_KEY && action == KEY_UP) {
                                val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, point, 0)
                                handlerKey.sendMessage(msg)
                            }
                        }
                    } catch (e: JSONException) {
                        Log.e("AsignarCliente", "Error parsing JSON: ${e.message}")
                    }
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        if (Globales.esSAM4S()) {
            // Removing the listener stops keypad events from calling into this activity while it
            // is paused.
            PtUtil.setScanListener(null)
        }
    }

    override fun onDestroy() {
        // Stops the self-rescheduling clock runnable, which would otherwise keep firing after the
        // activity is destroyed.
        horaHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // Manejo de teclas cuando no es SAM4S
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // On devices other than SAM4S, BACK and DEL presses are consumed. Leaving the screen then
        // happens through ESCAPE or the ivVolver image.
        if (!Globales.esSAM4S()) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (!Globales.esSAM4S()) {
            when (keyCode) {
                // A, D and SPACE are consumed with no action. W and S move the selection, ENTER
                // saves it, and ESCAPE goes back.
                KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_D -> return true
                KeyEvent.KEYCODE_S -> { itemAbajo(); return true }
                KeyEvent.KEYCODE_W -> { itemArriba(); return true }
                KeyEvent.KEYCODE_SPACE -> return true
                KeyEvent.KEYCODE_ENTER -> { executeCardAction(); return true }
                KeyEvent.KEYCODE_ESCAPE -> { onBackPressed(); return true }
            }
        }
        return super.onKeyUp(keyCode, event)
    }
}
