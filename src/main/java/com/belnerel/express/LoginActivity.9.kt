/*
 * Login screen that shows connectivity and battery status icons, steers the initial focus on SAM4S
 * devices without popping the soft keyboard, and can block while a sync runs until a finished
 * broadcast arrives. The registration helpers register receivers and start MyService, then set the
 * wifi and bluetooth icons from a one-time direct check. The poner helpers each switch one ON/OFF
 * icon pair, and ocultarEstado hides every status view, battery ones included. onDestroy needs the
 * lateinit t to have been assigned by then.
 */
package com.belnerel.express

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.databinding.ActivityLoginBinding
import com.belnerel.express.network.MyService
import com.belnerel.express.network.Sincro
import java.util.Timer

class LoginActivity : AppCompatActivity() {

    private lateinit var passwordEditText: EditText
    private lateinit var usuarioEditText: EditText
    /**
     * Each receiver is created once per activity instance and reused by its registration helper.
     */
    private val mInternetReceiver = netReceive()
    private val mBatInfoReceiver = BatInfoReceiver()
    private lateinit var binding: ActivityLoginBinding
    private lateinit var t: Timer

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
        // Cancelar el timer
        t.cancel()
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
}
