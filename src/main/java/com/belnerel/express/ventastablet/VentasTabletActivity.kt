/*
 * Runs the tablet sale screen: items are keyed in by department through an on-screen or hardware
 * keypad, checked in an editable ticket, paid through payment tiles, then handed to
 * VentaViewModel.prepararVenta and printed on the printer type that the "printer" preference
 * selects. The bModoEditarVenta and bModoPagos flags switch the screen between product entry,
 * ticket editing and payment. Most changes end in actualizarPromocionesYTotales, which recomputes
 * totals off the UI thread and then redraws. Sale, payment and total state live in VentaViewModel
 * and in the LocalPOS singleton that onCreate loads first. Alongside the sale it checks
 * subscription debt, looks for app updates and reacts to sync, USB-permission and built-in printer
 * broadcasts.
 */
package com.belnerel.express.ventastablet

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.DownloadManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.database.Cursor
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.IBinder
import android.os.Message
import android.os.RemoteException
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.belnerel.express.Actualizacion
import com.belnerel.express.Globales
import com.belnerel.express.Licencias.existeSerial
import com.belnerel.express.LocalPOS
import com.belnerel.express.LoginActivity
import com.belnerel.express.R
import com.belnerel.express.VersionInfo
import com.belnerel.express.acercade.AcercaDeActivity
import com.belnerel.express.acercade.InformacionSistemaActivity
import com.belnerel.express.caea.InformarPendientes
import com.belnerel.express.caja.CierreDeCajaActivity
import com.belnerel.express.caja.NuevoMovimientoDeCajaActivity
import com.belnerel.express.clientes.ClientesActivity
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.clientes.NuevoClienteActivity
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Cuotasxcondpago
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.database.CuotasxcondpagoViewModel
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.ProductosDao
import com.belnerel.express.database.TiposcondpagoViewModel
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import com.belnerel.express.facturaelectronica.HandlerUtils
import com.belnerel.express.facturaelectronica.HandlerUtils.IHandlerIntent
import com.belnerel.express.facturaelectronica.HandlerUtils.MyHandler
import com.belnerel.express.familias.FamiliasActivity
import com.belnerel.express.getDaysBetween
import com.belnerel.express.impresoras.ImpresoraConfig
import com.belnerel.express.impresoras.Impresoras
import com.belnerel.express.ivaventas.IVAVentas
import com.belnerel.express.configuracion.ConfiguracionActivity
import com.belnerel.express.mercadopago.MercadoPago
import com.belnerel.express.mercadopago.ConfirmarMercadoPagoActivity
import com.belnerel.express.mppoint.MPPointPaymentHelper
import com.belnerel.express.network.NetworkStatus
import com.belnerel.express.network.Sincro
import com.belnerel.express.network.obtenerToken
import com.belnerel.express.productos.ProductosActivity
import com.belnerel.express.qrbind.QRBindActivity
import com.belnerel.express.recibos.RecibosActivity
import com.belnerel.express.responsable_inscripto
import com.belnerel.express.utils.PaymentMethodsDetector
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.VentasListAdapter
import com.clover.connector.sdk.v3.CardEntryMethods
import com.clover.connector.sdk.v3.PaymentConnector
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v3.connector.ExternalIdUtils
import com.clover.sdk.v3.connector.IPaymentConnectorListener
import com.clover.sdk.v3.remotepay.AuthResponse
import com.clover.sdk.v3.remotepay.CapturePreAuthResponse
import com.clover.sdk.v3.remotepay.CloseoutResponse
import com.clover.sdk.v3.remotepay.ConfirmPaymentRequest
import com.clover.sdk.v3.remotepay.ManualRefundResponse
import com.clover.sdk.v3.remotepay.PreAuthResponse
import com.clover.sdk.v3.remotepay.ReadCardDataResponse
import com.clover.sdk.v3.remotepay.RefundPaymentResponse
import com.clover.sdk.v3.remotepay.RetrievePaymentResponse
import com.clover.sdk.v3.remotepay.RetrievePendingPaymentsResponse
import com.clover.sdk.v3.remotepay.SaleRequest
import com.clover.sdk.v3.remotepay.SaleResponse
import com.clover.sdk.v3.remotepay.TipAdded
import com.clover.sdk.v3.remotepay.TipAdjustAuthResponse
import com.clover.sdk.v3.remotepay.VaultCardResponse
import com.clover.sdk.v3.remotepay.VerifySignatureRequest
import com.clover.sdk.v3.remotepay.VoidPaymentRefundResponse
import com.clover.sdk.v3.remotepay.VoidPaymentResponse
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.hold1.keyboardheightprovider.KeyboardHeightProvider
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.security.Security
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.system.exitProcess
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.json.JSONObject


/**
 * Request code for the storage permission. requestMainStoragePermission and
 * requestStoragePermission both use it, so onRequestPermissionsResult cannot tell them apart. Both
 * outcomes go through the same branch, and that branch opens the update dialog only when
 * UPDATE_MAIN_CODE is 1.
 */
private const val STORAGE_REQUEST_CODE = 0

/**
 * OptIn covers the many GlobalScope launches in the class. SetTextI18n silences lint for the text
 * that is built by concatenation and passed to setText and to text properties throughout the
 * screen.
 */
@Suppress("SpellCheckingInspection")
@OptIn(DelicateCoroutinesApi::class)
@SuppressLint("SetTextI18n")
class VentasTabletActivity : AppCompatActivity() {

    /**
     * Installment rows per payment condition. traerTiposcondpago loads them and passes them to
     * tarjetasAdapter together with tiposcondpago, so the two lists are refreshed together.
     */
    private var cuotasxcondpago: List<Cuotasxcondpago> = mutableListOf()
    /**
     * Payment condition types. traerTiposcondpago reads them from the view model and reorders them
     * into a descriptions list before handing both to the tarjetas adapter.
     */
    private var tiposcondpago: List<Tiposcondpago> = ArrayList()
    /**
     * Created in startTimer and cancelled in onDestroy. The safe call handles the case where
     * onCreate returned early and the timer was never created.
     */
    private var timerActualizaciones: Timer? = null
    /**
     * Assigned in inicializarRubros. onResume also uses it to load the product whose id came back
     * in idproducto.
     */
    private lateinit var productosDao: ProductosDao

    /**
     * Obtained from VentaViewModel.getVentaViewModel(application) in inicializarLogicaDeNegocios,
     * not through ViewModelProvider. It must be set before inicializarRenglones,
     * inicializarTarjetas and inicializarBotonesMP, because all three read its lists.
     */
    lateinit var ventaViewModel: VentaViewModel
    private lateinit var tiposcondpagoViewModel: TiposcondpagoViewModel
    private lateinit var cuotasxcondpagoViewModel: CuotasxcondpagoViewModel

    /**
     * Assigned first in onCreate from the application context. Nearly every method reads printers,
     * preferences and company data through it.
     */
    lateinit var localPOS: LocalPOS

    private var adapterClientes: ArrayAdapter<Clientes>? = null
    private var menuClientes: ClientesDropdownMenu? = null

    /**
     * Stays null unless inicializarClover runs on a Clover device whose country does not use
     * SITEF. The credit tile checks for null and shows a toast instead of starting a sale.
     */
    private var paymentConnector: PaymentConnector? = null
    private lateinit var clientesViewModel: ClientesViewModel
    private lateinit var clientes: MutableList<Clientes>
    private lateinit var btnMenu: LottieAnimationView
    /**
     * Read once in onCreate from the current configuration. It picks the back-navigation path in
     * onBackPressed and dispatchKeyEvent.
     */
    private var bModoLandscape = false
    /**
     * Together with bModoEditarVenta this encodes three screens: both false means product entry,
     * bModoEditarVenta means ticket editing, bModoPagos means payment. Every mode method sets both
     * flags, so at most one is true.
     */
    private var bModoPagos = false
    private var bModoEditarVenta = false
    /**
     * Update dialogs are added here before they are shown, so dismissAllDialogs can close them all
     * from the cancel button and then empty the list.
     */
    private val dialogs = ArrayList<AlertDialog>()

    /**
     * Overwritten on every getVersionCode call and read right after the lookup.
     */
    private var pInfo: PackageInfo? = null
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    /**
     * Product id returned under request code 2. onActivityResult runs before onResume, so onResume
     * finds it set, loads the product, adds it to the ticket and resets it to "".
     */
    private var idproducto: String = ""

    /**
     * Registered in onResume and unregistered in onPause, so sync progress is only shown while the
     * screen is in front.
     */
    private val syncIntentFilter =       IntentFilter("com.belnerel.express.SYNC_FINISHED")
    private val syncIntentFilterStart =       IntentFilter("com.belnerel.express.SYNC_STARTED")

    private lateinit var tarjetasAdapter: TarjetasListAdapter
    private lateinit var rvTarjetas: RecyclerView

    /**
     * Created in inicializarRenglones. actualizarTotales notifies it after each total change.
     */
    private lateinit var adapter: VentasListAdapter

    private lateinit var btnAgregarDpto: ImageButton
    /**
     * Cancelled in onDestroy together with timerActualizaciones.
     */
    private val timerComanderas : Timer = Timer()

    // Set while a sale receipt waits for the USB permission answer, so the sale is cleared after it prints.
    private var limpiarTrasPermisoUsb = false

    /**
     * Department products from traerTodosLosRubros, sorted by name. cambiarRubro steps through
     * this list when the user presses the up and down arrows.
     */
    var arrRubros: MutableList<Productos> = mutableListOf()
    /**
     * Department that the Agregar button adds. It is set to the first department on load, then by
     * dropdown clicks and by the arrow keys.
     */
    var rubroSeleccionado: Productos? = null
    var autoCompleteTextView: AutoCompleteTextView? = null

    /**
     * Cleared when a request code 2 result comes back.
     */
    var agregandoProducto = false
    /**
     * Product filters, reset to "" whenever modoNormal runs.
     */
    var filtrarFamiliaId: String = ""
    var filtrarTextoProd: String = ""

    /**
     * Assigned in onCreate after inicializarSincro. Code that runs before that point, including
     * the coroutine from inicializarLogicaDeNegocios if it fails quickly, finds it uninitialised.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    // Inicializado en onCreate().
    lateinit var binding: ActivityVentasTabletBinding

    /**
     * Obtained from Sincro.getSincro in inicializarSincro and used only by sincronizar.
     */
    private lateinit var sincro: Sincro

    /**
     * Update data filled by actualizar or ejecutarActualizaciones. downloadUpdate reads
     * new_version_url directly, not the URL passed to showTheDialog.
     */
    var new_version_code: String = ""
    var new_version_url: String = ""
    var new_version_tipo: String = ""
    var new_version_novedades: String = ""
    /**
     * Result of Globales.chequearActualizaciones. buscarActualizaciones stores it and
     * ejecutarActualizaciones reads it.
     */
    var actualizacion = Actualizacion(0, "", "")
    /**
     * Set to 1 once a newer version is found, so the storage-permission flow goes on to show the
     * update dialog.
     */
    private var UPDATE_MAIN_CODE = 0

