/*
 * Shows the sales still waiting to be reported and lets the operator do three things with them:
 * report the first one, report all of them in order, or void the selected one. It can be driven
 * from a SAM4S terminal keypad or from an ordinary keyboard. A Room query, chosen by country,
 * fills ventas; filtrarVentas turns each sale into a Recibo off the main thread and hands the list
 * to PendientesListAdapter, whose selection callback fills recibo and indice. Each action first
 * opens a confirmation dialog guarded by dialogoActual, and aceptar then dispatches on that value
 * to remover, informarUno or informarTodo, which do their database and reporting work on IO and
 * answer with toasts. SAM4S keys arrive through a scan listener registered in onResume and pass
 * through handlerKey, then handlerKeyOff, which an open dialog temporarily replaces so the keys
 * drive its buttons instead of the screen.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.caea.PendientesListAdapter
import com.belnerel.express.database.ClientesDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.VentasDao
import com.belnerel.express.databinding.ActivityInformarPendientesSam4sBinding
import com.belnerel.express.data.Ventas
import com.belnerel.express.recibos.Recibo
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import java.util.Locale

class InformarPendientesSam4sActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInformarPendientesSam4sBinding

    private lateinit var ventaViewModel: VentaViewModel
    /**
     * Latest rows emitted by the observed pending-sales query; filtrarVentas reads this reference
     * to rebuild recibos.
     */
    private var ventas = emptyList<Ventas>()
    private lateinit var ventasDao: VentasDao

    private lateinit var clientesDao: ClientesDao

    private lateinit var adapter: PendientesListAdapter

    /**
     * Rows shown in the list, in adapter order. filtrarVentas replaces the whole reference on the
     * UI thread instead of changing it in place, which is why informarTodo can walk a copy while
     * new emissions arrive. informarTodosDialog refuses to open when this list is empty.
     */
    private var recibos: MutableList<Recibo> = mutableListOf()
    /**
     * Counter bumped by every filtrarVentas call. A background rebuild publishes its list only if
     * its number is still the latest, so an older, slower rebuild cannot overwrite a newer one.
     */
    private var filtrarGeneracion = 0
    /**
     * Current selection as reported by the adapter, with indice being its row. A null recibo with
     * indice -1 means nothing is selected, which is the state restored after each query emission.
     */
    private var recibo: Recibo? = null
    private var indice = -1
    /**
     * Read once when the activity is created and used by loadPendientes, hideSystemUI and
     * onWindowFocusChanged. informarUno and filtrarVentas fetch LocalPOS again instead of using
     * this copy.
     */
    private var localPOS = LocalPOS.getLocalPOS()

    // Handlers para códigos de teclas SAM4S
    private lateinit var handlerKey: Handler
    /**
     * handlerKey receives each key code and reposts it here 50 ms later. showSam4sDialog swaps
     * this field while a dialog is open, so the reposted message goes to whichever handler is
     * assigned at the moment handlerKey handles the key.
     */
    private lateinit var handlerKeyOff: Handler

    companion object {
        private const val TAG = "InformarPendientesSAM4S"

        /**
         * Pause in milliseconds that informarTodo waits after each sale it processes.
         */
        const val ciDelay: Long = 250
        
        /**
         * The what value used by both key handlers. A code is forwarded or handled only when it
         * lies in 1 until MAX_KEY, that is 1 to 48.
         */
        private const val MSG_KEY_NUMBER = 1
        private const val MAX_KEY = 49
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
    }

    // Control de diálogo activo - evita múltiples diálogos simultáneos
    private var dialogoActual = ""
    /**
     * Dialog currently shown by showSam4sDialog; the dismiss listener sets it back to null.
     * dialogoActual holds one of "", "remover", "informaruno" or "informartodos", and any
     * non-empty value stops the three dialog-opening methods from showing another one.
     */
    private var dialog: androidx.appcompat.app.AlertDialog? = null
    
    // Estado de navegación para teclas SAM4S
    private var currentPanel = 0 // 0 = izquierdo (lista), 1 = derecho (acciones)
    /**
     * Index of the focused action button while currentPanel is 1. It uses the same order as
     * updateButtonVisualFeedback and executeCardAction and wraps within 0 until totalButtons.
     */
    private var currentButtonIndex = 0
    private val totalButtons = 4 // informarUno, informarTodos, remover, salir

    /**
     * Order matters here. The SAM4S library is initialised and both handlers are created before
     * any key can arrive. The adapter and its selection listener are attached before
     * loadPendientes starts observing. The buttons are painted unfocused at the end because
     * currentPanel starts at 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInformarPendientesSam4sBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Configurar el modo fullscreen PRIMERO
        hideSystemUI()
        
        // Inicializar la librería SAM4S PRIMERO
        if (Globales.esSAM4S()) {
            // Only initialised on SAM4S hardware; onResume and onPause check the same condition
            // before touching PtUtil.
            PtUtil.init()
        }
        
        // Configurar handlers para teclas SAM4S
        initSAM4SHandlers()

        ventaViewModel = VentaViewModel.getVentaViewModel(application)
        ventasDao = ExpressRoomDatabase.getDatabase(this)!!.ventasDao()

        clientesDao = ExpressRoomDatabase.getDatabase(this)!!.clientesDao()

        adapter = PendientesListAdapter(this)
        // The adapter reports every selection change here. The stored recibo and indice are what
        // informarUnoDialog, informarUno and remover act on.
        adapter.setItemSelectedListener(object : PendientesListAdapter.ItemSelectedListener {
            override fun onComprobantesSelected(recibo: Recibo?, indice: Int) {
                this@InformarPendientesSam4sActivity.recibo = recibo
                this@InformarPendientesSam4sActivity.indice = indice
            }
        })
        binding.recyclerview.adapter = adapter
        binding.recyclerview.layoutManager = LinearLayoutManager(this)

        binding.buttonInformarUno.setOnClickListener {
            informarUnoDialog()
        }

        binding.buttonInformarTodo.setOnClickListener {
            informarTodosDialog()
        }

        binding.buttonRemover.setOnClickListener {
            removerDialog()
        }

        binding.buttonSalir.setOnClickListener {
            onBackPressed()
        }

        // Configurar click listener del botón de navegación
        binding.topAppBar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Cargar pendientes
        loadPendientes()
        
        // Configurar estado visual inicial
        updateButtonVisualFeedback()
    }
    
    /**
     * Inicializa los handlers para códigos de teclas SAM4S
     */
    private fun initSAM4SHandlers() {
        // First stage: receives raw key codes from the scan listener in onResume and reposts each
        // one to handlerKeyOff after a 50 ms delay. handlerKeyOff is read from the field at that
        // moment, not captured earlier, so a dialog opened in between receives the key.
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER) {
                    if (Globales.esSAM4S()) {
                        val iVal = msg.arg1
                        if (iVal < 1 && iVal >= MAX_KEY) return

                        // Retardo antes de procesar la tecla
                        val msgAux = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, iVal, 0)
                        handlerKeyOff.sendMessageDelayed(msgAux, 50)
                    }
                }
            }
        }

        // Second stage for the main screen. It rejects codes outside 1 to 48, formats the code as
        // two digits (7 becomes "07", 21 stays "21") and passes it to handleKeyPress.
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER) {
                    if (Globales.esSAM4S()) {
                        val iVal = msg.arg1
                        if (iVal < 1 || iVal >= MAX_KEY) return

                        val sVal = String.format("%02d", iVal)
                        handleKeyPress(sVal)
                    }
                }
            }
        }
    }
    
    /**
     * Maneja las teclas SAM4S
     */
    private fun handleKeyPress(keyVal: String) {
        // 🔊 SONIDO: Reproducir sonido de tecla
        KeySoundManager.playKeySound(this)
        
        // Two-digit codes map to screen actions. "21" and "22" move within the current panel. "06"
        // or "26" move from the list to the buttons, and "28" or "25" move back. "09" runs the
        // focused button and "23" leaves the screen. "03", "04" and "46" open the report-one,
        // report-all and remove dialogs. Unlisted codes still reach KeySoundManager.playKeySound
        // but trigger nothing else.
        when (keyVal) {
            "21" -> navegarArriba()
            "22" -> navegarAbajo()
            "06", "26" -> if (currentPanel == 0) cambiarPanel()
            "28", "25" -> if (currentPanel == 1) cambiarPanel()
            "09" -> executeCardAction()
            "23" -> onBackPressed()
            "03" -> informarUnoDialog()
            "04" -> {
                Log.d("InformarPendientesSAM4S", "🔥 TECLA 3 - informarTodosDialog()")
                informarTodosDialog()
            }
            "46" -> removerDialog()
        }
    }

    /**
     * Picks the query by country: if the trimmed, lower-cased pais equals "argentina", it observes
     * traerVentasParaRecibosCAEA; anything else observes traerVentasParaRecibosPSP. Observation is
     * tied to this activity's lifecycle. Every emission stores the rows, rebuilds the list and
     * clears the selection until the adapter reports a new one.
     */
    private fun loadPendientes() {
        Log.d(TAG, localPOS.pais.trim().toString().lowercase(Locale.ROOT))
        if (localPOS.pais.trim().toString().lowercase(Locale.ROOT) == "argentina") {
            Log.d(TAG, "CAEA")
            ventasDao.traerVentasParaRecibosCAEA().observe(this) { ventas ->
                this.ventas = ventas
                Log.d(TAG, ventas.size.toString())
                filtrarVentas()
                recibo = null
                indice = -1
            }
        } else {
            Log.d(TAG, "PSP")
            ventasDao.traerVentasParaRecibosPSP().observe(this) { ventas ->
                this.ventas = ventas
                filtrarVentas()
                recibo = null
                indice = -1
            }
        }
    }

    /**
     * Called from the dialog's Aceptar button. It runs the action named by dialogoActual, then
     * dismisses the dialog and clears dialogoActual so another dialog can open. The actions do
     * their work in coroutines, so they only start here, and their results arrive later as toasts.
     */
    fun aceptar() {
        Log.d(TAG, "🔥 aceptar() llamado - dialogoActual: '$dialogoActual'")
        
        when (dialogoActual) {
            "remover" -> remover()
            "informaruno" -> {
                Log.d(TAG, "🚀 Ejecutando informarUno()")
                informarUno()
            }
            "informartodos" -> {
                Log.d(TAG, "✅ EJECUTANDO informarTodos()")
                informarTodos()
            }
            else -> Log.e(TAG, "❌ dialogoActual inválido: '$dialogoActual'")
        }
        
        // Cerrar el diálogo y limpiar estado
        dialog?.dismiss()
        dialogoActual = ""
    }
    
    /**
     * Muestra un diálogo de confirmación para SAM4S.
     * Las acciones se ejecutan desde los botones del diálogo; el callback no se invoca.
     */
    fun showSam4sDialog(context: Context, message: String, @Suppress("UNUSED_PARAMETER") function: (Boolean) -> Unit) {
        // Builds a non-cancelable dialog from dialogo_sam4s, with the app name as title. The
        // dialog tracks its own Aceptar/Cancelar focus and receives keys because handlerKeyOff is
        // replaced until the dialog is dismissed. Any exception while building is logged, and no
        // dialog is shown.
        try {
            val inflater = android.view.LayoutInflater.from(context)
            val dialogView = inflater.inflate(R.layout.dialogo_sam4s, null)

            val tvTitulo: TextView = dialogView.findViewById(R.id.tvTitulo)
            val tvMessage: TextView = dialogView.findViewById(R.id.tvMessage)
            val btnAceptar: com.google.android.material.button.MaterialButton = dialogView.findViewById(R.id.btnAceptar)
            val btnCancelar: com.google.android.material.button.MaterialButton = dialogView.findViewById(R.id.btnCancelar)

            tvTitulo.text = context.getString(R.string.app_name)
            tvMessage.text = message

            // Estado de navegación para el diálogo
            var botonFocusIndex = 0 // 0=Aceptar, 1=Cancelar
            
            // Paints the focused button with footer_background and white text, and the other
            // button grey with dark text. Both buttons are repainted on every call.
            fun actualizarFocoDialog() {
                when (botonFocusIndex) {
                    0 -> { // Focus en botón Aceptar
                        btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.footer_background)
                        btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.white))
                        btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                        btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
                    }
                    1 -> { // Focus en botón Cancelar
                        btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.footer_background)
                        btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))
                        btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                        btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
                    }
                }
            }

            // Aceptar runs the pending action through aceptar. Cancelar goes through volverAtras,
            // which, because dialogoActual is non-empty, only dismisses the dialog and clears the
            // state.
            btnAceptar.setOnClickListener { 
                aceptar()
            }
            btnCancelar.setOnClickListener { 
                volverAtras()
            }

            // setCancelable(false) stops back presses and outside touches from closing the dialog.
            // It closes only through aceptar or volverAtras, and both of them clear dialogoActual.
            dialog = androidx.appcompat.app.AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(false)
                .create()

            // Modo inmersivo para el diálogo
            dialog?.window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            )
            
            // Reemplazar el handler de teclas mientras el diálogo está activo
            val originalHandlerKeyOff = handlerKeyOff
            // Replacement second stage. It uses the same range check and two-digit formatting as
            // the screen handler, but the keys act on the dialog's buttons. The original handler
            // is saved in originalHandlerKeyOff above and put back by the dismiss listener.
            handlerKeyOff = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == MSG_KEY_NUMBER) {
                        val iVal = msg.arg1
                        if (iVal < 1 || iVal >= MAX_KEY) return
                        
                        val sVal = String.format("%02d", iVal)
                        handleDialogKeyPress(sVal)
                    }
                }
                
                private fun handleDialogKeyPress(keyVal: String) {
                    when (keyVal) {
                        "28" -> { // Flecha izquierda
                            // "28" and "06" both just toggle between the two buttons: from 0
                            // either key gives 1, and from 1 either key gives 0.
                            botonFocusIndex = if (botonFocusIndex == 0) 1 else 0
                            actualizarFocoDialog()
                            Log.d("InformarPendientesSAM4S", "Dialog navegación izquierda: botón $botonFocusIndex")
                        }
                        "06" -> { // Flecha derecha  
                            botonFocusIndex = if (botonFocusIndex == 1) 0 else 1
                            actualizarFocoDialog()
                            Log.d("InformarPendientesSAM4S", "Dialog navegación derecha: botón $botonFocusIndex")
                        }
                        "09" -> { // Enter
                            // Enter clicks the focused button, so it follows the same aceptar or
                            // volverAtras path as a touch.
                            when (botonFocusIndex) {
                                0 -> btnAceptar.performClick()
                                1 -> btnCancelar.performClick()
                            }
                            Log.d("InformarPendientesSAM4S", "Dialog ejecutando acción del botón $botonFocusIndex")
                        }
                        "23" -> { // ESCAPE - Cerrar diálogo (equivale a volver atrás)
                            volverAtras()
                            Log.d("InformarPendientesSAM4S", "Dialog escape presionado")
                        }
                    }
                }
            }
            
            // Restaurar el handler original cuando se cierre el diálogo
            dialog?.setOnDismissListener {
                // Restores the screen handler and forgets the dialog on every dismissal, whichever
                // path caused it.
                handlerKeyOff = originalHandlerKeyOff
                dialog = null
            }
            
            dialog?.show()
            
            // Configurar foco inicial
            botonFocusIndex = 0 // Empezar con "Aceptar"
            // Runs after show(), so each new dialog opens with Aceptar highlighted.
            actualizarFocoDialog()
            
            Log.d(TAG, "Mostrando diálogo personalizado SAM4S")
        } catch (e: Exception) {
            Log.e(TAG, "Error mostrando diálogo personalizado SAM4S: ${e.message}")
        }
    }

    /**
     * Sets dialogoActual before showing the dialog, which is what later makes aceptar call
     * remover. Returns silently if another dialog is already open.
     */
    private fun removerDialog() {
        // 🛡️ CONTROL SIMPLE: Si ya hay un diálogo activo, no hacer nada
        if (dialogoActual.isNotEmpty()) {
            return
        }
        dialogoActual = "remover"
        showSam4sDialog(this@InformarPendientesSam4sActivity, getString(R.string.desea_quitar_la_venta_seleccionada)) {}
    }

    /**
     * Needs a selection; without one it only shows a warning. Otherwise anularVenta runs on IO for
     * the selected id, the adapter is told to select its first row, and a short toast confirms the
     * voiding.
     */
    private fun remover() {
        if (recibo == null) {
            Toast.makeText(
                this@InformarPendientesSam4sActivity,
                getString(R.string.por_favor_seleccione_una_venta_del_listado), Toast.LENGTH_LONG
            ).show()
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            ventasDao.anularVenta(recibo!!.id)
            adapter.seleccionarPrimero()
            runOnUiThread {
                Toast.makeText(
                    this@InformarPendientesSam4sActivity,
                    getString(R.string.venta_anulada), Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Opens the report-one confirmation only when no dialog is open and the selection is the first
     * row (indice 0) with a Recibo. Selecting the second row (indice 1) shows the
     * pick-the-first-sale toast instead. The Log calls only trace this state.
     */
    private fun informarUnoDialog() {
        Log.d(TAG, "🔥 informarUnoDialog() llamado")
        Log.d(TAG, "  - dialogoActual: '$dialogoActual'")
        Log.d(TAG, "  - indice: $indice")
        Log.d(TAG, "  - recibo null: ${recibo == null}")
        Log.d(TAG, "  - recibo?.id: ${recibo?.id}")
        
        // 🛡️ CONTROL SIMPLE: Si ya hay un diálogo activo, no hacer nada
        if (dialogoActual.isNotEmpty()) {
            Log.w(TAG, "⚠️ Diálogo ya activo: $dialogoActual - SALIENDO")
            return
        }
        if (indice != 0 || recibo == null) {
            Log.e(TAG, "❌ Validación falla - indice: $indice, recibo null: ${recibo == null}")
            Toast.makeText(
                this@InformarPendientesSam4sActivity,
                getString(R.string.por_favor_seleccione_e_informe_la_primera_venta_del_listado),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        dialogoActual = "informaruno"
        Log.d(TAG, "✅ dialogoActual asignado: '$dialogoActual'")
        showSam4sDialog(this@InformarPendientesSam4sActivity, getString(R.string.desea_informar_la_venta_seleccionada)) {}
    }

    /**
     * Reports the selected sale on IO. It reloads the sale, its client and its items, and calls
     * caeaRegInformativo only when fcaeainformado is null or empty; a sale that already has that
     * value is left alone with no message. A missing client or an empty item list produces a
     * toast. The finally block reselects the first row on the UI thread whatever the outcome,
     * including exceptions.
     */
    private fun informarUno() {
        Log.d(TAG, "🔥 INICIANDO informarUno() - recibo: ${recibo?.id}")
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 🔒 VALIDACIÓN CRÍTICA: Verificar que haya un recibo seleccionado
                if (recibo == null) {
                    Log.w(TAG, "⚠️ informarUno() invocado sin recibo seleccionado")
                    runOnUiThread {
                        Toast.makeText(
                            this@InformarPendientesSam4sActivity,
                            getString(R.string.por_favor_seleccione_e_informe_la_primera_venta_del_listado),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    return@launch
                }

                // Si recibo no es null después de la validación, podemos usarlo de forma segura
                val reciboSeleccionado = recibo!!

                // traerVenta is asserted non-null, so a missing sale throws and ends up in the
                // catch below as an "Error:" toast.
                val comprobantes = ventasDao.traerVenta(reciboSeleccionado.id)!!
                val cliente = clientesDao.traerCliente(reciboSeleccionado.idCliente)
                val ventasItems = ventasDao.traerVentasItems(reciboSeleccionado.id)
                val localPOS = LocalPOS.getLocalPOS()
                
                // Logs detallados de venta, punto de venta y recibo
                Log.d(TAG, "📊 DATOS: Cliente='${cliente?.srazonsocial}', Items=${ventasItems.size}, ventaPV=${comprobantes.idpv}, ventaPVCAEA=${comprobantes.idpvcaea}")
                Log.d(TAG, "🧭 LocalPOS: idPV=${localPOS.idPV}, idPVCAEA=${localPOS.idPVCAEA}, modoCAEA=${localPOS.modoCAEA}")
                Log.d(TAG, "🧾 Recibo: pv=${reciboSeleccionado.idPV}, tipo=${reciboSeleccionado.tipo}, CAEA='${reciboSeleccionado.CAEA}', fCAEA='${reciboSeleccionado.fCAEA}'")
                
                if (cliente == null) {
                    runOnUiThread {
                        Toast.makeText(
                            this@InformarPendientesSam4sActivity,
                            "No se pudo encontrar el cliente.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (ventasItems.isNotEmpty()) {
                    if (comprobantes.fcaeainformado.isNullOrEmpty()) {
                        Log.d(TAG, "🌐 Llamando caeaRegInformativo...")
                        val reg = ventaViewModel.caeaRegInformativo(
                            reciboSeleccionado.id,
                            reciboSeleccionado.tipo,
                            reciboSeleccionado.CAEA,
                            reciboSeleccionado.fCAEA,
                            cliente,
                            ventasItems,
                            reciboSeleccionado.idPV,
                            reciboSeleccionado.numeroInt,
                            reciboSeleccionado.cuit,
                            reciboSeleccionado.ncTipoDoc,
                            comprobantes,
                            this@InformarPendientesSam4sActivity
                        )
                        Log.d(TAG, "🎯 RESULTADO: ok=${reg.ok}, sErrMsg='${reg.sErrMsg}'")
                        
                        // On success, actualizarVentaCAEA stamps the sale with the returned
                        // document number and type and the current time from Globales.nowString.
                        if (reg.ok) {
                            ventasDao.actualizarVentaCAEA(
                                reciboSeleccionado.id,
                                reg.iNumDoc,
                                Globales.nowString(),
                                reg.sTipoDoc
                            )
                            runOnUiThread {
                                Toast.makeText(
                                    this@InformarPendientesSam4sActivity,
                                    "Informado correctamente",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            // Message priority: an unconfigured CAEA point of sale (idPVCAEA ==
                            // -1) wins even if the service returned text. After that comes a
                            // non-blank sErrMsg, then the generic error_afip_sin_detalle string.
                            // The chosen text is inserted into error_al_informar.
                            val mensajeError = when {
                                localPOS.idPVCAEA == -1 -> {
                                    getString(R.string.error_pv_caea_no_configurado)
                                }
                                reg.sErrMsg.isNotBlank() -> {
                                    reg.sErrMsg
                                }
                                else -> {
                                    getString(R.string.error_afip_sin_detalle)
                                }
                            }
                            
                            Log.w(TAG, "❌ caeaRegInformativo falló - idPVCAEA=${localPOS.idPVCAEA}, numeroInt=${reciboSeleccionado.numeroInt}, mensajeOriginal='${reg.sErrMsg}'")
                            runOnUiThread {
                                Toast.makeText(
                                    this@InformarPendientesSam4sActivity,
                                    getString(R.string.error_al_informar, mensajeError),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                } else {
                    runOnUiThread {
                        Toast.makeText(
                            this@InformarPendientesSam4sActivity,
                            "No se pudo encontrar el producto de la venta.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "💥 ERROR en informarUno: ${e.message}", e)
                runOnUiThread {
                    Toast.makeText(
                        this@InformarPendientesSam4sActivity,
                        "Error: ${e.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } finally {
                runOnUiThread {
                    adapter.seleccionarPrimero()
                }
            }
        }
    }

    /**
     * Uses the same single-dialog guard as the other dialog methods. An empty recibos list gives a
     * toast instead of a dialog.
     */
    private fun informarTodosDialog() {
        Log.d(TAG, "🔥 informarTodosDialog() llamado")
        Log.d(TAG, "  - dialogoActual: '$dialogoActual'")
        Log.d(TAG, "  - Total recibos: ${recibos.size}")
        
        // 🛡️ CONTROL SIMPLE: Si ya hay un diálogo activo, no hacer nada
        if (dialogoActual.isNotEmpty()) {
            Log.w(TAG, "⚠️ Diálogo ya activo: $dialogoActual - SALIENDO")
            return
        }
        
        // 🔒 VALIDACIÓN CRÍTICA: Verificar que haya recibos para informar
        if (recibos.isEmpty()) {
            Log.w(TAG, "⚠️ No hay recibos para informar")
            Toast.makeText(
                this@InformarPendientesSam4sActivity,
                "No hay ventas pendientes para informar",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        
        dialogoActual = "informartodos"
        Log.d(TAG, "✅ dialogoActual asignado: '$dialogoActual'")
        showSam4sDialog(this@InformarPendientesSam4sActivity, getString(R.string.desea_informar_todas_las_ventas)) {}
    }

    /**
     * Target of aceptar's "informartodos" branch; it only logs and delegates to informarTodo.
     */
    private fun informarTodos() {
        Log.d(TAG, "🔥 INICIANDO informarTodos()")
        informarTodo()
    }

    /**
     * Shared by Cancelar, the dialog's "23" key and the PC Escape key. With no dialog open, it
     * leaves the screen through onBackPressed. Otherwise it only dismisses the dialog and clears
     * dialogoActual, and the dismiss listener then restores the key handler.
     */
    fun volverAtras() {
        // Si no hay diálogo activo, cerrar la actividad
        if (dialogoActual.isEmpty()) {
            onBackPressed()
        } else {
            dialog?.dismiss()
            dialogoActual = ""
        }
    }
    
    /**
     * Acts only in modoAdmin. It hides the status and navigation bars in sticky immersive mode and
     * lays content out behind them. The insets listener reports zero system insets, so views are
     * not padded for the hidden bars.
     */
    private fun hideSystemUI() {
        // Modo fullscreen solo para modo admin
        if (localPOS.modoAdmin) {
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
            )
            window.decorView.setOnApplyWindowInsetsListener { _, insets ->
                insets.replaceSystemWindowInsets(0, 0, 0, 0)
            }
        }
    }
    
    /**
     * Reapplies the admin fullscreen flags each time the window regains focus, for example after a
     * dialog closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && localPOS.modoAdmin) {
            hideSystemUI()
        }
    }

    /**
     * Reports every pending sale in order on IO. Each pass copies recibos and walks the copy,
     * skipping sales whose fcaeainformado is already set and waiting ciDelay after each sale. The
     * outer loop repeats while recibos is non-empty, so it ends only when filtrarVentas has
     * published an empty list or an exception is thrown. Any failure (a missing client, no items
     * or a rejected report) throws and stops the whole run, and the message is shown in a long
     * toast. Sales stamped before the failure stay stamped.
     */
    private fun informarTodo() {
        Log.d(TAG, "🚀 INICIANDO informarTodo() - Total recibos: ${recibos.size}")
        
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // recibos is read again at each pass, so a list published by filtrarVentas during
                // a pass is picked up at the next one.
                while (recibos.isNotEmpty()) {
                    Log.d(TAG, "📋 Procesando lote de ${recibos.size} recibos")
                    // Work on a copy, because filtrarVentas swaps in a new recibos list
                    // whenever the observed query emits.
                    val recibosSnapshot = recibos.toList()
                    
                    for ((index, recibo) in recibosSnapshot.withIndex()) {
                        Log.d(TAG, "🔄 Procesando recibo ${index + 1}/${recibosSnapshot.size}: ${recibo.id}")
                        
                        val comprobantes = ventasDao.traerVenta(recibo.id)!!
                        val cliente = clientesDao.traerCliente(recibo.idCliente)
                        val ventasItems = ventasDao.traerVentasItems(recibo.id)
                        if (cliente == null) {
                            throw Exception("No se pudo encontrar el cliente.")
                        }
                        if (ventasItems.isEmpty()) {
                            throw Exception("No se pudo encontrar el producto de la venta.")
                        }
                        if (comprobantes.fcaeainformado.isNullOrEmpty()) {
                            Log.d(TAG, "  🌐 Informando venta ${recibo.id}...")
                            val reg = ventaViewModel.caeaRegInformativo(
                                recibo.id,
                                recibo.tipo,
                                recibo.CAEA,
                                recibo.fCAEA,
                                cliente,
                                ventasItems,
                                recibo.idPV,
                                recibo.numeroInt,
                                recibo.cuit,
                                recibo.ncTipoDoc,
                                comprobantes,
                                this@InformarPendientesSam4sActivity
                            )
                            Log.d(TAG, "  🎯 Resultado: ok=${reg.ok}, sErrMsg='${reg.sErrMsg}'")
                            
                            if (reg.ok) {
                                ventasDao.actualizarVentaCAEA(
                                    recibo.id,
                                    reg.iNumDoc,
                                    Globales.nowString(),
                                    reg.sTipoDoc
                                )
                                Log.d(TAG, "  ✅ Venta ${recibo.id} informada correctamente")
                            } else {
                                // A rejected report stops the run here, with the service's sErrMsg
                                // appended to the message.
                                throw Exception("Error al informar. ${reg.sErrMsg}")
                            }
                        } else {
                            Log.d(TAG, "  ⚠️ Venta ${recibo.id} ya informada")
                        }
                        
                        // Pequeña pausa entre elementos
                        delay(ciDelay)
                    }
                }
                Log.d(TAG, "🎉 TODOS LOS RECIBOS INFORMADOS CORRECTAMENTE")
            } catch (ex: Exception) {
                Log.e(TAG, "💥 ERROR en informarTodo: ${ex.message}", ex)
                runOnUiThread {
                    // Falls back to a generic text when the exception has no message.
                    val cMensaje = ex.message ?: "Error al informar."

                    Toast.makeText(
                        this@InformarPendientesSam4sActivity,
                        cMensaje,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Rebuilds recibos from the current ventas on IO. The generation number and the ventas
     * reference are captured before launching, so the loop works on a fixed list. When the loop
     * finishes, the UI-thread block drops the result if a newer call has started (for example,
     * generation 3 finishing after 4 was taken). Otherwise it publishes the list, selects the
     * first row and swaps the loading shimmer for the list.
     */
    private fun filtrarVentas() {
        Log.d(TAG, "Filtrar Ventas")
        val generacion = ++filtrarGeneracion
        val ventasActuales = ventas
        GlobalScope.launch(Dispatchers.IO) {
            // A new list is built here and swapped in on the UI thread, so a snapshot taken by
            // informarTodo keeps its own items.
            val nuevosRecibos = mutableListOf<Recibo>()

            for (venta in ventasActuales) {
                Log.d(TAG, venta.id)
                // One client lookup per sale. A missing client leaves the razón social and IVA
                // condition fields empty.
                val cliente = clientesDao.traerCliente(venta.idcliente)
                // The amount keeps rtotbruto when iaplicstock is -1 and negates it otherwise, so
                // 100.0 becomes -100.0. The display date falls back to an empty string when
                // parsing returns null. Types starting with "N" take their point of sale and
                // number from the idnc* fields.
                val recibo = Recibo(
                    venta.id,
                    if (venta.iaplicstock == -1) venta.rtotbruto else -venta.rtotbruto,
                    Globales.fromISO8601UTC(venta.fdocumento)?.let { fdocumento ->
                        Globales.toFechaTicket(
                            fdocumento
                        )
                    } ?: "",
                    "",
                    "#${venta.idnumdoc}",
                    venta.idtipodoc,
                    false,
                    venta.cae ?: "",
                    Globales.yyyyMMddHHmmss(
                        Globales.fromISO8601UTC(venta.fdocumento)!!
                    ),
                    venta.idcliente,
                    if (venta.idtipodoc.startsWith("N")) {
                        // A point of sale of 0 is replaced by the local idPV. With a local idPV of
                        // 3, a stored 0 yields 3, while a stored 5 stays 5; the same rule applies
                        // to idpv below.
                        if (venta.idncpv!! == 0) LocalPOS.getLocalPOS().idPV else venta.idncpv!!
                    } else {
                        if (venta.idpv == 0) LocalPOS.getLocalPOS().idPV else venta.idpv
                    },
                    if (venta.idtipodoc.startsWith("N")) venta.idncnumdoc!! else venta.idnumdoc,
                    venta.docnro ?: 0,
                    venta.idnctipodoc ?: venta.idtipodoc,
                    venta.rtotneto,
                    venta.rtotdescuento ?: 0.00,
                    venta.rtotimpuestos ?: 0.00,
                    cliente?.srazonsocial ?: "",
                    cliente?.scondicioniva ?: "",
                    venta.fdocumento
                )

                nuevosRecibos.add(recibo)
            }

            runOnUiThread {
                if (generacion != filtrarGeneracion) return@runOnUiThread
                recibos = nuevosRecibos
                adapter.setRecibos(recibos)
                adapter.seleccionarPrimero()
                binding.shimmerLayout.stopShimmer()
                binding.shimmerLayout.visibility = View.GONE
                binding.recyclerview.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Maneja el evento cuando se suelta una tecla (ACTION_UP) - SOLO PARA PC NORMAL
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Solo manejar teclas en PC normal, no en SAM4S
        if (Globales.esSAM4S()) {
            // En SAM4S usar el sistema de handlers
            return super.onKeyUp(keyCode, event)
        }
        
        // Non-SAM4S keys are handled on release. A moves to the list and D to the buttons, each
        // doing nothing if already there. W and S move, Enter runs the focused button, and Escape
        // goes through volverAtras. 1, 2 and 3 open the remove, report-one and report-all dialogs.
        // Handled keys return true so they are consumed; others get the default handling.
        return when (keyCode) {
            KeyEvent.KEYCODE_A -> {
                if (currentPanel == 1) cambiarPanel()
                true
            }
            KeyEvent.KEYCODE_D -> {
                if (currentPanel == 0) cambiarPanel()
                true
            }
            KeyEvent.KEYCODE_S -> {
                navegarAbajo()
                true
            }
            KeyEvent.KEYCODE_W -> {
                navegarArriba()
                true
            }
            KeyEvent.KEYCODE_ENTER -> {
                executeCardAction()
                true
            }
            KeyEvent.KEYCODE_ESCAPE -> {
                volverAtras()
                true
            }
            KeyEvent.KEYCODE_1 -> {
                removerDialog()
                true
            }
            KeyEvent.KEYCODE_2 -> {
                informarUnoDialog()
                true
            }
            KeyEvent.KEYCODE_3 -> {
                informarTodosDialog()
                true
            }
            else -> super.onKeyUp(keyCode, event)
        }
    }
    
    // ===== FUNCIONES DE NAVEGACIÓN SAM4S/PC =====
    
    /**
     * Navega hacia arriba en el panel actual
     */
    private fun navegarArriba() {
        // In the list, the adapter moves the selection and returns the new position, which is then
        // scrolled into view. Among the buttons the index wraps, so from 0 it goes to 3.
        if (currentPanel == 0) {
            // Panel izquierdo - lista de recibos
            val newPosition = adapter.seleccionarAnterior()
            binding.recyclerview.scrollToPosition(newPosition)
        } else {
            // Panel derecho - botones de acción
            currentButtonIndex = if (currentButtonIndex <= 0) totalButtons - 1 else currentButtonIndex - 1
            updateButtonVisualFeedback()
        }
        Log.d("InformarPendientesSAM4S", "Navegando arriba - Panel: $currentPanel, Button: $currentButtonIndex")
    }
    
    /**
     * Navega hacia abajo en el panel actual
     */
    private fun navegarAbajo() {
        // Mirror of navegarArriba. The button index wraps forward with modulo, so from 3 it goes
        // to 0.
        if (currentPanel == 0) {
            // Panel izquierdo - lista de recibos
            val newPosition = adapter.seleccionarSiguiente()
            binding.recyclerview.scrollToPosition(newPosition)
        } else {
            // Panel derecho - botones de acción
            currentButtonIndex = (currentButtonIndex + 1) % totalButtons
            updateButtonVisualFeedback()
        }
        Log.d("InformarPendientesSAM4S", "Navegando abajo - Panel: $currentPanel, Button: $currentButtonIndex")
    }
    
    /**
     * Cambia entre panel izquierdo (lista) y derecho (acciones)
     */
    private fun cambiarPanel() {
        // Entering the button panel always focuses the first button (report one). Returning to the
        // list repaints all buttons unfocused, while currentButtonIndex keeps its value until the
        // next entry resets it.
        currentPanel = if (currentPanel == 0) 1 else 0
        
        when (currentPanel) {
            0 -> {
                // Cambiar a panel izquierdo - restaurar estado visual
                updateButtonVisualFeedback() // Restaurar colores originales
                Log.d("InformarPendientesSAM4S", "Cambiando a panel izquierdo - lista")
            }
            1 -> {
                // Cambiar a panel derecho - primera acción por defecto
                currentButtonIndex = 0
                updateButtonVisualFeedback()
                Log.d("InformarPendientesSAM4S", "Cambiando a panel derecho - acciones")
            }
        }
    }
    
    /**
     * Ejecuta la acción del botón actual (ENTER o SELECT en SAM4S)
     */
    private fun executeCardAction() {
        // In the list panel, Enter does nothing. In the button panel, performClick goes through
        // the same click listeners as a touch, so each dialog method's guards still apply.
        if (currentPanel == 0) {
            // En panel izquierdo, no hacer nada específico
            return
        }
        
        // En panel derecho, ejecutar la acción del botón actual
        when (currentButtonIndex) {
            0 -> binding.buttonInformarUno.performClick()
            1 -> binding.buttonInformarTodo.performClick()
            2 -> binding.buttonRemover.performClick()
            3 -> binding.buttonSalir.performClick()
        }
        Log.d("InformarPendientesSAM4S", "ExecuteCardAction: ejecutando acción del botón $currentButtonIndex")
    }
    
    /**
     * Solo actualiza el feedback visual del botón actual (sin ejecutar acción)
     */
    private fun updateButtonVisualFeedback() {
        // The order must match executeCardAction's indices: 0 report one, 1 report all, 2 remove,
        // 3 exit. Every button is repainted on each call, and none is highlighted while
        // currentPanel is 0.
        val buttons = listOf(
            binding.buttonInformarUno,
            binding.buttonInformarTodo,
            binding.buttonRemover,
            binding.buttonSalir
        )
        
        // Solo aplicar foco visual si estamos en el panel derecho
        buttons.forEachIndexed { index, button ->
            if (currentPanel == 1 && index == currentButtonIndex) {
                // Botón activo con foco - usar footer_background
                button.backgroundTintList = ContextCompat.getColorStateList(this, R.color.footer_background)
                button.setTextColor(ContextCompat.getColor(this, R.color.white))
                button.iconTint = ContextCompat.getColorStateList(this, R.color.white)
            } else {
                // Botones inactivos o cuando no estamos en panel derecho - usar colores originales
                button.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                button.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
                button.iconTint = ContextCompat.getColorStateList(this, R.color.text_dark)
            }
        }
    }

    /**
     * En SAM4S registra el listener que recibe las teclas del terminal y las pasa a los handlers
     */
    override fun onResume() {
        super.onResume()
        
        // Reapplies the sticky immersive flags on SAM4S each time the activity resumes, regardless
        // of modoAdmin.
        if (Globales.esSAM4S()) {
            // Asegurar que el fullscreen se mantenga en SAM4S
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
            )
            
            // Configurar el listener de escaneo SAM4S
            if (Globales.esSAM4S()) {
                // The listener delivers a JSON array of key events, and each entry needs integer
                // code and action fields. Only releases (action KEY_UP) with a code from 1 to 48
                // are posted to handlerKey. A parse error is logged, and the remaining entries of
                // that batch are skipped.
                PtUtil.setScanListener(object : ScanListener {
                    override fun onResult(res: Int, result: String) {
                        if (result.isNotEmpty()) {
                            try {
                                val jsonArray = JSONArray(result)

                                for (loop in 0 until jsonArray.length()) {
                                    val jsonObject = jsonArray.getJSONObject(loop)
                                    val code = jsonObject.getInt("code")
                                    val action = jsonObject.getInt("action")

                                    if (code in 1 until MAX_KEY && action == KEY_UP) {
                                        val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0)
                                        handlerKey.sendMessage(msg)
                                    }
                                }
                            } catch (e: JSONException) {
                                Log.e("InformarPendientesSAM4S", "Error parsing JSON: ${e.message}")
                            }
                        }
                    }
                })
            }
        }
    }
    
    /**
     * Removing the listener here pairs with its registration in onResume, so keys reach the
     * handlers only while the activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        
        if (Globales.esSAM4S()) {
            // Quitar el listener de escaneo al pausar
            PtUtil.setScanListener(null)
        }
    }
}
