/*
 * Loads five cash-register reports for the open register through CajasDao, shows the chosen one in
 * a RecyclerView and prints it. onCreate checks permissions and then precargarTodosLosInformes
 * fills informesCache, keyed by radio-button id, on an IO coroutine. While isLoadingInforme is
 * true, radio changes, printing and hardware-key navigation are refused. Picking a radio button
 * shows the cached list and falls back to cargarInformeSinCache when no entry exists. Printing
 * runs off the main thread: when Globales.esSAM4S() is true, lines go through PtUtil, batched by
 * Sam4sTicketPrinter between beginSam4sReportSession and endSam4sReportSession, and otherwise
 * through imprimirConOtrosMetodos. onResume and onStop pair the IPosPrinterService binding, the
 * status receiver and the PtUtil key listener that feeds handleKeyPress.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.PermissionHelper
import com.belnerel.express.R
import com.belnerel.express.caja.InformesListAdapter
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.database.CajasDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.InformeCaja
import com.belnerel.express.facturaelectronica.HandlerUtils
import com.belnerel.express.ventas.VentaViewModel
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

class InformesSam4sActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var radioGroup: RadioGroup
    // Views para el loading
    private lateinit var loadingOverlay: FrameLayout
    private lateinit var layoutContenidoInforme: LinearLayout
    private lateinit var textViewLoadingMessage: TextView

    private lateinit var buttonImprimir: Button
    private lateinit var cajasDao: CajasDao
    /**
     * Read when the ticket header is built, for the fantasy name, company name and CUIT.
     */
    private var localPOS = LocalPOS.getLocalPOS()
    /**
     * Empty until the pre-load coroutine sets it from Globales.obtenerCajaAbierta. Every DAO query
     * in cargarDatosInforme filters by it, so it must be set before any report is loaded.
     */
    private var idcaja = ""

    /**
     * Set and cleared only by connectService. It stays null until the bind started in onResume
     * connects.
     */
    private var mIPosPrinterService: IPosPrinterService? = null
    private var callback: IPosPrinterCallback? = null
    private var handler: HandlerUtils.MyHandler? = null
    /**
     * Created in onCreate before inicializarReferenciasUI attaches it to the RecyclerView. Its
     * contents are replaced through setItems whenever another report is shown.
     */
    internal lateinit var adapter: InformesListAdapter
    /**
     * The list on screen and the one printed. It is null until the first report is shown, and both
     * the click handler and imprimirInformes treat null the same as an empty list.
     */
    internal var informeItems: List<InformeCaja>? = null

    private var loopPrintFlag = 0
    val timerComanderas = Timer()
    private var timestamp: Long = 0L

    // CACHÉ PARA INFORMES PRE-CARGADOS
    private val informesCache = mutableMapOf<Int, List<InformeCaja>>()
    /**
     * Set to true by the pre-load and by the fallback load, and reset only when they finish. It is
     * checked by the print button, the radio listener and all three hardware-key navigation
     * methods.
     */
    private var isLoadingInforme = false  // Flag para controlar estado de carga
    /**
     * Set by the radio listener just before a fallback load. cargarInformeSinCache compares it
     * with the id it loaded before putting the result on screen.
     */
    private var informePendienteCarga = R.id.radioInformeFinanciero  // Qué informe se está cargando
    /**
     * Changes only after a report's items reach the adapter. Printing uses it to pick the ticket
     * layout and to check permission, not the radio button's current check state.
     */
    private var informeActualMostrado = R.id.radioInformeFinanciero  // Qué informe está actualmente en pantalla

    // SAM4S-WPOSAPI
    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler
    /**
     * Non-null only between beginSam4sReportSession and endSam4sReportSession. Every
     * imprimir*SAM4S helper checks it and, when it is null, sends PtUtil commands one by one.
     */
    private var sam4sReportPrinter: Sam4sTicketPrinter? = null
    /**
     * Asset file name; copy() puts it under filesDir/ttf, and getTtfPath builds the path PtUtil
     * receives.
     */
    private val PRINT_FONT = "DroidSansMono.ttf"
    private val PRINT_SIZE = 18
    /**
     * Ticket width in characters. It sets the width of the left/right column padding, the divider
     * length and the truncation limits.
     */
    private val numeroCaracteres = 32

    /**
     * MSG_* values go to the HandlerUtils handler; MSG_KEY_NUMBER goes to handlerKey and
     * handlerKeyOff. The two sets never share a handler, so MSG_KEY_NUMBER and MSG_TEST can both
     * be 1.
     */
    companion object {
        // Mensajes del handler
        private const val MSG_TEST = 1
        private const val MSG_IS_NORMAL = 2
        private const val MSG_IS_BUSY = 3
        private const val MSG_PAPER_LESS = 4
        private const val MSG_PAPER_EXISTS = 5
        private const val MSG_THP_HIGH_TEMP = 6
        private const val MSG_THP_TEMP_NORMAL = 7
        private const val MSG_MOTOR_HIGH_TEMP = 8
        private const val MSG_MOTOR_HIGH_TEMP_INIT_PRINTER = 9
        private const val MSG_CURRENT_TASK_PRINT_COMPLETE = 10

        // SAM4S-WPOSAPI
        private const val MSG_KEY_NUMBER = 1

        // Constantes para teclas SAM4S
        private const val MAX_KEY = 49
        /**
         * The scan listener forwards a key only when its action equals KEY_UP and its code is in 1
         * until MAX_KEY, that is 1 to 48.
         */
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1

        // Modos de impresión en bucle
        private const val DEFAULT_LOOP_PRINT = 0
        private const val MULTI_THREAD_LOOP_PRINT = 1
        private const val INPUT_CONTENT_LOOP_PRINT = 2
        private const val DEMO_LOOP_PRINT = 3

        // Estado del servicio de impresora
        const val PRINTER_NORMAL = 0
        private const val PRINTER_PAPERLESS = 1
        private const val PRINTER_THP_HIGH_TEMPERATURE = 2
        private const val PRINTER_MOTOR_HIGH_TEMPERATURE = 3
        private const val PRINT_DRIVER_ERROR_TEST = 4
        private const val PRINTER_IS_BUSY = 4
        private const val PRINTER_ERROR_UNKNOWN = 5

        const val TAG = "InformesSam4sAct"
        private const val VERSION = "V1.3.0"

        /**
         * Written by getPrinterStatus and kept across instances because it lives in the companion.
         * If the service call fails, the previous value is returned again.
         */
        var printerStatus = 0

        /**
         * Broadcast actions registered in onResume. IPosPrinterStatusListener turns each one into
         * a handler message.
         */
        private const val PRINTER_NORMAL_ACTION = "com.iposprinter.iposprinterservice.NORMAL_ACTION"
        private const val PRINTER_PAPERLESS_ACTION = "com.iposprinter.iposprinterservice.PAPERLESS_ACTION"
        private const val PRINTER_PAPEREXISTS_ACTION = "com.iposprinter.iposprinterservice.PAPEREXISTS_ACTION"
        private const val PRINTER_THP_HIGHTEMP_ACTION = "com.iposprinter.iposprinterservice.THP_HIGHTEMP_ACTION"
        private const val PRINTER_THP_NORMALTEMP_ACTION = "com.iposprinter.iposprinterservice.THP_NORMALTEMP_ACTION"
        private const val PRINTER_MOTOR_HIGHTEMP_ACTION = "com.iposprinter.iposprinterservice.MOTOR_HIGHTEMP_ACTION"
        private const val PRINTER_BUSY_ACTION = "com.iposprinter.iposprinterservice.BUSY_ACTION"
        private const val PRINTER_CURRENT_TASK_PRINT_COMPLETE_ACTION =
            "com.iposprinter.iposprinterservice.CURRENT_TASK_PRINT_COMPLETE_ACTION"

        private const val GET_CUST_PRINTAPP_PACKAGENAME_ACTION = "android.print.action.CUST_PRINTAPP_PACKAGENAME"
    }

    // MÉTODOS DE DEBUG CON TIMESTAMP
    private fun debugLog(message: String) {
        // Overwrites the timestamp field on every call, so each log line carries the time it was
        // written.
        timestamp = System.currentTimeMillis()
        Log.d(TAG, "[$timestamp] $message")
    }

    private fun logOperacion(operacion: String, detalles: String = "") {
        timestamp = System.currentTimeMillis()
        // An empty detalles prints the operation alone, so no trailing " - " appears.
        val mensaje = if (detalles.isNotEmpty()) "$operacion - $detalles" else operacion
        debugLog("🔄 $mensaje")
    }

    private fun logError(operacion: String, error: String) {
        debugLog("❌ ERROR en $operacion: $error")
    }

    private fun logExito(operacion: String, detalles: String = "") {
        val mensaje = if (detalles.isNotEmpty()) "$operacion - $detalles" else operacion
        debugLog("✅ $mensaje")
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private fun ocultarTeclado() {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Clears the PtUtil scan listener that onResume installs, so hardware keys stop reaching this
     * screen while it is paused.
     */
    override fun onPause() {
        super.onPause()
        logOperacion("Activity onPause")
        ocultarTeclado()
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
            logOperacion("SAM4S ScanListener removido")
        }
    }

    /**
     * Order matters here. Views must be looked up before listeners, colours and the pre-load touch
     * the lateinit fields. handler must exist before onResume registers the broadcast receiver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logOperacion("Activity onCreate iniciado", "Version: $VERSION")
        setContentView(R.layout.activity_informes_sam4s)

        if (Globales.esSAM4S()) {
            debugLog("=== VERIFICANDO PERMISOS PARA INFORMES ===")
            PermissionHelper.debugPrintAllPermissions(this)
            debugLog("¿Tiene permiso INFORMES?: ${PermissionHelper.hasPermission(this, "INFORMES")}")
        }

        // The cashier id defaults to 1 when the session holds none. Syncing globals from that
        // cashier comes before the permission gate below, so the gate sees this cashier's rights.
        val sharedPref = getSharedPreferences("CajeroSession", Context.MODE_PRIVATE)
        val cajeroActual = sharedPref.getInt("cajero_actual", 1)
        PermissionHelper.syncGlobalsFromCajero(this, cajeroActual)

        if (Globales.esSAM4S()) {
            // finish() plus return stops onCreate before any view, DAO or handler is set up.
            // Nothing later runs on a denied screen.
            if (!PermissionHelper.hasPermission(this, "INFORMES")) {
                PermissionHelper.showNoPermissionMessage(this)
                finish()
                return
            }
        }

        hideSystemUI()

        // getDatabase is asserted non-null, so a null return stops onCreate with an exception.
        val db = ExpressRoomDatabase.getDatabase(this)!!
        cajasDao = db.cajasDao()
        adapter = InformesListAdapter(this)
        logOperacion("Base de datos y adapter inicializados")

        inicializarReferenciasUI()

        // Checks run in order: loading in progress, permission for the report on screen, then
        // non-empty items. Only then does the print start.
        buttonImprimir.setOnClickListener {
            logOperacion("Botón imprimir presionado")

            // SI HAY UN INFORME CARGANDO, NO PERMITIR IMPRIMIR
            if (isLoadingInforme) {
                logOperacion("Impresión cancelada", "Hay un informe cargándose")
                Toast.makeText(this, "Espere a que termine de cargar el informe", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // DEBUGGING: Verificar estado antes de imprimir
            debugLog("=== DIAGNÓSTICO ANTES DE IMPRIMIR ===")
            debugLog("ID Caja: $idcaja")
            debugLog("Informe actual: ${obtenerNombreInforme(informeActualMostrado)}")
            debugLog("Items actuales: ${informeItems?.size}")

            // Permission is checked against informeActualMostrado, the report actually on screen,
            // not the radio state.
            if (Globales.esSAM4S()) {
                val informeSeleccionado = informeActualMostrado
                if (!verificarPermisoParaInforme(informeSeleccionado)) {
                    mostrarMensajePermisoInforme(informeSeleccionado)
                    return@setOnClickListener
                }
            }

            // VALIDAR QUE HAYA DATOS ANTES DE IMPRIMIR
            informeItems?.let { items ->
                if (items.isEmpty()) {
                    logOperacion("Impresión cancelada", "No hay datos para imprimir")
                    Toast.makeText(this, getString(R.string.no_hay_datos_para_imprimir), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // From here the print goes to a background coroutine. The click handler returns at
                // once and the printing animation covers the wait.
                logOperacion("Iniciando proceso de impresión", "${items.size} items")
                Globales.showAnimacion(this, "printing", true)

                // imprimirInformes rethrows its failures, and this catch keeps them from ending
                // the coroutine before the animation is hidden.
                GlobalScope.launch(Dispatchers.IO) {
                    val inicioTiempo = System.currentTimeMillis()
                    try {
                        imprimirInformes()
                    } catch (e: Exception) {
                        logError("Impresión en segundo plano", e.message.toString())
                    }
                    val elapsed = System.currentTimeMillis() - inicioTiempo
                    // Keeps the animation up at least 1.5 s. If the print took 400 ms, the
                    // coroutine waits another 1100 ms before hiding it.
                    val minimumDuration = 1500L
                    if (elapsed < minimumDuration) {
                        delay(minimumDuration - elapsed)
                    }
                    runOnUiThread {
                        Globales.showAnimacion(this@InformesSam4sActivity, "printing", false)
                    }
                }

                return@setOnClickListener
            }

            // Si no hay informeItems, mostrar error
            logOperacion("Impresión cancelada", "No hay datos para imprimir")
            Toast.makeText(this, getString(R.string.no_hay_datos_para_imprimir), Toast.LENGTH_SHORT).show()
        }

        // Must follow inicializarReferenciasUI because it uses radioGroup. It is attached before
        // the pre-load, so the pre-load's radio state does not trigger it until isLoadingInforme
        // is cleared.
        configurarRadioGroupListener()

        LocalPOS.getLocalPOS().cargarImpresoras(this)
        LocalPOS.getLocalPOS().cargarCAEA(this)
        if (Globales.esClover(this)) {
            LocalPOS.getLocalPOS().obtenerImpresorasClover(this)
        }

        // Status broadcasts are turned into messages for iHandlerIntent through this handler.
        handler = HandlerUtils.MyHandler(iHandlerIntent)
        // Passed to the printer service's printerInit. Only the string and print results are
        // logged.
        callback = object : IPosPrinterCallback.Stub() {
            override fun onRunResult(isSuccess: Boolean) {}

            override fun onReturnString(result: String) {
                Log.i(TAG, "***** result" + result)
            }

            override fun onRaiseException(code: Int, msg: String) {}

            override fun onPrintResult(code: Int, msg: String) {
                Log.i(TAG, "***** code$code,+msg$msg")
            }
        }
        cambiarColorTitulo()

        // Creates handlerKey and handlerKeyOff, which the scan listener installed in onResume
        // writes to.
        initSAM4SHandlers()

        // INICIALIZAR PRE-CARGA DE TODOS LOS INFORMES
        precargarTodosLosInformes()
    }

    // Inicializar referencias UI
    private fun inicializarReferenciasUI() {
        // Any failed lookup is only logged and shown in a toast. onCreate carries on, and a
        // lateinit view left unset will fail when first used.
        try {
            // Loading overlay
            loadingOverlay = findViewById(R.id.loadingOverlay)
            layoutContenidoInforme = findViewById(R.id.layoutContenidoInforme)
            textViewLoadingMessage = findViewById(R.id.textViewLoadingMessage)

            // Controles principales
            radioGroup = findViewById(R.id.spinnerReports)
            recyclerView = findViewById(R.id.recyclerViewInformes)
            buttonImprimir = findViewById(R.id.buttonImprimirInformes)

            // Configurar RecyclerView
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(this)

            logExito("Referencias UI inicializadas correctamente")

        } catch (e: Exception) {
            logError("Inicialización UI", e.message.toString())
            Toast.makeText(this, "Error inicializando interfaz: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    // Pre-carga de todos los informes
    private fun precargarTodosLosInformes() {
        // Locks the UI, loads all five reports one after another on IO, stores each in
        // informesCache, then unlocks and shows the financial report. A failure outside the
        // per-report try still unlocks the controls but leaves the list empty.
        logOperacion("=== INICIANDO PRE-CARGA DE TODOS LOS INFORMES ===")

        // Mostrar loading inicial
        mostrarLoading(true, "Cargando informes...")

        // Deshabilitar controles mientras se precarga
        deshabilitarControles(true)
        // Set on the main thread before the coroutine starts, so no click can slip in before
        // loading begins.
        isLoadingInforme = true

        // Usar coroutine para cargar en segundo plano
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Obtener ID de caja primero
                idcaja = Globales.obtenerCajaAbierta(this@InformesSam4sActivity)
                // Runs on the IO dispatcher because DAO calls must not block the main thread.
                // idcaja is written here before any report query reads it.
                cajasDao.traerCaja(idcaja)
                logOperacion("ID Caja obtenida", idcaja)

                // Lista de todos los informes a pre-cargar
                val informesLista = listOf(
                    R.id.radioInformeFinanciero,
                    R.id.radioInforme1,
                    R.id.radioInforme2,
                    R.id.radioInforme3,
                    R.id.radioInforme4
                )

                var informesCargados = 0
                val totalInformes = informesLista.size

                // Each report is wrapped in its own try. One failed query stores an empty list and
                // the loop moves on to the next report.
                for (informeId in informesLista) {
                    // Verificar permisos para SAM4S
                    if (Globales.esSAM4S() && !verificarPermisoParaInforme(informeId)) {
                        // A report without permission still counts toward progress, so the
                        // percentage reaches its total.
                        logOperacion("Saltando informe sin permiso", obtenerNombreInforme(informeId))
                        informesCache[informeId] = emptyList()
                        informesCargados++
                        continue
                    }

                    try {
                        val nombreInforme = obtenerNombreInforme(informeId)

                        // Actualizar mensaje de progreso en UI
                        withContext(Dispatchers.Main) {
                            // Integer percentage of reports already finished. After two of five it
                            // shows 2/5 and 40%. It never shows 100% because the text is updated
                            // before each load.
                            val porcentaje = (informesCargados * 100) / totalInformes
                            textViewLoadingMessage.text = "Cargando $nombreInforme...\n$informesCargados/$totalInformes completados ($porcentaje%)"
                        }

                        // Cargar datos según el informe
                        val items = cargarDatosInforme(informeId)

                        // Guardar en caché
                        informesCache[informeId] = items

                        logExito("Informe cargado en caché", "$nombreInforme - ${items.size} items")
                        informesCargados++

                        // Pequeña pausa entre informes
                        kotlinx.coroutines.delay(100)

                    } catch (e: Exception) {
                        logError("Error cargando informe ${obtenerNombreInforme(informeId)}", e.message.toString())
                        // Guardar lista vacía para evitar reintentos
                        informesCache[informeId] = emptyList()
                        informesCargados++
                    }
                }

                logExito("PRE-CARGA COMPLETA", "${informesCargados} informes en caché")

                // Todo cargado exitosamente - cambiar al UI principal
                withContext(Dispatchers.Main) {
                    // Ocultar loading y mostrar contenido
                    mostrarLoading(false)

                    // Habilitar controles
                    deshabilitarControles(false)
                    // Cleared before cambiarAInformeCacheado, so the first report is shown through
                    // the normal cached path.
                    isLoadingInforme = false

                    // Cargar primer informe desde caché
                    informeActualMostrado = R.id.radioInformeFinanciero
                    // The financial entry is read from the cache here. If it were missing,
                    // cambiarAInformeCacheado would start a fallback load.
                    cambiarAInformeCacheado(informeActualMostrado, "Financiero")

                    logExito("UI principal desbloqueada y primer informe cargado")
                }

            } catch (e: Exception) {
                logError("Pre-carga de informes", e.message.toString())
                withContext(Dispatchers.Main) {
                    // En caso de error crítico, mostrar mensaje y desbloquear UI
                    mostrarLoading(false)
                    deshabilitarControles(false)
                    isLoadingInforme = false

                    Toast.makeText(this@InformesSam4sActivity,
                        "Error cargando informes: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // Cargar datos de un informe específico
    private suspend fun cargarDatosInforme(informeId: Int): List<InformeCaja> {
        // Maps a radio-button id to its DAO query, all filtered by the point of sale and idcaja.
        // The localized strings are passed as labels for the query to put into its rows. An
        // unknown id returns an empty list and no query runs.
        return when (informeId) {
            R.id.radioInformeFinanciero -> {
                cajasDao.informeFinanciero(
                    LocalPOS.getLocalPOS().idPV, idcaja,
                    getString(R.string.trad_venta),
                    getString(R.string.trad_no_venta),
                    getString(R.string.trad_notas_de_credito),
                    getString(R.string.trad_anulados),
                    getString(R.string.trad_cuenta_corriente),
                    getString(R.string.trad_descuentos),
                    getString(R.string.trad_recargos),
                    getString(R.string.trad_efectivo),
                    getString(R.string.trad_t_debito),
                    getString(R.string.trad_t_credito),
                    getString(R.string.trad_transferencias),
                    getString(R.string.trad_tarjetas),
                    getString(R.string.trad_cheques)
                )
            }
            R.id.radioInforme1 -> {
                cajasDao.informe1(LocalPOS.getLocalPOS().idPV, idcaja)
            }
            R.id.radioInforme2 -> {
                cajasDao.informeCajerosSam4s(
                    LocalPOS.getLocalPOS().idPV, idcaja,
                    getString(R.string.trad_venta),
                    getString(R.string.trad_no_venta),
                    getString(R.string.trad_notas_de_credito),
                    getString(R.string.trad_anulados)
                )
            }
            R.id.radioInforme3 -> {
                cajasDao.informeHorarioSam4s(LocalPOS.getLocalPOS().idPV, idcaja)
            }
            R.id.radioInforme4 -> {
                cajasDao.informeAlicuotasIVASam4s(LocalPOS.getLocalPOS().idPV, idcaja)
            }
            else -> emptyList()
        }
    }

    // Mostrar/ocultar loading
    private fun mostrarLoading(mostrar: Boolean, mensaje: String = "Cargando...") {
        // Errors are only logged, so a call before the overlay views are set up does not throw.
        try {
            if (mostrar) {
                loadingOverlay.visibility = View.VISIBLE
                textViewLoadingMessage.text = mensaje
                logOperacion("Loading mostrado", mensaje)
            } else {
                loadingOverlay.visibility = View.GONE
                logOperacion("Loading ocultado")
            }
        } catch (e: Exception) {
            logError("Mostrar Loading", e.message.toString())
        }
    }

    // Deshabilitar/habilitar controles principales
    private fun deshabilitarControles(deshabilitar: Boolean) {
        // Disables every child of the radio group one by one, because disabling the group itself
        // does not disable its buttons. The alpha gives the visual cue.
        try {
            // Deshabilitar todos los radio buttons
            for (i in 0 until radioGroup.childCount) {
                radioGroup.getChildAt(i).isEnabled = !deshabilitar
            }

            // Deshabilitar botón imprimir
            buttonImprimir.isEnabled = !deshabilitar

            // Cambiar la apariencia visual
            val alpha = if (deshabilitar) 0.5f else 1.0f
            radioGroup.alpha = alpha
            buttonImprimir.alpha = alpha

            logOperacion("Controles ${if (deshabilitar) "deshabilitados" else "habilitados"}")

        } catch (e: Exception) {
            logError("Deshabilitar controles", e.message.toString())
        }
    }

    // Configurar listener del RadioGroup
    private fun configurarRadioGroupListener() {
        logOperacion("Configurando RadioGroup listener")

        // Ignores changes while loading and re-selections of the report already shown. A permitted
        // new choice goes to the cache.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val nombreInforme = obtenerNombreInforme(checkedId)
            debugLog("📻 RadioGroup cambió a: $checkedId ($nombreInforme)")

            // SI HAY UN INFORME CARGANDO, IGNORAR CAMBIOS
            if (isLoadingInforme) {
                debugLog("⏳ Ignorando cambio, hay carga en progreso")
                return@setOnCheckedChangeListener
            }

            // SI ES EL MISMO INFORME QUE YA ESTÁ MOSTRADO, NO HACER NADA
            if (checkedId == informeActualMostrado) {
                debugLog("✅ Informe $nombreInforme ya está mostrado")
                return@setOnCheckedChangeListener
            }

            // Validar permisos antes de cambiar
            if (Globales.esSAM4S() && !verificarPermisoParaInforme(checkedId)) {
                logOperacion("Permiso denegado para informe", nombreInforme)
                mostrarMensajePermisoInforme(checkedId)
                // Detaching the listener first keeps group.check from firing this handler again
                // and looping on the denied choice. The listener is reattached 50 ms later on the
                // main looper.
                group.setOnCheckedChangeListener(null)
                group.check(informeActualMostrado)
                Handler(Looper.getMainLooper()).postDelayed({
                    configurarRadioGroupListener()
                }, 50)
                return@setOnCheckedChangeListener
            }

            // CAMBIAR INFORME DESDE CACHÉ
            informePendienteCarga = checkedId
            // informePendienteCarga is recorded before the switch, so a fallback load started
            // inside it can tell whether its result is still wanted.
            cambiarAInformeCacheado(checkedId, nombreInforme)
        }
    }

    // Cambiar a informe desde caché
    private fun cambiarAInformeCacheado(informeId: Int, nombreInforme: String) {
        logOperacion("Cambiando a informe cacheado", nombreInforme)

        // A missing key and an empty list are different cases. An empty cached list is shown with
        // a "no data" toast, while a missing key triggers a query.
        val itemsEnCache = informesCache[informeId]

        if (itemsEnCache != null) {
            debugLog("✅ Datos encontrados en caché: ${itemsEnCache.size} items")

            // Actualizar datos
            informeItems = itemsEnCache
            adapter.setItems(itemsEnCache)
            informeActualMostrado = informeId

            // Mostrar mensaje si no hay datos
            if (itemsEnCache.isEmpty()) {
                Toast.makeText(this, getString(R.string.informe_no_tiene_datos), Toast.LENGTH_SHORT).show()
            }

            logExito("Informe mostrado desde caché", "$nombreInforme - ${itemsEnCache.size} items")

        } else {
            // Si por alguna razón no está en caché, cargarlo (fallback)
            logOperacion("Datos no en caché, cargando...", nombreInforme)
            // Reached only when a report has no cache entry.
            cargarInformeSinCache(informeId, nombreInforme)
        }
    }

    // FUNCIÓN FALLBACK: Cargar sin caché
    private fun cargarInformeSinCache(informeId: Int, nombreInforme: String) {
        // Loads one report the same way as the pre-load but shows progress for it alone. The
        // result is cached whether or not the selection has changed.
        isLoadingInforme = true
        mostrarLoading(true, "Cargando $nombreInforme...")
        deshabilitarControles(true)

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val items = cargarDatosInforme(informeId)

                // Guardar en caché para futuras veces
                informesCache[informeId] = items

                // The items go on screen only if this is still the requested report.
                if (informePendienteCarga == informeId) {
                    withContext(Dispatchers.Main) {
                        debugLog("=== MOSTRANDO INFORME CARGADO ===")
                        debugLog("Informe: $nombreInforme | Items: ${items.size}")

                        if (items.isEmpty()) {
                            logOperacion("Informe vacío", nombreInforme)
                            Toast.makeText(
                                this@InformesSam4sActivity,
                                getString(R.string.informe_no_tiene_datos),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            logExito("Informe cargado con datos", "$nombreInforme - ${items.size} items")
                        }

                        informeItems = items
                        adapter.setItems(items)
                        informeActualMostrado = informeId

                        mostrarLoading(false)
                        deshabilitarControles(false)
                        isLoadingInforme = false  // Resetear flag

                        logExito("UI desbloqueada", "Informe $nombreInforme mostrado correctamente")
                    }
                } else {
                    debugLog("⚠️ Informe cargado pero ya cambió la selección")
                }

            } catch (e: Exception) {
                logError("Carga de informe", e.message.toString())
                withContext(Dispatchers.Main) {
                    // On failure the error is appended to the overlay text and left visible for 2
                    // s. Only then are the overlay hidden, the controls unlocked and the flag
                    // cleared.
                    val currentLoadingMessage = textViewLoadingMessage.text.toString()
                    textViewLoadingMessage.text = "$currentLoadingMessage\n❌ Error: ${e.message}"

                    Handler(Looper.getMainLooper()).postDelayed({
                        mostrarLoading(false)
                        deshabilitarControles(false)
                        isLoadingInforme = false  // Resetear flag

                        Toast.makeText(
                            this@InformesSam4sActivity,
                            "Error cargando informe: ${e.message}",
                            Toast.LENGTH_SHORT
                        ).show()

                    }, 2000)
                }
            }
        }
    }

    /**
     * Short names are used in logs and progress text. mostrarMensajePermisoInforme has its own
     * longer labels.
     */
    private fun obtenerNombreInforme(radioId: Int): String {
        return when(radioId) {
            R.id.radioInformeFinanciero -> "Financiero"
            R.id.radioInforme1 -> "Ventas x Depto"
            R.id.radioInforme2 -> "Cajeros"
            R.id.radioInforme3 -> "Horarios"
            R.id.radioInforme4 -> "Alícuotas IVA"
            else -> "Desconocido($radioId)"
        }
    }

    /**
     * Off the esSAM4S path every report is allowed. On it, each radio id needs its own permission
     * key, and an unknown id is allowed.
     */
    private fun verificarPermisoParaInforme(checkedId: Int): Boolean {
        if (!Globales.esSAM4S()) return true

        val necesitaPermiso = when(checkedId) {
            R.id.radioInformeFinanciero -> "INFORME_FINANCIERO"
            R.id.radioInforme1 -> "INFORME_VENTAS"
            R.id.radioInforme2 -> "INFORME_CUENTAS"
            R.id.radioInforme3 -> "INFORME_SCHEDULES"
            R.id.radioInforme4 -> "INFORME_SALES_PRODUCT"
            else -> return true
        }

        val tienePermiso = PermissionHelper.hasPermission(this, necesitaPermiso)
        logOperacion("Verificación permisos", "Informe: ${obtenerNombreInforme(checkedId)} | Permiso: $tienePermiso")
        return tienePermiso
    }

    /**
     * Shows the long report label to the user; unknown ids read as "este informe".
     */
    private fun mostrarMensajePermisoInforme(checkedId: Int) {
        val nombreInforme = when(checkedId) {
            R.id.radioInformeFinanciero -> "Informe Financiero"
            R.id.radioInforme1 -> "Ventas por Departamento"
            R.id.radioInforme2 -> "Informe de Cajeros"
            R.id.radioInforme3 -> "Informe de Horarios"
            R.id.radioInforme4 -> "Ventas por Alícuotas de IVA"
            else -> "este informe"
        }

        logOperacion("Mostrando mensaje sin permisos", nombreInforme)
        PermissionHelper.showNoPermissionForReport(this, nombreInforme)
    }

    /**
     * Each key press takes two hops: handlerKey logs it and reposts the code to handlerKeyOff with
     * a 50 ms delay, and handlerKeyOff calls handleKeyPress. Both accept only codes 1 to 48 and
     * only when esSAM4S() is true.
     */
    private fun initSAM4SHandlers() {
        logOperacion("Inicializando handlers SAM4S")

        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 && msg.arg1 < MAX_KEY) {
                        // Pads to two digits, so code 9 becomes "09", the form handleKeyPress
                        // matches on.
                        val keyVal = String.format("%02d", msg.arg1)
                        debugLog("🔑 Tecla presionada: $keyVal")

                        val m: Message = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0)
                        handlerKeyOff.sendMessageDelayed(m, 50)
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 && msg.arg1 < MAX_KEY) {
                        val keyVal = String.format("%02d", msg.arg1)
                        handleKeyPress(keyVal)
                    }
                }
            }
        }

        logExito("Handlers SAM4S inicializados")
    }

    private fun handleKeyPress(keyVal: String) {
        debugLog("🎮 Procesando tecla SAM4S: $keyVal")
        // Only five codes do anything; all other valid codes are logged and ignored.
        when (keyVal) {
            "09" -> executeCardAction()
            "21" -> navegarArribaRadioGroup()
            "22" -> navegarAbajoRadioGroup()
            "23" -> onBackPressed()
            "24" -> tabToNextView()
        }
    }

    /**
     * Moves the selection one report up through radioGroup.check, which fires the radio listener
     * and switches the report. From the first report it moves focus to the print button instead.
     * With no matching selection (index -1) nothing happens.
     */
    private fun navegarArribaRadioGroup() {
        if (!Globales.esSAM4S()) return

        // NO PERMITIR NAVEGACIÓN SI HAY UN INFORME CARGANDO
        if (isLoadingInforme) {
            logOperacion("Navegación arriba cancelada", "Hay un informe cargándose")
            return
        }

        try {
            val currentChecked = radioGroup.checkedRadioButtonId
            val radioOrder = listOf(
                R.id.radioInformeFinanciero,
                R.id.radioInforme1,
                R.id.radioInforme2,
                R.id.radioInforme3,
                R.id.radioInforme4
            )

            val currentIndex = radioOrder.indexOf(currentChecked)
            logOperacion("Navegando arriba", "Índice actual: $currentIndex")

            // index > 0 picks the previous report. From index 2 it checks radioOrder[1], the
            // departments report.
            if (currentIndex > 0) {
                val previousRadioId = radioOrder[currentIndex - 1]
                radioGroup.check(previousRadioId)
                logExito("Navegación arriba", "Nuevo índice: ${currentIndex - 1}")
            } else if (currentIndex == 0) {
                buttonImprimir.requestFocus()
                logOperacion("Navegación arriba", "Foco a botón imprimir")
            }
        } catch (e: Exception) {
            logError("Navegación arriba", e.message.toString())
        }
    }

    /**
     * Moves the selection one report down. From the last report, or when no listed report is
     * checked, focus moves to the print button.
     */
    private fun navegarAbajoRadioGroup() {
        if (!Globales.esSAM4S()) return

        // NO PERMITIR NAVEGACIÓN SI HAY UN INFORME CARGANDO
        if (isLoadingInforme) {
            logOperacion("Navegación abajo cancelada", "Hay un informe cargándose")
            return
        }

        try {
            val currentChecked = radioGroup.checkedRadioButtonId
            val radioOrder = listOf(
                R.id.radioInformeFinanciero,
                R.id.radioInforme1,
                R.id.radioInforme2,
                R.id.radioInforme3,
                R.id.radioInforme4
            )

            val currentIndex = radioOrder.indexOf(currentChecked)
            logOperacion("Navegando abajo", "Índice actual: $currentIndex")

            if (currentIndex >= 0 && currentIndex < radioOrder.size - 1) {
                val nextRadioId = radioOrder[currentIndex + 1]
                radioGroup.check(nextRadioId)
                logExito("Navegación abajo", "Nuevo índice: ${currentIndex + 1}")
            } else {
                buttonImprimir.requestFocus()
                logOperacion("Navegación abajo", "Foco a botón imprimir")
            }

        } catch (e: Exception) {
            logError("Navegación abajo", e.message.toString())
        }
    }

    /**
     * What happens depends on focus. With a radio button focused, it checks permission and moves
     * to the print button. With the print button focused, it clicks it. Otherwise it focuses and
     * clicks the button. performClick runs the print button's own checks again.
     */
    private fun executeCardAction() {
        if (!Globales.esSAM4S()) return

        // NO PERMITIR SI HAY UN INFORME CARGANDO
        if (isLoadingInforme) {
            logOperacion("Acción CARD cancelada", "Hay un informe cargándose")
            return
        }

        try {
            val focusedView = currentFocus

            if (focusedView != null && isRadioButtonFocused(focusedView)) {
                if (Globales.esSAM4S()) {
                    val informeSeleccionado = informeActualMostrado
                    if (!verificarPermisoParaInforme(informeSeleccionado)) {
                        mostrarMensajePermisoInforme(informeSeleccionado)
                        return
                    }
                }

                buttonImprimir.requestFocus()
                logOperacion("CARD Action", "Navegando a botón imprimir")

            } else if (focusedView == buttonImprimir) {
                if (Globales.esSAM4S()) {
                    val informeSeleccionado = informeActualMostrado
                    if (!verificarPermisoParaInforme(informeSeleccionado)) {
                        mostrarMensajePermisoInforme(informeSeleccionado)
                        return
                    }
                }

                buttonImprimir.performClick()
                logOperacion("CARD Action", "Botón imprimir ejecutado")

            } else {
                buttonImprimir.requestFocus()
                buttonImprimir.performClick()
                logOperacion("CARD Action", "Acción por defecto - imprimir")
            }

        } catch (e: Exception) {
            logError("CARD Action", e.message.toString())
        }
    }

    /**
     * Matches only the five report button ids. The radio group itself and other views fall to the
     * default branch of executeCardAction.
     */
    private fun isRadioButtonFocused(view: View): Boolean {
        return when(view.id) {
            R.id.radioInformeFinanciero,
            R.id.radioInforme1,
            R.id.radioInforme2,
            R.id.radioInforme3,
            R.id.radioInforme4 -> true
            else -> false
        }
    }

    /**
     * Cycles focus through radioGroup, print button and list, wrapping to radioGroup after the
     * list. A focused view that is not one of these three, such as a single radio button, also
     * jumps to radioGroup.
     */
    private fun tabToNextView() {
        if (!Globales.esSAM4S()) return

        try {
            val focusedView = currentFocus ?: return

            // The list holds the group, not its buttons, so indexOf finds only the group itself.
            val focusableViews = arrayListOf<View>().apply {
                add(radioGroup)
                add(buttonImprimir)
                add(recyclerView)
            }

            val currentIndex = focusableViews.indexOf(focusedView)
            val nextView = if (currentIndex != -1 && currentIndex < focusableViews.size - 1) {
                focusableViews[currentIndex + 1]
            } else {
                focusableViews.firstOrNull()
            }

            nextView?.requestFocus()
            logOperacion("TAB", if (currentIndex == -1) "Volviendo al primer elemento" else "Navegado al siguiente elemento")

        } catch (e: Exception) {
            logError("TAB Navigation", e.message.toString())
        }
    }

    /**
     * Off the esSAM4S path it returns an empty string, so the ticket footer prints no cashier
     * line. Otherwise the session cashier, defaulting to 1, is formatted by CajerosHelper.
     */
    private fun obtenerNombreCajeroActual(): String {
        if (!Globales.esSAM4S()) return ""

        val sharedPref = getSharedPreferences("CajeroSession", Context.MODE_PRIVATE)
        val cajeroActual = sharedPref.getInt("cajero_actual", 1)
        return CajerosHelper.getNombreFormateado(this, cajeroActual)
    }

    /**
     * Runs on the background coroutine started by the print button, so every toast is posted with
     * runOnUiThread. After logging and a toast, an exception is rethrown for the caller's catch.
     */
    fun imprimirInformes() {
        logOperacion("=== INICIANDO IMPRESIÓN SAM4S ===")

        informeItems?.let { items ->
            if (items.isEmpty()) {
                logError("Impresión", "No hay datos para imprimir")
                runOnUiThread {
                    Toast.makeText(this, getString(R.string.no_hay_datos_para_imprimir), Toast.LENGTH_LONG).show()
                }
                return
            }

            logOperacion("Iniciando impresión", "${items.size} items")

            try {
                if (Globales.esSAM4S()) {
                    // Only a printer state of exactly 0 goes ahead. queState returns -1 when the
                    // query throws, so that case also stops here.
                    val estado = queState()
                    logOperacion("Estado impresora SAM4S", "Estado: $estado")

                    if (estado != 0) {
                        logError("Impresora SAM4S", "No está lista (estado: $estado)")
                        runOnUiThread {
                            Toast.makeText(this, getString(R.string.impresora_no_esta_lista, estado), Toast.LENGTH_LONG).show()
                        }
                        return
                    }
                }

                // The ticket title and layout come from informeActualMostrado, the same report
                // whose items are in informeItems.
                val nombreInforme = obtenerNombreInforme(informeActualMostrado)
                logOperacion("Imprimiendo informe", nombreInforme)

                if (Globales.esSAM4S()) {
                    logOperacion("Método impresión", "SAM4S nativo")
                    imprimirInformeSAM4S(nombreInforme, items)
                } else {
                    logOperacion("Método impresión", "Otros métodos")
                    imprimirConOtrosMetodos(nombreInforme, items)
                }

                logExito("Impresión completada exitosamente")

            } catch (e: Exception) {
                logError("Impresión general", e.message.toString())
                runOnUiThread {
                    Toast.makeText(this, getString(R.string.error_imprimiendo, e.message ?: ""), Toast.LENGTH_LONG).show()
                }
                throw e
            }
        } ?: run {
            logError("Impresión", "No hay datos para imprimir")
            runOnUiThread {
                Toast.makeText(this, getString(R.string.no_hay_datos_para_imprimir), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Builds the whole ticket inside one buffered session: header, a layout chosen by report, then
     * footer. The finally block always ends the session, which flushes whatever is buffered and
     * resets bold and alignment, even when a step throws.
     */
    private fun imprimirInformeSAM4S(nombreInforme: String, items: List<InformeCaja>) {
        logOperacion("Iniciando impresión SAM4S", nombreInforme)

        beginSam4sReportSession()
        try {
            // The font file must exist before any PtUtil call receives its path. copy does nothing
            // once the file is there.
            copy(PRINT_FONT)
            configurarEspaciadoSAM4S()

            // ENCABEZADO CONDENSADO
            imprimirTituloSAM4S(nombreInforme)
            imprimirEspacioSAM4S()

            // Prints the fantasy name when it is set and not blank, otherwise the company name. If
            // both are missing, no name line is printed.
            localPOS.nombreFantasia?.takeIf { it.isNotBlank() }?.let {
                imprimirLineaSAM4S(it, Gravity.CENTER)
            } ?: localPOS.razonSocial?.takeIf { it.isNotBlank() }?.let {
                imprimirLineaSAM4S(it, Gravity.CENTER)
            }
            imprimirEspacioMinimoSAM4S()

            imprimirLineaSAM4S("CUIT: ${localPOS.cuit}", Gravity.CENTER)
            imprimirEspacioSAM4S()

            val fecha = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date())
            imprimirLineaSAM4S(getString(R.string.fecha_dos_puntos, fecha), Gravity.CENTER)
            imprimirEspacioMinimoSAM4S()
            imprimirDivisorSAM4S()
            imprimirEspacioMinimoSAM4S()

            // Switches on the report on screen, not on the items, so each report keeps its own
            // column layout.
            when (informeActualMostrado) {
                R.id.radioInformeFinanciero -> {
                    val descTitulo = getString(R.string.descripcion_mayus)
                    val impTitulo = getString(R.string.importe_mayus)
                    imprimirTextoIzquierdaDerechaSAM4S(descTitulo, impTitulo)
                    imprimirEspacioMinimoSAM4S()
                    imprimirDivisorSAM4S()
                    imprimirEspacioMinimoSAM4S()

                    items.forEach { item ->
                        try {
                            val nombre = item.nombre ?: "Sin nombre"
                            // Names are cut to 18 characters (32 − 14), leaving room for the
                            // quantity in brackets and the amount on the same 32-column line.
                            val nombreCorto = nombre.take(numeroCaracteres - 14)
                            val total = Globales.formatearDecimales(item.total ?: 0.0)

                            imprimirTextoIzquierdaDerechaSAM4S("$nombreCorto (${item.cantidad ?: 0})", total)
                            imprimirEspacioMinimoSAM4S()
                        } catch (e: Exception) {
                            logError("Impresión item financiero", e.message.toString())
                        }
                    }
                }
                R.id.radioInforme1 -> {
                    logOperacion("Imprimiendo", "Ventas por Departamento")
                    imprimirLineaSAM4S("DEPARTAMENTO", Gravity.LEFT)
                    imprimirLineaSAM4S("CANT              TOTAL", Gravity.RIGHT)
                    imprimirEspacioMinimoSAM4S()
                    imprimirDivisorSAM4S()
                    imprimirEspacioMinimoSAM4S()

                    items.forEach { item ->
                        try {
                            // Department names are cut to 22 characters on their own line, with
                            // quantity and total on the next line.
                            val nombre = (item.nombre ?: "Sin nombre").take(22)
                            val cantidad = (item.cantidad ?: 0).toString()
                            val total = Globales.formatearDecimales(item.total ?: 0.0)

                            imprimirLineaSAM4S(nombre, Gravity.LEFT)
                            imprimirTextoIzquierdaDerechaSAM4S("Cant: $cantidad", total)
                            imprimirEspacioMinimoSAM4S()
                        } catch (e: Exception) {
                            logError("Impresión depto", e.message.toString())
                        }
                    }
                }
                R.id.radioInforme2 -> {
                    logOperacion("Imprimiendo", "Informe de Cajeros")

                    // Agrupar por cajero
                    val itemsPorCajero = mutableMapOf<String, MutableList<InformeCaja>>()

                    // The row name is split at the first " - ": "Ana - Venta" is filed under
                    // cashier "Ana" with concept "Venta". A name without the separator is used
                    // whole for both. Cashiers keep the order of first appearance because
                    // mutableMapOf keeps insertion order.
                    items.forEach { item ->
                        val nombreCajero = item.nombre?.substringBefore(" - ")?.trim() ?: "Sin cajero"
                        itemsPorCajero.getOrPut(nombreCajero) { mutableListOf() }.add(item)
                    }

                    // Imprimir por cada cajero
                    itemsPorCajero.forEach { (nombreCajero, itemsCajero) ->
                        // Encabezado del cajero
                        imprimirLineaSAM4S("━".repeat(numeroCaracteres), Gravity.LEFT)
                        imprimirEspacioMinimoSAM4S()

                        // With a session open, the cashier line goes out bold through the buffer.
                        // The PtUtil branch is used only when no session exists.
                        sam4sReportPrinter?.appendLine("CAJERO: $nombreCajero", Gravity.START, bold = true) ?: run {
                            PtUtil.setPrinterBold(true)
                            imprimirLineaSAM4S("CAJERO: $nombreCajero", Gravity.LEFT)
                            PtUtil.setPrinterBold(false)
                        }
                        imprimirEspacioMinimoSAM4S()

                        imprimirLineaSAM4S("━".repeat(numeroCaracteres), Gravity.LEFT)
                        imprimirEspacioMinimoSAM4S()

                        // Imprimir items del cajero
                        itemsCajero.forEach { item ->
                            try {
                                val concepto = item.nombre?.substringAfter(" - ")?.trim() ?: "Sin concepto"
                                val cantidad = (item.cantidad ?: 0)
                                val total = Globales.formatearDecimales(item.total ?: 0.0)

                                imprimirLineaSAM4S(concepto, Gravity.LEFT)
                                imprimirTextoIzquierdaDerechaSAM4S("Cant: $cantidad", total)
                                imprimirEspacioMinimoSAM4S()
                            } catch (e: Exception) {
                                logError("Impresión cajero item", e.message.toString())
                            }
                        }

                        // Espacio entre cajeros
                        imprimirEspacioSAM4S()
                    }
                }
                R.id.radioInforme3 -> {
                    logOperacion("Imprimiendo", "Informe de Horarios")
                    imprimirLineaSAM4S("HORARIO", Gravity.LEFT)
                    imprimirLineaSAM4S("CANT              TOTAL", Gravity.RIGHT)
                    imprimirEspacioMinimoSAM4S()
                    imprimirDivisorSAM4S()
                    imprimirEspacioMinimoSAM4S()

                    items.forEach { item ->
                        try {
                            // Padding to 15 only adds trailing spaces on a left-aligned line;
                            // longer names are not cut.
                            val nombre = (item.nombre ?: "Sin hora").padEnd(15)
                            val cantidad = (item.cantidad ?: 0).toString()
                            val total = Globales.formatearDecimales(item.total ?: 0.0)

                            imprimirLineaSAM4S(nombre, Gravity.LEFT)
                            imprimirTextoIzquierdaDerechaSAM4S("Cant: $cantidad", total)
                            imprimirEspacioMinimoSAM4S()
                        } catch (e: Exception) {
                            logError("Impresión horario", e.message.toString())
                        }
                    }
                }
                R.id.radioInforme4 -> {
                    logOperacion("Imprimiendo", "Alícuotas de IVA")
                    imprimirLineaSAM4S("Ventas Alícuotas de IVA:", Gravity.LEFT)
                    imprimirEspacioMinimoSAM4S()
                    val descripcionTitulo = getString(R.string.descripcion_mayus)
                    val importeTitulo = getString(R.string.importe_mayus)
                    imprimirTextoIzquierdaDerechaSAM4S(descripcionTitulo, importeTitulo)
                    imprimirEspacioMinimoSAM4S()
                    imprimirDivisorSAM4S()
                    imprimirEspacioMinimoSAM4S()

                    // ORGANIZACIÓN: Separar items por tipo
                    val itemsTotalNeto = items.filter { it.nombre?.startsWith("Total neto IVA ") == true }
                    // Rows are split by name prefix: "Total neto IVA …" first, then "IVA …" with a
                    // running sum, then everything else. The two prefixes cannot match the same
                    // name, because "Total neto IVA " does not start with "IVA ".
                    val itemsIvaDetalle = items.filter { it.nombre?.startsWith("IVA ") == true }
                    val otrosItems = items.filter { !itemsTotalNeto.contains(it) && !itemsIvaDetalle.contains(it) }

                    // 1. Imprimir totales netos
                    itemsTotalNeto.forEach { item ->
                        try {
                            val nombre = item.nombre ?: "Sin nombre"
                            val nombreFormateado = formatearNombreAlicuota(nombre, "Total neto IVA ")
                            val total = Globales.formatearDecimales(item.total ?: 0.0)
                            imprimirTextoIzquierdaDerechaSAM4S(nombreFormateado, total)
                            imprimirEspacioMinimoSAM4S()
                        } catch (e: Exception) {
                            logError("Impresión IVA", e.message.toString())
                        }
                    }

                    // 2. Imprimir IVA por alícuotas
                    var totalIva = 0.0
                    // totalIva adds the raw doubles, not the formatted strings. Rows "IVA 21"
                    // 210.0 and "IVA 10,5" 52.5 give a Total IVA line of 262.5 before formatting.
                    itemsIvaDetalle.forEach { item ->
                        try {
                            val nombre = item.nombre ?: "Sin nombre"
                            val nombreFormateado = formatearNombreAlicuota(nombre, "IVA ")
                            val total = Globales.formatearDecimales(item.total ?: 0.0)
                            totalIva += item.total ?: 0.0
                            imprimirTextoIzquierdaDerechaSAM4S(nombreFormateado, total)
                            imprimirEspacioMinimoSAM4S()
                        } catch (e: Exception) {
                            logError("Impresión IVA", e.message.toString())
                        }
                    }

                    // 3. Imprimir TOTAL IVA si hay datos
                    if (itemsIvaDetalle.isNotEmpty()) {
                        // The Total IVA line appears only when at least one "IVA " row exists.
                        val totalFormateado = Globales.formatearDecimales(totalIva)
                        imprimirTextoIzquierdaDerechaSAM4S(ajustarDescripcionSam4s("Total IVA"), totalFormateado)
                        imprimirEspacioMinimoSAM4S()
                    }

                    // 4. Imprimir otros items
                    otrosItems.forEach { item ->
                        try {
                            val nombre = item.nombre ?: "Sin nombre"
                            val nombreFormateado = ajustarDescripcionSam4s(nombre)
                            val total = Globales.formatearDecimales(item.total ?: 0.0)
                            imprimirTextoIzquierdaDerechaSAM4S(nombreFormateado, total)
                            imprimirEspacioMinimoSAM4S()
                        } catch (e: Exception) {
                            logError("Impresión IVA", e.message.toString())
                        }
                    }
                }
            }

            // PIE COMPACTO
            imprimirDivisorSAM4S()
            imprimirEspacioMinimoSAM4S()
            imprimirEspacioSAM4S()
            imprimirEspacioSAM4S()

            // The count is the number of report rows, not the quantities they hold.
            val cantidadItems = getString(R.string.cantidad_items, items.size)
            imprimirLineaSAM4S(cantidadItems, Gravity.CENTER)
            imprimirEspacioSAM4S()

            val nombreCajero = obtenerNombreCajeroActual()
            if (nombreCajero.isNotEmpty()) {
                imprimirLineaSAM4S("CAJERO: $nombreCajero", Gravity.RIGHT)
                logExito("Cajero impreso en informe", nombreCajero)
            }

            // Three blank lines end the ticket, fed while the session is still open.
            imprimirLineasSAM4S(3)
            logExito("Impresión SAM4S completada exitosamente")
        } catch (e: Exception) {
            logError("Impresión SAM4S", e.message.toString())
            throw e
        } finally {
            endSam4sReportSession()
        }
    }

    private fun configurarEspaciadoSAM4S() {
        try {
            // Failures are only logged, so printing carries on with the printer's current spacing.
            PtUtil.setPrinterLineSpace(12)
        } catch (e: Exception) {
            debugLog("Error configurando espaciado: ${e.message}")
        }
    }

    /**
     * Each helper below has the same two paths: buffer through sam4sReportPrinter when a session
     * is open, otherwise send PtUtil alignment and string commands directly. Every error is logged
     * and swallowed, so one bad line does not stop the ticket.
     */
    private fun imprimirLineaSAM4S(texto: String, gravity: Int = Gravity.LEFT) {
        try {
            // Gravity.RIGHT becomes Gravity.END here because gravedadToAlign maps only CENTER and
            // END. Without this step a right-aligned line would print left-aligned.
            sam4sReportPrinter?.let { printer ->
                val gravedad = when (gravity) {
                    Gravity.CENTER -> Gravity.CENTER
                    Gravity.RIGHT -> Gravity.END
                    else -> Gravity.START
                }
                printer.appendLine(texto, gravedad, bold = false)
            } ?: run {
                when(gravity) {
                    Gravity.CENTER -> PtUtil.setPrinterAlignType(1)
                    Gravity.RIGHT -> PtUtil.setPrinterAlignType(2)
                    else -> PtUtil.setPrinterAlignType(0)
                }
                PtUtil.printerString("$texto\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
                // The direct path sets alignment back to left after each line, so the next direct
                // call starts from left alignment.
                PtUtil.setPrinterAlignType(0)
            }
        } catch (e: Exception) {
            debugLog("Error imprimiendo línea: ${e.message}")
        }
    }

    private fun imprimirTituloSAM4S(texto: String) {
        try {
            // The closing setBold(false) flushes the bold title before turning bold off. Only the
            // title prints bold; the direct path also uses a font size two points larger.
            sam4sReportPrinter?.let { printer ->
                printer.setBold(true)
                printer.appendLine(texto.uppercase(Locale.ROOT), Gravity.CENTER, bold = true)
                printer.setBold(false)
            } ?: run {
                PtUtil.setPrinterBold(true)
                PtUtil.setPrinterAlignType(1)
                PtUtil.printerString("${texto.uppercase(Locale.ROOT)}\n", PRINT_SIZE + 2, getTtfPath(PRINT_FONT))
                PtUtil.setPrinterAlignType(0)
                PtUtil.setPrinterBold(false)
            }
        } catch (e: Exception) {
            debugLog("Error imprimiendo título: ${e.message}")
        }
    }

    private fun imprimirTextoIzquierdaDerechaSAM4S(izquierda: String, derecha: String) {
        try {
            // The gap fills the line to 32 columns. "Efectivo (3)" (12) and "1500,00" (7) get 13
            // spaces. When both sides together reach 32 or more, a single space is used and the
            // line runs past 32 characters.
            val espaciosNecesarios = numeroCaracteres - izquierda.length - derecha.length
            val espacios = if (espaciosNecesarios > 0) " ".repeat(espaciosNecesarios) else " "
            val texto = "$izquierda$espacios$derecha"
            sam4sReportPrinter?.let { printer ->
                printer.appendLine(texto, Gravity.START, bold = false)
            } ?: PtUtil.printerString("$texto\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
        } catch (e: Exception) {
            debugLog("Error imprimiendo texto izq-der: ${e.message}")
        }
    }

    private fun imprimirEspacioSAM4S() {
        // No-op: evita saltos de línea vacíos en el ticket.
    }

    private fun imprimirEspacioMinimoSAM4S() {
        // No-op: evita saltos de línea vacíos en el ticket.
    }

    /**
     * Cuts descriptions to 20 characters (32 − 12). The coerceAtLeast keeps the limit at no less
     * than 10 if the width is ever set below 22.
     */
    private fun ajustarDescripcionSam4s(descripcion: String): String {
        val limite = (numeroCaracteres - 12).coerceAtLeast(10)
        return if (descripcion.length > limite) descripcion.take(limite) else descripcion
    }

    /**
     * Rewrites the rate after the prefix. "IVA 21,00" reads as 21.0, which is whole, and becomes
     * "IVA 21". "IVA 10,5" becomes "IVA 10.50". A rate that does not parse as a number is kept as
     * written, and the result is then cut to 20 characters.
     */
    private fun formatearNombreAlicuota(nombreOriginal: String, prefijo: String): String {
        if (!nombreOriginal.startsWith(prefijo)) {
            return ajustarDescripcionSam4s(nombreOriginal)
        }

        var porcentaje = nombreOriginal.removePrefix(prefijo).trim()

        // Normalizar decimales (coma -> punto)
        val porcentajeNormalizado = porcentaje.replace(",", ".")

        // Convertir a número y detectar si es entero
        val numero = porcentajeNormalizado.toDoubleOrNull()
        if (numero != null) {
            porcentaje = if (numero % 1.0 == 0.0) {
                numero.toInt().toString()
            } else {
                // Locale.US forces a dot as the decimal mark whatever the device locale.
                String.format(Locale.US, "%.2f", numero)
            }
        }

        return ajustarDescripcionSam4s("$prefijo$porcentaje")
    }

    /**
     * The divider is 32 dashes, matching the ticket width.
     */
    private fun imprimirDivisorSAM4S() {
        try {
            val linea = "-".repeat(numeroCaracteres)
            sam4sReportPrinter?.let { printer ->
                printer.appendLine(linea, Gravity.START, bold = false)
            } ?: PtUtil.printerString("$linea\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
        } catch (e: Exception) {
            debugLog("Error imprimiendo divisor: ${e.message}")
        }
    }

    /**
     * Stops feeding blank lines after the first failure instead of trying the rest.
     */
    private fun imprimirLineasSAM4S(cantidad: Int) {
        repeat(cantidad) {
            try {
                sam4sReportPrinter?.appendBlankLine() ?: PtUtil.printerString("\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
            } catch (e: Exception) {
                debugLog("Error imprimiendo líneas: ${e.message}")
                return
            }
        }
    }

    private fun getTtfPath(name: String): String {
        return (filesDir.absolutePath + File.separator + "ttf" + File.separator + name)
    }

    /**
     * Copies the font from assets into filesDir/ttf only when the file is missing, using a 7 KB
     * buffer. mkdir creates one level, which is enough because filesDir already exists. On any
     * error the half-written file is deleted so the next call tries again.
     */
    private fun copy(name: String) {
        val fontPath = File(getTtfPath(name))
        if (!fontPath.parentFile.exists()) {
            fontPath.parentFile.mkdir()
        }
        try {
            if (!fontPath.exists()) {
                fontPath.createNewFile()
                val `is` = assets.open(name)
                val fos = FileOutputStream(fontPath)
                val buffer = ByteArray(7 * 1024)
                var len: Int
                while (`is`.read(buffer).also { len = it } > 0) {
                    fos.write(buffer, 0, len)
                }
                fos.close()
                `is`.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            fontPath.delete()
        }
    }

    /**
     * Returns -1 when the PtUtil query throws, and imprimirInformes treats that as not ready.
     */
    private fun queState(): Int {
        var quePrinterState: Int
        try {
            quePrinterState = PtUtil.quePrinterState()
            debugLog("Estado impresora queried: $quePrinterState")
        } catch (e: Exception) {
            debugLog("Error querying printer state: ${e.message}")
            e.printStackTrace()
            quePrinterState = -1
        }
        return quePrinterState
    }

    /**
     * Reuses an existing session instead of making a new one, so a nested begin does not drop
     * buffered text.
     */
    private fun beginSam4sReportSession() {
        if (sam4sReportPrinter == null) {
            sam4sReportPrinter = Sam4sTicketPrinter(getTtfPath(PRINT_FONT), PRINT_SIZE)
        }
    }

    /**
     * Clearing the field sends the imprimir* helpers back to direct PtUtil commands after the
     * ticket.
     */
    private fun endSam4sReportSession() {
        sam4sReportPrinter?.finish()
        sam4sReportPrinter = null
    }

    /**
     * Gathers ticket text in a buffer and sends it in one printerString call whenever bold or
     * alignment must change, at finish, or once 2 KB have built up. Text already buffered
     * therefore prints with the settings it was written under. The initialized flags make the
     * first call send both settings whatever the printer's prior state.
     */
    private inner class Sam4sTicketPrinter(
        private val fontPath: String,
        private val fontSize: Int
    ) {
        private val buffer = StringBuilder()
        private var currentAlign = 0
        private var currentBold = false
        private var alignInitialized = false
        private var boldInitialized = false

        /**
         * A centered bold line followed by a left plain line flushes the first line, then sends
         * bold off and alignment 0 before buffering the second.
         */
        fun appendLine(texto: String, gravedad: Int, bold: Boolean) {
            ensureState(gravedadToAlign(gravedad), bold)
            buffer.append(texto).append("\n")
            flushIfNeeded()
        }

        /**
         * Keeps the current settings, so a blank line never sends a command of its own.
         */
        fun appendBlankLine() {
            ensureState(currentAlign, currentBold)
            buffer.append("\n")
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

        /**
         * Both flush methods only empty the buffer. They are for code that must send its own
         * PtUtil command without older text printing after it.
         */
        fun flushBeforeExternalCommand() {
            flush()
        }

        fun flushPending() {
            flush()
        }

        /**
         * Flushes, then leaves the printer with bold off and left alignment. Alignment 0 is sent
         * even when no alignment was ever set in this session. The reset flags make a reused
         * instance send both settings again.
         */
        fun finish() {
            flush()
            if (boldInitialized && currentBold) {
                PtUtil.setPrinterBold(false)
            }
            if (!alignInitialized || currentAlign != 0) {
                PtUtil.setPrinterAlignType(0)
            }
            currentBold = false
            boldInitialized = false
            alignInitialized = false
            currentAlign = 0
        }

        /**
         * Bold is applied before alignment, and each command is preceded by a flush. A command is
         * sent only when the value differs from the last one sent, or on first use.
         */
        private fun ensureState(align: Int, bold: Boolean) {
            // Clamps to the three alignment codes, so 5 becomes 2 and −1 becomes 0.
            val safeAlign = align.coerceIn(0, 2)
            if (!boldInitialized || currentBold != bold) {
                flush()
                PtUtil.setPrinterBold(bold)
                currentBold = bold
                boldInitialized = true
            }
            if (!alignInitialized || currentAlign != safeAlign) {
                flush()
                PtUtil.setPrinterAlignType(safeAlign)
                currentAlign = safeAlign
                alignInitialized = true
            }
        }

        /**
         * Sends text once the buffer reaches 2048 characters, bounding the size of a single
         * printerString call.
         */
        private fun flushIfNeeded() {
            if (buffer.length >= 2048) {
                flush()
            }
        }

        private fun flush() {
            if (buffer.isNotEmpty()) {
                PtUtil.printerString(buffer.toString(), fontSize, fontPath)
                buffer.setLength(0)
            }
        }

        /**
         * Only CENTER and END have their own codes (1 and 2). Gravity.START, LEFT and anything
         * else map to 0.
         */
        private fun gravedadToAlign(gravedad: Int): Int {
            return when (gravedad) {
                Gravity.CENTER -> 1
                Gravity.END -> 2
                else -> 0
            }
        }
    }

    /**
     * Undoes what onResume set up. Each call has its own try because unregisterReceiver and
     * unbindService throw when the matching register or bind did not happen.
     */
    override fun onStop() {
        super.onStop()
        logOperacion("Activity onStop")

        loopPrintFlag = 0

        try {
            unregisterReceiver(IPosPrinterStatusListener)
        } catch (e: Exception) {
            logError("Unregister receiver", e.message.toString())
        }

        try {
            unbindService(connectService)
        } catch (e: Exception) {
            logError("Unbind service", e.message.toString())
        }

        logOperacion("Activity onStop completed")
    }

    override fun onDestroy() {
        // Cancels the Timer so its thread does not outlive the activity.
        timerComanderas.cancel()
        super.onDestroy()
    }

    /**
     * Looks for the configured printer whose id equals the "printer" preference. When none
     * matches, nothing prints and no message is shown.
     */
    private fun imprimirConOtrosMetodos(nombreInforme: String, items: List<InformeCaja>) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        var configImpresora: ImpresoraConfig? = null

        for (impresora in LocalPOS.getLocalPOS().impresoras) {
            if (impresora.id == sharedPreferences.getString("printer", "")) {
                configImpresora = impresora
                break
            }
        }

        if (configImpresora != null) {
            when (configImpresora.sTipo) {
                "iposprinter" -> {
                    logOperacion("Imprimiendo con IPosPrinter")
                }
                "generica1" -> {
                    logOperacion("Imprimiendo con impresora genérica")
                }
                "interna" -> {
                    // Hands the report name and items to VentaViewModel, which does the printing.
                    VentaViewModel.getVentaViewModel(application)
                        .imprimirInformeFinancieroClover(this@InformesSam4sActivity, nombreInforme, items)
                }
            }
        }
    }

    /**
     * Paints the print button with the theme's colorPrimary.
     */
    private fun cambiarColorTitulo() {
        val typedValue = TypedValue()
        theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
        buttonImprimir.setBackgroundColor(typedValue.data)
    }

    /**
     * Applies the flags only in admin or full-screen mode.
     */
    private fun hideSystemUI() {
        if (LocalPOS.getLocalPOS().modoAdmin || LocalPOS.getLocalPOS().pantallaCompleta) {
            window.decorView.systemUiVisibility = (
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            // Let the content always use fullscreen.
            window.decorView
                .setOnApplyWindowInsetsListener { _, insets ->
                    insets.replaceSystemWindowInsets(
                        0, 0, 0, 0)
                }
        }
    }

    /**
     * Reapplies the hidden-bars flags each time the window regains focus, for example after a
     * dialog closes, because the system can show the bars again meanwhile.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && (LocalPOS.getLocalPOS().modoAdmin || LocalPOS.getLocalPOS().pantallaCompleta)) {
            hideSystemUI()
        }
    }

    // ========== MÉTODOS IPOSPRINTER ==========

    private val IPosPrinterStatusListener: BroadcastReceiver = object : BroadcastReceiver() {
        // Runs on the main thread and only posts messages with no delay, so the handling itself
        // happens in iHandlerIntent. A null action is logged and dropped. Any unlisted action
        // posts MSG_TEST, which does nothing.
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (action == null) {
                Log.d(TAG, "IPosPrinterStatusListener onReceive action = null")
                return
            }
            Log.d(TAG, "IPosPrinterStatusListener action = $action")

            when (action) {
                PRINTER_NORMAL_ACTION -> {
                    handler?.sendEmptyMessageDelayed(MSG_IS_NORMAL, 0)
                }
                PRINTER_PAPERLESS_ACTION -> {
                    handler?.sendEmptyMessageDelayed(MSG_PAPER_LESS, 0)
                }
                PRINTER_PAPEREXISTS_ACTION -> {
                    handler?.sendEmptyMessageDelayed(MSG_PAPER_EXISTS, 0)
                }
                PRINTER_THP_HIGHTEMP_ACTION -> {
                    handler?.sendEmptyMessageDelayed(MSG_THP_HIGH_TEMP, 0)
                }
                PRINTER_THP_NORMALTEMP_ACTION -> {
                    handler?.sendEmptyMessageDelayed(MSG_THP_TEMP_NORMAL, 0)
                }
                PRINTER_MOTOR_HIGHTEMP_ACTION -> {
                    handler?.sendEmptyMessageDelayed(MSG_MOTOR_HIGH_TEMP, 0)
                }
                PRINTER_BUSY_ACTION -> {
                    handler?.sendEmptyMessageDelayed(MSG_IS_BUSY, 0)
                }
                PRINTER_CURRENT_TASK_PRINT_COMPLETE_ACTION -> {
                    handler?.sendEmptyMessageDelayed(MSG_CURRENT_TASK_PRINT_COMPLETE, 0)
                }
                // Only logs the package of the intent; no message is sent.
                GET_CUST_PRINTAPP_PACKAGENAME_ACTION -> {
                    val mPackageName = intent.getPackage()
                    Log.d(TAG, "*******GET_CUST_PRINTAPP_PACKAGENAME_ACTION：$action*****mPackageName:$mPackageName")
                }
                else -> {
                    handler?.sendEmptyMessageDelayed(MSG_TEST, 0)
                }
            }
        }
    }

    /**
     * Handles status messages on the handler's thread. MSG_IS_NORMAL reads the service status, and
     * the other states mostly show toasts.
     */
    private val iHandlerIntent = HandlerUtils.IHandlerIntent { msg ->
        when (msg.what) {
            MSG_TEST -> {}
            MSG_IS_NORMAL -> {
                getPrinterStatus()
            }
            MSG_IS_BUSY -> {
                Toast.makeText(this, R.string.printer_is_working, Toast.LENGTH_SHORT).show()
            }
            MSG_PAPER_LESS -> {
                loopPrintFlag = PRINTER_NORMAL
                Toast.makeText(this, R.string.out_of_paper, Toast.LENGTH_SHORT).show()
            }
            MSG_PAPER_EXISTS -> {
                Toast.makeText(this, R.string.exists_paper, Toast.LENGTH_SHORT).show()
            }
            MSG_THP_HIGH_TEMP -> {
                Toast.makeText(this, R.string.printer_high_temp_alarm, Toast.LENGTH_SHORT).show()
            }
            MSG_THP_TEMP_NORMAL -> {
            }
            MSG_MOTOR_HIGH_TEMP -> {
                loopPrintFlag = PRINTER_NORMAL
                Toast.makeText(this, R.string.motor_high_temp_alarm, Toast.LENGTH_SHORT).show()
                // After a motor over-temperature alarm, printerInit is scheduled 3 × 60 × 1000 =
                // 180000 ms (three minutes) later through MSG_MOTOR_HIGH_TEMP_INIT_PRINTER.
                handler?.sendEmptyMessageDelayed(MSG_MOTOR_HIGH_TEMP_INIT_PRINTER, (3 * 60 * 1000).toLong())
            }
            MSG_MOTOR_HIGH_TEMP_INIT_PRINTER -> printerInit()
            MSG_CURRENT_TASK_PRINT_COMPLETE -> {
                Toast.makeText(this, R.string.printer_current_task_print_complete, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Connects asynchronously after bindService in onResume. Until onServiceConnected runs,
     * mIPosPrinterService is null.
     */
    private val connectService: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            mIPosPrinterService = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            mIPosPrinterService = IPosPrinterService.Stub.asInterface(service)
        }

    }

    /**
     * The binder call runs on an IO coroutine tied to the activity lifecycle, so it is cancelled
     * with the activity.
     */
    fun printerInit() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                mIPosPrinterService!!.printerInit(callback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the status from the service into the shared companion field. A failed read, including
     * a null service, is logged and the last stored value is returned.
     */
    fun getPrinterStatus(): Int {
        Log.i(TAG, "***** printerStatus" + printerStatus)
        try {
            printerStatus = mIPosPrinterService!!.printerStatus
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "Error sin message")
            e.printStackTrace()
        }
        Log.i(TAG, "#### printerStatus" + printerStatus)
        return printerStatus
    }

    override fun onResume() {
        super.onResume()
        logOperacion("Activity onResume")

        // Binds by explicit package and action, so only that service package can answer.
        // connectService receives the result.
        val intent = Intent()
        intent.setPackage("com.iposprinter.iposprinterservice")
        intent.action = "com.iposprinter.iposprinterservice.IPosPrintService"
        bindService(intent, connectService, BIND_AUTO_CREATE)

        val filter = IntentFilter()
        filter.addAction(PRINTER_NORMAL_ACTION)
        filter.addAction(PRINTER_PAPERLESS_ACTION)
        filter.addAction(PRINTER_PAPEREXISTS_ACTION)
        filter.addAction(PRINTER_THP_HIGHTEMP_ACTION)
        filter.addAction(PRINTER_THP_NORMALTEMP_ACTION)
        filter.addAction(PRINTER_MOTOR_HIGHTEMP_ACTION)
        filter.addAction(PRINTER_BUSY_ACTION)
        filter.addAction(PRINTER_CURRENT_TASK_PRINT_COMPLETE_ACTION)
        filter.addAction(GET_CUST_PRINTAPP_PACKAGENAME_ACTION)
        // The receiver is registered on every resume and unregistered in onStop, keeping the two
        // calls paired.
        registerReceiver(IPosPrinterStatusListener, filter)

        Globales.esClover(this)

        if (Globales.esSAM4S()) {
            logOperacion("Configurando SAM4S")
            // Keeps the soft keyboard hidden and hides the system bars, since input on this path
            // comes from hardware keys.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            queState()
            // The listener receives a JSON array of {code, action} objects. Only key-up events
            // with code 1 to 48 are forwarded to handlerKey. A payload that is not valid JSON is
            // logged, and the objects after the failing one are skipped.
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    if (result.isNotEmpty()) {
                        try {
                            debugLog("🔍 SAM4S Scan result: $result")
                            val rev = JSONArray(result)
                            for (i in 0 until rev.length()) {
                                val obj = rev.getJSONObject(i)
                                val keyCode = obj.getInt("code")
                                val keyAction = obj.getInt("action")
                                // A key-down event, or a code of 0 or 49 and above, is dropped
                                // here. Each accepted key goes through the two handlers exactly
                                // once.
                                if (keyCode in 1 until MAX_KEY && keyAction == KEY_UP) {
                                    debugLog("🎯 SAM4S Key detected: $keyCode (action: $keyAction)")
                                    val m = handlerKey.obtainMessage(MSG_KEY_NUMBER, keyCode, 0)
                                    handlerKey.sendMessage(m)
                                }
                            }
                        } catch (e: JSONException) {
                            logError("SAM4S JSON parsing", e.message.toString())
                        }
                    }
                }
            })
            logExito("SAM4S configurado correctamente")
        }
    }
}
