/*
 * Shows a receipt detail screen by hosting DetalleReciboFragment and passing it the sale id from
 * the launching intent. When Globales.esSAM4S() is true, the device's physical keys can drive the
 * screen. In onResume a PtUtil scan listener parses key events from a JSON array and sends the
 * accepted codes to handlerKey, which re-posts each one to handlerKeyOff 50 ms later, which
 * formats the code and dispatches it in handleKeyPress. Up and down scroll the fragment's
 * ScrollView, left and right move a highlight between the reprint and refund buttons through
 * currentButtonFocus, and center triggers the highlighted button. onPause removes the listener and
 * any pending key messages.
 */
package com.belnerel.express.recibos

import android.alx.PtUtil
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityDetalleReciboBinding
import org.json.JSONArray
import org.json.JSONException

class DetalleReciboActivity : AppCompatActivity() {
    companion object {
        /**
         * The scan listener rejects codes at or below KEY_UP, and KEY_UP is also sent as arg2 of
         * each key message.
         */
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        /**
         * Forwarded codes must be below MAX_KEY, so together with KEY_UP the listener accepts only
         * codes 1 to 48.
         */
        private const val MAX_KEY = 49
        /**
         * Both handlers require this what value and return without acting on any other.
         */
        private const val MSG_KEY_NUMBER = 1
        private const val TAG = "DetalleReciboAct"
    }

    private lateinit var binding: ActivityDetalleReciboBinding
    /**
     * Set in onCreate from the layout; every key action looks up its buttons and ScrollView
     * through this fragment's view.
     */
    private lateinit var fragment2: DetalleReciboFragment
    /**
     * The shared LocalPOS instance; only its modoAdmin flag is read here, to decide whether
     * hideSystemUI hides the system bars.
     */
    private val localPOS = LocalPOS.getLocalPOS()
    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler
    /**
     * Empty when the intent has no "idventa" extra, and executeCardAction refuses to reprint in
     * that case.
     */
    private var idVenta: String = ""

