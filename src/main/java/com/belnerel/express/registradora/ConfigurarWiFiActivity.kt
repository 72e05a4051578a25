/*
 * Runs a full-screen Wi-Fi settings screen with two focusable panels: scanned networks on the left
 * and Scan, Connect and Disconnect buttons on the right. A scan starts from onCreate or the Scan
 * button. Its results arrive through wifiReceiver or timed fallbacks and are reduced to one entry
 * per SSID in the redes list that backs the adapter. On SAM4S hardware, key codes from PtUtil's
 * ScanListener pass through handlerKey and handlerKeyOff to handleKeyPress, and the password
 * dialog swaps handlerKeyOff so the same keys drive the dialog instead. Connecting uses
 * WifiNetworkSuggestion on API 29+ and WifiConfiguration below that.
 */
package com.belnerel.express.registradora

import android.Manifest
import android.alx.PtUtil
import android.alx.ScanListener
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputFilter
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

/**
 * Activity para configurar redes Wi-Fi
 */
class ConfigurarWiFiActivity : AppCompatActivity() {

    /**
     * Backing list handed to WiFiNetworkAdapter. Every loader clears and refills it in place and
     * then calls notifyDataSetChanged. The click and key handlers index into it with
     * currentNetworkFocus. After a real scan it holds at most one ScanResult per SSID; after
     * crearRedActual or crearRedSimulada it holds a single synthetic entry.
     */
    private val redes = mutableListOf<ScanResult>()
    private lateinit var wifiManager: WifiManager
    /**
     * Created in inicializarVistas; its updateSelectedPosition calls keep the highlighted row in
     * step with currentNetworkFocus.
     */
    private lateinit var wifiAdapter: WiFiNetworkAdapter
    /**
     * Index of the selected network in redes. Up and down navigation wraps it within 0..size-1,
     * and a reload resets it to 0 when the new list is not empty. Every connect path checks it
     * against redes.size before reading, because a reload can shrink the list under an old index.
     */
    private var currentNetworkFocus = 0

    // SAM4S keyboard support
    private var botonActual = 0  // 0=Escanear, 1=Conectar, 2=Desconectar

    // Modal para contraseña Wi-Fi
    private var modalContrasena: AlertDialog? = null

    // Variables de navegación
    private var panelActual = 0 // 0=panel izquierdo (redes), 1=panel derecho (botones)
    /**
     * Keyboard mode for typed password characters in the dialog: true maps SAM4S keys to letters,
     * false to digits. mostrarDialogContrasena sets it to true on each opening, and focusing the
     * password panel forces it back to true.
     */
    private var qwertyKeyboardEnabled = false
    /**
     * Upper-case flag for QWERTY letters. It is toggled only while qwertyKeyboardEnabled is true,
     * and it is cleared when that mode is switched off or a dialog opens.
     */
    private var capsLockEnabled = false

    // Handlers para teclas SAM4S
    private lateinit var handlerKey: Handler
    /**
     * Second stage of SAM4S key handling. It is reassigned while the password dialog is open so
     * keys reach the dialog instead of handleKeyPress. handlerKey reads this field each time it
     * forwards, so the swap applies from the next forwarded key.
     */
    private lateinit var handlerKeyOff: Handler
    /**
     * Clock handler on the main looper. onDestroy removes its self-reposting runnable so it stops
     * writing tvHora once the activity is gone.
     */
    private val handlerHora = Handler(Looper.getMainLooper())

    // Views
    private lateinit var ivVolver: ImageView
    private lateinit var tvHora: TextView
    private lateinit var tvEstadoWifi: TextView
    private lateinit var btnEscanear: MaterialButton
    private lateinit var btnConectar: MaterialButton
    private lateinit var btnDesconectar: MaterialButton
    private lateinit var recyclerWifiNetworks: RecyclerView

