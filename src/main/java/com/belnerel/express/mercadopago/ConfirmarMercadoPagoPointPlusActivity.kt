/*
 * Runs one card-terminal charge for the current sale and, once it is approved, turns it into a
 * card record on the shared VentaViewModel. onCreate reads the amounts from the intent and creates
 * a UUID external reference. If credentials are present, it launches an IO coroutine that runs
 * enviarPagoExecute, which sends the payment intent and then blocks in elPagoEstaAprobadoExecute,
 * polling until the intent reaches a final status. An approved FINISHED status fills tarjetas and
 * calls prepararVenta, whose listener callbacks close the screen. Hardware keys take a separate
 * path: the scan listener posts to handlerKey, which posts to handlerKeyOff, which calls
 * handleKeyPress.
 */
package com.belnerel.express.mercadopago

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityConfirmarMercadoPagoPointPlusBinding
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.Tarjetas
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Each creation handles one payment attempt, and its fields are written from both the IO coroutine
 * and the UI thread.
 */
class ConfirmarMercadoPagoPointPlusActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "MPPActivity"
        const val ciDelay: Long = 250
        /**
         * Message code that both key handlers check, so messages with any other what value are
         * ignored.
         */
        private const val MSG_KEY_NUMBER = 1
        /**
         * Only scan-listener entries whose action equals this value are turned into key messages,
         * so the other action value is dropped.
         */
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        /**
         * Exclusive upper bound for key codes in onResume: codes 1 to 48 are accepted and 49 is
         * not.
         */
        private const val MAX_KEY = 49
    }

    private lateinit var binding: ActivityConfirmarMercadoPagoPointPlusBinding
    @Volatile
    private var gbCerrar = false
    /**
     * Holds the IO coroutine started in onCreate so that onDestroy can cancel it.
     */
    private var job: Job? = null
    lateinit var ventaViewModel: VentaViewModel
    private var localPOS: LocalPOS = LocalPOS.getLocalPOS()
    private var mp: MercadoPago = MercadoPago()
    /**
     * Amount without the coefficient, taken from the "total" extra and stored in tarjetas.total.
     */
    private var rTotal = 0.0
    /**
     * Amount actually sent to the terminal: the "totalconcoeficiente" extra, or a recomputed
     * remainder when Globales.esSAM4S() is true.
     */
    private var rTotalSolicitado = 0.0
    private var rTotalPago = 0.0
    private var gsIDPago = ""
    private var gsResultPago = ""
    private var gsPaymentID = ""
    private var gsEmpresa = ""
    /**
     * Copy of the UUID reference stored in the view model; used when the payment is sent and again
     * when the approval is looked up.
     */
    private var gsExternal_reference = ""
    /**
     * Defaults to 1.0 when the intent carries no "coeficiente" extra.
     */
    private var coeficiente = 1.0
    /**
     * Single card record filled in stages, with card details on the UI thread and amounts in
     * prepararVenta, then added to the view model's list.
     */
    var tarjetas = Tarjetas()

    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler

    /**
     * Maps MercadoPago.reliabilityIndex to one of three screen states. 60 or more shows the
     * waiting text, 30 to 59 shows the bad-connection text but keeps the animations, and below 30
     * hides the animations and title and shows the no-wifi image. For example, 45 takes the middle
     * branch. It is called from the polling thread, so every view change is posted with
     * runOnUiThread.
     */
    private fun actualizarEstadoWifi() {
        runOnUiThread {
            // Mostrar el estado según el índice de fiabilidad de la conexión
            if (MercadoPago.reliabilityIndex >= 60) {
                binding.includeContent.textViewEsperandoPago.text =
                    getString(R.string.mp_waiting)
                binding.includeContent.sinWifi.visibility = View.GONE
                binding.includeContent.animationTap.visibility = View.VISIBLE
                binding.includeContent.animationView.visibility = View.VISIBLE
                binding.includeContent.textViewTitulo.visibility = View.VISIBLE
            } else if (MercadoPago.reliabilityIndex < 60 && MercadoPago.reliabilityIndex >= 30) {
                binding.includeContent.sinWifi.visibility = View.GONE
                binding.includeContent.animationTap.visibility = View.VISIBLE
                binding.includeContent.animationView.visibility = View.VISIBLE
                binding.includeContent.textViewEsperandoPago.text =
                    getString(R.string.error_bad_connection)
                binding.includeContent.textViewTitulo.visibility = View.VISIBLE
            } else if (MercadoPago.reliabilityIndex < 30) {
                binding.includeContent.textViewEsperandoPago.text =
                    getString(R.string.error_no_internet)
                binding.includeContent.sinWifi.visibility = View.VISIBLE
                binding.includeContent.animationView.visibility = View.GONE
                binding.includeContent.animationTap.visibility = View.GONE
                binding.includeContent.textViewTitulo.visibility = View.GONE
            }
        }
    }


    /**
     * Closes the screen with RESULT_OK and an empty Intent; only the default branch of
     * onFinishCobrar reaches it.
     */
    fun finalizarVenta() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * Shows the invoice animation on the UI thread, then on an IO coroutine installs a listener on
     * the shared view model, finishes filling tarjetas, adds it and recomputes the totals before
     * calling ventaViewModel.prepararVenta. Assigning the listener first means callbacks raised by
     * that call reach this screen, and it replaces any listener set earlier on the same view
     * model.
     */
    fun prepararVenta(idCondVenta: String) {
        runOnUiThread {
            Globales.showAnimacion(this@ConfirmarMercadoPagoPointPlusActivity, "invoice", true)
            Globales.showAnimacion(this@ConfirmarMercadoPagoPointPlusActivity, "invoice", true)
        }
        this@ConfirmarMercadoPagoPointPlusActivity.lifecycleScope.launch(Dispatchers.IO) {
            ventaViewModel.ventasViewModelListener =
                object : VentaViewModel.VentaViewModelListener {
                    override fun onFinishComprobante() {
                        runOnUiThread {
                            // A returnCode of 0 is passed to timerAnimacion as the demo flag.
                            val bEsDemo = ventaViewModel.returnCode == 0
                            Globales.timerAnimacion(this@ConfirmarMercadoPagoPointPlusActivity, bEsDemo, ventaViewModel.vaAImprimir())
                        }
                    }

                    // Three outcomes. With 100, only this screen's record is removed and the
                    // screen stays open. With 500, every card record is dropped, the coefficient
                    // is reset, the totals are recomputed and the screen finishes without
                    // RESULT_OK. With any other code, such as 0 or 200, finalizarVenta returns
                    // RESULT_OK.
                    override fun onFinishCobrar(returnCode: Int) {
                        runOnUiThread {
                        }
                        when (returnCode) {
                            100 -> {
                                ventaViewModel.tarjetas.remove(tarjetas)
                            }

                            500 -> {
                                //Cancelar cobro
                                ventaViewModel.tarjetas.clear()
                                ventaViewModel.resetearCoeficiente()
                                ventaViewModel.totales.calcularTotales()
                                finish()
                            }

                            else -> {
                                finalizarVenta()
                            }
                        }
                    }

                    override fun onCancelarPSP() {
                        finish()
                    }
                }

            // The plain total and the charged total are kept separately, so a coefficient of 1.1
            // on 100.0 would give total 100.0 and totalConCoeficiente 110.0 if the caller passed
            // those extras.
            tarjetas.total = rTotal
            tarjetas.totalConCoeficiente = rTotalSolicitado
            tarjetas.tipo = "mercadopago"
            tarjetas.nombre = "Mercado Pago"
            tarjetas.codigo = "CRE"
            tarjetas.coeficiente = coeficiente
            ventaViewModel.tarjetas.add(tarjetas)
            // Recomputed after the add so the cash, credit and final totals include the new card
            // record.
            ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
            ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
            ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()
            ventaViewModel.sPaymentId = mp.fPayment_id
            ventaViewModel.prepararVenta(idCondVenta, this@ConfirmarMercadoPagoPointPlusActivity, false)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Globales.setearTema(this)


        binding = ActivityConfirmarMercadoPagoPointPlusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideSystemUI()

        // Configurar Toolbar
        binding.topAppBarMP.setNavigationOnClickListener {
            onBackPressed()
        }

        binding.animacion.visibility = View.GONE
        binding.animacionOK.visibility = View.GONE
        binding.animacionError.visibility = View.GONE
        binding.animacionImprimir.visibility = View.GONE

        ventaViewModel = VentaViewModel.getVentaViewModel(this.application)
        val intent = getIntent()
        // A missing extra leaves the total at 0.0 and the coefficient at 1.0.
        rTotal = intent.getDoubleExtra("total", 0.0)
        rTotalSolicitado = intent.getDoubleExtra("totalconcoeficiente", 0.0)
        coeficiente = intent.getDoubleExtra("coeficiente", 1.0)

        // On these devices the charge becomes the sale total minus what is already on cards. For
        // example, a total of 1000 with 300 already paid by card charges 700.
        if (Globales.esSAM4S()) rTotalSolicitado = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()

        // A new reference is made on every creation, so recreating the activity starts a new
        // payment with a new reference.
        ventaViewModel.externalReferenceMP = UUID.randomUUID().toString()
        gsExternal_reference = ventaViewModel.externalReferenceMP
        binding.includeContent.textViewEsperandoPago.text =
            getString(R.string.requesting_payment_approval)
        binding.includeContent.textViewTitulo.visibility = View.GONE

        // Either the client id and secret pair or the access token and user id pair enables the
        // payment; only the access token is then set as the Bearer value.
        if ( (localPOS.mpClient_id.isNotEmpty() && localPOS.mpClient_secret.isNotEmpty()) || (localPOS.mpAccess_token.isNotEmpty() && localPOS.mpUser_id.isNotEmpty())) {
            binding.includeContent.textViewTotal.text =
                getString(R.string.sales_title_total_num, rTotalSolicitado)
            // Network calls and Thread.sleep block, so the whole send-and-poll sequence runs on
            // the IO dispatcher instead of the main thread.
            job = lifecycleScope.launch(Dispatchers.IO) {
                MercadoPagoPointPlus.Bearer = localPOS.mpAccess_token
                Log.d("MP_POINT", "Access Token: ***")
                enviarPagoExecute()
            }
        }
        else {
            // Without credentials no request is made; the screen shows a total of 0 and the
            // not-configured message.
            binding.includeContent.textViewTotal.text = getString(R.string.sales_title_total_num, 0.0)
            binding.includeContent.textViewEsperandoPago.text = getString(R.string.mercado_pago_credentials_not_configured)
            Log.d("MP_POINT", "no tiene las credenciales")
        }

        // === SAM4S ===
        resizeSAM4SViews()
        // Initialised here because onResume, which runs after onCreate, registers the scan
        // listener on PtUtil.
        if (Globales.esSAM4S()) {
            android.alx.PtUtil.init()
        }
        // Handler para pulsación de teclas y liberación
        handlerKey = object : Handler(Looper.getMainLooper()) {
            // Receives released keys from the scan listener and reposts the same key code to
            // handlerKeyOff 50 ms later.
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
                        val keyValString = String.format("%02d", msg.arg1)
                        handlerKeyOff.sendMessageDelayed(handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0), 50)
                    }
                }
            }
        }
        // Formats the key code as two digits, so 5 becomes "05" and 23 becomes "23", and passes it
        // on to handleKeyPress.
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
                        val keyValString = String.format("%02d", msg.arg1)
                        handleKeyPress(keyValString)
                    }
                }
            }
        }
    }

    /**
     * Only key "23" does anything, and it acts like the back button; every other code is ignored.
     */
    private fun handleKeyPress(keyVal: String) {
        when (keyVal) {
            "23" -> {
                volverAtras()
            }
        }
    }

    private fun volverAtras() {
        onBackPressed()
    }

    // === Re-dimensionamiento para SAM4S ===
    private fun resizeSAM4SViews() {
        // Multiplies the sizes already present in the layout params, so it must run once per
        // inflated layout, since a second call would shrink the views again. For example, a 400 px
        // container becomes 200 px.
        if (!Globales.esSAM4S()) return

        // Contenedores de las animaciones de estados (a la mitad)
        listOf(
            binding.animacion,
            binding.animacionOK,
            binding.animacionError,
            binding.animacionImprimir
        ).forEach { container ->
            val lp = container.layoutParams
            lp.width = (lp.width * 0.5).toInt()
            lp.height = (lp.height * 0.5).toInt()
            container.layoutParams = lp
        }

        // Imagen de "sin wifi"
        binding.includeContent.sinWifi.apply {
            val lp = layoutParams
            // 180 dp scaled by 0.75 gives 135 dp, which is 270 px at a density of 2.0.
            lp.width = (180 * resources.displayMetrics.density * 0.75).toInt()
            lp.height = (180 * resources.displayMetrics.density * 0.75).toInt()
            layoutParams = lp
            (lp as? LinearLayout.LayoutParams)?.gravity = Gravity.CENTER_HORIZONTAL
        }

        // Textos
        listOf(
            binding.includeContent.textViewEsperandoPago,
            binding.includeContent.textViewTotal,
            binding.includeContent.textViewTitulo
        ).forEach { tv ->
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.textSize / 2)
        }

        // Animación de "tap" y contenedor
        binding.includeContent.animationTap.apply {
            val lp = layoutParams
            // The tap animation is reduced to three quarters, so 200 px becomes 150 px.
            lp.width = (lp.width * 0.75).toInt()
            lp.height = (lp.height * 0.75).toInt()
            layoutParams = lp
        }
        binding.includeContent.animationView.apply {
            val lp = layoutParams
            // Only the height of the animation view is reduced; its width stays as laid out.
            lp.height = (lp.height * (0.75)).toInt()
            layoutParams = lp
        }

        // LottieAnimationViews hijas de los contenedores (también a la mitad)
        listOf(
            binding.animacion.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.animationView),
            binding.animacionOK.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.animationView2),
            binding.animacionError.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.animationView3),
            binding.animacionImprimir.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.animationView4)
        ).forEach { lav ->
            lav.apply {
                // These inner animation views are halved on top of their containers, so their
                // final size is a half of their own laid-out size inside a halved container.
                val lp = layoutParams
                lp.width = (lp.width * 0.5).toInt()
                lp.height = (lp.height * 0.5).toInt()
                layoutParams = lp
            }
        }

        // Márgenes de los hijos de los contenedores
        listOf(
            binding.animacion,
            binding.animacionOK,
            binding.animacionError,
            binding.animacionImprimir
        ).forEach { v ->
            if (v is ViewGroup) {
                for (i in 0 until v.childCount) {
                    val child = v.getChildAt(i)
                    // The cast throws a ClassCastException if a child's layout params are not
                    // MarginLayoutParams, so every child of these containers must use
                    // margin-capable params.
                    val mlp = child.layoutParams as ViewGroup.MarginLayoutParams
                    mlp.setMargins(
                        (mlp.leftMargin * 0.5).toInt(),
                        (mlp.topMargin * 0.5).toInt(),
                        (mlp.rightMargin * 0.5).toInt(),
                        (mlp.bottomMargin * 0.5).toInt()
                    )
                    child.layoutParams = mlp
                }
            }
        }
    }

    /**
     * Runs on the IO coroutine. If shared preferences hold a paymentIntentId from an earlier send,
     * that intent is cancelled on the device first. Then a new intent is sent and, on success, its
     * id is stored before polling starts on this same thread.
     */
    fun enviarPagoExecute() {
        // Recuperar el paymentIntentId de SharedPreferences si existe
        val paymentIntentId: String? = run {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            sharedPreferences.getString("paymentIntentId", "")
        }
        // Si hay un paymentIntentId, cancelar el pago anterior
        if (!paymentIntentId.isNullOrEmpty()) {
            MercadoPagoPointPlus.cancelarPago(localPOS.mpPointPlusDevice, paymentIntentId)
        }
        // The amount is passed multiplied by 100, so 12.5 becomes 1250.0. The last argument is the
        // first 19 characters of the 36-character UUID string, which end at its third hyphen.
        val resultado = MercadoPagoPointPlus.enviarPago(localPOS.mpPointPlusDevice, rTotalSolicitado * 100, gsExternal_reference, gsExternal_reference.substring(0, 19))
        // A null result and a result with an empty id are reported separately; both leave the
        // screen open with the error shown in the title.
        if (resultado != null) {
            val (pid, errorMessage) = resultado
            if (pid.isNotEmpty()) {
                runOnUiThread {
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
                    // The stored id is the one that the next call to enviarPagoExecute cancels
                    // before it sends.
                    sharedPreferences.edit().putString("paymentIntentId", pid).apply()
                    binding.includeContent.textViewTitulo.visibility = View.VISIBLE
                }
                Log.d("MP_POINT", "Pago enviado correctamente. Payment Intent ID: $pid")
                // Polling blocks this coroutine until a final status is reached or gbCerrar is
                // set.
                elPagoEstaAprobadoExecute(pid)
            } else {
                runOnUiThread {
                    binding.includeContent.textViewTitulo.text = "Error al enviar el pago: $errorMessage"
                    binding.includeContent.textViewTitulo.visibility = View.VISIBLE
                }
                Log.d("MP_POINT", "Error al enviar el pago: $errorMessage")
            }
        } else {
            runOnUiThread {
                binding.includeContent.textViewTitulo.text = "Error al enviar el pago."
                binding.includeContent.textViewTitulo.visibility = View.VISIBLE
            }
            Log.d("MP_POINT", "Error al enviar el pago. Null.")
        }
    }

    fun elPagoEstaAprobadoExecute(paymentIntentId: String) {
        var estado = ""
        // Any status outside this list, including an unknown one, keeps the loop polling.
        val estadosFinales = listOf("PROCESSED", "CANCELED", "ALREADY", "ABANDONED", "ERROR", "RECHAZADO", "CONFLICT", "APPROVED", "FINISHED")
        var intentos = 0
        // The counter is raised both for non-final statuses and for failed queries, but only the
        // failed-query path compares it with this limit.
        val maxReintentos = 99999999 // Número máximo de reintentos

        // This runs on the IO dispatcher and blocks with Thread.sleep between queries. The loop
        // ends when the status is in estadosFinales, when failed queries pass maxReintentos, or
        // when the screen is destroyed.
        while (estado !in estadosFinales && !gbCerrar) {
            // Consultar el estado del pago
            Log.d("MP_POINT", "Consultar Estado")
            // Both retry paths wait 1000 ms times the attempt count, capped at 3000 ms, so waits
            // run 1 s, 2 s, then 3 s from the third attempt onward.
            val resultado = MercadoPagoPointPlus.consultarEstado(paymentIntentId)
            // The connection state is refreshed after every query, whether it succeeded or failed.
            actualizarEstadoWifi()

            if (resultado != null) {
                val (estadoPago, paymentId, monto) = resultado
                estado = estadoPago

                Log.d("MP_POINT", "Estado del pago: $estado")
                Log.d("MP_POINT", "Payment ID: $paymentId")
                Log.d("MP_POINT", "Monto recibido: $monto")

                if (estado !in estadosFinales) {
                    // Incrementar el contador de intentos
                    intentos++

                    // Esperar antes de volver a consultar
                    val tiempoEspera = (1000L * intentos).coerceAtMost(3000L) // Máximo 3 segundos
                    Log.d("MP_POINT", "Esperando $tiempoEspera ms antes de volver a consultar el estado (intento $intentos de $maxReintentos)")
                    Thread.sleep(tiempoEspera)
                } else {
                    // Estado final alcanzado
                    Log.d("MP_POINT", "Estado final del pago: $estado")
                    Log.d("MP_POINT", "Payment ID: $paymentId")
                    Log.d("MP_POINT", "Monto recibido: $monto")

                    // Only FINISHED leads to the approval lookup; CANCELED updates the screen, and
                    // the other final statuses end the loop with only log output.
                    if (estado == "FINISHED") {
                        val resultMediosDePago = ResultMediosDePago()
                        resultMediosDePago.sPaymentID = paymentIntentId

                        // Looks up the payment by the external reference, and the fields of
                        // resultMediosDePago are read afterwards to fill the card record.
                        val resultado = MercadoPagoPointPlus.elPagoEstaAprobado(gsExternal_reference, resultMediosDePago)

                        if (resultado != null) {
                            // This estado shadows the loop variable, and the loop still ends
                            // because the outer estado already holds FINISHED.
                            val (aprobado, estado, idPago) = resultado

                            // Verificar si el pago fue aprobado
                            if (aprobado) {
                                // Both blocks are posted to the UI thread in order, so the card
                                // details are copied into tarjetas before prepararVenta runs.
                                runOnUiThread {
                                    tarjetas.starjeta = resultMediosDePago.sTarjeta
                                    tarjetas.cuotas = resultMediosDePago.iCuotas
                                    tarjetas.sestado = resultMediosDePago.sEstado
                                    tarjetas.facreditacion = resultMediosDePago.fAcreditacion
                                    tarjetas.rmontoacreditado = resultMediosDePago.rMontoAcreditado
                                    tarjetas.slast4digits = resultMediosDePago.sLast4Digits
                                    tarjetas.referencia = idPago
                                }
                                // El pago está aprobado
                                Log.d("MP_POINT", "El pago está aprobado")
                                Log.d("MP_POINT", "Estado: $estado")
                                Log.d("MP_POINT", "ID del pago: $idPago")
                                runOnUiThread {
                                    prepararVenta("CDO")
                                }
                            } else {
                                // El pago fue rechazado
                                Log.d("MP_POINT", "El pago fue rechazado")
                                Log.d("MP_POINT", "Estado: $estado")
                            }
                        } else {
                            // Error al verificar el estado del pago
                            Log.d("MP_POINT", "Error al verificar el estado del pago")
                        }
                    }
                    else if (estado == "CANCELED") {
                        // Actualizar la UI si el pago fue cancelado
                        runOnUiThread {
                            // On cancellation the title shows the text and the animation is
                            // hidden, but the activity stays open.
                            binding.includeContent.textViewTitulo.text = "CANCELADO"
                            binding.includeContent.textViewTitulo.visibility = View.VISIBLE
                            binding.includeContent.animationView.visibility = View.GONE

                        }
                    }
                }
            } else {
                // Error al consultar el estado del pago
                Log.d("MP_POINT", "Error al consultar el estado del pago")

                // Incrementar el contador de reintentos
                intentos++

                if (intentos > maxReintentos) {
                    // Reached only when consecutive query failures push the counter past
                    // maxReintentos; a final status or gbCerrar ends the loop otherwise.
                    Log.d("MP_POINT", "Se alcanzó el número máximo de reintentos. Abortando.")
                    break
                }

                // Esperar antes de volver a consultar
                val tiempoEspera = (1000L * intentos).coerceAtMost(3000L) // Máximo 3 segundos
                Log.d("MP_POINT", "Esperando $tiempoEspera ms antes de volver a consultar el estado (intento $intentos de $maxReintentos)")
                Thread.sleep(tiempoEspera)
            }
        }
    }


    private fun hideSystemUI() {
        // The flags are applied only when modoAdmin or pantallaCompleta is set; otherwise the
        // system bars keep their normal behaviour.
        if (localPOS.modoAdmin || localPOS.pantallaCompleta) {
            val decorView: View = window.decorView
            // Establecer las banderas para ocultar la barra de navegación y la barra de estado
            val uiOptions = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    )
            decorView.systemUiVisibility = uiOptions
            // Returning zero insets lets the layout draw under the hidden bars instead of leaving
            // space for them.
            decorView.setOnApplyWindowInsetsListener { _, insets ->
                insets.replaceSystemWindowInsets(0, 0, 0, 0)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flags are reapplied whenever the window regains focus, since the hidden bars can be
        // brought back while it is out of focus.
        if (hasFocus && (localPOS.modoAdmin || localPOS.pantallaCompleta)) {
            hideSystemUI()
        }
    }

    override fun onDestroy() {
        // Set before the job is cancelled because cancel alone does not stop the polling loop,
        // which blocks in Thread.sleep and network calls that do not check coroutine cancellation.
        gbCerrar = true
        job?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (Globales.esSAM4S()) {
            // The listener is registered again on each resume and reads a JSON array of objects,
            // each with integer "code" and "action" fields.
            android.alx.PtUtil.setScanListener(object : android.alx.ScanListener {
                override fun onResult(res: Int, result: String) {
                    // An empty result string is ignored before any parsing.
                    if (result.isEmpty()) return
                    try {
                        val jsonArray = org.json.JSONArray(result)
                        for (i in 0 until jsonArray.length()) {
                            val item = jsonArray.getJSONObject(i)
                            val key = item.getInt("code")
                            val action = item.getInt("action")
                            // A code outside 1 to 48, or an action other than KEY_UP, is skipped
                            // without posting a message.
                            if (key > 0 && key < MAX_KEY) {
                                if (action == KEY_UP) handlerKey.sendMessage(handlerKey.obtainMessage(MSG_KEY_NUMBER, key, 0))
                            }
                        }
                    } catch (e: org.json.JSONException) {
                        // Malformed JSON is rethrown as an unchecked RuntimeException from inside
                        // the listener callback instead of being skipped.
                        throw RuntimeException(e)
                    }
                }
            })
        }
    }
}
