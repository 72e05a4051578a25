/*
 * Shows cash-register reports for the open register in a list and prints the one on screen.
 * Choosing a spinner entry runs one of several CajasDao queries on a background coroutine, then
 * hands the rows to the adapter and to informeItems on the UI thread. The print button runs
 * imprimirInformes off the main thread, which reads the saved printer preference and sends
 * informeItems to the matching printer path. onResume binds the printer service and registers a
 * status receiver whose broadcasts go through handler to iHandlerIntent, and onStop undoes both.
 * On devices where Globales.esSAM4S() holds, key events from PtUtil pass through handlerKey, then
 * handlerKeyOff, then handleKeyPress.
 */
package com.belnerel.express.caja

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
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.esc.PrinterHelper
import com.google.android.material.appbar.MaterialToolbar
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.database.CajasDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.InformeCaja
import com.belnerel.express.facturaelectronica.HandlerUtils
import com.belnerel.express.impresoras.Impresoras
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.VentasTabletActivity

import java.util.Timer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Setup that later callbacks depend on happens in onCreate: handler, handlerKey and handlerKeyOff
 * must exist before onResume registers the receiver and the key listener that use them.
 */
class InformesActivity : AppCompatActivity() {

    /**
     * Created once in onCreate. It only gets new rows through setItems on the UI thread, after a
     * spinner query is accepted.
     */
    lateinit var adapter: InformesListAdapter
    lateinit var cajasDao: CajasDao
    /**
     * Rows of the last accepted report. Stays null until the first query finishes, and
     * imprimirInformes passes it on as it is, including null.
     */
    var informeItems: List<InformeCaja>? = null
    /**
     * Counter for report loads, raised on the main thread at each selection. Example: choosing
     * entry 1 captures carga 1, and choosing entry 5 before that query ends captures carga 2. When
     * the first result arrives, 1 != 2, so it is dropped.
     */
    private var cargaInforme = 0
    /**
     * Remote callback that only logs results. It is handed to printerInit and to the Impresoras
     * object used by the "iposprinter" path.
     */
    private var callback: IPosPrinterCallback? = null
    /**
     * Set by connectService once the binding from onResume connects, and cleared on disconnect. It
     * is null until then, so a print started before the connection passes null on.
     */
    private var mIPosPrinterService: IPosPrinterService? = null
    /**
     * Reset to DEFAULT_LOOP_PRINT in onStop, on a paper-out message and on a motor
     * high-temperature message.
     */
    private var loopPrintFlag = 0
    /**
     * Built in onCreate around iHandlerIntent. The status receiver uses it with !!, and that works
     * because onCreate runs before onResume registers the receiver.
     */
    private var handler: HandlerUtils.MyHandler? = null
    private var localPOS = LocalPOS.getLocalPOS()
    /**
     * Cancelled in onDestroy so its thread does not outlive the activity.
     */
    val timerComanderas = Timer()
    /**
     * First stage of the key path. It reposts each accepted key to handlerKeyOff with a 50 ms
     * delay.
     */
    private lateinit var handlerKey: Handler
    /**
     * Second stage of the key path. It turns the key code into a two-digit string for
     * handleKeyPress.
     */
    private lateinit var handlerKeyOff: Handler

    /**
     * Overwritten with the open register's id each time a report loads, from the background
     * coroutine.
     */
    var idcaja = ""

    /**
     * Hides the soft keyboard for the view that has focus. Does nothing when no view has focus.
     */
    private fun ocultarTeclado() {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Clears the scan listener so key events stop reaching this screen's handlers while it is in
     * the background. onResume installs the listener again.
     */
    override fun onPause() {
        super.onPause()
        ocultarTeclado()

        // SAM4S - Resetear callback al salir
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }
    }

