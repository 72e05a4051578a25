package com.belnerel.express.ventastablet

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.clover.connector.sdk.v3.PaymentConnector
import com.hold1.keyboardheightprovider.KeyboardHeightProvider
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import com.belnerel.express.Globales
import com.belnerel.express.Licencias.existeSerial
import com.belnerel.express.LocalPOS
import com.belnerel.express.database.ProductosDao
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import com.belnerel.express.getDaysBetween
import com.belnerel.express.network.NetworkStatus
import com.belnerel.express.network.obtenerToken
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VentasTabletActivity : AppCompatActivity() {
    private var paymentConnector: PaymentConnector? = null
    lateinit var binding: ActivityVentasTabletBinding

    companion object {
        private var printerStatus: Int = 0
    }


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

            // With SITEF the paymentConnector stays null.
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
                // The request codes 13 and 14 tell the two permission results apart when they come
                // back.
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

    private var callback: IPosPrinterCallback? = null

    fun printerInit() {
        // The remote printer call runs off the main thread.
        kotlinx.coroutines.GlobalScope.launch {
            try {
                mIPosPrinterService!!.printerInit(callback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    private var mIPosPrinterService: IPosPrinterService? = null

    // Conexión con el servicio de impresión IPosPrinter
    private val connectService: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Stays null until the service connects, and goes back to null on disconnect. Callers
            // must allow for it not being bound yet.
            mIPosPrinterService = IPosPrinterService.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            mIPosPrinterService = null
        }
    }

    private var loopPrintFlag = 0
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    lateinit var localPOS : LocalPOS
    private lateinit var productosDao: ProductosDao

    private fun setImmersiveMode(enable: Boolean) {
        // In immersive mode the layout is allowed under the hidden system bars. Turning it off
        // restores the insets.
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
     * printerStatus sits in the companion, so it is shared by all instances. If the service is not
     * bound, or the call fails, the last stored status is returned.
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

    @SuppressLint("ClickableViewAccessibility")
    private fun getKeyboardListener(): KeyboardHeightProvider.KeyboardListener {
        return object : KeyboardHeightProvider.KeyboardListener {
            /**
             * Keyboard height changes are ignored.
             */
            override fun onHeightChanged(height: Int) {
            }
        }
    }

    /**
     * Runs on every onResume and can be forced. Without forcing it checks at most once per
     * interval: 5 min (300,000 ms) while offline, 30 min (1,800,000 ms) online. A stored time of 0
     * or less means it has never checked, so it checks at once.
     */
    private fun verificarAbonoInmediato(forzar: Boolean = false) {
        try {
            // Con un serial válido no se aplican bloqueos por abono
            if (existeSerial(this, localPOS.getDominio() ?: "")) {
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
                // Returns before the timestamp below is saved, so the next resume checks again
                // rather than waiting out the interval.
                if (detectarModoAvion()) {
                    Log.w("ABONO", "Modo avión detectado después del login offline")
                    mostrarErrorModoAvion()
                    return
                }

                // También verificar conectividad real si hay internet disponible
                if (NetworkStatus.getInstance(applicationContext).isOnline()) {
                    verificarConexionYAbono()
                }
            }

            // Saved before the days and debt are read, so the interval restarts even if that
            // lookup throws.
            prefs.edit().putLong("ultima_verificacion_abono", ahora).apply()

            val diasAtraso = calcularDiasAtraso()
            val deuda = localPOS.getRDeuda()

            // The order matters, highest threshold first. With debt above 0, 10-17 days shows a
            // toast, 18-19 a warning dialog, and 20 or more locks the app. With zero debt nothing
            // is shown, whatever the days.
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
     * With an expiry date it recomputes the days and caches them in localPOS. Without one it
     * returns the last cached count.
     */
    private fun calcularDiasAtraso(): Int {
        val feVencimiento = localPOS.getFVencimientoOffLine()
        return if (feVencimiento?.isNotEmpty() == true) {
            val hoy = Globales.now()
            val fechaRelanzamiento = Globales.fromISO8601UTC(feVencimiento)
            val nuevaFechaRelanzamiento =
                getDaysBetween(hoy, fechaRelanzamiento)
            localPOS.setIDiasDeAtraso(nuevaFechaRelanzamiento)
            nuevaFechaRelanzamiento
        } else     {
            localPOS.getIDiasDeAtraso()
        }
    }
    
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
    
    private fun mostrarAvisoToast(diasAtraso: Int) {
        Log.w("ABONO", "Aviso: $diasAtraso días de atraso")

        runOnUiThread {
            val mensaje = "Sistema vencido hace $diasAtraso días." +
                    " Por favor realice el pago para evitar suspensiones."
            Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show()
        }
    }

    private fun limpiarEstadoYCerrar() {
        // Limpiar datos locales
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Clears every default preference, including the offline flag, login time and last check
        // time. The next start begins with no saved state.
        prefs.edit().clear().apply()

        finishAffinity()
        // finishAffinity closes this task's activities, and exit then ends the process.
        System.exit(0)
    }


    /**
     * Detecta si el modo avión está activado
     */
    private fun detectarModoAvion(): Boolean {
        return try {
            // Verificar configuración del sistema
            android.provider.Settings.Global.getInt(
                contentResolver,
                android.provider.Settings.Global.AIRPLANE_MODE_ON,
                0
            ) != 0
        } catch (e: Exception) {
            // A failed read counts as airplane mode off.
            false
        }
    }

    /**
     * Muestra error cuando se detecta modo avión después del login offline
     */
    private fun mostrarErrorModoAvion() {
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
        lifecycleScope.launch {
            try {
                val resultado = obtenerToken()
                val prefs = PreferenceManager.getDefaultSharedPreferences(this@VentasTabletActivity)

                when (resultado) {
                    200 -> {
                        // Conexión exitosa: Sacamos al cliente del modo offline
                        Log.d("Express-Debug", "Conexión restaurada, saliendo de modo offline")
                        // The flag is cleared before the forced recheck. Otherwise the recheck
                        // would take the offline branch again and start another token request.
                        prefs.edit().putBoolean("modo_offline_temp", false).apply()
                        verificarAbonoInmediato(true)
                    }
                    // Same steps as 200. Clearing the flag makes the forced check use the 30 min
                    // online interval.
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

    override fun onResume() {
        super.onResume()
        Log.d("Express-Debug", "VentasTabletActivity.onResume() - Verificando si necesita comprobar abono")
        verificarAbonoInmediato()
        keyboardHeightProvider?.onResume()
        val intentPrinterService = Intent()
        intentPrinterService.setPackage("com.iposprinter.iposprinterservice")
        intentPrinterService.action = "com.iposprinter.iposprinterservice.IPosPrintService"

        registerReceiver(syncBroadcastReceiver, syncIntentFilter)
        registerReceiver(syncBroadcastReceiver, syncIntentFilterStart)
        // Bound on every resume and unbound in onStop, along with the status receiver.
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

        // A non-empty idproducto means a product is waiting to be added. The database read runs in
        // the background.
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
        if (localPOS.getModoAdmin() || localPOS.getPantallaCompleta()) {
            setImmersiveMode(true)
        } else {
            setImmersiveMode(false)
        }
    }


    override fun onStop() {
        super.onStop()
        // Stops any print loop when the activity is no longer visible.
        loopPrintFlag = 0
        unregisterReceiver(IPosPrinterStatusListener)
        unbindService(connectService)
    }

    var idproducto : String =""
    private val syncIntentFilter = IntentFilter("com.belnerel.express.SYNC_FINISHED")
    private val syncIntentFilterStart = IntentFilter("com.belnerel.express.SYNC_STARTED")

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus ) {
            // Vuelve a aplicar el modo inmersivo si el usuario sale y regresa
            if (localPOS.getModoAdmin() || localPOS.getPantallaCompleta()) {
                setImmersiveMode(true)
            }
        }
    }
}
