package com.belnerel.express.ventastablet

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageInfo
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.clover.connector.sdk.v3.PaymentConnector
import com.google.firebase.analytics.FirebaseAnalytics
import com.hold1.keyboardheightprovider.KeyboardHeightProvider
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import com.belnerel.express.Actualizacion
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Cuotasxcondpago
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.database.CuotasxcondpagoViewModel
import com.belnerel.express.database.ProductosDao
import com.belnerel.express.database.TiposcondpagoViewModel
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import com.belnerel.express.facturaelectronica.HandlerUtils
import com.belnerel.express.network.Sincro
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.VentasListAdapter
import java.util.Timer

class VentasTabletActivity : AppCompatActivity() {

    private var cuotasxcondpago = mutableListOf<Cuotasxcondpago?>()
    private var tiposcondpago = mutableListOf<Tiposcondpago?>()
    private var timerActualizaciones: Timer? = null
    private lateinit var productosDao: ProductosDao

    lateinit var ventaViewModel: VentaViewModel
    private lateinit var tiposcondpagoViewModel: TiposcondpagoViewModel
    private lateinit var cuotasxcondpagoViewModel: CuotasxcondpagoViewModel

    var localPOS: LocalPOS? = null

    private var adapterClientes: ArrayAdapter<Clientes>? = null
    private var menuClientes: ClientesDropdownMenu? = null

    private var paymentConnector: PaymentConnector? = null
    private lateinit var clientesViewModel: ClientesViewModel
    private var clientes: MutableList<Clientes>? = null
    private lateinit var btnMenu: LottieAnimationView
    private var bModoLandscape = false
    private var bModoPagos = false
    private var bModoEditarVenta = false
    private val dialogs = ArrayList<AlertDialog>()

    private var pInfo: PackageInfo? = null
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var idproducto: String = ""

    /**
     * These action strings are repeated literally in syncBroadcastReceiver.onReceive. A change
     * here has to be mirrored there, or the receiver stops reacting.
     */
    private val syncIntentFilter =       IntentFilter("com.belnerel.express.SYNC_FINISHED")
    private val syncIntentFilterStart =       IntentFilter("com.belnerel.express.SYNC_STARTED")


    private lateinit var tarjetasAdapter: TarjetasListAdapter
    private var rvTarjetas: RecyclerView? = null

    private var adapter: VentasListAdapter? = null

    private lateinit var btnAgregarDpto: ImageButton
    /**
     * java.util.Timer starts its background thread as soon as it is constructed, so every activity
     * instance creates one, unlike the nullable timerActualizaciones.
     */
    private val timerComanderas : Timer = Timer()

    var arrRubros = mutableListOf<Productos?>()
    var rubroSeleccionado: Productos? = null
    var autoCompleteTextView: AutoCompleteTextView? = null

    var agregandoProducto = false
    var filtrarFamiliaId: String = ""
    var filtrarTextoProd: String = ""

    private var firebaseAnalytics: FirebaseAnalytics? = null

    // Inicializado en onCreate().
    lateinit var binding: ActivityVentasTabletBinding

    private var sincro: Sincro? = null

    var new_version_code: String = ""
    var new_version_url: String = ""
    var new_version_tipo: String = ""
    var new_version_novedades: String = ""
    var actualizacion = Actualizacion(0, "", "")

