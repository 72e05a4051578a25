/*
 * Builds the login screen and prepares the device before any sign-in. Window setup runs first,
 * before super.onCreate: SAM4S hardware gets a no-soft-keyboard mode, and a device-owner install
 * (except on Clover) gets lock task, no keyguard and screen-always-on. Saved credentials are then
 * restored into the fields, and the activity either clears them or auto-connects. A username of
 * the form name@serial toggles the serial entry button. On SAM4S, numbered key messages pass
 * through two main-looper handlers before reaching handleKeyPress. The LocalPOS instance carries
 * the admin, full-screen, hardware ID and credential state.
 */
package com.belnerel.express

import android.alx.PtUtil
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.belnerel.express.Licencias.IdentificadorUnico
import com.belnerel.express.Licencias.Serial
import com.belnerel.express.Licencias.existeSerial
import com.belnerel.express.databinding.ActivityLoginBinding

class LoginActivity : AppCompatActivity() {
    /**
     * Holds this screen's modoAdmin, pantallaCompleta, hardwareID, usuario and password, which
     * onCreate both reads and writes.
     */
    private val localPOS: LocalPOS = LocalPOS()
    private lateinit var mAdminComponentName: ComponentName
    private lateinit var mDevicePolicyManager: DevicePolicyManager
    private lateinit var sharedPref: SharedPreferences

    // Banderas de UI para pantalla completa inmersiva
    private val flags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    /**
     * handlerKey receives key messages and forwards them to handlerKeyOff after a 50 ms delay;
     * only handlerKeyOff acts on the key.
     */
    private lateinit var handlerKey : Handler
    private lateinit var handlerKeyOff : Handler

    private lateinit var binding: ActivityLoginBinding

    /**
     * These stay null on SAM4S until the replacement step runs, so every use goes through the
     * safe-call operator.
     */
    private var usuarioEditText: EditText? = null
    private var passwordEditText: EditText? = null

    // QWERTY Keyboard variables
    private var qwertyKeyboardEnabled = false
    /**
     * Both flags start false and are set only when the device is SAM4S.
     */
    private var capsLockEnabled = false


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
        // wrapping it in F…E. For example, aa:bb:cc:dd:ee:ff becomes FAABBCCDDEEFFE. If macAddress
        // is null, the !! throws.
        localPOS.hardwareID = "F" + IdentificadorUnico.macAddress!!.uppercase().replace(":","") + "E"

        setContentView(binding.root)
        verificarYCargarLogo()
        configurarTogglePassword()

        binding.animacion.visibility = View.GONE

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        binding.textViewVersionNumber.text = "BelneRel Express v1.7.3.0"

        binding.progressBar.visibility = View.GONE

        binding.edtUsuario.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            // The button is shown again on every edit and hidden only when the part after the
            // single '@' is a known serial. "ana@X1" checks "X1", while "a@b@c" splits into three
            // parts and leaves the button visible.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.buttonIngresarCodigo.visibility = View.VISIBLE
                if (binding.edtUsuario.text.isNotEmpty()) {
                    val valor: List<String> = binding.edtUsuario.text.split('@')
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
        })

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
            if (Globales.esSAM4S()) {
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

    companion object

}
