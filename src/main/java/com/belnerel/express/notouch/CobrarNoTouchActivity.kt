/*
 * Lets the user choose a payment method (cash, card or QR) and a customer for a sale, by touch, by
 * a standard keyboard, or by the keypad events that PtUtil delivers as JSON while the activity is
 * resumed. On SAM4S devices a keypad event goes from the scan listener to handlerKey, then after
 * 50 ms to handlerKeyOff, then to handleKeyPress as a two-digit string. Customer changes are
 * written to the shared VentaViewModel. Each payment screen is started for a result, and RESULT_OK
 * from it is passed back to this activity's caller, which then closes.
 */
package com.belnerel.express.notouch

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.data.Clientes
import com.belnerel.express.mercadopago.ConfirmarMercadoPagoActivity
import com.belnerel.express.ventas.VentaViewModel

import org.json.JSONArray
import org.json.JSONException

class CobrarNoTouchActivity : AppCompatActivity() {

    private lateinit var ventaViewModel: VentaViewModel
    private lateinit var clientesViewModel: ClientesViewModel
    /**
     * Replaced as a whole each time the observed customer list emits; the up/down navigation
     * indexes into it.
     */
    private var clientes: List<Clientes> = emptyList()
    /**
     * Stays null until a key picks a customer, because the observer in inicializarClientes only
     * sets the label.
     */
    private var clienteSeleccionado: Clientes? = null
    private lateinit var tvTotalAmount: TextView
    private lateinit var cardEfvo: MaterialCardView
    private lateinit var cardTarjeta: MaterialCardView
    private lateinit var cardQR: MaterialCardView
    private lateinit var ivEfectivo: ImageView
    private lateinit var ivTarjeta: ImageView
    private lateinit var ivQR: ImageView
    private lateinit var tvEfectivo: TextView
    private lateinit var tvTarjeta: TextView
    private lateinit var tvQR: TextView
    private lateinit var tvCliente: TextView
    /**
     * First stage of keypad handling: it posts each key to handlerKeyOff instead of acting on it.
     */
    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cobrar_no_touch)

        // Must come before any key or click can reach the customer methods, since they write to
        // this view model.
        ventaViewModel = VentaViewModel.getVentaViewModel(application)

        // Views are looked up first because the listeners, the observer and setCardFocus all use
        // these lateinit fields.
        initializeViews()
        setupHandlers()
        setupListeners()
        inicializarClientes()

        // A missing extra shows 0.0. String.format uses the default locale, so 1234.5 shows as
        // "$1234.50" or "$1234,50". The amount is only displayed and is not passed to the payment
        // screens.
        val totalAmount = intent.getDoubleExtra("TOTAL_AMOUNT", 0.0)
        tvTotalAmount.text = "$${String.format("%.2f", totalAmount)}"

        // Establecer foco inicial en Efectivo
        setCardFocus(cardEfvo, ivEfectivo, tvEfectivo)
    }

    private fun initializeViews() {
        tvTotalAmount = findViewById(R.id.tvTotalAmount)
        cardEfvo = findViewById(R.id.cardEfvo)
        cardTarjeta = findViewById(R.id.cardTarjeta)
        cardQR = findViewById(R.id.cardQR)

        ivEfectivo = findViewById(R.id.ivEfectivo)
        ivTarjeta = findViewById(R.id.ivTarjeta)
        ivQR = findViewById(R.id.ivQR)

        tvEfectivo = findViewById(R.id.tvEfectivo)
        tvTarjeta = findViewById(R.id.tvTarjeta)
        tvQR = findViewById(R.id.tvQR)

        tvCliente = findViewById(R.id.tvCliente)
    }

    private fun inicializarClientes(){
        clientesViewModel = ViewModelProvider(this).get(ClientesViewModel::class.java)
        // Runs again on every list change. It shows "Consumidor Final" if it is present, otherwise
        // the first customer; on an empty list the label keeps its previous text.
        clientesViewModel.todosLosClientes.observe(this) { clientesList ->
            clientes = clientesList.toMutableList()
            val consumidor = clientes.firstOrNull { it.srazonsocial.equals("Consumidor Final", ignoreCase = true) }
            val primerCliente = consumidor ?: clientes.firstOrNull()
            primerCliente?.let {
                tvCliente.text = it.srazonsocial
            }
        }
    }

    private fun setupHandlers() {
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val keyNumber = msg.arg1
                    // The delay moves the action out of the PtUtil callback path and onto a later
                    // main-loop turn.
                    if(keyNumber >= 1 || keyNumber < MAX_KEY){
                        handlerKeyOff.sendMessageDelayed(handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, keyNumber, 0), 50)
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val keyNumber = msg.arg1
                    if(keyNumber >= 1 || keyNumber < MAX_KEY){
                        // Pads to two digits, e.g. key 3 becomes "03", so the keys match the
                        // string cases in handleKeyPress.
                        val keyNumStr = String.format("%02d", keyNumber)
                        handleKeyPress(keyNumStr)
                    }
                }
            }
        }
    }

    private fun setupListeners() {
        cardEfvo.setOnClickListener {
            setCardFocus(cardEfvo, ivEfectivo, tvEfectivo)
            selectPaymentMethod(1)
        }
        cardTarjeta.setOnClickListener {
            setCardFocus(cardTarjeta, ivTarjeta, tvTarjeta)
            selectPaymentMethod(2)
        }
        cardQR.setOnClickListener {
            setCardFocus(cardQR, ivQR, tvQR)
            selectPaymentMethod(3)
        }
    }

    /**
     * Only the listed key strings do anything; any other key is ignored. Choosing a payment by key
     * does not move the card highlight.
     */
    private fun handleKeyPress(keyNumStr: String) {
        when (keyNumStr) {
            "47" -> volverAtras()
            "38" -> selectPaymentMethod(1)
            "39" -> selectPaymentMethod(2)
            "40" -> selectPaymentMethod(3)
            "21" -> clienteArriba()
            "22" -> clienteAbajo()
            "03" -> consumidorFinal()
            "04" -> clienteEventual()
            "07" -> aumentarFuente()
            "30" -> achicarFuente()
        }
    }

    private fun volverAtras() {
        onBackPressed()
    }

    /**
     * All three options share one request code, so onActivityResult treats them all alike; values
     * outside 1..3 do nothing.
     */
    private fun selectPaymentMethod(option: Int) {
        when (option) {
            1 -> {
                val intent = Intent(this, EfectivoActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_PAYMENT)
            }
            2 -> {
                val intent = Intent(this, TarjetaActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_PAYMENT)
            }
            3 -> {
                val intent = Intent(this, ConfirmarMercadoPagoActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_PAYMENT)
            }
        }
    }

    /**
     * Clears the stroke, tint and green text on all three cards, then applies them to the selected
     * one only, so exactly one card is highlighted.
     */
    private fun setCardFocus(selectedCard: MaterialCardView, selectedImage: ImageView, selectedText: TextView) {
        val allCards = listOf(cardEfvo, cardTarjeta, cardQR)
        val allImages = listOf(ivEfectivo, ivTarjeta, ivQR)
        val allTexts = listOf(tvEfectivo, tvTarjeta, tvQR)

        // Reset all cards to default state
        allCards.forEach { card ->
            card.strokeWidth = 0
        }
        allImages.forEach { it.colorFilter = null }
        allTexts.forEach { it.setTextColor(Color.BLACK) }

        // Apply focus to selected card
        selectedCard.strokeWidth = 1
        selectedCard.strokeColor = Color.parseColor("#4CAF50")
        selectedImage.setColorFilter(Color.parseColor("#4CAF50"))
        selectedText.setTextColor(Color.parseColor("#4CAF50"))
    }

    /**
     * Moves up with wrap-around. With 3 customers and index 0 selected, i = -1 gives the last one.
     * With nothing selected, indexOf returns -1, i = -2, and the last one is also picked. An empty
     * list shows "No hay Clientes" and leaves the view model as it was.
     */
    fun clienteArriba() {
        val index = clientes.indexOf(clienteSeleccionado)
        val i = index - 1
        clienteSeleccionado = if (i >= 0) {
            clientes[i]
        } else {
            clientes.lastOrNull()
        }
        tvCliente.text = clienteSeleccionado?.srazonsocial ?: "No hay Clientes"
        clienteSeleccionado?.let { ventaViewModel.cliente = it }
    }

    /**
     * Moves down with wrap-around. With 3 customers and index 2 selected, i = 3 is not below the
     * size, so the first is picked. With nothing selected, i = 0 picks the first.
     */
    fun clienteAbajo() {
        val index = clientes.indexOf(clienteSeleccionado)
        val i = index + 1
        clienteSeleccionado = if (i < clientes.size) {
            clientes[i]
        } else {
            clientes.firstOrNull()
        }
        tvCliente.text = clienteSeleccionado?.srazonsocial ?: "No hay Clientes"
        clienteSeleccionado?.let { ventaViewModel.cliente = it }
    }

    private fun consumidorFinal(){
        Log.d(TAG, "Buscando Consumidor Final en lista de ${clientes.size} clientes")
        // Takes the first name that equals the text regardless of case; partial matches do not
        // count.
        val consumidor = clientes.firstOrNull { it.srazonsocial.equals("Consumidor Final", ignoreCase = true) }
        if (consumidor != null) {
            Log.d(TAG, "Consumidor Final encontrado: ${consumidor.srazonsocial}")
            clienteSeleccionado = consumidor
            tvCliente.text = clienteSeleccionado?.srazonsocial
            clienteSeleccionado?.let { ventaViewModel.cliente = it }
        } else {
            Log.e(TAG, "No se encontró el Consumidor Final")
            Toast.makeText(this, getString(R.string.cliente_consumidor_final_no_encontrado), Toast.LENGTH_SHORT).show()
        }
    }

    private fun clienteEventual(){
        Log.d(TAG, "Buscando Cliente Eventual en lista de ${clientes.size} clientes")
        // Matches only a name that is exactly "eventual" in any case, so a longer name containing
        // that word is not found.
        val eventual = clientes.firstOrNull { it.srazonsocial.equals("eventual", ignoreCase = true) }
        if (eventual != null) {
            Log.d(TAG, "Cliente Eventual encontrado: ${eventual.srazonsocial}")
            clienteSeleccionado = eventual
            tvCliente.text = clienteSeleccionado?.srazonsocial
            clienteSeleccionado?.let { ventaViewModel.cliente = it }
        } else {
            Log.e(TAG, "No se encontró el Cliente Eventual")
            Toast.makeText(this, getString(R.string.cliente_eventual_no_encontrado), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Globales.esSAM4S()) {
            // The listener is registered only while the activity is resumed and is cleared in
            // onPause, so keypad events do not reach a paused screen.
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    if (result.isEmpty()) return
                    try {
                        // The result is expected to be a JSON array of objects, each holding an
                        // int "code" and an int "action".
                        val jsonObj = JSONArray(result)
                        for (i in 0 until jsonObj.length()) {
                            val jsonTemp = jsonObj.getJSONObject(i)
                            val keyNumber = jsonTemp.getInt("code")
                            val action = jsonTemp.getInt("action")

                            // Only events whose action equals KEY_UP and whose code is from 1 to
                            // 48 are queued; all others are dropped.
                            if(keyNumber > 0 && keyNumber < MAX_KEY && action == KEY_UP){
                                handlerKey.sendMessage(handlerKey.obtainMessage(MSG_KEY_NUMBER, keyNumber, 0))
                            }
                        }
                    } catch (e: JSONException) {
                        Log.e(TAG, "Error parsing JSON: ${e.message}")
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

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The standard key mapping is used only on devices that are not SAM4S; on SAM4S every key
        // goes to the default handling.
        return if (!Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_1 -> { selectPaymentMethod(1); true }
                KeyEvent.KEYCODE_2 -> { selectPaymentMethod(2); true }
                KeyEvent.KEYCODE_3 -> { selectPaymentMethod(3); true }
                KeyEvent.KEYCODE_Q -> { clienteArriba(); true }
                KeyEvent.KEYCODE_A -> { clienteAbajo(); true }
                KeyEvent.KEYCODE_ESCAPE -> { finish(); true }
                KeyEvent.KEYCODE_K -> { aumentarFuente(); true }
                KeyEvent.KEYCODE_J -> { achicarFuente(); true }

                else -> super.onKeyUp(keyCode, event)
            }
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    /**
     * Walks the tree recursively. Any TextView subclass, such as a Button, is resized. For
     * example, 32 px text with a scaledDensity of 2 is 16 sp; adding 2f gives 18 sp, and the
     * result is always clamped to 8..40 sp.
     */
    private fun changeFontSizeForAllViews(viewGroup: ViewGroup, delta: Float) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is TextView) {
                val currentSizeSp = child.textSize / resources.displayMetrics.scaledDensity
                val newSizeSp = (currentSizeSp + delta).coerceIn(8f, 40f)
                child.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSizeSp)
            } else if (child is ViewGroup) {
                changeFontSizeForAllViews(child, delta)
            }
        }
    }

    private fun aumentarFuente() {
        val root = findViewById<ViewGroup>(R.id.main)
        changeFontSizeForAllViews(root, 2f)
    }

    private fun achicarFuente() {
        val root = findViewById<ViewGroup>(R.id.main)
        changeFontSizeForAllViews(root, -2f)
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, keeps this screen open so another method
     * can be tried.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            // Returns an empty Intent, so the caller gets only the result code and no payment
            // details.
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    companion object {
        private const val TAG = "CobrarNoTouch"
        private const val REQUEST_CODE_PAYMENT = 1
        /**
         * The message code both handlers check, so messages with any other code are ignored.
         */
        private const val MSG_KEY_NUMBER = 1
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        /**
         * Exclusive upper bound: the scan listener accepts key codes 1 through 48.
         */
        private const val MAX_KEY = 49
    }
}
