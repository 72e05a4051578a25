package com.belnerel.express.registradora

import android.alx.PtUtil
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.network.Sincro
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.Totales
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.Tarjetas
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs
import android.alx.ScanListener
import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.ProductosDao
import com.belnerel.express.sam4s.Sam4sCustomerDisplay
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import java.util.Locale
import androidx.constraintlayout.widget.ConstraintLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.belnerel.express.componentes.VirtualKeyboardDialog
import kotlin.jvm.internal.Ref
import com.belnerel.express.componentes.NoKeyboardEditText
import android.annotation.SuppressLint
import android.text.InputType
import android.widget.EditText
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.belnerel.express.ventas.SumaIVA
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.mercadopago.ConfirmarMercadoPagoActivity
import com.belnerel.express.mercadopago.ConfirmarMercadoPagoPointPlusActivity
import com.belnerel.express.notouch.TarjetaActivity
import java.math.BigDecimal
import java.math.RoundingMode
import com.belnerel.express.LimitesHelper
import kotlinx.coroutines.delay
import androidx.lifecycle.Observer
import com.google.zxing.common.BitMatrix
import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
/**
 * This file holds one part of the registradora screen class. It covers the
 * SAM4S total normalisation, item removal, and the font size handling.
 *
 * Members declared in other parts and used here:
 *   private fun parsearDecimalRobustoConGlobales(valor: Any?): Double
 *   private fun aplicarEscaladoIconos()
 *   fun actualizarTotales()
 */
/**
 * Activity para operaciones de caja registradora
 */
// This file shows one part of the class RegistradoraActivity. This part prepares a cash sale
// on the SAM4S printer, adjusts the totals and normalizes the amounts before they are saved.
// Members of the class used here but declared in other parts:
//   fun queState(): Int
//   private fun normalizarDecimalSAM4S(valor: Double): Double
//   private fun asegurarFormateoConsistenteSAM4S()
//   private fun obtenerOperadorActual(): String
//   fun actualizarTotales()
// This file shows one section of RegistradoraActivity: the printing dialog shown after a sale,
// and the routine that prints a QR code on the SAM4S printer with a fallback size.
// Members used here but declared in other parts of the class:
//   fun getTtfPath(name: String): String
//   private fun limpiarVenta()

class RegistradoraActivity() : AppCompatActivity() {
    private lateinit var labelAjustes: TextView

    private lateinit var tvAjustes: TextView

    private lateinit var labelVuelto: TextView

    private lateinit var linearVuelto: LinearLayout

    private lateinit var localPOS: LocalPOS

    lateinit var ventaViewModel: VentaViewModel

    private lateinit var sincro: Sincro

    private var sam4sTicketPrinter: Sam4sTicketPrinter? = null

    private lateinit var departamentosManager: DepartamentosManager

    /**
     * These managers and the tax and adjustment views are assigned only on SAM4S. Reading them on
     * other devices throws UninitializedPropertyAccessException.
     */
    private lateinit var productosSAM4SManager: ProductosSAM4SManager

    private lateinit var labelTax: TextView

    private lateinit var tvImporte: TextView

    private lateinit var tvTax: TextView

    private lateinit var tvDue: TextView

   
    private var sumaIVAParaFacturaReimprimir: com.belnerel.express.ventas.SumaIVA? = null

    private var totalesParaFacturaReimprimir: Totales? = null

    private var ultimaVentaParaReimprimir: Ventas? = null

    private var ultimoClienteParaReimprimir: Clientes? = null

    private var ultimosItemsParaReimprimir: List<Ventasitems> = ArrayList()

    private var tarjetasParaFacturaReimprimir: MutableList<Tarjetas> = ArrayList()

    private var movimientosCajaParaReimprimir: List<Movcaja> = listOf()

    private var renglonesParaFacturaReimprimir: MutableList<RengVentas> = ArrayList()

    private var dialogoConfirmacionPSP: ImmersiveAlertDialog? = null

    internal var opcionConfirmacionPSP: PSPDialogOption = PSPDialogOption.GUARDAR

    private var mantenerTotalEnDisplayHastaNuevaVenta: Boolean = false

    private lateinit var subtotalValue: TextView

    private lateinit var tvVuelto: TextView

    private lateinit var ivMenu: ImageView

    private lateinit var tvClientePredeterminado: TextView

    private lateinit var progressBarSincro: ProgressBar

    private lateinit var iconoBateria: ImageView

    private lateinit var iconoWifi: ImageView

    private lateinit var iconoCajero: ImageView

    private lateinit var iconoImpresora: ImageView

    private lateinit var tvHora: TextView

    private lateinit var tvCajeroActual: TextView

    private var tarjetas: Tarjetas = Tarjetas()

    internal val printSize: Int = 18

    private val numeroCaracteres: Int = Globales.NUMERO_C

    private var currentFontSize: Float = 0f

    private lateinit var productosDao: ProductosDao

    
     var printingDialog: ImmersiveAlertDialog? = null

    private lateinit var rvItems: RecyclerView

    private var posicionLista: Int = 0

    private var arrRubros: MutableList<Productos> = ArrayList()

    private var rubrosFilterados: List<Productos> = ArrayList()

    private val syncIntentFilter: IntentFilter = IntentFilter("com.belnerel.express.SYNC_FINISHED")

    private val syncIntentFilterStart: IntentFilter = IntentFilter("com.belnerel.express.SYNC_STARTED")

    private val syncBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.belnerel.express.SYNC_FINISHED")
                // Two separate checks are used, so each action sets its own visibility and any
                // other action is ignored.
                progressBarSincro.visibility = View.INVISIBLE
            if (intent.action == "com.belnerel.express.SYNC_STARTED")
                progressBarSincro.visibility = View.VISIBLE
        }
    }

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                // A full battery is shown as charging too.
                val charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // Both extras default to -1 when absent. scale>0 also prevents division by zero.
                if (scale > 0 && level >= 0) {
                    // The level is scaled to a percentage in float, then truncated. For example,
                    // level=45 and scale=50 give 90.
                    updateBatteryUI(((level * 100).toFloat() / scale).toInt(), charging)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The wifi icon is refreshed only on SAM4S devices.
            if (!Globales.esSAM4S()) {
                return
            }
            updateWifiStatus()
        }
    }

    private var rubroSeleccionado: Productos? = null

    private var ultimoDescuentoPendienteSAM4S: Double = 0.0

    /**
     * Handler() binds to the looper of the thread that builds the activity, so showState runs on
     * the UI thread even when queState is called elsewhere.
     */
    private val myHandle = object : Handler() {
        override fun handleMessage(message: Message) {
            if (message.what == 0) {
                showState()
            }
        }
    }

    private lateinit var handlerKey: Handler

    private lateinit var handlerKeyOff: Handler

    /* TECLADO VIRTUAL */
    private var modalEdicion: androidx.appcompat.app.AlertDialog? = null

    private var modalBuscadorRubro: androidx.appcompat.app.AlertDialog? = null

    private var modalDescuento: androidx.appcompat.app.AlertDialog? = null

    private var rubrosAdapterGlobal: RubrosAdapter? = null

    private lateinit var pluAdapter: PLUAdapter

    private var rubroSeleccionadoGlobal: Productos? = null

    private var qwertyKeyboardEnabled: Boolean = true // Estado del teclado QWERTY visible/oculto

    private var tecladoVirtualHabilitado = false

    private var tecladoFisicoHabilitado = true

    /* Toggle para CapsLock en teclado completo */
    private var capsLockEnabled: Boolean = false

    private var totalBaseSinAjustesSAM4S: Double? = null

    private var totalRecargosAcumulado: Double = 0.0

    private var totalDescuentosAcumulado: Double = 0.0

    // Estado de la impresora
    private var printStatus = -1

    /* CONFIGURACION GENERALES */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    val PRINT_SIZE: Int = 22

    companion object {
        private var handlerPistolaTimeout: android.os.Handler? = null
        private var tiempoUltimaPistola: Long = 0L
        private var interceptarPistola: Boolean = true // Control para pausar temporalmente la interceptación
        private var bufferPistola: String = ""
        private const val TIMEOUT_PISTOLA = 100L

        const val PRINT_FONT = "DroidSansMono.ttf"
        private const val PRINT_SIZE = 18
        const val PREF_SAM4S_VIRTUAL_KEYBOARD = "sam4s_virtual_keyboard_enabled"
        const val PREF_SAM4S_PHYSICAL_KEYBOARD = "sam4s_physical_keyboard_enabled"

        private const val DISPLAY_LOG_TAG = "DisplayBridge"
        private const val MSG_KEY_NUMBER = 1
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        private const val MAX_KEY = 49

        private const val TAG = "RegistradoraActivity"
        private const val PRINT_BUFFER_BUDGET = 2048
    }

    private fun obtenerDescuentoPendienteSAM4S(): Double {
        if (!Globales.esSAM4S()) {
            return 0.0
        }

        return try {
            val totales = ventaViewModel.totales
            // Totals may hold the discount with or without taxes, so the larger figure counts as
            // already registered.
            val descuentoRegistrado = maxOf(totales.totalDescuentosConImpuestos, totales.totalDescuentos)
            // A positive delta is discount accumulated on this screen that the totals do not show
            // yet.
            val descuentoPendiente = totalDescuentosAcumulado - descuentoRegistrado
            // Deltas within 0.0005 are float rounding and count as no pending discount.
            val descuentoNormalizado = if (abs(descuentoPendiente) > 0.0005) descuentoPendiente else 0.0

            if (descuentoNormalizado == 0.0) {
                Log.d(
                    "RegistradoraActivity",
                    "[SAM4S AJUSTES] Descuentos reflejados en totales. acumulado=${totalDescuentosAcumulado}, registrado=${descuentoRegistrado}"
                )
            } else {
                Log.d(
                    "RegistradoraActivity",
                    "[SAM4S AJUSTES] Descuento pendiente detectado: acumulado=${totalDescuentosAcumulado}, registrado=${descuentoRegistrado}, delta=${descuentoNormalizado}"
                )
            }

            descuentoNormalizado
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "[SAM4S AJUSTES] Error calculando descuento pendiente: ${e.message}")
            0.0
        }
    }

    internal fun recalcularTotalesViewModel() {
        ventaViewModel.totales.calcularTotales()
        // The pre-adjustment base is snapshotted only on SAM4S. Elsewhere it stays null, and the
        // live total is used.
        totalBaseSinAjustesSAM4S = if (Globales.esSAM4S()) {
            ventaViewModel.totales.total
        } else null
    }

    private fun calcularTotalConAjustes(): Double {
        val usaBaseAcumulada = Globales.esSAM4S()
        val totalBase = if (usaBaseAcumulada) {
            (totalBaseSinAjustesSAM4S ?: ventaViewModel.totales.total)
        } else {
            ventaViewModel.totales.total
        }

        if (!usaBaseAcumulada) {
            // Cleared so a stale SAM4S discount is never read on other devices.
            ultimoDescuentoPendienteSAM4S = 0.0
            return totalBase
        }

        val descuentoPendiente = obtenerDescuentoPendienteSAM4S()
        ultimoDescuentoPendienteSAM4S = descuentoPendiente

        // The SAM4S total is built from the base plus pending surcharges minus the pending
        // discount. With base=1000, recargos=50 and pending discount=30, the total is 1020.
        val total = totalRecargosAcumulado - descuentoPendiente + totalBase

        Log.d(
            "RegistradoraActivity",
            "[AJUSTES] Base=${totalBase}, RecargosPendientes=${totalRecargosAcumulado}, DescuentoPendiente=${descuentoPendiente}, TotalAjustado=${total}"
        )

        return total
    }

    private fun calcularFactorTotalActualSam4s(item: RengVentas): Double {
        val neto = item.rneto
        val impuestos = item.rimpinternos
        val baseConImpuestos = neto + impuestos
        // Returning 1.0 treats the item as undiscounted and avoids dividing by a zero or negative
        // base.
        if (baseConImpuestos <= 0.0) return 1.0

        // The discount percentage touches only the net, never the internal taxes. With neto=100,
        // impuestos=20 and discount=10, this gives 90+20 = 110, so the factor is 110/120 ≈ 0.9167.
        val montoActual = neto * (1 - item.discount / 100.0) + impuestos
        val factor = montoActual / baseConImpuestos

        Log.d(
            "RegistradoraActivity",
            "[SAM4S DESCUENTO] Factor actual item='${item.snombre}', neto=${neto}, interno=${impuestos}, discount%=${item.discount}, factor=${factor}"
        )

        // A discount below 0 or above 100 would push the factor outside 0..1, so it is clamped
        // before use.
        return factor.coerceIn(0.0, 1.0)
    }

    private fun calcularPorcentajeDescuentoSam4s(item: RengVentas, factorTotalDeseado: Double): Double {
        val neto = item.rneto
        val impuestos = item.rimpinternos
        val baseConImpuestos = neto + impuestos
        // A zero net would divide by zero in the percentage formula, so the item keeps its current
        // discount.
        if (neto <= 0.0 || baseConImpuestos <= 0.0) {
            Log.w(
                "RegistradoraActivity",
                "[SAM4S DESCUENTO] Datos inválidos para '${item.snombre}' (neto=${neto}, interno=${impuestos}). Se mantiene descuento actual."
            )
            return item.discount
        }

        val factorActual = calcularFactorTotalActualSam4s(item)
        // The requested factor multiplies the factor the item already has, so a new discount
        // stacks on any existing one instead of replacing it.
        val factorObjetivo = (factorActual * factorTotalDeseado).coerceIn(0.0, 1.0)
        // Turns a wanted total factor into a percentage off the net only. Internal taxes stay
        // undiscounted, so the cut on the net has to be larger. With neto=100, impuestos=20, no
        // prior discount and a wanted factor of 0.9, the target is 108. That needs
        // (120*0.1/100)*100 = 12%, since 100*0.88+20 = 108. The result is not bounded to 100.
        val porcentaje = (baseConImpuestos * (1 - factorObjetivo) / neto) * 100.0

        Log.d(
            "RegistradoraActivity",
            "[SAM4S DESCUENTO] Calculado nuevo descuento para '${item.snombre}': factorSolicitado=${factorTotalDeseado}, targetFactor=${factorObjetivo}, porcentaje=${porcentaje}"
        )

        return porcentaje
    }

    private fun esComprobanteCAEA(venta: Ventas?): Boolean {
        // A null sale or null idpvcaea counts as not CAEA. Only a positive id does.
        val idpvcaea = venta?.idpvcaea ?: 0
        return idpvcaea > 0
    }

    /* SINCRO */

    private fun sincronizar() {
        sincro.runSyncAdapterOnDemand()
    }

    private fun inicializarSincro() {
        sincro = Sincro.getSincro(this)
    }

    private fun init() {
        // Puts the print font under files/ttf so it can be reached by path through getTtfPath.
        copy(PRINT_FONT)

    }

    internal fun getTtfPath(name: String): String {
        return filesDir.absolutePath + File.separator + "ttf" + File.separator + name
    }

    fun copy(name: String) {
        val path = getTtfPath(name)
        val file = File(path)
        val parentFile = file.parentFile
        // mkdir creates a single level, which is enough because filesDir already exists.
        if (!parentFile.exists()) {
            parentFile.mkdir()
        }
        try {
            // An existing file is never overwritten, so the asset is copied only the first time.
            if (!file.exists()) {
                file.createNewFile()
                val inputStream = resources.assets.open(name)
                val outputStream = FileOutputStream(file)
                val buffer = ByteArray(7 * 1024)
                while (true) {
                    val count = inputStream.read(buffer)
                    // read returns -1 at end of stream, which ends the copy and closes both
                    // streams.
                    if (count > 0) {
                        outputStream.write(buffer, 0, count)
                    } else {
                        outputStream.close()
                        inputStream.close()
                        return
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
        }
    }

    fun queState(): Int {
        try {
            printStatus = PtUtil.quePrinterState()
            myHandle.sendEmptyMessage(0)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // A failed query is reported as -1, which showState shows as "not found".
            printStatus = -1
        }
        // showState runs later through the handler, so the caller gets the status before the icon
        // and toast update.
        return printStatus
    }

    private fun showState() {
        val msg: String
        when (printStatus) {
            -2 -> msg = "time out"
            -1 -> msg = "not found"
            0 -> msg = "normal"
            1 -> msg = "no paper"
            2 -> msg = "over heat"
            3 -> msg = "over heat or no paper"
            else -> msg = "Not available"
        }

        // Only status 0 counts as ready. Every other code shows the disabled icon.
        if (printStatus == 0) {
            iconoImpresora.setImageResource(R.drawable.ic_print_white_24)
        } else {
            iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
        }

        // Toast distinto según estado si es SAM4S
        if (printStatus != 0) {
            if (Globales.esSAM4S()) {
                when (printStatus) {
                    // Codes 1 and 3 both involve paper, so on SAM4S they get the same long
                    // warning.
                    1 -> Toast.makeText(this, "⚠️ IMPRESORA SIN PAPEL\nRecargar papel para continuar", Toast.LENGTH_LONG).show()
                    3 -> Toast.makeText(this, "⚠️ IMPRESORA SIN PAPEL\nRecargar papel para continuar", Toast.LENGTH_LONG).show()
                    else -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Normaliza decimales para SAM4S
     * - Valida que el número no sea NaN, infinito ni negativo (en ese caso devuelve 0.0)
     */
    private fun normalizarDecimalSAM4S(valor: Double): Double {
        // Values pass through unchanged on devices other than SAM4S.
        if (!com.belnerel.express.Globales.esSAM4S()) return valor

        return try {
            val normalizado = parsearDecimalRobustoConGlobales(valor)

            // NaN, infinite and negative results all become 0.0.
            if (normalizado.isNaN() || normalizado.isInfinite() || normalizado < 0) {
                android.util.Log.w("RegistradoraActivity", "Valor inválido detectado: $normalizado -> normalizando a 0.0")
                0.0
            } else {
                normalizado
            }
        } catch (e: Exception) {
            // On a parse error the original value is returned without the range checks.
            android.util.Log.w("RegistradoraActivity", "Error normalizando decimal SAM4S: $valor -> usando original")
            valor
        }
    }

    enum class PSPDialogOption {
        GUARDAR,
        CANCELAR
    }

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
                    MSG_KEY_NUMBER -> {
                        if (Globales.esSAM4S()) {
                            val iVal = msg.arg1
                            if (iVal < 1 && iVal >= MAX_KEY)
                                return

                            val bufferOut2 = String.format("%02d", msg.arg1)
                            val msgSend = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, iVal, 0)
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
                    MSG_KEY_NUMBER -> {
                        if (Globales.esSAM4S()) {
                            val iVal = msg.arg1
                            if (iVal < 1 && iVal >= MAX_KEY)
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
                        if (keyCode >= MAX_KEY) continue
                        
                        if (action == 0) {
                            // Only key-down events (action 0) are forwarded. The message carries
                            // the code in arg1.
                            val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, keyCode, 0)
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

    // 1. PARSEAR ROBUSTO CON GLOBALES
    private fun parsearDecimalRobustoConGlobales(valor: Any?): Double {
        if (!Globales.esSAM4S()) {
            // Fuera de SAM4S no se usa Globales: parseo directo
            return when (valor) {
                is Double -> valor
                is Float -> valor.toDouble()
                is Int -> valor.toDouble()
                is Long -> valor.toDouble()
                is String -> valor.toDoubleOrNull() ?: 0.0
                else -> 0.0
            }
        }

        return try {
            when (valor) {
                is Double -> valor
                is Float -> valor.toDouble()
                is Int -> valor.toDouble()
                is Long -> valor.toDouble()
                is String -> {
                    // A blank string returns 0.0 directly and skips the Globales parser.
                    if (valor.isBlank()) return 0.0
                    val resultado = Globales.GetDecimalStringAnyLocaleAsDouble(valor)
                    android.util.Log.d("RegistradoraActivity", "🔍 Globales parsó '$valor' -> $resultado")
                    resultado
                }
                else -> 0.0
            }.let { res ->
                if (res.isNaN() || res.isInfinite()) {
                    android.util.Log.w("RegistradoraActivity", "⚠️ Resultado inválido: $res -> usando 0.0")
                    0.0
                } else res
            }
        } catch (e: Exception) {
            android.util.Log.e("RegistradoraActivity", "❌ Error parseando '$valor': ${e.message}")
            0.0
        }
    }

    fun mostrarDialogoConfirmacionPSPSam4s(errorAfip: String?) {
        runOnUiThread {
            // Blank or whitespace-only error text becomes null, so the message leaves out the
            // detail line.
            val errorAfipSeguro = errorAfip?.trim()?.takeIf { it.isNotEmpty() }

            // Without SAM4S nobody is asked: the sale is saved as PSP right away.
            if (!Globales.esSAM4S()) {
                // Sin SAM4S: se guarda como PSP sin mostrar popup
                ventaViewModel.confirmarGuardarComoPSP()
                return@runOnUiThread
            }

            // Si ya hay un diálogo abierto, actualizo el mensaje y dejo el flujo actual intacto
            dialogoConfirmacionPSP?.let { dialogVisible ->
                if (dialogVisible.isShowing) {
                    dialogVisible.findViewById<TextView?>(R.id.tvMensajePSP)
                        ?.text = construirMensajePSP(errorAfipSeguro)
                    return@runOnUiThread
                }
            }

            // Every newly built popup starts on GUARDAR, whatever was chosen last time.
            opcionConfirmacionPSP = PSPDialogOption.GUARDAR

            val inflater = LayoutInflater.from(this)
            val dialogView = inflater.inflate(R.layout.dialog_confirmacion_psp_sam4s, null)

            val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTituloPSP)
            val tvMensaje = dialogView.findViewById<TextView>(R.id.tvMensajePSP)
            val btnGuardar = dialogView.findViewById<MaterialButton>(R.id.btnGuardarPSP)
            val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelarPSP)
            val tvHint = dialogView.findViewById<TextView>(R.id.tvHintPSP)

            tvTitulo.text = getString(R.string.app_name)
            tvMensaje.text = construirMensajePSP(errorAfipSeguro)
            // These codes match the msg.what values handled by the modal handler below.
            tvHint.text = "Teclas: 28 = Izquierda | 06 = Derecha | 09 = Confirmar"

            actualizarOpciones(btnGuardar, btnCancelar)

            // Aseguramos que el handler use SIEMPRE el loop principal
            val handlerOriginal = handlerKeyOff
            // Teclas del SAM4S mientras el popup está abierto: 28 = izquierda, 06 = derecha, 09 = confirmar
            val modalHandler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    when (msg.arg1) {
                        28 -> {
                            opcionConfirmacionPSP = PSPDialogOption.CANCELAR
                            actualizarOpciones(btnGuardar, btnCancelar)
                        }
                        6 -> {
                            opcionConfirmacionPSP = PSPDialogOption.GUARDAR
                            actualizarOpciones(btnGuardar, btnCancelar)
                        }
                        9 -> confirmarSeleccionActual()
                    }
                }
            }
            // While the popup is open, hardware key messages go to this modal handler. The dismiss
            // listener puts the previous handler back, so every path that closes the dialog must
            // go through dismiss().
            handlerKeyOff = modalHandler

            val dialog = ImmersiveAlertDialog(this).apply {
                setView(dialogView)
                setCancelable(true)

                // Izquierda/derecha eligen opción, Enter confirma, BACK/ESC cancela PSP
                setOnKeyListener { _, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                opcionConfirmacionPSP = PSPDialogOption.CANCELAR
                                actualizarOpciones(btnGuardar, btnCancelar)
                                true
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                opcionConfirmacionPSP = PSPDialogOption.GUARDAR
                                actualizarOpciones(btnGuardar, btnCancelar)
                                true
                            }
                            KeyEvent.KEYCODE_ENTER,
                            KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                                confirmarSeleccionActual()
                                true
                            }
                            // Cancelling runs cancelarGuardarComoPSP before dismiss(), so the
                            // ViewModel is told before the handler is restored and the reference
                            // cleared.
                            KeyEvent.KEYCODE_BACK,
                            KeyEvent.KEYCODE_ESCAPE -> {
                                // BACK / ESC => Cancelar PSP
                                opcionConfirmacionPSP = PSPDialogOption.CANCELAR
                                actualizarOpciones(btnGuardar, btnCancelar)
                                ejecutarSeleccion(PSPDialogOption.CANCELAR)
                                dismiss()
                                true
                            }
                            else -> false
                        }
                    } else {
                        false
                    }
                }

                // Clears the reference so the next call builds a fresh dialog instead of updating
                // a closed one.
                setOnDismissListener {
                    if (handlerKeyOff != handlerOriginal) {
                        handlerKeyOff = handlerOriginal
                    }
                    dialogoConfirmacionPSP = null
                }
            }

            dialogoConfirmacionPSP = dialog
            dialog.show()
            // The flags are applied after show(), on the decor view of the window that is now
            // showing.
            dialog.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN

            // The popup spans 90% of the screen width, e.g. 1280 px gives 1152 px. Height follows
            // the content.
            val widthAnchoPsp = (resources.displayMetrics.widthPixels * 0.90).toInt()
            dialog.window?.setLayout(widthAnchoPsp, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    // Resalta el botón de la opción seleccionada
    private fun actualizarOpciones(btnGuardar: MaterialButton, btnCancelar: MaterialButton) {
        // Exactly one button is highlighted at full opacity. The other is dimmed to 0.7.
        if (opcionConfirmacionPSP == PSPDialogOption.GUARDAR) {
            btnGuardar.setBackgroundColor(ContextCompat.getColor(this, R.color.modal_primary_color))
            btnGuardar.setTextColor(ContextCompat.getColor(this, R.color.white))
            btnGuardar.alpha = 1.0f
            btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.divider))
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary))
            btnCancelar.alpha = 0.7f
        } else {
            btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.modal_primary_color))
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))
            btnCancelar.alpha = 1.0f
            btnGuardar.setBackgroundColor(ContextCompat.getColor(this, R.color.divider))
            btnGuardar.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary))
            btnGuardar.alpha = 0.7f
        }
    }

    private fun ejecutarSeleccion(option: PSPDialogOption) {
        when (option) {
            PSPDialogOption.GUARDAR -> {
                ventaViewModel.confirmarGuardarComoPSP()
            }
            PSPDialogOption.CANCELAR -> {
                ventaViewModel.cancelarGuardarComoPSP()
            }
        }
    }

    /**
     * Runs the highlighted option first, then dismisses, which restores the key handler.
     */
    private fun confirmarSeleccionActual() {
        ejecutarSeleccion(opcionConfirmacionPSP)
        dialogoConfirmacionPSP?.dismiss()
    }

    /**
     * The detail line appears only when non-blank, e.g. "Error de Factura
     * Electrónica.\n<detalle>\n\n¿Guardar la venta como PSP?".
     */
    private fun construirMensajePSP(errorAfip: String?): String {
        return buildString {
            append("Error de Factura Electrónica.")
            if (!errorAfip.isNullOrBlank()) {
                append("\n")
                append(errorAfip)
            }
            append("\n\n¿Guardar la venta como PSP?")
        }
    }

    // Restauro pagos en efectivo si se cancela PSP
    internal fun restaurarPagosTrasCancelarPSP() {
        if (!Globales.esSAM4S()) return

        try {
            // The change display is reset only when the ViewModel reports that cash payments were
            // actually restored.
            if (!ventaViewModel.restaurarPagosTrasCancelarPSP()) {
                return
            }

            // View updates are posted to the UI thread. The log below may run before they are
            // applied.
            runOnUiThread {
                tvVuelto.text = "$0.00"
                linearVuelto.visibility = View.GONE
                actualizarTotales()
            }

            android.util.Log.d(
                "RegistradoraActivity",
                "[SAM4S PSP] Pagos en efectivo restaurados tras cancelar PSP (VentaViewModel)"
            )

        } catch (e: Exception) {
            android.util.Log.e(
                "RegistradoraActivity",
                "[SAM4S PSP] Error restaurando pagos tras cancelar PSP: ${e.message}",
                e
            )
        }
    }

    private fun asegurarFormateoConsistenteSAM4S() {
        if (!Globales.esSAM4S()) return

        try {
            android.util.Log.d("RegistradoraActivity", "🔧 === INICIANDO FORMATEO CONSISTENTE SAM4S ===")

            // 1. Verificar total ANTES de normalizar
            val totalAntes = ventaViewModel.totales.totalFinal
            android.util.Log.d("RegistradoraActivity", "💰 Total ANTES de normalizar: $totalAntes")

            // 2. FORZAR normalización completa
            normalizarTotalesAntesDeGuardarMejorado()

            // 3. Verificar total DESPUÉS de normalizar
            val totalDespues = ventaViewModel.totales.totalFinal
            android.util.Log.d("RegistradoraActivity", "💰 Total DESPUÉS de normalizar: $totalDespues")

            // 4. Si hay diferencia, avisar en el log
            if (totalAntes != totalDespues) {
                android.util.Log.w("RegistradoraActivity", "⚠️ CAMBIO EN TOTAL: $totalAntes -> $totalDespues")
            }

            // 5. Recalcular en ViewModel
            recalcularTotalesViewModel()

            android.util.Log.d("RegistradoraActivity", "✅ Formateo SAM4S completado")

        } catch (e: Exception) {
            android.util.Log.e("RegistradoraActivity", "❌ Error en formateo SAM4S: ${e.message}")
        }
    }

    /**
     * Runs only on SAM4S. Any exception is logged and swallowed, so fields already rewritten keep
     * their new values and the rest stay as they were.
     */
    private fun normalizarTotalesAntesDeGuardarMejorado() {
        // Solo aplicar para SAM4S usando Globales
        if (!Globales.esSAM4S()) return

        try {
            Log.d("RegistradoraActivity", "🔧 Normalizando datos para SAM4S con Globales")

            // 1. NORMALIZAR PRODUCTOS
            Log.d("RegistradoraActivity", "📦 Normalizando ${ventaViewModel.renglones.size} productos")

            ventaViewModel.renglones.forEachIndexed { index, renglon ->
                // Log primer producto para debug
                if (index == 0) {
                    Log.d("RegistradoraActivity", "📦 Producto #1: ${renglon.snombre}")
                    Log.d("RegistradoraActivity", "   Cantidad: ${renglon.rcantidad}")
                    Log.d("RegistradoraActivity", "   Precio: ${renglon.rpreciou}")
                    Log.d("RegistradoraActivity", "   Total: ${renglon.rtotal}")
                }

                // Normalizar TODOS los decimales
                renglon.rcantidad = parsearDecimalRobustoConGlobales(renglon.rcantidad)
                renglon.rpreciou = parsearDecimalRobustoConGlobales(renglon.rpreciou)
                renglon.rtotal = parsearDecimalRobustoConGlobales(renglon.rtotal)
                renglon.rneto = parsearDecimalRobustoConGlobales(renglon.rneto)
                renglon.rporciva = parsearDecimalRobustoConGlobales(renglon.rporciva)
                renglon.rporcdgr = parsearDecimalRobustoConGlobales(renglon.rporcdgr)
                renglon.rdescuentos = parsearDecimalRobustoConGlobales(renglon.rdescuentos)
                renglon.rpromociones = parsearDecimalRobustoConGlobales(renglon.rpromociones)

                // Log después de normalizar primer producto
                if (index == 0) {
                    Log.d("RegistradoraActivity", "   -> Cantidad: ${renglon.rcantidad}")
                    Log.d("RegistradoraActivity", "   -> Precio: ${renglon.rpreciou}")
                    Log.d("RegistradoraActivity", "   -> Total: ${renglon.rtotal}")
                }
            }

            // 2. NORMALIZAR TOTALES
            val totalesAntes = ventaViewModel.totales
            val totalFinalAntes = totalesAntes.totalFinal
            val totalAntes = totalesAntes.total
            // Captured before rounding so the change can be compared and logged afterwards.
            val totalVueltoAntes = totalesAntes.totalVuelto  // ← GUARDAR VALOR ORIGINAL

            // LOG ESPECIAL para vuelto ANTES de normalización
            Log.d("RegistradoraActivity", "[SAM4S VUELTO NORMALIZACIÓN] Vuelto ANTES de normalizar: $totalVueltoAntes")

            // ← NORMALIZAR RESTO DE TOTALES (SIN FORZAR 2 DECIMALES)
            totalesAntes.totalFinal = parsearDecimalRobustoConGlobales(totalesAntes.totalFinal)
            totalesAntes.total = parsearDecimalRobustoConGlobales(totalesAntes.total)
            totalesAntes.totalNeto = parsearDecimalRobustoConGlobales(totalesAntes.totalNeto)
            totalesAntes.totalImpuestos = parsearDecimalRobustoConGlobales(totalesAntes.totalImpuestos)
            totalesAntes.totalDescuentos = parsearDecimalRobustoConGlobales(totalesAntes.totalDescuentos)
            totalesAntes.totalPromociones = parsearDecimalRobustoConGlobales(totalesAntes.totalPromociones)
            totalesAntes.totalEfectivo = parsearDecimalRobustoConGlobales(totalesAntes.totalEfectivo)

            // ← NORMALIZAR VUELTO SOLO PARA FORMATEAR A 2 DECIMALES
            totalesAntes.totalVuelto = String.format(Locale.US, "%.2f", totalesAntes.totalVuelto).toDouble()

            // LOG DESPUÉS para verificar que no cambió
            Log.d("RegistradoraActivity", "[SAM4S VUELTO NORMALIZACIÓN] Vuelto DESPUÉS: ${totalesAntes.totalVuelto} (solo formateado a 2 decimales)")

            // Verificar si cambió
            if (totalVueltoAntes != totalesAntes.totalVuelto) {
                Log.w("RegistradoraActivity", "[SAM4S VUELTO] \u26A0\uFE0F VUELTO CAMBIÓ: $totalVueltoAntes -> ${totalesAntes.totalVuelto}")
            }

            Log.d("RegistradoraActivity", "💰 TOTALES NORMALIZADOS:")
            Log.d("RegistradoraActivity", "   Total final: $totalFinalAntes -> ${ventaViewModel.totales.totalFinal}")
            Log.d("RegistradoraActivity", "   Total: $totalAntes -> ${ventaViewModel.totales.total}")
            Log.d("RegistradoraActivity", "   Vuelto: $totalVueltoAntes -> ${ventaViewModel.totales.totalVuelto}")

            // 3. NORMALIZAR TARJETAS
            val tarjetasSize = ventaViewModel.tarjetas.size
            if (tarjetasSize > 0) {
                Log.d("RegistradoraActivity", "💳 Normalizando $tarjetasSize tarjetas")

                ventaViewModel.tarjetas.forEach { tarjeta ->
                    val totalAntes = tarjeta.total
                    tarjeta.total = parsearDecimalRobustoConGlobales(tarjeta.total)
                    tarjeta.totalConCoeficiente = parsearDecimalRobustoConGlobales(tarjeta.totalConCoeficiente)
                    Log.d("RegistradoraActivity", "💳 ${tarjeta.nombre}: $totalAntes -> ${tarjeta.total}")
                }
            }

            Log.d("RegistradoraActivity", "✅ Normalización SAM4S completada exitosamente")

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "❌ Error en normalización: ${e.message}", e)
        }
    }

    /**
     * The first press clears a typed amount. Only when the amount is empty or exactly "0.00" is a
     * line removed. Text such as "0" or "0.0" counts as an amount and is reset to "0.00" first.
     */
    private fun borrarImporteOItem() {
        val importeActual = tvImporte.text.toString().trim()
        if (importeActual.isNotEmpty() && importeActual != "0.00") {
            tvImporte.text = "0.00"
        } else {
            if (ventaViewModel.renglones.isNotEmpty()) {
                // Si hay un producto seleccionado en el adapter, usar esa posición
                val index = pluAdapter.getSelectedPosition()
                // Uses the selected row only if it is still within the list. Otherwise the last
                // line is removed.
                if (index >= 0 && index < ventaViewModel.renglones.size) {
                    ventaViewModel.renglones.removeAt(index)
                    // Clears the selection because indices after the removed row shift down by
                    // one.
                    pluAdapter.setSelectedPosition(-1)
                } else {
                    ventaViewModel.renglones.removeAt(ventaViewModel.renglones.size - 1)
                }
                // The adapter is refreshed before totals are recalculated, so the list and totals
                // match the shortened lines.
                pluAdapter.notifyDataSetChanged()
                actualizarTotales()
                Toast.makeText(this, getString(com.belnerel.express.R.string.item_eliminado), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, getString(com.belnerel.express.R.string.no_hay_importe_ni_tems_para_borrar), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun cargarPreferenciasTamanoFuente() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        localPOS.mpPointPlusDevice = preferences.getString("mpPointPlusDevice", "")!!
        val sharedPrefs = getSharedPreferences("AppSettings", Context.MODE_PRIVATE)
        // The size is stored as a FontSize enum name. If nothing is saved, or the name is unknown,
        // 18sp is used.
        val savedFontSize = sharedPrefs.getString("fontSize", null)

        val defaultFontSize = 18f
        val selectedFontSize = if (savedFontSize != null) {
            try {
                val fontSizeEnum = ConfigurarFuenteActivity.FontSize.valueOf(savedFontSize)
                Log.d("RegistradoraActivity", "Tamaño de fuente recuperado: $savedFontSize (${fontSizeEnum.spValue}sp)")
                fontSizeEnum.spValue
            } catch (e: IllegalArgumentException) {
                Log.e("RegistradoraActivity", "Error al obtener tamaño de fuente guardado: ${e.message}")
                Log.d("RegistradoraActivity", "Usando tamaño 18f como predeterminado debido a error")
                defaultFontSize
            }
        } else {
            Log.d("RegistradoraActivity", "No hay preferencias de fuente guardadas, usando tamaño predeterminado")
            defaultFontSize
        }

        currentFontSize = selectedFontSize

        // The size is stored in currentFontSize before applying, because aplicarTamanoFuente reads
        // it from there.
        aplicarTamanoFuente()
    }

    private fun aplicarTamanoFuente() {
        // setTextSize(Float) takes sp units. All sizes are offsets from the base. With 18: amount
        // 22, due 20, customer and clock 18.
        tvImporte.setTextSize((currentFontSize + 4f))
        tvDue.setTextSize((currentFontSize + 2f))
        tvClientePredeterminado.setTextSize((currentFontSize ))
        tvHora.setTextSize((currentFontSize * 1f))
        // Ajuste de impuestos y ajustes
        val smallFont = (currentFontSize - 1f)
        findViewById<TextView>(com.belnerel.express.R.id.subtotalValue)?.setTextSize(currentFontSize)
        findViewById<TextView>(com.belnerel.express.R.id.summaryTitle)?.setTextSize(currentFontSize )
        // These views are sized only on SAM4S. The ?. calls skip views the layout does not
        // contain. Any other exception is logged so the rest of the sizing still runs.
        if (Globales.esSAM4S()) {
            try {
                val labelTax = findViewById<TextView>(com.belnerel.express.R.id.labelTax)
                val tvTax = findViewById<TextView>(com.belnerel.express.R.id.tvTax)
                val labelAjustes = findViewById<TextView>(com.belnerel.express.R.id.labelAjustes)
                val tvAjustes = findViewById<TextView>(com.belnerel.express.R.id.tvAjustes)
                labelTax?.setTextSize(smallFont)
                tvTax?.setTextSize(currentFontSize )
                tvAjustes?.setTextSize(currentFontSize )
                labelVuelto.setTextSize(smallFont)
                // With a base of 18, change is 20 and the cashier name is 16.
                tvVuelto.setTextSize(currentFontSize + 2f)
                val cajeroFontSize = (currentFontSize - 2f)
                tvCajeroActual.setTextSize(cajeroFontSize)
                Log.d("RegistradoraActivity", "[SAM4S/PRUEBAS] Tamaño de fuente aplicado a impuestos y ajustes")
                Log.d("RegistradoraActivity", "[MEJORA] Cajero configurado 2 puntos menos: ${cajeroFontSize}sp")
            } catch (e: Exception) {
                Log.w("RegistradoraActivity", "[SAM4S/PRUEBAS] Error aplicando fuente: ${e.message}")
            }
        }
        // The list rows and icons follow the same base size as the header views.
        pluAdapter.updateFontSize(currentFontSize)
        aplicarEscaladoIconos()
        // This block only logs what was found. It changes no view.
        with(this@RegistradoraActivity) {
            Log.d("RegistradoraActivity", "=== DEBUG ELEMENTOS ===")
            val iconos = findViewById<ImageView>(com.belnerel.express.R.id.iconoPapel)
            if (iconos != null) {
                Log.d("RegistradoraActivity", "iconoPapel encontrado: ${iconos.layoutParams.width}x${iconos.layoutParams.height}")
            } else {
                Log.w("RegistradoraActivity", "iconoPapel NO encontrado")
            }
            val tvOn = findViewById<TextView>(com.belnerel.express.R.id.tvOn)
            if (tvOn != null) {
                val texto = tvOn.text
                val tamano = tvOn.textSize
                Log.d("RegistradoraActivity", "tvOn encontrado, texto: '$texto', tamaño: $tamano")
            } else {
                Log.w("RegistradoraActivity", "tvOn NO encontrado")
            }
        }
    }

    /**
     * Sizes are always derived from fixed bases (24dp, 10sp, 6dp, 5dp), never from a view's
     * current size, so calling this again gives the same result instead of compounding. Devices
     * other than SAM4S keep the layout's own sizes.
     */
    private fun aplicarEscaladoIconos()
    {
        //Aplicar solo si es SAM4S
        if(!Globales.esSAM4S()) return

        try{
            Log.d("RegistradoraActivity", "=== ESCALADO CORREGIDO - INICIO ===")
            Log.d("RegistradoraActivity", "currentFontSize: ${currentFontSize}sp")

            // Factores diferentes para cada tipo de icono
            val factorNormal = when {
                // With the default 16sp both factors are at their lowest, so the icons stay at
                // 24dp and the cajero icon shrinks to 19.2dp.
                currentFontSize <= 20f -> 1.0f
                currentFontSize <= 24f -> 1.4f
                currentFontSize <= 30f -> 1.7f
                currentFontSize >= 32f -> 2.1f
                else -> 1.0f
            }

            // Factor reducido SOLO para el icono del cajero
            val factorCajero = when {
                currentFontSize <= 20f -> 0.8f
                currentFontSize <= 24f -> 1.2f
                currentFontSize <= 30f -> 1.5f
                currentFontSize >= 32f -> 1.9f
                else -> 0.8f
            }

            Log.d("RegistradoraActivity", "Factor de escala CORREGIDO: $factorNormal")

            val density = resources.displayMetrics.density
            Log.d("RegistradoraActivity", "Density: $density")

            // Tamaño normal: 24dp * factor
            val sizeNormalDp = 24f * factorNormal

            // toInt truncates. 33.6dp at density 2.0 is 67.2px, which becomes 67px.
            val sizeNormalPx = (sizeNormalDp * density).toInt()
            Log.d("RegistradoraActivity", "Tamaño unificado: ${sizeNormalDp}dp = ${sizeNormalPx}px")

            // Aplicar el mismo tamaño a todos los iconos usando el método auxiliar (NORMALES)
            escalarImageView(sizeNormalPx, sizeNormalDp, findViewById<ImageView>(R.id.ivMenu), "ivMenu")
            escalarImageView(sizeNormalPx, sizeNormalDp, findViewById<ImageView>(R.id.iconoPapel), "iconoPapel")
            escalarImageView(sizeNormalPx, sizeNormalDp, findViewById<ImageView>(R.id.iconoImpresora), "iconoImpresora")
            escalarImageView(sizeNormalPx, sizeNormalDp, findViewById<ImageView>(R.id.iconoBateria), "iconoBateria")

            // Icono del cajero con tamaño reducido
            // Tamaño base reducido: 24dp base * factorCajero (0.8 o 1.2 o 1.5 o 1.9)
            val sizeCajeroDp = 24f * factorCajero // Esto dará: 19.2dp, 28.8dp, 36dp, 45.6dp
            val sizeCajeroPx = (sizeCajeroDp * density).toInt()

            // A missing view only logs a warning, and the remaining steps still run.
            findViewById<ImageView>(R.id.iconoCajero)?.let { icono ->
                try {
                    Log.d("RegistradoraActivity", "Escalando iconoCajero REDUCIDO - antes: ${icono.layoutParams.width}x${icono.layoutParams.height}")

                    // Ajustar tamaño con el reducido
                    val params = icono.layoutParams
                    when (params) {
                        is ConstraintLayout.LayoutParams -> {
                            params.width = sizeCajeroPx
                            params.height = sizeCajeroPx
                        }
                        is LinearLayout.LayoutParams -> {
                            params.width = sizeCajeroPx
                            params.height = sizeCajeroPx
                        }
                        else -> {
                            params.width = sizeCajeroPx
                            params.height = sizeCajeroPx
                        }
                    }

                    // Setting layoutParams back is what makes the view pick up the new width and
                    // height.
                    icono.layoutParams = params
                    icono.requestLayout()
                    icono.invalidate()

                    Log.d("RegistradoraActivity", "✓ iconoCajero escalado REDUCIDO a: ${sizeCajeroDp}dp (${sizeCajeroPx}px)")
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error escalando iconoCajero: ${e.message}")
                }
            } ?: run {
                Log.w("RegistradoraActivity", "⚠ iconoCajero no encontrado")
            }

            // tvOn también escalar con el factor normal
            findViewById<TextView>(R.id.tvOn)?.let { textView ->
                try {
                    Log.d("RegistradoraActivity", "Escalando tvOn - tamaño actual: ${textView.textSize}")

                    // Escalado normal para tvOn
                    val fontSizeOn = 10f + ((factorNormal - 1.0f) * 6f)
                    textView.textSize = fontSizeOn

                    val horizontalPaddingDp = 6f * factorNormal
                    // Only the horizontal padding scales. Vertical padding stays at 2dp so the row
                    // height is driven by the font.
                    val verticalPaddingDp = 2f
                    val paddingHorizontal = (horizontalPaddingDp * density).toInt()
                    val paddingVertical = (verticalPaddingDp * density).toInt()

                    textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
                    textView.requestLayout()
                    textView.invalidate()

                    Log.d("RegistradoraActivity", "✓ tvOn escalado a: ${fontSizeOn}sp, padding: ${horizontalPaddingDp}dp")
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error escalando tvOn: ${e.message}")
                }
            } ?: run {
                Log.w("RegistradoraActivity", "⚠ tvOn no encontrado")
            }

            // Header
            findViewById<ConstraintLayout>(R.id.header)?.let { header ->
                val paddingDp = 5f * factorNormal
                val paddingPx = (paddingDp * density).toInt()
                try {
                    header.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
                    header.requestLayout()
                    Log.d("RegistradoraActivity", "✓ Header padding: ${paddingDp}dp")
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error escalando header: ${e.message}")
                }
            }

            // Footer
            findViewById<ConstraintLayout>(R.id.footer)?.let { footer ->
                try {
                    // Only footer TextViews whose text matches the rules below are resized. All
                    // other footer views are left alone.
                    encontrarYEscalarTextViews(factorNormal, density, footer)
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error escalando footer: ${e.message}")
                }
            }

            // Refresh completo
            try {
                val rootView = findViewById<View>(android.R.id.content)
                rootView.requestLayout()
                rootView.invalidate()

                findViewById<View>(R.id.header)?.let { header ->
                    header.requestLayout()
                    header.invalidate()
                }

                findViewById<View>(R.id.footer)?.let { footer ->
                    footer.requestLayout()
                    footer.invalidate()
                }

                Log.d("RegistradoraActivity", "✅ REFRESH COMPLETO APLICADO")
            } catch (e: Exception) {
                Log.e("RegistradoraActivity", "Error en refresh completo: ${e.message}")
            }

            Log.d("RegistradoraActivity", "=== ESCALADO CORREGIDO - COMPLETADO ===")
            Log.d("RegistradoraActivity", "Iconos normales: ${sizeNormalDp}dp | Icono cajero: ${sizeCajeroDp}dp")

        }catch(e: Exception)
        {
            Log.e("RegistradoraActivity", "Error general en escalado corregido: ${e.message}", e)
        }
    }

    /**
     * A null imageView is logged and skipped. sizeDp is used only in the log messages.
     */
    private fun escalarImageView(sizePx: Int, sizeDp: Float, imageView: ImageView?, nombre: String)
    {
        imageView?.let{view ->
            try{
                Log.d("RegistradoraActivity", "Escalando $nombre - antes: ${view.layoutParams.width}x${view.layoutParams.height}")

                val params = view.layoutParams
                when(params){
                    is ConstraintLayout.LayoutParams -> {
                        params.width = sizePx
                        params.height = sizePx
                    }
                    is LinearLayout.LayoutParams ->
                    {
                        params.width = sizePx
                        params.height = sizePx
                    }
                    else -> {
                        params.width = sizePx
                        params.height = sizePx
                    }

                }

                view.layoutParams = params
                view.requestLayout()
                view.invalidate()

                Log.d("RegistradoraActivity", "✓ $nombre escalado a: ${sizeDp}dp (${sizePx}px)")
            }catch(e: Exception)
            {
                Log.e("RegistradoraActivity", "Error escalando $nombre: ${e.message}")
            }
        } ?: run {
            Log.w("RegistradoraActivity", "⚠ $nombre no encontrado")
        }
    }

    /**
     * Depth-first walk over the whole subtree. Matching uses the text shown at call time, so text
     * set later is not resized.
     */
    private fun encontrarYEscalarTextViews(factorEscala: Float, density: Float, view: View)
    {
        when (view) {
            is TextView -> {
                val textoActual = view.text.toString().trim()
                when {
                    // The trimmed text must be exactly one arrow. Arrow hints get 14sp plus 8sp
                    // per unit of factor, so 2.1 gives 22.8sp.
                    textoActual in listOf("↑", "↓") -> {
                        val fontSize = 14f + ((factorEscala - 1.0f) * 8f)
                        view.textSize = fontSize

                        val horizontalPaddingDp = 4f * factorEscala
                        val verticalPaddingDp = 2f
                        val paddingHorizontal = (horizontalPaddingDp * density).toInt()
                        val paddingVertical = (verticalPaddingDp * density).toInt()

                        view.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
                        view.requestLayout()
                        view.invalidate()

                        Log.d("RegistradoraActivity", "✓ Hint '$textoActual': ${fontSize}sp")
                    }
                    // Either spelling matches, ignoring case. The size is 16sp plus 6sp per unit
                    // of factor, so 2.1 gives 22.6sp.
                    textoActual.contains("navegar", ignoreCase = true) ||
                            textoActual.contains("navigate", ignoreCase = true) -> {
                        val fontSize = 16f + ((factorEscala - 1.0f) * 6f)
                        view.textSize = fontSize
                        view.requestLayout()
                        view.invalidate()
                        Log.d("RegistradoraActivity", "✓ Texto navegar: ${fontSize}sp")
                    }
                }
            }
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    encontrarYEscalarTextViews(factorEscala, density, view.getChildAt(i))
                }
            }
        }
    }

    private fun iniciarActualizacionHora() {
        actualizarHora()
        // The handler uses the main looper, so tvHora is always updated on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                if (isDestroyed) return
                actualizarHora()
                val calendar = Calendar.getInstance()
                // Delays until the next minute boundary instead of a fixed 60s. At :45.300 this is
                // (60-45)*1000-300 = 14700 ms.
                val millis = (60 - calendar.get(Calendar.SECOND)) * 1000 -
                        calendar.get(Calendar.MILLISECOND)
                handler.postDelayed(this, millis.toLong())
            }
        })
    }

    private fun actualizarHora()
    {
        // HH gives a 24-hour clock whatever the locale.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        tvHora.text = sdf.format(Date())
    }

    private fun cargarClientePredeterminado() {
        val database = ExpressRoomDatabase.getDatabase(this)!!

        // The observer is tied to this activity's lifecycle and runs again whenever the client
        // list changes. An empty list leaves the label and the sale's client untouched.
        database.clientesDao().traerTodosLosClientes().observe(this) { clientes ->
            if (clientes.isNotEmpty()) {
                val prefs = getSharedPreferences("ClienteSeleccionado", MODE_PRIVATE)
                val clienteIdGuardado = prefs.getString("CLIENTE_ID", "")

                // Primero el cliente guardado, luego "Consumidor Final", luego el primero
                var clientePredeterminado: Clientes? = if (!clienteIdGuardado.isNullOrEmpty()) {
                    // A saved id that no longer matches any client falls through to the next rule.
                    clientes.find { it.id == clienteIdGuardado }
                } else {
                    null
                }

                if (clientePredeterminado == null) {
                    clientePredeterminado = clientes.find {
                        it.srazonsocial.equals("Consumidor Final", ignoreCase = true)
                    }
                }

                if (clientePredeterminado == null && clientes.isNotEmpty()) {
                    clientePredeterminado = clientes[0]
                }

                clientePredeterminado?.let { cliente ->
                    tvClientePredeterminado.text = cliente.srazonsocial
                    ventaViewModel.cliente = cliente

                    // Only a "Consumidor Final" choice is written back. A fallback to the first
                    // client is shown but not saved, so the lookup is repeated on the next load.
                    if (cliente.srazonsocial.equals("Consumidor Final", ignoreCase = true)) {
                        val editor = prefs.edit()
                        editor.putString("CLIENTE_ID", cliente.id)
                        editor.apply()
                    }
                }
            }
        }
    }

    private fun cargarCajeroActual()
    {
        // Aplicar solo si es SAM4S
        if (!Globales.esSAM4S()) {
            return
        }
        // Without a stored session, cajero 1 is assumed.
        val cajeroNumero = getSharedPreferences("CajeroSession", MODE_PRIVATE)
            .getInt("cajero_actual", 1)
        tvCajeroActual.text = CajerosHelper.getNombreFormateado(this, cajeroNumero)
    }

    private fun obtenerOperadorActual():String
    {
        // Aplicar solo si es SAM4S
        if (!Globales.esSAM4S()) {
            // Devices other than SAM4S get an empty operator.
            return ""
        }
        val cajeroNumero = getSharedPreferences("CajeroSession", MODE_PRIVATE)
            .getInt("cajero_actual", 1)
        // Number 1 and any number outside 1..9 both map to "admin".
        return when (cajeroNumero) {
        1 -> "admin"
        2 -> "cajero2"
        3 -> "cajero3"
        4 -> "cajero4"
        5 -> "cajero5"
        6 -> "cajero6"
        7 -> "cajero7"
        8 -> "cajero8"
        9 -> "cajero9"
        else -> "admin"
    }
    }

    private fun obtenerNombreCajeroActual(): String {
        // Aplicar solo si es SAM4S
        if (!Globales.esSAM4S()) {
            return ""
        }

        val cajeroNumero = getSharedPreferences("CajeroSession", MODE_PRIVATE)
            .getInt("cajero_actual", 1)
        return CajerosHelper.getNombreFormateado(this, cajeroNumero)
    }

    /**
     * Manejar presión de teclas del teclado físico
     */
    private fun handleKeyPress(keyVal: String) {
        // Sonido de tecla
        KeySoundManager.playKeySound(this)

        // Manejar teclas especiales
        when (keyVal) {
            "09" -> {
                cobrar() // COBRO = 09
            }

            // Acciones rápidas
            "05" -> navigateToDiscount()
            "07" -> navigateToCliente()
            "10" -> navigateToRecargo()
            "01" -> navigateToQR()
            "02" -> navigateToCard()
            "30" -> abrirCajon()

            // Navegación
            "17" -> itemAbajo()
            "18" -> itemArriba()

            // Borrado
            "46" -> borrarImporteOItem()

            // Numeros
            "37" -> clickPopupNumerico("0")
            "38" -> clickPopupNumerico("1")
            "39" -> clickPopupNumerico("2")
            "40" -> clickPopupNumerico("3")
            "41" -> clickPopupNumerico("4")
            "42" -> clickPopupNumerico("5")
            "31" -> clickPopupNumerico("6")
            "32" -> clickPopupNumerico("7")
            "34" -> clickPopupNumerico("8")
            "33" -> clickPopupNumerico("9")
            "36" -> clickPopupNumerico("00")

            // Funcionalidades adicionales
            "43" -> navigateToMovCaja() // Movimiento de caja
            "44" -> editarItemSeleccionado() // Editar item
            "47" -> navigateToNuevoCliente() // Nuevo cliente
            "23" -> {
                // Si el modal de descuento está abierto, la tecla lo cierra; si no, abre el menú
                if (modalDescuento?.isShowing == true) {
                    modalDescuento?.dismiss()
                } else {
                    try {
                        abrirMenu()
                    } catch (e: Exception) {
                        Log.e("RegistradoraActivity", "Error abriendo menú: ${e.message}")
                        Toast.makeText(this, "Error menú: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            "11" -> abrirBuscadorRubro() // Buscador de rubro
            "15" -> navigateToPoint() // Punto
            "13" -> multiplicarCantidad() // Multiplicar cantidad
            "29" -> reimprimirUltimoComprobante() // Reimprimir último comprobante
            "45" -> avanzarPapel() // Avanzar papel
            "12" -> comprobanteFisico() // Comprobante fisico
            // Manejo de asignación directa de PLUs
            "25" -> obtenerProductoPLU("PLU1")?.let { agregarItem(it) }
            "19" -> obtenerProductoPLU("PLU2")?.let { agregarItem(it) }
            "04" -> obtenerProductoPLU("PLU6")?.let { agregarItem(it) }
            "14" -> obtenerProductoPLU("PLU9")?.let { agregarItem(it) }
            "03" -> obtenerProductoPLU("PLU3")?.let { agregarItem(it) }
            "26" -> obtenerProductoPLU("PLU4")?.let { agregarItem(it) }
            "20" -> obtenerProductoPLU("PLU5")?.let { agregarItem(it) }
            "06" -> obtenerProductoPLU("PLU12")?.let { agregarItem(it) }
            "21" -> obtenerProductoPLU("PLU8")?.let { agregarItem(it) }
            "27" -> obtenerProductoPLU("PLU7")?.let { agregarItem(it) }
            "48" -> limpiarTodo() // Limpiar todo
            "22" -> obtenerProductoPLU("PLU11")?.let { agregarItem(it) }
            "28" -> obtenerProductoPLU("PLU10")?.let { agregarItem(it) }
        } // fin del when

    } // fin handleKeyPress

    /**
     * Función para avanzar el papel de la impresora SAM4S
     */
    private fun avanzarPapel() {
        // Verificar que sea SAM4S
        if (!Globales.esSAM4S()) {
            Toast.makeText(this, 
                getString(R.string.funcion_disponible_solo_sam4s), 
                Toast.LENGTH_SHORT).show()
            return
        }
        
        try {
            // 1. Verificar estado de la impresora (protocolo)
            val estado = queState()
            if (estado != 0) {
                val mensajeError = when (estado) {
                    -1 -> "Impresora no encontrada"
                    -2 -> "Timeout de impresora"
                    1 -> "Sin papel"
                    2 -> "Sobrecalentamiento"
                    3 -> "Sobrecalentamiento o sin papel"
                    else -> "Error de impresora ($estado)"
                }
                Toast.makeText(this, "No se puede avanzar papel: $mensajeError", Toast.LENGTH_LONG).show()
                return
            }

            // 2. Proceder a avanzar papel
            Log.d("RegistradoraActivity", "Avanzando papel SAM4S...")
            
            // Hacerlo en un hilo separado para no bloquear la UI
            Thread {
                try {
                    // Usar PtUtil.printerString con caracteres de salto de línea
                    // para avanzar el papel sin imprimir texto visible
                    repeat(5) {  // 5 saltos de línea consecutivos
                        PtUtil.printerString(
                            "\n",
                            PRINT_SIZE,
                            getTtfPath("DroidSansMono.ttf")
                        )
                    }

                    runOnUiThread {
                        Toast.makeText(this, "✅ Papel avanzado", Toast.LENGTH_SHORT).show()
                    }
                    
                    Log.d("RegistradoraActivity", "✅ Papel avanzado exitosamente")
                    
                } catch (e: Exception) {
                    runOnUiThread {
                        Toast.makeText(this, "Error avanzando papel: ${e.message}", Toast.LENGTH_LONG).show()
                    }
                    Log.e("RegistradoraActivity", "Error avanzando papel: ${e.message}", e)
                }
            }.start()
            
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error iniciando avance de papel: ${e.message}")
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Incrementar en uno la cantidad del último producto ingresado
     */
    private fun multiplicarCantidad() {
        try {
            // Validar que hay items en la lista
            if (ventaViewModel.renglones.isEmpty()) {
                Toast.makeText(this, "Debe cargar un item primero", Toast.LENGTH_SHORT).show()
                return
            }

            // Obtener el último item
            val ultimoIndice = ventaViewModel.renglones.size - 1
            val ultimoItem = ventaViewModel.renglones[ultimoIndice]

            // Multiplicar cantidad (+1), recalculando subtotal, descuento y total como al volver a agregar el producto
            ultimoItem.incCantidad()

            // Notificar al adaptador y hacer scroll
            pluAdapter.notifyItemChanged(ultimoIndice)
            rvItems.scrollToPosition(ultimoIndice)

            // Actualizar totales
            actualizarTotales()

            // Mostrar mensaje informativo
            val nombreProducto = ultimoItem.snombre
            val cantidadFormateada = Globales.formatearDecimales(ultimoItem.rcantidad)
            val precioFormateado = Globales.formatearDecimales(ultimoItem.rpreciou)
            val totalFormateado = Globales.formatearDecimales(ultimoItem.rtotal)

            Toast.makeText(this, "✓ $nombreProducto: $cantidadFormateada x $$precioFormateado = $$totalFormateado",
                Toast.LENGTH_SHORT).show()

            Log.d("RegistradoraActivity", "Cantidad multiplicada - Producto: $nombreProducto, " +
                    "Nueva cantidad: ${ultimoItem.rcantidad}, Nuevo total: ${ultimoItem.rtotal}")

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error multiplicando cantidad: ${e.message}")
            Toast.makeText(this, "Error al multiplicar cantidad: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Limpiar todos los productos de la lista
     */
    private fun limpiarTodo() {
        // Verificar que sea SAM4S
        if (!Globales.esSAM4S()) {
            Toast.makeText(this,
                getString(R.string.funcion_disponible_solo_sam4s),
                Toast.LENGTH_SHORT).show()
            return
        }

        try {
            // Validar que hay items para limpiar
            if (ventaViewModel.renglones.isEmpty()) {
                Toast.makeText(this, getString(R.string.no_hay_productos_para_limpiar), Toast.LENGTH_SHORT).show()
                return
            }

            // Guardar cantidad de productos antes de limpiar
            val cantidadProductos = ventaViewModel.renglones.size

            // Limpiar todos los items
            ventaViewModel.renglones.clear()

            // Resetear acumuladores y estados
            totalRecargosAcumulado = 0.0
            totalDescuentosAcumulado = 0.0
            ultimoDescuentoPendienteSAM4S = 0.0

            // Deseleccionar item
            pluAdapter.setSelectedPosition(-1)
            pluAdapter.notifyDataSetChanged()

            // Actualizar totales
            actualizarTotales()

            // Mensaje informativo
            val mensaje = if (cantidadProductos == 1) {
                "✅ $cantidadProductos ${getString(R.string.producto_eliminado_singular)}"
            } else {
                "✅ $cantidadProductos ${getString(R.string.productos_eliminados)}"
            }
            Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show()

            Log.d("RegistradoraActivity", "Limpieza total completada - $cantidadProductos productos eliminados")

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error al limpiar todo: ${e.message}")
            Toast.makeText(this,
                "${getString(R.string.error_al_limpiar_productos)}: ${e.message}",
                Toast.LENGTH_SHORT).show()
        }
    }

    private fun abrirBuscadorRubro() {
        try {
            // Validar que hay un importe cargado antes de abrir el buscador
            val importeStr = tvImporte.text.toString().trim().replace(",", ".")
            // A comma is accepted as the decimal mark, so "12,50" parses as 12.5. Text with both
            // separators, such as "1.234,50", becomes "1.234.50" and fails to parse, and the
            // finder does not open.
            val importeValido = importeStr.toDoubleOrNull()

            if (importeValido == null || importeValido <= 0) {
                Toast.makeText(
                    this,
                    getString(R.string.primero_cargue_importe_valido),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Inflar el layout del buscador
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_buscador_rubro, null)

            val etBuscar: com.belnerel.express.componentes.NoKeyboardEditText = view.findViewById(R.id.editBuscarRubro)
            val rvRubros: RecyclerView = view.findViewById(R.id.rvRubros)
            val btnAceptar: Button = view.findViewById(R.id.btnAceptarBuscador)
            val btnCancelar: Button = view.findViewById(R.id.btnCancelarBuscador)

            rvRubros.layoutManager = LinearLayoutManager(this)
            val isSAM4S = Globales.esSAM4S()
            val departamentosManager = if (isSAM4S) {
                DepartamentosManager.getInstance(this)
            } else {
                null
            }
            // Used when the POS has no company id, so that the rubros built from departments
            // always carry one.
            val idEmpresaActual = localPOS.idEmpresa ?: "DEFAULT_EMPRESA"
            val departamentosActivos = if (isSAM4S) {
                // distinctBy keeps the first department for each id, and the sort by name runs
                // afterwards on the deduplicated list.
                departamentosManager?.obtenerDepartamentosActivos()
                    ?.distinctBy { it.id }
                    ?.sortedBy { it.nombre }
                    ?: emptyList()
            } else {
                emptyList()
            }

            // On SAM4S the finder lists only departments, so with none active there is nothing to
            // choose.
            if (isSAM4S && departamentosActivos.isEmpty()) {
                Toast.makeText(
                    this,
                    getString(R.string.departamentos_sam4s_no_disponibles),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // En SAM4S cada departamento activo se presenta como un rubro
            val listaRubrosBase = if (isSAM4S) {
                departamentosActivos.map { dep ->
                    Productos(
                        id = "DEPT_${dep.id}",
                        idempresa = idEmpresaActual,
                        scodproducto = "DEPT_${dep.id}",
                        snombre = dep.nombre,
                        rpreciou = importeValido,
                        rtopedescuento = 100.0
                    ).apply {
                        sfamilia = "DEPARTAMENTO"
                        splutext = "DEPT:${dep.id}"
                        rporciva = dep.iva
                        // The internal tax is copied only when it is a percentage. A fixed amount
                        // is left as null.
                        rvalorimpinterno = if (dep.impuestoInternoEsPorcentaje) dep.impuestoInterno else null
                    }
                }
                    .toMutableList()
            } else {
                arrRubros.toMutableList()
            }

            if (listaRubrosBase.isEmpty()) {
                Toast.makeText(
                    this,
                    getString(R.string.no_hay_productos_cargados),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            if (Globales.esSAM4S()) {
                rvRubros.setHasFixedSize(true)
                rvRubros.setItemViewCacheSize(20)
            }

            rubrosAdapterGlobal = RubrosAdapter(listaRubrosBase.toMutableList()) { selectedRubroItem ->
                val posicionEnFiltrado = rubrosFilterados.indexOf(selectedRubroItem)
                if (posicionEnFiltrado >= 0) {
                    rubrosAdapterGlobal?.setSelectedPosition(posicionEnFiltrado)
                    rubroSeleccionadoGlobal = selectedRubroItem
                    posicionLista = posicionEnFiltrado
                }
            }
            rvRubros.adapter = rubrosAdapterGlobal

            // Estados del buscador: panel actual y nivel de navegación dentro del panel
            val panelPrincipal = Ref.IntRef()
            val nivelInterno = Ref.IntRef()
            val categoriaSeleccionada = Ref.IntRef()
            val esTeclaQWERTY = Ref.BooleanRef().apply { element = true } // true = QWERTY (texto), false = teclado numérico
            val canCapital = Ref.BooleanRef()

            posicionLista = 0
            rubroSeleccionadoGlobal = null

            // 🔥 INICIALIZAR rubrosFilterados con todos los rubros al abrir el modal
            rubrosFilterados = ArrayList(listaRubrosBase)
            Log.d("BuscadorRubro", "Estado inicial - Panel: ${panelPrincipal.element}, Nivel: ${nivelInterno.element}")

            // Configuración del EditText para búsqueda
            etBuscar.isFocusable = true
            etBuscar.isFocusableInTouchMode = true
            // Deshabilitar silenciosamente el teclado virtual nativo
            etBuscar.setAutoVirtualKeyboardEnabled(false)

            // Bloquear teclado nativo en SAM4S
            if (Globales.esSAM4S()) {
                etBuscar.setForceBlockSoftKeyboard(true)
            }

            // TextWatcher para filtrar en tiempo real
            etBuscar.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The lambda captures panelPrincipal and nivelInterno as variables, so it
                    // reads their values when the text changes, not when the watcher was added.
                    filtrarRubros(listaRubrosBase, this@RegistradoraActivity, rvRubros, panelPrincipal.element, nivelInterno.element, s.toString())
                }
                override fun afterTextChanged(s: android.text.Editable?) {}
            })

            btnAceptar.setOnClickListener {
                try {
                    // Fallback order: the adapter's own selection first, then the item at
                    // posicionLista in the filtered list, then rubroSeleccionadoGlobal. Each
                    // filter resets posicionLista to 0, so a non-empty list always yields its
                    // first item before the last fallback is reached.
                    val rubroSeleccionado = rubrosAdapterGlobal?.getSelectedRubro()
                        ?: if (posicionLista >= 0 && posicionLista < rubrosFilterados.size) rubrosFilterados[posicionLista] else null
                        ?: rubroSeleccionadoGlobal

                    if (rubroSeleccionado != null) {
                        // Un departamento se vende con su IVA y su monto máximo
                        if (rubroSeleccionado.id.startsWith("DEPT_")) {
                            rubroSeleccionadoGlobal = rubroSeleccionado
                            abrirBuscadorRubroAceptar(isSAM4S, departamentosManager, idEmpresaActual, it)
                            return@setOnClickListener
                        }
                        // Normalizar categoría en mayúsculas
                        rubroSeleccionado.sfamilia = rubroSeleccionado.sfamilia?.uppercase()

                        // Formatear importe
                        val importeRaw = tvImporte.text.toString().trim().replace(",", ".")
                        // An unparsable amount turns into 0.0 here instead of stopping. The check
                        // made when the finder opened is the only one that rejects it.
                        val importeValue = importeRaw.toDoubleOrNull() ?: 0.0
                        // Converts the amount to whole cents, rounding down. "12,50" becomes 1250
                        // and "3.999" becomes 399, so the rvalor of the new product holds cents.
                        val importeInt = kotlin.math.floor(importeValue * 100).toInt()
                        val importeFormateado = importeInt.toString()

                        // Preservar impuestos originales de la categoría
                        val impuestosDinamicos = rubroSeleccionado.rvalorimpinterno

                        // The id is built from sfamilia, not from the item, so rubros of one
                        // family share it and only snombre tells them apart.
                        val productoDinamico = Productos(
                            id = rubroSeleccionado.sfamilia?.let { "DINAMICO_$it" } ?: "DINAMICO",
                            scodproducto = rubroSeleccionado.sfamilia?.let { "DINAMICO_$it" } ?: "DINAMICO",
                            snombre = rubroSeleccionado.snombre ?: "SIN CATEGORÍA".uppercase(),
                            idempresa = idEmpresaActual,
                            sfamilia = rubroSeleccionado.sfamilia ?: "",
                            rpreciou = importeFormateado.toDoubleOrNull() ?: 0.0
                        ).apply {
                            // Asignar explícitamente impuestos dinámicos después de datos clave
                            rvalorimpinterno = impuestosDinamicos
                        }

                        // Agregar el producto dinámico a la venta con el importe cargado
                        agregarItem(productoDinamico)
                        Log.d("BuscadorRubro", "Producto dinámico almacenado global: ${productoDinamico.id} - ${productoDinamico.snombre}")

                        // CERRAR SOLO EL MODAL - SIN teclado virtual en cajeros
                        modalBuscadorRubro?.dismiss()
                        modalBuscadorRubro = null
                    }
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error en btnAceptar: ${e.message}")
                }
            }

            btnCancelar.setOnClickListener {
                modalBuscadorRubro?.dismiss()
                modalBuscadorRubro = null
            }

            // 🔥 AhORA Inicializar el modal ANTES de usarlo en listeners
            val builder = AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .setOnKeyListener { dialog, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        modalBuscadorRubro?.dismiss()
                        modalBuscadorRubro = null
                        true
                    } else {
                        false
                    }
                }

            // The dialog must exist before its window is configured and before the show and
            // dismiss listeners are attached below.
            modalBuscadorRubro = builder.create()

            // Configurar modal en pantalla completa con modo inmersivo
            val decorView = modalBuscadorRubro?.window?.decorView
            decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

            // SAM4S: suprimir el teclado nativo al mostrar el modal y usar un handler propio
            // mientras el modal está abierto, restaurando el original al cerrarlo
            if (Globales.esSAM4S()) {
                modalBuscadorRubro?.setOnShowListener { dialog ->
                    if (Globales.esSAM4S()) {
                        // Suprimir auto-show inmediatamente cuando se abre el modal
                        // Esto previene que Android muestre el teclado nativo al obtener foco
                        etBuscar.suppressNextAutoShow()
                    }
                }

                // Guardar el handler original para restaurarlo en onDismiss
                val originalHandlerKeyOff = handlerKeyOff

                val modalHandler = RegistradoraActivityAbrirBuscadorRubroModalHandler(
                    etBuscar, panelPrincipal, nivelInterno, categoriaSeleccionada, this, btnAceptar, btnCancelar,
                    canCapital, esTeclaQWERTY, listaRubrosBase, rvRubros, view, Looper.getMainLooper()
                )
                handlerKeyOff = modalHandler

                modalBuscadorRubro?.setOnDismissListener { dialog ->
                    modalBuscadorRubro = null

                    // 🔥 RESTAURAR el handlerKeyOff original
                    handlerKeyOff = originalHandlerKeyOff
                }
            } else {
                modalBuscadorRubro?.setOnDismissListener {
                    modalBuscadorRubro = null
                }
            }

            // Configurar tamaño del modal para pantalla completa
            modalBuscadorRubro?.window?.let { window ->
                val anchoPantalla = resources.displayMetrics.widthPixels
                val altoPantalla = resources.displayMetrics.heightPixels
                // 95% of the screen width and 90% of the height. On a 1080×1920 screen this gives
                // 1026×1728.
                val anchoModal = (anchoPantalla * 0.95).toInt()
                val altoModal = (altoPantalla * 0.9).toInt()
                window.setLayout(anchoModal, altoModal)
            }

            // Mostrar modal
            modalBuscadorRubro?.show()

            // 🔥 Modal abierto SIN mostrar teclado - Esperar a que CashTend se pulse

            // Inicializar estados y filtrar
            panelPrincipal.element = 0
            nivelInterno.element = 0
            posicionLista = 0
            categoriaSeleccionada.element = 0
            esTeclaQWERTY.element = true  // QWERTY por defecto
            canCapital.element = false

            // Actualizar indicadores visuales inicial
            actualizarIndicadoresBuscador(view, esTeclaQWERTY.element)

            // Aplicar filtro inicial
            filtrarRubros(listaRubrosBase, this, rvRubros, panelPrincipal.element, nivelInterno.element, "")

            // 🔥 INICIALIZAR rubroSeleccionadoGlobal con el primer rubro de la lista
            if (rubrosFilterados.isNotEmpty() && rubroSeleccionadoGlobal == null) {
                rubroSeleccionadoGlobal = rubrosFilterados[0]
                val familiaLog = rubroSeleccionadoGlobal?.sfamilia
                val productoLog = rubroSeleccionadoGlobal?.snombre
                Log.d("BuscadorRubro", "Modal abierto - Selección inicial: Familia: '$familiaLog' - Producto: '$productoLog'")
            }

            // Actualizar el foco del buscador según el estado inicial
            actualizarFocoBuscador(etBuscar, btnAceptar, btnCancelar, this, panelPrincipal, nivelInterno, rvRubros, categoriaSeleccionada)
            Log.d("BuscadorRubro", "Modal mostrado SIN foco automático en EditText - espera CashTend para mostrar teclado")
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error abriendo buscador de rubro: ${e.message}")
            android.widget.Toast.makeText(this, "Error: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

	/* ======================================================================
	   MÉTODOS DE AYUDA PARA EL BUSCADOR DE RUBROS
	   ====================================================================== */

	private fun actualizarIndicadoresBuscador(view: View, esTeclaQWERTY: Boolean) {
		try {
			// Buscar TextView del indicador de teclado en el layout dialog_buscador_rubro.xml
			val tvTecladoModo = view.findViewById<TextView>(R.id.tvTeclado)

			tvTecladoModo?.text = when {
				// When the virtual keyboard is open, it overrides the QWERTY or numeric flag for
				// both the label and the log.
				VirtualKeyboardDialog.isActive() -> "KEY"
				esTeclaQWERTY -> "ABC"
				else -> "123"
			}

			val modoTeclado = when {
				VirtualKeyboardDialog.isActive() -> "VIRTUAL"
				esTeclaQWERTY -> "QWERTY"
				else -> "NUMÉRICO"
			}
			Log.d("BuscadorRubro", "Modo teclado: $modoTeclado")
		} catch (e: Exception) {
			Log.e("BuscadorRubro", "Error actualizando indicadores: ${e.message}")
		}
	}

	internal fun filtrarRubros(
		rubros: List<Productos>,
		activity: RegistradoraActivity,
		rvRubros: RecyclerView,
		panelPrincipal: Int,
		nivelInterno: Int,
		textoFiltro: String
	) {
		Log.d("BuscadorRubro", "Filtrando con texto: '$textoFiltro'")
		Log.d("BuscadorRubro", "Total rubros disponibles: ${rubros.size}")

		val lista = if (textoFiltro.isEmpty()) {
			// Todos los rubros cuando no hay texto
			rubros.toMutableList()
		} else {
			// Filtrar rubros que incluyan el texto de búsqueda (case-insensitive)
			rubros.filter { producto ->
				producto.snombre?.contains(textoFiltro, ignoreCase = true) == true
			}.toMutableList()
		}

		activity.rubrosFilterados = lista
		Log.d("BuscadorRubro", "Rubros filtrados: ${lista.size}")

		// IMPORTANTE: Actualizar el adapter con la lista filtrada
		if (Globales.esSAM4S()) {
			// On SAM4S the adapter update is queued on the RecyclerView. It reads rubrosFilterados
			// when it runs, so if several filters happen before then, only the latest list is
			// shown.
			rvRubros.post {
				activity.rubrosAdapterGlobal?.updateList(activity.rubrosFilterados)
			}
		} else {
			activity.rubrosAdapterGlobal?.updateList(activity.rubrosFilterados)
		}

		// Resetear posición cuando se filtra
		activity.posicionLista = 0

		// CRITICAL: Actualizar rubroSeleccionadoGlobal cuando se filtran rubros
		if (activity.rubrosFilterados.isNotEmpty()) {
			activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[0]
			val familia = activity.rubroSeleccionadoGlobal?.sfamilia ?: "null"
			val producto = activity.rubroSeleccionadoGlobal?.snombre ?: "null"
			Log.d("BuscadorRubro", "filtrarRubros - Inicializando rubroSeleccionadoGlobal: Familia: '$familia' - Producto: '$producto'")

			// Marcar el primer item como seleccionado
			if (panelPrincipal == 0 && nivelInterno == 1) {
				activity.rubrosAdapterGlobal?.setSelectedPosition(0)
			}
		} else {
			activity.rubroSeleccionadoGlobal = null
			Log.d("BuscadorRubro", "filtrarRubros - No hay rubros, rubroSeleccionadoGlobal = null")
		}
	}

	private fun agregarTextoBusqueda(
		esTeclaQWERTY: Ref.BooleanRef,
		editText: com.belnerel.express.componentes.NoKeyboardEditText,
		view: View,
		rubros: List<Productos>,
		activity: RegistradoraActivity,
		rvRubros: RecyclerView,
		panelPrincipal: Int,
		nivelInterno: Int,
		texto: String
	) {
		try {
			// Auto-activar QWERTY si está en modo numérico
			if (!esTeclaQWERTY.element) {
				esTeclaQWERTY.element = true
				actualizarIndicadoresBuscador(view, esTeclaQWERTY.element)
				Log.d("BuscadorRubro", "Auto-activado QWERTY para búsqueda de texto")
			}

			val start = editText.selectionStart
			val end = editText.selectionEnd
			val txt = editText.text

			// A selected range is replaced by the new text. Otherwise the text is inserted at the
			// cursor.
			if (start != end) {
				txt?.replace(start, end, texto)
			} else {
				txt?.insert(start, texto)
			}

			val textoFiltro = txt?.toString() ?: ""
			filtrarRubros(rubros, activity, rvRubros, panelPrincipal, nivelInterno, textoFiltro)
			Log.d("BuscadorRubro", "Texto después de agregar '$texto': '$textoFiltro'")
		} catch (e: Exception) {
			Log.e("RegistradoraActivity", "Error agregando texto: ${e.message}")
		}
	}

	private fun backspaceBusqueda(
		editText: com.belnerel.express.componentes.NoKeyboardEditText,
		rubros: List<Productos>,
		activity: RegistradoraActivity,
		rvRubros: RecyclerView,
		panelPrincipal: Int,
		nivelInterno: Int
	) {
		try {
			val start = editText.selectionStart
			val end = editText.selectionEnd
			val txt = editText.text

			// Deletes the selection if there is one, otherwise the character before the cursor.
			// With the cursor at position 0 nothing is removed, but the list is still refiltered.
			if (start != end) {
				txt?.replace(start, end, "")
			} else if (start > 0) {
				txt?.replace(start - 1, start, "")
			}

			val textoFiltro = txt?.toString() ?: ""
			filtrarRubros(rubros, activity, rvRubros, panelPrincipal, nivelInterno, textoFiltro)
			Log.d("BuscadorRubro", "Texto después de borrar: '$textoFiltro'")
		} catch (e: Exception) {
			Log.e("RegistradoraActivity", "Error borrando texto: ${e.message}")
		}
	}

	private fun showVirtualKeyboardForBusqueda(
		et: com.belnerel.express.componentes.NoKeyboardEditText,
		rubros: List<Productos>,
		activity: RegistradoraActivity,
		rvRubros: RecyclerView,
		panelPrincipal: Int,
		nivelInterno: Int
	): Boolean {
		try {
			// Dar foco al campo sin que se muestre el teclado nativo
			if (!et.isFocused) {
				// Suppressing before requestFocus keeps the native keyboard from popping up when
				// the field takes focus.
				et.suppressNextAutoShow()
				et.requestFocus()
			}

			// Posted so that it runs after the focus change. If a virtual keyboard is already
			// open, a second one is not shown.
			et.post {
				if (!VirtualKeyboardDialog.isActive()) {
					VirtualKeyboardDialog.showFor(et) {
						// Al cerrar el teclado virtual, refiltrar con el texto actual
						filtrarRubros(rubros, activity, rvRubros, panelPrincipal, nivelInterno, et.text?.toString() ?: "")
					}
					Log.d("BuscadorRubro", "Teclado virtual mostrado para búsqueda")
				}
			}
		} catch (e: Exception) {
			Log.e("BuscadorRubro", "Error mostrando teclado virtual: ${e.message}")
		}
		// Always reports the event as handled, even when showing the keyboard failed.
		return true
	}

    /**
     * Actualiza el foco visual del buscador según el panel, el nivel y el botón enfocados.
     */
    private fun actualizarFocoBuscador(
        searchInput: NoKeyboardEditText,
        buscarRubroButton: Button,
        limpiarButton: Button,
        activity: RegistradoraActivity,
        focusedPanel: Ref.IntRef,
        focusedGridLevel: Ref.IntRef,
        rubrosRecyclerView: RecyclerView,
        focusedButton: Ref.IntRef
    ) {
        // Both buttons and the field go back to default styling before the focused one is painted.
        // Without this reset, a button focused earlier would keep footer_background.
        searchInput.setBackgroundResource(R.drawable.importe_display_background)
        buscarRubroButton.alpha = 1.0f
        limpiarButton.alpha = 1.0f
        // The activity is passed as the Context used to resolve colors.
        val context: Context = activity
        buscarRubroButton.setBackgroundColor(ContextCompat.getColor(context, R.color.background))
        limpiarButton.setBackgroundColor(ContextCompat.getColor(context, R.color.background))
        buscarRubroButton.setTextColor(ContextCompat.getColor(context, R.color.white))
        limpiarButton.setTextColor(ContextCompat.getColor(context, R.color.white))
        // Panel 0 is the search area and panel 1 the buttons; any other value leaves only the
        // reset styling.
        when (focusedPanel.element) {
            0 -> { // Panel de búsqueda
                when (focusedGridLevel.element) {
                    0 -> searchInput.requestFocus() // Campo de búsqueda
                    1 -> { // Lista de rubros: marca y muestra la posición actual
                        if (Globales.esSAM4S()) {
                            // posicionLista must be a valid index into rubrosFilterados; outside
                            // that range the adapter, scroll and selection are left as they were.
                            if (activity.posicionLista >= 0 && activity.posicionLista < activity.rubrosFilterados.size) {
                                activity.rubrosAdapterGlobal?.setSelectedPosition(activity.posicionLista)
                                rubrosRecyclerView.scrollToPosition(activity.posicionLista)
                                activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                            }
                        } else if (activity.posicionLista < activity.rubrosFilterados.size) {
                            activity.rubrosAdapterGlobal?.setSelectedPosition(activity.posicionLista)
                            rubrosRecyclerView.scrollToPosition(activity.posicionLista)
                            activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                        }
                    }
                }
            }
            1 -> { // Panel de botones
                when (focusedButton.element) {
                    0 -> {
                        // Only the focused button gets footer_background; the other keeps the
                        // default set at the top.
                        buscarRubroButton.setBackgroundColor(ContextCompat.getColor(context, R.color.footer_background))
                        buscarRubroButton.setTextColor(ContextCompat.getColor(context, R.color.white))
                        buscarRubroButton.alpha = 1.0f
                        limpiarButton.alpha = 1.0f
                        Log.d("BuscadorRubro", "Pintando ACEPTAR con footer_background")
                    }
                    1 -> {
                        limpiarButton.setBackgroundColor(ContextCompat.getColor(context, R.color.footer_background))
                        limpiarButton.setTextColor(ContextCompat.getColor(context, R.color.white))
                        limpiarButton.alpha = 1.0f
                        buscarRubroButton.alpha = 1.0f
                        Log.d("BuscadorRubro", "Pintando CANCELAR con footer_background")
                    }
                }
            }
        }
    }

    /**
     * Handler de teclas.
     */
    internal fun handleBuscadorKeyPress(
        searchInput: NoKeyboardEditText,
        focusedPanel: Ref.IntRef,
        focusedGridLevel: Ref.IntRef,
        focusedButton: Ref.IntRef,
        activity: RegistradoraActivity,
        buscarRubroButton: Button,
        limpiarButton: Button,
        mayusculasActivas: Ref.BooleanRef,
        teclarioMayusculas: Ref.BooleanRef,
        rubrosFiltrados: List<Productos>,
        rubrosRecyclerView: RecyclerView,
        rootView: View,
        code: String
    ) {
        // Navigation and selection use activity.rubrosFilterados, while the text, backspace and
        // keyboard helpers receive the rubrosFiltrados parameter. Changes to focusedPanel,
        // focusedGridLevel, focusedButton and the two keyboard flags are made through the Ref
        // holders, so the caller sees them after return. Each navigation key returns once it is
        // handled.
        try {
            // Key codes reach the virtual keyboard dialog first; when it consumes one, no focus,
            // list or text state here changes for that key.
            if (com.belnerel.express.componentes.VirtualKeyboardDialog.dispatchPhysicalKey(code)) return
            // Teclas de navegación: se procesan en cualquier panel
            when (code) {
                // Izquierda: retrocede en la lista o alterna el botón enfocado
                "21" -> {
                    when (focusedPanel.element) {
                        0 -> { // Panel de búsqueda
                            when (focusedGridLevel.element) {
                                1 -> {
                                    if (Globales.esSAM4S()) {
                                        // Left at position 0 leaves the list, returns focus to the
                                        // search field and clears the selection, so nothing stays
                                        // selected outside the list.
                                        if (activity.posicionLista > 0) {
                                            activity.posicionLista--
                                            if (activity.posicionLista < activity.rubrosFilterados.size) {
                                                activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                                            }
                                        } else {
                                            // Salir de la lista cuando llegue al inicio
                                            focusedGridLevel.element = 0
                                            activity.rubroSeleccionadoGlobal = null
                                        }
                                    } else {
                                        if (activity.posicionLista > 0) {
                                            activity.posicionLista--
                                            activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                                        } else {
                                            focusedGridLevel.element = 0
                                            activity.rubroSeleccionadoGlobal = null
                                        }
                                    }
                                }
                            }
                        }
                        1 -> { // Panel de botones: alterna entre los dos botones
                            // There are only two buttons, so left and right both toggle between
                            // index 0 and 1.
                            focusedButton.element = if (focusedButton.element == 0) 1 else 0
                        }
                    }
                    // Every navigation key repaints, even when position or button did not change,
                    // so the highlight always matches the Ref values.
                    actualizarFocoBuscador(searchInput, buscarRubroButton, limpiarButton, activity, focusedPanel, focusedGridLevel, rubrosRecyclerView, focusedButton)
                    return
                }
                // Derecha: entra a la lista o avanza en ella, o alterna el botón enfocado
                "22" -> {
                    when (focusedPanel.element) {
                        0 -> { // Panel de búsqueda
                            when (focusedGridLevel.element) {
                                0 -> { // Campo de búsqueda: pasa al primer rubro de la lista
                                    // An empty result list never becomes focusable, so list level
                                    // 1 is reached only with at least one rubro, starting at index
                                    // 0.
                                    if (activity.rubrosFilterados.isNotEmpty()) {
                                        focusedGridLevel.element = 1
                                        activity.posicionLista = 0
                                        activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[0]
                                    }
                                }
                                1 -> { // Navegando en lista de rubros
                                    if (Globales.esSAM4S()) {
                                        // Right stops at the last item and does not wrap. For
                                        // example, with 5 rubros, position 4 stays at 4.
                                        if (activity.posicionLista < activity.rubrosFilterados.size - 1) {
                                            activity.posicionLista++
                                            if (activity.posicionLista < activity.rubrosFilterados.size) {
                                                activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                                            }
                                        }
                                    } else {
                                        if (activity.posicionLista < activity.rubrosFilterados.size - 1) {
                                            activity.posicionLista++
                                            activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                                        }
                                    }
                                }
                            }
                        }
                        1 -> { // Panel de botones: alterna entre los dos botones
                            focusedButton.element = if (focusedButton.element == 0) 1 else 0
                        }
                    }
                    actualizarFocoBuscador(searchInput, buscarRubroButton, limpiarButton, activity, focusedPanel, focusedGridLevel, rubrosRecyclerView, focusedButton)
                    return
                }
                "23" -> {
                    // Cerrar el modal del buscador
                    activity.modalBuscadorRubro?.dismiss()
                    // Clearing the reference makes a repeated close key a no-op, because the safe
                    // call skips the missing dialog.
                    activity.modalBuscadorRubro = null
                    return
                }
                "28" -> {
                    // Enfocar en el campo de búsqueda
                    focusedPanel.element = 0 // Panel de búsqueda
                    // This jumps to the search field from any panel; focusedButton keeps its value
                    // for the next visit to the buttons.
                    focusedGridLevel.element = 0 // Campo de búsqueda
                    actualizarFocoBuscador(searchInput, buscarRubroButton, limpiarButton, activity, focusedPanel, focusedGridLevel, rubrosRecyclerView, focusedButton)
                    return
                }
                "09" -> {
                    // Confirmar según el panel y el nivel enfocados
                    when (focusedPanel.element) {
                        0 -> {
                            when (focusedGridLevel.element) {
                                0 -> {
                                    // Desde el campo de búsqueda: abrir teclado virtual o pasar a la lista
                                    if (searchInput.isFocused && !com.belnerel.express.componentes.VirtualKeyboardDialog.isActive()) {
                                        // With the field focused and no virtual keyboard open,
                                        // this opens the keyboard. Otherwise it enters the list,
                                        // and only when the list has items.
                                        showVirtualKeyboardForBusqueda(searchInput, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element)
                                    } else if (activity.rubrosFilterados.isNotEmpty()) {
                                        focusedGridLevel.element = 1
                                        activity.posicionLista = 0
                                        // posicionLista is reset to 0 but rubroSeleccionadoGlobal
                                        // is not set here; the repaint at list level assigns it
                                        // from the first item.
                                        actualizarFocoBuscador(searchInput, buscarRubroButton, limpiarButton, activity, focusedPanel, focusedGridLevel, rubrosRecyclerView, focusedButton)
                                    }
                                }
                                1 -> {
                                    // Desde la lista de rubros: seleccionar el rubro actual y aceptar
                                    if (activity.posicionLista >= 0 && activity.posicionLista < activity.rubrosFilterados.size) {
                                        activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                                        Log.d("BuscadorRubro", "Seleccionando rubro: Familia: '${activity.rubroSeleccionadoGlobal?.sfamilia}' - Producto: '${activity.rubroSeleccionadoGlobal?.snombre}'")
                                        Log.d("BuscadorRubro", "Posición: ${activity.posicionLista} de ${activity.rubrosFilterados.size}")
                                        // performClick runs the accept button's listener as if it
                                        // were pressed, after rubroSeleccionadoGlobal has been
                                        // assigned.
                                        buscarRubroButton.performClick()
                                    }
                                }
                            }
                        }
                        1 -> {
                            // Panel de botones: OK
                            when (focusedButton.element) {
                                0 -> {
                                    // Button 0 is the accept button and button 1 the clear button,
                                    // matching the log labels ACEPTAR and CANCELAR.
                                    buscarRubroButton.performClick()
                                }
                                1 -> {
                                    limpiarButton.performClick()
                                }
                            }
                        }
                    }
                    return
                }
                "06" -> {
                    // Entering the button panel always focuses button 0, the one logged as
                    // ACEPTAR.
                    focusedPanel.element = 1 // Panel de botones
                    focusedButton.element = 0
                    actualizarFocoBuscador(searchInput, buscarRubroButton, limpiarButton, activity, focusedPanel, focusedGridLevel, rubrosRecyclerView, focusedButton)
                    return
                }
                "43" -> {
                    // Abrir teclado virtual solo desde el campo de búsqueda enfocado
                    if (searchInput.isFocused && focusedPanel.element == 0 && focusedGridLevel.element == 0) {
                        showVirtualKeyboardForBusqueda(searchInput, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element)
                    }
                    return
                }
            }
            // Only keys not handled by the navigation block reach this point.
            Log.d("BuscadorRubro", "Tecla recibida: $code, Panel: ${focusedPanel.element}, Nivel: ${focusedGridLevel.element}")
            // Teclas de texto: solo con el campo de búsqueda enfocado
            if (focusedPanel.element == 0 && focusedGridLevel.element == 0) {
                when (code) {
                    "02" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "P" else "p")
                    "03" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "O" else "o")
                    "04" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "L" else "l")
                    "07" -> {
                        // Agregar carácter "@"
                        val char = "@"
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, char)
                    }
                    "11" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "A" else "a")
                    "12" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "Q" else "q")
                    "13" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "E" else "e")
                    "14" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, "-")
                    }
                    "15" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, " ")
                    "17" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "C" else "c")
                    "18" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "D" else "d")
                    "19" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "I" else "i")
                    "20" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "K" else "k")
                    "25" -> {
                        agregarTextoBusqueda(
                            teclarioMayusculas,
                            searchInput,
                            rootView,
                            rubrosFiltrados,
                            activity,
                            rubrosRecyclerView,
                            focusedPanel.element,
                            focusedGridLevel.element,
                            if (mayusculasActivas.element) "U" else "u"
                        )
                    }
                    "26" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "J" else "j")
                    "27" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "M" else "m")
                    "30" -> {
                        // Alterna entre teclado QWERTY y numérico; al salir de QWERTY se desactivan las mayúsculas
                        teclarioMayusculas.element = !teclarioMayusculas.element
                        // Leaving QWERTY also turns capitals off, so capitals never stay active
                        // while the numeric keyboard is in use.
                        if (!teclarioMayusculas.element) {
                            mayusculasActivas.element = false
                        }
                        // The indicators are refreshed before the toast, so they show the new
                        // keyboard mode right away.
                        actualizarIndicadoresBuscador(rootView, teclarioMayusculas.element)
                        Toast.makeText(activity, "Teclado ${if (teclarioMayusculas.element) "QWERTY" else "NUMÉRICO"} activado", Toast.LENGTH_SHORT).show()
                    }
                    "29" -> {
                        // Toggle Mayúsculas: SOLO funciona si teclado QWERTY está activo
                        if (teclarioMayusculas.element) {
                            // Capitals change only the letter keys; "@", "-", space, ".", "0" and
                            // "00" insert the same text either way.
                            mayusculasActivas.element = !mayusculasActivas.element
                            actualizarIndicadoresBuscador(rootView, teclarioMayusculas.element)
                            Toast.makeText(activity, "Mayúsculas ${if (mayusculasActivas.element) "activadas" else "desactivadas"}", Toast.LENGTH_SHORT).show()
                        }
                        // Si no hay teclado QWERTY activo, la tecla 29 no hace nada
                    }
                    "31" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "H" else "h")
                    }
                    "32" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "R" else "r")
                    }
                    "33" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "Y" else "y")
                    }
                    "34" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "T" else "t")
                    }
                    "35" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, ".")
                    }
                    "36" -> {
                        // This key adds two characters in one call.
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, "00")
                    }
                    "37" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, "0")
                    }
                    "38" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "V" else "v")
                    }
                    "39" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "B" else "b")
                    }
                    "40" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "N" else "n")
                    }
                    "41" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "F" else "f")
                    }
                    "42" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "G" else "g")
                    }
                    "44" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "X" else "x")
                    }
                    "45" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "S" else "s")
                    }
                    "46" -> {
                        // Borrar el último carácter de la búsqueda
                        backspaceBusqueda(searchInput, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element)
                    }
                    "47" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "Z" else "z")
                    }
                    "48" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel.element, focusedGridLevel.element, if (mayusculasActivas.element) "W" else "w")
                    }
                    else -> {
                        // Unmapped codes are only logged and change no state.
                        Log.d("BuscadorRubro", "Tecla no reconocida: $code")
                    }
                }
            } else {
                Log.d("BuscadorRubro", "No procesando texto - Panel: ${focusedPanel.element}, Nivel: ${focusedGridLevel.element}")
            }
        } catch (e: Exception) {
            // Any exception ends handling of this key and only its message is logged. State
            // already changed before the failure stays as it is.
            Log.e("BuscadorRubro", "Error en handleBuscadorKeyPress: ${e.message}")
        }
    }

    /**
     * Adds the item held in rubroSeleccionadoGlobal. When incluirDepartamentos is true, an id with
     * the "DEPT_" prefix is turned into a product priced at the amount in tvImporte. When it is
     * false, that id is added as a regular product. Every rejected path returns early and leaves
     * the search dialog open.
     */
    private fun abrirBuscadorRubroAceptar(
        incluirDepartamentos: Boolean,
        departamentosManager: DepartamentosManager?,
        idEmpresa: String,
        ignored: android.view.View
    ) {
        // Usar la variable global directamente
        val selectedItem = rubroSeleccionadoGlobal

        Log.d(
            "BuscadorRubro", "btnAceptar clickeado - rubroSeleccionadoGlobal: " +
                    "Familia: '${selectedItem?.sfamilia}' - Producto: '${selectedItem?.snombre}'"
        )

        // Verificar que hay un item seleccionado
        if (selectedItem != null) {
            // Verificar si es un departamento
            if (incluirDepartamentos && selectedItem.id.startsWith("DEPT_")) {
                // With no manager, a department selection is ignored silently and no toast is
                // shown.
                if (departamentosManager == null) return

                val departamentoId = selectedItem.id.removePrefix("DEPT_")
                val departamento = departamentosManager.obtenerDepartamentoPorId(departamentoId)

                if (departamento == null) {
                    Log.w("BuscadorRubro", "Departamento no encontrado para ID: $departamentoId")
                    Toast.makeText(
                        this, getString(
                            R.string.departamento_no_encontrado, departamentoId
                        ), Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // A comma is accepted as the decimal separator, so "12,50" becomes 12.5. Empty,
                // non-numeric, zero or negative amounts are rejected.
                val importeVenta = tvImporte.text.toString().trim().replace(",", ".").toDoubleOrNull()
                if (importeVenta == null || importeVenta <= 0) {
                    Toast.makeText(
                        this,
                        getString(R.string.primero_cargue_importe_valido),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // Validar el monto según el departamento
                val mensajeValidacion =
                    departamentosManager.obtenerMensajeValidacionMonto(departamento, importeVenta)
                // A non-null message means the manager rejected this amount for the department.
                if (mensajeValidacion != null) {
                    Toast.makeText(this, mensajeValidacion, Toast.LENGTH_LONG).show()
                    return
                }

                // Crear producto temporal desde departamento
                val productoDepartamento = departamento.toProducto(importeVenta, idEmpresa)
                agregarItem(productoDepartamento)
                // The dialog is dismissed only after the item has been added, and the reference is
                // cleared so a later search starts fresh.
                modalBuscadorRubro?.dismiss()
                modalBuscadorRubro = null
                return
            }

            // El item seleccionado ya es un Productos completo
            agregarItem(selectedItem)
            modalBuscadorRubro?.dismiss()
            modalBuscadorRubro = null
        } else {
            Toast.makeText(this, getString(R.string.seleccione_un_rubro), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Edita el item seleccionado en la lista
     */
    private fun editarItemSeleccionado() {
        try {
            // Verificar si hay renglones en la venta
            if (ventaViewModel.renglones.isEmpty()) {
                Toast.makeText(
                    this,
                    getString(R.string.no_hay_productos_para_editar),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Obtener la posición seleccionada del adaptador
            val selectedPosition = pluAdapter.getSelectedPosition()

            // -1 means nothing is selected in the adapter.
            if (selectedPosition == -1) {
                Toast.makeText(
                    this,
                    getString(R.string.seleccione_producto_para_editar),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Verificar que la posición sea válida
            if (selectedPosition >= ventaViewModel.renglones.size) {
                // Rejects a selected position that is at or beyond the current number of lines.
                Toast.makeText(this, getString(R.string.error_posicion_invalida), Toast.LENGTH_SHORT)
                    .show()
                return
            }

            // Obtener el item seleccionado de la lista de renglones
            val itemSeleccionado = ventaViewModel.renglones[selectedPosition]

            // Mostrar mensaje informativo
            Toast.makeText(
                this,
                getString(
                    R.string.editando_producto_pos,
                    itemSeleccionado.snombre,
                    selectedPosition
                ),
                Toast.LENGTH_SHORT
            ).show()

            // Mostrar modal de edición
            mostrarModalEdicion(itemSeleccionado, selectedPosition)

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error editando item: ${e.message}")
            Toast.makeText(this, "Error al editar item: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Muestra el modal de edición para un item
     */
    private fun mostrarModalEdicion(itemSeleccionado: RengVentas, posicionItem: Int) {
        try {
            val inflater = LayoutInflater.from(this)
            val layoutEditar = inflater.inflate(R.layout.dialog_editar_item, null)

            // Inicializar vistas
            val tvTituloEdicion = layoutEditar.findViewById<TextView>(R.id.tvTituloEdicion)
            val editNombre = layoutEditar.findViewById<NoKeyboardEditText>(R.id.editNombreProducto)
            val editCantidad = layoutEditar.findViewById<NoKeyboardEditText>(R.id.editCantidad)
            val editPrecio = layoutEditar.findViewById<NoKeyboardEditText>(R.id.editPrecioUnitario)
            val tvTotalCalculado = layoutEditar.findViewById<TextView>(R.id.tvTotalCalculado)
            // Referencias para actualizar indicadores visuales
            val qwertyStatusContainer = layoutEditar.findViewById<LinearLayout>(R.id.qwertyStatusContainer)
            val numericStatusContainer = layoutEditar.findViewById<LinearLayout>(R.id.numericStatusContainer)
            val capsLockStatusContainer = layoutEditar.findViewById<LinearLayout>(R.id.capsLockStatusContainer)
            // Solo botones guardar y cancelar
            val btnGuardarEdicion = layoutEditar.findViewById<Button>(R.id.btnGuardarEdicion)
            val btnCancelarEdicion = layoutEditar.findViewById<Button>(R.id.btnCancelarEdicion)

            // Variables de estado final
            val pasoActual = Ref.IntRef().apply { element = 0 } // 0=campos, 1=botones
            // In step 0 this is the index into camposEnOrden (0 name, 1 quantity, 2 price). In
            // step 1 it is the index into botonesEnOrden (0 Guardar, 1 Cancelar).
            val campoActual = Ref.IntRef().apply { element = 0 }
            // The field that the delayed start gives focus to. It is used only while it is below
            // camposEnOrden.size.
            val campoInicial = Ref.IntRef().apply { element = 0 }
            val mostrarQwerty = Ref.BooleanRef().apply { element = true }
            val mayusculasActivas = Ref.BooleanRef().apply { element = false }

            // Referencias para navegación por campos
            val camposEnOrden = arrayOf(editNombre, editCantidad, editPrecio)
            val botonesEnOrden = arrayOf(btnGuardarEdicion, btnCancelarEdicion)

            // ✅ CRÍTICO: Configurar teclado virtual para TODOS los campos del modal
            for (campo in camposEnOrden) {
                campo.isFocusable = true
                campo.isFocusableInTouchMode = true
                // No mostrar teclado automáticamente; usar CashTend/VirtualKeyboardDialog
                campo.setAutoVirtualKeyboardEnabled(false)
                if (Globales.esSAM4S()) {
                    campo.setForceBlockSoftKeyboard(true)
                }

                // Configurar filtros para campos numéricos
                when (campo) {
                    editCantidad, editPrecio -> {
                        // Agregar filtro para aceptar solo números y punto decimal
                        campo.filters = arrayOf(
                            object : android.text.InputFilter {
                                // The whole insertion is accepted only if it is digits and dots
                                // and the resulting text has at most one dot. For example, typing
                                // "." into "1.5" is rejected because "1.5." has two dots.
                                // Deletions pass because the empty source matches. A null source
                                // is rejected.
                                override fun filter(
                                    source: CharSequence?, start: Int, end: Int,
                                    dest: android.text.Spanned?, dstart: Int, dend: Int
                                ): CharSequence? {
                                    if (source?.matches(Regex("[0-9.]*")) == true) {
                                        // Rebuilds the text as it would look after the edit, so
                                        // the dot count covers the whole field and not just the
                                        // inserted part.
                                        val newText = dest.toString().substring(0, dstart) +
                                                source.toString() + dest.toString()
                                            .substring(dend)
                                        // Evitar múltiples puntos decimales
                                        if (newText.count { it == '.' } <= 1) {
                                            return null // Permitir
                                        }
                                    }
                                    return "" // Rechazar
                                }
                            }
                        )
                    }
                }
            }

            // Configurar valores iniciales
            editNombre.setText(itemSeleccionado.snombre)
            // Quantity starts from the item's rcantidad, with the dot the field accepts. The price
            // starts from the item's rpreciou, formatted by Globales.
            editCantidad.setText(String.format(Locale.US, "%.2f", itemSeleccionado.rcantidad))
            editPrecio.setText(Globales.formatearDecimales(itemSeleccionado.rpreciou))

            // Configurar botones de acción
            btnGuardarEdicion.setOnClickListener {
                mostrarModalEdicionGuardar(editNombre, editCantidad, editPrecio, itemSeleccionado, posicionItem)
            }

            btnCancelarEdicion.setOnClickListener {
                modalEdicion?.dismiss()
                modalEdicion = null
            }

            // Crear y mostrar el AlertDialog
            val builder = AlertDialog.Builder(this)
                .setView(layoutEditar)
                .setCancelable(true)
                .setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        modalEdicion?.dismiss()
                        modalEdicion = null
                        true
                    } else false
                }

            modalEdicion = builder.create()

            // ✅ CRÍTICO: Configurar IMMERSIVE_STICKY para evitar teclado del sistema
            modalEdicion?.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

            // Configurar handler para SAM4S con soporte de navegación completa
            if (Globales.esSAM4S()) {
                // Keep the handler that was in place before this dialog so the dismiss listener
                // can put it back. Every close path goes through dismiss(), so the swap never
                // outlives the dialog.
                val originalHandler = handlerKeyOff

                // Crear un nuevo handler específico para este modal
                val modalHandler = object : Handler(Looper.getMainLooper()) {
                    // Handles SAM4S key messages while the edit dialog is open. In the fields
                    // step, keys 6 and 8 move to the previous or next field and step off either
                    // end onto the buttons. Keys 11 and 10 move the same way but wrap around. OK
                    // moves to the buttons or presses the selected one. MINUS opens or closes the
                    // virtual keyboard.
                    @SuppressLint("GestureBackNavigation")
                    override fun handleMessage(msg: Message) {
                        // Only key releases are handled. Any other message returns before
                        // resetKey, so it changes no state.
                        if (msg.what != Globales.EXT_LCD_KEY_RELEASE) return
                        // An open virtual keyboard takes its keys first (21/22/28/06 move, 09 presses, 23 closes).
                        if (VirtualKeyboardDialog.dispatchPhysicalKey("%02d".format(msg.arg1))) return
                        val key = msg.arg1
                        when (key) {
                            // From field 0 there is no wrap: the focus moves to the buttons step
                            // with Guardar selected, and any open virtual keyboard is closed.
                            KeyValues.KEY_6 -> if (pasoActual.element == 0) {
                                val nv = campoActual.element - 1
                                if (nv >= 0) {
                                    campoActual.element = nv
                                    showVirtualKeyboardForEdicion(pasoActual, campoActual, camposEnOrden)
                                } else {
                                    pasoActual.element = 1
                                    campoActual.element = 0
                                    btnGuardarEdicion.requestFocus()
                                    // Ocultar teclado si está activo al pasar a botones
                                    if (VirtualKeyboardDialog.isActive()) VirtualKeyboardDialog.dismissActive()
                                }
                            }

                            // Past the last field (index 2), the focus goes to the buttons.
                            // campoInicial becomes 3, which is out of range, so the delayed
                            // initial-focus block skips requestFocus for it.
                            KeyValues.KEY_8 -> if (pasoActual.element == 0) {
                                val nv = campoActual.element + 1
                                val lastField = camposEnOrden.size
                                if (nv < camposEnOrden.size) {
                                    campoActual.element = nv
                                    showVirtualKeyboardForEdicion(pasoActual, campoActual, camposEnOrden)
                                } else {
                                    pasoActual.element = 1
                                    campoActual.element = 0
                                    btnGuardarEdicion.requestFocus()
                                    campoInicial.element = lastField
                                    if (VirtualKeyboardDialog.isActive()) VirtualKeyboardDialog.dismissActive()
                                }
                            }

                            KeyValues.KEY_11 -> { // Izquierda: rotar entre campos si está en modo campos
                                if (pasoActual.element == 0) {
                                    // Wraps backwards: from field 0 it goes to field 2 (price).
                                    val nv = if (campoActual.element > 0) campoActual.element - 1 else camposEnOrden.size - 1
                                    campoActual.element = nv
                                    showVirtualKeyboardForEdicion(pasoActual, campoActual, camposEnOrden)
                                }
                            }

                            KeyValues.KEY_10 -> { // Derecha: rotar entre campos si está en modo campos
                                if (pasoActual.element == 0) {
                                    // Wraps forwards: from field 2 it goes back to field 0 (name).
                                    val nv = if (campoActual.element < camposEnOrden.size - 1) campoActual.element + 1 else 0
                                    campoActual.element = nv
                                    showVirtualKeyboardForEdicion(pasoActual, campoActual, camposEnOrden)
                                }
                            }

                            // In the fields step OK never saves. It only moves to the buttons
                            // step. A second OK then acts on the button whose index is in
                            // campoActual: 0 saves and 1 cancels.
                            KeyValues.KEY_OK -> {
                                if (pasoActual.element == 0) {
                                    pasoActual.element = 1
                                    campoActual.element = 0
                                    btnGuardarEdicion.requestFocus()
                                    if (VirtualKeyboardDialog.isActive()) VirtualKeyboardDialog.dismissActive()
                                } else {
                                    when (campoActual.element) {
                                        0 -> btnGuardarEdicion.performClick()
                                        1 -> btnCancelarEdicion.performClick()
                                    }
                                }
                            }

                            KeyValues.KEY_MINUS -> {
                                if (VirtualKeyboardDialog.isActive()) {
                                    VirtualKeyboardDialog.dismissActive()
                                } else {
                                    // Abrir teclado para el campo actual si está en modo campos
                                    if (pasoActual.element == 0) {
                                        // Clamped so an index left at 3 or more cannot overrun the
                                        // three-field array.
                                        val target = camposEnOrden[campoActual.element.coerceAtMost(camposEnOrden.size - 1)]
                                        VirtualKeyboardDialog.showFor(target) {
                                            actualizarIndicadores(
                                                qwertyStatusContainer,
                                                numericStatusContainer,
                                                mostrarQwerty,
                                                capsLockStatusContainer,
                                                mayusculasActivas
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // Actualizar total si estamos en campos
                        if (pasoActual.element == 0) actualizarTotalCalculado(editCantidad, editPrecio, tvTotalCalculado)
                        // Resetear tecla para SAM4S
                        try {
                            // A failed reset is swallowed so it cannot break key handling or the
                            // dialog.
                            DeviceControl.resetKey(this@RegistradoraActivity)
                        } catch (_: Throwable) {
                        }
                    }
                }
                // From here until dismissal, handlerKeyOff points at the modal handler instead of
                // the activity's own handler.
                handlerKeyOff = modalHandler

                // Log para confirmar que el handler está configurado
                Log.d("ModalEdicion", "Handler del modal configurado correctamente")

                // Restaurar handler original cuando se cierre el modal
                modalEdicion?.setOnDismissListener {
                    modalEdicion = null
                    handlerKeyOff = originalHandler // Restaurar handler original
                    Log.d("ModalEdicion", "Handler original restaurado")
                }
            } else {
                // Sin handler físico
                modalEdicion?.setOnDismissListener {
                    modalEdicion = null
                }
            }

            // ✅ CONFIGURACIÓN CRÍTICA: Configurar entrada de texto personalizada para SAM4S
            if (Globales.esSAM4S()) {
                for (campo in camposEnOrden) {
                    // Sin teclado del sistema si el teclado virtual no está habilitado
                    if (!tecladoVirtualHabilitado) campo.setRawInputType(InputType.TYPE_NULL)
                    
                    // Configurar para selección y edición de texto
                    campo.setTextIsSelectable(true)
                    campo.isLongClickable = false
                    
                    // Asegurar que el campo pueda recibir foco
                    campo.isFocusable = true
                    campo.isFocusableInTouchMode = true
                    
                    Log.d("ModalEdicion", "Campo ${campo.javaClass.simpleName} configurado para SAM4S")
                }
            }

            // Configurar tamaño del modal
            modalEdicion?.window?.let { window ->
                val displayMetrics = resources.displayMetrics
                val screenWidthPx = displayMetrics.widthPixels
                val screenHeightPx = displayMetrics.heightPixels

                // Example: on a 1280×800 screen the dialog becomes 1216×720. Fractions are
                // truncated by toInt().
                val dialogWidthPx = (screenWidthPx * 0.95).toInt() // 95% del ancho
                val dialogHeightPx = (screenHeightPx * 0.90).toInt() // 90% de la altura

                window.setLayout(dialogWidthPx, dialogHeightPx)
            }

            // Evitar que el teclado se muestre solo al abrir el modal
            if (Globales.esSAM4S()) {
                // On each show, every field skips its next automatic keyboard popup, so opening
                // the dialog alone never raises a keyboard.
                modalEdicion?.setOnShowListener {
                    if (Globales.esSAM4S()) {
                        for (campo in camposEnOrden) {
                            campo.suppressNextAutoShow()
                        }
                    }
                }
            }
            
            // The state resets below run synchronously after show(). The main-looper key handler
            // and the 100 ms start cannot run before them, so they always begin from field 0 in
            // the fields step.
            modalEdicion?.show()

            // Inicializar estados - QWERTY con MAYÚSCULAS desactivadas
            mostrarQwerty.element = true
            mayusculasActivas.element = false

            // Variables para el sistema de teclas SAM4S
            pasoActual.element = 0 // Empezar en campos
            campoActual.element = 0 // Primer campo (nombre)
            campoInicial.element = 0

            // Inicializar indicadores
            actualizarIndicadores(
                qwertyStatusContainer,
                numericStatusContainer,
                mostrarQwerty,
                capsLockStatusContainer,
                mayusculasActivas
            )

            // Calcular total inicial
            actualizarTotalCalculado(editCantidad, editPrecio, tvTotalCalculado)

            // Iniciar en campo correcto - teclado virtual al final del método
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs 100 ms after show(). It disables the IME on each field and adds a focus
                // listener that sets inputType back to TYPE_NULL on focus, unless the field's own
                // shouldBlockSoftKeyboard returns false.
                if (Globales.esSAM4S()) {
                    for (campo in camposEnOrden) {
                        try {
                            // A failure on one field is logged and the loop moves on to the next
                            // field.
                            DeviceControl.disableImeOnThisEditText(campo)
                            // Añadir listener adicional para controlar foco y teclado físico
                            campo.setOnFocusChangeListener { view, hasFocus ->
                                if (hasFocus && Globales.esSAM4S()) {
                                    // Asegurar que inputType esté en TYPE_NULL cuando reciba foco (salvo override por campo)
                                    if (!tecladoVirtualHabilitado && (view as? NoKeyboardEditText)?.shouldBlockSoftKeyboard() != false) (view as? EditText)?.inputType =
                                        InputType.TYPE_NULL
                                    Log.d("ModalEdicion", "Campo recibió foco, inputType configurado a TYPE_NULL")
                                }
                            }
                        } catch (e: Exception) {
                            Log.w("ModalEdicion", "Error configurando dialog: ${e.message}")
                        }
                    }

                    // Log para verificar que el modal esté completamente configurado
                    Log.d("ModalEdicion", "SAM4S: Modal completamente configurado y mostrado")
                }

                // Dar foco al primer campo si estamos en modo de campos
                if (pasoActual.element == 0 && camposEnOrden.isNotEmpty()) {
                    // Usar la misma lógica que showVirtualKeyboardForEdicion
                    // Primero dar foco al campo activo
                    if (campoInicial.element < camposEnOrden.size) {
                        // Focus is given before showVirtualKeyboardForEdicion, which only calls
                        // requestFocus when the field is not already focused.
                        camposEnOrden[campoInicial.element].apply {
                            requestFocus()
                            Log.d(
                                "ModalEdicion",
                                "Foco inicial al campo ${campoInicial.element} (${javaClass.simpleName})"
                            )
                        }
                    }

                    // Luego mostrar teclado virtual para el campo activo
                    showVirtualKeyboardForEdicion(pasoActual, campoActual, camposEnOrden)

                    // Actualizar indicadores según el modo correcto del teclado
                    actualizarIndicadores(
                        qwertyStatusContainer,
                        numericStatusContainer,
                        mostrarQwerty,
                        capsLockStatusContainer,
                        mayusculasActivas
                    )
                    Log.d(
                        "ModalEdicion",
                        "Indicadores actualizados con teclado virtual ignorado (receptores software)"
                    )
                }
            }, 100)

            Log.d(
                "ModalEdicion",
                "Modal mostrado SIN foco automático - espera CashTend para mostrar teclado"
            )

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error creando modal de edición: ${e.message}")
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Actualiza el total calculado en tiempo real
     */
    private fun actualizarTotalCalculado(
        editCantidad: NoKeyboardEditText, editPrecio: NoKeyboardEditText,
        tvTotalCalculado: TextView
    ) {
        try {
            val cantidadStr = editCantidad.text.toString()
            val precioStr = editPrecio.text.toString()

            // Empty or unparsable text counts as 0. For example, "2" and "12.5" give $25 through
            // formatearDecimales, while "" and "12.5" give $0.
            val cantidad = cantidadStr.toDoubleOrNull() ?: 0.0
            val precio = precioStr.toDoubleOrNull() ?: 0.0
            val total = cantidad * precio

            tvTotalCalculado.text = "$" + Globales.formatearDecimales(total)
        } catch (e: Exception) {
            // If formatting throws, the label falls back to a fixed zero total.
            tvTotalCalculado.text = "$0.00"
        }
    }

    /**
     * Muestra el teclado virtual adecuado para el campo actual en el modal de edición
     */
    private fun showVirtualKeyboardForEdicion(
        pasoActual: Ref.IntRef,
        campoActual: Ref.IntRef,
        camposEnOrden: Array<NoKeyboardEditText>
    ): Boolean {
        try {
            // Solo mostrar si estamos en el modo de campos (paso 0)
            if (pasoActual.element == 0 && campoActual.element < camposEnOrden.size) {
                val campoActivo = camposEnOrden[campoActual.element]

                // Configurar tipo de entrada según el campo
                when (campoActual.element) {
                    // Quantity and price open the keyboard in numeric mode with a decimal input
                    // type. This matches the digit-and-dot filter set on those fields.
                    1, 2 -> { // Cantidad y Precio - campos numéricos
                        // Iniciar en modo numérico; con filtros que permitan dígitos y punto
                        campoActivo.setStartNumericModeOverride(true)
                        campoActivo.inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
                    }
                    else -> { // Nombre y otros campos de texto
                        campoActivo.setStartNumericModeOverride(false)
                        campoActivo.inputType = android.text.InputType.TYPE_CLASS_TEXT
                    }
                }
                
                // Asegurar que el campo tenga foco sin abrir el IME por defecto
                if (!campoActivo.isFocused) {
                    (campoActivo as? NoKeyboardEditText)?.suppressNextAutoShow()
                    // suppressNextAutoShow runs before requestFocus so that gaining focus does not
                    // open the system keyboard.
                    campoActivo.requestFocus()
                }
                
                // Mostrar teclado virtual con el campo correspondiente
                campoActivo.post {
                    // Posted so it runs after the focus change. When a virtual keyboard is already
                    // active, no second one is opened.
                    if (!com.belnerel.express.componentes.VirtualKeyboardDialog.isActive()) {
                        com.belnerel.express.componentes.VirtualKeyboardDialog.showFor(campoActivo) {
                            Log.d("ModalEdicion", "Callback de teclado virtual, campo=${campoActual.element}")
                        }
                        val tipoTeclado = when (campoActual.element) {
                            1, 2 -> "numérico"
                            else -> "texto"
                        }
                        Log.d("ModalEdicion", "Teclado virtual mostrado para campo ${campoActual.element} en modo $tipoTeclado")
                    }
                }
                
                return true
            }
        } catch (e: Exception) {
            Log.e("ModalEdicion", "Error mostrando teclado virtual: ${e.message}")
        }
        return true
    }

    private fun actualizarIndicadores(
        qwertyContainer: LinearLayout,
        numericContainer: LinearLayout,
        mostrarQwerty: Ref.BooleanRef,
        capsLockContainer: LinearLayout,
        mayusculasActivas: Ref.BooleanRef
    ) {
        // Both mode indicators are hidden while the virtual keyboard is showing. Caps lock is
        // shown only in QWERTY mode, with caps on and no virtual keyboard active.
        if (com.belnerel.express.componentes.VirtualKeyboardDialog.isActive()) {
            qwertyContainer.visibility = View.GONE
            numericContainer.visibility = View.GONE
        } else if (mostrarQwerty.element) {
            qwertyContainer.visibility = View.VISIBLE
            numericContainer.visibility = View.GONE
        } else {
            qwertyContainer.visibility = View.GONE
            numericContainer.visibility = View.VISIBLE
        }
        capsLockContainer.visibility =
            if (mayusculasActivas.element && mostrarQwerty.element && !com.belnerel.express.componentes.VirtualKeyboardDialog.isActive()) View.VISIBLE else View.GONE
    }

    /**
     * Actualiza automáticamente el modo de teclado según el tipo de campo activo
     */
    private fun actualizarModoTecladoSegunCampo(
        campoActual: Ref.IntRef, mostrarQwerty: Ref.BooleanRef,
        registradora: RegistradoraActivity, mayusculasActivas: Ref.BooleanRef,
        qwertyStatusContainer: LinearLayout,
        numericStatusContainer: LinearLayout, capsLockStatusContainer: LinearLayout
    ) {
        // Switches mode only when it differs from the field's kind, so the toast appears only on
        // an actual change. Switching to numeric also turns caps off.
        when (campoActual.element) {
            0 -> { // Campo nombre producto - QWERTY
                if (!mostrarQwerty.element) {
                    mostrarQwerty.element = true
                    actualizarIndicadores(
                        qwertyStatusContainer,
                        numericStatusContainer,
                        mostrarQwerty,
                        capsLockStatusContainer,
                        mayusculasActivas
                    )
                    Log.d("ModalEdicion", "Auto-activado QWERTY para campo de texto")
                    android.widget.Toast.makeText(
                        registradora,
                        registradora.getString(R.string.auto_activado_teclado_abc_texto),
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            }

            1, 2 -> { // Cantidad y Precio - Numérico
                if (mostrarQwerty.element) {
                    mostrarQwerty.element = false
                    mayusculasActivas.element = false
                    actualizarIndicadores(
                        qwertyStatusContainer,
                        numericStatusContainer,
                        mostrarQwerty,
                        capsLockStatusContainer,
                        mayusculasActivas
                    )
                    Log.d("ModalEdicion", "Auto-activado NUMÉRICO para campo numérico")
                    android.widget.Toast.makeText(
                        registradora,
                        registradora.getString(R.string.auto_activado_teclado_123_numeros),
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Repaints focus for the whole modal on every call. All fields go back to white/normal first,
     * so only one field ever stays highlighted. panelRef 0 means the input fields and 1 means the
     * buttons. With any other value only the reset runs, and the buttons keep their previous look.
     */
    private fun mostrarModalEdicionActualizarFocoVisual(
        campos: Array<NoKeyboardEditText>,
        panelRef: kotlin.jvm.internal.Ref.IntRef,
        campoRef: kotlin.jvm.internal.Ref.IntRef,
        activity: RegistradoraActivity,
        btnAceptar: android.widget.Button,
        btnCancelar: android.widget.Button,
        botonRef: kotlin.jvm.internal.Ref.IntRef,
        modoNumericoRef: kotlin.jvm.internal.Ref.BooleanRef,
        modoQwertyRef: kotlin.jvm.internal.Ref.BooleanRef,
        layoutPrimero: android.widget.LinearLayout?,
        layoutSegundo: android.widget.LinearLayout?,
        layoutTercero: android.widget.LinearLayout?
    ) {
        // Resetear todos los campos a estado normal
        campos.forEach { campo ->
            campo.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, android.R.color.white))
            campo.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_text_primary))
            campo.setTypeface(null, android.graphics.Typeface.NORMAL)
        }

        // Resaltar elemento con foco
        when (panelRef.element) {
            0 -> { // Panel inputs
                // A field index at or past campos.size highlights no field, but both buttons are
                // still dimmed.
                if (campoRef.element < campos.size) {
                    // Campo con foco
                    campos[campoRef.element].requestFocus()
                    campos[campoRef.element].setBackgroundColor(
                        androidx.core.content.ContextCompat.getColor(activity, R.color.modal_primary_color)
                    )
                    campos[campoRef.element].setTextColor(
                        androidx.core.content.ContextCompat.getColor(activity, android.R.color.white)
                    )
                    campos[campoRef.element].setTypeface(null, android.graphics.Typeface.BOLD)

                    // Detectar campo y actualizar el teclado del panel inferior
                    if (layoutPrimero != null && layoutSegundo != null && layoutTercero != null) actualizarModoTecladoSegunCampo(
                        campoRef, modoNumericoRef, activity, modoQwertyRef,
                        layoutPrimero, layoutSegundo, layoutTercero
                    )
                }
                // Deshabilitar botones cuando estamos en panel inputs
                btnAceptar.apply {
                    setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.divider))
                    setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_text_secondary))
                    alpha = 0.7f
                }
                btnCancelar.apply {
                    setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.divider))
                    setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_text_secondary))
                    alpha = 0.7f
                }
            }
            1 -> { // Panel botones - mostrar solo UN botón seleccionado
                // Only botonRef 0 or 1 restyles the buttons. Any other value leaves them as the
                // last call painted them.
                when (botonRef.element) {
                    0 -> { // Aceptar seleccionado
                        btnAceptar.apply {
                            setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_primary_color))
                            setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white))
                            alpha = 1.0f
                        }
                        btnCancelar.apply {
                            setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.divider))
                            setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_text_secondary))
                            alpha = 0.7f
                        }
                    }
                    1 -> { // Cancelar seleccionado
                        btnCancelar.apply {
                            setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_primary_color))
                            setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white))
                            alpha = 1.0f
                        }
                        btnAceptar.apply {
                            setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.divider))
                            setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_text_secondary))
                            alpha = 0.7f
                        }
                    }
                }
            }
        }

        android.util.Log.d("ModalEdicion", "Foco actualizado - Panel: ${panelRef.element}, Campo: ${campoRef.element}, Botón: ${botonRef.element}")
    }

    // FUNCIONES AUXILIARES PARA TECLADOS
    private fun mostrarModalEdicionAgregarQWERTY(
        modalFocusPanel: kotlin.jvm.internal.Ref.IntRef,
        modalFocusCampo: kotlin.jvm.internal.Ref.IntRef,
        campos: Array<NoKeyboardEditText>,
        etCantidad: NoKeyboardEditText,
        etMonto: NoKeyboardEditText,
        tvTotalCalculado: TextView?,
        caracter: String
    ) {
        // Any exception is logged and swallowed, so a failed keystroke is dropped and the modal
        // stays open.
        try {
            // Text is only accepted while the input panel has focus and the field index is below
            // campos.size. Otherwise the key is just logged.
            if (modalFocusPanel.element == 0 && modalFocusCampo.element < campos.size) {
                val campoActivo = campos[modalFocusCampo.element]
                val start = campoActivo.selectionStart
                val end = campoActivo.selectionEnd
                val editable = campoActivo.text

                // A selection is overwritten by the character. Without one, the character is
                // inserted at the cursor.
                if (start != end) {
                    editable?.replace(start, end, caracter)
                } else {
                    editable?.insert(start, caracter)
                }

                // ACTUALIZAR CÁLCULO AUTOMÁTICAMENTE SI ES UNO DE LOS CAMPOS PRINCIPALES
                if (campoActivo == etCantidad || campoActivo == etMonto) {
                    tvTotalCalculado?.let { actualizarTotalCalculado(etCantidad, etMonto, it) }
                }

                android.util.Log.d("ModalEdicion", "Carácter QWERTY '$caracter' agregado a campo ${modalFocusCampo.element}")
            } else {
                android.util.Log.d("ModalEdicion", "No se puede agregar texto - Panel: ${modalFocusPanel.element}, Campo: ${modalFocusCampo.element}")
            }
        } catch (e: Exception) {
            android.util.Log.e("ModalEdicion", "Error en agregarQWERTY: ${e.message}")
        }
    }

    /**
     * Same focus guard and error handling as mostrarModalEdicionAgregarQWERTY.
     */
    private fun mostrarModalEdicionBackspaceQWERTY(
        modalFocusPanel: kotlin.jvm.internal.Ref.IntRef,
        modalFocusCampo: kotlin.jvm.internal.Ref.IntRef,
        campos: Array<NoKeyboardEditText>,
        etCantidad: NoKeyboardEditText,
        etMonto: NoKeyboardEditText,
        tvTotalCalculado: TextView?
    ) {
        try {
            if (modalFocusPanel.element == 0 && modalFocusCampo.element < campos.size) {
                val campoActivo = campos[modalFocusCampo.element]
                val start = campoActivo.selectionStart
                val end = campoActivo.selectionEnd
                val editable = campoActivo.text

                // A selection is deleted as a whole. Otherwise the character before the cursor is
                // removed.
                if (start != end) {
                    editable?.replace(start, end, "")
                } else if (start > 0) {
                    editable?.replace(start - 1, start, "")
                }

                // ACTUALIZAR CÁLCULO AUTOMÁTICAMENTE SI ES UNO DE LOS CAMPOS PRINCIPALES
                if (campoActivo == etCantidad || campoActivo == etMonto) {
                    tvTotalCalculado?.let { actualizarTotalCalculado(etCantidad, etMonto, it) }
                }

                android.util.Log.d("ModalEdicion", "Backspace ejecutado en campo ${modalFocusCampo.element}")
            } else {
                android.util.Log.d("ModalEdicion", "No se puede ejecutar backspace - Panel: ${modalFocusPanel.element}, Campo: ${modalFocusCampo.element}")
            }
        } catch (e: Exception) {
            android.util.Log.e("ModalEdicion", "Error en backspaceQWERTY: ${e.message}")
        }
    }

    /**
     * accion is inserted as literal text, not interpreted as a command. With no valid focus the
     * call does nothing and logs nothing.
     */
    private fun mostrarModalEdicionClickPopupNumericoModal(
        modalFocusPanel: kotlin.jvm.internal.Ref.IntRef,
        modalFocusCampo: kotlin.jvm.internal.Ref.IntRef,
        campos: Array<NoKeyboardEditText>,
        etCantidad: NoKeyboardEditText,
        etMonto: NoKeyboardEditText,
        tvTotalCalculado: TextView?,
        accion: String
    ) {
        try {
            if (modalFocusPanel.element == 0 && modalFocusCampo.element < campos.size) {
                val campoActivo = campos[modalFocusCampo.element]

                // For cantidad and monto the cursor is forced to the end after each insert. For
                // example, with "12", the cursor after "1" and accion "5", the text becomes "152"
                // and the cursor moves to 3, so the next digit appends.
                if (campoActivo == etCantidad || campoActivo == etMonto) {
                    // Para CANTIDAD y MONTO: insertar y llevar el cursor al final
                    val start = campoActivo.selectionStart
                    val end = campoActivo.selectionEnd
                    val editable = campoActivo.text

                    // As in agregarQWERTY, a selection is replaced and otherwise the text goes in
                    // at the cursor.
                    if (start != end) {
                        // Si hay texto seleccionado, reemplazarlo
                        editable?.replace(start, end, accion)
                    } else {
                        // Insertar en la posición del cursor
                        editable?.insert(start, accion)
                    }
                    // Posicionar cursor al final
                    campoActivo.setSelection(campoActivo.text!!.length)
                } else {
                    // Para los demás campos: comportamiento normal de inserción
                    val start = campoActivo.selectionStart
                    val end = campoActivo.selectionEnd
                    val editable = campoActivo.text

                    if (start != end) {
                        editable?.replace(start, end, accion)
                    } else {
                        editable?.insert(start, accion)
                    }
                }

                // ACTUALIZAR CÁLCULO AUTOMÁTICAMENTE SI ES UNO DE LOS CAMPOS PRINCIPALES
                if (campoActivo == etCantidad || campoActivo == etMonto) {
                    tvTotalCalculado?.let { actualizarTotalCalculado(etCantidad, etMonto, it) }
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("ModalEdicion", "Error en clickPopupNumericoModal: ${e.message}")
        }
    }

    /**
     * Función unificada para manejar todos los casos de teclas en el modal de edición
     */
    private fun mostrarModalEdicionHandleModalKeyPress(
        panelActual: Ref.IntRef,
        campoActual: Ref.IntRef,
        campos: Array<NoKeyboardEditText>,
        botonActual: Ref.IntRef,
        botones: Array<Button>,
        botonPrimero: Button,
        botonSegundo: Button,
        activity: RegistradoraActivity,
        qwertyKeyboardEnabledEdicion: Ref.BooleanRef,
        capsLockEnabledEdicion: Ref.BooleanRef,
        layoutPrimario: LinearLayout,
        layoutSecundario: LinearLayout,
        layoutTerciario: LinearLayout,
        textoA: NoKeyboardEditText,
        textoB: NoKeyboardEditText,
        vistaMensaje: TextView,
        keyCode: String
    ) {
        // State lives in Ref holders so that changes survive between key presses: panel 0 is the
        // fields, 1 is the buttons. The virtual keyboard dialog gets the key first, and when it
        // reports the key as handled, none of the handling below runs.
        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyCode)) {
            return
        }

        when (keyCode) {
            // Flechas funcionan segun panel
            "21" -> {
                when (panelActual.element) {
                    // Left arrow wraps around: with three fields, moving left from index 0 goes to
                    // index 2. The panel decides whether fields or buttons move.
                    0 -> if (campoActual.element > 0) campoActual.element-- else campoActual.element = campos.size - 1
                    1 -> if (botonActual.element > 0) botonActual.element-- else botonActual.element = botones.size - 1
                }
                mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, activity, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
                return
            }
            "22" -> {
                when (panelActual.element) {
                    // Right arrow wraps the other way: from the last index it returns to 0.
                    0 -> if (campoActual.element < campos.size - 1) campoActual.element++ else campoActual.element = 0
                    1 -> if (botonActual.element < botones.size - 1) botonActual.element++ else botonActual.element = 0
                }
                mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, activity, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
                return
            }
            // Cierra el modal de edición
            "23" -> {
                // The reference is cleared after dismissing, so later code does not touch a dialog
                // that is already closed.
                activity.modalEdicion?.dismiss()
                activity.modalEdicion = null
                return
            }
            "43" -> {
                // The key opens the virtual keyboard only when a field in range has focus. On the
                // buttons panel it is ignored.
                if (panelActual.element == 0 && campoActual.element < campos.size) {
                    showVirtualKeyboardForEdicion(panelActual, campoActual, campos)
                }
                return
            }
            // Alterna el teclado QWERTY
            "30" -> {
                // Turning QWERTY off also clears caps lock, so the next time QWERTY is enabled it
                // starts in lowercase.
                qwertyKeyboardEnabledEdicion.element = !qwertyKeyboardEnabledEdicion.element
                if (!qwertyKeyboardEnabledEdicion.element) {
                    capsLockEnabledEdicion.element = false
                }
                actualizarIndicadores(layoutPrimario, layoutSecundario, qwertyKeyboardEnabledEdicion, layoutTerciario, capsLockEnabledEdicion)
                Toast.makeText(activity, if (qwertyKeyboardEnabledEdicion.element) "Teclado QWERTY activado" else "Teclado QWERTY desactivado", Toast.LENGTH_SHORT).show()
                return
            }
            // Ancla el foco a las cajas
            "28" -> {
                panelActual.element = 0
                // Si estaba en el campo previo, reasignar campoActual si es fuera de rango
                if (campoActual.element >= campos.size) campoActual.element = 0
                mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, activity, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
                return
            }
            // Ancla el foco a los botones
            "06" -> {
                panelActual.element = 1
                // Entering the buttons panel always starts at the first button, whichever button
                // had focus before.
                botonActual.element = 0 // Iniciar en el primer botón
                mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, activity, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
                return
            }
            // Activa el campo resaltado o pulsa el botón enfocado
            "09" -> {
                when (panelActual.element) {
                    0 -> { // Cajas
                        // Only an index inside the array opens the virtual keyboard, so campos is
                        // never indexed out of range here.
                        if (campoActual.element < campos.size) {
                            showVirtualKeyboardForEdicion(panelActual, campoActual, campos)
                        } else {
                            // Campo fuera de rango: avanzar al siguiente o pasar a los botones
                            if (campoActual.element < campos.size - 1) {
                                campoActual.element++
                                mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, activity, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
                            } else {
                                // Último campo: pasar a los botones
                                panelActual.element = 1
                                // Past the last field, focus moves to the buttons panel and starts
                                // at its first button.
                                botonActual.element = 0
                                mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, activity, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
                            }
                        }
                    }
                    1 -> { // Botones
                        // Only indices 0 and 1 trigger a click. The botones array sets the wrap
                        // bounds for the arrows, but the clicks go to botonPrimero and
                        // botonSegundo.
                        when (botonActual.element) {
                            0 -> botonPrimero.performClick()
                            1 -> botonSegundo.performClick()
                        }
                    }
                }
                return
            }
        }

        // Solo permitir input físico si NO está navegando por modales
        if (panelActual.element != 0 || !qwertyKeyboardEnabledEdicion.element) {
            // Reached in numeric mode, or whenever the buttons panel has focus. On panel 1 nothing
            // is typed, so unhandled keys on the buttons do nothing.
            if (panelActual.element == 0) {
                // The same key codes mean different characters depending on the mode. For example,
                // "31" types "6" here but "h" in QWERTY mode, and "39" types "2" here but "b" in
                // QWERTY.
                when (keyCode) {
                    "31" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "6")
                    "32" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "7")
                    "33" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "9")
                    "34" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "8")
                    "35" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, ".")
                    "36" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "00")
                    "37" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "0")
                    "38" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "1")
                    "39" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "2")
                    "40" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "3")
                    "41" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "4")
                    "42" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "5")
                    "46" -> mostrarModalEdicionBackspaceQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje)
                    "07" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "@")
                }
            }
            // Every key in the numeric branch ends here, so the QWERTY table below only runs with
            // QWERTY on and a field focused.
            return
        }

        // Modo QWERTY
        when (keyCode) {
            "11" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "A" else "a")
            "39" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "B" else "b")
            "17" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "C" else "c")
            "18" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "D" else "d")
            "13" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "E" else "e")
            "41" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "F" else "f")
            "42" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "G" else "g")
            "31" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "H" else "h")
            "19" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "I" else "i")
            "26" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "J" else "j")
            "20" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "K" else "k")
            "04" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "L" else "l")
            "27" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "M" else "m")
            "40" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "N" else "n")
            "03" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "O" else "o")
            "02" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "P" else "p")
            "12" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "Q" else "q")
            "32" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "R" else "r")
            "45" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "S" else "s")
            "34" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "T" else "t")
            "25" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "U" else "u")
            "38" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "V" else "v")
            "48" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "W" else "w")
            "44" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "X" else "x")
            "33" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "Y" else "y")
            "47" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "Z" else "z")
            "35" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, ".")
            "37" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "0")
            "36" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "00")
            "46" -> mostrarModalEdicionBackspaceQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje)
            "14" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "-")
            "15" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, " ")
            "29" -> {
                // Caps lock can only toggle here, because this block runs only with QWERTY on and
                // the fields panel focused.
                capsLockEnabledEdicion.element = !capsLockEnabledEdicion.element
                actualizarIndicadores(layoutPrimario, layoutSecundario, qwertyKeyboardEnabledEdicion, layoutTerciario, capsLockEnabledEdicion)
                Toast.makeText(
                    activity,
                    if (capsLockEnabledEdicion.element) "Mayúsculas activadas" else "Mayúsculas desactivadas",
                    Toast.LENGTH_SHORT
                ).show()
                Log.d("ModalEdicion", "Modo mayúsculas cambiado a: ${capsLockEnabledEdicion.element}")
            }
            "07" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "@")
        }
    }

    // Valida los campos del modal y guarda los cambios en el producto seleccionado
    private fun mostrarModalEdicionGuardar(
        campoNombre: NoKeyboardEditText,
        campoCantidad: NoKeyboardEditText,
        campoPrecio: NoKeyboardEditText,
        itemSeleccionado: RengVentas,
        posicion: Int
    ) {
        // Checks run in order (name, quantity, price), and only the first failure is reported. On
        // any failure, including a caught exception, the modal stays open with the user's input
        // intact.
        try {
            val nombre = campoNombre.text.toString().trim()
            // Text that does not parse as a number becomes 0.0, so it fails the greater-than-zero
            // check below instead of throwing. An empty box fails the same way.
            val cantidad = campoCantidad.text.toString().toDoubleOrNull() ?: 0.0
            val precio = campoPrecio.text.toString().toDoubleOrNull() ?: 0.0

            if (nombre.isEmpty()) {
                Toast.makeText(this, getString(R.string.nombre_no_puede_estar_vacio), Toast.LENGTH_SHORT).show()
                return
            }
            if (cantidad <= 0.0) {
                Toast.makeText(this, getString(R.string.cantidad_debe_ser_mayor_cero), Toast.LENGTH_SHORT).show()
                return
            }
            if (precio <= 0.0) {
                Toast.makeText(this, getString(R.string.precio_debe_ser_mayor_cero), Toast.LENGTH_SHORT).show()
                return
            }

            itemSeleccionado.snombre = nombre
            itemSeleccionado.rcantidad = cantidad
            itemSeleccionado.rpreciou = precio
            // Worked example: quantity 2 and price 3.5 give a total of 7.0. The subtotal is set
            // equal to the total, so this edit applies no other adjustment.
            itemSeleccionado.rtotal = cantidad * precio
            itemSeleccionado.rsubtotal = itemSeleccionado.rtotal

            // The item is changed in place, so the adapter must be told about that row before the
            // totals are recomputed from the list.
            pluAdapter.notifyItemChanged(posicion)
            actualizarTotales()
            Toast.makeText(this, getString(R.string.producto_editado_correctamente), Toast.LENGTH_SHORT).show()
            // The modal closes only after a successful save. Clearing the reference matches the
            // close done by key "23".
            modalEdicion?.dismiss()
            modalEdicion = null
        } catch (e: Exception) {
            // This also catches an access to pluAdapter made before it is initialised, and reports
            // it as an error message instead of crashing.
            Log.e("RegistradoraActivity", "Error guardando edición: ${e.message}")
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    // Refresca el resaltado del foco en el modal de edición
    private fun mostrarModalEdicionRefrescarFoco(
        campos: Array<NoKeyboardEditText>,
        panelActual: Ref.IntRef,
        campoActual: Ref.IntRef,
        botonPrimero: Button,
        botonSegundo: Button,
        botonActual: Ref.IntRef,
        qwertyKeyboardEnabledEdicion: Ref.BooleanRef,
        capsLockEnabledEdicion: Ref.BooleanRef,
        layoutPrimario: LinearLayout,
        layoutSecundario: LinearLayout,
        layoutTerciario: LinearLayout
    ) {
        // This passes the activity itself as the owner of the modal state and forwards the rest
        // unchanged.
        mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, this, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
    }

    /**
     * Navegar a recargo (solo funciona con productos en lista)
     */
    private fun navigateToRecargo() {
        try {
            // With no lines there is nothing to surcharge. This returns before reading the adapter
            // selection or building any view.
            if (ventaViewModel.renglones.isEmpty()) {
                Toast.makeText(
                    this,
                    getString(R.string.no_hay_productos_para_aplicar_recargo),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // A value of -1 means no row is selected, and the surcharge goes to the sale total.
            // Any other value indexes renglones. An out-of-range index throws and is reported by
            // the catch below.
            val selectedPosition = pluAdapter.getSelectedPosition()
            val esTotal = (selectedPosition == -1)
            val renglon: RengVentas? =
                if (esTotal) null else ventaViewModel.renglones[selectedPosition]

            // Crear el modal con diseño unificado MD3
            val dialogView =
                LayoutInflater.from(this)
                    .inflate(R.layout.dialog_descuento_recargo, null)

            val tvDialogoTitulo =
                dialogView.findViewById<TextView>(R.id.tvDialogoTitulo)
            val tvInfoPrecioOriginal =
                dialogView.findViewById<TextView>(R.id.tvInfoPrecioOriginal)
            val tvInfoCantidad =
                dialogView.findViewById<TextView>(R.id.tvInfoCantidad)
            val tvInfoPrecioFinal =
                dialogView.findViewById<TextView>(R.id.tvInfoPrecioFinal)
            val tvDialogoImporte =
                dialogView.findViewById<NoKeyboardEditText>(R.id.tvDialogoImporte)
            val tvOpcionMonto =
                dialogView.findViewById<TextView>(R.id.tvOpcionMonto)
            val tvOpcionPorcentaje =
                dialogView.findViewById<TextView>(R.id.tvOpcionPorcentaje)
            val tvSimboloPorcentaje =
                dialogView.findViewById<TextView>(R.id.tvSimboloPorcentaje)
            val tvLabelMontoAplicado =
                dialogView.findViewById<TextView>(R.id.tvLabelMontoAplicado)
            val tvInfoMontoAplicado =
                dialogView.findViewById<TextView>(R.id.tvInfoMontoAplicado)
            val btnAplicar =
                dialogView.findViewById<MaterialButton>(R.id.btnAplicar)
            val btnCancelar =
                dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

            // Variables de estado
            var modoAutomatico =
                true // true = monto, false = porcentaje
            var valor = 0.0 // valor ingresado en el importe
            var campoFoco =
                0 // 0 = opciones monto/porcentaje, 1 = botones aplicar/cancelar
            var botonFoco =
                0 // 0 = monto o aplicar, 1 = porcentaje o cancelar
            var esPrimeraVezA = false
            var esPrimeraVezB = false

            // Configurar información según si es total o producto
            if (esTotal) {
                tvDialogoTitulo.text =
                    getString(R.string.recargo_al_total)
                val totalVenta = ventaViewModel.totales.total
                tvInfoPrecioOriginal.text =
                    "Total: $" + Globales.formatearDecimales(totalVenta)
                // Counts sale lines, not units.
                tvInfoCantidad.text =
                    "${ventaViewModel.renglones.size} productos"
            } else {
                tvDialogoTitulo.text =
                    getString(
                        R.string.recargo_por_producto,
                        renglon?.snombre,
                    )
                tvInfoPrecioOriginal.text =
                    "$" +
                        Globales.formatearDecimales(renglon?.rpreciou ?: 0.0)
                tvInfoCantidad.text =
                    "${Globales.formatearDecimales(renglon?.rcantidad ?: 0.0)} unidades"
            }

            // Configurar EditText sin dialer pero con cursor visible
            tvDialogoImporte.apply {
                setText("")
                hint = "0.00"
                isFocusable = true
                isFocusableInTouchMode = true
                setAutoVirtualKeyboardEnabled(false)

                if (Globales.esSAM4S()) {
                    this.setForceBlockSoftKeyboard(true)
                }
            }

            // Validación para valores numéricos (formato moneda con decimales)
            val filter =
                InputFilter { source, start, end, dest, dstart, dend ->
                    val input = source.toString()
                    // Only digits and dots pass. Returning "" drops the inserted text. Deletions
                    // arrive as an empty source and always match.
                    if (input.matches("[0-9.]*".toRegex())) {
                        // Builds the text as it would look after the edit, so the dot count covers
                        // the whole field and not just the inserted chars.
                        val newText =
                            dest.toString().substring(0, dstart) +
                                input +
                                dest.toString().substring(dend)
                        // Permitir solo un punto decimal
                        val punto = newText.count { it == '.' }
                        // null keeps the edit unchanged. A second dot, such as typing "." into
                        // "12.5", is rejected.
                        if (punto <= 1) null else ""
                    } else {
                        ""
                    }
                }
            // Assigning the array replaces every filter already set on the view, including any
            // from the layout.
            tvDialogoImporte.filters = arrayOf(filter)

            // Actualiza la atenuación y el estilo de los elementos según el foco
            fun actualizarFocusVisual() {
                // Resetear todas las opciones auxiliares
                tvOpcionMonto.alpha =
                    1.0f
                tvOpcionPorcentaje.alpha =
                    1.0f
                btnAplicar.alpha =
                    1.0f
                btnCancelar.alpha =
                    1.0f

                // Only alpha is reset above, so button colours stay as last painted. A campoFoco
                // of 2 or -1 matches no branch and leaves everything at full alpha.
                when (campoFoco) {
                    0 -> {
                        // Foco en las opciones: atenuar botones principales
                        btnAplicar.alpha = 0.5f
                        btnCancelar.alpha = 0.5f
                        // While the options have focus, botonFoco also sets the mode: 0 selects
                        // amount and 1 selects percentage.
                        when (botonFoco) {
                            0 -> {
                                tvOpcionMonto.alpha = 0.7f
                                modoAutomatico = true
                            }
                            1 -> {
                                tvOpcionPorcentaje.alpha = 0.7f
                                modoAutomatico = false
                            }
                        }
                    }

                    1 -> {
                        // Foco en los botones: atenuar opciones
                        tvOpcionMonto.alpha = 0.5f
                        tvOpcionPorcentaje.alpha = 0.5f
                        when (botonFoco) {
                            0 -> {
                                // Botón aplicar tiene foco: estilo único con colores específicos
                                btnAplicar.setBackgroundColor(
                                    ContextCompat.getColor(
                                        this@RegistradoraActivity,
                                        R.color.modal_primary_color,
                                    ),
                                )
                                btnAplicar.setTextColor(ContextCompat.getColor(this@RegistradoraActivity, R.color.white))
                                btnCancelar.setBackgroundColor(
                                    ContextCompat.getColor(
                                        this@RegistradoraActivity,
                                        R.color.divider,
                                    ),
                                )
                                btnCancelar.setTextColor(
                                    ContextCompat.getColor(
                                        this@RegistradoraActivity,
                                        R.color.modal_text_secondary,
                                    ),
                                )
                            }
                            1 -> {
                                // Botón cancelar tiene foco: estilo único con colores específicos
                                btnCancelar.setBackgroundColor(
                                    ContextCompat.getColor(
                                        this@RegistradoraActivity,
                                        R.color.modal_primary_color,
                                    ),
                                )
                                btnCancelar.setTextColor(ContextCompat.getColor(this@RegistradoraActivity, R.color.white))
                                btnAplicar.setBackgroundColor(
                                    ContextCompat.getColor(
                                        this@RegistradoraActivity,
                                        R.color.divider,
                                    ),
                                )
                                btnAplicar.setTextColor(
                                    ContextCompat.getColor(
                                        this@RegistradoraActivity,
                                        R.color.modal_text_secondary,
                                    ),
                                )
                            }
                        }
                    }
                }
            }

            // Función para actualizar la visualización de la opción seleccionada
            fun actualizarVisualizacion() {
                // Actualizar información según si es total o producto
                if (esTotal) {
                    tvDialogoTitulo.text =
                        getString(R.string.recargo_al_total)
                } else {
                    tvDialogoTitulo.text =
                        getString(
                            R.string.recargo_por_producto,
                            renglon?.snombre,
                        )
                }

                // Mostrar/ocultar símbolo de porcentaje
                tvSimboloPorcentaje.visibility =
                    if (modoAutomatico) {
                        android.view.View.GONE
                    } else {
                        android.view.View.VISIBLE
                    }

                // Actualizar apariencia de las opciones usando los nuevos drawables
                if (modoAutomatico) {
                    // Monto seleccionado
                    tvOpcionMonto.setBackgroundResource(R.drawable.selector_option_selected)
                    tvOpcionMonto.setTextColor(
                        ContextCompat.getColor(
                            this@RegistradoraActivity,
                            R.color.white,
                        ),
                    )
                    // Porcentaje normal
                    tvOpcionPorcentaje.setBackgroundResource(R.drawable.selector_option_normal)
                    tvOpcionPorcentaje.setTextColor(
                        ContextCompat.getColor(
                            this@RegistradoraActivity,
                            R.color.modal_text_secondary,
                        ),
                    )
                } else {
                    // Porcentaje seleccionado
                    tvOpcionPorcentaje.setBackgroundResource(R.drawable.selector_option_selected)
                    tvOpcionPorcentaje.setTextColor(
                        ContextCompat.getColor(
                            this@RegistradoraActivity,
                            R.color.white,
                        ),
                    )
                    // Monto normal
                    tvOpcionMonto.setBackgroundResource(R.drawable.selector_option_normal)
                    tvOpcionMonto.setTextColor(
                        ContextCompat.getColor(
                            this@RegistradoraActivity,
                            R.color.modal_text_secondary,
                        ),
                    )
                }

                // Actualizar información del precio
                val precioOriginal =
                    if (esTotal) {
                        ventaViewModel.totales.total
                    } else {
                        renglon?.let { it.rpreciou * it.rcantidad } ?: 0.0
                    }

                // Calcular el monto aplicado basado en el valor actual
                val montoAplicado =
                    if (tvDialogoImporte.text.toString().isNotEmpty()) {
                        if (modoAutomatico) {
                            // Modo numérico: el valor es el monto directo
                            valor
                        } else {
                            // Modo porcentaje: calcular monto basado en porcentaje
                            (valor / 100.0) * precioOriginal
                        }
                    } else {
                        0.0
                    }

                // In amount mode the value is added as is: a total of 120.00 with 3 gives 123.00.
                val precioNuevo = precioOriginal + montoAplicado

                // Actualizar información usando los campos de altura fija
                tvInfoPrecioFinal.text = "$" +
                    Globales.formatearDecimales(precioNuevo)
                if (esTotal) {
                    tvLabelMontoAplicado.text =
                        getString(R.string.recargo_total_dospuntos)
                } else {
                    tvLabelMontoAplicado.text =
                        getString(R.string.recargo_al_producto_dospuntos)
                }
                tvInfoMontoAplicado.text = "+$" +
                    Globales.formatearDecimales(montoAplicado)
                // Always green, since a surcharge only ever adds to the price.
                tvInfoMontoAplicado.setTextColor(
                    ContextCompat.getColor(this@RegistradoraActivity, android.R.color.holo_green_dark),
                )

                actualizarFocusVisual()
            }

            // Función para activar modo automático y auto-seleccionar formato
            fun activarModoAutomatico() {
                // Acts only in amount mode: it switches to percentage and clears esPrimeraVezA, so
                // the next non-zero key message repaints again.
                if (modoAutomatico) {
                    modoAutomatico = false
                    esPrimeraVezA = false
                    Log.d("ModalRecargo", "Auto-activado NUMÉRICO para campo de importe")
                }
            }

            /**
             * Applies one keypad symbol to the amount field and keeps valor equal to the parsed text.
             * The symbols are "0" to "9", ".", "00" and "x", which deletes the last character. The field
             * holds at most 7 integer digits and 2 decimals, and in percentage mode a digit that would
             * push the value above 100 is undone.
             */
            fun clickPopupNumerico(s: String) {
                val textoActual = tvDialogoImporte.text.toString()

                // Activar el modo automático en cada pulsación
                activarModoAutomatico()

                when {
                    // Caso 1: Campo vacío
                    textoActual.isEmpty() -> {
                        // An empty field is seeded so it always starts with a digit: "." becomes "0." and
                        // "00" becomes "0.00". "x" returns before the views refresh, although automatic
                        // mode has already been switched on.
                        when (s) {
                            "." -> {
                                tvDialogoImporte.setText("0.")
                                valor = 0.0
                            }
                            "00" -> {
                                tvDialogoImporte.setText("0.00")
                                valor = 0.0
                            }
                            "x" -> {
                                // No hacer nada si está vacío
                                return
                            }
                            else -> {
                                // Número del 0-9 PERO si el número es "0" y el campo está vacío, mantener "0"
                                if (s == "0" && textoActual.isEmpty()) {
                                    tvDialogoImporte.setText("0")
                                    valor = 0.0
                                } else {
                                    tvDialogoImporte.setText(s)
                                    valor = s.toDoubleOrNull() ?: 0.0
                                }
                            }
                        }
                    }

                    // Caso 2: Campo con valor existente
                    else -> {
                        when (s) {
                            "00" -> { // Agregar 00 al final
                                // "00" fills up to two decimals, so "5." becomes "5.00", "5.1" becomes
                                // "5.10" and "5.12" stays as it is. Without a point it multiplies by 100,
                                // so "12" becomes "1200".
                                if (textoActual.contains(".")) {
                                    val partes = textoActual.split(".")
                                    if (partes.size == 2) {
                                        val decimales = partes[1]
                                        when (decimales.length) {
                                            0 -> {
                                                tvDialogoImporte.setText(textoActual + "00")
                                                valor = tvDialogoImporte.text.toString().toDoubleOrNull() ?: 0.0
                                            }
                                            1 -> {
                                                tvDialogoImporte.setText(textoActual + "0")
                                                valor = tvDialogoImporte.text.toString().toDoubleOrNull() ?: 0.0
                                            }
                                            else -> {
                                                // Ya tiene 2+ decimales, no agregar
                                            }
                                        }
                                    }
                                } else {
                                    tvDialogoImporte.setText(textoActual + "00")
                                    valor = tvDialogoImporte.text.toString().toDoubleOrNull() ?: 0.0
                                }
                            }
                            "." -> { // Agregar punto decimal al final
                                // A second point is ignored. valor is left alone because "12." parses to
                                // the same value as "12".
                                if (!textoActual.contains(".")) {
                                    tvDialogoImporte.setText(textoActual + ".")
                                }
                            }
                            "x" -> { // Borrar último carácter
                                // Deleting the only character empties the field and sets valor to 0,
                                // which aplicarRecargo rejects.
                                if (textoActual.length == 1) {
                                    tvDialogoImporte.setText("")
                                    valor = 0.0
                                } else {
                                    val nuevoTexto = textoActual.dropLast(1)
                                    tvDialogoImporte.setText(nuevoTexto)
                                    valor = nuevoTexto.toDoubleOrNull() ?: 0.0
                                }
                            }
                            else -> { // Número del 0-9 al final
                                val numero = s.toIntOrNull()
                                if (numero != null) {
                                    if (textoActual.contains(".")) {
                                        // Hay decimales, PERO solo agregar número si hay menos de 2 decimales
                                        val partes = textoActual.split(".")
                                        if (partes.size == 2) {
                                            val decimales = partes[1]
                                            // Once two decimals exist, further digits are dropped, so
                                            // "3.25" stays "3.25".
                                            if (decimales.length < 2) {
                                                // Solo agregar si hay menos de 2 decimales
                                                tvDialogoImporte.setText(textoActual + numero)
                                                valor = tvDialogoImporte.text.toString().toDoubleOrNull() ?: 0.0
                                            }
                                            // Si ya tiene 2 decimales, NO agregar el número
                                        }
                                    } else {
                                        // Sin decimales, agregar número si no excede el límite de 7 enteros
                                        val textoDespues = textoActual + numero
                                        val valorTemp = textoDespues.toDoubleOrNull() ?: 0.0
                                        // "999999" plus "9" gives 9999999 and is accepted, while "1000000"
                                        // plus "0" gives 10000000 and is dropped.
                                        if (valorTemp < 10000000) { // Máximo 7 dígitos enteros (menos de 10 millones)
                                            tvDialogoImporte.setText(textoDespues)
                                            valor = valorTemp
                                        }
                                        // Si excede el límite, NO agregar el número
                                    }

                                    // Validar que el porcentaje no supere 100
                                    if (!modoAutomatico && valor > 100) {
                                        Toast.makeText(this, getString(R.string.el_porcentaje_no_puede_ser_mayor_al_100), Toast.LENGTH_SHORT).show()
                                        // Revertir al valor anterior que era válido
                                        tvDialogoImporte.setText(textoActual)
                                        valor = textoActual.toDoubleOrNull() ?: 0.0
                                    }
                                } else {
                                    // Tecla no reconocida: no se actualizan las vistas
                                    return
                                }
                            }
                        }
                    }
                }

                // Actualizar vistas
                actualizarVisualizacion()
            }

            /**
             * Handles one key code for the surcharge modal. campoFoco 0 is the Monto/Porcentaje row
             * and 1 is the button row. botonFoco 0 and 1 are the left and right items on
             * whichever row is active.
             */
            fun handleModalKeyPress(s: String) {
                when (s) {
                    // Navegación y cierre
                    "21" -> {
                        // Alternar entre línea superior e inferior
                        campoFoco = if (campoFoco == 0) 1 else 0
                        // "21" and "22" both toggle between the two rows, and the selected option index is
                        // kept.
                        actualizarFocusVisual()
                    }
                    "22" -> {
                        // Alternar entre línea superior e inferior
                        campoFoco = if (campoFoco == 0) 1 else 0
                        actualizarFocusVisual()
                    }
                    "23" -> {
                        // Cerrar modal
                        modalDescuento?.dismiss()
                        // Clearing the reference makes later dismiss calls through it do nothing.
                        modalDescuento = null
                    }

                    // Teclas numéricas (31-42) y borrar (46)
                    "31" -> clickPopupNumerico("6")
                    "32" -> clickPopupNumerico("7")
                    "33" -> clickPopupNumerico("9")
                    "34" -> clickPopupNumerico("8")
                    "35" -> clickPopupNumerico(".")
                    "36" -> clickPopupNumerico("00")
                    "37" -> clickPopupNumerico("0")
                    "38" -> clickPopupNumerico("1")
                    "39" -> clickPopupNumerico("2")
                    "40" -> clickPopupNumerico("3")
                    "41" -> clickPopupNumerico("4")
                    "42" -> clickPopupNumerico("5")
                    "46" -> clickPopupNumerico("x")

                    // 09 - Seleccionar la opción o pulsar el botón enfocado
                    "09" -> {
                        // On the top row "09" only switches the mode; on the bottom row it fires the click
                        // listener of the focused button. Any other value of either index does nothing.
                        if (campoFoco == 0) {
                            // Si estamos en la línea superior, seleccionar la opción
                            when (botonFoco) {
                                0 -> { // Monto
                                    modoAutomatico = true
                                    actualizarVisualizacion()
                                }
                                1 -> { // Porcentaje
                                    modoAutomatico = false
                                    actualizarVisualizacion()
                                }
                            }
                        } else if (campoFoco == 1) {
                            // Si estamos en la línea inferior, hacer clic en el botón seleccionado
                            when (botonFoco) {
                                0 -> { // Botón Aceptar
                                    btnAplicar.performClick()
                                }
                                1 -> { // Botón Confirmar
                                    btnCancelar.performClick()
                                }
                            }
                        }
                    }

                    // Navegación lateral (28=←, 06=→)
                    "28" -> { // ← (28) Navegar a la izquierda
                        // On the top row, left and right change the selection and the mode together. On
                        // the bottom row they only move focus between the buttons.
                        if (campoFoco == 0) {
                            // Si estamos en la línea superior, seleccionar la primera opción y cambiar a Monto
                            botonFoco = 0
                            modoAutomatico = true
                            actualizarVisualizacion()
                        } else {
                            // Si estamos en la línea inferior, seleccionar "Aceptar"
                            if (campoFoco == 1) {
                                botonFoco = 0
                                actualizarFocusVisual()
                            }
                        }
                    }
                    "06" -> { // → (06) Navegar a la derecha
                        if (campoFoco == 0) {
                            // Si estamos en la línea superior, seleccionar la segunda opción y cambiar a Porcentaje
                            botonFoco = 1
                            modoAutomatico = false
                            actualizarVisualizacion()
                        } else {
                            // Si estamos en la línea inferior, seleccionar "Confirmar"
                            if (campoFoco == 1) {
                                botonFoco = 1
                                actualizarFocusVisual()
                            }
                        }
                    }
                }
            }

            tvDialogoImporte.addTextChangedListener(
                object : android.text.TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        // Text that does not parse, such as a lone ".", leaves valor and the
                        // display at their previous values. Blank text resets to zero.
                        val importeText = s.toString()

                        if (importeText.isNotBlank()) {
                            val valorImporte = importeText.toDoubleOrNull()
                            if (valorImporte != null) {
                                valor = valorImporte
                                // Actualizar información de monto aplicado
                                actualizarVisualizacion()
                            }
                        } else {
                            // Resetear información si no hay valor
                            valor = 0.0
                            actualizarVisualizacion()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                },
            )

            // Función para aplicar recargo
            btnAplicar.setOnClickListener {
                // Recomputed from the captured position and always equal to the outer esTotal.
                val esTotal = selectedPosition == -1
                // Both modes reject zero or negative values before touching the sale. The mode is
                // passed on so aplicarRecargo reads valor as an amount or a percentage.
                if (modoAutomatico) {
                    // Modo numérico: el valor es el monto del incremento

                    if (valor <= 0) {
                        Toast
                            .makeText(
                                this,
                                getString(
                                    R.string.recargo_aumentar_en_debe_ser_mayor_a_cero,
                                ),
                                Toast.LENGTH_SHORT,
                            ).show()
                        return@setOnClickListener
                    }

                    if (esTotal) {
                        aplicarRecargo(tvDialogoImporte, Ref.DoubleRef().apply { element = valor }, this, Ref.BooleanRef().apply { element = true }, true, selectedPosition, null, tvDialogoImporte)
                    } else {
                        // renglon is null only for the total case, so this call always runs for a
                        // selected line.
                        renglon?.let {
                            aplicarRecargo(tvDialogoImporte, Ref.DoubleRef().apply { element = valor }, this, Ref.BooleanRef().apply { element = true }, false, selectedPosition, it, tvDialogoImporte)
                        }
                    }
                } else {
                    // Modo porcentaje: aplicar porcentaje
                    if (valor <= 0) {
                        Toast
                            .makeText(
                                this,
                                getString(
                                    R.string.recargo_aumentar_en_debe_ser_mayor_a_cero,
                                ),
                                Toast.LENGTH_SHORT,
                            ).show()
                        return@setOnClickListener
                    }

                    if (esTotal) {
                        aplicarRecargo(tvDialogoImporte, Ref.DoubleRef().apply { element = valor }, this, Ref.BooleanRef().apply { element = false }, true, selectedPosition, null, tvDialogoImporte)
                    } else {
                        renglon?.let {
                            aplicarRecargo(tvDialogoImporte, Ref.DoubleRef().apply { element = valor }, this, Ref.BooleanRef().apply { element = false }, false, selectedPosition, it, tvDialogoImporte)
                        }
                    }
                }

                // The dismiss listener clears this too. Nulling here keeps the reference empty
                // even before that callback runs.
                modalDescuento?.dismiss()
                modalDescuento = null
            }

            // Función para cancelar
            btnCancelar.setOnClickListener {
                modalDescuento?.dismiss()
                modalDescuento = null
            }

            /**
             * Only the mode flag changes. valor and the typed text are kept, so the same number is
             * reread as an amount.
             */
            fun activarModoMonto(vistaClic: View) {
                modoAutomatico = true
                actualizarVisualizacion()
            }

            /**
             * Only the mode flag changes. valor and the typed text are kept, so the same number is
             * reread as a percentage.
             */
            fun activarModoPorcentaje(vistaClic: View) {
                modoAutomatico = false
                actualizarVisualizacion()
            }

            // Listener para opción Monto
            tvOpcionMonto.setOnClickListener(::activarModoMonto)

            // Listener para opción Porcentaje
            tvOpcionPorcentaje.setOnClickListener(::activarModoPorcentaje)

            // Configurar el diálogo, cerrando con ESC/Back
            modalDescuento =
                AlertDialog
                    .Builder(this)
                    .setView(dialogView)
                    .setCancelable(true)
                    .setOnKeyListener { dialog, keyCode, event ->
                        when (keyCode) {
                            // Back and Esc are consumed so the default cancel does not also run.
                            // Dismissing still fires the dismiss listener. Other keys fall through
                            // to normal handling.
                            android.view.KeyEvent.KEYCODE_BACK,
                            android.view.KeyEvent.KEYCODE_ESCAPE,
                            -> {
                                modalDescuento?.dismiss()
                                modalDescuento = null
                                true
                            }
                            else -> false
                        }
                    }.create()

            // En SAM4S, suprimir automáticamente el dialer al mostrar el modal
            modalDescuento?.let { dialog ->
                if (Globales.esSAM4S()) {
                    // The listener is set only on SAM4S, and the inner check repeats that
                    // condition.
                    dialog.setOnShowListener {
                        if (Globales.esSAM4S()) {
                            tvDialogoImporte.suppressNextAutoShow()
                        }
                    }
                }
            }

            // Aplicar flags antes de mostrar el modal de recargo
            modalDescuento?.window?.decorView?.systemUiVisibility =
                (
                    android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                        or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )

            // Handler de teclas del modal; solo se instala en SAM4S
            val handlerOriginal = handlerKeyOff
            val modalHandler =
                object : Handler(
                    Looper.getMainLooper(),
                ) {
                    // A register key (msg.what 1, the key number in arg1, as the dispatch sends it) goes to
                    // handleModalKeyPress. A message with what 0, which the dispatch never sends, moves focus through campoFoco 0 → 1 → 2 → -1,
                    // and at -1 it fires the focused button. Any other message swaps Aplicar/Cancelar when
                    // campoFoco is -1. Otherwise it toggles the mode only while esPrimeraVezB is
                    // false, so later messages change nothing until the flags are cleared.
                    override fun handleMessage(msg: Message) {
                        if (msg.what == 1) {
                            handleModalKeyPress("%02d".format(msg.arg1))
                            return
                        }
                        if (msg.what == 0) {
                            when (campoFoco) {
                                0 -> {
                                    // Mover foco al siguiente campo
                                    campoFoco = 1
                                    // With botonFoco at -1, no inner branch of
                                    // actualizarFocusVisual matches, so neither option nor button
                                    // is highlighted.
                                    botonFoco = -1
                                    // Actualizar visualización inmediatamente
                                    actualizarVisualizacion()
                                }

                                1 -> {
                                    // Mover foco al siguiente campo
                                    campoFoco = 2 // Campo importe
                                    botonFoco = -1
                                    // Actualizar visualización inmediatamente
                                    actualizarVisualizacion()
                                }

                                2 -> {
                                    // Mover foco al siguiente campo
                                    campoFoco = -1 // Sin campos
                                    botonFoco = 0
                                    // Actualizar visualización inmediatamente
                                    actualizarVisualizacion()
                                }

                                -1 -> {
                                    // Manejar selección según el botón con foco
                                    when (botonFoco) {
                                        0 -> {
                                            // Aplicar - simular click
                                            btnAplicar.callOnClick()
                                        }
                                        1 -> {
                                            // Cancelar - simular click
                                            btnCancelar.callOnClick()
                                        }
                                    }
                                }
                            }
                        } else if (campoFoco == -1) {
                            // Mover foco en el botón
                            botonFoco = if (botonFoco == 0) 1 else 0
                            // Actualizar visualización inmediatamente
                            actualizarVisualizacion()
                        } else if (!esPrimeraVezB) {
                            // Mover foco en la primer opcion (Monto o Porcentaje)
                            modoAutomatico = !modoAutomatico
                            esPrimeraVezB = true
                            esPrimeraVezA = true
                            // Actualizar visualización inmediatamente
                            actualizarVisualizacion()
                        } else if (!esPrimeraVezA) {
                            esPrimeraVezA = true
                            // Actualizar visualización inmediatamente
                            actualizarVisualizacion()
                        }
                    }
                }
            // Only on SAM4S are key messages routed to the modal while it is open.
            if (Globales.esSAM4S()) {
                handlerKeyOff = modalHandler
            }
            // Every close path (Aplicar, Cancelar, Back/Esc, outside tap) ends here. This clears
            // the modal reference and, on SAM4S, returns key handling to the activity handler.
            modalDescuento?.setOnDismissListener {
                modalDescuento = null
                if (Globales.esSAM4S()) {
                    handlerKeyOff = handlerOriginal
                }
            }

            // Hacer el modal manejable y con tamaño personalizado
            modalDescuento?.window?.let { window ->
                val displayMetrics = resources.displayMetrics
                // The modal takes 95% of each screen side: a 1280×800 display gives 1216×760.
                val width = (displayMetrics.widthPixels * 0.95).toInt()
                val height = (displayMetrics.heightPixels * 0.95).toInt()
                window.setLayout(width, height)
            }

            // Mostrar el modal y fijar el estado inicial del foco
            modalDescuento?.show()
            // Reset after show() so the first refresh highlights the amount option with the
            // buttons dimmed.
            campoFoco = 0
            botonFoco = 0
            esPrimeraVezA = false
            esPrimeraVezB = false
            // Actualizar estado inicial de visualización
            actualizarVisualizacion()
        } catch (e: Exception) {
            // Any failure while building or showing the modal ends here as a log entry and a
            // toast. The sale is left untouched.
            Log.e("RegistradoraActivity", "Error abriendo modal recargo: ${e.message}")
            Toast
                .makeText(
                    this,
                    "Error: ${e.message}",
                    Toast.LENGTH_SHORT,
                ).show()
        }
    }




    /**
     * Applies the keypad value as a surcharge, either spread over the whole sale when aplicaATotal
     * is true or to the single line at indice. On SAM4S line totals are left untouched, and the
     * surcharge lives only in totalRecargosAcumulado.
     */
    private fun aplicarRecargo(text: NoKeyboardEditText, importe: Ref.DoubleRef, activity: RegistradoraActivity, esModoMonto: Ref.BooleanRef, aplicaATotal: Boolean, indice: Int, ventas: RengVentas?, vista: View) {
        try {
            val textoIngresado = text.text.toString()
            // An empty field, or a value of zero or less, is rejected before anything changes.
            if (textoIngresado.length == 0 || importe.element <= 0.0) {
                Toast.makeText(activity, activity.getString(R.string.ingrese_un_valor_valido), Toast.LENGTH_SHORT).show()
                return
            }
            // The 100% cap is checked again here because the keypad checks it only after a single
            // digit is typed.
            if (!esModoMonto.element && importe.element > 100) {
                Toast.makeText(activity, activity.getString(R.string.el_porcentaje_no_puede_ser_mayor_al_100), Toast.LENGTH_SHORT).show()
                return
            }

            if (aplicaATotal) {
                // Aplicar recargo al total global (no al producto específico)
                val totalVenta = activity.ventaViewModel.totales.total
                // In amount mode the typed value is used as it is. In percentage mode it is that
                // share of the current sale total.
                val recargoAplicar = if (esModoMonto.element) importe.element else (totalVenta * (importe.element / 100.0))

                // Actualizar todos los renglones proporcionalmente (comportamiento distinto según plataforma)
                val nuevoTotal = totalVenta + recargoAplicar
                // Each line is scaled by the new total over the old total. For example, a total of
                // 200 with a 10% surcharge gives 20, a new total of 220 and a factor of 1.1. A
                // zero total keeps the factor at 1, so nothing is divided by zero and the line
                // totals stay unchanged.
                val factorProporcion = if (totalVenta != 0.0) nuevoTotal / totalVenta else 1.0

                // On SAM4S this loop changes nothing, and the surcharge reaches the sale only
                // through the accumulated value.
                activity.ventaViewModel.renglones.forEach { renglon ->
                    if (!Globales.esSAM4S()) {
                        // En otras plataformas se recalcula proporcionalmente el total de cada línea
                        renglon.rtotal = renglon.rtotal * factorProporcion
                    }
                    // En SAM4S no se modifica `rtotal`; el recargo se acumula aparte
                }

                activity.pluAdapter.notifyDataSetChanged()

                // Acumular recargo y guardar en ViewModel
                activity.totalRecargosAcumulado += recargoAplicar
                // The ViewModel receives the running sum of every surcharge applied so far, not
                // just this one, so 20 and then 5 passes 25. This happens on every platform, and
                // before actualizarTotales runs.
                activity.ventaViewModel.recargoManualSam4s = activity.totalRecargosAcumulado

                Log.d("RegistradoraActivity", "Variable global actualizada - totalRecargosAcumulado: ${activity.totalRecargosAcumulado}")

                // Actualizar totales después del recargo
                activity.actualizarTotales()

                val mensaje = "Recargo al total de ${if (esModoMonto.element) "$" else ""}${Globales.formatearDecimales(importe.element)}${if (!esModoMonto.element) "%" else ""} aplicado correctamente"
                Toast.makeText(activity, mensaje, Toast.LENGTH_SHORT).show()
            } else {
                // Aplicar al producto específico
                val subtotalProducto = ventas!!.rpreciou * ventas.rcantidad
                val recargoAplicar = if (esModoMonto.element) importe.element else (importe.element / 100.0 * subtotalProducto)

                // En SAM4S no se toca ventas.rtotal; en otras plataformas se incrementa
                if (!Globales.esSAM4S()) {
                    // rtotal is rebuilt from unit price times quantity instead of being added to
                    // its current value. For example, price 50, quantity 2 and 5% give 100 + 5 =
                    // 105.
                    ventas.rtotal = subtotalProducto + recargoAplicar
                }

                // Only the row at indice is redrawn, while the whole-sale branch redraws every
                // row.
                activity.pluAdapter.notifyItemChanged(indice)

                // Acumular recargo y guardar en ViewModel
                activity.totalRecargosAcumulado += recargoAplicar
                activity.ventaViewModel.recargoManualSam4s = activity.totalRecargosAcumulado

                Log.d("RegistradoraActivity", "Variable global actualizada - totalRecargosAcumulado: ${activity.totalRecargosAcumulado}")

                // Actualizar totales después del recargo
                activity.actualizarTotales()

                val mensaje = "Recargo de ${if (esModoMonto.element) "$" else ""}${Globales.formatearDecimales(importe.element)}${if (!esModoMonto.element) "%" else ""} aplicado correctamente"
                Toast.makeText(activity, mensaje, Toast.LENGTH_SHORT).show()
            }

            // The modal closes only after a surcharge has been applied. The validation returns and
            // the catch leave it open so the value can be corrected.
            activity.modalDescuento?.dismiss()
            activity.modalDescuento = null

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error aplicando recargo: ${e.message}")
            Toast.makeText(activity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * DESCUENTO - abre modal para aplicar descuento
     *
     * Aplica el descuento al producto seleccionado o, si no hay selección, al total.
     * Permite elegir entre descuento en $ o en %.
     */
    private fun navigateToDiscount() {
        try {
            if (ventaViewModel.renglones.isEmpty()) {
                Toast.makeText(this, getString(R.string.no_hay_productos_para_aplicar_descuento), Toast.LENGTH_SHORT).show()
                return
            }

            // Obtener el producto seleccionado (si hay)
            val selectedPosition = pluAdapter.getSelectedPosition()
            // getSelectedPosition() returns -1 when no row is selected, and then the discount
            // targets the sale total instead of a single row.
            val esTotal = selectedPosition == -1
            val ventas: RengVentas? = if (!esTotal) {
                // This assumes selectedPosition is a valid index into renglones. An out-of-range
                // value throws here, and the catch at the end reports it with a Toast.
                ventaViewModel.renglones[selectedPosition]
            } else null

            // Inflar el layout del modal
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_descuento_recargo, null)

            // Referencias a los elementos del modal
            val tvTitulo = dialogView.findViewById<TextView>(R.id.tvDialogoTitulo)
            val tvPrecioOriginal = dialogView.findViewById<TextView>(R.id.tvInfoPrecioOriginal)
            val tvCantidad = dialogView.findViewById<TextView>(R.id.tvInfoCantidad)
            val tvPrecioFinal = dialogView.findViewById<TextView>(R.id.tvInfoPrecioFinal)
            val importeInput = dialogView.findViewById<NoKeyboardEditText>(R.id.tvDialogoImporte)
            val tvOpcionMonto = dialogView.findViewById<TextView>(R.id.tvOpcionMonto)
            val tvOpcionPorcentaje = dialogView.findViewById<TextView>(R.id.tvOpcionPorcentaje)
            val tvSimbolo = dialogView.findViewById<TextView>(R.id.tvSimboloPorcentaje)
            val tvLabelMonto = dialogView.findViewById<TextView>(R.id.tvLabelMontoAplicado)
            val tvInfoMonto = dialogView.findViewById<TextView>(R.id.tvInfoMontoAplicado)
            val btnAplicar = dialogView.findViewById<MaterialButton>(R.id.btnAplicar)
            val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

            // Estado del modal — todos Refs (variables mutables compartidas entre listeners)
            var esMonto = true
            // These locals are captured by the nested functions and listeners below, so every
            // callback reads and writes the same state.
            var importe = 0.0
            var focoOpcion = 0   // 0=opciones Monto/%, 1=botones Aplicar/Cancelar
            var focoAccion = 0   // 0=Aplicar, 1=Cancelar (cuando focoOpcion=1)
            var numericoPendiente = false
            var automaticoPendiente = false

            /**
             * Sale del modo AUTOMÁTICO y activa el NUMÉRICO si estaba pendiente
             */
            fun activarModoAutomatico() {
                // This only acts while automaticoPendiente is set. It clears both pending flags,
                // so a second call does nothing.
                if (automaticoPendiente) {
                    automaticoPendiente = false  // Salir de modo AUTOMÁTICO
                    numericoPendiente = false  // Activar modo NUMÉRICO
                    Log.d("ModalDescuento", "Auto-activado NUMÉRICO para campo de importe")
                }
            }

            /**
             * Actualiza el foco visual de opciones y botones del modal
             */
            fun actualizarFocusVisual() {
                // Primero quitar focus visual de todo
                tvOpcionMonto.alpha = 1.0f
                tvOpcionPorcentaje.alpha = 1.0f
                btnAplicar.alpha = 1.0f
                btnCancelar.alpha = 1.0f

                // The alpha values are reset first so that switching focus between the options and
                // the buttons never leaves an earlier dim on either group.
                when (focoOpcion) {
                    0 -> {
                        // Foco en los 2 campos (Monto/Porcentaje): dim botones, highlight campo activo
                        btnAplicar.alpha = 0.5f
                        btnCancelar.alpha = 0.5f
                        when (focoAccion) {
                            // While focus is on the options, focoAccion overwrites esMonto: 0
                            // forces amount and 1 forces percent. This runs on every
                            // actualizarVisualizacion call.
                            0  -> { tvOpcionMonto.alpha = 0.7f; esMonto = true }
                            1  -> { tvOpcionPorcentaje.alpha = 0.7f; esMonto = false }
                        }
                    }
                    1 -> {
                        // Foco en los 2 botones: dim campos
                        tvOpcionMonto.alpha = 0.5f
                        tvOpcionPorcentaje.alpha = 0.5f
                        when (focoAccion) {
                            0 -> { // Aplicar tiene foco
                                btnAplicar.setBackgroundColor(ContextCompat.getColor(this, R.color.modal_primary_color))
                                btnAplicar.setTextColor(ContextCompat.getColor(this, R.color.white))
                                btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.divider))
                                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary))
                            }
                            1 -> { // Cancelar tiene foco
                                btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.modal_primary_color))
                                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))
                                btnAplicar.setBackgroundColor(ContextCompat.getColor(this, R.color.divider))
                                btnAplicar.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary))
                            }
                        }
                    }
                }
            }

            /**
             * Actualiza la visualización del modal según el tipo seleccionado
             */
            fun actualizarVisualizacion() {
                // Actualizar título según tipo
                tvTitulo.text = if (esTotal) {
                    getString(R.string.descuento_al_total)
                } else {
                    // ventas is non-null whenever esTotal is false, so the null-safe access only
                    // matters for the total case, which never reaches this branch.
                    getString(R.string.descuento_por_producto, ventas?.snombre)
                }

                // Mostrar/ocultar símbolo %
                tvSimbolo.visibility = if (esMonto) View.GONE else View.VISIBLE

                // Actualizar selector visual
                if (esMonto) {
                    // Modo MONTO: select a "Monto"
                    tvOpcionMonto.setBackgroundResource(R.drawable.selector_option_selected)
                    tvOpcionMonto.setTextColor(ContextCompat.getColor(this, R.color.white))
                    tvOpcionPorcentaje.setBackgroundResource(R.drawable.selector_option_normal)
                    tvOpcionPorcentaje.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary))
                } else {
                    // Modo PORCENTAJE: select a "%"
                    tvOpcionPorcentaje.setBackgroundResource(R.drawable.selector_option_selected)
                    tvOpcionPorcentaje.setTextColor(ContextCompat.getColor(this, R.color.white))
                    tvOpcionMonto.setBackgroundResource(R.drawable.selector_option_normal)
                    tvOpcionMonto.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary))
                }

                // Calcular valores
                val precioBase = if (esTotal) {
                    // For a row, the base is unit price times quantity, e.g. 12.5 × 2 = 25.0.
                    ventaViewModel.totales.total
                } else {
                    val producto = ventas
                    (producto?.rpreciou ?: 0.0) * (producto?.rcantidad ?: 0.0)
                }

                // An empty field always shows a 0 discount, whatever value importe still holds.
                val descuentoAplicado = if (importeInput.text.toString().isNotEmpty()) {
                    if (esMonto) {
                        importe
                    } else {
                        // Porcentaje: calcular en $
                        (importe / 100.0) * precioBase
                    }
                } else {
                    0.0
                }

                // This is not clamped, so a discount larger than the base shows a negative final
                // price.
                val precioFinal = precioBase - descuentoAplicado

                // Actualizar información
                tvPrecioFinal.text = "$${Globales.formatearDecimales(precioFinal)}"
                tvLabelMonto.text = if (esTotal) {
                    getString(R.string.descuento_al_total_dospuntos)
                } else {
                    getString(R.string.descuento_al_producto)
                }
                tvInfoMonto.text = "-$${Globales.formatearDecimales(descuentoAplicado)}"
                tvInfoMonto.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark))

                // Actualizar focus visual
                actualizarFocusVisual()
            }

            /**
             * Handles one keypad key in the discount popup. importe is kept in step with the text on
             * every accepted key so that applyDiscount can use it directly.
             */
            fun clickPopupNumerico(tecla: String) {
                val actual = importeInput.text.toString()
                activarModoAutomatico()

                if (actual.isEmpty()) {
                    when (tecla) {
                        "00" -> {
                            // Starting with "00" gives "0.00". Both decimals are already filled, so later
                            // digit keys are ignored until the field is cleared with "x".
                            importeInput.setText("0.00")
                            importe = 0.0
                        }

                        "." -> {
                            importeInput.setText("0.")
                            importe = 0.0
                        }

                        "x" -> return
                        else -> {
                            importeInput.setText(tecla)
                            // importe falls back to 0.0 if the key does not parse as a number.
                            importe = tecla.toDoubleOrNull() ?: 0.0
                        }
                    }
                    actualizarVisualizacion()
                    return
                }

                when (tecla) {
                    "x" -> {
                        // Backspace on a single character leaves the field empty, and importe falls back
                        // to 0.0 because "" does not parse.
                        val nuevo = if (actual.length == 1) "" else actual.dropLast(1)
                        importeInput.setText(nuevo)
                        importe = nuevo.toDoubleOrNull() ?: 0.0
                    }

                    "." -> {
                        // A second point is ignored. importe is not touched because the numeric value does
                        // not change.
                        if (!actual.contains(".")) importeInput.setText("$actual.")
                    }

                    "00" -> {
                        // "00" only fills the decimals up to two places. "5." becomes "5.00", "5.3"
                        // becomes "5.30", and "5.25" is left as it is. Without a point, "00" is appended
                        // to the integer part.
                        if (actual.contains(".")) {
                            val partes = actual.split(".")
                            if (partes.size == 2) {
                                val decimales = partes[1]
                                if (decimales.length == 0) {
                                    importeInput.setText("$actual" + "00")
                                    importe = importeInput.text.toString().toDoubleOrNull() ?: 0.0
                                } else if (decimales.length == 1) {
                                    importeInput.setText("$actual" + "0")
                                    importe = importeInput.text.toString().toDoubleOrNull() ?: 0.0
                                }
                            }
                        } else {
                            importeInput.setText("$actual" + "00")
                            importe = importeInput.text.toString().toDoubleOrNull() ?: 0.0
                        }
                    }

                    else -> {
                        // Keys that are not an integer are dropped here without refreshing the display.
                        val num = tecla.toIntOrNull() ?: return
                        if (actual.contains(".")) {
                            val partes = actual.split(".")
                            // At most two decimals are kept. Once the part after the point has two digits,
                            // further digits are silently ignored.
                            if (partes.size == 2 && partes[1].length < 2) {
                                importeInput.setText(actual + num)
                                importe = importeInput.text.toString().toDoubleOrNull() ?: 0.0
                            }
                        } else {
                            val nuevo = actual + num
                            val valor = nuevo.toDoubleOrNull() ?: 0.0
                            // Without a decimal point, a digit is appended only while the result stays
                            // under 10,000,000. For example, "1234567" followed by "8" would give
                            // 12,345,678, so that key is ignored and neither the text nor importe changes.
                            if (valor < 10_000_000) {
                                importeInput.setText(nuevo)
                                importe = valor
                            }
                        }
                        // Solo controlar el 100% en modo porcentaje, no en modo precio
                        if (!esMonto && importe > 100.0) {
                            Toast.makeText(
                                this,
                                getString(R.string.el_porcentaje_no_puede_ser_mayor_al_100),
                                Toast.LENGTH_SHORT
                            ).show()
                            // In percentage mode the keystroke is rolled back to the previous text and
                            // value. For example, "10" followed by "5" would be 105, so the field goes
                            // back to "10" and importe back to 10.0.
                            importeInput.setText(actual)
                            importe = actual.toDoubleOrNull() ?: 0.0
                        }
                    }
                }
                actualizarVisualizacion()
            }

            /**
             * Routes a popup key code to field navigation, mode changes, cancel or numeric entry.
             * focoOpcion 0 is the type field and 1 is the apply-to field (the buttons). focoAccion
             * selects the option inside the focused field.
             */
            fun handleModalKeyPress(tecla: String) {
                // Key codes map to keypad values through the table below and are not in digit order: "33"
                // sends "9" and "34" sends "8". Codes not listed are ignored.
                when (tecla) {
                    "09" -> { // OK
                        // Values of focoOpcion or focoAccion other than 0 and 1 make OK do nothing.
                        when (focoOpcion) {
                            0 -> { // Campo tipo
                                when (focoAccion) {
                                    0 -> esMonto = true // Cambiar a monto
                                    1 -> esMonto = false // Cambiar a porcentaje
                                }
                                if (focoAccion == 0 || focoAccion == 1) {
                                    actualizarVisualizacion()
                                }
                            }
                            1 -> { // Campo aplicar a
                                when (focoAccion) {
                                    // In the apply-to field, OK runs the chosen button's own click
                                    // handler.
                                    0 -> btnAplicar.performClick()
                                    1 -> btnCancelar.performClick()
                                }
                            }
                        }
                    }

                    "06" -> { // <
                        when (focoOpcion) {
                            0 -> { // Campo tipo
                                // Moving right on the type field switches to percentage immediately,
                                // without waiting for OK. Moving left switches to a fixed amount.
                                focoAccion = 1
                                esMonto = false // Cambiar a porcentaje
                                actualizarVisualizacion()
                            }

                            1 -> { // Campo aplicar a
                                focoAccion = 1
                                // In the apply-to field the arrows only move focus. Nothing is applied
                                // until OK.
                                actualizarFocusVisual()
                            }
                        }
                    }

                    "28" -> { // >
                        when (focoOpcion) {
                            0 -> { // Campo tipo
                                focoAccion = 0
                                esMonto = true // Cambiar a monto
                                actualizarVisualizacion()
                            }

                            1 -> { // Campo aplicar a
                                focoAccion = 0
                                actualizarFocusVisual()
                            }
                        }
                    }

                    "21" -> { // ^ (hacia arriba)
                        // With only two fields, up and down both toggle between them.
                        focoOpcion = if (focoOpcion == 0) 1 else 0
                        actualizarFocusVisual()
                    }

                    "22" -> { // _ (hacia abajo)
                        focoOpcion = if (focoOpcion == 0) 1 else 0
                        actualizarFocusVisual()
                    }

                    "23" -> { // * (Cancelar)
                        // Cancel clears the reference as well, so a later dismiss on it is a no-op.
                        modalDescuento?.dismiss()
                        modalDescuento = null
                    }

                    "31" -> clickPopupNumerico("6")
                    "32" -> clickPopupNumerico("7")
                    "33" -> clickPopupNumerico("9")
                    "34" -> clickPopupNumerico("8")
                    "35" -> clickPopupNumerico(".")
                    "36" -> clickPopupNumerico("00")
                    "37" -> clickPopupNumerico("0")
                    "38" -> clickPopupNumerico("1")
                    "39" -> clickPopupNumerico("2")
                    "40" -> clickPopupNumerico("3")
                    "41" -> clickPopupNumerico("4")
                    "42" -> clickPopupNumerico("5")
                    "46" -> clickPopupNumerico("x")
                }
            }

            // Configurar título y precio original según si es total o producto
            if (esTotal) {
                tvTitulo.text = getString(R.string.descuento_al_total)
                tvPrecioOriginal.text = "Total: $${Globales.formatearDecimales(ventaViewModel.totales.total)}"
                tvCantidad.text = "${ventaViewModel.renglones.size} productos"
            } else {
                tvTitulo.text = getString(R.string.descuento_por_producto, ventas?.snombre)
                tvPrecioOriginal.text = "$${Globales.formatearDecimales(ventas?.rpreciou ?: 0.0)}"
                tvCantidad.text = "${Globales.formatearDecimales(ventas?.rcantidad ?: 0.0)} unidades"
            }

            // ── SETUP IMPORTE INPUT ─────────────────────────────────────────────
            //
            // El teclado virtual no se abre automáticamente; en SAM4S queda
            // bloqueado siempre.

            importeInput.setText("")
            importeInput.hint = "0.00"
            importeInput.isFocusable = true
            importeInput.isFocusableInTouchMode = true

            importeInput.setAutoVirtualKeyboardEnabled(false)
            if (Globales.esSAM4S()) importeInput.setForceBlockSoftKeyboard(true)

            // InputFilter: solo permite dígitos y un único punto decimal
            importeInput.filters = arrayOf(InputFilter { source, _, _, dest, dstart, dend ->
                // Rechazar cualquier carácter que no sea dígito o punto
                if (source.matches(Regex("[0-9.]*"))) {
                    // The filter rebuilds the text as it would look after the edit and accepts it
                    // only if it has at most one dot. For example, typing "." into "1.5" is
                    // rejected. Returning null keeps the input as typed, and "" drops it.
                    val resultado = dest.toString().substring(0, dstart) +
                                    source.toString() +
                                    dest.toString().substring(dend)
                    if (resultado.count { it == '.' } <= 1) null else ""
                } else ""
            })

            // TextWatcher simple — actualiza UI al cambiar texto
            val discountWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: android.text.Editable?) {
                    val text = s.toString()
                    // Text that does not parse, such as a lone ".", becomes 0.0, so importe is
                    // never null.
                    importe = if (text.isNotEmpty()) text.toDoubleOrNull() ?: 0.0 else 0.0
                    actualizarVisualizacion()
                }
            }
            importeInput.addTextChangedListener(discountWatcher)
            btnAplicar.setOnClickListener {
                // Parsear texto del campo (puede estar vacío si el usuario no ingresó nada)
                val importeFinal = importeInput.text.toString().toDoubleOrNull() ?: importe

                if (importeFinal <= 0) {
                    Toast.makeText(this, getString(R.string.ingrese_un_importe_v_lido), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                if (esTotal) {
                    // Descuento al total
                    applyDiscount(
                        importeInput, Ref.DoubleRef().apply { element = importeFinal }, this,
                        Ref.BooleanRef().apply { element = esMonto }, true, -1, null, importeInput
                    )
                } else {
                    // Descuento a producto específico
                    val rowIndex = ventaViewModel.renglones.indexOfFirst {
                        // The row is looked up again by idrenglon rather than by
                        // selectedPosition. If no row matches, nothing is applied, but the modal
                        // still closes.
                        it.idrenglon == ventas?.idrenglon
                    }
                    if (rowIndex != -1) {
                        applyDiscount(
                            importeInput, Ref.DoubleRef().apply { element = importeFinal }, this,
                            Ref.BooleanRef().apply { element = esMonto }, false, rowIndex, ventaViewModel.renglones[rowIndex], importeInput
                        )
                    }
                }

                // There is no explicit null assignment here because the dismiss listener clears
                // modalDescuento and restores the key handler on every dismiss path.
                modalDescuento?.dismiss()
            }

            btnCancelar.setOnClickListener {
                modalDescuento?.dismiss()
                modalDescuento = null
            }

            // Cada opción del modal es clickeable; seleccionar una deselecciona la otra.
            tvOpcionMonto.setOnClickListener {
                esMonto = true
                actualizarVisualizacion()
                importeInput.requestFocus()
                if (importeInput.text.toString().isNotEmpty()) {
                    importeInput.setSelection(importeInput.text.toString().length)
                }
            }

            tvOpcionPorcentaje.setOnClickListener {
                esMonto = false
                actualizarVisualizacion()
                importeInput.requestFocus()
                if (importeInput.text.toString().isNotEmpty()) {
                    importeInput.setSelection(importeInput.text.toString().length)
                }
            }

            // Crear AlertDialog
            modalDescuento = AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK) {
                        // Returning true consumes ESC and BACK, so the dialog does not also run
                        // its own cancel handling for the same key.
                        modalDescuento?.dismiss()
                        modalDescuento = null
                        true
                    } else false
                }
                .create()

            // SAM4S: suprimir auto-show antes de show()
            if (Globales.esSAM4S()) {
                // The listener is registered before show() so that the suppression is in place for
                // the first display.
                modalDescuento?.setOnShowListener {
                    if (Globales.esSAM4S()) {
                        importeInput.suppressNextAutoShow()
                    }
                }
            }
            // AlertDialog maneja su propio window; solo mantener immersive
            modalDescuento?.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
                    // The flags are set before show() so the dialog window opens in immersive mode
                    // instead of briefly showing the system bars.
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            // Handler de teclado propio mientras el modal está abierto
            val originalHandlerKeyOff = handlerKeyOff
            // This handler runs on the main looper, so it can touch views. The key (msg.arg1, as
            // the dispatch sends it) goes to handleModalKeyPress.
            val modalHandler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    handleModalKeyPress("%02d".format(msg.arg1))
                    activarModoAutomatico()
                    actualizarVisualizacion()
                }
            }
            // The previous handler is captured above before it is replaced, so the dismiss
            // listener can put it back. The swap only happens on SAM4S.
            if (Globales.esSAM4S()) handlerKeyOff = modalHandler

            modalDescuento?.setOnDismissListener {
                modalDescuento = null
                if (Globales.esSAM4S()) handlerKeyOff = originalHandlerKeyOff
            }

            // 95% x 95% de la pantalla
            modalDescuento?.window?.let { window ->
                val displayMetrics = resources.displayMetrics
                // The dialog is sized to 95% of each screen dimension, e.g. 1280×800 becomes
                // 1216×760.
                val width = (displayMetrics.widthPixels * 0.95).toInt()
                val height = (displayMetrics.heightPixels * 0.95).toInt()
                window.setLayout(width, height)
            }

            modalDescuento?.show()

            // Valores iniciales
            focoOpcion = 0  // Foco empieza en los campos
            // esMonto is still true at this point, so focus starts on the amount option.
            focoAccion = if (esMonto) 0 else 1  // Opción acorde al tipo actual

            numericoPendiente = false
            automaticoPendiente = false

            // This runs after show() so the title, the totals and the focus styling reflect the
            // initial state before any key or text event arrives.
            actualizarVisualizacion()

        } catch (e: Exception) {
            // Any failure while building the modal is logged and shown as a Toast, so it does not
            // propagate to the caller.
            Log.e("RegistradoraActivity", "Error abriendo modal descuento: ${e.message}")
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Applies the entered value as a fixed amount (esMonto) or a percentage, either to one line or
     * to all lines of the sale.
     */
    private fun applyDiscount(
        text: NoKeyboardEditText,
        importe: Ref.DoubleRef,
        activity: RegistradoraActivity,
        esMonto: Ref.BooleanRef,
        esProducto: Boolean,
        indice: Int,
        ventas: RengVentas?,
        view: View
    ) {
        try {
            val amount = text.text.toString()
            // An empty field or a value of zero or less is rejected before any row is touched.
            if (amount.length == 0 || importe.element <= 0) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.ingrese_un_valor_valido),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Validar máximo de 100% solo en modo porcentaje
            if (!esMonto.element && importe.element > 100.0) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.el_porcentaje_no_puede_ser_mayor_al_100),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // esProducto false is the single-line branch. Here ventas must not be null, otherwise
            // !! throws and the catch below shows the error.
            if (!esProducto) {
                // Solo este producto
                val precioOriginal = ventas!!.rpreciou * ventas.rcantidad
                val descuentoCalculado = if (esMonto.element) {
                    importe.element // Es monto fijo
                } else {
                    (importe.element / 100.0) * precioOriginal // Es porcentaje
                }
                // The line discount is worked out from rpreciou × rcantidad, not from rtotal, so
                // applying it again to the same line starts from the undiscounted price. For
                // example, 25.0 × 2 = 50.0, and 10% gives 5.0 and a new total of 45.0.
                val nuevoTotal = precioOriginal - descuentoCalculado

                // Log de control (solo para SAM4S)
                if (Globales.esSAM4S()) {
                    Log.d(
                        "RegistradoraActivity",
                        "[SAM4S DESCUENTO] Tipo=PRODUCTO producto=${ventas.snombre}, precioOriginal=$precioOriginal, entrada=${importe.element}, modoMonto=${esMonto.element}, valorDescuento=$descuentoCalculado, nuevoTotalEsperado=$nuevoTotal"
                    )
                }

                // A discount equal to the price is allowed and gives a zero total. Anything larger
                // is rejected.
                if (nuevoTotal >= 0) {
                    // Para SAM4S:
                    // 1) convertimos el objetivo monetario (%) a un factor del precio original
                    // 2) calculamos el % de descuento ajustado a partir de ese factor
                    // Un monto queda ese monto aunque cambie la cantidad: como el recargo, vive en
                    // totalDescuentosAcumulado, que calcularTotalConAjustes resta del total.
                    if (Globales.esSAM4S() && esMonto.element) {
                        Log.d("RegistradoraActivity", "[SAM4S DESCUENTO] Producto '${ventas.snombre}' monto=$descuentoCalculado")
                    } else if (Globales.esSAM4S() && ventas.rcantidad != 0.0) {
                        // For SAM4S the target is expressed as the share of the original price
                        // that remains. For example, 45 / 50 = 0.9. The result is clamped to [0,
                        // 1], and a zero price yields 1.0 so there is no division by zero.
                        val factorObjetivo = if (precioOriginal != 0.0) {
                            (nuevoTotal / precioOriginal).coerceIn(0.0, 1.0)
                        } else {
                            1.0
                        }

                        val porcentajeAjustado = activity.calcularPorcentajeDescuentoSam4s(ventas, factorObjetivo)
                        // The percentage is capped at the line's rtopedescuento. When the cap is
                        // lower, the discount actually set on the line is smaller than the one
                        // requested.
                        ventas.discount = porcentajeAjustado.coerceIn(0.0, ventas.rtopedescuento)

                        Log.d(
                            "RegistradoraActivity",
                            "[SAM4S DESCUENTO] Producto '${ventas.snombre}' porcentaje ajustado=${ventas.discount}%"
                        )

                        // On this path rtotal is not written here. Only discount changes, and
                        // onChangeData is called after it.
                        ventas.onChangeData()
                    } else {
                        // Fijar el total de la línea con el descuento aplicado
                        ventas.rtotal = nuevoTotal
                    }
                    // Only the changed row is redrawn in the single-line case. In the all-lines
                    // case the whole list is refreshed.
                    activity.pluAdapter.notifyItemChanged(indice)
                    
                    // Actualizar variable global de descuentos
                    activity.totalDescuentosAcumulado += descuentoCalculado
                    activity.ventaViewModel.descuentoManualSam4s = activity.totalDescuentosAcumulado
                    Log.d("RegistradoraActivity", "Variable global actualizada - totalDescuentosAcumulado: ${activity.totalDescuentosAcumulado}")
                    // totalDescuentosAcumulado receives descuentoCalculado, the amount requested
                    // before any clamp to rtopedescuento. Totals are refreshed only after the rows
                    // have been changed.
                    activity.actualizarTotales()
                    val tipoDescuento = if (esMonto.element) "$" else ""
                    // The message prefixes "$" for a fixed amount and appends "%" for a
                    // percentage.
                    val descuentoFormateado = Globales.formatearDecimales(importe.element)
                    val mensaje =
                        "Descuento de $tipoDescuento$descuentoFormateado${if (esMonto.element) "" else "%"} aplicado correctamente"
                    Toast.makeText(
                        activity,
                        mensaje,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.el_descuento_no_puede_ser_mayor_al_precio_del_producto),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Returning before the dismiss keeps the popup open so the value can be
                    // corrected.
                    return
                }

            } else {
                // Todos los productos proporcionalmente
                val precioOriginal = activity.ventaViewModel.totales.total
                val descuentoCalculado = if (esMonto.element) {
                    importe.element // Es monto fijo
                } else {
                    (importe.element / 100.0) * precioOriginal // Es porcentaje
                }
                val nuevoTotal = precioOriginal - descuentoCalculado

                // Log de control (solo para SAM4S)
                if (Globales.esSAM4S()) {
                    Log.d(
                        "RegistradoraActivity",
                        "[SAM4S DESCUENTO] Tipo=TOTAL totalOriginal=$precioOriginal, entrada=${importe.element}, modoMonto=${esMonto.element}, valorDescuento=$descuentoCalculado, nuevoTotalEsperado=$nuevoTotal"
                    )
                }

                if (nuevoTotal >= 0) {
                    // Factor del total final esperado respecto al total original
                    val factorObjetivo = if (precioOriginal == 0.0) 1.0 else (nuevoTotal / precioOriginal).coerceIn(0.0, 1.0)

                    // Every line is scaled by the same factor. For example, a total of 200 with a
                    // 10% discount gives 180 / 200 = 0.9, so a 50 line becomes 45.
                    activity.ventaViewModel.renglones.forEach { item ->
                        if (Globales.esSAM4S()) {
                            // Each item is capped by its own rtopedescuento. Items with a lower
                            // cap keep more of their price, so the sum can end above nuevoTotal.
                            val porcentajeAjustado = activity.calcularPorcentajeDescuentoSam4s(item, factorObjetivo)
                            item.discount = porcentajeAjustado.coerceIn(0.0, item.rtopedescuento)
                            Log.d(
                                "RegistradoraActivity",
                                "[SAM4S DESCUENTO] Aplicando porcentaje ajustado=${item.discount}% al item='${item.snombre}'"
                            )
                            item.onChangeData()
                        } else {
                            if (precioOriginal == 0.0) {
                                // With a zero total, lines are left unchanged (factor 1.0).
                                item.rtotal *= 1.0
                            } else {
                                val descProp = factorObjetivo
                                // rtotal is multiplied in place, so this stacks on any discount
                                // the line already had.
                                item.rtotal *= descProp
                            }
                        }
                    }

                    // Notificar al adaptador que los datos han cambiado para forzar actualización
                    activity.pluAdapter.notifyDataSetChanged()

                    // Actualizar variable global de descuentos
                    activity.totalDescuentosAcumulado += descuentoCalculado
                    activity.ventaViewModel.descuentoManualSam4s = activity.totalDescuentosAcumulado
                    Log.d("RegistradoraActivity", "Variable global actualizada - totalDescuentosAcumulado: ${activity.totalDescuentosAcumulado}")
                    activity.actualizarTotales()
                    val tipoDescuento = if (esMonto.element) "$" else ""
                    val descuentoFormateado = Globales.formatearDecimales(importe.element)
                    Toast.makeText(
                        activity,
                        "Descuento al total de $tipoDescuento$descuentoFormateado${if (!esMonto.element) "%" else ""} aplicado correctamente",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.el_descuento_no_puede_ser_mayor_al_total),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

            }

            // The popup is closed only after a successful apply. Validation failures and
            // exceptions leave it open.
            activity.modalDescuento?.dismiss()
            activity.modalDescuento = null
        } catch (e: Exception) {
            // Any exception, including a null ventas in the single-line branch, is logged and
            // shown as a toast. Nothing is rethrown.
            android.util.Log.e("RegistradoraActivity", "Error aplicando descuento: ${e.message}")
            Toast.makeText(activity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }



    private fun reimprimirUltimoComprobante() {
        // On other printers this returns without any message to the user.
        if (!Globales.esSAM4S()) {
            return
        }

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // A null database makes !! throw, which is reported through the same catch.
                val db = ExpressRoomDatabase.getDatabase(this@RegistradoraActivity)!!
                val ventasDao = db.ventasDao()
                val clientesDao = db.clientesDao()
                val movcajaDao = db.movcajaDao()

                // Fecha del día (yyyy-MM-dd) tomada de los primeros 10 caracteres
                val fechaActual = Globales.nowString().substring(0..9)

                val venta = ventasDao.traerUltimaVentaDelDia(fechaActual)

                if (venta == null) {
                    runOnUiThread {
                        Toast.makeText(
                            this@RegistradoraActivity,
                            getString(R.string.no_hay_ventas_para_reimprimir_hoy),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return@launch
                }

                // A sale with banulado "T" is not reprinted, and no earlier sale of the same day
                // is tried instead.
                if (venta.banulado == "T") {
                    runOnUiThread {
                        Toast.makeText(
                            this@RegistradoraActivity,
                            getString(R.string.la_ultima_venta_est_anulada),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return@launch
                }

                val cliente = clientesDao.traerCliente(venta.idcliente)
                val items = ventasDao.traerRenglonesVenta(venta.id)

                if (cliente != null && items.isNotEmpty()) {
                    // These fields are written from the IO thread, and only when both the customer
                    // and at least one item were found, so a failed lookup leaves the previous
                    // reprint data in place.
                    ultimaVentaParaReimprimir = venta
                    ultimoClienteParaReimprimir = cliente
                    ultimosItemsParaReimprimir = items

                    movimientosCajaParaReimprimir = movcajaDao.traerMovcajaDeVenta(venta.id)

                    runOnUiThread {
                        Toast.makeText(
                            this@RegistradoraActivity,
                            getString(R.string.reimprimiendo_ultimo_comprobante),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    val clienteActual = ultimoClienteParaReimprimir

                    if (clienteActual != null) {
                        val tipoDoc = venta.idtipodoc?.uppercase() ?: ""

                        // Any of these six document codes, compared after upper-casing, rules out
                        // the eventual-customer path whatever the customer's name is.
                        val esFCA = tipoDoc == "FCA" ||
                                tipoDoc == "NCA" ||
                                tipoDoc == "FCM" ||
                                tipoDoc == "NCM" ||
                                tipoDoc == "FCC" ||
                                tipoDoc == "NCC"

                        // A null business name becomes the text "NULL", which never equals
                        // "EVENTUAL", so such a customer is never treated as eventual.
                        val razonSocial = clienteActual.srazonsocial?.uppercase() ?: "NULL"
                        // The name must be exactly "EVENTUAL" after upper-casing: "Eventual"
                        // qualifies, " EVENTUAL" does not.
                        val esEventual = !esFCA && (razonSocial == "EVENTUAL")

                        Log.d(TAG, "=== DEBUG REIMPRESION DECISION ===")
                        Log.d(TAG, "Tipo Doc: ${venta.idtipodoc}")
                        Log.d(TAG, "isFCA: $esFCA")
                        Log.d(TAG, "Cliente Razon Social: $razonSocial")
                        Log.d(TAG, "esClienteEventual: $esEventual")
                        Log.d(TAG, "===================================")

                        // The reprint runs in a separate coroutine on lifecycleScope, so this
                        // block can finish before printing does, and an exception thrown there is
                        // not caught by the catch below.
                        lifecycleScope.launch(Dispatchers.IO) {
                            reimprimirComprobanteSegunCliente(esEventual)
                        }
                    } else {
                        Log.w(TAG, "No hay cliente - usando impresión simple original")

                        // Only a state of 0 leads to printing; every other value only shows a
                        // message.
                        val estadoImpresora = queState()

                        if (estadoImpresora == 0) {
                            imprimirComprobanteReimpresionSAM4S()
                        } else {
                            runOnUiThread {
                                val mensaje = when (estadoImpresora) {
                                    -1 -> "Impresora no encontrada"
                                    -2 -> "Timeout de impresora"
                                    1 -> "Sin papel"
                                    2 -> "Sobrecalentamiento"
                                    3 -> "Sobrecalentamiento o sin papel"
                                    else -> "Error desconocido ($estadoImpresora)"
                                }

                                Toast.makeText(this@RegistradoraActivity, mensaje, Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                } else {
                    runOnUiThread {
                        Toast.makeText(
                            this@RegistradoraActivity,
                            getString(R.string.no_se_pudieron_cargar_los_datos_del_comprobante),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            } catch (e: Exception) {
                // If e.message is null, the formatted toast text shows "null".
                Log.e(TAG, "Error al reimprimir: ${e.message}")
                runOnUiThread {
                    Toast.makeText(
                        this@RegistradoraActivity,
                        getString(R.string.error_al_reimprimir, e.message),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * IMPRIME UN COMPROBANTE COMPLETO PARA REIMPRESIÓN EN SAM4S
     */
    internal fun imprimirComprobanteReimpresionSAM4S() {
        try {
            // Verificar que tengamos datos para reimprimir
            val venta = ultimaVentaParaReimprimir ?: return
            // With no stored sale or client, the method returns before any output and skips the
            // paper check. No toast is shown.
            val cliente = ultimoClienteParaReimprimir ?: return
            val items = ultimosItemsParaReimprimir
            
            Log.d("RegistradoraActivity", "Iniciando reimpresión SAM4S para venta: ${venta.id}")
            
            // Configurar impresora
            configurarEspaciado()
            
            // ═══════════════ CABECERA LOCAL ═══════════════
            // 1. Nombre de Fantasía o Razón Social
            val fantasia = localPOS.nombreFantasia
            // An empty fantasy name falls back to the legal name. If both are empty, no title is
            // printed.
            if (!fantasia.isNullOrEmpty()) {
                imprimirTituloReimpresion(fantasia)
            } else {
                localPOS.razonSocial?.let { if (it.isNotEmpty()) imprimirTituloReimpresion(it) }
            }
            
            imprimirEspacioHibrido()
            // 2. CUIT
            localPOS.cuit?.let { if (it.isNotEmpty()) imprimirLineaHibrida("CUIT: ${localPOS.cuit}", Gravity.CENTER) }
            // 3. Domicilio
            localPOS.domicilio?.let { if (it.isNotEmpty()) imprimirLineaHibrida(it, Gravity.CENTER) }
            // 4. Localidad
            localPOS.localidad?.let { if (it.isNotEmpty()) imprimirLineaHibrida(it, Gravity.CENTER) }
            imprimirEspacioHibrido()
            
            imprimirDivisorHibrido() // Línea divisoria
            imprimirEspacioHibrido()
            
            // ═══════════════ MARCA DE DUPLICADO ═══════════════
            val tieneCAE = !venta.fcaeainformado.isNullOrEmpty() || !venta.cae.isNullOrEmpty()
            if (tieneCAE) {
                // Para comprobantes con CAE, mostrar como DUPLICADO
                imprimirTituloReimpresion("*** DUPLICADO ***")
                imprimirLineaHibrida("COMPROBANTE FISCAL", Gravity.CENTER)
            } else {
                // Para comprobantes sin CAE, mostrar como REIMPRESIÓN específica
                imprimirTituloReimpresion("*** REIMPRESIÓN ***")
                imprimirLineaHibrida("COMPROBANTE NO VÁLIDO", Gravity.CENTER)
                imprimirLineaHibrida("PARA FACTURACIÓN", Gravity.CENTER)
            }
            imprimirEspacioHibrido()
            
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            // ═══════════════ DATOS DEL COMPROBANTE ═══════════════
            // Número de comprobante: punto de venta CAEA si lo hay, si no el punto de venta normal
            val ptoVenta = if (venta.idpvcaea != null && venta.idpvcaea!! > 0) venta.idpvcaea else venta.idpv
            // The type, then the point of sale padded to 4 digits, then the number padded to 8.
            // For example "FCB", 3 and 1234 give "FCB 0003-00001234".
            val numeroComprobante = "%s %04d-%08d".format(venta.idtipodoc, ptoVenta, venta.idnumdoc)
            imprimirLineaHibrida(numeroComprobante, Gravity.CENTER)
            
            // Fecha
            val fecha = Globales.fromISO8601UTC(venta.fdocumento)!!
            imprimirLineaHibrida("Fecha: ${Globales.toFechaTicket(fecha)}", Gravity.CENTER)
            imprimirEspacioHibrido()
            
            // ═══════════════ DATOS DEL CLIENTE ═══════════════
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            // The comparison is case-insensitive, so any casing of "consumidor final" skips the
            // client block. CUIT takes priority over DNI.
            if (cliente.srazonsocial.uppercase() != "CONSUMIDOR FINAL") {
                imprimirLineaHibrida("Cliente: ${cliente.srazonsocial}")
                // CUIT o DNI
                if (!cliente.scuit.isNullOrEmpty()) {
                    imprimirLineaHibrida("CUIT: ${cliente.scuit}")
                } else if (!cliente.sdocumento.isNullOrEmpty()) {
                    imprimirLineaHibrida("DNI: ${cliente.sdocumento}")
                }
                imprimirEspacioHibrido()
            }
            
            // ═══════════════ ITEMS DE LA VENTA ═══════════════
            imprimirLineaHibrida("Cant./Precio Unit.")
            imprimirLineaHibrida("Descripcion (%IVA)     IMPORTE")
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            items.forEach { item ->
                // Línea de cantidad y precio unitario
                val lineaCantidad = "${Globales.formatearDecimales(item.rcantidad)} X ${
                    Globales.formatearDecimales(item.rpreciou)}"
                // A null VAT rate prints as 0.
                val porcIva = item.rporciva ?: 0.0
                imprimirTextoIzquierdaDerecha(lineaCantidad, "(${Globales.formatearDecimales(porcIva)})")
                
                // Línea de descripción e importe
                val descripcion = item.sconcepto ?: "Producto #${item.idnumlinea}"
                // The description and amount are laid out across numeroCaracteres (37) columns,
                // the same width used for the TOTAL line.
                val lineaProducto = Globales.textoMonto(
                    descripcion,
                    item.rtotal,
                    numeroCaracteres
                )
                imprimirLineaHibrida(lineaProducto)
            }
            
            imprimirEspacioHibrido()
            imprimirDobleDivisor()
            imprimirEspacioHibrido()
            
            // ═══════════════ TOTAL ═══════════════
            val textoTotal = Globales.textoMonto("TOTAL", venta.rtotbruto, numeroCaracteres)
            imprimirTotal(textoTotal)
            
            imprimirEspacioHibrido()
            imprimirDobleDivisor()
            imprimirEspacioHibrido()
            
            // ═══════════════ INFORMACIÓN DE REIMPRESIÓN ═══════════════
            if (tieneCAE) {
                // Para duplicados fiscales
                imprimirLineaHibrida("*** DUPLICADO ***", Gravity.CENTER)
                imprimirLineaHibrida("COMPROBANTE FISCAL", Gravity.CENTER)
            } else {
                // Para reimpresiones no fiscales
                imprimirLineaHibrida("*** REIMPRESIÓN ***", Gravity.CENTER)
                imprimirLineaHibrida("DUPLICADO NO VÁLIDO", Gravity.CENTER)
                imprimirLineaHibrida("COMO COMPROBANTE FISCAL", Gravity.CENTER)
            }
            
            // ═══════════════ PIE DEL TICKET ═══════════════
            imprimirPiesTicketSam4s()
            
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            // Three blank lines feed the ticket out past the cutter area.
            imprimirLineas(3)
            
            Log.d("RegistradoraActivity", "Reimpresión SAM4S completada exitosamente")
            
            // Feedback al usuario
            runOnUiThread {
                Toast.makeText(this, getString(R.string.comprobante_reimpreso_correctamente), Toast.LENGTH_SHORT).show()
            }
            
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error en reimpresión SAM4S: ${e.message}", e)
            runOnUiThread {
                Toast.makeText(this, getString(R.string.error_en_la_reimpresi_n, e.message), Toast.LENGTH_LONG).show()
            }
        }

        // ── Verificar estado de papel después de la reimpresión ──────────
        Thread.sleep(500)
        val estadoPostReimp = queState()
        Log.d("RegistradoraActivity", "[SAM4S] Estado post-reimpresión: $estadoPostReimp")
        // States 1 and 3 are both treated as out of paper. The printer icon switches to disabled
        // and the cashier gets a long toast.
        if (estadoPostReimp == 1 || estadoPostReimp == 3) {
            runOnUiThread {
                Toast.makeText(this,
                    "⚠️ ATENCIÓN: Impresora sin papel\nRecargar papel antes de continuar",
                    Toast.LENGTH_LONG).show()
                iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            }
            Log.w("RegistradoraActivity", "[SAM4S] ⚠️ Sin papel después de reimpresión")
        }
    }

    /**
     * Helper para obtener letra de comprobante en reimpresión
     */
    private fun obtenerLetraComprobanteReimprimir(venta: Ventas, cliente: Clientes): String {
        // Unknown document types default to letter "B".
        return when (venta.idtipodoc) {
            "FCA", "NCA" -> "A"
            "FCB", "NCB" -> "B"
            "FCC", "NCC" -> "C"
            "FCM", "NCM" -> "M"
            else -> "B"
        }
    }

    
    /**
     * Helper para obtener tipo de comprobante en reimpresión
     */
    private fun obtenerTipoComprobanteReimprimir(idTipoDoc: String): String {
        return when (idTipoDoc) {
            "FCA" -> "Tipo 1"
            "FCB" -> "Tipo 6"
            "FCC" -> "Tipo 11"
            "FCM" -> "Tipo 51"
            "NCA", "NCB", "NCC" -> "Nota de Crédito"
            else -> "Comprobante"
        }
    }

    /**
     * QR como IMAGEN; si falla, usa el QR nativo de la impresora
     */
    private fun imprimirQRComoImagenReimprimir(datos: String, tamanio: Int) {
        try {
            // Generar QR
            val qrWriter = QRCodeWriter()
            val bitMatrix = qrWriter.encode(datos, BarcodeFormat.QR_CODE, tamanio, tamanio)
            
            // Convertir a Bitmap
            val bitmap = Bitmap.createBitmap(tamanio, tamanio, Bitmap.Config.RGB_565)
            for (x in 0 until tamanio) {
                for (y in 0 until tamanio) {
                    bitmap.setPixel(
                        x, y,
                        if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                    )
                }
            }

            
            Log.d("RegistradoraActivity", "[SAM4S QR-IMG] Bitmap generado: ${bitmap.width}x${bitmap.height}")  // DEBUG
            
            // Imprimir el QR como imagen (centrado)
            PtUtil.setPrinterAlignType(1) // Centrar
            // A non-zero result means the image failed. The native QR is then printed in its
            // place, after alignment has been reset.
            val result = PtUtil.printerPicture(bitmap, -1, -1)
            PtUtil.setPrinterAlignType(0)
            // A trailing newline separates the QR from the next printed line.
            PtUtil.printerString("\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
            
            if (result == 0) {
                Log.d("RegistradoraActivity", "[SAM4S QR-IMG] ✅ QR como imagen impreso exitosamente")
            } else {
                Log.w("RegistradoraActivity", "[SAM4S QR-IMG] ⚠️ Error imprimiendo imagen: $result, usando fallback")
                // Fallback a QR nativo si la imagen falla
                imprimirQRReimprimir(datos)
            }
            
            // Recycled only on the normal path, after any fallback has finished.
            bitmap.recycle()
            
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "[SAM4S QR-IMG] Error generando QR como imagen: ${e.message}")
            // Fallback a QR nativo
            imprimirQRReimprimir(datos)
        }
    }

    
    private fun imprimirQRReimprimir(datos: String) {
        // Alignment is restored to left so later lines are not centred.
        PtUtil.setPrinterAlignType(1)
        PtUtil.printQR(datos, 4)
        PtUtil.setPrinterAlignType(0)
        PtUtil.printerString("\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
    }

 // Carga los datos completos de la última venta para reimprimir su factura
          suspend fun cargarDatosCompletosParaFacturaReimprimir() {
              try {
                  Log.d("RegistradoraActivity", "Cargando datos completos para facturación - reimpresión")

                  // Usar la última venta
                  val ultimaVenta = ultimaVentaParaReimprimir
                      ?: throw Exception("Venta no disponible para reimpresión")

                  // Construir Renglones desde Ventasitems respetando la forma en que se guardaron
                  // Limpiamos la lista de renglones para esta operación
                  renglonesParaFacturaReimprimir.clear()

                  // Iterar sobre los items guardados y añadir a la lista de renglones para impresión
                  ultimosItemsParaReimprimir.forEachIndexed { index, ventasItem ->
                      val renglon = RengVentas(
                          "renglon_$index",
                          ventasItem.id ?: "item_$index",
                          "1",
                          ventasItem.sconcepto ?: "Producto",
                          "", // Código vacío
                          ventasItem.rcantidad,
                          ventasItem.rpreciou,

                          0.0, // Por defecto

                          // IVA del item; si falta, el del producto o 21%
                          ventasItem.rporciva ?: run {
                              // A failed product lookup yields null, so it falls back to 21%
                              // instead of aborting the reprint.
                              val prod = try {
                                  // A missing idproducto is looked up as an empty id.
                                  productosDao.traerProducto(ventasItem.idproducto ?: "")
                              } catch (_: Exception) { null }
                              prod?.rporciva ?: 21.0
                          },
                          ventasItem.rporcdgr?.toDouble() ?: 0.0,
                          ventasItem.rvalorimpinterno?.toDouble() ?: 0.0,
                          "N", // Por defecto "N"
                          999.0, // Por defecto
                          0.0, // Por defecto
                          false, // Por defecto
                          1.0, // Por defecto
                          0.0, // Por defecto
                          0.0, // Por defecto
                          ventasItem.rpreciou, // Desde ventasItem
                          ventasItem.idnumlinea, // Desde ventasItem
                          false // Por defecto
                      )
                      // Copiar rneto y rtotal directamente desde ventasItem
                      renglon.rneto = ventasItem.rneto
                      // Set after construction so the row carries the amounts as saved.
                      renglon.rtotal = ventasItem.rtotal

                      renglonesParaFacturaReimprimir.add(renglon)
                  }

                  val totales = Totales(renglonesParaFacturaReimprimir, application).apply {
                      // The stored gross total replaces the final total, so the reprint shows what
                      // was charged.
                      totalFinal = ultimaVenta.rtotbruto
                  }
                  totalesParaFacturaReimprimir = totales

                  // Usar rporciva y rvaloriva directamente de VentasItem para el desglose
                  sumaIVAParaFacturaReimprimir = SumaIVA()
                  // Unlike the rows, a missing rate here falls back to 21% without consulting the
                  // product.
                  ultimosItemsParaReimprimir.forEach { item ->
                      // Leer IVA real del item
                      val porcIva = item.rporciva ?: 21.0 // Por defecto 21% si no se guardó
                      // IVA backed out of a total that includes it, e.g. rtotal 121 at 21%: 121 -
                      // 121 / 1.21 = 21.
                      val valorIva = item.rvaloriva?.toDouble() ?: (item.rtotal - (item.rtotal / (1 + porcIva / 100))) // IVA calculado desde el total si no se guardó

                      // Items with rneto zero or negative stay out of the IVA breakdown, though
                      // they are still printed as rows.
                      if (item.rneto > 0) { // Solo procesar items con base > 0
                          sumaIVAParaFacturaReimprimir?.sumar(porcIva, valorIva, item.rneto)
                      }
                  }

                  // Para reimpresión, no pasar las tarjetas de pago
                  // Solo necesitamos datos básicos de la venta, no pagos detallados
                  tarjetasParaFacturaReimprimir.clear()

                  Log.d("RegistradoraActivity", "Datos completos cargados para reimpresión - Renglones: ${renglonesParaFacturaReimprimir.size}")

              } catch (e: Exception) {
                  Log.e("RegistradoraActivity", "Error cargando datos completos para reimpresión: ${e.message}")
                  // Shared reprint fields may already be cleared or partly filled when this
                  // propagates.
                  throw e // Re-lanzar para que lo maneje el llamador
              }
          }

    
    /**
     * Impresión completa de comprobante duplicado (reimpresión)
     * Replica el formato estándar usado para facturas completas pero con datos guardados
     */
    internal fun imprimirFacturaCompletaDuplicadoReimprimir() {
        // Any exception below stops the rest of the ticket and shows a long toast with the
        // message, and lines already sent to the printer stay printed.
        try {
            // Verificar que tenemos datos de la última venta
            val venta = ultimaVentaParaReimprimir ?: return
            val cliente = ultimoClienteParaReimprimir ?: return
            
            android.util.Log.d("RegistradoraActivity", "ENTRANDO A imprimirFacturaCompletaDuplicadoReimprimir")
            android.util.Log.d("RegistradoraActivity", "Iniciando reimpresión SAM4S mejorada con orden exacto del original")
            
            val originalDuplicado = "IMPRIMIENDO DUPLICADO"
            android.util.Log.d("RegistradoraActivity", "originalDuplicado: $originalDuplicado")
            android.util.Log.d("RegistradoraActivity", "Datos Cliente Duplicado: RazonSocial='${cliente.srazonsocial}', CUIT='${cliente.scuit}', DNI='${cliente.sdocumento}'")
            
            // Configurar espaciado inicial
            configurarEspaciado()
            
            // 1. Logo de la empresa
            if (Globales.esSAM4S()) {
                // SAM4S: diagnóstico del logo y configuración de la impresora
                android.util.Log.d("RegistradoraActivity", "[SAM4S LOGO] ${localPOS.diagnosticarLogoProblem(this)}")
                // A failure while reading the logo only falls back to the text title, and the
                // ticket continues.
                try {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                    val printerid = prefs.getString("printer", "")
                    val impActual = localPOS.impresoras.find { it.id == printerid }
                    // When no configured printer matches the stored id, printLogo is false and the
                    // title is printed instead of the logo.
                    val printLogo = impActual?.bPrintLogo ?: false
                    
                    android.util.Log.d("RegistradoraActivity", "[SAM4S LOGO] printLogo desde configuración: $printLogo")
                    android.util.Log.d("RegistradoraActivity", "[SAM4S LOGO] Logo disponible: ${!localPOS.logo.isNullOrEmpty()}")
                    
                    if (printLogo && !localPOS.logo.isNullOrEmpty()) {
                        // Usar logo con procesamiento seguro para SAM4S
                        val logoSafeBitmap = localPOS.logoBitmapSafe()
                        if (logoSafeBitmap != null) {
                            android.util.Log.d("RegistradoraActivity", "[SAM4S LOGO] Imprimiendo logo: ${logoSafeBitmap.width}x${logoSafeBitmap.height}")
                            imprimirBitmap(logoSafeBitmap)
                        } else {
                            android.util.Log.w("RegistradoraActivity", "[SAM4S LOGO] Logo bitmap es null - usando título")
                            // The title uses nombreFantasia, then razonSocial, and prints an empty
                            // line when both are null.
                            imprimirTituloReimpresion(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                        }
                    } else {
                        android.util.Log.d("RegistradoraActivity", "[SAM4S LOGO] PrintLogo=false o Logo vacío - usando título")
                        imprimirTituloReimpresion(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                    }
                } catch (e: Exception) {
                    android.util.Log.e("RegistradoraActivity", "[SAM4S LOGO] Error procesando logo: ${e.message}")
                    imprimirTituloReimpresion(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                }
            } else {
                // Otras impresoras
                if (!localPOS.logo.isNullOrEmpty()) {
                    if (localPOS.logoBitmap() != null) {
                        imprimirBitmap(localPOS.logoBitmap()!!)
                    } else {
                        imprimirTituloReimpresion(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                    }
                } else {
                    imprimirTituloReimpresion(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                }
            }
            
            imprimirEspacioHibrido() // caso unificado BITMAP y SAM4S
            
            // 2. DGI
            if (venta.cae != null && venta.cae!!.isNotEmpty()) {
                imprimirLineaHibrida("DGI", android.view.Gravity.CENTER)
            }
            
            // 3. Razón Social del comercio (centrado)
            imprimirLineaHibrida("Razon Social: ${localPOS.razonSocial}",android.view.Gravity.CENTER)
            imprimirEspacioHibrido()
            
            // 4. Línea divisoria
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            // 5. Domicilio del comercio (centrado)
            imprimirLineaHibrida(localPOS.domicilio ?: "",android.view.Gravity.CENTER)
            imprimirLineaHibrida(localPOS.localidad?:"",android.view.Gravity.CENTER)
            imprimirEspacioHibrido()
            
            // 6. CUIT del comercio (centrado)
            if (localPOS.pais.lowercase() == "panama")
                imprimirLineaHibrida("RUC: ${localPOS.cuit}", android.view.Gravity.CENTER)
            else
                imprimirLineaHibrida("CUIT: ${localPOS.cuit}", android.view.Gravity.CENTER)
            if (localPOS.ingresosBrutos!!.length > 0 && localPOS.pais.lowercase().trim() == "argentina") imprimirLineaHibrida("I.B.: ${localPOS.ingresosBrutos}")
            if (localPOS.inicioDeActividades != null) imprimirLineaHibrida("INICIO DE ACTIVIDAD: ${localPOS.inicioDeActividades}")
            imprimirEspacioHibrido() // 7. IVA del comercio (centrado)
            if (localPOS.pais.lowercase().trim() == "argentina"){
                imprimirLineaHibrida("IVA ${localPOS.condicionIVA!!.uppercase()}", android.view.Gravity.CENTER)
            }else{
                imprimirLineaHibrida(localPOS.condicionIVA!!.uppercase(), android.view.Gravity.CENTER)
            }
            
            imprimirEspacioHibrido()
            
            // 8. Encabezados extra
            if (localPOS.encabezadoEmpresa.isNotEmpty()) {
                imprimirLineaHibrida(localPOS.encabezadoEmpresa)
            }
            if (localPOS.encabezadoEmpresa2.isNotEmpty()) {
                imprimirLineaHibrida(localPOS.encabezadoEmpresa2)
            }
            
            imprimirEspacioHibrido()
            
            // 9. Fecha y número de documento
            val fechaFormateada = Globales.toFechaTicket(Globales.fromISO8601UTC(venta.fdocumento)!!)
            // Point of sale is padded to 4 digits, so an idpvcaea of 12 gives "0012", while null
            // or a value of zero or less gives the sale's idpv.
            val nroPuntoVta = (if(venta.idpvcaea!=null)if (venta.idpvcaea!! > 0) venta.idpvcaea!! else venta.idpv else venta.idpv).toString().padStart(4,'0')
            // The document number is padded to 8 digits, so 345 prints as "NRO.T. 0012-00000345"
            // after the date and five spaces.
            val numeroDocumentoFormateado = "${fechaFormateada}     NRO.T. ${nroPuntoVta}-${venta.idnumdoc.toString().padStart(8,'0')}"
            imprimirLineaHibrida(numeroDocumentoFormateado)
            
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            // 10. Tipo de comprobante
            val letraFactura = obtenerLetraComprobanteReimprimir(venta, cliente)
            val tipoFactura = obtenerTipoComprobanteReimprimir(venta.idtipodoc ?: "")
            
            // Codes other than these eight leave tipoDoc empty, and Panamá replaces it whatever
            // the code is.
            var tipoDoc = when (venta.idtipodoc) {
                "FCA" -> "FACTURA"
                "FCB" -> "FACTURA"
                "FCC" -> "FACTURA"
                "FCM" -> "FACTURA"
                "NCA" -> "NOTA DE CREDITO"
                "NCB" -> "NOTA DE CREDITO"
                "NCC" -> "NOTA DE CREDITO"
                "NCM" -> "NOTA DE CREDITO"
                else -> ""
            }
            if (localPOS.pais.trim().lowercase() == "panama"){
                tipoDoc = "Comprobante Auxiliar de Factura Electrónica"
            }

            
            // PSP prints only this notice, with no letter, type or DUPLICADO marker.
            if (venta.idtipodoc == "PSP") {
                imprimirLineaHibrida("NO VALIDO COMO FACTURA", android.view.Gravity.CENTER)
            } else {
                // The Panamá title leaves out the letter and the DUPLICADO marker.
                val titulo = if (localPOS.pais.lowercase().trim() == "panama"){
                    tipoDoc
                }else
                {
                    "$tipoDoc $letraFactura - DUPLICADO ($tipoFactura)"
                }
                imprimirLineaHibrida(
                    titulo,
                    android.view.Gravity.CENTER
                )
            }
            
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            // 11. Condición IVA según el tipo de comprobante
            when (venta.idtipodoc?.uppercase() ?: "") {
                "FCA", "NCA", "FCM", "NCM" -> imprimirLineaHibrida("IVA Responsable Inscripto")
                "FCB", "NCB" -> {
                    // For B and other types a line is printed only for a consumidor final client,
                    // otherwise nothing.
                    if (cliente.scondicioniva?.lowercase() == "consumidor final") imprimirLineaHibrida("IVA RI a Consumidor Final")
                }
                else -> {
                    if (cliente.scondicioniva?.lowercase() == "consumidor final") imprimirLineaHibrida("A Consumidor Final")
                }
            }
            imprimirEspacioHibrido()
            
            // 12. Datos del cliente
            
            // SOLO imprimir datos del cliente si NO es eventual ni consumidor final 
            if (!(cliente.srazonsocial.uppercase() == "CONSUMIDOR FINAL" || cliente.srazonsocial.uppercase() == "EVENTUAL")) {
                // Nombre y Apellido o Razón Social
                imprimirLineaHibrida(cliente.srazonsocial)
                
                // CUIT o documento según disponibilidad
                if (!cliente.scuit.isNullOrEmpty()) {
                    imprimirLineaHibrida("CUIT Nro: ${cliente.scuit}")
                } else if (!cliente.sdocumento.isNullOrEmpty()) {
                    imprimirLineaHibrida("DNI Nro: ${cliente.sdocumento}")
                }
                // IVA del cliente
                if (cliente.scondicioniva?.uppercase() == "MONOTRIBUTISTA") {
                    // For letter A the monotributo condition prints as a two-line receiver note.
                    if(letraFactura == "A"){
                        imprimirLineaHibrida("Receptor del comprobante:")
                        imprimirLineaHibrida("  RESPONSABLE MONOTRIBUTO")
                    }else{
                        imprimirLineaHibrida("IVA RESPONSABLE MONOTRIBUTO")
                    }
                }
                else{
                    imprimirLineaHibrida("IVA ${cliente.scondicioniva?.uppercase() ?: "RESPONSABLE INSCRIPTO"}")
                }
                // Domicilio y localidad del cliente
                imprimirLineaHibrida("${cliente.sdomicilio ?: ""}")
                imprimirLineaHibrida("${cliente.slocalidad ?: ""}")

                imprimirEspacioHibrido()
                imprimirDivisorHibrido()
                imprimirEspacioHibrido()
            }
            
            // 13. Encabezado de productos
            imprimirLineaHibrida("Cant./Precio Unit.")
            imprimirLineaHibrida("Descripcion (%IVA)     IMPORTE")
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            // 14. Listado de items
            for (item in ultimosItemsParaReimprimir) {
                
                android.util.Log.d("RegistradoraActivity", "Renglon: ${item.sconcepto}")
                android.util.Log.d("RegistradoraActivity", "  rvalorimpinterno: ${item.rvalorimpinterno}")
                android.util.Log.d("RegistradoraActivity", "  rcantidad: ${item.rcantidad}")
                android.util.Log.d("RegistradoraActivity", "  rpreciou: ${item.rpreciou}")
                
                // Cantidad x precio unitario y alícuota de IVA
                val pu = if (Globales.esSAM4S()) Globales.formatearDecimales(item.rpreciou) else Globales.formatearDecimales(item.rpreciou)
                val cantDesc = "${Globales.formatearDecimales(item.rcantidad)} X $pu"
                imprimirTextoIzquierdaDerecha(cantDesc, "(${Globales.formatearDecimales(item.rporciva ?: 0.0)})")
                
                // Descripción y total del item: neto para A/M, total con impuestos para el resto
                val mostrarNetoSinIva =
                    when (letraFactura.uppercase()) {
                        "A", "M" -> true
                        else -> false
                    }
                var total = 0.0
                if (mostrarNetoSinIva) {
                    total = item.rneto
                } else if (Globales.esSAM4S()){
                    total = item.rcantidad * item.rpreciou
                }else{
                    // Worked example: rporciva 21 and rporcdgr 3 give a factor of 1.24, so rtotal
                    // 100 with rdescuentos 10 prints 100 + 12.4 = 112.4, and Math.abs turns a
                    // negative item total into a positive one.
                    val factorImpuestos = 1 + ((item.rporciva ?: 0.0) + (item.rporcdgr ?: 0.0)) / 100
                    total = Math.abs(item.rtotal +
                            (item.rdescuentos ?: 0.0) * factorImpuestos +
                            (item.rpromociones ?: 0.0) * factorImpuestos)
                }
                imprimirLineaHibrida(Globales.textoMonto(item.sconcepto ?: "Producto", total, numeroCaracteres))
            }

            imprimirEspacioHibrido()
            
            // === SUBTOTAL + DESCUENTOS POR RENGLÓN (A/M y Panamá) ===
            val letraShort = letraFactura.uppercase()
            // In Panamá this block is shown whatever the letter.
            val mostrarDescuentoPorRenglon = (letraShort == "A" || letraShort == "M" || localPOS.pais.lowercase() == "panama")
            if (mostrarDescuentoPorRenglon) {
                totalesParaFacturaReimprimir?.let { totales ->
                    // Subtotal sin descuentos
                    imprimirLineaHibrida(Globales.textoMonto("SUBTOTAL SIN DESCUENTOS", totales.totalNeto, numeroCaracteres))

                    // Detectar el tipo de factura para determinar qué descuentos mostrar
                    val tipoFactura = venta.idtipodoc ?: ""
                    
                    // Mostrar descuentos según el tipo de factura (A vs B)
                    val descuentosAImprimir = totales.totalDescuentosSegunCondicion(tipoFactura)
                    // Zero or negative discount totals print nothing, and positive ones print as a
                    // negative amount.
                    if (descuentosAImprimir > 0) {
                        imprimirLineaHibrida(Globales.textoMonto(getString(R.string.descuentos), descuentosAImprimir * -1, numeroCaracteres))
                    }
                    
                    // Promociones (impacto en facturación)
                    if (totales.totalPromociones > 0) {
                        imprimirLineaHibrida(Globales.textoMonto("PROMOCIONES", totales.totalPromociones * -1, numeroCaracteres))
                    }
                }
            }

            // === BLOQUE DE CÁLCULOS POR IVA - ALÍCUOTAS INDIVIDUALES (A, M y Panamá) ===
            if (letraFactura.uppercase() == "A" || letraFactura.uppercase() == "M" || localPOS.pais.lowercase() == "panama"){
                imprimirEspacioHibrido()
                if (sumaIVAParaFacturaReimprimir != null) {
                    val cantidadAlicuotas = sumaIVAParaFacturaReimprimir!!.count
                    for (i in 0 until cantidadAlicuotas) {
                        val iva = sumaIVAParaFacturaReimprimir!!.obtenerPorIndice(i)
                        // Only rates with a positive neto are printed.
                        if (iva.neto > 0.0) {
                            if (localPOS.pais.lowercase() == "panama") {
                                // Formato panameño: Base e Impuesto
                                imprimirLineaHibrida(Globales.textoMonto("ITBMS Base ${iva.alicuota}%", iva.neto, numeroCaracteres))
                                imprimirLineaHibrida(Globales.textoMonto("ITBMS Impuesto ${iva.alicuota}%", iva.IVA, numeroCaracteres))
                            } else {
                                // Formato argentino: Neto e IVA
                                imprimirLineaHibrida(Globales.textoMonto("NETO IVA ${iva.alicuota}%", iva.neto, numeroCaracteres))
                                imprimirLineaHibrida(Globales.textoMonto("IVA ${iva.alicuota}%", iva.IVA, numeroCaracteres))
                            }
                        }
                    }
                }
                // Línea: IIBB (percepción DGR por item)
                val totalIIBB = ultimosItemsParaReimprimir.sumOf { it.rvalordgr ?: 0.0 }
                // Línea: I.Interno (total impuesto interno)
                val totalIImpInt = ultimosItemsParaReimprimir.sumOf { (it.rcantidad * (it.rvalorimpinterno ?: 0.0)) }
                if (totalIIBB > 0.0) {
                    imprimirEspacioHibrido()
                    imprimirLineaHibrida(Globales.textoMonto("IIBB:", totalIIBB, numeroCaracteres))
                }
                if (totalIImpInt > 0.0) {
                    imprimirEspacioHibrido()
                    imprimirLineaHibrida(Globales.textoMonto("I.INTERNO:", totalIImpInt, numeroCaracteres))
                }
            }
            imprimirEspacioHibrido()
            imprimirDobleDivisor()
            imprimirEspacioHibrido()
            
            // 15. TOTAL PRINCIPAL
            val totalFinal = totalesParaFacturaReimprimir?.totalFinal ?: venta.rtotbruto
            imprimirTotal(Globales.textoMonto("TOTAL",totalFinal,numeroCaracteres))
            
            // 16. TRANSPARENCIA FISCAL AL CONSUMIDOR para Facturas B
            if (letraFactura.uppercase() == "B" && localPOS.pais.lowercase() == "argentina") {
                imprimirLineaHibrida("REG TRANSPARENCIA FISCAL AL CONS")
                
                // IVA CONTENIDO
                var ivaContenido = 0.0
                try {
                    // The fallback assumes a single 21% rate included in the gross total, so an
                    // rtotbruto of 121 gives 21 of contained IVA.
                    ivaContenido = venta.rtotimpuestos ?: (venta.rtotbruto * 0.21 / 1.21)
                } catch (e: Exception) {
                    ivaContenido = venta.rtotbruto * 0.21 / 1.21
                }
                imprimirTextoIzquierdaDerecha("IVA CONTENIDO:", Globales.formatearDecimales(ivaContenido))

                // OTROS IMP. NAC. IND. - por-unidad ('rvalorimpinterno')
                val otrosImpuestos = try { ultimosItemsParaReimprimir.sumOf { it.rvalorimpinterno ?: 0.0 } } catch (e: Exception) { 0.0 }
                imprimirTextoIzquierdaDerecha("OTROS IMP. NAC. IND.:", Globales.formatearDecimales(otrosImpuestos))
            }
            
            imprimirEspacioHibrido()
            imprimirDobleDivisor()
            imprimirEspacioHibrido()
            
            // 17. MÉTODOS DE PAGO
            imprimirPagosReimpresion(totalFinal)
            // SU VUELTO
            imprimirLineaHibrida(Globales.textoMonto("SU VUELTO", 0.00,numeroCaracteres))
            
            imprimirEspacioHibrido()
            
            // Cajero
            val nombreCajero = obtenerNombreCajeroActual()
            if (nombreCajero.isNotEmpty()) {
                // Alineación izquierda
                imprimirLineaHibrida("CAJERO: $nombreCajero", android.view.Gravity.START)
                imprimirEspacioHibrido()
            }
            
            // Datos fiscales AFIP para duplicado (Argentina)
            if (localPOS.pais?.lowercase() == "argentina") {
                // Solo con iTipo 3 y comprobantes distintos de PSP
                if (localPOS.iTipo == 3 && venta.idtipodoc != "PSP") {
                    android.util.Log.d("RegistradoraActivity", "Generando QR y datos AFIP para duplicado fiscal")
                    
                    // Crear objeto QRFE con datos de la venta original
                    val qrData = QRFE().apply {
                        ver = 1
                        // The sale date is formatted as yyyy-MM-dd, and a null or failed parse
                        // uses today's date instead.
                        fecha = try {
                            Globales.fromISO8601UTC(venta.fdocumento)?.let {
                                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it)
                            } ?: SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                        } catch (e: Exception) {
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                        }
                        // A CUIT that is null or not plain digits becomes 0.
                        cuit = localPOS.cuit?.toLongOrNull() ?: 0L
                        // Same point-of-sale rule as the header but unpadded, so null or a value
                        // of zero or less gives idpv.
                        ptoVta = if(venta.idpvcaea!=null)if (venta.idpvcaea!! > 0) venta.idpvcaea!! else venta.idpv else venta.idpv
                        // Any code other than these falls back to 6.
                        tipoCmp = when (venta.idtipodoc) {
                            "FCA" -> 1 // Factura A
                            "FCB" -> 6 // Factura B
                            "NCA" -> 3 // Nota Crédito A
                            "NCB" -> 8 // Nota Crédito B
                            "FCC" -> 11 // Factura C
                            "NCC" -> 13 // Nota Crédito C
                            "FCM" -> 51 // Factura M
                            "NCM" -> 53 // Nota Crédito M
                            else -> 6
                        }
                        nroCmp = venta.idnumdoc
                        importe = venta.rtotbruto
                        moneda = "PES" // Pesos Argentinos
                        ctz = 1.0
                        tipoDocRec = if (cliente.scuit.isNullOrEmpty()) 96 else 80 // DNI o CUIT
                        // A non-empty scuit is taken before sdocumento, and a value that isn't a
                        // number becomes 0.
                        nroDocRec = (cliente.scuit?.takeIf { it.isNotEmpty() } ?: cliente.sdocumento ?: "0").toLongOrNull() ?: 0L
                        tipoCodAut = "E"
                        // A CAE that is null or not a number becomes 0 in the QR.
                        codAut = venta.cae?.toLongOrNull() ?: 0L
                    }
                    
                    // Generar y imprimir QR para duplicado
                    try {
                        // A QR failure is only logged, and the electronic reference below still
                        // prints.
                        val qrTexto = qrData.toQRText()
                        android.util.Log.d("RegistradoraActivity", "QR Text generado para duplicado: $qrTexto")
                        
                        if (Globales.esSAM4S()) {
                            // Para SAM4S como imagen
                            android.util.Log.d("RegistradoraActivity", "[SAM4S QR-IMG] Imprimiendo QR AFIP como imagen en duplicado")
                            // SAM4S prints the QR as a bitmap of size 350 rather than through the
                            // printer's QR command.
                            imprimirQRComoImagenReimprimir(qrTexto, 350)
                        } else {
                            // Otras impresoras
                            imprimirQRReimprimir(qrTexto)
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("RegistradoraActivity", "Error generando QR para duplicado: ${e.message}")
                    }
                    
                    // Referencia electrónica
                    imprimirLineaHibrida(" ")
                    imprimirLineaHibrida("*** REFERENCIA ELECTRONICA ****", android.view.Gravity.CENTER)
                    
                    // Datos AFIP
                    var cae = venta.cae ?: ""
                    
                    // Validación para evitar datos vacíos
                    if (cae.isNotEmpty()) {
                        // Limitar longitud si es necesario
                        if (cae.length >= 20) {
                            // A CAE of 20 characters or more keeps only its first 20.
                            cae = cae.substring(0, 20)
                        }
                        
                        // SAM4S chooses the label from this sale, while other printers use the
                        // POS's current CAEA mode, which can differ from the mode in force when
                        // the sale was made.
                        val caeLabel = if (Globales.esSAM4S()) {
                            if (esComprobanteCAEA(venta)) "CAEA" else "CAE"
                        } else {
                            if (localPOS.modoCAEA) "CAEA" else "CAE"
                        }
                        imprimirLineaHibrida("$caeLabel Nro: $cae", android.view.Gravity.CENTER)
                        val fechaVto = venta.caefchvto ?: ""
                        imprimirLineaHibrida("Vto.:$fechaVto", android.view.Gravity.CENTER)
                    } else {
                        android.util.Log.w("RegistradoraActivity", "Venta sin CAE en duplicado")
                        imprimirLineaHibrida("CAE Nro: ${venta.cae ?: ""}", android.view.Gravity.CENTER)
                        imprimirLineaHibrida("Vto.:${venta.caefchvto ?: ""}", android.view.Gravity.CENTER)
                    }
                }
            }
            
            imprimirPiesTicketSam4s()
            imprimirDivisorHibrido()
            
            // Salto final
            imprimirLineas(1)
            
            android.util.Log.d("RegistradoraActivity", "Duplicado fiscal SAM4S con QR y datos AFIP completado exitosamente")
            // The toast is posted to the UI thread so it can be shown even when this runs on
            // another thread.
            runOnUiThread {
                android.widget.Toast.makeText(
                    this@RegistradoraActivity,
                    getString(R.string.comprobante_reimpreso_correctamente),
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }
            
        } catch (e: Exception) {
            android.util.Log.e("RegistradoraActivity", "Error en duplicado fiscal SAM4S: ${e.message}", e)
            runOnUiThread {
                android.widget.Toast.makeText(
                    this@RegistradoraActivity,
                    "Error en la reimpresión: ${e.message}",
                    android.widget.Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    // ========================= ITEMS / SELECCIÓN =========================
    private fun itemArriba() {
        if (ventaViewModel.renglones.isEmpty()) return
        val currentPosition = pluAdapter.getSelectedPosition()
        val newPosition = if (currentPosition == -1) {
            ventaViewModel.renglones.size - 1
        } else if (currentPosition > 0) {
            currentPosition - 1
        } else {
            ventaViewModel.renglones.size - 1
        }
        pluAdapter.setSelectedPosition(newPosition)
        rvItems.scrollToPosition(newPosition)
    }

    private fun itemAbajo() {
        if (ventaViewModel.renglones.isEmpty()) return
        val currentPosition = pluAdapter.getSelectedPosition()
        val newPosition = if (currentPosition == -1) {
            0
        } else if (currentPosition < ventaViewModel.renglones.size - 1) {
            currentPosition + 1
        } else {
            0
        }
        pluAdapter.setSelectedPosition(newPosition)
        rvItems.scrollToPosition(newPosition)
    }

    // ========================= NAVEGACIONES =========================
    private fun navigateToNuevoCliente() {
        val intent = Intent(this, NuevoClienteSam4sActivity::class.java)
        startActivity(intent)
    }

    private fun navigateToMovCaja() {
        val intent = Intent(this, NuevoMovimientoCajaSam4sActivity::class.java)
        startActivity(intent)
    }

    private fun navigateToCliente() {
        val intent = Intent(this, AsignarClienteActivity::class.java)
        startActivity(intent)
    }

    // ================= IMPRESIÓN DE FOOTERS (desde Preferencias) =================

    private fun refrescarPiesDesdePreferencias() {
        try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val pieEmpresa = prefs.getString("pie1", localPOS.pieEmpresa) ?: localPOS.pieEmpresa
            val pieEmpresa2 = prefs.getString("pie2", localPOS.pieEmpresa2) ?: localPOS.pieEmpresa2
            val pieEmpresa3 = prefs.getString("pie3", localPOS.pieEmpresa3) ?: localPOS.pieEmpresa3

            // Sincroniza en memoria
            localPOS.pieEmpresa = pieEmpresa
            localPOS.pieEmpresa2 = pieEmpresa2
            localPOS.pieEmpresa3 = pieEmpresa3
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error refrescando pies desde preferencias: ${e.message}")
        }
    }

    /**
     * SOLO SAM4S.
     * Imprime los pies del ticket usando preferencias (pieEmpresa / pieEmpresa2 / pieEmpresa3).
     * Omite los vacíos; centrado.
     */
    private fun imprimirPiesTicketSam4s() {
        if (!Globales.esSAM4S()) return

        refrescarPiesDesdePreferencias()

        val pies = listOf(
            localPOS.pieEmpresa,
            localPOS.pieEmpresa2,
            localPOS.pieEmpresa3
        ).filter { it.isNotBlank() }

        if (pies.isEmpty()) return

        imprimirEspacioHibrido()
        pies.forEach { linea ->
            // Gravedad 17: centrado
            imprimirLineaHibrida(linea, 17)
        }
    }

    private fun imprimirPagosReimpresion(totalVenta: Double) {
        val pagos = movimientosCajaParaReimprimir.filter { abs(it.rimporte) > 0.0 }
        if (pagos.isEmpty()) {
            if (totalVenta > 0.0) {
                imprimirLineaHibrida(Globales.textoMonto("EFECTIVO", totalVenta, numeroCaracteres))
            }
            return
        }

        for (mc in pagos) {
            val etiqueta = mc.scondpago?.takeIf { it.isNotBlank() }
                ?: mc.stipomovcaja?.takeIf { it.isNotBlank() }
                ?: "PAGO"
            imprimirLineaHibrida(Globales.textoMonto(etiqueta.uppercase(Locale.getDefault()), abs(mc.rimporte), numeroCaracteres))
        }
    }

    private fun imprimirTituloReimpresion(texto: String) {
        try {
            PtUtil.setPrinterBold(true)
            PtUtil.setPrinterAlignType(1)
            PtUtil.printerString("$texto\n", printSize, getTtfPath("DroidSansMono.ttf"))
            PtUtil.setPrinterAlignType(0)
            PtUtil.setPrinterBold(false)
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error imprimiendo título reimpresión: ${e.message}")
        }
    }

    private fun probarComandosAlternativos() {
        Thread {
            try {
                runOnUiThread {
                    Toast.makeText(this, "22. Probando otros comandos ESC/POS...", Toast.LENGTH_SHORT).show()
                }

                val resultado = PtUtil.printerString("")
                runOnUiThread {
                    Toast.makeText(this, "23. Comando alternativo 1 resultado: $resultado", Toast.LENGTH_SHORT).show()
                }

                if (resultado == 0) {
                    runOnUiThread {
                        Toast.makeText(this, "24. ✓ Cajón abierto con comando alternativo 1", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    val resultado2 = PtUtil.printerString("")
                    runOnUiThread {
                        Toast.makeText(this, "25. Comando ESC p resultado: $resultado2", Toast.LENGTH_SHORT).show()
                        if (resultado2 == 0) {
                            Toast.makeText(this, "26. ✓ Cajón abierto con ESC p simple", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this, "27. ✗ Ningún comando ESC/POS funcionó", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, "28. Error comandos alternativos: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }

    private fun abrirCajon() {
        if (!Globales.esSAM4S()) {
            Toast.makeText(this, getString(R.string.funcion_disponible_solo_sam4s), Toast.LENGTH_SHORT).show()
            return
        }

        val estadoImpresora = this.queState()
        Log.d("RegistradoraActivity", "Estado impresora para cajón: $estadoImpresora")

        if (estadoImpresora != 0) {
            val mensaje = when(estadoImpresora) {
                1 -> "Sin papel"
                2 -> "Sobrecalentamiento"
                3 -> "Sobrecalentamiento o sin papel"
                -1 -> "Impresora no encontrada"
                -2 -> "Timeout de impresora"
                else -> "Error de impresora ($estadoImpresora)"
            }
            Toast.makeText(this, getString(R.string.no_se_puede_abrir_cajon, mensaje), Toast.LENGTH_LONG).show()
            return
        }

        Log.d("RegistradoraActivity", "Iniciando apertura de cajón...")

        // Prueba GPIO, luego ESC/POS y por último comandos alternativos
        Thread {
            try {
                if (abrirCajonGPIO() == 0) {
                    runOnUiThread {
                        Toast.makeText(this, "✓ Cajón abierto con GPIO", Toast.LENGTH_SHORT).show()
                    }
                    return@Thread
                }

                if (abrirCajonESCPOS() == 0) {
                    runOnUiThread {
                        Toast.makeText(this, "✓ Cajón abierto con ESC/POS", Toast.LENGTH_SHORT).show()
                    }
                    return@Thread
                }

                if (abrirCajonComandosAlternativos() == 0) {
                    runOnUiThread {
                        Toast.makeText(this, "✓ Cajón abierto con comando alternativo", Toast.LENGTH_SHORT).show()
                    }
                    return@Thread
                }

                runOnUiThread {
                    Toast.makeText(this, "✗ No se pudo abrir el cajón", Toast.LENGTH_LONG).show()
                }

            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, "Error abriendo cajón: ${e.message}", Toast.LENGTH_LONG).show()
                }
                Log.e("RegistradoraActivity", "Error en apertura de cajón: ${e.message}", e)
            }
        }.start()
    }

    private fun abrirCajonGPIO(): Int {
        return try {
            Log.d("RegistradoraActivity", "")

            val pinesGPIO = arrayOf<Int>()

            for (pin in pinesGPIO) {
                try {
                    val resultadoOn = PtUtil.setGpio(pin, 1)
                    Log.d("RegistradoraActivity", "$pin HIGH: $resultadoOn")

                    if (resultadoOn == 0) {
                        Thread.sleep(100)
                        val resultadoOff = PtUtil.setGpio(pin, 0)
                        Log.d("RegistradoraActivity", "$pin$resultadoOff")

                        if (resultadoOff == 0) {
                            Log.d("RegistradoraActivity", "✓ Cajón abierto con GPIO pin $pin")
                            return 0
                        }
                    }
                } catch (e: Exception) {
                    Log.d("RegistradoraActivity", "Pin $pin falló: ${e.message}")
                }
            }

            -1

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "${e.message}")
            -1
        }
    }

    private fun abrirCajonESCPOS(): Int {
        return try {
            Log.d("RegistradoraActivity", "Probando comandos ESC/POS...")

            val comandosESCPOS = arrayOf(
                "",
                "",
                "",
                "",
                ""
            )

            for (i in comandosESCPOS.indices) {
                try {
                    val resultado = PtUtil.printerString(comandosESCPOS[i])
                    Log.d("RegistradoraActivity", "Comando ESC/POS $i resultado: $resultado")

                    if (resultado == 0) {
                        Log.d("RegistradoraActivity", "✓ Cajón abierto con comando ESC/POS $i")
                        return 0
                    }
                } catch (e: Exception) {
                    Log.d("RegistradoraActivity", "Comando $i falló: ${e.message}")
                }
            }

            -1

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error en ESC/POS: ${e.message}")
            -1
        }
    }

    private fun abrirCajonComandosAlternativos(): Int {
        return try {
            Log.d("RegistradoraActivity", "Probando comandos alternativos...")

            val comandosAlternativos = arrayOf<ByteArray>()

            for (i in comandosAlternativos.indices) {
                try {
                    val resultado = PtUtil.printerString(comandosAlternativos[i].toString(Charsets.ISO_8859_1))
                    Log.d("RegistradoraActivity", "Comando alternativo $i resultado: $resultado")

                    if (resultado == 0) {
                        Log.d("RegistradoraActivity", "✓ Cajón abierto con comando alternativo $i")
                        return 0
                    }
                } catch (e: Exception) {
                    Log.d("RegistradoraActivity", "Comando alternativo $i falló: ${e.message}")
                }
            }

            -1

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error en comandos alternativos: ${e.message}")
            -1
        }
    }

    private fun intentarAbrirCajonGPIO() {
        Thread {
            try {
                runOnUiThread {
                    Toast.makeText(this, "15. Probando GPIO 110...", Toast.LENGTH_SHORT).show()
                }

                val resultadoOn = PtUtil.setGpio(110, 1)
                runOnUiThread {
                    Toast.makeText(this, "16. GPIO HIGH resultado: $resultadoOn", Toast.LENGTH_SHORT).show()
                }

                if (resultadoOn == 0) {
                    Thread.sleep(80)

                    val resultadoOff = PtUtil.setGpio(110, 0)
                    runOnUiThread {
                        Toast.makeText(this, "$resultadoOff", Toast.LENGTH_SHORT).show()

                        if (resultadoOff == 0) {
                            Toast.makeText(this, "18. ✓ Cajón abierto con GPIO", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this, "19. ✗ TODOS LOS MÉTODOS BÁSICOS FALLARON", Toast.LENGTH_LONG).show()
                            probarComandosAlternativos()
                        }
                    }
                } else {
                    runOnUiThread {
                        Toast.makeText(this, "20. ✗ GPIO no disponible - Sin cajón", Toast.LENGTH_LONG).show()
                    }
                }

            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, "21. ✗ Error final: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }

    // Función para navegar al pago con Point Plus
    private fun navigateToPoint() {

        // Only SAM4S terminals need a Point Plus device. An empty or missing "mpPointPlusDevice"
        // blocks the charge before the cart is checked. Other devices skip this check entirely.
        if (Globales.esSAM4S()) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            val device = sharedPreferences.getString("mpPointPlusDevice", "")
            if (device.isNullOrEmpty()) {
                Toast.makeText(
                    this,
                    getString(com.belnerel.express.R.string.mp_point_plus_no_configurado),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        }

        // Validar que haya items en el carrito
        if (ventaViewModel.renglones.isEmpty()) {
            Toast.makeText(
                this,
                getString(com.belnerel.express.R.string.no_hay_items_para_cobrar),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Actualizar totales y lanzar actividad de confirmación de MercadoPago
        actualizarTotales()

        val intent = Intent(this, ConfirmarMercadoPagoPointPlusActivity::class.java)
        // All three payment screens use request code 1, so results cannot be told apart by code
        // alone.
        startActivityForResult(intent, 1)
    }

    // Función para navegar al pago con QR
    private fun navigateToQR() {
        // Validar que haya items en el carrito
        if (ventaViewModel.renglones.isEmpty()) {
            Toast.makeText(
                this,
                getString(com.belnerel.express.R.string.no_hay_items_para_cobrar),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Actualizar totales y lanzar actividad de confirmación de MercadoPago
        actualizarTotales()

        val intent = Intent(this, ConfirmarMercadoPagoActivity::class.java)
        startActivityForResult(intent, 1)
    }

    // Función para navegar al pago con tarjeta
    private fun navigateToCard() {
        // Validar que haya items en el carrito
        if (ventaViewModel.renglones.isEmpty()) {
            Toast.makeText(
                this,
                getString(com.belnerel.express.R.string.no_hay_items_para_cobrar),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Actualizar totales y lanzar actividad de cobro con tarjeta
        actualizarTotales()

        val intent = Intent(this, TarjetaActivity::class.java)
        startActivityForResult(intent, 1)
    }

    private fun comprobanteFisico() {
        val prefs = getSharedPreferences("ConfiguracionImpresora", MODE_PRIVATE)

        // Leer el estado actual
        val estadoActual = prefs.getBoolean("IMPRIMIR_COMPROBANTE", true)

        // Invertir el estado (toggle)
        val nuevoEstado = !estadoActual

        // Guardar el nuevo estado
        prefs.edit().putBoolean("IMPRIMIR_COMPROBANTE", nuevoEstado).apply()

        // Actualizar interfaz
        actualizarEstadoImprimir(nuevoEstado)

        val mostrarComprobante =
            if (nuevoEstado) getString(com.belnerel.express.R.string.activada_minuscula) else getString(com.belnerel.express.R.string.desactivada_minuscula)
        Toast.makeText(
            this, getString(
                com.belnerel.express.R.string.impresion_activada_desactivada,
                mostrarComprobante
            ), Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * When active, the icon and label are white; when inactive, they use the FondoBottomTotal
     * color.
     */
    private fun actualizarEstadoImprimir(activo: Boolean) {
        val iconoPapel = findViewById<ImageView>(com.belnerel.express.R.id.iconoPapel)
        val tvOn = findViewById<TextView>(com.belnerel.express.R.id.tvOn)

        if (activo) {
            iconoPapel.setColorFilter(ContextCompat.getColor(this, com.belnerel.express.R.color.white))
            tvOn.text = "ON"
            tvOn.setTextColor(
                ContextCompat.getColor(
                    this,
                    com.belnerel.express.R.color.white
                )
            )
        } else {
            iconoPapel.setColorFilter(
                ContextCompat.getColor(
                    this,
                    com.belnerel.express.R.color.FondoBottomTotal
                )
            )
            tvOn.text = "OFF"
            tvOn.setTextColor(
                ContextCompat.getColor(
                    this,
                    com.belnerel.express.R.color.FondoBottomTotal
                )
            )
        }
    }

    private fun cargarListaRubros() {
        // The observer fires again whenever the rubros query changes. The list is rebuilt from
        // scratch each time, and the PLU defaults are re-checked afterwards.
        productosDao.traerTodosLosRubros().observe(this) { lista ->
            arrRubros.clear()
            // Evitar duplicados por familia
            val familiasUnicas = HashSet<String>()
            lista.forEach { producto ->
                val familia = producto.sfamilia ?: "SIN FAMILIA"
                if (!familiasUnicas.contains(familia)) {
                    familiasUnicas.add(familia)
                    arrRubros.add(producto)
                } else {
                    Log.w("RegistradoraActivity", "Familia duplicada encontrada y omitida: $familia")
                }
            }

            Log.d("RegistradoraActivity", "=== FAMILIAS CARGADAS ===")
            arrRubros.forEach { rubro ->
                Log.d("RegistradoraActivity", "Familia: '${rubro.sfamilia ?: "null"}' - Primer producto: '${rubro.snombre}'")
            }

            cargarAsignacionesPLU()
        }
    }

    private fun cargarAsignacionesPLU() {
        val prefs = getSharedPreferences("AsignacionesPLU", MODE_PRIVATE)

        // Verificar que PLU1-PLU12 tengan asignación, sino usar valores por defecto
        for (i in 1..12) {
            val claveKey = "PLU$i"
            val asignacion = prefs.getString(claveKey, null)

            // Only missing keys are written. Assignments that already exist are never overwritten,
            // even though this runs again on every list emission.
            if (asignacion == null) {
                // Si no hay asignación, asignar por defecto el rubro correspondiente
                val inicial = if ((i - 1) < arrRubros.size) {
                    arrRubros[i - 1].sfamilia ?: "SIN ASIGNAR"
                } else {
                    "SIN ASIGNAR"
                }
                guardarAsignacionPLU(claveKey, inicial)
                Log.d("RegistradoraActivity", "Asignado por defecto: $claveKey -> $inicial")
            } else {
                Log.d("RegistradoraActivity", "Asignación existente encontrada: $claveKey -> $asignacion")
            }
        }
    }

    private fun guardarAsignacionPLU(clavePLU: String, rubro: String) {
        val prefs = getSharedPreferences("AsignacionesPLU", MODE_PRIVATE)
        prefs.edit().putString(clavePLU, rubro).apply()
    }

    // Resuelve el producto asignado a un PLU según el prefijo de la asignación
    private fun obtenerProductoPLU(plu: String): Productos? {
        Log.d("RegistradoraActivity", "=== OBTENIENDO PRODUCTO PLU (FORMATO NUEVO) ===")
        Log.d("RegistradoraActivity", "PLU: '$plu'")

        val valorAsignacion = obtenerRubroPLU(plu)
        Log.d("RegistradoraActivity", "Valor asignación recuperado: '$valorAsignacion'")

        // An empty value or the exact text "SIN_ASIGNAR" stops here with a toast. Anything else
        // goes to the prefix dispatch below.
        if (valorAsignacion.isEmpty() || valorAsignacion == "SIN_ASIGNAR") {
            Log.w("RegistradoraActivity", "✗ No hay asignación para $plu")
            Toast.makeText(this, "No hay asignación para $plu", Toast.LENGTH_SHORT).show()
            return null
        }

        // Each prefix is exactly five characters ("DEPT:", "PROD:", "FAMI:"). The handlers strip
        // it with substring(5), which is only reached after the matching startsWith check.
        return when {
            valorAsignacion.startsWith("DEPT:") -> {
                // Formato: departamento
                procesarDepartamentoSAM4S(valorAsignacion, plu)
            }
            valorAsignacion.startsWith("PROD:") -> {
                // Formato: producto específico
                procesarProductoSAM4S(valorAsignacion, plu)
            }
            valorAsignacion.startsWith("FAMI:") -> {
                // Formato: familia tradicional (con prefijo FAMI:)
                procesarFamiliaTradicional(valorAsignacion, plu)
            }
            else -> {
                // Migración automática: formato antiguo (sin prefijo)
                Log.d("RegistradoraActivity", "Formato antiguo detectado, migrando...")

                // A value with no prefix is resolved once and then stored back with a prefix, so
                // later presses take a direct branch instead of migrating again.
                val familiaMigrada = migrarYProcesarAsignacionAntigua(valorAsignacion, plu)
                familiaMigrada
            }
        }
    }

    // Procesar departamento SAM4S
    private fun procesarDepartamentoSAM4S(valorAsignacion: String, plu: String): Productos? {
        Log.d("RegistradoraActivity", "=== PROCESANDO DEPARTAMENTO SAM4S ===")

        if (!Globales.esSAM4S()) {
            Log.w("RegistradoraActivity", "✗ Departamentos SAM4S no disponibles en este dispositivo")
            Toast.makeText(this, getString(com.belnerel.express.R.string.departamentos_sam4s_no_disponibles), Toast.LENGTH_SHORT).show()
            return null
        }

        // Extraer ID del departamento
        val departamentoId = valorAsignacion.substring(5) // Remover "DEPT:"

        Log.d("RegistradoraActivity", "ID departamento: '$departamentoId'")

        // Obtener configuración del departamento
        val departamento = departamentosManager.obtenerDepartamentoPorId(departamentoId)
        if (departamento == null) {
            Log.e("RegistradoraActivity", "✗ Departamento no encontrado: '$departamentoId'")
            Toast.makeText(this, getString(com.belnerel.express.R.string.departamento_no_encontrado, departamentoId), Toast.LENGTH_SHORT).show()
            return null
        }

        if (!departamento.activo) {
            Log.w("RegistradoraActivity", "✗ Departamento inactivo: ${departamento.nombre}")
            Toast.makeText(this, getString(com.belnerel.express.R.string.departamento_inactivo, departamento.nombre), Toast.LENGTH_SHORT).show()
            return null
        }

        // Verificar que se haya ingresado un importe
        val importeActual = tvImporte.text.toString().trim()
        val importeDecimal = importeActual.toDoubleOrNull()

        Log.d("RegistradoraActivity", "Importe actual: '$importeActual' -> $importeDecimal")

        // Zero and negative amounts are rejected the same way as unparseable ones.
        if (importeDecimal == null || importeDecimal <= 0.0) {
            Log.w("RegistradoraActivity", "✗ Importe inválido para departamento: '$importeActual'")
            Toast.makeText(this, getString(com.belnerel.express.R.string.primero_cargue_importe_valido), Toast.LENGTH_SHORT).show()
            return null
        }

        // Validar que el monto esté dentro del rango permitido
        val mensajeValidacion = departamentosManager.obtenerMensajeValidacionMonto(departamento, importeDecimal)
        if (mensajeValidacion != null) {
            Log.w("RegistradoraActivity", "✗ Validación de monto falló: $mensajeValidacion")
            Toast.makeText(this, mensajeValidacion, Toast.LENGTH_LONG).show()
            return null
        }

        // Crear producto temporal desde departamento
        val idEmpresa = localPOS.idEmpresa ?: "DEFAULT_EMPRESA"
        Log.d("RegistradoraActivity", "🔍 ANTES DE LLAMAR A toProducto() - Departamento: ${departamento.nombre}, Impuesto: ${departamento.impuestoInterno}, Tipo: ${if (departamento.impuestoInternoEsPorcentaje) "%" else "$"}")

        // The department is turned into a one-off product priced at the typed amount. It is not
        // looked up in the product table.
        val productoTemporal = departamento.toProducto(importeDecimal, idEmpresa)

        Log.d("RegistradoraActivity", "🔍 DESPUÉS DE LLAMAR A toProducto() - rvalorimpinterno: ${productoTemporal.rvalorimpinterno}")
        Log.d("RegistradoraActivity", "=== PRODUCTO TEMPORAL DESDE DEPARTAMENTO ===")
        Log.d("RegistradoraActivity", "✓ Departamento: ${departamento.nombre}")
        Log.d("RegistradoraActivity", "✓ Importe: ${Globales.formatearDecimales(importeDecimal)}")
        Log.d("RegistradoraActivity", "✓ IVA: ${departamento.iva}%")
        Log.d("RegistradoraActivity", "✓ Producto ID: ${productoTemporal.id}")

        return productoTemporal
    }

    // Procesar producto SAM4S específico (precio abierto o fijo)
    private fun procesarProductoSAM4S(valorAsignacion: String, plu: String): Productos? {
        Log.d("RegistradoraActivity", "=== PROCESANDO PRODUCTO SAM4S ===")

        if (!Globales.esSAM4S()) {
            Log.w("RegistradoraActivity", "✗ Productos SAM4S no disponibles en este dispositivo")
            Toast.makeText(this, getString(com.belnerel.express.R.string.productos_sam4s_no_disponibles), Toast.LENGTH_SHORT).show()
            return null
        }

        // Extraer ID del producto
        val productoId = valorAsignacion.substring(5) // Remover "PROD:"
        Log.d("RegistradoraActivity", "ID producto: '$productoId'")

        // Obtener producto SAM4S
        val productoSAM4S = productosSAM4SManager.obtenerProductoPorId(productoId)
        if (productoSAM4S == null) {
            Log.e("RegistradoraActivity", "✗ Producto SAM4S no encontrado: '$productoId'")
            Toast.makeText(this, getString(com.belnerel.express.R.string.producto_no_encontrado, productoId), Toast.LENGTH_SHORT).show()
            return null
        }

        if (!productoSAM4S.activo) {
            Log.w("RegistradoraActivity", "✗ Producto SAM4S inactivo: ${productoSAM4S.nombre}")
            Toast.makeText(this, getString(com.belnerel.express.R.string.producto_inactivo, productoSAM4S.nombre), Toast.LENGTH_SHORT).show()
            return null
        }

        Log.d("RegistradoraActivity", "✓ Producto SAM4S encontrado: ${productoSAM4S.nombre}")
        Log.d("RegistradoraActivity", "  Precio abierto: ${productoSAM4S.precioAbierto}")
        Log.d("RegistradoraActivity", "  Precio fijo: ${productoSAM4S.precio}")

        // Manejar según tipo de precio
        val precioFinal = if (productoSAM4S.precioAbierto) {
            // PRODUCTO DE PRECIO ABIERTO - Requiere importe del usuario
            val importeActual = tvImporte.text.toString().trim()
            val importeDecimal = importeActual.toDoubleOrNull()

            if (importeDecimal == null || importeDecimal <= 0.0) {
                Log.w("RegistradoraActivity", "✗ Importe requerido para producto de precio abierto: '$importeActual'")
                Toast.makeText(this, getString(com.belnerel.express.R.string.ingrese_importe_para, productoSAM4S.nombre), Toast.LENGTH_SHORT).show()
                return null
            }

            // Validar que el monto esté dentro del rango permitido
            val mensajeValidacion = productosSAM4SManager.obtenerMensajeValidacionPrecio(productoSAM4S, importeDecimal)
            if (mensajeValidacion != null) {
                Log.w("RegistradoraActivity", "✗ Validación de precio falló: $mensajeValidacion")
                Toast.makeText(this, mensajeValidacion, Toast.LENGTH_LONG).show()
                return null
            }

            importeDecimal
        } else {
            // PRODUCTO DE PRECIO FIJO - Usar precio del producto
            if (productoSAM4S.precio <= 0.0) {
                Log.w("RegistradoraActivity", "✗ Producto SAM4S sin precio configurado: ${productoSAM4S.nombre}")
                Toast.makeText(this, getString(com.belnerel.express.R.string.producto_sin_precio_configurado, productoSAM4S.nombre), Toast.LENGTH_SHORT).show()
                return null
            }

            productoSAM4S.precio
        }

        // Crear producto temporal desde SAM4S
        val idEmpresa = localPOS.idEmpresa ?: "DEFAULT_EMPRESA"
        val productoTemporal = productoSAM4S.toProductoTemporal(precioFinal, idEmpresa)

        Log.d("RegistradoraActivity", "=== PRODUCTO TEMPORAL DESDE SAM4S ===")
        Log.d("RegistradoraActivity", "✓ Producto: ${productoSAM4S.nombre}")
        Log.d("RegistradoraActivity", "✓ Precio final: ${Globales.formatearDecimales(precioFinal)}")
        Log.d("RegistradoraActivity", "✓ Tipo precio: ${if (productoSAM4S.precioAbierto) "ABIERTO" else "FIJO"}")
        Log.d("RegistradoraActivity", "✓ IVA: ${productoSAM4S.iva}%")
        Log.d("RegistradoraActivity", "✓ Producto ID: ${productoTemporal.id}")

        return productoTemporal
    }

    // Procesar familia tradicional
    private fun procesarFamiliaTradicional(valorAsignacion: String, plu: String): Productos? {
        Log.d("RegistradoraActivity", "=== PROCESANDO FAMILIA TRADICIONAL ===")

        // Extraer nombre de familia
        val nombreFamilia = valorAsignacion.substring(5) // Remover "FAMI:"
        Log.d("RegistradoraActivity", "Nombre familia: '$nombreFamilia'")

        if (arrRubros.isEmpty()) {
            Log.d("RegistradoraActivity", "arrRubros está vacío. No se han cargado productos.")
            Toast.makeText(this, getString(com.belnerel.express.R.string.no_hay_productos_cargados), Toast.LENGTH_SHORT).show()
            return null
        }

        // Buscar por nombre o familia
        val productoEncontrado = arrRubros.firstOrNull {
            it.snombre.trim().equals(nombreFamilia.trim(), ignoreCase = true) ||
                    (it.sfamilia?.trim()?.equals(nombreFamilia.trim(), ignoreCase = true) == true)
        }

        Log.d("RegistradoraActivity", "=== RESULTADO FAMILIA TRADICIONAL ===")
        if (productoEncontrado != null) {
            Log.d("RegistradoraActivity", "✓ Producto encontrado: '${productoEncontrado.snombre}' (familia: '${productoEncontrado.sfamilia ?: "null"}')")
        } else {
            Log.d("RegistradoraActivity", "✗ No se encontró producto para familia: '$nombreFamilia'")
            Toast.makeText(this, getString(com.belnerel.express.R.string.no_se_encontro_producto_para, nombreFamilia), Toast.LENGTH_SHORT).show()
        }

        return productoEncontrado
    }

    // Migración automática de formato antiguo
    private fun migrarYProcesarAsignacionAntigua(valorAntiguo: String, plu: String): Productos? {
        Log.d("RegistradoraActivity", "=== MIGRANDO ASIGNACIÓN ANTIGUA ===")
        Log.d("RegistradoraActivity", "Valor antiguo: '$valorAntiguo'")

        // Intentar encontrar en departamentos primero (si es SAM4S)
        if (Globales.esSAM4S()) {
            val departamento = departamentosManager.obtenerDepartamentoPorNombre(valorAntiguo)
            if (departamento != null) {
                // Migrar a nuevo formato de departamento
                val nuevoFormato = "DEPT:${departamento.id}"
                Log.d("RegistradoraActivity", "✓ Migrado a departamento: $valorAntiguo -> $nuevoFormato")

                // Guardar el nuevo formato
                guardarMigracionPLU(plu, nuevoFormato)

                // Procesar con el nuevo formato
                return procesarDepartamentoSAM4S(nuevoFormato, plu)
            }

            // Intentar encontrar en productos
            val productoSAM4S = productosSAM4SManager.obtenerProductoPorNombre(valorAntiguo)
            if (productoSAM4S != null) {
                // Migrar a nuevo formato de producto
                val nuevoFormato = "PROD:${productoSAM4S.id}"
                Log.d("RegistradoraActivity", "✓ Migrado a producto SAM4S: $valorAntiguo -> $nuevoFormato")

                // Guardar el nuevo formato
                guardarMigracionPLU(plu, nuevoFormato)

                // Procesar con el nuevo formato
                return procesarProductoSAM4S(nuevoFormato, plu)
            }
        }

        // Si no se encontró en catálogos, tratar como familia tradicional
        val nuevoFormatoFamilia = "FAMI:$valorAntiguo"
        Log.d("RegistradoraActivity", "✓ Migrado a familia: $valorAntiguo -> $nuevoFormatoFamilia")

        // Guardar el nuevo formato
        guardarMigracionPLU(plu, nuevoFormatoFamilia)

        // Procesar como familia tradicional
        return procesarFamiliaTradicional(nuevoFormatoFamilia, plu)
    }

    private fun abrirMenu() {
        val intent = Intent(this, MenuLateralActivity::class.java)
        startActivity(intent)
    }

    /**
     * Obtiene el nombre del departamento asignado a un PLU específico
     */
    private fun obtenerRubroPLU(plu: String): String {
        Log.d("RegistradoraActivity", "=== OBTENIENDO RUBRO PLU ===")
        Log.d("RegistradoraActivity", "PLU solicitado: '$plu'")

        val sharedPrefs = getSharedPreferences("AsignacionesPLU", MODE_PRIVATE)
        // A PLU with no saved entry yields "".
        val rubro = sharedPrefs.getString(plu, "") ?: ""

        Log.d("RegistradoraActivity", "Valor recuperado de SharedPreferences: '$rubro'")
        Log.d("RegistradoraActivity", "Valor es vacío: ${rubro.isEmpty()}")

        return rubro
    }

    /**
     * Guarda una migración de PLU
     */
    private fun guardarMigracionPLU(plu: String, valorMigrado: String) {
        try {
            val sharedPrefs = getSharedPreferences("AsignacionesPLU", MODE_PRIVATE)
            val editor = sharedPrefs.edit()
            editor.putString(plu, valorMigrado)
            // apply() makes the new value visible to later reads right away and writes it to disk
            // in the background. Failures are only logged.
            editor.apply()
            Log.d("RegistradoraActivity", "✓ Migración guardada: $plu -> $valorMigrado")
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "✗ Error guardando migración: ${e.message}")
        }
    }

    /**
     * Obtiene el producto desde departamento basado en PLU
     */
    private fun obtenerProductoDesdeDepartamento(plu: String): com.belnerel.express.data.Productos? {
        Log.d("RegistradoraActivity", "=== OBTENIENDO PRODUCTO DESDE DEPARTAMENTO ===")
        Log.d("RegistradoraActivity", "PLU: '$plu'")

        // Any exception during the lookup is shown to the user as a toast, and no product is
        // returned.
        return try {
            // 1. Obtener el NOMBRE del departamento asignado al PLU
            val nombreDepartamento = obtenerRubroPLU(plu) // Retorna String

            Log.d("RegistradoraActivity", "Nombre departamento obtenido: '$nombreDepartamento'")

            // The literal "SIN ASIGNAR" is treated the same as a PLU with no saved entry.
            if (nombreDepartamento.isEmpty() || nombreDepartamento == "SIN ASIGNAR") {
                Log.w("RegistradoraActivity", "✗ No hay departamento asignado para $plu")
                Toast.makeText(this, "No hay departamento asignado para $plu", Toast.LENGTH_SHORT).show()
                return null
            }

            // 2. Buscar departamento completo usando el nombre
            Log.d("RegistradoraActivity", "Buscando departamento con nombre: '$nombreDepartamento'")
            val departamento = departamentosManager.obtenerDepartamentoPorNombre(nombreDepartamento)

            if (departamento == null) {
                Log.e("RegistradoraActivity", "✗ Departamento no encontrado: '$nombreDepartamento'")
                Toast.makeText(this, "Departamento no encontrado: $nombreDepartamento", Toast.LENGTH_SHORT).show()
                return null
            }

            Log.d("RegistradoraActivity", "✓ Departamento encontrado: ${departamento.nombre}")
            Log.d("RegistradoraActivity", "  ID: ${departamento.id}")
            Log.d("RegistradoraActivity", "  Activo: ${departamento.activo}")
            Log.d("RegistradoraActivity", "  IVA: ${departamento.iva}%")

            // 3. Verificar que el departamento esté activo
            if (!departamento.activo) {
                Log.w("RegistradoraActivity", "✗ Departamento inactivo: ${departamento.nombre}")
                Toast.makeText(this, "Departamento ${departamento.nombre} está inactivo", Toast.LENGTH_SHORT).show()
                return null
            }

            // 4. Obtener importe actual del campo de texto
            val importeTxt = tvImporte.text.toString().trim()
            val importe = importeTxt.toDoubleOrNull()

            Log.d("RegistradoraActivity", "Importe actual: '$importeTxt' -> $importe")

            // The amount must parse as a number and be strictly positive before the department
            // limits are checked.
            if (importe == null || importe <= 0.0) {
                Log.w("RegistradoraActivity", "✗ Importe inválido para departamento: '$importeTxt'")
                Toast.makeText(this,
                    getString(R.string.primero_cargue_importe_valido),
                    Toast.LENGTH_SHORT).show()
                return null
            }

            // 5. Validar que el importe esté dentro de los límites permitidos
            val mensajeValidacion = departamentosManager.obtenerMensajeValidacionMonto(departamento, importe)

            if (mensajeValidacion != null) {
                Log.w("RegistradoraActivity", "✗ Validación de monto falló: $mensajeValidacion")
                Toast.makeText(this, mensajeValidacion, Toast.LENGTH_LONG).show()
                return null
            }

            // 6. Obtener id_empresa
            val idEmpresa = localPOS.idEmpresa ?: "DEFAULT_EMPRESA"

            // 7. Convertir a Producto temporal
            val productoTemporal = departamento.toProducto(importe, idEmpresa)

            Log.d("RegistradoraActivity", "=== PRODUCTO TEMPORAL CREADO ===")
            Log.d("RegistradoraActivity", "✓ Departamento: ${departamento.nombre}")
            Log.d("RegistradoraActivity", "✓ Importe: ${Globales.formatearDecimales(importe)}")
            Log.d("RegistradoraActivity", "✓ IVA: ${departamento.iva}%")
            Log.d("RegistradoraActivity", "✓ Producto ID: ${productoTemporal.id}")
            Log.d("RegistradoraActivity", "✓ Producto nombre: ${productoTemporal.snombre}")

            productoTemporal

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "✗ Error obteniendo producto desde departamento: ${e.message}", e)
            Toast.makeText(this, "Error procesando departamento: ${e.message}", Toast.LENGTH_SHORT).show()
            null
        }
    }

    /**
     * Calcula el impuesto interno de un departamento SAM4S a partir del precio final con impuestos.
     * Devuelve null si no es SAM4S, si el producto no tiene impuesto interno o si el cálculo falla.
     */
    private fun calcularImpuestoInternoSam4s(producto: com.belnerel.express.data.Productos): Double? {
        // The calculation runs only on SAM4S. A missing internal tax percentage also gives null.
        if (!Globales.esSAM4S()) return null

        // TRABAJAR CON EL PORCENTAJE ORIGINAL DEL CATÁLOGO
        val impuestoInternoPorcentaje = producto.rvalorimpinterno ?: return null

        // Convertir de porcentaje a decimal con precisión
        val impuestoInternoDecimal = try {
            // Building the BigDecimal from the Double's string keeps the short decimal form, for
            // example "10.0", rather than the full binary expansion of the double.
            BigDecimal(impuestoInternoPorcentaje.toString())
                .divide(BigDecimal("100"), 10, RoundingMode.HALF_UP)
        } catch (e: Exception) {
            Log.e("RegistradoraActivity",
                "Error convirtiendo porcentaje interno $impuestoInternoPorcentaje: ${e.message}")
            return null
        }

        // Obtener IVA como decimal
        val impuestoIvaPorcentaje = producto.rporciva ?: 0.0
        val impuestoIvaDecimal = try {
            BigDecimal(impuestoIvaPorcentaje.toString())
                .divide(BigDecimal("100"), 10, RoundingMode.HALF_UP)
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error convirtiendo IVA $impuestoIvaPorcentaje: ${e.message}")
            return null
        }

        // Precio final (con impuestos)
        val precioFinal = try {
            BigDecimal(producto.rpreciou.toString())
        } catch (e: Exception) {
            Log.e("RegistradoraActivity",
                "Error convirtiendo precio final ${producto.rpreciou}: ${e.message}")
            return null
        }

        return try {
            // rpreciou is taken as base × (1 + internal) × (1 + IVA), and the result is base ×
            // internal. Example: price 133.10, internal 10%, IVA 21% gives divisor 1.1 × 1.21 =
            // 1.331, base 100.00, internal tax 10.00.
            val baseParaDividir = BigDecimal.ONE
                .add(impuestoInternoDecimal)
                .multiply(BigDecimal.ONE.add(impuestoIvaDecimal))

            // The divisor is zero only when one of the rates is -100%.
            if (baseParaDividir.compareTo(BigDecimal.ZERO) == 0) {
                Log.e("RegistradoraActivity", "Divisor cero al calcular impuesto interno SAM4S")
                null
            } else {
                precioFinal
                    .divide(baseParaDividir, 10, RoundingMode.HALF_UP)
                    .multiply(impuestoInternoDecimal)
                    .setScale(2, RoundingMode.HALF_UP)
                    .toDouble()
            }
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error calculando impuesto interno SAM4S: ${e.message}")
            null
        }
    }

    /**
     * Agrega un producto a la lista de items
     */
    private fun agregarItem(producto: com.belnerel.express.data.Productos) {
        val importeTxt = tvImporte.text.toString().trim()

        Log.d("DEBUG_IMPUESTO", "=== PRODUCTO ANTES DE AGREGAR ===")
        Log.d("DEBUG_IMPUESTO", "Producto: ${producto.snombre}")
        Log.d("DEBUG_IMPUESTO", "rvalorimpinterno: ${producto.rvalorimpinterno}")
        Log.d("DEBUG_IMPUESTO", "rpreciou: ${producto.rpreciou}")

        // SAM4S: productos con precio fijo cargado desde el catálogo
        if (Globales.esSAM4S() &&
            producto.id.startsWith("PRODSAM4S_") &&
            producto.rpreciou > 0.0
        ) {
            Log.d(
                "RegistradoraActivity",
                "Agregando producto SAM4S precio fijo: ${producto.snombre} - $${Globales.formatearDecimales(producto.rpreciou)}"
            )
            ventaViewModel.agregarItem(producto)
            Toast.makeText(
                this,
                getString(
                    R.string.agregado_producto_precio,
                    producto.snombre,
                    Globales.formatearDecimales(producto.rpreciou)
                ),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Only an empty field or exactly "0.00" is rejected here.
            if (importeTxt.isEmpty() || importeTxt == "0.00") {
                Toast.makeText(
                    this,
                    getString(R.string.primero_cargue_importe),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            Log.d(
                "RegistradoraActivity",
                "Agregando con precio del usuario: ${producto.snombre} - $$importeTxt"
            )

            // CREAR EL ITEM
            if (Globales.esSAM4S() && (producto.id.startsWith("DEPT_") || producto.id.startsWith("PRODSAM4S_"))) {
                // Solo para departamentos guardamos el valor del porcentaje; los productos fijos no lo usan.
                val impuestoInternoPorcentaje = if (producto.id.startsWith("DEPT_")) {
                    producto.rvalorimpinterno
                } else null
                val impuestoInternoCalculado = if (producto.id.startsWith("DEPT_")) {
                    calcularImpuestoInternoSam4s(producto)
                } else null

                Log.d("RegistradoraActivity", "=== PROTEGIENDO IMPUESTO INTERNO ===")
                Log.d("RegistradoraActivity", "Producto: ${producto.snombre}")
                Log.d("RegistradoraActivity", "Impuesto original (%): $impuestoInternoPorcentaje")
                Log.d("RegistradoraActivity", "Impuesto esperado ($): $impuestoInternoCalculado")

                // 1. Agregar el ítem
                val item = ventaViewModel.agregarItem(producto)

                // 2. SOLUCIÓN CRÍTICA: CORREGIR INMEDIATAMENTE
                if (impuestoInternoCalculado != null) {
                    // Both values are rounded to 2 decimals before comparing, so differences
                    // smaller than a cent do not trigger a rewrite.
                    val impuestoEnDolares = BigDecimal(impuestoInternoCalculado.toString())
                        .setScale(2, RoundingMode.HALF_UP)
                    val impuestoActualEnItem = BigDecimal(item.rvalorimpinterno.toString())
                        .setScale(2, RoundingMode.HALF_UP)

                    // Verificar si VentaViewModel lo cambió
                    if (impuestoActualEnItem.compareTo(impuestoEnDolares) != 0) {
                        Log.d("RegistradoraActivity",
                            "⚠️ VentaViewModel cambió impuesto calculado de $impuestoEnDolares a $impuestoActualEnItem")
                        Log.d("RegistradoraActivity",
                            "🔧 RESTAURANDO valor correcto: $impuestoEnDolares")

                        // The item field then holds the tax amount, not the percentage. Totals are
                        // recomputed because the item changed after it was added.
                        item.rvalorimpinterno = impuestoEnDolares.toDouble()
                        actualizarTotales()
                    }
                }

                // 3. COMENTARIO PROTECTOR CON AMBOS VALORES
                if (producto.id.startsWith("DEPT_") && producto.rvalorimpinterno != null) {
                    val porcentajeOriginal = producto.rvalorimpinterno ?: 0.0
                    // When the amount could not be calculated, the marker records M=0.00.
                    val valorDolares = impuestoInternoCalculado ?: BigDecimal.ZERO.toDouble()
                    // Locale.US keeps '.' as the decimal separator in the marker, whatever the
                    // device locale is. Example: P=10.00;M=10.00.
                    val porcentajeFormateado = String.format(Locale.US, "%.2f", porcentajeOriginal)
                    val valorDolaresFormateado = String.format(Locale.US, "%.2f", valorDolares)
                    item.comentario = "SAM4S_DEPT_TAX:P=${porcentajeFormateado};M=${valorDolaresFormateado}"
                    Log.d(
                        "RegistradoraActivity",
                        "🔒 Marcando departamento SAM4S (P=${porcentajeOriginal}%, M=$${valorDolares})"
                    )
                }

            } else {
                // Flujo normal para otros casos
                val item = ventaViewModel.agregarItem(producto)
                // For items outside this SAM4S branch, the typed amount replaces the product's
                // price.
                ventaViewModel.seteaPrecio(item.idrenglon, importeTxt.toDouble())
            }

            Toast.makeText(
                this,
                getString(R.string.agregado_producto_precio, producto.snombre, importeTxt),
                Toast.LENGTH_SHORT
            ).show()
        }

        actualizarLista()
    }

    private fun actualizarLista() {
        // The last row is selected and scrolled into view because it is treated as the row just
        // added. Totals are refreshed on the UI thread as well.
        runOnUiThread {
            pluAdapter.notifyDataSetChanged()
            if (ventaViewModel.renglones.isNotEmpty()) {
                val nuevoPosition = ventaViewModel.renglones.size - 1
                pluAdapter.setSelectedPosition(nuevoPosition)
                rvItems.scrollToPosition(nuevoPosition)
            }
            actualizarTotales()
        }
    }

    private fun actualizarTotal() {
        var total = 0.0
        // This method sums rtotal over all rows and shows the same figure as both the subtotal and
        // the amount due.
        ventaViewModel.renglones.forEach { renglon ->
            total += renglon.rtotal
        }
        val totalFinal = total
        runOnUiThread {
            // The amount due keeps the dot that cobrar parses back. The subtotal takes the decimal
            // separator of the device's default locale.
            tvDue.text = String.format(Locale.US, "%.2f", totalFinal)
            subtotalValue.text = String.format("%.2f", totalFinal)
        }
    }

    /**
     * Keypad input is held as whole cents, so the field always shows two decimals. Example:
     * "12.34" filters to 1234; pressing "5" gives 12345, shown as "123.45".
     */
    private fun clickPopupNumerico(numero: String) {
        // Dropping the '.' and any other non-digit turns the displayed amount back into cents. An
        // empty or unparsable field counts as 0.
        val actual = tvImporte.text.toString().filter { it.isDigit() }.toLongOrNull() ?: 0L
        // "x" removes the last digit and "00" appends two zeros. Any other key that is not a
        // number leaves the field unchanged.
        val nuevoValor = when (numero) {
            "x" -> actual / 10
            "00" -> actual * 100
            else -> (actual * 10) + (numero.toIntOrNull() ?: return)
        }
        // 1,000,000,000 cents is 10,000,000.00. A key press that would reach or pass this limit is
        // ignored, and the field keeps its old value.
        val maxValor = 10000000L * 100
        if (nuevoValor >= maxValor) return
        val decimales = "%d.%02d".format(nuevoValor / 100, nuevoValor % 100)
        tvImporte.text = decimales
    }

    // Cobro de la venta: cierra el diálogo de impresión si está abierto, calcula el monto
    // a cobrar y el entregado, guarda el vuelto y prepara la venta.
    private fun cobrar() {
        // ===== Si el diálogo de impresión está visible, cancelar esta acción y cerrar el diálogo =====
        val currentPrintingDialog = printingDialog
        // A tap while the print dialog is showing only closes it; returning keeps that same tap
        // from also charging the sale.
        if (currentPrintingDialog != null && currentPrintingDialog.isShowing) {
            printingDialog?.dismiss()
            printingDialog = null
            return
        }

        val clientAmount: Double

        // ✅ SAM4S: recalcular el pendiente desde el total con ajustes
        val dueAmount = if (Globales.esSAM4S()) {
            // Recalcular el total completo
            val totalCompleto = calcularTotalConAjustes()
            // Restar lo ya pagado con tarjeta
            val totalTarjetas = ventaViewModel.sumarTotalesTarjeta()
            // Card payments above the recalculated total clamp the pending amount to 0 instead of
            // going negative. For example, a total of 100 with 120 paid by card gives 0, which is
            // rejected below.
            val pendiente = (totalCompleto - totalTarjetas).coerceAtLeast(0.0)
            pendiente
        } else {
            // Otros equipos: usar tvDue.text
            val dueText = tvDue.text.toString().trim()

            val parsed = if (dueText.isEmpty() || dueText == "0.00") {
                Toast.makeText(this, getString(R.string.no_hay_monto_cobrar), Toast.LENGTH_SHORT).show()
                return
            } else {
                // Due text that does not parse is taken as 0.0.
                dueText.toDoubleOrNull() ?: 0.0
            }
            parsed
        }

        // ✅ Validar que el monto a cobrar sea mayor a 0 (para SAM4S)
        if (Globales.esSAM4S() && dueAmount <= 0) {
            Toast.makeText(this, getString(R.string.no_hay_monto_cobrar), Toast.LENGTH_SHORT).show()
            Log.w("RegistradoraActivity", "[SAM4S COBRAR] Total pendiente es 0 - no hay nada para cobrar")
            return
        }

        val clientText = tvImporte.text.toString().trim()

        // 🔴 DEBUG ESPECIAL: Log para SAM4S
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] ========================================")
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] dueAmount (total a cobrar) = $dueAmount")
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] ventaViewModel.totales.total = ${ventaViewModel.totales.total}")
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] totalTarjetas (pagado) = ${ventaViewModel.sumarTotalesTarjeta()}")
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] tvDue.text = '${tvDue.text}'")
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] clienteText (monto ingresado) = '$clientText'")

        // ✅ Si el cliente no ingresó monto, se asume pago exacto
        if (clientText.isEmpty() || clientText == "0.00") {
            Log.d("RegistradoraActivity", "[SAM4S COBRAR] Cliente no ingresó monto - asumiendo pago exacto")
            Log.d("RegistradoraActivity", "[SAM4S COBRAR] Vuelto = 0.0 (pago exacto)")
            ventaViewModel.totales.totalVuelto = 0.0

            if (Globales.esSAM4S()) {
                // ✅ SAM4S: Enviar SOLO lo pendiente (sin dividir)
                // Si totalTarjetas > 0, solo cobramos efectivo
                prepararVentaSAM4S("CDO", dueAmount)
            } else {
                // Non-SAM4S devices pass no amount and rely only on the stored change of 0.
                prepararVenta("CDO")
            }
            return
        }

        // ✅ Parsear el monto entregado
        clientAmount = if (Globales.esSAM4S()) {
            Globales.GetDecimalStringAnyLocaleAsDouble(clientText)
        } else {
            clientText.toDoubleOrNull() ?: 0.0
        }
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] clientAmount (parseado con Globales) = $clientAmount")

        // ✅ Validar que el monto entregado sea suficiente
        if (clientAmount < dueAmount) {
            Log.w("RegistradoraActivity", "[SAM4S COBRAR] ⚠️ Monto insuficiente: $clientAmount < $dueAmount")
            Toast.makeText(this, getString(R.string.monto_entregado_insuficiente), Toast.LENGTH_SHORT).show()
            return
        }

        // ✅ Calcular y guardar el VUELTO en el modelo
        val vuelto = clientAmount - dueAmount
        ventaViewModel.totales.totalVuelto = vuelto

        // 🔴 DEBUG VUELTO
        Log.d("RegistradoraActivity", "[SAM4S VUELTO] ========================================")
        Log.d("RegistradoraActivity", "[SAM4S VUELTO] CÁLCULO: $clientAmount - $dueAmount = $vuelto")
        Log.d("RegistradoraActivity", "[SAM4S VUELTO] ventaViewModel.totales.totalVuelto = $vuelto")
        Log.d("RegistradoraActivity", "[SAM4S VUELTO] ========================================")

        // ✅ Mostrar vuelto en la UI (solo para SAM4S)
        if (Globales.esSAM4S()) {
            tvVuelto.text = "$" + Globales.formatearDecimales(vuelto)
            linearVuelto.visibility = View.VISIBLE

            // ✅ Enviar el monto pendiente a cobrar en efectivo
            Log.d("RegistradoraActivity", "[SAM4S COBRAR] Llamando a prepararVentaSAM4S con montoEfectivo=$dueAmount")
            // This passes the pending cash amount after card payments, not the amount handed over.
            prepararVentaSAM4S("CDO", dueAmount)
        } else {
            // ✅ Otros equipos: comportamiento normal
            prepararVenta("CDO")
        }
    }

    /**
     * Normaliza renglones y tarjetas antes de guardar la venta
     */
    private fun normalizarTotalesAntesDeGuardar() {
        // On other printers the amounts are left unchanged.
        if (!Globales.esSAM4S()) return

        try {
            Log.d(TAG, "=== NORMALIZANDO ANTES DE GUARDAR (SIMPLE) ===")

            // 1. Guardar el total original
            val totalFinal = ventaViewModel.totales.totalFinal

            Log.d(TAG, "🔍 Total original: $totalFinal")

            // 2. Normalizar renglones
            val renglones = ventaViewModel.renglones
            for (renglon in renglones) {
                renglon.rcantidad = normalizarDecimalSAM4S(renglon.rcantidad)
                renglon.rpreciou = normalizarDecimalSAM4S(renglon.rpreciou)
                renglon.rtotal = normalizarDecimalSAM4S(renglon.rtotal)
                renglon.rneto = normalizarDecimalSAM4S(renglon.rneto)
                renglon.rporciva = normalizarDecimalSAM4S(renglon.rporciva)
            }

            // 3. Normalizar tarjetas
            val tarjetas = ventaViewModel.tarjetas
            for (tarjeta in tarjetas) {
                tarjeta.total = normalizarDecimalSAM4S(tarjeta.total)
                tarjeta.totalConCoeficiente = normalizarDecimalSAM4S(tarjeta.totalConCoeficiente)
            }

            // 4. CRÍTICO: NO tocar totalFinal si ya está correcto
            if (ventaViewModel.totales.totalFinal != totalFinal) {
                Log.w(TAG, "⚠️ Total cambió durante normalización: $totalFinal -> ${ventaViewModel.totales.totalFinal}")

                // Restaurar el valor original si cambió
                ventaViewModel.totales.totalFinal = totalFinal
                // This sets total as well as totalFinal to the value taken before normalization,
                // even if total held a different value before this method ran.
                ventaViewModel.totales.total = totalFinal
            }

            Log.d(TAG, "✅ Normalizacion simple completada")
            Log.d(TAG, "Total final que se guardará: ${ventaViewModel.totales.totalFinal}")

        } catch (e: Exception) {
            // Errors are only logged and the sale goes on, so some rows or payments may already be
            // normalized and others not.
            Log.e(TAG, "Error en normalización simple: ${e.message}", e)
        }
    }

    //=== MÉTODOS EFECTIVO CON OPERADOR SAM4S ===================================================================================================

    /**
     * Prepara una venta en efectivo para SAM4S: valida límites y estado de la impresora,
     * agrega la tarjeta de efectivo, recalcula los totales y ejecuta prepararVenta
     * con el operador actual asignado temporalmente.
     */
    fun prepararVentaSAM4S(idCondVenta: String, montoEfectivo: Double) {

        // 1. Actualizar totales
        actualizarTotales()

        // 2. Validar límites si es SAM4S
        if (Globales.esSAM4S()) {
            // The limit is checked against totales.total after actualizarTotales and before any
            // payment is changed, so a rejected sale leaves the payments as they were.
            val errorLimite = LimitesHelper.validarLimites(this, ventaViewModel.totales.total)

            if (errorLimite != null) {
                Toast.makeText(this, errorLimite, Toast.LENGTH_LONG).show()
                Log.w(TAG, "Venta cancelada por límite excedido: $errorLimite")
                return
            }
        }

        // 3. Verificar estado de la impresora
        val imprimirComprobante = getSharedPreferences("ConfiguracionImpresora", MODE_PRIVATE)
            .getBoolean("IMPRIMIR_COMPROBANTE", true)

        // The printer check runs only when receipt printing is on, which is the default when the
        // setting is missing. Any non-zero state cancels the sale.
        if (Globales.esSAM4S() && imprimirComprobante) {
            val state = queState()
            if (state != 0) {
                Toast.makeText(this,
                    "⚠️ Error de impresora detectado - Venta cancelada\nVerificar papel e intentar nuevamente",
                    Toast.LENGTH_LONG).show()
                Log.e(TAG, "[SAM4S] Venta cancelada en prepararVentaSAM4S - estado: $state")
                return
            }
        }

        // 4. Verificar si es venta mixta (tiene tarjetas de crédito)
        val tieneTarjetasCredito = ventaViewModel.tarjetas.any {
            // Only "tarjeta" entries with a positive totalConCoeficiente make the sale mixed, so a
            // card entry of 0 does not count. If there is none, every payment is cleared, so
            // earlier cash entries are not counted twice.
            it.tipo == "tarjeta" && it.totalConCoeficiente > 0
        }

        Log.d(TAG, "=== PREPARANDO VENTA SAM4S (EFECTIVO) ===")
        Log.d(TAG, "Tarjetas existentes: ${ventaViewModel.tarjetas.size}")
        Log.d(TAG, "Tiene tarjetas crédito: $tieneTarjetasCredito")
        Log.d(TAG, "Monto efectivo: $montoEfectivo")

        // 5. MANEJAR TARJETAS SEGÚN TIPO DE VENTA
        if (!tieneTarjetasCredito) {
            // ✅ SOLO EFECTIVO: Limpiar todo y agregar efectivo
            ventaViewModel.tarjetas.clear()
            Log.d(TAG, "Tarjetas limpiadas (no había crédito)")
        }

        // 6. AGREGAR EFECTIVO ESPECÍFICAMENTE
        tarjetas = Tarjetas().apply {
            // Both amounts equal the cash amount because the coefficient is 1.0.
            total = montoEfectivo
            totalConCoeficiente = montoEfectivo
            tipo = "efectivo"
            nombre = "EFECTIVO"
            codigo = "EFE"
            coeficiente = 1.0
        }

        // This entry is also kept in the tarjetas field and replaces the one held there before.
        ventaViewModel.tarjetas.add(tarjetas)

        // 7. RECALCULAR TOTALES CON EFECTIVO
        ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
        ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
        ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()

        Log.d(TAG, "✅ Tarjeta efectivo creada: $montoEfectivo")
        Log.d(TAG, "Total efectivo: ${ventaViewModel.totales.totalEfectivo}")
        Log.d(TAG, "Total crédito: ${ventaViewModel.totales.totalCredito}")
        Log.d(TAG, "Total final: ${ventaViewModel.totales.totalFinal}")

        // Mostrar animación
        runOnUiThread {
            // Posted to the UI thread so the animation is not shown from this call's thread.
            Globales.showAnimacion(this, "invoice", true)
        }

        //Total final
        ventaViewModel.totales.totalFinal = ventaViewModel.totales.total

        // At this point totalFinal holds totales.total. The sum from sumarTotalFinal above has
        // been replaced, so formatting works on totales.total.
        if (Globales.esSAM4S()) {
            Log.d(TAG, "🚀 === NORMALIZANDO ANTES DE GUARDAR ===")
            Log.d(TAG, "💰 Total a procesar: ${ventaViewModel.totales.totalFinal}")

            asegurarFormateoConsistenteSAM4S()

            Log.d(TAG, "💰 Total después de formateo: ${ventaViewModel.totales.totalFinal}")
        }

        // 8. EJECUTAR PREPARAR VENTA
        lifecycleScope.launch(Dispatchers.IO) {
            // The listener is set before prepararVenta, and both run on the IO dispatcher, off the
            // main thread.
            ventaViewModel.ventasViewModelListener = PrepararVentaSam4sListener(this@RegistradoraActivity)

            // ✅ LOGS ESPECÍFICOS PARA EFECTIVO SAM4S
            Log.d(TAG, "[SAM4S] ====================================")
            Log.d(TAG, "[SAM4S] Iniciando prepararVenta con efectivo")
            Log.d(TAG, "[SAM4S] idCondVenta: $idCondVenta")
            Log.d(TAG, "[SAM4S] Monto efectivo: $montoEfectivo")
            Log.d(TAG, "[SAM4S] Total final: ${ventaViewModel.totales.totalFinal}")
            Log.d(TAG, "[SAM4S] Vuelto: ${ventaViewModel.totales.totalVuelto}")
            Log.d(TAG, "[SAM4S] modoCAEA: ${localPOS.modoCAEA}")
            Log.d(TAG, "[SAM4S] ====================================")

            if (Globales.esSAM4S()) {

                // ✅ PASO 1: OBTENER OPERADOR ANTES DE LLAMAR PREPARARVENTA
                val operadorActual = obtenerOperadorActual()
                Log.d(TAG, "Asignando operador SAM4S: $operadorActual")

                // ✅ PASO 2: GUARDAR OPERADOR ACTUAL Y ASIGNAR TEMPORALMENTE
                val usuarioOriginal = LocalPOS.getLocalPOS().usuario
                // prepararVenta runs while the shared LocalPOS usuario holds the current operator.
                // The original value is put back right after the call returns, so later code sees
                // the usual user again.
                LocalPOS.getLocalPOS().usuario = operadorActual

                // ✅ PASO 3: LLAMAR PREPARARVENTA CON OPERADOR ASIGNADO
                ventaViewModel.prepararVenta(idCondVenta, this@RegistradoraActivity, false)

                // ✅ PASO 4: RESTAURAR OPERADOR ORIGINAL
                LocalPOS.getLocalPOS().usuario = usuarioOriginal
                Log.d(TAG, "=== OPERADOR RESTAURADO SAM4S ===")
                Log.d(TAG, "Operador restaurado: '${LocalPOS.getLocalPOS().usuario}'")

            } else {
                // OTROS DISPOSITIVOS: Execute normally
                ventaViewModel.prepararVenta(idCondVenta, this@RegistradoraActivity, false)
            }
        }
    }

        /**
         * Shows the amounts for the sale just paid, then after 3000 ms swaps the progress bar for
         * the success message and the OK button.
         */
        private fun showPrintingDialog(total: Double, delivered: Double, change: Double) {
                val dialogView = layoutInflater.inflate(R.layout.dialog_printing, null)
                val tvTotal = dialogView.findViewById<TextView>(R.id.tvTotal)
                val tvDelivered = dialogView.findViewById<TextView>(R.id.tvDelivered)
                val tvChange = dialogView.findViewById<TextView>(R.id.tvChange)
                val tvPrinting = dialogView.findViewById<TextView>(R.id.tvPrinting)
                val progressBar = dialogView.findViewById<ProgressBar>(R.id.progressBar)
                val btnOk = dialogView.findViewById<android.widget.Button>(R.id.btnOk)

                // Formatting uses the default locale, so the decimal separator can be a comma.
                tvTotal.text = "Total: ${String.format("%.2f", total)}"
                tvDelivered.text = "Monto entregado: ${String.format("%.2f", delivered)}"
                tvChange.text = "Vuelto: ${String.format("%.2f", change)}"

                printingDialog = ImmersiveAlertDialog(this).apply { setView(dialogView) }
                // Not cancelable, so the OK button that appears after the delay is the only way to
                // close it.
                printingDialog?.setCancelable(false)
                printingDialog?.show()
                // The sale is cleared right away; the dialog already holds its amounts as text.
                limpiarVenta()

                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                        progressBar.visibility = android.view.View.GONE
                        tvPrinting.text = getString(R.string.venta_exitosa)
                        tvPrinting.setTextColor(
                                ContextCompat.getColor(this, R.color.verde_cobrar)
                        )
                        btnOk.visibility = android.view.View.VISIBLE
                        btnOk.setOnClickListener {
                                // Restores the fullscreen immersive flags before the dialog
                                // closes.
                                window.decorView.systemUiVisibility =
                                        android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                                                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                printingDialog?.dismiss()
                                printingDialog = null
                        }
                }, 3000L)
        }

        /**
         * Maps the requested QR size to what the printer takes. On SAM4S, sizes up to 2 become 1
         * and anything larger becomes 2; elsewhere the size is clamped to 1..8. For example, 5
         * prints as 2 on SAM4S and 5 elsewhere, and 12 becomes 8 elsewhere.
         */
        private fun imprimirQR(contenido: String, tamaño: Int = 1) {
                try {
                        val tamañoAjustado =
                                if (Globales.esSAM4S()) {
                                        when {
                                                tamaño <= 1 -> 1
                                                tamaño == 2 || tamaño < 3 -> 1
                                                tamaño == 3 -> 2
                                                tamaño == 4 -> 2
                                                else -> 2
                                        }
                                } else {
                                        if (tamaño < 1) 1 else if (tamaño > 8) 8 else tamaño
                                }

                        android.util.Log.d(
                                "RegistradoraActivity",
                                "[SAM4S QR] Imprimiendo QR con tamaño: $tamañoAjustado (original: $tamaño)"
                        )

                        // Alignment type 1 applies only to the QR; it is reset to 0 afterwards so
                        // the receipt lines that follow keep type 0.
                        PtUtil.setPrinterAlignType(1)
                        PtUtil.printQR(contenido, tamañoAjustado)
                        PtUtil.setPrinterAlignType(0)
                        // Trailing newline separates the QR from the next printed content.
                        PtUtil.printerString("\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))

                        android.util.Log.d("RegistradoraActivity", "[SAM4S QR] ✓ QR impreso exitosamente")
                } catch (e: Exception) {
                        android.util.Log.e("RegistradoraActivity", "[SAM4S QR] Error imprimiendo QR: ${e.message}")
                        // The retry uses size 1 whatever size was requested.
                        try {
                                android.util.Log.d("RegistradoraActivity", "[SAM4S QR] Intentando fallback con tamaño 1")
                                PtUtil.setPrinterAlignType(1)
                                PtUtil.printQR(contenido, 1)
                                PtUtil.setPrinterAlignType(0)
                                PtUtil.printerString(
                                        "\n",
                                        PRINT_SIZE,
                                        getTtfPath("DroidSansMono.ttf")
                                )
                        } catch (e2: Exception) {
                                android.util.Log.e("RegistradoraActivity", "[SAM4S QR] Error en fallback: ${e2.message}")
                                // If the QR cannot be printed even at size 1, a placeholder line
                                // is printed so the receipt still shows that a QR belonged there.
                                PtUtil.setPrinterAlignType(1)
                                PtUtil.printerString(
                                        "*** QR NO DISPONIBLE ***\n",
                                        PRINT_SIZE,
                                        getTtfPath("DroidSansMono.ttf")
                                )
                                PtUtil.setPrinterAlignType(0)
                        }
                }
        }

    /**
     * Prints one sale ticket from top to bottom. It does nothing when there are no lines, when the
     * total is zero or negative, or when queState() is not 0. For SAM4S it also checks the printer
     * state after printing. That check sleeps, which is why InterruptedException is declared.
     */
    @Throws(InterruptedException::class)
    fun imprimirFactura(
        CUFE: String = "", urlCUFE: String,
        qrfe: QRFE? = null,
        sBarCodeCAE: String,
        venta: Ventas?,
        sLetra : String,
        bDuplicado : Boolean,
        sTipoDeComprobante: String,
        cliente: Clientes,
        renglones: List<RengVentas>,
        totales: Totales,
        sTipoDoc : String,
        rIIBB: Double,
        rImpInterno: Double,
        tarjetas: List<Tarjetas>,
        mapIVA: SumaIVA,
    ) { 
        // Validación: no imprimir si no hay items o total es 0
        if (renglones.isEmpty() || totales.total <= 0.0) {
            // This early exit happens before the printer state is read and before any SAM4S
            // session starts, so there is nothing to close.
            Log.w("RegistradoraActivity", "⚠️ Impresión cancelada: venta vacía o en cero")
            Log.w("RegistradoraActivity", "  - Renglones: ${renglones.size}")
            Log.w("RegistradoraActivity", "  - Total: ${totales.total}")
            Log.w("RegistradoraActivity", "  - Venta ID: ${venta?.id ?: "null"}")
            Log.w("RegistradoraActivity", "  - Número Doc: ${venta?.idnumdoc?.toString() ?: "null"}")
            return
        }

        Log.d("RegistradoraActivity", "originalDuplicado: IMPRIMIENDO ORIGINAL (imprimirFactura)")
        Log.d("RegistradoraActivity", "originalDuplicado: ID Venta: ${venta?.id}")
        Log.d("RegistradoraActivity", "originalDuplicado: Tipo Doc: ${venta?.idtipodoc}")
        Log.d("RegistradoraActivity", "originalDuplicado: Fecha: ${venta?.fdocumento}")
        Log.d("RegistradoraActivity", "originalDuplicado: Total Bruto: ${venta?.rtotbruto?.toString()}")
        Log.d("RegistradoraActivity", "originalDuplicado: Cliente: ${cliente.srazonsocial} (Cond: ${cliente.scondicioniva})")
        
        // Log de ítems para depuración
        renglones.forEachIndexed { index, rv ->
            Log.d("RegistradoraActivity", "originalDuplicado: Item $index: ${rv.snombre} Q:${rv.rcantidad} P:${rv.rpreciou} Tot:${rv.rtotal} Neto:${rv.rneto} IVA:${rv.rporciva}")
        }
        
        // LOG: Breakdown de IVA para depuración
        for (i in 0 until mapIVA.count) {
            val iva = mapIVA.obtenerPorIndice(i)
            Log.d("RegistradoraActivity", "originalDuplicado: IVA Breakdown: Al:${iva.alicuota} Neto:${iva.neto} IVA:${iva.IVA}")
        }
        
        Log.d("RegistradoraActivity", "=== IMPUESTO INTERNO RECIBIDO ===")
        Log.d("RegistradoraActivity", "rImpInterno recibido: $rImpInterno")

        // No imprimir si la impresora no está en estado normal
        if (queState() != 0) {
            return
        }

        // Iniciar sesión de SAM4S para que las líneas del ticket se envíen juntas a la impresora
        val usarSam4s = Globales.esSAM4S()
        if (usarSam4s) {
            beginSam4sTicketSession()
        }

        try {
        configurarEspaciado()
        Log.d("RegistradoraActivity", "=== INICIANDO IMPRESIÓN FACTURA ===")
        Log.d("RegistradoraActivity", "originalDuplicado: IMPRIMIENDO ORIGINAL")
        
        // The totales values are read only after this synchronisation, so every amount below comes
        // from the synchronised totals.
        sincronizarTotalesParaImpresion(totales)
        
        // Descuentos según la condición del tipo de documento
        var rDescuentos = totales.totalDescuentosSegunCondicion(sTipoDoc)
        
        // PSP en SAM4S: usar el total de descuentos acumulado desde el input manual como respaldo
        var descuentoAcumuladoPSP = 0.0
        // The fallback applies only to PSP on SAM4S, and only when the discount found by condition
        // is zero or negative.
        if (Globales.esSAM4S() && venta?.idtipodoc?.equals("PSP", ignoreCase = true) == true) {
            // Si el descuento no se detectó por condición pero tenemos uno acumulado
            if (totalDescuentosAcumulado > 0.0 && rDescuentos <= 0.0) {
                descuentoAcumuladoPSP = totalDescuentosAcumulado
                Log.d("RegistradoraActivity", "[SAM4S PSP] Fallback de descuento acumulado: $descuentoAcumuladoPSP")
            }
        }
        // Any value that is not positive is replaced here, NaN included. When the fallback did not
        // apply, descuentoAcumuladoPSP is 0.0, so a negative discount prints as no discount.
        if (!(rDescuentos > 0.0)) {
            rDescuentos = descuentoAcumuladoPSP
        }
        
        // Para SAM4S mostrar el descuento ingresado manualmente
        var rDescuentosAjustado = rDescuentos
        if (Globales.esSAM4S() && totalDescuentosAcumulado > 0.0) {
            // Redondear a 2 decimales para evitar errores de punto flotante
            val descuentoRedondeado = String.format(Locale.US, "%.2f", totalDescuentosAcumulado).toDouble()
            
            // 0.0005 is below the two-decimal precision. With 33.33 on both sides nothing changes.
            // With rDescuentos at 30.0 the line shows 33.33 instead. Only the printed discount
            // line changes; TOTAL still comes from totales.totalFinal.
            if (kotlin.math.abs(descuentoRedondeado - rDescuentos) > 0.0005) {
                Log.d("RegistradoraActivity", "[SAM4S IMPRESIÓN] Ajustando descuento mostrado ($rDescuentos) -> $descuentoRedondeado para reflejar importe ingresado")
                rDescuentosAjustado = descuentoRedondeado
            }
        }

        // Imprimir logo o nombre de fantasía
        if (!Globales.esSAM4S()) {
            // The logo prints only when the logo text is non-empty and a bitmap is obtained.
            // Otherwise the title uses the fantasy name, then the company name, then an empty
            // string.
            if (!localPOS.logo.isNullOrEmpty() && localPOS.logoBitmap() != null) {
                imprimirBitmap(localPOS.logoBitmap()!!)
            } else {
                imprimirTitulo(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
            }
        } else {
            // SAM4S: validar logoBitmapSafe() y usar printLogo desde configuración
            Log.d("RegistradoraActivity", "[SAM4S LOGO] ${localPOS.diagnosticarLogoProblem(this)}")
            // Any exception while reading preferences or the printer list falls back to the title,
            // so the header always prints.
            try {
                // Obtener el valor de printLogo de la impresora seleccionada desde preferencias
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                // When no "printer" preference exists, the empty id matches no configured printer
                // and the logo is turned off.
                val selectedId = prefs.getString("printer", "")
                val selectedPrinter = localPOS.impresoras.firstOrNull { it.id == selectedId }
                val printLogoFromConfig = selectedPrinter?.bPrintLogo ?: false
                
                Log.d("RegistradoraActivity", "[SAM4S LOGO] printLogo desde configuración: $printLogoFromConfig")
                Log.d("RegistradoraActivity", "[SAM4S LOGO] Logo disponible: ${!localPOS.logo.isNullOrEmpty()}")
                
                // Intenta usar el logo si printLogo=true y logo está disponible
                val usarLogo = printLogoFromConfig && !localPOS.logo.isNullOrEmpty()
                
                if (usarLogo) {
                    val bitmap = localPOS.logoBitmapSafe()
                    if (bitmap != null) {
                        Log.d("RegistradoraActivity", "[SAM4S LOGO] Imprimiendo logo: ${bitmap.width}x${bitmap.height}")
                        imprimirBitmap(bitmap)
                    } else {
                        Log.w("RegistradoraActivity", "[SAM4S LOGO] Logo bitmap es null - usando título")
                        imprimirTitulo(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                    }
                } else {
                    // Si printLogo=false o logo no disponible, usar título por defecto
                    Log.d("RegistradoraActivity", "[SAM4S LOGO] PrintLogo=false o Logo vacío - usando título")
                    imprimirTitulo(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                }
            } catch (e: Exception) {
                Log.e("RegistradoraActivity", "[SAM4S LOGO] Error procesando logo: ${e.message}")
                // Fallback por si hay error obteniendo printLogo (usar título)
                imprimirTitulo(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
            }
        }

        imprimirEspacioHibrido()
        // The DGI line and the CUFE footer are both driven by a non-empty CUFE.
        if (CUFE.length > 0) imprimirLineaHibrida("DGI", Gravity.CENTER)
        imprimirLineaHibrida("Razon Social: ${localPOS.razonSocial}", Gravity.CENTER)
        imprimirEspacioHibrido()
        imprimirDivisorHibrido()
        imprimirEspacioHibrido()
        imprimirLineaHibrida(localPOS.domicilio ?: "", Gravity.CENTER)
        imprimirLineaHibrida(localPOS.localidad ?: "", Gravity.CENTER)
        imprimirEspacioHibrido()
        if(localPOS.pais.lowercase() == "panama") {
            imprimirLineaHibrida("RUC: ${localPOS.cuit}", Gravity.CENTER)
        } else {
            imprimirLineaHibrida("CUIT: ${localPOS.cuit}", Gravity.CENTER)
        }
        // ingresosBrutos must be non-null here, and so must condicionIVA further down; a null
        // throws NullPointerException. The finally block still closes the SAM4S session.
        if (localPOS.ingresosBrutos?.length!! > 0) {
            if(localPOS.pais.lowercase().trim() == "argentina") {
                imprimirLineaHibrida("I.B.: ${localPOS.ingresosBrutos}")
            }
        }
        if(localPOS.inicioDeActividades!=null){
            imprimirLineaHibrida("INICIO DE ACTIVIDAD: ${localPOS.inicioDeActividades}")
        }
        imprimirEspacioHibrido()
        if (localPOS.pais.lowercase().trim() == "argentina") {
            imprimirLineaHibrida("IVA ${localPOS.condicionIVA!!.uppercase()}", Gravity.CENTER)
        } else {
            imprimirLineaHibrida(localPOS.condicionIVA!!.uppercase(), Gravity.CENTER)
        }
        imprimirEspacioHibrido()

        imprimirDivisorHibrido()
        imprimirEspacioHibrido()
        if (localPOS.encabezadoEmpresa.length > 0) imprimirLineaHibrida(localPOS.encabezadoEmpresa)
        if (localPOS.encabezadoEmpresa2.length > 0) imprimirLineaHibrida(localPOS.encabezadoEmpresa2)
        imprimirEspacioHibrido()
        // venta must be non-null and fdocumento must parse as ISO-8601 UTC, or this throws.
        val fecha: Date = Globales.fromISO8601UTC(venta!!.fdocumento)!!
        // The point of sale is padded to 4 digits and the number to 8. For example, point 3 and
        // number 125 give "0003-00000125". padStart never shortens longer values.
        val suniquedocumento = "${Globales.toFechaTicket(fecha)}     NRO.T. ${
            ventaViewModel.obtenerPV().toString().padStart(4,'0')}-${
            (venta?.idnumdoc.toString()!!).padStart(8, '0')
        }"
        imprimirLineaHibrida(suniquedocumento)
        imprimirEspacioHibrido()
        imprimirDivisorHibrido()
        imprimirEspacioHibrido()

        var sTipoFCYN =""
        if (localPOS.pais.trim().lowercase() == "panama") {
            sTipoFCYN = "Comprobante Auxiliar de Factura ElectrÃ³nica"
        }
        else{
            // Only the listed invoice and credit-note codes get a title. Any other code prints an
            // empty title before the letter.
            sTipoFCYN = when (venta?.idtipodoc) {
                "FCA", "FCB", "FCC", "FCM" -> "FACTURA"
                "NCA", "NCB", "NCC", "NCM" -> "NOTA DE CREDITO"
                else -> ""
            }
        }

        // PSP documents print "NO VALIDO COMO FACTURA" instead of the invoice title and letter.
        if(venta?.idtipodoc != "PSP") { // T.N.F.
            if (localPOS.pais.lowercase().trim() == "panama") {
                imprimirLineaHibrida("${sTipoFCYN}", Gravity.CENTER)
            } else {
                imprimirLineaHibrida(
                    "${sTipoFCYN} ${sLetra} - ${
                if (bDuplicado) "DUPLICADO" else "ORIGINAL"
            } (${sTipoDeComprobante})", Gravity.CENTER
                )
            }
        }else{
            imprimirLineaHibrida("NO VALIDO COMO FACTURA", Gravity.CENTER)
        }
        imprimirEspacioHibrido()
        imprimirDivisorHibrido()
        imprimirEspacioHibrido()
        // The first matching branch wins. A documents always show the issuer line, B documents
        // only do so for a final consumer, other documents show the generic final-consumer line,
        // and no match prints nothing.
        when{
            venta?.idtipodoc == "FCA" || venta?.idtipodoc == "NCA" ->{
                imprimirLineaHibrida("IVA Responsable Inscripto")
            }
            (venta?.idtipodoc == "FCB" || venta?.idtipodoc == "NCB") && cliente.scondicioniva?.lowercase() == "consumidor final" ->{
                imprimirLineaHibrida("IVA RI a Consumidor Final")
            }
            cliente.scondicioniva?.lowercase() == "consumidor final" ->{
                imprimirLineaHibrida("A Consumidor Final")
            }
        }
        imprimirEspacioHibrido()
        // The customer block is skipped for the generic names "CONSUMIDOR FINAL" and "EVENTUAL",
        // compared without regard to case.
        if (cliente.srazonsocial.uppercase() != "CONSUMIDOR FINAL" && cliente.srazonsocial.uppercase() != "EVENTUAL") {
            imprimirLineaHibrida(cliente.srazonsocial)
            // A CUIT takes precedence over a DNI. When both are empty, no ID line is printed.
            if (cliente.scuit.isNullOrEmpty()) {
                if (!cliente.sdocumento.isNullOrEmpty()) {
                    imprimirLineaHibrida("DNI Nro: ${cliente.sdocumento}")
                }
            } else {
                imprimirLineaHibrida("CUIT Nro: ${cliente.scuit}")
            }
            when {
                cliente.scondicioniva?.uppercase() == "MONOTRIBUTISTA" -> {
                    if (sLetra == "A") {
                        imprimirLineaHibrida("Receptor del comprobante:")
                        imprimirLineaHibrida("  RESPONSABLE MONOTRIBUTO")
                    } else {
                        imprimirLineaHibrida("IVA RESPONSABLE MONOTRIBUTO")
                    }
                }
                else -> {
                    imprimirLineaHibrida("IVA ${cliente.scondicioniva?.uppercase() ?: "RESPONSABLE INSCRIPTO"}")
                }
            }
            imprimirLineaHibrida(cliente.sdomicilio ?: "")
            imprimirLineaHibrida(cliente.slocalidad ?: "")
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
        }
        // These headers match the two-line item layout below: quantity X unit price with the IVA
        // rate in parentheses, then the name with its amount.
        imprimirLineaHibrida("Cant./Precio Unit.")
        imprimirLineaHibrida("Descripcion (%IVA)     IMPORTE")
        imprimirEspacioHibrido()
        imprimirDivisorHibrido()
        imprimirEspacioHibrido()
        for (renglonventas in renglones) {
            Log.d("RegistradoraActivity", "Renglon: ${renglonventas.snombre}")
            Log.d("RegistradoraActivity", "  rvalorimpinterno: ${renglonventas.rvalorimpinterno}")
            Log.d("RegistradoraActivity", "  rcantidad: ${renglonventas.rcantidad}")
            Log.d("RegistradoraActivity", "  rpreciou: ${renglonventas.rpreciou}")
            
            // Formatear precio unitario
            val precioTexto: String
            if (Globales.esSAM4S()) {
                precioTexto = Globales.formatearDecimales(renglonventas.rpreciou)
            } else {
                precioTexto = Globales.formatearDecimales(renglonventas.rpreciou)
            }
            
            imprimirTextoIzquierdaDerecha(
                Globales.formatearDecimales(renglonventas.rcantidad) + " X $precioTexto",
                "(" + Globales.formatearDecimales(renglonventas.rporciva) + ")"
            )
            // Letters other than A and M show a tax-included amount per line; A and M show rneto.
            // Outside SAM4S, discounts and promotions are added back with IVA and DGR. For
            // example, rtotal 110, rdescuentos 10, rporciva 21 and rporcdgr 0 give 110 + 10 × 1.21
            // = 122.10. On SAM4S, 2 × 61.05 gives the same 122.10.
            if (sLetra.uppercase() != "A" && sLetra.uppercase() != "M") {
                val importeBruto = if (Globales.esSAM4S()) {
                    // SAM4S: cantidad * precio unitario
                    renglonventas.rcantidad * renglonventas.rpreciou
                } else {
                    // Resto: total con descuentos y promociones, incluyendo impuestos
                    kotlin.math.abs(renglonventas.rtotal) +
                        renglonventas.rdescuentos * (1 + (renglonventas.rporciva + renglonventas.rporcdgr) / 100) +
                        renglonventas.rpromociones * (1 + (renglonventas.rporciva + renglonventas.rporcdgr) / 100)
                }

                // Formatear nombre e importe para que encajen en una línea
                imprimirLineaHibrida(
                    Globales.textoMonto(
                        renglonventas.snombre,
                        importeBruto,
                        numeroCaracteres
                    )
                )
            } else {
                imprimirLineaHibrida(
                    Globales.textoMonto(
                        renglonventas.snombre,
                        renglonventas.rneto,
                        numeroCaracteres
                    )
                )
            }
        }
        imprimirEspacioHibrido()
        
        // Imprimir línea de recargos SOLO para SAM4S al final del detalle de productos
        // y antes del SUBTOTAL SIN DESCUENTOS
        if (Globales.esSAM4S() && totalRecargosAcumulado > 0.0) {
            val recargoTexto = getString(R.string.recargos)
            imprimirLineaHibrida(
                Globales.textoMonto(recargoTexto, totalRecargosAcumulado, numeroCaracteres)
            )
            imprimirEspacioHibrido()
        }
        
        // The net, tax and surcharge breakdown prints for letters A and M and always in Panama.
        // Discounts and promotions print as negative amounts.
        if (sLetra.uppercase() == "A" || sLetra.uppercase() == "M" || localPOS.pais.lowercase() == "panama") {
            imprimirLineaHibrida(Globales.textoMonto("SUBTOTAL SIN DESCUENTOS", totales.totalNeto, numeroCaracteres))
            if (rDescuentosAjustado > 0) {
                imprimirLineaHibrida(Globales.textoMonto(getString(R.string.descuentos), rDescuentosAjustado*-1, numeroCaracteres))
            }
            if (totales.totalPromociones > 0) {
                imprimirLineaHibrida(Globales.textoMonto("PROMOCIONES", totales.totalPromociones*-1, numeroCaracteres))
            }
            imprimirEspacioHibrido()

            for(i in 0 until mapIVA.count){
                val iva = mapIVA.obtenerPorIndice(i)
                // Rates whose net is zero or negative are left off the breakdown.
                if (iva.neto > 0) {
                    if(localPOS.pais.lowercase() == "panama"){
                        imprimirLineaHibrida(Globales.textoMonto("ITBMS Base ${iva.alicuota}%",iva.neto,numeroCaracteres))
                        imprimirLineaHibrida(Globales.textoMonto("ITBMS Impuesto ${iva.alicuota}%",iva.IVA,numeroCaracteres))
                    }
                    else{
                        imprimirLineaHibrida(Globales.textoMonto("NETO IVA ${iva.alicuota}%",iva.neto,numeroCaracteres))
                        imprimirLineaHibrida(Globales.textoMonto("IVA ${iva.alicuota}%",iva.IVA,numeroCaracteres))
                    }
                }
            }

            if(rIIBB > 0)
            {
                imprimirEspacioHibrido()
                imprimirLineaHibrida(Globales.textoMonto("IIBB:", rIIBB, numeroCaracteres))
            }

            if(rImpInterno > 0)
            {
                imprimirEspacioHibrido()
                imprimirLineaHibrida(Globales.textoMonto("I.INTERNO:", rImpInterno, numeroCaracteres))
            }
        }
        if ( sLetra.uppercase() != "A" && localPOS.pais.lowercase() != "panama") {
            if (rDescuentosAjustado > 0) {
                imprimirLineaHibrida(Globales.textoMonto(getString(R.string.descuentos), rDescuentosAjustado*-1, numeroCaracteres))
            }
            if (totales.totalPromociones > 0) {
                imprimirLineaHibrida(Globales.textoMonto("PROMOCIONES", totales.totalPromociones*-1, numeroCaracteres))
            }
        }

        imprimirEspacioHibrido()
        imprimirDobleDivisor()
        imprimirEspacioHibrido()
        Log.d("RegistradoraActivity", "=== IMPRIMIENDO TOTAL ===")
        
        // The printed TOTAL is totales.totalFinal as given; it is not recomputed from
        // rDescuentosAjustado.
        val totalFinalCorrecto = totales.totalFinal
        
        Log.d("RegistradoraActivity", "[TOTAL] totales.totalFinal: $totalFinalCorrecto")
        Log.d("RegistradoraActivity", "[TOTAL] Texto formateado para ticket: '${Globales.textoMonto("TOTAL", totalFinalCorrecto, numeroCaracteres)}'")
        
        imprimirTotal(Globales.textoMonto("TOTAL", totalFinalCorrecto, numeroCaracteres))
        
        Log.d("RegistradoraActivity", "✅ [TOTAL] Impreso en ticket")
        // Each line of this block has its own try, so a failure drops only that line and the rest
        // of the ticket still prints.
        if (sLetra.uppercase() == "B" && LocalPOS.getLocalPOS().pais.lowercase() == "argentina") {
            try{
                imprimirLineaHibrida("REG TRANSPARENCIA FISCAL AL CONS")
            } catch (_: Exception) {
            }
            var m : String? = null
            try{
                m = Globales.formatearDecimales(mapIVA.sumarIVA())
            } catch (_: Exception) {
            }
            if(m != null){
                try {
                    imprimirTextoIzquierdaDerecha("IVA CONTENIDO:", m)
                } catch (_: Exception) {
                }
            }
            try{
                imprimirTextoIzquierdaDerecha("OTROS IMP. NAC. IND.:", Globales.formatearDecimales(rImpInterno))
            }catch (_: Exception) {
            }
        }
        imprimirEspacioHibrido()
        imprimirDobleDivisor()
        imprimirEspacioHibrido()
        
        // Mostrar EFECTIVO si es > 0
        if (totales.totalEfectivo > 0) {
            // Cash prints as cash plus change. For example, totalEfectivo 850 and totalVuelto 150
            // print 1000.00.
            imprimirLineaHibrida(Globales.textoMonto("EFECTIVO", totales.totalEfectivo + totales.totalVuelto, numeroCaracteres))
        }
        
        // Mostrar las tarjetas recibidas por parámetro
        if (sumarTotalesTarjetaEnTarjeta(tarjetas) > 0) {
            for (tarjeta in tarjetas) {
                if (tarjeta.tipo != "efectivo") {
                    val textotarjeta = tarjeta.nombre
                    imprimirLineaHibrida(
                        Globales.textoMonto(
                            textotarjeta,
                            tarjeta.totalConCoeficiente,
                            numeroCaracteres
                        )
                    )
                }
            }
        }
        // The change line always prints, even when it is 0.
        imprimirLineaHibrida(Globales.textoMonto("SU VUELTO", totales.totalVuelto, numeroCaracteres))
        imprimirEspacioHibrido()
        
        // Mostrar nombre del cajero en el ticket (solo SAM4S)
        if (Globales.esSAM4S()) {
            val nombreCajero = obtenerNombreCajeroActual()
            if (nombreCajero.isNotEmpty()) {
                imprimirLineaHibrida("CAJERO: $nombreCajero", Gravity.START)
                imprimirEspacioHibrido()
                Log.d("RegistradoraActivity", "[SAM4S CAJERO] Impreso en ticket: $nombreCajero")
            }
        }
        
        // Enviar las líneas pendientes de SAM4S antes de imprimir los QR
        sam4sTicketPrinter?.flushPending()

        // Imprimir QR según el tipo de impresora
        if (urlCUFE.isNotEmpty()) {
            // Para SAM4S, imprimir QR como imagen rasterizada
            if (Globales.esSAM4S()) {
                Log.d("RegistradoraActivity", "[SAM4S QR-IMG] Imprimiendo QR CUFE como imagen")
                imprimirQRComoImagen(urlCUFE, 350)
            } else {
                imprimirQR(urlCUFE, 3)
            }
        }
        // The electronic reference block prints only when iTipo is 3, the document is not PSP and
        // the country is Argentina.
        if(localPOS.iTipo == 3) {
            if (venta?.idtipodoc != "PSP") {   // T.N.F.
                if (localPOS.pais.lowercase() == "argentina") { // AFIPQRCode
                    if (qrfe != null) {
                        // A missing or non-numeric CAE gives codAut 0.
                        qrfe.codAut = venta?.cae?.toLongOrNull() ?: 0L
                    }
                    var sCAE = sBarCodeCAE
                    // The barcode is cut to 20 characters. When it is non-empty and qrfe exists,
                    // the printed number is replaced by codAut. Otherwise the first 20 characters
                    // print as they are.
                    if (sCAE.length >= 20)
                        sCAE = sCAE.substring(0, 20)

                    if (sCAE.isNotEmpty() && qrfe != null) {
                        sCAE = qrfe.codAut.toString()
                        if (Globales.esSAM4S()) {
                            Log.d("RegistradoraActivity", "[SAM4S QR-IMG] Imprimiendo QR AFIP como imagen")
                            imprimirQRComoImagen(qrfe.toQRText(), 350)
                        } else {
                            imprimirQR(qrfe.toQRText(), 3)
                        }
                    }
                    imprimirLineaHibrida("*** REFERENCIA ELECTRONICA ****", Gravity.CENTER)
                    
                    // Determinar si es CAEA o CAE
                    val tipoCAE = if (Globales.esSAM4S()) {
                        if (esComprobanteCAEA(venta)) "CAEA" else "CAE"
                    } else {
                        if(LocalPOS.getLocalPOS().modoCAEA) "CAEA" else "CAE"
                    }
                    imprimirLineaHibrida("$tipoCAE Nro: $sCAE", Gravity.CENTER)
                    imprimirLineaHibrida("Vto.:"+venta?.caefchvto, Gravity.CENTER)
                }
            }
        }
        if (CUFE.length > 0) {
            imprimirLineaHibrida("CUFE: $CUFE", Gravity.CENTER)
            val cufedgi = "Documento validado por Hypernova Labs, S.A. con RUC 155646463-2-2017, es Proveedor Autorizado Calificado, ResoluciÃ³n No. 201-0039 de 04/01/2022."
            imprimirLineaHibrida(cufedgi, Gravity.CENTER)
        }
        imprimirEspacioHibrido()

        if (localPOS.pieEmpresa.length > 0) imprimirLineaHibrida(localPOS.pieEmpresa, Gravity.CENTER)
        if (localPOS.pieEmpresa2.length > 0) imprimirLineaHibrida(localPOS.pieEmpresa2,
            Gravity.CENTER)
        if (localPOS.pieEmpresa3.length > 0) imprimirLineaHibrida(localPOS.pieEmpresa3,
            Gravity.CENTER)

        imprimirEspacioHibrido()
        imprimirDivisorHibrido()
        imprimirEspacioHibrido()

        // `or` evaluates both comparisons; the legend prints for monotributo customers on letter A
        // or M.
        if(cliente.scondicioniva?.uppercase() == "MONOTRIBUTISTA" && ((sLetra == "A") or (sLetra == "M"))){
            imprimirLineaHibrida(" ")
            imprimirLineaHibrida("El credito fiscal discriminado en el presente comprobante, solo podra ser computado a efectos del Regimen de Sostenimiento e Inclusion Fiscal para Pequenos Contribuyentes de la Ley N27.618")
            imprimirLineaHibrida(" ")
        }

        // Líneas en blanco al final del ticket
        if (Globales.esSAM4S()) {
            imprimirLineas(2)
        } else {
            imprimirLineas(5)
        }
        // Verificar estado de la impresora
        if (Globales.esSAM4S()) {
            // Esperar a que la impresora termine de recibir los datos antes de consultar su estado
            Thread.sleep(500)
            
            val valor = queState()
            Log.d("RegistradoraActivity", "[SAM4S] Estado post-impresión: $valor")

            // 1 o 3 indican que la impresora quedó sin papel
            if (valor == 1 || valor == 3) {
                // The toast and the icon change go through runOnUiThread so they work when
                // printing runs off the main thread.
                runOnUiThread {
                    Toast.makeText(
                        this,
                        "⚠️ ATENCIÓN: Impresora sin papel\nRecargar papel antes de la próxima venta",
                        Toast.LENGTH_LONG
                    ).show()
                    iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
                }
                Log.w("RegistradoraActivity", "[SAM4S] ⚠️ Sin papel detectado después de imprimir")
            }
        }
        } finally {
            // Asegurar que endSession se ejecute siempre, incluso si hay error
            if (usarSam4s) {
                endSam4sTicketSession()
            }
        }
    }

    /** Abre una sesión de impresión SAM4S si no hay una activa. */
    private fun beginSam4sTicketSession() {
        // An open session is reused, so a second begin call does not replace a printer that may
        // still hold queued lines.
        if (sam4sTicketPrinter == null) {
            val ttfPath = getTtfPath("DroidSansMono.ttf")
            sam4sTicketPrinter = Sam4sTicketPrinter(ttfPath, PRINT_SIZE)
        }
    }

    private fun endSam4sTicketSession() {
        sam4sTicketPrinter?.finish()
        // Once the session is cleared, every print helper falls back to direct PtUtil output.
        sam4sTicketPrinter = null
    }

    private fun imprimirLinea(texto: String, gravedad: Int = Gravity.START) {
        if (texto.isEmpty()) return
        // While a session is open, lines go to the session and the early return skips the direct
        // PtUtil path.
        sam4sTicketPrinter?.let { sp ->
            imprimirTextoAlineadoMultilinea(
                texto,
                numeroCaracteres,
                gravedad
            ) { linea -> sp.appendLine(linea, gravedad, false) }
            return
        }
        imprimirTextoAlineadoMultilinea(
            texto,
            numeroCaracteres,
            gravedad
        ) { linea ->
            PtUtil.setPrinterAlignType(
                when (gravedad) {
                    Gravity.CENTER -> 1
                    Gravity.END -> 2
                    else -> 0
                }
            )
            PtUtil.printerString(linea + "\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
            // Alignment is reset to left after each line so that later direct prints are not
            // affected.
            PtUtil.setPrinterAlignType(0)
        }
    }

    private fun imprimirTextoAlineadoMultilinea(
        texto: String,
        totalCaracteres: Int,
        gravedad: Int,
        functionImprimir: (linea: String) -> Unit
    ) {
        // The text is split on single spaces only. A word longer than the width is never cut and
        // is emitted on a line of its own.
        val palabras = texto.split(" ") // dividir por palabras
        var lineaActual = ""

        for (palabra in palabras) {
            // Si agregar la palabra a la línea actual no excede el límite, se agrega
            if (lineaActual.length + palabra.length + 1 <= totalCaracteres) {
                lineaActual += (if (lineaActual.isEmpty()) "" else " ") + palabra
            } else {
                // La línea actual llega al límite; la imprimimos y empezamos una nueva
                agregarLineaAlineada(
                    lineaActual,
                    gravedad,
                    totalCaracteres,
                    functionImprimir
                )
                lineaActual = palabra
            }
        }
        // Imprimir la última línea si tiene contenido
        if (lineaActual.isNotEmpty()) {
            agregarLineaAlineada(
                lineaActual,
                gravedad,
                totalCaracteres,
                functionImprimir
            )
        }
    }

    private fun agregarLineaAlineada(
        linea: String,
        gravedad: Int,
        totalCaracteres: Int,
        functionImprimir: (linea: String) -> Unit
    ) {
        var lineaAlineada = linea
        when (gravedad) {
            Gravity.CENTER -> {
                // Integer division puts the odd space on the right, and the right side is not
                // padded. For example, a 10-character line at width 32 has 22 spare spaces and
                // gets 11 on the left.
                val espaciosTotales = totalCaracteres - lineaAlineada.length
                lineaAlineada = lineaAlineada.padStart(lineaAlineada.length + espaciosTotales / 2)
            }
            Gravity.END -> {
                // padStart never truncates, so a line already at full width is printed unchanged.
                lineaAlineada = lineaAlineada.padStart(totalCaracteres)
            }
        }

        functionImprimir(lineaAlineada)
    }

    private fun imprimirTitulo(texto : String){
        sam4sTicketPrinter?.let { sp ->
            imprimirTextoAlineadoMultilinea(
                texto,
                numeroCaracteres,
                Gravity.CENTER
            ) { linea -> sp.appendLine(linea, Gravity.CENTER, true) }
            // Bold is switched off after the title so that the following lines print normally.
            sp.setBold(false)
            return
        }
        PtUtil.setPrinterBold(true)
        PtUtil.setPrinterAlignType(1)
        imprimirTextoAlineadoMultilinea(
            texto,
            numeroCaracteres,
            Gravity.CENTER,
            imprimirTexto@{ linea ->
                PtUtil.printerString(linea + "\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf")) })

        // Alignment and bold are restored so that the next direct prints are left-aligned and not
        // bold.
        PtUtil.setPrinterAlignType(0)
        PtUtil.setPrinterBold(false)
    }

    /**
     * The right-hand column is 8 characters wide unless a width is passed in.
     */
    private fun imprimirTextoIzquierdaDerecha(texto : String, texto2 : String, ICaracteresDerecha : Int = 8){
        val textoAImprimir = Globales.textoIzquierdaDerecha(texto,texto2, numeroCaracteres, ICaracteresDerecha)
        sam4sTicketPrinter?.let {
            it.appendLine(textoAImprimir, Gravity.START, false)
            return
        }
        PtUtil.printerString(textoAImprimir + "\n",PRINT_SIZE,getTtfPath("DroidSansMono.ttf"))
    }

    private fun imprimirTotal(texto : String){
        sam4sTicketPrinter?.let { sp ->
            sp.appendLine(texto, Gravity.START, true)
            sp.setBold(false)
            return
        }
        PtUtil.setPrinterBold(true)
        PtUtil.setPrinterAlignType(0)
        PtUtil.printerString(texto + "\n",PRINT_SIZE,getTtfPath("DroidSansMono.ttf"))

        PtUtil.setPrinterAlignType(0)
        PtUtil.setPrinterBold(false)
    }

    private fun imprimirDivisor(){
        val divisor = "-".repeat(numeroCaracteres)
        sam4sTicketPrinter?.let {
            it.appendLine(divisor, Gravity.START, false)
            return
        }
        PtUtil.printerString(divisor + "\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
    }

    private fun imprimirQR(texto : String){
        sam4sTicketPrinter?.let { sp ->
            sp.flushBeforeExternalCommand()
            sp.setAlignRaw(1)
            sp.setBold(false)
            PtUtil.printQR(texto, 4)
            sp.setAlignRaw(0)
            sp.appendBlankLine()
            return
        }
        PtUtil.setPrinterAlignType(1)
        PtUtil.printQR(texto,4)
        PtUtil.setPrinterAlignType(0)
        PtUtil.printerString("\n" ,PRINT_SIZE,getTtfPath("DroidSansMono.ttf"))
    }

    private fun imprimirBitmap(bmp : Bitmap){
        // Without SAM4S the bitmap is not printed, and the business name is printed as a title
        // instead. An empty name prints no line.
        if(!Globales.esSAM4S()){
            val nombre = localPOS.nombreFantasia ?: localPOS.razonSocial ?: ""
            imprimirTitulo(nombre)
            return
        }
        val sp = sam4sTicketPrinter
        try {
            sp?.flushBeforeExternalCommand()
            sp?.setAlignRaw(1)
            Log.d("RegistradoraActivity", "[SAM4S BITMAP] Imprimiendo bitmap: ${bmp.width}x${bmp.height}")
            // Alignment uses PtUtil only when there is no session. Otherwise the session's raw
            // alignment is used.
            if(sp == null) PtUtil.setPrinterAlignType(1)
            val retorno = PtUtil.printerPicture(bmp, -1, -1)
            if(sp == null) PtUtil.setPrinterAlignType(0) else sp.setAlignRaw(0)

            // PtUtil.printerPicture returning 0 means success. Any other code, or an exception,
            // falls back to the name title.
            if(retorno == 0) {
                Log.d("RegistradoraActivity", "[SAM4S BITMAP] ✅ Bitmap impreso exitosamente")
            } else {
                Log.w("RegistradoraActivity", "[SAM4S BITMAP] ⚠️ Error imprimiendo bitmap: $retorno, usando fallback")
                val nombre = localPOS.nombreFantasia ?: localPOS.razonSocial ?: ""
                imprimirTitulo(nombre)
            }
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "[SAM4S BITMAP] Error imprimiendo bitmap: ${e.message}")
            val nombre = localPOS.nombreFantasia ?: localPOS.razonSocial ?: ""
            imprimirTitulo(nombre)
        }
    }

    private fun imprimirLineas(cantidad : Int){
        sam4sTicketPrinter?.let { sp ->
            repeat(cantidad) { sp.appendBlankLine() }
            return
        }
        repeat(cantidad) {
            PtUtil.printerString("\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
        }
    }

    // Función para sumar los totales de las tarjetas
    private fun sumarTotalesTarjetaEnTarjeta(tarjetas: List<com.belnerel.express.ventastablet.Tarjetas>): Double {
        var total = 0.0
        for (tarjeta in tarjetas) {
            // Solo sumar si NO es efectivo
            if (tarjeta.tipo != "efectivo") {
                total += tarjeta.totalConCoeficiente
            }
        }
        return total
    }

    // Función para obtener el PV correcto para CAEA
    private fun obtenerPV(venta: Ventas): Int {
        // idpvcaea is used only when it is set and greater than 0. A null, zero or negative value
        // falls back to idpv.
        return if (venta.idpvcaea != null && venta.idpvcaea!! > 0) {
            venta.idpvcaea!!
        } else {
            venta.idpv
        }
    }

    // Función para actualizar la UI de la batería
    private fun updateBatteryUI(batteryPct: Int, charging: Boolean) {
        if (charging) {
            iconoBateria.setImageResource(R.drawable.ic_baseline_battery_charging_full_24)
            iconoBateria.setColorFilter(ContextCompat.getColor(this, R.color.white))
        } else {
            iconoBateria.setImageResource(R.drawable.ic_baseline_battery_full_24)
            // Below 10% uses one color, 10 to 49% uses the accent color, and 50% and above uses
            // white. While charging the icon is always white.
            if (batteryPct < 10) {
                iconoBateria.setColorFilter(ContextCompat.getColor(this, R.color.FondoBottomTotal))
            } else if (batteryPct < 50) {
                iconoBateria.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent))
            } else {
                iconoBateria.setColorFilter(ContextCompat.getColor(this, R.color.white))
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Fuera de SAM4S, BACK se bloquea y DEL borra el importe o el ítem.
        if (Globales.esSAM4S()) {
            return super.onKeyDown(keyCode, event)
        }
        // BACK is consumed on key down as well as on key up, so it never closes the activity
        // outside SAM4S.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            borrarImporteOItem()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Teclado físico del equipo: cada tecla se asigna a una acción de la registradora
        if (!Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> return true
                KeyEvent.KEYCODE_N -> { navigateToPoint(); return true }
                // SPACE and Q both add PLU1. If no product is found, nothing is added.
                KeyEvent.KEYCODE_SPACE -> { obtenerProductoPLU("PLU1")?.let { agregarItem(it) }; return true }
                KeyEvent.KEYCODE_J -> { borrarImporteOItem(); return true }
                // These keys are consumed without an action so that they do not reach the default
                // key handling.
                KeyEvent.KEYCODE_K -> return true
                KeyEvent.KEYCODE_V -> { navigateToCard(); return true }
                KeyEvent.KEYCODE_W -> { obtenerProductoPLU("PLU3")?.let { agregarItem(it) }; return true }
                KeyEvent.KEYCODE_Z -> { abrirBuscadorRubro(); return true }
                KeyEvent.KEYCODE_COMMA -> return true
                KeyEvent.KEYCODE_ENTER -> { cobrar(); return true }
                // DEL acts on key down (onKeyDown); its release is only consumed.
                KeyEvent.KEYCODE_DEL -> return true
                KeyEvent.KEYCODE_NUMPAD_DOT, KeyEvent.KEYCODE_NUMPAD_COMMA -> return true
                // Pad numérico
                KeyEvent.KEYCODE_0 -> { clickPopupNumerico("0"); return true }
                KeyEvent.KEYCODE_1 -> { clickPopupNumerico("1"); return true }
                KeyEvent.KEYCODE_2 -> { clickPopupNumerico("2"); return true }
                KeyEvent.KEYCODE_3 -> { clickPopupNumerico("3"); return true }
                KeyEvent.KEYCODE_4 -> { clickPopupNumerico("4"); return true }
                KeyEvent.KEYCODE_5 -> { clickPopupNumerico("5"); return true }
                KeyEvent.KEYCODE_6 -> { clickPopupNumerico("6"); return true }
                KeyEvent.KEYCODE_7 -> { clickPopupNumerico("7"); return true }
                KeyEvent.KEYCODE_8 -> { clickPopupNumerico("8"); return true }
                KeyEvent.KEYCODE_9 -> { clickPopupNumerico("9"); return true }
                KeyEvent.KEYCODE_A -> { comprobanteFisico(); return true }
                KeyEvent.KEYCODE_B -> { navigateToQR(); return true }
                KeyEvent.KEYCODE_C -> return true
                // Flechas de navegación
                KeyEvent.KEYCODE_D -> { itemArriba(); return true }
                KeyEvent.KEYCODE_P -> return true
                KeyEvent.KEYCODE_Q -> { obtenerProductoPLU("PLU1")?.let { agregarItem(it) }; return true }
                KeyEvent.KEYCODE_R -> { navigateToRecargo(); return true }
                KeyEvent.KEYCODE_S -> { itemAbajo(); return true }
                KeyEvent.KEYCODE_T -> { navigateToDiscount(); return true }
            }
        }

        // Procesamiento de pistola para SAM4S
        if (Globales.esSAM4S() && interceptarPistola) {
            val ahora = System.currentTimeMillis()
            val delta = ahora - tiempoUltimaPistola

            // Procesar dígitos numéricos (teclas KEYCODE_0-KEYCODE_9)
            val digito: String? = when (keyCode) {
                in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> (keyCode - KeyEvent.KEYCODE_0).toString()
                // Teclas de numpad (KEYCODE_NUMPAD_0-KEYCODE_NUMPAD_9)
                in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9 -> (keyCode - KeyEvent.KEYCODE_NUMPAD_0).toString()
                // Teclas que indican fin del escaneo
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_NUMPAD_ENTER,
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_SPACE,
                KeyEvent.KEYCODE_TAB,
                KeyEvent.KEYCODE_BUTTON_A -> "ENTER"
                else -> {
                    // Log para detectar otras teclas que puede enviar la pistola
                    if (bufferPistola.isNotEmpty()) {
                        Log.d("PISTOLA", "🔍 Tecla desconocida: keyCode=$keyCode con buffer='$bufferPistola'")
                    }
                    null
                }
            }

            if (digito != null) {
                if (digito != "ENTER") {
                    // Tras una pausa larga arrancamos un nuevo buffer
                    if (delta > 1000) {
                        if (bufferPistola.isNotEmpty()) {
                            Log.d("PISTOLA", "⏰ Buffer reseteado por timeout largo: '$bufferPistola' (${delta}ms)")
                        }
                        bufferPistola = ""     // nuevo código
                    }

                    // Acumular sólo dígitos
                    bufferPistola += digito
                    Log.d("PISTOLA", "📝 Buffer: '$bufferPistola' (${bufferPistola.length} dígitos), Delta: ${delta}ms")

                    handlerPistolaTimeout?.removeCallbacksAndMessages(null)

                    // Detección por LONGITUD: códigos largos (13+ dígitos) probablemente están completos
                    // Detección por PAUSA: pausa mediana después de 8+ dígitos (indica fin de código)
                    val debeEnviar =
                        bufferPistola.length >= 13 ||
                        (bufferPistola.length >= 8 && delta > 200)

                    if (bufferPistola.length >= 13) {
                        Log.d("PISTOLA", "🎯 Procesando por LONGITUD COMPLETA: ${bufferPistola.length} dígitos")
                    } else if (bufferPistola.length >= 8 && delta > 200) {
                        Log.d("PISTOLA", "🎯 Procesando por PAUSA LARGA: ${delta}ms")
                    }

                    if (debeEnviar) {
                        Log.d("PISTOLA", "🎯 Código escaneado AUTOMÁTICO: '$bufferPistola'")
                        procesarCodigoPistola(bufferPistola)
                        bufferPistola = ""
                        return true
                    }

                    // Programar timeout para procesar códigos de 8+ dígitos si no llegan más
                    if (bufferPistola.length >= 8) {
                        val handler = Handler(Looper.getMainLooper())
                        handlerPistolaTimeout = handler
                        handler.postDelayed({
                            // Verificar si todavía hay un buffer para procesar
                            if (bufferPistola.isNotEmpty()) {
                                Log.d("PISTOLA", "🎯 Código escaneado por TIMEOUT HANDLER: '$bufferPistola'")
                                procesarCodigoPistola(bufferPistola)
                                bufferPistola = ""
                            }
                        }, 500) // 500ms timeout para códigos completos
                    }

                    // Dentro de una ráfaga, la tecla no se propaga
                    if (delta < TIMEOUT_PISTOLA && bufferPistola.length > 1) {
                        return true
                    }
                } else {
                    // ENTER fuerza el procesamiento del buffer
                    if (bufferPistola.isNotEmpty() && bufferPistola.length >= 3) {
                        Log.d("PISTOLA", "🎯 Código escaneado por ENTER (keyCode=$keyCode): '$bufferPistola'")
                        procesarCodigoPistola(bufferPistola)
                        bufferPistola = ""
                        return true
                    } else if (bufferPistola.isNotEmpty()) {
                        // Código muy corto, limpiarlo para evitar basura
                        Log.w("PISTOLA", "Ignorando código muy corto por ENTER: '$bufferPistola'")
                        bufferPistola = ""
                        return true
                    }
                }
            }
            tiempoUltimaPistola = ahora
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        window.decorView.systemUiVisibility = (
            android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
            android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )
        
        cargarPreferenciasTamanoFuente()
        val prefs = getSharedPreferences("ConfiguracionImpresora", MODE_PRIVATE)
        // With no saved preference, receipts are printed.
        val imprimir = prefs.getBoolean("IMPRIMIR_COMPROBANTE", true)
        actualizarEstadoImprimir(imprimir)
        cargarClientePredeterminado()
        cargarCajeroActual()
        registerReceiver(syncBroadcastReceiver, syncIntentFilter)
        registerReceiver(syncBroadcastReceiver, syncIntentFilterStart)
        
        // Configuración específica SAM4S
        if (Globales.esSAM4S()) {
            actualizarEstadoTecladoFisicoDesdePreferencias()
            actualizarEstadoTecladoVirtualDesdePreferencias()
            val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            registerReceiver(batteryReceiver, filter)
            registerReceiver(wifiReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            queState()
                
            // Configurar escucha del teclado físico SOLO para SAM4S
            configurarEscuchaTecladoFisico()
            updateWifiStatus()
        }
    }

        override fun onPause() {
          super.onPause()
          unregisterReceiver(syncBroadcastReceiver)
          // The receiver is registered only on SAM4S in onResume, so unregistering uses the same
          // check to stay paired with it.
          if (Globales.esSAM4S()) {
              PtUtil.setScanListener(null)
              unregisterReceiver(batteryReceiver)
              unregisterReceiver(wifiReceiver)
          }

          // Cerrar el modal de descuento si está abierto
        try {
            // The discount dialog is closed and its reference cleared so it doesn't outlast the
            // paused window. Any error is logged and not rethrown.
            modalDescuento?.dismiss()
            modalDescuento = null
        } catch (e: Exception) {
            android.util.Log.e("Registradora Modal Desc", "Error en onPause: ${e.message}")
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Immersive flags are applied again when focus returns, because system bars can come
            // back after dialogs or other windows.
            window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
        }
    }

    fun finalizarVenta() {
        // Mostrar total en display (solo SAM4S) antes de limpiar
        if (Globales.esSAM4S()) {
            // The total must be read before limpiarVenta clears the sale, or the display would
            // show the emptied ticket.
            val total = calcularTotalConAjustes()
            Log.d("DisplayBridge", "RegistradoraActivity: mostrar TOTAL al cerrar ticket -> $total")
            com.belnerel.express.sam4s.Sam4sCustomerDisplay.showTotal(total)
            // Marks that the customer display now holds the closing total.
            mantenerTotalEnDisplayHastaNuevaVenta = true
        }
        
        // 🔧 SAM4S: Asegurar persistencia antes de limpiar
        if (Globales.esSAM4S()) {
            // Persistence runs in a coroutine so it can suspend. limpiarVenta sits in finally, so
            // the sale is cleared even if persistence or the drawer step throws. Non-SAM4S devices
            // clear right away.
            lifecycleScope.launch {
                try {
                    asegurarPersistenciaVentaSAM4S()
                    // Pequeña espera antes de continuar
                    delay(200)
                    Log.d("RegistradoraActivity", "✅ SAM4S: Persistencia asegurada antes de limpiar")
                    
                    // 🔓 Apertura AUTOMÁTICA del cajón después de la venta
                    runOnUiThread {
                        abrirCajonAutomatico()
                    }
                } finally {
                    limpiarVenta()
                }
            }
        } else {
            limpiarVenta()
        }
    }

    
    // 🔓 APERTURA AUTOMÁTICA DEL CAJÓN DESPUÉS DE LA VENTA
    private fun abrirCajonAutomatico() {
        if (!Globales.esSAM4S()) return
        
        try {
            Log.d("RegistradoraActivity", "Iniciando apertura automática de cajón post-venta...")
            
            // Verificar estado de la impresora
            val estadoImpresora = queState()
            Log.d("RegistradoraActivity", "Estado impresora para cajón automático: $estadoImpresora")
            
            // Solo intentar abrir si la impresora está disponible (estado 0 = OK)
            if (estadoImpresora != 0) {
                Log.w("RegistradoraActivity", "No se puede abrir cajón automáticamente - impresora no disponible: $estadoImpresora")
                return
            }
            
            // Intentar apertura en un hilo separado para no bloquear la UI
            Thread {
                try {
                    // Método 1: Comando GPIO directo
                    val resultadoGPIO = abrirCajonGPIO()
                    if (resultadoGPIO == 0) {
                        Log.d("RegistradoraActivity", "✅ Cajón abierto automáticamente con GPIO")
                        return@Thread
                    }
                    
                    // Método 2: Comando ESC/POS estándar
                    val resultadoESCPOS = abrirCajonESCPOS()
                    if (resultadoESCPOS == 0) {
                        Log.d("RegistradoraActivity", "✅ Cajón abierto automáticamente con ESC/POS")
                        return@Thread
                    }
                    
                    // Método 3: Comando ESC/POS alternativo
                    val resultadoAlternativo = abrirCajonComandosAlternativos()
                    if (resultadoAlternativo == 0) {
                        Log.d("RegistradoraActivity", "✅ Cajón abierto automáticamente con comando alternativo")
                    } else {
                        Log.w("RegistradoraActivity", "⚠️ No se pudo abrir cajón automáticamente")
                    }
                    
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error en apertura automática de cajón: ${e.message}", e)
                }
            }.start()
            
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error iniciando apertura automática de cajón: ${e.message}")
        }
    }

    // ==================== VENTA ====================
    fun prepararVenta(idCondVenta: String) {
        // Totals are recomputed first so the limit check below sees the current total.
        actualizarTotales()

        // === VALIDAR LÍMITES - ANTES DE CUALQUIER PROCESAMIENTO ===
        if (Globales.esSAM4S()) {
            // A non-null message means a limit is exceeded, and the sale stops before any printer
            // check or payment change.
            val mensajeError = LimitesHelper.validarLimites(this, ventaViewModel.totales.total)
            if (mensajeError != null) {
                Toast.makeText(this, mensajeError, Toast.LENGTH_LONG).show()
                Log.w(TAG, "Venta cancelada por límite excedido: $mensajeError")
                return
            }
        }

        // === VALIDAR ESTADO IMPRESORA SI ESTÁ HABILITADA ===
        val prefs = getSharedPreferences("ConfiguracionImpresora", Context.MODE_PRIVATE)
        // Printing counts as enabled when the preference was never saved.
        val imprimirHabilitado = prefs.getBoolean("IMPRIMIR_COMPROBANTE", true)
        if (imprimirHabilitado) {
            val estado = queState()
            // Any printer state other than 0 cancels the sale.
            if (estado != 0) {
                Toast.makeText(
                    this,
                    "⚠️ Error de impresora detectado - Venta cancelada\nVerificar papel e intentar nuevamente",
                    Toast.LENGTH_LONG
                ).show()
                Log.e(TAG, "[SAM4S] Venta cancelada en prepararVenta - estado: $estado")
                return
            }
        }

        if (Globales.esSAM4S()) {
            // Accepts a decimal comma: "1234,50" becomes 1234.50. Empty or unparseable text counts
            // as 0.0, which skips the cash entry.
            val importeDirectoStr = tvImporte.text.toString().replace(",", ".")
            val importeDirecto = importeDirectoStr.toDoubleOrNull() ?: 0.0

            if (importeDirecto > 0) {
                // Verificar si ya hay tarjetas de crédito
                val tieneCredito = ventaViewModel.tarjetas.any {
                    it.tipo == "tarjeta" && it.totalConCoeficiente > 0
                }

                Log.d(TAG, "SAM4S: Tarjetas existentes: ${ventaViewModel.tarjetas.size}")
                Log.d(TAG, "SAM4S: Tiene tarjetas crédito: $tieneCredito")

                // Para SAM4S, limpiar solo si NO hay crédito
                if (!tieneCredito) {
                    // Si no hay crédito, limpiar todo y usar solo el efectivo
                    ventaViewModel.tarjetas.clear()
                }
                // Si SÍ hay crédito, no limpiamos, simplemente agregamos el efectivo

                val tarjetaEfectivo = Tarjetas().apply {
                    total = importeDirecto
                    totalConCoeficiente = importeDirecto
                    tipo = "efectivo"
                    nombre = "EFECTIVO"
                    codigo = "EFECTIVO"
                    // A coefficient of 1.0 keeps totalConCoeficiente equal to total for cash.
                    coeficiente = 1.0
                }

                ventaViewModel.tarjetas.add(tarjetaEfectivo)

                // Actualizar totales en Venta
                ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
                ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()

                Log.d(TAG, "✅ SAM4S: Tarjeta efectivo creada = $importeDirecto")
                Log.d(TAG, "✅ SAM4S: Total crédito final: ${ventaViewModel.totales.totalCredito}")
            }
        }

        runOnUiThread {
            Globales.showAnimacion(this, "invoice", true)
        }

        // Actualizar totales
        ventaViewModel.totales.totalFinal = ventaViewModel.totales.total

        // Mensajes de debug SOLO PARA SAM4S
        if (Globales.esSAM4S()) {
            Log.d(
                TAG,
                "🚀 === PREPARANDO VENTA SAM4S (con efectivo) desp de animacion ==="
            )
            Log.d(TAG, "💰 Total a procesar: ${ventaViewModel.totales.totalFinal}")
            asegurarFormateoConsistenteSAM4S()
        }

        // ===== DEBUG SAM4S - PUNTO 2: DESPUÉS DE asegurarFormateoConsistenteSAM4S() =====
        if (Globales.esSAM4S()) {
            Log.d(TAG, "💰 Total después de formateo: ${ventaViewModel.totales.totalFinal}")
        }

        // The sale runs off the main thread. The listener is set before prepararVenta so its
        // callbacks reach this activity.
        lifecycleScope.launch(Dispatchers.IO) {
            // Configurar el listener con el context actual
            ventaViewModel.ventasViewModelListener = PrepararVentaSam4sListener(this@RegistradoraActivity)

            Log.d(TAG, "[SAM4S] Iniciando prepararVenta en IO thread")
            Log.d(TAG, "  - idCondVenta: $idCondVenta")
            Log.d(TAG, "  - Total final: ${ventaViewModel.totales.totalFinal}")
            if (Globales.esSAM4S()) {
                val operadorActual = obtenerOperadorActual()
                Log.d(TAG, "Asignando operador SAM4S: $operadorActual")
                val operadorOriginal = LocalPOS.getLocalPOS().usuario
                // The global LocalPOS user is swapped for the current operator so the sale made by
                // prepararVenta carries that operator.
                LocalPOS.getLocalPOS().usuario = operadorActual
                ventaViewModel.prepararVenta(
                    idCondVenta,
                    this@RegistradoraActivity,
                    false
                )
                // Puts the original operator back after the sale so the shared LocalPOS user is
                // changed only around this call.
                LocalPOS.getLocalPOS().usuario = operadorOriginal
                Log.d(TAG, "=== OPERADOR RESTAURADO ===")
                Log.d(TAG, "Operador restaurado: '${LocalPOS.getLocalPOS().usuario}'")
            } else {
                ventaViewModel.prepararVenta(idCondVenta, this@RegistradoraActivity, false)
            }
        }
    }

    private fun inicializarCAEA() {
        localPOS.cargarCAEA(this)
    }

    private fun limpiarVenta() {

        if (ventaViewModel.faltaImprimir)
        {
            
            // Verificar si la impresión de comprobantes está activada
            val isPrintingEnabled = getSharedPreferences("ConfiguracionImpresora", MODE_PRIVATE)
                .getBoolean("IMPRIMIR_COMPROBANTE", true)

                // Defaults to true when the preference was never saved, so printing happens unless
                // it was explicitly turned off.
                if (isPrintingEnabled)
                {
                    if (Globales.esSAM4S() && ventaViewModel.faltaImprimirImpresora == "sam4s")
                    {
                        try {
                            val venta = ventaViewModel.venta
                            if (venta != null) {
                                var rImpInternoCorregido = 0.0
                                // Right before printing, find and fix any department products with wrong tax values
                                if (Globales.esSAM4S()) {
                                    // Recomputes the internal tax total from the lines instead of
                                    // trusting ventaViewModel.rImpInterno. For example, 3 units of
                                    // a DEPT_ line whose department has a fixed tax of 1.5 add
                                    // 4.5, whatever value the line carried.
                                    Log.d("RegistradoraActivity", "=== CORRIGIENDO IMPUESTOS INTERNOS ANTES DE IMPRIMIR ===")

                                    // Fix tax values for department products
                                    for (item in ventaViewModel.renglones) {
                                        if (item.id.startsWith("DEPT_")) {
                                            val deptId = item.id.removePrefix("DEPT_")
                                            val dept = DepartamentosManager.getInstance(this@RegistradoraActivity)
                                                .obtenerDepartamentoPorId(deptId)

                                            // Only fixed-amount department taxes above zero
                                            // replace the line value. Percentage-based or missing
                                            // departments keep the line's own value.
                                            if (dept != null && !dept.impuestoInternoEsPorcentaje && dept.impuestoInterno > 0) {
                                                val valorCorrecto = dept.impuestoInterno
                                                Log.d("RegistradoraActivity", "Corrigiendo ${item.snombre}: ${item.rvalorimpinterno} -> $valorCorrecto")
                                                // The line itself is overwritten, so the renglones
                                                // passed to imprimirFactura also carry the
                                                // department's value.
                                                item.rvalorimpinterno = valorCorrecto
                                                rImpInternoCorregido += item.rcantidad * valorCorrecto
                                            } else {
                                                rImpInternoCorregido += item.rcantidad * item.rvalorimpinterno
                                            }
                                        } else {
                                            rImpInternoCorregido += item.rcantidad * item.rvalorimpinterno
                                        }
                                    }

                                    Log.d("RegistradoraActivity", "Total impuesto interno corregido: $rImpInternoCorregido")
                                } else {
                                    rImpInternoCorregido = ventaViewModel.rImpInterno
                                }

                                Log.d("RegistradoraActivity", "=== FIX IMPUESTO INTERNO SAM4S ===")
                                Log.d("RegistradoraActivity", "ventaViewModel.rImpInterno (incorrecto): ${ventaViewModel.rImpInterno}")
                                Log.d("RegistradoraActivity", "rImpInternoCorregido: $rImpInternoCorregido")

                                imprimirFactura(
                                    ventaViewModel.CUFE?:"",
                                    ventaViewModel.urlCUFE?:"",
                                    ventaViewModel.qrfe,
                                    ventaViewModel.sBarCodeCAE?:"",
                                    ventaViewModel.venta,
                                    ventaViewModel.sLetra?:"",
                                    ventaViewModel.bDuplicado,
                                    ventaViewModel.sTipoDeComprobante?:"",
                                    ventaViewModel.cliente,
                                    ventaViewModel.renglones, ventaViewModel.totales,
                                    ventaViewModel.sTipoDoc?:"",
                                    ventaViewModel.rIIBB,
                                    rImpInternoCorregido,
                                    ventaViewModel.tarjetas,
                                    ventaViewModel.mapIVA
                                )
                            } else {
                                Log.e("RegistradoraActivity", "[SAM4S] No se puede imprimir: falta información necesaria")
                            }
                        } catch (e: Exception) {
                            Log.e("RegistradoraActivity", "[SAM4S] Error al imprimir factura: ${e.message}")
                            e.printStackTrace()
                        }
                        // Limpiar todo el estado del ViewModel después de imprimir
                        ventaViewModel.faltaImprimir = false
                        ventaViewModel.venta = null
                        ventaViewModel.CUFE = ""
                        ventaViewModel.urlCUFE = ""
                        ventaViewModel.sBarCodeCAE = ""
                        ventaViewModel.faltaImprimirImpresora = ""
                        Log.d("RegistradoraActivity", "✅ Estado del ViewModel limpiado después de imprimir")
                    }
                }

            // With printing disabled, the pending SAM4S sale is dropped without printing. Pending
            // sales for any other printer keep faltaImprimir set.
            if (Globales.esSAM4S() && !isPrintingEnabled && ventaViewModel.faltaImprimirImpresora == "sam4s")
            {
                // Si no se imprime, solo marcar como no pendiente
                ventaViewModel.faltaImprimir = false
                // Limpiar el estado incluso si no se imprime
                ventaViewModel.venta = null
                ventaViewModel.CUFE = ""
                ventaViewModel.urlCUFE = ""
                ventaViewModel.sBarCodeCAE = ""
                ventaViewModel.faltaImprimirImpresora = ""
                Log.d("RegistradoraActivity", "✅ Estado del ViewModel limpiado (sin impresión)")
            }

        }
        // Database lookups run off the UI thread. Everything that touches views is posted back
        // through runOnUiThread.
        GlobalScope.launch {

            val localPOS = LocalPOS.getLocalPOS()

            // Throws NullPointerException inside the coroutine if no database is returned, and
            // nothing after it runs.
            val db = ExpressRoomDatabase.getDatabase(this@RegistradoraActivity)!!
            val clientesdao = db.clientesDao()

            // Cargar cliente genérico por defecto al limpiar venta
            val clienteGenerico = clientesdao.traerClientePorCodigo(localPOS.idClienteGenerico.toString())
            // If the generic client is not found, the previous client, balance and price list
            // remain on the view model.
            if (clienteGenerico != null) {
                ventaViewModel.cliente = clienteGenerico
                ventaViewModel.saldoCliente = clientesdao.obtenerSaldoCliente(ventaViewModel.cliente.id)
                // A client without a price list falls back to list 1.
                ventaViewModel.listaDePrecios = ventaViewModel.cliente.ilistadeprecios?:1
            }

            ventaViewModel.nc = false
            ventaViewModel.sTipoCondPago = ""
            ventaViewModel.mercadoPago = false
            ventaViewModel.sPaymentId = ""
            ventaViewModel.totales.totalEfectivo = 0.0
            ventaViewModel.totales.totalCredito = 0.0
            ventaViewModel.totales.totalClover = 0.0
            ventaViewModel.totales.totalVuelto = 0.0
            ventaViewModel.idDelivery = ""
            ventaViewModel.descuentoPorc = 0.0
            // Installments reset to 1, not 0, as the neutral value.
            ventaViewModel.totales.cuotasClover = 1
            ventaViewModel.totales.totalCloverConCoeficiente = 0.0
            runOnUiThread {
                // The lists are cleared in the same UI-thread step as notifyDataSetChanged, so the
                // adapter is notified right after its data changes.
                ventaViewModel.renglones.clear()
                ventaViewModel.tarjetas.clear()
                ventaViewModel.renglonesCount.clear()
                ventaViewModel.idventa = null
                pluAdapter.notifyDataSetChanged()
                tvDue.text = "0.00"
                subtotalValue.text = "0.00"
                tvImporte.text = "0.00"
                tvVuelto.text="$" + Globales.formatearDecimales(0.0)
                linearVuelto.visibility=View.GONE

                // Resetear el flag de mantener total en display
                if (Globales.esSAM4S()) {
                    mantenerTotalEnDisplayHastaNuevaVenta = false
                }

                // Called after the lists are cleared and the SAM4S display flag is reset, so the
                // recalculated totals start from an empty sale.
                actualizarTotales()

                // Para SAM4S: asegurar que tipo de factura sea consumidor final
                // Para otras impresoras: cargar cliente predeterminado
                if (Globales.esSAM4S()) {
                    // SAM4S always returns to a final-consumer invoice, while other printers
                    // reload the configured default client.
                    forzarConsumidorFinalSAM4S()
                } else {
                    cargarClientePredeterminado()
                }
            }
            }
            // Resetear variables de ajustes
            totalRecargosAcumulado = 0.0
            totalDescuentosAcumulado = 0.0
            ultimoDescuentoPendienteSAM4S = 0.0

        // Clears the view model's SAM4S adjustments to match the local accumulators reset just
        // above.
        ventaViewModel.resetSam4sAjustes()

            Log.d("RegistradoraActivity", "Variables de ajustes reseteadas en limpiarVenta()")
        }

    private fun forzarConsumidorFinalSAM4S() {
        // Solo para SAM4S
        if (!Globales.esSAM4S()) return
        
        Log.d(TAG, "=== INICIANDO FORZAR CONSUMIDOR FINAL ===")
        
        // Limpiar SharedPreferences para forzar comportamiento por defecto
        val sharedPreferences = getSharedPreferences("ClienteSeleccionado", MODE_PRIVATE)
        // Inside this block, apply() is the editor's own: it updates the in-memory preferences at
        // once and writes to disk asynchronously.
        sharedPreferences.edit().apply {
            remove("CLIENTE_ID")
            apply()
        }
        Log.d(TAG, "SharedPreferences limpiadas, ejecutando cargarClientePredeterminado()")
        
        // Llamar al método que busca el cliente por defecto
        cargarClientePredeterminado()
        
        // Agregar un verificador adicional después de un pequeño delay
        Handler(Looper.getMainLooper()).postDelayed({
            // This runs one second later on the main thread; with a non-empty list, its result
            // replaces whatever cargarClientePredeterminado() assigned.
            buscarConsumidorFinalManualmente()
        }, 1000)
    }

    
    private fun buscarConsumidorFinalManualmente() {
        val db = ExpressRoomDatabase.getDatabase(this)
        // This throws NullPointerException if getDatabase returns null.
        val clientesDao = db!!.clientesDao()
        
        // The observer removes itself after its first callback, even when the list is empty, so an
        // empty table leaves the client unchanged and no later update is seen.
        clientesDao.traerTodosLosClientes().observe(this, object : Observer<List<Clientes>> {
            override fun onChanged(clientes: List<Clientes>) {
                if (clientes.isNotEmpty()) {
                    Log.d(TAG, "=== BÚSQUEDA MANUAL CONSUMIDOR FINAL ===")
                    Log.d(TAG, "Total clientes disponibles: ${clientes.size}")
                    
                    // Buscar específicamente por "Consumidor Final"
                    val clienteEncontrado = clientes.find { cliente ->
                        val nombreCompleto = cliente.srazonsocial.trim()
                        
                        // Buscar coincidencias exactas y parciales
                        nombreCompleto.equals("Consumidor Final", ignoreCase = true) ||
                        nombreCompleto.equals("CONSUMIDOR FINAL", ignoreCase = true) ||
                        nombreCompleto.equals("consumidor final", ignoreCase = true) ||
                        nombreCompleto.contains("Consumidor Final", ignoreCase = true) ||
                        nombreCompleto.contains("CONSUMIDOR", ignoreCase = true) ||
                        cliente.id == "1" ||  // Si el ID es 1, suele ser el consumidor final
                        cliente.id == "0"      // Si el ID es 0, también suele ser por defecto
                    }
                    
                    // find returns the first match in list order, so a client with id "1" or "0",
                    // or any name containing "CONSUMIDOR", wins if it comes before one named
                    // exactly "Consumidor Final".
                    if (clienteEncontrado != null) {
                        Log.d(TAG, "✅ CONSUMIDOR FINAL ENCONTRADO!")
                        Log.d(TAG, "ID: '${clienteEncontrado.id}', Razón: '${clienteEncontrado.srazonsocial}'")
                        
                        // Asignar al ViewModel
                        ventaViewModel.cliente = clienteEncontrado
                        
                        // Actualizar UI
                        tvClientePredeterminado.text = clienteEncontrado.srazonsocial
                        
                        // Guardar en SharedPreferences
                        val sharedPreferences = getSharedPreferences("ClienteSeleccionado", MODE_PRIVATE)
                        sharedPreferences.edit().apply {
                            putString("CLIENTE_ID", clienteEncontrado.id)
                            apply()
                        }
                        
                        Log.d(TAG, "✅ Cliente actualizado y guardado exitosamente")
                    } else {
                        Log.w(TAG, "⚠️ No se encontró ningún cliente que coincida con Consumidor Final")
                        Log.w(TAG, "Usando el primer cliente disponible: '${clientes[0].srazonsocial}'")
                        
                        // Si no se encuentra, usar el primer cliente disponible
                        ventaViewModel.cliente = clientes[0]
                        tvClientePredeterminado.text = clientes[0].srazonsocial
                    }
                }
                
                // Remover el observer para evitar llamadas múltiples
                clientesDao.traerTodosLosClientes().removeObserver(this)
            }
        })
    }

    
    // =================== MÉTODOS HÍBRIDOS SAM4S/EPSON ===================
    
    /**
     * Configura el espaciado de líneas para SAM4S
     */
    private fun configurarEspaciado() {
        try {
            if (Globales.esSAM4S()) {
                // Line spacing is changed only on SAM4S; any exception is printed and swallowed so
                // the ticket still prints.
                PtUtil.setPrinterLineSpace(4)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    
    
    /**
     * Imprime una línea; SAM4S y Epson usan el mismo camino
     */
    private fun imprimirLineaHibrida(texto: String, gravedad: Int = Gravity.START) {
        if (Globales.esSAM4S()) {
            // SAM4S - Usar imprimirLinea
            imprimirLinea(texto, gravedad)
        } else {
            // Epson - comportamiento normal
            imprimirLinea(texto, gravedad)
        }
    }

    
    /**
     * Imprime una línea para SAM4S, partida en varias si excede el ancho
     */
    private fun imprimirLineaSAM4S(texto: String, gravedad: Int = Gravity.START) {
        // Manejar líneas vacías primero
        if (texto.isEmpty()) {
            // Empty text only feeds one blank line and skips line splitting.
            PtUtil.printerString("\n", printSize, getTtfPath("DroidSansMono.ttf"))
            return
        }
        
        // Usar el método de multilínea
        imprimirTextoAlineadoMultilinea(texto, numeroCaracteres, gravedad) { lineaProcesada ->
            // Usar el comportamiento por defecto de imprimirLinea en lugar de forzar Start
            imprimirLinea(lineaProcesada, gravedad)
        }
    }

    
    
    /**
     * Imprime un divisor solo en SAM4S
     */
    private fun imprimirDivisorHibrido() {
        if (Globales.esSAM4S()) {
            imprimirDivisor()
        }
    }

    
    /**
     * Imprime una línea mediante imprimirLineaHibrida
     */
    private fun imprimirLineaConEspacio(texto: String, gravedad: Int = Gravity.START) {
        imprimirLineaHibrida(texto, gravedad)
    }

    
    /**
     * Imprime una línea divisoria doble
     */
    private fun imprimirDobleDivisor() {
        if (Globales.esSAM4S()) {
            // The divider has one "=" per character column, so it spans the full configured width.
            val thinDivider = "=".repeat(numeroCaracteres)
            val printer = sam4sTicketPrinter
            if (printer != null) {
                printer.appendLine(thinDivider, Gravity.START, false)
            } else {
                // The direct path adds its own "\n" so the next output starts on a new line.
                PtUtil.printerString(
                    thinDivider + "\n",
                    printSize,
                    getTtfPath("DroidSansMono.ttf")
                )
            }
        } else {
            PtUtil.printerString("=".repeat(numeroCaracteres) + "\n", printSize, getTtfPath("DroidSansMono.ttf"))
        }
    }

    
    
    /**
     * Imprime QR como imagen bitmap para SAM4S
     * Recurre a imprimirQR si falla la impresión de imagen
     */
    private fun imprimirQRComoImagen(texto: String, tamanoPixeles: Int = 350) {
        if (!Globales.esSAM4S()) {
            // Para Epson se usa imprimirQR con tamaño 3
            imprimirQR(texto, 3)
            return
        }
        
        try {
            Log.d(TAG, "[SAM4S QR-IMG] Generando QR como imagen: ${texto.length} chars, tamaño: ${tamanoPixeles}px")
            
            val writer = QRCodeWriter()
            val bitMatrix: BitMatrix = writer.encode(
                texto,
                BarcodeFormat.QR_CODE,
                tamanoPixeles,
                tamanoPixeles
            )
            
            // Crear bitmap
            val bitmap = Bitmap.createBitmap(tamanoPixeles, tamanoPixeles, Bitmap.Config.RGB_565)
            for (x in 0 until tamanoPixeles) {
                for (y in 0 until tamanoPixeles) {
                    // A true entry is a dark module; every other pixel is painted white so the
                    // quiet zone prints blank.
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
            
            Log.d(TAG, "[SAM4S QR-IMG] Bitmap generado: ${bitmap.width}x${bitmap.height}")
            
            // SAM4S - Centrar la imagen y volver a la alineación izquierda
            PtUtil.setPrinterAlignType(1)
            val result = PtUtil.printerPicture(bitmap, -1, -1)
            // Alignment goes back to left before the result is checked, so the fallback and any
            // later text print left-aligned even after a failed image.
            PtUtil.setPrinterAlignType(0)
            PtUtil.printerString("\n", printSize, getTtfPath("DroidSansMono.ttf"))
            
            // Zero means the printer accepted the image; any other code falls back to imprimirQR
            // at size 1, after the blank line has already been fed.
            if (result == 0) {
                Log.d(TAG, "[SAM4S QR-IMG] ✅ QR como imagen impreso exitosamente")
            } else {
                Log.w(TAG, "[SAM4S QR-IMG] ⚠️ Error imprimiendo imagen: $result, usando fallback")
                // Respaldo: imprimirQR con tamaño 1
                imprimirQR(texto, 1)
            }
            
            bitmap.recycle()
        } catch (e: Exception) {
            Log.e(TAG, "[SAM4S QR-IMG] Error generando QR como imagen: ${e.message}")
            // Respaldo: imprimirQR con tamaño 1
            imprimirQR(texto, 1)
        }
    }

    // Actualizar totales, impuestos y ajustes en la UI

    internal fun actualizarTotales() {
        // Recalcular totales en el ViewModel antes de actualizar la UI
        recalcularTotalesViewModel()
        // The totals are recalculated on the calling thread, but all view updates run on the UI
        // thread.
        runOnUiThread {
            // Resetear variables de ajustes cuando no hay items
            if (ventaViewModel.renglones.isEmpty()) {
                Log.d("RegistradoraActivity", "Lista vacía - Reseteando variables de ajustes")
                totalRecargosAcumulado = 0.0
                totalDescuentosAcumulado = 0.0
                ultimoDescuentoPendienteSAM4S = 0.0
                totalBaseSinAjustesSAM4S = null
            }

            // 1. Calcular y aplicar visibilidad del IVA
            val localPOS = LocalPOS.getLocalPOS()
            // Tax is shown only on SAM4S, and only when the store uses net prices or both the
            // store and the client have a "RESPONSABLE" VAT condition.
            var shouldShowTax = false
            if (Globales.esSAM4S()) {
                shouldShowTax = localPOS.usarPrecioNeto == true ||
                        (localPOS.condicionIVA?.uppercase()?.contains("RESPONSABLE") == true &&
                         ventaViewModel.cliente.scondicioniva?.uppercase()?.contains("RESPONSABLE") == true)
            }
            
            // Obtener referencias a los elementos de UI
            val labelTax = findViewById<TextView?>(R.id.labelTax)
            val tvTax = findViewById<TextView?>(R.id.tvTax)
            
            // Aplicar visibilidad inmediatamente
            if (labelTax != null && tvTax != null) {
                // The tax row stays hidden when taxes are zero, even if shouldShowTax is true.
                if (shouldShowTax && ventaViewModel.totales.totalImpuestos > 0) {
                    labelTax.visibility = View.VISIBLE
                    tvTax.visibility = View.VISIBLE
                    tvTax.text = String.format("$%.2f", ventaViewModel.totales.totalImpuestos)
                } else {
                    labelTax.visibility = View.GONE
                    tvTax.visibility = View.GONE
                }
            }

            // 2. Actualizar ajustes (descuentos/recargos) de forma segura
            if (Globales.esSAM4S()) {
                // Any failure while updating adjustments is logged and swallowed, so the money
                // totals below are still refreshed.
                try {
                    // Ajuste neto: recargos menos descuentos
                    val ajusteNeto = totalRecargosAcumulado - totalDescuentosAcumulado
                    
                    // Buscar los elementos de ajustes de forma segura
                    var labelAjustes: TextView? = null
                    var tvAjustes: TextView? = null
                    
                    try {
                        labelAjustes = findViewById<TextView?>(R.id.labelAjustes)
                    } catch (e: Exception) {
                        Log.w("RegistradoraActivity", "Error finding labelAjustes: ${e.message}")
                    }
                    
                    try {
                        tvAjustes = findViewById<TextView?>(R.id.tvAjustes)
                    } catch (e: Exception) {
                        Log.w("RegistradoraActivity", "Error finding tvAjustes: ${e.message}")
                    }
                    
                    Log.d("RegistradoraActivity", "=== DEBUG AJUSTES ===")
                    Log.d("RegistradoraActivity", "labelAjustes found: ${labelAjustes != null}")
                    Log.d("RegistradoraActivity", "tvAjustes found: ${tvAjustes != null}")
                    Log.d("RegistradoraActivity", "ajusteNeto: $ajusteNeto")
                    Log.d("RegistradoraActivity", "totalRecargosAcumulado: $totalRecargosAcumulado")
                    Log.d("RegistradoraActivity", "totalDescuentosAcumulado: $totalDescuentosAcumulado")
                    
                    // Solo proceder si encontramos ambos elementos
                    if (labelAjustes != null && tvAjustes != null) {
                        // Mostrar/ocultar ajustes según si hay valor significativo
                        if (Math.abs(ajusteNeto) > 0.01) { // Usar umbral pequeño en lugar de 0.0
                            Log.d("RegistradoraActivity", "Mostrando ajustes - valor absoluto: ${Math.abs(ajusteNeto)}")
                    labelAjustes.visibility = View.VISIBLE
                    tvAjustes.visibility = View.VISIBLE
                            
                            // Mostrar claramente si es descuento o recargo
                        if (ajusteNeto > 0) {
                                // Es un recargo (positivo) - monto a sumar
                            labelAjustes.text = getString(R.string.recargos)
                                // A positive net is a surcharge, shown as "+$" in green. A
                                // negative net is shown by its absolute value after "-$" in red.
                                tvAjustes.text = "+$${String.format("%.2f", ajusteNeto)}"
                                tvAjustes.setTextColor(ContextCompat.getColor(this, android.R.color.holo_green_dark))
                                Log.d("RegistradoraActivity", "Configurado como RECARGO: +$${String.format("%.2f", ajusteNeto)}")
                        } else {
                                // Es un descuento (negativo) - monto a restar
                            labelAjustes.text = getString(R.string.descuentos)
                                tvAjustes.text = "-$${String.format("%.2f", kotlin.math.abs(ajusteNeto))}"
                                tvAjustes.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark))
                                Log.d("RegistradoraActivity", "Configurado como DESCUENTO: -$${String.format("%.2f", kotlin.math.abs(ajusteNeto))}")
                            }
                        } else {
                            Log.d("RegistradoraActivity", "Ocultando ajustes - valor muy pequeño: ${Math.abs(ajusteNeto)}")
                            labelAjustes.visibility = View.GONE
                            tvAjustes.visibility = View.GONE
                        }
                    } else {
                        Log.e("RegistradoraActivity", "ERROR: No se pudieron encontrar los elementos de ajustes")
                    }
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error general actualizando ajustes: ${e.message}", e)
                }
            }

            // 3. Actualizar totales de dinero
            var subtotalBase = ventaViewModel.renglones.sumOf { it.rcantidad * it.rpreciou }
            val totalSistema = ventaViewModel.totales.total
            // En SAM4S el total incluye los ajustes
            val totalConAjustes = if (Globales.esSAM4S()) calcularTotalConAjustes() else totalSistema
            
            // Logging consolidado
            Log.d("RegistradoraActivity", "=== DEBUG TOTALES ===")
            Log.d("RegistradoraActivity", "subtotalBase (original): $subtotalBase")
            Log.d("RegistradoraActivity", "totalSistema (sin ajustes): $totalSistema")
            Log.d("RegistradoraActivity", "totalConAjustes (aplicado): $totalConAjustes")
            Log.d("RegistradoraActivity", "totalRecargosAcumulado: $totalRecargosAcumulado")
            Log.d("RegistradoraActivity", "totalDescuentosAcumulado: $totalDescuentosAcumulado")
            if (Globales.esSAM4S()) {
                Log.d("RegistradoraActivity", "[SAM4S TRACE] DescuentoPendiente=$ultimoDescuentoPendienteSAM4S")
            }
            
            val totalPagado = ventaViewModel.sumarTotalesTarjeta()
            // En SAM4S, sincronizar los totales del ViewModel con el total que incluye ajustes
            var totalPendiente = totalSistema
            if (Globales.esSAM4S()) {
                // On SAM4S this overwrites the ViewModel totals with the adjusted total.
                // onActivityResult later reads totales.total, so this method must run before a
                // payment result arrives.
                ventaViewModel.totales.total = totalConAjustes
                ventaViewModel.totales.totalFinal = totalConAjustes
                // Clamped at zero, so an overpayment shows 0.00 instead of a negative balance. For
                // example, a total of 100 with 120 paid gives 0.
                totalPendiente = (totalConAjustes - totalPagado).coerceAtLeast(0.0)
            }

            if (Globales.esSAM4S()) {
                Log.d("RegistradoraActivity", "[SAM4S TRACE] TotalPagado=$totalPagado, TotalConAjustes=$totalConAjustes, Pendiente=$totalPendiente")
            }

            // Outside SAM4S, the amount due is the system total, and payments are not subtracted.
            tvDue.text = "%.2f".format(Locale.US, totalPendiente)

            // 4. Actualizar subtotal de las operaciones (sin impuestos si corresponde)
            if (shouldShowTax) {
                if (subtotalBase > 0 && ventaViewModel.totales.totalImpuestos > 0) {
                    // Calcular subtotal sin IVA
                    subtotalBase = subtotalBase / (1 + (ventaViewModel.totales.totalImpuestos / subtotalBase))
                }
                subtotalValue.text = "%.2f".format(subtotalBase)
            } else {
                subtotalValue.text = "%.2f".format(subtotalBase)
            }
            
            // Enviar el subtotal al Customer Display
            if (Globales.esSAM4S()) {
                if (ventaViewModel.renglones.isNotEmpty()) {
                    Log.d("DisplayBridge", "RegistradoraActivity: showSubtotal subtotal=$subtotalBase items=${ventaViewModel.renglones.size}")
                    Sam4sCustomerDisplay.showSubtotal(subtotalBase)
                    // Once the sale has items, the flag is cleared. While the flag is set, an
                    // empty sale leaves the display's previous total in place instead of sending
                    // 0.0.
                    mantenerTotalEnDisplayHastaNuevaVenta = false
                } else if (!mantenerTotalEnDisplayHastaNuevaVenta) {
                    Log.d("DisplayBridge", "RegistradoraActivity: showSubtotal venta vacía -> enviando 0.0")
                    Sam4sCustomerDisplay.showSubtotal(0.0)
                } else {
                    Log.d("DisplayBridge", "RegistradoraActivity: showSubtotal mantiene total previo hasta próxima venta")
                }
            }
            // 5. Reiniciar el valor de importe
            tvImporte.text = "0.00"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1 is handled. Any other result leaves the sale
        // untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // En SAM4S, si aún queda saldo pendiente no se cierra la venta
            if (Globales.esSAM4S()) {
                // On SAM4S, totales.total already holds the adjusted total synced by
                // actualizarTotales. This compares it with the sum of card payments.
                val pendiente = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
                // The 0.01 tolerance keeps rounding leftovers from blocking the close of the sale.
                if (pendiente > 0.01) {
                    runOnUiThread {
                        tvDue.text = "%.2f".format(pendiente)
                        Toast.makeText(
                            this,
                            getString(R.string.aun_falta_cobrar, Globales.formatearMonedaDecimales(pendiente)),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Returning here keeps the sale open, and limpiarVenta is not called until the
                    // balance is covered.
                    return
                }
            }
            runOnUiThread {
                Globales.showAnimacion(this, "invoice", true)
                Globales.showAnimacion(this, "invoice", true)
            }
            limpiarVenta()
        }
    }

    /**
     * PROCESA CÓDIGOS DE BARRAS DESDE PISTOLA
     * 
     * Busca el producto escaneado en:
     * - los productos SAM4S, si el equipo es SAM4S.
     * - la base de datos, para productos normales.
     */
    private fun procesarCodigoPistola(codigo: String) {
        Log.d("PISTOLA", "=== PROCESANDO CÓDIGO DE BARRAS ===")
        Log.d("PISTOLA", "Código: '$codigo' (${codigo.length} dígitos)")
        
        // Filtrar códigos muy cortos (ruido común)
        if (codigo.length <= 2) {
            Log.w("PISTOLA", "Ignorando código muy corto (ruido): '$codigo'")
            return
        }
        
        if (codigo.length < 3) {
            Log.w("PISTOLA", "Código muy corto: '$codigo'")
            Toast.makeText(this, "❌ Código muy corto (${codigo.length} dígitos)", Toast.LENGTH_SHORT).show()
            return
        }
        
        try {
            // PRIORIDAD 1: Buscar en productos SAM4S
            if (Globales.esSAM4S() && ::productosSAM4SManager.isInitialized) {
                Log.d("PISTOLA", "Buscando en productos SAM4S...")
                
                val productoSAM4S = productosSAM4SManager.obtenerProductoPorCodigo(codigo)
                if (productoSAM4S != null && productoSAM4S.activo) {
                    Log.d("PISTOLA", "✅ Encontrado en SAM4S: ${productoSAM4S.nombre}")
                    
                    // If the company id is null, the item is built with the placeholder company
                    // rather than failing.
                    val idEmpresaActual = localPOS.idEmpresa ?: "DEFAULT_EMPRESA"
                    
                    // A product only counts as open price when it is flagged so and has no
                    // positive price. A flagged product with a price above zero is sold at that
                    // fixed price.
                    val precioFinal = if (productoSAM4S.precioAbierto && productoSAM4S.precio <= 0) {
                        // Producto es "open price" - pedir importe al usuario
                        val importeIngresado = tvImporte.text.toString().trim().toDoubleOrNull()
                        
                        if (importeIngresado != null && importeIngresado > 0) {
                            importeIngresado
                        } else {
                            Toast.makeText(this, "⚠️ Ingrese importe para ${productoSAM4S.nombre}", Toast.LENGTH_LONG).show()
                            // This return leaves procesarCodigoPistola entirely, so the database
                            // lookup below is also skipped. The operator must type an amount and
                            // scan again.
                            return // Salir sin agregar el producto hasta que se ingrese el importe
                        }
                    } else {
                        // Producto con precio fijo
                        productoSAM4S.precio
                    }
                    
                    val productoTemporal = productoSAM4S.toProductoTemporal(precioFinal, idEmpresaActual)
                    agregarItem(productoTemporal)
                    
                    Toast.makeText(this, "✅ ${productoSAM4S.nombre} agregado", Toast.LENGTH_SHORT).show()
                    return
                }
                
                Log.d("PISTOLA", "No encontrado en productos SAM4S")
            }
            
            // PRIORIDAD 2: Buscar en la base de datos en segundo plano.
            Log.d("PISTOLA", "Buscando en productos normales...")
            // The Room query runs on the IO dispatcher so the scan never blocks the main thread.
            // launch returns at once, so the outer catch never sees errors from this block.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // If getDatabase returns null, the !! throws here. The inner catch turns that
                    // into an error toast.
                    val db = ExpressRoomDatabase.getDatabase(this@RegistradoraActivity)!!
                    val producto: Productos? = db.productosDao().traerProducto(codigo)
                    if (producto == null) {
                        Log.d("PISTOLA", "No encontrado por ID, buscando por código de barras...")
                    }
                    
                    // agregarItem and Toast touch views, so the result is handed back to the UI
                    // thread.
                    runOnUiThread {
                        if (producto != null) {
                            Log.d("PISTOLA", "✅ Encontrado en BD: ${producto.snombre}")
                            agregarItem(producto)
                            Toast.makeText(this@RegistradoraActivity, "✅ ${producto.snombre} agregado", Toast.LENGTH_SHORT).show()
                        } else {
                            Log.w("PISTOLA", "❌ Producto no encontrado: '$codigo'")
                            // Codes of 13 or more characters get the unregistered-barcode message.
                            // Shorter codes get the generic not-found message.
                            val mensajeError = if (codigo.length >= 13) {
                                "❌ Código de barras no registrado: '$codigo'"
                            } else {
                                "❌ Producto no encontrado: '$codigo'"
                            }
                            Toast.makeText(this@RegistradoraActivity, mensajeError, Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("PISTOLA", "Error en búsqueda BD: ${e.message}")
                    runOnUiThread {
                        Toast.makeText(this@RegistradoraActivity, "❌ Error buscando producto: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            
        } catch (e: Exception) {
            Log.e("PISTOLA", "Error general procesando código: ${e.message}", e)
            Toast.makeText(this, "❌ Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateWifiStatus() {
        // Solo SAM4S
        if (!Globales.esSAM4S()) {
            return
        }
        
        // Verificar si hay conexión WiFi
        try {
            // If iconoWifi is not yet initialized, the exception is caught below and the icon is
            // left as it was.
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // activeNetwork and getNetworkCapabilities need API 23. Older devices fall back to
            // getNetworkInfo(TYPE_WIFI).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager.activeNetwork
                val nc = connectivityManager.getNetworkCapabilities(network)
                // Only a Wi-Fi transport lights the icon, so an Ethernet or mobile link shows as
                // off. With no active network nc is null, which also counts as off.
                val hasWifiNetwork = nc?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                if (hasWifiNetwork) {
                    iconoWifi.setImageResource(R.drawable.ic_baseline_wifi_24_white)
                    iconoWifi.setColorFilter(ContextCompat.getColor(this, R.color.white))  }
                else {
                    iconoWifi.setImageResource(R.drawable.ic_baseline_wifi_off_24)
                    iconoWifi.setColorFilter(ContextCompat.getColor(this, R.color.FondoBottomTotal))

                }
            }
            else {
                val connectionInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

                if(connectionInfo != null && connectionInfo.isConnected) {
                    iconoWifi.setImageResource(R.drawable.ic_baseline_wifi_24_white)
                    iconoWifi.setColorFilter(ContextCompat.getColor(this, R.color.white))
                }
                else {
                    iconoWifi.setImageResource(R.drawable.ic_baseline_wifi_off_24)
                    iconoWifi.setColorFilter(ContextCompat.getColor(this, R.color.FondoBottomTotal))
                }
            }
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error actualizando estado WiFi: ${e.message}")
        }
    }

    /**
     * Sincroniza los totales para impresión con el total calculado con ajustes (solo SAM4S)
     */
    private fun sincronizarTotalesParaImpresion(totales: Totales) {
        // On devices that are not SAM4S, totales is returned exactly as received.
        if (!Globales.esSAM4S()) return // Solo SAM4S
        
        try {
            Log.d("RegistradoraActivity", "=== SINCRONIZACIÓN TOTALES PARA IMPRESIÓN ===")
            Log.d("RegistradoraActivity", "[ANTES] totales.total: ${totales.total}")
            Log.d("RegistradoraActivity", "[ANTES] totales.totalFinal: ${totales.totalFinal}")
            Log.d("RegistradoraActivity", "[ANTES] totales.totalNeto: ${totales.totalNeto}")
            Log.d("RegistradoraActivity", "[ANTES] totales.totalImpuestos: ${totales.totalImpuestos}")

            // Recalcular total base desde renglones
            val totalBase = ventaViewModel.renglones.sumOf { it.rtotal }
            Log.d("RegistradoraActivity", "[CÁLCULO] Total base productos: $totalBase")
            Log.d("RegistradoraActivity", "[CÁLCULO] Cantidad de productos: ${ventaViewModel.renglones.size}")
            
            // Log de cada producto individual
            ventaViewModel.renglones.forEachIndexed { index, renglon ->
                Log.d("RegistradoraActivity", "[PRODUCTO $index] ${renglon.snombre}: cantidad=${renglon.rcantidad}, precio=${renglon.rpreciou}, total=${renglon.rtotal}")
            }
            
            // Log detallado de ajustes para debugging
            Log.d("RegistradoraActivity", "[AJUSTES] totalRecargosAcumulado: $totalRecargosAcumulado")
            Log.d("RegistradoraActivity", "[AJUSTES] totalDescuentosAcumulado: $totalDescuentosAcumulado")

            val descuentoPendiente = obtenerDescuentoPendienteSAM4S()
            val ajusteNeto = totalRecargosAcumulado - descuentoPendiente
            // The value from calcularTotalConAjustes becomes the definitive total. totalBase and
            // ajusteNeto above only feed the logs.
            val totalCalculado = calcularTotalConAjustes()
            
            Log.d("RegistradoraActivity", "[CÁLCULO] Corrección por descuento pendiente: $descuentoPendiente")
            Log.d("RegistradoraActivity", "[CÁLCULO] Ajuste neto (recargos - corrección descuento): $ajusteNeto")
            Log.d("RegistradoraActivity", "[CÁLCULO] Total con ajustes: $totalCalculado")
            
            // Verificación de consistencia
            val diferencia = Math.abs(totales.totalFinal - totalCalculado)
            
            if (diferencia > 0.01) {
                Log.w("RegistradoraActivity", "[ADVERTENCIA] Diferencia detectada en totales: $diferencia")
                Log.w("RegistradoraActivity", "[ADVERTENCIA] Total original: ${totales.totalFinal} -> Total calculado: $totalCalculado")
            }

            // El total calculado con ajustes es el total definitivo
            totales.totalFinal = totalCalculado
            totales.total = totalCalculado

            Log.d("RegistradoraActivity", "[DESPUÉS] totales.total: ${totales.total}")
            Log.d("RegistradoraActivity", "[DESPUÉS] totales.totalFinal: ${totales.totalFinal}")
            
            // Verificación de que el total se sincronizó correctamente
            if (totalCalculado > 0) {
                Log.d("RegistradoraActivity", "✅ [ÉXITO] Total sincronizado correctamente: $totalCalculado")
            } else {
                Log.w("RegistradoraActivity", "⚠️ [ADVERTENCIA] Total calculado es cero o negativo: $totalCalculado")
            }
            
            // Log del total final que se mostrará en el ticket
            val totalFinalTexto = String.format("%.2f", totalCalculado)
            Log.d("RegistradoraActivity", "[TICKET] Total que aparecerá en el ticket: '$totalFinalTexto'")

            if (Globales.esSAM4S()) {
                Log.d("RegistradoraActivity", "Totales ya normalizados previamente para BD")
            }
            
            Log.d("RegistradoraActivity", "=== FIN SINCRONIZACIÓN TOTALES ===")
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "❌ [ERROR] Error sincronizando totales: ${e.message}", e)
            Log.e("RegistradoraActivity", "[ERROR] Stack trace completo:")
            e.printStackTrace()
        }
    }

    
    /**
     * ✅ ASEGURAR PERSISTENCIA SOLO PARA SAM4S: lee los saldos de la caja abierta y espera un momento
     */
    private suspend fun asegurarPersistenciaVentaSAM4S() {
        // Only SAM4S devices do this; on any other device the method returns at once without
        // touching the database.
        if (!Globales.esSAM4S()) return

        try {
            Log.d(TAG, "=== ASEGURANDO PERSISTENCIA VENTA SAM4S ===")

            // Las lecturas de BD se hacen en el dispatcher de IO
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                try {
                    val db = ExpressRoomDatabase.getDatabase(this@RegistradoraActivity)
                    if (db != null) {
                        val cajasDao = db.cajasDao()
                        val ventasDao = db.ventasDao()

                        // Leer valores críticos para forzar sincronización
                        val efectivo = cajasDao.obtenerSaldoVentaEfectivoCajaAbierta(localPOS.idPV) ?: 0.0
                        val tarjetas = cajasDao.obtenerSaldoVentaTarjetaCajaAbierta(localPOS.idPV) ?: 0.0
                        val mercadoPago = cajasDao.obtenerSaldoVentaMercadoPagoCajaAbierta(localPOS.idPV) ?: 0.0
                        val firmadas = cajasDao.obtenerSaldoVentaACreditoCajaAbierta(localPOS.idPV) ?: 0.0
                        val transferencia = cajasDao.obtenerSaldoVentaTransferenciasCajaAbierta(localPOS.idPV) ?: 0.0

                        val pendientes = ventasDao.traerCountVentasParaRecibosCAEA()

                        Log.d(TAG, "✅ Sincronización BD completada")
                        Log.d(TAG, "  - Efectivo: $efectivo")
                        Log.d(TAG, "  - Tarjetas: $tarjetas")
                        Log.d(TAG, "  - MercadoPago: $mercadoPago")
                        Log.d(TAG, "  - Total ventas verificado: ${efectivo + tarjetas + mercadoPago + firmadas + transferencia}")
                        Log.d(TAG, "  - CAEA pendientes: $pendientes")

                        // Pequeño delay antes de continuar
                        kotlinx.coroutines.delay(300)
                    } else {
                        Log.w(TAG, "Database instance es null, usando delay básico")
                        kotlinx.coroutines.delay(500)
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "Error en sincronización con DAOs: ${e.message}")
                    kotlinx.coroutines.delay(500) // Delay de seguridad
                }
            }

            Log.d(TAG, "=== FIN ASEGURAR PERSISTENCIA ===")

        } catch (e: Exception) {
            // Errors are only logged and never rethrown, so the sale flow goes on whatever happens
            // here.
            Log.e(TAG, "⚠ Error asegurando persistencia: ${e.message}", e)
        }
    }

    private fun imprimirEspacioHibrido() {}

    private fun testMostrarImpuestosEmulador() {}

    /**
     * Text is batched in a buffer and printed in one call. The printer's bold and alignment state
     * is tracked here so each command is sent only when it changes.
     */
    private inner class Sam4sTicketPrinter(
        private val fontPath: String,
        private val fontSize: Int
    ) {
        private val buffer = StringBuilder()
        private var currentAlign: Int = 0
        private var currentBold: Boolean = false
        private var alignInitialized: Boolean = false
        private var boldInitialized: Boolean = false

        fun appendLine(texto: String, gravedad: Int, bold: Boolean) {
            ensureState(gravedadToAlign(gravedad), bold)
            buffer.append(texto).append('\n')
            flushIfNeeded()
        }

        fun appendBlankLine() {
            ensureState(currentAlign, currentBold)
            buffer.append('\n')
            flushIfNeeded()
        }

        fun setAlign(gravedad: Int) {
            ensureState(gravedadToAlign(gravedad), currentBold)
        }

        fun setAlignRaw(align: Int) {
            ensureState(align, currentBold)
        }

        fun setBold(enabled: Boolean) {
            ensureState(currentAlign, enabled)
        }

        fun flushBeforeExternalCommand() {
            flush()
        }

        fun flushPending() {
            flush()
        }

        /**
         * This leaves the printer not bold and left-aligned. The flags are cleared, so the next
         * use sends both commands again.
         */
        fun finish() {
            flush()
            if (boldInitialized && currentBold) {
                PtUtil.setPrinterBold(false)
            }
            if (!alignInitialized || currentAlign != 0) {
                PtUtil.setPrinterAlignType(0)
            }
            currentAlign = 0
            currentBold = false
            alignInitialized = false
            boldInitialized = false
        }

        /**
         * Bold is sent before alignment. Each change flushes first, so text already buffered
         * prints with the style it was added under. While a flag is uninitialized, the command is
         * always sent.
         */
        private fun ensureState(align: Int, bold: Boolean) {
            // Out-of-range values are clamped, for example 5 becomes 2 and -1 becomes 0.
            val alignValue = align.coerceIn(0, 2)
            if (!boldInitialized || currentBold != bold) {
                flush()
                PtUtil.setPrinterBold(bold)
                currentBold = bold
                boldInitialized = true
            }
            if (!alignInitialized || currentAlign != alignValue) {
                flush()
                PtUtil.setPrinterAlignType(alignValue)
                currentAlign = alignValue
                alignInitialized = true
            }
        }

        private fun flushIfNeeded() {
            // This is checked after appending, so one long line can push the buffer past 2048
            // before it prints.
            if (buffer.length >= PRINT_BUFFER_BUDGET) {
                flush()
            }
        }

        private fun flush() {
            if (buffer.isEmpty()) return
            PtUtil.printerString(buffer.toString(), fontSize, fontPath)
            buffer.setLength(0)
        }

        // Gravity de Android a alineación de la impresora: 0 izquierda, 1 centro, 2 derecha
        private fun gravedadToAlign(gravedad: Int): Int = when (gravedad) {
            // Only an exact match counts. Any other value, including combined gravity flags, gives
            // 0.
            Gravity.CENTER -> 1
            Gravity.END -> 2
            else -> 0
        }
    }

    //==========================================================================================================================================
}

// cierre clase RegistradoraActivity