    /**
     * The order matters: the theme is set before setContentView, the toolbar is set after the
     * layout exists, and the key handlers are created before onResume can deliver key messages.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Globales.setearTema(this)
        // The chosen theme has a window action bar; this screen sets its own toolbar as the bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_informes)
        setSupportActionBar(findViewById(R.id.toolbar))
        hideSystemUI()

        // SAM4S - Habilitar soporte para teclado físico
        if (Globales.esSAM4S()) {
            // The soft keyboard is kept hidden because this mode is driven by physical keys.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            if (Globales.esSAM4S()) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
        }

        // SAM4S - Inicializar PtUtil previamente en pantallas Activity
        if (Globales.esSAM4S()) {
            // Initialised here so the device utility is ready before onResume attaches the scan
            // listener.
            PtUtil.init()
        }

        findViewById<MaterialToolbar>(R.id.topAppBar)
            .setNavigationOnClickListener {
                onBackPressed()
            }
        localPOS = LocalPOS.getLocalPOS()
        // Throws if getDatabase returns null, so the screen cannot open without the database.
        val db = ExpressRoomDatabase.getDatabase(this@InformesActivity)!!
        cajasDao = db.cajasDao()
        // The list is empty until the spinner's first selection event loads a report.
        adapter = InformesListAdapter(context = this@InformesActivity)
        findViewById<RecyclerView>(R.id.recyclerViewInformes).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerViewInformes).layoutManager =
            LinearLayoutManager(this@InformesActivity)
        // Printing starts here, and also from executeCardAction, which clicks this button.
        findViewById<Button>(R.id.buttonImprimirInformes).setOnClickListener {
            Globales.showAnimacion(
                this@InformesActivity,
                "printing",
                true
            )
            // Runs on GlobalScope, which is not tied to the activity's lifecycle, so a print job
            // keeps going if the screen closes.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val startTime = System.currentTimeMillis()
                    try {
                        // A failing print is only logged. The animation is still hidden by the
                        // finally block.
                        imprimirInformes()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val elapsedTime = System.currentTimeMillis() - startTime
                    // Keeps the printing animation visible for at least 1.5 s. Example: a print
                    // that takes 400 ms waits another 1100 ms, while one that takes 2000 ms does
                    // not wait.
                    if (elapsedTime < 1500) {
                        delay(1500 - elapsedTime)
                    }
                } finally {
                    // Hiding the animation touches views, so it switches to the main thread.
                    withContext(Dispatchers.Main) {
                        Globales.showAnimacion(
                            this@InformesActivity,
                            "printing",
                            false
                        )
                    }
                }
            }
        }
        // Android spinners report their initial selection once laid out, so this listener also
        // fills the list the first time without user input.
        findViewById<Spinner>(R.id.spinnerReports).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Each selection re-reads the open cash register and replaces informeItems.
                    // The print button prints the report the adapter is showing; a query
                    // superseded by a newer selection is discarded.
                    val carga = ++cargaInforme
                    // Uses lifecycleScope, so a query still running is cancelled when the activity
                    // is destroyed.
                    lifecycleScope.launch(Dispatchers.IO) {
                        // This local shadows the field. The field is written only on the UI
                        // thread, at the accept check below.
                        var informeItems: List<InformeCaja>? = null
                        idcaja = Globales.obtenerCajaAbierta(this@InformesActivity)
                        // Looked up for every report, but only position 6 uses it. A null register
                        // makes position 6 throw at caja!!, which ends this coroutine without
                        // updating the list.
                        val caja = cajasDao.traerCaja(idcaja)
                        // Each position matches an entry in the spinner's order. A position not
                        // listed leaves informeItems null, so the list and the field stay as they
                        // were.
                        when (position) {
                            0 -> {
                                // Label strings are resolved here in the activity's locale and
                                // passed as query arguments, so the text they supply follows the
                                // device language.
                                informeItems = cajasDao.informeFinanciero(
                                    LocalPOS.getLocalPOS().idPV,
                                    idcaja,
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

                            1 -> {
                                informeItems = cajasDao.informe1(
                                    idPV = LocalPOS.getLocalPOS().idPV,
                                    idCaja = idcaja
                                )
                            }

                            2 -> {
                                informeItems = cajasDao.informe2(
                                    idPV = LocalPOS.getLocalPOS().idPV,
                                    idCaja = idcaja
                                )
                            }

                            3 -> {
                                // Position 3 runs no query. Its empty list clears the screen and
                                // makes informeItems empty.
                                informeItems = emptyList()
                            }

                            4 -> {
                                informeItems = cajasDao.informe4(
                                    idPV = LocalPOS.getLocalPOS().idPV,
                                    idCaja = idcaja
                                )
                            }

                            5 -> {
                                informeItems = cajasDao.informe5(
                                    LocalPOS.getLocalPOS().idPV,
                                    idcaja,
                                    getString(R.string.trad_anulados),
                                    getString(R.string.trad_devoluciones_notas_de_credito),
                                    getString(R.string.trad_lineas_eliminadas)
                                )
                            }

                            6 -> {
                                // This report is filtered by the register's start time (finicio)
                                // rather than by idcaja, unlike the others.
                                informeItems = cajasDao.informe6(
                                    LocalPOS.getLocalPOS().idPV,
                                    caja!!.finicio,
                                    getString(R.string.trad_total_neto_iva),
                                    getString(R.string.iva),
                                    getString(R.string.trad_i_interno)
                                )
                            }

                            7 -> {
                                informeItems = cajasDao.informe7(
                                    idPV = LocalPOS.getLocalPOS().idPV,
                                    idCaja = idcaja
                                )
                            }
                        }
                        // Copied into a val so the UI-thread lambda reads a fixed value.
                        val resultado = informeItems
                        runOnUiThread {
                            // The result is applied only if it is not null and no newer selection
                            // has raised cargaInforme since this load began.
                            if (resultado != null && carga == cargaInforme) {
                                this@InformesActivity.informeItems = resultado
                                adapter.setItems(resultado)
                            }
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        // Fills LocalPOS.getLocalPOS().impresoras, the list imprimirInformes searches for the
        // saved printer id.
        LocalPOS.getLocalPOS().cargarImpresoras(this@InformesActivity)
        LocalPOS.getLocalPOS().cargarCAEA(this@InformesActivity)
        if (Globales.esClover(this@InformesActivity)) {
            LocalPOS.getLocalPOS().obtenerImpresorasClover(this@InformesActivity)
        }
        // All printer-status broadcasts reach iHandlerIntent through this handler.
        handler = HandlerUtils.MyHandler(iHandlerIntent)
        // Its methods only log what the printer service returns.
        callback = object : IPosPrinterCallback.Stub() {
            @Throws(RemoteException::class)
            override fun onRunResult(isSuccess: Boolean) {
                Log.i("LOGEXPRESS", "result:$isSuccess\n")
            }

            @Throws(RemoteException::class)
            override fun onReturnString(value: String) {
                Log.i("LOGEXPRESS", "result:$value\n")
            }
        }

        // Runs after setContentView, because it looks up the print button.
        cambiarColorTitulo()

        // Inicializar handlerKey
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                        if (Globales.esSAM4S()) {
                            val key = msg.arg1
                            if (key >= 1 || key < MAX_KEY) {
                                val str = String.format("%02d", msg.arg1)
                                val tmpMsg = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, key, 0)
                                // obtainMessage carries the key code in arg1. The 50 ms delay is
                                // the only delay on this path.
                                handlerKeyOff.sendMessageDelayed(tmpMsg, 50)
                            }
                        }
                    }
                }
            }
        }

        // Inicializar handlerKeyOff
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                        if (Globales.esSAM4S()) {
                            val key = msg.arg1
                            if (key >= 1 || key < MAX_KEY) {
                                val str = String.format("%02d", msg.arg1)
                                handleKeyPress(str)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives two-digit key strings from handlerKeyOff. Any code other than the five listed is
     * ignored. Example: a released key with code 22 arrives as "22" and scrolls the list down.
     */
    private fun handleKeyPress(keyVal: String) {
        when (keyVal) {
            "23" -> { // BACK → Cerrar actividad
                onBackPressed()
            }

            "21" -> { // UP → Card anterior (item arriba)
                itemArriba()
            }

            "22" -> { // DOWN → Card siguiente (item abajo)
                itemAbajo()
            }

            "24" -> { // TAB → Siguiente vista (focus)
                tabToNextView()
            }

            "09" -> { // → Imprimir
                executeCardAction()
            }
        }
    }

