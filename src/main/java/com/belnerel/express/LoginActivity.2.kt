package com.belnerel.express

import android.app.ActivityManager
import android.content.DialogInterface
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.belnerel.express.Licencias.decryptActivation
import com.belnerel.express.Licencias.existeSerial
import com.belnerel.express.Licencias.verificarActivacionOSalir
import com.belnerel.express.R
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.databinding.ActivityLoginBinding
import com.belnerel.express.login.MD5
import com.belnerel.express.network.Sincro
import com.belnerel.express.network.obtenerToken
import kotlin.system.exitProcess
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {
    companion object

    private var user: String = ""
    private var intentoDecrypt = false
    private var sincro: Sincro? = null
    private lateinit var passwordEditText: EditText
    private val localPOS = LocalPOS()
    private lateinit var sharedPref : SharedPreferences
    private lateinit var binding: ActivityLoginBinding
    private var realm: String = ""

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

}
