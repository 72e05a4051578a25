package com.belnerel.express

import android.alx.PtUtil
import android.alx.ScanListener
import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.databinding.ActivityLoginBinding
import com.belnerel.express.login.PuntoDeVentaActivity
import com.belnerel.express.network.Sincro
import com.belnerel.express.registradora.RegistradoraActivity
import com.belnerel.express.ventastablet.VentasTabletActivity
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException

/**
 * Login screen that shows connectivity, Bluetooth and battery status from broadcasts and runs a
 * periodic sync. When a sync-finished broadcast arrives while a login is pending, it either blocks
 * an overdue system or opens the sales screen that matches the device type.
 */
class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding

    private var sincro: Sincro? = null
    private var sharedPref: SharedPreferences? = null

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
    private var ivTogglePassword: ImageView? = null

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

    private var mAdminComponentName: ComponentName? = null
    private var mDevicePolicyManager: DevicePolicyManager? = null

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause. Registering twice without unregistering would
        // leave the receiver registered more than once.
        registerReceiver(syncBroadcastReceiver, syncIntentFilter)

        // Configurar listener para SAM4S si es necesario
        if (Globales.esSAM4S()) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            PtUtil.setScanListener(object : ScanListener() {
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

        }, 0, localPOS.segundosEntreSincro * 1000)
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

}
