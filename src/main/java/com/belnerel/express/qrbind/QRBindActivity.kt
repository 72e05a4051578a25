/*
 * Shows a QR code for the unpaid part of a sale and completes the sale once the payment is
 * credited. onCreate works out the amount still owed and starts a GlobalScope coroutine. That
 * coroutine runs QR, then Venta, then Confirmar: it generates the static QR, creates a closed
 * pending sale order, draws the QR code and polls the order status. When the status reads
 * "acreditado", prepararVenta fills the shared VentaViewModel totals and hands the sale over with
 * a listener. The listener plays timed animations or finishes the activity with RESULT_OK.
 */
package com.belnerel.express.qrbind

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityQrbindBinding
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QRBindActivity : AppCompatActivity() {
    lateinit var ventaViewModel: VentaViewModel

    lateinit var binding: ActivityQrbindBinding
//    QR
    private val qrbind: QRBind = QRBind(LocalPOS.getLocalPOS().sqrbindcodigocaja ?: "")
    /**
     * Set in onCreate before the coroutine starts, e.g. total 1000 with 300 already on cards gives
     * 700.
     */
    private var rTotalSolicitado: Double = 0.0

    suspend fun Venta(){
        // If the order is not created, no QR is shown and no polling starts.
        if(qrbind.crearOrdenDeVentaCerradaPendiente(rTotalSolicitado)){
                val codigo = qrbind.getQR()

                val qrCodeWriter = QRCodeWriter()

                try {
                    // Each of the 512x512 matrix modules is copied into one pixel, black or white;
                    // the views are only updated afterwards on the UI thread.
                    val bitMatrix: BitMatrix = qrCodeWriter.encode(codigo, BarcodeFormat.QR_CODE, 512, 512)
                    val bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565)
                    for (x in 0 until 512) {
                        for (y in 0 until 512) {
                            if (bitMatrix[x, y]) {
                                bitmap.setPixel(x, y, Color.BLACK)
                            } else {
                                bitmap.setPixel(x, y, Color.WHITE)
                            }
                        }
                    }
                    runOnUiThread(Runnable {
                        binding.qrbindInclude.imageViewBarCodeQR.setImageBitmap(bitmap)
                        binding.qrbindInclude.imageViewBarCodeQR.visibility = View.VISIBLE
                    })
                }catch (e:WriterException){
                    // A failed encode only logs; the image stays hidden but polling in Confirmar
                    // still runs.
                    Log.e("QRBindEndpoint", e.message?:"Error QR")
                }
                Confirmar()
        }
    }
    private var job: Job? = null
    suspend fun QR(){
        // The order is only created after the static QR generation succeeds.
        if(qrbind.generacionQREstatico()) Venta()
    }

    // Polls the order state every 250 ms until the payment is credited
    suspend fun Confirmar(){
        // The loop has no exit besides a credited status; otherwise it ends only when the
        // coroutine is cancelled at delay, as onDestroy does via job.
        while (true){
            // The comparison ignores case, so "Acreditado" also matches; the status is read again
            // after each notification query below.
            if(qrbind.estadoOrdenVenta.isNotEmpty() &&
                qrbind.estadoOrdenVenta.lowercase() == "acreditado"){
                runOnUiThread(Runnable {
                    prepararVenta("CDO")
                })
                break
            }
            qrbind.consultarNotificacionesDeVenta(qrbind.idOrdenVenta)
            delay(250)
        }
    }
    fun finalizarVenta(){
        setResult(RESULT_OK, Intent())
        finish()
    }
    fun prepararVenta(idCondVenta: String){
        binding.animacion.visibility = View.VISIBLE
        // The listener is installed before ventaViewModel.prepararVenta runs, so the view model's
        // callbacks reach this activity.
        GlobalScope.launch {
            ventaViewModel.ventasViewModelListener = object:VentaViewModel.VentaViewModelListener {
                override fun onFinishComprobante() {

                    runOnUiThread(Runnable {
                        binding.animacion.visibility = View.GONE

                        // Only return code 0 counts as success; vaAImprimir decides whether the
                        // print animation follows.
                        val terminoOk = ventaViewModel.returnCode == 0
                        timerAnimacion(terminoOk, ventaViewModel.vaAImprimir())
                    })

                }
                override fun onFinishCobrar(returnCode: Int) {
                    runOnUiThread(Runnable {

                    })

                    // Code 100 clears the QR-card amounts and keeps the activity open; every other
                    // code finishes it with RESULT_OK.
                    when(returnCode){
                        100 -> {
                            ventaViewModel.tarjetasQRBind.total = 0.0
                            ventaViewModel.tarjetasQRBind.totalConCoeficiente = 0.0
                            ventaViewModel.tarjetasQRBind.referencia = ""
                        }
                        200 -> finalizarVenta()
                        300 -> finalizarVenta()
                        400 -> finalizarVenta()
                        else -> finalizarVenta()
                    }
                }

                override fun onCancelarPSP() {
                    // The error animation is started but the activity finishes right away.
                    timerAnimacion(false, false)
                    finish()
                }
            }

            // The QR payment covers the same remainder as rTotalSolicitado, recomputed here, and
            // its coefficient total equals the plain total.
            ventaViewModel.tarjetasQRBind.total =  ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
            ventaViewModel.tarjetasQRBind.totalConCoeficiente = ventaViewModel.tarjetasQRBind.total
            ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
            ventaViewModel.totales.totalCredito =  ventaViewModel.sumarTotalesTarjetaEnTarjeta()
            // The final total is computed last, after the cash and credit totals are set.
            ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()
            ventaViewModel.prepararVenta(idCondVenta, this@QRBindActivity, false)
        }
    }

    /**
     * Shows the OK or error overlay for 2 s, hides all overlays, then chains the print overlay
     * when asked; onTick does nothing.
     */
    fun timerAnimacion(terminoOk: Boolean, vaAImprimir:Boolean){
        runOnUiThread(Runnable {
            if(terminoOk){
                binding.animacionOK.visibility = View.VISIBLE
            }else {
                binding.animacionError.visibility = View.VISIBLE
            }
            object : CountDownTimer(2000, 1000) {
                override fun onFinish() {
                    binding.animacion.visibility = View.GONE
                    binding.animacionOK.visibility = View.GONE
                    binding.animacionError.visibility = View.GONE
                    binding.animacionImprimir.visibility = View.GONE

                    if(vaAImprimir)  timerImprimir()

                }

                override fun onTick(millisUntilFinished: Long) {}
            }.start()
        })
    }
    /**
     * Shows the print overlay for a further 2 s, then hides all overlays.
     */
    fun timerImprimir(){
        runOnUiThread(Runnable {

            binding.animacionImprimir.visibility = View.VISIBLE
            object : CountDownTimer(2000, 1000) {
                override fun onFinish() {
                    binding.animacion.visibility = View.GONE
                    binding.animacionOK.visibility = View.GONE
                    binding.animacionError.visibility = View.GONE
                    binding.animacionImprimir.visibility = View.GONE

                }

                override fun onTick(millisUntilFinished: Long) {}
            }.start()
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQrbindBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // All overlays start hidden; the timers show them only for their 2 s windows.
        binding.animacion.visibility = View.GONE
        binding.animacionOK.visibility = View.GONE
        binding.animacionError.visibility = View.GONE
        binding.animacionImprimir.visibility = View.GONE

        ventaViewModel = VentaViewModel.getVentaViewModel(this.application)
        rTotalSolicitado = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
        // The handle is kept so onDestroy can stop QR generation and polling; the coroutine from
        // prepararVenta is not kept.
        job = GlobalScope.launch {
            QR()
        }
        binding.qrbindInclude.textViewEsperandoPago.setText("Solicitando Aprobación del pago")
        // The image stays hidden until Venta sets the bitmap.
        binding.qrbindInclude.imageViewBarCodeQR.visibility = View.GONE
        binding.qrbindInclude.textViewTitulo.visibility = View.GONE
        binding.qrbindInclude.textViewTotal.text = getString(
            R.string.sales_title_total_num,
            rTotalSolicitado
        )

    }

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }
}
