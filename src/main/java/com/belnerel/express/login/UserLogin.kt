/*
 * Runs a login screen with two separate flows. The first takes two codes and, in a background
 * coroutine, fetches a text document over HTTP keyed by the first code. It decrypts that text with
 * the second code, parses it into ConfiguracionEmpresa, and on success writes both codes into a
 * private file. The second checks a serial number typed by the user, stores it in the shared
 * LocalPOS object and opens VentasTabletActivity. Every login failure shows the same "Código
 * incorrecto" toast, so the user cannot tell which step rejected the codes.
 */
package com.belnerel.express.login

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.belnerel.express.ConfiguracionEmpresa
import com.belnerel.express.Licencias.DecryptAES
import com.belnerel.express.LocalPOS
import com.belnerel.express.databinding.ActivityUserLoginBinding
import com.belnerel.express.ventastablet.VentasTabletActivity
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserLogin : AppCompatActivity() {
    
    private var mDevicePolicyManager: DevicePolicyManager? = null
    private var mAdminComponentName: ComponentName? = null
    var codigo1 = ""
    var codigo2 = ""
    lateinit var binding : ActivityUserLoginBinding
    /**
     * Fetched once when the activity is constructed; onCreate reads its serial to prefill the
     * field, and the serial button writes the new value back to it.
     */
    private val localPOS = LocalPOS.getLocalPOS()
    /**
     * Name of the app-private file that receives the codes after a successful login; each success
     * replaces its previous contents.
     */
    val filename = "loginCodes"
    var fileContents = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)



        binding.buttonIngresarCodigo.setOnClickListener {
            // The HTTP request blocks, so the whole login runs off the main thread and posts each
            // toast back through runOnUiThread.
            GlobalScope.launch {
                // launch new coroutine in background and continue
                codigo1 = binding.editTextTextCodigo1.text.toString()
                codigo2 = binding.editTextTextCodigo2.text.toString()
                if (codigo1 != "" && codigo2 != ""){

                    try {

                        var baseJsonResponse: String? =
                            obtenerConfiguracionEmpresa(codigo1)
                        // The fetch returns "" on any failure; the literal text "null" is also
                        // treated as a missing record.
                        if (baseJsonResponse == "" || baseJsonResponse == null || baseJsonResponse == "null"){
                            runOnUiThread {
                                Toast.makeText(this@UserLogin, "Código incorrecto por favor, revise los datos", Toast.LENGTH_LONG).show()
                            }
                            return@launch
                        }
                        // The second code is the decryption password, and the decrypted text is
                        // checked against the same three empty cases.
                        baseJsonResponse =
                            DecryptAES.decrypt(sharedPasswordName = codigo2, cypherText = baseJsonResponse!!)
                        if (baseJsonResponse == "" || baseJsonResponse == null || baseJsonResponse == "null"){
                            runOnUiThread {
                                Toast.makeText(this@UserLogin, "Código incorrecto por favor, revise los datos", Toast.LENGTH_LONG).show()
                            }
                            return@launch
                        }

                        val gson: Gson = GsonBuilder().setPrettyPrinting().create()
                        val configuracionEmpresaDATA =
                            gson.fromJson(baseJsonResponse, ConfiguracionEmpresa::class.java)
                        // A parsed object with an empty company name counts as a failed login,
                        // even when decryption and parsing succeeded.
                        if(configuracionEmpresaDATA == null || configuracionEmpresaDATA.nombredelaempresa == ""){
                            runOnUiThread {
                                Toast.makeText(this@UserLogin, "Código incorrecto por favor, revise los datos", Toast.LENGTH_LONG).show()
                            }
                            return@launch
                        }



                        // For example, codes "ab12" and "x9" are stored as "ab12-x9".
                        fileContents = "$codigo1-$codigo2"
                        openFileOutput(filename, Context.MODE_PRIVATE).use {
                            it.write(fileContents.toByteArray())
                        }
                        runOnUiThread {
                            Toast.makeText(this@UserLogin, "Usuario ingresado correctamente", Toast.LENGTH_LONG).show()
                        }
                    }
                    catch (e:Exception) {
                        e.printStackTrace()
                        runOnUiThread {
                            Toast.makeText(this@UserLogin, "Código incorrecto por favor, revise los datos", Toast.LENGTH_LONG).show()
                        }
                    }
                }else {
                    runOnUiThread {
                        Toast.makeText(this@UserLogin, "Falta ingresar el codigo de la pagina de Tiendalia", Toast.LENGTH_SHORT).show()

                    }
                }
            }
        }


        binding.editTextNumeroDeSerie.setText(localPOS.serial)
        binding.buttonIngresarSeriales.setOnClickListener {
            // The length check must come first, because the index-3 check below needs at least
            // four characters; for example, "123A567" passes both checks and "123B567" fails the
            // second.
            if (binding.editTextNumeroDeSerie.text.toString().length != 7)
            {
                runOnUiThread {

                    Toast.makeText(this,"El largo del serial es incorrecto",Toast.LENGTH_LONG).show()
                }

                return@setOnClickListener
            }
            if (binding.editTextNumeroDeSerie.text.toString()[3].uppercaseChar() != 'A')
            {
                runOnUiThread {
                    Toast.makeText(this,"El serial es incorrecto",Toast.LENGTH_LONG).show()

                }
                return@setOnClickListener
            }
            // The serial is uppercased before storing, so "123a567" is saved as "123A567".
            val serial = binding.editTextNumeroDeSerie.text.toString().uppercase()
            localPOS.serial = serial
            runOnUiThread {

                Toast.makeText(this,"El serial se guardo con exito se activara al iniciar sesión",Toast.LENGTH_LONG).show()
                val intent = Intent(this,VentasTabletActivity::class.java)
                startActivity(intent)
            }
        }


    }
    /**
     * Meaningful only when a caller started this activity for a result: it reports RESULT_OK with
     * an empty Intent and closes the screen.
     */
    fun exito(){
        // respondemos con éxito a la activity que la llamó
        setResult(Activity.RESULT_OK, Intent())
        // finalizamos la actividad.
        finish()
    }
    /**
     * Sends a GET request with codigo1 placed in the URL path and returns the body only on status
     * 200. Any other status, and any exception, including a failure to connect, gives "". The
     * caller therefore has a single empty-string case to check.
     */
    internal fun obtenerConfiguracionEmpresa(codigo1: String): String {
        //el valor sera obtenido al terminar la funcion
        var configuracionDeEmpresa = ""
        try {
            val url = URL("https://tiendalia-db.example//" +
                    "users/${codigo1}.json")
            val con = url.openConnection() as HttpURLConnection
            try {
                con.requestMethod = "GET"
                con.setRequestProperty("Content-Type", "application/json")
                con.setRequestProperty("Accept", "application/json")
                con.doOutput = false
                val statusCode = con.responseCode
                when (statusCode) {
                    200 -> {
                        val br = BufferedReader(InputStreamReader(con.inputStream, "utf-8"))
                        val sb = StringBuilder()
                        var responseLine:String?
                        while (br.readLine().also { responseLine = it } != null) {

                            // Each line loses leading and trailing characters at or below a space,
                            // and the lines are joined with no separator, so "  {\"a\":\n 1}"
                            // becomes "{\"a\":1}".
                            sb.append(responseLine!!.trim { it <= ' ' })
                        }
                        configuracionDeEmpresa = sb.toString()
                        br.close()
                    }
                    401 -> {
                        Log.d("errorusuario","da 401")
                        configuracionDeEmpresa = ""
                    }
                    else -> {
                        Log.d("errorusuario","da 401")
                        configuracionDeEmpresa = ""
                    }
                }
            } finally {
                // The connection is released here even when reading the body throws; the outer
                // catch then turns that exception into "".
                con.disconnect()
            }


        } catch (e: Exception) {
            configuracionDeEmpresa = ""
        }
        return configuracionDeEmpresa

    }


    /**
     * Posts the navigation to the UI thread, so it can be called from a background coroutine.
     */
    private fun iniciarPrograma(){
        runOnUiThread {
            val intent = Intent(this,VentasTabletActivity::class.java)
            startActivity(intent)
        }

    }
}
