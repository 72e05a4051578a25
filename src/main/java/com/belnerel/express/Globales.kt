/*
 * Shared helpers for the point-of-sale app, kept in the Globales singleton plus three top-level
 * numeric and date extensions: device and country detection, theme selection, date and number
 * formatting, barcode parsing, permission and cash-session lookups in the Room database, blocking
 * HTTP calls, and a PDF invoice builder. Most methods read settings from LocalPOS.getLocalPOS(),
 * and some write back into it (storage figures, barcode settings, registry tokens). The animation
 * dialog is shared state: showAnimacion creates alertDialogAnimacion once and reuses it for each
 * tipo, and the dialog's dismiss listener clears it. Suspend methods touch the database or
 * network, and dialog helpers need the UI thread.
 */
package com.belnerel.express

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.preference.PreferenceManager
import ar.com.system.afip.wsaa.business.api.Service
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.amazonaws.HttpMethod
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest
import com.amazonaws.services.s3.model.PutObjectRequest
import com.belnerel.express.componentes.MaterialButtonSound
import com.belnerel.express.data.Cajas
import com.belnerel.express.data.Registro
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.database.CajasDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.facturaelectronica.Utils
import com.belnerel.express.facturaelectronica.WsaaComponents
import com.belnerel.express.padron.PersonaReturn
import com.belnerel.express.padron.PersonaService
import com.belnerel.express.registradora.RegistradoraActivity
import com.belnerel.express.spooler.BelneRelPrinterService
import com.belnerel.express.test.CpuInfo
import com.belnerel.express.ventas.SumaIVA
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.CodigoDeBarras
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.glxn.qrgen.android.QRCode
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

const val MODO_PRUEBAS_SAM4S = false

/**
 * Counts whole days between two dates in either order. The absolute millisecond gap is divided by
 * 86,400,000 (one day) and truncated, so a gap of 36 hours gives 1 and a gap of 23 hours gives 0.
 * A null receiver or a null argument gives 0 instead of throwing.
 */
fun Date?.getDaysBetween(dest: Date?): Int {
    if(this == null || dest == null){
        return 0
    }
    val fechaIni = this.time
    val fechaFin = dest.time

    return (abs(fechaIni - fechaFin) / 86400000f).toInt()
}

/**
 * BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds HALF_UP to 2.68.
 * Multiplying the binary value by 100 and rounding would give 267.4999… and so 2.67.
 */
fun Double.roundToTwoDecimals(): Double {
    return BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP).toDouble()
}

/**
 * The comparison is strict, so a gap that computes exactly to the tolerance counts as different.
 * With the default 0.001, the values 1.0 and 1.002 are not equal. Floating-point subtraction can
 * land a hair under or over a gap written as exactly the tolerance.
 */
fun areDoubleEquals(a: Double, b: Double, tolerance: Double = 0.001): Boolean {
    return abs(a - b) < tolerance
}

/**
 * Singleton object, so its mutable fields are shared by every activity and coroutine that calls
 * into it for the life of the process.
 */
object Globales {
    /**
     * The one animation dialog that showAnimacion shows and reuses. The dismiss listener set in
     * createAndPrepareDialog puts this back to null, so null means no dialog is open and the next
     * showAnimacion call builds a fresh one.
     */
    var alertDialogAnimacion: AlertDialog? = null

    /**
     * Writes datos to a temporary file and posts it as a multipart form with the fields email and
     * file (the latter named ivaventas.xls), using the POS access token as the Authorization
     * header. The OkHttp call blocks, so this must run off the main thread. The method returns
     * false on any exception, including a non-2xx reply, which the code turns into an IOException.
     */
    fun enviarArchivoConDatosIVAVentas(email: String, datos: ByteArray): Boolean {
        val client = OkHttpClient()
        val url = "https://www.pos-service.example/api/mailiva/sendInvoice"
        val tempFile: File

        try {
            // createTempFile puts the file in the default temporary directory, with a random part
            // between the ivaventas prefix and the .tmp suffix, so concurrent calls do not share a
            // file.
            tempFile = File.createTempFile("ivaventas", ".tmp")
            FileOutputStream(tempFile).use { outputStream ->

                outputStream.write(datos)
                outputStream.flush()
            }
        } catch (e: Exception) {
            Globales.logException("IVAVENTASFILE", e)
            e.printStackTrace()
            return false
        }

        try {
            // The whole file is streamed as the request body when the call runs, not read into
            // memory here.
            val fileBody = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), tempFile)
            val requestBody: RequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("email", email)
                .addFormDataPart("file", "ivaventas.xls", fileBody)
                .build()

            val request: Request = Request.Builder()
                .url(url)
                .post(requestBody) // el cuerpo de la solicitud es el archivo Excel con los datos del IVA y el email
                .addHeader(
                    "Authorization",
                    LocalPOS.getLocalPOS().access_token
                )
                .build()