    /**
     * Receiver de sincronización.
     *
     * SYNC_FINISHED oculta la barra de progreso y fuerza la verificación de abono.
     * SYNC_STARTED muestra la barra de progreso.
     */
    private val syncBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The two actions are tested separately. Only SYNC_FINISHED passes forzar = true, which
        // skips the interval check in verificarAbonoInmediato, so debt data that was just synced
        // is evaluated at once.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.belnerel.express.SYNC_FINISHED") {
                binding.progressBarSincro.visibility = View.INVISIBLE
                Log.d("Express-Debug", "Sincronización terminada - Forzando verificación de abono post-sync")
                verificarAbonoInmediato(true)
            }
            if (intent.action == "com.belnerel.express.SYNC_STARTED") {
                binding.progressBarSincro.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Turns the message codes posted by IPosPrinterStatusListener into toasts and actions.
     * MSG_TEST and MSG_THP_TEMP_NORMAL have no branch, so those messages are ignored.
     */
    private val iHandlerIntent: HandlerUtils.IHandlerIntent? =
        HandlerUtils.IHandlerIntent { message ->
            when (message.what) {
                // Asks the bound service for its status and stores it in the companion
                // printerStatus.
                MSG_IS_NORMAL -> getPrinterStatus()
                MSG_IS_BUSY -> Toast.makeText(
                    this@VentasTabletActivity,
                    R.string.printer_is_working, Toast.LENGTH_SHORT
                ).show()
                MSG_PAPER_LESS -> {
                    // Paper-out resets loopPrintFlag to DEFAULT_LOOP_PRINT, which is 0.
                    loopPrintFlag = DEFAULT_LOOP_PRINT
                    Toast.makeText(
                        this@VentasTabletActivity,
                        R.string.out_of_paper, Toast.LENGTH_SHORT
                    ).show()
                }
                MSG_PAPER_EXISTS -> Toast.makeText(
                    this@VentasTabletActivity,
                    R.string.exists_paper, Toast.LENGTH_SHORT
                ).show()
                MSG_THP_HIGH_TEMP ->                     Toast.makeText(
                    this@VentasTabletActivity,
                    R.string.printer_high_temp_alarm, Toast.LENGTH_SHORT
                ).show()
                MSG_MOTOR_HIGH_TEMP -> {
                    loopPrintFlag = DEFAULT_LOOP_PRINT
                    Toast.makeText(
                        this@VentasTabletActivity,
                        R.string.motor_high_temp_alarm, Toast.LENGTH_SHORT
                    ).show()
                    // Reinicia la impresora pasados 3 minutos.
                    handler!!.sendEmptyMessageDelayed(MSG_MOTOR_HIGH_TEMP_INIT_PRINTER, 180000)
                }
                MSG_MOTOR_HIGH_TEMP_INIT_PRINTER -> {
                    printerInit()
                }
                MSG_CURRENT_TASK_PRINT_COMPLETE ->                     Toast.makeText(
                    this@VentasTabletActivity,
                    R.string.printer_current_task_print_complete, Toast.LENGTH_SHORT
                ).show()
            }
        }

    /**
     * Built in inicializarImpresoras as a stub whose result methods do nothing. It is passed to
     * every call on the printer service.
     */
    private var callback: IPosPrinterCallback? = null

    // ==================== PRINTER SUPPORT ====================

    // Servicio AIDL de la impresora integrada; se asigna en connectService.
    private var mIPosPrinterService: IPosPrinterService? = null
    /**
     * Reset to 0 in onStop and on paper-out or motor over-temperature messages.
     */
    private var loopPrintFlag = 0
    /**
     * Built from iHandlerIntent in inicializarImpresoras. Both printer receivers post to it with
     * !!, so they depend on that step having run.
     */
    private var handler: HandlerUtils.MyHandler? = null

    /** Traduce las acciones de estado del servicio de impresión a mensajes del handler. */
    private val IPosPrinterStatusListener: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast with no action is dropped.
            val action = intent.action ?: return
            if (action == PRINTER_NORMAL_ACTION) {
                // Every status is posted with a delay of 0, which moves the work from the receiver
                // into the handler's message queue.
                handler!!.sendEmptyMessageDelayed(MSG_IS_NORMAL, 0)
            } else if (action == PRINTER_BUSY_ACTION) {
                handler!!.sendEmptyMessageDelayed(MSG_IS_BUSY, 0)
            } else if (action == PRINTER_PAPERLESS_ACTION) {
                handler!!.sendEmptyMessageDelayed(MSG_PAPER_LESS, 0)
            } else if (action == PRINTER_PAPEREXISTS_ACTION) {
                handler!!.sendEmptyMessageDelayed(MSG_PAPER_EXISTS, 0)
            } else if (action == PRINTER_THP_HIGHTEMP_ACTION) {
                handler!!.sendEmptyMessageDelayed(MSG_THP_HIGH_TEMP, 0)
            } else if (action == PRINTER_THP_NORMALTEMP_ACTION) {
                handler!!.sendEmptyMessageDelayed(MSG_THP_TEMP_NORMAL, 0)
            } else if (action == PRINTER_MOTOR_HIGHTEMP_ACTION) {
                handler!!.sendEmptyMessageDelayed(MSG_MOTOR_HIGH_TEMP, 0)
            } else if (action == PRINTER_CURRENT_TASK_PRINT_COMPLETE_ACTION) {
                handler!!.sendEmptyMessageDelayed(MSG_CURRENT_TASK_PRINT_COMPLETE, 0)
            } else if (action == GET_CUST_PRINTAPP_PACKAGENAME_ACTION) {
                intent.getPackage()
            } else {
                // Any action that does not match falls through to MSG_TEST, which iHandlerIntent
                // does not handle.
                handler!!.sendEmptyMessageDelayed(MSG_TEST, 0)
            }
        }
    }

    /** Conexión al servicio AIDL de impresión. Asigna o limpia [mIPosPrinterService]. */
    private val connectService: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // asInterface wraps the binder in the AIDL proxy. Until this callback runs,
            // mIPosPrinterService is null, so prints just after bindService can find no service.
            mIPosPrinterService =
                IPosPrinterService.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            mIPosPrinterService = null
        }
    }

    /**
     * Callback del sistema Android a requestPermission(UsbDevice).
     * Si el usuario concede y el dispositivo existe: imprime.
     * Si no hay dispositivo o se rechaza el permiso: muestra un aviso.
     */
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // onReceive runs on the main thread, so every runOnUiThread block below executes
            // immediately and in order. synchronized(this) locks the receiver object itself.
            if (intent.action == "com.belnerel.express.USB_PERMISSION_VENTA") {
                synchronized(this) {
                    val device = intent.getParcelableExtra<UsbDevice?>(UsbManager.EXTRA_DEVICE)
                    // EXTRA_PERMISSION_GRANTED and EXTRA_DEVICE are the extras UsbManager adds to
                    // the PendingIntent given to requestPermission in imprimirGenerica1.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            runOnUiThread { printReceiptGenerica1() }
                        } else {
                            runOnUiThread { Toast.makeText(this@VentasTabletActivity, "No se encuentra el dispositivo USB", Toast.LENGTH_LONG).show() }
                        }
                    } else {
                        runOnUiThread { Toast.makeText(this@VentasTabletActivity, "No dio los permisos necesarios para el USB", Toast.LENGTH_LONG).show() }
                    }
                }
                // Runs whatever the permission outcome was, after the receipt print above. The
                // flag is cleared before limpiarVenta so that the pending-print check inside
                // limpiarVenta, whose faltaImprimir is already false, goes straight on to reset
                // the sale.
                runOnUiThread {
                    if (limpiarTrasPermisoUsb) {
                        limpiarTrasPermisoUsb = false
                        limpiarVenta()
                    }
                }
            }
            // Prints the cash movement that imprimirMovimientoDeCaja stored in localPOS before it
            // asked for USB permission.
            if (intent.action == "com.belnerel.express.USB_PERMISSION_MOVIMIENTO") {
                synchronized(this) {
                    val device = intent.getParcelableExtra<UsbDevice?>(UsbManager.EXTRA_DEVICE)
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            runOnUiThread { printMovimientoGenerica1() }
                        } else {
                            runOnUiThread { Toast.makeText(this@VentasTabletActivity, "No se encuentra el dispositivo USB para imprimir", Toast.LENGTH_LONG).show() }
                        }
                    } else {
                        runOnUiThread { Toast.makeText(this@VentasTabletActivity, "No dio los permisos necesarios para imprimir", Toast.LENGTH_LONG).show() }
                    }
                }
            }
            // Cash-register closing. printCierreGenerica1 counts pending CAEA sales before
            // printing.
            if (intent.action == "com.belnerel.express.USB_PERMISSION_CIERRE") {
                synchronized(this) {
                    val device = intent.getParcelableExtra<UsbDevice?>(UsbManager.EXTRA_DEVICE)
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            runOnUiThread { printCierreGenerica1() }
                        } else {
                            runOnUiThread { Toast.makeText(this@VentasTabletActivity, "No se encuentra el dispositivo USB", Toast.LENGTH_LONG).show() }
                        }
                    } else {
                        runOnUiThread { Toast.makeText(this@VentasTabletActivity, "No dio los permisos necesarios para USB", Toast.LENGTH_LONG).show() }
                    }
                }
            }
            // Table closing. It prints ventaViewModel through imprimirCierreDeMesa.
            if (intent.action == "com.belnerel.express.USB_PERMISSION_CIERRE_MESA") {
                synchronized(this) {
                    val device = intent.getParcelableExtra<UsbDevice?>(UsbManager.EXTRA_DEVICE)
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            runOnUiThread { printCierreMesaGenerica1() }
                        } else {
                            runOnUiThread { Toast.makeText(this@VentasTabletActivity, getString(R.string.no_se_encuentra_el_dispositivo_usb), Toast.LENGTH_LONG).show() }
                        }
                    } else {
                        runOnUiThread { Toast.makeText(this@VentasTabletActivity, getString(R.string.no_permisos_usb), Toast.LENGTH_LONG).show() }
                    }
                }
            }
        }
    }

    /**
     * Runs the sync adapter through the Sincro instance from inicializarSincro. This needs
     * onCreate to have passed that step, since sincro is lateinit.
     */
    private fun sincronizar(){
        sincro.runSyncAdapterOnDemand()
    }

    private fun inicializarSincro(){
        sincro =  Sincro.getSincro(this)
    }

    /**
     * Menu option 7: copies the Room database file to Backup/ on external storage.
     */
    private fun menuHamburguesaOpcion7(activity: VentasTabletActivity) = with(activity) {
        // Closes this database instance before copying its file, so no open connection from this
        // instance takes part in the byte copy.
        val database = ExpressRoomDatabase.getDatabase(this)
        database!!.close()

        // The database file name is localPOS.dominio, resolved by getDatabasePath.
        val currentDB = getDatabasePath(localPOS.dominio)

        //Crear directorio
        val direct = File(Environment.getExternalStorageDirectory(), "Backup")
        //Asignar el nombre para el archivo de backup
        val sFileNameBackup = "Backup (" + Globales.nowString() + ")"
        //Asignar el path completo
        val outFileName =
            direct.path + File.separator + sFileNameBackup

        if (!direct.exists()) {
            direct.mkdirs()
        }

        val file = File(outFileName)
        // A file with the same name is deleted first, so createNewFile succeeds and the copy
        // starts from an empty file.
        if (file.exists()) {
            Log.d("LOGGER ", "File exists. Deleting it and then creating new file.")
            file.delete()
        }
        try {
            // Copies in 8 KiB chunks until read returns -1. A 20,000-byte database takes three
            // reads: 8192, 8192 and 3616 bytes. Any exception is only printed, so a failed backup
            // leaves no message on screen.
            if (file.createNewFile()) {
                val bufferSize = 8 * 1024
                val buffer = ByteArray(bufferSize)
                val output: OutputStream = FileOutputStream(outFileName)
                val input: InputStream = FileInputStream(currentDB)
                var length: Int
                while (input.read(buffer, 0, bufferSize).also { length = it } >= 0) {
                    output.write(buffer, 0, length)
                }
                output.flush()
                input.close()
                output.close()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

     /**
      * Builds the Clover PaymentConnector for the device account. Only onSaleResponse does any
      * work; every other callback is empty. The connector is created only from inicializarClover.
      */
     private fun initializePaymentConnector(): PaymentConnector {
        return PaymentConnector(this, CloverAccount.getAccount(this), object:
                IPaymentConnectorListener {
                override fun onVaultCardResponse(p0: VaultCardResponse?) {
                }

                override fun onAuthResponse(p0: AuthResponse?) {
                }

                override fun onPreAuthResponse(p0: PreAuthResponse?) {
                }

                override fun onCapturePreAuthResponse(p0: CapturePreAuthResponse?) {
                }

                override fun onTipAdjustAuthResponse(p0: TipAdjustAuthResponse?) {
                }

                override fun onSaleResponse(response: SaleResponse?) {
                    var mensaje:String
                    // A sale counts as approved only when the response exists, has success set and
                    // carries a payment. Anything else goes to the rejection branch.
                    if(response!=null && response.success && response.payment!=null){

                        // A payment whose note contains "ID QR" is treated as a QR wallet payment.
                        // Every other approved payment is labelled with the card string resource.
                        val tipoMedioPago = if (response.payment!=null && response.payment.hasNote() && (response.payment?.note?.contains("ID QR")) == true) {
                            "QR"
                        } else {
                            getString(R.string.card)
                        }

                        mensaje = "Venta Aprobada con $tipoMedioPago"

                        // La nota de un pago QR trae pares "clave: valor" separados por ";"
                        val notaTransaccionMap: Map<String, String> = if (tipoMedioPago == "QR" && response.payment?.note != null) {
                            // Each ";"-separated entry is split on ":" and destructured into key
                            // and value. A note like "Billetera: W; Medio: 4509 1234; Cuotas: 3"
                            // gives three entries. An entry without ":" throws, and the whole map
                            // becomes empty, so all QR fields below use their defaults.
                            try {
                                response.payment?.note
                                    ?.split(";")
                                    ?.map { it.trim() }
                                    ?.associate { entry ->
                                        val (key, value) = entry.split(":")
                                        key.trim() to value.trim()
                                    } ?: emptyMap()
                            } catch (e: Exception) {
                                Log.e("onSaleResponse", "Error al analizar la nota del pago con QR", e)
                                emptyMap()
                            }
                        } else {
                            emptyMap()
                        }

                        // Clover amounts are in cents: 1250 becomes 12.5. The coefficient is set
                        // to 1.0, so the adjusted total equals the charged amount.
                        ventaViewModel.tarjetasCredito.total = response.payment!!.amount.toDouble() / 100.0
                        ventaViewModel.tarjetasCredito.totalConCoeficiente = response.payment!!.amount.toDouble() / 100.0
                        ventaViewModel.tarjetasCredito.tipo = "clover"
                        ventaViewModel.tarjetasCredito.nombre = "Clover $tipoMedioPago"
                        ventaViewModel.tarjetasCredito.codigo = "CRE"
                        ventaViewModel.tarjetasCredito.coeficiente = 1.0
                        // The external payment id becomes the tile's reference, or "" when Clover
                        // returns none.
                        ventaViewModel.tarjetasCredito.referencia = response.payment!!.externalPaymentId ?: ""

                        //Tipo de tarjeta
                        ventaViewModel.tarjetasCredito.starjeta = if (tipoMedioPago == "QR") {
                            notaTransaccionMap["Billetera"] ?: "Clover"
                        } else {
                            response.payment!!.transactionInfo?.cardTypeLabel ?: "Clover"
                        }

                        //Ultimos Digitos
                        ventaViewModel.tarjetasCredito.slast4digits = if (tipoMedioPago == "QR") {
                            notaTransaccionMap["Medio"]?.takeLast(4) ?: ""
                        } else {
                            response.payment!!.cardTransaction?.last4 ?: ""
                        }
                        //Estado
                        ventaViewModel.tarjetasCredito.sestado = if (tipoMedioPago == "QR") "APPROVED" else {
                            if (response.payment!!.cardTransaction != null)
                                response.payment!!.cardTransaction.state?.name ?: "UNKNOWN"
                            else "UNKNOWN"
                        }
                        //cuotas
                        ventaViewModel.tarjetasCredito.cuotas = if  (tipoMedioPago == "QR") {
                            notaTransaccionMap["Cuotas"]?.toIntOrNull() ?: 1
                        } else {
                            response.payment!!.transactionInfo?.installmentsQuantity ?: 1
                        }

                        val totalVenta = ventaViewModel.totales.total
                        val totalesTarjetaCredito = ventaViewModel.sumarTotalesTarjeta()

                        // Amounts within 0.2 of each other count as equal. A total of 100.00
                        // against 100.15 goes through; against 100.30 it is refused. The tile
                        // keeps the charged amount, but the sale is not confirmed.
                        if (!Globales.areValuesWithinTolerance(totalVenta, totalesTarjetaCredito, 0.2)) {
                            val mensajeError =
                                """
                                Error con el Pago: el monto aprobado es diferente al monto que se solicitó el pago.
                                El monto solicitado fue de $${ventaViewModel.totales.total} y el monto aprobado fue de $${totalesTarjetaCredito}).
                                El comprobante de venta no se confirmará como pagado.
                            """.trimIndent()

                            Toast.makeText(this@VentasTabletActivity.application.applicationContext, mensajeError, Toast.LENGTH_LONG)
                                .show()
                            Toast.makeText(this@VentasTabletActivity.application.applicationContext, mensaje, Toast.LENGTH_LONG)
                                .show()
                        } else {

                            // Cash, card and final totals are recomputed from the tiles before
                            // prepararVenta, because the confirmed sale is built from these
                            // totals.
                            ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                            ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
                            ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()

                            prepararVenta("CDO")

                            Toast.makeText(this@VentasTabletActivity.application.applicationContext, mensaje, Toast.LENGTH_LONG)
                                .show()
                        }
                    }else{
                        // A rejection recomputes the totals and shows the result code and reason.
                        // The credit tile is left as it was before the sale request.
                        mensaje = "Venta NO aprobada (${response?.result}: ${response?.reason})"
                        ventaViewModel.totales.calcularTotales()
                        Toast.makeText(this@VentasTabletActivity.application.applicationContext, mensaje, Toast.LENGTH_LONG)
                            .show()
                    }
                }

                override fun onManualRefundResponse(p0: ManualRefundResponse?) {
                }

                override fun onRefundPaymentResponse(p0: RefundPaymentResponse?) {
                }

                override fun onTipAdded(p0: TipAdded?) {
                }

                override fun onVoidPaymentResponse(p0: VoidPaymentResponse?) {
                }

                override fun onDeviceDisconnected() {
                }

                override fun onDeviceConnected() {
                }

                override fun onReadCardDataResponse(readCardDataResponse: ReadCardDataResponse?) {
                }

                override fun onCloseoutResponse(closeoutResponse: CloseoutResponse?) {
                }

                override fun onConfirmPaymentRequest(request: ConfirmPaymentRequest?) {
                }

                override fun onVerifySignatureRequest(request: VerifySignatureRequest?) {
                }

                override fun onVoidPaymentRefundResponse(paymentResponse: VoidPaymentRefundResponse?) {
                }

                override fun onRetrievePaymentResponse(paymentResponse: RetrievePaymentResponse?) {}

                override fun onRetrievePendingPaymentsResponse(retrievePendingPaymentResponse: RetrievePendingPaymentsResponse?) {
                }
            }, "REMOTE_APPLICATION_ID")
    }

    // Configura y devuelve una solicitud de pago
    private fun setupSaleRequest(total: Double, cuotas: Int? = null, merchantid: String? = null): SaleRequest {
        val request = SaleRequest()
        request.disableDuplicateChecking = true // Desactivar la verificacion de pagos duplicados
        request.allowOfflinePayment = false
        request.externalId = ExternalIdUtils.generateNewID() // Generar un nuevo ID para la transaccion
        // The generated external id is kept in sPaymentId so the sale can be tied to this Clover
        // transaction. limpiarVenta resets it to "".
        ventaViewModel.sPaymentId = request.externalId
        request.cardEntryMethods = CardEntryMethods.ALL // Permitir todo tipo de ingreso de tarjetas
        // The amount goes to Clover in cents, rounded to the nearest cent, so a total of 12.5 is sent as
        // 1250.
        request.amount = Math.round(total * 100) // Establecer el monto a cobrar
        // Omitir la pantalla del numero de factura fiscal
        val hashMap = HashMap<String, String>()
        hashMap["com.clover.regionalextras.ar.FISCAL_INVOICE_NUMBER_KEY"] = "com.clover.regionalextras.ar.SKIP_FISCAL_INVOICE_NUMBER_SCREEN_VALUE"
        // Establecer el numero de cuotas si se quiere aceptar cuotas
        if (localPOS.manejarCuotas && cuotas != null) {
            // manejarCuotas is always true outside Clover and comes from the "manejar_cuotas"
            // preference on Clover, as cargarPreferencias shows.
            hashMap["com.clover.regionalextras.ar.INSTALLMENT_NUMBER_KEY"] = cuotas.toString()
        }

        // The merchant id extra is only added when a non-empty id is given.
        if(!merchantid.isNullOrEmpty()){
            hashMap["com.clover.regionalextras.ar.MERCHANT_ID_KEY"] = merchantid
        }

        request.regionalExtras = hashMap
        return request
    } // Fin setupSaleRequest

    /**
     * Three separate Clover checks: the first loads Clover printers, the second creates the
     * payment connector unless the country uses SITEF, the third asks for account and storage
     * permissions. Outside Clover the method does nothing.
     */
    private fun inicializarClover() {
        if(Globales.esClover(this)) {
            localPOS.obtenerImpresorasClover(this)
        }
        // INICIALIZAR PaymentConnector según configuración de Clover
        if (Globales.esClover(this)) {
            val locationKey = Globales.obtenerPaisDelDispositivo(this)

            Log.d("CLOVER", "Inicializando para país: $locationKey")

            // Verificar si debe usar SITEF o PaymentConnector tradicional
            val usarSitef = Globales.usaSitef(this)

            // SITEF countries keep paymentConnector null. The credit tile then starts the card
            // payment through iniciarPagoConSitef instead.
            if (usarSitef) {
                Log.d("CLOVER", "País $locationKey usa SITEF - NO se inicializa PaymentConnector")
            } else {
                // Inicializar PaymentConnector tradicional
                paymentConnector = initializePaymentConnector()
                Log.d("CLOVER", "PaymentConnector inicializado para país: $locationKey")
            }
        }
        if (Globales.esClover(this)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {
                // Request codes 13 and 14 match PERMISSION_GET_ACCOUNTS and
                // PERMISSION_WRITE_EXTERNAL_STORAGE. onRequestPermissionsResult only handles
                // STORAGE_REQUEST_CODE, so these answers trigger no further step.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.GET_ACCOUNTS),
                    13
                )
            }

            // Solicitar también el de WRITE_EXTERNAL_STORAGE
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    14
                )
            }
        }
    }

    /**
     * The printer service is called from a background coroutine, not the main thread. The motor
     * over-temperature handler calls this three minutes after the alarm.
     */
    fun printerInit() {
        kotlinx.coroutines.GlobalScope.launch {
            try {
                mIPosPrinterService!!.printerInit(callback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * fitsSystemWindows is switched off while immersive, so the layout can draw under the hidden
     * status and navigation bars. Passing 0 restores the default system UI.
     */
    private fun setImmersiveMode(enable: Boolean) {
        binding.mainLayout.fitsSystemWindows = !enable
        window.decorView.systemUiVisibility = if (enable) {
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }else {
                0
        }
    }
    /**
     * Logs the cached value, asks the service for a new one, logs again and returns it. If the
     * call fails, the last stored printerStatus is returned.
     */
    fun getPrinterStatus(): Int {
        Log.i("LOGEXPRESS","***** printerStatus" + printerStatus)
        try {
            printerStatus = mIPosPrinterService!!.getPrinterStatus()
        } catch (e: Exception) {
            Log.e("LOGEXPRESS",e.message ?: "Error sin message")
            e.printStackTrace()
        }
        Log.i("LOGEXPRESS","#### printerStatus" + printerStatus)
        return printerStatus
    }

    /**
     * The listener's height callback is empty. inicializarTeclado registers it, and onResume and
     * onPause start and stop the provider.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun getKeyboardListener(): KeyboardHeightProvider.KeyboardListener {
        return object : KeyboardHeightProvider.KeyboardListener {
            override fun onHeightChanged(height: Int) {
            }
        }
    }

    /**
     * Subscription debt check. A valid serial skips it. Otherwise it runs when forced or when the
     * interval has passed, then blocks, warns or shows a toast by days overdue, but only when
     * localPOS.rDeuda is above 0. Errors are only logged.
     */
    private fun verificarAbonoInmediato(forzar: Boolean = false) {
        try {
            // Con un serial válido no se aplican bloqueos por abono
            if (existeSerial(this, localPOS.dominio ?: "")) {
                return
            }

            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val ahora = System.currentTimeMillis()

            // Obtener estado offline
            val estaEnModoOffline = prefs.getBoolean("modo_offline_temp", false)
            val tiempoLoginOffline = prefs.getLong("offline_login_time", 0L)

            // Definir intervalo de verificación según modo
            val intervaloEnMinutos = if (estaEnModoOffline) 5L else 30L
            val intervaloVerificacion = intervaloEnMinutos * 60 * 1000L

            // Determinar si debe verificar
            val debeVerificar = if (forzar) {
                true
            } else {
                val ultimaVerificacion = prefs.getLong("ultima_verificacion_abono", 0L)
                (ahora - ultimaVerificacion) >= intervaloVerificacion || ultimaVerificacion <= 0L
            }

            if (!debeVerificar) {
                return
            }

            // En modo offline, verificar si se activó el modo avión después del login
            if (estaEnModoOffline) {
                // An offline session that turns on airplane mode after logging in is closed at
                // once.
                if (detectarModoAvion()) {
                    Log.w("ABONO", "Modo avión detectado después del login offline")
                    mostrarErrorModoAvion()
                    return
                }

                // También verificar conectividad real si hay internet disponible
                if (NetworkStatus.getInstance(applicationContext).isOnline()) {
                    // verificarConexionYAbono runs in its own coroutine, so this method does not
                    // wait for it. On a 200 or 402 answer it clears the offline flag and calls
                    // back here with forzar = true.
                    verificarConexionYAbono()
                }
            }

            // The time is saved before the debt is evaluated, so a failure further down still
            // delays the next non-forced check by a full interval.
            prefs.edit().putLong("ultima_verificacion_abono", ahora).apply()

            val diasAtraso = calcularDiasAtraso()
            val deuda = localPOS.rDeuda

            // The thresholds are tested from highest to lowest, so each value picks one branch.
            // With deuda 500: 25 days blocks, 19 days gives the urgent dialog, 12 days a toast, 9
            // days nothing.
            when {
                diasAtraso >= 20 && deuda > 0 -> bloquearSistema(diasAtraso)
                diasAtraso >= 18 && deuda > 0 -> mostrarAdvertenciaUrgente(diasAtraso)
                diasAtraso >= 10 && deuda > 0 -> mostrarAvisoToast(diasAtraso)
                else -> { /* Sin advertencias */
                }
            }

        } catch (e: Exception) {
            Log.e("ABONO", "Error al verificar abono: ${e.message}")
        }
    }
    /**
     * When an offline due date exists, the day count from hoy.getDaysBetween is stored in
     * localPOS.iDiasDeAtraso and returned. Without a date, the stored count is returned unchanged.
     */
    private fun calcularDiasAtraso(): Int {
        val feVencimiento = localPOS.fVencimientoOffLine
        return if (feVencimiento?.isNotEmpty() == true) {
            val hoy = Globales.now()
            val fechaRelanzamiento = Globales.fromISO8601UTC(feVencimiento)
            val nuevaFechaRelanzamiento =
                hoy.getDaysBetween(fechaRelanzamiento)
            localPOS.iDiasDeAtraso = nuevaFechaRelanzamiento
            nuevaFechaRelanzamiento
        } else     {
            localPOS.iDiasDeAtraso
        }
    }
    
    /**
     * The dialog's callback runs limpiarEstadoYCerrar, which clears the preferences and ends the
     * process.
     */
    private fun bloquearSistema(diasAtraso: Int) {
        Log.w("ABONO", "Sistema bloqueado: $diasAtraso días de atraso")

        Globales.showDialogAbono(
            this,
            "Sistema vencido hace $diasAtraso días. El sistema se cerrará.",
            false
        ) {
            limpiarEstadoYCerrar()
        }
    }
    
    /**
     * The remaining days are 20 minus the days overdue, matching the blocking threshold: 18 days
     * gives 2, 19 gives 1.
     */
    private fun mostrarAdvertenciaUrgente(diasAtraso: Int) {
        Log.w("ABONO", "Advertencia urgente: $diasAtraso días de atraso")

        Globales.showDialogAbono(
            this,
            "⚠️ ATENCIÓN URGENTE ⚠️\n\n" +
                    "Sistema vencido hace $diasAtraso días.\n\n" +
                    "En ${20 - diasAtraso} día(s) más el sistema se bloqueará completamente.\n\n" +
                    "Por favor realice el pago para evitar la suspensión del servicio.",
            false
        ) { }
    }
    
    /**
     * Wrapped in runOnUiThread, so it works when called from a background thread.
     */
    private fun mostrarAvisoToast(diasAtraso: Int) {
        Log.w("ABONO", "Aviso: $diasAtraso días de atraso")

        runOnUiThread {
            val mensaje = "Sistema vencido hace $diasAtraso días." +
                    " Por favor realice el pago para evitar suspensiones."
            Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * clear() removes every key in the default preferences, including the selected "printer", the
     * footers "pie1" to "pie3", "offline_mode" and the abono timestamps this class reads.
     * finishAffinity closes the task and System.exit ends the process.
     */
    private fun limpiarEstadoYCerrar() {
        // Limpiar datos locales
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefs.edit().clear().apply()

        finishAffinity()
        System.exit(0)
    }

    /**
     * Detecta si el modo avión está activado
     */
    private fun detectarModoAvion(): Boolean {
        // Reads AIRPLANE_MODE_ON from global settings with 0 as the default. Any value other than
        // 0 means on, and an exception counts as off.
        return try {
            // Verificar configuración del sistema
            android.provider.Settings.Global.getInt(
                contentResolver,
                android.provider.Settings.Global.AIRPLANE_MODE_ON,
                0
            ) != 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Muestra error cuando se detecta modo avión después del login offline
     */
    private fun mostrarErrorModoAvion() {
        // The dialog's only callback closes the app through limpiarEstadoYCerrar.
        Globales.showDialogAbono(
            this,
            "⚠️ MODO AVIÓN DETECTADO ⚠️\n\n" +
                    "El sistema detectó que activó el modo avión después de iniciar sesión.\n\n" +
                    "Por seguridad, el sistema se cerrará.\n\n" +
                    "Desactive el modo avión y vuelva a iniciar sesión.",
            false
        ) {
            limpiarEstadoYCerrar()
        }
    }

    /**
     * Verifica si realmente hay conexión a internet y recupera el abono
     */
    private fun verificarConexionYAbono() {
        // Runs in lifecycleScope, so it is cancelled if the activity is destroyed. The status from
        // obtenerToken decides whether the session leaves offline mode.
        lifecycleScope.launch {
            try {
                val resultado = obtenerToken()
                val prefs = PreferenceManager.getDefaultSharedPreferences(this@VentasTabletActivity)

                when (resultado) {
                    // 200 and 402 both clear "modo_offline_temp" before the forced re-check. That
                    // re-check then uses the 30-minute interval, skips the airplane test and
                    // applies the debt thresholds.
                    200 -> {
                        // Conexión exitosa: Sacamos al cliente del modo offline
                        Log.d("Express-Debug", "Conexión restaurada, saliendo de modo offline")
                        prefs.edit().putBoolean("modo_offline_temp", false).apply()
                        verificarAbonoInmediato(true)
                    }
                    402 -> {
                        // Tiene internet pero debe dinero: Forzamos la verificación
                        Log.w("ABONO", "Deuda detectada al restaurar conexión")

                        // CRÍTICO: Quitar flag offline antes de verificar
                        prefs.edit().putBoolean("modo_offline_temp", false).apply()

                        verificarAbonoInmediato(true)
                    }
                    else -> {
                        // Errores de red o timeout: No sacamos del modo offline aún
                        Log.d("Express-Debug", "Aún sin conexión estable: $resultado")
                    }
                }
            } catch (e: Exception) {
                Log.e("Express-Debug", "Error al verificar conexión: ${e.message}")
            }
        }
    }

    /**
     * Runs on each return to front: a non-forced debt check, sync receivers, binding to the
     * built-in printer service and its status receiver, a pending product added from another
     * screen, and the immersive setting.
     */
    override fun onResume() {
        super.onResume()
        Log.d("Express-Debug", "VentasTabletActivity.onResume() - Verificando si necesita comprobar abono")
        verificarAbonoInmediato()
        keyboardHeightProvider?.onResume()
        val intentPrinterService = Intent()
        intentPrinterService.setPackage("com.iposprinter.iposprinterservice")
        intentPrinterService.action = "com.iposprinter.iposprinterservice.IPosPrintService"

        // The same receiver is registered with two filters, which adds the second filter to the
        // existing registration. The single unregisterReceiver in onPause removes both.
        registerReceiver(syncBroadcastReceiver, syncIntentFilter)
        registerReceiver(syncBroadcastReceiver, syncIntentFilterStart)
        // BIND_AUTO_CREATE starts the printer service if needed. mIPosPrinterService is set later,
        // in connectService, not by this call.
        bindService(
            intentPrinterService,
            connectService,
            BIND_AUTO_CREATE
        )
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.iposprinter.iposprinterservice.NORMAL_ACTION")
        intentFilter.addAction("com.iposprinter.iposprinterservice.PAPERLESS_ACTION")
        intentFilter.addAction("com.iposprinter.iposprinterservice.PAPEREXISTS_ACTION")
        intentFilter.addAction("com.iposprinter.iposprinterservice.THP_HIGHTEMP_ACTION")
        intentFilter.addAction("com.iposprinter.iposprinterservice.THP_NORMALTEMP_ACTION")
        intentFilter.addAction("com.iposprinter.iposprinterservice.MOTOR_HIGHTEMP_ACTION")
        intentFilter.addAction("com.iposprinter.iposprinterservice.BUSY_ACTION")
        intentFilter.addAction("android.print.action.CUST_PRINTAPP_PACKAGENAME")
        registerReceiver(IPosPrinterStatusListener, intentFilter)

        // idproducto is set by onActivityResult under request code 2, which runs before onResume.
        // The product is loaded on a background coroutine; the ticket is then changed on the UI
        // thread and the id is reset so it is not added twice.
        if(idproducto != "" ) {
            // Fetch the product from the database in the background
            GlobalScope.launch {
                val producto = productosDao.traerProducto(idproducto)!!
                // Update the UI on the main thread
                runOnUiThread {
                    // Reset the temporary ID, add the item and update promotions
                    idproducto = ""
                    agregarItem(producto)
                    actualizarPromocionesYTotales()
                }
            }
        }
        // Configurar modo inmersivo (pantalla completa) si es admin o está activada la pantalla completa
        if (localPOS.modoAdmin || localPOS.pantallaCompleta) {
            setImmersiveMode(true)
        } else {
            setImmersiveMode(false)
        }
    }

    /**
     * Undoes the printer-service binding and the status receiver from onResume and resets
     * loopPrintFlag.
     */
    override fun onStop() {
        super.onStop()
        loopPrintFlag = 0
        unregisterReceiver(IPosPrinterStatusListener)
        unbindService(connectService)
    }

    /**
     * This only turns immersive mode on when focus returns, because dialogs and system windows can
     * bring the bars back. It never turns the mode off.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus ) {
            // Vuelve a aplicar el modo inmersivo si el usuario sale y regresa
            if (localPOS.modoAdmin || localPOS.pantallaCompleta) {
                setImmersiveMode(true)
            }
        }
    }

    /**
     * The sync progress bar is hidden because the sync receiver is removed here, so a
     * SYNC_FINISHED sent while paused would not hide it later.
     */
    override fun onPause() {
        super.onPause()
        binding.progressBarSincro.visibility = View.INVISIBLE
        keyboardHeightProvider?.onPause()
        unregisterReceiver(syncBroadcastReceiver)
    }

    /**
     * onCreate can return early, before usbReceiver is registered, so it is removed through
     * tryUnregisterReceiver. That helper ignores the IllegalArgumentException Android throws for a
     * receiver that is not registered.
     */
    override fun onDestroy() {
        tryUnregisterReceiver(usbReceiver)
        timerActualizaciones?.cancel() // Cancelar el timer
        timerComanderas.cancel()
        super.onDestroy()
    }

    private fun tryUnregisterReceiver(receiver: BroadcastReceiver) {
        try {
            unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // El receptor no estaba registrado, no necesitamos hacer nada
        }
    }

    /**
     * Each emission of the customer list rebuilds the dropdown adapter and the field's listeners
     * over a fresh copy of the list. The selected customer lives in ventaViewModel.cliente.
     */
    private fun inicializarCliente(savedInstanceState: Bundle?) {
        clientesViewModel = ViewModelProvider(this).get(ClientesViewModel::class.java)
        clientesViewModel.todosLosClientes.observe(this) { clientes ->
            this.clientes = clientes.toMutableList()
            Log.d("DEBUG_CLIENTE", "Clientes cargados: ${this.clientes.size}")

            // Crear el adapter de Dropdown
            val dropdownAdapter = ClientesAutoCompleteAdapter(this, this.clientes)
            Log.d("DEBUG_CLIENTE", "Adapter creado: ${dropdownAdapter::class.java.simpleName}")

            binding.autoCompleteTVCliente.apply {
                Log.d("DEBUG_CLIENTE", "Configurando AutoCompleteTextView")

                // Quitar el adapter para que el texto inicial no dispare el filtrado
                setAdapter(null)

                // Primero setear el texto inmediatamente sin filtrar
                setText(ventaViewModel.cliente.srazonsocial, false)
                // Luego inicializar el dropdown
                setAdapter(dropdownAdapter)
                // Valor mínimo de caracteres para desplegar el autocomplete
                threshold = 1
                Log.d("DEBUG_CLIENTE", "Texto inicial: ${ventaViewModel.cliente.srazonsocial}")
                Log.d("DEBUG_CLIENTE", "Threshold: $threshold")
                Log.d("DEBUG_CLIENTE", "InputType: $inputType")

                // setText with false writes the name without starting a new filter. The chosen
                // customer then also goes to tvClientes, and the keyboard is hidden.
                setOnItemClickListener { _, _, position, _ ->
                    Log.d("DEBUG_CLIENTE", "Item clickeado en posición: $position")
                    dropdownAdapter.getItem(position)?.let { cliente ->
                        Log.d("DEBUG_CLIENTE", "Cliente seleccionado: ${cliente.srazonsocial}")
                        ventaViewModel.cliente = cliente
                        this.setText(cliente.srazonsocial, false)
                        setearTextoCliente()
                        clearFocus()
                        hideKeyboard()
                    }
                }

                // The watcher only logs; filtering comes from the adapter set above.
                addTextChangedListener(ClienteTextWatcher())

                // Search or Done on the soft keyboard picks the first row of the current filtered
                // list. If the filter left no rows, the customer stays as it was, but focus and
                // keyboard are still released.
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) {

                        if (dropdownAdapter.count > 0) {
                            dropdownAdapter.getItem(0)?.let { cliente ->
                                ventaViewModel.cliente = cliente
                                this.setText(cliente.srazonsocial, false)
                                setearTextoCliente()
                            }
                        }

                        clearFocus()
                        hideKeyboard()
                        true
                    } else {
                        false
                    }
                }
            }
        }

        // Intentar verificar clientes predeterminados
        GlobalScope.launch {
            if (ventaViewModel.cliente.id == "") {
                setearClientePredeterminado()
            }
        }
    }

    // Función separada para setear el texto en la UI thread
    private fun setearTextoCliente() {
        runOnUiThread {
            binding.tvClientes.text = ventaViewModel.cliente.srazonsocial
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, which becomes false.
     */
    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Sets up the sale screen. The order matters: binding and localPOS come first;
     * inicializarLogicaDeNegocios must set ventaViewModel before the ticket, payment tiles,
     * MercadoPago tiles and customer field read it; tarjetasAdapter must exist before the first
     * total refresh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVentasTabletBinding.inflate(layoutInflater)
        setContentView(binding.root)

        localPOS = LocalPOS.getLocalPOS(applicationContext)
        // Without a configured domain the screen goes to login and returns. Everything below is
        // skipped, including the USB receiver registration.
        if (!LocalPOS.getLocalPOS().isDominioConfigured()) {
            Log.e("VentasTabletActivity", "Dominio no configurado. Redirigiendo al login.")
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        val db = ExpressRoomDatabase.getDatabase(this)
        // A null database takes the same path to login.
        if (db == null) {
            Log.e("VentasTabletActivity", "No se pudo inicializar la base de datos")
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        // The USB receiver stays registered until onDestroy, not just while resumed. The system
        // USB permission dialog pauses this activity, and the answer still has to reach
        // usbReceiver.
        IntentFilter().apply {
            addAction("com.belnerel.express.USB_PERMISSION_VENTA")
            addAction("com.belnerel.express.USB_PERMISSION_MOVIMIENTO")
            addAction("com.belnerel.express.USB_PERMISSION_CIERRE")
            addAction("com.belnerel.express.USB_PERMISSION_CIERRE_MESA")
            registerReceiver(usbReceiver, this)
        }

        LocalPOS.setTypeface(this)
        Log.d("Express-Debug", "VentasTabletActivity.onCreate() - Llamando verificarAbonoInmediato()")
        // Forced, so the debt check runs at each start whatever the last stored check time.
        verificarAbonoInmediato(true) // Verificar abono al iniciar aplicación

        // The email flag is true if either of the two mail apps is installed.
        val hasGmail = isPackageInstalled("com.google.android.gm", packageManager)
        val hasK9Mail = isPackageInstalled("com.fsck.k9", packageManager)
        LocalPOS.getLocalPOS().tieneProgramaDeEmail = hasGmail || hasK9Mail

        // Recuperar modo de pantalla
        bModoLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // shared preferences
        val prefs = getSharedPreferences("com.belnerel.express", Context.MODE_PRIVATE)
        // commit writes firstRun = false at once instead of in the background.
        if (prefs.getBoolean("firstRun", true)) { // chequeo si es la primera vez que accedo
            val editor = prefs.edit()
            editor.putBoolean("firstRun", false) // Ahora dejo el dato en false para después
            editor.commit() // almaceno
        }

        // Si no estaba agregado, lo agrego
        if (Security.getProvider("BC") == null) {
            Security.addProvider(BouncyCastleProvider())
        }

        // cargarPreferencias needs binding and localPOS. inicializarImpresoras creates handler and
        // callback, which the printer receivers and print paths use.
        cargarPreferencias()
        inicializarImpresoras()
        inicializarCAEA()
        inicializarClover()
        inicializarRubros()
        menuHamburguesa()
        inicializarTeclado()
        inicializarLogicaDeNegocios()
        inicializarRenglones()
        inicializarTarjetas()
        inicializarBotones()
        inicializarBotonesMP()
        
        inicializarMediosDePago()

        // Needs tarjetasAdapter and adapter, because actualizarTotales notifies both on the UI
        // thread.
        actualizarPromocionesYTotales()
        inicializarPopupNumerico()

        inicializarUI()

        // toolbar
        inicializarToolbar()

        inicializarSincro()
        // Stores free and total memory in localPOS.
        obtenerRAMDisponible()
        // FirebaseAnalytics para estadísticas
        firebaseAnalytics = Firebase.analytics

        // Configurar el AutoCompleteTextView Cliente
        inicializarCliente(savedInstanceState)

        // BlueTooth
        habilitarBluetooth()

        checkMainStoragePermission()

        // Inicializar viewmodels
        cuotasxcondpagoViewModel =
            ViewModelProvider(this).get(CuotasxcondpagoViewModel::class.java)
        tiposcondpagoViewModel = ViewModelProvider(this).get(TiposcondpagoViewModel::class.java)

        // Crear la condición de pago "TARJETA" si no existe
        GlobalScope.launch {
            val database = com.belnerel.express.database.ExpressRoomDatabase.getDatabase(this@VentasTabletActivity)!!
            val tiposcondpagoDao = database.tiposcondpagoDao()
            val todosLosTiposCondPago = tiposcondpagoDao.traerTodosLosTiposcondpago()
            val existeConvenioProv = todosLosTiposCondPago.firstOrNull {
                it.sdescripcion == "TARJETA" && it.itipo == 2
            }
            if (existeConvenioProv == null) {
                val tiposcondpago = Tiposcondpago(
                    UUID.randomUUID().toString(),
                    LocalPOS.getLocalPOS().idEmpresa,
                    null,
                    "TARJETA",
                    2,
                    "T"
                )
                tiposcondpagoDao.reemplazarItem(tiposcondpago)
            }
            traerTiposcondpago()
        }

        // Timer actualizaciones
        startTimer()

        // muestro los renglones si es que hay
        tarjetasAdapter.notifyDataSetChanged()
        actualizarPromocionesYTotales()
        setearTextoCliente()
        // The screen always opens in product entry, whatever the toolbar setup left.
        modoCargaProductos()

    }

    /**
     * Runs on Dispatchers.IO. The query parameter comes from Base64-decoding Globales.sdn. Any
     * failure, from the network to a missing JSON field, returns versionCode -1, which no
     * installed version is older than, so no update dialog is shown.
     */
    private suspend fun getVersionInfo(): VersionInfo {
        return withContext(Dispatchers.IO) {
            try {
                val apiUrl = "https://updates.example/xml/version.php?app=${String(Base64.getDecoder().decode(Globales.sdn))}"
                val responseJson = URL(apiUrl).readText()
                val jsonObject = JSONObject(responseJson)
                VersionInfo(
                    versionCode = jsonObject.getInt("version_code"),
                    tipo = jsonObject.getString("tipo"),
                    url = jsonObject.getString("url")

                )
            } catch (e: Exception) {
                e.printStackTrace()
                VersionInfo(versionCode = -1, tipo = "null", url = "null")
            }
        }
    }

    /**
     * Builds the update dialog with version and notes. "obligatorio" or "obligatoria" in any case
     * hides Cancel. The dialog is only shown when the remote code is higher than the installed
     * one; otherwise it is created and listed but never shown.
     */
    private fun showTheDialog(APP_PACKAGE_NAME: String, newVersionCode: String,
                              newVersionNovedades: String, newVersionTipo: String,
                              newVersionUrl: String) {
        // Construccion del AlertDialog

        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater
                .inflate(R.layout.dialog_update, null)
        val tvMessage: TextView = dialogView.findViewById(R.id.tvMessage)
        val btnAccept: Button = dialogView.findViewById(R.id.btnAcceptUpdate)
        val btnCancel: Button = dialogView.findViewById(R.id.btnCancelarUpdate)
        val progressBar: ProgressBar = dialogView.findViewById(R.id.progressBarUpdate)
        val mensaje1 = getString(R.string.numero_de_version)
        val mensaje2 = getString(R.string.importancia_obligatoria)
        val mensaje3 = getString(R.string.novedades)
        tvMessage.text = "$mensaje1 ${newVersionCode} \n \n" +
                "$mensaje2 \n \n" +
                "$mensaje3 ${newVersionNovedades}"

        builder.setView(dialogView)
        val dialog = builder.create()

        if (newVersionTipo.equals("obligatorio", ignoreCase = true)
                || newVersionTipo.equals("obligatoria", ignoreCase = true)) {
            btnCancel.visibility = View.GONE

        } else {
            btnCancel.visibility = View.VISIBLE
        }

        // Agregar el AlertDialog a la lista antes de mostrarlo
        dialogs.add(dialog)

        btnCancel.setOnClickListener {
            // Al hacer clic en "Cancelar", cerramos todos los AlertDialogs
            dismissAllDialogs()
        }

        // Accept swaps both buttons for the progress bar. downloadUpdate receives this dialog and
        // closes it only when it goes on to install.
        btnAccept.setOnClickListener {

            btnAccept.visibility = View.GONE
            btnCancel.visibility = View.GONE
            progressBar.visibility = View.VISIBLE

            downloadUpdate(this, dialog) // Pasar el diálogo actual para descartar al finalizar

        }

        // Mostrar el AlertDialog solo si la version remota es mas nueva
        if (getVersionCode() < newVersionCode.toInt()) {
            dialog.show()

        }

    }

    // Función para cerrar todos los AlertDialogs
    private fun dismissAllDialogs() {
        for (dialog in dialogs) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialogs.clear() // Limpiar la lista después de cerrar todos los diálogos
    }

    /**
     * Downloads new_version_url with DownloadManager to a fixed APK file in the public Downloads
     * folder. A background thread updates the progress bar, and a completion receiver compares
     * signatures before installing.
     */
    private fun downloadUpdate(context: Context, updateDialog: AlertDialog) {
        val progressBar = findViewById<ProgressBar>(R.id.progressUpdateVentas)

        try {
            val rootDataDir: File = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Belnerel.apk")

            // Any earlier APK at that path is removed first, so the download does not collide with
            // an old file.
            if (rootDataDir.exists()) {
                rootDataDir.delete()
            }

            val oldFile = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            .toString() +  File.separator
                            + "Belnerel.apk")

            if (oldFile.exists()) {
                oldFile.delete()
            }

            val url = new_version_url
            Log.e("LOGEXPRESS", "Downloading request on url :$url")
            val request = DownloadManager.Request(Uri.parse(url))
            request.setDescription(getString(R.string.nueva_version_disponible))
            request.setTitle(context.getString(R.string.app_name))
            request.setDestinationUri(Uri.parse("file://$rootDataDir"))
            val manager = context.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            val downloadId: Long = manager.enqueue(request)
            // This is the activity's progressUpdateVentas bar, not the bar inside the update
            // dialog.
            progressBar.visibility = View.VISIBLE

            // Consulta el progreso de la descarga hasta que termina
            Thread(Runnable {
                var downloading = true
                while (downloading) {
                    val q = DownloadManager.Query()
                    q.setFilterById(downloadId)
                    val cursor: Cursor = manager.query(q)
                    cursor.moveToFirst()
                    val bytes_downloaded: Int = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    if (status == DownloadManager.STATUS_SUCCESSFUL
                            || status == DownloadManager.STATUS_FAILED) {
                        downloading = false
                    }
                    val bytes_total: Int = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    // A total of 0 is skipped to avoid dividing by zero. Multiplying by 100L keeps
                    // the math in Long: 30,000,000 bytes × 100 is 3,000,000,000, beyond Int's
                    // 2,147,483,647. Progress for 3,000,000 of 12,000,000 bytes is 25.
                    if (bytes_total != 0) {
                        val dl_progress = (bytes_downloaded * 100L / bytes_total).toInt()
                        runOnUiThread { progressBar.progress = dl_progress }
                    }
                    cursor.close()
                }
            }).start()

            // Al terminar la descarga, verifica la firma antes de instalar
            val onComplete = object : BroadcastReceiver() {
                override fun onReceive(ctxt: Context, intent: Intent) {
                    progressBar.visibility = View.GONE
                    val cursor = manager.query(DownloadManager.Query().setFilterById(downloadId))
                    if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        val installedSignature = getInstalledApkSignature(context)
                        val apkSignature = getApkSignature(context, rootDataDir.absolutePath)
                        if (installedSignature != null && installedSignature == apkSignature) {
                            updateDialog.dismiss()
                            installApkNuevo(context, rootDataDir)
                        } else {
                            showSignatureWarningDialog(context, rootDataDir, updateDialog)
                        }
                    }
                    cursor.close()
                    context.unregisterReceiver(this)
                }
            }
            context.registerReceiver(
                    onComplete,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

        } catch (e: Exception) {
            e.printStackTrace()
            progressBar.visibility = View.GONE
            val message = getString(R.string.error_al_descargar_actualizacion) + e.message
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * From Android N the APK goes through a FileProvider content URI with ACTION_INSTALL_PACKAGE
     * and read permission. getUriForFile needs the authority to match a provider declared for the
     * app. Older versions use a file URI with ACTION_VIEW and the APK MIME type.
     */
    internal fun installApkNuevo(context: Context, apk: File) {
        var finalIntent: Intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri = FileProvider.getUriForFile(
                    context,
                    "com.belnerel.express.fileprovider",
                    apk
            )
            finalIntent = Intent(Intent.ACTION_INSTALL_PACKAGE)
            finalIntent.data = contentUri
            finalIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            // Setting flags replaces any earlier flags, so this intent carries only the read
            // grant.
            finalIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        } else {
            val contentUri = Uri.fromFile(apk)
            finalIntent = Intent(Intent.ACTION_VIEW)
            finalIntent.setDataAndType(
                    contentUri,
                    "application/vnd.android.package-archive"
            )
            finalIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            finalIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(finalIntent)
    }

    /**
     * "Continue" closes both dialogs and installs the APK even though the signatures differ.
     * "Cancel" only closes the warning.
     */
    internal fun showSignatureWarningDialog(context: Context, apk: File, updateDialog: AlertDialog) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.advertencia_de_firma))
                .setMessage(context.getString(R.string.no_coicide_firma))
                .setPositiveButton(context.getString(R.string.continuar)) { dialog, _ ->
                    dialog.dismiss()
                    updateDialog.dismiss()
                    installApkNuevo(context, apk)
                }
                .setNegativeButton(context.getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Takes the first signature of the installed package as a hex character string. A missing
     * package gives null, which downloadUpdate treats as a mismatch.
     */
    internal fun getInstalledApkSignature(context: Context): String? {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName,
                    PackageManager.GET_SIGNATURES)
            return packageInfo.signatures[0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reads the first signature from the APK file. An unreadable archive or an empty signature
     * list gives null.
     */
    fun getApkSignature(context: Context, apkFilePath: String): String? {
        try {
            val packageInfo = context.packageManager.getPackageArchiveInfo(
                    apkFilePath, PackageManager.GET_SIGNATURES)
            if (packageInfo != null && packageInfo.signatures.isNotEmpty()) {
                return packageInfo.signatures[0].toCharsString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * scheduleAtFixedRate runs the task on the Timer's own thread, so it switches to the UI thread
     * before calling actualizar. The period is 1000 × 60 × 60 × 6 = 21,600,000 ms.
     */
    private fun startTimer() {
        timerActualizaciones = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                // Llama a la función actualizar en el hilo de UI
                runOnUiThread {
                    actualizar(true)
                }
            }
        }
        // Intervalo de 6 horas
        val delay: Long = 0
        val period =  (1000 *60 * 60 * 6).toLong() // 6 horas en milisegundos
        timerActualizaciones?.scheduleAtFixedRate(timerTask, delay, period)
    }

    /**
     * Update check limited to once per hour through "ultima_busqueda" in "actualizacion_pref".
     * Clover and Sunmi devices never reach this check.
     */
    private fun actualizar(mostrarToast: Boolean = false) {
        if (Globales.esClover(this) || Globales.esSunmi()) return

        val prefs = getSharedPreferences("actualizacion_pref", Context.MODE_PRIVATE)
        val ultimaBusqueda = prefs.getLong("ultima_busqueda", 0)
        val ahora = System.currentTimeMillis()

        // 1000 × 60 × 60 = 3,600,000 ms. A call 40 minutes after the last search returns here.
        if ((ahora - ultimaBusqueda) < (1000 * 60 * 60)) return

        lifecycleScope.launch {
            try {
                val versionInfo = getVersionInfo()
                runOnUiThread {
                    new_version_code = versionInfo.versionCode.toString()
                    new_version_novedades = getString(R.string.actualizacion_con_mejoras_y_arreglos)
                    // A null type from the server counts as "opcional", which keeps the Cancel
                    // button.
                    new_version_tipo = versionInfo.tipo?.lowercase() ?: "opcional"
                    new_version_url = versionInfo.url

                    showTheDialog(
                            APP_PACKAGE_NAME = "Express",
                            newVersionCode = new_version_code,
                            newVersionNovedades = new_version_novedades,
                            newVersionTipo = new_version_tipo,
                            newVersionUrl = new_version_url
                    )

                    // The up-to-date toast only appears when the caller asked for it.
                    if (getVersionCode() >= versionInfo.versionCode && mostrarToast) {
                        Toast.makeText(this@VentasTabletActivity, R.string.su_equipo_tiene_la_ultima_version_disponible, Toast.LENGTH_LONG).show()
                    }
                }
                // The search time is saved once the version request has returned, whatever the
                // dialog decided.
                prefs.edit().putLong("ultima_busqueda", ahora).apply()
            } catch (e: Exception) {
                Globales.logException("Updater", e)
            }
        }
    }

    /**
     * When Android says a rationale is due, the user is pointed to settings instead of being asked
     * again.
     */
    private fun requestMainStoragePermission() {
        //When permission is not granted by user, show them message why this permission is needed.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(
                    this,
                    "Por favor vaya a ajustes y conceda los permisos de almacenamiento",
                    Toast.LENGTH_LONG
            ).show()
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    STORAGE_REQUEST_CODE
            )
        }
    }

    /**
     * Conditions of itipo 1 or 2 come first, in list order, then the rest. Types [3, 1, 2, 4] with
     * descriptions A, B, C, D become B, C, A, D. Called from a background coroutine, so the
     * adapter is replaced on the UI thread.
     */
    private fun traerTiposcondpago(){
        cuotasxcondpago = cuotasxcondpagoViewModel.traerTodasLasCuotasxcondpago()
        tiposcondpago = tiposcondpagoViewModel.traerTodosLosTiposcondpago()

        val sTarjetas: MutableList<String> = mutableListOf()

        // Primero los tipos 1 y 2, después el resto
        tiposcondpago.forEach {
            if ((it.itipo == 1)||(it.itipo == 2)) {
                sTarjetas.add(it.sdescripcion)
            }
        }

        tiposcondpago.forEach {
            if ((it.itipo != 1)&&(it.itipo!= 2)) {
                sTarjetas.add(it.sdescripcion)
            }
        }

        runOnUiThread {
            val dataAdapterTarjetas = ArrayAdapter(
                this,
                R.layout.spinner_tarjetas, sTarjetas
            )

            tarjetasAdapter.setTarjetasAdapter(dataAdapterTarjetas, cuotasxcondpago, tiposcondpago)
        }
    }
    /**
     * Runs the check in a background coroutine and continues on the UI thread only when the
     * returned versionCode is above 73.
     */
    fun buscarActualizaciones() {

        GlobalScope.launch {
            actualizacion = Globales.chequearActualizaciones(this@VentasTabletActivity)
            if ((actualizacion.versionCode > 0) && (actualizacion.versionCode> 73)) {
                runOnUiThread {
                    ejecutarActualizaciones()
                }
            }
        }
    }

    /**
     * Fills the update fields and marks UPDATE_MAIN_CODE, so the dialog appears now when storage
     * access is granted, or after the grant in onRequestPermissionsResult. new_version_tipo is not
     * set here and keeps its earlier value.
     */
    fun ejecutarActualizaciones() {

        new_version_code = actualizacion.versionCode.toString()
        new_version_novedades = actualizacion.versionNotes
        new_version_url = Globales.newVersionURL(actualizacion.versionCode)

        if ((actualizacion.versionCode > 0) && (actualizacion.versionCode > 73)) {

            UPDATE_MAIN_CODE = 1

            checkStoragePermission()
        }
    }

    /**
     * Asks for external storage write access when it is not yet granted.
     */
    private fun checkMainStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                this@VentasTabletActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestMainStoragePermission()
        }
    }

    /**
     * Turns Bluetooth on if it is off. Any exception, such as on a device with no Bluetooth
     * adapter, is swallowed.
     */
    private fun habilitarBluetooth() {
        try {
            val mBluetoothAdapter  = BluetoothAdapter.getDefaultAdapter()
            if(!mBluetoothAdapter.isEnabled) {
                mBluetoothAdapter.enable()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The three discount views open the same discount screen; the delete icon sets the global
     * discount back to 0 and recomputes.
     */
    private fun inicializarMediosDePago() {
        // Agregar descuento
        binding.imageViewAgregarDescuento.setOnClickListener { this.agregarDescuento() }
        binding.textViewDescuentoTexto.setOnClickListener { this.agregarDescuento() }
        binding.textViewDescuentoMonto.setOnClickListener { this.agregarDescuento() }
        binding.imageViewBorrarItemDescuento.setOnClickListener {
            ventaViewModel.seteaDescuentoGlobal(0.0)
            actualizarPromocionesYTotales()
        }
    }

    /**
     * Opens AgregarActivity in discount mode. The checks above mean the value sent is never above
     * 0. The answer comes back under agregarDescuento.
     */
    private fun agregarDescuento() {

        // No hago nada si no hay items en la venta
        if (ventaViewModel.renglones.isEmpty()) return

        // Si ya hay un descuento global agregado, no puedo agregar otro.
        if (ventaViewModel.descuentoPorc > 0.0) return

        val intent = Intent(this, AgregarActivity::class.java)
        intent.putExtra("value", ventaViewModel.descuentoPorc)
        intent.putExtra("discount", true)
        intent.putExtra("money", false)
        startActivityForResult(intent, agregarDescuento)
    }

    /**
     * A new UUID is stored as the MercadoPago external reference before the confirmation screen
     * opens. A RESULT_OK under cobrarMPQRRequestCode clears the sale.
     */
    private fun ejecutarMPQR() {
        val externalReference = UUID.randomUUID().toString( )
        ventaViewModel.externalReferenceMP = externalReference

        // Actualizo promociones y totales.
        actualizarPromocionesYTotales()

        ventaViewModel.mercadoPago = true

        val intent = Intent(this, ConfirmarMercadoPagoActivity::class.java)
        startActivityForResult(intent, cobrarMPQRRequestCode)
    }
    
    /**
     * Marks the sale as a QR Bind payment and opens QRBindActivity. RESULT_OK under
     * cobrarQRBindRequestCode clears the sale.
     */
    private fun ejecutarQRBind() {
        // Actualizo promociones y totales.
        actualizarPromocionesYTotales()

        ventaViewModel.qrbind = true
        val intent = Intent(this, QRBindActivity::class.java)
        startActivityForResult(intent, cobrarQRBindRequestCode)
    }

    /**
     * Charges the rest of the sale through MercadoPago Point: the total minus what the tiles
     * already hold. A total of 1000 with 400 paid asks for 600. Callbacks switch to the UI thread
     * before touching state.
     */
    private fun procesarPagoMPPoint() {
        Log.d("MPPOINT", "Iniciando pago con MercadoPago Point")
        
        if (!MPPointPaymentHelper.isAvailable()) {
            Toast.makeText(this, "SDK de MercadoPago Point no disponible", Toast.LENGTH_LONG).show()
            Log.e("MPPOINT", "SDK no disponible")
            return
        }
        
        // Obtener el total a pagar
        val totalVenta = ventaViewModel.totales.total
        val totalTarjeta = ventaViewModel.sumarTotalesTarjeta()
        val montoPagar = totalVenta - totalTarjeta
        
        if (montoPagar <= 0) {
            Toast.makeText(this, "El monto a pagar debe ser mayor a cero", Toast.LENGTH_LONG).show()
            return
        }
        
        val descripcion = "Venta Express ${ventaViewModel.renglones.size} items"
        
        MPPointPaymentHelper.processPayment(
            activity = this,
            amount = montoPagar,
            description = descripcion,
            callback = object : MPPointPaymentHelper.PaymentCallback {
                override fun onPaymentSuccess(result: MPPointPaymentHelper.PaymentResult) {
                    Log.d("MPPOINT", "Pago exitoso: ${result.paymentId}")
                    runOnUiThread {
                        // Registro el monto pagado en la tarjeta de crédito
                        val totalPaid = result.amount
                        // The credit tile takes the paid amount with coefficient 1.0, replacing
                        // any earlier credit value.
                        ventaViewModel.tarjetasCredito.total = totalPaid
                        ventaViewModel.tarjetasCredito.totalConCoeficiente = totalPaid
                        ventaViewModel.tarjetasCredito.coeficiente = 1.0

                        // Actualizar totales generales (pero sin marcar como completo)
                        ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                        ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
                        ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()

                        // Actualizar UI
                        actualizarPromocionesYTotales()

                        // Verificar si se completó el pago

                        val totalVenta = ventaViewModel.totales.total
                        val totalTarjeta = ventaViewModel.sumarTotalesTarjeta()
                        
                        // Within 0.2 of the total the sale is confirmed; a smaller payment is only
                        // reported as partial and stays in the tile.
                        if (Globales.areValuesWithinTolerance(totalVenta, totalTarjeta, 0.2)) {
                            prepararVenta("CDO")
                        } else {
                            // Informar el pago parcial
                            Toast.makeText(this@VentasTabletActivity, "Pago parcial registrado. Total: $${result.amount}", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                
                override fun onPaymentError(error: String) {
                    Log.e("MPPOINT", "Error en pago: $error")
                    runOnUiThread {
                        Toast.makeText(this@VentasTabletActivity, "Error en pago: $error", Toast.LENGTH_LONG).show()
                    }
                }
                
                override fun onPaymentCancelled() {
                    Log.d("MPPOINT", "Pago cancelado por el usuario")
                    runOnUiThread {
                        Toast.makeText(this@VentasTabletActivity, "Pago cancelado", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    /**
     * availMem and totalMem are in bytes; dividing by 1000 turns 2,000,000,000 into 2,000,000.
     */
    private fun obtenerRAMDisponible() {
        val mi = ActivityManager.MemoryInfo()
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(mi)
        localPOS.memoriaLibre = mi.availMem / 1000L
        localPOS.memoriaTotal = mi.totalMem / 1000L
    }

    /**
     * Checks the MercadoPago credentials off the UI thread. When they give no token, the
     * MercadoPago tile is taken off the payment media.
     */
    private fun verificarBotonesMP(tieneMPCliente: Boolean, tieneMPToken: Boolean, local: LocalPOS) {
        val mercadoPago = MercadoPago()
        mercadoPago.fClient_id = local.mpClient_id
        mercadoPago.fClient_secret = local.mpClient_secret
        // The MercadoPago tile stays when only a token and user id are configured, or when
        // getAccess_token returns true with the client id and secret. Otherwise the tile is
        // removed from ventaViewModel.tarjetas.
        if ((tieneMPToken && !tieneMPCliente) || mercadoPago.getAccess_token()) return
        runOnUiThread {
            ventaViewModel.tarjetas.remove(ventaViewModel.tarjetasMP)
            tarjetasAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A client pair needs both id and secret; a token pair needs both token and user id. The
     * MercadoPago check is skipped on Clover, while precargarTarjetas always loads the payment
     * tiles.
     */
    private fun inicializarBotonesMP() {

        // Pregunto si tiene client id y secret, o access token y user id de MercadoPago
        val tieneMPCliente = if (localPOS.mpClient_id.isNotEmpty()) localPOS.mpClient_secret.isNotEmpty() else false
        val tieneMPToken = if (localPOS.mpAccess_token.isNotEmpty()) localPOS.mpUser_id.isNotEmpty() else false

        val local = LocalPOS.getLocalPOS()

        if ((tieneMPCliente || tieneMPToken) && !Globales.esClover(this)) {
            GlobalScope.launch {
                verificarBotonesMP(
                    tieneMPCliente,
                    tieneMPToken,
                    local!!
                )
            }
        }

        ventaViewModel.precargarTarjetas(this)
    }

    /**
     * Wires the step buttons and the Clear buttons. The portrait Clear button acts by mode: in
     * ticket editing it empties the lines after a confirmation, in payment it zeroes the tiles, in
     * product entry it resets the typed amount.
     */
    private fun inicializarBotones(){

        binding.btnPrevVenta?.setOnClickListener {
            modoCargaProductos()
        }

        binding.btnPrevPago?.setOnClickListener {
            modoEditarVenta()
        }

        binding.circleThree?.setOnClickListener{
            modoPagos()
        }

        binding.btnNuevoCliente.setOnClickListener {
            startActivity(Intent(this, NuevoClienteActivity::class.java))
        }

        binding.btnLimpiar?.setOnClickListener {

            if(bModoEditarVenta){ // MODO EDITAR VENTA
                if(ventaViewModel.renglones.isNotEmpty()){
                    Globales.showDialog(this,"¿Está seguro de limpiar todos los items de la venta?") { confirmado ->
                        if (confirmado) {
                            ventaViewModel.renglones.clear()
                            adapter?.notifyDataSetChanged()
                            actualizarPromocionesYTotales()
                        }
                    }
                }else{
                    Toast.makeText(this,getString(R.string.no_hay_items_que_limpiar),LENGTH_LONG).show()
                }
            }else if(bModoPagos){ // MODO PAGOS

                if(ventaViewModel.sumarTotalesTarjeta() == 0.0){
                    Toast.makeText(this,getString(R.string.no_hay_pago_que_limpiar),LENGTH_LONG).show()
                }else{
                    for(item in ventaViewModel.tarjetas){
                        // Since item.tipo cannot be both values, this skips MercadoPago tiles
                        // outside Clover and keeps their amounts; on Clover every tile is zeroed.
                        if(item.tipo == "mercadopago" && (!Globales.esClover(this) || item.tipo == "tarjeta")){ continue }
                        item.total = 0.0
                        item.totalConCoeficiente = 0.0
                    }

                    Toast.makeText(this,getString(R.string.se_limpiaron_todos_los_medios_de_pago),LENGTH_LONG).show()
                    tarjetasAdapter.notifyDataSetChanged()

                    actualizarPromocionesYTotales()

                }

            }else{ // MONITOR PRODUCTOS

                if(obtenerPrecioRubro() == 0.0){
                    Toast.makeText(this,getString(R.string.no_hay_nada_que_limpiar),LENGTH_LONG).show()
                }else{
                    // An empty string sets the amount back to "0" and "00".
                    separarTextoPrecioRubro("")
                }

            }
        }

        // Landscape Clear: in payment mode it zeroes tiles without asking; otherwise it asks
        // before emptying the ticket, or shows a message when the ticket is empty.
        binding.btnLimpiarLand?.setOnClickListener {

            if(bModoPagos){ // MODO PAGOS

                for(item in ventaViewModel.tarjetas){
                    if(item.tipo == "mercadopago" && (!Globales.esClover(this) || item.tipo == "tarjeta")){ continue }
                    item.total = 0.0
                    item.totalConCoeficiente = 0.0
                }

                tarjetasAdapter.notifyDataSetChanged()

                actualizarPromocionesYTotales()
                return@setOnClickListener
            }

            if(ventaViewModel.renglones.isNotEmpty()){
                val s = getString(R.string.esta_seguro_de_limpiar_items)
                Globales.showDialog(this,s) { confirmado ->
                    if (confirmado) {
                        ventaViewModel.renglones.clear()
                        adapter?.notifyDataSetChanged()
                        actualizarPromocionesYTotales()
                    }
                }
                return@setOnClickListener
            }else{
                Toast.makeText(this,getString(R.string.no_hay_pago_que_limpiar),LENGTH_LONG).show()
            }

        }

    }

    /**
     * Switches to the payment step. The third step circle turns orange; the first two circles and
     * the lines turn green when the ticket has lines, gray when it is empty.
     */
    private fun modoPagos(){

        hideKeyboard()
        bModoEditarVenta = false
        bModoPagos = true

        binding.layoutTabs.visibility = View.GONE
        binding.layoutVenta?.visibility = View.GONE
        binding.layoutPago.visibility = View.VISIBLE

        binding.buttonContinuar?.visibility = View.VISIBLE
        binding.btnLimpiar?.visibility = View.VISIBLE
        binding.buttonContinuar?.setText(getString(R.string.pay_charge))
        binding.buttonContinuarLand?.setText(getString(R.string.pay_charge))

        binding.animacion.visibility = View.GONE
        binding.animacionOK.visibility = View.GONE
        binding.animacionError.visibility = View.GONE
        binding.animacionImprimir.visibility = View.GONE

        val cirlceOne = findViewById<Button>(R.id.circle_one)
        val circleTwo = findViewById<Button>(R.id.circle_two)
        val circleThree = findViewById<Button>(R.id.circle_three)
        val lineOne = findViewById<View>(R.id.line_one)
        val lineTwo = findViewById<View>(R.id.line_two)

        circleThree?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_naranja_background))

        if(ventaViewModel.renglones.isNotEmpty()){
            cirlceOne?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.linea_verde))
            circleTwo?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.linea_verde))
            lineOne?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.linea_verde))
            lineTwo?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.linea_verde))
        }else{
            cirlceOne?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_gris_background))
            circleTwo?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_gris_background))
            lineOne?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.linea_gris))
            lineTwo?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.linea_gris))
        }

        cirlceOne?.setTextColor(resources.getColor(R.color.secondaryText))
        circleTwo?.setTextColor(resources.getColor(R.color.secondaryText))
        circleThree?.setTextColor(resources.getColor(R.color.primaryText))

    }

    /**
     * Landscape return to product entry. It clears both flags and shows the tabs.
     */
    fun modoNormalLand(){
        hideKeyboard()
        binding.buttonContinuarLand?.setText(getString(R.string.main_continue))
        bModoEditarVenta = false
        bModoPagos = false

        binding.layoutTabs.visibility = View.VISIBLE
        binding.layoutVenta?.visibility = View.GONE
        binding.layoutPago.visibility = View.GONE
        binding.btnLimpiar?.visibility = View.VISIBLE

        binding.animacion.visibility = View.GONE
        binding.animacionOK.visibility = View.GONE
        binding.animacionError.visibility = View.GONE
        binding.animacionImprimir.visibility = View.GONE

    }

    /**
     * Landscape payment step. The caller checks that the ticket has lines before coming here.
     */
    fun modoPagosLand() {
        hideKeyboard()
        bModoEditarVenta = false
        bModoPagos = true

        binding.layoutTabs.visibility = View.GONE
        binding.layoutVenta?.visibility = View.GONE
        binding.layoutPago.visibility = View.VISIBLE
        binding.btnLimpiar?.visibility = View.VISIBLE
        binding.animacion.visibility = View.GONE
        binding.animacionOK.visibility = View.GONE
        binding.animacionError.visibility = View.GONE
        binding.animacionImprimir.visibility = View.GONE
        binding.buttonContinuarLand?.text = getString(R.string.pay_charge)
    }

    /**
     * Builds the payment tiles list over ventaViewModel.tarjetas. A tap offers the remaining
     * amount: a total of 1000 with 250 paid offers 750. Nothing opens with an empty ticket or when
     * nothing is left to pay.
     */
    private fun inicializarTarjetas() {

        rvTarjetas = findViewById(R.id.recyclerTarjetasList)

        tarjetasAdapter = TarjetasListAdapter(ventaViewModel.tarjetas,this, ventaViewModel)

        rvTarjetas.adapter = tarjetasAdapter

        rvTarjetas.layoutManager = LinearLayoutManager(this)

        tarjetasAdapter.setTarjetasEliminarListener (object : TarjetasListAdapter.TarjetasEvent {
            override fun tarjetasEliminar() {
                actualizarPromocionesYTotales()
            }

            override fun tarjetasClick(tarjeta: Tarjetas ) {
                if (ventaViewModel.renglones.isEmpty()) return
                if (ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta() <= 0) return
                val intent = Intent(this@VentasTabletActivity, AgregarActivity::class.java)
                intent.putExtra("value",ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta())
                intent.putExtra("money",true)
                // Debit, transfer and cash only open their amount screen while their tile is at 0,
                // so a second tap cannot add a second amount.
                if (tarjeta == ventaViewModel.tarjetasDebito ) {
                    if (ventaViewModel.tarjetasDebito.total == 0.0 )
                        // Evitar cargar de mas el debito
                        startActivityForResult(intent, TAKE_TARJETAS)
                }
                if (tarjeta == ventaViewModel.tarjetasTransferencia) {
                    if (ventaViewModel.tarjetasTransferencia.total == 0.0  )
                    {
                        intent.putExtra("tarjeta",true)
                        startActivityForResult(intent, TAKE_TRANSFERENCIA)
                    }
                }
                // Credit picks the first route that applies: MercadoPago Point, then Clover
                // through SITEF or the Clover SDK, then the topwise T3 screen. Any other device
                // fills the tile directly, so 750 left with coefficient 1.1 gives 825.
                if (tarjeta == ventaViewModel.tarjetasCredito) {
                    if (ventaViewModel.renglones.isEmpty()) return@tarjetasClick

                        if (PaymentMethodsDetector.isMPPointPayment(this@VentasTabletActivity)) {
                            ventaViewModel.mercadoPago = false
                            ventaViewModel.cloverPayment = false
                            actualizarPromocionesYTotales()
                            Log.d("MPPOINT", "Usando MercadoPago Point para pago con tarjeta")
                            procesarPagoMPPoint()

                        } else if (Globales.esClover(this@VentasTabletActivity)) {
                            // PAGO MEDIANTE APLICACIÓN DE CLOVER
                            ventaViewModel.mercadoPago = false
                            ventaViewModel.cloverPayment = true
                            actualizarPromocionesYTotales()
                            // Verificar si el país usa SITEF
                            if (Globales.usaSitef(this@VentasTabletActivity)) {
                                Log.d("CLOVER", "País ${Globales.obtenerPaisDelDispositivo(this@VentasTabletActivity)} - Usando SITEF")
                                // The Clover amount with coefficient goes to SITEF. The answer
                                // comes back in onActivityResult under REQUEST_CODE_SITEF.
                                iniciarPagoConSitef(this@VentasTabletActivity, ventaViewModel.totales.totalCloverConCoeficiente)
                            } else {
                                Log.d("CLOVER", "País ${Globales.obtenerPaisDelDispositivo(this@VentasTabletActivity)} - Usando SDK de Clover")
                                val saleRequest: SaleRequest = this@VentasTabletActivity.setupSaleRequest(
                                    ventaViewModel.totales.totalCloverConCoeficiente,
                                    ventaViewModel.totales.cuotasClover,
                                    ventaViewModel.totales.merchantid
                                )

                                paymentConnector?.let {
                                    it.sale(saleRequest)
                                } ?: run {
                                    Toast.makeText(this@VentasTabletActivity, "PaymentConnector no inicializado", Toast.LENGTH_LONG).show()
                                    Log.e("CLOVER", "PaymentConnector es null!")
                                }
                            }

                        } else {
                            // The maker and model string must match "topwise T3" exactly.
                            if (  Build.MANUFACTURER  +  " "+ Build.MODEL == "topwise T3") {
                                val intent = Intent(this@VentasTabletActivity, PagoTarjetaActivity::class.java)
                                intent.putExtra("value",ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta())
                                startActivityForResult(intent, TAKE_PAGO_TOPWISE)
                            } else {
                                ventaViewModel.tarjetasCredito.total = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
                                ventaViewModel.tarjetasCredito.totalConCoeficiente = ventaViewModel.tarjetasCredito.total * ventaViewModel.tarjetasCredito.coeficiente
                                actualizarPromocionesYTotales()
                            }
                        }
                }
                if (tarjeta == ventaViewModel.tarjetasEfectivo) {
                    if (ventaViewModel.tarjetasEfectivo.total == 0.0  )
                    startActivityForResult(intent, TAKE_EFECTIVO)
                }
                if (tarjeta == ventaViewModel.tarjetasMP) {
                    // Procesar pago con MercadoPago QR
                    ejecutarMPQR()
                }
                if (tarjeta == ventaViewModel.tarjetasQRBind) {
                    // Procesar pago con QR Bind
                    ejecutarQRBind()
                }

            }

        })
    }

    /**
     * ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * Impresiones de tickets de plataforma:
     */

    /**
     * Este metodo de invoca cuando se requiere imprimir un movimiento de caja ( categoria de gasto )
     * con la impresora configurada en las preferencias.
     * @param monto Monto del movimiento
     * @param observacion Observación del movimiento
     * @param tipo Tipo del movimiento
     */
    fun imprimirMovimientoDeCaja(
       monto: Double,
       observacion: String,
       tipo: String
    ) {

        // Stored in localPOS so printMovimientoGenerica1 can read them after the USB permission
        // answer comes back in usbReceiver.
        localPOS.movimientoDeCajaMonto = monto;
        localPOS.movimientoDeCajaObservacion = observacion;
        localPOS.movimientoDeCajaTipo = tipo;
        val context = this;

        val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val id: String? = sharedPreferences.getString("printer", "")

        // The printer comes from the "printer" preference. With no match sTipo stays "", no branch
        // below applies and nothing prints.
        val impresora = localPOS.impresoras.find { it.id == id }

        var sTipo = ""
        var sConexion = ""
        var sPapel = ""
        var sBluetooth = ""
        var sUSB = ""
        var sWIFI = ""
        var lineFeed = "\n"
        var imageQR = false
        var printLogo = false
        if (impresora != null) {
            sTipo = impresora.sTipo
            sPapel = impresora.sPapel
            sConexion = impresora.sConexion
            sBluetooth = impresora.sBluetooth
            sUSB = impresora.sUSB
            sWIFI = impresora.sWIFI
            lineFeed = if(impresora.bOmitLineFeed) "" else "\n"
            imageQR = impresora.bUseImageQR
            printLogo = impresora.bPrintLogo
        }

        //impresora interna.
        if (sTipo == "interna") {
            // The built-in printer prints on a background coroutine, with 48 columns on 80 mm
            // paper and 32 otherwise. The other types use 42 and 32.
            this.lifecycleScope.launch(Dispatchers.IO) {
                val size = if (sPapel == "80mm") 48 else 32

                var m = Impresoras()
                m.context = context
                m.sImpresora = sTipo;
                m.sAnchoImpresion = sPapel;
                m.sConexionImpresora = sConexion;
                m.lineFeed = lineFeed;
                m.imageQR = imageQR;
                m.numeroCaracteres = size;
                m.abrirCajonDeDinero = impresora?.bAbrirCajonDeDinero ?: false;
                m.espaciosEnBlancoAlFinal = impresora?.bEspaciosEnBlancoAlFinal ?: false;
                m.cantidadEspaciosEnBlancoAlFinal = impresora?.cantidadEspaciosEnBlancoAlFinal ?: 40;
                m.printLogo = printLogo;
                m.imprimirMovimientoDeCaja(monto, observacion, tipo)
            }
        }

        //impresora iposprinter
        if (sTipo == "iposprinter") {
            val size = if (sPapel == "80mm") 42 else 32

            var m: Impresoras = Impresoras();
            m.context = this;
            m.sAnchoImpresion = sPapel;
            m.sImpresora = sTipo;
            m.sConexionImpresora = sConexion;
            m.lineFeed = lineFeed;
            m.numeroCaracteres = size;
            m.imageQR = imageQR;
            m.abrirCajonDeDinero = impresora?.bAbrirCajonDeDinero ?: false;
            m.espaciosEnBlancoAlFinal = impresora?.bEspaciosEnBlancoAlFinal ?: false;
            m.cantidadEspaciosEnBlancoAlFinal = impresora?.cantidadEspaciosEnBlancoAlFinal ?: 40;
            m.printLogo = printLogo;
            // The service and callback come from this activity; the service is null until
            // connectService has run.
            m.mIPosPrinterService = mIPosPrinterService;
            m.callback = callback;

            m.imprimirMovimientoDeCaja(monto, observacion, tipo)
        }

        //impresora tipo driver
        if (sTipo == "posprinterdriver") {
            // The driver printer writes the ticket into sb0, which is then sent as a single string
            // to the default printer.
            var sb0 = StringBuilder()
            val size = if (sPapel == "80mm") 42 else 32

            var m: Impresoras = Impresoras();
            m.context = this;
            m.sAnchoImpresion = sPapel;
            m.sImpresora = sTipo;
            m.sConexionImpresora = sConexion;
            m.lineFeed = lineFeed;
            m.numeroCaracteres = size;
            m.imageQR = imageQR;
            m.abrirCajonDeDinero = impresora?.bAbrirCajonDeDinero ?: false;
            m.espaciosEnBlancoAlFinal = impresora?.bEspaciosEnBlancoAlFinal ?: false;
            m.cantidadEspaciosEnBlancoAlFinal = impresora?.cantidadEspaciosEnBlancoAlFinal ?: 40;
            m.printLogo = printLogo;
            m.dataToPrint = sb0;
            m.imprimirMovimientoDeCaja(monto, observacion, tipo)

            ventaViewModel.sendDataToDefaultPrinter(sb0.toString(),context);
        }

        //impresora tipo generica 1
        if (sTipo == "generica1") {
            val size = if (sPapel == "80mm") 42 else 32

            // A USB generic printer first asks for permission, and printing goes on in
            // usbReceiver. Other connections write a JSON job file and start the spooler service.
            if (sConexion == "usb") {
                imprimirGenerica1("com.belnerel.express.USB_PERMISSION_MOVIMIENTO")
            } else {
                var m: Impresoras = Impresoras();
                m.context = context;
                m.connected = false;
                m.sAnchoImpresion = sPapel;
                m.sImpresora = sTipo;
                m.sConexionImpresora = sConexion;
                m.lineFeed = lineFeed;
                m.numeroCaracteres = size;
                m.imageQR = imageQR;
                m.abrirCajonDeDinero = impresora?.bAbrirCajonDeDinero ?: false;
                m.espaciosEnBlancoAlFinal = impresora?.bEspaciosEnBlancoAlFinal ?: false;
                m.cantidadEspaciosEnBlancoAlFinal = impresora?.cantidadEspaciosEnBlancoAlFinal ?: 40;
                m.printLogo = printLogo;
                m.imprimirMovimientoDeCaja(monto, observacion, tipo);
                var name = Globales.nowString();
                var jobName: String = "impresion_" + name;

                var type =
                    context.getString(R.string.movimiento_de_caja);
                var nombreImpresora: String = impresora?.sNombre ?: ""
                var sProperties = "PV: " + localPOS.idPV
                m.saveJSONToFile(
                    jobName,
                    type,
                    nombreImpresora,
                    sProperties
                );
                Globales.checkAndStartSpoolerService(context);
            }
        }

    }

    /**
     * Para impresoras genéricas 1 conectadas por USB: pide permiso a la primera impresora USB encontrada.
     * Si no se encuentra ninguna, invoca directamente la impresión que corresponde a la acción.
     */
    private fun imprimirGenerica1(action: String) {
        val context = this;

        val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val id: String? = sharedPreferences.getString("printer", "")

        val impresora = localPOS.impresoras.find { it.id == id }

        var sTipo = ""
        var sConexion = ""
        var sPapel = ""
        var sBluetooth = ""
        var sUSB = ""
        var sWIFI = ""
        var lineFeed = "\n"
        var imageQR = false
        var printLogo = false
        var clave: String = ""
        var abrirCajon: Boolean = false
        if (impresora != null) {
            sTipo = impresora.sTipo
            sPapel = impresora.sPapel
            sConexion = impresora.sConexion
            sBluetooth = impresora.sBluetooth
            sUSB = impresora.sUSB
            sWIFI = impresora.sWIFI
            lineFeed = if(impresora.bOmitLineFeed) "" else "\n"
            imageQR = impresora.bUseImageQR
            printLogo = impresora.bPrintLogo
            clave = impresora.sClave
            abrirCajon = impresora.bAbrirCajonDeDinero
        }

        //impresora USB
        if (sConexion == "usb") {
            //Pedir permiso USB
            val usbManager: UsbManager =
                applicationContext.getSystemService(Context.USB_SERVICE) as UsbManager
            val deviceList: HashMap<String, UsbDevice> = usbManager.getDeviceList()

            val device = deviceList.values.iterator()
            var deviceToPrint: UsbDevice? = null
            // UsbManager adds the device and grant extras to this PendingIntent, so from API 31 it
            // must be mutable. setPackage keeps the broadcast inside this app.
            val flagPermiso = if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0
            val mPermissionIntent = PendingIntent.getBroadcast(context, 0, Intent(action).setPackage(packageName), flagPermiso)
            while (device.hasNext()) {
                val d: UsbDevice = device.next()
                // Asks permission for the first device with a printer interface and returns;
                // printing then goes on in usbReceiver for the same action.
                if(Globales.findPrinterInterface(d) !== null) {

                    deviceToPrint = d
                    // Only sale receipts set this flag, so usbReceiver knows to clear the sale
                    // after printing.
                    if ("com.belnerel.express.USB_PERMISSION_VENTA" == action) limpiarTrasPermisoUsb = true
                    usbManager.requestPermission(deviceToPrint,
                        mPermissionIntent)
                    return

                }
            }

            // With no USB printer found, the matching print runs at once. Non-USB connections do
            // nothing in this method.
            if("com.belnerel.express.USB_PERMISSION_VENTA" == action) {
                printReceiptGenerica1()
            }

            if("com.belnerel.express.USB_PERMISSION_MOVIMIENTO" == action) {
                printMovimientoGenerica1()
            }

            if("com.belnerel.express.USB_PERMISSION_CIERRE" == action) {
                printCierreGenerica1()
            }

            if("com.belnerel.express.USB_PERMISSION_CIERRE_MESA" == action) {
                printCierreMesaGenerica1()
            }

        }
    }

    /**
     * Prints the sale on a generic printer as a JSON job for the spooler. iTipo 1 prints a plain
     * receipt; iTipo 3 prints an electronic invoice. Errors are shown in a dialog with the stack
     * trace.
     */
    fun printReceiptGenerica1() {
        try {
            //Impresora generica1

            val context = this

            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            val impresora =
                localPOS.impresoras.firstOrNull { printer ->
                    printer.id == sharedPref.getString(
                        "printer",
                        ""
                    )
                }
            var lineFeed = "\n"
            var impresoraSeleccionada=""
            var anchoImpresionSeleccionado=""
            var conexionSeleccionada=""
            var bluetoothDeviceSeleccionado=""
            var usbDeviceSeleccionado=""
            var wifiDeviceSeleccionado=""
            var claveSeleccionada=""
            var useImageQR=false
            var printLogo=false
            var fontSize=3
            var abrirCajonDeDinero=false
            if (impresora != null) {
                impresoraSeleccionada=impresora.sTipo
                anchoImpresionSeleccionado=impresora.sPapel
                conexionSeleccionada=impresora.sConexion
                bluetoothDeviceSeleccionado=impresora.sBluetooth
                usbDeviceSeleccionado=impresora.sUSB
                wifiDeviceSeleccionado=impresora.sWIFI
                useImageQR=impresora.bUseImageQR
                printLogo=impresora.bPrintLogo
                fontSize=impresora.fontSize
                claveSeleccionada=impresora.sClave
                abrirCajonDeDinero=impresora.bAbrirCajonDeDinero
                // Whenever a printer is found, lineFeed becomes empty, whatever bOmitLineFeed
                // says.
                lineFeed = ""
            }

            val characters = if (anchoImpresionSeleccionado == "80mm"){
                42
            } else {
                32
            }

            if (impresoraSeleccionada == "generica1" && LocalPOS.getLocalPOS().iTipo == 1){
                val impresora_generica = Impresoras()
                impresora_generica.context=context
                impresora_generica.sImpresora = impresoraSeleccionada
                impresora_generica.sConexionImpresora=conexionSeleccionada
                impresora_generica.lineFeed = lineFeed
                impresora_generica.imageQR = useImageQR
                impresora_generica.sAnchoImpresion = anchoImpresionSeleccionado
                impresora_generica.numeroCaracteres = characters
                impresora_generica.abrirCajonDeDinero = abrirCajonDeDinero
                impresora_generica.espaciosEnBlancoAlFinal=impresora?.bEspaciosEnBlancoAlFinal?:false
                impresora_generica.cantidadEspaciosEnBlancoAlFinal=impresora?.cantidadEspaciosEnBlancoAlFinal?:40
                impresora_generica.printLogo=printLogo
                impresora_generica.connected=false
                val idcliente=ventaViewModel.cliente
                val renglones=ventaViewModel.renglones
                val totales=ventaViewModel.totales
                val venta=ventaViewModel.venta

                impresora_generica.imprimirComprobantePSP(
                    idcliente,
                    renglones,
                    totales,
                    venta!!
                )

                val filePattenName = "impresion_${Globales.nowString()}"
                val observacion = context.getString(R.string.comprobante)

                // The job label is type, point of sale and number: FCB, PV 3 and number 125 give
                // "FCB-0003-00000125".
                val idtipodoc="${ventaViewModel.venta!!.idtipodoc}"
                val pv="${ventaViewModel.obtenerPV()}".padStart(4,'0')
                val ndoc="${ventaViewModel.venta!!.idnumdoc}".padStart(8,'0')

                impresora_generica.saveJSONToFile(filePattenName,observacion,impresoraSeleccionada,"${idtipodoc}-${pv}-${ndoc}")

                Globales.checkAndStartSpoolerService(context)

            }
            if (impresoraSeleccionada == "generica1" && LocalPOS.getLocalPOS().iTipo == 3){
                val impresora_generica = Impresoras()
                impresora_generica.context=context
                impresora_generica.sImpresora = impresoraSeleccionada
                impresora_generica.sConexionImpresora=conexionSeleccionada
                impresora_generica.lineFeed = lineFeed
                impresora_generica.imageQR = useImageQR
                impresora_generica.sAnchoImpresion = anchoImpresionSeleccionado
                impresora_generica.numeroCaracteres = characters
                impresora_generica.abrirCajonDeDinero = abrirCajonDeDinero
                impresora_generica.espaciosEnBlancoAlFinal=impresora?.bEspaciosEnBlancoAlFinal?:false
                impresora_generica.cantidadEspaciosEnBlancoAlFinal=impresora?.cantidadEspaciosEnBlancoAlFinal?:40
                impresora_generica.printLogo=printLogo

                impresora_generica.fontSize=fontSize
                impresora_generica.connected=false

                val sCUFE= ventaViewModel.CUFE
                val sLinkCUFE=ventaViewModel.urlCUFE
                val sLinkCUFEAlternative=ventaViewModel.urlCUFEAlternative
                val itemQrArca=ventaViewModel.qrfe
                val items=ventaViewModel.dProtAut
                val fecha=ventaViewModel.dFechaProc
                val sBar=ventaViewModel.sBarCodeCAE
                val venta=ventaViewModel.venta
                val sLetraRenglondeIVA=ventaViewModel.sLetra
                val duplicado=ventaViewModel.bDuplicado
                val sTipoDocumentoLegal= ventaViewModel.sTipoDeComprobante
                val cliente= ventaViewModel.cliente
                val renglones=ventaViewModel.renglones
                val totales= ventaViewModel.totales
                val sNumDoc=ventaViewModel.sTipoDoc
                val puntoEntrega=ventaViewModel.rIIBB
                val imprimirInterno=ventaViewModel.rImpInterno
                val tarjeta=ventaViewModel.tarjetas

                impresora_generica.imprimirFactura(
                    sCUFE,
                    sLinkCUFE,
                    sLinkCUFEAlternative,
                    itemQrArca,
                    items,
                    fecha,
                    sBar,
                    venta,
                    sLetraRenglondeIVA,
                    duplicado,
                    sTipoDocumentoLegal,
                    cliente,
                    renglones,
                    totales,
                    sNumDoc,
                    puntoEntrega,
                    imprimirInterno,
                    tarjeta,
                    ventaViewModel.mapIVA
                )

                val filePattenName = "impresion_${Globales.nowString()}"
                val observacion = context.getString(R.string.factura)

                val idtipodoc="${ventaViewModel.venta!!.idtipodoc}"
                val pv="${ventaViewModel.obtenerPV()}".padStart(4,'0')
                val ndoc="${ventaViewModel.venta!!.idnumdoc}".padStart(8,'0')

                impresora_generica.saveJSONToFile(filePattenName,observacion,impresoraSeleccionada,"${idtipodoc}-${pv}-${ndoc}")

                Globales.checkAndStartSpoolerService(context)

            }

        } catch (ex:Exception){
            runOnUiThread {
                Globales.showDialog(this,"Ocurrió un error: \n${ex.stackTraceToString()}") { }
            }
        }
    }

    /**
     * Reads the values imprimirMovimientoDeCaja stored in localPOS, since the USB permission
     * answer arrives after that call has returned.
     */
    fun printMovimientoGenerica1(){
        val movimientoDeCajaMonto=localPOS.movimientoDeCajaMonto
        val movimientoDeCajaObservacion=localPOS.movimientoDeCajaObservacion
        val movimientoDeCajaTipo=localPOS.movimientoDeCajaTipo

        printGeneric {
                impresora: Impresoras ->
            impresora.imprimirMovimientoDeCaja(movimientoDeCajaMonto,movimientoDeCajaObservacion,movimientoDeCajaTipo)
        }
    }

    /**
     * The pending-CAEA count is a database query, so it runs on Dispatchers.IO; the closing is
     * then printed on the main thread.
     */
    fun printCierreGenerica1(){
        lifecycleScope.launch(Dispatchers.IO) {
            val cAEApendientes = ExpressRoomDatabase.getDatabase(this@VentasTabletActivity)!!.ventasDao().traerCountVentasParaRecibosCAEA() > 0
            withContext(Dispatchers.Main) {
                printGeneric {
                        impresora: Impresoras ->
                    posCierreMain(impresora, this@VentasTabletActivity, cAEApendientes)
                }
            }
        }
    }

    fun printCierreMesaGenerica1() {
        printGeneric {
                impresora: Impresoras -> impresora.imprimirCierreDeMesa(ventaViewModel, false)
        }

    }

    /**
     * Reads the selected printer into an ImpresoraConfig, with 46 columns for 80 mm paper and 32
     * otherwise. It returns null when no printer matches the preference.
     */
    fun configurePrinter(): ImpresoraConfig? {
        val context = this
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val impresora =
            localPOS.impresoras.firstOrNull { it.id == sharedPref.getString(
                "printer",
                ""
            ) }

        if (impresora != null){
            val impresoraAUsar = ImpresoraConfig().apply {
                this.context = context
                sImpresora = impresora.sTipo
                lineFeed = if (impresora.bOmitLineFeed) "" else "\n"
                sAnchoImpresion = impresora.sPapel
                sConexionImpresora = impresora.sConexion

                imageQR = impresora.bUseImageQR
                printLogo=impresora.bPrintLogo
                abrirCajonDeDinero =  impresora.bAbrirCajonDeDinero
                numeroCaracteres = if (impresora.sPapel=="80mm") 46 else 32

                espaciosEnBlancoAlFinal= impresora.bEspaciosEnBlancoAlFinal
                cantidadEspaciosEnBlancoAlFinal= impresora.cantidadEspaciosEnBlancoAlFinal
                fontSize=impresora.fontSize

            }
            return impresoraAUsar
        }
        return null
    }

    /**
     * Builds an [Impresoras] from the configured printer, lets [action] fill in the ticket,
     * then saves it as a print job and makes sure the spooler service is running.
     * Any error is shown in a dialog with its stack trace.
     */
    fun printGeneric(action: (Impresoras) -> Unit) {
        try {
            val printerSettings = configurePrinter()

            if (printerSettings != null) {
                val impresoras = Impresoras()
                impresoras.context = this@VentasTabletActivity
                impresoras.sImpresora = printerSettings.sImpresora
                impresoras.lineFeed = printerSettings.lineFeed
                impresoras.sAnchoImpresion = printerSettings.sAnchoImpresion
                impresoras.sConexionImpresora = printerSettings.sConexionImpresora
                impresoras.imageQR = printerSettings.imageQR
                impresoras.printLogo = printerSettings.printLogo
                impresoras.abrirCajonDeDinero = printerSettings.abrirCajonDeDinero
                impresoras.numeroCaracteres = printerSettings.numeroCaracteres
                impresoras.espaciosEnBlancoAlFinal = printerSettings.espaciosEnBlancoAlFinal
                impresoras.connected = false
                action(impresoras)

                // The job name carries a timestamp; the description and properties both use the
                // print_jobs string.
                impresoras.saveJSONToFile("impresion_${Globales.nowString()}", getString(R.string.print_jobs), impresoras.sImpresora, getString(R.string.print_jobs))

                Globales.checkAndStartSpoolerService(this)
            }
        } catch (exception: Exception) {
            runOnUiThread { Globales.showDialog(this@VentasTabletActivity, "Ocurrió un error: \n${exception.stackTraceToString()}") { } }
        }
    }

    /**
     * Prints the cash register closing on the printer selected in the preferences,
     * using the flow that matches the printer type.
     */
    fun imprimirCierreDeCaja() {

        val context = this@VentasTabletActivity

        val sharedpreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        //Datos de la impresora
        var tipoImpresora = ""
        var papelImpresora = ""
        var conexionImpresora = ""
        var omitirLineFeed = "\n"
        var useImageQR = false
        var imprimirLogo = false
        var bluetoothPrinterAddress = ""
        var usbPrinterVendorId = ""
        var ipPrinterAddress = ""

        // The selected printer comes from the "printer" preference; with none, tipoImpresora stays
        // "" and no branch prints.
        var printerSettings = localPOS.impresoras.find {
            it.id == sharedpreferences.getString("printer", "")
        }

        if (printerSettings != null) {
            tipoImpresora =
                printerSettings.sTipo
            papelImpresora =
                printerSettings.sPapel
            conexionImpresora =
                printerSettings.sConexion
            bluetoothPrinterAddress =
                printerSettings.sBluetooth
            usbPrinterVendorId =
                printerSettings.sUSB
            ipPrinterAddress =
                printerSettings.sWIFI
            if (printerSettings.bOmitLineFeed)
                omitirLineFeed = ""
            useImageQR = printerSettings.bUseImageQR
            imprimirLogo = printerSettings.bPrintLogo
        }
        if (tipoImpresora == "iposprinter") {
            val numCaracteres = when (papelImpresora) {
                "80mm" -> 42
                else -> 32
            }
            val impresora = Impresoras()
            impresora.context = context
            impresora.sImpresora = tipoImpresora
            impresora.sConexionImpresora = conexionImpresora
            impresora.lineFeed = omitirLineFeed
            impresora.imageQR = useImageQR
            impresora.sAnchoImpresion = papelImpresora
            impresora.numeroCaracteres = numCaracteres
            impresora.abrirCajonDeDinero = printerSettings?.bAbrirCajonDeDinero ?: false
            impresora.espaciosEnBlancoAlFinal = printerSettings?.bEspaciosEnBlancoAlFinal ?: false
            impresora.cantidadEspaciosEnBlancoAlFinal = printerSettings?.cantidadEspaciosEnBlancoAlFinal ?: 40
            impresora.printLogo = imprimirLogo
            impresora.mIPosPrinterService = this@VentasTabletActivity.mIPosPrinterService
            impresora.callback = this@VentasTabletActivity.callback

            // The pending-CAEA count is read on IO, then iposCierreMain prints on the main thread
            // through the bound service.
            lifecycleScope.launch(Dispatchers.IO) {
                val db = ExpressRoomDatabase.getDatabase(this@VentasTabletActivity)
                var cAEApendientes = db!!.ventasDao().traerCountVentasParaRecibosCAEA()>0

                lifecycleScope.launch ( Dispatchers.Main ) {
                    iposCierreMain(impresora, this@VentasTabletActivity, cAEApendientes)
                }
            }

        }
        // The built-in printer does the whole closing on Dispatchers.IO through
        // cierreDeCajaInterna.
        if (tipoImpresora == "interna") {
            lifecycleScope.launch ( Dispatchers.IO ) {
                cierreDeCajaInterna(papelImpresora, printerSettings, this@VentasTabletActivity, tipoImpresora, conexionImpresora, omitirLineFeed, useImageQR, imprimirLogo)
            }
        }
        if (tipoImpresora == "posprinterdriver") {
            val dataToPrint = StringBuilder()

            val numCaracteres = when (papelImpresora) {
                "80mm" -> 42
                else -> 32
            }
            val impresora = Impresoras()
            impresora.context = context
            impresora.sImpresora = tipoImpresora
            impresora.sConexionImpresora = conexionImpresora
            impresora.lineFeed = omitirLineFeed
            impresora.imageQR = useImageQR
            impresora.sAnchoImpresion = papelImpresora
            impresora.numeroCaracteres = numCaracteres
            impresora.abrirCajonDeDinero = printerSettings?.bAbrirCajonDeDinero ?: false
            impresora.espaciosEnBlancoAlFinal = printerSettings?.bEspaciosEnBlancoAlFinal ?: false
            impresora.cantidadEspaciosEnBlancoAlFinal = printerSettings?.cantidadEspaciosEnBlancoAlFinal ?: 40
            impresora.printLogo = imprimirLogo
            impresora.dataToPrint = dataToPrint

            lifecycleScope.launch(Dispatchers.IO) {

                val db = ExpressRoomDatabase.getDatabase(this@VentasTabletActivity)
                var cAEApendientes = db!!.ventasDao().traerCountVentasParaRecibosCAEA()>0

                lifecycleScope.launch(Dispatchers.Main) {
                    // posCierreMain fills dataToPrint first; the finished text is then sent to the
                    // default printer.
                    posCierreMain(impresora, this@VentasTabletActivity, cAEApendientes)
                    ventaViewModel.sendDataToDefaultPrinter(dataToPrint.toString(), context)
                }
            }
        }
        if (tipoImpresora == "generica1") {

            val numCaracteres = when (papelImpresora) {
                "80mm" -> 42
                else -> 32
            }
            // A USB generic printer goes through the permission flow, and usbReceiver prints on
            // the CIERRE action.
            if (conexionImpresora == "usb") {
                imprimirGenerica1("com.belnerel.express.USB_PERMISSION_CIERRE")
            } else {

                val impresora = Impresoras()
                impresora.connected = false
                impresora.context = context
                impresora.sImpresora = tipoImpresora
                impresora.sConexionImpresora = conexionImpresora
                impresora.lineFeed = omitirLineFeed
                impresora.imageQR = useImageQR
                impresora.sAnchoImpresion = papelImpresora
                impresora.numeroCaracteres = numCaracteres
                impresora.abrirCajonDeDinero = printerSettings?.bAbrirCajonDeDinero ?: false
                impresora.espaciosEnBlancoAlFinal = printerSettings?.bEspaciosEnBlancoAlFinal ?: false
                impresora.cantidadEspaciosEnBlancoAlFinal = printerSettings?.cantidadEspaciosEnBlancoAlFinal ?: 40
                impresora.printLogo = imprimirLogo

                lifecycleScope.launch(Dispatchers.IO) {

                    val db = ExpressRoomDatabase.getDatabase(this@VentasTabletActivity)
                    var cAEApendientes = db!!.ventasDao().traerCountVentasParaRecibosCAEA()>0

                    lifecycleScope.launch(Dispatchers.Main) {
                        genericaCierreMain(impresora, this@VentasTabletActivity, cAEApendientes, printerSettings)
                    }
                }

            }
        }
    }

    // Prints the sale receipt on the built-in POS printer: header, customer data,
    // items, totals, payments, electronic reference and footer.
    suspend fun imprimirIPosPrinter() {
        val pos = LocalPOS.getLocalPOS()

        // Document letter by type; PSP and NCP print a blank and any other type prints "A".
        val letra: String = when (ventaViewModel.venta!!.idtipodoc) {
            "NCA" -> "A"
            "NCB" -> "B"
            "NCC" -> "C"
            "NCP" -> " "
            "FCA" -> "A"
            "FCB" -> "B"
            "FCC" -> "C"
            "PSP" -> " "
            else -> "A"
        }

        val tipoDoc: String = when (ventaViewModel.venta!!.idtipodoc) {
            "NCA" -> "NOTA DE CREDITO"
            "NCB" -> "NOTA DE CREDITO"
            "NCC" -> "NOTA DE CREDITO"
            "FCA", "FCB", "FCC" -> "FACTURA"
            else -> ""
        }
        // Printed next to ORIGINAL or DUPLICADO on fiscal documents; other types print an empty
        // code.
        val tipoCodigo: String = when (ventaViewModel.venta!!.idtipodoc) {
            "NCA" -> "Tipo 112"
            "NCB" -> "Tipo 113"
            "NCC" -> "Tipo 114"
            "FCA" -> "Tipo 081"
            "FCB" -> "Tipo 082"
            "FCC" -> "Tipo 111"
            else -> ""
        }

        val nroDoc =
            if (ventaViewModel.cliente.scondicioniva == "Consumidor Final" && ventaViewModel.cliente.sdocumento != null)
                ventaViewModel.cliente.sdocumento
            else ventaViewModel.cliente.scuit

        var vl_tot_imp_int = 0.0
        ventaViewModel.renglones.forEach {
            if (it.rvalorimpinterno > 0) vl_tot_imp_int += it.rvalorimpinterno * it.rcantidad
            if (it.rporciva > 0) vl_tot_imp_int += it.rneto * it.rporciva
            if (it.rporcdgr > 0) vl_tot_imp_int += it.rneto * it.rporcdgr
        }

        var datosQr = ""
        // For electronic sales the string joins CUIT, a two-digit type, a four-digit point of
        // sale, CAE and its due date. FCB pads to "06" and point of sale 3 to "0003".
        if (pos.iTipo == 3 && ventaViewModel.venta!!.idtipodoc != "PSP") {
            val tipocmp = when (ventaViewModel.venta!!.idtipodoc) {
                "FCA" -> 1
                "FCB" -> 6
                "FCC" -> 11
                "NCA" -> 3
                "NCB" -> 8
                "NCC" -> 13
                else -> 1
            }
            datosQr = pos.cuit + tipocmp.toString()
                .padStart(2, '0') + ventaViewModel.obtenerPV().toString()
                .padStart(4, '0') +
                    ventaViewModel.venta!!.cae + ventaViewModel.venta!!.caefchvto
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val impId = prefs.getString("printer", "")
        var sTipo = ""
        var sPapel = ""
        var sConexion = ""
        var sBluetooth = ""
        var sUSB = ""
        val impsel = pos.impresoras.find { it.id == impId }
        if (impsel != null) {
            sTipo = impsel.sTipo
            sPapel = impsel.sPapel
            sConexion = impsel.sConexion
            sBluetooth = impsel.sBluetooth
            sUSB = impsel.sUSB
        }

        try {
            // 46 columns for 80 mm paper, 32 otherwise; separator lines are built from this width.
            val columnas = if (sPapel == "80mm") 46 else 32
            // Every call is a safe call, so with no bound service nothing prints and no error
            // appears.
            mIPosPrinterService?.printerInit(callback)
            mIPosPrinterService?.setPrinterPrintAlignment(1, callback)
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '-',
                    columnas
                ) + "\n", "ST", 24, callback
            )
            // When the trade name differs from the legal name and is not empty, both lines are
            // printed.
            if (pos.nombreFantasia != pos.razonSocial && pos.nombreFantasia != "") {
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.nombreFantasia + "\n",
                    "ST",
                    32,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    "Razon Social: ${pos.razonSocial}" + "\n",
                    "ST",
                    32,
                    callback
                )
            } else {
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.razonSocial + "\n",
                    "ST",
                    32,
                    callback
                )
            }
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '-',
                    columnas
                ) + "\n", "ST", 24, callback
            )
            mIPosPrinterService?.printSpecifiedTypeText(pos.domicilio + "\n", "ST", 24, callback)
            mIPosPrinterService?.printSpecifiedTypeText(pos.localidad + "\n", "ST", 24, callback)
            mIPosPrinterService?.printSpecifiedTypeText("   " + "\n", "ST", 24, callback)

            mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
            mIPosPrinterService?.printSpecifiedTypeText(
                "CUIT: ${pos.cuit}" + "\n",
                "ST",
                24,
                callback
            )
            if (pos.ingresosBrutos != null && pos.ingresosBrutos != "")
                mIPosPrinterService?.printSpecifiedTypeText(
                    "I.B.: ${pos.ingresosBrutos}" + "\n",
                    "ST",
                    24,
                    callback
                )
            if (pos.inicioDeActividades != null)
                if (sPapel == "80mm")
                    mIPosPrinterService?.printSpecifiedTypeText(
                        "FECHA INICIO DE ACTIVIDAD: ${pos.inicioDeActividades}" + "\n",
                        "ST",
                        24,
                        callback
                    )
                else
                    mIPosPrinterService?.printSpecifiedTypeText(
                        "INICIO DE ACTIVIDAD: ${pos.inicioDeActividades}" + "\n",
                        "ST",
                        24,
                        callback
                    )
            mIPosPrinterService?.printSpecifiedTypeText("   " + "\n", "ST", 24, callback)

            mIPosPrinterService?.setPrinterPrintAlignment(1, callback)
            mIPosPrinterService?.printSpecifiedTypeText(
                "IVA ${pos.condicionIVA!!.uppercase()}" + "\n",
                "ST",
                24,
                callback
            )

            mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '-',
                    columnas
                ) + "\n", "ST", 24, callback
            )
            if (pos.encabezadoEmpresa.length > 0)
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.encabezadoEmpresa + "\n",
                    "ST",
                    24,
                    callback
                )
            if (pos.encabezadoEmpresa2.length > 0)
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.encabezadoEmpresa2 + "\n",
                    "ST",
                    24,
                    callback
                )

            // 80 mm paper puts the document date and number on one line; narrow paper prints the
            // current time and the number apart. Point of sale 3 and number 125 print as
            // "0003-00000125".
            if (sPapel == "80mm") {
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.toFechaTicket(Globales.fromISO8601UTC(ventaViewModel.venta!!.fdocumento)!!) +
                            "        NRO.T." +
                            " ${ventaViewModel.obtenerPV().toString().padStart(4, '0')}-" +
                            ventaViewModel.venta!!.idnumdoc.toString().padStart(8, '0') + "\n",
                    "ST",
                    24,
                    callback
                )
            } else {
                mIPosPrinterService?.printSpecifiedTypeText(
                    "FECHA: ${Globales.toFechaTicket(Globales.now())}" + "\n",
                    "ST",
                    24,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    "NRO.T. " +
                            "${ventaViewModel.obtenerPV().toString().padStart(4, '0')}-" +
                            ventaViewModel.venta!!.idnumdoc.toString().padStart(8, '0') + "\n",
                    "ST",
                    24,
                    callback
                )
            }
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '-',
                    columnas
                ) + "\n", "ST", 24, callback
            )
            mIPosPrinterService?.setPrinterPrintAlignment(1, callback)
            // PSP documents print a not-valid-as-invoice notice instead of the type, letter and
            // ORIGINAL or DUPLICADO line.
            if (ventaViewModel.venta!!.idtipodoc != "PSP") {
                mIPosPrinterService?.printSpecifiedTypeText(
                    "$tipoDoc $letra" + "\n",
                    "ST",
                    32,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    if (ventaViewModel.bDuplicado) "DUPLICADO  ($tipoCodigo)\n" else "ORIGINAL  ($tipoCodigo)\n",
                    "ST", 24, callback
                )
            } else {
                mIPosPrinterService?.printSpecifiedTypeText(
                    "NO VALIDO COMO FACTURA" + "\n",
                    "ST",
                    24,
                    callback
                )
            }

            mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '-',
                    columnas
                ) + "\n", "ST", 24, callback
            )

            mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
            if (ventaViewModel.cliente.scondicioniva!!.lowercase() == "consumidor final")
                mIPosPrinterService?.printSpecifiedTypeText(
                    "A Consumidor Final" + "\n",
                    "ST",
                    24,
                    callback
                )
            // The customer block is skipped for the generic names "CONSUMIDOR FINAL" and
            // "EVENTUAL".
            if (ventaViewModel.cliente.srazonsocial.uppercase() != "CONSUMIDOR FINAL"
                && ventaViewModel.cliente.srazonsocial.uppercase() != "EVENTUAL"
            ) {
                mIPosPrinterService?.printSpecifiedTypeText(
                    ventaViewModel.cliente.srazonsocial + "\n",
                    "ST",
                    24,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    "CUIT Nro: ${ventaViewModel.cliente.scuit}" + "\n",
                    "ST",
                    24,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    "IVA ${
                        ventaViewModel.cliente.scondicioniva!!.uppercase()
                    } " + "\n",
                    "ST",
                    24,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    ventaViewModel.cliente.sdomicilio + "\n",
                    "ST",
                    24,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    ventaViewModel.cliente.slocalidad + "\n",
                    "ST",
                    24,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.repetirCaracter(
                        '-',
                        columnas
                    ) + "\n", "ST", 24, callback
                )
            }
            mIPosPrinterService?.printSpecifiedTypeText("Cant. X Precio" + "\n", "ST", 24, callback)
            if (sPapel == "80mm")
                mIPosPrinterService?.printSpecifiedTypeText(
                    "Descripcion (IVA)               IMPORTE  " + "\n",
                    "ST",
                    24,
                    callback
                )
            else
                mIPosPrinterService?.printSpecifiedTypeText(
                    "Descripcion (IVA)     IMPORTE" + "\n",
                    "ST",
                    24,
                    callback
                )

            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '-',
                    columnas
                ) + "\n", "ST", 24, callback
            )

            //desc art
            ventaViewModel.renglones.forEach { r ->
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.textoIzquierdaDerecha(
                        Globales.formatearDecimales(r.rcantidad) + " X " + Globales.formatearDecimales(
                            r.rpreciou
                        ),
                        "(${Globales.formatearDecimales(r.rporciva)})",
                        columnas, 8
                    ) + "\n", "ST", 24, callback
                )

                // Letter A prints the net per line. Other letters add back discount and promotion
                // with taxes: rtotal 121, rdescuentos 10 and IVA 21 print 121 + 10 × 1.21 = 133.1.
                if (letra.uppercase() == "A")
                    mIPosPrinterService?.printSpecifiedTypeText(
                        Globales.textoMonto(r.snombre, r.rneto, columnas) + "\n", "ST", 24, callback
                    )
                else
                    mIPosPrinterService?.printSpecifiedTypeText(
                        Globales.textoMonto(
                            r.snombre,
                            r.rtotal +
                                    r.rdescuentos * (1 + (r.rporciva + r.rporcdgr) / 100) +
                                    r.rpromociones * (1 + (r.rporciva + r.rporcdgr) / 100),
                            columnas
                        ) + "\n", "ST", 24, callback
                    )
            }
            // Letter A breaks the total down: subtotal, discounts and promotions as negatives, net
            // = totalNeto − promotions − discounts, then IVA.
            if (letra.uppercase() == "A") {
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.textoMonto(
                        "SUBTOTAL SIN DESCUENTOS",
                        ventaViewModel.totales.totalNeto,
                        columnas
                    ) + "\n", "ST", 24, callback
                )
                //DESCUENTOS
                if (ventaViewModel.totales.totalDescuentosSegunCondicion(ventaViewModel.sTipoDoc) > 0) {
                    mIPosPrinterService?.printSpecifiedTypeText(
                        Globales.textoMonto(
                            "DESCUENTOS",
                            ventaViewModel.totales.totalDescuentosSegunCondicion(ventaViewModel.sTipoDoc) * -1,
                            columnas
                        ) + "\n", "ST", 24, callback
                    )
                }
                //PROMOCIONES
                if (ventaViewModel.totales.totalPromociones > 0) {
                    mIPosPrinterService?.printSpecifiedTypeText(
                        Globales.textoMonto(
                            "PROMOCIONES",
                            ventaViewModel.totales.totalPromociones * -1,
                            columnas
                        ) + "\n", "ST", 24, callback
                    )
                }
                //TOTAL NETO SIN IVA
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.textoMonto(
                        "TOTAL NETO SIN IVA",
                        ventaViewModel.totales.totalNeto -
                                ventaViewModel.totales.totalPromociones -
                                ventaViewModel.totales.totalDescuentosSegunCondicion(ventaViewModel.sTipoDoc),
                        columnas
                    ) + "\n", "ST", 24, callback
                )
                //IVA
                mIPosPrinterService?.printSpecifiedTypeText("   " + "\n", "ST", 24, callback)
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.textoMonto("IVA ", ventaViewModel.totales.totalImpuestos, columnas) + "\n",
                    "ST",
                    24,
                    callback
                )
            }
            if (letra.uppercase() != "A") {
                mIPosPrinterService?.printSpecifiedTypeText("   " + "\n", "ST", 24, callback)
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.textoMonto(
                        "SUBTOTAL SIN DESCUENTOS",
                        ventaViewModel.totales.totalNeto,
                        columnas
                    ) + "\n", "ST", 24, callback
                )
                if (ventaViewModel.totales.totalDescuentosSegunCondicion(ventaViewModel.sTipoDoc) > 0) {
                    mIPosPrinterService?.printSpecifiedTypeText(
                        Globales.textoMonto(
                            "DESCUENTOS",
                            ventaViewModel.totales.totalDescuentosSegunCondicion(ventaViewModel.sTipoDoc) * -1,
                            columnas
                        ) + "\n", "ST", 24, callback
                    )
                }
                //PROMOCIONES
                if (ventaViewModel.totales.totalPromociones > 0) {
                    mIPosPrinterService?.printSpecifiedTypeText(
                        Globales.textoMonto(
                            "PROMOCIONES",
                            ventaViewModel.totales.totalPromociones * -1,
                            columnas
                        ) + "\n", "ST", 24, callback
                    )
                }
            }
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '=',
                    columnas
                ) + "\n", "ST", 24, callback
            )
            // TOTAL is formatted to 24 columns and printed at size 32.
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.textoMonto(
                    "TOTAL",
                    ventaViewModel.totales.totalFinal,
                    24
                ) + "\n", "ST", 32, callback
            )
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '=',
                    columnas
                ) + "\n", "ST", 24, callback
            )
            // The cash line prints totalEfectivo plus totalVuelto.
            if (ventaViewModel.totales.totalEfectivo > 0) {
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.textoMonto(
                        "EFECTIVO",
                        ventaViewModel.totales.totalEfectivo + ventaViewModel.totales.totalVuelto,
                        columnas
                    ) + "\n", "ST", 24, callback
                )
            }
            // Each tile that is not cash and holds a positive adjusted total gets its own line.
            if (ventaViewModel.sumarTotalesTarjetaEnTarjeta() > 0) {
                ventaViewModel.tarjetas.forEach { t ->
                    if (t.tipo != "efectivo" && t.totalConCoeficiente > 0)
                        mIPosPrinterService?.printSpecifiedTypeText(
                            Globales.textoMonto(
                                t.nombre,
                                t.totalConCoeficiente,
                                columnas
                            ) + "\n", "ST", 24, callback
                        )
                }
            }

            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.textoMonto("SU VUELTO", ventaViewModel.totales.totalVuelto, columnas) + "\n",
                "ST", 24, callback
            )

            mIPosPrinterService?.printSpecifiedTypeText("\n", "ST", 24, callback)

            mIPosPrinterService?.printSpecifiedTypeText("\n", "ST", 24, callback)
            // The electronic reference is printed for iTipo 3 sales that are not PSP: QR from
            // qrfe, then the CAE block. On narrow paper modoCAEA picks the "CAEA Nro" label.
            if (pos.iTipo == 3 && ventaViewModel.venta!!.idtipodoc != "PSP") {
                mIPosPrinterService?.printSpecifiedTypeText("   " + "\n", "ST", 24, callback)
                // Taken from the sale's own CAE field.
                val vl_cae = ventaViewModel.venta!!.cae ?: ""

                mIPosPrinterService?.setPrinterPrintAlignment(1, callback)
                mIPosPrinterService?.printQRCode(ventaViewModel.qrfe?.toQRText(), 10, 1, callback)
                mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.repetirCaracter(
                        '-',
                        columnas
                    ) + "\n", "ST", 24, callback
                )
                mIPosPrinterService?.printSpecifiedTypeText("   " + "\n", "ST", 24, callback)

                mIPosPrinterService?.setPrinterPrintAlignment(1, callback)
                if (sPapel == "80mm") {
                    mIPosPrinterService?.printSpecifiedTypeText(
                        "*** REFERENCIA ELECTRONICA DEL COMPROBANTE ****" + "\n",
                        "ST",
                        24,
                        callback
                    )
                    mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
                    mIPosPrinterService?.printSpecifiedTypeText(
                        "C.A.E.Nro.: $vl_cae   " +
                                "Vto.${ventaViewModel.venta!!.caefchvto}" + "\n",
                        "ST",
                        24,
                        callback
                    )
                } else {
                    mIPosPrinterService?.printSpecifiedTypeText(
                        "*** REFERENCIA ELECTRONICA ****" + "\n",
                        "ST",
                        24,
                        callback
                    )
                    mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
                    if (!LocalPOS.getLocalPOS().modoCAEA)
                        mIPosPrinterService?.printSpecifiedTypeText(
                            "CAE Nro: $vl_cae" + "\n",
                            "ST",
                            24,
                            callback
                        )
                    else
                        mIPosPrinterService?.printSpecifiedTypeText(
                            "CAEA Nro: $vl_cae" + "\n",
                            "ST",
                            24,
                            callback
                        )
                    mIPosPrinterService?.printSpecifiedTypeText(
                        "Vto.:" +
                                "${ventaViewModel.venta!!.caefchvto}" + "\n",
                        "ST",
                        24,
                        callback
                    )
                }
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.repetirCaracter(
                        '-',
                        columnas
                    ) + "\n", "ST", 24, callback
                )
            }
            if (pos.pieEmpresa.length > 0)
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.pieEmpresa + "\n",
                    "ST",
                    24,
                    callback
                )
            if (pos.pieEmpresa2.length > 0)
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.pieEmpresa2 + "\n",
                    "ST",
                    24,
                    callback
                )
            if (pos.pieEmpresa3.length > 0)
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.pieEmpresa3 + "\n",
                    "ST",
                    24,
                    callback
                )
            // Closes the ticket; only RemoteException is caught here.
            mIPosPrinterService?.printerPerformPrint(160, callback)
        } catch (e: RemoteException) {
            Log.e("LOGEXPRESS", e.message ?: "")
            e.printStackTrace()
        }

    }

    /**
     * Queries the DAO on the calling thread, so callers run it in a background coroutine. It looks
     * up the customer whose code is idClienteGenerico; with no match the current customer stays.
     * The price list falls back to 1.
     */
    private fun setearClientePredeterminado() {
        val pos = LocalPOS.getLocalPOS()
        val localDatabase =
            ExpressRoomDatabase.getDatabase(this)
        val clientesDao = localDatabase!!.clientesDao()
        val cliente: Clientes? = clientesDao.traerClientePorCodigo(pos.idClienteGenerico.toString())

        if (cliente == null) {
            return
        }else{
            Log.d("CLIENTE_EXPRESS","${cliente.scodcliente} ${cliente.srazonsocial}")
            ventaViewModel.cliente = cliente
            runOnUiThread {
                binding.autoCompleteTVCliente.setText(ventaViewModel.cliente.srazonsocial, false)
            }
            ventaViewModel.saldoCliente = clientesDao.obtenerSaldoCliente(ventaViewModel.cliente.id)
            ventaViewModel.listaDePrecios = ventaViewModel.cliente.ilistadeprecios?:1
            setearTextoCliente()
        }

    }

    /**
     * Resets the sale for the next one. A pending print runs first: generic printers here, the
     * built-in and driver printers in the coroutine.
     */
    internal fun limpiarVenta() {

        if (ventaViewModel.faltaImprimir) {
            when (ventaViewModel.faltaImprimirImpresora) {
                "generica1" -> {
                    imprimirGenerica1("com.belnerel.express.USB_PERMISSION_VENTA")
                    ventaViewModel.faltaImprimir = false
                    // When imprimirGenerica1 asked for USB permission, this returns. usbReceiver
                    // prints and then calls limpiarVenta again; faltaImprimir is false by then, so
                    // that call goes on to reset.
                    if (limpiarTrasPermisoUsb) return
                }
            }
        }

        GlobalScope.launch {
            if (ventaViewModel.faltaImprimir) {
                if (ventaViewModel.faltaImprimirImpresora == "iposprinter") {
                    imprimirIPosPrinter()
                }

                if (ventaViewModel.faltaImprimirImpresora == "posprinterdriver") {
                    ventaViewModel.imprimirPOSPrinterDriver(this@VentasTabletActivity)
                }

                ventaViewModel.faltaImprimir = false
            }
            setearClientePredeterminado()

            ventaViewModel.nc = false
            ventaViewModel.sTipoCondPago = ""
            ventaViewModel.mercadoPago = false
            ventaViewModel.sPaymentId = ""
            ventaViewModel.totales.totalEfectivo = 0.0
            ventaViewModel.totales.totalCredito = 0.0
            ventaViewModel.totales.totalClover = 0.0
            ventaViewModel.idDelivery = ""
            ventaViewModel.descuentoPorc = 0.0
            ventaViewModel.totales.cuotasClover = 1
            ventaViewModel.totales.totalCloverConCoeficiente = 0.0
            // The lists are cleared on the UI thread because the adapters draw from them.
            // precargarTarjetas runs last, because clear() removed all tiles.
            runOnUiThread {
                ventaViewModel.renglones.clear()
                ventaViewModel.tarjetas.clear()
                ventaViewModel.renglonesCount.clear()
                tarjetasAdapter.notifyDataSetChanged()
                ventaViewModel.idventa = null
                actualizarPromocionesYTotales()
                setearTextoCliente()
                modoCargaProductos()
                ventaViewModel.precargarTarjetas(this@VentasTabletActivity)
            }
        }
    }

    /**
     * Steps through the price lists from 1 to the configured count and wraps. With 3 lists: 1 to 2
     * to 3, then back to 1. A value above the count stays as it is.
     */
    fun listaDePrecios(): Unit {
        var pos = LocalPOS.getLocalPOS()
        val context = this
        if (ventaViewModel.listaDePrecios < pos.iCantidadListasDePrecios) {
            ventaViewModel.listaDePrecios++
        } else {
            if (ventaViewModel.listaDePrecios == pos.iCantidadListasDePrecios) {
                ventaViewModel.listaDePrecios = 1
            }
        }
        Toast.makeText(
            context,
            "${getString(R.string.new_customer_price_list)} ${ventaViewModel.listaDePrecios}",
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun inicializarTeclado() {
        keyboardHeightProvider = KeyboardHeightProvider(this)
        keyboardHeightProvider?.addKeyboardListener(getKeyboardListener())
    }

    /**
     * Popup menu that opens the management screens, sync, backup, cash movements, cash closing,
     * exit and sign-out.
     */
    private fun menuHamburguesa() {
        btnMenu = findViewById(R.id.btnMenu)
        btnMenu?.setOnClickListener { view ->
            val popup = PopupMenu(this, view)
            popup.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.option_1 -> {
                        val intent = Intent(this, FamiliasActivity::class.java)
                        startActivity(intent)
                    }

                    R.id.option_2 -> {
                        val intent = Intent(this, ClientesActivity::class.java)
                        startActivity(intent)
                    }

                    R.id.option_3 -> {
                        val intent = Intent(this, ProductosActivity::class.java)
                        intent.putExtra("requestCode", productosActivityConDepartamentos)
                        startActivityForResult(intent, productosActivityConDepartamentos)
                    }

                    R.id.option_4 -> {
                        sincronizar()
                        // Starts a sync and an update check together.
                        buscarActualizaciones()
                    }

                    R.id.option_5 -> {
                        startActivityForResult(Intent(this, ConfiguracionActivity::class.java), configuracionActivityRequestCode)
                    }

                    R.id.option_6 -> {
                        limpiarVenta()
                    }

                    R.id.option_7 -> {
                        // The backup copies the database file, so it runs in a background
                        // coroutine.
                        GlobalScope.launch {
                            menuHamburguesaOpcion7(this@VentasTabletActivity)
                        }
                    }

                    R.id.option_9 -> {
                        val intent = Intent(this, RecibosActivity::class.java)
                        startActivityForResult(intent, recibosActivityRequestCode)
                    }

                    R.id.option_10 -> {
                        val intent = Intent(this, NuevoMovimientoDeCajaActivity::class.java)
                        startActivityForResult(intent, nuevoMovimientoDeCaja)
                    }

                    R.id.option_11 -> {
                        val intent = Intent(this, CierreDeCajaActivity::class.java)
                        startActivityForResult(intent, cierreDeCaja)
                    }

                    R.id.option_13 -> {
                        showExitDialog()
                    }

                    R.id.option_16 -> {
                        val processOrderIntent = Intent(this, InformarPendientes::class.java)
                        startActivity(processOrderIntent)
                    }

                    R.id.option_17 -> {
                        val intent = Intent(this, AcercaDeActivity::class.java)
                        startActivity(intent)
                    }

                    R.id.option_18 -> {
                        val intent = Intent(this, IVAVentas::class.java)
                        startActivity(intent)
                    }
                    R.id.option_19 -> {
                        showExitDialog(true)
                    }

                    R.id.option_20 -> {
                        val intent = Intent(this, InformacionSistemaActivity::class.java)
                        startActivity(intent)
                    }
                    else -> return@setOnMenuItemClickListener false
                }
                true
            }
            popup.inflate(R.menu.popup_menu)  // Infla el menú del archivo popup_menu.xml

            // Muestra los iconos usando reflexión
            try {
                val fields = PopupMenu::class.java.getDeclaredField("mPopup")
                fields.isAccessible = true
                val mPopupMenu = fields.get(popup)
                mPopupMenu.javaClass
                    .getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                    .invoke(mPopupMenu, true)
            } catch (e: Exception) {
                Log.e("Main", "Error showing menu icons: ", e)
            }

            popup.show()
        }
    }

    // inicializarRenglones sets up the sales line list, its listener and swipe handling.
    private fun inicializarRenglones() {
        adapter = VentasListAdapter(this, application)
        binding.recyclerView.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(this)
        // With reverseLayout and stackFromEnd together the list is laid out from the bottom edge.
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = true
        binding.recyclerView.layoutManager = linearLayoutManager
        adapter.setVentas(ventaViewModel.renglones)
        
        adapter.setVentasListener(object: VentasListAdapter.VentasListener {
            
            override fun onPopup(rengVentas: RengVentas) {
                if (rengVentas!!.stipoproducto == "U" && rengVentas.stipoproducto!! == "S")
                    return
                else
                    hideKeyboard()
            }
            
            // onChangeVentas updates promotions and totals according to the change received.
            override fun onChangeVentas(rengVentas: RengVentas?) {
                actualizarPromocionesYTotales()
                
                if (rengVentas != null) {
                    // Actualizar el mapa de cantidades
                    ventaViewModel.renglonesCount.put(rengVentas.id, rengVentas.rcantidad)
                }
            }
        })
        
        // Initialize the swipe handler
        val swipeHandler = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean = false

            // A swipe only redraws the row, so it springs back and no line is removed.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                adapter.notifyItemChanged(viewHolder.adapterPosition)
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
    }
    
    // showExitDialog handles the exit and sign-out dialog.
    private fun showExitDialog(cerrarSesion: Boolean = false) {
        val dialogView = layoutInflater.inflate(R.layout.dialogo_alerta, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)
        
        tvTitulo.text = getString(R.string.app_name)
        tvMessage.text = if (cerrarSesion) getString(R.string.sign_out_question) else getString(R.string.sales_quit)
        
        val alertDialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()
        
        btnAceptar.setOnClickListener {
            alertDialog.dismiss()
            
            // Sign-out on devices other than SAM4S clears the saved "pass" with commit, which
            // writes before exitProcess ends the process. SAM4S clears both preference files and
            // opens login in a new task with auto-login turned off.
            if (cerrarSesion) {
                if (!Globales.esSAM4S()) {
                    val loginActivitySharedSessionPreferences = this.getSharedPreferences("LoginActivity", MODE_PRIVATE)
                    loginActivitySharedSessionPreferences.edit().putString("pass", "").commit()
                    
                    finishAffinity()
                    exitProcess(1)
                } else {
                    try {
                        // --- Limpiar credenciales y SharedPreferences en disco ---
                        val pos = LocalPOS.getLocalPOS()
                        pos.usuario = ""
                        pos.password = ""
                        
                        this.getSharedPreferences("MainActivity", MODE_PRIVATE)
                            .edit()
                            .clear()
                            .apply()
                            
                        this.getSharedPreferences("LoginActivity", MODE_PRIVATE)
                            .edit()
                            .clear()
                            .apply()
                        
                        val intent = Intent(this, LoginActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.putExtra("prevent_auto_login_sam4s", true)
                        startActivity(intent)
                        
                        finish()
                    } catch (e: Exception) {
                        Toast.makeText(this, "Error al cerrar sesión: ${e.message}", Toast.LENGTH_LONG).show()
                        Log.e("LoginError", "Error en cierre de sesión SAM4S", e)
                    }
                }
            } else {
                finishAffinity()
                exitProcess(1)
            }
        }
        
        btnCancelar.setOnClickListener {
            alertDialog.dismiss()
        }
        
        alertDialog.show()
    }
    
    /**
     * Loads the ticket footers and printers and sets a default Bluetooth printer for known device
     * models. It also creates the printer handler and callback, asks USB permission for a selected
     * generic USB printer, and asks for the Bluetooth permission.
     */
    private fun inicializarImpresoras() {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        LocalPOS.getLocalPOS().pieEmpresa = sharedPref.getString("pie1", "")!!
        LocalPOS.getLocalPOS().pieEmpresa2 = sharedPref.getString("pie2", "")!!
        LocalPOS.getLocalPOS().pieEmpresa3 = sharedPref.getString("pie3", "")!!
        
        localPOS.cargarImpresoras(this)
        
        val modelo = Build.MANUFACTURER + " " + Build.MODEL
        Log.d("IMPRESORA", modelo)

        if (modelo.equals("SUNMI V2", ignoreCase = true) || modelo.equals("alps PTA0005-18", ignoreCase = true)) {
            localPOS.obtenerImpresoraBluetoothPredeterminada(this, "00:11:22:33:44:55", false, false)
        } else if (modelo.equals("iMin Technology I23M01", ignoreCase = true)) {
            localPOS.obtenerImpresoraBluetoothPredeterminada(this, "00:11:22:33:44:55", true, false)
        } else if (modelo.equals("alps Android PDA-3G", ignoreCase = true)) {
            localPOS.obtenerImpresoraBluetoothPredeterminada(this, "00:AA:11:BB:22:CC", true, true)
        } else if (modelo.equals("Rongta AP12", ignoreCase = true)) {
            localPOS.obtenerImpresoraBluetoothPredeterminada(this, "00:AA:11:BB:22:CC", true, true)
        } else if (modelo.contains("topwise", ignoreCase = true)) {
            localPOS.obtenerImpresoraBluetoothPredeterminada(this, "00:11:22:33:44:55", true, true)
        }

        handler = MyHandler(iHandlerIntent)
        callback = object : IPosPrinterCallback.Stub() {
            override fun onRunResult(isSuccess: Boolean) {
            }

            override fun onReturnString(result: String?) {
            }
        }

        val mUsbManager = getSystemService(USB_SERVICE) as UsbManager

        val flag = if (android.os.Build.VERSION.SDK_INT >= 23) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val mPermissionIntent = PendingIntent.getBroadcast(
            this,
            0,
            Intent("com.belnerel.express.USB_PERMISSION"),
            flag
        )

        val selectedPrinterId = PreferenceManager.getDefaultSharedPreferences(this).getString("printer", "")
        val impresoraSeleccionada = localPOS.impresoras.firstOrNull { it.id == selectedPrinterId }
        val impresora = impresoraSeleccionada?.sTipo ?: ""
        val formato = impresoraSeleccionada?.sPapel ?: ""
        val conexiones = impresoraSeleccionada?.sConexion ?: ""
        val direccion = impresoraSeleccionada?.sBluetooth ?: ""
        val usb = impresoraSeleccionada?.sUSB ?: ""

        if (impresora == "generica1" && conexiones == "usb") {
            // The selected printer's sUSB is used as the key in UsbManager's device map.
            val usbDevice = mUsbManager.deviceList[usb]
            if (usbDevice != null)
                mUsbManager.requestPermission(usbDevice, mPermissionIntent)
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.BLUETOOTH), PERMISSION_BLUETOOTH)
        }
    }

    private fun inicializarCAEA() {
        localPOS.cargarCAEA(this)
    }

    /**
     * Totals are computed on a background coroutine and drawn on the UI thread. Net and tax rows
     * show when prices are net, or when both business and customer are Responsable Inscripto.
     */
    private fun actualizarTotales() {
        GlobalScope.launch {

            ventaViewModel.totales.calcularTotales()
            val total = ventaViewModel.sumarTotalFinal()
            ventaViewModel.totales.totalFinal = total

            runOnUiThread {
                val localPos = LocalPOS.getLocalPOS()

                binding.constraintTaxPortrait?.visibility =
                    if (localPos.usarPrecioNeto) View.VISIBLE else View.GONE
                binding.constraintNetoPortrait?.visibility =
                    if (localPos.usarPrecioNeto) View.VISIBLE else View.GONE
                binding.tvTaxLand?.visibility =
                    if (localPos.usarPrecioNeto) View.VISIBLE else View.GONE
                binding.labelTax?.visibility =
                    if (localPos.usarPrecioNeto) View.VISIBLE else View.GONE
                binding.tvNetoLand?.visibility =
                    if (localPos.usarPrecioNeto) View.VISIBLE else View.GONE
                binding.labelNeto?.visibility =
                    if (localPos.usarPrecioNeto) View.VISIBLE else View.GONE

                tarjetasAdapter.notifyDataSetChanged()

                if (localPos.condicionIVA.equals(responsable_inscripto, ignoreCase = true)
                    && ventaViewModel.cliente.scondicioniva.equals(
                        responsable_inscripto,
                        ignoreCase = true
                    )
                ) {
                    binding.constraintTaxPortrait?.visibility = View.VISIBLE
                    binding.constraintNetoPortrait?.visibility = View.VISIBLE
                    binding.tvTaxLand?.visibility = View.VISIBLE
                    binding.labelTax?.visibility = View.VISIBLE
                    binding.tvNetoLand?.visibility = View.VISIBLE
                    binding.labelNeto?.visibility = View.VISIBLE
                    // Between two Responsable Inscripto parties the discount is shown without
                    // taxes; otherwise with taxes.
                    binding.textViewDescuentoMonto.text =
                        "(" + ventaViewModel.totales.descuentoPorcentual() + ") " +
                            getString(
                                R.string.sales_title_total_num,
                                ventaViewModel.totales.totalDescuentos
                            )
                } else {
                    binding.textViewDescuentoMonto.text =
                        "(" + ventaViewModel.totales.descuentoPorcentualConImpuestos() + ") " +
                            getString(
                                R.string.sales_title_total_num,
                                ventaViewModel.totales.totalDescuentosConImpuestos
                            )
                }
                binding.tvTaxLand?.text = getString(
                    R.string.sales_title_total_num,
                    ventaViewModel.totales.totalImpuestos
                )
                binding.tvNetoLand?.text = getString(
                    R.string.sales_title_total_num,
                    ventaViewModel.totales.totalNeto
                )

                binding.textViewTotalMonto.text =
                    getString(R.string.sales_title_total_num, ventaViewModel.totales.total)
                binding.textViewTotalMontoResumen.text =
                    getString(R.string.sales_title_total_num, ventaViewModel.totales.total)
                binding.textViewPagosMonto.text =
                    getString(R.string.sales_title_total_num, ventaViewModel.sumarTotalFinal())
                // Change is paid minus total: 1000 paid on 850 shows 150; a negative value is the
                // amount still owed.
                binding.textViewVueltoMonto.text = getString(
                    R.string.sales_title_total_num,
                    (ventaViewModel.sumarTotalesTarjeta() - ventaViewModel.totales.total)
                )

                val totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                ventaViewModel.totales.totalEfectivo = totalEfectivo

                val vueltos = ventaViewModel.sumarTotalesTarjeta() - ventaViewModel.totales.total
                ventaViewModel.totales.totalVuelto = vueltos

                // Before a final total exists, the landscape label falls back to the plain total.
                if (ventaViewModel.totales.totalFinal == 0.0) {
                    binding.tvTotalLand?.text = getString(
                        R.string.sales_title_total_num,
                        ventaViewModel.totales.total
                    )
                } else
                    binding.tvTotalLand?.text = getString(
                        R.string.sales_title_total_num,
                        ventaViewModel.totales.totalFinal
                    )

                binding.tvNumero1?.text = ventaViewModel.renglones.size.toString()
                binding.tvNumero2?.text = ventaViewModel.renglones.size.toString()

                adapter.notifyDataSetChanged()
                tarjetasAdapter.notifyDataSetChanged()

                binding.imageViewBorrarItemDescuento.visibility =
                    if (ventaViewModel.descuentoPorc > 0) View.VISIBLE else View.GONE
                // The add-discount button is only offered while no discount is applied
                binding.imageViewAgregarDescuento.visibility =
                    if (ventaViewModel.descuentoPorc == 0.0) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Single entry point for recomputing and redrawing totals; it delegates to actualizarTotales.
     */
    fun actualizarPromocionesYTotales()
    {
        actualizarTotales()
    }

    /**
     * Only hides the keyboard when a view has focus and the input method is taking text; errors
     * are logged.
     */
    fun hideKeyboard() {
        try {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            val view = currentFocus
            if (view != null && inputMethodManager.isAcceptingText) {
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: Exception){
            Log.e("hideKeyboard", e.message ?: "")
        }
    }

    private fun inicializarToolbar()
    {
        modoCargaProductos()
    }
    /**
     * Ticket-editing step. The second circle turns orange, and the first circle and line turn
     * green only when the ticket has lines. The screen view is logged to analytics.
     */
    private fun modoEditarVenta() {

        hideKeyboard()

        bModoEditarVenta = true
        bModoPagos = false
        binding.layoutTabs.visibility = View.GONE
        binding.layoutVenta?.visibility = View.VISIBLE
        binding.layoutPago.visibility = View.GONE
        binding.buttonContinuar?.visibility = View.VISIBLE
        binding.buttonContinuar?.setText(getString(R.string.main_continue))
        binding.buttonContinuarLand?.setText(getString(R.string.main_continue))

        val bundle = ParametersBuilder().apply {
            param("screen_name", "editar_venta")
        }.bundle
        firebaseAnalytics.logEvent("screen_view", bundle)

        binding.animacion.visibility = View.GONE
        binding.animacionOK.visibility = View.GONE
        binding.animacionError.visibility = View.GONE
        binding.animacionImprimir.visibility = View.GONE

        val circle_one = findViewById<Button>(R.id.circle_one)
        val circle_two = findViewById<Button>(R.id.circle_two)
        val circle_three = findViewById<Button>(R.id.circle_three)
        val line_one = findViewById<View>(R.id.line_one)
        val line_two = findViewById<View>(R.id.line_two)
        circle_two?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.color_naranja_background))
        if (ventaViewModel.renglones.isNotEmpty()) {
            circle_one?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.linea_verde))
            line_one?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.linea_verde))
        }
        else {
            circle_one?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.color_gris_background))
            line_one?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.linea_gris))
        }
        circle_three?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.color_gris_background))
        circle_one?.setTextColor(getResources().getColor(R.color.secondaryText))
        circle_two?.setTextColor(getResources().getColor(R.color.primaryText))
        circle_three?.setTextColor(getResources().getColor(R.color.secondaryText))

    }
    /**
     * Product-entry step. It clears both flags, resets filters through modoNormal, and marks only
     * the first circle.
     */
    private fun modoCargaProductos(){
        bModoEditarVenta = false
        bModoPagos = false
        binding.layoutTabs.visibility = View.VISIBLE
        binding.layoutVenta?.visibility = View.GONE
        binding.layoutPago.visibility = View.GONE

        modoNormal()

        binding.buttonContinuar?.visibility = View.VISIBLE
        binding.buttonContinuar?.setText(getString(R.string.main_continue))
        binding.buttonContinuarLand?.setText(getString(R.string.main_continue))

        binding.animacion.visibility = View.GONE
        binding.animacionOK.visibility = View.GONE
        binding.animacionError.visibility = View.GONE
        binding.animacionImprimir.visibility = View.GONE

        val circle_one = findViewById<Button>(R.id.circle_one)
        val circle_two = findViewById<Button>(R.id.circle_two)
        val circle_three = findViewById<Button>(R.id.circle_three)
        val line_one = findViewById<View>(R.id.line_one)
        val line_two = findViewById<View>(R.id.line_two)
        circle_one?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.color_naranja_background))
        circle_two?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.color_gris_background))
        circle_three?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.color_gris_background))
        line_one?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.linea_gris))
        line_two?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.linea_gris))
        circle_one?.setTextColor(getResources().getColor(R.color.primaryText))
        circle_two?.setTextColor(getResources().getColor(R.color.secondaryText))
        circle_three?.setTextColor(getResources().getColor(R.color.secondaryText))

    }

    /**
     * Shows the tabs, step circles and Clear button and clears both product filters.
     */
    private fun modoNormal() {
        binding.layoutTabs.visibility = View.VISIBLE
        binding.buttonContinuar?.visibility = View.VISIBLE

        filtrarFamiliaId = ""
        filtrarTextoProd = ""

        binding.circleOne?.visibility = View.VISIBLE
        binding.circleTwo?.visibility = View.VISIBLE
        binding.circleThree?.visibility = View.VISIBLE
        binding.lineOne?.visibility = View.VISIBLE
        binding.lineTwo?.visibility = View.VISIBLE
        binding.btnLimpiar?.visibility = View.VISIBLE

    }

    // Importe entero más la parte decimal, que se captura como centésimos
    private fun obtenerPrecioRubro(): Double {
        // "12" and "50" give 12 + 50 / 100 = 12.5.
        var candidato = Globales.GetDecimalStringAnyLocaleAsDouble(binding.textViewImporte.text.toString())
        candidato += Globales.GetDecimalStringAnyLocaleAsDouble(binding.textViewImporteDecimales.text.toString()) / 100
        return candidato
    }

    /**
     * Resets the keypad amount and wires the Continue buttons for each step.
     */
    private fun inicializarUI() {
        binding.textViewImporte.text = "0"
        binding.textViewImporteDecimales.text = "00"
        binding.btnPrevLand?.setOnClickListener {
            modoNormalLand()
        }
        binding.buttonContinuar?.setOnClickListener {
            if (bModoEditarVenta) {
                if (ventaViewModel.renglones.size == 0) {
                    Toast.makeText(
                        this,
                        getString(R.string.no_hay_items),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    modoPagos()
                }
            } else if (bModoPagos) {
                // superaMontoMaximoTicket can stop the sale before the payment check runs.
                if (ventaViewModel.superaMontoMaximoTicket(this)) return@setOnClickListener
                if (ventaViewModel.sumarTotalesTarjeta() == 0.00)
                    Toast.makeText(
                        this,
                        getString(R.string.agregue_medio_de_pago),
                        Toast.LENGTH_LONG
                    ).show()
                else {
                    prepararVenta("CDO")
                }
            } else {
                if (!bModoEditarVenta) {
                    // On an empty ticket with a zero amount nothing happens; with an amount,
                    // Agregar adds it under the selected department before the ticket-editing step
                    // opens.
                    if (ventaViewModel.renglones.size == 0 && obtenerPrecioRubro() == 0.00) {
                        Toast.makeText(
                            this,
                            getString(R.string.agregue_un_monto),
                            Toast.LENGTH_LONG
                        ).show()
                        return@setOnClickListener
                    }
                }
                if (!bModoEditarVenta) {
                    if (ventaViewModel.renglones.size == 0) binding.buttonAgregar.callOnClick()
                }
                modoEditarVenta()
            }
        }

        binding.buttonContinuarLand?.setOnClickListener {
            if (bModoPagos) {
                if (ventaViewModel.superaMontoMaximoTicket(this)) return@setOnClickListener
                if (ventaViewModel.sumarTotalesTarjeta() == 0.00)
                    Toast.makeText(
                        this,
                        getString(R.string.agregue_medio_de_pago),
                        Toast.LENGTH_LONG
                    ).show()
                else {
                    prepararVenta("CDO")
                }
            } else {
                if (ventaViewModel.renglones.size == 0) {
                    Toast.makeText(this, getString(R.string.no_hay_items), Toast.LENGTH_LONG)
                        .show()
                } else {
                    modoPagosLand()
                }
            }
        }
    }

    /**
     * Adds a product to the ticket. Type "U" items need a typed amount and a department text,
     * which become the line's name and price. In Panama only VAT rates 0, 7, 10 or 15 are
     * accepted.
     */
    private fun agregarItem(producto: Productos) {
        if (producto.stipoproducto == "U") {
            if (obtenerPrecioRubro() == 0.00) {
                Toast.makeText(this, "Ingrese el precio.", 0).show()
                return
            } else if (binding.rubrosAutoCompleteTV.text.toString().length == 0) {
                Toast.makeText(this, "Ingrese un texto.", 0).show()
                return
            }
        }
        // The country is compared in lower case with spaces trimmed, so "Panama " matches.
        if (localPOS.pais.lowercase().trim() == "panama") {
            if (producto.rporciva != 0.00 && producto.rporciva != 7.00 && producto.rporciva != 10.00 && producto.rporciva != 15.00) {
                Toast.makeText(
                    this,
                    "El IVA es incorrecto, por favor edite el rubro e ingrese un IVA 0, 7, 10 o 15.",
                    0
                ).show()
                return
            }
        }
        val newItem = ventaViewModel.agregarItem(producto)
        if (newItem.stipoproducto == "U") {
            newItem.snombre = binding.rubrosAutoCompleteTV.text.toString()
            newItem.rpreciou = obtenerPrecioRubro()
            newItem.preciosincoeficiente = newItem.rpreciou
            Log.d("LOGEXPRESS", newItem.snombre)
            Log.d("LOGEXPRESS", newItem.rpreciou.toString())
            // Recomputes the line after its name and price were replaced.
            newItem.onChangeData()
        }
        binding.textViewImporte.text = "0"
        binding.textViewImporteDecimales.text = "00"
        actualizarPromocionesYTotales()
    }

    /**
     * Observes the departments. arrRubros is the same list that is then sorted by name, so it ends
     * up sorted too. The first department is preselected.
     */
    private fun inicializarRubros() {

        val db = ExpressRoomDatabase.getDatabase(this)!!
        productosDao = db.productosDao()
        val resultado = productosDao.traerTodosLosRubros()
        resultado.observe(this) {
            val rubros = it.toMutableList()
            arrRubros = rubros
            rubros.sortBy { rubro -> rubro.snombre }

            val adapter = ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1, arrRubros
            )

            binding.rubrosAutoCompleteTV?.let { actv ->
                if (arrRubros.size > 0) {
                    actv.setText(arrRubros.get(0).toString())
                }
                actv.setAdapter(adapter)
                if (arrRubros.size > 0) {
                    rubroSeleccionado = arrRubros.get(0)
                }
                // la posición corresponde a la lista filtrada del adaptador
                actv.setOnItemClickListener { parent, _, i, _ ->
                    rubroSeleccionado = parent.getItemAtPosition(i) as Productos
                }
            }
        }

        // Opens a dialog to rename the department; the name is written in upper case into
        // editSpinnerRubros.
        btnAgregarDpto = findViewById(R.id.btnEditarRubro)
        btnAgregarDpto?.setOnClickListener {
            val viewInflated: View =
                layoutInflater.inflate(R.layout.dialogo_edittext, null)
            val tvTitulo = viewInflated.findViewById(R.id.tvTitulo) as TextView
            val etConcepto = viewInflated.findViewById(R.id.etConcepto) as EditText
            val btnAceptar = viewInflated.findViewById(R.id.btnAceptar) as MaterialButton
            val btnCancelar = viewInflated.findViewById(R.id.btnCancelar) as MaterialButton
            tvTitulo.text = getString(R.string.editar_departamento)

            etConcepto.setText(binding.editSpinnerRubros.text)
            etConcepto.hint = "Ingrese el nombre"

            val dialog = MaterialAlertDialogBuilder(this)
                .setView(viewInflated)
                .create()
            btnAceptar.setOnClickListener {
                val nuevoNombre = etConcepto.text.toString().uppercase(Locale.getDefault())
                binding.editSpinnerRubros.setText(nuevoNombre)
                closeSoftKeyboard(this, etConcepto)
                dialog.dismiss()
            }
            btnCancelar.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Steps back through the screens: in landscape payment goes to product entry; in portrait
     * payment goes to editing and editing to product entry. Otherwise non-admins get the exit
     * dialog and admins the default back action.
     */
    override fun onBackPressed() {
        if (bModoLandscape) {
            if (bModoPagos) {
                modoNormalLand()
                return
            }
        } else {
            if (bModoPagos) {
                modoEditarVenta()
                return
            }

            if (bModoEditarVenta) {
                modoCargaProductos()
                return
            }
        }
        if (!localPOS.modoAdmin) {
            showExitDialog()
        } else
            super.onBackPressed()
    }

    /**
     * Hardware keys drive the keypad when no text field has focus: digits type, DEL erases, Enter
     * presses Continue, up and down arrows change department, Back steps back. The customer field
     * and any EditText get raw events.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (binding.autoCompleteTVCliente.hasFocus())
            return super.dispatchKeyEvent(event)

        // permitir texto en campos de texto
        if (currentFocus is EditText) {    // EditText has focus
            return super.dispatchKeyEvent(event)
        }

        val action = event.action
        val keyCode = event.keyCode
        if (action == KeyEvent.ACTION_DOWN) {

            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    binding.buttonContinuar?.performClick()
                    return true
                }
                KeyEvent.KEYCODE_DEL -> {
                    clickPopupNumerico("x")
                    return true
                }
                KeyEvent.KEYCODE_BACK -> {
                    if (bModoLandscape) {
                        if (bModoPagos) {
                            modoNormalLand()
                            return true
                        }
                    } else {
                        if (bModoPagos) {
                            modoEditarVenta()
                            return true
                        }

                        if (bModoEditarVenta) {
                            modoCargaProductos()
                            return true
                        }
                    }
                    if (!localPOS.modoAdmin) {
                        showExitDialog()
                    }
                    return true
                }
                KeyEvent.KEYCODE_0 -> {
                    clickPopupNumerico("0")
                    return true
                }
                KeyEvent.KEYCODE_1 -> {
                    clickPopupNumerico("1")
                    return true
                }
                KeyEvent.KEYCODE_2 -> {
                    clickPopupNumerico("2")
                    return true
                }
                KeyEvent.KEYCODE_3 -> {
                    clickPopupNumerico("3")
                    return true
                }
                KeyEvent.KEYCODE_4 -> {
                    clickPopupNumerico("4")
                    return true
                }
                KeyEvent.KEYCODE_5 -> {
                    clickPopupNumerico("5")
                    return true
                }
                KeyEvent.KEYCODE_6 -> {
                    clickPopupNumerico("6")
                    return true
                }
                KeyEvent.KEYCODE_7 -> {
                    clickPopupNumerico("7")
                    return true
                }
                KeyEvent.KEYCODE_8 -> {
                    clickPopupNumerico("8")
                    return true
                }
                KeyEvent.KEYCODE_9 -> {
                    clickPopupNumerico("9")
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    cambiarRubro(true)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    cambiarRubro(false)
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Moves the selection one department and stops at the ends: index 2 of 5 goes to 3 when moving
     * down, and index 4 stays at 4.
     */
    private fun cambiarRubro(haciaAbajo: Boolean) {
        if (arrRubros.isEmpty()) return
        var indexSeleccionado = arrRubros.indexOf(rubroSeleccionado)
        if (haciaAbajo && indexSeleccionado < arrRubros.size - 1) {
            indexSeleccionado++
        } else if (!haciaAbajo && indexSeleccionado > 0) {
            indexSeleccionado--
        }
        rubroSeleccionado = arrRubros.get(indexSeleccionado)
        binding.rubrosAutoCompleteTV?.setText(rubroSeleccionado.toString(), false)
    }

    private var productoSeleccionado : Productos? = null
    private var cantidadTemporal : String = ""

    /**
     * The on-screen keypad feeds clickPopupNumerico, and Agregar adds the selected department.
     */
    private fun inicializarPopupNumerico(){
        binding.button0.setOnClickListener { clickPopupNumerico("0") }
        binding.button1.setOnClickListener { clickPopupNumerico("1") }
        binding.button2.setOnClickListener { clickPopupNumerico("2") }
        binding.button3.setOnClickListener { clickPopupNumerico("3") }
        binding.button4.setOnClickListener { clickPopupNumerico("4") }
        binding.button5.setOnClickListener { clickPopupNumerico("5") }
        binding.button6.setOnClickListener { clickPopupNumerico("6") }
        binding.button7.setOnClickListener { clickPopupNumerico("7") }
        binding.button8.setOnClickListener { clickPopupNumerico("8") }
        binding.button9.setOnClickListener { clickPopupNumerico("9") }
        binding.buttonBorrar.setOnClickListener { clickPopupNumerico("x") }
        binding.buttonAgregar.setOnClickListener{
            rubroSeleccionado?.let { agregarItem(it) }
        }
        binding.buttonAgregar.requestFocus()
    }

    /**
     * Splits the digits into whole and two decimal places: "1234" gives "12" and "34", "34" gives
     * "0" and "34", "5" gives "0" and "05", "" gives "0" and "00".
     */
    private fun separarTextoPrecioRubro(texto: String) {
        var final = ""
        var decimales = ""
        if (texto.length > 1) {
            final = texto.substring(0, texto.length - 2)
            decimales = texto.substring(texto.length - 2, texto.length)
        }else
            decimales = texto
        binding.textViewImporte.text = final.padStart(1, '0')
        binding.textViewImporteDecimales.text = decimales.padStart(2, '0')
    }

    /**
     * Rebuilds the digits from both labels, drops leading zeros, then appends or erases one digit.
     * "12" and "34" plus 5 become "123" and "45"; backspace on "1234" gives "1" and "23"; 7 on "0"
     * and "00" gives "0" and "07".
     */
    private fun clickPopupNumerico(num: String) {

        val parteEntera = binding.textViewImporte.text
        val parteDecimal = binding.textViewImporteDecimales.text
        var precio = "" + parteEntera + parteDecimal

        precio = precio.trimStart('0')
        when(num){
            "x" -> {
                if(precio.isNotEmpty())
                    precio = precio.substring(0, precio.length - 1)
            }
            else -> precio += num
        }
        separarTextoPrecioRubro(precio)
    }

    /**
     * For iTipo 3 the CAEA data is refreshed in the background. Only NoSuchMethodError is caught;
     * it is logged with the security providers list.
     */
    private fun inicializarLogicaDeNegocios() {
        ventaViewModel = VentaViewModel.getVentaViewModel(application)
        GlobalScope.launch {
            try {
                if (localPOS.iTipo == 3) {
                    ventaViewModel.refrescarCAEA(this@VentasTabletActivity)
                }
            } catch (e: NoSuchMethodError) {
                Log.e("VentasTabletActivity", "Error al refrescar CAEA: ${e.message}")
                FirebaseCrashlytics.getInstance().log(getSecurityProvidersInfo())
                // Opcionalmente, puedes enviar un evento a Firebase Analytics para un seguimiento más específico
                firebaseAnalytics.logEvent("error_refrescar_caea") {
                    param("error_message", e.message ?: "Unknown error")
                }
            }
        }
    }

    /**
     * One line per security provider with name, version and info, sent to Crashlytics.
     */
    private fun getSecurityProvidersInfo(): String {
        val providers = Security.getProviders()
        return providers.joinToString(separator = "\n") {
            "Algorithm: ${it.name}, Version: ${it.version}, Info: ${it.info}"
        }
    }

    /**
     * Sets the enabled state of the view and of every descendant, depth first.
     */
    fun enableDisableView(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (idx in 0 until view.childCount) {
                enableDisableView(view.getChildAt(idx), enabled)
            }
        }
    }

    /**
     * Shows the progress animation and disables the whole layout before the sale is built in a
     * background coroutine. A VentasViewModelListener is attached so the view model can report
     * back to this screen.
     */
    fun prepararVenta(idCondVenta:String) {

        binding.animacion.visibility = View.VISIBLE
        enableDisableView(binding.mainLayout, false)
        binding.buttonContinuar?.isEnabled = false
        GlobalScope.launch {
            ventaViewModel.ventasViewModelListener = VentasViewModelListener(this@VentasTabletActivity)
            ventaViewModel.prepararVenta(idCondVenta, this@VentasTabletActivity, false)
        }

        // ** Analytics
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param("screen_name", "venta_realizada")
        }
    }

    /**
     * Reads CAEA mode, full screen and the MercadoPago Point device from preferences. Installments
     * come from preferences on Clover and are always on elsewhere. The price bar color shows CAEA
     * mode.
     */
    fun cargarPreferencias(){
        val sp  = PreferenceManager.getDefaultSharedPreferences(this)
        localPOS.modoCAEA = sp.getBoolean("offline_mode", false)
        localPOS.pantallaCompleta = sp.getBoolean("pantalla_completa", false)
        localPOS.mpPointPlusDevice = sp.getString("mpPointPlusDevice", "")!!
        if (Globales.esClover(this) ) {
            localPOS.manejarCuotas = sp.getBoolean("manejar_cuotas", false)
        } else
            localPOS.manejarCuotas = true

        if (LocalPOS.getLocalPOS().modoCAEA) {
            binding.layoutPrecio?.backgroundTintList = this.resources.getColorStateList(R.color.FondoBottomTotal)
        } else {
            binding.layoutPrecio?.backgroundTintList = this.resources.getColorStateList(R.color.backgroundMorado)
        }

        binding.constraintBotones?.setBackgroundResource(R.color.pinpad_background)
        binding.constraintTotalPortrait?.setBackgroundResource(R.color.pinpad_background)
        binding.constraintTaxPortrait?.setBackgroundResource(R.color.pinpad_background)
        binding.constraintNetoPortrait?.setBackgroundResource(R.color.pinpad_background)
        binding.layoutBottomLand?.setBackgroundResource(R.color.pinpad_background)
        binding.layoutBottom?.setBackgroundResource(R.color.pinpad_background)

    }

    // Handles the results that come back from other screens and from the SITEF card payment
    // terminal, updating the sale totals, sending analytics events and running follow-up actions.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // --- SITEF ---
        if (requestCode == REQUEST_CODE_SITEF) {
            try {
                Log.d("Sitef", "-------- INICIO SITEF RESPONSE --------")

                if (resultCode == RESULT_OK && data != null) {
                    val extras = data.extras
                    Log.d("Sitef", "Extras keys: ${extras?.keySet()?.joinToString(", ")}")
                    Log.d("Sitef", "responseCode: ${extras?.getString("responseCode")}")

                    val responseCode = extras?.getString("responseCode") ?: ""
                    Log.d("Sitef", "Response code extracted: $responseCode")

                    if (responseCode == "0") { // Pago aprobado
                        val cardBrandCode = extras?.getString("cardBrand") ?: "00001"
                        // Brand codes 00001, 00002 and 00003 map to VISA, MASTERCARD and AMEX;
                        // others print as TARJETA, and a missing code counts as 00001.
                        val cardName = when (cardBrandCode) {
                            "00001" -> "VISA"
                            "00002" -> "MASTERCARD"
                            "00003" -> "AMEX"
                            else -> "TARJETA"
                        }

                        val referenciaClover = extras?.getString("authorizationCode") ?: ""
                        val nsu = extras?.getString("transactionNsu") ?: ""
                        // The amount comes in cents: "12550" becomes 125.5. Text that does not
                        // parse gives 0.0.
                        val transactionAmountRaw = extras?.getString("transactionAmount")?.toDoubleOrNull() ?: 0.0
                        val transactionAmount = transactionAmountRaw / 100
                        var cardNumber = ""

                            extras?.getString("cardNumber")?.let {
                            cardNumber = it.takeLast(4)
                        }

                        // Log detallado de la respuesta completa
                        Log.d(
                            "Sitef", """
                            Pago SITEF Aprobado:
                            - Marca: $cardName
                            - Código de autorización: $referenciaClover
                            - NSU: $nsu
                            - Monto: $transactionAmount
                            - Últimos 4 dígitos: $cardNumber
                        """.trimIndent()
                        )

                        // Guardar datos en tu modelo y totales
                        ventaViewModel.tarjetasCredito.referencia = referenciaClover
                        ventaViewModel.tarjetasCredito.starjeta = cardName
                        ventaViewModel.tarjetasCredito.slast4digits = cardNumber
                        ventaViewModel.tarjetasCredito.sestado = "APPROVED"
                        ventaViewModel.tarjetasCredito.total = transactionAmount
                        ventaViewModel.tarjetasCredito.totalConCoeficiente = transactionAmount

                        ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                        ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
                        ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()
                        ventaViewModel.totales.totalClover = transactionAmount

                        Toast.makeText(this, "Pago aprobado por SITEF", Toast.LENGTH_LONG).show()

                        // Totals, including totalClover, are set before the sale is confirmed.
                        prepararVenta("CDO")
                    } else { // Pago rechazado
                        val msg = extras?.getString("responseMessage") ?: "Pago rechazado"
                        Log.e("Sitef", "Pago rechazado: $msg")
                        Toast.makeText(this, "Pago NO aprobado: $msg", Toast.LENGTH_LONG).show()

                        ventaViewModel.tarjetasCredito.referencia = ""
                        ventaViewModel.tarjetasCredito.total = 0.0
                        ventaViewModel.tarjetasCredito.totalConCoeficiente = 0.0
                    }
                } else if (resultCode == RESULT_CANCELED) { // Transacción cancelada
                    Log.d("Sitef", "Transacción cancelada por el usuario")
                    Toast.makeText(this, "Transacción cancelada", Toast.LENGTH_SHORT).show()

                    ventaViewModel.tarjetasCredito.referencia = ""
                    ventaViewModel.tarjetasCredito.total = 0.0
                    ventaViewModel.tarjetasCredito.totalConCoeficiente = 0.0
                }

                Log.d("Sitef", "-------- FIN SITEF RESPONSE --------")
            } catch (ex: Exception) {
                Log.e("Sitef", "Error procesando respuesta SITEF: ${ex.message}", ex)
                Toast.makeText(this, "Error procesando respuesta de SITEF", Toast.LENGTH_LONG).show()
            }
            return
        }

        // Cash above the total is kept as tendered but capped for the sale: 1000 for an 850 sale
        // stores total 1000 and adjusted 850.
        if (requestCode == TAKE_EFECTIVO) {
            if (resultCode == RESULT_OK) {
                ventaViewModel.tarjetasEfectivo.total = data!!.getDoubleExtra("value", 0.0)

                if (ventaViewModel.tarjetasEfectivo.total > ventaViewModel.totales.total) {
                    ventaViewModel.tarjetasEfectivo.totalConCoeficiente = ventaViewModel.totales.total
                } else {
                    ventaViewModel.tarjetasEfectivo.totalConCoeficiente = ventaViewModel.tarjetasEfectivo.total
                }

                actualizarPromocionesYTotales()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_efectivo")
                }
            }
        }

        if (requestCode == TAKE_TARJETAS) {
            if (resultCode == RESULT_OK) {
                ventaViewModel.tarjetasDebito.total = data!!.getDoubleExtra("value", 0.0)
                ventaViewModel.tarjetasDebito.totalConCoeficiente = ventaViewModel.tarjetasDebito.total
                actualizarPromocionesYTotales()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_debito")
                }
            }
        }
        if (requestCode == TAKE_TRANSFERENCIA) {
            if (resultCode == RESULT_OK) {
                ventaViewModel.tarjetasTransferencia.total = data!!.getDoubleExtra("value", 0.0)
                ventaViewModel.tarjetasTransferencia.totalConCoeficiente = ventaViewModel.tarjetasTransferencia.total
                actualizarPromocionesYTotales()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_transferencia")
                }
            }
        }
        if (requestCode == TAKE_PAGO_TOPWISE) {
            if (resultCode == RESULT_OK) {
                ventaViewModel.tarjetasCredito.total = data!!.getDoubleExtra("value", 0.0)
                ventaViewModel.tarjetasCredito.totalConCoeficiente =
                    ventaViewModel.tarjetasCredito.total * ventaViewModel.tarjetasCredito.coeficiente
                actualizarPromocionesYTotales()
                if (Build.MANUFACTURER + " " + Build.MODEL == "topwise T3") {
                    prepararVenta("CDO")
                }
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_credito")
                }
            }
        }

        // "$" means an amount: the discount is reset, totals recomputed, then turned into a
        // percent of the new total. 150 on 1000 gives 15%. Any other answer is taken as a percent.
        if (requestCode == agregarDescuento) {
            if (resultCode == RESULT_OK) {
                if (data!!.getStringExtra("discount") == "$") {
                    val valor: Double = data.getDoubleExtra("value", 0.0)

                    ventaViewModel.seteaDescuentoGlobal(0.0)
                    ventaViewModel.totales.calcularTotales()

                    ventaViewModel.seteaDescuentoGlobal(100 * valor / ventaViewModel.totales.total)
                } else {
                    ventaViewModel.seteaDescuentoGlobal(data.getDoubleExtra("value", 0.0))
                }

                actualizarPromocionesYTotales()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_descuentos")
                }

            }
        }
        // Redraws the tiles after any result.
        tarjetasAdapter.notifyDataSetChanged()
        // Request code 2 brings a product id back for onResume to add.
        if (requestCode == 2) {

            if (resultCode == RESULT_OK) {

                val id = data?.getStringExtra("id") ?: ""
                Log.d("AGREGARITEM", id)
                idproducto = data?.getStringExtra("id") ?: ""
            }
        }
        if (requestCode == 2) {
            agregandoProducto = false
        }

        if (requestCode == cobrarActivityRequestCode) {
            if (resultCode == RESULT_OK) {
                limpiarVenta()
            }
        }

        if (requestCode == recibosActivityRequestCode) {
            actualizarPromocionesYTotales()
        }

        // Code 2 is also cobrarTarjetaActivityRequestCode; a successful result clears the sale.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                limpiarVenta()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_tarjeta")
                }
            }
        }

        if (requestCode == cobrarMPQRRequestCode) {
            if (resultCode == RESULT_OK) {
                limpiarVenta()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_qr")
                }
            }
        }

        if (requestCode == cobrarQRBindRequestCode) {
            if (resultCode == RESULT_OK) {
                limpiarVenta()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_qr")
                }
            }
        }

        if (requestCode == montosActivityRequestCode) {
            actualizarPromocionesYTotales()
        }

        if (requestCode == scannerActivityRequestCode) {
            actualizarPromocionesYTotales()
        }

        if (requestCode == configuracionActivityRequestCode) {
            cargarPreferencias()
        }

        // A confirmed cash closing is printed on the selected printer.
        if (requestCode == cierreDeCaja) {
            if (resultCode == RESULT_OK) {
                imprimirCierreDeCaja()
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "cierre_caja")
                }
            }
        }

        if (requestCode == nuevoMovimientoDeCaja) {
            if (resultCode == RESULT_OK) {

                // The movement screen must return "observacion" and "tipo".
                val monto = data!!.getDoubleExtra("monto", 0.0)
                val observacion: String = data.getStringExtra("observacion")!!
                val tipo: String = data.getStringExtra("tipo")!!

                imprimirMovimientoDeCaja(monto, observacion, tipo)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "movimiento_de_caja")
                }
            }
        }

        // A payment with "result_status" OK assigns the remaining amount to the MercadoPago tile,
        // using the stored external reference, and confirms the sale.
        if (requestCode == cobrarMPPointRequestCode) {
            if (data != null) {
                val result = data.getStringExtra("result_status")
                if (result == "OK") {
                    ventaViewModel.tarjetasMP.total = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
                    ventaViewModel.tarjetasMP.totalConCoeficiente = ventaViewModel.tarjetasMP.total
                    ventaViewModel.tarjetasMP.referencia = ventaViewModel.externalReferenceMP

                    ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                    ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
                    ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()

                    prepararVenta("CDO")
                } else if (result == "FAILED") {
                    Toast.makeText(this, "Error de Mercado Pago", Toast.LENGTH_LONG).show()
                }

                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "pago_mpPoint")
                }
            }
        }
    }

    /**
     * Starts a SITEF sale by intent, with the amount in whole cents: 125.5 is sent as "12550". The
     * tip field is 0 only when there are no tables. Date and time use yyyyMMdd and HHmmss, and
     * input times out after 60 seconds.
     */
    fun iniciarPagoConSitef(context: Context, monto: Double) {
        try {
            val intent = Intent("com.fiserv.sitef.action.TRANSACTION")
            intent.setPackage("com.fiserv.sitef")

            // Monto en centavos, sin separador decimal
            val montoFormateado = Math.round(monto * 100).toString()

            // Tipo de transacción
            intent.putExtra("functionId", "0")

            // Monto de la transacción (en centavos)
            intent.putExtra("transactionAmount", montoFormateado)

            // Propina en 0 cuando no hay mesas
            if(LocalPOS.getLocalPOS().cantidadDeMesas==0) intent.putExtra("transactionTip", "0")

            // ID del comercio
            intent.putExtra("merchantTaxId", "12345678912345")

            // ID del ISV
            intent.putExtra("isvTaxId", "20345678901")

            // ID de la app que hace la integración
            intent.putExtra("isvAppId", "BELNEREL_EXPRESS")

            // Package name de la app Android
            intent.putExtra("isvAppPackageName", "com.belnerel.express")

            // Referencia al sistema de POS
            intent.putExtra("invoiceNumber", "12345") // número de ticket o factura
            intent.putExtra("invoiceDate", SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())) // fecha
            intent.putExtra("invoiceTime", SimpleDateFormat("HHmmss", Locale.getDefault()).format(Date())) // hora

            // Timeout en segundos
            intent.putExtra("userInputTimeout", "60")

            // Lanza el Intent
            (context as Activity).startActivityForResult(intent, REQUEST_CODE_SITEF)

            Log.d("CLOVER_SITEF", "Intent lanzado a SiTef México con monto $monto")
        } catch (e: Exception) {
            Log.e("CLOVER_SITEF", "Error al iniciar venta con SiTef", e)
            Toast.makeText(context, "Error al iniciar pago con SiTef", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Hides the keyboard for the given view and clears its focus.
     */
    private fun closeSoftKeyboard(context: Context, v: View) {
        val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.hideSoftInputFromWindow(v.windowToken, 0)
        v.clearFocus()
    }

    /**
     * Reads this app's versionCode; showTheDialog and actualizar compare it with the remote code.
     */
    fun getVersionCode(): Int {
        pInfo = null
        try {
            pInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.i("MYLOG", "NameNotFoundException: " + e.message)
        }
        return pInfo!!.versionCode
    }

    /**
     * With storage granted and an update pending, the dialog opens at once; otherwise permission
     * is asked first.
     */
    private fun checkStoragePermission() {
        val externalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission()
        } else {
            if (UPDATE_MAIN_CODE == 1) showTheDialog("BelneRel Express",new_version_code,new_version_novedades,new_version_tipo,new_version_url)
        }
    }

    private fun requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Por favor vaya a Ajustes y conceda los permisos de Almacenamiento a la aplicación",Toast.LENGTH_SHORT).show()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                STORAGE_REQUEST_CODE
            )
        }
    }

    /**
     * Only STORAGE_REQUEST_CODE is handled: a grant with an update pending opens the dialog; a
     * refusal shows a toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == STORAGE_REQUEST_CODE) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (UPDATE_MAIN_CODE == 1) showTheDialog("BelneRel Express",new_version_code,new_version_novedades,new_version_tipo,new_version_url)
            } else {
                Toast.makeText(this, "Por favor vaya a Ajustes y conceda los permisos de Almacenamiento a la aplicación",Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shows the success or error animation for 3 seconds; a payment then also gets the print
     * animation.
     */
    fun timerAnimacion(animacionOK: Boolean,animacionPago: Boolean) {
        runOnUiThread {
            if(animacionOK) { binding.animacionOK.visibility = View.VISIBLE } else { binding.animacionError.visibility = View.VISIBLE }
            // Temporizador que oculta la animación al terminar
            object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    binding.animacionOK.visibility = View.GONE
                    binding.animacionError.visibility = View.GONE
                    if (animacionPago) timerImprimir()
                }
            }.start()
        }
    }

    /**
     * Shows the print animation for 3 seconds.
     */
    fun timerImprimir() {
        runOnUiThread {
            binding.animacionImprimir.visibility = View.VISIBLE
            // Temporizador que oculta la animación al terminar
            object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    binding.animacionImprimir.visibility = View.GONE
                }
            }.start()
        }
    }

    fun getAdapterClientes(): ArrayAdapter<Clientes>? {
        return adapterClientes
    }

    fun setAdapterClientes(adapterClientes: ArrayAdapter<Clientes>?) {
        this.adapterClientes = adapterClientes
    }


    /**
     * printerStatus lives in the companion, so every instance shares the last known printer
     * status.
     */
    companion object {
        // Estado actual de la impresora integrada.
        var printerStatus = 0

        /**
         * Result code for the SITEF intent; onActivityResult checks it first.
         */
        const val REQUEST_CODE_SITEF = 27
        private const val GET_CUST_PRINTAPP_PACKAGENAME_ACTION = "android.print.action.CUST_PRINTAPP_PACKAGENAME"

        private const val PRINTER_NORMAL_ACTION = "com.iposprinter.iposprinterservice.NORMAL_ACTION"
        private const val PRINTER_PAPERLESS_ACTION = "com.iposprinter.iposprinterservice.PAPERLESS_ACTION"
        private const val PRINTER_PAPEREXISTS_ACTION = "com.iposprinter.iposprinterservice.PAPEREXISTS_ACTION"
        private const val PRINTER_THP_HIGHTEMP_ACTION = "com.iposprinter.iposprinterservice.THP_HIGHTEMP_ACTION"
        private const val PRINTER_THP_NORMALTEMP_ACTION = "com.iposprinter.iposprinterservice.THP_NORMALTEMP_ACTION"
        private const val PRINTER_MOTOR_HIGHTEMP_ACTION = "com.iposprinter.iposprinterservice.MOTOR_HIGHTEMP_ACTION"
        private const val PRINTER_BUSY_ACTION = "com.iposprinter.iposprinterservice.BUSY_ACTION"
        private const val PRINTER_CURRENT_TASK_PRINT_COMPLETE_ACTION = "com.iposprinter.iposprinterservice.CURRENT_TASK_PRINT_COMPLETE_ACTION"

        const val configuracionActivityRequestCode = 8
        const val permisoDeCamara = 10
        const val recibosActivityRequestCode: Int = 9
        const val scannerActivityRequestCode: Int = 7
        const val abrirPedidos = 15
        const val abrirDelivery = 16
        const val cierreDeCaja = 17
        const val nuevoMovimientoDeCaja = 18
        const val productosActivityConProductos: Int = 19
        const val productosActivityConDepartamentos = 20
        const val cambioDeMesa = 11
        const val agregarDebito = 21
        const val agregarCredito = 22
        const val agregarEfectivo = 23
        const val agregarDescuento = 24
        const val cobrarQRBindRequestCode = 25
        const val agregarTransferencia = 26
        const val cobrarActivityRequestCode = 1
        const val montosActivityRequestCode = 3
        const val cobrarTarjetaActivityRequestCode = 2
        const val cobrarMPPointRequestCode = 4
        const val cobrarMPQRRequestCode = 5
        private const val VERSION = "V1.1.1"
        const val TAG = "LOGEXPRESS"
        const val PERMISSION_BLUETOOTH = 12
        private const val MULTI_THREAD_LOOP_PRINT = 1
        private const val DEMO_LOOP_PRINT = 3
        private const val INPUT_CONTENT_LOOP_PRINT = 2
        private const val DEFAULT_LOOP_PRINT = 0
        private const val PRINT_DRIVER_ERROR_TEST = 4
        private const val PRINTER_ERROR_UNKNOWN = 5
        const val PRINTER_NORMAL = 0
        private const val PRINTER_PAPERLESS = 1
        private const val PRINTER_THP_HIGH_TEMPERATURE = 2
        private const val PRINTER_MOTOR_HIGH_TEMPERATURE = 3
        private const val PRINTER_IS_BUSY = 4
        /**
         * Message codes between IPosPrinterStatusListener and iHandlerIntent.
         */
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
        const val PERMISSION_GET_ACCOUNTS: Int = 13
        const val PERMISSION_WRITE_EXTERNAL_STORAGE = 14
        private const val MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 999
        /**
         * These share their values with agregarDebito, agregarTransferencia, agregarEfectivo and
         * agregarCredito, so either name reaches the same branch in onActivityResult.
         */
        private const val TAKE_TARJETAS = 21
        private const val TAKE_TRANSFERENCIA = 26
        private const val TAKE_EFECTIVO = 23
        private const val TAKE_PAGO_TOPWISE = 22
    }
}

/**
 * Logs what is typed in the customer field; the dropdown itself filters through its adapter.
 */
private class ClienteTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        Log.d("DEBUG_CLIENTE", "Texto cliente: $s")
    }
}
