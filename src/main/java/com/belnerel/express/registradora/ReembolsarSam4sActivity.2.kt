package com.belnerel.express.registradora

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.clover.connector.sdk.v3.PaymentConnector
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.database.VentasDao
import com.belnerel.express.productos.ProductosViewModel
import com.belnerel.express.recibos.ReembolsarViewModel
import com.belnerel.express.recibos.ReembolsoItem
import com.belnerel.express.ventas.EditorCantidadesActivity
import com.belnerel.express.ventas.VentaViewModel
import android.alx.PtUtil

class ReembolsarSam4sActivity : AppCompatActivity() {

    private lateinit var ventasDao: VentasDao
    private lateinit var movcajaDao: MovcajaDao
    private val localPOS = LocalPOS.getLocalPOS()

    private lateinit var tvHora: TextView
    private lateinit var iconoImpresora: ImageView
    private lateinit var textViewTotal: TextView
    private lateinit var leftPanel: MaterialCardView
    private lateinit var rightPanel: MaterialCardView
    private lateinit var itemsContainer: LinearLayout
    private lateinit var buttonReembolsar: MaterialButton
    private lateinit var buttonDevolucionVenta: MaterialButton
    private lateinit var buttonCancelar: MaterialButton
    private lateinit var tvVentaInfo: TextView
    private lateinit var tvClienteInfo: TextView
    private var totalReembolso = 0.0
    private lateinit var clientesViewModel: ClientesViewModel
    private lateinit var productosViewModel: ProductosViewModel
    private var idVenta = ""

    internal lateinit var reembolsarViewModel: ReembolsarViewModel
    internal lateinit var ventaViewModel: VentaViewModel

    private val itemViews = mutableListOf<LinearLayout>()
    private val itemCheckboxes = mutableListOf<CheckBox>()
    private val itemNames = mutableListOf<TextView>()
    private val itemTotals = mutableListOf<TextView>()
    private val itemCantidades = mutableListOf<TextView>()
    private val itemReembolsar = mutableListOf<TextView>()

    private lateinit var paymentConnector: PaymentConnector
    private var printStatus: Int = -1

    /**
     * 0 means the item list (left panel) has focus. 1 means the action buttons (right panel) have
     * focus.
     */
    private var currentFocusPanel = 0
    private var selectedItemPosition = 0
    private var selectedActionPosition = 0
    private var lastScrollTime = 0L
    private val scrollDebounceDelay = 50L

    private var modalCantidadDialog: AlertDialog? = null

    private val sam4sPrintFont = "DroidSansMono.ttf"
    private val sam4sPrintSize = 18
    private val sam4sNumeroCaracteres = 32

    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler

    companion object {
        private const val TAG = "ReembolsarSAM4SActivity"
        const val getCantidadActivityRequestCode = 1

        private const val MSG_KEY_NUMBER = 1
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        private const val MAX_KEY = 49
    }

