/*
 * Shows a two-row, three-column menu of cards with one card highlighted as the selection, plus a
 * clock and a printer-status icon. The selection is held in currentRow and currentCol. Touch
 * clicks, PtUtil key events on SAM4S devices and WASD/Enter/Escape keyboard keys on other devices
 * all change it, and updateFocus redraws it. On SAM4S, the scan listener registered in onResume
 * posts each released key code to handlerKey. handlerKey re-posts it to handlerKeyOff after 50 ms,
 * which formats it and dispatches it through handleKeyPress. The card arrays and the icon view
 * must be set in onCreate before any of these paths run.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MenuRegistradoraActivity : AppCompatActivity() {

    /**
     * KEY_UP is compared against each key's "action" value. MSG_KEY_NUMBER is the only message
     * type both key handlers react to.
     */
    companion object {
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        private const val TAG = "AsignarRubrosActivity"
        private const val MAX_KEY = 49
        private const val MSG_KEY_NUMBER = 1
    }

    private lateinit var ivVolver: ImageView

    private lateinit var cardConfiguracion: MaterialCardView
    private lateinit var cardImpresora: MaterialCardView
    private lateinit var cardWifi: MaterialCardView
    private lateinit var cardRubros: MaterialCardView
    private lateinit var cardClientes: MaterialCardView
    private lateinit var cardOtros: MaterialCardView

    private lateinit var ivConfiguracion: ImageView
    private lateinit var ivImpresora: ImageView
    private lateinit var ivWifi: ImageView
    private lateinit var ivRubros: ImageView
    private lateinit var ivClientes: ImageView
    private lateinit var ivOtros: ImageView

    private lateinit var labelConfiguracion: TextView
    private lateinit var labelImpresora: TextView
    private lateinit var labelWifi: TextView
    private lateinit var labelRubros: TextView
    private lateinit var labelClientes: TextView
    private lateinit var labelOtros: TextView

    private lateinit var iconoImpresora: ImageView
    private lateinit var tvHora: TextView

    /**
     * Both key handlers are assigned near the end of onCreate. They are used only after onResume
     * registers the scan listener, so they are initialized by the time a key message arrives.
     */
    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler
    /**
     * Runs the once-a-minute clock refresh on the main thread. onDestroy clears it.
     */
    private val handlerHora = Handler(Looper.getMainLooper())

    /**
     * The selected card is index currentRow * cols + currentCol into the three parallel view
     * arrays. rows * cols = 6 matches their length, so valid indices are 0 to 5.
     */
    private var currentRow = 0
    private val rows = 2
    private var currentCol = 0
    private val cols = 3

    /**
     * Stays -1 until PtUtil reports a state. When esSAM4S() is false it is never updated.
     */
    private var printStatus = -1

    /**
     * Parallel arrays in row-major order: entry i of each belongs to the same card.
     */
    private lateinit var cardViews: Array<MaterialCardView>
    private lateinit var imageViews: Array<ImageView>
    private lateinit var textViews: Array<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        setContentView(R.layout.activity_menu_registradora)

        // The printer is initialized here, before queState below asks it for its state.
        if (Globales.esSAM4S()) {
            PtUtil.init() // inicializase la impresora
        }

        // Must be looked up before queState at the next step, because showState writes this icon.
        iconoImpresora = findViewById(R.id.iconoImpresora)

        // Inicializar TextView para la hora
        tvHora = findViewById(R.id.tvHora)

        // Iniciar actualización automática al minuto
        iniciarActualizacionHora()
        queState()

        cardConfiguracion = findViewById(R.id.cardConfiguracion)
        cardImpresora = findViewById(R.id.cardImpresora)
        cardWifi = findViewById(R.id.cardWifi)
        cardRubros = findViewById(R.id.cardRubros)
        cardClientes = findViewById(R.id.cardClientes)
        cardOtros = findViewById(R.id.cardOtros)

        ivConfiguracion = findViewById(R.id.ivConfiguracion)
        ivImpresora = findViewById(R.id.ivImpresora)
        ivWifi = findViewById(R.id.ivWifi)
        ivRubros = findViewById(R.id.ivRubros)
        ivClientes = findViewById(R.id.ivClientes)
        ivOtros = findViewById(R.id.ivOtros)
        ivVolver = findViewById(R.id.ivVolver)

        labelConfiguracion = findViewById(R.id.labelConfigguracion)
        labelImpresora = findViewById(R.id.labelImpresora)
        labelWifi = findViewById(R.id.labelWifi)
        labelRubros = findViewById(R.id.labelRubros)
        labelClientes = findViewById(R.id.labelClientes)
        labelOtros = findViewById(R.id.labelOtros)

        // The order here fixes the grid: indices 0 to 2 are row 0 and indices 3 to 5 are row 1.
        // Any reordering changes which card each row/column pair selects.
        cardViews = arrayOf(
            cardConfiguracion, cardImpresora, cardWifi,
            cardRubros, cardClientes, cardOtros
        )

        imageViews = arrayOf(
            ivConfiguracion, ivImpresora, ivWifi,
            ivRubros, ivClientes, ivOtros
        )

        textViews = arrayOf(
            labelConfiguracion, labelImpresora, labelWifi,
            labelRubros, labelClientes, labelOtros
        )

        // Android focus and long-press are disabled so the only highlight is the one updateFocus
        // draws from currentRow and currentCol.
        ivVolver.isFocusable = false
        ivVolver.isFocusableInTouchMode = false
        ivVolver.isLongClickable = false
        for (card in cardViews) {
            card.isFocusable = false
            card.isFocusableInTouchMode = false
            card.isLongClickable = false
            // Removing the foreground drops the card's own touch highlight.
            card.foreground = null // 🔹 elimina highlight
        }

        // Focus inicial
        currentRow = 0
        // The arrays are built before this first updateFocus, which indexes all three of them.
        currentCol = 0
        updateFocus()

        // Each click first moves the selection to that card's fixed row/column, so the highlight
        // follows touch. Most cards then only show a toast.
        cardConfiguracion.setOnClickListener {
            currentRow = 0
            currentCol = 0
            updateFocus()
            showSelectedCardToast()
        }
        cardImpresora.setOnClickListener {
            currentRow = 0
            currentCol = 1
            updateFocus()
            showSelectedCardToast()
        }
        cardWifi.setOnClickListener {
            currentRow = 0
            currentCol = 2
            updateFocus()
            showSelectedCardToast()
        }
        cardRubros.setOnClickListener {
            currentRow = 1
            currentCol = 0
            updateFocus()
            // Rubros is the only card whose click opens a screen instead of a toast.
            abrirRubros()
        }
        cardClientes.setOnClickListener {
            currentRow = 1
            currentCol = 1
            updateFocus()
            showSelectedCardToast()
        }
        cardOtros.setOnClickListener {
            currentRow = 1
            currentCol = 2
            updateFocus()
            showSelectedCardToast()
        }

        // === BOTÓN VOLVER (ivVolver) ===
        ivVolver.setOnClickListener {
            onBackPressed()
        }

        // Handler para las teclas fisicas
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> if (Globales.esSAM4S()) {
                        val keyVal = msg.arg1
                        if (keyVal >= 1 || keyVal < MAX_KEY) {
                            val key = String.format("%02d", keyVal)
                            val msgOff = handlerKeyOff.obtainMessage(
                                MSG_KEY_NUMBER,
                                keyVal,
                                0
                            )
                            handlerKeyOff.sendMessageDelayed(msgOff, 50)
                        }
                    }
                }
            }
        }

        // Handler para apagar las teclas fisicas
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> if (Globales.esSAM4S()) {
                        val keyVal = msg.arg1
                        if (keyVal >= 1 || keyVal < MAX_KEY) {
                            val key = String.format("%02d", msg.arg1)
                            handleKeyPress(key)
                        }
                    }
                }
            }
        }
    }


    /**
     * Draws the time once right away, then posts a runnable that reschedules itself to fire near
     * each minute boundary.
     */
    private fun iniciarActualizacionHora() {
        // Actualizar inmediatamente al iniciar
        actualizarHora()

        // Handler para programar actualizaciones al minuto
        val handler = handlerHora

        // Función que se ejecutará al inicio de cada minuto
        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()

                // Calcular milisegundos hasta el próximo minuto
                val calendar = Calendar.getInstance()
                // Example: at 10:15:45.300, there are 60 - 45 = 15 seconds left, and 15 * 1000 -
                // 300 = 14700 ms. The next refresh lands at 10:16:00.
                val segundosParaProximoMinuto = 60 - calendar.get(Calendar.SECOND)
                val milisDelaySiguienteMinuto =
                    (segundosParaProximoMinuto * 1000) - calendar.get(Calendar.MILLISECOND)

                // Programar la siguiente actualización al inicio del siguiente minuto
                handler.postDelayed(this, milisDelaySiguienteMinuto.toLong())
            }
        })
    }


    /**
     * Builds a 24-hour "HH:mm" formatter with the default locale on every call.
     */
    private fun actualizarHora() {
        // Crear formato de hora (HH:mm = hora:minuto en 24 horas)
        val formato = SimpleDateFormat("HH:mm", Locale.getDefault())
        // Obtener la hora actual y formatearla
        val horaActual = formato.format(Date())
        // Mostrar en el TextView
        tvHora.text = horaActual
    }


    /**
     * On SAM4S it queries PtUtil, stores the result in printStatus and refreshes the icon.
     * Otherwise it returns the cached value without touching the view.
     */
    private fun queState(): Int {
        if (Globales.esSAM4S()) {
            printStatus = PtUtil.quePrinterState()
            showState()
        }
        return printStatus
    }

    /**
     * Only state 0 shows the white printer icon. Every other value, including the initial -1,
     * shows the disabled icon.
     */
    private fun showState() {
        when (printStatus) {
            -2 -> {
                iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            }
            -1 -> {
                iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            }
            0 -> {
                iconoImpresora.setImageResource(R.drawable.ic_print_white_24)
            }
            1 -> {
                iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            }
            2 -> {
                iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            }
            3 -> {
                iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            }
            else -> {
                iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            }
        }
    }

    private fun showSelectedCardToast() {
        // Same row-major index as updateFocus. For example, row 1, column 1 gives 1 * 3 + 1 = 4,
        // which is "Clientes".
        val selectedIndex = currentRow * cols + currentCol
        val message = when (selectedIndex) {
            0 -> "Seleccionado: Configuración"
            1 -> "Seleccionado: Impresora"
            2 -> "Seleccionado: Wifi"
            3 -> "Seleccionado: Rubros"
            4 -> "Seleccionado: Clientes"
            5 -> "Seleccionado: Otros"
            else -> "Ningún card seleccionado"
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // Desplazamiento flechas de dirección
    fun itemArriba() {
        if (currentRow > 0) {
            currentRow--
            updateFocus()
        }
    }

    /**
     * rows - 1 is 1, so the row stays 0 or 1. Movement stops at the edges without wrapping, and
     * nothing is redrawn when no move happens.
     */
    fun itemAbajo() {
        if (currentRow < rows - 1) {
            currentRow++
            updateFocus()
        }
    }

    fun itemIzquierda() {
        if (currentCol > 0) {
            currentCol--
            updateFocus()
        }
    }

    fun itemDerecha() {
        // cols - 1 is 2, so the column stays between 0 and 2.
        if (currentCol < cols - 1) {
            currentCol++
            updateFocus()
        }
    }

    private fun executeCardAction() {
        // Row 1, column 0 gives index 3, the only case that opens a screen (Rubros). The other
        // cases show a toast.
        val selectedIndex = currentRow * cols + currentCol
        when (selectedIndex) {
            0 -> abrirConfiguracion()
            1 -> abrirImpresora()
            2 -> abrirWifi()
            3 -> abrirRubros()
            4 -> abrirClientes()
            5 -> abrirOtros()
        }
    }

    private fun abrirConfiguracion() {
        Toast.makeText(this, "Abrir Configuración", Toast.LENGTH_SHORT).show()
    }

    private fun abrirImpresora() {
        Toast.makeText(this, "Abrir Impresora", Toast.LENGTH_SHORT).show()
    }

    private fun abrirWifi() {
        Toast.makeText(this, "Abrir WiFi", Toast.LENGTH_SHORT).show()
    }

    private fun abrirRubros() {
        menuRubros()
    }

    private fun abrirClientes() {
        Toast.makeText(this, "Abrir Clientes", Toast.LENGTH_SHORT).show()
    }

    private fun abrirOtros() {
        Toast.makeText(this, "Abrir Otros", Toast.LENGTH_SHORT).show()
    }

    /**
     * Resets all six cards to grey with no elevation, then colors and raises only the selected
     * one. currentRow and currentCol must stay within the grid, or the array access throws.
     */
    private fun updateFocus() {
        val colorSelected = ContextCompat.getColor(this, R.color.primary)
        val colorDefault = ContextCompat.getColor(this, R.color.MaterialGrey)

        // Reset colores y elevación
        for (i in cardViews.indices) {
            cardViews[i].strokeColor = colorDefault
            cardViews[i].cardElevation = 0f
            imageViews[i].setColorFilter(colorDefault)
            textViews[i].setTextColor(colorDefault)
        }

        // Enfocar la carta seleccionada
        val selectedIndex = currentRow * cols + currentCol
        cardViews[selectedIndex].strokeColor = colorSelected
        cardViews[selectedIndex].cardElevation = 16f
        imageViews[selectedIndex].setColorFilter(colorSelected)
        textViews[selectedIndex].setTextColor(colorSelected)

        // The fade restarts from fully transparent on every call, including a repeated click on
        // the same card.
        animateCardFade(cardViews[selectedIndex])
    }

    private fun animateCardFade(cardView: MaterialCardView) {
        // Animates the card's alpha from 0 to 1 over 200 ms.
        val anim = ObjectAnimator.ofFloat(cardView, "alpha", 0f, 1f)
        anim.duration = 200
        anim.start()
    }


    // Control de las teclas
    private fun handleKeyPress(keyVal: String) {
        // The key sound plays for every code that reaches here, including ones that match no
        // branch below.
        KeySoundManager.playKeySound(this)
        // Codes arrive as two-digit strings from handlerKeyOff. Codes not listed are ignored after
        // the sound.
        when (keyVal) {
            "21" -> itemArriba()        // Up
            "22" -> itemAbajo()         // Down
            "23" -> onBackPressed()
            "28" -> itemIzquierda()     // Left
            "06" -> itemDerecha()       // Right
            "09" -> executeCardAction() // ejecuta la carta enfocada
        }
    }


    private fun menuRubros() {
        // Opens AsignarRubroActivity on top of this menu.
        startActivity(Intent(this, AsignarRubroActivity::class.java))
    }


    override fun onResume() {
        // On SAM4S, each resume re-reads the printer state and registers the key listener again.
        // onPause removes the listener.
        super.onResume()
        if (Globales.esSAM4S()) {
            queState()
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    // An empty result is ignored before any JSON parsing.
                    if (result.isEmpty()) return
                    try {
                        val keysArray = JSONArray(result)
                        for (i in 0 until keysArray.length()) {
                            val keyObject = keysArray.getJSONObject(i)
                            val keyCode = keyObject.getInt("code")
                            val keyAction = keyObject.getInt("action")
                            // Key en rango válido y soltada
                            if (keyCode in 1..48 && keyAction == KEY_UP) {
                                // Only codes 1 to 48 with action KEY_UP are forwarded. Example:
                                // [{"code":21,"action":0}] posts arg1 = 21, which reaches
                                // handleKeyPress as "21" and calls itemArriba.
                                val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, keyCode, 0)
                                handlerKey.sendMessage(msg)
                            }
                        }
                    } catch (e: JSONException) {
                        // A parse error stops the loop. Entries already posted before the bad one
                        // are still delivered.
                        Log.e("MenuRegistradora", "Error parsing JSON: ${e.message}")
                    }
                }
            })
        }
    }


    override fun onPause() {
        super.onPause()
        if (Globales.esSAM4S()) {
            // Clears the listener so no key events are handled while the screen is not in front.
            PtUtil.setScanListener(null)
        }
    }


    override fun onDestroy() {
        // Removes the pending clock runnable before the activity goes away.
        handlerHora.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    // Covertir keyCodes del teclado
    // Esto no aplica para SAM4S
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Off SAM4S, back and delete presses are consumed here so they do nothing. On SAM4S every
        // key goes to the default handling.
        if (!Globales.esSAM4S()) {

            // Bloquear back y delete
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Off SAM4S, W/A/S/D move the selection, Enter runs the selected card's action and Escape goes
     * back. Any other key falls through to the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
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
                KeyEvent.KEYCODE_SPACE -> {
                    // Space is consumed without any action.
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
