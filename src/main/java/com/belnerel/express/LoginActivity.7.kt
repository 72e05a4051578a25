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
package com.belnerel.express

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.databinding.ActivityLoginBinding
import com.belnerel.express.network.NetworkStatus

// Keyboard and focus navigation handlers for SAM4S devices, the focusable setup, the card action,
// and the logic that enables, disables and connects the login UI.
// Members used here but declared elsewhere in the class:
//   private fun verificarConToken()
//   private fun verificarOffline()
//   private fun itemArriba2()
//   fun hideKeyboard()
class LoginActivity : AppCompatActivity() {
    /**
     * Set only by conectarse, from the text before the '@'. The realm field below takes the text
     * after it.
     */
    private var user: String? = null
    private var realm: String? = null

    /**
     * Every method here reads the binding, so it must be assigned before any key handler or
     * conectarse runs, or the lateinit access throws.
     */
    private lateinit var binding: ActivityLoginBinding
    /**
     * These lateinit fields may still be unset, so each caller checks isInitialized and otherwise
     * finds the same view through findViewById by its id.
     */
    private lateinit var usuarioEditText: EditText
    private lateinit var passwordEditText: EditText

    /**
     * Receives the full typed user text and the password just before verification starts.
     */
    private val localPOS = LocalPOS()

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
}
