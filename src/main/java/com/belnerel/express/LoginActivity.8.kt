package com.belnerel.express

import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.databinding.ActivityLoginBinding
import com.belnerel.express.login.MD5
import com.belnerel.express.network.NetworkStatus
import com.belnerel.express.network.Sincro
import com.belnerel.express.network.obtenerToken
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * LoginActivity - Pantalla de autenticación y selección de punto de venta
 */
class LoginActivity : AppCompatActivity() {

    companion object

    /** Binding para vincular los elementos de la interfaz de usuario */
    private lateinit var binding: ActivityLoginBinding

    /**
     * Preferencias compartidas donde se guardan credenciales de usuario
     * para facilitar el acceso posterior
     */
    private lateinit var sharedPref: SharedPreferences

    /**
     * Instancia compartida de la clase Sincro, usada para la sincronización
     */
    private var sincro: Sincro? = null

    // Información del operador actual
    private val localPOS = LocalPOS()

    /** Usuario actual extraído de las credenciales */
    private var user: String? = null

    /** Dominio o realm del usuario */
    private var realm: String? = null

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
}
