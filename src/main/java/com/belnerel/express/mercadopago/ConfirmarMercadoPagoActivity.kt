/*
 * Runs one Mercado Pago QR payment for the current sale, then lets the sale be finished once the
 * payment is approved. onCreate computes the amount still owed and launches one IO coroutine. That
 * coroutine walks a fixed chain of Execute/Finish pairs: get the token, read the company name,
 * send the payment to the QR, then poll its status. Each Execute calls its Finish from a finally
 * block, and each Finish decides whether to stop or to go on after ciDelay. Progress is shared
 * through the activity's fields and the singletons LocalPOS, VentaViewModel and
 * MercadoPago.reliabilityIndex, and every view update is posted back to the UI thread.
 */
package com.belnerel.express.mercadopago

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.areDoubleEquals
import com.belnerel.express.databinding.ActivityConfirmarMercadoPagoBinding
import com.belnerel.express.databinding.ContentConfirmarMercadoPagoBinding
import com.belnerel.express.roundToTwoDecimals
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.round
import com.belnerel.express.ventastablet.Tarjetas
import java.net.URL
import java.net.URLConnection
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen that waits for a Mercado Pago payment. The mp client keeps the last payment id and
 * approved total, and prepararVenta reads them later when it builds the card entry.
 */
class ConfirmarMercadoPagoActivity : AppCompatActivity() {
    private lateinit var binding: ActivityConfirmarMercadoPagoBinding
    private lateinit var contentBinding: ContentConfirmarMercadoPagoBinding
    lateinit var ventaViewModel: VentaViewModel
    private var localPOS = LocalPOS.getLocalPOS()
    /**
     * Remembers whether the QR image was ever loaded, so actualizarEstadoWifi only shows the QR
     * again after connectivity recovers if there was one to show.
     */
    private var qrVisible = false
    /**
     * Amount sent to Mercado Pago and later compared with the approved amount. It is the sale
     * total minus what is already paid by cards, e.g. total 100.0 with 30.0 in cards gives 70.0.
     */
    private var rTotalSolicitado = 0.0
    private val mp = MercadoPago()
    private var gsIDPago = ""
    private var rTotalPago: Double = 0.0
    /**
     * Set only in onDestroy. The polling loop checks it so it stops asking for the payment status
     * once the screen is closing.
     */
    private var gbCerrar: Boolean = false
    /**
     * Holds the IO coroutine that runs the whole token, company, payment and polling chain, so
     * onDestroy can cancel it.
     */
    private var job: Job? = null
    private var gsResultPago: String = ""
    private var gsStatus_Detail: String = ""
    private var gsPaymentID: String = ""
    private var gsEmpresa = ""
    /**
     * Random UUID made per screen instance and also stored in ventaViewModel. The same value is
     * used to send the payment and to poll its status.
     */
    private var gsExternal_reference: String = ""
    private var isPreparingVenta = false
    /**
     * Two main-looper handlers pass a hardware key through a 50 ms delay: handlerKey gets the raw
     * code and reposts it, and handlerKeyOff formats it and dispatches it.
     */
    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler

    override fun onPause() {
        super.onPause()


    }