            // execute blocks until the reply arrives. use closes the response whether the block
            // finishes normally or the IOException below is thrown.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Error inesperado: $response") // si no hay exito, se lanza una excepcion
                // response.body.string() consumes the body, so the body can be read only once.
                println("Respuesta del servidor: " + response.body?.string())
                tempFile.delete()
            }
        } catch (e: Exception) {
            Globales.logException("IVAVENTASFILE", e)
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * Turns a local calendar day given as yyyy-MM-dd into the UTC instant of its first or last
     * millisecond, in ISO form, for use as a range bound. timezoneOffset is a whole number of
     * hours. Example with offset -3: the start bound is local 00:00:00.000, which prints as
     * 03:00:00.000Z on the same day. The end bound is local 23:59:59.999, which prints as
     * 02:59:59.999Z on the next day. A malformed fecha makes parse throw ParseException to the
     * caller.
     */
    fun formatearFechaUTC(fecha: String, esInicio: Boolean, timezoneOffset: Int): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // %+d always writes a sign, so -3 gives GMT-3 and 0 gives GMT+0, and TimeZone accepts both
        // ids.
        val timezoneStr = String.format("GMT%+d", timezoneOffset)
        inputFormat.setTimeZone(TimeZone.getTimeZone(timezoneStr))

        val outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"))

        val fechaDate = inputFormat.parse(fecha)
        // The calendar uses the parser's zone, so setting the hour fields keeps the chosen local
        // day before the output format converts to UTC.
        val calendar = Calendar.getInstance(inputFormat.timeZone)
        calendar.setTime(fechaDate)

        if (esInicio) {
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 999)
        }

        // Convertir a UTC
        return outputFormat.format(calendar.getTime())
    }

    /**
     * Matches manufacturer and model joined by one space against a single exact string. Case and
     * spacing must match exactly, unlike the ignore-case checks below.
     */
    fun esSunmi(): Boolean {
        val deviceName = Build.MANUFACTURER + " " + Build.MODEL
        return deviceName == "SUNMI V2"
    }

    /**
     * Checks the manufacturer alone, ignoring case, so any model from that maker counts. The two
     * checks below narrow this down by model.
     */
    fun esSAM4S(): Boolean {
        return Build.MANUFACTURER.equals("rockchip", ignoreCase = true)
    }

    // Mensaje de tecla soltada del teclado SAM4S (RegistradoraActivity) y columnas del renglón del ticket SAM4S
    const val EXT_LCD_KEY_RELEASE = 1
    const val NUMERO_C = 32

    // Encoded name of the app that the update check (VentasTabletActivity.getVersionInfo) sends
    // as "app"; none is given here.
    const val sdn = ""

    /**
     * Requires esSAM4S first, then looks for the text anywhere in the upper-cased model name.
     */
    fun esSAM4SPT282(): Boolean = esSAM4S() && Build.MODEL.uppercase().contains("PT282")

    fun esSAM4SBES(): Boolean = esSAM4S() && Build.MODEL.uppercase().contains("BES")

    /**
     * Detecta si el dispositivo actual es un Mercado Pago Point (MPPoint).
     * Se basa en la presencia de paquetes específicos de Mercado Pago y, si no están,
     * en el fabricante y modelo del dispositivo.
     *
     * @param context El contexto de la aplicación
     * @return true si es un MPPoint, false en caso contrario
     */
    fun esMercadoPagoPoint(context: Context): Boolean {
        // PRIMERO: Detección por paquetes de Mercado Pago
        val paquetesMercadoPagoPOINT = listOf(
            "com.mercadopago.smartpos",  // Smart POS
            "com.mercadopago.point.ptm",  // Point Transaction Manager
            "com.mercadopago.point.ptm.agent",  // Point Transaction Manager Agent
            "com.mercadolibre.android.point_mainapp_demo"  // Point App Demo (APK de prueba)
        )

        // getPackageInfo throws NameNotFoundException for a package that is absent, so reaching
        // the log line proves the package is present. The first hit returns true and the remaining
        // names are not checked. On recent Android versions, the answer also depends on which
        // packages this app is allowed to see.
        for (paquete in paquetesMercadoPagoPOINT) {
            try {
                context.packageManager.getPackageInfo(paquete, 0)
                // Si llega aquí, el paquete está instalado
                Log.d("Globales", "Paquete MPPoint encontrado: $paquete")
                return true // Si tiene alguno de estos paquetes, es MPPoint
            } catch (e: PackageManager.NameNotFoundException) {
                // El paquete no está instalado, continuar con el siguiente
            }
        }

        // SEGUNDO: Intentar detectar por modelo específico (FALLBACK)
        val fabricante = Build.MANUFACTURER.lowercase(Locale.ROOT)
        val modelo = Build.MODEL.lowercase(Locale.ROOT)
        // Fallback when no package matched: the lower-cased manufacturer and model are compared
        // exactly, and two model names are accepted.
        val esMPPointPorModelo = fabricante == "newland" && (modelo == "n950" || modelo == "n910")

        if (esMPPointPorModelo) {
            Log.d("Globales", "Dispositivo MPPoint detectado por modelo: $fabricante $modelo")
            return true
        }

        return false
    }

    // Función para comparar con tolerancia
    fun areValuesWithinTolerance(
        firstValue: Double,
        secondValue: Double,
        tolerance: Double
    ): Boolean {
        val MULTIPLIER = 10000.0
        val firstLong = (firstValue * MULTIPLIER).toLong()
        val secondLong = (secondValue * MULTIPLIER).toLong()
        val toleranceLong = (tolerance * MULTIPLIER).toLong()
        return abs(firstLong - secondLong) <= toleranceLong
    }


    fun getPaymentMethodName(paymentMethodID: String): String {
        // Matching is case-sensitive, so lower and upper spellings are listed separately. amex and
        // AMEX give different labels. Any ID not listed, including an empty one, comes back
        // unchanged.
        return when (paymentMethodID) {
            "master", "MC" -> "Mastercard"
            "visa", "VISA" -> "Visa"
            "maestro" -> "Maestro"
            "debmaster" -> "Mastercard Débito"
            "debvisa" -> "Visa Débito"
            "amex" -> "American Express"
            "AMEX" -> "Amex"
            "DEBIT" -> "Débito"
            "cencosud" -> "Cencosud"
            "cmr" -> "CMR"
            "diners" -> "Diners"
            "DINERS_CLUB" -> "Diners Club"
            "JCB" -> "JCB"
            "argencard" -> "Argencard"
            "naranja" -> "Naranja"
            "pagofacil" -> "Pago Fácil"
            "cabal" -> "Cabal"
            "debcabal" -> "Cabal Débito"
            "rapipago" -> "Rapipago"
            "tarshop" -> "Tarjeta Shopping"
            "DISCOVER" -> "Discover"
            else -> paymentMethodID // Si no hay coincidencia, se devuelve el ID
        }
    }

    /**
     * Shows the ok or error animation at once. About four seconds later it switches the same
     * dialog to printing or to cerrando. The cerrando tipo has no layout in showAnimacion, so that
     * step empties the container and restarts the five-second auto-close. Everything is posted to
     * the UI thread, because the CountDownTimer delivers its callbacks on the Looper of the thread
     * that creates it.
     */
    fun timerAnimacion(
        context: Activity,
        ok: Boolean,
        imprimir: Boolean,
        montoVuelto: Double? = null
    ) {
        context.runOnUiThread {
            if (ok) {
                showAnimacion(context, "ok", montoVuelto = montoVuelto)
            } else {
                showAnimacion(context, "error", montoVuelto = montoVuelto)
            }
            // Tras mostrar el resultado, pasa a la animación siguiente
            object : CountDownTimer(4000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    try {
                        // The four-second timer is shorter than the five-second auto-close that
                        // showAnimacion starts for ok and error, so the dialog is normally still
                        // open here. If the user or another call dismissed it first, the reference
                        // is null and no follow-up animation is shown.
                        if (alertDialogAnimacion != null) {
                            if (imprimir) {
                                showAnimacion(context, "printing", true, montoVuelto)
                            } else {
                                showAnimacion(context, "cerrando", true, montoVuelto)
                            }
                        }
                    } catch (e: Exception) {
                        logException("TimerAnimacion", e)
                    }
                }
            }.start()
        }
    }

    /**
     * Builds the full-screen, non-cancelable animation dialog around the container layout without
     * showing it. showAnimacion shows the dialog and then fills frame_container.
     */
    fun createAndPrepareDialog(context: Activity, tipo: String): AlertDialog {

        val dialogView = context.layoutInflater.inflate(R.layout.layout_animaciones_container, null)

        val builder = AlertDialog.Builder(context, R.style.FullScreenAlertDialog)
            .apply {
                setView(dialogView)
                setCancelable(false)
            }
        val dialog = builder.create().apply {
            setCanceledOnTouchOutside(false)
            // The MATCH_PARENT size is applied in the show listener, so it takes effect each time
            // the dialog is really shown. A dialog that is reused while already visible does not
            // run this listener again.
            setOnShowListener {
                window?.attributes = WindowManager.LayoutParams().apply {
                    copyFrom(window?.attributes)
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.MATCH_PARENT
                }

                val localPOS = LocalPOS.getLocalPOS()
                // The system bars are hidden only in admin or full-screen mode, the same rule
                // showAnimacion repeats on every call.
                if (localPOS.modoAdmin || localPOS.pantallaCompleta) {
                    val popLaunch = window?.decorView
                    if (popLaunch != null) {
                        hideSystemUIForPopup(popLaunch) // Hide the system UI
                    }
                }

            }
            // Clearing the shared reference here lets showAnimacion and timerAnimacion tell that
            // the dialog is gone, whichever path dismissed it: a manual close, the auto-close job,
            // or a missing container.
            setOnDismissListener {
                alertDialogAnimacion = null
            }
        }
        return dialog
    }



    /**
     * The color and dark flag last applied by setearTema. Both start as null, so the first
     * setearTema call always reports a change.
     */
    var sTemaAnterior: String? = null
    var bDarkThemeAnterior: Boolean? = null

    // --- Gestión animación diálogo einvoice/printing/ok/error ---
    private var timerJobAnimacion: Job? = null
    // --- Fin gestión animación diálogo einvoice/printing/ok/error ---

    // --- INICIO Overlay persistente Vuelto + Animación ---
    private var ultimoMontoVueltoAnimacion: Double? = null
    // --- FIN Overlay persistente Vuelto + Animación ---

    final fun showAnimacion(context: Activity, tipo: String, show: Boolean = true, montoVuelto: Double? = null) {
        // Logging para debug de crashes
        android.util.Log.d("Globales#showAnimacion", "showAnimacion(tipo=$tipo, show=$show, context=${context.javaClass.simpleName}, montoVuelto=$montoVuelto)")

        // Shows the shared animation dialog for tipo (ok, error, invoice or printing; any other
        // value leaves the container empty), or closes it when show is false. The steps run in
        // order: get or create the dialog, show it if hidden, swap the container content, update
        // the change overlay, hide the system bars, then replace the auto-close job. Each step has
        // its own try, so a failure is only logged and the later steps still run. Only a missing
        // dialog, a finishing activity or a missing container stops the call early.
        try {
            // The change overlay appears only on that terminal family (or in test mode) and only
            // inside RegistradoraActivity. Every other combination hides it.
            val esSAM4S = (esSAM4S() || modoPruebasSAM4S())
            val esRegistradora = (context is RegistradoraActivity)
            if (!show) {
                // Manejar cierre manual
                try {
                    android.util.Log.d("Globales#showAnimacion", "Solicitado cierre manual de animación tipo=$tipo")
                    // Cancelling first keeps a pending auto-close job from firing later against a
                    // dialog that a following call may reopen.
                    timerJobAnimacion?.cancel()

                    // Ocultar inmediatamente si el contexto es válido
                    if (!context.isFinishing && !context.isDestroyed) {
                        try {
                            alertDialogAnimacion?.dismiss()
                            android.util.Log.d("Globales#showAnimacion", "Animación tipo=$tipo cerrada manualmente")
                        } catch (e: Exception) {
                            android.util.Log.e("Globales#showAnimacion", "Error cerrando animación manualmente: ${e.message}", e)
                        }
                    }
                } catch (e: Exception) {
                    android.util.Log.e("Globales#showAnimacion", "Error manejando cierre manual: ${e.message}", e)
                }
                // Ocultar el overlay de cambio al cerrar la animación (solo SAM4S y RegistradoraActivity)
                if (esSAM4S && esRegistradora) {
                    // Clearing the stored amount keeps the next animation from bringing back an
                    // old change value. By this point the dismiss listener may already have set
                    // alertDialogAnimacion to null. The container lookup then gives null, and
                    // actualizarOverlayVuelto returns at once.
                    ultimoMontoVueltoAnimacion = null
                    actualizarOverlayVuelto(context, alertDialogAnimacion?.findViewById<FrameLayout>(R.id.frame_container), null)
                }
                return
            }

            // --- Nuevo flujo para reutilización de alertDialogAnimacion ---
            try {
                // Reuse means consecutive calls, such as ok followed by printing from
                // timerAnimacion, change the content inside one window instead of stacking
                // dialogs.
                if (alertDialogAnimacion == null) {
                    android.util.Log.d("Globales#showAnimacion", "alertDialogAnimacion es null, creando nuevo diálogo para tipo=$tipo")
                    alertDialogAnimacion = createAndPrepareDialog(context, tipo)
                } else {
                    android.util.Log.d("Globales#showAnimacion", "Reutilizando alerta existente para tipo=$tipo")
                }
            } catch (e: Exception) {
                android.util.Log.e("Globales#showAnimacion", "Error creando diálogo de animación: ${e.message}", e)
            }

            // Defensa: si tras createAndPrepareDialog sigue siendo null, abortar
            val dialog = alertDialogAnimacion ?: run {
                android.util.Log.e("Globales#showAnimacion", "No se pudo obtener alertDialogAnimacion después de crearla")
                return
            }

            try {
                // Showing the dialog first lets it install its content view, which the
                // frame_container lookup below relies on. Showing a dialog for a finishing or
                // destroyed activity can throw, so in that case the call stops without touching
                // the dialog.
                if (!dialog.isShowing) {
                    if (!context.isFinishing && !context.isDestroyed) {
                        dialog.show()
                        android.util.Log.d("Globales#showAnimacion", "Mostrando diálogo (pre-carga contenido) tipo=$tipo")
                    } else {
                        android.util.Log.w("Globales#showAnimacion", "Context finalizando, cancelar animación tipo=$tipo")
                        return
                    }
                } else {
                    android.util.Log.d("Globales#showAnimacion", "Diálogo ya visible, reutilizando para tipo=$tipo")
                }
            } catch (e: Exception) {
                android.util.Log.e("Globales#showAnimacion", "Error al mostrar diálogo de animación: ${e.message}", e)
            }

            var container: View? = null
            try {
                container = dialog.findViewById<View>(R.id.frame_container)
                // Without the container there is nothing to draw into. The dialog is dropped and
                // its reference cleared, so the next call builds a new one.
                if (container == null) {
                    android.util.Log.w("Globales#showAnimacion", "No se encontró frame_container en el diálogo de animación")
                    dialog.dismiss()
                    alertDialogAnimacion = null
                    return
                }
                (container as FrameLayout).removeAllViews()

                // Any tipo not listed here, such as cerrando from timerAnimacion, gives null and
                // leaves the container empty apart from the overlay.
                val animacionView = when (tipo) {
                    "ok" -> context.layoutInflater.inflate(R.layout.layout_animaciones_ok, null)
                    "error" -> context.layoutInflater.inflate(R.layout.layout_animaciones_error, null)
                    "invoice" -> context.layoutInflater.inflate(R.layout.layout_animaciones_invoice, null).apply {
                        // The listed layers of the invoice animation are recolored to the theme
                        // accent. Each string is a comma-separated Lottie key path that
                        // applyColorChange splits into segments.
                        applyColorChange(findViewById<LottieAnimationView>(R.id.animationViewInvoice), getThemeAccentColor(context),
                            "color page Outlines,Group 1,Fill 1",
                            "Big Gear Outlines,Group 1,Fill 1",
                            "list 1 ,Group 1,Fill 1",
                            "state 1 check,Group 1,Fill 1",
                            "list 2 ,Group 1,Fill 1",
                            "state 2 check,Group 1,Fill 1"
                        )
                    }
                    "printing" -> context.layoutInflater.inflate(R.layout.layout_animaciones_printing, null)
                    else -> null
                }

                // Agregar la vista de animación al contenedor
                if (animacionView != null) {
                    android.util.Log.d("Globales#showAnimacion", "Inflando vista de animación para tipo=$tipo (id=${animacionView.id})")
                    // animationView4 is looked up in every inflated layout. A layout without that
                    // id returns null, and the safe call skips it.
                    val lottieView = animacionView.findViewById<LottieAnimationView>(R.id.animationView4)
                    lottieView?.enableMergePathsForKitKatAndAbove(true)
                    container.addView(animacionView)
                } else {
                    android.util.Log.w("Globales#showAnimacion", "No se pudo inflar animación para tipo=$tipo (animacionView null)")
                }
            } catch (e: Exception) {
                android.util.Log.e("Globales#showAnimacion", "Error preparando contenido de animación: ${e.message}", e)
            }

            // --- INICIO Overlay persistente Vuelto + Animación ---
            // Mostrar Vuelto en modal de carga si corresponde, o restaurar al abrir animación
            // 1. Al abrir la animación, solo mostrar Vuelto si hay montoVuelto válido o variable global
            val montoVueltoMostrar: Double? = if (esSAM4S && esRegistradora) {
                // SOLO si montoVuelto es null se usa la global
                val v = if (montoVuelto == null) ultimoMontoVueltoAnimacion else montoVuelto
                // Validación estricta: solo mostrar si es > 0.009
                if (v != null && v > 0.009) v else null
            } else null
            if (esSAM4S && esRegistradora) {
                // Storing the value actually shown, or null, is what keeps the overlay across
                // reused dialog content and across calls that pass no amount.
                ultimoMontoVueltoAnimacion = montoVueltoMostrar
                actualizarOverlayVuelto(context, container as FrameLayout?, montoVueltoMostrar)
            } else {
                // 2. Fuera de SAM4S/RegistradoraActivity, ocultar el overlay de vuelto
                actualizarOverlayVuelto(context, container as FrameLayout?, null)
            }
            // --- FIN Overlay persistente Vuelto + Animación ---

            try {
                // Ocultar la UI del sistema en modo admin o pantalla completa si el contexto sigue válido
                if (!context.isFinishing && !context.isDestroyed) {
                    // The bars are hidden again on every call, because the show listener in
                    // createAndPrepareDialog runs only when a hidden dialog is shown, not when a
                    // visible one is reused.
                    val pos = LocalPOS.getLocalPOS()
                    if (pos.modoAdmin || pos.pantallaCompleta){
                        if (alertDialogAnimacion != null){
                            val window = alertDialogAnimacion!!.window
                            if (window != null){
                                val contentView = window.decorView
                                if (contentView != null) {
                                    hideSystemUIForPopup(contentView)
                                }
                            }
                        }
                    }
                    android.util.Log.d("Globales#showAnimacion", "Diálogo de animación listo para tipo=$tipo")
                }
            } catch (e: Exception) {
                android.util.Log.e("Globales#showAnimacion", "Error mostrando diálogo de animación: ${e.message}", e)
            }

            try {
                // Cancelar cualquier timer previo para evitar cierres automáticos no deseados
                timerJobAnimacion?.cancel()
                android.util.Log.d("Globales#showAnimacion", "Cancelado timer anterior de animaciones")
            } catch (e: Exception) {
                android.util.Log.e("Globales#showAnimacion", "Error cancelando timer previo: ${e.message}", e)
            }

            try {
                // Lanzar cierre automático según tipo, pero el usuario también puede cerrar manualmente
                val tiempoAutocierre = if (tipo == "invoice") 30000L else 5000L
                timerJobAnimacion = CoroutineScope(Dispatchers.Main).launch {
                    delay(tiempoAutocierre)
                    try {
                        if (!context.isFinishing && !context.isDestroyed) {
                            alertDialogAnimacion?.dismiss()
                            android.util.Log.d("Globales#showAnimacion", "Animación tipo=$tipo cerrada automáticamente")
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("Globales#showAnimacion", "Error cerrando animación automáticamente: ${e.message}", e)
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e("Globales#showAnimacion", "Error programando cierre automático: ${e.message}", e)
            }
            // --- Fin nuevo flujo ---
        } catch (e: Exception) {
            android.util.Log.e("Globales#showAnimacion", "Excepción no controlada en showAnimacion: ${e.message}", e)
        }
    }

    // --- NUEVO: Actualiza o crea el overlay del valor de vuelto sobre la animación ---
    private fun actualizarOverlayVuelto(context: Context, frameContainer: FrameLayout?, cambio: Double?) {
        // Shows or hides the change-amount TextView at the bottom center of the animation
        // container. The view is created on first use with a fixed id, so later calls find it
        // again. A null container means there is no dialog and nothing happens; a null amount only
        // hides an existing overlay.
        if (frameContainer == null) return
        if (cambio == null) {
            // Ocultar overlay si existe
            val overlay = frameContainer.findViewById<TextView>(R.id.overlayAnimacionVuelto)
            overlay?.let {
                it.visibility = View.GONE
            }
            return
        }
        var overlay = frameContainer.findViewById<TextView>(R.id.overlayAnimacionVuelto)
        if (overlay == null) {
            // The text color is fixed to colorWhite whatever the theme, because the text is drawn
            // over the animation background.
            val keyColor = R.color.colorWhite // SIEMPRE blanco
            val keyColorValue = ContextCompat.getColor(context, keyColor)
            val nuevoOverlay = TextView(context)
            nuevoOverlay.id = R.id.overlayAnimacionVuelto
            nuevoOverlay.setTextColor(keyColorValue)
            nuevoOverlay.textSize = 28f
            nuevoOverlay.typeface = Typeface.DEFAULT_BOLD
            nuevoOverlay.setPadding(0, 0, 0, 0)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            )
            // 32 dp is converted to pixels with the display density, for example 32 px at density
            // 1 and 64 px at density 2.
            params.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 32f, context.resources.displayMetrics
            ).toInt()
            frameContainer.addView(nuevoOverlay, params)
            overlay = nuevoOverlay
        }
        // The text is the currency symbol plus the amount with the configured number of decimals,
        // for example $ and 150.0 with two decimals give $150.00 after the pay_change label. The
        // decimal separator follows the device's default locale.
        val textoVuelto = LocalPOS.getLocalPOS().ssimbolomoneda + Globales.formatearDecimales(cambio)
        val label = context.getString(R.string.pay_change)
        overlay.text = "$label: $textoVuelto"
        overlay.visibility = View.VISIBLE
    }

    // --- NUEVO: Permite obtener el color accento real del tema actual ---
    fun getThemeAccentColor(context: Context): Int {
        // resolveAttribute with resolveRefs set to true follows references down to the final
        // value, so for a plain color the data field holds its ARGB int. If the theme lacks the
        // attribute, data keeps its initial 0, which is fully transparent.
        val typedValue = TypedValue()
        val theme = context.theme
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
        return typedValue.data
    }
    // --- FIN NUEVO ---

    // --- NUEVO: Método para cambiar dinámicamente los colores de una animación Lottie ---
    fun applyColorChange(lottieAnimationView: LottieAnimationView?, color: Int, vararg keyPaths: String) {
        // Each key path string is split on commas into Lottie key segments, with no trimming.
        // 'list 1 ,Group 1,Fill 1' gives the keys 'list 1 ' (trailing space kept), 'Group 1' and
        // 'Fill 1'. A null view makes every iteration do nothing.
        for (keyPath in keyPaths) {
            lottieAnimationView?.addValueCallback(
                KeyPath(*keyPath.split(",").toTypedArray()),
                LottieProperty.COLOR,
                LottieValueCallback<Int>(color)
            )
        }
    }
    // --- FIN NUEVO ---

    fun setearTema(context: Activity): Boolean {
        //Aplicar tema//
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        // Applies the saved color and the dark or light preference as the activity theme. The
        // method returns true when either setting differs from the previous call. setTheme only
        // affects views inflated afterwards, so it must run before the activity sets its content.
        // An empty or unknown color name falls back to AppThemeDark or AppTheme.
        val colorTema = sharedPref.getString("color","")
        val isDarkTheme = sharedPref.getBoolean("dark_theme", false)

        if (isDarkTheme) {
            when (colorTema) {
                "Indigo" -> context.setTheme(R.style.AppThemeIndigoDark)
                "Pink" -> context.setTheme(R.style.AppThemePinkDark)
                "Purple" -> context.setTheme(R.style.AppThemePurpleDark)
                "Deep Purple" -> context.setTheme(R.style.AppThemeDeepPurpleDark)
                "Blue" -> context.setTheme(R.style.AppThemeBlueDark)
                "Light Blue" -> context.setTheme(R.style.AppThemeLightBlueDark)
                "Cyan" -> context.setTheme(R.style.AppThemeCyanDark)
                "Teal" -> context.setTheme(R.style.AppThemeTealDark)
                "Green" -> context.setTheme(R.style.AppThemeGreenDark)
                "Light Green" -> context.setTheme(R.style.AppThemeLightGreenDark)
                "Lime" -> context.setTheme(R.style.AppThemeLimeDark)
                "Yellow" -> context.setTheme(R.style.AppThemeYellowDark)
                "Amber" -> context.setTheme(R.style.AppThemeAmberDark)
                "Orange" -> context.setTheme(R.style.AppThemeOrangeDark)
                "Deep Orange" -> context.setTheme(R.style.AppThemeDeepOrangeDark)
                "Brown" -> context.setTheme(R.style.AppThemeBrownDark)
                "Grey" -> context.setTheme(R.style.AppThemeGreyDark)
                "Blue Grey" -> context.setTheme(R.style.AppThemeBlueGreyDark)
                "Red" -> context.setTheme(R.style.AppThemeRedDark)
                else -> {
                    context.setTheme(R.style.AppThemeDark)
                }
            }
        } else {

            when (colorTema) {
                "Indigo" -> context.setTheme(R.style.AppThemeIndigoLight)
                "Pink" -> context.setTheme(R.style.AppThemePinkLight)
                "Purple" -> context.setTheme(R.style.AppThemePurpleLight)
                "Deep Purple" -> context.setTheme(R.style.AppThemeDeepPurpleLight)
                "Blue" -> context.setTheme(R.style.AppThemeBlueLight)
                "Light Blue" -> context.setTheme(R.style.AppThemeLightBlueLight)
                "Cyan" -> context.setTheme(R.style.AppThemeCyanLight)
                "Teal" -> context.setTheme(R.style.AppThemeTealLight)
                "Green" -> context.setTheme(R.style.AppThemeGreenLight)
                "Light Green" -> context.setTheme(R.style.AppThemeLightGreenLight)
                "Lime" -> context.setTheme(R.style.AppThemeLimeLight)
                "Yellow" -> context.setTheme(R.style.AppThemeYellowLight)
                "Amber" -> context.setTheme(R.style.AppThemeAmberLight)
                "Orange" -> context.setTheme(R.style.AppThemeOrangeLight)
                "Deep Orange" -> context.setTheme(R.style.AppThemeDeepOrangeLight)
                "Brown" -> context.setTheme(R.style.AppThemeBrownLight)
                "Grey" -> context.setTheme(R.style.AppThemeGreyLight)
                "Blue Grey" -> context.setTheme(R.style.AppThemeBlueGreyLight)
                "Red" -> context.setTheme(R.style.AppThemeRedLight)
                else -> {
                    context.setTheme(R.style.AppTheme)
                }
            }

        }

        var conversionOnDarkTheme = false
        // Compares with the values stored by the previous call. The first call, with both stored
        // values null, always returns true, and the new values are stored whatever the result.
        if ( colorTema != sTemaAnterior || isDarkTheme != bDarkThemeAnterior ){
            conversionOnDarkTheme = true
        }

        sTemaAnterior = colorTema
        bDarkThemeAnterior = isDarkTheme

        return conversionOnDarkTheme

    }

    /**
     * Logs the full stack trace text, causes included, as a single error entry under tag.
     */
    fun logException(tag: String, e: Exception) {
        val writer = StringWriter()
        e.printStackTrace(PrintWriter(writer))
        val error = writer.toString()
        Log.e(tag, error)
    }

    /**
     * Queries the WS_SR_CONSTANCIA_INSCRIPCION service. It first logs in through WSAA and stores
     * the token and sign in LocalPOS, then looks up idPersona using the POS's own CUIT as the
     * represented ID. The callback receives the result with the success text, or with the login
     * error message when login failed but the lookup still ran. If the lookup throws, the callback
     * receives null and that exception's message.
     */
    suspend fun obtenerPersonaConMensaje(idPersona: Long, function: (PersonaReturn?,String) -> Unit) {
        try {
            var msj = "Obtener datos realizado"
            try {
                Utils.initWsSrPadronA5(Service.WS_SR_CONSTANCIA_INSCRIPCION, LocalPOS.getLocalPOS().bFEEnProduccion)
                WsaaComponents.wsaaManager(Service.WS_SR_CONSTANCIA_INSCRIPCION).let { wsaaManager ->
                    wsaaManager.login(Service.WS_SR_CONSTANCIA_INSCRIPCION).let { credentials ->
                        Log.d("LOGINCMS", "Token obtenido")
                        Log.d("LOGINCMS", "Sign obtenido")
                        LocalPOS.getLocalPOS().afipTokenPersona = credentials.token
                        LocalPOS.getLocalPOS().afipSignPersona = credentials.sign
                    }
                }
            } catch (e: Exception) {
                // A failed login does not stop the lookup. The lookup runs with whatever token and
                // sign LocalPOS already held. An exception without a message turns into the text
                // null here.
                msj = e.message.toString()
            }
            PersonaService().getPersona_v2(
                LocalPOS.getLocalPOS().afipTokenPersona,
                LocalPOS.getLocalPOS().afipSignPersona,
                cuitLong(LocalPOS.getLocalPOS().cuit!!),
                idPersona
            ).let { persona ->
                function(persona,msj)
            }
        } catch (e: Exception) {
            function(null,e.message.toString())
        }
    }
    suspend fun obtenerPersona(idPersona: Long, function: (PersonaReturn?) -> Unit) {
        // Same lookup without the message, so a null persona is the only sign of failure.
        obtenerPersonaConMensaje(idPersona) { persona, _ ->
            function(persona)
            }
    }


    /**
     * Aclara un color mezclándolo con una proporción de blanco.
     *
     * @param color El color original en formato [Int] (ej. Color.RED).
     * @param factor El porcentaje de aclarado. 0.0f = color original, 1.0f = blanco puro.
     * @return El nuevo color aclarado en formato [Int].
     */
    fun lightenColor(color: Int, factor: Float = 0.5f): Int {
        val a = Color.alpha(color)
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)

        // Each color channel is mixed linearly toward 255 and alpha is kept. Example: red 200 with
        // factor 0.5 gives 200 × 0.5 + 127.5 = 227.5, truncated to 227. For a factor outside 0 to
        // 1, coerceIn clamps the resulting channel, not the factor.
        val newR = (r * (1 - factor) + (255 * factor)).toInt().coerceIn(0, 255)
        val newG = (g * (1 - factor) + (255 * factor)).toInt().coerceIn(0, 255)
        val newB = (b * (1 - factor) + (255 * factor)).toInt().coerceIn(0, 255)

        return Color.argb(a, newR, newG, newB)
    }

    fun traducirCUIT(): String {
        // The country text is lower-cased and trimmed before matching. Peru is listed with and
        // without an accent, Panama only without, and España only with. Any other country, or an
        // empty one, gets CUIT.
        val pais = LocalPOS.getLocalPOS().pais.lowercase(Locale.ROOT).trim()
        val cuit = when (pais) {
            "argentina" -> "CUIT"
            "españa" -> "CIF"
            "venezuela" -> "RIF"
            "panama" -> "RUC"
            "colombia" -> "NIT"
            "uruguay" -> "RUT"
            "ecuador" -> "RUC"
            "peru" -> "RUC"
            "perú" -> "RUC"
            "bolivia" -> "NIT"
            "chile" -> "RUT"
            "paraguay" -> "RUC"
            else -> "CUIT"
        }
        return cuit
    }

    fun newVersionURL(v: Int): String {
        // Appends the version number and .apk to a fixed base, so v 42 ends in Express42.apk.
        return  "https://updates.example/app/Express" + v + ".apk"
    }

    fun chequearActualizaciones(context: Context): Actualizacion {
        val predicado = hardwarePermiteBuscarActualizaciones(context)
        if(predicado){
            // The excluded-device result is the same zero Actualizacion that buscarActualizaciones
            // returns on any failure, so callers cannot tell the two cases apart.
            return buscarActualizaciones()
        }
        return Actualizacion(0,"", "")
    }

    fun hardwarePermiteBuscarActualizaciones(context: Context) : Boolean{
        val equipo = Build.MANUFACTURER + " " + Build.MODEL
        // A device is excluded when esClover finds its package or when the manufacturer and model
        // text exactly equals one of two fixed pairs.
        val buscarActualizaciones = !esClover(context) && equipo != "SUNMI V2" && equipo != "alps PTA0005-18"
        if(!buscarActualizaciones){
            Log.d("Actualizaciones", "Equipo Clover o Sunmi no se actualiza.")
        }
        else{
            Log.d("Actualizaciones", "Equipo permite buscar actualizaciones.")
        }
        return buscarActualizaciones
    }

    /**
     * Downloads the update descriptor and parses it into Actualizacion with Gson. The
     * HttpURLConnection blocks, so this must run off the main thread. A non-200 status, an I/O
     * error or a parse error all give Actualizacion(0, "", "").
     */
    fun buscarActualizaciones(): Actualizacion{
        val clientGSON = GsonBuilder().setPrettyPrinting().create()
        try{
            val url = URL("https://updates.example/app/express.json")
            // FirebasePerfUrlConnection.instrument wraps the connection so Firebase Performance
            // records the request, and it returns a connection that is still usable as
            // HttpURLConnection.
            val conn: HttpURLConnection = (FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection)
            conn.requestMethod = "GET"
            if (conn.responseCode == 200) {
                val br = BufferedReader(InputStreamReader(conn.inputStream, "utf-8"))
                val response = StringBuilder()
                var responseLine: String?
                // Cada línea se recorta y se concatena sin separadores
                while (br.readLine().also { responseLine = it } != null) {
                    // Each line is trimmed of leading and trailing whitespace and the lines are
                    // joined with no separator, which keeps JSON valid because whitespace between
                    // tokens is insignificant.
                    response.append(responseLine!!.trim { it <= ' ' })
                }
                val result = response.toString()
                Log.d("Actualizaciones", result)
                return try {
                    clientGSON.fromJson(result, Actualizacion::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("Actualizaciones", e.message ?: "exception")
                    Actualizacion(0,"", "")
                }
            } else {
                // On an error status the body is read from errorStream only for logging.
                // errorStream is null when the server sent no body, and the resulting exception
                // falls to the outer catch.
                val br = BufferedReader(InputStreamReader(conn.errorStream, "utf-8"))
                val response = StringBuilder()
                var responseLine: String?
                while (br.readLine().also { responseLine = it } != null) {
                    response.append(responseLine!!.trim { it <= ' ' })
                }
                Log.d("Actualizaciones", response.toString())
                Log.d("Actualizaciones", conn.responseCode.toString())
                return Actualizacion(0,"", "")
            }
        }
        catch (e: Exception){
            e.printStackTrace()
            Log.d("Actualizaciones", e.message ?: "exception")
            return Actualizacion(0,"", "")
        }
    }

    /**
     * Verifies the EAN-13 check digit. All 13 digits, the check digit included, get weights
     * alternating 1 and 3 from the left, and the total must be a multiple of 10. Example:
     * 1234567890128 sums to 92 for the first twelve digits plus 8, which is 100, so it is valid.
     * Character.digit also accepts non-ASCII decimal digits.
     */
    fun isValidEAN13(barcode: String): Boolean {
        if (barcode.length != 13) {
            return false
        }
        return try {
            var sum = 0
            for (i in barcode.indices) {
                val digit = Character.digit(barcode[i], 10)
                // Si hay algún caracter que no es un dígito, no es un EAN-13.
                if (digit < 0) return false
                // Los dígitos en índice impar (1, 3, 5...) se multiplican por 3.
                sum += if (i % 2 == 0) digit else digit * 3
            }
            // Si la suma es un múltiplo de 10, es válido.
            sum % 10 == 0
        } catch (e: NumberFormatException) {
            false
        }
    }
    /**
     * Encodes the text as EAN-13 when isValidEAN13 accepts it, otherwise as CODE_128, into a 300
     * by 50 bitmap. Null or empty text, or characters that CODE_128 cannot encode, make the
     * encoder throw, and the method returns null.
     */
    fun getBitmapFromBarcode(barcode: String?): Bitmap? {
        var bitMapBarcode: Bitmap? = null
        var formato = BarcodeFormat.CODE_128
        if(barcode != null && isValidEAN13(barcode)){
            formato = BarcodeFormat.EAN_13
        }
        try {
            val barcodeEncoder = BarcodeEncoder()
            bitMapBarcode = barcodeEncoder.encodeBitmap(barcode, formato, 300, 50)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitMapBarcode
    }

    /**
     * Adds hours to the current time. A negative count moves back, and Calendar carries the change
     * into the date when midnight is crossed.
     */
    fun getHoursLater(hoursLater: Int): Date {
        val now = Calendar.getInstance()
        now.add(
            Calendar.HOUR_OF_DAY,
            hoursLater)
        return now.time
    }

    /**
     * True when that one package is installed. As with esMercadoPagoPoint, the result depends on
     * the package being visible to this app.
     */
    fun esClover(context: Context): Boolean {
        var esClover: Boolean
        try {
            context.packageManager.getPackageInfo("com.clover.engine", 0)
            esClover = true
        } catch (e: PackageManager.NameNotFoundException) {
            esClover = false
        }
        return esClover
    }

    /**
     * Takes the country from the default locale first, then from the first locale of the resource
     * configuration. The result can be an empty string when neither locale names a country. AR is
     * returned only when an exception occurs.
     */
    fun obtenerPaisDelDispositivo(context: Context): String {
        return try {
            // Configuración regional del sistema
            val localeCountry = Locale.getDefault().country
            if (localeCountry.isNotEmpty()) return localeCountry

            // Fallback: usar la configuración regional del dispositivo
            val config = context.resources.configuration
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val locale = config.locales[0]
                locale.country
            } else {
                config.locale.country
            }
        } catch (e: Exception) {
            Log.e("Globales", "Error obteniendo país del dispositivo: ${e.message}")
            "AR"
        }
    }

    fun esCloverArgentina(context: Context): Boolean {
        // Each of these checks calls esClover and obtenerPaisDelDispositivo, so the country comes
        // from the device locale, not from any setting in LocalPOS.
        return esClover(context) && obtenerPaisDelDispositivo(context) =="AR"
    }

    fun esCloverMexico(context: Context): Boolean {
        return esClover(context) && obtenerPaisDelDispositivo(context) =="MX"
    }

    fun esCloverBrasil(context: Context): Boolean {
        return esClover(context) && obtenerPaisDelDispositivo(context) =="BR"
    }

    fun usaSitef(context: Context): Boolean {
        val pais = obtenerPaisDelDispositivo(context)
        // True only when esClover holds and the locale country is MX or BR. The country is read
        // first, even when esClover is false.
        return esClover(context) && (pais =="MX" || pais == "BR")
    }

    /**
     * Any failure to start the settings screen is swallowed, so the caller gets no signal that
     * nothing opened. The same holds for the Bluetooth and data-usage variants below.
     */
    fun ejecutarConfiguracionWiFi(activity: Activity){
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        try {
            intent.putExtra("extra_prefs_show_button_bar", true)
            activity.startActivity(intent)
        }
        catch (e: Exception) {

        }
    }

    fun ejecutarConfiguracionBluetooth(activity: Activity){
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        try {
            intent.putExtra("extra_prefs_show_button_bar", true)
            activity.startActivity(intent)
        }
        catch (e: Exception) {
        }
    }

    fun ejecutarConfiguracionGPRS(activity: Activity){
        try {
            val intent =Intent(Settings.ACTION_DATA_USAGE_SETTINGS)
            intent.putExtra("extra_prefs_show_button_bar", true)
            activity.startActivity(intent)
        }
        catch (ex: java.lang.Exception){
        }
    }

    /**
     * Formats the last synchronization time in the fixed GMT-3 ticket format, or returns Nunca
     * when nothing is stored. fromISO8601UTC ignores the .000Z tail because parse stops where its
     * pattern ends. Text that does not parse makes fecha!! throw to the caller.
     */
    suspend fun textoUltimaSincronizacion(context: Context): String{
        val ultimaSincronizacion = ultimaSincronizacion(context)
        val texto: String
        if(ultimaSincronizacion != null){
            val fecha = fromISO8601UTC(ultimaSincronizacion)
            texto = toFechaTicket(fecha!!)
        }
        else{
            texto = "Nunca"
        }
        return texto
    }

    suspend fun ultimaSincronizacion(context: Context): String?{
        // getDatabase!! throws when no database instance comes back. The query is scoped to the
        // current point of sale idPV.
        val roomdb = ExpressRoomDatabase.getDatabase(context)
        val r = roomdb!!.registroDao()
        val local = LocalPOS.getLocalPOS()
        return r.obtenerUltimaSincronizacion(local.idPV)
    }

    //region | EQUIPO |
    /*El chequeo de hardware nunca rompe la lógica de negocio de la app:
    el equipo siempre se considera autorizado salvo que falle la consulta.			*/
    fun EsEsUnHardwareAutorizado():Boolean{
        return  try {
            (Build.MANUFACTURER.lowercase() == "alps" && (Build.MODEL.uppercase() == "PTA0005-18")) ||
                    (Build.MANUFACTURER.lowercase() == "ubx" && (Build.MODEL.uppercase() == "I9100/W"))
            true
        } catch (ex: Exception) {
            false
        }
    }
    //endregion

    fun obtenerEspacioDisponible() {
        // Stores the total and available bytes of the primary external storage in LocalPOS,
        // divided by 1000 (decimal kilobytes, not 1024). Example: 64,000,000,000 bytes is saved as
        // 64,000,000.
        val pos = LocalPOS.getLocalPOS()

        val path: File = Environment.getExternalStorageDirectory()
        val stat = StatFs(path.path)

        pos.espacioTotal = (stat.totalBytes/1000)
        pos.espacioLibre = (stat.availableBytes/1000)
    }

    //crea un registro de la actividad realizada en la aplicación.
    suspend fun registrar(context: Context, codigo: Int, mensaje: String){
        // Saves one Registro entry describing an action, together with device health figures:
        // storage from obtenerEspacioDisponible, current CPU load, and the memory, battery
        // temperature and CPU samples that LocalPOS holds. Nothing is written when idEmpresa is
        // empty.
        val roomdb = ExpressRoomDatabase.getDatabase(context)
        val r = roomdb!!.registroDao()
        val local = LocalPOS.getLocalPOS()
        obtenerEspacioDisponible()
        CpuInfo.getCpuUsage()
        if (local.idEmpresa.isNotEmpty()){

            // Tiempo de referencia UTC cuando se encendió el dispositivo
            val utcBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()

            val cpuDeviceUsage = CpuInfo.getCpuUsage()
            val mediaCPU: Double
            // An empty sample list gives 0.0 instead of a division by zero. The temperature
            // average below follows the same rule.
            if(local.cargaCPU.size > 0){
                mediaCPU = (local.cargaCPU.sum() / local.cargaCPU.size).toDouble()
            }
            else {
                mediaCPU = 0.0
            }
            val temperaturaPromedio: Double
            if(local.temperaturaBateriaPromedio.size > 0){
                temperaturaPromedio = (local.temperaturaBateriaPromedio.sum() / local.temperaturaBateriaPromedio.size).toDouble()
            }
            else {
                temperaturaPromedio = 0.0
            }

            // Each record gets a new random UUID, so reemplazarItem never overwrites an earlier
            // record. Host name and instance both receive the same manufacturer and model text.
            val registro = Registro(
                UUID.randomUUID().toString(),
                idempresa = local.idEmpresa,
                code = codigo,
                message = mensaje,
                soperadorcreacion =local.usuario,
                fcreacion = nowString(),
                shostname = Build.MANUFACTURER + " " + Build.MODEL,
                sinstancia = Build.MANUFACTURER + " " + Build.MODEL,
                sversion = "1.7.3.0",
                idpv = local.idPV,
                ssistemaoperativo = "Android " + Build.VERSION.RELEASE,
                finicioos = toISOString(Date(utcBootTime)),
                finicioapp = toISOString(local.inicioApp),
                imemoriatotal = local.memoriaTotal.toInt(),
                ialmacenamientototal = local.espacioTotal.toInt(),
                rtemperaturaactual = local.temperaturaBateria.toDouble(),
                rtemperaturapromedio = temperaturaPromedio,
                rcpuloadactual = cpuDeviceUsage.toDouble(),
                rcpuloadpromedio = mediaCPU,
                imemorialibre = local.memoriaLibre.toInt(),
                ialmacenamientolibre = local.espacioLibre.toInt()
            )
            r.reemplazarItem(registro)
        }
    }

    /**
     * Shows the dialogo_alerta layout with only the accept button and the app name as title.
     * Unlike showDialog, it has no callback and stays cancelable by back press or outside touch,
     * which is the builder's default.
     */
    fun showAlertDialog(context: Context, message:String) {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialogo_alerta, null)

        var tvTitulo: TextView = dialogView.findViewById(R.id.tvTitulo)
        var tvMessage: TextView =  dialogView.findViewById(R.id.tvMessage)
        var btnAceptar: MaterialButton =  dialogView.findViewById(R.id.btnAceptar)
        var btnCancelar: MaterialButton =  dialogView.findViewById(R.id.btnCancelar)

        tvTitulo.setText( context.getString(R.string.app_name))
        tvMessage.setText(message)
        btnCancelar.visibility = View.GONE

        val dialogBuilder = MaterialAlertDialogBuilder(context)
            .setView(dialogView)


        val alertDialog = dialogBuilder.create()
        btnAceptar.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }



    /**
     * Guard for checkAndStartSpoolerService. compareAndSet lets only one caller at a time scan for
     * print files and start the service; other callers return immediately instead of waiting.
     */
    val isStartingSpoolerService = AtomicBoolean(false)

    /**
     * Confirmation dialog with accept and cancel buttons. The callback receives true or false
     * before the dialog is dismissed. The dialog is non-cancelable and ignores outside touches, so
     * only the two buttons close it. In admin mode the system bars are hidden when it shows.
     */
    fun showDialog(
        context: android.content.Context,
        message: String,
        function: (accepted: Boolean) -> Unit) {
        // Inflar el layout XML
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.dialogo_alerta, null)

        // Referencias a los elementos del layout
        val tvTitulo: TextView = dialogView.findViewById(R.id.tvTitulo) as TextView
        val tvMessage: TextView = dialogView.findViewById(R.id.tvMessage) as TextView
        val btnAceptar: MaterialButton = dialogView.findViewById(R.id.btnAceptar) as MaterialButton
        val btnCancelar: MaterialButton = dialogView.findViewById(R.id.btnCancelar) as MaterialButton

        // Establecer valores personalizados
        tvTitulo.text = context.getString(R.string.app_name)
        tvMessage.text = message

        // Crear AlertDialog
        val materialBuilder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(context)
        val dialog: AlertDialog = materialBuilder
            .setView((dialogView))
            .setCancelable(false)
            .create()

        // Listener del botón Aceptar
        btnAceptar.setOnClickListener {
            function(true)
            dialog.dismiss() // Cerrar el diálogo
        }
        btnCancelar.setOnClickListener {
            function(false)
            dialog.dismiss() // Cerrar el diálogo
        }

        dialog.setOnShowListener { dialogInterface ->
            try {
                // Only modoAdmin is checked here. The animation dialog also hides the bars for
                // pantallaCompleta.
                if (LocalPOS.getLocalPOS().modoAdmin) {
                    // Obtener la ventana del diálogo y su vista decorativa
                    val window: Window? = dialog.window
                    if(window != null) {
                        val decorView = window.decorView
                        if(decorView != null) {
                            // Ocultar la IU del sistema (barra de estado y navegación)
                            hideSystemUIForPopup(decorView)
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        // Configurar el diálogo para no cancelar con toque fuera
        dialog.setCanceledOnTouchOutside(false)

        // Mostrar el diálogo
        dialog.show()
    }

    /**
     * Applies the immersive visibility flags on every SDK level. From Q on, it also installs an
     * insets listener that asks the WindowInsetsController to hide the system bars each time
     * insets are dispatched, letting a swipe reveal them briefly. The listener replaces any
     * previous one on that view and passes the insets through unchanged.
     */
    fun hideSystemUIForPopup(contentView: View) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            val newUiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
            contentView.systemUiVisibility = newUiOptions

            // Asegurarse de que la IU del sistema siga oculta después de tocar la pantalla
            contentView.setOnApplyWindowInsetsListener { view, windowInsets ->

                ViewCompat.getWindowInsetsController(view)?.let {
                    it.hide(WindowInsetsCompat.Type.systemBars())
                    it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }

                windowInsets
            }
        } else {
            contentView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }
    }

    fun esFiscat(): Boolean {
        // The manufacturer is compared ignoring case.
        return Build.MANUFACTURER.equals("Fiscat", ignoreCase = true)
    }

    fun isCloverMiniDevice(): Boolean {
        val MODELO_CLOVER_MINI = "CLOVER C302U"
        val MODELO_CLOVER_MINI2 = "CLOVER C305"
        // Joins the upper-cased manufacturer and model with one space and compares the result
        // exactly against the two models above.
        val sModelo: String = "${Build.MANUFACTURER.uppercase()} ${Build.MODEL.uppercase(Locale.ROOT)}"
        if (sModelo == MODELO_CLOVER_MINI || sModelo == MODELO_CLOVER_MINI2) {
            return true
        }
        return false
    }

    /**
     * Returns the product-name fragments that findPrinterInterface matches against. A non-empty
     * sUSB goes first. Example: sUSB XP-58 gives XP-58, TM-T20, Printer, PrintClass, TM-T88.
     * toList returns a read-only copy.
     */
    fun listaImpresorasUSB(sUSB: String = ""): List<String> {
        val identificadores: MutableList<String> = mutableListOf(
            "TM-T20",        // EPSON
            "Printer",       // Genérico
            "PrintClass",    // Genérico
            "TM-T88",        // EPSON
        )
        if(sUSB.length > 0) {
            identificadores.add(0, sUSB)
        }
        return identificadores.toList()
    }

    /**
     * Shares the spreadsheet through a chooser. From N on, a FileProvider content URI replaces the
     * file URI, which the platform rejects when passed to other apps. getUriForFile throws
     * IllegalArgumentException for a file outside the provider's configured paths, and only
     * ActivityNotFoundException is caught here.
     */
    fun shareXLS(context: Context, xlsFile: File) {

        // Obtiene el URI del archivo usando FileProvider
        val fileUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, "com.belnerel.express.fileprovider", xlsFile)
        } else {
            Uri.fromFile(xlsFile)
        }

        // Crea la intención para enviar el correo
        val emailIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/vnd.ms-excel"
            putExtra(Intent.EXTRA_STREAM, fileUri)
            putExtra(Intent.EXTRA_SUBJECT, "IVA Ventas")
            putExtra(Intent.EXTRA_TEXT, "Adjunto encontrarás el IVA Ventas.")
        }

        // Inicia la aplicación de correo seleccionada por el usuario
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Compartir IVA Ventas usando"))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, "No se pudo encontrar una aplicación de correo", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the first interface whose class is printer. Failing that, it returns the first
     * interface that has both bulk IN and bulk OUT endpoints on a device whose product name
     * contains a listaImpresorasUSB fragment, ignoring case. Example: a vendor-class interface
     * with both bulk endpoints on a device named POS Printer 80 matches through Printer. A null
     * device throws, and no match gives null.
     */
    fun findPrinterInterface(usbDevice: UsbDevice?, sUSB: String = ""): UsbInterface? {
        if (usbDevice == null) throw IllegalArgumentException("El dispositivo USB no puede ser nulo")
        var printerInterface: UsbInterface? = null

        val identificadores = listaImpresorasUSB(sUSB)

        // Buscar interfaces en el dispositivo USB
        for (i in 0 until usbDevice.interfaceCount) {
            val usbInterface: UsbInterface = usbDevice.getInterface(i)

            // Verificar si la interfaz es de clase "Printer"
            if (usbInterface.interfaceClass == UsbConstants.USB_CLASS_PRINTER) {
                printerInterface = usbInterface
                break
            }

            // Si no es de clase "Printer", validar por nombre del dispositivo o endpoints
            val bulkEndpoints = (0 until usbInterface.endpointCount).mapNotNull { j ->
                val endpoint = usbInterface.getEndpoint(j)
                if (endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK) endpoint else null
            }

            val hasBulkIn = bulkEndpoints.any { it.direction == UsbConstants.USB_DIR_IN }
            val hasBulkOut = bulkEndpoints.any { it.direction == UsbConstants.USB_DIR_OUT }

            // Verificar si el nombre del producto coincide con algunos de los nombres identificadores
            val isRecognizedPrinter = identificadores.any { usbDevice.productName?.contains(it, ignoreCase = true) == true }

            // Si tiene endpoints Bulk IN y Bulk OUT, y el nombre es reconocido, se considera una impresora
            if (hasBulkIn && hasBulkOut && isRecognizedPrinter) {
                printerInterface = usbInterface
                break
            }
        }
        return printerInterface
    }

    /**
     * Verifica si existen archivos a imprimir y, si es necesario, inicia el servicio BelneRelPrinterService en segundo plano.
     * Utiliza un `AtomicBoolean` para evitar llamadas concurrentes e innecesarias al servicio.
     * */
    fun checkAndStartSpoolerService(context: Context): Boolean {

        var isServiceRunning: Boolean = false

        // A running service counts as success whether or not any print files exist.
        if(isMyServiceRunning(BelneRelPrinterService::class.java, context)){
            isServiceRunning = true
        } else {
            // Evitar múltiples llamadas simultáneas al servicio si ya se está intentando iniciar
            if (isStartingSpoolerService.compareAndSet(false, true)) {
                try {
                    // Verificar si hay archivos de impresión en internalStorage
                    val internalStorage = File(context.filesDir.path)
                    // Only regular files in filesDir whose names start with impresion_ are
                    // counted. listFiles returns null on an I/O error, which counts as zero files.
                    val fileCount = internalStorage.listFiles()?.count { it.isFile && it.name.startsWith("impresion_") } ?: 0

                    if (fileCount > 0) {
                        // Iniciar el servicio BelneRelPrinterService
                        val intent = Intent(context, BelneRelPrinterService::class.java)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From O on, a service started with startForegroundService must call
                            // startForeground within a short time or the system stops it; that
                            // call belongs to the service.
                            context.startForegroundService(intent)
                        } else {
                            context.startService(intent)
                        }
                        isServiceRunning = true
                    }
                } catch (e: Exception) {
                    Log.e("BelneRelPrinterService", "Error al verificar e iniciar el servicio: ${e.message}")
                } finally {
                    // Resetear el estado para permitir futuras llamadas
                    isStartingSpoolerService.set(false)
                }
            }
        }
        return isServiceRunning
    }

    private fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        // getRunningServices is deprecated since O and there returns only this app's own services,
        // which is enough to find BelneRelPrinterService.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        for (service in manager.getRunningServices(Integer.MAX_VALUE)){
            if (serviceClass.name == service.service.className){
                return true
            }
        }
        return false
    }

    /**
     * Same shape as listaImpresorasUSB: one generic adapter name, with a non-empty sUSB placed
     * first.
     */
    fun listaAdaptadoresUSBSerial(sUSB: String = ""): List<String> {
        val identificadores: MutableList<String> = mutableListOf(
            "USB-Serial Controller",  // Genérico
        )
        if(sUSB.length > 0) {
            identificadores.add(0, sUSB)
        }
        return identificadores.toList()
    }

    fun findSerialInterface(usbDevice: UsbDevice?): UsbInterface? {
        if (usbDevice == null) throw IllegalArgumentException("El dispositivo USB no puede ser nulo")

        // Called without sUSB, so only the generic name matches. On a match, interface 0 is
        // returned without checking its class or endpoints.
        val identificadores: List<String> = Globales.listaAdaptadoresUSBSerial()
        val isRecognizedAdapt = identificadores.any { usbDevice.productName?.contains(it, ignoreCase = true) == true }

        if(isRecognizedAdapt && usbDevice.interfaceCount > 0) {
            return usbDevice.getInterface(0)
        }
        return null
    }


    // Read as properties: the year as text, to be joined with the month ("2026" + "12").
    val anio: String get() {
        val c: Calendar = Calendar.getInstance()
        return c.get(Calendar.YEAR).toString()
    }

    val mes: Int get() {
        val c: Calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so the +1 gives 1 for January through 12 for December, as
        // an Int without zero padding.
        return c.get(Calendar.MONTH) + 1
    }

    val dia: Int get() {
        val c: Calendar = Calendar.getInstance()
        return c.get(Calendar.DAY_OF_MONTH)
    }

    fun tomorrow():Date{
        // Keeps the time of day and moves one calendar day ahead in the default time zone.
        val calendar = GregorianCalendar()
        calendar.add(Calendar.DATE, 1)
        return calendar.time
    }

    suspend fun condicionDeVentaEsContado(context: Context, idCondVenta: String): Boolean {
        // Only a DAO answer of exactly T means a cash sale. Any other text, or null, gives false.
        return ExpressRoomDatabase.getDatabase(context)!!.tiposcondventaDao().condicionDeVentaEsContado(idCondVenta) == "T"
    }

    suspend fun obtenerCajaAbierta(context: Context):String {
        val pos = LocalPOS.getLocalPOS()
        // Returns the open cash session for this point of sale. When the DAO returns null or an
        // empty id, a new session with a zero opening balance is opened and its id returned.
        var idCaja: String? = ExpressRoomDatabase.getDatabase(context)!!.cajasDao().traerCajaAbierta(pos.idPV)
        if(idCaja == null || idCaja.isEmpty()) {
            idCaja = abrirCaja(context)
        }
        return idCaja
    }

    suspend fun abrirCaja(context: Context, saldoInicial: Double = 0.0):String {
        val pos = LocalPOS.getLocalPOS()
        val cajasDAO: CajasDao = ExpressRoomDatabase.getDatabase(context)!!.cajasDao()
        // Each session gets a random UUID and starts at the current UTC time. All closing fields
        // stay null and all totals stay 0 until the session is closed.
        val idCaja: String = UUID.randomUUID().toString()
        val ahora =  nowString()
        // Named after the table's columns: opening balance and opening operator; totals start at 0.
        val caja = Cajas(
            id = idCaja,
            idempresa = pos.idEmpresa,
            idpv = pos.idPV,
            finicio = ahora,
            fcierre = null,
            rsaldoinicial = saldoInicial,
            rentradas = 0.0,
            rsalidas = 0.0,
            rsaldofinal = 0.0,
            rdiferencia = 0.0,
            soperadorapertura = pos.usuario,
            soperadorcierre = null,
            sobsajustecaja = null
        )
        cajasDAO.insertarCaja(caja)
        return idCaja
    }

    fun extraerUsuario(sUsuario: String): String {
        // Keeps the text before the first @, so cajero@local gives cajero. Text without an @ comes
        // back whole.
        return sUsuario.split('@')[0]
    }

    /**
     * Used by cuitLong. For Panama, the ID is cut before dv, and when that still does not parse,
     * this fixed number is returned instead of throwing.
     */
    private const val PANAMA = "panama"
    private const val DEFAULT_CUIT_PANAMA = 20222222223L

    /**
     * Checks role permissions for an operator in the local database. With a table name, the
     * operation picks the check: INSERT means add, DELETE means delete, and any other operation
     * means edit. With a blank table, a non-blank sPermiso is checked instead. Table REGISTRO in
     * any case, or a blank table and blank permission, always pass. Only a DAO answer of exactly T
     * grants.
     */
    suspend fun verificarPermiso(
        context: Context,
        sTabla: String,
        sOperacion: String,
        sPermiso: String,
        sOperador: String
    ): Boolean {
        val database = ExpressRoomDatabase.getDatabase(context)!!
        val dao = database.permisosxrolDao()
        val localPOS = LocalPOS.getLocalPOS()
        var tienePermiso = true

        // La tabla REGISTRO no requiere permisos
        if (sTabla.uppercase() != "REGISTRO") {
            if (sTabla.trim().isNotEmpty()) {
                var sCampo = if (sOperacion == "INSERT") "bPuedeAgregar" else "bPuedeEditar"
                if (sOperacion == "DELETE") {
                    sCampo = "bPuedeEliminar"
                }

                var operador = sOperador
                // An empty operator falls back to the logged-in user. extraerUsuario then drops
                // any @ part before the lookup.
                if (operador.isEmpty()) {
                    operador = localPOS.usuario
                }

                when (sCampo) {
                    "bPuedeAgregar" -> tienePermiso =
                        dao.verificarPermisoAgregar(extraerUsuario(operador), sTabla) == "T"
                    "bPuedeEditar" -> tienePermiso =
                        dao.verificarPermisoEditar(extraerUsuario(operador), sTabla) == "T"
                    "bPuedeEliminar" -> tienePermiso =
                        dao.verificarPermisoEliminar(extraerUsuario(operador), sTabla) == "T"
                }
            } else if (sPermiso.trim().isNotEmpty()) {
                tienePermiso = if (sOperador.isNotEmpty()) {
                    dao.verificarPermisoPorPermiso(extraerUsuario(sOperador), sPermiso) == "T"
                } else {
                    dao.verificarPermisoPorPermiso(extraerUsuario(localPOS.usuario), sPermiso) == "T"
                }
            }
        }

        return tienePermiso
    }

    fun now(): Date {
        return Date()
    }

    fun nowString(): String {
        // The current time as a UTC ISO-8601 string, with the milliseconds always written as 000.
        return toISOString(now())
    }

    fun getDaysAgo(daysAgo: Int): Date {
        // Moves back by days and keeps the time of day. A negative argument moves forward.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo)
        return calendar.time
    }

    fun yyyyMMdd(date: Date): String {
        // Both compact formats use the device's default time zone and locale, unlike the UTC
        // helpers below.
        val formato = SimpleDateFormat("yyyyMMdd")
        return formato.format(date)
    }

    fun yyyyMMddHHmmss(date: Date): String {
        val formato = SimpleDateFormat("yyyyMMddHHmmss")
        return formato.format(date)
    }

    fun cuitLimpio(sCuit: String): String {
        // Removes dashes and spaces, so 20-12345678-9 becomes 20123456789. The ignoreCase flag has
        // no effect on these characters.
        return sCuit.replace("-", "", true).replace(" ", "", true)
    }

    /**
     * Converts a tax ID to Long after cuitLimpio. When the LocalPOS country is Panama, everything
     * from the first dv on is dropped first, so 8-123-456 DV 12 becomes 8123456, and a parse
     * failure gives DEFAULT_CUIT_PANAMA. In other countries a non-numeric ID throws
     * NumberFormatException. Empty text gives 0.
     */
    fun cuitLong(sCuit: String): Long {
        return if (sCuit.isNotEmpty()) {
            if (LocalPOS.getLocalPOS().pais.lowercase() ==  PANAMA) {
                try {
                    cuitLimpio(sCuit.lowercase().split("dv")[0]).toLong()
                } catch (_: Exception) {
                    DEFAULT_CUIT_PANAMA
                }
            } else {
                cuitLimpio(sCuit).toLong()
            }
        } else 0
    }

    fun toISOString(date: Date): String {
        return toISO8601UTC(date)
    }

    fun toISO8601UTC(date: Date): String {
        val tz: TimeZone = TimeZone.getTimeZone("UTC")
        // The milliseconds are written as the literal 000, so the result is truncated to the whole
        // second. A new SimpleDateFormat is made per call, so no instance is shared between
        // threads.
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'") // Quoted "Z" to indicate UTC, no timezone offset
        df.timeZone = tz
        return df.format(date)
    }

    fun toGMTPanama(date: Date): String {
        // The GMT-5 zone has no daylight saving, so the literal -05:00 suffix always matches the
        // formatted time.
        val tz: TimeZone = TimeZone.getTimeZone("GMT-5")
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'-05:00'") // Quoted "-05:00" as the fixed Panama offset
        df.timeZone = tz
        return df.format(date)
    }

    fun toFechaTicket(date: Date): String {
        // Ticket dates use a fixed GMT-3 whatever the device's zone, with a two-digit year.
        // toFechaCortaTicket is the same without seconds.
        val tz: TimeZone = TimeZone.getTimeZone("GMT-3:00")
        val df = SimpleDateFormat("dd-MM-yy HH:mm:ss")
        df.timeZone = tz
        return df.format(date)
    }

    fun toFechaCortaTicket(date: Date): String {
        val tz: TimeZone = TimeZone.getTimeZone("GMT-3:00")
        val df = SimpleDateFormat("dd-MM-yy HH:mm")
        df.timeZone = tz
        return df.format(date)
    }

    /**
     * Parses in the device's default time zone, not UTC. Any fraction or offset after the seconds
     * is ignored, because parse stops where the pattern ends. The method returns null on failure.
     */
    fun fromMP(dateStr: String): Date? {
        try {
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same parse as fromMP but in UTC, so it reverses toISO8601UTC down to the second.
     */
    fun fromISO8601UTC(dateStr: String): Date? {
        try {
            val tz: TimeZone = TimeZone.getTimeZone("UTC")
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            df.timeZone = tz
            return df.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun repetirCaracter(caracter:Char, veces:Int):String{
        // Pads an empty string with veces copies of the character. Zero gives an empty string, and
        // a negative count makes padStart throw IllegalArgumentException.
        return "".padStart(veces,caracter)
    }

    fun textoMonto(
        texto:String,
        monto:Double,
        caracteres:Int,
        caracteresDerecha:Int = 8
    ):String{

        // Builds a ticket line with text on the left and the formatted amount right-aligned in the
        // last caracteresDerecha columns. Example: Total and 1234.5 with caracteres 32 and two
        // decimals give Total padded to 24 characters, then 1234.50 padded to 8.
        return textoIzquierdaDerecha(texto,formatearDecimales(monto), caracteres,caracteresDerecha)
    }


    fun textoIzquierdaDerecha(
        textoIzquierda: String,
        textoDerecha:String,
        caracteres: Int,
        caracteresDerecha:Int
    ): String {
        // The left text is cut to fit, but the right text is never cut. A right text longer than
        // caracteresDerecha makes the line longer than caracteres. If caracteresDerecha exceeds
        // caracteres, take and padEnd receive a negative count and throw.
        val caracteresIzquierda = caracteres - caracteresDerecha
        val lineaI = (textoIzquierda.take(caracteresIzquierda)).padEnd(caracteresIzquierda,' ')
        val lineaD = textoDerecha.padStart(caracteresDerecha,' ')

        return (lineaI + lineaD)

    }

    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        // getPackageInfo throws NameNotFoundException for an absent package, which is mapped to
        // false.
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun tienePOSPrinterDriver(context: Context) : Boolean {
        val packageManager = context.packageManager
        val packageName = "com.fidelier.posprinterdriver"

        // Checks for one fixed printer-driver package, subject to the same package-visibility
        // rules as esClover.
        return isPackageInstalled(packageName, packageManager)
    }

    fun formatearMonedaDecimales(monto:Double):String{
        val localPOS = LocalPOS.getLocalPOS()
        // The currency symbol followed by the amount with icantidaddecimales decimals. The decimal
        // separator comes from the default locale, and there is no grouping, so 1234.567 with two
        // decimals gives 1234.57 or 1234,57.
        return "${localPOS.ssimbolomoneda}${String.format("%.${localPOS.icantidaddecimales}f", monto)}"
    }

    fun ParserCodigoDeBarras(
        context: Context,
        codigoDeBarras: CodigoDeBarras
    ): CodigoDeBarras {

        // Reads the scale-barcode settings from preferences into LocalPOS. For a 13-character code
        // that starts with the configured prefix, it fills sCodigo and then either rPrecio
        // (contiene 0) or rCantidad (contiene 1) from fixed positions. Any other code comes back
        // untouched. The object passed in is changed in place and returned.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val localPOS = LocalPOS.getLocalPOS()

        localPOS.codeBarInicio = prefs.getString("inicio_cod_barras", "20") ?: ""
        // toInt throws NumberFormatException when a stored preference is not a number, and nothing
        // here catches it.
        localPOS.codeBarContiene = prefs.getString("codigo_contiene", "0")?.toInt() ?: 0
        localPOS.codeBarFormato = prefs.getString("codigo_formato", "1")?.toInt() ?: 1

        Log.d("codeBar",localPOS.codeBarInicio)
        Log.d("codeBar","contiene: ${localPOS.codeBarContiene}")
        Log.d("codeBar","formato: ${localPOS.codeBarFormato}")

        val largoVerificar = localPOS.codeBarInicio.length
        // An empty prefix skips parsing entirely, and so does any code whose length is not 13.
        if (codigoDeBarras.sCodBarra.length == 13 && largoVerificar > 0) {
            val initCodigo = codigoDeBarras.sCodBarra.substring(0, largoVerificar)

            if (initCodigo == localPOS.codeBarInicio) {
                var sEntero = ""
                var sDecimal = ""

                if (localPOS.codeBarContiene == 0) {
                    if (localPOS.codeBarFormato == 1) {
                        // Example, format 1 on 2012345001509: the code is 12345 (positions 2 to
                        // 6), the integer part 001 and the decimals 50, so rPrecio is 1.5.
                        // Position 12, the check digit, is never read. Format 3 starts the code at
                        // position 1, so with a two-digit prefix the code includes the prefix's
                        // second digit.
                        codigoDeBarras.sCodigo = codigoDeBarras.sCodBarra.substring(2, 7)
                        sEntero = codigoDeBarras.sCodBarra.substring(7, 10)
                        sDecimal = codigoDeBarras.sCodBarra.substring(10, 12)
                    }

                    if (localPOS.codeBarFormato == 2) {
                        codigoDeBarras.sCodigo = codigoDeBarras.sCodBarra.substring(2, 6)
                        sEntero = codigoDeBarras.sCodBarra.substring(6, 10)
                        sDecimal = codigoDeBarras.sCodBarra.substring(10, 12)
                    }

                    if (localPOS.codeBarFormato == 3) {
                        codigoDeBarras.sCodigo = codigoDeBarras.sCodBarra.substring(1, 6)
                        sEntero = codigoDeBarras.sCodBarra.substring(6, 10)
                        sDecimal = codigoDeBarras.sCodBarra.substring(10, 12)
                    }

                    codigoDeBarras.rPrecio = sEntero.toDouble() + (sDecimal.toDouble() / 100)
                }

                if (localPOS.codeBarContiene == 1) {
                    if (localPOS.codeBarFormato == 1) {
                        // With contiene 1 the value has three decimals. Format 1 on 2012345012345
                        // gives the code 12345, the integer 01 and the decimals 234, so rCantidad
                        // is 1.234.
                        codigoDeBarras.sCodigo = codigoDeBarras.sCodBarra.substring(2, 7)
                        sEntero = codigoDeBarras.sCodBarra.substring(7, 9)
                        sDecimal = codigoDeBarras.sCodBarra.substring(9, 12)
                    }

                    if (localPOS.codeBarFormato == 2) {
                        codigoDeBarras.sCodigo = codigoDeBarras.sCodBarra.substring(2, 6)
                        sEntero = codigoDeBarras.sCodBarra.substring(6, 9)
                        sDecimal = codigoDeBarras.sCodBarra.substring(9, 12)
                    }

                    if (localPOS.codeBarFormato == 3) {
                        codigoDeBarras.sCodigo = codigoDeBarras.sCodBarra.substring(1, 6)
                        sEntero = codigoDeBarras.sCodBarra.substring(6, 9)
                        sDecimal = codigoDeBarras.sCodBarra.substring(9, 12)
                    }

                    codigoDeBarras.rCantidad = sEntero.toDouble() + (sDecimal.toDouble() / 1000)
                }
            }
        }

        return codigoDeBarras
    }

    /**
     * If the text has a dot, it is parsed as a plain Kotlin double, so 1.234,5 fails and gives
     * 0.0. Without a dot, the default locale's DecimalFormat is tried: in a comma-decimal locale
     * 12,5 gives 12.5, but in a dot-decimal locale the comma is a grouping mark and 12,5 gives
     * 125. Commas become dots only when that parse fails. Null, empty or unparseable text gives
     * 0.0.
     */
    fun GetDecimalStringAnyLocaleAsDouble(value: String?): Double {
        var double = 0.0
        if (value.isNullOrEmpty()) return double

        if (value.indexOf('.') != -1) {
            try {
                double = value.toDouble()
            } catch (ex: NumberFormatException) {
                // invalid number: 0.0 is returned
            }
            return double
        }


        val format = DecimalFormat.getInstance(Locale.getDefault())
        try {
            // DecimalFormat.parse reads the longest valid prefix, so trailing text such as 12abc
            // still gives 12.
            val number = format.parse(value)
            double = number.toDouble()
        } catch (pe: ParseException) {
            try {
                double = value.replace(",".toRegex(), ".").toDouble()
            } catch (ex: NumberFormatException) {
                // invalid number: 0.0 is returned
            }
        }
        return double
    }

    fun formatearDecimales(monto:Double):String{
        val localPOS = LocalPOS.getLocalPOS()
        // Rounds to icantidaddecimales places, using the default locale's decimal separator and no
        // grouping.
        return String.format("%.${localPOS.icantidaddecimales}f", monto)
    }

    fun formatearDecimalesSinCeroFinal(monto: Double): String {
        val localPOS = LocalPOS.getLocalPOS()
        // Drops one trailing zero only when there are exactly two decimals and the last one is 0.
        // 12.50 becomes 12.5 and 12.00 becomes 12.0, while a three-decimal 1.250 stays.
        // String.format and DecimalFormatSymbols both use the default locale, so the split finds
        // the same separator.
        val numeroFormateado = String.format("%.${localPOS.icantidaddecimales}f", monto)
        val symbols = DecimalFormatSymbols.getInstance()
        val separatorChar = symbols.decimalSeparator
        val partes = numeroFormateado.split(separatorChar)

        return if (partes.size > 1 && partes[1].length == 2 && partes[1].endsWith('0')) {
            numeroFormateado.substring(0, numeroFormateado.length - 1)
        } else {
            numeroFormateado
        }
    }


    /**
     * Posts idempresa, idorder and iestado as JSON. The method returns true only for HTTP 200 with
     * a JSON object whose estado is OK. The connection blocks, so this must run off the main
     * thread. Any exception returns false, including a reply without estado, where the null field
     * fails on asString.
     */
    fun notificarCambioDeEstadoOrder(idOrder:String,iEstado:Int):Boolean{


        val _URL = "https://api.tienda.example/api/Orders/notificarCambioDeEstado"

        var salida = false
        val localPOS = LocalPOS.getLocalPOS()
        val body = JSONObject()
        body.put("idempresa", localPOS.idEmpresa)
        body.put("idorder", idOrder)
        body.put("iestado", iEstado)

        val mensaje: String = body.toString()
        try {
            val url = URL(_URL)
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "POST"
            urlConnection.setRequestProperty("Content-Type", "application/json")
            urlConnection.setRequestProperty("Accept", "application/json")
            urlConnection.doOutput = true
            val input: ByteArray = mensaje.toByteArray(Charsets.UTF_8)
            val os: OutputStream = urlConnection.outputStream
            // Writing the body sends the request. Reading responseCode afterwards waits for the
            // server's reply.
            os.write(input, 0, input.size)

            if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                var sResp = ""
                val br = BufferedReader(
                    InputStreamReader(
                        urlConnection.inputStream,
                        "utf-8"
                    )
                )
                val response = StringBuilder()
                var responseLine: String? = null
                while (br.readLine().also { responseLine = it } != null) {
                    response.append(responseLine!!.trim { it <= ' ' })
                }
                sResp = response.toString()


                Log.d("NotificarEstadoOrder",sResp)

                val parser = JsonParser()
                val jsonElement = parser.parse(sResp)

                if (jsonElement.isJsonObject) {
                    // A reply that is valid JSON but not an object leaves salida false.
                    salida = jsonElement.asJsonObject["estado"].asString == "OK"
                }

            }
        }catch (_:Exception){
            return false
        }

        return salida
    }

    fun trimStringToMaxLength(input: String, maxLength: Int): String {
        // Returns at most the first maxLength characters. A negative maxLength makes take throw
        // IllegalArgumentException.
        return if (input.length > maxLength) {
            input.take(maxLength)
        } else {
            input
        }
    }

    /**
     * Builds an invoice PDF for sale idVenta and saves it. With mandarQR false it then
     * shares or emails the file; with mandarQR true it uploads the file and shows a QR link.
     */
    suspend fun generateAndSharePDF(
        context: Activity,
        idVenta: String,
        mandarQR: Boolean
    ) {
        try {
            Log.d("MAIL", "idVenta " + idVenta)
            Log.d("MAIL", "mandarQR " + mandarQR)

            // getDatabase!! and traerVenta!! throw when either is missing. The outer catch only
            // logs, so the caller gets neither a PDF nor an error.
            val daoVentas = ExpressRoomDatabase.getDatabase(context)!!.ventasDao()
            val daoClientes = ExpressRoomDatabase.getDatabase(context)!!.clientesDao()
            val daoProductos = ExpressRoomDatabase.getDatabase(context)!!.productosDao()
            var venta = daoVentas.traerVenta(idVenta)!!
            var items_ventas = daoVentas.traerVentasItems(idVenta)
            var cliente = daoClientes.traerCliente(venta.idcliente)

            LocalPOS.getLocalPOS()
            // When the sale's client is not found, the client whose code is idClienteGenerico is
            // used instead. If that is also missing, client fields print as empty.
            if (cliente == null) {
                cliente = daoClientes.traerClientePorCodigo(
                    LocalPOS.getLocalPOS().idClienteGenerico.toString()
                )
            }

            // Crear el documento PDF
            val document = PdfDocument()
            // The header and the first item rows go on this 590 × 840 page; item rows that would
            // reach the totals go on to further pages of the same size.
            val pageInfo = PdfDocument.PageInfo.Builder(590,  840, 1).create() // A4: 595 x 842 pt
            var page = document.startPage(pageInfo)
            var canvas = page.canvas

            // Configurar fuente monoespaciada
            val paint = Paint()
            val paintbold = Paint()
            val paintgranbold = Paint()
            val paintfeo = Paint()
            val paintbord = Paint()
            // All five paints share the monospaced asset font, so text widths grow evenly with the
            // character count. createFromAsset throws when the asset is missing.
            val typeface = Typeface.createFromAsset(context.assets, "fonts/mono.ttf")
            paint.typeface = typeface
            paintbold.typeface = typeface
            paintgranbold.typeface = typeface
            paintfeo.typeface = typeface
            paintbord.typeface = typeface


            var letraTipo=""
            // Maps the document type to the letter printed in the box: FC and NC types give A, B,
            // C or M, NCP and PSP give a blank, and anything else gives A. The letter also decides
            // which totals and tax blocks appear further down.
            when(venta.idtipodoc){
                "FCA" -> {  letraTipo = "A"}
                "FCB" -> {  letraTipo = "B"}
                "FCC" -> {  letraTipo = "C"}
                "FCM" -> {  letraTipo = "M"}
                "NCA" -> {  letraTipo = "A"}
                "NCB" -> {  letraTipo = "B"}
                "NCC" -> {  letraTipo = "C"}
                "NCM" -> {  letraTipo = "M"}
                "NCP" -> {  letraTipo = " "}
                "PSP" -> {  letraTipo = " "}
                else ->{
                    letraTipo="A"
                }
            }

            paint.textSize = 12f
            paintfeo.textSize = 9f
            paintbold.textSize = paint.textSize
            paintbord.textSize = paintfeo.textSize
            paintbold.isFakeBoldText = true

            // 24-point white bold text, used only for the letter. It is drawn inside the box at
            // the centerX offset.
            paintgranbold.textSize = paint.textSize * 2  // Tamaño mayor
            paintgranbold.isFakeBoldText = true
            paintgranbold.color = android.graphics.Color.WHITE


            // Agregar título y encabezado
            val pageWidth = pageInfo.pageWidth

            // centerX is 295 on the 590-wide page. The right header column, the title and the
            // letter box are placed from it.
            val centerX = pageWidth / 2f

            val margin = 10f
            val posX = 0
            // yPosition is the top of the current row, and each drawText adds one text size to
            // reach that row's baseline. Rows are 12 points high, because paint and paintbold both
            // use 12.
            var yPosition = margin.toFloat()

            // Primera línea
            var fantasia = ""
            // The first header line prefers nombreFantasia, then razonSocial, then the text
            // EMPRESA.
            if (LocalPOS.getLocalPOS().nombreFantasia != null) {
                fantasia = LocalPOS.getLocalPOS().nombreFantasia!!
            } else {
                if (LocalPOS.getLocalPOS().razonSocial == null) {
                    fantasia = "EMPRESA"
                } else {
                    fantasia = LocalPOS.getLocalPOS().razonSocial!!
                }
            }

            canvas.drawText(fantasia, margin.toFloat(), yPosition + paintbold.textSize, paintbold);  // Usar paintbold
            yPosition += paintbold.textSize  // Avanzar yPosition después de cada línea

            // Segunda línea
            canvas.drawText(
                LocalPOS.getLocalPOS().razonSocial ?: "EMPRESA",
                margin.toFloat(),
                yPosition + paintbold.textSize,
                paintbold  // Usar paintbold
            );  // Usar paintbold
            yPosition += paintbold.textSize  // Avanzar yPosition

            // Tercera línea
            canvas.drawText(
                LocalPOS.getLocalPOS().domicilio ?: "DOMICILIO",
                margin.toFloat(),
                yPosition + paint.textSize,
                paintfeo  // Usar paintfeo
            );  // Usar paintfeo
            yPosition += paint.textSize  // Avanzar yPosition

            // Cuarta línea
            canvas.drawText(
                LocalPOS.getLocalPOS().condicionIVA ?: "CONDICION IVA",
                margin.toFloat(),
                yPosition + paint.textSize,
                paintfeo  // Usar paintfeo
            );  // Usar paintfeo
            yPosition += paint.textSize  // Avanzar yPosition

            // Quinta línea
            canvas.drawText(
                "CUIT: " + LocalPOS.getLocalPOS().cuit,
                margin.toFloat(),
                yPosition + paint.textSize,
                paintfeo  // Usar paintfeo
            );  // Usar paintfeo
            yPosition += paint.textSize  // Avanzar yPosition

            // La columna derecha del encabezado vuelve a empezar arriba
            yPosition = margin

            canvas.drawText(
                "Factura",
                centerX,
                yPosition + paintbold.textSize,  // Usar yPosition
                paintbold  // Usar paintbold
            )

            // A sale without a CAEA point of sale (null or 0) shows idpv as the number prefix;
            // otherwise idpvcaea is used. Both parts are zero-padded, so point 3 and number 125
            // give Nº 0003-00000125.
            if (venta.idpvcaea == null || venta.idpvcaea == 0 || venta.idpvcaea == null  ) {
                canvas.drawText(
                    "Nº " + venta.idpv.toString()
                        .padStart(4, '0') + "-" + venta.idnumdoc.toString()
                        .padStart(8, '0'),
                    centerX,
                    yPosition + paintbold.textSize * 2,  // Usar yPosition
                    paintbold  // Usar paintbold
                );
            } else {
                canvas.drawText(
                    "Nº " + venta.idpvcaea.toString()
                        .padStart(4, '0') + "-" + venta.idnumdoc.toString()
                        .padStart(8, '0'),
                    centerX,
                    yPosition + paintbold.textSize * 2,  // Usar yPosition
                    paintbold  // Usar paintbold
                );
            }




            yPosition += paintbold.textSize * 2  // Espacio debajo del título

            canvas.drawText(
                "Inicio de Actividades: " + LocalPOS.getLocalPOS().inicioDeActividades,
                centerX,
                yPosition + paint.textSize,  // Usar yPosition
                paintfeo  // Usar paintfeo
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Fecha " + toFechaTicket(Date()),
                centerX,
                yPosition + paint.textSize,  // Usar yPosition
                paintfeo  // Usar paintfeo
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Ingresos Brutos: " + (LocalPOS.getLocalPOS().ingresosBrutos ?: ""),
                centerX,
                yPosition + paint.textSize,  // Usar yPosition
                paintfeo  // Usar paintfeo
            )
            yPosition += paint.textSize  // Avanzar yPosition
            yPosition += paint.textSize

            canvas.drawLine(
                posX.toFloat(),
                yPosition.toFloat(),
                pageWidth.toFloat(),
                yPosition.toFloat(),  // Usar yPosition
                paint  // Usar paint
            )
            // yPosition now sits one row below the first separator line, where the client block
            // starts.
            yPosition += paint.textSize  // Avanzar yPosition


            // The letter box spans x = centerX − 30 to centerX − 10, which is 265 to 285, and y =
            // margin to 32.5, left of the centered title.
            val sizeletra = 30
            val rect = RectF(
                (centerX - sizeletra).toFloat(),
                margin,
                (centerX - 10).toFloat(),
                32.5f
            )

            // paint keeps its default fill style and black color, so the box is solid black and
            // the white letter drawn next shows inside it, with its baseline at margin × 3 = 30.
            canvas.drawRect(rect, paint);

            canvas.drawText(
                letraTipo,
                (centerX - sizeletra).toFloat(),
                margin * 3,
                paintgranbold
            );

            // The client labels are right-aligned to the end of the widest one, Localidad:, so
            // each label ends at xLabelClleinte and each value starts 5 points after it.
            val xLabelClleinte = margin + paintbord.measureText("Localidad:")
            val xLabelSituacion = xLabelClleinte - paintbord.measureText("Cliente:")

            canvas.drawText(
                "Cliente:",
                xLabelSituacion,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Localidad:",
                margin,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Situación:",
                xLabelClleinte - paintbord.measureText("Situación:"),
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Domicilio:",
                xLabelClleinte - paintbord.measureText("Domicilio:"),
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            var textoCliente = cliente?.srazonsocial ?: ""
            var textoLocalidad = cliente?.slocalidad ?: ""
            var textoSituarion= cliente?.scondicioniva ?: ""
            if (venta.idtipodoc == "FCA" || venta.idtipodoc == "NCA") {
                textoSituarion="IVA Responsable Inscripto"
            } else if (venta.idtipodoc == "FCB" || venta.idtipodoc == "NCB") {
                if (textoSituarion.lowercase(Locale.ROOT) == "consumidor final") {
                    textoSituarion="IVA RI a Consumidor Final"
                }
            }
            var textoDomicilio= cliente?.sdomicilio ?: ""

            var textoClienteFinal = trimStringToMaxLength(textoCliente, 29)
            var textoLocalidadFinal = trimStringToMaxLength(textoLocalidad, 29)
            var textoSituacionFinal = trimStringToMaxLength(textoSituarion, 29)
            var textoDomicilioFinal = trimStringToMaxLength(textoDomicilio, 29)

            // The values are drawn three rows above yPosition while yPosition still advances one
            // row per value, so each value lands on its own label's baseline. After the four
            // labels, yPosition is four rows down, so Cliente's value goes at row 4 − 3 = 1,
            // Localidad's at 5 − 3 = 2, and so on.
            canvas.drawText(
                textoClienteFinal,
                xLabelClleinte + 5,
                yPosition - paint.textSize * 3,  // Usar yPosition
                paintbord  // Usar paintbord
            )

            yPosition += paint.textSize  // Avanzar yPosition
            canvas.drawText(
                textoLocalidadFinal,
                xLabelClleinte + 5,
                yPosition - paint.textSize * 3,  // Usar yPosition
                paintbord  // Usar paintbord
            )

            yPosition += paint.textSize  // Avanzar yPosition
            canvas.drawText(
                textoSituacionFinal,
                xLabelClleinte + 5,
                yPosition - paint.textSize * 3,  // Usar yPosition
                paintbord  // Usar paintbord
            )

            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                textoDomicilioFinal,
                xLabelClleinte + 5,
                yPosition - paint.textSize * 3,  // Usar yPosition
                paintbord  // Usar paintbord
            )

            yPosition += paint.textSize
            // After the values, yPosition is eight rows (96 points) below where the labels began.
            // Subtracting eight rows returns there, so the right column starts level with Cliente.
            yPosition -= paint.textSize * 8

            // The right-column labels are right-aligned to the width of Cond. Venta:, which is
            // itself drawn starting at centerX. Values start 5 points after that edge.
            var inicioColumna2 = centerX + paintbord.measureText("Cond. Venta:");
            var datoColumna2 = inicioColumna2 + 5;
            canvas.drawText(
                "CUIT:",
                inicioColumna2 - paintbord.measureText("CUIT:"),
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "DNI:",
                inicioColumna2 - paintbord.measureText("DNI:"),
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Cond. Venta:",
                centerX,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Venta Asoc.:",
                inicioColumna2 - paintbord.measureText("Venta Asoc.:"),
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            // Backs up four rows so the four values share the baselines of the four labels just
            // drawn.
            yPosition -= paint.textSize * 4


            canvas.drawText(
                cliente?.scuit ?: "",
                datoColumna2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                cliente?.sdocumento ?: "",
                datoColumna2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            // The sale condition is printed as the fixed text CDO.
            canvas.drawText(
                "CDO",
                datoColumna2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            var ventaAsociada = "Ninguna"
            // The linked document is shown as point and number padded to 4 and 8 digits. Ninguna
            // is shown when either part is null.
            if((venta.idncpv != null) && (venta.idncnumdoc != null)){
                ventaAsociada = venta.idncpv.toString().padStart(4, '0') + "-" + venta.idncnumdoc.toString().padStart(8, '0')
            }

            canvas.drawText(
                ventaAsociada,
                datoColumna2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition
            yPosition += paint.textSize

            canvas.drawLine(
                posX.toFloat(),
                yPosition.toFloat(),
                pageWidth.toFloat(),
                yPosition.toFloat(),  // Usar yPosition
                paint  // Usar paint
            )

            // The quantity values are right-aligned to columnaDescuento + anchodescuento = 90 + 75
            // = 165, the right edge of column 1.
            var anchocant = 90
            var anchodescuento = 75

            // Definir los anchos de cada columna como una lista de enteros
            val anchosColumnas = arrayOf(90, 75, 200, 75, 75, 75)


            // Definir las posiciones de las columnas de cantidad y código
            var columnaCod =  posX

            var columnaDescuento = posX + anchocant


            // Calcular la posición de cada columna sumando el ancho anterior
            val posicionesColumnas = IntArray(anchosColumnas.size)
            // The running sum of widths gives column starts 0, 90, 165, 365, 440 and 515. The last
            // column ends at 590, the page width.
            posicionesColumnas[0] = posX // La primera columna se alinea al margen izquierdo

            for (i in 1 until posicionesColumnas.size) {
                posicionesColumnas[i] = posicionesColumnas[i - 1] + anchosColumnas[i - 1]
            }

            // Dibujar las cabeceras
            canvas.drawText(
                "Código",
                posicionesColumnas[0] + (anchosColumnas[0] - paintbord.measureText("Código")) / 2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            canvas.drawText(
                "Cantidad",
                posicionesColumnas[1] + (anchosColumnas[1] - paintbord.measureText("Cantidad")) / 2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            canvas.drawText(
                "Descripción",
                posicionesColumnas[2] + (anchosColumnas[2] - paintbord.measureText("Descripción")) / 2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            canvas.drawText(
                "Precio U.",
                posicionesColumnas[3] + (anchosColumnas[3] - paintbord.measureText("Precio U.")) / 2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            canvas.drawText(
                "Descuento",
                posicionesColumnas[4] + (anchosColumnas[4] - paintbord.measureText("Descuento")) / 2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            canvas.drawText(
                "SubTotal",
                posicionesColumnas[5] + (anchosColumnas[5] - paintbord.measureText("SubTotal")) / 2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition
            yPosition += paint.textSize

            canvas.drawLine(
                posX.toFloat(),
                yPosition.toFloat(),
                pageWidth.toFloat(),
                yPosition.toFloat(),  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            var Ventasitem: Ventasitems? = null

            val sumaIVA = SumaIVA()

            // Ref.DoubleRef boxes let sumarImpuestos add into these four totals by reference. Each
            // starts at 0.0.
            val iibb = Ref.DoubleRef()
            val impinternos = Ref.DoubleRef()
            val iva = Ref.DoubleRef()
            val recargo = Ref.DoubleRef()

            // Starts at -1 so the first item's row index is 0 and is drawn on yPosition itself.
            // yPosition is not advanced inside the loop, so row n of a page lands at
            // yPosition + 12 × n.
            var iterador = -1
            for (item in items_ventas) {
                iterador++
                // Row 39 would reach the totals line at yPosition + 12 × 39: the rows go on at the
                // same place on a new page, and the totals, footer and QR follow on the last one.
                if (iterador == 39) {
                    document.finishPage(page)
                    // The new page number follows the pages already finished. document.pages lists
                    // only finished pages, so the second page gets number 2.
                    page = document.startPage(PdfDocument.PageInfo.Builder(590, 840, document.pages.size + 1).create())
                    canvas = page.canvas
                    // Setting iterador to 0 puts this item on row 0 of the new page. After 39 more
                    // items on this page, iterador reaches 39 again, so each page holds 39 item
                    // rows.
                    iterador = 0
                }

                Ventasitem =  item

                // Taxes are added for every item as it is drawn, so the totals on the last page
                // cover the items of all pages.
                sumarImpuestos(impinternos, sumaIVA, iva, iibb, recargo, Ventasitem)

                // idproducto!! and the product lookup's !! both throw for a missing product, which
                // ends the whole PDF in the outer catch.
                val prod = daoProductos.traerProducto(Ventasitem.idproducto!!)!!

                var scod = prod.scodproducto
                canvas.drawText(
                    scod,
                    columnaCod + 10f,
                    yPosition + paint.textSize * iterador,  // Usar yPosition
                    paintbord  // Usar paintbord
                )

                // Numbers are right-aligned by drawing them at the column's right edge minus the
                // measured text width.
                canvas.drawText(
                    formatearDecimales(Ventasitem.rcantidad),
                    columnaDescuento + anchodescuento - paintbord.measureText(
                        formatearDecimales(
                            Ventasitem.rcantidad
                        )
                    ),
                    yPosition + paint.textSize * iterador,  // Usar yPosition
                    paintbord  // Usar paintbord
                )

                canvas.drawText(
                    trimStringToMaxLength(prod.snombre, 26),
                    posicionesColumnas[2] + 10f,
                    yPosition + paint.textSize * iterador,  // Usar yPosition
                    paintbord  // Usar paintbord
                )

                canvas.drawText(
                    formatearDecimales(Ventasitem.rpreciou),
                    posicionesColumnas[3] + anchodescuento - paintbord.measureText(
                        formatearDecimales(
                            Ventasitem.rpreciou
                        )
                    ),
                    yPosition + paint.textSize * iterador,  // Usar yPosition
                    paintbord  // Usar paintbord
                )


                // The discount column's right edge is 440 + 75 = 515, the start of the subtotal
                // column.
                canvas.drawText(
                    formatearDecimales(Ventasitem.rdescuentos?:0.0),
                    posicionesColumnas[4] + anchosColumnas[1] - paintbord.measureText(
                        formatearDecimales(
                            Ventasitem.rdescuentos?:0.0
                        )
                    ),
                    yPosition + paint.textSize * iterador,  // Usar yPosition
                    paintbord  // Usar paintbord
                )

                // A and M documents show each line's net amount. Every other type shows the
                // absolute line total, with discount and promotions added back at the item's VAT
                // rate. Example: total 121, discount 10 and VAT 21 give 121 + 10 × 1.21 = 133.1.
                // abs makes negative credit-note totals print as positive.
                if(venta.idtipodoc == "FCA" || venta.idtipodoc == "FCM"){
                    canvas.drawText(
                        formatearDecimales(Ventasitem.rneto),
                        posicionesColumnas[5] + anchosColumnas[1] - paintbord.measureText(
                            formatearDecimales(
                                Ventasitem.rneto
                            )
                        ),
                        yPosition + paint.textSize * iterador,  // Usar yPosition
                        paintbord  // Usar paintbord
                    )
                }else{
                    var montoFinal = Math.abs(Ventasitem.rtotal)
                    montoFinal += (Ventasitem.rdescuentos ?: 0.0) *
                            (1 + ((Ventasitem.rporciva ?: 0.0) / 100))

                    montoFinal += (Ventasitem.rpromociones ?: 0.0) *
                            (1 + ((Ventasitem.rporciva ?: 0.0) / 100))

                    canvas.drawText(
                        formatearDecimales(montoFinal),
                        posicionesColumnas[5] + anchosColumnas[1] - paintbord.measureText(
                            formatearDecimales(
                                montoFinal
                            )
                        ),
                        yPosition + paint.textSize * iterador,  // Usar yPosition
                        paintbord  // Usar paintbord
                    )
                }

            }

            // The fiscal QR is added only when iTipo is 3 and the document is not PSP. It carries
            // the document type, the client's CUIT and document (fixed defaults when missing), the
            // first ten characters of nowString (the current UTC yyyy-MM-dd), the number, the
            // gross total and the CAE.
            if ((LocalPOS.getLocalPOS().iTipo == 3) && (venta.idtipodoc != "PSP")) {

                var qrfe = QRFE(LocalPOS.getLocalPOS().modoCAEA)
                qrfe.setComprobante(venta.idtipodoc ?: "")
                qrfe.setDocumentoReceptor(cliente?.scuit ?: "20111111112", cliente?.sdocumento ?: "9999999")
                qrfe.setFecha(Globales.nowString().substring(0, 10))
                qrfe.setNroCmp(venta.idnumdoc)
                qrfe.setImporte(venta.rtotbruto)

                qrfe.setCodAut(venta.cae?.toLong() ?: 0L)


                val qrCodeBitmap = QRCode.from(qrfe.toQRText())
                    .withSize(350, 350).bitmap()

                // The QR is generated at 350 pixels, scaled to 100 by 100 without filtering, and
                // drawn at the bottom-left corner of the current page, which is the last page when
                // items overflowed.
                var qrCodeScaled= Bitmap.createScaledBitmap(qrCodeBitmap!!, 100, 100, false)

                qrCodeScaled?.let {
                    val  heightBitmap = qrCodeScaled.height

                    val  heightcanvas = canvas.height
                    val canvasX = 0f // Posición en el eje X del canvas
                    val canvasY = heightcanvas - heightBitmap // Posición en el eje Y del canvas para estar al fondo

                    // Dibuja el código QR en el canvas
                    canvas.drawBitmap(qrCodeScaled, canvasX, canvasY.toFloat(), paint)
                }
            }


            // Splits the page into four equal boxes of 147.5 points. cajaX holds their left edges
            // 0, 147.5, 295 and 442.5, plus 590 for the right end.
            val anchocaja = 590f / 4
            val cajaX = floatArrayOf(0f, anchocaja, anchocaja * 2, anchocaja * 3, anchocaja * 4)

            var trueA = false
            if (letraTipo == "A") {
                trueA = true
            } else {
                trueA = false
            }

            // The totals line sits 39 rows of 12 points, that is 468 points, below the first item
            // row. The last row that fits, row 38, is at 456.
            canvas.drawLine(
                0f,
                yPosition + paintbold.textSize * 39,
                pageWidth.toFloat(),
                yPosition + paintbold.textSize * 39,
                paintbold
            )


            // The totals text goes one row below that line. Only A documents show subtotal, taxes
            // and discount; every type shows TOTAL in the fourth box.
            yPosition += paintbold.textSize * 40
            if (trueA) {

                canvas.drawText(
                    "Subtotal " + formatearDecimales(venta.rtotneto),
                    cajaX[0].toFloat(),
                    yPosition,
                    paintbold
                )
                canvas.drawText(
                    "Impuestos " + formatearDecimales((venta.rtotimpuestos ?: 0.0)),
                    cajaX[1].toFloat(),
                    yPosition,
                    paintbold
                )
                canvas.drawText(
                    "Descuento " + formatearDecimales(venta.rtotdescuento ?: 0.0),
                    cajaX[2].toFloat(),
                    yPosition,
                    paintbold
                )
            }
            canvas.drawText(
                "TOTAL " + formatearDecimales(venta.rtotbruto),
                cajaX[3].toFloat(),
                yPosition,
                paintbold
            )

            yPosition += paintbold.textSize

            canvas.drawLine(0f, yPosition, pageWidth.toFloat(), yPosition, paint)


            // In Argentina, B and C documents get the consumer transparency block: the VAT
            // contained, summed by SumaIVA, and the internal taxes.
            if(letraTipo.uppercase(Locale.ROOT) == "B" || letraTipo.uppercase(Locale.ROOT) == "C" ){
                if(LocalPOS.getLocalPOS().pais.lowercase(Locale.ROOT) == "argentina"){
                    canvas.drawText(
                        "REG. TRANSPARENCIA FISCAL AL CONSUMIDOR",
                        posicionesColumnas[2].toFloat(),
                        yPosition + paint.textSize * 1,
                        paintbord
                    )
                    canvas.drawText(
                        "IVA CONTENIDO:",
                        posicionesColumnas[2].toFloat(),
                        yPosition + paint.textSize * 2,
                        paintbord
                    )

                    canvas.drawText(
                        formatearDecimales(sumaIVA.sumarIVA()),
                        posicionesColumnas[5].toFloat(),
                        yPosition + paint.textSize * 2,
                        paintbord
                    )

                    canvas.drawText(
                        "OTROS IMP. NAC. INDIRECTOS:",
                        posicionesColumnas[2].toFloat(),
                        yPosition + paint.textSize * 3,
                        paintbord
                    )

                    canvas.drawText(
                        formatearDecimales(impinternos.element),
                        posicionesColumnas[5].toFloat(),
                        yPosition + paint.textSize * 3,
                        paintbord
                    )
                }
            }

            // In Argentina, A and B documents get the detailed tax line, so a B document shows
            // both this line and the transparency block above.
            if(letraTipo.uppercase(Locale.ROOT) == "A" || letraTipo.uppercase(Locale.ROOT) == "B"){
                if(LocalPOS.getLocalPOS().pais.lowercase(Locale.ROOT) == "argentina"){



                    canvas.drawText("IIBB: " + formatearDecimales(iibb.element) + " - " + "Percep. IVA: " + formatearDecimales(recargo.element) + " - IVA: " + formatearDecimales(iva.element) + " - Imp. Internos: " + formatearDecimales(impinternos.element),
                        posicionesColumnas[2].toFloat(),
                        yPosition + paint.textSize * 4,
                        paintbord
                    )
                }
            }


            // Same CAEA test as the header. An ordinary point of sale gets CAE labels and a CAEA
            // point of sale gets CAEA labels; both print the same two fields.
            if (venta.idpvcaea == null || venta.idpvcaea == 0 || venta.idpvcaea == null ) {
                canvas.drawText(
                    "CAE " + venta.cae,
                    cajaX[2].toFloat(),
                    yPosition + paint.textSize * 6,
                    paintfeo
                )
                canvas.drawText(
                    "Vto.CAE " + venta.caefchvto,
                    cajaX[2].toFloat(),
                    yPosition + paint.textSize * 7,
                    paintfeo
                )
            }else {
                canvas.drawText(
                    "CAEA " + venta.cae,
                    cajaX[2].toFloat(),
                    yPosition + paint.textSize * 6,
                    paintfeo
                )
                canvas.drawText(
                    "Vto.CAEA " + venta.caefchvto,
                    cajaX[2].toFloat(),
                    yPosition + paint.textSize * 7,
                    paintfeo
                )

            }





            // The footer lines are centered in the width to the right of x 110, which leaves the
            // bottom-left corner to the 100-wide QR.
            canvas.drawText(
                LocalPOS.getLocalPOS().pieEmpresa,
                110 + (canvas.width - 110 - paint.measureText(LocalPOS.getLocalPOS().pieEmpresa)) / 2,
                yPosition + paint.textSize * 9,
                paint
            )

            canvas.drawText(
                LocalPOS.getLocalPOS().pieEmpresa2,
                110 + (canvas.width - 110 - paint.measureText(LocalPOS.getLocalPOS().pieEmpresa2)) / 2,
                yPosition + paint.textSize * 10,
                paint
            )

            canvas.drawText(
                LocalPOS.getLocalPOS().pieEmpresa3,
                110 + (canvas.width - 110 - paint.measureText(LocalPOS.getLocalPOS().pieEmpresa3)) / 2,
                yPosition + paint.textSize * 11,
                paint
            )

            // Finalizar página
            document.finishPage(page)

            // Convertir la fecha a formato legible
            val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            // The file name joins dominio, a local timestamp and a random UUID, so repeated
            // exports of the same sale do not overwrite each other.
            val currentDate = dateFormat.format(Date())

            // Generar un nombre único para el archivo PDF
            val fileName =
                "PDF_${LocalPOS.getLocalPOS().dominio}_${currentDate}_${UUID.randomUUID()}.pdf"

            // Guardar el documento PDF en Documents de la app o en la carpeta Download
            val pdfFile: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q on, the app-specific Documents folder is used, and it needs no storage
                // permission. Older versions write to public Downloads, which needs the
                // write-storage permission.
                File(
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                    fileName
                )
            } else {
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    fileName
                )
            }

            // If writing throws an IOException, only the stack trace is printed, and the sharing
            // or upload steps below still run with whatever was written.
            try {
                val fileOutputStream = FileOutputStream(pdfFile)
                val outputStream = ByteArrayOutputStream()
                document.writeTo(fileOutputStream)
                document.writeTo(outputStream)
                val base64Pdf = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
                fileOutputStream.close()

            } catch (e: IOException) {
                e.printStackTrace()
            }

            // close releases the document's resources; no page can be added or written after this.
            document.close()

            if (mandarQR == false) {
                // With no access token the PDF is shared directly. Otherwise an address is asked
                // for, prefilled with the client's, and sending is handed to WaitActivity with
                // task 2 and the file name, closing this activity; Cancel sends nothing.
                if (LocalPOS.getLocalPOS().access_token.length == 0) {
                    context.runOnUiThread {
                        sharePDF(context, pdfFile)
                    }
                } else {
                    context.runOnUiThread {
                        showDialogEmail(context, cliente?.semail ?: "") { email ->
                            if (email.isEmpty()) return@showDialogEmail
                            context.runOnUiThread {
                                val intent = Intent(context, WaitActivity::class.java).apply {
                                    putExtra("tipoTarea", 2)
                                    putExtra("email", email)
                                    putExtra("fileName", pdfFile.name)
                                }
                                context.startActivity(intent)
                                context.finish()
                            }
                        }
                    }
                }
            } else {


                // Upload path: the PDF goes to S3 with credentials from AWSMobileClient, then a
                // presigned GET link valid for 600 seconds is shown as a QR code. On failure, an
                // error dialog offers a retry, which reruns the whole method on Dispatchers.IO and
                // so builds and uploads a fresh PDF.
                try {
                    // Obtener las credenciales de AWS
                    val credentials = AWSMobileClient.getInstance().credentials

                    // Crear el cliente S3
                    val s3Client = AmazonS3Client(credentials, Region.getRegion(Regions.US_EAST_1))

                    // Nombre del bucket
                    val bucketName = "example-invoices"

                    // Crear una clave única para el archivo
                    val objectKey =
                        "invoices/$fileName"

                    // Subir el archivo al bucket
                    s3Client.putObject(
                        PutObjectRequest(
                            bucketName,
                            objectKey,
                            pdfFile
                        )
                    )

                    Log.d("S3", "Archivo subido con éxito")


                    val presignedUrl = generatePresignedUrl(bucketName, objectKey, 600) // 600 segundos = 10 minutos


                    Log.d("S3", "URL prefirmada generada")

                    context.runOnUiThread {
                        functionQR(
                            context,
                            presignedUrl.toString()
                        ) { }
                    }
                } catch (e: Exception) {
                    Log.e("S3", "Error al subir el archivo: ${e.message}")
                    context.runOnUiThread {
                        functionQR(
                            context,
                            "error"
                        ) {
                            CoroutineScope(Dispatchers.IO).launch {
                                generateAndSharePDF(context, idVenta, mandarQR)
                            }
                        }
                    }
                }

            }
        } catch (e: Exception) {
            // Any failure above ends here with only a debug log and a printed stack trace; the
            // caller is not told.
            val errors = StringWriter()
            e.printStackTrace(PrintWriter(errors))
            e.printStackTrace()
            Log.d("MAIL", errors.toString())
        }
    }


    // Acumula en los totales los impuestos de una línea de venta
    private fun sumarImpuestos(
        impintopor: Ref.DoubleRef,
        acumulados: SumaIVA,
        ivapor: Ref.DoubleRef,
        dgrpor: Ref.DoubleRef,
        percepcionpor: Ref.DoubleRef,
        linea: Ventasitems
    ) {
        // Adds one line's internal tax, VAT, DGR and VAT perception into the running totals. Only
        // positive values count, so a line with negative amounts adds nothing. VAT also goes to
        // SumaIVA per rate, with the line's net after discount. Example: net 100, discount 10,
        // rate 21 and VAT 18.9 lead to sumar(21.0, 18.9, 90.0) and add 18.9 to the VAT total.
        if ((linea.rvalorimpinterno ?: 0.0) > 0.0) {
            impintopor.element += linea.rvalorimpinterno ?: 0.0
        }

        if ((linea.rporciva ?: 0.0) > 0.0) {
            val porcentajeIVA = linea.rporciva ?: 0.0
            val iva = linea.rvaloriva ?: 0.0
            val netoLinea = linea.rneto - (linea.rdescuentos ?: 0.0)

            acumulados.sumar(porcentajeIVA, iva, netoLinea)  // ✅ Llamamos al método de la clase

            ivapor.element += iva  // Conservamos la suma total de IVA
        }

        if ((linea.rvalordgr ?: 0.0) > 0.0) {
            dgrpor.element += linea.rvalordgr ?: 0.0
        }

        if ((linea.rvalorpercepiva ?: 0.0) > 0.0) {
            percepcionpor.element += linea.rvalorpercepiva ?: 0.0
        }
    }
    /**
     * Same multipart upload as enviarArchivoConDatosIVAVentas, but for an existing file, sent
     * under its own name, to a different endpoint; the file is left in place. The method returns
     * true on any 2xx reply and false on any exception, including a missing file or a failed
     * request. The call blocks.
     */
    fun enviarArchivoConDatosFactura(email: String, rutaArchivo: String): Boolean
    {
        try {
            val client = OkHttpClient()

            // Prepara el archivo para ser enviado
            val archivo = File(rutaArchivo)
            val archivoRequestBody = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), archivo) // Cambia según el tipo de archivo


            // Construir el cuerpo de la solicitud con el archivo y el email
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("email", email)
                .addFormDataPart("file", archivo.name, archivoRequestBody)
                .build()


            // Crear la solicitud POST
            val request = Request.Builder()
                .url("https://www.facturas.example/api/mailfe/sendInvoice")
                .post(requestBody)
                .addHeader("Authorization",LocalPOS.getLocalPOS().access_token)
                .build()


            // Ejecutar la solicitud y obtener la respuesta
            // Usamos use para garantizar que la respuesta se cierre correctamente
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Error inesperado: $response")

                println("Respuesta del servidor: ${response.body?.string()}")
                return true
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Email prompt prefilled with email. Accept passes the text to function only when isValidEmail
     * accepts it; otherwise a toast appears and the dialog stays open. Cancel passes an empty
     * string. Only outside touches are disabled, so a back press closes the dialog without calling
     * function at all.
     */
    fun showDialogEmail(context: Context, email: String, function: (correo: String) -> Unit)
    {
        // LayoutInflater para el layout personalizado
        val view = LayoutInflater.from(context).inflate(R.layout.mail_dialog_layout, null)
        val etEditText = view.findViewById<EditText>(R.id.etDestino)
        val btnAceptar = view.findViewById<MaterialButtonSound>(R.id.btnAceptar)
        val btnCancelar = view.findViewById<MaterialButtonSound>(R.id.btnCancelar)

        // Crear el AlertDialog
        val dialog = MaterialAlertDialogBuilder(context)
                        .setView(view)
                        .create()

        // Lógica para el botón Cancelar
        btnCancelar.setOnClickListener {
            function("") // Retorna vacío si se cancela
            dialog.dismiss() // Cierra el dialog
        }

        // Lógica para el botón Aceptar
        btnAceptar.setOnClickListener {
            val email = etEditText.text.toString()
            if (isValidEmail(email)){
                function(email) // Retorna el email ingresado
                dialog.dismiss() // Cierra el dialog
            }else Toast.makeText(context,context.getString(R.string.ingrese_correo_valido),Toast.LENGTH_SHORT).show()
        }

        // The prefill happens after the listeners are set, so Accept reads whatever the user
        // leaves in the field, edited or not.
        etEditText.setText(email)

        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    fun isValidEmail(value: String): Boolean{
        val emailPattern = Regex("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)\$")
        return emailPattern.matches(value)
    }

     /**
      * Signs a GET link locally with the current credentials, so creating it needs no network
      * call; the link stops working after durationInSeconds. durationInSeconds × 1000 is Int
      * arithmetic, so values above about 2,147,483 seconds overflow.
      */
     fun generatePresignedUrl(bucketName: String, objectKey: String, durationInSeconds: Int): URL {
       val s3client = AmazonS3Client(AWSMobileClient.getInstance() as AWSCredentialsProvider)
        val expirationDate = Date(System.currentTimeMillis() + (durationInSeconds * 1000))

        return s3client.generatePresignedUrl(
            GeneratePresignedUrlRequest(bucketName, objectKey)
                .withMethod(HttpMethod.GET)
                .withExpiration(expirationDate)
        )
    }


    /**
     * Same FileProvider and chooser flow as shareXLS, with the PDF MIME type. Only
     * ActivityNotFoundException is caught; a provider path error still throws.
     */
    @SuppressLint("QueryPermissionsNeeded")
    fun sharePDF(context: Context, pdfFile: File) {
        val uriPdf: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, "com.belnerel.express.fileprovider", pdfFile)
        } else {
            Uri.fromFile(pdfFile)
        }

        val emailIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uriPdf)
            putExtra(Intent.EXTRA_SUBJECT, "Comprobante PDF")
            putExtra(Intent.EXTRA_TEXT, "Adjunto encontrarás el comprobante PDF.")
        }

        try {
            val chooser = Intent.createChooser(emailIntent, "Compartir PDF usando")
            context.startActivity(chooser)
        } catch (ex: android.content.ActivityNotFoundException) {
            Toast.makeText(context, "No se pudo encontrar una aplicación de correo", Toast.LENGTH_SHORT).show()
        }
    }


    private fun functionQR(context: Context,sTexto: String,reintentar: () -> Unit)
    {
        // With the text error, the dialog shows a warning icon and a retry button that calls
        // reintentar. Any other text is encoded as a 1000 by 1000 QR with only a close button. The
        // cast to AppCompatActivity throws for other contexts.
        val dialog = MaterialAlertDialogBuilder(context as AppCompatActivity)
        val view = LayoutInflater.from(context).inflate(R.layout.dialogo_qr, null)
        val imageView = view.findViewById<ImageView>(R.id.ivQR)
        val tvERROR = view.findViewById<TextView>(R.id.tvError)

        if (sTexto == "error"){
            imageView.setImageResource(R.drawable.ic_atencion_rojo)
            tvERROR.visibility = View.VISIBLE
            dialog.setView(view)
                .setPositiveButton(context.getString(R.string.close)) { dialog, which -> dialog.dismiss() }
                .setNegativeButton(context.getString(R.string.reintentar)) { dialog, which ->
                    reintentar()
                    dialog.dismiss() }
        }else {
            val bitmap: Bitmap = QRCode.from(sTexto).withSize(1000, 1000).bitmap()
            imageView.setImageBitmap(bitmap)
            tvERROR.visibility = View.GONE
            dialog.setView(view)
                .setPositiveButton(context.getString(R.string.close)) { dialog, which -> dialog.dismiss() }
        }

        var alertDialog = dialog.create()

        // The full-screen flags go on the created window before show, so they apply on first
        // display. The dialog stays cancelable by back press; only outside touches are disabled.
        val window = alertDialog.window
        if (window != null) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    fun showDialogImprimir(context: Activity,
                           functionCompartir: () -> Unit,
                           functionImprimir: () -> Unit,
                           functionCancelar: () -> Unit,
                           functionMandarQR: () -> Unit,
                           functionCerrar: () -> Unit): Int {

        // Posts a full-screen choice dialog to the UI thread and returns 0 at once, before the
        // user picks. The choice arrives only through the callbacks: each card, and the close menu
        // item, calls its function and then cancels the dialog.
        context.runOnUiThread {

            // Inflar el diseño del diálogo
            val view = LayoutInflater.from(context).inflate(R.layout.ticket_dialog_layout, null)

            // Configurar el diálogo
            val builder = MaterialAlertDialogBuilder(context as AppCompatActivity)
            builder.setView(view)

            // Crear y configurar el diálogo
            val dialog = builder.create()

            val window = dialog.window

            if (window != null) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        )
            }
            dialog.setCanceledOnTouchOutside(false)

            // Encuentra la barra superior por ID
            val topAppBar: AppBarLayout = view.findViewById<AppBarLayout>(R.id.topPDFTicket)
            val topAppBarMaterial: MaterialToolbar = view.findViewById<MaterialToolbar>(R.id.topAppBarPDFTicket)
            topAppBarMaterial.title = context.getString(R.string.comprobante)

            topAppBarMaterial.inflateMenu(R.menu.menu_pdf_ticket)
            // Only action_close is handled. Any other menu item returns false, so the toolbar
            // treats it as not consumed.
            topAppBarMaterial.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.action_close -> {
                        functionCerrar()
                        dialog.cancel()
                        true
                    }
                    else -> false
                }
            }

            // Encuentra el botón y establece el OnClickListener
            val cardNoImprimir: CardView = view.findViewById<CardView>(R.id.cardNoImprimir)
            cardNoImprimir.setOnClickListener {
                functionCancelar()
                dialog.cancel() // Cierra el diálogo cuando se hace clic
            }

            val cardPdf: CardView = view.findViewById<CardView>(R.id.cardPDF)
            cardPdf.setOnClickListener {
                functionCompartir()
                dialog.cancel() // Cierra el diálogo cuando se hace clic
            }
            val cardImprimir: CardView = view.findViewById<CardView>(R.id.cardImprimir)
            cardImprimir.setOnClickListener {
                functionImprimir()
                dialog.cancel() // Cierra el diálogo cuando se hace clic
            }
            val cardQR: CardView = view.findViewById<CardView>(R.id.cardQR)
            cardQR.setOnClickListener {
                functionMandarQR()
                dialog.cancel() // Cierra el diálogo cuando se hace clic
            }

            val ventaViewModel = VentaViewModel.getVentaViewModel((context as AppCompatActivity).application)
            // The QR card is hidden only for an "eventual" client, ignoring case and surrounding
            // spaces; a client with no condition stored keeps it.
            if (ventaViewModel.cliente.scondicioniva?.lowercase()?.trim() == "eventual"){
                cardQR.visibility = View.GONE
            }
            else {
                cardQR.visibility = View.VISIBLE
            }

            if (!LocalPOS.getLocalPOS().tieneProgramaDeEmail) {
                // The PDF card appears only when tieneProgramaDeEmail is set.
                cardPdf.visibility = View.GONE
            }else{
                cardPdf.visibility = View.VISIBLE
            }


            dialog.show()

        }

        return 0
    }

    /**
     * Platform dialog titled Sistema de Abonos. OK dismisses the dialog and then runs function.
     * With cancelable false, back press and outside touch do nothing, so OK is the only way out,
     * and the cancel listener set below is never invoked.
     */
    fun showDialogAbono(context: Context, message: String,cancelable: Boolean = true, function: () -> Unit) {
        // Crear el constructor del AlertDialog
        val builder = AlertDialog.Builder(context)

        // Establecer título y mensaje
        builder.setTitle("Sistema de Abonos")
        builder.setMessage(message)

        // Configurar si el diálogo es cancelable
        builder.setCancelable(cancelable)

        // Agregar el botón de "OK"
        builder.setPositiveButton("OK") { dialog, _ ->
            dialog.dismiss() // Cerrar el diálogo al hacer clic en el botón
            function()
        }

        // Si el diálogo no es cancelable, también asegurarnos de que no responda a eventos de cancelación
        if (!cancelable) {
            builder.setOnCancelListener {
                // Ignora los eventos de cancelación
            }
        }

        // Crear el AlertDialog
        val alertDialog = builder.create()

        // Si el diálogo no es cancelable, asegurarnos de que no se pueda cerrar tocando fuera de él
        if (!cancelable) {
            alertDialog.setCanceledOnTouchOutside(false)
        }

        // Mostrar el diálogo
        alertDialog.show()
    }

    fun decimalAEntero(numero: Double): Int {
        // Rounds the fractional part to two digits and returns it as an Int; the sign follows the
        // input. 12.75 gives 75 and −12.75 gives −75. 12.999 gives 100, because the fraction
        // rounds up without carrying into the whole part. Fractions that are not exact in binary
        // can round to a neighboring value.
        return Math.round((numero % 1) * 100).toInt()
    }

    // Función para usar variable global en nuestra app
    fun modoPruebasSAM4S(): Boolean {
        // Fixed to false, so the overlay rule in showAnimacion depends only on esSAM4S and the
        // RegistradoraActivity check.
        return false
    }


}