    /**
     * Runs on the main looper, so the "printing" animation is always hidden on the UI thread, even
     * when the runnable is posted from elsewhere.
     */
    private val refundAnimationHandler = Handler(Looper.getMainLooper())
    private val hideRefundAnimationRunnable = Runnable {
        Log.d(TAG, "hideRefundAnimationRunnable -> ocultando animación printing")
        Globales.showAnimacion(this, "printing", false)
    }

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the permission action that this activity registers is handled. A granted
            // permission with a device present gets no handling here. Only a missing device or a
            // denied permission shows a message.
            if ("com.belnerel.express.USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY" == intent.action) {
                synchronized(this) {
                    val device: UsbDevice? = intent.getParcelableExtra("device")
                    if (intent.getBooleanExtra("permission", false)) {
                        if (device == null) {
                            runOnUiThread {
                                Toast.makeText(
                                    this@ReembolsarSam4sActivity,
                                    "No se encuentra el dispositivo USB para imprimir",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    } else {
                        runOnUiThread {
                            Toast.makeText(
                                this@ReembolsarSam4sActivity,
                                "No dio los permisos necesarios para imprimir",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        val shouldShowSAM4S = Globales.esSAM4S()
        Log.d(TAG, "shouldShowSAM4S: $shouldShowSAM4S")
        // On devices that are not SAM4S, the activity finishes before any layout, handler or
        // receiver is set up. Code that runs later must not assume these lateinit fields exist
        // unless onCreate got past this point.
        if (!shouldShowSAM4S) {
            Toast.makeText(
                this,
                getString(R.string.dispositivo_no_compatible_sam4s),
                Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
        setContentView(R.layout.activity_reembolsar_sam4s)

        initializeViews()
        setupHandlers()
        setupButtons()
        initializeViewModels()
        loadData()

        if (Globales.esSAM4S()) {
            PtUtil.init()
        }
        // The USB permission receiver is registered only after a successful start, so the
        // early-return path has nothing to unregister.
        queState()

        iniciarActualizacionHora()

        val filter = IntentFilter("com.belnerel.express.USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY")
        registerReceiver(usbReceiver, filter)

    }

    private fun initializeViews() {
        tvHora = findViewById(R.id.tvHora)
        iconoImpresora = findViewById(R.id.iconoImpresora)
        tvVentaInfo = findViewById(R.id.tvVentaInfo)
        tvClienteInfo = findViewById(R.id.tvClienteInfo)
        leftPanel = findViewById(R.id.leftPanel)
        rightPanel = findViewById(R.id.rightPanel)
        itemsContainer = findViewById(R.id.itemsContainer)
        textViewTotal = findViewById(R.id.textViewTotal)
        buttonReembolsar = findViewById(R.id.buttonReembolsar)
        buttonDevolucionVenta = findViewById(R.id.buttonDevolucionVenta)
        buttonCancelar = findViewById(R.id.buttonCancelar)

        val topAppBar = findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.topAppBar)
        topAppBar.setNavigationOnClickListener {
            onBackPressed()
        }

        Log.d(TAG, "Vistas inicializadas")
    }

    /**
     * A key press is first taken by handlerKey and posted again to handlerKeyOff 50 ms later, and
     * only handlerKeyOff acts on it. Both check the message type, that the device is SAM4S, and
     * that the key code is within 1..48 (MAX_KEY is excluded).
     */
    private fun setupHandlers() {
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 && msg.arg1 < MAX_KEY) {
                        handlerKeyOff.sendMessageDelayed(handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0), 50)
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 && msg.arg1 < MAX_KEY) {
                        // Pads the code to two digits so key 6 becomes "06" and key 9 becomes
                        // "09", which is the form the branches in handleKeyPress compare against.
                        val keyVal = String.format("%02d", msg.arg1)
                        handleKeyPress(keyVal)
                    }
                }
            }
        }
    }

    /**
     * The key sound plays for every code that reaches this method, including codes that match no
     * branch and so do nothing.
     */
    private fun handleKeyPress(keyVal: String) {
        KeySoundManager.playKeySound(this)
        when (keyVal) {
            "21" -> itemArriba()
            "22" -> itemAbajo()
            "28" -> itemIzquierda()
            "06" -> itemDerecha()
            "09" -> executeAction()
            "24" -> executeCashTend() // Tecla de efectivo (CashTend)
            "23" -> onBackPressed()
        }
    }

    private fun itemIzquierda() {
        if (currentFocusPanel != 0) {
            currentFocusPanel = 0
            updateFocusVisual()
        }
    }

    /**
     * Entering the right panel always starts on its first available button. Going back to the left
     * panel keeps selectedItemPosition as it was.
     */
    private fun itemDerecha() {
        if (currentFocusPanel != 1) {
            currentFocusPanel = 1
            selectedActionPosition = 0
            updateFocusVisual()
        }
    }

    /**
     * Moving up wraps around: from the first row it goes to the last. It does nothing when there
     * are no items or buttons, so the index never ends up as -1.
     */
    private fun itemArriba() {
        if (currentFocusPanel == 0) {
            if (reembolsarViewModel.reembolsarItems.isNotEmpty()) {
                selectedItemPosition =
                    if (selectedItemPosition > 0) selectedItemPosition - 1 else reembolsarViewModel.reembolsarItems.size - 1
                updateItemVisualFocus()
            }
        } else {
            val availableButtons = getAvailableButtons()
            if (availableButtons.isNotEmpty()) {
                selectedActionPosition =
                    if (selectedActionPosition > 0) selectedActionPosition - 1 else availableButtons.size - 1
                updateActionSelection()
            }
        }
    }

    /**
     * Moving down wraps around: from the last row it goes back to 0.
     */
    private fun itemAbajo() {
        if (currentFocusPanel == 0) {
            if (reembolsarViewModel.reembolsarItems.isNotEmpty()) {
                selectedItemPosition =
                    if (selectedItemPosition < reembolsarViewModel.reembolsarItems.size - 1) selectedItemPosition + 1 else 0
                updateItemVisualFocus()
            }
        } else {
            val availableButtons = getAvailableButtons()
            if (availableButtons.isNotEmpty()) {
                selectedActionPosition =
                    if (selectedActionPosition < availableButtons.size - 1) selectedActionPosition + 1 else 0
                updateActionSelection()
            }
        }
    }

    private fun executeAction() {
        Log.d(
            TAG,
            "executeAction() -> currentFocusPanel=$currentFocusPanel selectedItemPosition=$selectedItemPosition selectedActionPosition=$selectedActionPosition"
        )
        if (currentFocusPanel == 0) {
            toggleSelectedItem()
        } else {
            // The position is checked again here because the list of available buttons may have
            // shrunk since selectedActionPosition was last set.
            val availableButtons = getAvailableButtons()
            if (selectedActionPosition < availableButtons.size) {
                availableButtons[selectedActionPosition].performClick()
            }
        }
    }

    private fun executeCashTend() {
        Log.d(TAG, "executeCashTend() -> currentFocusPanel=$currentFocusPanel")
        // La tecla efectivo marca o desmarca un item solo cuando el foco está en el panel izquierdo.
        // En el panel derecho ejecuta la acción seleccionada.
        if (currentFocusPanel == 0) {
            toggleSelectedItem()
        } else {
            executeAction()
        }
    }

    /**
     * Both lists are bounds-checked because the checkbox list and the view-model list are filled
     * separately and may differ in length for a moment.
     */
    private fun toggleSelectedItem() {
        if (selectedItemPosition < reembolsarViewModel.reembolsarItems.size && selectedItemPosition < itemCheckboxes.size) {
            val item = reembolsarViewModel.reembolsarItems[selectedItemPosition]
            Log.d(
                TAG,
                "toggleSelectedItem() -> item ${item.id} estadoAnterior=${item.checked}"
            )
            val checkbox = itemCheckboxes[selectedItemPosition]
            item.checked = !item.checked
            checkbox.isChecked = item.checked
            Log.d(TAG, "toggleSelectedItem() -> item ${item.id} estadoNuevo=${item.checked}")
            // A checked item whose cantidad is not exactly 1.0 needs a quantity entered. On this
            // path the row and the total are not refreshed here. They are refreshed right away
            // only when unchecking, or when cantidad is 1.0.
            if (item.checked && item.cantidad != 1.0) {
                if (Globales.esSAM4S()) {
                    mostrarDialogCantidadSAM4S(item)
                } else {
                    // The editor is limited to the range 1.0..item.cantidad, and its result comes
                    // back with getCantidadActivityRequestCode (1). Example: with cantidad 3.0,
                    // the user can pick from 1.0 to 3.0.
                    val intent = Intent(this, EditorCantidadesActivity::class.java).apply {
                        putExtra("quantity", item.reembolsarCantidad)
                        putExtra("min", 1.0)
                        putExtra("max", item.cantidad)
                        putExtra("id", item.id)
                        putExtra("title", getString(R.string.sales_item_quantity))
                    }
                    startActivityForResult(intent, getCantidadActivityRequestCode, Bundle.EMPTY)
                }
            } else {
                updateItemDisplay(selectedItemPosition)
                setearTotalReembolso()
            }
        }
    }

    /**
     * Cancelar is always added, so this list is never empty. Its order sets what
     * selectedActionPosition points at. The list is rebuilt on every call, so if a button is
     * disabled or hidden, the same index can land on a different button.
     */
    private fun getAvailableButtons(): List<MaterialButton> {
        val availableButtons = mutableListOf<MaterialButton>()
        if (buttonReembolsar.isEnabled && buttonReembolsar.visibility == View.VISIBLE) availableButtons.add(
            buttonReembolsar
        )
        if (buttonDevolucionVenta.isEnabled && buttonDevolucionVenta.visibility == View.VISIBLE) availableButtons.add(
            buttonDevolucionVenta
        )
        availableButtons.add(buttonCancelar)
        return availableButtons
    }

}