    /**
     * Returns RESULT_OK with an empty Intent to the caller and closes the screen.
     */
    fun finalizarVenta() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    internal var tarjetas = Tarjetas()
    /**
     * Builds the sale's Mercado Pago card entry and recomputes the totals off the main thread,
     * then passes the sale to ventaViewModel with this activity. The card amount is what is still
     * unpaid, e.g. total 100.0 minus 30.0 in other cards gives 70.0. Because the coefficient is
     * 1.0, totalConCoeficiente equals that amount. The card's reference and sPaymentId both come
     * from the payment id last seen by mp.
     */
    fun prepararVenta(idCondVenta: String) {
        runOnUiThread {
            Globales.showAnimacion(this, "invoice", true)
            Globales.showAnimacion(this, "invoice", true)
        }

        lifecycleScope.launch(Dispatchers.IO) {
            // The listener is set before prepararVenta is called, so the view model's callbacks
            // reach this activity.
            ventaViewModel.ventasViewModelListener = PrepararVentaListener(this@ConfirmarMercadoPagoActivity)

            val lrTotal = ventaViewModel.totales.total
            tarjetas.total =
                lrTotal - ventaViewModel.sumarTotalesTarjeta()
            tarjetas.totalConCoeficiente = tarjetas.total
            tarjetas.tipo = "mercadopago"
            tarjetas.nombre = "Mercado Pago"
            tarjetas.codigo = "CRE"
            tarjetas.coeficiente = 1.0
            tarjetas.referencia = mp.fPayment_id
            // The entry is added before the cash, credit and final totals are recomputed, so those
            // sums include it.
            ventaViewModel.tarjetas.add(tarjetas)

            ventaViewModel.totales.totalEfectivo =
                ventaViewModel.sumarTotalesTarjetaEnEfectivo()
            ventaViewModel.totales.totalCredito =
                ventaViewModel.sumarTotalesTarjetaEnTarjeta()
            ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()
            ventaViewModel.sPaymentId = mp.fPayment_id

            ventaViewModel.prepararVenta(
                idCondVenta, this@ConfirmarMercadoPagoActivity, false
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is applied before the layout is inflated.
        Globales.setearTema(this)

        binding = ActivityConfirmarMercadoPagoBinding.inflate(layoutInflater)
        // The content layout is bound from a view inside the activity layout, so both bindings
        // share the single root passed to setContentView.
        contentBinding = ContentConfirmarMercadoPagoBinding.bind(binding.root.findViewById(R.id.content_confirmar_mercado_pago))
        setContentView(binding.root)

        hideSystemUI()

        binding.topAppBarMP.setNavigationOnClickListener {
            onBackPressed()
        }

        // Aprobar pago manualmente
        contentBinding.buttonAprobarManual?.setOnClickListener {
            contentBinding.buttonAprobarManual?.visibility = View.GONE
            binding.animacionOK.visibility = View.VISIBLE
            lifecycleScope.launch {
                aprobarManual(this@ConfirmarMercadoPagoActivity)
            }
        }


        binding.animacion.visibility = View.GONE
        binding.animacionOK.visibility = View.GONE
        binding.animacionError.visibility = View.GONE
        binding.animacionImprimir.visibility = View.GONE

        // The view model is fetched before rTotalSolicitado and the external reference are derived
        // from it.
        ventaViewModel = VentaViewModel.getVentaViewModel(this.application)

        rTotalSolicitado = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
        val numStr = UUID.randomUUID().toString()
        ventaViewModel.externalReferenceMP = numStr
        gsExternal_reference = ventaViewModel.externalReferenceMP

        contentBinding.textViewEsperandoPago.text = getString(R.string.requesting_payment_approval)
        contentBinding.imageViewBarCodeQR.visibility = View.GONE
        qrVisible = false
        contentBinding.textViewTitulo.visibility = View.GONE
        
        // Because && binds tighter than ||, the chain starts if either client id plus secret, or
        // access token plus user id, are set. Example: only a stored token and user id is enough.
        // Otherwise the total shows 0 and a message replaces the flow.
        if ((LocalPOS.getLocalPOS().mpClient_id.isNotEmpty()) && (LocalPOS.getLocalPOS().mpClient_secret.isNotEmpty()) || (LocalPOS.getLocalPOS().mpAccess_token.isNotEmpty()) && (LocalPOS.getLocalPOS().mpUser_id.isNotEmpty())) {
            contentBinding.textViewTotal.text = getString(R.string.sales_title_total_num, rTotalSolicitado)
            job = lifecycleScope.launch(Dispatchers.IO) {
                obtenerTokenExecute()
            }
        } else {
            contentBinding.textViewTotal.text = getString(R.string.sales_title_total_num, .0)
            contentBinding.textViewEsperandoPago.text = getString(R.string.mercado_pago_credentials_not_configured)
            Log.d("MERCADOPAGO", "no tiene las credenciales")
        }

        resizeSAM4SViews()

        if (Globales.esSAM4S()) {
            // The key/scan utility is set up only on devices where esSAM4S() is true. onResume
            // attaches its listener on the same condition.
            PtUtil.init()
        }

        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val nKeyCode = msg.arg1
                    if (nKeyCode < 1 && nKeyCode >= MAX_KEY)
                        return
                    String.format("%02d", msg.arg1)
                    val messageOff: Message = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, nKeyCode, 0)
                    handlerKeyOff.sendMessageDelayed(messageOff, 50)
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val nKeyCode = msg.arg1
                    if (nKeyCode < 1 && nKeyCode >= MAX_KEY)
                        return
                    // Pads the key code to two digits before dispatch, e.g. code 5 becomes "05"
                    // and code 23 becomes "23".
                    handleKeyPress(String.format("%02d", msg.arg1))
                }
            }
        }
    }

    /**
     * Only the two-digit code "23" does anything: it acts like the back button. Every other code
     * is ignored.
     */
    private fun handleKeyPress(keyVal: String) {
        when (keyVal) {
            "23" -> volverAtras()
        }
    }

    private fun volverAtras() {
        onBackPressed()
    }

    companion object {
        /**
         * Pause in milliseconds between the steps of the payment chain and between status polls.
         */
        const val ciDelay: Long = 250
        private val TAG = "MPActivity"
        /**
         * Key codes are accepted only when strictly between 0 and MAX_KEY, so 1 to 48 pass the
         * check in onResume.
         */
        private val MAX_KEY = 49
        private val MSG_KEY_NUMBER = 1
        private val KEY_DOWN = 1
        private val KEY_UP = 0
    }

    private fun hideSystemUI() {
        // Immersive full screen is used only in admin or full-screen mode. The insets listener
        // reports zero system insets, so the layout draws under the hidden bars.
        if (LocalPOS.getLocalPOS().modoAdmin || LocalPOS.getLocalPOS().pantallaCompleta) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            window.decorView.setOnApplyWindowInsetsListener { view, insets ->
                insets.replaceSystemWindowInsets(0, 0, 0, 0)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Reapplies the immersive flags each time the window regains focus in those same modes.
        if (hasFocus && (LocalPOS.getLocalPOS().modoAdmin || LocalPOS.getLocalPOS().pantallaCompleta)) { hideSystemUI() }
    }

    /**
     * Uses the string from mp.obtenerQR as an image URL and downloads it through a Firebase
     * Performance instrumented connection. It then decodes the bitmap and shows it on the UI
     * thread. An empty string or any download or decode exception leaves the QR hidden. The
     * exception is only logged, so the payment chain goes on polling. It does network I/O on the
     * caller's thread, which is the IO coroutine in the chain.
     */
    fun generarQR() {
        Log.d("MERCADOPAGO", "generarQR in")
        val imagen = mp.obtenerQR()
        Log.d("MERCADOPAGO", "generarQR $imagen")

        if (imagen.isNotEmpty()) {
            try {
                val url = URL(imagen)
                val bitmap = (FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection).getInputStream().use {
                    BitmapFactory.decodeStream(it)
                }
                runOnUiThread {
                    contentBinding.imageViewBarCodeQR.setImageBitmap(bitmap)
                    contentBinding.imageViewBarCodeQR.visibility = View.VISIBLE
                    qrVisible = true
                    contentBinding.textViewTitulo.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("MERCADOPAGO", e.message ?: "")
            }
        }

        Log.d("MERCADOPAGO", "generarQR out")
    }

    // Genera un bitmap con el QR y un texto para la pantalla secundaria
    fun crearBitmapParaPantallaSecundaria(qrBmp: Bitmap, texto: String): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = 50f // Ajusta según resolución
            textAlign = Paint.Align.CENTER
        }
        val bounds = Rect()
        paint.getTextBounds(texto, 0, texto.length, bounds)

        // Ancho y alto de la pantalla secundaria → ¡ajústalo según tu hardware!
        val width = 480
        val height = 800
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.rotate(90f)
        canvas.translate(0f, -480f)

        // Fondo
        canvas.drawColor(Color.WHITE)

        // Dibuja QR (centrado)
        val qrRect = Rect(210, 10, 590, 390)
        canvas.drawBitmap(qrBmp, null, qrRect, null)

        // Dibuja texto debajo del QR
        val textX = qrRect.centerX().toFloat()
        val textY = qrRect.bottom + 10 + bounds.height()
        canvas.drawText(texto, textX, textY.toFloat(), paint)

        return bitmap
    }

    // Obtiene el token de acceso de Mercado Pago
    suspend fun obtenerTokenExecute() {
        try {
            Log.d("MERCADOPAGO", "obtenerTokenExecute in")

            mp.fClient_id = LocalPOS.getLocalPOS().mpClient_id
            mp.fClient_secret = LocalPOS.getLocalPOS().mpClient_secret

            if (mp.getAccess_token()) {
                LocalPOS.getLocalPOS().mpAccess_token = mp.fAccess_token
                LocalPOS.getLocalPOS().mpUser_id =  mp.fUser_id
            }

            Log.d("MERCADOPAGO", "obtenerTokenExecute out")
        } finally {
            obtenerTokenFinish()
        }
    }

    /**
     * Checks the values in LocalPOS, not the result of the request. So a token and user id already
     * stored let the chain go on even when a new token could not be obtained. If either is empty,
     * the error is shown and the chain ends here.
     */
    suspend fun obtenerTokenFinish() {
        Log.d("MERCADOPAGO", "obtenerTokenFinish in")

        if ((LocalPOS.getLocalPOS().mpUser_id.isEmpty()) || (LocalPOS.getLocalPOS().mpAccess_token.isEmpty())) {
            runOnUiThread {
                runOnUiThread {
                    contentBinding.textViewEsperandoPago.text = getString(R.string.unable_to_obtain_mercado_pago_authorization_please_check_your_internet_connection_or_access_credentials)
                }
            }

            Log.d("MERCADOPAGO", "obtenerTokenFinish out")
            return
        }

        delay(ciDelay)
        obtenerEmpresaExecute()
        Log.d("MERCADOPAGO", "obtenerTokenFinish out")
    }

    suspend fun obtenerEmpresaExecute() {
        try {
            Log.d("MERCADOPAGO", "obtenerEmpresaExecute in")

            // Stored in gsEmpresa. A failure here still reaches obtenerEmpresaFinish through
            // finally, and the chain goes on to the payment.
            gsEmpresa = mp.getCompanyBrandName()

            Log.d("MERCADOPAGO", "obtenerEmpresaExecute out")
        } finally {
            obtenerEmpresaFinish()
        }
    }

    /**
     * Waits ciDelay and then always starts sending the payment, whatever the company lookup
     * returned.
     */
    suspend fun obtenerEmpresaFinish() {
        Log.d("MERCADOPAGO", "obtenerEmpresaFinish in")
        runOnUiThread {
        }
        delay(ciDelay)
        Log.d("MERCADOPAGO", "obtenerEmpresaFinish in2")
        enviarPagoExecute()
        Log.d("MERCADOPAGO", "obtenerEmpresaFinish out")
    }

    suspend fun enviarPagoExecute() {
        try {
            Log.d("MERCADOPAGO", "enviarPagoExecute in")

            // Sends the external reference and the owed amount. An empty id means the request was
            // refused, and enviarPagoFinish stops on it.
            gsIDPago = mp.enviarPagoAQR(gsExternal_reference, rTotalSolicitado)

            Log.d("MERCADOPAGO", "enviarPagoExecute out")
        } finally {
            enviarPagoFinish()
        }
    }

    /**
     * On an empty payment id it shows the rejection and ends the chain. Otherwise it shows the
     * waiting text, loads the QR, and starts polling after ciDelay.
     */
    suspend fun enviarPagoFinish() {
        Log.d("MERCADOPAGO", "enviarPagoFinish in")
        if (gsIDPago.isEmpty()) {
            runOnUiThread {
                contentBinding.textViewEsperandoPago.text =
                    getString(R.string.payment_request_rejected)
            }
            Log.d("MERCADOPAGO", "enviarPagoFinish out")
            return
        }

        runOnUiThread {
            contentBinding.textViewEsperandoPago.text = getString(R.string.mp_waiting)
        }
        generarQR()
        delay(ciDelay)

        elPagoEstaAprobadoExecute()

        Log.d("MERCADOPAGO", "enviarPagoFinish out")
    }

    /**
     * Polls elPagoEstaAprobado with the shared external reference every ciDelay. On each reply it
     * copies the status, status detail, approved total and payment id from mp, and refreshes the
     * connectivity indicator. The loop ends on the first non-empty status or when gbCerrar is set.
     * The finally block then hands off to elPagoEstaAprobadoFinish.
     */
    suspend fun elPagoEstaAprobadoExecute() {
        try {
            Log.d("MERCADOPAGO", "elPagoEstaAprobadoExecute in")

            if (!gbCerrar) {
                delay(ciDelay)
                do {
                    val pair = mp.elPagoEstaAprobado(gsExternal_reference)
                    gsResultPago = pair.status
                    gsStatus_Detail = pair.statusDetail
                    rTotalPago = mp.rTotalPago
                    gsPaymentID = mp.fPayment_id

                    // Actualizar contentBinding.sinWifi.visibility = View.VISIBLE si reliabilityIndex < 40
                      actualizarEstadoWifi()

                    if ((gsResultPago.isEmpty()) && (!gbCerrar)) {
                        delay(ciDelay)
                    } else {
                        break
                    }
                } while (true)
            }

            Log.d("MERCADOPAGO", "elPagoEstaAprobadoExecute out")
        } finally {
            elPagoEstaAprobadoFinish()
        }
    }

    /**
     * Shows the no-connection image and hides the QR while MercadoPago.reliabilityIndex is below
     * 40. At 40 or more it hides that image and shows the QR again only if qrVisible. Example: 35
     * hides the QR, and a later 60 brings it back if it had loaded.
     */
    private fun actualizarEstadoWifi() {
        runOnUiThread() {
            if (MercadoPago.reliabilityIndex >= 40) {
                contentBinding.sinWifi.visibility = View.GONE
                contentBinding.imageViewBarCodeQR.visibility =
                    if (qrVisible) View.VISIBLE else View.GONE
            } else if (MercadoPago.reliabilityIndex < 40) {
                contentBinding.sinWifi.visibility = View.VISIBLE
                contentBinding.imageViewBarCodeQR.visibility = View.GONE
            }
        }
    }

    /**
     * Picks what the screen shows from the last polled status. "approved" with a matching amount
     * starts pagoAprobado. "in_process" shows a detail-specific message and the manual approval
     * button. Any other status, including "approved" with a different amount, gets an error text.
     * Polling ends after an "approved" status, even on an amount mismatch. For any other status it
     * restarts after ciDelay, so a rejected payment keeps waiting for another try.
     */
    suspend fun elPagoEstaAprobadoFinish() {
        Log.d("MERCADOPAGO", "elPagoEstaAprobadoFinish in")

        runOnUiThread {
            // Actualizar contentBinding.sinWifi.visibility = View.VISIBLE si reliabilityIndex < 40
            actualizarEstadoWifi()

            // Both amounts are rounded to two decimals before the comparison, e.g. 70.004 and 70.0
            // both become 70.0 and count as equal.
            if ((gsResultPago == "approved") && areDoubleEquals(rTotalPago.roundToTwoDecimals(), rTotalSolicitado.roundToTwoDecimals())) {
                Log.d("MERCADOPAGO", "Pago OK")
                binding.animacionOK.visibility = View.VISIBLE
                contentBinding.buttonAprobarManual?.visibility = View.GONE
                lifecycleScope.launch {
                    pagoAprobado(this@ConfirmarMercadoPagoActivity)
                }
            } else if (gsResultPago == "in_process") {
                // Maps Mercado Pago's status_detail codes to user messages. Unknown details fall
                // back to a generic "being processed" text.
                contentBinding.textViewEsperandoPago.text = when (gsStatus_Detail) {
                    "pending_review_manual" -> "El pago está siendo revisado"
                    "offline_process" -> "El pago está siendo procesado offline"
                    "pending_contingency" -> "El pago está siendo procesado (puede demorar hasta 2 días)"
                    else -> "El pago está siendo procesado"
                }
                contentBinding.buttonAprobarManual?.visibility = View.VISIBLE
                contentBinding.imageViewBarCodeQR.visibility = View.GONE
                qrVisible = false
                contentBinding.textViewTitulo.visibility = View.GONE
            } else if (((gsResultPago == "approved") || (gsResultPago == "in_process")) && !areDoubleEquals(rTotalPago.roundToTwoDecimals(), rTotalSolicitado.roundToTwoDecimals())) {
                contentBinding.textViewEsperandoPago.text = ("\n" +
                    "                    Error con el Pago: el monto aprobado es diferente al monto que se solicito el pago.\n" +
                    "                    El monto solicitado fué de $" + rTotalSolicitado.round(2) + " y el monto aprobado fué de $" + rTotalPago.round(2) + ").\n" +
                    "                    El comprobante de venta no se confirmará como pagado.").trimIndent()
                contentBinding.imageViewBarCodeQR.visibility = View.GONE
                qrVisible = false
                contentBinding.textViewTitulo.visibility = View.GONE
                contentBinding.buttonAprobarManual?.visibility = View.GONE
            } else {
                contentBinding.textViewEsperandoPago.text =
                    "El pago fue rechazado. ($gsResultPago). Estamos esperando que el cliente intente con otra tarjeta."
                contentBinding.imageViewBarCodeQR.visibility = View.GONE
                qrVisible = false
                contentBinding.textViewTitulo.visibility = View.GONE
                contentBinding.buttonAprobarManual?.visibility = View.GONE
            }
        }

        // Only an approved status ends polling. Every other result loops back into
        // elPagoEstaAprobadoExecute.
        if (gsResultPago == "approved") {
            Log.d("MERCADOPAGO", "elPagoEstaAprobadoFinish out")
            return
        }

        delay(ciDelay)

        elPagoEstaAprobadoExecute()

        Log.d("MERCADOPAGO", "elPagoEstaAprobadoFinish out")
    }

    /**
     * Asks mp to clear pending QR payments.
     */
    suspend fun limpiarPagosExecute() {
        mp.limpiarPagosPendientesQR()
    }

    override fun onDestroy() {
        // The flag is set before the job is cancelled, so a polling loop that is still running
        // sees it and exits.
        gbCerrar = true
        isPreparingVenta = false
        job?.cancel()
        super.onDestroy()
    }

