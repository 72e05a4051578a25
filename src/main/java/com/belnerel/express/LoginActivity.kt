package com.belnerel.express

import android.alx.PtUtil
import android.alx.ScanListener
import android.app.Activity
import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.belnerel.express.Licencias.IdentificadorUnico
import com.belnerel.express.Licencias.Serial
import com.belnerel.express.Licencias.decryptActivation
import com.belnerel.express.Licencias.existeSerial
import com.belnerel.express.Licencias.verificarActivacionOSalir
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.databinding.ActivityLoginBinding
import com.belnerel.express.login.MD5
import com.belnerel.express.login.PuntoDeVentaActivity
import com.belnerel.express.network.MyService
import com.belnerel.express.network.NetworkStatus
import com.belnerel.express.network.Sincro
import com.belnerel.express.network.obtenerToken
import com.belnerel.express.registradora.RegistradoraActivity
import com.belnerel.express.ventastablet.VentasTabletActivity
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.system.exitProcess
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

/**
 * Login screen that shows connectivity, Bluetooth and battery status from broadcasts and runs a
 * periodic sync. When a sync-finished broadcast arrives while a login is pending, it either blocks
 * an overdue system or opens the sales screen that matches the device type.
 */
@Suppress("DEPRECATION")
class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding

    private var sincro: Sincro? = null
    private lateinit var sharedPref: SharedPreferences

    /**
     * Applied as the decor view's system UI visibility each time the window regains focus in admin
     * or full-screen mode.
     */
    private val flags = 5894
    /**
     * Each timer is cancelled and replaced by sincroTask or timerTask rather than reused, because
     * a cancelled Timer cannot schedule new tasks.
     */
    var t = Timer()
    var t2 = Timer()
    private var receptoresRegistrados = false
    /**
     * Shared singleton state: the receivers below write the online mode and battery temperature
     * into it, and the sync receiver reads the serial, debt and sync error from it.
     */
    private val localPOS = LocalPOS.getLocalPOS()

    /**
     * Receives key codes forwarded by the SAM4S scan listener; it must be initialized before that
     * listener delivers a key, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler

    /**
     * Set in onResume, either to the layout's fields or through reemplazarEditTextsPorNoKeyboard
     * on SAM4S; the delayed callback in onResume casts both to NoKeyboardEditText.
     */
    private lateinit var usuarioEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var ivTogglePassword: ImageView

    private var capsLockEnabled = false
    private var editTextsReemplazados = false
    private var intentoDecrypt = false
    private var isPasswordVisible = false
    private var qwertyKeyboardEnabled = false

    private var originalButtonColor: ColorStateList? = null
    private var originalCheckboxColor: ColorStateList? = null
    private var originalToggleColor: ColorStateList? = null
    private var originalCodeButtonTextColor = 0
    private var originalToggleSize = 0

    /**
     * The scan listener forwards only events whose action equals KEY_UP and whose code lies
     * strictly between 0 and MAX_KEY, so codes 1 to 48, sent as arg1 of a MSG_KEY_NUMBER message.
     */
    private val MSG_KEY_NUMBER = 1
    private val KEY_UP = 0
    private val KEY_DOWN = 1
    private val MAX_KEY = 49

    /**
     * Handles the "checkinternet" action, whose status extras are strings. Only the exact value
     * "true" counts as on; a missing extra or any other value shows the off icon.
     */
    private val mInternetReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if (intent.action == "checkinternet") {
                    if(intent.getStringExtra("online_status") == "true") {
                        ponerInternetON()
                        // Coming online always clears modoCAEA and stores false under
                        // "offline_mode" in the default preferences, so the persisted flag matches
                        // the singleton.
                        LocalPOS.getLocalPOS().modoCAEA = false
                        PreferenceManager.getDefaultSharedPreferences(this@LoginActivity)
                            .edit()
                            .putBoolean("offline_mode", LocalPOS.getLocalPOS().modoCAEA)
                            .apply()
                    } else {
                        ponerInternetOFF()
                    }
                    if(intent.getStringExtra("bluetooth_status") == "true") {
                        ponerBluetoothON()
                    } else {
                        ponerBluetoothOFF()
                    }
                }
            }
        }
    }

    private val mBatInfoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context?, intent: Intent) {
            val batLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val batScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // The level is scaled to a percentage and truncated, e.g. level 45 with scale 50 gives
            // 90.
            val level = (batLevel * 100f / batScale).toInt()
            binding.statusIconsInclude.batteryTxt.text = level.toString() + "%"

            // Verificar el estado de carga
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            // A full battery is treated as charging, so the charging icon stays visible while the
            // device stays plugged in at 100%.
            val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL

            // Mostrar el icono correspondiente basado en el estado de carga
            if (isCharging) {
                binding.statusIconsInclude.batteryCharging.visibility = View.VISIBLE
                binding.statusIconsInclude.batteryNormal.visibility = View.GONE
            } else {
                binding.statusIconsInclude.batteryCharging.visibility = View.GONE
                binding.statusIconsInclude.batteryNormal.visibility = View.VISIBLE
            }

            // Actualizar la temperatura
            val temperatureInt : Int = ((intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)))/10
            localPOS.temperaturaBateria = temperatureInt
            // Zero readings are not averaged. Once an add brings the list to 60, the oldest entry
            // is dropped, so after each broadcast the list holds at most 59 readings.
            if(localPOS.temperaturaBateria != 0) localPOS.temperaturaBateriaPromedio.add(localPOS.temperaturaBateria)
            if(localPOS.temperaturaBateriaPromedio.size >= 60) localPOS.temperaturaBateriaPromedio.removeAt(0)
        }
    }

    companion object {
        private const val TAG = "LoginActivity"
        const val getPuntoDeVentaActivityRequestCode = 1
        const val ACTION_CHANGE_ORDER = "com.belnerel.express.CHANGE_ORDER"
        const val ACTION_RECEIVED_ORDER = "com.belnerel.express.RECEIVED_ORDER"
        const val ACTION_STARTED_SYNC = "com.belnerel.express.SYNC_STARTED"
        const val ACTION_FINISHED_SYNC = "com.belnerel.express.SYNC_FINISHED"
        const val ACTION_RECEIVED_DELIVERY = "com.belnerel.express.RECEIVED_DELIVERY"
    }

    private val PREF_UNIQUE_ID = "PREF_UNIQUE_ID"
    private var uniqueID: String? = null
    @Synchronized
    fun obtenerHardID(context: Context): String {
        if (uniqueID == null) {
            val sharedPrefs = context.getSharedPreferences(
                PREF_UNIQUE_ID, Context.MODE_PRIVATE)
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null)
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString() // genera un ID único
                uniqueID = uniqueID!!.replace("-","").substring(0, 9)
                uniqueID = uniqueID!!.uppercase(Locale.ROOT)
                uniqueID += "A"

                val editor = sharedPrefs.edit()
                editor.putString(PREF_UNIQUE_ID,uniqueID)
                editor.commit()
            }
        }
        return uniqueID!!
    }

    /**
     * Only sync-finished broadcasts pass this filter. The receiver is registered in onResume and
     * unregistered in onPause, so a sync that ends while the screen is paused is not seen here.
     */
    private val syncIntentFilter: IntentFilter = IntentFilter(ACTION_FINISHED_SYNC)
    private val syncBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Handle the sync finished event
            if (intent.action == ACTION_FINISHED_SYNC) {
                // With no serial, a positive debt and 20 or more days overdue, the screen closes
                // after a toast. This check runs even when no login is pending.
                if(localPOS.serial == "" && localPOS.iDiasDeAtraso >= 20 && localPOS.rDeuda > 0.0) {
                    runOnUiThread {
                        Toast.makeText(this@LoginActivity, "Sistema vencido hace " + localPOS.iDiasDeAtraso + " dias.", Toast.LENGTH_LONG).show()
                    }
                    finish()
                } else if(!binding.btnConectarse.isEnabled) {
                    if(localPOS.serial == "" && localPOS.iDiasDeAtraso >= 18 && localPOS.iDiasDeAtraso < 20 && localPOS.rDeuda > 0.0) {
                        runOnUiThread {
                            Toast.makeText(this@LoginActivity, "Sistema vencido hace " + localPOS.iDiasDeAtraso + " dias. Por favor realice el pago o informe el mismo para evitar suspenciones.", Toast.LENGTH_LONG).show()
                        }
                    }

                    // The sales screen opens only when the last sync left no error text; any error
                    // is shown with its message instead.
                    if(localPOS.ultimoErrorDeSincro.isEmpty()) iniciar()
                    else Globales.showAlertDialog(this@LoginActivity, "Se produjo un error al inicializar: ${localPOS.ultimoErrorDeSincro} Contacte con el soporte con una captura de este mensaje.")
                }
            }
        }
    }

    private lateinit var mAdminComponentName: ComponentName
    private lateinit var mDevicePolicyManager: DevicePolicyManager

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause. Registering twice without unregistering would
        // leave the receiver registered more than once.
        registerReceiver(syncBroadcastReceiver, syncIntentFilter)

        // Configurar listener para SAM4S si es necesario
        if (Globales.esSAM4S()) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            PtUtil.setScanListener(object : ScanListener {
                public override fun onResult(res: Int, result: String) {
                    // The result is a JSON array of objects with integer "code" and "action"
                    // fields. If an object lacks either field, JSONException is thrown, which
                    // stops the loop and drops any later keys in that array.
                    if (result.isEmpty()) return
                    try {
                        val ja = JSONArray(result)
                        for (i in 0 until ja.length()) {
                            val o = ja.getJSONObject(i)
                            val code = o.getInt("code")
                            val action = o.getInt("action")
                            if (code > 0 && code < MAX_KEY && action == KEY_UP)
                                handlerKey.sendMessage(handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0))
                        }
                    } catch (e: JSONException) {
                        Log.e("MenuLateralActivity", "Error parsing JSON: " + e.message)
                    }
                }
            })

            // IMPORTANTE: Reemplazar los EditTexts DESPUÉS de configurar el listener
            reemplazarEditTextsPorNoKeyboard()

            // Evitar que el teclado virtual se muestre después de reemplazar los EditTexts
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs 100 ms after the fields are replaced and turns off automatic virtual
                // keyboard display on each field. The isInitialized checks avoid an exception if
                // the replacement did not assign a field.
                if (::usuarioEditText.isInitialized) {
                    (usuarioEditText as NoKeyboardEditText).suppressNextAutoShow()
                    (usuarioEditText as NoKeyboardEditText).setAutoVirtualKeyboardEnabled(false)
                }
                if (::passwordEditText.isInitialized) {
                    (passwordEditText as NoKeyboardEditText).suppressNextAutoShow()
                    (passwordEditText as NoKeyboardEditText).setAutoVirtualKeyboardEnabled(false)
                }
            }, 100)
        } else {
            // Si no es SAM4S, asignar los EditTexts normales
            usuarioEditText = binding.edtUsuario
            // On other devices both fields are the layout's own EditTexts, assigned again on every
            // resume.
            passwordEditText = binding.edtPassword
        }
    }

    override fun onPause() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onResume having run first.
        unregisterReceiver(syncBroadcastReceiver)
        super.onPause()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // The flags are set again each time the window regains focus, but only in admin or
        // full-screen mode.
        if (hasFocus && (localPOS.modoAdmin || localPOS.pantallaCompleta)) {
            val decorView = window.decorView
            decorView.systemUiVisibility = flags
        }
    }

    /**
     * Restarts the periodic sync. It stops the current sincro's sync, then schedules a task that
     * runs at once and then every segundosEntreSincro seconds, e.g. 30 gives a 30000 ms period. If
     * sincro is null when the task runs, the task cancels its own timer. scheduleAtFixedRate
     * rejects a period of zero or less with IllegalArgumentException.
     */
    fun sincroTask() {
        t.cancel()
        t = Timer()
        sincro?.stopSincro()
        t.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Handle the periodic sync
                if (sincro != null) {
                    sincro!!.runSyncAdapterOnDemand()
                } else {
                    t.cancel()
                }
            }

        }, 0, localPOS.segundosEntreSincro * 1000L)
    }

    /**
     * Uses the same cancel-and-replace pattern as sincroTask, with a fixed one-second period
     * starting immediately.
     */
    fun timerTask() {
        t2.cancel()
        t2 = Timer()
        t2.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
            }
        }, 0, 1000)
    }

    /**
     * Called from the sync receiver once a login succeeds. It hides the progress bar, restarts the
     * sync timer, then opens RegistradoraActivity on SAM4S devices or in SAM4S test mode, and
     * VentasTabletActivity otherwise. finish() removes the login screen from the back stack in
     * both cases. Exceptions are only logged.
     */
    fun iniciar() {

        binding.progressBar.visibility = View.GONE

        sincroTask()

        try {
            val esSAM4S = Globales.esSAM4S()
            val modoPruebas = Globales.modoPruebasSAM4S()

            // Debug logging para verificar los valores
            Log.d(TAG, "iniciar() - Dispositivo SAM4S: $esSAM4S")
            Log.d(TAG, "iniciar() - Modo pruebas SAM4S: $modoPruebas")

            if (esSAM4S || modoPruebas) {
                Log.d(TAG, "iniciar() - Iniciando RegistradoraActivity")
                val intent = Intent(this, RegistradoraActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                Log.d(TAG, "iniciar() - Iniciando VentasTabletActivity")
                val intent = Intent(this, VentasTabletActivity::class.java)
                startActivity(intent)
                finish()
            }
        } catch(e: Exception) { Log.e("MAIN", e.message ?: "") }
    }

    /**
     * Checks only whether the file exists at the app's database path for that name; it does not
     * open the database.
     */
    private fun doesDatabaseExist(context: Context, dbName: String): Boolean {
        val dbFile = context.getDatabasePath(dbName)
        return dbFile.exists()
    }

    /**
     * The request code sends the result back to onActivityResult below.
     */
    fun seleccionarPV() {
        val intent = Intent(this, PuntoDeVentaActivity::class.java)
        this.startActivityForResult(intent, getPuntoDeVentaActivityRequestCode, Bundle.EMPTY)
    }

    private var user = ""
    private var realm = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // If a point of sale was chosen, the progress bar is shown and a sync starts at once; its
        // finish broadcast reaches syncBroadcastReceiver, which continues the login.
        if (requestCode == getPuntoDeVentaActivityRequestCode && resultCode == Activity.RESULT_OK) {
            binding.progressBar.visibility = View.VISIBLE
            sincro!!.runSyncAdapterOnDemand()
        }
        if (requestCode == getPuntoDeVentaActivityRequestCode && resultCode == Activity.RESULT_CANCELED) {
            // Cancelling re-enables the connect button, which also stops a later sync-finished
            // broadcast from starting the app.
            binding.btnConectarse.isEnabled = true
        }
    }

    /**
     * Stores whether the progress bar was visible and whether the connect button was enabled under
     * the keys "progressBar" and "btnConectarse".
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Guardar el estado del ProgressBar y del Button aquí
        savedInstanceState.putBoolean("progressBar", binding.progressBar.visibility == View.VISIBLE)
        savedInstanceState.putBoolean("btnConectarse", binding.btnConectarse.isEnabled)
    }

    private fun verificarActivacionOSalirMain() : Boolean{
        //Version para usar desde threads sin Looper: todo lo visual pasa por el hilo de UI
        val runa = verificarActivacionOSalir(this)
        Log.d("resutadoDecriptacion", runa.toString())
        //Mensaje sin salida: se muestra en un toast
        if (!runa.salir && runa.imprimirMensaje){
            runOnUiThread { Toast.makeText(this, runa.mensajeDeError, Toast.LENGTH_LONG).show() }
        }
        //Mensaje con salida: se muestra el error y al aceptar se cierra la app
        if (runa.salir && runa.imprimirMensaje){
            runOnUiThread{
                val alertDialogBuilder =
                    AlertDialog.Builder(this)
                alertDialogBuilder.setTitle(R.string.app_name)
                    alertDialogBuilder.setMessage("Mensaje: " + runa.mensajeDeError + ". HardID: " + localPOS.hardwareID + ". HardIDJSON: " + localPOS.hardwareIDjson + ".")
                    alertDialogBuilder.setPositiveButton(
                        "OK",
                        DialogInterface.OnClickListener { dialog, which ->
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                if (runa.salir){
                                    exitProcess(1)
                                }
                            }
                        })
                    val alertDialog = alertDialogBuilder.create()
                    alertDialog.show()
            }
        }
        return !runa.salir
    }

    private fun verificarConToken(){
        try {
            GlobalScope.launch {
                val token = obtenerToken()

                if (token == 200) {
                    val preferences = this@LoginActivity.sharedPref.edit()
                    preferences.putString("user", localPOS.usuario)
                    preferences.putString(
                        "pass",
                        if (binding.checkBoxRememberLogin.isChecked)
                            android.util.Base64.encodeToString(
                                localPOS.password.toByteArray(charset("UTF-8")),
                                android.util.Base64.DEFAULT
                            ) else ""
                    )
                    preferences.commit()

                    runOnUiThread {
                        Toast.makeText(this@LoginActivity, getString(R.string.login_connected), Toast.LENGTH_SHORT).show()
                    }

                    //Crear base de datos local
                    ExpressRoomDatabase.getDatabase(this@LoginActivity, true)
                    //Crear la cuenta de sincronizacion
                    try {
                        sincro = Sincro.getSincro(this@LoginActivity)
                        sincro!!.createSyncAccount(this@LoginActivity)
                        sincro!!.stopSincro()
                    } catch (e: Exception) { Log.e("Error crear 2do plano:", e.message ?: "") }
                    val variable = sincro!!.sincroInicial()
                    if (variable) {
                        if (localPOS.usuario.startsWith("admin@")) {
                            if (verificarActivacionOSalirMain()){
                                runOnUiThread { seleccionarPV() }
                            }
                        } else {
                            runOnUiThread {
                                Toast.makeText(this@LoginActivity, R.string.first_time_synchro, Toast.LENGTH_SHORT).show()
                            }
                            // As for an admin's first login: the licence check, then the first sync, whose end
                            // (SYNC_FINISHED) opens the sales screen.
                            if (verificarActivacionOSalirMain()) sincro!!.runSyncAdapterOnDemand()
                        }
                    } else {
                        sincro!!.setearLocalPOS()
                        sincro!!.setearParametros()
                        if (verificarActivacionOSalirMain()) {
                            runOnUiThread {
                                iniciar()
                            }
                        }
                    }
                } else if (token == 402) {
                    if (existeSerial(this@LoginActivity)){
                        //entramos en modo offline
                        verificarOffline()

                    }else{
                        Log.e("Express-Debug", "Error 402: Empresa con abono vencido");
                        runOnUiThread {
                            val message = "Sistema bloqueado por falta de pago. Por favor regularice su situación para continuar."
                            Toast.makeText(this@LoginActivity, message, Toast.LENGTH_LONG).show()
                            activarUI()
                        }
                    }
                } else if (token == 401) {
                    if (existeSerial(this@LoginActivity)){
                        //entramos en modo offline
                        verificarOffline()
                    }else{
                        runOnUiThread {
                            Toast.makeText(this@LoginActivity, getString(R.string.error_invalid_credentials), Toast.LENGTH_SHORT).show()
                            activarUI()
                        }
                    }
                } else if (token == 999) {
                    runOnUiThread {
                        Toast.makeText(this@LoginActivity, getString(R.string.error_account_not_verified), Toast.LENGTH_SHORT).show()
                        activarUI()
                    }
                } else if (token==429 || token==500) {
                    //ERROR DE CONEXIÓN: Activamos modo offline automáticamente
                    Log.d("Express-Debug", "Error de conexión ($token), intentando login offline")
                    runOnUiThread{
                        Toast.makeText(this@LoginActivity, "Sin conexión a servidor. Verificando credenciales locales...", Toast.LENGTH_SHORT).show()
                    }
                    
                    //Indicamos en preferencias que entramos en modo offline (sólo temporal)
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@LoginActivity)
                    sharedPreferences.edit().putBoolean("modo_offline_temp", true).apply()
                    //Guardamos la hora del login offline
                    sharedPreferences.edit().putLong("offline_login_time", System.currentTimeMillis()).apply()
                    verificarOffline()
                } else {
                    //Error inesperado → activar modo offline como fallback
                    Log.e("Express-Debug", "Error inesperado: $token")
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@LoginActivity)
                    sharedPreferences.edit().putBoolean("modo_offline_temp", true).apply()
                    //Guardamos la hora del login offline
                    sharedPreferences.edit().putLong("offline_login_time", System.currentTimeMillis()).apply()
                    verificarOffline()
                }
            }
        }catch (e: Exception){
            Log.e("Login", e.message ?: "")
            Toast.makeText(this, getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show()
        }
    }

    private fun verificarOffline() {
        GlobalScope.launch() {
            //Verificamos si existe la base de datos local
            if (!doesDatabaseExist(this@LoginActivity, realm)) {
                runOnUiThread {
                    Toast.makeText(
                        this@LoginActivity, getString(R.string.error_no_internet), Toast.LENGTH_SHORT
                    ).show()
                    activarUI()
                }
            } else {
                //Creada la base de datos local
                ExpressRoomDatabase.getDatabase(this@LoginActivity, true)
                //Crear la cuenta de sincronizacion
                sincro = Sincro.getSincro(this@LoginActivity)
                sincro!!.createSyncAccount(this@LoginActivity)
                sincro!!.stopSincro()
                //Buscar en la base de datos local los datos del usuario.
                val roomInstance = ExpressRoomDatabase.getDatabase(this@LoginActivity)!!
                val roomOperadorDAO = roomInstance.operadoresDao()
                val operador = roomOperadorDAO.traerOperador(user)
                val variable = sincro!!.sincroInicial()
                if (variable) {
                    runOnUiThread {
                        Toast.makeText(this@LoginActivity, getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show()
                        activarUI()
                    }
                    return@launch
                }
                //Validamos las credenciales contra el operador local
                if (operador == null || operador.sclave != MD5.getMd5Key(localPOS.password) || operador.bactivo != "T") {
                    runOnUiThread {
                        if (operador != null && operador.bactivo == "F") {
                            Toast.makeText(
                                this@LoginActivity,
                                getString(R.string.error_operator_not_active), Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@LoginActivity,
                                getString(R.string.error_invalid_credentials), Toast.LENGTH_SHORT
                            ).show()
                        }
                        activarUI()
                    }
                } else {
                    try {
                        sincro!!.setearLocalPOS()
                        sincro!!.setearParametros()
                    } catch (e: Exception) {
                        Log.e("LOGIN", e.message ?: "")
                    }
                    //En esta parte ya nos logueamos
                    if (verificarActivacionOSalirMain()){
                        runOnUiThread{ iniciar() }
                    }
                }
            }
        }
    }

    private fun obtenerRAMDisponible() {
        val mi = ActivityManager.MemoryInfo()
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(mi)
        localPOS.memoriaLibre = mi.availMem / 1000
        localPOS.memoriaTotal = mi.totalMem / 1000
    }

    private fun intentoDecryptPass(){
        if (!intentoDecrypt && binding.checkBoxRememberLogin.isChecked) {
            intentoDecrypt = true
            val passwordWEb = sharedPref.getString("pass", "")!!
            if (passwordWEb.isNotEmpty()) {
                //Decodificamos la password guardada
                try {
                    val passwordDecode = decryptActivation(passwordWEb)
                    if (Globales.esSAM4S()) {
                        if (::passwordEditText.isInitialized) {
                            passwordEditText.setText(passwordDecode)
                        }
                    } else {
                        findViewById<EditText>(R.id.edtPassword)?.setText(passwordDecode)
                    }
                    conectarse()
                } catch (e: Exception) {
                    Log.e("LOGIN", "Error al decodificar contraseña: ${e.message}", e)
                    activarUI()
                }
            }
        }
    }

    /*
     * Fills the user and password fields from the saved preferences, but only when Globales.esSAM4S()
     * is true, and starts an automatic connection when both fields end up filled. The user is read as
     * plain text under "user" and the password as Base64 under "pass". The fields, sharedPref and
     * binding must all be set up before the method runs.
     */
    // ====================================
    // MÉTODOS UTILITARIOS ADICIONALES
    // ====================================
    
    /**
     * Carga las credenciales guardadas en los campos de texto para SAM4S
     */
    private fun cargarCredencialesGuardadasSAM4S() {
        if (!Globales.esSAM4S()) return
        
        try {
            // Validación de seguridad: verificar que los campos estén inicializados
            if (!::usuarioEditText.isInitialized || !::passwordEditText.isInitialized) {
                // sharedPref and binding are not checked here; if either is uninitialized, the
                // exception reaches the outer catch.
                Log.e("LOGIN", "Referencias de EditText no inicializadas para SAM4S")
                return
            }
            
            // Cargar usuario guardado (en texto plano)
            val usuarioGuardado = sharedPref.getString("user", "")
            // An absent or empty value leaves whatever the field already shows.
            if (!usuarioGuardado.isNullOrEmpty()) {
                usuarioEditText.setText(usuarioGuardado)
                Log.d("LOGIN", "Usuario cargado: $usuarioGuardado")
            }
            
            // Cargar y decodificar contraseña guardada
            val passwordCodificado = sharedPref.getString("pass", "")
            if (!passwordCodificado.isNullOrEmpty()) {
                try {
                    // Input that is not valid Base64 throws and goes to the inner catch, so the
                    // checkbox stays as it was and no connection is scheduled.
                    val decodedBytes = android.util.Base64.decode(passwordCodificado, android.util.Base64.DEFAULT)
                    val passwordDecodificado = decodedBytes.decodeToString()
                    passwordEditText.setText(passwordDecodificado)
                    binding.checkBoxRememberLogin.isChecked = true
                    
                    Log.d("LOGIN", "Contraseña cargada y decodificada")
                    
                    // Si ambos campos tienen datos y no hay conexión en curso, intentar conexión automática
                    if (usuarioEditText.text.isNotEmpty() && passwordEditText.text.isNotEmpty() && binding.btnConectarse.isEnabled) {
                        // Delay para asegurar que la UI esté lista
                        Handler(Looper.getMainLooper()).postDelayed({
                            binding.animacion.visibility = View.VISIBLE
                            conectarse()
                        }, 500)
                    }
                } catch (e: Exception) {
                    Log.e("LOGIN", "Error al decodificar contraseña guardada: ${e.message}")
                }
            }
        } catch (e: Exception) {
            // Any other failure only logs, so the screen stays usable for manual entry.
            Log.e("LOGIN", "Error al cargar credenciales guardadas: ${e.message}")
        }
    }

    /*
     * Builds the login screen and prepares the device before any sign-in. Window setup runs first,
     * before super.onCreate: SAM4S hardware gets a no-soft-keyboard mode, and a device-owner install
     * (except on Clover) gets lock task, no keyguard and screen-always-on. Saved credentials are then
     * restored into the fields, and the activity either clears them or auto-connects. A username of
     * the form name@serial toggles the serial entry button. On SAM4S, numbered key messages pass
     * through two main-looper handlers before reaching handleKeyPress. The LocalPOS instance carries
     * the admin, full-screen, hardware ID and credential state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the binding exists and before super.onCreate, so it cannot touch any view.
        timerTask()

        binding = ActivityLoginBinding.inflate(layoutInflater)

        // Optimización para SAM4S POS - Reemplazar EditText con NoKeyboardEditText
        val esSAM4S = Globales.esSAM4S()

        // Window and input-method flags are set here, before the content view is attached.
        if (esSAM4S) {
            // Configurar para NO mostrar teclado del sistema

            // Forzar modo sin teclado
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

            PtUtil.init();

            // Reemplazar EditText existentes con NoKeyboardEditText
            Handler(Looper.getMainLooper()).post {
                // The posted block runs only after onCreate returns and setContentView has
                // attached the layout. Focus setup then waits a further 300 ms after the
                // replacement.
                reemplazarEditTextsPorNoKeyboard()

                // Luego configurar el resto
                Handler(Looper.getMainLooper()).postDelayed({
                    configurarElementosFocusablesSAM4S()
                    inicializarFocoSAM4S()
                }, 300)
            }
        } else {
            // Para dispositivos no SAM4S usar EditText normales
            usuarioEditText = binding.edtUsuario
            // Outside SAM4S, the nullable field references point straight at the bound views.
            passwordEditText = binding.edtPassword
        }


        mAdminComponentName =
            AdminReceiver.getComponentName(this)
        mDevicePolicyManager = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // Only a device-owner install that is not on Clover enters kiosk mode. Every other case
        // sets modoAdmin to false, and later steps branch on that flag.
        if (mDevicePolicyManager.isDeviceOwnerApp(packageName) && !Globales.esClover(this)) {
            // this app has been configured as a device owner app
            localPOS.modoAdmin = true

            // The package has to be on the lock-task allowlist before startLockTask, so that it
            // pins the app instead of asking the user.
            mDevicePolicyManager.setLockTaskPackages(mAdminComponentName, arrayOf(packageName))
            startLockTask()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mDevicePolicyManager.setKeyguardDisabled(
                    mAdminComponentName,
                    true
                )
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // AC (1), USB (2) and wireless (4) are ORed to 7 and stored as the string "7", which
            // keeps the screen on for any power source.
            mDevicePolicyManager.setGlobalSetting(
                mAdminComponentName,
                Settings.Global.STAY_ON_WHILE_PLUGGED_IN,
                (BatteryManager.BATTERY_PLUGGED_AC
                        or BatteryManager.BATTERY_PLUGGED_USB
                        or BatteryManager.BATTERY_PLUGGED_WIRELESS).toString()
            )
            window.decorView.systemUiVisibility = flags

            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // This must come before setContentView, which only happens after super.onCreate.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            // this app is not configured as a device owner app and will not be able to use the startLockTask() API.
            localPOS.modoAdmin = false
        }

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        localPOS.pantallaCompleta = sharedPreferences.getBoolean("pantalla_completa", false)
        // Device-owner mode already applied the immersive flags, so the preference is applied only
        // outside it.
        if (localPOS.pantallaCompleta) {
            if (!localPOS.modoAdmin) {
                window.decorView.systemUiVisibility = flags
            }
        }

        super.onCreate(savedInstanceState)
        // The ID is built by taking the MAC address, uppercasing it, removing the colons and
        // wrapping it in P…A, as MainActivity and the licence check do. For example,
        // aa:bb:cc:dd:ee:ff becomes PAABBCCDDEEFFA. If macAddress is null, the !! throws.
        localPOS.hardwareID = "P" + IdentificadorUnico.macAddress!!.uppercase().replace(":","") + "A"

        setContentView(binding.root)
        verificarYCargarLogo()
        configurarTogglePassword()

        binding.animacion.visibility = View.GONE

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        binding.textViewVersionNumber.text = "BelneRel Express v1.7.3.0"

        binding.progressBar.visibility = View.GONE

        val watcherUsuario = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            // The button is shown again on every edit and hidden only when the part after the
            // single '@' is a known serial. "ana@X1" checks "X1", while "a@b@c" splits into three
            // parts and leaves the button visible.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.buttonIngresarCodigo.visibility = View.VISIBLE
                if (s.isNotEmpty()) {
                    val valor: List<String> = s.split('@')
                    if (valor.size == 2) {
                        // verificar serial
                        binding.buttonIngresarCodigo.visibility =
                            if (existeSerial(
                                    this@LoginActivity,
                                    valor[1]
                                )
                            ) View.GONE else View.VISIBLE
                    }
                }
            }
        }
        binding.edtUsuario.addTextChangedListener(watcherUsuario)
        // On SAM4S the user field is replaced by a new view; the same watcher is attached to it.
        Handler(Looper.getMainLooper()).post {
            if (::usuarioEditText.isInitialized && usuarioEditText !== binding.edtUsuario) {
                usuarioEditText.addTextChangedListener(watcherUsuario)
            }
        }

        // Unlike the default preferences read earlier, getPreferences uses a file private to this
        // activity, which holds the user and pass keys.
        sharedPref = getPreferences(Context.MODE_PRIVATE)
        val usuario = sharedPref.getString("user", "")!!
        if (usuario.isNotEmpty()) {
            binding.edtUsuario.setText(sharedPref.getString("user", ""))
        }

        try {
            val p = sharedPref.getString("pass", "")!!
            if (p.isNotEmpty()) {
                // The password is stored as Base64 text. A decoding error is caught below, and the
                // field is then left unfilled.
                val data: ByteArray = Base64.decode(p, Base64.DEFAULT)
                val text = data.decodeToString()
                binding.edtPassword.setText(text)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("PASS", e.message?:"")
        }

        // Usar el usuario y la password de LocalPOS si ambos están definidos
        if (localPOS.usuario.isNotEmpty() && localPOS.password.isNotEmpty()) {
            binding.edtUsuario.setText(localPOS.usuario)
            binding.edtPassword.setText(localPOS.password)
        }

        // Evitar auto-login para SAM4S si se solicita en el intent
        val preventAutoLogin = intent.getBooleanExtra("prevent_auto_login_sam4s", false)

        // Credentials are restored in order from preferences, then LocalPOS, and finally cleared
        // here when the intent asks for that. In that case auto-login never runs.
        if (preventAutoLogin) {
            // Evitar cualquier inicio automático de sesión
            binding.edtUsuario.setText("")
            binding.edtPassword.setText("")
            binding.checkBoxRememberLogin.isChecked = false

            // Limpiar variables globales
            localPOS.usuario = ""
            localPOS.password = ""

            // SAM4S específico - limpiar también los campos universales
            if (Globales.esSAM4S() && ::usuarioEditText.isInitialized && ::passwordEditText.isInitialized) {
                usuarioEditText?.setText("")
                passwordEditText?.setText("")
            }

            // Limpiar SharedPreferences para evitar auto-login posterior
            val sharedPref = sharedPref
            val editor = sharedPref.edit()
            editor.putString("user", "")
            editor.putString("pass", "")
            // commit writes synchronously, so the emptied keys are saved before the activity goes
            // on.
            editor.commit()
        } else {
            // Comportamiento normal - auto-login si hay credenciales guardadas
            if (binding.edtPassword.text.isNotEmpty()) {
                // Auto-login fires only when a password was restored, and it checks the bound
                // field, not passwordEditText.
                binding.checkBoxRememberLogin.isChecked = true
                binding.animacion.visibility = View.VISIBLE
                conectarse()
            }
        }
        binding.buttonIngresarCodigo.setOnClickListener {
            val intent = Intent(this, Serial::class.java)
            startActivityForResult(intent, 1)
        }

        // On recreation, the progress bar and connect button go back to their saved state. This
        // overrides the GONE set a few steps above.
        if (savedInstanceState != null) {
            binding.progressBar.visibility =
                if (savedInstanceState.getBoolean("progressBar")) View.VISIBLE else View.GONE
            binding.btnConectarse.isEnabled = savedInstanceState.getBoolean("btnConectarse")
        }

        binding.btnConectarse.setOnClickListener {
            conectarse()
        }
        // Battery and connectivity receivers are registered only in device-owner mode. Otherwise
        // the status area is hidden.
        if (localPOS.modoAdmin) {
            registrarBatteryReceiver()
            registrarInternetReceiver()
            receptoresRegistrados = true
        } else {
            ocultarEstado()
        }

        // Obtener RAM disponible
        obtenerRAMDisponible()

        // Ocultar el teclado virtual al cargar la actividad
        hideKeyboard()

        // The handler is created on the main looper. Its messages can only be handled after
        // onCreate finishes, and by then handlerKeyOff, declared below, is already assigned.
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1) {
                    if (Globales.esSAM4S()) {
                        // Only key codes 1 to 48 are forwarded. Any other arg1, or a non-SAM4S
                        // device, drops the message.
                        if (msg.arg1 >= 1 && msg.arg1 < 49) {
                            var mensage = handlerKeyOff.obtainMessage(1, msg.arg1, 0)
                            handlerKeyOff.sendMessageDelayed(mensage, 50)
                        }
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1) {
                    if (Globales.esSAM4S()) {
                        if (msg.arg1 >= 1 && msg.arg1 < 49) {
                            // The code is zero-padded to two digits, so 7 reaches handleKeyPress
                            // as "07" and 12 as "12".
                            val key = String.format("%02d", msg.arg1)
                            handleKeyPress(key)
                        }
                    }
                }
            }
        }

        // Initialize QWERTY keyboard if SAM4S
        if (Globales.esSAM4S()) {
            // QWERTY mode starts on with caps lock off, so only the QWERTY card is shown before
            // the icon is refreshed.
            qwertyKeyboardEnabled = true
            capsLockEnabled = false

            // Force update icons
            binding.statusIconsInclude.cardQwerty.visibility = View.VISIBLE
            binding.statusIconsInclude.card123.visibility = View.GONE
            binding.statusIconsInclude.cardCapsLock.visibility = View.GONE

            updateQwertyKeyboardIcon()
            configurarTamanoIconosSAM4S()
        }
    }

    /*
     * Drives a login screen whose input arrives as two-digit key-code strings, such as "44" or "09".
     * Each code enters through handleKeyPress. That method first offers the code to
     * VirtualKeyboardDialog. If the dialog does not take it, the method uses the qwertyKeyboardEnabled
     * flag to map the code to a character, a digit, a navigation step or an action. The flags
     * qwertyKeyboardEnabled and capsLockEnabled are shared state: key presses flip them, and later
     * presses read them. The logo and password-toggle helpers catch and log their own exceptions, so a
     * view that fails to set up does not stop the screen.
     */
    /**
     * The annotation silences deprecation warnings for the whole class, which covers the onBackPressed
     * call that numeric mode uses for key 23.
     */
    // Método para verificar y cargar el logo
    private fun verificarYCargarLogo() {
        // Both image views get the same drawable, so they always show the same logo or the same
        // fallback icon together.
        try {
            // Intentar cargar el logo paso a paso
            val logoDrawable = ContextCompat.getDrawable(this, R.drawable.ic_belnerel_express_dark)
            
            // ContextCompat.getDrawable can return null. In that case the built-in Android info
            // icon is shown instead of leaving the views empty.
            if (logoDrawable != null) {
                binding.imageView2.setImageDrawable(logoDrawable)
                binding.imageView.setImageDrawable(logoDrawable)
                Log.d("Logo", "Logo cargado exitosamente")
            } else {
                Log.e("Logo", "No se pudo cargar el drawable ic_belnerel_express_dark")
                // Usar un icono de fallback del sistema
                binding.imageView2.setImageResource(android.R.drawable.ic_menu_info_details)
                binding.imageView.setImageResource(android.R.drawable.ic_menu_info_details)
            }
            
            // Mantener visible regardless
            binding.imageView2.visibility = View.VISIBLE
            binding.imageView.visibility = View.VISIBLE
            
        } catch (e: Exception) {
            // If getDrawable or a setter throws, visibility stays as the layout set it, and only
            // the images are replaced here.
            Log.e("Logo", "Error al cargar logo: ${e.message}", e)
            // Usar icono de fallback en caso de error
            try {
                // The nested try means a second failure is only logged and never reaches the
                // caller.
                binding.imageView2.setImageResource(android.R.drawable.ic_menu_info_details)
                binding.imageView.setImageResource(android.R.drawable.ic_menu_info_details)
            } catch (fallbackError: Exception) {
                Log.e("Logo", "Error incluso con fallback: ${fallbackError.message}")
            }
        }
    }

    // Método para configurar el toggle de contraseña
    private fun configurarTogglePassword() {
        try {
            // This must run before any click can reach togglePasswordVisibility, because that
            // method reads ivTogglePassword unguarded.
            ivTogglePassword = findViewById(R.id.ivTogglePassword)
            
            ivTogglePassword.setOnClickListener {
                togglePasswordVisibility()
            }
            
            // Forzar visibilidad y efectos para SAM4S
            if (Globales.esSAM4S()) {
                // Pequeño delay antes de ajustar la vista
                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                    // The runnable runs 300 ms later, after the enclosing try has already
                    // returned, so it needs its own catch to keep an exception off the main
                    // thread.
                    try {
                        // The view is looked up again rather than reusing ivTogglePassword.
                        // findViewById returns null when no view with that id is attached, which
                        // is why the null check is there.
                        val toggleView = findViewById<ImageView>(R.id.ivTogglePassword)
                        if (toggleView != null) {
                            // Forzar visibilidad
                            toggleView.visibility = View.VISIBLE
                            toggleView.alpha = 1.0f
                            
                            // Traer la vista al frente
                            toggleView.bringToFront()
                            
                            // Forzar redraw del parent
                            (toggleView.parent as? ViewGroup)?.requestLayout()
                            
                            // Configurar focus visual
                            configurarFocusVisualSAM4S()
                            
                            Log.d("PasswordToggle", "Toggle configurado para SAM4S - Visible: ${toggleView.visibility}")
                        } else {
                            Log.e("PasswordToggle", "Toggle no encontrado en SAM4S")
                        }
                    } catch (e: Exception) {
                        Log.e("PasswordToggle", "Error configurando toggle SAM4S: ${e.message}")
                    }
                }, 300) // 300ms de delay
            }
            
            Log.d("PasswordToggle", "Toggle de contraseña configurado exitosamente")
            
        } catch (e: Exception) {
            Log.e("PasswordToggle", "Error al configurar toggle de contraseña: ${e.message}", e)
        }
    }

    // Método para alternar visibilidad de contraseña
    private fun togglePasswordVisibility() {
        try {
            // When Globales.esSAM4S() is true, the field comes from passwordEditText if it has
            // been set, or else from a lookup by id that may return null. Otherwise
            // binding.edtPassword is used.
            val passwordField = if (Globales.esSAM4S()) {
                // Para SAM4S, usar el campo guardado o buscarlo por id
                if (::passwordEditText.isInitialized) passwordEditText else findViewById<EditText>(R.id.edtPassword)
            } else {
                binding.edtPassword
            }
            
            // Only the lookup branch can produce null. In that case nothing changes, so
            // isPasswordVisible stays in step with the field.
            if (passwordField != null) {
                // Example: with isPasswordVisible false, a click applies
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, shows ic_visibility and sets the flag to
                // true. The next click reverses all three.
                if (isPasswordVisible) {
                    // Ocultar contraseña
                    passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ivTogglePassword.setImageResource(R.drawable.ic_visibility_off)
                    isPasswordVisible = false
                } else {
                    // Mostrar contraseña
                    passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ivTogglePassword.setImageResource(R.drawable.ic_visibility)
                    isPasswordVisible = true
                }
                
                // Mantener el cursor al final del texto después del cambio
                passwordField.setSelection(passwordField.text.length)
                
                // Remover focus y volver a dar focus
                passwordField.clearFocus()
                passwordField.requestFocus()
                
                Log.d("PasswordToggle", "Visibilidad de contraseña cambiada a: $isPasswordVisible")
            } else {
                Log.e("PasswordToggle", "passwordField es null")
            }
        } catch (e: Exception) {
            Log.e("PasswordToggle", "Error al cambiar visibilidad de contraseña: ${e.message}", e)
        }
    }

    // Función para manejar eventos de teclas personalizadas
    private fun handleKeyPress(keyVal: String) {
        // The checks below run in order and each one returns early. So key 43, key 23 while a
        // dialog is active, and key 09 on a NoKeyboardEditText never reach the mode tables.
        Log.d("LoginActivity", "Tecla presionada: $keyVal, Modo QWERTY: $qwertyKeyboardEnabled, Mayúsculas: $capsLockEnabled")
        
        // Si hay un VirtualKeyboardDialog activo, delegar TODA navegación y selección
        // a VirtualKeyboardDialog. Esto evita que LoginActivity intercepte teclas (como 09/Select)
        // que deben abrir/confirmar en el teclado frontal.
        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
            Log.d("LoginActivity", "Tecla $keyVal consumida por VirtualKeyboardDialog")
            return
        }

        // Tecla 43: alternar teclado virtual
        if (keyVal == "43") {
            toggleVirtualKeyboard()
            return
        }

        // Tecla 23 (ESC) cierra el teclado virtual si está activo
        if (keyVal == "23" && VirtualKeyboardDialog.isActive()) {
            // When no dialog is active, key 23 falls through to the mode tables. Numeric mode
            // treats it as back navigation. The QWERTY table has no entry for it, so it does
            // nothing there.
            VirtualKeyboardDialog.dismissActive()
            Log.d("LoginActivity", "Teclado virtual cerrado con tecla ESC")
            return
        }

        // Tecla 09 para SELECT/ABRIR TECLADO VIRTUAL
        if (keyVal == "09") {
            // If the focused view is not a NoKeyboardEditText, key 09 falls through, and both mode
            // tables send it to executeCardAction.
            val focused = currentFocus
            if (focused is NoKeyboardEditText) {
                showVirtualKeyboardForEditText(focused)
                return
            }
        }

        // Each code means something different in each table. Example: 38 adds "v", or "V" with
        // caps lock on, in QWERTY mode, but calls clickPopupNumerico("1") in numeric mode. Key 44
        // adds "x" or "X" in QWERTY mode and matches nothing in numeric mode. Codes that are not
        // listed in the active table are dropped without notice.
        if (qwertyKeyboardEnabled) {
            when (keyVal) {
                "44" -> agregarQWERTY(if (capsLockEnabled) "X" else "x")
                "47" -> agregarQWERTY(if (capsLockEnabled) "Z" else "z")
                "41" -> agregarQWERTY(if (capsLockEnabled) "F" else "f")
                "45" -> agregarQWERTY(if (capsLockEnabled) "S" else "s")
                "40" -> agregarQWERTY(if (capsLockEnabled) "N" else "n")
                "39" -> agregarQWERTY(if (capsLockEnabled) "B" else "b")
                "42" -> agregarQWERTY(if (capsLockEnabled) "G" else "g")
                "48" -> agregarQWERTY(if (capsLockEnabled) "W" else "w")
                "33" -> agregarQWERTY(if (capsLockEnabled) "Y" else "y")
                "46" -> backspaceQWERTY() // Borrar
                "17" -> agregarQWERTY(if (capsLockEnabled) "C" else "c")
                "34" -> agregarQWERTY(if (capsLockEnabled) "T" else "t")
                "11" -> agregarQWERTY(if (capsLockEnabled) "A" else "a")
                "35" -> agregarQWERTY(".")
                "38" -> agregarQWERTY(if (capsLockEnabled) "V" else "v")
                "27" -> agregarQWERTY(if (capsLockEnabled) "M" else "m")
                "32" -> agregarQWERTY(if (capsLockEnabled) "R" else "r")
                "29" -> { // CAPS LOCK
                    // The new case applies from the next letter key on. Characters already entered
                    // keep their case.
                    capsLockEnabled = !capsLockEnabled
                    updateCapsLockIcon()
                    Toast.makeText(this, "Mayúsculas ${if (capsLockEnabled) "activadas" else "desactivadas"}", Toast.LENGTH_SHORT).show()
                    Log.d("LoginActivity", "Modo mayúsculas cambiado a: $capsLockEnabled")
                }
                "20" -> agregarQWERTY(if (capsLockEnabled) "K" else "k")
                "12" -> agregarQWERTY(if (capsLockEnabled) "Q" else "q")
                "18" -> agregarQWERTY(if (capsLockEnabled) "D" else "d")
                "07" -> agregarQWERTY("@")
                "13" -> agregarQWERTY(if (capsLockEnabled) "E" else "e")
                "02" -> agregarQWERTY(if (capsLockEnabled) "P" else "p")
                "03" -> agregarQWERTY(if (capsLockEnabled) "O" else "o")
                "30" -> {
                    // The very next key press is read with the numeric table. capsLockEnabled is
                    // left as it is.
                    qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                    updateQwertyKeyboardIcon()
                    Toast.makeText(this, "Teclado QWERTY ${if (qwertyKeyboardEnabled) "activado" else "desactivado"}", Toast.LENGTH_SHORT).show()
                }
                "25" -> agregarQWERTY(if (capsLockEnabled) "U" else "u")
                "19" -> agregarQWERTY(if (capsLockEnabled) "I" else "i")
                "31" -> agregarQWERTY(if (capsLockEnabled) "H" else "h")
                "26" -> agregarQWERTY(if (capsLockEnabled) "J" else "j")
                "15" -> agregarQWERTY(" ") // Espacio
                "04" -> agregarQWERTY(if (capsLockEnabled) "L" else "l")
                "14" -> agregarQWERTY("-") // Guión

                "24" -> tabToNextView() // Tab
                "06" -> itemDerecha()
                "28" -> itemIzquierda()
                "21" -> itemArriba2() // Subir
                "22" -> itemAbajo2()  // Bajar
                "09" -> {
                    // In QWERTY mode, 09 reaches this branch only when the focused view is not a
                    // NoKeyboardEditText.
                    executeCardAction()
                }
            }
        } else {
            // Navegación entre campos y acciones en modo numérico
            when (keyVal) {
                "07" -> agregarQWERTY("@")
                "21" -> itemArriba2()
                "22" -> itemAbajo2()
                "06" -> itemDerecha()
                "28" -> itemIzquierda()
                "23" -> onBackPressed()         // ESC: salir
                "24" -> tabToNextView()         // Tab
                "46" -> borrarUltimoCaracter()  // Borra último caracter
                "30" -> {
                    // Activar/desactivar modo QWERTY - también desde modo numérico
                    qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                    // Key 30 toggles the mode from both tables, so the user can always switch back
                    // and forth.
                    updateQwertyKeyboardIcon()
                    Toast.makeText(this, "Teclado QWERTY ${if (qwertyKeyboardEnabled) "activado" else "desactivado"}", Toast.LENGTH_SHORT).show()
                    Log.d("LoginActivity", "Modo QWERTY cambiado a: $qwertyKeyboardEnabled")
                }
                "09" -> executeCardAction()

                // Números en modo numérico
                "38" -> clickPopupNumerico("1")
                "39" -> clickPopupNumerico("2")
                "40" -> clickPopupNumerico("3")
                "41" -> clickPopupNumerico("4")
                "42" -> clickPopupNumerico("5")
                "31" -> clickPopupNumerico("6")
                "32" -> clickPopupNumerico("7")
                "34" -> clickPopupNumerico("8")
                "33" -> clickPopupNumerico("9")
                "37" -> clickPopupNumerico("0")
                "36" -> clickPopupNumerico("00")
                "35" -> agregarQWERTY(".")
            }
        }
    }

    /*
     * Login screen logic for a device that Globales.esSAM4S() identifies, where input comes from
     * hardware keys and on-screen popups rather than touch. Status-icon, sizing and focus-colouring
     * helpers each return immediately unless that check is true, so on other devices they change
     * nothing. The text-editing helpers write into whichever EditText currently holds focus and
     * replace any selection. The navigation helpers move focus by a fixed upward cycle or by tree
     * order. All view access goes through the binding, with a findViewById fallback for the two text
     * fields.
     */
    // === MÉTODOS PARA CAPS LOCK ===
    // Actualiza la visibilidad del indicador Caps Lock en SAM4S
    private fun updateCapsLockIcon() {
        // On other devices the caps-lock card keeps whatever visibility it already had.
        if (!Globales.esSAM4S()) return
        binding.statusIconsInclude.cardCapsLock.visibility =
            if (capsLockEnabled) android.view.View.VISIBLE else android.view.View.INVISIBLE
    }

    // Alterna la visibilidad de los iconos QWERTY y 123 en SAM4S
    private fun updateQwertyKeyboardIcon() {
        if (!Globales.esSAM4S()) return
        binding.statusIconsInclude.cardQwerty.visibility =
            if (qwertyKeyboardEnabled) android.view.View.VISIBLE else android.view.View.INVISIBLE
        // The 123 card always takes the opposite visibility of the QWERTY card, so exactly one of
        // the two is visible.
        binding.statusIconsInclude.card123.visibility =
            if (qwertyKeyboardEnabled) android.view.View.INVISIBLE else android.view.View.VISIBLE
    }

    // === MÉTODO PARA AJUSTAR TAMAÑO DE ICONOS EN SAM4S ===
    private fun configurarTamanoIconosSAM4S() {
        if (!Globales.esSAM4S()) return
        try {
            // The dp value is scaled by screen density and truncated; at density 2.0 the result is
            // 120 px, and at 1.5 it is 90 px.
            val iconSize100x100 = (60 * resources.displayMetrics.density).toInt()
            binding.statusIconsInclude.cardQwerty.layoutParams?.apply {
                width = iconSize100x100
                height = iconSize100x100
                // The modified params are assigned back to the view so that it lays itself out
                // again with the new size.
                binding.statusIconsInclude.cardQwerty.layoutParams = this
            }
            binding.statusIconsInclude.card123.layoutParams?.apply {
                width = iconSize100x100
                height = iconSize100x100
                binding.statusIconsInclude.card123.layoutParams = this
            }
            // The caps-lock card gets a smaller square; at density 1.5, 48 dp truncates to 72 px.
            val iconSize50x50 = (48 * resources.displayMetrics.density).toInt()
            binding.statusIconsInclude.cardCapsLock.layoutParams?.apply {
                width = iconSize50x50
                height = iconSize50x50
                binding.statusIconsInclude.cardCapsLock.layoutParams = this
            }
            Log.d("SAM4S", "Iconos redimensionados a 48dp para SAM4S")
        } catch (e: Exception) {
            Log.e("SAM4S", "Error al configurar tamaño de iconos: ${e.message}")
        }
    }

    // === MÉTODO PARA CONFIGURAR EFECTOS DE FOCO VISUAL EN SAM4S ===
    private fun configurarFocusVisualSAM4S() {
        if (!Globales.esSAM4S()) return
        try {
            // Both colours are resolved once, and each focus listener below keeps using them.
            val colorNaranja = ContextCompat.getColor(this, android.R.color.holo_orange_dark)
            val colorGrisClaro = ContextCompat.getColor(this, android.R.color.darker_gray)

            // --- Ojo (toggle password) ---
            val toggleView = findViewById<ImageView>(R.id.ivTogglePassword)
            toggleView?.let { toggle ->
                originalToggleColor = toggle.imageTintList
                // Color explícito para el estado sin foco
                val colorNormal = ContextCompat.getColor(this, android.R.color.tertiary_text_dark)
                // The fallback tint is applied straight away, so the icon looks the same before
                // and after its first loss of focus.
                if (originalToggleColor == null) {
                    originalToggleColor = android.content.res.ColorStateList.valueOf(colorNormal)
                    toggle.imageTintList = originalToggleColor
                }
                val tamanoCuadrado = (48 * resources.displayMetrics.density).toInt()
                toggle.layoutParams?.apply {
                    // The width is recorded before it is overwritten; a width of MATCH_PARENT or
                    // WRAP_CONTENT is stored as its negative constant.
                    originalToggleSize = width
                    width = tamanoCuadrado
                    height = tamanoCuadrado
                    toggle.layoutParams = this
                }
                // On blur the icon returns to colorNormal, not to the saved originalToggleColor. A
                // view holds only one focus listener, so this replaces any listener that was set
                // earlier.
                toggle.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        toggle.imageTintList = android.content.res.ColorStateList.valueOf(colorNaranja)
                        Log.d("Focus", "Toggle password con foco - color naranja")
                    } else {
                        toggle.imageTintList = android.content.res.ColorStateList.valueOf(colorNormal)
                        Log.d("Focus", "Toggle password sin foco - color gris oscuro")
                    }
                }
            }

            // --- Checkbox ---
            val checkbox = binding.checkBoxRememberLogin
            originalCheckboxColor = checkbox.buttonTintList
            // The text colour is read once, before the listener exists, so losing focus restores
            // the colour the checkbox had at setup time.
            val originalTextColor = checkbox.currentTextColor
            checkbox.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    checkbox.buttonTintList = android.content.res.ColorStateList.valueOf(colorNaranja)
                    checkbox.setTextColor(colorNaranja)
                    Log.d("Focus", "Checkbox con foco - color naranja")
                } else {
                    checkbox.buttonTintList = originalCheckboxColor
                    checkbox.setTextColor(originalTextColor)
                    Log.d("Focus", "Checkbox sin foco - colores originales")
                }
            }

            // --- Botón Conectar ---
            val botonConectar = binding.btnConectarse
            originalButtonColor = botonConectar.backgroundTintList
            // The button turns grey at setup and returns to grey on every blur; the saved
            // originalButtonColor is not reapplied here.
            botonConectar.backgroundTintList = android.content.res.ColorStateList.valueOf(colorGrisClaro)
            botonConectar.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    botonConectar.backgroundTintList = android.content.res.ColorStateList.valueOf(colorNaranja)
                    Log.d("Focus", "Botón conectar con foco - color naranja")
                } else {
                    botonConectar.backgroundTintList = android.content.res.ColorStateList.valueOf(colorGrisClaro)
                    Log.d("Focus", "Botón conectar sin foco - color gris")
                }
            }

            // --- Botón "Tengo un código" ---
            val botonCodigo = binding.buttonIngresarCodigo
            // Stored in a field rather than a local, so the blur branch restores the colour that
            // was read when this method ran.
            originalCodeButtonTextColor = botonCodigo.currentTextColor
            botonCodigo.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    botonCodigo.setTextColor(colorNaranja)
                    Log.d("Focus", "Botón 'Tengo un código' con foco - color naranja")
                } else {
                    botonCodigo.setTextColor(originalCodeButtonTextColor)
                    Log.d("Focus", "Botón 'Tengo un código' sin foco - color original")
                }
            }

            Log.d("SAM4S", "Configuración de foco visual completada")
        } catch (e: Exception) {
            Log.e("SAM4S", "Error al configurar foco visual: ${e.message}")
        }
    }

    // === MÉTODOS QWERTY Y NAVEGACIÓN ===
    // Agrega un caracter al campo de texto que tenga el foco
    private fun agregarQWERTY(letra: String) {
        try {
            // The result is null when nothing has focus or the focused view is not an EditText,
            // and then the run block only logs.
            val editText = currentFocus as? EditText
            editText?.let { textField ->
                val start = textField.selectionStart
                val end = textField.selectionEnd
                val text = textField.text

                // Any selection is overwritten. For example, "abc" with "bc" selected becomes "ax"
                // after typing "x", while a bare cursor after "a" gives "axbc".
                if (start != end) {
                    // Si hay texto seleccionado, reemplazarlo
                    text.replace(start, end, letra)
                } else {
                    // Insertar caracter en la posición actual del cursor
                    text.insert(start, letra)
                }

                Log.d("LoginActivity", "Carácter QWERTY agregado: $letra")
            } ?: run {
                Log.d("LoginActivity", "No hay campo de texto con foco para agregar caracteres")
            }
        } catch (e: Exception) {
            Log.e("LoginActivity", "Error en agregarQWERTY: ${e.message}")
        }
    }

    // Borra un caracter del campo de texto que tenga el foco
    private fun backspaceQWERTY() {
        try {
            val editText = currentFocus as? EditText
            editText?.let { textField ->
                val start = textField.selectionStart
                val end = textField.selectionEnd
                val text = textField.text

                // A selection is deleted as a whole; otherwise one character before the cursor
                // goes. For example, "abc" with the cursor at 2 becomes "ac", and with the cursor
                // at 0 nothing changes.
                if (start != end) {
                    // Si hay texto seleccionado, eliminarlo
                    text.replace(start, end, "")
                } else if (start > 0) {
                    // Eliminar caracter anterior al cursor
                    text.replace(start - 1, start, "")
                }

                Log.d("LoginActivity", "Backspace ejecutado en campo de texto")
            } ?: run {
                Log.d("LoginActivity", "No hay campo de texto con foco para ejecutar backspace")
            }
        } catch (e: Exception) {
            Log.e("LoginActivity", "Error en backspaceQWERTY: ${e.message}")
        }
    }

    // Mueve el foco al siguiente elemento
    private fun tabToNextView() {
        try {
            val currentView = currentFocus
            if (currentView != null) {
                // Intentar usar nextFocusForwardId si está definido
                val nextId = currentView.nextFocusForwardId
                // An explicit forward target declared on the current view takes priority over tree
                // order.
                if (nextId != View.NO_ID) {
                    val nextView = findViewById<View>(nextId)
                    // A target that is missing or not focusable falls through to the tree-order
                    // search instead of returning.
                    if (nextView != null && nextView.isFocusable) {
                        nextView.requestFocus()
                        Log.d("LoginActivity", "Tab: Navegado al siguiente elemento usando nextFocusForwardId")
                        return
                    }
                }

                // Si no hay nextFocusForwardId, usar focusable por defecto
                val rootView = window.decorView.rootView
                val focusables = ArrayList<View>()
                // Views matched here form the head of the list; all other focusable views are
                // appended after them.
                rootView.findViewsWithText(focusables, null, View.FIND_VIEWS_WITH_TEXT)

                // Recorrer todas las vistas del árbol
                val allViews = ArrayList<View>()
                findAllViews(rootView, allViews)

                // Filtrar elementos focusables
                val focusableViews = allViews.filter { it.isFocusable && !focusables.contains(it) }
                focusables.addAll(focusableViews)

                if (focusables.isNotEmpty()) {
                    val currentIndex = focusables.indexOf(currentView)
                    // If the current view is last, or is not in the list at all, focus wraps to
                    // the first entry.
                    if (currentIndex != -1 && currentIndex < focusables.size - 1) {
                        focusables[currentIndex + 1].requestFocus()
                        Log.d("LoginActivity", "Tab: Navegado al siguiente elemento en la lista de focusables")
                    } else {
                        // Si no hay siguiente, volver al primero
                        focusables.firstOrNull()?.requestFocus()
                        Log.d("LoginActivity", "Tab: Volviendo al primer elemento focusable")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("LoginActivity", "Error en tabToNextView: ${e.message}")
        }
    }

    // Método auxiliar para reunir todas las vistas del árbol
    private fun findAllViews(view: View, result: ArrayList<View>) {
        // The parent is added before its children, so the list is a depth-first pre-order walk of
        // the tree that tabToNextView uses as its focus order.
        result.add(view)
        if (view is ViewGroup) {
            val viewGroup = view as ViewGroup
            var i = 0
            while (i < viewGroup.childCount) {
                findAllViews(viewGroup.getChildAt(i), result)
                i++
            }
        }
    }
    // === FIN MÉTODOS QWERTY Y NAVEGACIÓN ===

    // Métodos que consumen los botones del popup SAM4S
    private fun borrarUltimoCaracter() {
        if (!Globales.esSAM4S()) return
        val focusedView = currentFocus
        // The smart cast lets the focused view be edited directly. A non-EditText focus, or none
        // at all, does nothing and gives no haptic tap.
        if (focusedView is EditText) {
            val editText = focusedView
            val textIzq = editText.text
            val start = editText.selectionStart
            val end = editText.selectionEnd
            // Same deletion rule as backspaceQWERTY, but without a try block, and it ends with a
            // keyboard-tap vibration.
            if (start != end) {
                textIzq.replace(start, end, "")
            } else if (start > 0) {
                textIzq.replace(start - 1, start, "")
            }
            editText.performHapticFeedback(android.view.HapticFeedbackConstants.KEYBOARD_TAP)
        }
    }

    /**
     * Inserts num at the cursor of the focused EditText, replacing any selection, using the same
     * rule as agregarQWERTY. This only happens on the SAM4S check path.
     */
    private fun clickPopupNumerico(num: String) {
        if (!Globales.esSAM4S()) return
        val focusedView = currentFocus
        if (focusedView is EditText) {
            val editText = focusedView
            val start = editText.selectionStart
            val end = editText.selectionEnd
            val textIzq = editText.text
            if (start != end) {
                textIzq.replace(start, end, num)
            } else {
                textIzq.insert(start, num)
            }
        }
    }

    // Navegación hacia arriba entre los elementos del login en SAM4S
    private fun itemArriba2() {
        if (!Globales.esSAM4S()) return
        try {
            // The local shadows the activity property, so every branch below compares against the
            // same view read once.
            val currentFocus = currentFocus
            // The match is made by both reference and id, so the branch still works when the field
            // was reached through findViewById rather than the lateinit field.
            if (currentFocus == passwordEditText || currentFocus?.id == R.id.edtPassword) {
                if (::usuarioEditText.isInitialized) {
                    usuarioEditText.requestFocus()
                } else {
                    findViewById<EditText>(R.id.edtUsuario)?.requestFocus()
                }
                Log.d("Navegacion", "Arriba: Contraseña → Usuario")
            } else if (currentFocus?.id == R.id.ivTogglePassword) {
                if (::passwordEditText.isInitialized) {
                    passwordEditText.requestFocus()
                } else {
                    findViewById<EditText>(R.id.edtPassword)?.requestFocus()
                }
                Log.d("Navegacion", "Arriba: Ojo → Contraseña")
            } else if (currentFocus?.id == R.id.checkBoxRememberLogin) {
                val toggle = findViewById<ImageView>(R.id.ivTogglePassword)
                toggle?.requestFocus()
                Log.d("Navegacion", "Arriba: Recordar → Ojo")
            } else if (currentFocus?.id == R.id.btnConectarse) {
                binding.checkBoxRememberLogin.requestFocus()
                Log.d("Navegacion", "Arriba: Conectar → Recordar")
            } else if (currentFocus?.id == R.id.buttonIngresarCodigo) {
                binding.btnConectarse.requestFocus()
                Log.d("Navegacion", "Arriba: Código → Conectar")
            } else if (currentFocus == usuarioEditText || currentFocus?.id == R.id.edtUsuario) {
                // Moving up from Usuario wraps to the bottom of the cycle, which is Código when
                // that button is visible and Conectar when it is not. The full upward order is
                // Usuario, Código, Conectar, Recordar, Ojo, Contraseña and back to Usuario.
                if (binding.buttonIngresarCodigo.visibility == android.view.View.VISIBLE) {
                    binding.buttonIngresarCodigo.requestFocus()
                } else {
                    binding.btnConectarse.requestFocus()
                }
                Log.d("Navegacion", "Arriba: Usuario → Código/Conectar (ciclo)")
            } else {
                // Any view outside the cycle, or no focus at all, sends focus back to Usuario.
                Log.d("Navegacion", "Arriba: Elemento no reconocido, volviendo a Usuario")
                if (::usuarioEditText.isInitialized) {
                    usuarioEditText.requestFocus()
                } else {
                    findViewById<EditText>(R.id.edtUsuario)?.requestFocus()
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while comparing views or requesting focus is logged here, and
            // focus then stays where it was.
            Log.e("Navegacion", "Error en itemArriba2: ${e.message}")
        }
    }

    /*
     * Moves focus between the login controls with the SAM4S hardware keys, and validates and submits
     * the login. The arrow methods read currentFocus and step through a fixed cycle: user, password,
     * eye toggle, remember checkbox, connect, code button (only when visible), then back to user. Left
     * and right handle only the password/eye pair themselves and pass every other case to the vertical
     * methods. configurarElementosFocusablesSAM4S makes the non-text controls focusable so that this
     * cycle can reach them. executeCardAction turns the confirm key into a toggle, an advance or a
     * call to conectarse. conectarse hides the form through desactivarUI, checks the user@realm text
     * and the password, and then either starts online or offline verification or shows a toast and
     * restores the form through activarUI.
     */
    // Keyboard and focus navigation handlers for SAM4S devices, the focusable setup, the card action,
    // and the logic that enables, disables and connects the login UI.
    // Members used here but declared elsewhere in the class:
    //   private fun verificarConToken()
    //   private fun verificarOffline()
    //   private fun itemArriba2()
    //   fun hideKeyboard()
    // ====================================================================================
    // MÉTODOS DE NAVEGACIÓN SAM4S
    // ====================================================================================

    /**
     * Navega hacia abajo (tecla abajo SAM4S) - CICLICA
     */
    private fun itemAbajo2() {
        // Solo ejecutar en SAM4S
        if (!Globales.esSAM4S()) {
            // Every navigation and setup method in this class returns at once with no effect on
            // terminals that are not SAM4S.
            return
        }

        try {
            // Focus is matched both by instance and by view id, so the match holds whether focus
            // went through the field or through a view found by id.
            val focusActual = currentFocus

            // Comprobamos si el enfoque actual es el campo de usuario o no.
            if (focusActual == usuarioEditText || focusActual?.id == R.id.edtUsuario) {
                // Si el enfoque actual es el campo de usuario, lo movemos a la contraseña.
                if (this::passwordEditText.isInitialized) {
                    passwordEditText.requestFocus()
                } else {
                    findViewById<EditText>(R.id.edtPassword)?.requestFocus()
                }
                Log.d("Navegacion", "Abajo: Usuario \u2192 Contrase\u00f1a")
            } else if (focusActual == passwordEditText || focusActual?.id == R.id.edtPassword) {
                // Si el enfoque actual es el campo de la contraseña, lo movemos al botón ojo.
                findViewById<ImageView>(R.id.ivTogglePassword)?.requestFocus()
                Log.d("Navegacion", "Abajo: Contrase\u00f1a \u2192 Ojo")
            } else if (focusActual?.id == R.id.ivTogglePassword) {
                // Si el enfoque actual es el botón ojo, lo movemos al recordar.
                binding.checkBoxRememberLogin.requestFocus()
                Log.d("Navegacion", "Abajo: Ojo \u2192 Recordar")
            } else if (focusActual?.id == R.id.checkBoxRememberLogin) {
                // Si el enfoque actual es el botón recordar, lo movemos al de conectarse.
                binding.btnConectarse.requestFocus()
                Log.d("Navegacion", "Abajo: Recordar \u2192 Conectar")
            } else if (focusActual?.id == R.id.btnConectarse) {
                // Si el enfoque actual es el botón de conectarse, lo movemos al botón de ingresar.
                if (binding.buttonIngresarCodigo.visibility == View.VISIBLE) {
                    binding.buttonIngresarCodigo.requestFocus()
                } else {
                    // Volver al inicio (usuario)
                    if (this::usuarioEditText.isInitialized) {
                        usuarioEditText.requestFocus()
                    } else {
                        findViewById<EditText>(R.id.edtUsuario)?.requestFocus()
                    }
                }
                Log.d("Navegacion", "Abajo: Conectar \u2192 C\u00f3digo")
            } else if (focusActual?.id == R.id.buttonIngresarCodigo) {
                // Si el enfoque actual es el botón de ingresar, lo movemos al de usuario.
                if (this::usuarioEditText.isInitialized) {
                    usuarioEditText.requestFocus()
                } else {
                    findViewById<EditText>(R.id.edtUsuario)?.requestFocus()
                }
                Log.d("Navegacion", "Abajo: C\u00f3digo \u2192 Usuario (ciclo)")
            } else {
                // Para cualquier otro elemento, volver al inicio
                Log.d("Navegacion", "Abajo: Elemento no reconocido, volviendo a Usuario")
                // This branch also covers a null currentFocus, so a press with nothing focused
                // restarts the cycle at the user field.
                if (this::usuarioEditText.isInitialized) {
                    usuarioEditText.requestFocus()
                } else {
                    findViewById<EditText>(R.id.edtUsuario)?.requestFocus()
                }
            }

        } catch (e: Exception) {
            // Any exception is logged and swallowed, so a failed step leaves focus where it was
            // and never reaches the key handler.
            Log.e("Navegacion", "Error en itemAbajo2: ${e.message}")
        }
    }

    /**
     * Navega hacia la izquierda: desde el ojo regresa al campo contraseña; el resto lo delega a itemArriba2()
     */
    private fun itemIzquierda() {
        if (!Globales.esSAM4S()) {
            return
        }

        try {
            val focusActual = currentFocus
            // 1. Caso específico: desde el toggle volver a la contraseña.
            if (focusActual?.id == R.id.ivTogglePassword) {
                if (this::passwordEditText.isInitialized) {
                    passwordEditText.requestFocus()
                } else {
                    findViewById<EditText>(R.id.edtPassword)?.requestFocus()
                }
                Log.d("Navegacion", "Izquierda: Ojo \u2192 Contrase\u00f1a")
                return
            }

            // 2. Para cualquier otro caso, delegar el trabajo principal a itemArriba2().
            itemArriba2()
            Log.d("Navegacion", "Izquierda: Delegando a itemArriba2")

        } catch (e: Exception) {
            Log.e("Navegacion", "Error en itemIzquierda: ${e.message}")
        }
    }

    /**
     * Navega hacia la derecha: desde la contraseña pasa al ojo; el resto lo delega a itemAbajo2()
     */
    private fun itemDerecha() {
        if (!Globales.esSAM4S()) {
            return
        }

        try {
            val focusActual = currentFocus
            // Right behaves exactly like down, except that from the password field it jumps
            // straight to the eye toggle. A null focus also takes the itemAbajo2 path.
            if (focusActual != passwordEditText && focusActual?.id != R.id.edtPassword) {
                itemAbajo2()
                Log.d("Navegacion", "Derecha: Delegando a itemAbajo2")
            } else {
                findViewById<ImageView>(R.id.ivTogglePassword)?.requestFocus()
                Log.d("Navegacion", "Derecha: Contrase\u00f1a \u2192 Ojo")
            }

        } catch (e: Exception) {
            Log.e("Navegacion", "Error en itemDerecha: ${e.message}")
        }
    }

    /**
     * Configura como focusables los elementos de la pantalla de login
     */
    private fun configurarElementosFocusablesSAM4S() {
        if (!Globales.esSAM4S()) return

        try {
            // Toggle de contraseña
            findViewById<ImageView>(R.id.ivTogglePassword)?.apply {
                isFocusable = true
                // With focusable in touch mode set, these controls keep being reachable after
                // touch input. On Android this also means the first tap on such a control takes
                // focus instead of clicking it.
                isFocusableInTouchMode = true
                Log.d("Focus", "Toggle configurado como focusable")
            }

            // Checkbox recordar
            binding.checkBoxRememberLogin.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                Log.d("Focus", "Checkbox configurado como focusable")
            }

            // Botón conectar
            binding.btnConectarse.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                Log.d("Focus", "Bot\u00f3n conectar configurado como focusable")
            }

            // Botón código
            binding.buttonIngresarCodigo.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                Log.d("Focus", "Bot\u00f3n c\u00f3digo configurado como focusable")
            }

            Log.d("Focus", "Todos los elementos configurados como focusables")

        } catch (e: Exception) {
            Log.e("Focus", "Error configurando elementos focusables: ${e.message}")
        }
    }

    /**
     * EJECUTA ACCIÓN SEGÚN EL ELEMENTO ACTUALMENTE ENFOCADO
     */
    private fun executeCardAction() {
        if (!Globales.esSAM4S()) {
            return
        }

        // Si el botón Conectarse o el campo de contraseña tiene el foco, ejecutar el click.
        if (!binding.btnConectarse.hasFocus() && !binding.edtPassword.hasFocus()) {
            // ==================== CASO: Botón recordar ====================
            if (binding.checkBoxRememberLogin.hasFocus()) {
                // Flips the checkbox in place and leaves focus on it.
                binding.checkBoxRememberLogin.isChecked = !binding.checkBoxRememberLogin.isChecked
            }
            // ==================== CASO: Campo de usuario ====================
            else if (binding.edtUsuario.hasFocus()) {
                // Confirm on the user field moves focus to the password field and does not submit.
                binding.edtPassword.requestFocus()
            }
            // ==================== CASO: Ninguno específico - Fallback: Conectarse ====================
            else {
                // Any other focus, such as the eye toggle, the code button or none at all, falls
                // back to submitting.
                conectarse()
            }
        } else {
            // Ejecutar el clic del botón de Conectarse.
            binding.btnConectarse.isPressed = true
            Handler(Looper.getMainLooper()).postDelayed({
                binding.btnConectarse.isPressed = false
                conectarse()
            }, 100)
        }
    }

    /** Oculta la vista Principal y Muestra la animación del POS */
    fun desactivarUI() {
        // The button is disabled whether or not the animation is showing.
        binding.btnConectarse.isEnabled = false
        // The form is hidden and the keyboard closed only if the animation is already visible.
        // This method never makes the animation visible itself, so otherwise the form stays on
        // screen with the button disabled.
        if (binding.animacion.visibility == View.VISIBLE) {
            binding.layoutLogin.visibility = View.GONE
            hideKeyboard()
        }
    }

    /** Muestra la vista Principal y Oculta la animación del POS */
    fun activarUI() {
        // Reverses desactivarUI: enables the button, shows the form and hides the animation. All
        // three are set unconditionally.
        binding.btnConectarse.isEnabled = true
        binding.layoutLogin.visibility = View.VISIBLE
        binding.animacion.visibility = View.GONE
    }

    /** Dicta la acción que se ejecutará al presionar conectar */
    private fun conectarse() {
        // Oculta la vista Principal y Muestra la animación del POS
        desactivarUI()

        // Leer los valores de los inputs según el tipo de terminal.
        val usuarioTexto = if (Globales.esSAM4S() && this::usuarioEditText.isInitialized) {
            usuarioEditText.text?.toString() ?: ""
        } else {
            binding.edtUsuario.text?.toString() ?: ""
        }

        val passwordTexto = if (Globales.esSAM4S() && this::passwordEditText.isInitialized) {
            passwordEditText.text?.toString() ?: ""
        } else {
            binding.edtPassword.text?.toString() ?: ""
        }

        if (usuarioTexto.isNotEmpty()) {
            // The text must contain exactly one '@'. For example, "ana@tienda" gives ["ana",
            // "tienda"] and passes. "ana" gives one part and "a@b@c" gives three, and both are
            // rejected. "@tienda" gives ["", "tienda"] and passes with an empty user.
            val username = usuarioTexto.split('@')
            if (username.size == 2) {
                user = username[0]
                realm = username[1]
                Log.d("LOGIN", "User: $user")
                Log.d("LOGIN", "Realm: $realm")
                if (passwordTexto.isNotEmpty()) {
                    // The stored user keeps the whole "user@realm" text. The realm goes to the
                    // instance returned by LocalPOS.getLocalPOS(), not to the localPOS field.
                    localPOS.usuario = usuarioTexto
                    LocalPOS.getLocalPOS().dominio = realm
                    localPOS.password = passwordTexto
                    // On this path conectarse does not call activarUI, so the form stays disabled
                    // while verificarConToken or verificarOffline runs.
                    if (NetworkStatus.getInstance(applicationContext).isOnline) {
                        verificarConToken()
                    } else {
                        verificarOffline()
                    }
                } else {
                    // Each rejection shows a toast and then calls activarUI, which brings the form
                    // back and hides the animation so the user can correct the input.
                    Toast.makeText(
                        this,
                        getString(R.string.login_type_password),
                        Toast.LENGTH_SHORT
                    ).show()
                    activarUI() // Muestra la vista Principal
                }
            } else {
                Toast.makeText(this, getString(R.string.login_user_not_valid), Toast.LENGTH_SHORT)
                    .show()
                activarUI() // Muestra la vista Principal
            }
        } else {
            Toast.makeText(
                this,
                getString(R.string.login_type_user),
                Toast.LENGTH_SHORT
            ).show()
            activarUI() // Muestra la vista Principal
        }
    }

    /**
     * LoginActivity - Pantalla de autenticación y selección de punto de venta
     */
    /**
     * Método principal para procesar el login por código simple
     * Valida las credenciales del operador y configura la sesión
     */
    private fun loginPorCodigoSimple() {
        // Validar formato de entrada (mínimo 4 caracteres para ambos campos)
        val codigoUsuario = binding.edtUsuario.text.toString().trim()
        val pin = binding.edtPassword.text.toString().trim()
        
        if (codigoUsuario.length < 4 || pin.length < 4) {
            Toast.makeText(this, "Ingrese el código de usuario y el PIN", Toast.LENGTH_SHORT).show()
            activarUI()
            return
        }
        
        // Validación especial para las credenciales 1234/4321
        val esCredencialEspecial = (codigoUsuario == "1234" && pin == "4321")
        
        if (esCredencialEspecial) {
            localPOS.usuario = ""
            localPOS.password = "CONTRASENIA"
            
            // Separar usuario y dominio
            val usuarioPartes = localPOS.usuario.split(*charArrayOf())
            if(usuarioPartes.size == 2) {
                realm = usuarioPartes[1]
                user = usuarioPartes[0]
                LocalPOS.getLocalPOS().dominio = realm
                
            }
        }
        
        binding.progressBar.visibility = View.VISIBLE
        
        GlobalScope.launch {
            try {
                if (esCredencialEspecial) {
                    // Inicializar la base de datos
                    ExpressRoomDatabase.getDatabase(this@LoginActivity, true)
                    
                    // Verificar conexión y obtener token si es posible
                    if (NetworkStatus.getInstance(applicationContext).isOnline()) {
                        val rc = obtenerToken()
                        if (rc == 200) {
                            // Guardar credenciales si se obtuvo el token
                            val editor = sharedPref.edit()
                            editor.putString("user", localPOS.usuario)
                            val passEnc = if (binding.checkBoxRememberLogin.isChecked) {
                                Base64.encodeToString(
                                    localPOS.password.toByteArray(charset("UTF-8")),
                                    Base64.DEFAULT
                                )
                            } else {
                                ""
                            }
                            editor.putString("pass", passEnc)
                            editor.commit()
                        }
                    }
                    
                    // Inicializar componente de sincronización
                    sincro = Sincro.getSincro(this@LoginActivity)
                    sincro?.createSyncAccount(this@LoginActivity)
                    
                    // Intentar sincronización inicial
                        val necesitaSincrInicial = sincro!!.sincroInicial()
                        
                    if (necesitaSincrInicial) {
                            if (localPOS.usuario.startsWith("admin@")){                        
                            if (verificarActivacionOSalirMain()){
                                runOnUiThread {
                                    binding.progressBar.visibility = View.GONE
                                    seleccionarPV()
                                }
                                return@launch
                            } else {
                                runOnUiThread {
                                    binding.progressBar.visibility = View.GONE
                                    activarUI()
                                }
                                return@launch
                            }
                        } else {
                            runOnUiThread {
                                binding.progressBar.visibility = View.GONE
                                Toast.makeText(this@LoginActivity, R.string.first_time_synchro, Toast.LENGTH_SHORT).show()
                                activarUI()
                            }
                            return@launch
                        }
                    } else {
                        // No necesitamos sincronización inicial, inicializamos recursos y entramos
                        
                        sincro?.setearLocalPOS()
                        sincro?.setearParametros()
                        
                        // Verificar que la base de datos tenga datos mínimos
                        val verificarDB = ExpressRoomDatabase.getDatabase(this@LoginActivity)!!
                        val empresaExiste = verificarDB.empresasDao().traerEmpresa() != null
                        
                        if (!empresaExiste) {
                            runOnUiThread {
                                Toast.makeText(
                                    this@LoginActivity,
                                    "Sincronizando datos iniciales, por favor espere...",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            
                            // Sincronizar datos y esperar a que termine
                            sincro?.let { sincroInstance -> sincroInstance.runSyncAdapterOnDemandAndWait() }
                        }
                        
                        if (verificarActivacionOSalirMain()) {
                    runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                                iniciar()
                    }
                    return@launch
                } else {
                    runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                        activarUI()
                    }
                    return@launch
                        }
                    }
                    
                } else {
                    // Implementación normal para otros usuarios usando código y PIN
                    
                    // Verificar si la base de datos existe sin conectarse
                    val dbExists = doesDatabaseExist(this@LoginActivity, "express")
                    
                    if (!dbExists) {
                        runOnUiThread {
                            binding.progressBar.visibility = View.GONE
                            Toast.makeText(this@LoginActivity, "Primer inicio: use credenciales completas para configurar", Toast.LENGTH_SHORT).show()
                            activarUI()
                        }
                        return@launch
                    }
                    
                    // La base de datos existe, ahora podemos conectarnos de forma segura
                    val database = ExpressRoomDatabase.getDatabase(this@LoginActivity)
                    
                    if (database == null) {
                        runOnUiThread {
                            binding.progressBar.visibility = View.GONE
                            Toast.makeText(this@LoginActivity, "Error al abrir la base de datos", Toast.LENGTH_SHORT).show()
                            activarUI()
                        }
                        return@launch
                    }
                    
                    // Búsqueda del operador por código
                    val operador = database.operadoresDao().traerOperadorPorCodigo(codigoUsuario)
                    
                    // Verificar PIN y estado activo
                    if (operador != null && operador.sclave == MD5.getMd5Key(pin) && operador.bactivo == "") {
                        
                        // Extraer nombre de usuario y dominio del campo soperador
                        val partes = operador.soperador.split(*charArrayOf())
                        
                        // Establecer credenciales para el proceso de login original
                        if (partes.size == 2) {
                            localPOS.usuario = operador.soperador
                            localPOS.password = pin
                            user = partes[0]
                            realm = partes[1]
                            LocalPOS.getLocalPOS().dominio = realm
                        } else {
                            runOnUiThread {
                                binding.progressBar.visibility = View.GONE
                                Toast.makeText(this@LoginActivity, "Error en formato de usuario del operador", Toast.LENGTH_SHORT).show()
                                activarUI()
                            }
                            return@launch
                        }
                        
                        // Verificar conexión y obtener token si es posible
                        if (NetworkStatus.getInstance(applicationContext).isOnline()) {
                            val rc = obtenerToken()
                            if (rc == 200) {
                                // Guardar credenciales si se obtuvo el token
                                val editor = sharedPref.edit()
                                editor.putString("user", localPOS.usuario)
                                val passEnc = if (binding.checkBoxRememberLogin.isChecked) {
                                    Base64.encodeToString(
                                        localPOS.password.toByteArray(charset("UTF-8")),
                                        Base64.DEFAULT
                                    )
                                } else {
                                    ""
                                }
                                editor.putString("pass", passEnc)
                                editor.commit()
                            }
                        }
                        
                        // Inicializar componente de sincronización
                        sincro = Sincro.getSincro(this@LoginActivity)
                        sincro?.createSyncAccount(this@LoginActivity)
                        
                        // Intentar sincronización inicial
                            val necesitaSincrInicial = sincro!!.sincroInicial()
                            
                        if (necesitaSincrInicial) {
                                if (localPOS.usuario.startsWith("admin@")){                        
                                if (verificarActivacionOSalirMain()){
                                    runOnUiThread {
                                        binding.progressBar.visibility = View.GONE
                                        seleccionarPV()
                                    }
                                    return@launch
                                } else {
                                    runOnUiThread {
                                        binding.progressBar.visibility = View.GONE
                                        activarUI()
                                    }
                                    return@launch
                                }
                            } else {
                                runOnUiThread {
                                    binding.progressBar.visibility = View.GONE
                                    Toast.makeText(this@LoginActivity, R.string.first_time_synchro, Toast.LENGTH_SHORT).show()
                                    activarUI()
                                }
                                return@launch
                            }
                        } else {
                            // No necesitamos sincronización inicial, inicializamos recursos y entramos
                            
                            sincro?.setearLocalPOS()
                            sincro?.setearParametros()
                            
                            // Verificar que la base de datos tenga datos mínimos
                            val verificarDB = ExpressRoomDatabase.getDatabase(this@LoginActivity)!!
                            val empresaExiste = verificarDB.empresasDao().traerEmpresa() != null
                            
                            if (!empresaExiste) {
                                runOnUiThread {
                                    Toast.makeText(
                                        this@LoginActivity,
                                        "Sincronizando datos iniciales, por favor espere...",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                                
                                // Sincronizar datos y esperar a que termine
                                sincro?.let { sincroInstance -> sincroInstance.runSyncAdapterOnDemandAndWait() }
                            }
                            
                            if (verificarActivacionOSalirMain()) {
                        runOnUiThread {
                            binding.progressBar.visibility = View.GONE
                                    iniciar()
                        }
                        return@launch
                    } else {
                        runOnUiThread {
                            binding.progressBar.visibility = View.GONE
                            activarUI()
                        }
                        return@launch
                            }
                        }
                    } else {
                        runOnUiThread {
                            binding.progressBar.visibility = View.GONE
                            Toast.makeText(this@LoginActivity, "Códigos inválidos o usuario inactivo", Toast.LENGTH_SHORT).show()
                            activarUI()
                        }
                        return@launch
                    }
                }
            } catch (e: Exception) {
                val prefijoError = if (esCredencialEspecial) "Error en loginPorCodigoSimple" else "Error en búsqueda de operador"
                Log.e("", "$prefijoError: ${e.message ?: "Error sin mensaje"}")
                e.printStackTrace()
                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this@LoginActivity, "Error durante login por código: ${e.message}", Toast.LENGTH_LONG).show()
                    activarUI()
                }
            }
        }
    }

    /*
     * Login screen that shows connectivity and battery status icons, steers the initial focus on SAM4S
     * devices without popping the soft keyboard, and can block while a sync runs until a finished
     * broadcast arrives. The registration helpers register receivers and start MyService, then set the
     * wifi and bluetooth icons from a one-time direct check. The poner helpers each switch one ON/OFF
     * icon pair, and ocultarEstado hides every status view, battery ones included. onDestroy needs the
     * lateinit t to have been assigned by then.
     */
    /**
     * Extension on Sincro, so runSyncAdapterOnDemand runs on the Sincro receiver while
     * this@LoginActivity registers with the activity. The receiver is registered before the sync
     * starts, so a sync that finishes quickly cannot slip past unseen. The calling thread is
     * blocked for up to 30 seconds.
     */
    private fun Sincro.runSyncAdapterOnDemandAndWait() {
        try {
            val syncFinishedIntentFilter = IntentFilter("com.belnerel.express.SYNC_FINISHED")
            val lock = Object()
            // The flag covers a broadcast that lands before the waiting block is entered. It is
            // only read or written while holding lock.
            var syncFinished = false
            // Receptor de sincronización que notifica cuando termina
            val syncReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    synchronized(lock) {
                        syncFinished = true
                        lock.notifyAll()
                    }
                }
            }

            // Registrar el receptor para escuchar cuando termine la sincronización
            this@LoginActivity.registerReceiver(syncReceiver, syncFinishedIntentFilter)

            // Iniciar la sincronización
            runSyncAdapterOnDemand()

            // Esperar a que termine la sincronización
            synchronized(lock) {
                // If the broadcast already arrived, the wait is skipped. Otherwise wait returns on
                // notifyAll or after 30000 ms, and a timeout looks the same to the caller as a
                // finished sync.
                if (!syncFinished) {
                    try {
                        lock.wait(30000) // Máximo 30 segundos de espera
                    } catch (e: InterruptedException) {
                        Log.e("LoginSAM4S", "Interrumpido mientras esperaba la sincronización")
                    }
                }
            }

            // Desregistrar el receptor cuando termine
            try {
                // Unregistration runs whether the sync finished or timed out, and a failure here
                // is only logged.
                this@LoginActivity.unregisterReceiver(syncReceiver)
            } catch (e: Exception) {
                Log.e("LoginSAM4S", "Error al desregistrar receptor: " + e.message)
            }
        } catch (e: Exception) {
            // Every failure, including registration, is logged and swallowed, so the caller gets
            // no result either way.
            Log.e("LoginSAM4S", "Error en runSyncAdapterOnDemandAndWait: " + e.message)
        }
    }

    /**
     * Does nothing on other devices. After a 500 ms delay on the main looper, it turns off the
     * automatic virtual keyboard on both fields and focuses the first empty one, user before
     * password, else the connect button. For example, a filled user and an empty password puts the
     * focus on password.
     */
    private fun inicializarFocoSAM4S() {
        if (!Globales.esSAM4S()) return

        try {
            Handler(Looper.getMainLooper()).postDelayed({
                // The casts require both fields to be NoKeyboardEditText instances.
                if (::usuarioEditText.isInitialized) {
                    (usuarioEditText as NoKeyboardEditText).suppressNextAutoShow()
                    (usuarioEditText as NoKeyboardEditText).setAutoVirtualKeyboardEnabled(false)
                }
                if (::passwordEditText.isInitialized) {
                    (passwordEditText as NoKeyboardEditText).suppressNextAutoShow()
                    (passwordEditText as NoKeyboardEditText).setAutoVirtualKeyboardEnabled(false)
                }
                // Lógica para determinar el siguiente campo a enfocar
                when {
                    ::usuarioEditText.isInitialized && usuarioEditText.text.isEmpty() -> {
                        // Si el usuario está vacío, ponemos el foco allí
                        usuarioEditText.requestFocus()
                        Log.d("Focus", "Foco inicial establecido en Usuario")
                    }
                    ::passwordEditText.isInitialized && passwordEditText.text.isEmpty() -> {
                        // Si la contraseña está vacía, ponemos el foco allí
                        passwordEditText.requestFocus()
                        Log.d("Focus", "Foco inicial establecido en Contraseña")
                    }
                    else -> {
                        binding.btnConectarse.requestFocus()
                        Log.d("Focus", "Foco inicial establecido en Conectar")
                    }
                }

            }, 500)
        } catch (e: Exception) {
            Log.e("Focus", "Error estableciendo foco inicial: ${e.message}")
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state
     * as soon as it is registered.
     */
    private fun registrarBatteryReceiver() {
        registerReceiver(mBatInfoReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    /**
     * The icons are set from a direct check instead of waiting for a "checkinternet" broadcast.
     * Any exception from either check shows the OFF icon.
     */
    private fun registrarInternetReceiver() {
        registerReceiver(mInternetReceiver, IntentFilter("checkinternet"))
        startService(Intent(this, MyService::class.java))
        try {
            if (MyService.isOnline(this))
                ponerInternetON()
            else
                ponerInternetOFF()
        } catch (e: Exception) {
            ponerInternetOFF()
        }
        try {
            if (MyService.isBluetoothEnabled(this))
                ponerBluetoothON()
            else
                ponerBluetoothOFF()
        } catch (e: Exception) {
            ponerBluetoothOFF()
        }
    }

    /**
     * Each poner helper shows one icon of its pair and hides the other, so at most one of the pair
     * is visible.
     */
    private fun ponerInternetOFF() {
        binding.statusIconsInclude.wifiOFF.visibility = View.VISIBLE
        binding.statusIconsInclude.wifiON.visibility = View.GONE
    }

    private fun ponerInternetON() {
        binding.statusIconsInclude.wifiOFF.visibility = View.GONE
        binding.statusIconsInclude.wifiON.visibility = View.VISIBLE

    }

    private fun ponerBluetoothOFF() {
        binding.statusIconsInclude.bluetoothOFF.visibility = View.VISIBLE
        binding.statusIconsInclude.bluetoothON.visibility = View.GONE

    }

    private fun ponerBluetoothON() {
        binding.statusIconsInclude.bluetoothOFF.visibility = View.GONE
        binding.statusIconsInclude.bluetoothON.visibility = View.VISIBLE

    }

    /**
     * Hides the wifi, bluetooth and battery views together, leaving no status icon visible.
     */
    private fun ocultarEstado() {
        binding.statusIconsInclude.bluetoothOFF.visibility = View.GONE
        binding.statusIconsInclude.bluetoothON.visibility = View.GONE
        binding.statusIconsInclude.wifiOFF.visibility = View.GONE
        binding.statusIconsInclude.wifiON.visibility = View.GONE
        binding.statusIconsInclude.batteryTxt.visibility = View.GONE
        binding.statusIconsInclude.batteryCharging.visibility = View.GONE
        binding.statusIconsInclude.batteryNormal.visibility = View.GONE
    }

    override fun onDestroy() {
        // Cancelar los timers
        t.cancel()
        t2.cancel()
        if (receptoresRegistrados) {
            unregisterReceiver(mBatInfoReceiver)
            unregisterReceiver(mInternetReceiver)
        }
        super.onDestroy()
    }

    /**
     * Acts only when some view has focus and the input method is accepting text, otherwise it does
     * nothing. Errors are logged, with an empty message when the exception has none.
     */
    fun hideKeyboard() {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            currentFocus?.let { view ->
                if (imm.isAcceptingText) {
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        } catch (e: Exception) {
            Log.e("hideKeyboard", e.message ?: "")
        }
    }

    /*
     * Swaps the login screen's user and password fields for NoKeyboardEditText copies, so that tapping
     * them does not bring up the system soft keyboard, and lets SAM4S devices open or close the in-app
     * virtual keyboard dialog instead. reemplazarEditTextsPorNoKeyboard puts each copy into its parent
     * at the original's position and stores it in a field. It then sets a one-shot flag and, after a
     * short delay on the main thread, wires the password toggle and saved credentials.
     * toggleVirtualKeyboard and showVirtualKeyboardForEditText act only on SAM4S and only on the
     * currently focused NoKeyboardEditText.
     */
    private fun reemplazarEditTextsPorNoKeyboard() {
        if (editTextsReemplazados) {
            Log.d("NoKeyboard", "Los EditText ya fueron reemplazados, evitando duplicado.")
            return
        }

        try {
            // =========================
            // 1. Reemplazo de EditText de USUARIO
            // =========================
            val parentLayout = binding.edtUsuario.parent as? ViewGroup
            if (parentLayout != null) {
                // If the view is detached or not found, this field is left as the original and
                // usuarioEditText stays null, but the flag is still set below.
                val index = parentLayout.indexOfChild(binding.edtUsuario)
                if (index != -1) {
                    val usuarioEditText = NoKeyboardEditText(this).apply {
                        // Reusing the id lets findViewById with the original id resolve to the new
                        // view.
                        id = binding.edtUsuario.id
                        layoutParams = binding.edtUsuario.layoutParams
                        hint = binding.edtUsuario.hint
                        setPadding(
                            binding.edtUsuario.paddingLeft,
                            binding.edtUsuario.paddingTop,
                            binding.edtUsuario.paddingRight,
                            binding.edtUsuario.paddingBottom
                        )
                        // Text is copied once, so anything typed into the old view after this
                        // point is lost.
                        setText(binding.edtUsuario.text)
                        inputType = binding.edtUsuario.inputType
                        isFocusableInTouchMode = true
                        showSoftInputOnFocus = false
                        // setRawInputType replaces the input type seen by input methods without
                        // undoing the key handling and transformation that the inputType
                        // assignment just applied.
                        setRawInputType(InputType.TYPE_NULL)
                        if (Globales.esSAM4S()) {
                            setAutoVirtualKeyboardEnabled(false)
                            suppressNextAutoShow()
                        }
                        // Copia los iconos solo si el original tiene al menos uno
                        val drawables = binding.edtUsuario.compoundDrawables
                        // If the original has no compound icons, the copy keeps its own defaults
                        // and its drawable padding is not copied.
                        if (drawables.any { it != null }) {
                            setCompoundDrawablesWithIntrinsicBounds(
                                drawables[0],
                                drawables[1],
                                drawables[2],
                                drawables[3]
                            )
                            compoundDrawablePadding = binding.edtUsuario.compoundDrawablePadding
                        }
                    }

                    // Removing and then adding at the same index keeps the child order, and the
                    // original layoutParams keep the same placement.
                    parentLayout.removeViewAt(index)
                    parentLayout.addView(usuarioEditText, index)
                    // this. is needed because the local val shadows the field of the same name.
                    this.usuarioEditText = usuarioEditText
                    Log.d("NoKeyboard", "Usuario EditText reemplazado exitosamente")
                }
            }

            // =========================
            // 2. Reemplazo de EditText de PASSWORD
            // =========================
            val parentLayoutPassword = binding.edtPassword.parent as? ViewGroup
            if (parentLayoutPassword != null) {
                val indexPassword = parentLayoutPassword.indexOfChild(binding.edtPassword)
                if (indexPassword != -1) {
                    val passwordEditText = NoKeyboardEditText(this).apply {
                        id = binding.edtPassword.id
                        layoutParams = binding.edtPassword.layoutParams
                        hint = binding.edtPassword.hint
                        setPadding(
                            binding.edtPassword.paddingLeft,
                            binding.edtPassword.paddingTop,
                            binding.edtPassword.paddingRight,
                            binding.edtPassword.paddingBottom
                        )
                        setText(binding.edtPassword.text)
                        // conserva el inputType para ocultar / mostrar la contraseña
                        inputType = binding.edtPassword.inputType
                        isFocusableInTouchMode = true
                        showSoftInputOnFocus = false
                        // On the password field this order matters: assigning inputType first
                        // applies the password transformation that masks the text, and TYPE_NULL
                        // then only changes what input methods see, so masking and the show/hide
                        // toggle still work.
                        setRawInputType(InputType.TYPE_NULL)
                        if (Globales.esSAM4S()) {
                            setAutoVirtualKeyboardEnabled(false)
                            suppressNextAutoShow()
                        }
                        // Copia los iconos solo si el original tiene al menos uno
                        val drawables = binding.edtPassword.compoundDrawables
                        if (drawables.any { it != null }) {
                            setCompoundDrawablesWithIntrinsicBounds(
                                drawables[0],
                                drawables[1],
                                drawables[2],
                                drawables[3]
                            )
                            compoundDrawablePadding = binding.edtPassword.compoundDrawablePadding
                        }
                    }

                    parentLayoutPassword.removeViewAt(indexPassword)
                    parentLayoutPassword.addView(passwordEditText, indexPassword)
                    this.passwordEditText = passwordEditText
                    Log.d("NoKeyboard", "Password EditText reemplazado exitosamente")
                }
            }

            // Set even if neither view was replaced, so the method never retries once this line is
            // reached.
            editTextsReemplazados = true
            Log.d("NoKeyboard", "Reemplazo de EditTexts completado exitosamente.")

            // ✅ Tras el reemplazo: refrescar layout, toggle de contraseña y credenciales
            Handler(Looper.getMainLooper()).postDelayed({
                // The block runs 200 ms later on the main looper, after the new views have been
                // added to the hierarchy.
                findViewById<ViewGroup>(R.id.layoutLogin)?.requestLayout()
                
                // ✅ Configurar botón eye para login/contraseña
                configurarTogglePassword()
                
                // ✅ Cargar credenciales guardadas para SAM4S
                cargarCredencialesGuardadasSAM4S()
                
                // These casts hold because the fields are only ever assigned NoKeyboardEditText
                // instances. The calls run after the toggle and credential setup, so they are the
                // last settings applied.
                usuarioEditText?.let {
                    (it as NoKeyboardEditText).suppressNextAutoShow()
                    (it as NoKeyboardEditText).setAutoVirtualKeyboardEnabled(false)
                }
                passwordEditText?.let {
                    (it as NoKeyboardEditText).suppressNextAutoShow()
                    (it as NoKeyboardEditText).setAutoVirtualKeyboardEnabled(false)
                }
            }, 200)

        } catch (e: Exception) {
            // If an exception is thrown here, the flag stays false and a later call runs the
            // replacement again.
            Log.e("NoKeyboard", "Error al reemplazar EditTexts: ${e.message}", e)
        }
    }

    /**
     * On SAM4S this works as an on/off switch: if the dialog is open, it is closed; otherwise it
     * opens for the focused field. Nothing happens if focus is not on a NoKeyboardEditText.
     */
    private fun toggleVirtualKeyboard() {
        if (!Globales.esSAM4S()) return
        if (VirtualKeyboardDialog.isActive()) {
            VirtualKeyboardDialog.dismissActive()
            Log.d("LoginActivity", "Teclado virtual oculto con tecla 43")
            return
        }

        val target = (currentFocus as? NoKeyboardEditText) ?: return
        showVirtualKeyboardForEditText(target)
    }

    private fun showVirtualKeyboardForEditText(editText: NoKeyboardEditText) {
        if (!Globales.esSAM4S()) return
        // Posting defers the work until the view has processed its queue, and isActive is checked
        // again inside because a dialog may have opened in the meantime. Focus is requested before
        // showing the dialog, and showFor is also given a callback that requests focus on the same
        // field again.
        editText.post {
            if (!VirtualKeyboardDialog.isActive()) {
                editText.requestFocus()
                VirtualKeyboardDialog.showFor(editText) {
                    editText.requestFocus()
                }
                Log.d("LoginActivity", "Teclado virtual mostrado para EditText ${editText.id}")
            }
        }
    }
}