    /**
     * Receiver de sincronización.
     *
     * SYNC_FINISHED oculta la barra de progreso y fuerza la verificación de abono.
     * SYNC_STARTED muestra la barra de progreso.
     */
    private val syncBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both checks run on every intent, but an intent has one action, so at most one branch
            // applies.
            if (intent.action == "com.belnerel.express.SYNC_FINISHED") {
                // INVISIBLE keeps the bar's layout space, so hiding it does not shift the
                // surrounding views.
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
     * Receives the MSG_* codes that IPosPrinterStatusListener posts to handler. Each `what` value
     * must match one of the constants in the companion object.
     */
    private val iHandlerIntent: HandlerUtils.IHandlerIntent? =
        HandlerUtils.IHandlerIntent { message ->
            when (message.what) {
                // A normal state re-reads the printer status instead of showing a toast.
                MSG_IS_NORMAL -> getPrinterStatus()
                MSG_IS_BUSY -> Toast.makeText(
                    this@VentasTabletActivity,
                    R.string.printer_is_working, Toast.LENGTH_SHORT
                ).show()
                MSG_PAPER_LESS -> {
                    // Returning loopPrintFlag to DEFAULT_LOOP_PRINT (0) clears any loop-print mode
                    // once paper runs out.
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
                // The same reset happens here. The printer is then re-initialised by the delayed
                // MSG_MOTOR_HIGH_TEMP_INIT_PRINTER, not right away.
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

    private var callback: IPosPrinterCallback? = null

    // ==================== PRINTER SUPPORT ====================

    // Servicio AIDL de la impresora integrada; se asigna en connectService.
    private var mIPosPrinterService: IPosPrinterService? = null
    /**
     * Starts at 0, which is DEFAULT_LOOP_PRINT.
     */
    private var loopPrintFlag = 0
    /**
     * Stays null until assigned. Both IPosPrinterStatusListener and the motor-temperature branch
     * dereference it with `!!`.
     */
    private var handler: HandlerUtils.MyHandler? = null

    /** Traduce las acciones de estado del servicio de impresión a mensajes del handler. */
    private val IPosPrinterStatusListener: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents without an action are ignored here, and any other unmatched action falls
            // through to MSG_TEST.
            val action = intent.action ?: return
            if (action == PRINTER_NORMAL_ACTION) {
                // handler must be assigned before this receiver is registered, or the `!!` throws.
                // A delay of 0 still queues the message, so the work runs later on the handler's
                // looper, not inside onReceive.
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
                // MSG_TEST and MSG_THP_TEMP_NORMAL have no branch in iHandlerIntent, so these
                // messages end without any effect.
                handler!!.sendEmptyMessageDelayed(MSG_TEST, 0)
            }
        }
    }

    /** Conexión al servicio AIDL de impresión. Asigna o limpia [mIPosPrinterService]. */
    private val connectService: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // asInterface gives a proxy over the binder, so calls through it cross into the
            // printer service process.
            mIPosPrinterService =
                IPosPrinterService.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // After a disconnect the service is null again, so every caller has to check it before
            // each use.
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
            // The four actions below share one pattern: an existing device plus granted permission
            // prints, and otherwise a toast explains why nothing printed.
            if (intent.action == "com.belnerel.express.USB_PERMISSION_VENTA") {
                // Inside this object expression `this` is the BroadcastReceiver, not the activity,
                // so the lock is held on the receiver instance. It serialises the four permission
                // branches against each other only.
                synchronized(this) {
                    val device = intent.getParcelableExtra<UsbDevice?>(UsbManager.EXTRA_DEVICE)
                    // A missing EXTRA_PERMISSION_GRANTED defaults to false and is treated the same
                    // as a refusal.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            // runOnUiThread runs the block at once when already on the main thread
                            // and otherwise posts it there.
                            runOnUiThread { printReceiptGenerica1() }
                        } else {
                            runOnUiThread { Toast.makeText(this@VentasTabletActivity, "No se encuentra el dispositivo USB", Toast.LENGTH_LONG).show() }
                        }
                    } else {
                        runOnUiThread { Toast.makeText(this@VentasTabletActivity, "No dio los permisos necesarios para el USB", Toast.LENGTH_LONG).show() }
                    }
                }
            }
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
            // This branch takes its messages from string resources, while the other three use
            // literal text.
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

    companion object {
        // Estado actual de la impresora integrada.
        var printerStatus = 0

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

        /**
         * Request codes for activity results and permission requests. The shown values (1–5, 7–27,
         * 999) are all distinct, and every new code must stay distinct from them so results are
         * not routed to the wrong branch.
         */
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
        /**
         * Loop-print modes stored in loopPrintFlag. DEFAULT_LOOP_PRINT is 0, which matches
         * loopPrintFlag's initial value.
         */
        private const val MULTI_THREAD_LOOP_PRINT = 1
        private const val DEMO_LOOP_PRINT = 3
        private const val INPUT_CONTENT_LOOP_PRINT = 2
        private const val DEFAULT_LOOP_PRINT = 0
        private const val PRINT_DRIVER_ERROR_TEST = 4
        private const val PRINTER_ERROR_UNKNOWN = 5
        /**
         * Printer status codes 0–4 share numbers with the MSG_* codes 1–10. For example, 4 is both
         * PRINTER_IS_BUSY and MSG_PAPER_LESS, so the two sets must not be mixed.
         */
        const val PRINTER_NORMAL = 0
        private const val PRINTER_PAPERLESS = 1
        private const val PRINTER_THP_HIGH_TEMPERATURE = 2
        private const val PRINTER_MOTOR_HIGH_TEMPERATURE = 3
        private const val PRINTER_IS_BUSY = 4
        /**
         * Message `what` codes posted to handler and read by iHandlerIntent.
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
    }

    /**
     * Exposes the private adapter to other classes. It returns null until setAdapterClientes
     * assigns one.
     */
    fun getAdapterClientes(): ArrayAdapter<Clientes>? {
        return adapterClientes
    }

    fun setAdapterClientes(adapterClientes: ArrayAdapter<Clientes>?) {
        this.adapterClientes = adapterClientes
    }

}
