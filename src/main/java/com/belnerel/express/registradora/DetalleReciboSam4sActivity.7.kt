package com.belnerel.express.registradora

import android.alx.PtUtil
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.database.ClientesDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.database.VentasDao
import com.belnerel.express.databinding.ActivityDetalleReciboSam4sBinding
import com.belnerel.express.productos.ProductosViewModel
import com.belnerel.express.recibos.DetalleReciboFragment
import com.belnerel.express.recibos.DetalleRecibosListAdapter
import com.belnerel.express.ventas.VentaViewModel

class DetalleReciboSam4sActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDetalleReciboSam4sBinding

    // Datos del padre guardados
    private var shouldRelaunchParent = false
    private val PRINT_FONT = ""
    private lateinit var parentSearchTerm: String
    private var parentRadioPosition: Int = 0
    private lateinit var parentFechaInicio: String
    private lateinit var parentFechaFin: String

    private var handlerKey: Handler? = null
    private var handlerKeyOff: Handler? = null

    private lateinit var movCajaDao: MovcajaDao
    private var debugMode = false
    private var originalScrollView: ScrollView? = null
    private var isInitialized = false
    private var isDatabaseInitialized = false
    private lateinit var adapter: DetalleRecibosListAdapter
    private lateinit var detalleReciboFragment: DetalleReciboFragment
    private lateinit var productosViewModel: ProductosViewModel
    private lateinit var clientesViewModel: ClientesViewModel
    private lateinit var ventaViewModel: VentaViewModel
    private lateinit var ventasDao: VentasDao
    private lateinit var clientesDao: ClientesDao
    private lateinit var idVenta: String

    private lateinit var debugTextView: TextView

    /**
     * Diagnostic logging only; nothing is returned or stored. The detail query has its own try
     * block so the ID checks after it still run when it fails.
     */
    private suspend fun debugearConsultaItems(idVenta: String) {
        try {
            Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: Investigando BD para venta: '$idVenta'")

            // 1. Verificar si la venta existe
            val venta = ventasDao.traerVenta(idVenta)
            Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: Venta - ID: ${venta?.id}, Total: ${venta?.rtotbruto}")

            // 2. Verificar consulta normal
            try {
                val itemsNormales = ventasDao.traerDetalleParaRecibosSAM4S(idVenta)
                Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: Items con consulta normal: ${itemsNormales.size}")
                itemsNormales.forEachIndexed { index, item ->
                    Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: Item $index - Nombre: ${item.sNombre}, Subtotal: ${item.rSubtotal}")
                }
            } catch (e: Exception) {
                Log.e("DetalleReciboSam4sAct", "🔍 DEBUG: Error en consulta normal: ${e.message}")
            }

            // 3. Verificar datos con ID exacto
            Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: Venta ID exacto para búsqueda: '$idVenta'")
            Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: Longitud ID: ${idVenta.length}")
            // If the trimmed ID differs from the logged one, leading or trailing spaces may
            // explain an empty result.
            Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: ID sin espacios: '${idVenta.trim()}'")

            // 4. Verificar caracteres especiales
            val idBytes = idVenta.toByteArray()
            // The raw bytes show hidden characters that the quoted string would not. Encoding uses
            // the platform default charset.
            Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: ID bytes: ${idBytes.contentToString()}")
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "🔍 DEBUG: Error en debug: ${e.message}")
        }
    }

    private fun setupDebugView() {
        if (debugMode) {
            try {
                val scrollView = binding.scrollViewDetalle
                originalScrollView = scrollView

                if (scrollView != null) {
                    val parent = scrollView.parent as ViewGroup
                    val index = parent.indexOfChild(scrollView)

                    debugTextView = TextView(this).apply {
                        textSize = 8f
                        setPadding(8, 8, 8, 8)
                        setBackgroundColor(Color.BLACK)
                        setTextColor(Color.GREEN)
                        text = "=== DEBUG LOG IMPRESIÓN ===\nSistema activo\nTecla 30: alternar vista"
                        layoutParams = scrollView.layoutParams
                        movementMethod = ScrollingMovementMethod()
                        isVerticalScrollBarEnabled = true
                        maxLines = Integer.MAX_VALUE
                        isSingleLine = false
                    }

                    // The debug view takes the scroll view's index and layoutParams, so it fills
                    // the same slot. The removed scroll view stays in originalScrollView so it can
                    // be put back later.
                    parent.removeViewAt(index)
                    parent.addView(debugTextView, index)

                    debugLogImpresion("Sistema de debug configurado")
                }
            } catch (e: Exception) {
                Log.e("DetalleReciboSam4sAct", "Error configurando debug view: ${e.message}")
                // debugTextView is lateinit, so it is assigned even on failure. Later uses of it
                // then do not throw.
                debugTextView = TextView(this).apply {
                    text = "Debug fallback - Error: ${e.message}"
                    setTextColor(Color.RED)
                }
            }
        } else {
            // Assigned even when debug is off for the same reason. Callers such as
            // debugLogImpresion can then touch it safely.
            debugTextView = TextView(this)
        }
    }

    private fun toggleDebugView() {
        if (!debugMode) return

        try {
            val rightPanelLayout = binding.rightPanel.getChildAt(0) as? ViewGroup ?: return

            // Swaps whichever of the two views is in slot 0 of the right panel. If slot 0 holds
            // neither view, nothing changes. This depends on originalScrollView having been
            // captured in setupDebugView.
            if (rightPanelLayout.getChildAt(0) == debugTextView) {
                originalScrollView?.let {
                    rightPanelLayout.removeViewAt(0)
                    rightPanelLayout.addView(it, 0)
                    Toast.makeText(this, "Vista Normal", Toast.LENGTH_SHORT).show()
                }
            } else if (rightPanelLayout.getChildAt(0) == originalScrollView) {
                originalScrollView = rightPanelLayout.getChildAt(0) as ScrollView
                rightPanelLayout.removeViewAt(0)
                rightPanelLayout.addView(debugTextView, 0)
                Toast.makeText(this, "Vista Debug", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            debugLogImpresion("ERROR alternando vista: ${e.message}")
        }
    }

    private fun ocultarTeclado() {
        try {
            currentFocus?.let { view ->
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error ocultando teclado: ${e.message}")
        }
    }

    /**
     * Hides the soft keyboard whenever the screen is left so it does not stay open over the next
     * one.
     */
    override fun onPause() {
        super.onPause()
        try {
            ocultarTeclado()
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error en onPause: ${e.message}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            binding = ActivityDetalleReciboSam4sBinding.inflate(layoutInflater)
            setContentView(binding.root)

            // The parent fields are lateinit and are only assigned when this flag is true. Reading
            // them when it is false throws. Missing strings become "", and the radio position
            // defaults to 2.
            shouldRelaunchParent = intent.getBooleanExtra("should_relaunch_parent", false)
            if (shouldRelaunchParent) {
                parentSearchTerm = intent.getStringExtra("last_search") ?: ""
                parentRadioPosition = intent.getIntExtra("selected_radio_position", 2)
                parentFechaInicio = intent.getStringExtra("fecha_inicio") ?: ""
                parentFechaFin = intent.getStringExtra("fecha_fin") ?: ""
                Log.d("DetalleReciboSam4sAct", "Datos del padre capturados - Search: '$parentSearchTerm', Radio: $parentRadioPosition")
            }
            setupDebugView()

            if (Globales.esSAM4S()) {
                copy(PRINT_FONT)
            }

            hideSystemUI()
            if (Globales.esSAM4S()) {
                supportActionBar?.hide()

                // Hides the status and navigation bars. Immersive sticky lets them reappear
                // briefly on a swipe and then hide again.
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )

                if (Globales.esSAM4S()) {
                    PtUtil.init()
                }
                setupSAM4SHandlers()
            }

            if (Globales.esSAM4S()) {
                binding.sam4sPanelsLayout.visibility = View.VISIBLE
                binding.helpBar.visibility = View.VISIBLE
                binding.appBar.visibility = View.GONE
            }

            // initializeComponents assigns the DAOs, view models and adapter. On failure the
            // activity finishes before anything after this point can read them.
            if (!initializeComponents()) {
                Toast.makeText(this, "Error: Base de datos no disponible", Toast.LENGTH_LONG).show()
                finish()
                return
            }

            setupClickListeners()

            // A missing or empty idventa closes the activity. Everything below assumes a non-empty
            // id.
            idVenta = intent.getStringExtra("idventa") ?: ""
            if (idVenta.isEmpty()) {
                Toast.makeText(this, getString(R.string.error_id_venta_invalido), Toast.LENGTH_SHORT).show()
                finish()
                return
            }

            // In debug mode neither the fragment nor the adapter (see initializeComponents) is
            // created, so the adapter stays uninitialized there.
            if (!debugMode) {
                setupFragment()
            }
            loadVentaDetails()

            isInitialized = true

            if (Globales.esSAM4S()) {
                // Runs after a 500 ms delay, by which time the activity may be closing. The guard
                // skips the focus update in that case.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isFinishing && !isDestroyed) {
                        updateUIFocus()
                    }
                }, 500)
            }

        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error en onCreate: ${e.message}")
            Toast.makeText(this, getString(R.string.error_inicializar, e.message), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    private fun setupFragment() {
        try {
            // The fragment is only used off SAM4S. On SAM4S the SAM4S panels are shown instead.
            if (!Globales.esSAM4S()) {
                detalleReciboFragment = DetalleReciboFragment().apply {
                    setIdVenta(this@DetalleReciboSam4sActivity.idVenta)
                    setDetalle(null)
                    setEsTablet(false)
                }

                // Adds the fragment only if the container is empty, so recreating the activity
                // does not stack a second copy. commitAllowingStateLoss does not throw if the
                // state was already saved.
                if (supportFragmentManager.findFragmentById(R.id.fragment2) == null) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment2, detalleReciboFragment)
                        .commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error configurando fragment: ${e.message}")
        }
    }

    private fun setupSAM4SHandlers() {
        try {
            // Key presses arrive as what == 1 with the key number in arg1. Only keys 1 to 48 are
            // handled, and each is re-sent to handlerKeyOff after 50 ms rather than handled here,
            // so the action runs on the delayed message.
            handlerKey = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == 1 && Globales.esSAM4S()) {
                        val keyValue = msg.arg1
                        if (keyValue in 1..48) {
                            handlerKeyOff?.let { handler ->
                                val m = handler.obtainMessage(1, keyValue, 0)
                                handler.sendMessageDelayed(m, 50)
                            }
                        }
                    }
                }
            }

            handlerKeyOff = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == 1 && Globales.esSAM4S()) {
                        val keyValue = msg.arg1
                        if (keyValue in 1..48) {
                            // Zero-pads the key to two digits, so key 7 becomes "07" and key 30
                            // stays "30". handleKeyPress receives this string, not the int.
                            val keyStr = String.format("%02d", msg.arg1)
                            handleKeyPress(keyStr)
                        }
                    }
                }
            }

        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error configurando handlers: ${e.message}")
        }
    }

    private fun initializeComponents(): Boolean {
        return try {
            val database = ExpressRoomDatabase.getDatabase(this)

            // A null database makes initialization report false instead of failing later on the
            // DAO calls.
            if (database == null) {
                Log.e("DetalleReciboSam4sAct", "ExpressRoomDatabase.getDatabase() retornó null")
                return false
            }

            ventasDao = database.ventasDao()
            clientesDao = database.clientesDao()
            movCajaDao = database.movcajaDao()
            // Set only after all three DAOs are assigned.
            isDatabaseInitialized = true

            Log.d("DetalleReciboSam4sAct", "Base de datos inicializada correctamente")

            productosViewModel = ViewModelProvider(this).get(ProductosViewModel::class.java)
            clientesViewModel = ViewModelProvider(this).get(ClientesViewModel::class.java)
            ventaViewModel = VentaViewModel.getVentaViewModel(this.application)

            // The list adapter is created only outside debug mode, matching setupFragment.
            if (!debugMode) {
                adapter = DetalleRecibosListAdapter(this)
                binding.recyclerViewProductos.adapter = adapter
                binding.recyclerViewProductos.layoutManager = LinearLayoutManager(this)
            }

            true
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error inicializando componentes: ${e.message}")
            false
        }
    }

}
