package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.ProductosDao
import com.belnerel.express.sam4s.Sam4sCustomerDisplay
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

class RegistradoraActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "RegistradoraActivity"
    }

    private lateinit var localPOS: LocalPOS
    private var tecladoFisicoHabilitado = false
    private var tecladoVirtualHabilitado = false
    private lateinit var handlerKey: Handler

    /**
     * These managers and the tax and adjustment views are assigned only on SAM4S. Reading them on
     * other devices throws UninitializedPropertyAccessException.
     */
    private lateinit var productosSAM4SManager: ProductosSAM4SManager
    private lateinit var departamentosManager: DepartamentosManager

    private lateinit var handlerKeyOff: Handler

    private lateinit var subtotalValue: TextView
    private lateinit var tvClientePredeterminado: TextView

    private lateinit var rvItems: RecyclerView
    private lateinit var tvImporte: TextView
    private lateinit var tvDue: TextView
    private lateinit var ivMenu: ImageView
    private lateinit var iconoImpresora: ImageView
    private lateinit var iconoBateria: ImageView
    private lateinit var iconoWifi: ImageView

    private lateinit var tvHora: TextView
    private lateinit var tvCajeroActual: TextView
    private lateinit var iconoCajero: ImageView

    private lateinit var tvVuelto: TextView
    private lateinit var linearVuelto: LinearLayout
    private lateinit var labelVuelto: TextView

    private lateinit var labelTax: TextView
    private lateinit var tvTax: TextView
    private lateinit var labelAjustes: TextView
    private lateinit var tvAjustes: TextView

    private lateinit var progressBarSincro: ProgressBar

    internal lateinit var ventaViewModel: VentaViewModel

    private var currentFontSize = 0f
    private lateinit var pluAdapter: PLUAdapter

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var productosDao: ProductosDao

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pantalla completa inmersiva
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        setContentView(R.layout.activity_registradora)
        val typeface = Typeface.createFromAsset(this.assets,"DroidSansMono.ttf")

       if (Globales.esSAM4S()) PtUtil.init()

        if (Globales.esSAM4S()) queState()

        // Inicializar la conexión de display ANTES de cualquier operación de impresión
        if (Globales.esSAM4S()) {
            Log.d("DisplayBridge", "RegistradoraActivity: inicializando display secundario")
            Sam4sCustomerDisplay.initialize()
        }

        // Runs off the main thread so the one-second wait does not hold up onCreate. The printer
        // concentration is set and the state is queried again about a second after PtUtil.init().
        var th = Thread {
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            if (Globales.esSAM4S()) {
                PtUtil.setPrinterConcentration(1)
                queState()
            }
        }
        th.start()

        init()

        localPOS = LocalPOS.getLocalPOS(applicationContext)

        tvImporte = findViewById(R.id.tvImporte)
        rvItems = findViewById(R.id.rvItems)
        tvDue = findViewById(R.id.tvDue)
        subtotalValue = findViewById(R.id.subtotalValue)
        ivMenu = findViewById(R.id.ivMenu)
        tvClientePredeterminado = findViewById(R.id.tvClientePredeterminado)
        tvHora = findViewById(R.id.tvHora)
        tvCajeroActual = findViewById(R.id.tvCajeroActual)
        iconoCajero = findViewById(R.id.iconoCajero)
        
        // Configurar campos de vuelto
        tvVuelto = findViewById(R.id.tvVuelto)
        linearVuelto = findViewById(R.id.linearVuelto)
        labelVuelto = findViewById(R.id.labelVuelto)

        iniciarActualizacionHora()

        // Cargar cliente predeterminado
        cargarClientePredeterminado()
        
        // Cargar cajero activo
        cargarCajeroActual()

        // The !! throws a NullPointerException if getDatabase returns null.
        productosDao = ExpressRoomDatabase.getDatabase(this)!!.productosDao()

        cargarListaRubros()

        ventaViewModel = VentaViewModel.getVentaViewModel(application)
        firebaseAnalytics = Firebase.analytics
        // The CAEA refresh runs only when iTipo is 3. Only NoSuchMethodError is caught here, and
        // it is logged to Analytics with "Unknown error" when it has no message.
        GlobalScope.launch {
            try {
                if (localPOS.iTipo == 3)
                   ventaViewModel.refrescarCAEA(this@RegistradoraActivity)
            } catch (e: NoSuchMethodError) {
                Log.e(TAG, "Error al refrescar CAEA: ${e.message}")
                firebaseAnalytics.logEvent("error_refrescar_caea") {
                    param("error_message", e.message ?: "Unknown error")
                }
            }
        }

        rvItems.layoutManager = LinearLayoutManager(this)

        // currentFontSize is still 0f at this point, because the font-size preferences are loaded
        // near the end of onCreate.
        pluAdapter = PLUAdapter(ventaViewModel.renglones, currentFontSize)
        rvItems.adapter = pluAdapter

        // Only a tap opens the menu, since the icon takes no focus and no long press.
        ivMenu.isFocusable = false
        ivMenu.isFocusableInTouchMode = false
        ivMenu.isLongClickable = false
        ivMenu.setOnClickListener {
            abrirMenu()
        }
        // Inicialización de vistas de estado
        iconoImpresora = findViewById(R.id.iconoImpresora)
        iconoBateria = findViewById(R.id.iconoBateria)
        iconoWifi = findViewById(R.id.iconoWifi)


        
        progressBarSincro = findViewById(R.id.progressBarSincro)
        progressBarSincro.visibility = View.GONE

        // Leer preferencia de impresión de comprobante
        val prefs = getSharedPreferences("ConfiguracionImpresora", MODE_PRIVATE)
        // Printing the receipt defaults to enabled when the preference has never been saved.
        val imprimir = prefs.getBoolean("IMPRIMIR_COMPROBANTE", true)
        actualizarEstadoImprimir(imprimir)

        // IMPORTANTE: Inicializar gestores solo para SAM4S, no para RP40/M60
        if (Globales.esSAM4S()) {
            // Inicializar DepartamentosManager y ProductosSAM4SManager para SAM4S
            departamentosManager = DepartamentosManager.getInstance(this)
            productosSAM4SManager = ProductosSAM4SManager.getInstance(this)
            
            Log.d(TAG, "DepartamentosManager y ProductosSAM4SManager inicializados")
            
            // Imprimir departamentos para verificar que se cargaron correctamente
            departamentosManager.imprimirDepartamentos()
            
            // Imprimir productos para verificar que se cargaron correctamente
            productosSAM4SManager.imprimirProductos()
            
            // Inicializar elementos de impuestos para SAM4S (inicialmente ocultos)
            labelTax = findViewById(R.id.labelTax)
            tvTax = findViewById(R.id.tvTax)
            labelAjustes = findViewById(R.id.labelAjustes)
            tvAjustes = findViewById(R.id.tvAjustes)
            
            // The tax and adjustment rows start hidden on SAM4S.
            labelTax.visibility = View.GONE
            tvTax.visibility = View.GONE
            labelAjustes.visibility = View.GONE 
            tvAjustes.visibility = View.GONE
            
            Log.d(TAG, "[SAM4S] Elementos de impuestos inicializados")
        }

        // Handlers del teclado físico (solo actúan en SAM4S)
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> {
                        if (Globales.esSAM4S()) {
                            val iVal = msg.arg1
                            if (iVal < 1 && iVal >= 49)
                                return

                            val bufferOut2 = String.format("%02d", msg.arg1)
                            val msgSend = handlerKeyOff.obtainMessage(1, iVal, 0)
                            handlerKeyOff.sendMessageDelayed(msgSend, 50)
                        }
                    }
                }
            }
        }

        // handlerKey reads this field only when a message arrives. Main-looper messages are not
        // processed until onCreate returns, so assigning this after handlerKey is fine.
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> {
                        if (Globales.esSAM4S()) {
                            val iVal = msg.arg1
                            if (iVal < 1 && iVal >= 49)
                                return

                            // The key code is zero-padded to two digits, so 7 becomes "07" and 12
                            // stays "12".
                            val bufferOut2 = String.format("%02d", msg.arg1)
                            handleKeyPress(bufferOut2)
                        }
                    }
                }
            }
        }

        limpiarVenta()
        // Cargar preferencias de tamaño de fuente para el RecyclerView
        cargarPreferenciasTamanoFuente()
        cargarListaRubros()
        cargarPreferencias()
    }

    private fun actualizarEstadoTecladoFisicoDesdePreferencias() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Uses the same key and default as cargarPreferencias.
        tecladoFisicoHabilitado = prefs.getBoolean("sam4s_physical_keyboard_enabled", true)
    }

    private fun actualizarEstadoTecladoVirtualDesdePreferencias() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Uses the same key and default as cargarPreferencias.
        tecladoVirtualHabilitado = prefs.getBoolean("sam4s_virtual_keyboard_enabled", false)
    }

    private fun configurarEscuchaTecladoFisico() {
        if (!Globales.esSAM4S()) return
        
        // Setting the listener to null stops the device from delivering key events to this
        // activity.
        if (!tecladoFisicoHabilitado) {
            // Teclado físico deshabilitado - quitar el listener
            PtUtil.setScanListener(null)
            return
        }
        
        // Teclado físico habilitado - configurar el listener
        PtUtil.setScanListener(crearScanListenerSAM4S())
    }

    /**
     * The result is a JSON array of objects with "code" and "action". Only codes 1 to 48 with
     * action 0 are forwarded, and an empty result is ignored. If an entry is malformed or lacks a
     * key, JSONException ends the loop. Entries before it have already been posted and entries
     * after it are dropped.
     */
    private fun crearScanListenerSAM4S(): ScanListener {
        return object : ScanListener {
            override fun onResult(res: Int, result: String) {
                if (result.length == 0) return
                
                try {
                    val jsonArray = JSONArray(result)
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val keyCode = jsonObject.getInt("code")
                        val action = jsonObject.getInt("action")
                        if (keyCode <= 0) continue
                        if (keyCode >= 49) continue
                        
                        if (action == 0) {
                            // Only key-down events (action 0) are forwarded. The message carries
                            // the code in arg1.
                            val msg = handlerKey.obtainMessage(1, keyCode, 0)
                            handlerKey.sendMessage(msg)
                        }
                    }
                } catch (e: JSONException) {
                    Log.e(TAG, "Error parsing JSON: ${e.message}")
                }
            }
        }
    }

    /**
     * Non-SAM4S devices keep both flags at false. When a key is absent, the physical keyboard
     * defaults to enabled and the virtual one to disabled. This only reads the flags and does not
     * install or remove the scan listener.
     */
    private fun cargarPreferencias() {
        // Solo cargar preferencias del teclado físico si es SAM4S
        if (!Globales.esSAM4S()) return
        
        try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            
            // Cargar preferencias del teclado físico (solo SAM4S)
            tecladoFisicoHabilitado = prefs.getBoolean("sam4s_physical_keyboard_enabled", true)
            tecladoVirtualHabilitado = prefs.getBoolean("sam4s_virtual_keyboard_enabled", false)
            
            Log.d(TAG, "=== PREFERENCIAS CARGADAS (SAM4S) ===")
            Log.d(TAG, "tecladoFisicoHabilitado: $tecladoFisicoHabilitado")
            Log.d(TAG, "tecladoVirtualHabilitado: $tecladoVirtualHabilitado")
        } catch (e: Exception) {
            Log.e(TAG, "Error cargando preferencias: ${e.message}", e)
        }

    }

}