private fun resizeSAM4SViews() {
    // Shrinks the layout only on devices where esSAM4S() is true. Animation containers, Lottie
    // views and child margins are scaled to half. The QR and no-connection images get a fixed size
    // of 180 dp × 0.75, e.g. 270 px at density 2.0. The three texts are set to half their current
    // pixel size.
    if (!Globales.esSAM4S()) return

    val scaleFactor = 0.5
        // Aplicar el factor a height y width de vistas
        listOf(
            binding.animacion,
            binding.animacionOK,
            binding.animacionError,
            binding.animacionImprimir
        ).forEach { view ->
            view.apply {
                layoutParams.width = (layoutParams.width * scaleFactor).toInt()
                layoutParams.height = (layoutParams.height * scaleFactor).toInt()
                // Assigning layoutParams back to itself makes the view apply the changed size.
                layoutParams = layoutParams
            }
        }

        // Aplicar el factor a imageViewBarCodeQR
        contentBinding.imageViewBarCodeQR.apply {
            val desiredDp = 180f
            val scaleFactor = 0.75
            val pixelSize = (desiredDp * resources.displayMetrics.density * scaleFactor).toInt()
            layoutParams.width = pixelSize
            layoutParams.height = pixelSize
            layoutParams = layoutParams
            (layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.CENTER_HORIZONTAL
        }

        // Aplicar el factor a sinWifi
        contentBinding.sinWifi.apply {
            val desiredDp = 180f
            val scaleFactor = 0.75
            val pixelSize = (desiredDp * resources.displayMetrics.density * scaleFactor).toInt()
            layoutParams.width = pixelSize
            layoutParams.height = pixelSize
            layoutParams = layoutParams
            (layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.CENTER_HORIZONTAL
        }

        // Reducir textSize a la mitad del valor actual
        listOf<TextView>(
            contentBinding.textViewEsperandoPago,
            contentBinding.textViewTotal,
            contentBinding.textViewTitulo
        ).forEach { textView ->
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textView.textSize / 2)
        }

        // Reducir height y width de LottieAnimationView
        listOf<LottieAnimationView>(
            binding.animacion.findViewById(R.id.animationView),
            binding.animacionOK.findViewById(R.id.animationView2),
            binding.animacionError.findViewById(R.id.animationView3),
            binding.animacionImprimir.findViewById(R.id.animationView4)
        ).forEach { lottieView ->
            lottieView.apply {
                layoutParams.width = (layoutParams.width * scaleFactor).toInt()
                layoutParams.height = (layoutParams.height * scaleFactor).toInt()
                layoutParams = layoutParams
            }
        }

        // Reducir margin de sus children
        listOf<ViewGroup>(
            binding.animacion,
            binding.animacionOK,
            binding.animacionError,
            binding.animacionImprimir
        ).forEach { viewGroup ->
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                // The cast assumes each child of these containers has margin-capable layout
                // params. Each margin is halved and truncated, e.g. 15 px becomes 7.
                val params = child.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(
                    (params.leftMargin * scaleFactor).toInt(),
                    (params.topMargin * scaleFactor).toInt(),
                    (params.rightMargin * scaleFactor).toInt(),
                    (params.bottomMargin * scaleFactor).toInt()
                )
                child.layoutParams = params
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (Globales.esSAM4S()) {
            // The scan listener gets a JSON array of key events with "code" and "action". Only
            // key-up events with codes 1 to 48 are posted to handlerKey, and from there they go
            // through handlerKeyOff to handleKeyPress. An empty result is ignored. A JSON parse
            // error is rethrown as a RuntimeException.
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    if (result.isEmpty())
                        return

                    try {
                        val jsonarray: JSONArray = JSONArray(result)
                        for (i in 0 until jsonarray.length()) {
                            val jsonobject: JSONObject = jsonarray.getJSONObject(i)
                            val keyCode: Int = jsonobject.getInt("code")
                            val action: Int = jsonobject.getInt("action")
                            if (keyCode <= 0 || keyCode >= MAX_KEY)
                                continue
                            if (action == KEY_UP) {
                                val message: Message =
                                    handlerKey.obtainMessage(MSG_KEY_NUMBER, keyCode, 0)
                                handlerKey.sendMessage(message)
                            }
                        }
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                }
            })
        }
    }

}
