/*
 * Plays the animated intro, then opens IntroActivity once: when the user skips it, or by itself
 * after 15 seconds. Skips come from taps on the animation views, the image or the next button, and
 * from keyboard keys on other devices. On SAM4S devices they come from the PtUtil scan listener,
 * whose key codes pass through two main-thread handlers before handleKeyPress. Every path calls
 * cleanupAnimations and then iniciar, which checks introIniciada so only the first request opens
 * the next screen. The result IntroActivity returns under request code 2 becomes this activity's
 * result.
 */
package com.belnerel.express.intro

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.airbnb.lottie.RenderMode
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.databinding.ActivityIntroAnimadaBinding
import com.belnerel.express.registradora.KeySoundManager
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONArray
import org.json.JSONException

class IntroAnimada : AppCompatActivity() {

    private lateinit var binding: ActivityIntroAnimadaBinding
    private var localPOS: LocalPOS?= null

    companion object {
        private const val TAG = "IntroAnimada"
        /**
         * Message what value used by both key handlers; messages with any other what are ignored.
         */
        private const val MSG_KEY_NUMBER = 1
        /**
         * Matches the action field of a scan reading; only readings with this action are
         * forwarded.
         */
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        /**
         * Exclusive upper bound, so the scan listener accepts key codes 1 through 48.
         */
        private const val MAX_KEY = 49
    }

    private lateinit var handlerKey: Handler
    /**
     * Receives each key 50 ms after handlerKey and turns it into the two-digit string that
     * handleKeyPress matches.
     */
    private lateinit var handlerKeyOff: Handler

    // Handler para manejar timeout de animaciones
    private var animationTimeoutHandler: Handler? = null
    /**
     * Cleared by handleAnimationError; once false, onResume no longer resumes the animations.
     */
    private var isAnimationSafe = true
    /**
     * Milliseconds (15 s) before the intro moves on without input.
     */
    private val ANIMATION_TIMEOUT = 15000L
    /**
     * Set by the first iniciar call, so later skips, keys or the timeout cannot open IntroActivity
     * a second time.
     */
    private var introIniciada = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On SAM4S the action bar, navigation bar and status bar are hidden, and the sticky
        // immersive flag makes bars that are swiped in hide again.
        if(Globales.esSAM4S()){
            supportActionBar?.hide()
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }

        binding = ActivityIntroAnimadaBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Inicializar PtUtil en SAM4S y configurar las animaciones
        if(Globales.esSAM4S()){ PtUtil.init() }

        // Animations are set up before the timeout starts; a failure there only hides them, and
        // the timeout still moves the intro on.
        setupAnimationsSafely()
        setupAnimationTimeout()

        // Configurar listeners para saltar animaciones
        binding.animationViewBottom.setOnClickListener {
            cleanupAnimations()
            iniciar()
        }

        binding.animationViewTop.setOnClickListener {
            cleanupAnimations()
            iniciar()
        }

        binding.imageView11.setOnClickListener {
            cleanupAnimations()
            iniciar()
        }

        binding.btnNext2.setOnClickListener {
            cleanupAnimations()
            iniciar()
        }

        // Takes key codes posted by the scan listener and re-posts each to handlerKeyOff after 50
        // ms, with KEY_UP in arg2.
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if( msg.arg1 < 1 && msg.arg1 >= MAX_KEY ) return