    /**
     * Scrolls the list up by a fixed 200 px instead of moving one item. The amount is in raw
     * pixels, so it covers more items on lower-density screens.
     */
    private fun itemArriba() {
        if (!Globales.esSAM4S()) return
        try {
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewInformes)
            if (recyclerView != null) {
                recyclerView.smoothScrollBy(0, -200)
                Log.d("IPosPrinterTestDemo", "Scroll hacia arriba ejecutado en RecyclerView")
            } else {
                Log.d("IPosPrinterTestDemo", "No se encontró RecyclerView para hacer scroll")
            }
        } catch (e: Exception) {
            Log.e("IPosPrinterTestDemo", "Error en itemArriba: ${e.message}")
        }
    }

    /**
     * Same as itemArriba, but scrolls 200 px down.
     */
    private fun itemAbajo() {
        if (!Globales.esSAM4S()) return
        try {
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewInformes)
            if (recyclerView != null) {
                recyclerView.smoothScrollBy(0, 200)
                Log.d("IPosPrinterTestDemo", "Scroll hacia abajo ejecutado en RecyclerView")
            } else {
                Log.d("IPosPrinterTestDemo", "No se encontró RecyclerView para hacer scroll")
            }
        } catch (e: Exception) {
            Log.e("IPosPrinterTestDemo", "Error en itemAbajo: ${e.message}")
        }
    }

    /**
     * performClick takes the same path as a touch, including the minimum 1.5 s animation and the
     * background print.
     */
    private fun executeCardAction() {
        if (!Globales.esSAM4S()) return
        try {
            // Disparar el botón de imprimir informes
            val printButton = findViewById<android.widget.Button>(R.id.buttonImprimirInformes)
            printButton?.performClick()
            Log.d("IPosPrinterTestDemo", "ExecuteCardAction: Botón imprimir informes ejecutado")
        } catch (e: Exception) {
            Log.e("IPosPrinterTestDemo", "Error en executeCardAction: ${e.message}")
        }
    }

    /**
     * First follows the focused view's nextFocusForwardId. If there is none, it walks every
     * visible, enabled, focusable view in tree order and moves one step forward, wrapping to the
     * first view.
     */
    private fun tabToNextView() {
        if (!Globales.esSAM4S()) return
        try {
            // Nothing happens when no view has focus.
            val currentFocus = currentFocus ?: return

            // Obtener el siguiente elemento focusable usando nextFocusForwardId
            val nextId = currentFocus.nextFocusForwardId
            if (nextId != View.NO_ID) {
                val nextView = findViewById<View>(nextId)
                // The id can point to a view that is missing or not focusable. In that case it
                // falls through to the tree walk.
                if (nextView != null && nextView.isFocusable) {
                    nextView.requestFocus()
                    Log.d("IPosPrinterTestDemo", "Tab: Navegado al siguiente elemento usando nextFocusForwardId")
                    return
                }
            }

            // Si no hay nextFocusForwardId definido, buscar el siguiente elemento focusable
            val rootView = window.decorView.rootView
            val focusableViews = mutableListOf<View>()
            findAllFocusableViews(rootView, focusableViews)

            if (focusableViews.isNotEmpty()) {
                // The index is -1 when the focused view did not pass the filter in
                // findAllFocusableViews. That case, like being on the last view, jumps to the
                // first view.
                val currentIndex = focusableViews.indexOf(currentFocus)
                if (currentIndex != -1 && currentIndex < focusableViews.size - 1) {
                    focusableViews[currentIndex + 1].requestFocus()
                    Log.d("IPosPrinterTestDemo", "Tab: Navegado al siguiente elemento en la lista de focusables")
                } else {
                    // Si estamos en el último elemento, volver al primero
                    focusableViews.firstOrNull()?.requestFocus()
                    Log.d("IPosPrinterTestDemo", "Tab: Volviendo al primer elemento focusable")
                }
            }
        } catch (e: Exception) {
            Log.e("IPosPrinterTestDemo", "Error en tabToNextView: ${e.message}")
        }
    }

    /**
     * Walks the view tree depth-first, adding a parent before its children. A focusable ViewGroup
     * and its focusable children are all added.
     */
    private fun findAllFocusableViews(view: View, result: MutableList<View>) {
        if (view.isFocusable && view.isShown && view.visibility == View.VISIBLE && view.isEnabled) {
            result.add(view)
        }

        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                findAllFocusableViews(view.getChildAt(i), result)
            }
        }
    }

    /**
     * Reads colorPrimary from the theme set by Globales.setearTema and paints the print button
     * with it. typedValue.data holds the colour because resolveAttribute is asked to resolve
     * references.
     */
    private fun cambiarColorTitulo() {
        val typedValue = TypedValue()
        theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
        val color = typedValue.data
        val butonImprimirInformes = findViewById<Button>(R.id.buttonImprimirInformes)
        butonImprimirInformes?.setBackgroundColor(color)
    }

    /**
     * Acts only in admin or full-screen mode. Zeroing the insets lets the content draw under the
     * hidden bars instead of leaving room for them.
     */
    private fun hideSystemUI() {
        if (LocalPOS.getLocalPOS().modoAdmin || LocalPOS.getLocalPOS().pantallaCompleta) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            window.decorView.setOnApplyWindowInsetsListener { _, insets ->
                insets.replaceSystemWindowInsets(0, 0, 0, 0)
            }
        }
    }

    /**
     * Android can clear the immersive flags while another window has focus, so they are set again
     * whenever this window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && (LocalPOS.getLocalPOS().modoAdmin || LocalPOS.getLocalPOS().pantallaCompleta)) {
            hideSystemUI()
        }
    }

    /**
     * Runs on the background coroutine started by the print button. It picks the configured
     * printer whose id equals the "printer" preference, copies its settings into locals, and calls
     * only the branch whose sTipo matches. With no match, sTipo stays "" and nothing is printed.
     */
    fun imprimirInformes() {
        Log.d("INFORMES", "imprimiendo")
        // Defaults used when no configured printer matches. A matching printer overwrites them.
        var spacing = "\n"
        var numPrintText = 40
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        var impresoraLocal: ImpresoraConfig? = null
        // Linear search. The first printer with a matching id wins.
        for (impresora in LocalPOS.getLocalPOS().impresoras) {
            if (impresora.id == prefs.getString("printer", "")) {
                impresoraLocal = impresora
                break
            }
        }
        var sTipo = ""
        var sPapel = ""
        var sConexion = ""
        var sNombre = ""
        var bAbrirCajonDeDinero = false
        var bEspaciosEnBlancoAlFinal = false
        var cantidadEspaciosEnBlancoAlFinal = 40
        var bUseImageQR = false
        var bPrintLogo = false
        if (impresoraLocal != null) { // selecciono impresora ya existente
            sTipo = impresoraLocal.sTipo
            sPapel = impresoraLocal.sPapel
            sConexion = impresoraLocal.sConexion
            // bOmitLineFeed turns the line-feed string into "", so line breaks are left to the
            // printer code.
            spacing = if (impresoraLocal.bOmitLineFeed) "" else "\n"
            bUseImageQR = impresoraLocal.bUseImageQR
            bPrintLogo = impresoraLocal.bPrintLogo
            bAbrirCajonDeDinero = impresoraLocal.bAbrirCajonDeDinero
            bEspaciosEnBlancoAlFinal = impresoraLocal.bEspaciosEnBlancoAlFinal
            cantidadEspaciosEnBlancoAlFinal = impresoraLocal.cantidadEspaciosEnBlancoAlFinal
            sNombre = impresoraLocal.sNombre
        }
        // The internal printer goes through VentaViewModel with the spinner's caption as the
        // report title and the current rows.
        if (sTipo == "interna") {
            val vm = VentaViewModel.getVentaViewModel(application)
            vm.imprimirInformeFinancieroClover(
                this@InformesActivity,
                findViewById<Spinner>(R.id.spinnerReports).selectedItem.toString(),
                informeItems
            )
        }
        if (sTipo == "iposprinter") {
            // Characters per line follow the paper width: "80mm" gives 42, and any other value,
            // including "", gives 32.
            numPrintText = when (sPapel) {
                "80mm" -> {
                    42
                }

                else -> {
                    32
                }
            }
            val impresoras = Impresoras()
            impresoras.context = this@InformesActivity
            impresoras.sImpresora = sTipo
            impresoras.sConexionImpresora = sConexion
            impresoras.lineFeed = spacing
            impresoras.imageQR = bUseImageQR
            impresoras.sAnchoImpresion = sPapel
            impresoras.numeroCaracteres = numPrintText
            impresoras.abrirCajonDeDinero = bAbrirCajonDeDinero
            impresoras.espaciosEnBlancoAlFinal = bEspaciosEnBlancoAlFinal
            impresoras.cantidadEspaciosEnBlancoAlFinal = cantidadEspaciosEnBlancoAlFinal
            // The bound service is passed as it is. It is null if onServiceConnected has not run
            // yet.
            impresoras.mIPosPrinterService = mIPosPrinterService
            impresoras.callback = callback
            impresoras.printLogo = bPrintLogo
            impresoras.imprimirInformeFinanciero(
                findViewById<Spinner>(R.id.spinnerReports).selectedItem.toString(),
                informeItems
            )
        }
        // This path clears connected, prints through Impresoras, then saves the job as a JSON file
        // and makes sure the spooler service is running.
        if (sTipo == "generica1") {
            numPrintText = when (sPapel) {
                "80mm" -> {
                    42
                }

                else -> {
                    32
                }
            }
            PrinterHelper(
                this@InformesActivity, "TP808"
            )
            val impresoras = Impresoras()
            impresoras.connected = false
            impresoras.context = this@InformesActivity
            impresoras.sImpresora = sTipo
            impresoras.sConexionImpresora = sConexion
            impresoras.lineFeed = spacing
            impresoras.imageQR = bUseImageQR
            impresoras.sAnchoImpresion = sPapel
            impresoras.numeroCaracteres = numPrintText
            impresoras.abrirCajonDeDinero = bAbrirCajonDeDinero
            impresoras.espaciosEnBlancoAlFinal = bEspaciosEnBlancoAlFinal
            impresoras.cantidadEspaciosEnBlancoAlFinal = cantidadEspaciosEnBlancoAlFinal
            impresoras.printLogo = bPrintLogo
            impresoras.imprimirInformeFinanciero(
                findViewById<Spinner>(R.id.spinnerReports).selectedItem.toString(),
                informeItems
            )
            // The file name is "impresion_" followed by Globales.nowString(), so each print gets
            // its own file.
            val nombre = "impresion_${Globales.nowString()}"
            val mensaje = getString(R.string.informe_financiero)
            impresoras.saveJSONToFile(
                nombre,
                mensaje,
                sNombre,
                "PV: ${LocalPOS.getLocalPOS().idPV}"
            )
            // Called after saveJSONToFile, so the spooler service is checked once the file has
            // been written.
            Globales.checkAndStartSpoolerService(this@InformesActivity)
        }
    }

    /**
     * Re-initialises the printer on a background coroutine. iHandlerIntent calls it three minutes
     * after a motor high-temperature alert. Only RemoteException is caught.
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
     * Refreshes the status held in VentasTabletActivity.printerStatus, which is shared with that
     * class, and returns it. If the call fails, the error is logged and the previous value is
     * returned. Called when the service reports a normal state.
     */
    fun getPrinterStatus(): Int {
        Log.i(
            "LOGEXPRESS",
            "***** printerStatus" + VentasTabletActivity.printerStatus
        )
        try {
            VentasTabletActivity.printerStatus = mIPosPrinterService!!.printerStatus
        } catch (e: Exception) {
            Log.e("LOGEXPRESS", e.message ?: "Error sin message")
            e.printStackTrace()
        }
        Log.i(
            "LOGEXPRESS",
            "#### printerStatus" + VentasTabletActivity.printerStatus
        )
        return VentasTabletActivity.printerStatus
    }

    /**
     * Holds the service interface only while the binding is connected.
     */
    private val connectService: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            mIPosPrinterService = IPosPrinterService.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mIPosPrinterService = null
        }
    }

    /**
     * Binds the printer service and registers the status receiver on every resume. onStop unbinds
     * and unregisters them. On SAM4S devices it also installs the key listener that onPause
     * removes.
     */
    override fun onResume() {
        super.onResume()
        Log.d("LOGEXPRESS", "activity onResume")
        val intent = Intent()
        // Package and action together make the intent explicit, which Android requires for
        // bindService.
        intent.setPackage("com.iposprinter.iposprinterservice")
        intent.action = "com.iposprinter.iposprinterservice.IPosPrintService"
        bindService(intent, connectService, BIND_AUTO_CREATE)
        // Covers every printer-service broadcast the receiver translates, plus the print-app
        // package action.
        val filter = IntentFilter()
        filter.addAction(PRINTER_NORMAL_ACTION)
        filter.addAction(PRINTER_PAPERLESS_ACTION)
        filter.addAction(PRINTER_PAPEREXISTS_ACTION)
        filter.addAction(PRINTER_THP_HIGHTEMP_ACTION)
        filter.addAction(PRINTER_THP_NORMALTEMP_ACTION)
        filter.addAction(PRINTER_MOTOR_HIGHTEMP_ACTION)
        filter.addAction(PRINTER_BUSY_ACTION)
        filter.addAction(PRINTER_CURRENT_TASK_PRINT_COMPLETE_ACTION)
        // Same string as GET_CUST_PRINTAPP_PACKAGENAME_ACTION, which the receiver matches.
        filter.addAction("android.print.action.CUST_PRINTAPP_PACKAGENAME")
        registerReceiver(IPosPrinterStatusListener, filter)

        if (Globales.esClover(this@InformesActivity)) {
        }

        if (Globales.esSAM4S()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            // SAM4S: setScanListener captura todas las teclas
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    // An empty result carries no events and is skipped before parsing.
                    if (result.isEmpty()) return
                    try {
                        val jsonArray = org.json.JSONArray(result)
                        for (i in 0 until jsonArray.length()) {
                            val keyEvent = jsonArray.getJSONObject(i)
                            val code = keyEvent.getInt("code")
                            val action = keyEvent.getInt("action") // 0=UP, 1=DOWN

                            // Keeping only releases makes each press act once, not once for the
                            // press and again for the release.
                            if (code > 0 && code < MAX_KEY && action == 0) { // Solo UP (action=0)
                                val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0)
                                handlerKey.sendMessage(msg)
                            }
                        }
                    } catch (e: org.json.JSONException) {
                        android.util.Log.e("AsignarCliente", "Error parsing JSON: ${e.message}")
                    }
                }
            })
        }
    }

    /**
     * Undoes the binding and receiver registration made in onResume.
     */
    override fun onStop() {
        super.onStop()
        loopPrintFlag = DEFAULT_LOOP_PRINT
        unregisterReceiver(IPosPrinterStatusListener)
        unbindService(connectService)
    }

    /**
     * Cancels the timer before the activity is torn down.
     */
    override fun onDestroy() {
        timerComanderas.cancel()
        super.onDestroy()
    }

    private fun sendDataToDefaultPrinter(textoToSend: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, textoToSend)
        intent.type = "text/plain"
        intent.setPackage("com.fidelier.posprinterdriver")
        startActivity(intent)
    }

    /**
     * Turns the status codes posted by IPosPrinterStatusListener into toasts, status reads or a
     * delayed printer restart. MSG_TEST and any code without a branch have no visible effect.
     */
    private val iHandlerIntent: HandlerUtils.IHandlerIntent = HandlerUtils.IHandlerIntent { intent ->
        when (intent.what) {
            MSG_TEST -> {}
            MSG_PAPER_LESS -> {
                loopPrintFlag = DEFAULT_LOOP_PRINT
                Toast.makeText(
                    this@InformesActivity,
                    R.string.out_of_paper,
                    Toast.LENGTH_SHORT
                ).show()
            }

            MSG_IS_BUSY -> Toast.makeText(
                this@InformesActivity,
                R.string.printer_is_working,
                Toast.LENGTH_SHORT
            ).show()

            MSG_IS_NORMAL -> {
                getPrinterStatus()
            }

            MSG_PAPER_EXISTS -> Toast.makeText(
                this@InformesActivity,
                R.string.exists_paper,
                Toast.LENGTH_SHORT
            ).show()

            MSG_THP_HIGH_TEMP -> Toast.makeText(
                this@InformesActivity,
                R.string.printer_high_temp_alarm,
                Toast.LENGTH_SHORT
            ).show()

            MSG_MOTOR_HIGH_TEMP -> {
                loopPrintFlag = DEFAULT_LOOP_PRINT
                Toast.makeText(
                    this@InformesActivity,
                    R.string.motor_high_temp_alarm,
                    Toast.LENGTH_SHORT
                ).show()
                // Schedules MSG_MOTOR_HIGH_TEMP_INIT_PRINTER after 3 × 60 × 1000 = 180000 ms,
                // which is three minutes, so the printer is re-initialised after it cools down.
                handler!!.sendEmptyMessageDelayed(MSG_MOTOR_HIGH_TEMP_INIT_PRINTER, 3 * 60 * 1000.toLong())
            }

            MSG_MOTOR_HIGH_TEMP_INIT_PRINTER -> printerInit()
            MSG_CURRENT_TASK_PRINT_COMPLETE -> Toast.makeText(
                this@InformesActivity,
                R.string.printer_current_task_print_complete,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    /**
     * Maps each printer-service action to a handler message with zero delay, so the work is done
     * through the handler's queue rather than inside onReceive. Each known action returns early.
     * Unknown actions fall through to MSG_TEST. MSG_THP_TEMP_NORMAL has no branch in
     * iHandlerIntent, so it has no visible effect.
     */
    private val IPosPrinterStatusListener: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (null == action) {
                Log.d(TAG, "IPosPrinterStatusListener onReceive action = null")
                return
            }
            Log.d(TAG, "IPosPrinterStatusListener action = $action")
            when (action) {
                PRINTER_NORMAL_ACTION -> {
                    handler!!.sendEmptyMessageDelayed(MSG_IS_NORMAL, 0)
                    return
                }
                PRINTER_PAPERLESS_ACTION -> {
                    handler!!.sendEmptyMessageDelayed(MSG_PAPER_LESS, 0)
                    return
                }
                PRINTER_BUSY_ACTION -> {
                    handler!!.sendEmptyMessageDelayed(MSG_IS_BUSY, 0)
                    return
                }
                PRINTER_PAPEREXISTS_ACTION -> {
                    handler!!.sendEmptyMessageDelayed(MSG_PAPER_EXISTS, 0)
                    return
                }
                PRINTER_CURRENT_TASK_PRINT_COMPLETE_ACTION -> {
                    handler!!.sendEmptyMessageDelayed(MSG_CURRENT_TASK_PRINT_COMPLETE, 0)
                    return
                }
                PRINTER_THP_HIGHTEMP_ACTION -> {
                    handler!!.sendEmptyMessageDelayed(MSG_THP_HIGH_TEMP, 0)
                    return
                }
                PRINTER_THP_NORMALTEMP_ACTION -> {
                    handler!!.sendEmptyMessageDelayed(MSG_THP_TEMP_NORMAL, 0)
                    return
                }
                PRINTER_MOTOR_HIGHTEMP_ACTION -> {
                    handler!!.sendEmptyMessageDelayed(MSG_MOTOR_HIGH_TEMP, 0)
                    return
                }
                GET_CUST_PRINTAPP_PACKAGENAME_ACTION -> {
                    // Only logged. The package is not used anywhere else.
                    val mPackageName = intent.getPackage()
                    Log.d("LOGEXPRESS", "*******GET_CUST_PRINTAPP_PACKAGENAME_ACTION：" + action + "*****mPackageName:" + mPackageName)
                    return
                }
                else -> {}
            }
            handler!!.sendEmptyMessageDelayed(MSG_TEST, 0)
        }
    }

    companion object {
        /**
         * Log tag for the status receiver. The key-navigation methods use the same text as a
         * literal.
         */
        const val TAG = "IPosPrinterTestDemo"

        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        /**
         * Upper bound for key codes taken from the scan listener: codes 1 to 48 pass.
         */
        private const val MAX_KEY = 49

        /**
         * It has the same value as MSG_TEST, but the two never meet: this one goes to handlerKey
         * and handlerKeyOff, and MSG_TEST goes to handler.
         */
        private const val MSG_KEY_NUMBER = 1

        private const val DEFAULT_LOOP_PRINT = 0

        private const val VERSION = "V1.1.1"

        private const val MULTI_THREAD_LOOP_PRINT = 1
        private const val INPUT_CONTENT_LOOP_PRINT = 2
        private const val DEMO_LOOP_PRINT = 3

        private const val PRINT_DRIVER_ERROR_TEST = 4

        //codigos de los estados al usar la impresora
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
        var printerStatus = 0

        //***************************Intent Action********************************************************************//
        //---------------------------------broadcast action----------------------------------------
        /**
         * print finish
         */
        private const val PRINTER_CURRENT_TASK_PRINT_COMPLETE_ACTION =
            "com.iposprinter.iposprinterservice.CURRENT_TASK_PRINT_COMPLETE_ACTION"

        /**
         * printer normal
         */
        private const val PRINTER_NORMAL_ACTION = "com.iposprinter.iposprinterservice.NORMAL_ACTION"

        /**
         * printer out of paper
         */
        private const val PRINTER_PAPERLESS_ACTION =
            "com.iposprinter.iposprinterservice.PAPERLESS_ACTION"

        /**
         * printer paper exists
         */
        private const val PRINTER_PAPEREXISTS_ACTION =
            "com.iposprinter.iposprinterservice.PAPEREXISTS_ACTION"

        /**
         * printer tp or hp high temperature
         */
        private const val PRINTER_THP_HIGHTEMP_ACTION =
            "com.iposprinter.iposprinterservice.THP_HIGHTEMP_ACTION"

        /**
         * printer tp or hp back to normal temperature
         */
        private const val PRINTER_THP_NORMALTEMP_ACTION =
            "com.iposprinter.iposprinterservice.THP_NORMALTEMP_ACTION"

        /**
         * printer motor high temperature
         */
        private const val PRINTER_MOTOR_HIGHTEMP_ACTION =
            "com.iposprinter.iposprinterservice.MOTOR_HIGHTEMP_ACTION"

        /**
         * printer is working
         */
        private const val PRINTER_BUSY_ACTION = "com.iposprinter.iposprinterservice.BUSY_ACTION"
        /**
         * Matched in the receiver. onResume registers the same text as a literal.
         */
        private const val GET_CUST_PRINTAPP_PACKAGENAME_ACTION =
            "android.print.action.CUST_PRINTAPP_PACKAGENAME"

        /**
         * printer normal
         */
        const val PRINTER_NORMAL = 0

        /**
         * printer no print paper
         */
        private const val PRINTER_PAPERLESS = 1

        /**
         * printer over heats
         */
        private const val PRINTER_THP_HIGH_TEMPERATURE = 2

        /**
         * printer high temperature and automatically cools down
         */
        private const val PRINTER_MOTOR_HIGH_TEMPERATURE = 3

        /**
         * printer is working (has a print job)
         */
        private const val PRINTER_IS_BUSY = 4

        /**
         * printer error unknown
         */
        private const val PRINTER_ERROR_UNKNOWN = 5
    }
}