    /**
     * Hides the soft keyboard only when some view holds focus, because hideSoftInputFromWindow
     * needs that view's window token.
     */
    private fun ocultarTeclado() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onPause() {
        super.onPause()
        ocultarTeclado()
        if (Globales.esSAM4S()) {
            // With the listener cleared, no key events reach handlerKey while paused, and removing
            // the messages drops presses still waiting in the 50 ms gap so they do not act after
            // the screen is left.
            PtUtil.setScanListener(null)
            handlerKey.removeCallbacksAndMessages(null)
            handlerKeyOff.removeCallbacksAndMessages(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetalleReciboBinding.inflate(layoutInflater)
        // The layout must be set before the fragment lookup below, because the fragment with id
        // fragment2 comes from this layout.
        setContentView(binding.root)
        hideSystemUI()

        if (Globales.esSAM4S()) {
            supportActionBar?.hide()
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            // Initializes PtUtil before onResume, which runs after onCreate, registers the scan
            // listener.
            PtUtil.init()
        }

        //............................................. botón atrás
        binding.topAppBar.setNavigationOnClickListener {
            onBackPressed()
        }

        //............................................ obtiene id venta desde el intent
        idVenta = intent.getStringExtra("idventa") ?: ""

        //............................................. asocia el fragmento con el main
        val f2 = supportFragmentManager.findFragmentById(R.id.fragment2) as DetalleReciboFragment
        // The non-null cast throws if R.id.fragment2 does not hold a DetalleReciboFragment, ending
        // onCreate before the handlers exist.
        fragment2 = f2

        //............................................. actualiza el id de la venta al DetalleReciboFragment
        fragment2.idVenta = idVenta
        //............................................. limpia el detalle
        fragment2.setDetalle(null)
        //............................................. no es tablet
        fragment2.esTablet = false

        // Inicalizar los handlers para teclas del botón
        handlerKey = object : Handler(Looper.getMainLooper()) {
            // First stage: takes the raw key code from arg1 and re-posts it, unchanged, to
            // handlerKeyOff.
            override fun handleMessage(msg: Message) {
                if (msg.what != MSG_KEY_NUMBER || !Globales.esSAM4S()) return

                val keyCode = msg.arg1
                if (keyCode < 1 && keyCode >= MAX_KEY)
                    return
                val data = String.format("%02d", msg.arg1)
                val msgKey = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, keyCode, 0)
                // The code reaches handleKeyPress 50 ms later; for example a code 22 arriving now
                // is dispatched as "22" after the delay.
                handlerKeyOff.sendMessageDelayed(msgKey, 50)
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what != MSG_KEY_NUMBER || !Globales.esSAM4S()) return

                val keyCode = msg.arg1
                if (keyCode < 1 && keyCode >= MAX_KEY)
                    return
                val data = String.format("%02d", msg.arg1)
                // The "%02d" format pads one-digit codes to match handleKeyPress's keys: 6 becomes
                // "06" and 9 becomes "09", while 21 stays "21".
                handleKeyPress(data)
            }
        }

        // Inicializar foco en botón reimprimir solo en SAM4S
        if (Globales.esSAM4S()) {
            // Starts on reprint so that the alpha values set 500 ms later agree with the state
            // that the arrow keys change.
            currentButtonFocus = 0 // Reimprimir por defecto
            // Runs once after 500 ms; if the fragment view or either button is still missing then,
            // nothing changes and, unlike updateButtonFocus, there is no retry.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    // Inicializar estado visual con validación de vistas
                    val btnReimprimir = fragment2.view?.findViewById<android.widget.Button>(R.id.buttonReimprimir)
                    val btnReembolsar = fragment2.view?.findViewById<android.widget.Button>(R.id.buttonReembolsar)

                    if (btnReimprimir != null && btnReembolsar != null) {
                        btnReimprimir.alpha = 1.0f
                        btnReembolsar.alpha = 0.5f
                    }
                } catch (e: Exception) {
                    android.widget.Toast.makeText(this, "Error al inicializar foco: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
                }
            }, 500)
        }
    }

    /**
     * Maps each two-digit code to an action, and ignores any code not listed; exceptions from the
     * actions are shown as a toast.
     */
    private fun handleKeyPress(keyVal: String) {
        try {
            when (keyVal) {
                "21" -> itemArriba() //............... arriba  (21)
                "22" -> itemAbajo() //................ abajo   (22)
                "23" -> onBackPressed() //............ atrás   (23)
                "28" -> itemIzquierda() //............ izquierda (28) - mover foco a reimprimir
                "06" -> itemDerecha() //.............. derecha (06) - mover foco a reembolsar
                "09" -> executeCardAction() //........ centro (09) - ejecutar acción del botón
            }
        } catch (e: Exception) {
            android.widget.Toast.makeText(
                this,
                "Error en handleKeyPress: ${e.message}",
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Pixels moved by each up or down key press.
     */
    private val SCROLL_AMOUNT = 200 // pixeles por clic
    /**
     * Holds only 0 or 1, and only itemIzquierda and itemDerecha change it.
     */
    private var currentButtonFocus = 0 // 0=reimprimir, 1=reembolsar

    private fun itemArriba() {
        try {
            // Validar que el fragmento y las vistas estén disponibles
            if (Globales.esSAM4S()) {
                val scrollView = fragment2.view?.findViewById<android.widget.ScrollView>(R.id.scrollView)
                if (scrollView != null) {
                    // Clamped at the top: with scrollY 150, 150 - 200 gives -50, which is raised
                    // to 0.
                    val newY = (scrollView.scrollY - SCROLL_AMOUNT).coerceAtLeast(0)
                    scrollView.smoothScrollTo(0, newY)
                }
            }
        } catch (e: Exception) {
            android.widget.Toast.makeText(this, "Error en itemArriba: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    private fun itemAbajo() {
        try {
            // Validar que el fragmento y las vistas estén disponibles
            if (Globales.esSAM4S()) {
                val scrollView = fragment2.view?.findViewById<android.widget.ScrollView>(R.id.scrollView)
                if (scrollView != null) {
                    val child = scrollView.getChildAt(0)
                    // The furthest scroll is the content height minus the visible height: content
                    // 1000 px in a 600 px view gives 400, so from scrollY 300 the target 500 is
                    // lowered to 400.
                    val maxScroll = (child?.height ?: 0) - scrollView.height
                    val newY = (scrollView.scrollY + SCROLL_AMOUNT).coerceAtMost(maxScroll)
                    scrollView.smoothScrollTo(0, newY)
                }
            }
        } catch (e: Exception) {
            android.widget.Toast.makeText(this, "Error en itemAbajo: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    private fun itemIzquierda() {
        try {
            // Mover foco al botón izquierdo (reimprimir)
            if (Globales.esSAM4S() && currentButtonFocus == 1) {
                currentButtonFocus = 0
                updateButtonFocus()
            }
        } catch (e: Exception) {
            // Error silencioso
        }
    }

    private fun itemDerecha() {
        try {
            // Mover foco al botón derecho (reembolsar)
            if (Globales.esSAM4S() && currentButtonFocus == 0) {
                currentButtonFocus = 1
                updateButtonFocus()
            }
        } catch (e: Exception) {
            // Error silencioso
        }
    }

    private fun executeCardAction() {
        try {
            if (!Globales.esSAM4S()) return

            // The button is looked up again on each press, so a disabled or missing button shows a
            // toast instead of acting.
            when (currentButtonFocus) {
                0 -> { // Reimprimir con feedback y delay asíncrono
                    val btnReimprimir = fragment2.view?.findViewById<android.widget.Button>(R.id.buttonReimprimir)
                    if (btnReimprimir != null && btnReimprimir.isEnabled) {
                        // Validar que tenemos idVenta válido
                        if (idVenta.isEmpty()) {
                            android.widget.Toast.makeText(this, "Error: No se ha seleccionado una venta válida", android.widget.Toast.LENGTH_SHORT).show()
                            return
                        }

                        // Efecto visual de presión
                        btnReimprimir.isPressed = true
                        // Shows the pressed state for 100 ms before calling the fragment; the
                        // toast appears only if imprimirDirectamente returns without throwing.
                        Handler(Looper.getMainLooper()).postDelayed({
                            btnReimprimir.isPressed = false
                            try {
                                // Usar el método existente en el fragmento
                                fragment2.imprimirDirectamente()
                                android.widget.Toast.makeText(
                                    this,
                                    "Iniciando impresión...",
                                    android.widget.Toast.LENGTH_SHORT
                                ).show()
                            } catch (e: Exception) {
                                android.widget.Toast.makeText(
                                    this,
                                    "Error al iniciar impresión: ${e.message}",
                                    android.widget.Toast.LENGTH_SHORT
                                ).show()
                            }
                        }, 100)
                    } else {
                        android.widget.Toast.makeText(
                            this,
                            "Botón reimprimir no disponible",
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                1 -> { // Reembolsar con feedback y delay asíncrono
                    val btnReembolsar = fragment2.view?.findViewById<android.widget.Button>(R.id.buttonReembolsar)
                    if (btnReembolsar != null && btnReembolsar.isEnabled) {
                        // Efecto visual de presión
                        btnReembolsar.isPressed = true
                        Handler(Looper.getMainLooper()).postDelayed({
                            btnReembolsar.isPressed = false
                            // performClick runs whatever click listener the fragment attached, so
                            // a refund from the keys takes the same path as a touch.
                            btnReembolsar.performClick()
                        }, 100)
                    } else {
                        android.widget.Toast.makeText(
                            this,
                            "Botón reembolsar no disponible",
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        } catch (e: Exception) {
            android.widget.Toast.makeText(
                this,
                "Error en executeCardAction: ${e.message}",
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun updateButtonFocus() {
        try {
            if (!Globales.esSAM4S()) return

            val btnReimprimir = fragment2.view?.findViewById<android.widget.Button>(R.id.buttonReimprimir)
            val btnReembolsar = fragment2.view?.findViewById<android.widget.Button>(R.id.buttonReembolsar)

            // Validar que ambos botones existan
            if (btnReimprimir == null || btnReembolsar == null) {
                // Si no existen, intentar de nuevo después de un breve delay
                Handler(Looper.getMainLooper()).postDelayed({
                    updateButtonFocus()
                }, 200)
                return
            }

            // The highlighted button is drawn at full alpha and the other at half alpha.
            when (currentButtonFocus) {
                0 -> {
                    // Reimprimir más brillante
                    btnReimprimir.alpha = 1.0f
                    btnReembolsar.alpha = 0.5f
                }
                1 -> {
                    // Reembolsar más brillante
                    btnReimprimir.alpha = 0.5f
                    btnReembolsar.alpha = 1.0f
                }
            }
        } catch (e: Exception) {
            android.widget.Toast.makeText(
                this,
                "Error en updateButtonFocus: ${e.message}",
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun hideSystemUI() {
        // Acts only in admin mode; otherwise the flags are left as onCreate and onResume set them.
        if (localPOS.modoAdmin) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)

            // Returns insets with all system window insets set to zero, so content lays out as if
            // the hidden bars took no space.
            window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                insets.replaceSystemWindowInsets(0, 0, 0, 0)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Applies the admin flags again each time the window regains focus.
        if (hasFocus && localPOS.modoAdmin) {
            hideSystemUI()
        }
    }

    override fun onResume() {
        // Runs whenever the screen returns to the foreground, so the listener that onPause cleared
        // is registered again.
        super.onResume()
        try {
            // Configurar listener para teclas del equipo (solo SAM4S)
            if (Globales.esSAM4S()) {
                ocultarTeclado()
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                PtUtil.setScanListener { res, result ->
                    if (result.isEmpty()) return@setScanListener

                    try {
                        // Expects an array of objects with int "code" and "action"; a malformed
                        // entry throws JSONException, which stops the remaining entries and shows
                        // a toast.
                        val jsonArr = JSONArray(result)
                        val size = jsonArr.length()

                        for (pos in 0 until size) {
                            val jsonObj = jsonArr.getJSONObject(pos)

                            val keyCode = jsonObj.getInt("code")
                            val action = jsonObj.getInt("action")
                            // Applies the 1 to 48 range before checking the action value.
                            if (keyCode <= KEY_UP || keyCode >= MAX_KEY)
                                continue
                            // Only entries whose action is 0 are sent: for
                            // [{"code":22,"action":0},{"code":22,"action":1}] a single message
                            // with code 22 is sent.
                            if (action != 0)
                                continue

                            val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, keyCode, KEY_UP)
                            handlerKey.sendMessage(msg)
                        }
                    } catch (e: JSONException) {
                        android.widget.Toast.makeText(this, "Error en JSON: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } catch (e: Exception) {
            // Covers only errors raised while registering; exceptions inside the listener other
            // than JSONException occur later and are not caught here.
            android.widget.Toast.makeText(this, "Error en onResume: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

}