                    String.format("%02d", msg.arg1)
                    handlerKeyOff.sendMessageDelayed(handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, KEY_UP), 50)
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if( msg.arg1 < 1 && msg.arg1 >= MAX_KEY ) return

                    // Pads the code to two digits, so key 9 becomes "09" and matches the first
                    // branch of handleKeyPress.
                    val keyVal = String.format("%02d", msg.arg1)
                    handleKeyPress(keyVal)
                }
            }
        }

    }

    /**
     * Applies the same settings to the three Lottie views; a load failure in any of them, or an
     * exception here, goes to handleAnimationError.
     */
    private fun setupAnimationsSafely() {
        try {
            // Configurar las animaciones con protección
            listOf(
                binding.animationViewTop,
                binding.animationViewMiddle,
                binding.animationViewBottom
            ).forEach { animationView ->
                animationView?.let {
                    // Usar software rendering
                    it.setRenderMode(RenderMode.SOFTWARE)

                    // Desactivar merge paths
                    it.enableMergePathsForKitKatAndAbove(false)

                    // Configurar velocidad más lenta
                    it.speed = 0.8f

                    // Listener para detectar fallos
                    it.setFailureListener { error ->
                        Log.e(TAG, "Animation failed: ${error.message}")
                        handleAnimationError()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error setting up animations: ${e.message}")
            handleAnimationError()
        }
    }

    private fun setupAnimationTimeout() {
        animationTimeoutHandler = Handler(Looper.getMainLooper())
        // cleanupAnimations removes this callback, so a skip before 15 s cancels it; the
        // isFinishing check keeps it from opening the next screen while the activity is closing.
        animationTimeoutHandler?.postDelayed({
            if (!isFinishing) {
                Log.w(TAG, "Animation timeout reached, moving to next screen")
                cleanupAnimations()
                iniciar()
            }
        }, ANIMATION_TIMEOUT)
    }

    /**
     * Only hides the views and marks them unsafe; the screen stays and still waits for a skip or
     * the timeout.
     */
    private fun handleAnimationError() {
        isAnimationSafe = false
        try {
            // Ocultar animaciones
            binding.animationViewTop?.visibility = View.INVISIBLE
            binding.animationViewMiddle?.visibility = View.INVISIBLE
            binding.animationViewBottom?.visibility = View.INVISIBLE
        } catch (e: Exception) {
            Log.e(TAG, "Error hiding animations: ${e.message}")
        }
    }

    private fun cleanupAnimations() {
        try {
            // Passing null removes every pending callback on this handler, the timeout included.
            animationTimeoutHandler?.removeCallbacksAndMessages(null)
            binding.animationViewTop?.pauseAnimation()
            binding.animationViewMiddle?.pauseAnimation()
            binding.animationViewBottom?.pauseAnimation()
        } catch (e: Exception) {
            Log.e(TAG, "Error cleaning animations: ${e.message}")
        }
    }

    private fun iniciar() {
        // Running on the UI thread keeps the check and set of introIniciada on one thread,
        // whichever callback called iniciar.
        runOnUiThread {
            if (introIniciada) return@runOnUiThread
            introIniciada = true
            val miIntent = Intent(this, IntroActivity::class.java)
            startActivityForResult(miIntent, 2)
        }
    }

    /**
     * IntroActivity's answer is handed on to MainActivity, which started this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            // The result code is passed on unchanged, so RESULT_OK from Ingresar reaches the
            // caller; for other request codes the screen stays open.
            setResult(resultCode)
            finish()
        }
    }

    private fun handleKeyPress(keyVal: String) {
        // The key sound plays for every code that arrives, even one that matches no branch below.
        if (Globales.esSAM4S()) KeySoundManager.playKeySound(this)
        // Only codes 06, 09, 21, 22, 23 and 28 skip the intro; any other code does nothing.
        when (keyVal) {
            "09" -> { cleanupAnimations(); iniciar() }
            "06" -> { cleanupAnimations(); iniciar() }
            "21", "22", "23" -> { cleanupAnimations(); iniciar() }
            "28" -> { cleanupAnimations(); iniciar() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Animations that failed, or were hidden on low memory, stay paused.
        if (isAnimationSafe) {
            try {
                binding.animationViewTop?.resumeAnimation()
                binding.animationViewMiddle?.resumeAnimation()
                binding.animationViewBottom?.resumeAnimation()
            } catch (e: Exception) {
                Log.e(TAG, "Error resuming animations: ${e.message}")
            }
        }

        if(Globales.esSAM4S()) {
            // The listener is set on each resume and removed in onPause, so key readings arrive
            // only while this screen is in front.
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    if (result.isEmpty()) return
                    try {
                        // The result is a JSON array of readings, such as [{"code":9,"action":0}],
                        // which posts key 9; a malformed string, or a reading missing either
                        // field, throws, and the rest of the array is dropped.
                        val data = JSONArray(result)
                        for (i in 0 until data.length()) {
                            val reading = data.getJSONObject(i)
                            val code = reading.getInt("code")
                            val action = reading.getInt("action")
                            if ((code > 0) && (code < MAX_KEY)) {
                                // Solo procesar códigos 1-48 y solo con action 0
                                if (action == KEY_UP) {
                                    val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0)
                                    handlerKey.sendMessage(msg)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        Log.e(TAG, "Error parsing JSON: ${e.message}")
                    }
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            binding.animationViewTop?.pauseAnimation()
            binding.animationViewMiddle?.pauseAnimation()
            binding.animationViewBottom?.pauseAnimation()
        } catch (e: Exception) {
            Log.e(TAG, "Error pausing animations: ${e.message}")
        }
        if(Globales.esSAM4S()) PtUtil.setScanListener(null)
    }

    override fun onDestroy() {
        // Cancels the pending timeout so it cannot run after the activity is gone.
        cleanupAnimations()
        animationTimeoutHandler = null
        super.onDestroy()
    }

    // Manejo de memoria bajo
    override fun onLowMemory() {
        super.onLowMemory()
        Log.w(TAG, "Low memory detected, disabling animations")
        // Hides the animations and stops them from resuming, but does not leave the screen.
        handleAnimationError()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // On devices other than SAM4S, Back and Delete are consumed on key down so they cannot
        // close the intro.
        if(!Globales.esSAM4S())when (keyCode) {
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DEL -> {
                return true
            }
        }
        return super.onKeyDown( keyCode, event)
    }
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // A, D, S, W, Enter and Space skip the intro; on SAM4S every key goes to default handling.
        if (!Globales.esSAM4S()) when (keyCode) {
            KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_S,
            KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_ENTER -> {
                cleanupAnimations()
                iniciar()
                return true
            }
            KeyEvent.KEYCODE_SPACE -> {
                cleanupAnimations()
                iniciar()
                Log.d(TAG, "onKeyUp: space")
                return true
            }
            KeyEvent.KEYCODE_ESCAPE -> {
                // Escape goes through onBackPressed, unlike Back, which onKeyDown consumes.
                onBackPressed()
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

}