    // Receiver para detectar cambios en WiFi
    private val wifiReceiver = object : BroadcastReceiver() {
        // Called on the main thread for the three actions registered in onCreate. Scan completion
        // reloads the list; network and connectivity changes only refresh the status line and the
        // Disconnect button.
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "WiFi Receiver - Action: ${intent.action}")
            when (intent.action) {
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> {
                    Log.d(TAG, "Resultados de escaneo disponibles")
                    // Para SAM4S, usar la función específica si es necesario
                    if (Globales.esSAM4S()) {
                        // On SAM4S, intentarCargarRedes is used so that an empty result still
                        // falls back to the current network or the test entry instead of leaving
                        // the list empty.
                        intentarCargarRedes()
                    } else {
                        cargarRedes()
                    }
                }

                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    Log.d(TAG, "Estado de red cambiado")
                    actualizarEstadoWifi()
                }

                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    Log.d(TAG, "Conectividad cambiada")
                    actualizarEstadoWifi()
                }
            }
        }
    }

    /**
     * Key constants shared by the ScanListener and both handler stages. KEY_UP is the action value
     * that gets forwarded, and MSG_KEY_NUMBER is the Message.what value both handlers check. A
     * code is accepted in onResume only when it lies strictly between 0 and MAX_KEY, so 1 to 48.
     */
    companion object {
        private const val TAG = "ConfigurarWiFiActivity"
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        private const val MSG_KEY_NUMBER = 1
        private const val MAX_KEY = 49
        /**
         * Passed to requestPermissions and matched in onRequestPermissionsResult; results carrying
         * any other code are ignored there.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate - Iniciando ConfigurarWiFiActivity")

        supportActionBar?.hide()
        // Immersive sticky flags hide the status and navigation bars. onResume sets them again,
        // and the password dialog sets them for its own window.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        setContentView(R.layout.activity_configurar_wi_fi)

        // Inicializar PtUtil para SAM4S si es necesario
        if (Globales.esSAM4S()) {
            Log.d(TAG, "onCreate - Dispositivo SAM4S detectado")
            // On SAM4S, PtUtil.init runs here, ahead of onResume, where PtUtil.setScanListener
            // installs the key listener.
            PtUtil.init()
        } else {
            Log.d(TAG, "onCreate - Dispositivo no-SAM4S")
        }

        // Views are bound before configurarWifi because it calls actualizarEstadoWifi, which
        // writes tvEstadoWifi and btnDesconectar; those lateinit fields would throw if still
        // unset. The handlers are created here, before onResume installs the listener that posts
        // to handlerKey.
        inicializarVistas()
        configurarWifi()
        configurarHandlers()

        // Registrar receivers de WiFi
        val filter = IntentFilter().apply {
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        // Registered before the first scan starts so that scan's completion broadcast is received.
        // It is unregistered in onDestroy.
        registerReceiver(wifiReceiver, filter)
        Log.d(TAG, "onCreate - WiFi receivers registrados")

        // Para SAM4S, verificar permisos antes de escanear
        if (Globales.esSAM4S()) {
            Log.d(TAG, "onCreate - Verificando permisos para SAM4S")
            // On SAM4S the first scan goes through the permission check. On other devices
            // escanearRedes requests a scan and relies on the broadcast to fill the list.
            verificarPermisosYEscanear()
        } else {
            Log.d(TAG, "onCreate - Escaneando redes (no-SAM4S)")
            escanearRedes()
        }
    }

    /**
     * Binds the views, starts the clock, wires the adapter and the buttons, and then paints the
     * initial focus with panelActual at 0.
     */
    private fun inicializarVistas() {
        Log.d(TAG, "inicializarVistas - Iniciando")

        // Views principales
        ivVolver = findViewById(R.id.ivVolver)
        tvHora = findViewById(R.id.tvHora)
        tvEstadoWifi = findViewById(R.id.tvEstadoWifi)
        btnEscanear = findViewById(R.id.btnEscanear)
        btnConectar = findViewById(R.id.btnConectar)
        btnDesconectar = findViewById(R.id.btnDesconectar)
        recyclerWifiNetworks = findViewById(R.id.recyclerWifiNetworks)

        // Configurar hora
        iniciarActualizacionHora()

        // Configurar RecyclerView
        recyclerWifiNetworks.layoutManager = LinearLayoutManager(this)
        // Tapping a row moves the keyboard selection to it, so a following Connect press or Enter
        // key acts on that row; indexOf returns the first equal element.
        wifiAdapter = WiFiNetworkAdapter(redes, { red ->
            // Seleccionar la red pulsada
            currentNetworkFocus = redes.indexOf(red)
            wifiAdapter.updateSelectedPosition(currentNetworkFocus)
            Log.d(TAG, "Red seleccionada: ${red.SSID}")
        })
        recyclerWifiNetworks.adapter = wifiAdapter

        // Configurar listeners
        ivVolver.setOnClickListener {
            Log.d(TAG, "Botón volver presionado")
            onBackPressed()
        }

        btnEscanear.setOnClickListener {
            Log.d(TAG, "Botón escanear presionado")
            escanearRedes()
        }

        btnConectar.setOnClickListener {
            Log.d(TAG, "Botón conectar presionado")
            // Bounds check because currentNetworkFocus can outlive a reload that shrank redes; an
            // empty list only logs a warning.
            if (redes.isNotEmpty() && currentNetworkFocus < redes.size) {
                conectarAWifi(redes[currentNetworkFocus])
            } else {
                Log.w(TAG, "No hay redes disponibles para conectar")
            }
        }

        btnDesconectar.setOnClickListener {
            Log.d(TAG, "Botón desconectar presionado")
            desconectarWifi()
        }

        // Estado inicial de foco
        actualizarFocoVisual()

        Log.d(TAG, "inicializarVistas - Completado")
    }

    /**
     * Gets the WifiManager, switches Wi-Fi on if it is off and paints the initial status. The
     * status is read immediately; later changes arrive through wifiReceiver, which calls
     * actualizarEstadoWifi again.
     */
    private fun configurarWifi() {
        Log.d(TAG, "configurarWifi - Iniciando")
        wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager

        // Verificar si WiFi está habilitado
        Log.d(TAG, "configurarWifi - WiFi habilitado: ${wifiManager.isWifiEnabled}")
        if (!wifiManager.isWifiEnabled) {
            Log.d(TAG, "configurarWifi - Habilitando WiFi...")
            Toast.makeText(this, getString(R.string.habilitando_wifi), Toast.LENGTH_SHORT).show()
            // Setting isWifiEnabled starts turning the radio on and returns without waiting, so a
            // scan requested right after may find nothing yet.
            wifiManager.isWifiEnabled = true
        }

        // Actualizar estado inicial
        actualizarEstadoWifi()
        Log.d(TAG, "configurarWifi - Completado")
    }

    /**
     * Configura los handlers para el teclado numérico de SAM4S
     */
    private fun configurarHandlers() {
        Log.d(TAG, "configurarHandlers - Iniciando")

        // Handler principal para procesar teclas
        handlerKey = object : Handler(Looper.getMainLooper()) {
            // First stage: for each key message on SAM4S, posts the same code to whichever handler
            // handlerKeyOff points at, 50 ms later. A message already queued keeps its original
            // target, so a key pressed just before the dialog opens can still reach
            // handleKeyPress.
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
                        // Delay para evitar múltiples eventos por pulsación
                        handlerKeyOff.sendMessageDelayed(
                            handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0),
                            50
                        )
                    }
                }
            }
        }

        // Handler para procesar el keycode real
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            // Second stage for the main screen: formats the numeric code as a two-digit string and
            // passes it to handleKeyPress. For example, code 6 becomes "06" and code 21 stays
            // "21", which matches the string cases there.
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
                        val keyVal = String.format("%02d", msg.arg1)
                        handleKeyPress(keyVal)
                    }
                }
            }
        }

        Log.d(TAG, "configurarHandlers - Completado")
    }

    /**
     * Verifica permisos y escanea las redes
     */
    private fun verificarPermisosYEscanear() {
        // Checks runtime permissions before a SAM4S scan. escanearRedes hands SAM4S here, and this
        // method hands other devices back to escanearRedes, so the two never call each other in a
        // loop.
        Log.d(TAG, "verificarPermisosYEscanear - Iniciando para SAM4S")
        val isSAM4S = Globales.esSAM4S()
        if (!isSAM4S) {
            Log.d(TAG, "verificarPermisosYEscanear - No es SAM4S, ejecutando escaneo normal")
            escanearRedes()
            return
        }

        val permissionsNeeded = mutableListOf<String>()

        // Verificar ACCESS_FINE_LOCATION
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Coarse location is requested together with fine whenever fine is missing, so one
            // system dialog can grant both.
            permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        // Para Android 13+ (SAM4S), verificar NEARBY_WIFI_DEVICES también
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // NEARBY_WIFI_DEVICES exists only from API 33, so it is checked only there.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.NEARBY_WIFI_DEVICES) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.NEARBY_WIFI_DEVICES)
            }
        }

        // With nothing missing the scan starts at once; otherwise it waits for
        // onRequestPermissionsResult.
        if (permissionsNeeded.isEmpty()) {
            Log.d(TAG, "verificarPermisosYEscanear - Todos los permisos otorgados, iniciando escaneo...")
            escanearRedesConPermisos()
        } else {
            Log.d(TAG, "verificarPermisosYEscanear - Solicitando permisos: $permissionsNeeded")
            Toast.makeText(this, getString(R.string.wifi_permissions_required_sam4s), Toast.LENGTH_LONG).show()
            ActivityCompat.requestPermissions(
                this,
                permissionsNeeded.toTypedArray(),
                LOCATION_PERMISSION_REQUEST_CODE
            )
        }
    }

    /**
     * Continues the SAM4S flow after the permission dialog. Only the first grant result decides
     * the outcome. That result is ACCESS_FINE_LOCATION when fine location was missing, or
     * NEARBY_WIFI_DEVICES when only that one was requested. An empty array, which the platform
     * returns when the request is interrupted, counts as a denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(TAG, "onRequestPermissionsResult - RequestCode: $requestCode")

        // Solo manejar permisos para SAM4S
        if (!Globales.esSAM4S()) {
            Log.d(TAG, "onRequestPermissionsResult - No es SAM4S, ignorando")
            return
        }

        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "onRequestPermissionsResult - Permisos otorgados, iniciando escaneo...")
                Toast.makeText(this, getString(R.string.wifi_permissions_granted_scanning), Toast.LENGTH_SHORT).show()
                escanearRedesConPermisos()
            } else {
                Log.d(TAG, "onRequestPermissionsResult - Permisos denegados")
                Toast.makeText(this, "Permisos denegados. Mostrando red actual...", Toast.LENGTH_LONG).show()
                // Without permission, the list falls back to the network the device is connected
                // to, if there is one.
                mostrarRedActual()
            }
        }
    }

    /**
     * Escanea redes con permisos ya otorgados - OPTIMIZADO PARA SAM4S Android 13
     */
    private fun escanearRedesConPermisos() {
        // SAM4S scan entry once permissions are in place. If Wi-Fi is off, it is switched on and
        // the forced scan is deferred 3000 ms so the radio can come up. If Wi-Fi is already on,
        // the forced scan starts immediately.
        Log.d(TAG, "escanearRedesConPermisos - Iniciando para SAM4S Android 13")

        if (!Globales.esSAM4S()) {
            Log.d(TAG, "escanearRedesConPermisos - No es SAM4S, delegando a escaneo normal")
            escanearRedes()
            return
        }

        // Verificar si WiFi está habilitado
        Log.d(TAG, "escanearRedesConPermisos - WiFi habilitado: ${wifiManager.isWifiEnabled}")
        if (!wifiManager.isWifiEnabled) {
            Log.d(TAG, "escanearRedesConPermisos - WiFi deshabilitado, habilitando...")
            Toast.makeText(this, getString(R.string.habilitando_wifi), Toast.LENGTH_SHORT).show()
            wifiManager.isWifiEnabled = true

            // Esperar un poco más si WiFi se acaba de habilitar (específico para SAM4S)
            Handler(Looper.getMainLooper()).postDelayed({
                Log.d(TAG, "escanearRedesConPermisos - Reintentando después de habilitar WiFi")
                iniciarEscaneoForzado()
            }, 3000)
            // Returning here means only the delayed callback starts the scan, not both this call
            // and the callback.
            return
        }

        iniciarEscaneoForzado()
    }

    /**
     * Inicia el escaneo forzado para SAM4S
     */
    private fun iniciarEscaneoForzado() {
        // Starts a SAM4S scan and schedules a load attempt on every outcome. If the scan is
        // accepted, intentarCargarRedes runs after 5000 ms. If it is refused, Wi-Fi is
        // disconnected, reconnected 1000 ms later, and loaded 2000 ms after that, 3000 ms in all.
        // An exception loads immediately.
        Log.d(TAG, "iniciarEscaneoForzado - Iniciando escaneo forzado para SAM4S")

        if (!Globales.esSAM4S()) {
            Log.d(TAG, "iniciarEscaneoForzado - No es SAM4S, delegando a escaneo normal")
            escanearRedes()
            return
        }

        Toast.makeText(this, getString(R.string.escaneando_redes_wifi), Toast.LENGTH_SHORT).show()

        try {
            // Intento principal con startScan
            val scanStarted = wifiManager.startScan()
            Log.d(TAG, "iniciarEscaneoForzado - StartScan resultado: $scanStarted")

            if (!scanStarted) {
                Log.d(TAG, "iniciarEscaneoForzado - StartScan falló, intentando método alternativo...")

                // MÉTODO ALTERNATIVO ESPECÍFICO PARA SAM4S: Reconectar WiFi
                wifiManager.disconnect()
                Handler(Looper.getMainLooper()).postDelayed({
                    Log.d(TAG, "iniciarEscaneoForzado - Reconectando WiFi...")
                    wifiManager.reconnect()

                    // Después de reconectar, intentar cargar las redes
                    Handler(Looper.getMainLooper()).postDelayed({
                        Log.d(TAG, "iniciarEscaneoForzado - Intentando cargar redes después de reconectar")
                        intentarCargarRedes()
                    }, 2000)
                }, 1000)

            } else {
                // Esperar a que termine el escaneo
                Log.d(TAG, "iniciarEscaneoForzado - Escaneo iniciado, esperando resultados...")

                // Timeout para evitar esperas infinitas
                Handler(Looper.getMainLooper()).postDelayed({
                    // This load runs whether or not SCAN_RESULTS_AVAILABLE_ACTION arrived. If the
                    // broadcast already loaded the list, it loads again without duplicating
                    // entries, because each load clears redes first.
                    Log.d(TAG, "iniciarEscaneoForzado - Timeout de escaneo, forzando carga de redes")
                    intentarCargarRedes()
                }, 5000) // 5 segundos de timeout
            }

        } catch (e: Exception) {
            Log.e(TAG, "iniciarEscaneoForzado - Error en escaneo forzado: ${e.message}")
            intentarCargarRedes()
        }
    }

    /**
     * Intento agresivo de cargar redes para SAM4S - MÚLTIPLES MÉTODOS
     */
    private fun intentarCargarRedes() {
        // Three-step loader for SAM4S that stops at the first source yielding something: real scan
        // results, then the connected network as a single entry, then a fixed test entry.
        // Non-SAM4S devices go to cargarRedes, and an exception at any step shows the load-error
        // toast.
        Log.d(TAG, "intentarCargarRedes - Iniciando con múltiples métodos")

        val isSAM4S = Globales.esSAM4S()
        if (!isSAM4S) {
            Log.d(TAG, "intentarCargarRedes - No es SAM4S, delegando a cargar redes normal")
            cargarRedes()
            return
        }

        try {
            // MÉTODO 1: Intentar obtener resultados de escaneo
            val scanResults = wifiManager.scanResults
            Log.d(TAG, "intentarCargarRedes - Método 1 ScanResults: ${scanResults?.size ?: 0} redes")

            // isNullOrEmpty treats a null list and an empty one alike, so either case moves on to
            // method 2.
            if (!scanResults.isNullOrEmpty()) {
                Log.d(TAG, "intentarCargarRedes - Procesando resultados de escaneo")
                procesarResultadosEscaneo(scanResults)
                return
            }

            // MÉTODO 2: Intentar obtener información de red actual
            val wifiInfo = wifiManager.connectionInfo
            Log.d(TAG, "intentarCargarRedes - Método 2 WiFi actual: ${wifiInfo?.ssid}")

            // "<unknown ssid>" is the placeholder WifiInfo reports when there is no connection or
            // the SSID is withheld from the app, so it does not count as a current network.
            if (wifiInfo != null && wifiInfo.ssid != null && wifiInfo.ssid != "<unknown ssid>") {
                Log.d(TAG, "intentarCargarRedes - Creando red actual: ${wifiInfo.ssid}")
                crearRedActual(wifiInfo)
                return
            }

            // MÉTODO 3: Crear red simulada para testing
            Log.d(TAG, "intentarCargarRedes - Creando red simulada para testing")
            // Reached only when both the scan results and the connection info came up empty.
            crearRedSimulada()

        } catch (e: Exception) {
            Log.e(TAG, "intentarCargarRedes - Error intentando cargar redes: ${e.message}")
            mostrarMensajeError()
        }
    }

    /**
     * Muestra información básica de red cuando no se tienen permisos
     */
    private fun mostrarRedActual() {
        // Used after a permission denial on SAM4S; it shows the connected network as the only list
        // entry. Unlike intentarCargarRedes, it does not compare the SSID against "<unknown
        // ssid>", so that placeholder is listed as it is when reported.
        Log.d(TAG, "mostrarRedActual - Iniciando")

        if (!Globales.esSAM4S()) {
            Log.d(TAG, "mostrarRedActual - No es SAM4S, saliendo")
            return
        }

        try {
            val wifiInfo = wifiManager.connectionInfo
            Log.d(TAG, "mostrarRedActual - WiFi Info: ${wifiInfo?.ssid}")

            if (wifiInfo != null && wifiInfo.ssid != null) {
                crearRedActual(wifiInfo)
            } else {
                Log.d(TAG, "mostrarRedActual - No hay información de WiFi disponible")
                mostrarMensajeError()
            }
        } catch (e: Exception) {
            Log.e(TAG, "mostrarRedActual - Error mostrando red actual: ${e.message}")
            mostrarMensajeError()
        }
    }

    /**
     * Crea un ScanResult con la red actual
     */
    private fun crearRedActual(wifiInfo: WifiInfo) {
        // Builds a one-entry list from WifiInfo. The SSID arrives quoted, for example
        // "\"Oficina\"", and the quotes are removed to give Oficina; a null BSSID gets a fixed
        // placeholder. The capabilities string contains WPA2, so conectarAWifi treats this entry
        // as secured and asks for a password.
        val ssid = wifiInfo.ssid?.replace("\"", "") ?: "Red Actual"
        Log.d(TAG, "crearRedActual - Creando red: $ssid")

        val currentNetwork = android.net.wifi.ScanResult().apply {
            this.SSID = ssid
            this.BSSID = wifiInfo.bssid ?: "00:00:00:00:00:00"
            this.capabilities = "[CURRENT][WPA2-PSK-CCMP][ESS]"
            this.level = wifiInfo.rssi
            this.frequency = wifiInfo.frequency
        }

        // The list is replaced on the calling thread, and the adapter notification and focus reset
        // are posted with runOnUiThread, which runs the block at once when already on the main
        // thread.
        redes.clear()
        redes.add(currentNetwork)
        runOnUiThread {
            wifiAdapter.notifyDataSetChanged()
            currentNetworkFocus = 0
            wifiAdapter.updateSelectedPosition(currentNetworkFocus)
            Toast.makeText(
                this,
                getString(R.string.wifi_showing_current_network, ssid),
                Toast.LENGTH_SHORT
            ).show()
        }
        Log.d(TAG, "crearRedActual - Red actual creada exitosamente: $ssid")
    }

    /**
     * Crea una red simulada para testing cuando todo falla
     */
    private fun crearRedSimulada() {
        // Fallback entry so a SAM4S screen has a row to select after every other source came back
        // empty. It uses fixed SSID, BSSID, signal and frequency values, and its WPA2 capabilities
        // send a selection to the password dialog.
        Log.d(TAG, "crearRedSimulada - Creando red simulada para testing SAM4S")

        val simulatedNetwork = android.net.wifi.ScanResult().apply {
            this.SSID = "SAM4S-Test-Network"
            this.BSSID = "AA:BB:CC:DD:EE:FF"
            this.capabilities = "[WPA2-PSK-CCMP][ESS]"
            this.level = -45
            this.frequency = 2437
        }

        redes.clear()
        redes.add(simulatedNetwork)

        runOnUiThread {
            wifiAdapter.notifyDataSetChanged()
            currentNetworkFocus = 0
            wifiAdapter.updateSelectedPosition(currentNetworkFocus)
            Toast.makeText(
                this,
                getString(R.string.wifi_creating_test_network),
                Toast.LENGTH_SHORT
            ).show()
        }
        Log.d(TAG, "crearRedSimulada - Red simulada creada exitosamente")
    }

    /**
     * Procesa resultados de escaneo exitoso
     */
    private fun procesarResultadosEscaneo(scanResults: MutableList<ScanResult>) {
        // Keeps the strongest result per SSID and orders the results by signal. Example: A at -70
        // dBm, A at -50, B at -60 and a hidden network with an empty SSID become [A(-50), B(-60)].
        // The hidden network is dropped, the weaker A is discarded, and -50 sorts first because a
        // higher level means a stronger signal.
        Log.d(TAG, "procesarResultadosEscaneo - Procesando ${scanResults.size} resultados")

        // Filtrar redes únicas por SSID
        val redesUnicas = scanResults
            .filter { it.SSID.isNotEmpty() }
            .groupBy { it.SSID }
            .mapValues { (_, grupo) ->
                grupo.maxByOrNull { it.level }
            }
            .values
            .filterNotNull()
            .sortedByDescending { it.level }

        Log.d(TAG, "procesarResultadosEscaneo - Redes únicas filtradas: ${redesUnicas.size}")

        // Actualizar lista y UI
        redes.clear()
        redes.addAll(redesUnicas)

        runOnUiThread {
            wifiAdapter.notifyDataSetChanged()
            // Focus moves to row 0 only when there is a row. With an empty list the old index
            // stays, and the bounds checks in the connect paths stop it from being used. The toast
            // count is taken after deduplication, so it can be lower than the raw scan count.
            if (redes.isNotEmpty()) {
                currentNetworkFocus = 0
                wifiAdapter.updateSelectedPosition(currentNetworkFocus)
            }
            Toast.makeText(this, getString(R.string.encontradas_redes, redes.size), Toast.LENGTH_SHORT).show()
        }

        Log.d(TAG, "procesarResultadosEscaneo - Redes procesadas exitosamente: ${redes.size}")
    }

    /**
     * Muestra mensaje de error cuando no se pueden cargar redes
     */
    private fun mostrarMensajeError() {
        Log.d(TAG, "mostrarMensajeError - Mostrando mensaje de error")
        runOnUiThread {
            Toast.makeText(this, getString(R.string.error_cargar_redes), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Inicia la actualización de la hora cada minuto
     */
    private fun iniciarActualizacionHora() {
        // Runs actualizarHora now and then every 60000 ms, because the runnable posts itself
        // again. The ticks are not aligned to minute boundaries. For example, started at 10:00:50,
        // the display shows 10:00 until about 10:01:50.
        val handler = handlerHora
        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()
                handler.postDelayed(this, 60000) // Actualizar cada minuto
            }
        })
    }

    /**
     * Actualiza la hora mostrada en la UI (formato 24 horas)
     */
    private fun actualizarHora() {
        // 24-hour pattern in the default locale, giving for example 14:05.
        val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val currentTime = dateFormat.format(Date())
        tvHora.text = currentTime
    }
    /**
     * Actualiza el estado de conexión Wi-Fi
     */
    private fun actualizarEstadoWifi() {
        // Decides whether Wi-Fi is connected and paints the status line. On API 23+ it counts as
        // connected only when the active network has the Wi-Fi transport, so a device whose active
        // network is mobile data reads as not connected. The Disconnect button is enabled only in
        // the connected case.
        Log.d(TAG, "actualizarEstadoWifi - Actualizando estado WiFi")

        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val isConnected: Boolean

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Para API 23+ usar getNetworkCapabilities
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            isConnected = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

            if (isConnected) {
                val wifiInfo = wifiManager.connectionInfo
                // The SSID comes back wrapped in quotes, so they are removed before display.
                val connectedSSID = wifiInfo.ssid.replace("\"", "")
                Log.d(TAG, "actualizarEstadoWifi - Connected to: $connectedSSID")
                tvEstadoWifi.text = getString(R.string.conectado_a, connectedSSID)
                tvEstadoWifi.setTextColor(resources.getColor(android.R.color.holo_green_dark))
                btnDesconectar.isEnabled = true // Habilitar botón desconectar
            } else {
                Log.d(TAG, "actualizarEstadoWifi - No connected")
                tvEstadoWifi.text = getString(R.string.no_conectado)
                tvEstadoWifi.setTextColor(resources.getColor(android.R.color.holo_red_dark))
                btnDesconectar.isEnabled = false // Deshabilitar botón desconectar
            }
        } else {
            // Para API < 23 usar getNetworkInfo
            @Suppress("DEPRECATION")
            val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            // On older APIs getNetworkInfo(TYPE_WIFI) reports the Wi-Fi interface itself,
            // whichever network is active.
            isConnected = networkInfo?.isConnected == true

            if (isConnected) {
                val wifiInfo = wifiManager.connectionInfo
                val connectedSSID = wifiInfo.ssid.replace("\"", "")
                Log.d(TAG, "actualizarEstadoWifi - Connected (API <23) to: $connectedSSID")
                tvEstadoWifi.text = getString(R.string.conectado_a, connectedSSID)
                tvEstadoWifi.setTextColor(resources.getColor(android.R.color.holo_green_dark))
                btnDesconectar.isEnabled = true // Habilitar botón desconectar
            } else {
                Log.d(TAG, "actualizarEstadoWifi - No connected (API <23)")
                tvEstadoWifi.text = "No conectado"
                tvEstadoWifi.setTextColor(resources.getColor(android.R.color.holo_red_dark))
                btnDesconectar.isEnabled = false // Deshabilitar botón desconectar
            }
        }
    }

    /**
     * Escanea las redes Wi-Fi disponibles
     */
    private fun escanearRedes() {
        // Generic scan entry. SAM4S goes through the permission check. Other devices request a
        // scan and let SCAN_RESULTS_AVAILABLE_ACTION call cargarRedes.
        Log.d(TAG, "escanearRedes - Iniciando")

        if (Globales.esSAM4S()) {
            Log.d(TAG, "escanearRedes - Dispositivo SAM4S, verificando permisos")
            verificarPermisosYEscanear()
            return
        }

        Log.d(TAG, "escanearRedes - Dispositivo no-SAM4S, escaneo estándar")
        Toast.makeText(this, getString(R.string.escaneando_redes), Toast.LENGTH_SHORT).show()

        // startScan returns false when the system refuses the request, for example under scan
        // throttling; in that case the results the system still holds from earlier scans are
        // loaded instead.
        val scanStarted = wifiManager.startScan()
        if (scanStarted) {
            Log.d(TAG, "escanearRedes - Escaneo iniciado exitosamente")
        } else {
            Log.e(TAG, "escanearRedes - No se pudo iniciar el escaneo")
            // Intentar cargar resultados existentes
            cargarRedes()
        }
    }

    /**
     * Carga y muestra las redes encontradas
     */
    private fun cargarRedes() {
        // Loads the system's cached scan results into redes. On SAM4S, an empty or null result, or
        // any exception, hands over to intentarCargarRedes. On other devices, a null result or an
        // exception shows an error toast and keeps the old list, while an empty result clears the
        // list and reports zero networks.
        Log.d(TAG, "cargarRedes - Iniciando carga de redes")

        try {
            val scanResults = wifiManager.scanResults
            Log.d(TAG, "cargarRedes - Redes encontradas: ${scanResults?.size ?: "null"}")

            if (Globales.esSAM4S() && (scanResults.isNullOrEmpty())) {
                Log.d(TAG, "cargarRedes - ScanResults vacío en SAM4S, intentando alternativa...")
                intentarCargarRedes()
                return
            }

            if (scanResults == null) {
                Log.e(TAG, "cargarRedes - ScanResults es null")
                Toast.makeText(this, getString(R.string.wifi_error_no_scan_results), Toast.LENGTH_SHORT).show()
                return
            }

            // Filtrar redes únicas por SSID
            val redesUnicas = scanResults
                .filter { it.SSID.isNotEmpty() }
                .groupBy { it.SSID }
                .mapValues { (_, grupo) ->
                    grupo.maxByOrNull { it.level }
                }
                .values
                .filterNotNull()
                .sortedByDescending { it.level }

            // Same deduplication as in procesarResultadosEscaneo: the strongest entry per
            // non-empty SSID, sorted from strongest to weakest.
            Log.d(TAG, "cargarRedes - Redes únicas después de filtrar: ${redesUnicas.size}")

            // Actualizar lista y UI
            redes.clear()
            redes.addAll(redesUnicas)

            runOnUiThread {
                wifiAdapter.notifyDataSetChanged()
                if (redes.isNotEmpty()) {
                    currentNetworkFocus = 0
                    wifiAdapter.updateSelectedPosition(currentNetworkFocus)
                }
                Toast.makeText(this, getString(R.string.encontradas_redes, redes.size), Toast.LENGTH_SHORT).show()
            }

            Log.d(TAG, "cargarRedes - Carga completada exitosamente")

        } catch (e: Exception) {
            Log.e(TAG, "cargarRedes - Error cargando redes: ${e.message}")

            if (Globales.esSAM4S()) {
                Log.d(TAG, "cargarRedes - Error en SAM4S, intentando redes configuradas...")
                intentarCargarRedes()
            } else {
                Toast.makeText(this, getString(R.string.error_cargar_redes), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Intenta conectar a una red Wi-Fi
     */
    private fun conectarAWifi(red: ScanResult) {
        // Picks the connect path from the capabilities string. For example, "[ESS]" is open and
        // connects directly, while "[WPA2-PSK-CCMP][ESS]" contains WPA and opens the password
        // dialog. Any string containing WPA, WPA3 included, counts as secured.
        Log.d(TAG, "conectarAWifi - Intentando conectar a: ${red.SSID}")

        val esRedAbierta = !red.capabilities.contains("WPA") && !red.capabilities.contains("WEP")
        Log.d(TAG, "conectarAWifi - Red abierta: $esRedAbierta, Capabilities: ${red.capabilities}")

        if (esRedAbierta) {
            conectarRedAbierta(red)
        } else {
            mostrarDialogContrasena(red)
        }
    }

    /**
     * Conecta a una red abierta
     */
    private fun conectarRedAbierta(red: ScanResult) {
        // Connects to an open network. On API 29+ it only registers a suggestion with the SSID and
        // no security; the system decides when to join, so the toast reports the request, not a
        // connection. Below 29 it adds a configuration with the SSID in quotes and no key
        // management. Exceptions from either API end in an error toast.
        Log.d(TAG, "conectarRedAbierta - Conectando a red abierta: ${red.SSID}")
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Log.d(TAG, "conectarRedAbierta - API 29+, usando WifiNetworkSuggestion")

                // Para Android 10+, usar WifiNetworkSuggestion
                val suggestion = WifiNetworkSuggestion.Builder()
                    .setSsid(red.SSID)
                    .build()

                val status = wifiManager.addNetworkSuggestions(listOf(suggestion))
                if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
                    Log.d(TAG, "conectarRedAbierta - Sugerencia agregada exitosamente")
                    Toast.makeText(this, getString(R.string.conectando_a, red.SSID), Toast.LENGTH_LONG).show()
                } else {
                    Log.e(TAG, "conectarRedAbierta - Error al agregar sugerencia: $status")
                    Toast.makeText(this, getString(R.string.error_configurar_red), Toast.LENGTH_SHORT).show()
                }
            } else {
                // Método legacy para API < 29
                val wifiConfig = WifiConfiguration().apply {
                    SSID = "\"" + red.SSID + "\""
                    allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                }

                // addNetwork returns -1 when the configuration is rejected.
                val networkId = wifiManager.addNetwork(wifiConfig)
                Log.d(TAG, "conectarRedAbierta - Network ID: $networkId")

                if (networkId != -1) {
                    // Disconnecting, then enabling the new id with disableOthers set to true, then
                    // reconnecting moves the device from its current link to the network just
                    // added.
                    wifiManager.disconnect()
                    wifiManager.enableNetwork(networkId, true)
                    wifiManager.reconnect()
                    Toast.makeText(this, getString(R.string.conectando_a, red.SSID), Toast.LENGTH_SHORT).show()
                    Log.d(TAG, "conectarRedAbierta - Conexión iniciada exitosamente")
                } else {
                    Log.e(TAG, "conectarRedAbierta - Error al agregar red")
                    Toast.makeText(this, getString(R.string.error_configurar_red), Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "conectarRedAbierta - Error conectando a red abierta: ${e.message}")
            Toast.makeText(this, getString(R.string.error_conectar), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Muestra un modal para ingresar la contraseña con soporte para teclado virtual
     */
    private fun mostrarDialogContrasena(red: ScanResult) {
        // Builds and shows the password dialog for a secured network, and sends SAM4S keys to it
        // while it is open. modalContrasena prevents a second copy from opening. The dismiss
        // listener restores the previous key handler and clears modalContrasena, so every way of
        // closing gives navigation back to the main screen. The local panelActual and botonActual
        // shadow the activity fields, so dialog navigation leaves the main screen's focus
        // untouched.
        Log.d(TAG, "mostrarDialogContrasena - Mostrando diálogo para: ${red.SSID}")

        // Evitar abrir múltiples modales
        if (modalContrasena?.isShowing == true) {
            Log.d(TAG, "mostrarDialogContrasena - Modal ya está visible, saliendo")
            return
        }

        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_wifi_password, null)

        val tvNombreRed = dialogView.findViewById<TextView>(R.id.tvNombreRed)
        val editPassword = dialogView.findViewById<NoKeyboardEditText>(R.id.editPassword)
        val btnConectarModal = dialogView.findViewById<Button>(R.id.btnConectar)
        val btnCancelarModal = dialogView.findViewById<Button>(R.id.btnCancelar)
        val tvTeclado = dialogView.findViewById<TextView>(R.id.tvTeclado)

        tvNombreRed.text = getString(R.string.conectar_a, red.SSID)

        // Desactivar el teclado virtual automático
        // Si es SAM4S, bloquear el teclado soft del sistema
        editPassword.setAutoVirtualKeyboardEnabled(false)
        if (Globales.esSAM4S()) {
            editPassword.setForceBlockSoftKeyboard(true)
        }
        editPassword.isFocusable = true
        editPassword.isFocusableInTouchMode = true
        
        // Suprimir el teclado soft del sistema ANTES de solicitar el foco
        editPassword.suppressNextAutoShow()
        
        editPassword.requestFocus()

        // Variables para navegación local al modal
        var panelActual = 0  // 0=panel izquierdo (contraseña), 1=panel derecho (botones)
        // These locals are captured by handleModalKeyPress and set back to 0 after show(), so each
        // dialog starts on the password panel.
        var botonActual = 0  // 0=Conectar, 1=Cancelar

        // Configurar filtro para contraseña (solo caracteres ASCII imprimibles)
        editPassword.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(63), // Máximo 63 caracteres
            InputFilter { source, _, _, _, _, _ ->
                val filtered = StringBuilder()
                // Drops any character outside space..tilde. For example, inserting "ab\tc" yields
                // "abc". Returning null when nothing was removed accepts the original text
                // unchanged, and the 63-character length filter earlier in the array applies
                // first.
                for (i in 0 until source.length) {
                    val c = source[i]
                    if (c in ' '..'~') { // ASCII imprimibles
                        filtered.append(c)
                    }
                }
                if (filtered.length == source.length) null else filtered.toString()
            }
        )

        btnConectarModal.setOnClickListener {
            val password = editPassword.text.toString()
            Log.d(TAG, "Botón conectar presionado, password length: ${password.length}")

            // A password under 8 characters is refused with a toast and the dialog stays open. The
            // 8 here and the 63 of the length filter match the WPA2 passphrase limits.
            if (password.length < 8) {
                Toast.makeText(this, getString(R.string.contrasena_minimo_8), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The connection request is sent before dismiss, and the dismiss listener then
            // restores the main key handler.
            conectarConContrasena(red, password)
            modalContrasena?.dismiss()
        }

        btnCancelarModal.setOnClickListener {
            Log.d(TAG, "Botón cancelar presionado")
            modalContrasena?.dismiss()
        }

        // The dialog window exists only after create(), so the size and flags below are applied
        // after this call. Because the dialog is cancelable, back or an outside touch also passes
        // through the dismiss listener.
        modalContrasena = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()
        modalContrasena?.window?.apply {
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            // Configurar un tamaño apropiado para el modal
            val displayMetrics = resources.displayMetrics
            // 90% of the screen width, so a 1280 px screen gives 1152 px; the height follows the
            // content.
            val width = (displayMetrics.widthPixels * 0.9).toInt()
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }

        /**
         * Maneja la navegación por teclas DENTRO del modal
         */
        fun handleModalKeyPress(keyVal: String) {
            // A local function, so it can read and change the dialog's panelActual and botonActual
            // and reach its views. Panel 0 is the password field and panel 1 is the Connect and
            // Cancel pair.
            Log.d(TAG, "handleModalKeyPress - Key: $keyVal, Panel: $panelActual, Botón: $botonActual")

            // VirtualKeyboardDialog sees every key first; when it reports the key as handled,
            // nothing else happens with it here.
            if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
                return
            }

            when (keyVal) {
                // Teclas de navegación principal
                "21" -> { // ↑ Arriba
                    // Up and down both toggle between the two buttons; on the password panel they
                    // do nothing.
                    if (panelActual == 1) { // Panel de botones
                        // Alternar entre botones (no desde el panel del input)
                        botonActual = if (botonActual == 1) 0 else 1
                        actualizarFocoVisualModal(panelActual, botonActual, editPassword, btnConectarModal, btnCancelarModal, tvTeclado)
                    }
                }

                "22" -> { // ↓ Abajo
                    if (panelActual == 1) { // Panel de botones
                        // Alternar entre botones (no desde el panel del input)
                        botonActual = if (botonActual == 0) 1 else 0
                        actualizarFocoVisualModal(panelActual, botonActual, editPassword, btnConectarModal, btnCancelarModal, tvTeclado)
                    }
                }

                "23" -> { // Escape - Cerrar modal
                    Log.d(TAG, "handleModalKeyPress - Escape presionado")
                    // While the virtual keyboard is open, Escape closes only the keyboard, so
                    // leaving the dialog takes a second press.
                    if (VirtualKeyboardDialog.isActive()) {
                        VirtualKeyboardDialog.dismissActive()
                    } else {
                        modalContrasena?.dismiss()
                    }
                }

                "43" -> { // Mostrar u ocultar teclado virtual
                    // This key toggles the virtual keyboard, but it can open it only from the
                    // password panel.
                    if (VirtualKeyboardDialog.isActive()) {
                        VirtualKeyboardDialog.dismissActive()
                    } else if (panelActual == 0) {
                        VirtualKeyboardDialog.showFor(editPassword)
                    }
                }

                "29" -> { // Call - Activar CAPS
                    // The caps toggle works only in QWERTY mode; in 123 mode the key is ignored.
                    if (qwertyKeyboardEnabled) {
                        capsLockEnabled = !capsLockEnabled
                        val modeText = if (qwertyKeyboardEnabled) getString(R.string.keyboard_mode_abc) else getString(
                            R.string.keyboard_mode_123
                        )
                        Toast.makeText(this, getString(R.string.teclado_abc_123_activado, modeText), Toast.LENGTH_SHORT).show()
                    }
                }

                "30" -> { // Mute - Toggle teclado QWERTY/123
                    // Switching QWERTY off also clears caps, so letters come back in lower case
                    // the next time QWERTY is on.
                    qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                    if (!qwertyKeyboardEnabled) {
                        capsLockEnabled = false // Reset CAPS proactivamente
                    }
                    actualizarIndicadores(tvTeclado)
                    val modeText = if (qwertyKeyboardEnabled) getString(R.string.keyboard_mode_abc) else getString(
                        R.string.keyboard_mode_123
                    )
                    Toast.makeText(this, getString(R.string.wifi_keyboard_mode_activated, modeText), Toast.LENGTH_SHORT).show()
                }

                "28" -> { // * - Navegar a panel izquierdo
                    Log.d(TAG, "handleModalKeyPress - Navegando a panel izquierdo")
                    // Returning to panel 0 also forces QWERTY mode on, through
                    // actualizarFocoVisualModal.
                    panelActual = 0
                    actualizarFocoVisualModal(panelActual, botonActual, editPassword, btnConectarModal, btnCancelarModal, tvTeclado)
                }

                "06" -> { // + - Navegar a panel derecho
                    Log.d(TAG, "handleModalKeyPress - Navegando a panel derecho")
                    panelActual = 1
                    actualizarFocoVisualModal(panelActual, botonActual, editPassword, btnConectarModal, btnCancelarModal, tvTeclado)
                }

                "09" -> { // Enter - Ejecutar en panel actual o mostrar teclado virtual
                    // On the password panel, Enter opens the virtual keyboard. On the button panel
                    // it clicks the focused button, which runs the same listener and 8-character
                    // check as a touch.
                    if (panelActual == 0) {
                        // Enter en panel del input - mostrar teclado virtual
                        Log.d(TAG, "handleModalKeyPress - Enter en panel contraseña -> Mostrar teclado virtual")
                        if (!VirtualKeyboardDialog.isActive()) {
                            VirtualKeyboardDialog.showFor(editPassword)
                        }
                    } else if (panelActual == 1) {
                        // Enter en botones - ejecutar acción del botón
                        if (botonActual == 0) {
                            Log.d(TAG, "handleModalKeyPress - Enter en botón conectar")
                            btnConectarModal.performClick()
                        } else if (botonActual == 1) {
                            Log.d(TAG, "handleModalKeyPress - Enter en botón cancelar")
                            btnCancelarModal.performClick()
                        }
                    }
                }

                else -> {
                    // Teclas de escritura según el modo de teclado (solo si estamos en panel de contraseña)
                    if (panelActual == 0 && !VirtualKeyboardDialog.isActive()) {
                        // Characters are typed only on the password panel and only while the
                        // virtual keyboard is closed. In QWERTY mode each listed code gives one
                        // letter, upper case when capsLockEnabled, or a fixed symbol; in 123 mode
                        // a smaller set gives digits. The same code can differ by mode: "38" is v
                        // in QWERTY and 1 in 123, while "46" deletes in both. Codes not listed are
                        // ignored.
                        if (qwertyKeyboardEnabled) {
                            // Modo QWERTY
                            when (keyVal) {
                                "11" -> agregarTexto(editPassword, if (capsLockEnabled) "A" else "a")
                                "25" -> agregarTexto(editPassword, if (capsLockEnabled) "U" else "u")
                                "48" -> agregarTexto(editPassword, if (capsLockEnabled) "W" else "w")
                                "13" -> agregarTexto(editPassword, if (capsLockEnabled) "E" else "e")
                                "32" -> agregarTexto(editPassword, if (capsLockEnabled) "R" else "r")
                                "34" -> agregarTexto(editPassword, if (capsLockEnabled) "T" else "t")
                                "33" -> agregarTexto(editPassword, if (capsLockEnabled) "Y" else "y")
                                "12" -> agregarTexto(editPassword, if (capsLockEnabled) "Q" else "q")
                                "31" -> agregarTexto(editPassword, if (capsLockEnabled) "H" else "h")
                                "26" -> agregarTexto(editPassword, if (capsLockEnabled) "J" else "j")
                                "18" -> agregarTexto(editPassword, if (capsLockEnabled) "D" else "d")
                                "45" -> agregarTexto(editPassword, if (capsLockEnabled) "S" else "s")
                                "46" -> borrarTexto(editPassword)
                                "20" -> agregarTexto(editPassword, if (capsLockEnabled) "K" else "k")
                                "41" -> agregarTexto(editPassword, if (capsLockEnabled) "F" else "f")
                                "42" -> agregarTexto(editPassword, if (capsLockEnabled) "G" else "g")
                                "19" -> agregarTexto(editPassword, if (capsLockEnabled) "I" else "i")
                                "27" -> agregarTexto(editPassword, if (capsLockEnabled) "M" else "m")
                                "04" -> agregarTexto(editPassword, if (capsLockEnabled) "L" else "l")
                                "40" -> agregarTexto(editPassword, if (capsLockEnabled) "N" else "n")
                                "03" -> agregarTexto(editPassword, if (capsLockEnabled) "O" else "o")
                                "02" -> agregarTexto(editPassword, if (capsLockEnabled) "P" else "p")
                                "17" -> agregarTexto(editPassword, if (capsLockEnabled) "C" else "c")
                                "38" -> agregarTexto(editPassword, if (capsLockEnabled) "V" else "v")
                                "47" -> agregarTexto(editPassword, if (capsLockEnabled) "Z" else "z")
                                "44" -> agregarTexto(editPassword, if (capsLockEnabled) "X" else "x")
                                "39" -> agregarTexto(editPassword, if (capsLockEnabled) "B" else "b")
                                "07" -> agregarTexto(editPassword, "@")
                                "15" -> agregarTexto(editPassword, " ")
                                "14" -> agregarTexto(editPassword, "-")
                                "36" -> agregarTexto(editPassword, "00")
                                "37" -> agregarTexto(editPassword, "0")
                                "35" -> agregarTexto(editPassword, ".")
                            }
                        } else {
                            // Modo 123 - Solo números
                            when (keyVal) {
                                "38" -> agregarTexto(editPassword, "1")
                                "39" -> agregarTexto(editPassword, "2")
                                "40" -> agregarTexto(editPassword, "3")
                                "41" -> agregarTexto(editPassword, "4")
                                "42" -> agregarTexto(editPassword, "5")
                                "31" -> agregarTexto(editPassword, "6")
                                "32" -> agregarTexto(editPassword, "7")
                                "34" -> agregarTexto(editPassword, "8")
                                "33" -> agregarTexto(editPassword, "9")
                                "37" -> agregarTexto(editPassword, "0")
                                "35" -> agregarTexto(editPassword, ".")
                                "36" -> agregarTexto(editPassword, "00")
                                "46" -> borrarTexto(editPassword)
                            }
                        }
                    }
                }
            }
        }
        
        // Guardar referencia al handler actual antes de cambiarlo
        val handlerAnterior = handlerKeyOff
        
        // Configurar navegación por teclas SAM4S DENTRO del modal
        val modalHandler = object : Handler(Looper.getMainLooper()) {
            // Dialog version of the second stage: the same two-digit formatting as the main
            // handler, but the key goes to handleModalKeyPress. handlerKey still applies the 50 ms
            // delay and forwards to this handler while it is installed.
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
                        val keyVal = String.format("%02d", msg.arg1)
                        handleModalKeyPress(keyVal)
                    }
                }
            }
        }
        // Redirigir las teclas al handler que procesa el modal
        if (Globales.esSAM4S()) {
            // Swapped only on SAM4S, where the ScanListener feeds handlerKey; on other devices
            // handlerKeyOff is left as it is.
            handlerKeyOff = modalHandler
        }
        
        // Restaurar el handler original cuando se cierre el modal
        modalContrasena?.setOnDismissListener {
            Log.d(TAG, "Modal de contraseña cerrado")
            // Clearing modalContrasena allows a new dialog to open, and the virtual keyboard is
            // closed together with the password field it was typing into.
            modalContrasena = null
            VirtualKeyboardDialog.dismissActive()
            // Restaurar el handler original
            if (Globales.esSAM4S()) {
                handlerKeyOff = handlerAnterior
            }
        }

        // The navigation state is reset right after show(). Keys arrive as main-looper messages,
        // so none can be handled between show() and the reset.
        modalContrasena?.show()

        // Resetear estado de navegación
        panelActual = 0
        botonActual = 0
        // Every dialog opens in QWERTY mode with caps off, whatever mode the previous dialog ended
        // in.
        qwertyKeyboardEnabled = true // Empezar con QWERTY
        capsLockEnabled = false

        // Actualizar indicadores iniciales
        actualizarIndicadores(tvTeclado)

        // Actualizar foco visual inicial - resaltar panel izquierdo
        actualizarFocoVisualModal(panelActual, botonActual, editPassword, btnConectarModal, btnCancelarModal, tvTeclado)

        Log.d(TAG, "mostrarDialogContrasena - Modal mostrado exitosamente con navegación por paneles")
    }

    /**
     * Actualiza el indicador de modo de teclado
     */
    private fun actualizarIndicadores(tvTeclado: TextView) {
        // The label follows qwertyKeyboardEnabled, so it must be called after every change to that
        // flag, as the Mute key and the panel-0 focus code do.
        tvTeclado.text = if (qwertyKeyboardEnabled) "ABC" else "123"
    }

    /**
     * Actualiza el foco visual del modal según el panel y botón actual
     */
    private fun actualizarFocoVisualModal(
        panelActual: Int,
        botonActual: Int,
        editPassword: NoKeyboardEditText,
        btnConectar: Button,
        btnCancelar: Button,
        tvTeclado: TextView
    ) {
        // Resets both buttons and the field to their idle look, then highlights the focused panel.
        // Panel 0 gives the field a display background and sets both buttons to the
        // backgroundButton tint. Panel 1 gives the chosen button the primary colour. The alpha
        // lines keep both buttons fully opaque.
        Log.d(TAG, "actualizarFocoVisualModal - Panel: $panelActual, Botón: $botonActual")

        // Limpiar todos los focos primero
        editPassword.setBackgroundResource(android.R.color.transparent)
        btnConectar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.modal_button_aplicar)
        btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.FondoBottomTotal)
        btnConectar.alpha = 1.0f
        btnCancelar.alpha = 1.0f

        when (panelActual) {
            0 -> {
                // Panel izquierdo (contraseña) - enfocado
                Log.d(TAG, "actualizarFocoVisualModal - Enfocando panel izquierdo (contraseña)")
                editPassword.requestFocus()
                editPassword.setBackgroundResource(R.drawable.importe_display_background)
                btnConectar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.backgroundButton)
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.backgroundButton)

                // Activar QWERTY por defecto cuando se enfoca el panel izquierdo
                if (!qwertyKeyboardEnabled) {
                    // Focusing the password panel switches to QWERTY, so pressing * after choosing
                    // 123 mode puts the dialog back into letters.
                    qwertyKeyboardEnabled = true
                    actualizarIndicadores(tvTeclado)
                }
            }
            1 -> {
                // Panel derecho (botones) - enfocado
                Log.d(TAG, "actualizarFocoVisualModal - Enfocando panel derecho, botón: $botonActual")
                when (botonActual) {
                    0 -> {
                        btnConectar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.modal_primary_color)
                        btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.backgroundButton)
                    }
                    1 -> {
                        btnConectar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.backgroundButton)
                        btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.modal_primary_color)
                    }
                }
            }
        }
    }

    /**
     * Agrega texto al EditText en la posición del cursor
     */
    private fun agregarTexto(editText: NoKeyboardEditText, str: String) {
        try {
            // Inserts at the cursor or replaces the selection. For example, "abc" with the cursor
            // after b plus "x" gives "abxc". A negative cursor position makes the edit throw,
            // which is caught and logged, and the key press is lost.
            val inicio = editText.selectionStart
            val fin = editText.selectionEnd

            if (inicio != fin) {
                // Reemplazar selección
                editText.text?.replace(inicio, fin, str)
            } else {
                // Insertar en cursor
                editText.text?.insert(inicio, str)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error agregando texto: ${e.message}")
        }
    }

    /**
     * Borra un carácter del contenido del EditText
     */
    private fun borrarTexto(editText: NoKeyboardEditText) {
        try {
            // Deletes the selection, or the one character before the cursor. For example, "abxc"
            // with the cursor after x gives "abc". At position 0 with no selection, nothing
            // changes.
            val inicio = editText.selectionStart
            val fin = editText.selectionEnd

            if (inicio != fin) {
                // Borrar selección
                editText.text?.replace(inicio, fin, "")
            } else if (inicio > 0) {
                // Borrar carácter antes del cursor
                editText.text?.replace(inicio - 1, inicio, "")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error borrando texto: ${e.message}")
        }
    }

    /**
     * Conecta a una red con contraseña
     */
    private fun conectarConContrasena(red: ScanResult, password: String) {
        // Connects with a password. On API 29+ it registers a suggestion: capabilities containing
        // WPA, or otherwise WEP, get a WPA2 passphrase, and a string with neither leaves the
        // suggestion without security. Below 29 it writes a WifiConfiguration with the password as
        // a quoted passphrase or WEP key. Errors show a toast that includes the exception message.
        Log.d(TAG, "conectarConContrasena - Conectando a: ${red.SSID}")

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Log.d(TAG, "conectarConContrasena - API 29+, usando WifiNetworkSuggestion")

                // Para Android 10+ (API 29+) usar WifiNetworkSuggestion
                val suggestion = WifiNetworkSuggestion.Builder()
                    .setSsid(red.SSID)
                    .apply {
                        when {
                            red.capabilities.contains("WPA") -> {
                                Log.d(TAG, "conectarConContrasena - Configurando WPA")
                                setWpa2Passphrase(password)
                            }

                            red.capabilities.contains("WEP") -> {
                                Log.d(TAG, "conectarConContrasena - Configurando WEP")
                                // Para WEP usar setWpa2Passphrase
                                setWpa2Passphrase(password)
                            }
                        }
                    }
                    .build()

                val status = wifiManager.addNetworkSuggestions(listOf(suggestion))
                if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
                    Log.d(TAG, "conectarConContrasena - Sugerencia agregada exitosamente")
                    Toast.makeText(this, getString(R.string.conectando_a, red.SSID), Toast.LENGTH_LONG).show()
                } else {
                    Log.e(TAG, "conectarConContrasena - Error al agregar sugerencia: $status")
                    Toast.makeText(this, getString(R.string.error_configurar_red), Toast.LENGTH_SHORT).show()
                }
            } else {
                // Método legacy para API < 29
                val wifiConfig = WifiConfiguration().apply {
                    SSID = "\"" + red.SSID + "\""

                    when {
                        red.capabilities.contains("WPA") -> {
                            Log.d(TAG, "conectarConContrasena - Configurando WPA")
                            // The quotes mark the value as an ASCII passphrase rather than a hex
                            // key, so clave123 is stored as "\"clave123\"".
                            preSharedKey = "\"$password\""
                            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                            allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                        }

                        red.capabilities.contains("WEP") -> {
                            Log.d(TAG, "conectarConContrasena - Configurando WEP")
                            // The WEP key goes into slot 0 and is used for transmit; both open and
                            // shared authentication are allowed.
                            wepKeys[0] = "\"$password\""
                            wepTxKeyIndex = 0
                            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                            allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                            allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                        }
                    }
                }

                val networkId = wifiManager.addNetwork(wifiConfig)
                Log.d(TAG, "conectarConContrasena - Network ID: $networkId")

                // Same three-step switch as in conectarRedAbierta: drop the current link, enable
                // the new id exclusively, then reconnect.
                if (networkId != -1) {
                    // disconnect, enable, reconnect
                    wifiManager.disconnect()
                    wifiManager.enableNetwork(networkId, true)
                    wifiManager.reconnect()

                    Toast.makeText(this, getString(R.string.conectando_a, red.SSID), Toast.LENGTH_SHORT).show()
                    Log.d(TAG, "conectarConContrasena - Conexión iniciada exitosamente")
                } else {
                    Log.e(TAG, "conectarConContrasena - Error al agregar red")
                    Toast.makeText(this, getString(R.string.error_configurar_red), Toast.LENGTH_SHORT).show()
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "conectarConContrasena - Error conectando con contraseña: ${e.message}")
            Toast.makeText(this, getString(R.string.error_conectar) + ": ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Desconecta de la red Wi-Fi actual
     */
    private fun desconectarWifi() {
        // Only drops the current association. The status line and the Disconnect button update
        // when the state-change broadcasts reach wifiReceiver.
        Log.d(TAG, "desconectarWifi - Desconectando WiFi")

        try {
            wifiManager.disconnect()
            Toast.makeText(this, getString(R.string.desconectando_wifi), Toast.LENGTH_SHORT).show()
            Log.d(TAG, "desconectarWifi - Desconexión iniciada")
        } catch (e: Exception) {
            Log.e(TAG, "desconectarWifi - Error desconectando WiFi: ${e.message}")
            Toast.makeText(this, getString(R.string.error_desconectar), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Maneja la pulsación de teclas SAM4S
     */
    private fun handleKeyPress(keyVal: String) {
        // Main-screen SAM4S key dispatch. Every key that reaches here plays the key sound,
        // including codes that have no action below.
        com.belnerel.express.registradora.KeySoundManager.playKeySound(this)
        Log.d(TAG, "handleKeyPress - Key: $keyVal")

        when (keyVal) {
            "21" -> itemArriba() // ↑
            "22" -> itemAbajo() // ↓
            "28" -> itemIzquierda() // ←
            "06" -> itemDerecha() // →
            "09" -> ejecutarAccion() // Enter
            "23" -> onBackPressed() // Escape
        }
    }

    /**
     * Actualiza el foco visual según el panel y botón actual - PATRÓN DOBLE PANEL
     */
    private fun actualizarFocoVisual() {
        // Central repaint for the main screen. It clears all three buttons, styles both panel
        // frames, and then marks either the selected row, scrolled into view, or the chosen
        // button. The navigation methods call it after changing panelActual, botonActual or
        // currentNetworkFocus.
        Log.d(TAG, "actualizarFocoVisual - Panel: $panelActual, Botón: $botonActual, Red: $currentNetworkFocus")

        // Limpiar foco de todos los botones primero
        limpiarFocoBotones()

        when (panelActual) {
            0 -> { // Panel izquierdo - Redes disponibles
                setPanelIzquierdoFocused(true)
                setPanelDerechoFocused(false)

                // Enfocar red actual en la lista
                if (redes.isNotEmpty()) {
                    // Skipped for an empty list, so no position is sent to the adapter or to
                    // scrollToPosition.
                    wifiAdapter.updateSelectedPosition(currentNetworkFocus)
                    recyclerWifiNetworks.scrollToPosition(currentNetworkFocus)
                }
            }

            1 -> { // Panel derecho - Botones de acción
                setPanelIzquierdoFocused(false)
                setPanelDerechoFocused(true)

                when (botonActual) {
                    0 -> setButtonFocused(btnEscanear, true)
                    1 -> setButtonFocused(btnConectar, true)
                    2 -> setButtonFocused(btnDesconectar, true)
                }
            }
        }
    }

    /**
     * Navega hacia arriba - PATRÓN DOBLE PANEL
     */
    private fun itemArriba() {
        // Wraps around. With three networks, up from row 0 goes to row 2; on the button panel, up
        // from Scan (0) goes to Disconnect (2). With an empty list on panel 0, nothing changes and
        // nothing is repainted.
        Log.d(TAG, "itemArriba - Panel: $panelActual")

        when (panelActual) {
            0 -> { // Panel izquierdo - Redes
                if (redes.isNotEmpty()) {
                    currentNetworkFocus = if (currentNetworkFocus > 0) {
                        currentNetworkFocus - 1
                    } else {
                        redes.size - 1
                    }
                    actualizarFocoVisual()
                }
            }

            1 -> { // Panel derecho - Botones
                botonActual = if (botonActual > 0) botonActual - 1 else 2
                actualizarFocoVisual()
            }
        }
    }

    /**
     * Navega hacia abajo - PATRÓN DOBLE PANEL
     */
    private fun itemAbajo() {
        // Wraps the other way: from the last row back to row 0, and from Disconnect (2) back to
        // Scan (0).
        Log.d(TAG, "itemAbajo - Panel: $panelActual")

        when (panelActual) {
            0 -> { // Panel izquierdo - Redes
                if (redes.isNotEmpty()) {
                    currentNetworkFocus = if (currentNetworkFocus < redes.size - 1) {
                        currentNetworkFocus + 1
                    } else {
                        0
                    }
                    actualizarFocoVisual()
                }
            }

            1 -> { // Panel derecho - Botones
                botonActual = if (botonActual < 2) botonActual + 1 else 0
                actualizarFocoVisual()
            }
        }
    }

    /**
     * Navega hacia la izquierda (al panel izquierdo) - PATRÓN DOBLE PANEL
     */
    private fun itemIzquierda() {
        Log.d(TAG, "itemIzquierda - Panel actual: $panelActual")

        // Acts only when the panel actually changes, so repeated presses do not repaint.
        if (panelActual == 1) {
            panelActual = 0
            actualizarFocoVisual()
        }
    }

    /**
     * Navega hacia la derecha (al panel derecho) - PATRÓN DOBLE PANEL
     */
    private fun itemDerecha() {
        Log.d(TAG, "itemDerecha - Panel actual: $panelActual")

        if (panelActual == 0) {
            panelActual = 1
            actualizarFocoVisual()
        }
    }

    /**
     * Ejecuta la acción del elemento seleccionado - PATRÓN DOBLE PANEL
     */
    private fun ejecutarAccion() {
        // Runs the focused item for the SAM4S Enter key. A row connects to that network. A button
        // runs its action directly rather than through performClick, which is why the Connect
        // bounds check is repeated here.
        Log.d(TAG, "ejecutarAccion - Panel: $panelActual, Botón: $botonActual")

        when (panelActual) {
            0 -> { // Panel izquierdo - Conectar a red seleccionada
                if (redes.isNotEmpty() && currentNetworkFocus < redes.size) {
                    conectarAWifi(redes[currentNetworkFocus])
                } else {
                    Log.w(TAG, "ejecutarAccion - No hay redes disponibles")
                }
            }

            1 -> { // Panel derecho - Ejecutar botón
                when (botonActual) {
                    0 -> escanearRedes()
                    1 -> {
                        if (redes.isNotEmpty() && currentNetworkFocus < redes.size) {
                            conectarAWifi(redes[currentNetworkFocus])
                        } else {
                            Log.w(TAG, "ejecutarAccion - No hay redes disponibles para conectar")
                        }
                    }

                    2 -> desconectarWifi()
                }
            }
        }
    }

    /**
     * Configura el estado visual del panel izquierdo (redes) según el foco
     */
    private fun setPanelIzquierdoFocused(focused: Boolean) {
        // Card del panel con stroke
        val colorStroke =
            if (focused) ContextCompat.getColor(this, R.color.azul)
            else ContextCompat.getColor(this, R.color.primaryTextColor)

        // Colores para las partes internas del panel
        val colorTexto =
            if (focused) ContextCompat.getColor(this, R.color.azul)
            else ContextCompat.getColor(this, R.color.primaryTextColor)

        val colorSeparador =
            if (focused) ContextCompat.getColor(this, R.color.azul)
            else ContextCompat.getColor(this, R.color.primaryTextColor)

        // Aplicar color al stroke del panel
        findViewById<MaterialCardView>(R.id.linearPanelIzq).setStrokeColor(colorStroke)

        // Aplicar colores a los elementos internos
        findViewById<ImageView>(R.id.ivRedes).imageTintList =
            ContextCompat.getColorStateList(this, if (focused) R.color.azul else R.color.primaryTextColor)

        // The stroke, icon tint, label and separator all switch together between azul when focused
        // and primaryTextColor otherwise, and the views are looked up by id on each call.
        // setPanelDerechoFocused does the same for the action panel's views.
        findViewById<TextView>(R.id.labelRedes).setTextColor(colorTexto)

        findViewById<View>(R.id.viewSeparadorRedes).setBackgroundColor(colorSeparador)
    }

    /**
     * Configura el estado visual del panel derecho (botones) según el foco
     */
    private fun setPanelDerechoFocused(focused: Boolean) {
        // Card del panel con stroke
        val colorStroke =
            if (focused) ContextCompat.getColor(this, R.color.azul)
            else ContextCompat.getColor(this, R.color.primaryTextColor)

        // Colores para las partes internas del panel
        val colorTexto =
            if (focused) ContextCompat.getColor(this, R.color.azul)
            else ContextCompat.getColor(this, R.color.primaryTextColor)

        val colorSeparador =
            if (focused) ContextCompat.getColor(this, R.color.azul)
            else ContextCompat.getColor(this, R.color.primaryTextColor)

        // Aplicar color al stroke del panel
        findViewById<MaterialCardView>(R.id.linearPanelDcha).setStrokeColor(colorStroke)

        // Aplicar colores a los elementos internos
        findViewById<ImageView>(R.id.ivConfigurar).imageTintList =
            ContextCompat.getColorStateList(this, if (focused) R.color.azul else R.color.primaryTextColor)

        findViewById<TextView>(R.id.labelAcciones).setTextColor(colorTexto)

        // Línea separadora también cambia
        findViewById<View>(R.id.viewSeparador).setBackgroundColor(colorSeparador)
    }

    /**
     * Configura el estado visual de un botón según el foco
     */
    private fun setButtonFocused(button: MaterialButton, focused: Boolean) {
        // Focused gives a blue fill with white text and icons. Unfocused gives a transparent fill,
        // dark text and icons, and a 2 px primaryText stroke. The focused branch leaves the stroke
        // alone, so the stroke set when limpiarFocoBotones cleared the button stays visible.
        if (focused) {
            button.apply {
                backgroundTintList = ContextCompat.getColorStateList(this@ConfigurarWiFiActivity, R.color.azul) // Fondo azul
                setTextColor(ContextCompat.getColor(this@ConfigurarWiFiActivity, R.color.white)) // Texto blanco

                // Blanco para iconos
                compoundDrawables.forEach { drawable ->
                    drawable?.setTintList(ContextCompat.getColorStateList(this@ConfigurarWiFiActivity, R.color.white))
                }
            }
        } else {
            button.apply {
                backgroundTintList = ContextCompat.getColorStateList(this@ConfigurarWiFiActivity, android.R.color.transparent)
                setTextColor(ContextCompat.getColor(this@ConfigurarWiFiActivity, R.color.primaryText)) // Texto oscuro

                // Color oscuro para iconos
                compoundDrawables.forEach { drawable ->
                    drawable?.setTintList(ContextCompat.getColorStateList(this@ConfigurarWiFiActivity, R.color.primaryText))
                }
                strokeWidth = 2
                strokeColor = ContextCompat.getColorStateList(this@ConfigurarWiFiActivity, R.color.primaryText)
            }
        }
    }

    /**
     * Limpia el foco de todos los botones
     */
    private fun limpiarFocoBotones() {
        // Called first in actualizarFocoVisual, so after each repaint no more than one button
        // looks focused.
        setButtonFocused(btnEscanear, false)
        setButtonFocused(btnConectar, false)
        setButtonFocused(btnDesconectar, false)
    }

    /**
     * Reapplies the immersive flags, which can be cleared while another window is in front. It
     * then installs the SAM4S key listener and refreshes the status in case Wi-Fi changed while
     * the activity was in the background.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume - Activity resumed")
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
        // Configurar listener de teclas SAM4S
        if (Globales.esSAM4S()) {
            Log.d(TAG, "onResume - Configurando ScanListener para SAM4S")
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    // The listener receives a JSON array of key events. For example,
                    // [{"code":21,"action":0}] sends code 21 to handlerKey, which after 50 ms
                    // reaches handleKeyPress as "21" and moves up. Events with another action
                    // value, code 0 or code 49 and above are dropped. A malformed element stops
                    // the loop with a logged JSONException, but events forwarded before it stay
                    // sent.
                    if (result.isEmpty()) return

                    try {
                        val jsonArray = JSONArray(result)
                        val count = jsonArray.length()
                        for (i in 0 until count) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val code = jsonObject.getInt("code")
                            val action = jsonObject.getInt("action")
                            if (code > 0 && code < MAX_KEY && action == KEY_UP) {
                                handlerKey.sendMessage(
                                    handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0)
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        Log.e(TAG, "onResume - Error parsing JSON: ${e.message}")
                    }
                }
            })
        }

        actualizarEstadoWifi()
    }

    /**
     * Clearing the listener stops SAM4S keys from driving this screen while another activity is in
     * front; onResume installs it again.
     */
    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause - Activity paused")
        if (Globales.esSAM4S()) {
            Log.d(TAG, "onPause - Limpiando ScanListener para SAM4S")
            PtUtil.setScanListener(null)
            VirtualKeyboardDialog.dismissActive()
        }
    }

    /**
     * Stops the clock runnable and unregisters the receiver. The catch only logs an unregister
     * error instead of letting it propagate out of onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        handlerHora.removeCallbacksAndMessages(null)
        Log.d(TAG, "onDestroy - Destruyendo activity")
        try {
            unregisterReceiver(wifiReceiver)
            Log.d(TAG, "onDestroy - WiFi receivers desregistrados")
        } catch (e: Exception) {
            Log.e(TAG, "onDestroy - Error al desregistrar receiver: ${e.message}")
        }
    }

    /**
     * Maneja eventos de teclas físicas
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Physical keys on the main screen. The condition below holds on every device, so this
        // mapping applies everywhere. Arrows and W/S move within the focused panel, left/right and
        // A/D switch panel, Enter and Space run the focused item, Back and Escape go back, and R
        // rescans. Each handled key returns true so the system does not act on it as well.
        Log.d(TAG, "onKeyDown - KeyCode: $keyCode")
        if (Globales.esSAM4S() || !Globales.esSAM4S()) { // Aplicar para todos los dispositivos si es necesario
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP, 51 -> { // W key
                    Log.d(TAG, "onKeyDown - Arriba presionada")
                    navegarArriba()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_DOWN, 47 -> { // S key
                    Log.d(TAG, "onKeyDown - Abajo presionada")
                    navegarAbajo()
                    return true
                }

                // Unlike itemIzquierda, this sets the panel and repaints even when it is already
                // the left one.
                KeyEvent.KEYCODE_DPAD_LEFT, 29 -> { // A key
                    Log.d(TAG, "onKeyDown - Izquierda presionada")
                    panelActual = 0 // Back to wifi panel
                    actualizarFocoVisual()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT, 32 -> { // D key
                    Log.d(TAG, "onKeyDown - Derecha presionada")
                    panelActual = 1 // To config panel
                    actualizarFocoVisual()
                    return true
                }

                // executeCurrentAction presses the focused button through performClick, so the
                // same listener code as a touch runs.
                KeyEvent.KEYCODE_DPAD_CENTER, 66 -> { // Enter key (66)
                    Log.d(TAG, "onKeyDown - Enter presionado")
                    executeCurrentAction()
                    return true
                }

                KeyEvent.KEYCODE_ENTER, 62 -> { // Space key (62)
                    Log.d(TAG, "onKeyDown - Enter presionado")
                    executeCurrentAction()
                    return true
                }

                KeyEvent.KEYCODE_BACK, 111 -> { // Escape key (111)
                    Log.d(TAG, "onKeyDown - Escape presionado")
                    onBackPressed()
                    return true
                }

                46 -> { // R key for refresh
                    Log.d(TAG, "onKeyDown - R presionada (Refresh)")
                    escanearRedes()
                    return true
                }
            }
        }
        // Any code not matched above gets the default Activity handling.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Navega hacia arriba en la lista de redes
     */
    private fun navegarArriba() {
        // Same wrap-around rules as itemArriba, reached from onKeyDown instead of the SAM4S
        // handlers.
        Log.d(TAG, "navegarArriba - Panel: $panelActual")
        when (panelActual) {
            0 -> { // Panel izquierdo - Redes
                if (redes.isNotEmpty()) {
                    currentNetworkFocus = if (currentNetworkFocus > 0) {
                        currentNetworkFocus - 1
                    } else {
                        redes.size - 1
                    }
                    actualizarFocoVisual()
                }
            }

            1 -> { // Panel derecho - Botones
                botonActual = if (botonActual > 0) botonActual - 1 else 2
                actualizarFocoVisual()
            }
        }
    }

    /**
     * Navega hacia abajo en la lista de redes
     */
    private fun navegarAbajo() {
        // Same wrap-around rules as itemAbajo, reached from onKeyDown.
        Log.d(TAG, "navegarAbajo - Panel: $panelActual")
        when (panelActual) {
            0 -> { // Panel izquierdo - Redes
                if (redes.isNotEmpty()) {
                    currentNetworkFocus = if (currentNetworkFocus < redes.size - 1) {
                        currentNetworkFocus + 1
                    } else {
                        0
                    }
                    actualizarFocoVisual()
                }
            }

            1 -> { // Panel derecho - Botones
                botonActual = if (botonActual < 2) botonActual + 1 else 0
                actualizarFocoVisual()
            }
        }
    }

    /**
     * Ejecuta la acción de la red actual seleccionada
     */
    private fun executeCurrentAction() {
        // Unlike ejecutarAccion, the button panel here goes through performClick, so each button
        // listener's own bounds check and logging apply.
        Log.d(TAG, "executeCurrentAction - Panel: $panelActual, Botón: $botonActual")
        when (panelActual) {
            0 -> { // En panel de redes
                if (redes.isNotEmpty() && currentNetworkFocus < redes.size) {
                    Log.d(TAG, "executeCurrentAction - Conectando a red: ${redes[currentNetworkFocus].SSID}")
                    conectarAWifi(redes[currentNetworkFocus])
                } else {
                    Log.w(TAG, "executeCurrentAction - No hay redes disponibles en panel de redes")
                }
            }

            1 -> { // En panel de botones
                when (botonActual) {
                    0 -> {
                        Log.d(TAG, "executeCurrentAction - Ejecutando botón escanear")
                        btnEscanear.performClick()
                    }

                    1 -> {
                        Log.d(TAG, "executeCurrentAction - Ejecutando botón conectar")
                        btnConectar.performClick()
                    }

                    2 -> {
                        Log.d(TAG, "executeCurrentAction - Ejecutando botón desconectar")
                        btnDesconectar.performClick()
                    }
                }
            }
        }
    }

    /**
     * Maneja eventos de teclas para dispositivos no-SAM4S
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The platform calls onKeyDown and onKeyUp for the same key. onKeyDown already acts on
        // these keys on every device, so off the SAM4S their release is only consumed.
        val isSAM4S = Globales.esSAM4S()
        if (!isSAM4S) {
            when (keyCode) {
                51 -> { // W key
                    Log.d(TAG, "onKeyUp - W (no-SAM4S)")
                    return true
                }

                47 -> { // S key
                    Log.d(TAG, "onKeyUp - S (no-SAM4S)")
                    return true
                }

                KeyEvent.KEYCODE_ENTER -> {
                    Log.d(TAG, "onKeyUp - Enter (no-SAM4S)")
                    return true
                }

                KeyEvent.KEYCODE_ESCAPE -> {
                    Log.d(TAG, "onKeyUp - Escape (no-SAM4S)")
                    return true
                }

                46 -> { // R key for refresh
                    Log.d(TAG, "onKeyUp - R (no-SAM4S)")
                    return true
                }
            }
        }
        // On SAM4S every release, and on other devices any code not listed above, goes to the
        // default handling.
        return super.onKeyUp(keyCode, event)
    }
}
