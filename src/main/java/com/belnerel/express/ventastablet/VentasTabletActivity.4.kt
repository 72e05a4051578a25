package com.belnerel.express.ventastablet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.hold1.keyboardheightprovider.KeyboardHeightProvider
import com.belnerel.express.LocalPOS
import com.belnerel.express.LoginActivity
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.database.CuotasxcondpagoViewModel
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.TiposcondpagoViewModel
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.VentasListAdapter
import java.security.Security
import java.util.Timer
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.bouncycastle.jce.provider.BouncyCastleProvider

class VentasTabletActivity : AppCompatActivity() {
    private var bModoLandscape = false

    private var tiposcondpago: List<Tiposcondpago> = ArrayList()

    private lateinit var tarjetasAdapter: TarjetasListAdapter
    private lateinit var adapter: VentasListAdapter

    private lateinit var clientes: MutableList<Clientes>
    private lateinit var clientesViewModel: ClientesViewModel
    private lateinit var cuotasxcondpagoViewModel: CuotasxcondpagoViewModel
    private lateinit var tiposcondpagoViewModel: TiposcondpagoViewModel
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    lateinit var localPOS: LocalPOS
    lateinit var ventaViewModel: VentaViewModel

    private var timerActualizaciones: Timer? = null

    // keyboard
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    lateinit var binding: ActivityVentasTabletBinding

    //usb
    private val usbReceiver = UsbReceiver()

    override fun onPause() {
        super.onPause()
        binding.progressBarSincro.visibility = View.INVISIBLE
        keyboardHeightProvider?.onPause()
        // This unregister is not guarded, so every pause must follow a matching registration of
        // syncBroadcastReceiver. Otherwise it throws IllegalArgumentException.
        unregisterReceiver(syncBroadcastReceiver)
    }

    override fun onDestroy() {
        // onCreate can return before usbReceiver is registered, when the domain is not configured
        // or the database is null. onDestroy still runs after finish(), so an unguarded unregister
        // here would throw.
        tryUnregisterReceiver(usbReceiver)
        // The timer stays null when onCreate exits early, so the safe call skips the cancel.
        timerActualizaciones?.cancel() // Cancelar el timer
        super.onDestroy()
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * The exception is swallowed so that teardown can run whether or not registration happened.
     */
    private fun tryUnregisterReceiver(receiver: BroadcastReceiver) {
        try {
            unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // El receptor no estaba registrado, no necesitamos hacer nada
        }
    }

    private fun inicializarCliente(savedInstanceState: Bundle?) {
        clientesViewModel = ViewModelProvider(this).get(ClientesViewModel::class.java)
        // The observer fires on every emission of the client list. Each time it rebuilds the
        // adapter and resets the field to the current client's name, replacing whatever the user
        // had typed.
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

                addTextChangedListener(ClienteTextWatcher())

                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) {

                        // Search or Done picks the first entry of the current filtered list. If
                        // nothing matches, the client is left unchanged and only focus and
                        // keyboard are dropped.
                        if (dropdownAdapter.count > 0) {
                            dropdownAdapter.getItem(0)?.let { cliente ->
                                ventaViewModel.cliente = cliente
                                this.setText(cliente.srazonsocial, false)
                                setearTextoCliente()
                            }
                        }

                        clearFocus()
                        hideKeyboard()
                        // Returning true consumes the action for search and done. Other actions
                        // fall through to the default handling.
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
        // This is also called from item and editor listeners that already run on the main thread.
        // In that case runOnUiThread runs the block immediately.
        runOnUiThread {
            binding.tvClientes.text = ventaViewModel.cliente.srazonsocial
        }
    }

    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVentasTabletBinding.inflate(layoutInflater)
        setContentView(binding.root)

        localPOS = LocalPOS.getLocalPOS(applicationContext)
        // This check runs before any receiver, timer or lateinit field is set up. Returning here
        // leaves all of them uninitialised, and nothing after this point may assume otherwise.
        if (!LocalPOS.getLocalPOS().isDominioConfigured) {
            Log.e("VentasTabletActivity", "Dominio no configurado. Redirigiendo al login.")
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        val db = ExpressRoomDatabase.getDatabase(this)
        if (db == null) {
            Log.e("VentasTabletActivity", "No se pudo inicializar la base de datos")
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        // Registration happens only after both early exits. This is why teardown has to tolerate
        // an unregistered usbReceiver.
        IntentFilter().apply {
            addAction("com.belnerel.express.USB_PERMISSION_VENTA")
            addAction("com.belnerel.express.USB_PERMISSION_MOVIMIENTO")
            addAction("com.belnerel.express.USB_PERMISSION_CIERRE")
            addAction("com.belnerel.express.USB_PERMISSION_CIERRE_MESA")
            registerReceiver(usbReceiver, this)
        }

        LocalPOS.setTypeface(this)
        Log.d("Express-Debug", "VentasTabletActivity.onCreate() - Llamando verificarAbonoInmediato()")
        verificarAbonoInmediato(true) // Verificar abono al iniciar aplicación

        // The email feature is enabled if either mail app is present. A missing package shows up
        // as NameNotFoundException and counts as false.
        val hasGmail = isPackageInstalled("com.google.android.gm", packageManager)
        val hasK9Mail = isPackageInstalled("com.fsck.k9", packageManager)
        LocalPOS.getLocalPOS().setTieneProgramaDeEmail(hasGmail || hasK9Mail)

        // Recuperar modo de pantalla
        bModoLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // shared preferences
        val prefs = getSharedPreferences("com.belnerel.express", Context.MODE_PRIVATE)
        // The flag flips to false only once. commit() writes synchronously, so the value is
        // persisted before onCreate continues.
        if (prefs.getBoolean("firstRun", true)) { // chequeo si es la primera vez que accedo
            val editor = prefs.edit()
            editor.putBoolean("firstRun", false) // Ahora dejo el dato en false para después
            editor.commit() // almaceno
        }

        // Si no estaba agregado, lo agrego
        if (Security.getProvider("BC") == null) {
            Security.addProvider(BouncyCastleProvider())
        }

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

        actualizarPromocionesYTotales()
        inicializarPopupNumerico()

        inicializarUI()

        // toolbar
        inicializarToolbar()

        inicializarSincro()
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
                // Only a row with description "TARJETA" and itipo 2 counts. A "TARJETA" row with
                // another type does not stop a new one from being created.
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
                // The new row gets a random UUID as its id.
                tiposcondpagoDao.reemplazarItem(tiposcondpago)
            }
            // Loading runs after the insert, so the loaded list includes the newly created
            // "TARJETA" row.
            traerTiposcondpago()
        }

        // Timer actualizaciones
        startTimer()

        // muestro los renglones si es que hay
        tarjetasAdapter.notifyDataSetChanged()
        actualizarPromocionesYTotales()
        setearTextoCliente()
        modoCargaProductos()

    }

    companion object {
        /**
         * This value lives in the companion object, so it is shared by every instance of the
         * activity and survives recreation within the process.
         */
        var printerStatus: Int = 0
    }
}
