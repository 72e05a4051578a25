/*
 * Fills the user and password fields from the saved preferences, but only when Globales.esSAM4S()
 * is true, and starts an automatic connection when both fields end up filled. The user is read as
 * plain text under "user" and the password as Base64 under "pass". The fields, sharedPref and
 * binding must all be set up before the method runs.
 */
package com.belnerel.express

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.databinding.ActivityLoginBinding

class LoginActivity : AppCompatActivity() {
    
    // Variables de instancia
    private lateinit var sharedPref: android.content.SharedPreferences
    /**
     * These two fields are checked with isInitialized before use, so a call made too early only
     * logs an error.
     */
    private lateinit var usuarioEditText: android.widget.EditText
    private lateinit var passwordEditText: android.widget.EditText
    private lateinit var binding: ActivityLoginBinding
    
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
                    
                    // Si ambos campos tienen datos, intentar conexión automática
                    if (usuarioEditText.text.isNotEmpty() && passwordEditText.text.isNotEmpty()) {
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
    
}
